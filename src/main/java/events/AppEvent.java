package events;

/**
 * The app-wide event posted on the EventBus. The id (playlist id) tells which playlist changed;
 * a deleted song also carries its path, album and artist.
 */
public class AppEvent {

    private final EventType type;
    private long id;
    private Object data;
    private String songPath;
    private String albumName;
    private String artistName;

    public AppEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }

    public EventType getEventType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public void setPlaylistId(long playlistId) {
        this.id = playlistId;
    }

    public void setPayload(long payload) {
        this.id = payload;
    }

    public Object getData() {
        return data;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
}
