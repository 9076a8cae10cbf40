/*
 * Binds the views of one audiobook list row into the fields of AudioBookAdapter.ViewHolder and
 * later releases them. The constructor finds each view by id under the row root, casts it to the
 * field's widget type and stores it straight into the holder. unbind nulls every field the
 * constructor set, along with the stored holder reference, so a second unbind fails. Each
 * description string names its field and goes into Butter Knife's error message when a required
 * view is missing or has another type.
 */
package media.music.mp3player.musicplayer.ui.audiobook;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class AudioBookAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; set to null on unbind, which also marks the bindings as
   * already cleared.
   */
  private AudioBookAdapter.ViewHolder target;

  /**
   * source is the inflated row root. Each id must resolve to a view of the stated class or the
   * lookup throws, so a layout change that drops or retypes one of these ids breaks holder
   * creation.
   */
  public AudioBookAdapter$ViewHolder_ViewBinding(AudioBookAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivItemSongVisualization =
        Utils.findRequiredViewAsType(
            source, R.id.mp_iv_item_song_visualization, "field 'ivItemSongVisualization'", ImageView.class);
    target.ivItemSongAvatar =
        Utils.findRequiredViewAsType(
            source, R.id.mp_iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
    target.playProgress =
        Utils.findRequiredViewAsType(
            source, R.id.mp_playProgress, "field 'playProgress'", ProgressBar.class);
    target.tvItemSongTitle =
        Utils.findRequiredViewAsType(
            source, R.id.mp_tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
    target.tvItemSongArtist =
        Utils.findRequiredViewAsType(
            source, R.id.mp_tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
    target.ibItemSongMore =
        Utils.findRequiredViewAsType(
            source, R.id.mp_ib_item_song_more, "field 'ibItemSongMore'", ImageButton.class);
    target.ibItemSongDel =
        Utils.findRequiredViewAsType(
            source, R.id.mp_ib_item_song_del, "field 'ibItemSongDel'", ImageButton.class);
    target.tvItemSongDuration =
        Utils.findRequiredViewAsType(
            source, R.id.mp_tv_item_song_duration, "field 'tvItemSongDuration'", TextView.class);
    target.ivDrag =
        Utils.findRequiredViewAsType(
            source, R.id.mp_bestplayer_iv_item_drag, "field 'ivDrag'", ImageView.class);
    target.rlSong =
        Utils.findRequiredViewAsType(source, R.id.mp_rl_song, "field 'rlSong'", RelativeLayout.class);
    target.checkbox =
        Utils.findRequiredViewAsType(source, R.id.mp_checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AudioBookAdapter.ViewHolder target = this.target;
    // Guards against unbinding twice: the first call nulls target, so any later call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the row's views be collected; the holder must not touch
    // these fields after unbind.
    target.ivItemSongVisualization = null;
    target.ivItemSongAvatar = null;
    target.playProgress = null;
    target.tvItemSongTitle = null;
    target.tvItemSongArtist = null;
    target.ibItemSongMore = null;
    target.ibItemSongDel = null;
    target.tvItemSongDuration = null;
    target.ivDrag = null;
    target.rlSong = null;
    target.checkbox = null;
  }
}
