/*
 * Tests the music scan end to end under Robolectric. setUp makes RxJava io work run synchronously
 * on the calling thread, registers the fake media store, starts the music service, grants audio
 * read permission and subscribes to EventBus so the types of posted AppEvents are recorded. Two
 * tests open MainMPActivity and check what the MediaStore-based scan stores and lists; two call
 * MusicScanner.rescanMusic to walk the file system directly. Files on disk are small dummy files
 * whose duration and tags come only from metadata registered on the retriever shadow.
 */
package app.media;

import android.Manifest;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;
import events.AppEvent;
import events.EventType;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.TestMediaStore;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicScannerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects the type of every AppEvent while the test is subscribed; cleared before a second
     * app start so only that run's events count.
     */
    private final List<EventType> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(AppEvent event) {
        posted.add(event.getType());
    }

    @Before
    public void setUp() {
        // The trampoline scheduler runs io work on the calling thread, so the scan finishes before
        // assertions without extra waiting; tearDown resets it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        TestMediaStore.register();
        AppHost.startMusicService();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault is a process-wide instance, so unregistering stops this test object
        // from receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
    }

    @Test
    public void openingTheAppScansMediaStoreAndDropsVanishedSongs() {
        TestMediaStore.addSong("Music", "Kept", 200000);
        File gone = TestMediaStore.addSong("Music", "Gone", 180000);
        TestMediaStore.addSong("Voice", "Excluded", 200000);
        TestMediaStore.addSong("Music", "Short", 5000);
        ExcludeFolderStore.addExcludeFolder(app, new File(Environment.getExternalStorageDirectory(), "Voice").getPath());

        openApp().destroy();
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        // All four MediaStore rows land in the song table, the excluded and the short one
        // included.
        assertEquals(4, dao.getAllSongInSongTable().size());
        // excluded folder and songs up to the hide-short duration (10 s) are stored but not listed
        assertEquals("[Gone, Kept]", titles(dao.getSongList()));
        assertTrue(posted.contains(EventType.SONG_LIST_CHANGED));

        // Once the file is gone the next scan removes its row, so the table drops from 4 rows to
        // 3.
        assertTrue(gone.delete());
        posted.clear();
        openApp();
        assertEquals(3, dao.getAllSongInSongTable().size());
        assertEquals("[Kept]", titles(dao.getSongList()));
        assertTrue(posted.contains(EventType.SONG_LIST_CHANGED));
    }

    @Test
    public void aTrashedSongStaysOneTrashedRowAfterTheNextScan() {
        TestMediaStore.addSong("Music", "Binned", 200000);
        openApp().destroy();
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        // Trashing every listed song before the second start sets up the case where the scan meets
        // a trashed row for a file that still exists.
        dao.putSongsToTrash(dao.getSongList());

        openApp();
        // The rescan neither adds a second row for the file nor brings the trashed row back into
        // the listed songs.
        assertEquals(1, dao.getAllSongInSongTable().size());
        assertEquals("[]", titles(dao.getSongList()));
    }

    @Test
    public void aFullRescanReadsFilesOfNomediaFoldersAndSkipsDotAndAndroidFoldersAndShortSongs() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // A .nomedia marker in Private; the full rescan still reads the songs beside it.
        File hidden = file(new File(root, "Private"), ".nomedia", 0);
        File kept = file(hidden.getParentFile(), "Kept.mp3", 200000);
        // At 5000 ms this file is under the short-song limit and is not stored.
        file(hidden.getParentFile(), "Beep.mp3", 5000);
        // The files in the dot folder and in Android/media are long enough to pass the duration
        // check, so they are absent only because those folders are skipped.
        file(new File(root, ".secret"), "Dot.mp3", 200000);
        file(new File(root, "Android/media"), "App.mp3", 200000);

        new MusicScanner(app, null).rescanMusic();
        // Idling the main looper lets any work the rescan posted to the main thread run before the
        // table is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Song> songs = DatabaseManager.getInstance().getDaoHelper().getAllSongInSongTable();
        assertEquals(1, songs.size());
        assertEquals(kept.getPath(), songs.get(0).getData());
        // A song found by walking the file system is stored with a negative cursor id.
        assertTrue(songs.get(0).cursorId < 0);
    }

    @Test
    public void aFileOutsideTheMediaStoreKeepsItsTrackAndYear() throws Exception {
        File hidden = file(new File(Environment.getExternalStorageDirectory(), "Private"), ".nomedia", 0);
        File song = file(hidden.getParentFile(), "Tagged.mp3", 200000);
        // Tags are supplied as strings on the retriever shadow; the stored song holds them as the
        // numbers 7 and 1999.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(song.getPath()),
                MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER, "7");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(song.getPath()),
                MediaMetadataRetriever.METADATA_KEY_YEAR, "1999");

        new MusicScanner(app, null).rescanMusic();
        shadowOf(Looper.getMainLooper()).idle();

        Song stored = DatabaseManager.getInstance().getDaoHelper().getAllSongInSongTable().get(0);
        assertEquals(7, stored.getTrackNumber());
        assertEquals(1999, stored.getYear());
    }

    private static File file(File dir, String name, int durationMs) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are only a placeholder; everything the scanner reads about the file comes
            // from the metadata registered below.
            out.write(new byte[2048]);
        }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file;
    }

    private ActivityController<MainMPActivity> openApp() {
        ActivityController<MainMPActivity> controller = Robolectric.buildActivity(MainMPActivity.class).setup();
        // Five idles of 100 ms each give the activity's delayed and posted scan work time to run
        // on the main looper.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    private static String titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.getTitle());
        // Sorting the titles makes the comparison independent of the order the DAO returns.
        java.util.Collections.sort(titles);
        return titles.toString();
    }
}
