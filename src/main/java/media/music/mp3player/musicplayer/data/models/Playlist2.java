package media.music.mp3player.musicplayer.data.models;

/**
 * A playlist of the older app's SQLite store (table playlist), read for the one-time import.
 */
public class Playlist2 {
    private final long id;
    private final String name;

    public Playlist2(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
