/*
 * Moves JoinSongWithPlayList objects into and out of the JOIN_SONG_WITH_PLAY_LIST table for
 * greenDAO, keyed by the autoincrement _id. Nullable Long fields are bound only when set and are
 * read back through isNull checks, while pos is always bound and read as an int. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity, so later updates and deletes can find
 * the row by getKey.
 */
package media.music.mp3player.musicplayer.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "JOIN_SONG_WITH_PLAY_LIST".
 */
public class JoinSongWithPlayListDao extends AbstractDao<JoinSongWithPlayList, Long> {

    public static final String TABLENAME = "JOIN_SONG_WITH_PLAY_LIST";

    /**
     * Properties of entity JoinSongWithPlayList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks _id as the primary key, which is the Long key type of this DAO.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SongId = new Property(1, Long.class, "songId", false, "SONG_ID");
        public final static Property PlaylistId = new Property(2, Long.class, "playlistId", false, "PLAYLIST_ID");
        public final static Property Pos = new Property(3, int.class, "pos", false, "POS");
    }

    public JoinSongWithPlayListDao(DaoConfig config) {
        super(config);
    }

    public JoinSongWithPlayListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT means the ids of deleted rows are not handed out again; SONG_ID and
        // PLAYLIST_ID may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_SONG_WITH_PLAY_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SONG_ID\" INTEGER," + // 1: songId
                "\"PLAYLIST_ID\" INTEGER," + // 2: playlistId
                "\"POS\" INTEGER NOT NULL);"); // 3: pos
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_SONG_WITH_PLAY_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinSongWithPlayList entity) {
        // Clearing first matters because null fields are skipped below: without it, a reused
        // statement would keep the previous entity's value at that index instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id binds NULL, so SQLite generates a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long songId = entity.getSongId();
        if (songId != null) {
            stmt.bindLong(2, songId);
        }

        Long playlistId = entity.getPlaylistId();
        if (playlistId != null) {
            stmt.bindLong(3, playlistId);
        }
        stmt.bindLong(4, entity.getPos());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinSongWithPlayList entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public JoinSongWithPlayList readEntity(Cursor cursor, int offset) {
        // isNull is checked because Cursor.getLong returns 0 for a NULL column, which would turn a
        // missing songId into song 0.
        JoinSongWithPlayList entity = new JoinSongWithPlayList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // songId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // playlistId
            cursor.getInt(offset + 3) // pos
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JoinSongWithPlayList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSongId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPlaylistId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPos(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(JoinSongWithPlayList entity, long rowId) {
        // Example: an insert that SQLite assigns row id 42 sets the entity's id to 42 and returns
        // 42 as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JoinSongWithPlayList entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JoinSongWithPlayList entity) {
        // An entity counts as stored once its id is set, whether by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
