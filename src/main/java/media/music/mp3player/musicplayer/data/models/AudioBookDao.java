/*
 * Maps AudioBook objects to rows of one SQLite table for greenDAO. createTable and dropTable
 * manage the table, bindValues writes an entity's fields into a prepared statement, and the
 * readEntity methods and readKey read a row back from a cursor. Column positions are shared by the
 * Properties ordinals, the bind indexes (ordinal plus one) and the cursor offsets, so all three
 * must change together. The key is the nullable id: an entity whose id is null is inserted with a
 * new row id, which updateKeyAfterInsert then copies back into it.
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
 * DAO for table "AUDIO_BOOK".
 */
public class AudioBookDao extends AbstractDao<AudioBook, Long> {

    public static final String TABLENAME = "AUDIO_BOOK";

    /**
     * Properties of entity AudioBook.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TrackId = new Property(1, int.class, "trackId", false, "TRACK_ID");
        public final static Property SeekPos = new Property(2, long.class, "seekPos", false, "SEEK_POS");
        /**
         * ORDER is an SQL keyword, which is why every column name in the statements here is
         * quoted.
         */
        public final static Property Order = new Property(3, int.class, "order", false, "ORDER");
    }

    public AudioBookDao(DaoConfig config) {
        super(config);
    }

    public AudioBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, the statement fails if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_BOOK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TRACK_ID\" INTEGER NOT NULL ," + // 1: trackId
                "\"SEEK_POS\" INTEGER NOT NULL ," + // 2: seekPos
                "\"ORDER\" INTEGER NOT NULL);"); // 3: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_BOOK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioBook entity) {
        // Clearing first means a null id leaves parameter 1 as NULL, so SQLite assigns the next
        // row id instead of reusing a value from a previous bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTrackId());
        stmt.bindLong(3, entity.getSeekPos());
        stmt.bindLong(4, entity.getOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioBook entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets a row be read when this table's columns start later in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AudioBook readEntity(Cursor cursor, int offset) {
        AudioBook entity = new AudioBook( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // trackId
            cursor.getLong(offset + 2), // seekPos
            cursor.getInt(offset + 3) // order
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AudioBook entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTrackId(cursor.getInt(offset + 1));
        entity.setSeekPos(cursor.getLong(offset + 2));
        entity.setOrder(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AudioBook entity, long rowId) {
        // Copies the new row id into the entity, so later updates and deletes of the same object
        // find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AudioBook entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioBook entity) {
        // An AudioBook with a null id counts as never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
