/*
 * Holds one artist's name, track and album counts and art Uri, and travels between components as a
 * Parcelable. Both counts have setters, so they can be updated after the object is built. The
 * parcel carries only the four data fields, and the Parcel constructor must read them in the order
 * writeToParcel writes them.
 */
package media.music.mp3player.musicplayer.data.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;

/**
 * An artist as built in memory from the stored songs (MediaLibrary), not a table. albumSet only
 * serves to count the artist's albums while the list is built.
 */
public class Artist implements Parcelable {
    private String artistName;
    private int noOfTracks;
    private int noOfAlbums;
    private Uri albumArtUri;
    /**
     * Neither constructor creates this set, so it is null until other code assigns one, and it is
     * never parceled.
     */
    public HashSet<String> albumSet;
    /**
     * List selection flag; it is not parceled, so it resets to false on a parceled copy.
     */
    public boolean isCheckBoxSelected = false;

    public Artist(String artistName, int noOfTracks, int noOfAlbums, Uri albumArtUri) {
        this.artistName = artistName;
        this.noOfTracks = noOfTracks;
        this.noOfAlbums = noOfAlbums;
        this.albumArtUri = albumArtUri;
    }

    public String getArtistName() {
        return artistName;
    }

    public int getNoOfTracks() {
        return noOfTracks;
    }

    public void setNoOfTracks(int noOfTracks) {
        this.noOfTracks = noOfTracks;
    }

    public int getNoOfAlbums() {
        return noOfAlbums;
    }

    public void setNoOfAlbums(int noOfAlbums) {
        this.noOfAlbums = noOfAlbums;
    }

    public Uri getAlbumArtUri() {
        return albumArtUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(artistName);
        dest.writeInt(noOfTracks);
        dest.writeInt(noOfAlbums);
        // A null art Uri is written as null and read back as null.
        dest.writeParcelable(albumArtUri, flags);
    }

    protected Artist(Parcel in) {
        artistName = in.readString();
        noOfTracks = in.readInt();
        noOfAlbums = in.readInt();
        albumArtUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel source) {
            return new Artist(source);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
}
