/*
 * Binds an AlbumAdapter.ViewSelectorHolder's fields to the views of one selectable album row, and
 * unbind clears them. Missing required ids throw during lookup. tvSongCount and checkbox use
 * optional lookups and are left null when absent from the layout. Setting target to null makes a
 * second unbind throw IllegalStateException.
 */
package media.music.mp3player.musicplayer.ui.album.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class AlbumAdapter$ViewSelectorHolder_ViewBinding implements Unbinder {
  private AlbumAdapter.ViewSelectorHolder target;

  @UiThread
  public AlbumAdapter$ViewSelectorHolder_ViewBinding(AlbumAdapter.ViewSelectorHolder target,
      View source) {
    this.target = target;

    target.ivItemAlbumArt = Utils.findRequiredViewAsType(source, R.id.mp_iv_item_album_art, "field 'ivItemAlbumArt'", ImageView.class);
    // Optional lookup: the field stays null when the layout has no song-count view, and
    // setPosition checks for null before writing to it.
    target.tvSongCount = Utils.findOptionalViewAsType(source, R.id.mp_tv_song_count, "field 'tvSongCount'", TextView.class);
    target.tvItemAlbumName = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_album_name, "field 'tvItemAlbumName'", TextView.class);
    target.tvItemAlbumInfo = Utils.findRequiredViewAsType(source, R.id.mp_tv_item_album_info, "field 'tvItemAlbumInfo'", TextView.class);
    target.checkbox = Utils.findOptionalViewAsType(source, R.id.mp_checkbox, "field 'checkbox'", CheckBox.class);
    target.vDivLine = Utils.findRequiredView(source, R.id.mp_v_div_line, "field 'vDivLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumAdapter.ViewSelectorHolder target = this.target;
    // target is nulled right after this check, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemAlbumArt = null;
    target.tvSongCount = null;
    target.tvItemAlbumName = null;
    target.tvItemAlbumInfo = null;
    target.checkbox = null;
    target.vDivLine = null;
  }
}
