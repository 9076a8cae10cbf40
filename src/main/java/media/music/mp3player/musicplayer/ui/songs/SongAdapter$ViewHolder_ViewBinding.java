/*
 * Connects the standard song row holder's view fields, including the avatar, duration and drag
 * handle, to the views in its inflated row. The constructor finds each view by id in the source
 * view and assigns it to the holder. unbind clears them all once and throws if called again.
 */
package media.music.mp3player.musicplayer.ui.songs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class SongAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by unbind so that a second call can be detected.
   */
  private SongAdapter.ViewHolder target;

  public SongAdapter$ViewHolder_ViewBinding(SongAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with the named field if its id is missing from the layout, so every one of
    // these views must exist in every layout this holder inflates.
    target.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
    target.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
    target.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
    target.ibItemSongMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_item_song_more, "field 'ibItemSongMore'", ImageButton.class);
    target.tvItemSongDuration = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_duration, "field 'tvItemSongDuration'", TextView.class);
    target.rlSong = Utils.findRequiredViewAsType(source, R.id.mp_rl_song, "field 'rlSong'", RelativeLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.mp_checkbox, "field 'checkbox'", CheckBox.class);
    target.ivWave = Utils.findRequiredViewAsType(source, R.id.mp_iv_wave, "field 'ivWave'", ImageView.class);
    // The divider is looked up as a plain View with no cast.
    target.vDivLine = Utils.findRequiredView(source, R.id.mp_v_div_line, "field 'vDivLine'");
    target.ivDrag = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_drag, "field 'ivDrag'", ImageView.class);
  }

  @Override
  public void unbind() {
    SongAdapter.ViewHolder target = this.target;
    // The holder is taken into a local variable and the field is cleared first, so a repeated
    // unbind throws rather than nulling an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemSongAvatar = null;
    target.tvItemSongTitle = null;
    target.tvItemSongArtist = null;
    target.ibItemSongMore = null;
    target.tvItemSongDuration = null;
    target.rlSong = null;
    target.checkbox = null;
    target.ivWave = null;
    target.vDivLine = null;
    target.ivDrag = null;
  }
}
