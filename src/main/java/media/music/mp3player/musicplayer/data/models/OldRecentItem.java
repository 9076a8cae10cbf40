package media.music.mp3player.musicplayer.data.models;

/**
 * One song row read from the older app's SQLite stores (favorites, playlist_info) for the one-time
 * import. songId is the song's MediaStore id, that is the cursor id of the new SONG table.
 */
public class OldRecentItem {
    private final long songId;
    private final String title;
    private final String artist;
    private final String album;
    private final long albumId;
    private final int trackNumber;
    private final long duration;
    private final String data;
    private final boolean localFile;
    private final int count;

    public OldRecentItem(long songId, String title, String artist, String album, long albumId,
            int trackNumber, long duration, String data, boolean localFile, int count) {
        this.songId = songId;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.trackNumber = trackNumber;
        this.duration = duration;
        this.data = data;
        this.localFile = localFile;
        this.count = count;
    }

    public long getSongId() {
        return songId;
    }
}
