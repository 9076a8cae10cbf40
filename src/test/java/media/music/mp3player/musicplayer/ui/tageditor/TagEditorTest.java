/*
 * A Robolectric test of the tag editor reached from a song's sheet in the home list. A
 * whitespace-only title must be rejected with a toast while the dialog stays open and the file
 * stays untagged. A full edit must then be written to the mp3 tag and the database, and the list
 * row must refresh. The IO scheduler runs inline, and idle() advances the main looper between UI
 * steps.
 */
package media.music.mp3player.musicplayer.ui.tageditor;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import database.DatabaseManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.editor.TestSounds;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagEditorTest {

    @Before
    public void setUp() {
        // IO work runs on the calling thread, so the tag and database writes finish within the
        // click plus idle.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void editTagsFromSongSheet() throws Exception {
        Song song = TestLibrary.addSong("Old", "Album", "Artist", 60000);
        TestSounds.mp3(new File(song.getData()), 12);
        // The service starts only after the song and its mp3 exist.
        AppHost.startMusicService();
        MainMPActivity activity = Robolectric.buildActivity(MainMPActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.mp_rv_songs);
        // Opens the more menu of the first row, the only song.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mp_ib_item_song_more).performClick();
        idle();
        // The sheet is a dialog; its edit-tag entry opens the editor as a newer dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.mp_pw_edit_tag).performClick();
        idle();
        Dialog editor = ShadowDialog.getLatestDialog();
        // A title of only spaces counts as empty and must be rejected.
        type(editor, R.id.mp_title1, "  ");
        editor.findViewById(R.id.mp_btn_ok).performClick();
        idle();
        assertEquals(activity.getString(R.string.mp_msg_song_title_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isShowing());
        // A null tag proves the rejected attempt wrote nothing to the file.
        assertNull(AudioFileIO.read(new File(song.getData())).getTag());

        type(editor, R.id.mp_title1, "New Title");
        type(editor, R.id.mp_title2, "New Album");
        type(editor, R.id.mp_artist, "New Artist");
        type(editor, R.id.mp_genre, "Jazz");
        type(editor, R.id.mp_year, "1999");
        // This field is saved as the track number, as the TRACK assertion shows.
        type(editor, R.id.mp_image_text, "7");
        editor.findViewById(R.id.mp_btn_ok).performClick();
        idle();

        Tag tag = AudioFileIO.read(new File(song.getData())).getTag();
        assertEquals("New Title", tag.getFirst(FieldKey.TITLE));
        assertEquals("New Album", tag.getFirst(FieldKey.ALBUM));
        assertEquals("New Artist", tag.getFirst(FieldKey.ARTIST));
        assertEquals("Jazz", tag.getFirst(FieldKey.GENRE));
        assertEquals("1999", tag.getFirst(FieldKey.YEAR));
        assertEquals("7", tag.getFirst(FieldKey.TRACK));
        Song stored = DatabaseManager.getInstance().getDaoHelper().getSong(song.getId());
        assertEquals("New Title", stored.getTitle());
        assertEquals("New Artist", stored.getArtistName());
        assertEquals("Jazz", stored.getGenreName());
        // The database keeps the year as a number, so the text "1999" becomes 1999.
        assertEquals(1999, stored.getYear());
        // The dialog closes and the list rebinds only after more posted work runs.
        idle();
        assertFalse(editor.isShowing());
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mp_tv_item_song_title);
        assertEquals("New Title", title.getText().toString());
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }
}
