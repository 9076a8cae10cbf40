/*
 * Shows an album tag dialog from the dialog_mp_edit_album_tag layout, whose four EditText fields
 * are bound by ID through DialogEditTagAlbum_ViewBinding. When the base TagEditorDialog calls
 * setupView, each field is filled from the matching base-class getter for album, album artist,
 * genre or year.
 */
package media.music.mp3player.musicplayer.ui.tageditor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import java.util.List;

import media.music.mp3player.musicplayer.R;

public class DialogEditTagAlbum extends TagEditorDialog {
    @BindView(R.id.mp_title)
    EditText albumTitle;
    @BindView(R.id.mp_album_artist)
    EditText albumArtist;
    @BindView(R.id.mp_genre)
    EditText genre;
    @BindView(R.id.mp_year)
    EditText year;

    /**
     * The fields must already be bound when this runs, because it writes straight into them;
     * setupView is its only caller here.
     */
    private void populateFields() {
        albumTitle.setText(getAlbum());
        albumArtist.setText(getAlbumArtist());
        genre.setText(getGenre());
        year.setText(getYear());
    }

    @Override
    protected List<String> getFilePaths() {
        return null;
    }

    @Override
    protected void setupView(Bundle savedInstanceState, View view) {
        populateFields();
    }

    @Override
    protected int getLayoutResId(Bundle savedInstanceState) {
        return R.layout.dialog_mp_edit_album_tag;
    }
}
