/*
 * Robolectric tests of audiobook tracks: storing a song as an audiobook track, saving and resuming
 * its playback position, and removing it from the song sheet. Each test adds songs to TestLibrary
 * and starts the home screen with startHome. It uses idle, static-imported from PlaylistTabTest,
 * to run pending work before each check. Results are read from the GreenDAOHelper, whose audiobook
 * rows are keyed by the song's cursor id.
 */
package media.music.mp3player.musicplayer.ui.audiobook;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.ui.MusicUtils;
import database.DatabaseManager;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.AudioBook;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.helper.SongPopupMenuHelper;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static media.music.mp3player.musicplayer.ui.playlist.PlaylistTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioBookTest {

    @Test
    public void aSongAddedAsAnAudiobookTrackKeepsThePositionReachedWhenAnotherSongStarts() throws Exception {
        // One song becomes an audiobook track and the other stays a plain song, so leaving the
        // track for the plain song is what should store the position.
        Song book = TestLibrary.addSong("Chapter", "X", "X", 60000);
        Song tune = TestLibrary.addSong("Tune", "Y", "Y", 60000);
        MainMPActivity home = startHome();
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();

        // Adding through MusicUtils creates the stored row with a seek position of 0.
        MusicUtils.addSongsToAudioBook(home, Arrays.asList(book));
        idle();
        AudioBook stored = dao.getAnAudioBook(book.getCursorId());
        assertNotNull(stored);
        assertEquals(0L, stored.getSeekPos());

        MusicPlayerManager.playSongsFromIndex(home, Arrays.asList(book, tune), 0, true);
        idle();
        // Restarting the same list at index 1 switches from the track to Tune. The track's
        // position must then be above zero, and Tune, never added, has no audiobook row.
        MusicPlayerManager.playSongsFromIndex(home, Arrays.asList(book, tune), 1, true);
        idle();
        assertEquals("Tune", MusicPlayerManager.getCurrentSong().getTitle());
        assertTrue(dao.getAnAudioBook(book.getCursorId()).getSeekPos() > 0);
        assertNull(dao.getAnAudioBook(tune.getCursorId()));
    }

    /** A track with a stored position starts there (the service resumes one second early). */
    @Test
    public void playingAnAudiobookTrackResumesAtItsStoredPosition() throws Exception {
        Song book = TestLibrary.addSong("Chapter", "X", "X", 60000);
        MainMPActivity home = startHome();
        MusicUtils.addSongsToAudioBook(home, Arrays.asList(book));
        idle();
        // The position is written straight to the database, so playback must read it back from
        // there.
        DatabaseManager.getInstance().getDaoHelper().updateSongInAudioBookPosition(book.getCursorId(), 30000);

        MusicPlayerManager.playSongsFromIndex(home, Arrays.asList(book), 0, true);
        idle();
        assertEquals("Chapter", MusicPlayerManager.getCurrentSong().getTitle());
        // For a stored 30000 the expected range is 29000 up to 29999; resuming at exactly the
        // stored value would fail the upper bound.
        int position = MusicPlayerManager.service.getPosition();
        assertTrue("position " + position, position >= 29000 && position < 30000);
    }

    /** The song sheet of an audiobook track (playlist id -789, as the audiobook list opens it) removes the track. */
    @Test
    public void theSongSheetRemovesAnAudiobookTrack() throws Exception {
        Song book = TestLibrary.addSong("Chapter", "X", "X", 60000);
        MainMPActivity home = startHome();
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        MusicUtils.addSongsToAudioBook(home, Arrays.asList(book));
        idle();
        assertNotNull(dao.getAnAudioBook(book.getCursorId()));

        SongPopupMenuHelper sheet = SongPopupMenuHelper.newInstance(book, -789L);
        // The sheet is configured with the fragment manager before it is shown, and idle lets it
        // create its view before requireView is called.
        sheet.configure(true, home.getSupportFragmentManager());
        sheet.show(home.getSupportFragmentManager(), sheet.getTag());
        idle();
        // In this sheet the button with this id removes the track. The check below shows that only
        // the audiobook row goes and the song stays in the library.
        sheet.requireView().findViewById(R.id.mp_pw_song_add_playlist).performClick();
        idle();
        assertNull(dao.getAnAudioBook(book.getCursorId()));
        assertEquals(1, dao.getSongList().size());
    }
}
