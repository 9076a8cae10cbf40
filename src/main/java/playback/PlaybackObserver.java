package playback;

/**
 * Told of the playback service's changes. BaseMusicActivity receives the service's broadcasts
 * and passes each one on to the observers it holds; an observer overrides the calls it needs.
 */
public interface PlaybackObserver {

    default void onPlaybackServiceConnected() {
    }

    default void onPlaybackServiceDisconnected() {
    }

    default void onQueueChanged() {
    }

    default void onQueueChangedEmpty() {
    }

    default void onPlayingPositionChanged() {
    }

    default void onMetaChanged() {
    }

    default void onPlayStateChanged() {
    }

    default void onRepeatModeChanged() {
    }

    default void onShuffleModeChanged() {
    }

    default void onAutoNextModeChanged() {
    }

    default void onMediaStoreChanged() {
    }
}
