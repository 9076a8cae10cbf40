/*
 * Plays a single Song in a foreground service, exposing it through a media session, a
 * notification, audio focus handling and a partial wake lock. A bound client gets the service from
 * LocalBinder, calls setSong and setListener, then requestPlayback, which queues message 3 on a
 * background HandlerThread; there the data source is set, play() starts the player and
 * updateMetadata publishes the track. Notification, media button and session controls arrive as
 * intents or session callbacks and go through handleAction or the session callback into play,
 * pause, seek and stop. Listener callbacks are posted to the main thread through mainHandler.
 * onDestroy tears down in a fixed order: session, receiver, focus and notification, the handler
 * thread, then the player.
 */
package media.music.mp3player.musicplayer.services.norlalio;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.ui.MusicUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.ui.ScreenUtils;
import settings.TimeFilterPrefs;

import app.norlalio.ArtNotifier;
import app.norlalio.FloatNotifier;
import app.norlalio.MediaButtonReceiver;
import app.norlalio.MediaStyleNotifier;

import artwork.BlurTransformation;
import artwork.SongGlideRequest;

import audio.player.CrossfadePlayer;

import playback.Playback;

import java.lang.ref.WeakReference;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.FloatingPlayerMPActivity;

import app.media.PendingIntentFactory;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives player callbacks for errors and track end through Playback.PlaybackCallbacks,
 * registered in onCreate via player.setCallbacks(this).
 */
public class NorlaLioMPService extends Service implements Playback.PlaybackCallbacks {

    /**
     * Each callback runs on the main thread because every caller goes through postToMain.
     * onStateChanged gets 1 when the data source could not be set, 2 when audio focus was refused,
     * and 3 after an unrecoverable playback error.
     */
    public interface PlaybackListener {
        void onStateChanged(int arg);

        void onPlayingChanged(boolean arg);

        void onTrackCompleted();
    }

    /**
     * Returns this service instance directly, so only clients in the same process can use it.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Set true only by a transient focus loss while playing. Cleared by pause() and by the
     * focus-gain branch that resumes playback.
     */
    private boolean resumeOnFocus;
    /**
     * onCreate already starts the foreground notification, so the first onStartCommand skips
     * starting it a second time.
     */
    private boolean justCreated = false;
    private boolean destroyed = false;

    /**
     * Non-reference-counted partial lock: it is acquired in onTrackEnded and released by message 0
     * once the end-of-track state update is done.
     */
    private PowerManager.WakeLock wakeLock;
    private Handler mainHandler;
    private HandlerThread handlerThread;
    private PlaybackHandler playbackHandler;

    private Playback player;
    private MediaSessionCompat mediaSession;
    private AudioManager audioManager;
    private Song song;

    private FloatNotifier notifier;
    private PlaybackListener listener;

    /**
     * Forwards each focus change as message 6 with the change code in arg1. This processes it on
     * the handler thread, in order with the other playback messages.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            playbackHandler.obtainMessage(6, focusChange, 0).sendToTarget();
        }
    };

    /**
     * Pauses with a full notification update when audio output is about to become noisy.
     */
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                pause(true);
            }
        }
    };

    /**
     * Message codes: 0 release wake lock, 1 track ended, 3 load current song and play,
     * 6 audio focus change, 7 fade volume down, 8 fade volume up, 10 play, 11 seek.
     */
    private static final class PlaybackHandler extends Handler {

        /**
         * A weak reference, so queued messages do not keep a destroyed service alive;
         * handleMessage returns if it has been collected.
         */
        private final WeakReference<NorlaLioMPService> serviceRef;
        /**
         * Current ducking level shared by the fade messages 7 and 8. It stays between 0.2 and 1.0
         * when ducking is enabled.
         */
        private float volume = 1.0f;
        /**
         * Read by shutdownPlayer from another thread. It is set under the same lock that cancel()
         * takes, so once cancel() returns, any message either saw cancelled and returned, or had
         * already set busy.
         */
        private volatile boolean busy = false;
        private boolean cancelled = false;
        private final Object lock = new Object();

        public PlaybackHandler(NorlaLioMPService service, Looper looper) {
            super(looper);
            serviceRef = new WeakReference<>(service);
        }

        private static void notifyStateError(NorlaLioMPService service) {
            if (service.listener != null) {
                service.listener.onStateChanged(1);
            }
        }

        public void cancel() {
            synchronized (lock) {
                cancelled = true;
            }
        }

        /**
         * Drops the message if the service is gone or cancel() has run. Otherwise it marks the
         * handler busy for the duration of the switch.
         */
        @Override
        public void handleMessage(Message msg) {
            NorlaLioMPService service = serviceRef.get();
            if (service == null) return;

            synchronized (lock) {
                if (cancelled) return;
                busy = true;
            }

            switch (msg.what) {
                // Any exception from setDataSource counts as a failed load, and the listener gets
                // state 1 on the main thread. Metadata is published only when play() actually
                // started, meaning the player was idle and focus was granted.
                case 3:
                    boolean prepared = false;
                    try {
                        prepared = service.player.setDataSource(service.song.data);
                    } catch (Exception ex) {
                        // ignore
                    }
                    if (!prepared) {
                        if (service.listener != null) {
                            service.postToMain(() -> notifyStateError(service));
                        }
                    } else if (service.play()) {
                        service.updateMetadata();
                    }
                    break;

                // End of track: the session state is refreshed first, then message 0 is queued.
                // The wake lock taken in onTrackEnded is therefore held until this update
                // finishes.
                case 1:
                    try {
                        service.notifyStateChanged("media.music.mp3player.musicplayer.playstatechanged");
                    } catch (Exception ex) {
                        // ignore
                    }
                    sendEmptyMessage(0);
                    break;

                case 0:
                    service.releaseWakeLock();
                    break;

                case 6:
                    switch (msg.arg1) {
                        // pause() clears resumeOnFocus, so a permanent loss never resumes
                        // automatically.
                        case AudioManager.AUDIOFOCUS_LOSS:
                            service.pause(true);
                            break;
                        // The playing flag is read before pause(), because pause() resets
                        // resumeOnFocus and would overwrite the value stored afterwards.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            boolean wasPlaying = service.isPlaying();
                            service.pause(true);
                            service.resumeOnFocus = wasPlaying;
                            break;
                        // Any pending fade-up is cancelled before the fade-down starts, so the two
                        // loops never run together.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            removeMessages(8);
                            sendEmptyMessage(7);
                            break;
                        // Playback resumes only if it was paused by a transient loss. A fade-up is
                        // queued in every gain case after any pending fade-down is removed.
                        case AudioManager.AUDIOFOCUS_GAIN:
                            if (!service.isPlaying() && service.resumeOnFocus) {
                                service.play();
                                service.resumeOnFocus = false;
                            }
                            removeMessages(7);
                            sendEmptyMessage(8);
                            break;
                    }
                    break;

                // Steps down 0.05 every 10 ms and stops at the 0.2 floor. From 1.0 that takes
                // roughly 16 steps, about 160 ms. With ducking disabled, the volume is put back to
                // 1.0 in one step.
                case 7:
                    if (TimeFilterPrefs.getInstance(service).isAudioDucking()) {
                        volume -= 0.05f;
                        if (volume > 0.2f) {
                            sendEmptyMessageDelayed(7, 10);
                        } else {
                            volume = 0.2f;
                        }
                    } else {
                        volume = 1.0f;
                    }
                    service.player.setVolume(volume);
                    break;

                // Steps up 0.03 every 10 ms and is clamped at 1.0. From 0.2 that takes about 27
                // steps (0.8 / 0.03), roughly 270 ms. play() sends this message at full volume
                // too, where one step overshoots and is clamped, so the loop ends at once.
                case 8:
                    if (TimeFilterPrefs.getInstance(service).isAudioDucking()) {
                        volume += 0.03f;
                        if (volume < 1.0f) {
                            sendEmptyMessageDelayed(8, 10);
                        } else {
                            volume = 1.0f;
                        }
                    } else {
                        volume = 1.0f;
                    }
                    service.player.setVolume(volume);
                    break;

                case 10:
                    service.play();
                    break;

                case 11:
                    service.seekTo(msg.arg1);
                    break;

                default:
                    break;
            }

            // Clearing busy lets the wait loop in shutdownPlayer finish early.
            busy = false;
        }

        public boolean isBusy() {
            return busy;
        }
    }

    /**
     * Maps intent action strings to playback operations; a null or unrecognised action does
     * nothing. stop and quitservice both end the service, while quitorpause depends on whether the
     * floating activity is still alive.
     */
    private void handleAction(String action) {
        if (action == null) return;

        switch (action) {
            case "media.music.mp3player.musicplayer.togglepause":
                if (isPlaying()) {
                    pause(true);
                } else {
                    play();
                }
                break;
            case "media.music.mp3player.musicplayer.stop":
            case "media.music.mp3player.musicplayer.quitservice":
                stopPlayback();
                break;
            case "media.music.mp3player.musicplayer.play":
                play();
                break;
            case "media.music.mp3player.musicplayer.pause":
                pause(true);
                break;
            case "media.music.mp3player.musicplayer.pre10s":
                rewind10s();
                break;
            case "media.music.mp3player.musicplayer.quitorpause":
                quitOrPause();
                break;
            default:
                break;
        }
    }

    /**
     * The notifier is built before startNotification so the service can go foreground straight
     * away. The handler thread must be started before its looper is handed to PlaybackHandler.
     * mainHandler is created here on the main thread, so it posts to the main looper.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        initNotifier();

        justCreated = true;
        startNotification();

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName()
        );
        wakeLock.setReferenceCounted(false);

        handlerThread = new HandlerThread("FloatPlaybackHandler");
        handlerThread.start();

        playbackHandler = new PlaybackHandler(this, handlerThread.getLooper());
        player = new CrossfadePlayer(this);
        player.setCallbacks(this);

        setupMediaSession();

        mainHandler = new Handler();

        IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, noisyFilter);
    }

    /**
     * Teardown order: the session is deactivated and the receiver unregistered, then teardown
     * pauses and drops focus and the notification. After that shutdownPlayer stops the handler
     * thread and releases the player, and the wake lock is released last.
     */
    @Override
    public void onDestroy() {
        destroyed = true;

        mediaSession.setActive(false);
        unregisterReceiver(noisyReceiver);
        teardown();
        shutdownPlayer();
        wakeLock.release();

        super.onDestroy();
    }

    /**
     * A null intent or a missing action stops the service. Apart from init_service, actions run
     * only after a song has been set; init_service itself reaches the default branch of
     * handleAction and does nothing. START_NOT_STICKY means the system does not recreate the
     * service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (justCreated) {
            justCreated = false;
        } else {
            startNotification();
        }

        if (intent == null || intent.getAction() == null) {
            stopSelf();
        } else {
            String action = intent.getAction();
            if (action.equals("media.music.mp3player.musicplayer.init_service") || song != null) {
                handleAction(action);
            } else {
                stopSelf();
            }
        }

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public NorlaLioMPService getService() {
            return NorlaLioMPService.this;
        }
    }

    @Override
    public void onTrackWentToNext() {}

    /**
     * A recoverable error reloads the current song through message 3. Otherwise the listener is
     * told state 3 on the main thread.
     */
    @Override
    public void onPlaybackError(boolean recoverable) {
        if (recoverable) {
            requestPlayback();
        } else if (listener != null) {
            postToMain(() -> notifyBuffering());
        }
    }

    public void startNotification() {
        if (notifier != null) {
            notifier.startForegroundNotification();
        }
    }

    /**
     * The wake lock is acquired before message 1 is queued, which keeps the CPU awake until the
     * handler's follow-up message 0 releases it.
     */
    @Override
    public void onTrackEnded() {
        wakeLock.acquire();
        playbackHandler.sendEmptyMessage(1);
        if (listener != null) {
            postToMain(() -> notifyCompleted());
        }
    }

    public void updateNotification() {
        if (notifier != null) {
            notifier.updateNotification();
        }
    }

    /**
     * Returns 0 once shutdownPlayer has nulled the player; getDuration below behaves the same way.
     */
    public int getPosition() {
        if (player != null) {
            return player.position();
        }
        return 0;
    }

    public int getDuration() {
        if (player != null) {
            return player.duration();
        }
        return 0;
    }

    /**
     * Uses the media-style notifier on API 24 and above unless the classic-notification preference
     * is set, and the art notifier otherwise.
     */
    public void initNotifier() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TimeFilterPrefs.getInstance(this).isClassicNotification()) {
            notifier = new MediaStyleNotifier();
        } else {
            notifier = new ArtNotifier();
        }
        notifier.attach(this);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Does nothing but clear resumeOnFocus when the player is missing or already paused.
     * notifyState true refreshes both the notification and the session, while false refreshes only
     * the session state. The 50 ms sleep blocks the calling thread, which may be the main thread.
     */
    public void pause(boolean notifyState) {
        resumeOnFocus = false;
        if (player != null && player.isPlaying()) {
            player.pause();

            try {
                Thread.sleep(50L);
            } catch (InterruptedException ignored) {
            }

            if (notifyState) {
                notifyStateChanged("media.music.mp3player.musicplayer.playstatechanged");
            } else {
                notifyStateChanged("media.music.mp3player.musicplayer.playstatechangednoupdate");
            }

            if (listener != null) {
                postToMain(() -> notifyPaused());
            }
        }
    }

    /**
     * Returns true only when the player exists, was not playing and focus was granted. A start
     * also queues a fade-up so any ducked volume returns to full. A refused focus request reports
     * state 2 to the listener, while an already-playing player returns false silently.
     */
    public boolean play() {
        if (player != null && !player.isPlaying()) {
            if (requestAudioFocus3()) {
                player.start();

                playbackHandler.removeMessages(7);
                playbackHandler.sendEmptyMessage(8);

                try {
                    Thread.sleep(50L);
                } catch (InterruptedException ignored) {
                }

                notifyStateChanged("media.music.mp3player.musicplayer.playstatechanged");

                if (listener != null) {
                    try {
                        postToMain(() -> notifyPlaying());
                    } catch (Exception ignored) {
                    }
                }

                return true;
            } else if (listener != null) {
                postToMain(() -> notifyPreparing());
            }
        }

        return false;
    }

    private void notifyStateChanged(String action) {
        updateMediaSession(action);
    }

    /**
     * Message 3 reads song.data on the handler thread, so setSong must be called before this.
     */
    public void requestPlayback() {
        playbackHandler.obtainMessage(3, 0, 0).sendToTarget();
    }

    public void releaseWakeLock() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void seekTo(int position) {
        if (player != null) {
            player.seek(position);
        }
    }

    public void seekToAndNotify(int position) {
        seekTo(position);
        notifyStateChanged("media.music.mp3player.musicplayer.playstatechangedseekto");
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    public Song getSong() {
        return song;
    }

    private AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    /**
     * Requests permanent focus on the music stream. teardown abandons focus with the same listener
     * object.
     */
    private boolean requestAudioFocus3() {
        int result = getAudioManager().requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
        );

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void notifyBuffering() {
        if (listener != null) {
            listener.onStateChanged(3);
        }
    }

    private void notifyCompleted() {
        if (listener != null) {
            listener.onTrackCompleted();
        }
    }

    private void notifyPaused() {
        if (listener != null) {
            listener.onPlayingChanged(false);
        }
    }

    private void notifyPlaying() {
        if (listener != null) {
            listener.onPlayingChanged(true);
        }
    }

    private void notifyPreparing() {
        if (listener != null) {
            listener.onStateChanged(2);
        }
    }

    public void postToMain(Runnable action) {
        mainHandler.post(action);
    }

    private void addCustomActions(PlaybackStateCompat.Builder builder) {
        builder.addCustomAction(
                "custom.action.pre10s",
                getString(R.string.mp_rewind),
                R.drawable.ic_rewind_30dp
        );

        builder.addCustomAction(
                "custom.action.quitorpause",
                getString(R.string.mp_text_close),
                R.drawable.ic_close_black_24dp
        );
    }

    /**
     * A bitmap with no reported config is copied as RGB_565. Running out of memory returns null,
     * and the metadata then carries no album art.
     */
    private static Bitmap copyBitmap(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.RGB_565;
        }

        try {
            return bitmap.copy(config, false);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private void handleCustomAction(String action, Bundle extras) {
        if ("custom.action.pre10s".equals(action)) {
            rewind10s();
        } else if ("custom.action.quitorpause".equals(action)) {
            quitOrPause();
        }
    }

    /**
     * If the floating activity is destroyed, the whole service stops. Otherwise the notification
     * is removed first and playback is paused with pause(false), which refreshes only the session
     * state.
     */
    private void quitOrPause() {
        if (FloatingPlayerMPActivity.isActivityDestroyed()) {
            stopPlayback();
        } else {
            if (notifier != null) {
                notifier.stopNotification();
            }
            pause(false);
        }
    }

    /**
     * Seeks back 10000 ms, clamped at 0 by seekBy. For example, 25000 ms goes to 15000 ms and 7000
     * ms goes to 0.
     */
    private void rewind10s() {
        seekBy(-10000);
        notifyStateChanged("media.music.mp3player.musicplayer.playstatechangedseekto");
    }

    /**
     * Only the lower bound is clamped; the upper end is left to the player.
     */
    private void seekBy(int amount) {
        int position = getPosition() + amount;
        if (position < 0) {
            position = 0;
        }
        seekTo(position);
    }

    /**
     * Media button presses are delivered as broadcasts to MediaButtonReceiver through an immutable
     * pending intent. onMediaButtonEvent adds the current playing flag as the "state" extra before
     * handing the event over.
     */
    private void setupMediaSession() {
        ComponentName componentName = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(componentName);

        PendingIntent mediaButtonPendingIntent = PendingIntentFactory.getBroadcastPendingIntent(getApplicationContext(), 0, mediaButtonIntent, MusicUtils.addImmutableFlag(0));

        mediaSession = new MediaSessionCompat(this, "norlalio", componentName, mediaButtonPendingIntent);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                mediaButtonEvent.putExtra("state", isPlaying());
                return MediaButtonReceiver.handleMediaButton(NorlaLioMPService.this, mediaButtonEvent);
            }

            @Override
            public void onPlay() {
                play();
            }

            @Override
            public void onPause() {
                pause(true);
            }

            @Override
            public void onStop() {
                stopPlayback();
            }

            @Override
            public void onCustomAction(String action, Bundle extras) {
                handleCustomAction(action, extras);
            }

            @Override
            public void onSkipToPrevious() {
                // no-op
            }

            @Override
            public void onSkipToNext() {
                // no-op
            }

            // The long position is narrowed to int before seeking, then the session state is
            // refreshed.
            @Override
            public void onSeekTo(long pos) {
                seekTo((int) pos);
                notifyStateChanged("media.music.mp3player.musicplayer.playstatechangedseekto");
            }
        });

        mediaSession.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                        | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
        );
        mediaSession.setMediaButtonReceiver(mediaButtonPendingIntent);
        mediaSession.setActive(true);
    }

    /**
     * stopSelf leads to onDestroy, which runs teardown a second time; by then pause finds nothing
     * playing.
     */
    public void stopPlayback() {
        teardown();
        stopSelf();
    }

    /**
     * pause(false) updates only the session before the notification is cancelled and focus is
     * abandoned.
     */
    private void teardown() {
        pause(false);
        notifier.cancelNotification();
        getAudioManager().abandonAudioFocus(audioFocusListener);
    }

    /**
     * Pending messages are removed and the looper quit before cancel() blocks new work. The loop
     * then waits up to about one second (20 polls of 50 ms) for a message already inside
     * handleMessage before the player is released and nulled. An interrupt ends the wait early.
     */
    private void shutdownPlayer() {
        playbackHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();

        playbackHandler.cancel();

        int attempts = 0;
        while (playbackHandler.isBusy() && attempts < 20) {
            try {
                Thread.sleep(50L);
            } catch (InterruptedException ex) {
                break; // Stop waiting if interrupted
            }
            attempts++;
        }

        player.release();
        player = null;
        mediaSession.release();
    }

    /**
     * Only playstatechanged also refreshes the notification. The noupdate and seekto actions
     * refresh just the session playback state, and other strings do nothing.
     */
    private void updateMediaSession(String action) {
        switch (action) {
            case "media.music.mp3player.musicplayer.playstatechanged":
                updateNotification();
                updatePlaybackState();
                break;
            case "media.music.mp3player.musicplayer.playstatechangednoupdate":
                updatePlaybackState();
                break;
            case "media.music.mp3player.musicplayer.playstatechangedseekto":
                updatePlaybackState();
                break;
        }
    }

    /**
     * A cursorId of -1 clears the session metadata. Otherwise artist, album artist and album all
     * use the same string resource, with a fixed track number and count of 1. Without the
     * lockscreen-art preference, the metadata is published at once without art.
     */
    private void updateMetadata() {
        Song track = song;

        if (track.cursorId == -1) {
            mediaSession.setMetadata(null);
            return;
        }

        String artistName = getString(R.string.mp_float_note_play_outside);

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, artistName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, artistName)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.title)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, track.duration)
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, 1L)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null);

        builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 1L);

        if (!TimeFilterPrefs.getInstance(this).isAlbumArtOnLockscreen()) {
            mediaSession.setMetadata(builder.build());
            return;
        }

        // Album art is requested at the full screen size, optionally blurred. Glide's into() must
        // run on the main thread, so the request is posted there. Both failure and success publish
        // the metadata, using the builder captured from this call.
        Point size = ScreenUtils.getScreenSize(this);

        final RequestBuilder request = SongGlideRequest.Builder.from(
                Glide.with(this),
                track
        )
                .checkIgnoreMediaStore(true)
                .asBitmap()
                .build();

        if (TimeFilterPrefs.getInstance(this).isBlurredAlbumArt()) {
            request.transform(new BlurTransformation.Builder(this).build());
        }

        postToMain(() -> request.into(new CustomTarget<Bitmap>(size.x, size.y) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                mediaSession.setMetadata(builder.build());
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                Bitmap copy = copyBitmap(resource);
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, copy);

                mediaSession.setMetadata(builder.build());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // no-op
            }
        }));
    }

    /**
     * Reports playing or paused only, at normal speed, with the player position or 0 when the
     * player is gone. The rewind and close custom actions are added only on API 33 and above. Any
     * exception is swallowed, leaving the previous session state in place.
     */
    private void updatePlaybackState() {
        try {
            long position = player != null
                    ? player.position()
                    : 0L;

            PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                    .setActions(PlaybackStateCompat.ACTION_PLAY
                            | PlaybackStateCompat.ACTION_PLAY_PAUSE
                            | PlaybackStateCompat.ACTION_PAUSE
                            | PlaybackStateCompat.ACTION_STOP
                            | PlaybackStateCompat.ACTION_SEEK_TO)
                    .setState(isPlaying()
                                    ? PlaybackStateCompat.STATE_PLAYING
                                    : PlaybackStateCompat.STATE_PAUSED,
                            position,
                            1f
                    );

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                addCustomActions(builder);
            }

            mediaSession.setPlaybackState(builder.build());
        } catch (Exception ignored) {
        }
    }
}
