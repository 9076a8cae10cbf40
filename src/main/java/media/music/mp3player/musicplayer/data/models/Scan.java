package media.music.mp3player.musicplayer.data.models;

/**
 * Entity mapped to table "SCAN": a single row (GreenDAOHelper.SCAN_ID_UNIQUE) with the time of the
 * last library scan.
 */
public class Scan {
    private Long id;
    private long time;

    public Scan(Long id, long time) {
        this.id = id;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
