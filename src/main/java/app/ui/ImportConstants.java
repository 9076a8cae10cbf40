package app.ui;

/**
 * Ids of the old player's playlist store that the import reads. The old store keeps its recently
 * played list under a reserved negative playlist id; PlaylistSongDatabase matches that id exactly,
 * while any other negative id reads the songs of every playlist.
 */
public final class ImportConstants {
    public static final long RESERVED_PLAYLIST_ID = -1L;
    public static final long RECENT_PLAYLIST_ID = RESERVED_PLAYLIST_ID;

    private ImportConstants() {
    }
}
