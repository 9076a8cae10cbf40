/*
 * Edits one song's tags in a dialog. newInstance stores the Song, and getLayoutResId restores it
 * from the saved-state bundle under "SONG". setupView hides the lyric label and copies the song's
 * values into the bound fields. OK runs saveChanges, which refuses a blank title and closes
 * without writing when nothing differs. Otherwise it passes a FieldKey map to
 * MusicUtils.updateSongTags, posts EDIT_TAG_SUCCESS on the default EventBus and reruns the search
 * when the host is a SearchMPActivity. onResume sizes the window to wrap its content and centers
 * it.
 */
package media.music.mp3player.musicplayer.ui.tageditor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.MusicUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.SearchMPActivity;

import lifecycle.LifecycleHelper;

import org.jaudiotagger.tag.FieldKey;

import org.greenrobot.eventbus.EventBus;
import events.AppEvent;
import events.EventType;

public class DialogEditTagSong extends TagEditorDialog {
    @BindView(R.id.mp_title1)
    EditText songTitle;
    @BindView(R.id.mp_title2)
    EditText albumTitle;
    @BindView(R.id.mp_artist)
    EditText artist;
    @BindView(R.id.mp_genre)
    EditText genre;
    @BindView(R.id.mp_year)
    EditText year;
    @BindView(R.id.mp_image_text)
    EditText trackNumber;
    @BindView(R.id.mp_lyrics)
    EditText lyrics;
    @BindView(R.id.mp_tv_edit_lyric)
    TextView tv_edit_lyric;
    @BindView(R.id.mp_llAdContainer)
    LinearLayout llBannerBottom;

    /**
     * The song is set only by newInstance or restored from saved state, and it may be null;
     * getFilePaths and saveChanges both handle that case.
     */
    private Song song;
    LifecycleHelper lifecycleBinder;
    boolean modified = false;
    int lastPosition = 0;

    /**
     * Each field is filled and its cursor put at the end of its text. The null checks avoid
     * calling length on a missing title, album or artist.
     */
    private void populateFields() {
        songTitle.setText(song.getTitle());
        if (song.getTitle() != null) {
            moveCursor(songTitle, song.getTitle().length());
        }

        albumTitle.setText(song.getAlbumName());
        if (song.getAlbumName() != null) {
            moveCursor(albumTitle, song.getAlbumName().length());
        }

        artist.setText(song.getArtistName());
        if (song.getArtistName() != null) {
            moveCursor(artist, song.getArtistName().length());
        }
        // A song with no genre, null or "", shows the base-class getGenre value instead;
        // saveChanges uses the same fallback, so an untouched fallback genre counts as unchanged.
        String lstgerner = song.getGenreName();
        if (lstgerner == null || TextUtils.isEmpty(lstgerner)) {
            lstgerner = getGenre();
        }

        genre.setText(lstgerner);
        if (!TextUtils.isEmpty(lstgerner)) {
            moveCursor(genre, lstgerner.length());
        }

        // Year and track number go through String.valueOf, the same conversion saveChanges
        // compares against, so an unedited value counts as unchanged.
        year.setText(String.valueOf(song.getYear()));
        trackNumber.setText(String.valueOf(song.getTrackNumber()));
        try {
            moveCursor(year, String.valueOf(song.getYear()).length());
            moveCursor(trackNumber, String.valueOf(song.getTrackNumber()).length());
        } catch (Exception e) {
        }
    }

    /**
     * Null is treated as the empty string. For example, (null, "") gives true and (null, "Rock")
     * gives false.
     */
    private boolean equalsNullSafe(String string1, String string2) {
        if (string1 == null) {
            string1 = "";
        }
        if (string2 == null) {
            string2 = "";
        }
        return string1.equals(string2);
    }

    /**
     * The song is held only in a field, so it survives recreation only through onSaveInstanceState
     * and getLayoutResId.
     */
    public static DialogEditTagSong newInstance(Song song) {
        DialogEditTagSong fragment = new DialogEditTagSong();
        fragment.song = song;
        return fragment;
    }

    @Override
    protected List<String> getFilePaths() {
        // The list holds at most one entry, the song's data path; with no song it is empty rather
        // than null.
        final ArrayList<String> paths = new ArrayList<>(1);
        if (song != null) {
            paths.add(song.data);
        }
        return paths;
    }

    @Override
    protected void setupView(Bundle savedInstanceState, View view) {
        tv_edit_lyric.setVisibility(View.GONE);
        populateFields();
    }

    @Override
    protected int getLayoutResId(Bundle savedInstanceState) {
        // After recreation the song is read back under the same "SONG" key that
        // onSaveInstanceState writes; if the entry is missing, any song already set is kept.
        if (savedInstanceState != null) {
            final Song song = savedInstanceState.getParcelable("SONG");
            if (song != null) {
                this.song = song;
            }
        }
        return R.layout.dialog_mp_edit_song_tag;
    }

    @OnClick(R.id.mp_btn_cancel)
    public void onClickCancel() {
        dismiss();
    }

    @OnClick(R.id.mp_btn_ok)
    public void onClickOk() {
        saveChanges();
    }

    protected void saveChanges() {
        // Without a song there is nothing to write, so the dialog just closes.
        if (song == null) {
            dismiss();
            return;
        }
        String str_songTitle = songTitle.getText().toString();
        String str_album = albumTitle.getText().toString();
        String str_artist = artist.getText().toString();
        String str_gerne = genre.getText().toString();
        String str_year = year.getText().toString();
        String str_trackNumber = trackNumber.getText().toString();
        lyrics.getText().toString();
        String currentGenreName = song.getGenreName();
        if (currentGenreName == null || TextUtils.isEmpty(currentGenreName)) {
            currentGenreName = getGenre();
        }
        getLyrics();
        // A blank or whitespace-only title such as "   " shows a toast and leaves the dialog open
        // for correction.
        if (TextUtils.isEmpty(str_songTitle)
                || str_songTitle.trim().length() == 0) {
            MusicUtils.showToastRes(getActivity(), R.string.mp_msg_song_title_empty, "detagsong");
            return;
        }
        // Nothing was edited: close without writing the tags
        if (song.getTitle() != null && song.getAlbumName() != null && song.getArtistName() != null) {
            // The edited texts are compared untrimmed, so adding only a trailing space counts as a
            // change. The write below then trims it away.
            if (song.getTitle().equals(str_songTitle)
                    && song.getAlbumName().equals(str_album)
                    && song.getArtistName().equals(str_artist)
                    && String.valueOf(song.getYear()).equals(str_year)
                    && String.valueOf(song.getTrackNumber()).equals(str_trackNumber)
                    && currentGenreName != null && (!TextUtils.isEmpty(currentGenreName) || currentGenreName.equals(""))
                    && currentGenreName.equals(str_gerne)
                    && equalsNullSafe(currentGenreName, str_gerne)) {
                dismiss();
                return;
            }
        }
        // This point is reached when any field differs, or when the song's title, album or artist
        // is null, since the unchanged check is skipped in that case. Every text value is trimmed,
        // and MEDIA carries song.getData().
        Map<FieldKey, String> map = new EnumMap<>(FieldKey.class);

        map.put(FieldKey.TITLE, str_songTitle.trim());
        map.put(FieldKey.ALBUM, str_album.trim());
        map.put(FieldKey.ARTIST, str_artist.trim());
        map.put(FieldKey.GENRE, str_gerne.trim());
        map.put(FieldKey.YEAR, str_year.trim());
        map.put(FieldKey.TRACK, str_trackNumber.trim());
        map.put(FieldKey.MEDIA, song.getData());
        MusicUtils.updateSongTags(getActivity(), song, map);
        EventBus.getDefault().post(new AppEvent(EventType.EDIT_TAG_SUCCESS));
        // Only a SearchMPActivity host has its last search rerun; any other host gets just the
        // EventBus event.
        if (getContext() instanceof SearchMPActivity) {
            ((SearchMPActivity) getContext()).repeatLastSearch();
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleBinder != null)
            lifecycleBinder.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleBinder != null)
            lifecycleBinder.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleBinder != null)
            lifecycleBinder.resume();
        // Without a file to edit no dialog was built, so there is no window to size.
        if (getDialog() == null) {
            return;
        }
        // Copying the current attributes first means only width, height and gravity change, so the
        // dialog wraps its content and sits centered.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(requireDialog().getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        requireDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The song is stored under "SONG", the key getLayoutResId reads back.
        if (song != null) outState.putParcelable("SONG", song);
    }

    /**
     * setSelection throws when the index is past the text length. Such failures are caught, and
     * the cursor stays where it was.
     */
    private void moveCursor(EditText text, int value) {
        try {
            text.setSelection(value);
        } catch (Exception e) {
        }
    }
}
