/*
 * Fills the cover, title and track-count fields of an album row holder from its item view. unbind
 * later clears those fields. A second call to unbind throws, because the first call set target to
 * null.
 */
package media.music.mp3player.musicplayer.ui.artist.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class AlbumOfArtistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlbumOfArtistAdapter.ViewHolder target;

  public AlbumOfArtistAdapter$ViewHolder_ViewBinding(AlbumOfArtistAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the row layout lacks the id or the
    // view has another type.
    target.ivItemAlbumAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_album_cover, "field 'ivItemAlbumAvatar'", ImageView.class);
    target.tvItemAlbumTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_album_title, "field 'tvItemAlbumTitle'", TextView.class);
    target.tvNumberTrack = Utils.findRequiredViewAsType(source, R.id.tv_number_track, "field 'tvNumberTrack'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumOfArtistAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemAlbumAvatar = null;
    target.tvItemAlbumTitle = null;
    target.tvNumberTrack = null;
  }
}
