/*
 * Maps Song objects to the 28-column SONG table through greenDAO and resolves two to-many lists:
 * the songs of one folder and the songs of one playlist. AbstractDao drives the callbacks:
 * bindValues fills insert and update statements, readEntity builds or refreshes a Song from a
 * cursor row, and updateKeyAfterInsert stores the generated key. Each column has one ordinal that
 * must agree across Properties, createTable, the 1-based bind indexes and the cursor offsets, so
 * adding a column means changing all four together. The two relation queries are built once,
 * cached in fields, and reused with a fresh parameter on every call.
 */
package media.music.mp3player.musicplayer.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SONG".
 */
public class SongDao extends AbstractDao<Song, Long> {

    public static final String TABLENAME = "SONG";

    /**
     * Properties of entity Song.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, its position in a cursor row counted from
         * offset; the last is the SQL column name that generated queries use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CursorId = new Property(1, int.class, "cursorId", false, "CURSOR_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ArtistName = new Property(3, String.class, "artistName", false, "ARTIST_NAME");
        public final static Property AlbumName = new Property(4, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
        public final static Property TrackNumber = new Property(6, int.class, "trackNumber", false, "TRACK_NUMBER");
        public final static Property Year = new Property(7, int.class, "year", false, "YEAR");
        public final static Property DateModified = new Property(8, long.class, "dateModified", false, "DATE_MODIFIED");
        public final static Property DateAdded = new Property(9, long.class, "dateAdded", false, "DATE_ADDED");
        public final static Property AlbumId = new Property(10, long.class, "albumId", false, "ALBUM_ID");
        public final static Property ArtistId = new Property(11, int.class, "artistId", false, "ARTIST_ID");
        public final static Property GenreName = new Property(12, String.class, "genreName", false, "GENRE_NAME");
        public final static Property GenreId = new Property(13, long.class, "genreId", false, "GENRE_ID");
        /**
         * Boolean properties are stored as INTEGER 1 or 0 and read back as true for any nonzero
         * value.
         */
        public final static Property IsOutStore = new Property(14, boolean.class, "isOutStore", false, "IS_OUT_STORE");
        public final static Property Data = new Property(15, String.class, "data", false, "DATA");
        public final static Property NameFile = new Property(16, String.class, "nameFile", false, "NAME_FILE");
        public final static Property ExcludeOnlySongList = new Property(17, boolean.class, "excludeOnlySongList", false, "EXCLUDE_ONLY_SONG_LIST");
        public final static Property Exclude = new Property(18, boolean.class, "exclude", false, "EXCLUDE");
        public final static Property FolderId = new Property(19, long.class, "folderId", false, "FOLDER_ID");
        public final static Property Cphoto = new Property(20, boolean.class, "cphoto", false, "CPHOTO");
        public final static Property Trash = new Property(21, boolean.class, "trash", false, "TRASH");
        public final static Property TimeGoTrash = new Property(22, long.class, "timeGoTrash", false, "TIME_GO_TRASH");
        public final static Property Status = new Property(23, int.class, "status", false, "STATUS");
        public final static Property LastUdStatus = new Property(24, long.class, "lastUdStatus", false, "LAST_UD_STATUS");
        public final static Property PhotoName = new Property(25, String.class, "photoName", false, "PHOTO_NAME");
        public final static Property PosLastPlayed = new Property(26, long.class, "posLastPlayed", false, "POS_LAST_PLAYED");
        public final static Property TitleNum = new Property(27, int.class, "titleNum", false, "TITLE_NUM");
    }

    /**
     * Cached compiled queries for the two relationships; each is null until its first use and is
     * created under synchronized(this).
     */
    private Query<Song> folder_SongListQuery;
    private Query<Song> playlist_SongListQuery;

    public SongDao(DaoConfig config) {
        super(config);
    }

    public SongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted song. Text columns allow
        // NULL, matching the null checks in bindValues and readEntity; every other column is NOT
        // NULL and is always bound from a primitive getter.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CURSOR_ID\" INTEGER NOT NULL ," + // 1: cursorId
                "\"TITLE\" TEXT," + // 2: title
                "\"ARTIST_NAME\" TEXT," + // 3: artistName
                "\"ALBUM_NAME\" TEXT," + // 4: albumName
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"TRACK_NUMBER\" INTEGER NOT NULL ," + // 6: trackNumber
                "\"YEAR\" INTEGER NOT NULL ," + // 7: year
                "\"DATE_MODIFIED\" INTEGER NOT NULL ," + // 8: dateModified
                "\"DATE_ADDED\" INTEGER NOT NULL ," + // 9: dateAdded
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 10: albumId
                "\"ARTIST_ID\" INTEGER NOT NULL ," + // 11: artistId
                "\"GENRE_NAME\" TEXT," + // 12: genreName
                "\"GENRE_ID\" INTEGER NOT NULL ," + // 13: genreId
                "\"IS_OUT_STORE\" INTEGER NOT NULL ," + // 14: isOutStore
                "\"DATA\" TEXT," + // 15: data
                "\"NAME_FILE\" TEXT," + // 16: nameFile
                "\"EXCLUDE_ONLY_SONG_LIST\" INTEGER NOT NULL ," + // 17: excludeOnlySongList
                "\"EXCLUDE\" INTEGER NOT NULL ," + // 18: exclude
                "\"FOLDER_ID\" INTEGER NOT NULL ," + // 19: folderId
                "\"CPHOTO\" INTEGER NOT NULL ," + // 20: cphoto
                "\"TRASH\" INTEGER NOT NULL ," + // 21: trash
                "\"TIME_GO_TRASH\" INTEGER NOT NULL ," + // 22: timeGoTrash
                "\"STATUS\" INTEGER NOT NULL ," + // 23: status
                "\"LAST_UD_STATUS\" INTEGER NOT NULL ," + // 24: lastUdStatus
                "\"PHOTO_NAME\" TEXT," + // 25: photoName
                "\"POS_LAST_PLAYED\" INTEGER NOT NULL ," + // 26: posLastPlayed
                "\"TITLE_NUM\" INTEGER NOT NULL);"); // 27: titleNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Song entity) {
        // The statement is reused, so old bindings are cleared; any nullable field skipped below
        // is then stored as NULL.
        stmt.clearBindings();

        // A null id is not bound, letting AUTOINCREMENT pick the key on insert; a set id is
        // written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The bind index is the ordinal plus one because SQL parameters count from 1: cursorId has
        // ordinal 1 and binds at 2, titleNum has ordinal 27 and binds at 28.
        stmt.bindLong(2, entity.getCursorId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(4, artistName);
        }

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(5, albumName);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getTrackNumber());
        stmt.bindLong(8, entity.getYear());
        stmt.bindLong(9, entity.getDateModified());
        stmt.bindLong(10, entity.getDateAdded());
        stmt.bindLong(11, entity.getAlbumId());
        stmt.bindLong(12, entity.getArtistId());

        String genreName = entity.getGenreName();
        if (genreName != null) {
            stmt.bindString(13, genreName);
        }
        stmt.bindLong(14, entity.getGenreId());
        // Booleans go in as 1L for true and 0L for false, matching the getShort(...) != 0 reads in
        // readEntity.
        stmt.bindLong(15, entity.getIsOutStore() ? 1L : 0L);

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(16, data);
        }

        String nameFile = entity.getNameFile();
        if (nameFile != null) {
            stmt.bindString(17, nameFile);
        }
        stmt.bindLong(18, entity.getExcludeOnlySongList() ? 1L : 0L);
        stmt.bindLong(19, entity.getExclude() ? 1L : 0L);
        stmt.bindLong(20, entity.getFolderId());
        stmt.bindLong(21, entity.getCphoto() ? 1L : 0L);
        stmt.bindLong(22, entity.getTrash() ? 1L : 0L);
        stmt.bindLong(23, entity.getTimeGoTrash());
        stmt.bindLong(24, entity.getStatus());
        stmt.bindLong(25, entity.getLastUdStatus());

        String photoName = entity.getPhotoName();
        if (photoName != null) {
            stmt.bindString(26, photoName);
        }
        stmt.bindLong(27, entity.getPosLastPlayed());
        stmt.bindLong(28, entity.getTitleNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Song entity) {
        // Wraps the platform statement so both bind paths share the one set of index rules above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row; it is nonzero when song
        // columns follow other columns in the same row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Song readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order; with offset 5, for example, title comes from column 7
        // and titleNum from column 32. A NULL text column becomes a null String.
        Song entity = new Song( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // cursorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // artistName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumName
            cursor.getLong(offset + 5), // duration
            cursor.getInt(offset + 6), // trackNumber
            cursor.getInt(offset + 7), // year
            cursor.getLong(offset + 8), // dateModified
            cursor.getLong(offset + 9), // dateAdded
            cursor.getLong(offset + 10), // albumId
            cursor.getInt(offset + 11), // artistId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // genreName
            cursor.getLong(offset + 13), // genreId
            cursor.getShort(offset + 14) != 0, // isOutStore
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // data
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // nameFile
            cursor.getShort(offset + 17) != 0, // excludeOnlySongList
            cursor.getShort(offset + 18) != 0, // exclude
            cursor.getLong(offset + 19), // folderId
            cursor.getShort(offset + 20) != 0, // cphoto
            cursor.getShort(offset + 21) != 0, // trash
            cursor.getLong(offset + 22), // timeGoTrash
            cursor.getInt(offset + 23), // status
            cursor.getLong(offset + 24), // lastUdStatus
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // photoName
            cursor.getLong(offset + 26), // posLastPlayed
            cursor.getInt(offset + 27) // titleNum
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Song entity, int offset) {
        // Refreshes an existing Song in place with the same column mapping as the constructor path
        // above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCursorId(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArtistName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setTrackNumber(cursor.getInt(offset + 6));
        entity.setYear(cursor.getInt(offset + 7));
        entity.setDateModified(cursor.getLong(offset + 8));
        entity.setDateAdded(cursor.getLong(offset + 9));
        entity.setAlbumId(cursor.getLong(offset + 10));
        entity.setArtistId(cursor.getInt(offset + 11));
        entity.setGenreName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGenreId(cursor.getLong(offset + 13));
        entity.setIsOutStore(cursor.getShort(offset + 14) != 0);
        entity.setData(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNameFile(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExcludeOnlySongList(cursor.getShort(offset + 17) != 0);
        entity.setExclude(cursor.getShort(offset + 18) != 0);
        entity.setFolderId(cursor.getLong(offset + 19));
        entity.setCphoto(cursor.getShort(offset + 20) != 0);
        entity.setTrash(cursor.getShort(offset + 21) != 0);
        entity.setTimeGoTrash(cursor.getLong(offset + 22));
        entity.setStatus(cursor.getInt(offset + 23));
        entity.setLastUdStatus(cursor.getLong(offset + 24));
        entity.setPhotoName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPosLastPlayed(cursor.getLong(offset + 26));
        entity.setTitleNum(cursor.getInt(offset + 27));
    }

    @Override
    protected final Long updateKeyAfterInsert(Song entity, long rowId) {
        // Copies the rowid SQLite assigned onto the entity, so a Song inserted with a null id has
        // its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Song entity) {
        // A null entity yields a null key here, while hasKey below needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Song entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "songList" to-many relationship of Folder. */
    public List<Song> _queryFolder_SongList(long folderId) {
        // Locking on the DAO lets only one thread build the cached query, once per DAO instance.
        synchronized (this) {
            if (folder_SongListQuery == null) {
                QueryBuilder<Song> queryBuilder = queryBuilder();
                // eq(null) only creates the parameter slot; the real folder id is set at index 0
                // on each call.
                queryBuilder.where(Properties.FolderId.eq(null));
                folder_SongListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance owned by this thread, so setting its parameter
        // does not disturb a call on another thread that uses a different folder id.
        Query<Song> query = folder_SongListQuery.forCurrentThread();
        query.setParameter(0, folderId);
        return query.list();
    }

    /** Internal query to resolve the "songList" to-many relationship of Playlist. */
    public List<Song> _queryPlaylist_SongList(Long playlistId) {
        synchronized (this) {
            if (playlist_SongListQuery == null) {
                QueryBuilder<Song> queryBuilder = queryBuilder();
                // Joins SONG rows to JoinSongWithPlayList rows whose SongId equals the song's
                // primary key, then filters those join rows by playlist. The playlistId of the
                // first call only seeds the cached query's parameter.
                queryBuilder.join(JoinSongWithPlayList.class, JoinSongWithPlayListDao.Properties.SongId)
                    .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId));
                playlist_SongListQuery = queryBuilder.build();
            }
        }
        Query<Song> query = playlist_SongListQuery.forCurrentThread();
        // Index 0 is the query's only condition, the join's PlaylistId filter, so each call
        // replaces the value captured at build time: a first call with 3 and a later one with 8
        // lists the songs of playlist 8.
        query.setParameter(0, playlistId);
        return query.list();
    }
}
