/*
 * Binds the six views of a playlist row layout onto the fields of PlaylistAdapter.ViewHolder, and
 * later releases them. The constructor stores the holder and assigns each field from the row view.
 * unbind nulls those fields and drops the stored holder. It can run only once per binding: a
 * second call finds the holder already null and throws IllegalStateException.
 */
package media.music.mp3player.musicplayer.ui.playlist.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class PlaylistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlaylistAdapter.ViewHolder target;

  public PlaylistAdapter$ViewHolder_ViewBinding(PlaylistAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at construction if its id is absent or has another view type, naming the
    // holder field in the error so a layout mismatch shows up as soon as the row is created.
    target.ivPlaylistArt = Utils.findRequiredViewAsType(source, R.id.mp_iv_playlist_art, "field 'ivPlaylistArt'", ImageView.class);
    target.tvPlaylistName = Utils.findRequiredViewAsType(source, R.id.mp_tv_playlist_name, "field 'tvPlaylistName'", TextView.class);
    target.tvPlaylistInfo = Utils.findRequiredViewAsType(source, R.id.mp_tv_playlist_info, "field 'tvPlaylistInfo'", TextView.class);
    target.ibItemPlaylistMore = Utils.findRequiredViewAsType(source, R.id.mp_ib_item_playlist_more, "field 'ibItemPlaylistMore'", ImageButton.class);
    // vDivLine needs no cast, so the untyped lookup is used.
    target.vDivLine = Utils.findRequiredView(source, R.id.mp_v_div_line, "field 'vDivLine'");
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.mp_checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PlaylistAdapter.ViewHolder target = this.target;
    // Nulling this.target before the fields turns any later unbind call into this exception rather
    // than a silent second clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlaylistArt = null;
    target.tvPlaylistName = null;
    target.tvPlaylistInfo = null;
    target.ibItemPlaylistMore = null;
    target.vDivLine = null;
    target.checkbox = null;
  }
}
