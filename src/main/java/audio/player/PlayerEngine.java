/*
 * Wraps an Android MediaPlayer and an optional IjkMediaPlayer behind one interface, with backend
 * choosing which player receives each call (1 for native, 2 for ijk). prepareSource tries the
 * native player first and falls back to ijk, or goes straight to ijk for paths marked in
 * PlayerChoicePrefs. Ijk preparation is asynchronous, so the calling thread waits up to 10 seconds
 * on lock until onPrepared or onError signals it. Completion and error callbacks from both players
 * are forwarded to the listeners set by the owner, while gapless linking and deferred speed
 * changes work only on the native backend.
 */
package audio.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerEngine
        implements
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public interface PlaybackCompletionListener {
        void onPlaybackCompleted(PlayerEngine player);
    }

    /**
     * 1 routes calls to nativePlayer and 2 to ijkPlayer; prepareSource and prepareNative reset it
     * to 1, and only a successful ijk prepare sets 2.
     */
    private int backend;
    /**
     * Guards prepareDone and prepareSucceeded, which the ijk callbacks set on another thread while
     * a prepare call waits.
     */
    private final Object lock = new Object();
    private MediaPlayer nativePlayer;
    private IjkMediaPlayer ijkPlayer;
    private PlaybackCompletionListener completionListener;
    private OnPlaybackErrorListener errorListener;
    /**
     * Set once ijkPlayer has been given a source, so that reset resets ijk only when it was used.
     */
    private boolean ijkActive;
    private boolean prepareDone;
    private boolean prepareSucceeded;
    private PlayerChoicePrefs playerChoice;
    /**
     * Set by a successful native prepare in prepareWithFallback and set to 0 by prepareNative; a
     * native error within 1000 ms of it marks sourceKey for ijk.
     */
    private long startTime = 0;
    private String sourceKey = "";
    private float speed = 1.0f;
    /**
     * True when a speed was stored while the native player was stopped; start applies it and
     * clears the flag.
     */
    private boolean speedPending = false;
    /**
     * True only after setNextPlayer has linked a successor; reset and clearNextPlayer clear it.
     */
    private boolean nextQueued = false;

    private void resetState() {
        speed = 1.0f;
        speedPending = false;
    }

    /**
     * PlaybackParams needs API 23 or later; this returns false on earlier versions or when the
     * player rejects the change.
     */
    private boolean applySpeed(float s) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                nativePlayer.setPlaybackParams(nativePlayer.getPlaybackParams().setSpeed(s));
                return true;
            } catch (Exception e) {
                // ignore
            }
        }
        return false;
    }

    /**
     * The native call may throw in some states, but nextQueued is cleared either way.
     */
    public void clearNextPlayer() {
        try {
            nativePlayer.setNextMediaPlayer(null);
        } catch (Exception e) {
            // no-op
        }
        nextQueued = false;
    }

    public interface OnPlaybackErrorListener {
        boolean onPlaybackError(PlayerEngine player, boolean fromNative);
    }

    public PlayerEngine(Context context) {
        // The native player is always created, but IjkMediaPlayer creation may throw, leaving
        // ijkPlayer null and disabling every ijk path. The start-on-prepared option of 0 keeps ijk
        // from playing as soon as prepareAsync finishes.
        nativePlayer = new MediaPlayer();
        nativePlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        backend = 1;
        try {
            ijkPlayer = new IjkMediaPlayer();
            ijkPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            ijkActive = false;
        } catch (Throwable t) {
            ijkPlayer = null;
        }
        playerChoice = new PlayerChoicePrefs(context);
        resetState();
    }

    /**
     * Each accessor reads from the active backend; ijk returns long positions and durations, which
     * are narrowed to int.
     */
    public int getAudioSessionId() {
        if (backend == 1) {
            return nativePlayer.getAudioSessionId();
        } else {
            return ijkPlayer.getAudioSessionId();
        }
    }

    public int getCurrentPosition() {
        if (backend == 1) {
            return nativePlayer.getCurrentPosition();
        } else {
            return (int) ijkPlayer.getCurrentPosition();
        }
    }

    public int getDuration() {
        if (backend == 1) {
            return nativePlayer.getDuration();
        } else {
            return (int) ijkPlayer.getDuration();
        }
    }

    public boolean isPlaying() {
        if (backend == 1) {
            return nativePlayer.isPlaying();
        } else {
            return ijkPlayer.isPlaying();
        }
    }

    public void pause() {
        if (backend == 1) {
            nativePlayer.pause();
        } else {
            ijkPlayer.pause();
        }
    }

    /**
     * Resets both players, then prepares paths marked in PlayerChoicePrefs directly on ijk, and
     * other paths on native with ijk as fallback. Any exception returns false.
     */
    public boolean prepareSource(Context context, String path) {
        try {
            backend = 1;
            reset();
            if (ijkPlayer != null && playerChoice.isChoice(path)) {
                return prepareIjk(context, path, path);
            }
            return prepareWithFallback(context, path, path);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The native prepare is synchronous, and on success startTime and sourceKey arm the
     * early-error check in onError. If native throws and ijk exists, ijk is prepared
     * asynchronously, and a success stores ijkPath in PlayerChoicePrefs so that later loads of it
     * skip native.
     */
    public boolean prepareWithFallback(Context context, String nativePath, String ijkPath) {
        try {
            nativePlayer.setOnPreparedListener(null);
            try {
                if (nativePath.startsWith("content://")) {
                    nativePlayer.setDataSource(context, Uri.parse(nativePath));
                } else {
                    nativePlayer.setDataSource(nativePath);
                }
                nativePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                nativePlayer.prepare();
                startTime = System.currentTimeMillis();
                sourceKey = ijkPath;
                nativePlayer.setOnErrorListener(this);
                nativePlayer.setOnCompletionListener(this);
                return true;
            } catch (Exception e2) {
                nativePlayer.setOnCompletionListener(null);
                nativePlayer.setOnErrorListener(null);
                if (ijkPlayer == null) {
                    return false;
                }
                ijkActive = true;
                if (nativePath.startsWith("content://")) {
                    ijkPlayer.setDataSource(context, Uri.parse(nativePath));
                } else {
                    ijkPlayer.setDataSource(nativePath);
                }
                ijkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                prepareDone = false;
                prepareSucceeded = false;
                ijkPlayer.setOnPreparedListener(this);
                ijkPlayer.setOnErrorListener(this);
                ijkPlayer.setOnCompletionListener(this);
                ijkPlayer.prepareAsync();
                // wait releases lock so onPrepared or onError can set the flags. If 10 s pass with
                // no callback, prepareSucceeded stays false and the ijk listeners are detached.
                synchronized (lock) {
                    if (!prepareDone) {
                        lock.wait(10000);
                    }
                    if (prepareSucceeded) {
                        backend = 2;
                        playerChoice.setChoice(ijkPath);
                    } else {
                        ijkPlayer.setOnPreparedListener(null);
                        ijkPlayer.setOnErrorListener(null);
                        ijkPlayer.setOnCompletionListener(null);
                    }
                    return prepareSucceeded;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Native-only prepare, used for the linked next track. startTime 0 makes the elapsed time in
     * onError far above 1000 ms, so an error on this source never marks it for ijk.
     */
    public boolean prepareNative(Context context, String path) {
        try {
            backend = 1;
            reset();
            nativePlayer.setOnPreparedListener(null);
            if (path.startsWith("content://")) {
                nativePlayer.setDataSource(context, Uri.parse(path));
            } else {
                nativePlayer.setDataSource(path);
            }
            nativePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            nativePlayer.prepare();
            startTime = 0;
            nativePlayer.setOnErrorListener(this);
            nativePlayer.setOnCompletionListener(this);
            return true;
        } catch (Exception e) {
            nativePlayer.setOnCompletionListener(null);
            nativePlayer.setOnErrorListener(null);
            return false;
        }
    }

    /**
     * Used for paths already marked for ijk. When ijk fails or times out, the mark is removed and
     * the native player is prepared synchronously instead. An interrupt returns false at once
     * after restoring the thread's interrupt flag.
     */
    public boolean prepareIjk(Context context, String nativePath, String ijkPath) {
        try {
            ijkActive = true;
            if (nativePath.startsWith("content://")) {
                ijkPlayer.setDataSource(context, Uri.parse(nativePath));
            } else {
                ijkPlayer.setDataSource(nativePath);
            }
            ijkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            prepareDone = false;
            prepareSucceeded = false;
            ijkPlayer.setOnPreparedListener(this);
            ijkPlayer.setOnErrorListener(this);
            ijkPlayer.setOnCompletionListener(this);
            ijkPlayer.prepareAsync();
            synchronized (lock) {
                if (!prepareDone) {
                    lock.wait(10000);
                }
                if (prepareSucceeded) {
                    backend = 2;
                    return true;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            ijkPlayer.setOnPreparedListener(null);
            ijkPlayer.setOnErrorListener(null);
            ijkPlayer.setOnCompletionListener(null);
            return false;
        } catch (Throwable t) {
        }
        ijkPlayer.setOnPreparedListener(null);
        ijkPlayer.setOnErrorListener(null);
        ijkPlayer.setOnCompletionListener(null);
        playerChoice.removeChoice(ijkPath);
        try {
            nativePlayer.setOnPreparedListener(null);
            if (nativePath.startsWith("content://")) {
                nativePlayer.setDataSource(context, Uri.parse(nativePath));
            } else {
                nativePlayer.setDataSource(nativePath);
            }
            nativePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            nativePlayer.prepare();
            nativePlayer.setOnErrorListener(this);
            nativePlayer.setOnCompletionListener(this);
        } catch (Exception e2) {
            nativePlayer.setOnCompletionListener(null);
            nativePlayer.setOnErrorListener(null);
            return false;
        }

        return true;
    }

    public void release() {
        nativePlayer.release();
        if (ijkPlayer != null) {
            ijkPlayer.release();
        }
    }

    /**
     * Listeners are detached before the reset so callbacks from the old source do not reach the
     * owner; speed returns to 1.0 and the gapless flag is cleared.
     */
    public void reset() {
        nativePlayer.setOnErrorListener(null);
        nativePlayer.setOnCompletionListener(null);
        nativePlayer.reset();
        nextQueued = false;
        if (ijkActive && ijkPlayer != null) {
            ijkPlayer.reset();
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            ijkActive = false;
        }
        resetState();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (completionListener != null) {
            completionListener.onPlaybackCompleted(this);
        }
    }

    /**
     * While a prepare call is waiting, an error only ends the wait with failure and is consumed;
     * after that, errors go to the owner with false as the second argument.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        synchronized (lock) {
            if (!prepareDone) {
                prepareSucceeded = false;
                prepareDone = true;
                lock.notify();
                return true;
            }
        }
        if (errorListener != null) {
            return errorListener.onPlaybackError(this, false);
        }

        return false;
    }

    /**
     * Wakes the thread waiting in prepareIjk or prepareWithFallback with success.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        synchronized (lock) {
            prepareSucceeded = true;
            prepareDone = true;
            lock.notify();
        }
    }

    public void seekTo(int pos) {
        if (backend == 1) {
            nativePlayer.seekTo(pos);
        } else {
            ijkPlayer.seekTo(pos);
        }
    }

    /**
     * Links only when both engines are on the native backend; when linking fails or is skipped,
     * nextQueued is not set here.
     */
    public void setNextPlayer(PlayerEngine next) {
        if (isNativeActive() && next.isNativeActive()) {
            try {
                nativePlayer.setNextMediaPlayer(next.nativePlayer);
                nextQueued = true;
            } catch (Exception e) {
            }
        }
    }

    /**
     * On ijk the speed is applied at once. On native, a stopped player keeps the value only on API
     * 23 or later, and a playing player updates speed only when applySpeed succeeds.
     */
    public void setSpeed2(float newSpeed) {
        if (backend == 1) {
            boolean wasPlaying;
            try {
                wasPlaying = nativePlayer.isPlaying();
            } catch (Exception e) {
                wasPlaying = false;
            }
            if (wasPlaying) {
                if (applySpeed(newSpeed)) {
                    speed = newSpeed;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // remember the desired speed for the next start() call
                speed = newSpeed;
                speedPending = true;
            }
            // before M the request is dropped
        } else {
            ijkPlayer.setSpeed(newSpeed);
            speed = newSpeed;
        }
    }

    public void setVolume(float left, float right) {
        if (backend == 1) {
            nativePlayer.setVolume(left, right);
        } else {
            ijkPlayer.setVolume(left, right);
        }
    }

    public void start() {
        if (backend == 1) {
            nativePlayer.start();
            // The pending flag is cleared even if applying the stored speed fails.
            if (speedPending) {
                speedPending = false;
                applySpeed(speed);
            }
        } else {
            ijkPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (completionListener != null) {
            completionListener.onPlaybackCompleted(this);
        }
    }

    /**
     * A native error within 1000 ms of a prepare in prepareWithFallback, when ijk exists, marks
     * sourceKey for ijk and passes true to the owner. For example, a prepare at t and an error at
     * t+400 ms give doNotSkip true. startTime and sourceKey are then cleared, so only the first
     * such error counts.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean doNotSkip = false;
        // an error right after preparing marks the source for the ijk backend
        if (System.currentTimeMillis() - startTime < 1000) {
            if (ijkPlayer != null) {
                doNotSkip = true;
                playerChoice.setChoice(sourceKey);
            }
        }
        startTime = 0;
        sourceKey = "";
        if (errorListener != null) {
            return errorListener.onPlaybackError(this, doNotSkip);
        } else {
            return false;
        }
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isNextQueued() {
        return nextQueued;
    }

    public boolean isNativeActive() {
        return backend == 1;
    }

    /**
     * Only the native player joins the given session; the ijk player keeps its own id.
     */
    public void setAudioSessionId(int sessionId) {
        nativePlayer.setAudioSessionId(sessionId);
    }

    public void setCompletionListener(PlaybackCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setErrorListener(OnPlaybackErrorListener listener) {
        this.errorListener = listener;
    }

}
