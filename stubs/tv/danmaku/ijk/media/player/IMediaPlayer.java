// Stand-in for ijkplayer's IMediaPlayer: the player type and the three listener interfaces the
// code implements; IjkMediaPlayer (a wrapper around android.media.MediaPlayer) is the only player.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
