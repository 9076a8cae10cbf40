/*
 * Holds one album's id, name, artist, track count and art Uri for lists, and can be passed between
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, since a parcel is read back in the order it was written.
 */
package media.music.mp3player.musicplayer.data.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An album as built in memory from the stored songs (MediaLibrary), not a table. albumInfo is the
 * line shown under the album name: its artist.
 */
public class Album implements Parcelable {
    private long albumId;
    private String albumName;
    private String artistName;
    private int noOfTracks;
    private Uri albumArtUri;
    /**
     * Selection state for list check boxes; it is not parceled, so a copy read from a parcel
     * starts unselected.
     */
    public boolean isCheckBoxSelected = false;

    public Album(long albumId, String albumName, String artistName, int noOfTracks, Uri albumArtUri) {
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistName = artistName;
        this.noOfTracks = noOfTracks;
        this.albumArtUri = albumArtUri;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumInfo() {
        return artistName;
    }

    public int getNoOfTracks() {
        return noOfTracks;
    }

    /**
     * Only the track count has a setter; every other field is fixed once the album is built.
     */
    public void setNoOfTracks(int noOfTracks) {
        this.noOfTracks = noOfTracks;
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
        dest.writeLong(albumId);
        dest.writeString(albumName);
        dest.writeString(artistName);
        dest.writeInt(noOfTracks);
        // writeParcelable writes a null Uri as null, so an album without art comes back with a
        // null Uri.
        dest.writeParcelable(albumArtUri, flags);
    }

    protected Album(Parcel in) {
        albumId = in.readLong();
        albumName = in.readString();
        artistName = in.readString();
        noOfTracks = in.readInt();
        // The Uri class loader is passed so the framework can rebuild the Uri object from the
        // parcel.
        albumArtUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
