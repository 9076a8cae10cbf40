/*
 * Looks up the title and track-count text views of a system-playlist row by id and stores them in
 * the holder's fields. unbind later clears those fields again.
 */
package media.music.mp3player.musicplayer.ui.playlist.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class SystemPlaylistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SystemPlaylistAdapter.ViewHolder target;

  public SystemPlaylistAdapter$ViewHolder_ViewBinding(SystemPlaylistAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or is not a TextView;
    // the quoted field name goes into that error message.
    target.tvItemPlaylistTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_playlist_title, "field 'tvItemPlaylistTitle'", TextView.class);
    target.numberOfTrack = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_playlist_count, "field 'numberOfTrack'", TextView.class);
  }

  @Override
  public void unbind() {
    SystemPlaylistAdapter.ViewHolder target = this.target;
    // Bindings can be cleared only once, so a second unbind call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemPlaylistTitle = null;
    target.numberOfTrack = null;
  }
}
