/*
 * Keeps one process-wide reference to the bound MusicMPService in a static field and exposes
 * static methods that forward playback, queue, shuffle, repeat, sleep-timer and effects calls to
 * it. Most of them return a fixed default (0, -1, false, an empty list or Song.EMPTY_SONG) while
 * no service is bound. The field is set by ServiceConnectionWrapper when the binder connects and
 * cleared on disconnect, in releaseService, bindService and recreateService, so callers need
 * bindService or recreateService to have connected first. Playing a list goes through playSongs,
 * which reuses the current queue when it holds the same songs and otherwise replaces it. The class
 * also handles song deletion, favorites, playlist removal, and a rename dialog whose result
 * reaches the file, the database and the live queue.
 */
package media.music.mp3player.musicplayer.pservices;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.ui.MusicUtils;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import app.files.FileDeleteUtils;
import files.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.SearchMPActivity;
import media.music.mp3player.musicplayer.ui.SelectMultipleMPActivity;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;

import playback.AudioBookSongs;

import app.media.SongAction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import database.DatabaseManager;

import app.locale.LocaleUtils;

import effects.PlaybackSession;

public class MusicPlayerManager {
    /**
     * One-shot flags. Once set, the explanatory shuffle-on or shuffle-off toast in playShuffled or
     * playInOrder is not shown again for the life of the process, because nothing in this class
     * clears them.
     */
    public static boolean shuffleOnToastShown = false;
    public static boolean shuffleOffToastShown = false;

    /**
     * Bound service, or null. Every forwarding method checks it before use.
     */
    public static MusicMPService service = null;

    private static final WeakHashMap<Context, ServiceConnectionWrapper> bindings = new WeakHashMap<Context, ServiceConnectionWrapper>();

    /**
     * Returns Song.EMPTY_SONG rather than null when unbound, so callers can compare by identity,
     * as addToQueue does.
     */
    public static Song getCurrentSong(){
        if(service != null){
            return service.getCurrentSong();
        }
        return Song.EMPTY_SONG;
    }

    /**
     * Calls the service's applyShuffleMode rather than setShuffleMode. The boolean only reports
     * whether a service was present to receive the call.
     */
    private static boolean applyShuffleMode(int shuffleMode) {
        if (service != null) {
            service.applyShuffleMode(shuffleMode);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mode 1 is the only value that shows the "on" icon. An unbound service reads as 0 and shows
     * "off".
     */
    public static int getShuffleIconRes() {
        return getShuffleMode() == 1 ? R.drawable.ic_shuffle_on : R.drawable.ic_shuffle_off;
    }

    public static int getShuffleMode(){
        if (service != null) {
            return service.getShuffleMode();
        }
        return 0;
    }
    public static boolean setShuffleMode(int shuffleMode) {
        if (service != null) {
            service.setShuffleMode(shuffleMode);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false without keeping the mode when no service is bound, so the choice is lost until
     * a service connects.
     */
    public static boolean setRepeatMode(int repeatMode) {
        DebugLog.loge("repeatMode: " + repeatMode);
        if (service != null) {
            service.setRepeatMode(repeatMode);
            return true;
        } else {
            return false;
        }
    }

    public static int getRepeatIconRes() {
        return MusicUtils.getRepeatIconRes(getRepeatMode());
    }

    public static int getRepeatMode(){
        if(service != null){
            return service.getRepeatMode();
        }
        return 0;
    }

    /**
     * Before a new list starts, repeat modes 2 and 3 drop back to 0 without re-preparing the
     * player; any other mode is kept. The context argument is not read.
     */
    private static void resetPlaybackMode(Context context) {
        if (service == null)
            return;
        if (service.getRepeatMode() == 2
                || service.getRepeatMode() == 3) {
            service.setRepeatModeWithoutPreparing(0);
        }
    }

    /**
     * Passes start -1, so isSameQueue looks up no particular starting song and uses index 0.
     * Shuffle is set to 1 before the queue is handed over.
     */
    public static void playShuffled(Context context, List<Song> songs,boolean isPlayAll) {
        if (!shuffleOnToastShown) {
            MusicUtils.showToastRes(context, R.string.shuffle_exp_txt, "shuffle_on");
            shuffleOnToastShown = true;
        }
        resetPlaybackMode(context);
        setShuffleMode(1);
        playSongs(context, songs, -1,isPlayAll);
    }

    /**
     * Shuffle is switched off before playSongs runs, so isSameQueue compares the request against
     * the live queue rather than the original queue.
     */
    public static void playInOrder(Context context, List<Song> songs, int start, boolean isPlayAll) {
        if (!shuffleOffToastShown) {
            MusicUtils.showJoinedToast(context, R.string.mp_play_all_msg, R.string.mp_shuffle_off_toast, "shuffle_off");
            shuffleOffToastShown = true;
        }
        applyShuffleMode(0);
        resetPlaybackMode(context);
        playSongs(context, songs, start,isPlayAll);
    }

    /**
     * Leaves the current shuffle and repeat modes untouched, unlike playShuffled and playInOrder.
     */
    public static void playSongsFromIndex(Context context, List<Song> songs, int start, boolean isPlayAll) {
        playSongs(context, songs, start, isPlayAll);
    }

    /**
     * First saves the audio book and last-play positions of the outgoing song. It then calls
     * setQueue only when isSameQueue reports a different list; in the same-list case, isSameQueue
     * has already moved to the start index. With no service nothing is queued, but the screen
     * refreshes below still run.
     */
    private static void playSongs(Context context, List<Song> songs, int start, boolean isPlayAll) {
        if(service != null) {
            service.saveAudioBookPosition();
            service.saveLastPlayPosition();
        }
        getShuffleMode();
        if (service != null) {
            if (!isSameQueue(songs, start, isPlayAll)) {
                service.setQueue(songs, start,isPlayAll);
            }
        }

        // Search and multi-select screens re-run their last search or refresh their fragments
        // after any play request, even when no service was bound.
        if(context != null && context instanceof SearchMPActivity){
            ((SearchMPActivity)context).repeatLastSearch();
        }
        if(context != null && context instanceof SelectMultipleMPActivity){
            ((SelectMultipleMPActivity)context).refreshFragments();
        }

    }

    /**
     * Compares the requested list with the service queue by cursor id, position by position; with
     * shuffle on, it compares against the original queue instead. If every id matches, it moves to
     * the start song inside the existing queue and returns true, so the caller skips setQueue. A
     * size mismatch or any differing id returns false with no side effects.
     */
    private static boolean isSameQueue(List<Song> songs, int start, boolean isPlayAll) {
        List<Song> queue = null;
        boolean isSameQueue = false;
        queue = getQueue();

        // random
        int shuffleMode = getShuffleMode();
        if (shuffleMode == 1) {
            queue = getOriginalQueue();
        }

        // Example: queue ids [7,8,9], songs [7,8,9], start 2, shuffle off, isPlayAll true →
        // playQueueIndex(2). Songs [7,8] against that queue → false at once.
        if (queue.size() == songs.size()) {
            isSameQueue = true;
            for (int i = 0; i < queue.size(); i++) {
                if (queue.get(i).getCursorId() != songs.get(i).getCursorId()) {
                    isSameQueue = false;
                    break;
                }
            }
            if (isSameQueue) {
                if (getShuffleMode() != 1) {
                    // isPlayAll starts playback at the index through playSongAt; otherwise the
                    // track is only opened through openTrackAsync.
                    if (isPlayAll) {
                        playQueueIndex(start);
                    } else {
                        moveToQueueIndex(start);
                    }
                } else {
                    // Find the song in the queue
                    int startIndex = 0;
                    // With shuffle on, the chosen song's place can differ from start, so it is
                    // found by cursor id in the current queue. start -1 or no match leaves index
                    // 0. Example: songs[start] has id 8 and the queue is [9,7,8] → startIndex 2.
                    if (start != -1) {
                        for (int i = 0; i < getQueue().size(); i++) {
                            if (getQueue().get(i).getCursorId() == songs.get(start).getCursorId()) {
                                startIndex = i;
                                break;
                            }
                        }
                    }
                    if (isPlayAll) {
                        playQueueIndex(startIndex);
                    } else {
                        moveToQueueIndex(startIndex);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A null song is ignored.
     */
    public static void removeSongFromPlaylist(Song song, long playlistId) {
        if (song == null) {
            return;
        }
        // Playlist id -789L routes to the audio book table, keyed by cursor id. Any other id calls
        // removeSongOutPlaylist with the song id and that playlist id.
        if (playlistId == -789L) {
            DatabaseManager.getInstance().getDaoHelper().removeSongInAudioBook(song.getCursorId());
        } else {
            DatabaseManager.getInstance().getDaoHelper().removeSongOutPlaylist(song.getId(), playlistId);
        }
    }

    public static void addToFavorites(Song song) {
        if (song == null) {
            return;
        }
        // Creates the favorites playlist on first use and reads it back, so that playlist has an
        // id for the join below.
        Playlist playlist = DatabaseManager.getInstance().getDaoHelper().getFavoritesPlaylist();
        if (playlist == null) {
            DatabaseManager.getInstance().getDaoHelper().saveFavoritesPlaylist();
            playlist = DatabaseManager.getInstance().getDaoHelper().getFavoritesPlaylist();
        }
        // A song already in favorites is not joined a second time and only gets the "exists"
        // toast.
        boolean e = DatabaseManager.getInstance().getDaoHelper().isExistSongInPlayList(song.getId(), playlist.getId());
        if (!e) {

            JoinSongWithPlayList join = new JoinSongWithPlayList();
            join.setPlaylistId(playlist.getId());
            join.setSongId(song.getId());
            DatabaseManager.getInstance().getDaoHelper().saveJoin(join);

            // These toasts use the bound service, not an activity, as their context.
            MusicUtils.showToastRes(service, R.string.mp_msg_added_song_to_favorite, "add_fav");
        }else{
            MusicUtils.showToastRes(service, R.string.mp_msg_song_exist_in_playlist, "existed_pl");

        }
    }

    /**
     * Returns a new empty list when unbound, so callers such as isSameQueue and addToQueue can
     * call size() without a null check.
     */
    public static List<Song> getQueue(){
        if(service != null){
            return service.getQueue();
        }
        return new ArrayList<>();
    }

    public static List<Song> getOriginalQueue(){
        if(service != null){
            return service.getOriginalQueue();
        }
        return new ArrayList<>();
    }

    /**
     * -1 means no bound service. isFirstSong instead counts any index below 1 as the first song.
     */
    public static int getQueuePosition() {
        if (service != null) {
            return service.getCurrentIndex();
        } else {
            return -1;
        }
    }

    public static void playQueueIndex(int index) {
        if (service != null) {
            service.playSongAt(index);
        }
    }

    /**
     * Opens the track at index through openTrackAsync instead of the playSongAt call used by
     * playQueueIndex; isSameQueue picks between the two with isPlayAll.
     */
    public static void moveToQueueIndex(int index) {
        if (service != null) {
            service.openTrackAsync(index);
        }
    }

    public static int getOriginalIndex() {
        if (service != null) {
            return service.getOriginalIndex();
        } else {
            return -1;
        }
    }

    public static void play() {
        if (service != null) {
            service.play();
        }
    }
    public static void playPrevious() {
        if (service != null) {
            service.playPrevious(true);
        }
    }

    public static void pause(){
        if (service != null) {
            service.pause();
        }
    }

    public static void playNext() {
        if (service != null) {
            service.playNext(true);
        }
    }

    public static Song getNextSong() {
        if (service != null) {
            return service.getNextSong();
        }
        return null;
    }

    /**
     * Index 0 and any negative index both count as the first song. Unbound returns false.
     */
    public static boolean isFirstSong(){
        if (service != null) {
            return service.getCurrentIndex() < 1;
        }
        return false;
    }

    /**
     * Both position and duration use -1 for "unbound", which callers must not treat as a real
     * time.
     */
    public static int getPosition(){
        if (service != null) {
            return service.getPosition();
        }
        return -1;
    }
    public static int getDuration(){
        if (service != null) {
            return service.getDuration();
        }
        return -1;
    }

    public static boolean isQueueRestored() {
        if (service != null) {
            return service.isQueueRestored();
        }
        return false;
    }

    public static boolean isForegroundActive() {
        if (service != null) {
            return service.isForegroundActive();
        }
        return false;
    }

    public static boolean isSleepTimerFired() {
        if (service != null) {
            return service.isSleepTimerFired();
        } else {
            return false;
        }

    }

    public static boolean isShuffleOn(){
        return getShuffleMode() == 1;
    }

    public static boolean isLastSong(){
        if(service != null){
            return service.isLastSong();
        }
        return false;
    }


    public static boolean isPlaying(){
        if(service != null) {
            return service.isPlaying();
        }
        return false;
    }

    /**
     * 0 stands for "unbound" here, the same value getTimeRemaining returns.
     */
    public static long getSleepTimerEnd() {
        if (service != null) {
            return service.getSleepTimerEnd();
        } else {
            return 0;
        }
    }

    public static void setShakeEnabled(boolean enabled){
        if (service != null) {
            service.setShakeEnabled(enabled);
        }
    }
    public static void setSleepTimer(long duration) {
        if (service != null) {
            service.setTimeCountDown(duration);
        }
    }

    public static void moveQueueItem(int from,int to) {
        if (service != null) {
            service.moveSong(from,to);
        }
    }

    /**
     * Shuts the service down and drops the reference. Later calls through this class become no-ops
     * until bindService or recreateService connects again.
     */
    public static void releaseService(){
        if (service != null) {
            service.shutdown();
            service = null;
        }
    }

    public static long getTimeRemaining() {
        if (service != null) {
            return service.getTimeRemaining();
        } else {
            return 0;
        }
    }

    public static void updateSongsInQueue(Context context, List<Song> songs) {
        if (service != null) {
            service.updateSongs(context,songs);
        }
    }

    /**
     * Inserts the songs right after the current song, or at the current index when getCurrentSong
     * is EMPTY_SONG. Example: queue position 4 with a real current song → insert at 5. An empty
     * queue instead builds a new queue from index 0 with isPlayAll false. Returns false and shows
     * nothing when unbound.
     */
    public static boolean addToQueue(List<Song> songs) {
        if (service != null) {
            if (getQueue().size() > 0) {
                // The caller's list is changed in place: the current song is taken out so it is
                // not re-inserted, and removeSongs is called on the queue before addSongsAt
                // inserts the songs.
                songs.remove(getCurrentSong());
                service.removeSongs(songs);
                service.addSongsAt(getQueuePosition() + (getCurrentSong() == Song.EMPTY_SONG ? 0 : 1), songs);
            } else {
                playSongs(null, songs, 0,false);
            }
            // The message defaults to the count form, for example "added 3 ... titles"; a single
            // song switches to the one-title string.
            String message = LocaleUtils.getLocalizedContext(service).getString(R.string.mp_added) + " " + songs.size() + " " + LocaleUtils.getLocalizedContext(service).getString(R.string.mp_added_x_titles_to_playing_queue);
            if (songs.size() == 1) {
                message = LocaleUtils.getLocalizedContext(service).getString(R.string.mp_added_title_to_playing_queue);
            }
            MusicUtils.showToast(service, message, "added_atitle_q");
            return true;
        }
        return false;
    }

    /**
     * Appends to the end of the queue instead of after the current song. The current song is
     * dropped from the caller's list first, so passing only the current song leaves nothing and
     * returns false with no toast.
     */
    public static boolean queueSongs(List<Song> songs) {
        if (songs.contains(getCurrentSong())) {
            songs.remove(getCurrentSong());
        }
        if (songs.size() > 0 && service != null) {
            if (getQueue().size() > 0) {
                service.removeSongs(songs);
                service.addSongs(songs);
            } else {
                playSongs(null, songs, 0,false);
            }
            String message = LocaleUtils.getLocalizedContext(service).getString(R.string.mp_added) + " " + songs.size() + " " + LocaleUtils.getLocalizedContext(service).getString(R.string.mp_added_x_titles_to_playing_queue);
            if (songs.size() == 1) {
                message = LocaleUtils.getLocalizedContext(service).getString(R.string.mp_added_title_to_playing_queue);
            }
            MusicUtils.showToast(service, message, "added_1title_q");
            return true;
        }
        return false;
    }

    public static boolean toggleShuffle() {
        if (service != null) {
            service.toggleShuffle();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Pauses first, then clears the queue. Returns false when unbound.
     */
    public static boolean clearQueue() {
        if (service != null) {
            service.pause();
            service.clearQueue();
            return true;
        } else {
            return false;
        }
    }

    public static void releaseEffects(){
        if (service != null) {
            service.releaseEffects();
        }
    }

    /**
     * The song leaves the queue before its file is deleted. The database row is removed only when
     * deleteFile succeeds, and the queue removal stands either way.
     */
    public static void deleteSong(Context context, Song song) {
        removeFromQueue(song);
        if (FileDeleteUtils.deleteFile(context, song.getData())) {
            DatabaseManager.getInstance().getDaoHelper().deleteSong(song);
            MusicUtils.showToastRes(context, R.string.mp_msg_delete_song_ok, "del_song_ok");
        } else {
            MusicUtils.showToastRes(context, R.string.mp_msg_delete_song_failed, "del_song_failed");
        }
    }

    /**
     * Notes whether the song lies before the current original index. If so, its removal shifts the
     * current index, so notifyPositionChanged is sent. Example: current original index 5 and the
     * song at index 2 → notify; the song at index 7 → no notify.
     */
    public static boolean removeFromQueue(Song song) {
        if (service != null) {

            int currentPos = getOriginalIndex();
            int currentIndex = 99999;
            try {
                currentIndex = getOriginalQueue().indexOf(song);
            }catch (Exception e){}
            boolean isRefreshProgress = false;
            if (currentPos != -1) {
                if(currentIndex < currentPos) {
                    isRefreshProgress = true;
                }
            }

            // Restarts playback only when the removed song, matched by cursor id, was the one
            // playing and the service was playing. The flag is read before removeSong runs.
            boolean isPlaying = false;
            Song currentSong = getCurrentSong();
            if (currentSong != null && currentSong.cursorId == song.cursorId) {
                isPlaying = true;
            }

            if (service.isPlaying() && isPlaying) {
                isPlaying = true;
            } else {
                isPlaying = false;
            }

            service.removeSong(song);

            if(isRefreshProgress) {
                service.notifyPositionChanged();
            }

            // An empty queue after removal is left stopped; otherwise play() is called again only
            // in the case noted above.
            if (service.getQueueSize() == 0) {
                // nothing to do
            } else if (isPlaying) {
                service.play();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the playing state before removeSongs runs and uses it afterwards to decide on play().
     * notifyPositionChanged is sent only when removeSongs returns true.
     */
    public static boolean removeSongsFromQueue(List<Song> list) {
        if (service != null) {
            boolean isPlaying = service.isPlaying();
            boolean isNotified = service.removeSongs(list);
            if(isNotified) {
                service.notifyPositionChanged();
            }

            if (service.getQueueSize() == 0) {
                // nothing to do
            } else if (isPlaying) {
                service.play();
            }
            return true;
        } else {
            return false;
        }
    }

    public static boolean cycleRepeatMode() {
        if (service != null) {
            service.cycleRepeatMode();
            return true;
        }
        return false;
    }

    /**
     * Seeks without the service's own callback, then broadcasts the seek once. Returns the
     * position the seek reports, or -1 when unbound.
     */
    public static int setPlaybackPosition(int position){
        if(service != null){
            int pos = service.seekWithoutCallback(position);
            service.broadcastSeekTo();
            return pos;
        }
        return -1;
    }

    public static int getAudioSessionId(){
        if(service != null){
            return service.getAudioSessionId();
        }
        return -1;
    }

    public static PlaybackSession resetEffects(){
        if(service != null){
            return service.resetEffects();
        }
        return null;
    }

    public static PlaybackSession getCurrentEffects(){
        if(service != null){
            return service.getCurrentEffects();
        }
        return null;
    }

    /**
     * 1.0f, normal speed, is reported when unbound.
     */
    public static float getPlaybackSpeed() {
        if (service != null) {
            return service.getCurrentSpeed();
        } else {
            return 1.0f;
        }
    }

    public static void setPlaybackSpeed(float speed){
        if(service != null){
            service.setPlaybackSpeed(speed);
        }
    }



    /**
     * Acts only on a real audio book song and stores song.getDuration() through
     * updateSongInAudioBookPosition. EMPTY_SONG and other songs are skipped.
     */
    public static void saveAudioBookPosition() {
        if (service != null) {
            Song song = service.getCurrentSong();
            if (song != null && song != Song.EMPTY_SONG) {
                if (AudioBookSongs.isAudioBook(song)) {
                    DatabaseManager.getInstance().getDaoHelper().updateSongInAudioBookPosition(song.cursorId, song.getDuration());
                }
            }
        }
    }

    /**
     * Same checks as saveAudioBookPosition, but writes the value through
     * updateSongLastPlayPosition.
     */
    public static void saveLastPlayPosition() {
        if (service != null) {
            Song song = service.getCurrentSong();
            if (song != null && song != Song.EMPTY_SONG) {
                if (AudioBookSongs.isAudioBook(song)) {
                    DatabaseManager.getInstance().getDaoHelper().updateSongLastPlayPosition(song.cursorId, song.getDuration());
                }
            }
        }
    }

    /**
     * Runs only when there is no service or it is shutting down. The old instance is stored in
     * MusicMPService.instance, the static reference is cleared, and the callback hears
     * onServiceRecreated before a new start and bind begins.
     */
    public static void recreateService(Context context, final ServiceCallback callback) {
        if (service == null || service.isDestroying()) {
            Log.d("MusicPlayer", "recreate service");
            MusicMPService.instance = service;
            service = null;
            if(callback != null){
                callback.onServiceRecreated();
            }
            // On Android S and later, start and bind happen at once and any exception is
            // discarded. Earlier versions post bindServiceWithCallback to a Handler on the calling
            // thread's looper.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    ContextWrapper contextWrapper = startServiceAndWrap(context);
                    ServiceConnectionWrapper connWrapper = new ServiceConnectionWrapper(callback, contextWrapper);
                    //noinspection ConstantConditions
                    contextWrapper.bindService((new Intent()).setClass(contextWrapper, MusicMPService.class), connWrapper, 0x0001);
                } catch (Exception e) {
                }
            } else {
                new Handler().post(() -> bindServiceWithCallback(context, callback));
            }
        }
    }

    private static void startForegroundPlayer(ContextWrapper c){
        c.startForegroundService(new Intent(c, MusicMPService.class));

    }

    /**
     * For an activity, the wrapper wraps its parent activity when there is one. The service is
     * started before the wrapper is returned for binding.
     */
    private static ContextWrapper startServiceAndWrap(Context context) {
        ContextWrapper c;
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            a = a.getParent() != null ? a.getParent() : a;
            c = new ContextWrapper(a);
        } else {
            c = new ContextWrapper(context);
        }

        // Android O through R post startForegroundService to the main looper; S and later call it
        // directly; versions before O use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                c.startForegroundService(new Intent(c, MusicMPService.class));
            }else{
                ContextWrapper finalC = c;
                new Handler(Looper.getMainLooper()).post(() -> startForegroundPlayer(finalC));
            }
        } else {
            c.startService(new Intent(c, MusicMPService.class));
        }

        return c;

    }

    private static void bindServiceWithCallback(Context context, ServiceCallback callback) {
        ContextWrapper contextWrapper = startServiceAndWrap(context);
        ServiceConnectionWrapper connWrapper = new ServiceConnectionWrapper(callback, contextWrapper);
        //noinspection ConstantConditions
        contextWrapper.bindService((new Intent()).setClass(contextWrapper, MusicMPService.class), connWrapper, 0x0001);
    }

    /**
     * When a live service exists, the callback's onServiceConnected is posted with a null name and
     * a null binder, and null is returned, so callbacks must not read those arguments. Otherwise
     * the service is started and bound, and a ServiceBinding comes back only if bindService
     * returned true.
     */
    public static ServiceBinding bindService(Context context, final ServiceConnection callback) {
        ServiceBinding binding;
        if (service != null && !service.isDestroying()) {
            if (callback != null) {
                new Handler().post(() -> notifyConnected(callback));
            }
            binding = null;
        } else {
            Log.d("MusicPlayer", "service is not exist. create service");
            service = null;
            ContextWrapper contextWrapper = startServiceAndWrap(context);
            ServiceConnectionWrapper connWrapper = new ServiceConnectionWrapper(callback, contextWrapper);
            //noinspection ConstantConditions
            boolean bind = contextWrapper.bindService((new Intent()).setClass(contextWrapper, MusicMPService.class), connWrapper, 0x0001);
            if (bind) {
                Log.d("MusicPlayer", "call bindService return true");
                binding = new ServiceBinding(contextWrapper);
            } else {
                binding = null;
            }
        }
        return binding;
    }

    public static void releaseBinding(ServiceBinding binding) {
    }

    public static final class ServiceBinding {
        public ServiceBinding(ContextWrapper wrapper) {
            this.wrapper = wrapper;
        }

        public ContextWrapper wrapper;
    }

    /**
     * Stores the LocalBinder's service in MusicPlayerManager.service, forwards both events to the
     * optional delegate, and unbinds right after connecting. Callers keep reaching the service
     * through the static field, not through this binding.
     */
    public static final class ServiceConnectionWrapper implements ServiceConnection {
        private final ServiceConnection delegate;
        private Context context;


        /**
         * @param delegate Normal service connection.
         * @param bound    Context that the service was bound from.
         */
        public ServiceConnectionWrapper(ServiceConnection delegate, Context bound) {
            this.delegate = delegate;
            this.context = bound;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on this wrapper only ever being used with intents that target
            // MusicMPService, as in every bind call in this class.
            MusicPlayerManager.service = ((MusicMPService.LocalBinder) service)
                    .getService();

            if (delegate != null) {
                delegate.onServiceConnected(name, service);
            }

            // Unbinds through the same ContextWrapper that bound, which the constructor stored.
            context.unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (delegate != null) {
                delegate.onServiceDisconnected(name);
            }
            // Cleared after the delegate runs, so the delegate can still read the old reference.
            MusicPlayerManager.service = null;
        }
    }

    /**
     * Adds a hook that recreateService calls after clearing the old service reference and before
     * binding a new one.
     */
    public static abstract interface ServiceCallback extends ServiceConnection {
        public abstract void onServiceRecreated();
    }

    /**
     * Passes null for both the name and the binder; see bindService.
     */
    private static void notifyConnected(ServiceConnection callback) {
        callback.onServiceConnected(null, null);
    }


    /**
     * The Android R+ rename path. It asks the user, through MediaStore.createWriteRequest, for
     * write access to the song's audio URI under request code 2233. A context that is not a
     * BaseActivity, or a failed launch, only gets the rename-failed toast.
     */
    private static void requestRenameAccess(Context context, Song song, String txtNewName) {
        if(context instanceof BaseActivity){

            BaseActivity activity = ((BaseActivity)context);
            Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            List<Uri> lst = new ArrayList<Uri>();
            Uri editAudio = ContentUris.withAppendedId(collection,song.getCursorId());
            lst.add(editAudio);
            PendingIntent writePendingIntent = MediaStore.createWriteRequest(activity.getContentResolver(), lst);
            try {
                // The song, URI and new name are kept in BaseActivity's static fields before the
                // request launches, so they are available when the result returns.
                BaseActivity.pendingSong = song;
                BaseActivity.pendingFileUri = editAudio;
                BaseActivity.pendingFileName = txtNewName;
                activity.startIntentSenderForResult(writePendingIntent.getIntentSender(), 2233, null, 0, 0, 0);
            } catch (Exception e) {
                MusicUtils.showToastRes(context, R.string.mp_lbl_rename_file_failed, "edit_filefail1");

            }
        }else{
            MusicUtils.showToastRes(context, R.string.mp_lbl_rename_file_failed, "edit_filefail2");

        }
        // The search screen re-runs its last search whatever the outcome above.
        if(context instanceof SearchMPActivity){
            ((SearchMPActivity)context).repeatLastSearch();
        }
    }

    /**
     * Splits the file name at its last dot, so only the base name is editable and the extension is
     * added back on confirm. A name with no dot, or whose only dot is at index 0, is edited whole
     * with an empty extension. Example: "song.mp3" → prefill "song", ext ".mp3"; ".hidden" →
     * prefill ".hidden", ext "".
     */
    public static void showRenameDialog(Context context, Song song) {
        // Lấy tên không có phần mở rộng
        String nameWithoutExtension;
        String extension;
        int dotIndex = song.getNameFile().lastIndexOf(".");
        if (dotIndex > 0) {
            nameWithoutExtension = song.getNameFile().substring(0, dotIndex);
            extension = song.getNameFile().substring(dotIndex); // ".mp3"
        } else {
            nameWithoutExtension = song.getNameFile();
            extension = "";
        }
        final String ext = extension;
        int color = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        new MaterialDialog.Builder(context)
                .title(context.getString(R.string.mp_edit_file_name) + " " + song.getNameFile())
                .content(context.getString(R.string.mp_s_song_name) + song.getTitle())
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                .input(context.getString(R.string.mp_lbl_name), nameWithoutExtension,
                    (dialog, input) -> onNameChanged(dialog, input)
                )
                .negativeText(R.string.mp_msg_cancel)
                .autoDismiss(false) // the button handlers dismiss the dialog themselves
                .onNegative((dialog, which) -> dismissRenameDialog(context, dialog, which))
                .positiveText(R.string.mp_lbl_change)
                .positiveColor(color)
                .negativeColor(color)
                .onPositive((dialog, which) -> onRenameConfirmed(context, ext, song, dialog, which))
                .build()
                .show();
    }

    /**
     * From Android R on, the request goes to requestRenameAccess instead. Otherwise
     * FileDeleteUtils.renameFile returns a code, and the branches below act on it.
     */
    public static void renameSong(Context context, Song song, String txtNewName, String type) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requestRenameAccess(context, song, txtNewName);
            return;
        }

        int code = FileDeleteUtils.renameFile(context, song, txtNewName, type);
        // Codes 2 and 1 both update the database row and the song in the live queue; only 2 shows
        // the success toast.
        if(code == 2){
            DatabaseManager.getInstance().getDaoHelper().updateSong(song);
            List<Song> list = new ArrayList<>();
            list.add(song);
            updateSongsInQueue(context, list);
            MusicUtils.showToastRes(context, R.string.mp_rename_file_ok, "edit_filesuc");
        }
        else if(code == 1){
            DatabaseManager.getInstance().getDaoHelper().updateSong(song);
            List<Song> list = new ArrayList<>();
            list.add(song);
            updateSongsInQueue(context, list);
        }else{
            // Any other code offers the retry dialog only when the file is on the SD card and
            // stays silent otherwise.
            boolean removeState = FileUtils.isOnSdCard(context, song.getData());
            if (removeState) {
                MusicUtils.showRenameRetryDialog(context, context.getString(R.string.mp_msg_rename_song_failed), context.getString(R.string.mp_failed_reason), song, txtNewName, type);
            }
        }
    }

    /**
     * The input is trimmed first. An empty name leaves the dialog open with no message, and a name
     * over 50 characters shows a toast and also leaves it open. The extension is appended only
     * after the length check, so the limit counts the base name alone.
     */
    private static void onRenameConfirmed(Context context,String ext, Song song, MaterialDialog dialog, DialogAction which) {
        String txtNewName = dialog.getInputEditText().getText().toString().trim();
        if (txtNewName.isEmpty()) {
            return;
        }
        if (txtNewName.length() > 50) {
            MusicUtils.showToast(context, context.getString(R.string.mp_lbl_alert_name_too_long), "name_too_long");
            return;
        }

        // An unchanged full name just closes the dialog, without touching the file.
        txtNewName = txtNewName + ext;

        if (txtNewName.equals(song.getNameFile())) {
            dialog.dismiss();
            return;
        }

        // The target path is the song's current folder plus the new name. Example: data "/m/x.mp3"
        // and new name "a.mp3" → "/m/a.mp3".
        String filePath = new File(song.data).getParent();
        filePath = filePath + File.separator + txtNewName;

        File f = new File(filePath);

        // An existing target file gives the name-exists toast, and the dialog still closes below.
        if (!f.exists()) {
            try {
                // SD-card files that need permission store a pending RENAME action on a
                // BaseActivity and request access, leaving the rename for later. A
                // non-BaseActivity context, or a file that needs no permission, renames at once.
                // Exceptions are printed and the dialog is then closed below.
                if (FileUtils.needsSdCardPermission(context, song)) {
                    if(context instanceof BaseActivity) {
                        SongAction songAction = new SongAction(SongAction.ActionType.RENAME, song, txtNewName, "");
                        ((BaseActivity) context).setPendingAction(songAction);
                        FileUtils.requestSdCardPermission(context);
                    }else{
                        renameSong(context, song, txtNewName, "");
                    }
                } else {
                    renameSong(context, song, txtNewName, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MusicUtils.showToastRes(context, R.string.mp_msg_song_name_exist, "song_exist1");
        }
        UtilsLib.hideKeyboard(
                context,
                dialog.getInputEditText());
        dialog.dismiss();
    }

    private static void onNameChanged(MaterialDialog dialog, CharSequence input) {

    }

    private static void dismissRenameDialog(Context context, MaterialDialog dialog, DialogAction which) {
        UtilsLib.hideKeyboard(
                context,
                dialog.getInputEditText());
        dialog.dismiss();
    }
}
