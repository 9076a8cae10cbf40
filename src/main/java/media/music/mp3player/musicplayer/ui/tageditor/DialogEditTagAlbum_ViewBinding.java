/*
 * Connects a DialogEditTagAlbum to its inflated layout. The constructor looks up four EditText
 * views by resource ID and assigns them to the dialog's package-private fields, and unbind clears
 * them again. findRequiredViewAsType throws if an ID is missing from the layout or names a view of
 * another type.
 */
package media.music.mp3player.musicplayer.ui.tageditor;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class DialogEditTagAlbum_ViewBinding implements Unbinder {
  private DialogEditTagAlbum target;

  public DialogEditTagAlbum_ViewBinding(DialogEditTagAlbum target, View source) {
    this.target = target;

    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.mp_title, "field 'albumTitle'", EditText.class);
    target.albumArtist = Utils.findRequiredViewAsType(source, R.id.mp_album_artist, "field 'albumArtist'", EditText.class);
    target.genre = Utils.findRequiredViewAsType(source, R.id.mp_genre, "field 'genre'", EditText.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.mp_year, "field 'year'", EditText.class);
  }

  @Override
  public void unbind() {
    DialogEditTagAlbum target = this.target;
    // Because target is nulled right after this check, a second unbind call throws
    // IllegalStateException instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumTitle = null;
    target.albumArtist = null;
    target.genre = null;
    target.year = null;
  }
}
