package playback;

import effects.PlaybackSession;

/**
 * The player the playback service drives: one current source, an optional next source for gapless
 * chaining, and the audio effects bound to the player's audio session.
 */
public interface Playback {

    boolean setDataSource(String path);

    /**
     * A null or empty path clears the queued next source.
     */
    void setNextDataSource(String path);

    void setCallbacks(PlaybackCallbacks callbacks);

    boolean isInitialized();

    boolean start();

    boolean pause();

    void release();

    boolean isPlaying();

    /**
     * In ms, -1 while no source is ready.
     */
    int duration();

    /**
     * In ms, -1 while no source is ready.
     */
    int position();

    int seek(int whereto);

    boolean setVolume(float vol);

    float getSpeed();

    void setSpeed(float speed);

    int getAudioSessionId();

    /**
     * Called shortly before the end of the current source, so it can fade out.
     */
    void onNearEnd();

    PlaybackSession getCurrentEffects();

    /**
     * Rebuilds the effects for the current session and returns them.
     */
    PlaybackSession resetEffects();

    /**
     * Releases the effects of the current session.
     */
    void releaseEffects();

    interface PlaybackCallbacks {
        /**
         * The player moved on to the queued next source by itself.
         */
        void onTrackWentToNext();

        void onTrackEnded();

        /**
         * After a playback error. playWhenReady is true when the same source is worth opening
         * and playing again (the player switched it to another backend).
         */
        void onPlaybackError(boolean playWhenReady);
    }
}
