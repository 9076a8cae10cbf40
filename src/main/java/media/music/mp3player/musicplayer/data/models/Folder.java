/*
 * Represents one row of the FOLDER table and loads its songs lazily. The first call to getSongList
 * asks the session's SongDao for the songs of this folder's id and keeps that list until
 * resetSongList. FolderDao sets the DaoSession when greenDAO attaches the entity, so a Folder
 * built with new or read from a Parcel has none, and getSongList throws for it. Only the five
 * column fields are parceled.
 */
package media.music.mp3player.musicplayer.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "FOLDER": a directory that holds songs. Its songs are a to-many relation
 * on SONG.FOLDER_ID.
 */
public class Folder implements Parcelable {
    private Long id;
    private String name;
    private String path;
    private long created;
    private boolean isOutStore;

    private List<Song> songList;
    public boolean isCheckBoxSelected = false;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Folder(Long id, String name, String path, long created, boolean isOutStore) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.created = created;
        this.isOutStore = isOutStore;
    }

    /**
     * Leaves id null, so inserting this folder gets a new row id; isOutStore stays false.
     */
    public Folder(String name, String path, long created) {
        this.name = name;
        this.path = path;
        this.created = created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public boolean getIsOutStore() {
        return isOutStore;
    }

    public void setIsOutStore(boolean isOutStore) {
        this.isOutStore = isOutStore;
    }

    /**
     * Same effect as setIsOutStore; both write the same field.
     */
    public void setOutStore(boolean outStore) {
        this.isOutStore = outStore;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Song> getSongList() {
        if (songList == null) {
            // Copied to a local so the check and the use below see the same session even if
            // __setDaoSession runs meanwhile.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SongDao targetDao = daoSession.getSongDao();
            // The query runs outside the lock, so two threads may both query; only the first
            // result stored is kept and returned to both.
            List<Song> songListNew = targetDao._queryFolder_SongList(id);
            synchronized (this) {
                if (songList == null) {
                    songList = songListNew;
                }
            }
        }
        return songList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSongList() {
        songList = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue handles a null id, which writeLong could not.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(created);
        // The boolean travels as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(isOutStore ? (byte) 1 : (byte) 0);
    }

    protected Folder(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        path = in.readString();
        created = in.readLong();
        isOutStore = in.readByte() != 0;
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel source) {
            return new Folder(source);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
