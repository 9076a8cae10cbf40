package media.music.mp3player.musicplayer.data.models;

/**
 * Entity mapped to table "HISTORY", which has no primary key: one row per played song (songId is
 * the MediaStore cursor id), with the time of the last play and the play count. Rows are changed
 * through SQL on SONG_ID.
 */
public class History {
    private long songId;
    private long timePlayed;
    private long playCount;

    public History(long songId, long timePlayed, long playCount) {
        this.songId = songId;
        this.timePlayed = timePlayed;
        this.playCount = playCount;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public long getTimePlayed() {
        return timePlayed;
    }

    public void setTimePlayed(long timePlayed) {
        this.timePlayed = timePlayed;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }
}
