/*
 * Builds a database file in the old layout (playlist, playlist_info and favorites tables) in the
 * app's database folder, starts the main activity under Robolectric, then checks through
 * GreenDAOHelper that playlist "Road" and the favourites hold the expected songs in the expected
 * order. setUp clears PlaylistDatabase's static instance, makes RxJava io work run synchronously,
 * starts the music service and grants audio read permission before any test body runs. tearDown
 * undoes the RxJava hook.
 */
package playlist2;

import android.Manifest;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.database.PlaylistDatabase;
import app.prefs.AppPreferences;
import database.DatabaseManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistPresenterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the old database's single instance outlives an earlier test's application
        Field instance = PlaylistDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null receiver works because the field is static.
        instance.set(null, null);
        // Work scheduled on the io scheduler runs on the subscribing thread instead of a
        // background one, so idling the main looper is enough to let it finish.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        AppHost.startMusicService();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    }

    @After
    public void tearDown() {
        // Removes the trampoline handler so it does not carry over into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void oldPlaylistsAndFavouritesLandInTheNewDatabase() {
        Song a = TestLibrary.addSong("A", "Al", "Ar", 200000);
        Song b = TestLibrary.addSong("B", "Al", "Ar", 200000);
        File old = app.getDatabasePath("media.music.mp3player.musicplayer.database.music.db");
        old.getParentFile().mkdirs();
        // The file sits at the path the app is expected to read the old data from.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        db.execSQL("create table playlist (playlist_id integer, playlist_name text)");
        db.execSQL("create table playlist_info (_id integer primary key, playlist_id integer, song_id integer, title text,"
                + " artist text, album text, album_id integer, track integer, duration integer, _data text)");
        db.execSQL("create table favorites (_id integer primary key, song_id integer, title text, artist text, album text,"
                + " number integer, album_id integer, genre text, duration integer, path text)");
        db.execSQL("insert into playlist values (7, 'Road')");
        // B's row goes in before A's, and the first assertion expects that order back, "[B, A]",
        // not the alphabetical one.
        db.execSQL("insert into playlist_info (playlist_id, song_id, title) values (7, ?, 'B'), (7, ?, 'A')",
                new Object[]{b.cursorId, a.cursorId});
        // Only A is a favourite, so the second assertion expects "[A]".
        db.execSQL("insert into favorites (song_id, title) values (?, 'A')", new Object[]{a.cursorId});
        db.close();

        // the playlists tab first, so the home screen shows it at once
        AppPreferences.setMusicTabShowed(app, "[3]");
        Robolectric.buildActivity(MainMPActivity.class).setup();
        // Five idles of 100 ms give the posted startup work 500 ms of fake time on the main
        // looper.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        assertEquals("[B, A]", titles(dao, dao.getPlaylistByName("Road")));
        assertEquals("[A]", titles(dao, dao.getFavoritesPlaylist()));
    }

    private static String titles(GreenDAOHelper dao, Playlist playlist) {
        List<String> out = new ArrayList<>();
        // Titles come in the order the DAO returns them under SongSort.MANUAL; List.toString gives
        // the "[B, A]" form compared above.
        for (Song s : dao.getSongListOfPlaylist(playlist.getId(), SongSort.MANUAL, true)) out.add(s.getTitle());
        return out.toString();
    }
}
