/*
 * Looks up the five views of a song-selection row and assigns them to the row holder's fields,
 * failing if any id is missing or has the wrong type. unbind nulls those fields and throws if
 * called a second time.
 */
package media.music.mp3player.musicplayer.ui.audiobook.addsong.playlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class SongSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SongSelectAdapter.ViewHolder target;

  public SongSelectAdapter$ViewHolder_ViewBinding(SongSelectAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so the row layout must contain all five ids.
    target.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
    target.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
    target.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
    target.cbItemSongSelected = Utils.findRequiredViewAsType(source, R.id.mp_cb_item_song_selected, "field 'cbItemSongSelected'", CheckBox.class);
    target.ivSongSelected = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_add_song_chosen, "field 'ivSongSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    SongSelectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.ivItemSongAvatar = null;
    target.tvItemSongTitle = null;
    target.tvItemSongArtist = null;
    target.cbItemSongSelected = null;
    target.ivSongSelected = null;
  }
}
