// Stand-in for ijkplayer's IjkMediaPlayer: a working wrapper that hands every call on to an
// android.media.MediaPlayer. prepareAsync prepares at once on the calling thread and reports to
// the prepared or error listener before it returns; playback starts only on start().
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer player = new MediaPlayer();
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private float speed = 1.0f;
    private boolean speedPending;

    public IjkMediaPlayer() {
    }

    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    /**
     * Options of the native ijk engine do not apply to MediaPlayer. The one the code sets,
     * "start-on-prepared" = 0, is how this wrapper always behaves.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        onErrorListener = listener;
        player.setOnErrorListener(listener == null ? null
                : (mp, what, extra) -> listener.onError(IjkMediaPlayer.this, what, extra));
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null
                : mp -> listener.onCompletion(IjkMediaPlayer.this));
    }

    public void prepareAsync() {
        try {
            player.prepare();
        } catch (IOException | RuntimeException e) {
            OnErrorListener listener = onErrorListener;
            if (listener != null) {
                listener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
            return;
        }
        OnPreparedListener listener = onPreparedListener;
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    public void start() {
        player.start();
        if (speedPending) {
            speedPending = false;
            applySpeed(speed);
        }
    }

    public void pause() {
        player.pause();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    /**
     * Applied at once while playing; otherwise kept for start(), because setting a speed on a
     * paused MediaPlayer would start it.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        boolean playing;
        try {
            playing = player.isPlaying();
        } catch (IllegalStateException e) {
            playing = false;
        }
        if (playing) {
            applySpeed(speed);
        } else {
            speedPending = true;
        }
    }

    private void applySpeed(float value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(value));
            } catch (RuntimeException ignored) {
                // not supported in this state
            }
        }
    }

    public void reset() {
        player.reset();
        speed = 1.0f;
        speedPending = false;
    }

    public void release() {
        player.release();
    }
}
