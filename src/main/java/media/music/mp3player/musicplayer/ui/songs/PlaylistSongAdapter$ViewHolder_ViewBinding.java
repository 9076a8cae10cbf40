/*
 * Looks up each view of a playlist song row in the given root view by resource id and stores it in
 * the matching field of PlaylistSongAdapter.ViewHolder. unbind later clears those same fields so
 * the holder no longer points at the views. ButterKnife's lookup calls throw an exception whose
 * message names the field when an id is missing from the row layout, so the layout and these ids
 * have to match.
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

public class PlaylistSongAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. It is set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private PlaylistSongAdapter.ViewHolder holder;

  public PlaylistSongAdapter$ViewHolder_ViewBinding(PlaylistSongAdapter.ViewHolder holder,
      View holderSource) {
    this.holder = holder;
    holder.ivItemSongVisualization = Utils.findRequiredViewAsType(holderSource, R.id.mp_iv_item_song_visualization, "field 'ivItemSongVisualization'", ImageView.class);
    holder.ivItemSongAvatar = Utils.findRequiredViewAsType(holderSource, R.id.mp_iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
    holder.tvItemSongTitle = Utils.findRequiredViewAsType(holderSource, R.id.mp_tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
    holder.tvItemSongArtist = Utils.findRequiredViewAsType(holderSource, R.id.mp_tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
    holder.ibItemSongMore = Utils.findRequiredViewAsType(holderSource, R.id.mp_ib_item_song_more, "field 'ibItemSongMore'", ImageButton.class);
    holder.tvItemSongDuration = Utils.findRequiredViewAsType(holderSource, R.id.mp_tv_item_song_duration, "field 'tvItemSongDuration'", TextView.class);
    holder.rlSong = Utils.findRequiredViewAsType(holderSource, R.id.mp_rl_song, "field 'rlSong'", RelativeLayout.class);
    holder.checkbox = Utils.findRequiredViewAsType(holderSource, R.id.mp_checkbox, "field 'checkbox'", CheckBox.class);
    holder.ivWave = Utils.findRequiredViewAsType(holderSource, R.id.mp_iv_wave, "field 'ivWave'", ImageView.class);
    // vDivLine and tabview are declared as plain View, so they are looked up without a type check.
    holder.vDivLine = Utils.findRequiredView(holderSource, R.id.mp_v_div_line, "field 'vDivLine'");
    holder.tabview = Utils.findRequiredView(holderSource, R.id.tab_view, "field 'tabview'");
    holder.ivDrag = Utils.findRequiredViewAsType(holderSource, R.id.mp_iv_item_drag, "field 'ivDrag'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Unbinding works only once. The reference is read and cleared first, so a repeated call hits
    // the null check and throws instead of silently doing nothing.
    PlaylistSongAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivItemSongVisualization = null;
    holder.ivItemSongAvatar = null;
    holder.tvItemSongTitle = null;
    holder.tvItemSongArtist = null;
    holder.ibItemSongMore = null;
    holder.tvItemSongDuration = null;
    holder.rlSong = null;
    holder.checkbox = null;
    holder.ivWave = null;
    holder.vDivLine = null;
    holder.tabview = null;
    holder.ivDrag = null;
  }
}
