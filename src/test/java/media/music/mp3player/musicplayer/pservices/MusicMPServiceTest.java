/*
 * Drives the music service end to end through MusicPlayerManager, as the screens do. It covers
 * playing from an index, the notification's buttons, repeat modes, shuffle, queue edits that
 * outlive a restart, seeking and resuming, the sleep timer, headset keys and the media browser
 * tree. Each test starts a new service and binds the manager to it. waitFor polls because playback
 * changes arrive asynchronously. Songs come from TestLibrary with durations Robolectric's
 * MediaPlayer honours, so idling the main looper past a duration ends a song.
 */
package media.music.mp3player.musicplayer.pservices;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.media.MediaBrowserCompat;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.media.LoadedChildren;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.prefs.AppPreferences;
import database.DatabaseManager;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.Song;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static media.music.mp3player.musicplayer.ui.HomeTabs.waitFor;

@RunWith(RobolectricTestRunner.class)
public class MusicMPServiceTest {

    private Application app;
    private MusicMPService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MusicPlayerManager.service = null;
        startAndBind();
    }

    /**
     * Clears the manager's static service first, so the wait below cannot pass on a service left
     * over from an earlier test or restart.
     */
    private void startAndBind() {
        MusicPlayerManager.service = null;
        service = AppHost.startMusicService();
        // No callback is passed; the manager's service field is filled only when the binder
        // arrives, hence the wait.
        MusicPlayerManager.bindService(app, null);
        waitFor(() -> MusicPlayerManager.service == service);
    }

    @After
    public void tearDown() {
        // Cleared before destroying, so nothing reaches the destroyed service through the manager.
        MusicPlayerManager.service = null;
        service.onDestroy();
    }

    /**
     * Each song lasts 60000 ms, which endSong's 61-second idle exceeds.
     */
    private List<Song> threeSongs() {
        return Arrays.asList(TestLibrary.addSong("One", "Album", "Artist", 60000),
                TestLibrary.addSong("Two", "Album", "Artist", 60000),
                TestLibrary.addSong("Three", "Album", "Artist", 60000));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a control of a RemoteViews and hands the command to the service, as Android would. */
    private void click(View root, int id) {
        while (shadowOf(app).getNextStartedService() != null) ;
        // Started-service intents from before were drained just above, so the intent read next is
        // the one sent by this click's pending intent.
        root.findViewById(id).performClick();
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(MusicMPService.class.getName(), command.getComponent().getClassName());
        // Robolectric records started services without delivering them, so the command is handed
        // over here.
        service.onStartCommand(command, 0, 1);
    }

    @Test
    public void playsAListFromAnIndexAndShowsItInTheNotification() {
        List<Song> songs = threeSongs();
        // Index 1 of [One, Two, Three] starts Two, which also becomes queue position 1.
        MusicPlayerManager.playSongsFromIndex(app, songs, 1, true);
        waitFor(() -> MusicPlayerManager.isPlaying());
        assertEquals("Two", MusicPlayerManager.getCurrentSong().getTitle());
        assertEquals(1, MusicPlayerManager.getQueuePosition());

        // The foreground notification may be posted after playback starts, so wait until it exists
        // with a content view.
        waitFor(() -> shadowOf(service).getLastForegroundNotification() != null
                && shadowOf(service).getLastForegroundNotification().contentView != null);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflates the RemoteViews into real views so their texts can be read and their buttons
        // clicked.
        View content = notification.contentView.apply(app, null);
        assertEquals("Two", text(content, R.id.mp_title));

        // Next moves from Two to Three and previous back to Two, each playing again; play/pause
        // then pauses.
        click(content, R.id.mp_action_next);
        waitFor(() -> "Three".equals(service.getCurrentSong().getTitle()) && service.isPlaying());
        click(content, R.id.mp_action_prev);
        waitFor(() -> "Two".equals(service.getCurrentSong().getTitle()) && service.isPlaying());
        click(content, R.id.mp_action_play_pause);
        waitFor(() -> !service.isPlaying());
    }

    private void endSong() {
        // 61 seconds of looper time outlasts the 60-second songs, so the end-of-song handling
        // runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    private void playAt(List<Song> songs, int index, int repeatMode) {
        // The repeat mode is set before the list starts, so it governs how the first song ends.
        MusicPlayerManager.setRepeatMode(repeatMode);
        MusicPlayerManager.playSongsFromIndex(app, songs, index, true);
        waitFor(() -> service.getCurrentIndex() == index && service.isPlaying());
    }

    @Test
    public void eachRepeatModeDecidesWhatFollowsTheEndOfASong() {
        List<Song> songs = threeSongs();
        // Mode 1 wraps: the end of the last song, index 2, starts index 0.
        playAt(songs, 2, 1);
        endSong();
        waitFor(() -> service.getCurrentIndex() == 0 && service.isPlaying());

        // Mode 0 stops at the end of the list: playback halts at position 0 and index 2 is kept.
        playAt(songs, 2, 0);
        endSong();
        waitFor(() -> !service.isPlaying() && service.getPosition() == 0);
        assertEquals(2, service.getCurrentIndex());

        // Mode 3 stops after the current song even mid-list: index 1 is kept and does not advance
        // to 2.
        playAt(songs, 1, 3);
        endSong();
        waitFor(() -> !service.isPlaying() && service.getPosition() == 0);
        assertEquals(1, service.getCurrentIndex());

        // Mode 2 plays the same song again: index 0 keeps playing.
        playAt(songs, 0, 2);
        endSong();
        waitFor(() -> service.isPlaying());
        assertEquals(0, service.getCurrentIndex());
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.getTitle());
        return titles;
    }

    @Test
    public void shuffleOnPutsTheCurrentSongFirstAndOffRestoresTheOrder() {
        List<Song> songs = new ArrayList<>(threeSongs());
        songs.add(TestLibrary.addSong("Four", "Album", "Artist", 60000));
        songs.add(TestLibrary.addSong("Five", "Album", "Artist", 60000));
        // Three is playing at index 2 of five songs.
        playAt(songs, 2, 1);

        // Shuffle on moves the playing song to the front at position 0 and keeps all five songs.
        MusicPlayerManager.toggleShuffle();
        List<String> shuffled = titles(MusicPlayerManager.getQueue());
        assertEquals("Three", shuffled.get(0));
        assertEquals(0, MusicPlayerManager.getQueuePosition());
        assertEquals(new HashSet<>(titles(songs)), new HashSet<>(shuffled));
        assertEquals(5, shuffled.size());

        // Shuffle off brings back the original order and the playing song's place in it, index 2.
        MusicPlayerManager.toggleShuffle();
        assertEquals(titles(songs), titles(MusicPlayerManager.getQueue()));
        assertEquals(2, MusicPlayerManager.getQueuePosition());
        assertEquals("Three", MusicPlayerManager.getCurrentSong().getTitle());
    }

    @Test
    public void queueEditsAreSavedAndRestoredWhenTheServiceStartsAgain() {
        List<Song> songs = threeSongs();
        Song four = TestLibrary.addSong("Four", "Album", "Artist", 60000);
        Song five = TestLibrary.addSong("Five", "Album", "Artist", 60000);
        playAt(songs, 0, 1);

        // From [One, Two, Three] with One playing, addToQueue puts Four right after the current
        // song and queueSongs appends Five at the end.
        MusicPlayerManager.addToQueue(new ArrayList<>(Collections.singletonList(four)));
        MusicPlayerManager.queueSongs(new ArrayList<>(Collections.singletonList(five)));
        assertEquals(Arrays.asList("One", "Four", "Two", "Three", "Five"), titles(MusicPlayerManager.getQueue()));
        // Moving index 4 to 1 gives [One, Five, Four, Two, Three]; removing Two then leaves the
        // edited list.
        MusicPlayerManager.moveQueueItem(4, 1);
        MusicPlayerManager.removeFromQueue(songs.get(1));
        List<String> edited = Arrays.asList("One", "Five", "Four", "Three");
        assertEquals(edited, titles(MusicPlayerManager.getQueue()));
        // Index 2 of the edited list is Four.
        MusicPlayerManager.playQueueIndex(2);
        waitFor(() -> "Four".equals(service.getCurrentSong().getTitle()) && service.isPlaying());

        // A new service must read back the saved queue and current song on start.
        service.onDestroy();
        startAndBind();
        // The restored queue arrives asynchronously, so wait for its four entries.
        waitFor(() -> service.getQueue().size() == 4);
        assertEquals(edited, titles(service.getQueue()));
        assertEquals("Four", MusicPlayerManager.getCurrentSong().getTitle());

        MusicPlayerManager.clearQueue();
        waitFor(() -> MusicPlayerManager.getQueue().isEmpty());
        // An empty queue reports EMPTY_SONG as the current song, not null.
        assertEquals(Song.EMPTY_SONG, MusicPlayerManager.getCurrentSong());
    }

    @Test
    public void removingASongTakesOutEachOfItsQueueEntries() {
        List<Song> songs = threeSongs();
        // Two sits in the queue twice; one removal must take out both entries.
        playAt(Arrays.asList(songs.get(0), songs.get(1), songs.get(1), songs.get(2)), 0, 1);

        MusicPlayerManager.removeFromQueue(songs.get(1));
        assertEquals(Arrays.asList("One", "Three"), titles(MusicPlayerManager.getQueue()));
    }

    @Test
    public void seekMovesThePositionAndARememberedSongResumesNearWhereItWasLeft() {
        AppPreferences.setSavePlayedSong(app, true);
        List<Song> songs = threeSongs();
        playAt(songs, 0, 1);

        // After a seek to 30000 ms, a move to the next song and back, the assertion expects One to
        // resume between 18000 and 20000 ms.
        MusicPlayerManager.setPlaybackPosition(30000);
        waitFor(() -> service.getPosition() >= 30000);
        MusicPlayerManager.playNext();
        waitFor(() -> service.getCurrentIndex() == 1 && service.isPlaying());
        MusicPlayerManager.playPrevious();
        waitFor(() -> service.getCurrentIndex() == 0 && service.isPlaying());
        assertTrue("resumed at " + service.getPosition(), service.getPosition() >= 18000 && service.getPosition() < 20000);
    }

    /** The timer counts wall-clock time and ticks on the service's looper: let both run. */
    private static void runClocksUntil(BooleanSupplier condition) {
        // Bounded by 15 seconds of wall time; each pass moves looper time 10 ms and sleeps 20 ms,
        // so both the timer's wall clock and its ticks advance.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void sleepTimerStopsAfterItsTimeOrAtTheEndOfTheSong() {
        List<Song> songs = Arrays.asList(TestLibrary.addSong("Long", "Album", "Artist", 600000),
                TestLibrary.addSong("Next", "Album", "Artist", 600000));
        playAt(songs, 0, 1);
        long start = System.currentTimeMillis();
        // A 1500 ms timer; the check accepts 1200 ms or more of wall time before playback stops.
        MusicPlayerManager.setSleepTimer(1500);
        runClocksUntil(() -> !service.isPlaying());
        assertTrue(System.currentTimeMillis() - start >= 1200);
        assertTrue(service.isSleepTimerFired());

        MusicPlayerManager.play();
        waitFor(() -> service.isPlaying());
        // Seek near the end of the 600000 ms song, then time the sleep 300 ms before it ends: at
        // 598000 that is 600000 − 598000 − 300 = 1700 ms. Playback must stop while still on Long,
        // not move to Next.
        MusicPlayerManager.setPlaybackPosition(598000);
        waitFor(() -> service.getPosition() >= 598000);
        MusicPlayerManager.setSleepTimer(MusicPlayerManager.getDuration() - MusicPlayerManager.getPosition() - 300);
        runClocksUntil(() -> !service.isPlaying());
        assertEquals("Long", service.getCurrentSong().getTitle());
        assertTrue(service.isSleepTimerFired());
    }

    private void sendMediaKey(int keyCode) throws InterruptedException {
        Thread.sleep(300); // let the playback thread finish starting the song
        while (shadowOf(app).getNextStartedService() != null) ;
        // Only a key-down event is sent, with a repeat count of 0.
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        KeyEvent.ACTION_DOWN, keyCode, 0));
        app.sendBroadcast(button);
        // Idles 500 ms of looper time so the receiver, and anything it posts with a delay, runs
        // before the started service is read and handed its command.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
    }

    @Test
    public void headsetKeysReachTheServiceAndNoisyAudioPauses() throws InterruptedException {
        playAt(threeSongs(), 0, 1);
        // Next advances to index 1; the headset hook pauses the playing song, and play/pause
        // resumes it.
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        waitFor(() -> service.getCurrentIndex() == 1 && service.isPlaying());
        sendMediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
        waitFor(() -> !service.isPlaying());
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        waitFor(() -> service.isPlaying());

        // The noisy-audio broadcast must pause playback without any command intent.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        waitFor(() -> !service.isPlaying());
    }

    private List<String> browse(String parentId) {
        // onLoadChildren fills result.items, which are read right after the call, so the children
        // must be sent before it returns.
        LoadedChildren result = new LoadedChildren();
        service.onLoadChildren(parentId, result);
        List<String> titles = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : result.items) titles.add(String.valueOf(item.getDescription().getTitle()));
        return titles;
    }

    @Test
    public void mediaBrowserListsAlbumsArtistsFoldersGenresAndPlaylists() {
        Song one = TestLibrary.addSong("One", "First Album", "First Artist", 60000);
        TestLibrary.addSong("Two", "Second Album", "Second Artist", 60000);
        // The genre is set on the saved row and written back, so the genre branches hold one song.
        one.genreName = "Rock";
        DatabaseManager.getInstance().getDaoHelper().updateSong(one);
        MusicPlayerManager.addToFavorites(one);

        // The root lists eight categories.
        assertEquals(8, browse("root").size());
        assertTrue(browse("album").containsAll(Arrays.asList("First Album", "Second Album")));
        // Child ids join a prefix and a name: _album_First Album lists that album's songs, here
        // only One.
        assertEquals(Collections.singletonList("One"), browse("_album_First Album"));
        assertTrue(browse("artist").containsAll(Arrays.asList("First Artist", "Second Artist")));
        // Both songs are in TestLibrary's Music directory, so one folder is listed.
        assertEquals(Collections.singletonList("Music"), browse("folder"));
        assertEquals(Collections.singletonList("Rock"), browse("genre"));
        assertEquals(Collections.singletonList("One"), browse("_genre_Rock"));
        // Exactly one entry is expected under playlist after One is added to favourites.
        assertEquals(1, browse("playlist").size());
    }
}
