/*
 * Robolectric tests for lyrics editing. The first test plays a real mp3 in the player, opens the
 * editor from the lyrics page and saves text. It checks that the text lands in the file's LYRICS
 * tag and that the page shows it after resume. The second test saves lyrics for a song with no mp3
 * audio written and checks that they go to a separate lyrics file. No scheduler is swapped here,
 * so saving runs off the main thread and the save helper polls with real sleeps.
 */
package media.music.mp3player.musicplayer.ui.tageditor;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import app.ui.MusicUtils;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.editor.TestSounds;
import media.music.mp3player.musicplayer.ui.player.LyricsFragment;
import media.music.mp3player.musicplayer.ui.player.PlayerMPActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditLyricsTest {

    @Before
    public void setUp() {
        AppHost.startMusicService();
        // Android calls no onServiceDisconnected on unbind; the program unbinds as soon as it has the service
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    @Test
    public void lyricsSavedToTagAndShownOnLyricsPage() throws Exception {
        Song song = TestLibrary.addSong("Sing", "Album", "Artist", 60000);
        // Writes real mp3 audio at the song's path, so jaudiotagger can later read and write its
        // tag.
        TestSounds.mp3(new File(song.getData()), 12);
        ActivityController<PlayerMPActivity> player = Robolectric.buildActivity(PlayerMPActivity.class).setup();
        idle();
        // Starts playback so the lyrics page is bound to this song.
        MusicPlayerManager.playSongsFromIndex(player.get(), Collections.singletonList(song), 0, true);
        idle();
        LyricsFragment lyricsPage = null;
        // Picks the lyrics page out of the player's fragments; if none is present, lyricsPage
        // stays null and the next line fails.
        for (Fragment f : player.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LyricsFragment) lyricsPage = (LyricsFragment) f;
        }
        TextView shown = lyricsPage.getView().findViewById(R.id.mp_tv_lyrics_detail);
        assertEquals(player.get().getString(R.string.mp_no_lyrics_included), shown.getText().toString());

        lyricsPage.getView().findViewById(R.id.mp_tvAddLyrics).performClick();
        idle();
        // The player is paused while the editor runs; the resume below makes the lyrics page show
        // the saved text.
        player.pause();
        // The editor is built from the intent the lyrics page started, so it gets the song id the
        // player passed.
        EditLyricsMPActivity editor = save(shadowOf(player.get()).getNextStartedActivity(), "La la la\nLa la");
        // The whole text, including the newline, is stored as one LYRICS field.
        assertEquals("La la la\nLa la", AudioFileIO.read(new File(song.getData())).getTag().getFirst(FieldKey.LYRICS));
        assertTrue(editor.isFinishing());

        player.resume();
        idle();
        assertEquals("La la la\nLa la", shown.getText().toString());
    }

    @Test
    public void lyricsGoToALyricsFileWhenTheTagCannotBeWritten() throws Exception {
        Song song = TestLibrary.addSong("NoFrames", "Album", "Artist", 60000);
        // No TestSounds.mp3 call here, so the song has no written audio to carry a tag, and the
        // save has to take the file route.
        save(new Intent().putExtra("LONG_SONG_ID_KEY", song.getId()), "Hum");

        assertTrue(new File(MusicUtils.getLyricsPath(String.valueOf(song.getId()))).isFile());
        // Read back from the file, "Hum" comes with a trailing newline, as "Hum\n".
        assertEquals("Hum\n", EditLyricsMPActivity.getLyrics(song));
    }

    /** Types the lyrics in the editor, taps accept and waits for the save dialog to close. */
    private static EditLyricsMPActivity save(Intent intent, String lyrics) throws InterruptedException {
        intent.setClass(RuntimeEnvironment.getApplication(), EditLyricsMPActivity.class);
        EditLyricsMPActivity editor = Robolectric.buildActivity(EditLyricsMPActivity.class, intent).setup().get();
        EditText text = editor.findViewById(R.id.mp_et_lyric);
        // The editor must start empty, since neither song has lyrics yet.
        assertEquals("", text.getText().toString());
        text.setText(lyrics);
        editor.findViewById(R.id.mp_iv_bt_accept).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        // Polls up to 100 times, 50 ms each (about 5 s). The sleep lets the background save
        // progress, and the idle runs whatever it posts back, such as dismissing the dialog.
        for (int i = 0; i < 100 && saving.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(saving.isShowing());
        return editor;
    }

    private static void idle() {
        // Advances the fake clock 500 ms in five steps, so delayed posts that queue further posts
        // also get to run.
        for (int i = 0; i < 5; i++) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
