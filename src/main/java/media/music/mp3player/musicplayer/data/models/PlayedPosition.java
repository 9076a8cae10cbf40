package media.music.mp3player.musicplayer.data.models;

/**
 * Entity mapped to table "PLAYED_POSITION", which has no primary key: where playback of a song
 * stopped (timeFinished), to resume it. Rows are removed by a delete query on SONG_ID.
 */
public class PlayedPosition {
    private long songId;
    private long timeFinished;

    public PlayedPosition(long songId, long timeFinished) {
        this.songId = songId;
        this.timeFinished = timeFinished;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public long getTimeFinished() {
        return timeFinished;
    }

    public void setTimeFinished(long timeFinished) {
        this.timeFinished = timeFinished;
    }
}
