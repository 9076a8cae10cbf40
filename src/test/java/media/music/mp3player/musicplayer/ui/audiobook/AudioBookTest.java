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
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static media.music.mp3player.musicplayer.ui.playlist.PlaylistTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioBookTest {

    @Test
    public void aSongAddedAsAnAudiobookTrackKeepsThePositionReachedWhenAnotherSongStarts() throws Exception {
        Song book = TestLibrary.addSong("Chapter", "X", "X", 60000);
        Song tune = TestLibrary.addSong("Tune", "Y", "Y", 60000);
        MainMPActivity home = startHome();
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();

        MusicUtils.addSongsToAudioBook(home, Arrays.asList(book));
        idle();
        AudioBook stored = dao.getAnAudioBook(book.getCursorId());
        assertNotNull(stored);
        assertEquals(0L, stored.getSeekPos());

        MusicPlayerManager.playSongsFromIndex(home, Arrays.asList(book, tune), 0, true);
        idle();
        MusicPlayerManager.playSongsFromIndex(home, Arrays.asList(book, tune), 1, true);
        idle();
        assertEquals("Tune", MusicPlayerManager.getCurrentSong().getTitle());
        assertTrue(dao.getAnAudioBook(book.getCursorId()).getSeekPos() > 0);
        assertNull(dao.getAnAudioBook(tune.getCursorId()));
    }
}
