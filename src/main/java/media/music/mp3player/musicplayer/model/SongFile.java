/*
 * Extends Song with file details: a bitrate, a corrupted flag and an album art path, each set once
 * in the constructor and read through getters.
 */
package media.music.mp3player.musicplayer.model;

public class SongFile extends Song {
    public int bitrate;
    public boolean corrupted;
    public String albumArtPath;

    public SongFile(long songId, String title, String artist, String album, long duration, int trackNumber,
                    long dateModified, String path, boolean enabled, String albumArtPath, int bitrate,
                    boolean corrupted) {

        // Every SongFile gets year 1. Its three extra fields are not written by the inherited
        // writeToParcel, so they do not survive a parcel round trip.
        super(songId, title, artist, album, duration, trackNumber, dateModified, path, enabled, 1);
        this.bitrate = bitrate;
        this.corrupted = corrupted;
        this.albumArtPath=albumArtPath;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getAlbumArtPath() {
        return albumArtPath;
    }

    public boolean isCorrupted() {
        return corrupted;
    }
}
