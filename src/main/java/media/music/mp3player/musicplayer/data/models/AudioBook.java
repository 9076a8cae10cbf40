package media.music.mp3player.musicplayer.data.models;

/**
 * Entity mapped to table "AUDIO_BOOK": a song kept as an audiobook, by its MediaStore cursor id
 * (trackId), with the position to resume from (seekPos) and its place in the list (order).
 */
public class AudioBook {
    private Long id;
    private int trackId;
    private long seekPos;
    private int order;

    public AudioBook(Long id, int trackId, long seekPos, int order) {
        this.id = id;
        this.trackId = trackId;
        this.seekPos = seekPos;
        this.order = order;
    }

    public AudioBook(int trackId, long seekPos, int order) {
        this(null, trackId, seekPos, order);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public long getSeekPos() {
        return seekPos;
    }

    public void setSeekPos(long seekPos) {
        this.seekPos = seekPos;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
