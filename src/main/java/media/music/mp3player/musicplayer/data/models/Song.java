/*
 * Song carries one audio track's metadata and library flags, and it can travel between Android
 * components as a Parcelable. The short constructor builds a song from a path and basic tags,
 * while the long constructor copies every persisted field exactly as given. writeToParcel and the
 * Parcel constructor must read and write the same fields in the same order; CREATOR calls that
 * constructor to rebuild a copy. Identity rests only on the file path in data, so two instances
 * with the same path count as the same song whatever their other fields hold.
 */
package media.music.mp3player.musicplayer.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.MusicUtils;

import java.io.File;

/**
 * Fields are mixed public and private, so callers may read or assign title, data, duration and the
 * other public fields directly as well as through the accessors below.
 */
public class Song implements Parcelable {
    /**
     * Shared placeholder built with the short constructor, so its nameFile comes from the empty
     * path and its numeric ids are all -1; being a single shared instance, any change to it
     * through a setter is seen by every user.
     */
    public static final Song EMPTY_SONG = new Song(-1, "", -1, -1, -1, "", -1, -1, "", -1, "");
    /**
     * Values meant for status; only STATUS_NORMAL is set here, as the field default, and it is
     * also what an unparcelled song carries, since status is not parcelled.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_REMOVED_TEMP = 1;
    private Long id;
    public int cursorId;
    public String title;
    public String artistName;
    public String albumName;
    public int artistId;
    public long duration;
    public int trackNumber;
    public int year;
    public long albumId;
    public long dateModified;
    public long dateAdded;
    public String genreName;
    public long genreId;
    public String data;
    public int numInFileName;
    private boolean isOutStore;
    private String nameFile;
    private boolean excludeOnlySongList = false;
    private boolean exclude = false;
    private long folderId;
    private boolean cphoto = false;
    private boolean trash = false;
    private long timeGoTrash;
    private int status = STATUS_NORMAL;
    private long lastUdStatus = 0L;
    private String photoName;
    private int posInPlaylist;
    private long posLastPlayed = 0;
    /**
     * Starts at MusicUtils.maxTrackNumber rather than zero; the long constructor and the Parcel
     * constructor overwrite it.
     */
    private int titleNum = MusicUtils.maxTrackNumber;
    private boolean fromAudioBook = false;
    /**
     * The fields from here on, together with status, lastUdStatus and posInPlaylist, are never
     * parcelled, so a copy rebuilt from a Parcel holds their initial values.
     */
    private boolean isCustomCoverPhoto = false;
    public boolean isCheckBoxSelected = false;

    public boolean isDeletedSuccess=false;

    /**
     * Album and artist names fall back to "<unknown>" when null, but title and data are stored as
     * given; id stays null and dateAdded, genre and folder stay zero or null.
     */
    public Song(int cursorId, String title, int trackNumber, int year, long duration, String data, long dateModified, long albumId, String albumName, int artistId, String artistName) {
        this.cursorId = cursorId;
        this.title = title;
        this.trackNumber = trackNumber;
        this.year = year;
        this.duration = duration;
        this.data = data;
        this.dateModified = dateModified;
        this.albumId = albumId;
        this.albumName = albumName == null ? "<unknown>" : albumName;
        this.artistId = artistId;
        this.artistName = artistName == null ? "<unknown>" : artistName;
        // The file name is taken from the last path segment, e.g. "/sdcard/Music/a.mp3" gives
        // "a.mp3"; data must be non-null here because java.io.File rejects a null path.
        this.nameFile = new File(data).getName();
    }

    /**
     * Full constructor with no defaulting: null album or artist names stay null and nameFile is
     * taken as passed, not derived from data.
     */
    public Song(Long id,
                int cursorId,
                String title,
                String artistName,
                String albumName,
                long duration,
                int trackNumber,
                int year,
                long dateModified,
                long dateAdded,
                long albumId,
                int artistId,
                String genreName,
                long genreId,
                boolean isOutStore,
                String data,
                String nameFile,
                boolean excludeOnlySongList,
                boolean exclude,
                long folderId,
                boolean cphoto,
                boolean trash,
                long timeGoTrash,
                int status,
                long lastUdStatus,
                String photoName,
                long posLastPlayed,
                int titleNum) {
        this.id = id;
        this.cursorId = cursorId;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.duration = duration;
        this.trackNumber = trackNumber;
        this.year = year;
        this.dateModified = dateModified;
        this.dateAdded = dateAdded;
        this.albumId = albumId;
        this.artistId = artistId;
        this.genreName = genreName;
        this.genreId = genreId;
        this.isOutStore = isOutStore;
        this.data = data;
        this.nameFile = nameFile;
        this.excludeOnlySongList = excludeOnlySongList;
        this.exclude = exclude;
        this.folderId = folderId;
        this.cphoto = cphoto;
        this.trash = trash;
        this.timeGoTrash = timeGoTrash;
        this.status = status;
        this.lastUdStatus = lastUdStatus;
        this.photoName = photoName;
        this.posLastPlayed = posLastPlayed;
        this.titleNum = titleNum;
    }

    /**
     * Leaves every field at its initializer value, so data is null until set.
     */
    public Song() {
    }

    /**
     * Compares only the data paths, so songs with different ids or tags but the same path are
     * equal; the other song's data is the receiver of equals, so it must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Song && ((Song) obj).data.equals(this.data);
    }

    /**
     * Hashes the same single field as equals, keeping hash-based sets and maps consistent; a null
     * path hashes to 0.
     */
    @Override
    public int hashCode() {
        return data == null ? 0 : data.hashCode();
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public boolean getCphoto() {
        return cphoto;
    }

    public int getCursorId() {
        return cursorId;
    }

    public String getData() {
        return data;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public long getDateModified() {
        return dateModified;
    }

    public long getDuration() {
        return duration;
    }

    public boolean getExclude() {
        return exclude;
    }

    public boolean getExcludeOnlySongList() {
        return excludeOnlySongList;
    }

    public long getFolderId() {
        return folderId;
    }

    public long getGenreId() {
        return genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    /**
     * Boxed so that a song without a stored id can report null.
     */
    public Long getId() {
        return id;
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the same field as isOutStore.
     */
    public boolean getIsOutStore() {
        return isOutStore;
    }

    public long getLastUdStatus() {
        return lastUdStatus;
    }

    public String getNameFile() {
        return nameFile;
    }

    public String getPhotoName() {
        return photoName;
    }

    public int getPosInPlaylist() {
        return posInPlaylist;
    }

    public long getPosLastPlayed() {
        return posLastPlayed;
    }


    public int getStatus() {
        return status;
    }

    public long getTimeGoTrash() {
        return timeGoTrash;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleNum() {
        return titleNum;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public boolean getTrash() {
        return trash;
    }

    public int getYear() {
        return year;
    }

    public boolean isFromAudioBook() {
        return fromAudioBook;
    }

    /**
     * Same field as getIsOutStore; setIsOutStore and setOutStore both write it.
     */
    public boolean isOutStore() {
        return isOutStore;
    }

    /**
     * Same field as getTrash.
     */
    public boolean isTrash() {
        return trash;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setCphoto(boolean cphoto) {
        this.cphoto = cphoto;
    }

    public void setCursorId(int cursorId) {
        this.cursorId = cursorId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    public void setExcludeOnlySongList(boolean excludeOnlySongList) {
        this.excludeOnlySongList = excludeOnlySongList;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setFromAudioBook(boolean fromAudioBook) {
        this.fromAudioBook = fromAudioBook;
    }

    public void setGenreId(long genreId) {
        this.genreId = genreId;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsOutStore(boolean isOutStore) {
        this.isOutStore = isOutStore;
    }

    public void setLastUdStatus(long lastUdStatus) {
        this.lastUdStatus = lastUdStatus;
    }

    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    /**
     * Same effect as setIsOutStore.
     */
    public void setOutStore(boolean outStore) {
        isOutStore = outStore;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPosInPlaylist(int posInPlaylist) {
        this.posInPlaylist = posInPlaylist;
    }

    public void setPosLastPlayed(long posLastPlayed) {
        this.posLastPlayed = posLastPlayed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeGoTrash(long timeGoTrash) {
        this.timeGoTrash = timeGoTrash;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleNum(int titleNum) {
        this.titleNum = titleNum;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setTrash(boolean trash) {
        this.trash = trash;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * The field order here is the wire format; any field added, removed or moved must be changed
     * identically in Song(Parcel), or every later read picks up the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cursorId);
        dest.writeString(this.title);
        dest.writeInt(this.trackNumber);
        dest.writeInt(this.year);
        dest.writeLong(this.duration);
        dest.writeString(this.data);
        dest.writeLong(this.dateModified);
        dest.writeLong(this.albumId);
        dest.writeString(this.albumName);
        dest.writeInt(this.artistId);
        dest.writeString(this.artistName);
        // Parcel has no null long, so 0 marks a missing id; as a result an id that really is 0
        // comes back as null after unparcelling.
        if (this.id == null) {
            dest.writeLong(0);
        } else {
            dest.writeLong(this.id);
        }
        dest.writeLong(this.dateAdded);
        dest.writeString(this.genreName);
        dest.writeLong(this.genreId);
        // Booleans go through MusicUtils helpers, and each one must be read back with
        // MusicUtils.readBoolean at the matching position.
        MusicUtils.writeBoolean(dest, this.isOutStore);
        dest.writeString(this.nameFile);
        MusicUtils.writeBoolean(dest, this.excludeOnlySongList);
        MusicUtils.writeBoolean(dest, this.exclude);
        dest.writeLong(this.folderId);
        MusicUtils.writeBoolean(dest, this.cphoto);
        MusicUtils.writeBoolean(dest, this.trash);
        dest.writeLong(this.timeGoTrash);
        // titleNum is written before posLastPlayed, although the long constructor lists them the
        // other way round; only this order and the read order below must match.
        dest.writeString(this.photoName);
        dest.writeInt(this.titleNum);
        dest.writeLong(this.posLastPlayed);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; unlike the short constructor it
     * applies no "<unknown>" defaults, so null names stay null.
     */
    protected Song(Parcel in) {
        this.cursorId = in.readInt();
        this.title = in.readString();
        this.trackNumber = in.readInt();
        this.year = in.readInt();
        this.duration = in.readLong();
        this.data = in.readString();
        this.dateModified = in.readLong();
        this.albumId = in.readLong();
        this.albumName = in.readString();
        this.artistId = in.readInt();
        this.artistName = in.readString();
        // an id of 0 was written for a missing id
        long tmpId = in.readLong();
        // Leaving id untouched keeps it null, the field's initial value.
        if (tmpId != 0) {
            this.id = tmpId;
        }
        this.dateAdded = in.readLong();
        this.genreName = in.readString();
        this.genreId = in.readLong();
        // These flags are read as the same unit sizes that MusicUtils.writeBoolean wrote, so the
        // two helpers must stay paired.
        this.isOutStore = MusicUtils.readBoolean(in);
        this.nameFile = in.readString();
        this.excludeOnlySongList = MusicUtils.readBoolean(in);
        this.exclude = MusicUtils.readBoolean(in);
        this.folderId = in.readLong();
        this.cphoto = MusicUtils.readBoolean(in);
        this.trash = MusicUtils.readBoolean(in);
        this.timeGoTrash = in.readLong();
        this.photoName = in.readString();
        this.titleNum = in.readInt();
        this.posLastPlayed = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Song objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel source) {
            return new Song(source);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
