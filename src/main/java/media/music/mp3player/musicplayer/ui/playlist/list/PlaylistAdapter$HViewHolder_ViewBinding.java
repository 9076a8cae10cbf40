/*
 * Looks up the title TextView (id mp_title) in a row view for the header holder, reporting field
 * 'tvTitle' if it is missing; unbind clears nothing and always throws IllegalStateException.
 */
package media.music.mp3player.musicplayer.ui.playlist.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class PlaylistAdapter$HViewHolder_ViewBinding implements Unbinder {
  public PlaylistAdapter$HViewHolder_ViewBinding(PlaylistAdapter.HViewHolder target,
      View source) {
    TextView title = Utils.findRequiredViewAsType(source, R.id.mp_title, "field 'tvTitle'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
