/*
 * Attaches the views of a song row to the fields of a FileMemoryAdapter.SongViewHolder and later
 * detaches them. The constructor looks up each view by id inside the inflated row and stores it on
 * the holder. unbind drops the holder reference and nulls every field, so it can succeed only once
 * per binding.
 */
package media.music.mp3player.musicplayer.ui.folder.tree;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class FileMemoryAdapter$SongViewHolder_ViewBinding implements Unbinder {
  private FileMemoryAdapter.SongViewHolder target;

  public FileMemoryAdapter$SongViewHolder_ViewBinding(FileMemoryAdapter.SongViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the row layout lacks the id or the view has another type, the
    // lookup throws, and the quoted field name appears in that error message.
    target.ivItemSongVisualization = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_song_visualization, "field 'ivItemSongVisualization'", ImageView.class);
    target.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
    target.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
    target.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
    target.ibItemSongMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_item_song_more, "field 'ibItemSongMore'", ImageButton.class);
    target.tvItemSongDuration = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_duration, "field 'tvItemSongDuration'", TextView.class);
    target.rlSong = Utils.findRequiredViewAsType(source, R.id.mp_rl_song, "field 'rlSong'", RelativeLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.mp_checkbox, "field 'checkbox'", CheckBox.class);
    target.ivWave = Utils.findRequiredViewAsType(source, R.id.mp_iv_wave, "field 'ivWave'", ImageView.class);
    // The divider is only needed as a plain View, so it is fetched without a type cast.
    target.vDivLine = Utils.findRequiredView(source, R.id.mp_v_div_line, "field 'vDivLine'");
  }

  @Override
  public void unbind() {
    FileMemoryAdapter.SongViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemSongVisualization = null;
    target.ivItemSongAvatar = null;
    target.tvItemSongTitle = null;
    target.tvItemSongArtist = null;
    target.ibItemSongMore = null;
    target.tvItemSongDuration = null;
    target.rlSong = null;
    target.checkbox = null;
    target.ivWave = null;
    target.vDivLine = null;
  }
}
