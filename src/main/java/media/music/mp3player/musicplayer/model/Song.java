/*
 * Holds one track's metadata and carries it between Android components as a Parcelable. The main
 * constructor fills defaults for missing text fields, and getters and setters expose the values.
 * writeToParcel and the Parcel constructor serialize a fixed subset of fields in one shared order,
 * and CREATOR lets the platform rebuild instances from a Parcel.
 */
package media.music.mp3player.musicplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Song implements Parcelable {

    public long songId;
    public String title;
    public String artist;
    public String album;
    public String genre;
    public long duration;
    public int trackNumber;
    public String path;
    public String lyrics;
    public boolean favorite;
    public long lastPlayed, dateModified;
    public int year;
    public boolean enabled;

    public Song(long songId, String title, String artist, String album, long duration, int trackNumber,
                long dateModified, String path, boolean enabled, int year) {
        this.songId = songId;
        // A null title, artist or album becomes "<unknown>", so right after construction these
        // getters do not return null; genre is not set here and stays null until setGenre.
        this.title = title != null ? title : "<unknown>";
        this.artist = artist != null ? artist : "<unknown>";
        this.album = album != null ? album : "<unknown>";
        this.duration = duration;
        this.trackNumber = trackNumber;
        this.dateModified = dateModified;
        this.path = path;
        this.year = year;
        this.enabled = enabled;
        // Play history, the favorite flag and lyrics start cleared for every newly built instance.
        lastPlayed=0;
        favorite=false;
        lyrics=null;
    }
    public void setArtist(String artist){
        this.artist=artist;
    }
    public void setGenre(String genre){
        this.genre=genre;
    }
    public void setDuration(long duration){
        this.duration=duration;
    }
    public String getAlbum() {
        return album;
    }

    public long getDuration() {
        return duration;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }

    public long getDateModified() {
        return dateModified;
    }

    public String getGenre() {
        return genre;
    }

    public long getSongId() {
        return songId;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getTitle() {
        return title;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public int getYear() {
        return year;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }
    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. favorite and lyrics are reset, and enabled is not read, so
     * it keeps the default false.
     */
    public Song(Parcel in) {
        songId = in.readLong();
        title = in.readString();
        artist = in.readString();
        album = in.readString();
        genre = in.readString();
        path = in.readString();
        trackNumber = in.readInt();
        duration = in.readLong();
        lastPlayed = in.readLong();
        dateModified = in.readLong();
        year = in.readInt();
        favorite=false;
        lyrics=null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(songId);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(genre);
        dest.writeString(path);
        dest.writeInt(trackNumber);
        dest.writeLong(duration);
        dest.writeLong(lastPlayed);
        dest.writeLong(dateModified);
        dest.writeInt(year);
    }

    /**
     * Lets the platform rebuild single Song objects and Song arrays from a Parcel through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
