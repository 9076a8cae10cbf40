/*
 * Holds one genre for display and passes it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor write and read the same four fields in the same order,
 * and CREATOR is the entry point the platform uses to rebuild instances from a Parcel.
 */
package media.music.mp3player.musicplayer.data.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre as built in memory from the stored songs (MediaLibrary), not a table.
 */
public class Genre implements Parcelable {
    private long genreId;
    private String genreName;
    private int noOfTracks;
    private Uri albumArtUri;
    /**
     * Selection flag for list screens; it is not written to the Parcel, so a rebuilt Genre always
     * starts with false.
     */
    public boolean isCheckBoxSelected = false;

    public Genre(long genreId, String genreName, int noOfTracks, Uri albumArtUri) {
        this.genreId = genreId;
        this.genreName = genreName;
        this.noOfTracks = noOfTracks;
        this.albumArtUri = albumArtUri;
    }

    public long getGenreId() {
        return genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    public int getNoOfTracks() {
        return noOfTracks;
    }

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
        dest.writeLong(genreId);
        dest.writeString(genreName);
        dest.writeInt(noOfTracks);
        dest.writeParcelable(albumArtUri, flags);
    }

    /**
     * Must read in exactly the order writeToParcel writes (long, String, int, Uri); reordering
     * either side shifts every later field onto the wrong value.
     */
    protected Genre(Parcel in) {
        genreId = in.readLong();
        genreName = in.readString();
        noOfTracks = in.readInt();
        albumArtUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel source) {
            return new Genre(source);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };
}
