/*
 * Plays tracks through two PlayerEngine instances, a current one and a next one that share one
 * audio session, so the next track can be linked gaplessly on the native backend and swapped in
 * when the current one completes. setDataSource loads the current track, setNextDataSource
 * prepares and links the next one, and onPlaybackCompleted swaps the two fields and notifies the
 * callbacks. When the fade preference is on and the track is longer than 10 seconds, timer tasks
 * ramp the current engine's volume up from 0 on start and down to 0 when onNearEnd is called. A
 * PlaybackSession effects object is bound to the current session id and rebuilt when loading a
 * source changes that id.
 */
package audio.player;

import android.content.Context;
import android.os.Build;

import app.prefs.AppPreferences;
import app.ui.MusicUtils;
import playback.Playback;
import effects.PlaybackSession;

import java.util.Timer;
import java.util.TimerTask;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.utils.MediaFileUtil;

public class CrossfadePlayer implements
        Playback,
        PlayerEngine.OnPlaybackErrorListener,
        PlayerEngine.PlaybackCompletionListener {

    private Context context;
    private PlaybackSession playbackSession;
    /**
     * Session id last opened with PlaybackSession.openSession on devices where PlaybackSession is
     * unsupported; -1 means none is open, and only positive ids are ever closed.
     */
    private int audioSessionId = -1;
    /**
     * Audible engine; it trades places with nextPlayer on each gapless completion, so neither
     * field stays tied to one engine.
     */
    private PlayerEngine currentPlayer;
    private PlayerEngine nextPlayer;
    private PlaybackCallbacks listener;
    /**
     * Fade levels run from 0 to 1 and are changed by the timer thread through stepFadeIn and
     * stepFadeOut.
     */
    private float fadeInLevel = 0;
    private float fadeOutLevel = 0;
    private boolean ready = false;
    /**
     * Newest fade timer; a running fade task stops itself once this field points to a different
     * timer, so only the latest fade keeps changing the volume.
     */
    private Timer fadeTimer;
    private TimerTask fadeTask;
    /**
     * Time of the last gapless swap; onPlaybackError treats an error within 1000 ms of it as one
     * that needs no toast.
     */
    private long lastStartTime = 0;
    /**
     * While set, start and resumeFade restore full volume instead of fading in; resumeFade and
     * setDataSource clear it.
     */
    private boolean paused = false;

    public CrossfadePlayer(Context context) {
        this.context = context;

        // initEqualizer runs before nextPlayer exists because it reads only currentPlayer's
        // session id, and nextPlayer then joins that id so effects still apply after a swap.
        currentPlayer = new PlayerEngine(context);
        initEqualizer();
        nextPlayer = new PlayerEngine(context);
        nextPlayer.setAudioSessionId(currentPlayer.getAudioSessionId());
    }

    /**
     * Leaves playbackSession null when unsupported or when construction throws; getCurrentEffects() can
     * return null.
     */
    private void initEqualizer() {
        if (PlaybackSession.isSupported(context)) {
            try {
                playbackSession = new PlaybackSession(context, getAudioSessionId());
                playbackSession.setEnabled(true);
            } catch (Exception e) {
                playbackSession = null;
            }
        } else {
            playbackSession = null;
        }
    }

    /**
     * Raises fadeInLevel by step, capped at 1, and applies it to the given engine; with step 0.02,
     * 50 calls take it from 0 to 1. Returns false when the engine rejects the volume call.
     */
    private boolean stepFadeIn(float step, PlayerEngine player) {
        fadeInLevel += step;
        if (fadeInLevel > 1) {
            fadeInLevel = 1;
        }
        return setPlayerVolume(player, fadeInLevel);
    }

    /**
     * Lowers fadeOutLevel by step, floored at 0, and applies it to the given engine; false means
     * the volume call threw IllegalStateException.
     */
    private boolean stepFadeOut(float step, PlayerEngine player) {
        fadeOutLevel -= step;
        if (fadeOutLevel < 0) {
            fadeOutLevel = 0;
        }
        return setPlayerVolume(player, fadeOutLevel);
    }

    /**
     * Prepares nextPlayer synchronously on the native backend only, because setNextPlayer links
     * native players only; listeners are attached only after a successful prepare.
     */
    private boolean prepareNext(String path) {
        if (context == null) {
            return false;
        } else if (!nextPlayer.prepareNative(context, path)) {
            return false;
        } else {
            nextPlayer.setCompletionListener(this);
            nextPlayer.setErrorListener(this);
            return true;
        }
    }

    private void releaseEqualizer() {
        if (playbackSession != null) {
            playbackSession.release();
            playbackSession = null;
        }
    }

    /**
     * Prepares the engine for path, with prepareSource choosing the backend. When shouldRelease is
     * set, effects are rebuilt if the session id changed. On devices without PlaybackSession
     * support, the opened session also moves from the old id to the new one.
     */
    private boolean loadSource(PlayerEngine player, String path, boolean shouldRelease) {
        if (context == null) {
            return false;
        }
        // Read before preparing, because a switch to the ijk backend changes which player
        // getAudioSessionId reads.
        int oldSessionId = player.getAudioSessionId();
        if (!player.prepareSource(context, path)) {
            return false;
        }
        if (shouldRelease && (oldSessionId != player.getAudioSessionId())) {
            resetEffects();
        }
        player.setCompletionListener(this);
        player.setErrorListener(this);
        if (shouldRelease) {
            if (!PlaybackSession.isSupported(context)) {
                // Reads currentPlayer's id; setDataSource passes currentPlayer, so the id matches
                // the engine just prepared.
                int newSessionId = getAudioSessionId();
                if (audioSessionId != newSessionId) {
                    if (audioSessionId > 0) {
                        PlaybackSession.closeSession(context, audioSessionId);
                    }
                    PlaybackSession.openSession(context, newSessionId);
                    audioSessionId = newSessionId;
                }
            }
        }
        return true;
    }

    /**
     * Completions from any engine other than currentPlayer are ignored. When a next engine was
     * linked, the native layer starts it as the current one ends, so the fields are swapped, a
     * speed other than 1.0 is carried over, and a fade-in begins; otherwise the queue has ended.
     */
    @Override
    public void onPlaybackCompleted(PlayerEngine player) {
        if (player == currentPlayer) {
            if (currentPlayer.isNextQueued()) {
                if (currentPlayer.getSpeed() != 1.0f) {
                    nextPlayer.setSpeed2(currentPlayer.getSpeed());
                }
                PlayerEngine tmp = currentPlayer;
                currentPlayer = nextPlayer;
                nextPlayer = tmp;
                lastStartTime = System.currentTimeMillis();
                resumeFade();
                if (listener != null) {
                    listener.onTrackWentToNext();
                }
            } else {
                if (listener != null) {
                    listener.onTrackEnded();
                }
            }
        }
    }

    /**
     * Tears down and recreates the effects for the current session id; the result can be null when
     * initEqualizer leaves it unset.
     */
    @Override
    public PlaybackSession resetEffects() {
        releaseEqualizer();
        initEqualizer();
        return getCurrentEffects();
    }

    @Override
    public int duration() {
        // -1 means nothing is loaded or the engine threw in its current state.
        if (!ready) {
            return -1;
        } else {
            try {
                return currentPlayer.getDuration();
            } catch (IllegalStateException e) {
                return -1;
            }
        }
    }

    /**
     * Fades the current engine out: the level starts at 1 and drops by 0.02 every 100 ms after a
     * first 100 ms delay, so it reaches 0 after 50 ticks, about 5 seconds. Any exception is
     * swallowed.
     */
    @Override
    public void onNearEnd() {
        try {
            if (!shouldCrossfade()) {
                return;
            }
            setVolume(1.0f);
            fadeOutLevel = 1;
            float step = 1.0f / 50;
            if (fadeTimer != null) {
                fadeTimer.cancel();
                fadeTimer.purge();
            }
            final Timer newTimer = new Timer(true);
            if (fadeTask != null) {
                fadeTask.cancel();
            }
            // Captured so the fade keeps targeting this engine after a swap; the resumeFade that
            // follows a swap replaces fadeTimer, which ends this task on its next tick.
            final PlayerEngine current = currentPlayer;
            TimerTask newTask = new TimerTask() {
                @Override
                public void run() {
                    stepFadeOut(step, current);
                    if (fadeOutLevel <= 0 || newTimer != fadeTimer) {
                        newTimer.cancel();
                        newTimer.purge();
                        cancel();
                    }
                }
            };
            fadeTimer = newTimer;
            fadeTask = newTask;
            newTimer.schedule(newTask, 100, 100);
        } catch (Exception e) { }
    }

    @Override
    public void setNextDataSource(String path) {
        // A null or empty path, a failed prepare, or a current engine that is not on the native
        // backend all leave no next engine linked.
        if (path == null || path.isEmpty()) {
            currentPlayer.clearNextPlayer();
            return;
        }

        if (currentPlayer.isNativeActive()) {
            // on Pixel 6 models, files with a stream start offset are not queued gaplessly
            String model = Build.MODEL;
            // The offset is looked up only on matching models; on other models startTime stays 0
            // and linking goes ahead.
            long startTime = 0;
            if (model != null && model.toLowerCase().contains("pixel 6")) {
                startTime = MediaFileUtil.getStreamStartTime(path);
            }
            if (startTime > 0) {
                currentPlayer.clearNextPlayer();
                return;
            }

            if (prepareNext(path)) {
                currentPlayer.setNextPlayer(nextPlayer);
                // The linked engine is silenced so that resumeFade can ramp it up once the swap
                // makes it current.
                if (shouldCrossfade()) {
                    setPlayerVolume(nextPlayer, 0);
                }
                return;
            }
        }

        currentPlayer.clearNextPlayer();
    }

    @Override
    public boolean pause() {
        try {
            // Set before the engine call, so it stays set even when pause throws.
            paused = true;
            currentPlayer.pause();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public int position() {
        if (!ready) {
            return -1;
        } else {
            try {
                return currentPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                return -1;
            }
        }
    }

    @Override
    public void release() {
        // Cleared first so duration and position report -1 and isPlaying reports false during and
        // after release.
        ready = false;
        releaseEqualizer();
        if (audioSessionId > 0) {
            PlaybackSession.closeSession(context, audioSessionId);
            audioSessionId = -1;
        }
        currentPlayer.release();
        nextPlayer.release();
    }

    /**
     * With fading off, or when resuming from a pause, this restores full volume and clears paused.
     * Otherwise it zeroes the current engine and raises it by 0.02 every 100 ms, reaching 1 after
     * 50 ticks. It is called from start and after each gapless swap.
     */
    public void resumeFade() {
        if (!shouldCrossfade() || paused) {
            setVolume(1.0f);
            paused = false;
        } else {
            fadeInLevel = 0;
            setVolume(0);
            if (fadeTimer != null) {
                fadeTimer.cancel();
                fadeTimer.purge();
            }
            final Timer newTimer = new Timer(true);
            float step = 1.0f / 50;
            if (fadeTask != null) {
                fadeTask.cancel();
            }
            final PlayerEngine current = currentPlayer;
            TimerTask newTask = new TimerTask() {
                @Override
                public void run() {
                    stepFadeIn(step, current);
                    if (fadeInLevel >= 1 || newTimer != fadeTimer) {
                        newTimer.cancel();
                        newTimer.purge();
                        cancel();
                    }
                }
            };
            fadeTimer = newTimer;
            fadeTask = newTask;
            newTimer.schedule(newTask, 100, 100);
        }
    }

    @Override
    public boolean setDataSource(String path) {
        // Cleared before loading so a failed load leaves the player uninitialized.
        ready = false;
        paused = false;
        ready = loadSource(currentPlayer, path, true);
        return ready;
    }

    @Override
    public boolean start() {
        try {
            // Zeroed before start so that no audio plays at full level before resumeFade's ramp
            // begins.
            if (shouldCrossfade() && !paused) {
                setVolume(0);
            }
            currentPlayer.start();
            resumeFade();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Errors from the current engine reset it and go to the callbacks. check is true when the
     * engine passes true, meaning a native error came soon after preparing and ijk is available,
     * or when the error comes within 1 s of a swap. The unplayable-file toast is sent only when
     * check is false. Errors from nextPlayer just unlink it.
     */
    @Override
    public boolean onPlaybackError(PlayerEngine player, boolean fromNative) {
        if (player == currentPlayer) {
            ready = false;
            currentPlayer.reset();
            boolean check = fromNative;
            if (!check) {
                if (System.currentTimeMillis() - lastStartTime < 1000) {
                    check = true;
                }
            }
            if (!check) {
                if (context != null) {
                    MusicUtils.sendShowToastBroadcast(context, R.string.mp_unplayable_file, "unplayable3");
                }
            }
            if (listener != null) {
                listener.onPlaybackError(check);
            }
            return true;
        } else if (player == nextPlayer) {
            currentPlayer.clearNextPlayer();
            return true;
        } else {
            return false;
        }
    }

    private boolean shouldCrossfade() {
        // Fading applies only when the preference is on and the current track runs over 10000 ms;
        // for example, a 9000 ms clip plays without fades.
        return AppPreferences.isFadeVolumeOn(context) && currentPlayer.getDuration() > 10000;
    }

    private boolean setPlayerVolume(PlayerEngine player, float volume) {
        try {
            player.setVolume(volume, volume);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public boolean isInitialized() {
        return ready;
    }

    @Override
    public void setCallbacks(PlaybackCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public int seek(int ms) {
        try {
            currentPlayer.seekTo(ms);
            return ms;
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    @Override
    public float getSpeed() {
        return currentPlayer.getSpeed();
    }

    @Override
    public boolean setVolume(float v) {
        try {
            currentPlayer.setVolume(v, v);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public int getAudioSessionId() {
        return currentPlayer.getAudioSessionId();
    }

    @Override
    public void releaseEffects() {
        releaseEqualizer();
    }

    @Override
    public boolean isPlaying() {
        boolean playing;
        try {
            // Any exception from the engine counts as not playing.
            playing = ready && currentPlayer.isPlaying();
        } catch (Exception e) {
            playing = false;
        }
        return playing;
    }

    @Override
    public PlaybackSession getCurrentEffects() {
        return playbackSession;
    }

    @Override
    public void setSpeed(float s) {
        currentPlayer.setSpeed2(s);
    }

}
