/*
 * Wires a DialogEditTagSong to its layout. The constructor assigns nine views to the dialog's
 * fields by resource ID and attaches click listeners to the cancel and OK buttons. Those button
 * views are kept as fields so unbind can detach the listeners. unbind clears every field and
 * listener and may run once; a second call throws IllegalStateException.
 */
package media.music.mp3player.musicplayer.ui.tageditor;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class DialogEditTagSong_ViewBinding implements Unbinder {
  private DialogEditTagSong target;

  private View cancelButton;

  private View okButton;

  public DialogEditTagSong_ViewBinding(final DialogEditTagSong target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its ID is absent or of a different view type, naming the field in the
    // message, so layout edits must keep these IDs and types.
    target.songTitle = Utils.findRequiredViewAsType(source, R.id.mp_title1, "field 'songTitle'", EditText.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.mp_title2, "field 'albumTitle'", EditText.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.mp_artist, "field 'artist'", EditText.class);
    target.genre = Utils.findRequiredViewAsType(source, R.id.mp_genre, "field 'genre'", EditText.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.mp_year, "field 'year'", EditText.class);
    target.trackNumber = Utils.findRequiredViewAsType(source, R.id.mp_image_text, "field 'trackNumber'", EditText.class);
    target.lyrics = Utils.findRequiredViewAsType(source, R.id.mp_lyrics, "field 'lyrics'", EditText.class);
    target.tv_edit_lyric = Utils.findRequiredViewAsType(source, R.id.mp_tv_edit_lyric, "field 'tv_edit_lyric'", TextView.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_llAdContainer, "field 'llBannerBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_btn_cancel, "method 'onClickCancel'");
    cancelButton = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a fast
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.mp_btn_ok, "method 'onClickOk'");
    okButton = view;
    // With the same debouncing, a quick double tap on OK runs saveChanges once rather than writing
    // the tags twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk();
      }
    });
  }

  @Override
  public void unbind() {
    DialogEditTagSong target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songTitle = null;
    target.albumTitle = null;
    target.artist = null;
    target.genre = null;
    target.year = null;
    target.trackNumber = null;
    target.lyrics = null;
    target.tv_edit_lyric = null;
    target.llBannerBottom = null;

    // The anonymous listeners hold the dialog, so they are removed here; otherwise the button
    // views would keep referring to it after unbind.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    okButton.setOnClickListener(null);
    okButton = null;
  }
}
