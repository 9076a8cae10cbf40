/*
 * Reference-counts one shared writable SQLite connection for subclasses that read an existing
 * database file. acquire opens the connection for the first caller and hands the same object to
 * later callers. release closes it when the last caller gives it back, so every non-null acquire
 * must be paired with exactly one release.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class MusicDatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database;
    protected Context context;
    private final AtomicInteger openCount = new AtomicInteger();

    public MusicDatabaseHelper(Context context) {
        // Opens at version 4 with no cursor factory; databaseExists checks the same fixed file
        // name.
        super(context, "media.music.mp3player.musicplayer.database.music.db", (SQLiteDatabase.CursorFactory) null, 4);
        this.context = context;
    }

    private static boolean databaseExists(Context context) {
        return context.getDatabasePath("media.music.mp3player.musicplayer.database.music.db").exists();
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
    }

    public synchronized void release() {
        if (this.openCount.decrementAndGet() == 0) {
            this.database.close();
        }
    }

    public synchronized SQLiteDatabase acquire() {
        // Checked before opening because getWritableDatabase would otherwise create an empty file;
        // callers get null and must treat it as no data.
        if (!databaseExists(this.context)) {
            return null;
        }
        if (this.openCount.incrementAndGet() == 1) {
            try {
                this.database = getWritableDatabase();
            } catch (SQLiteException e) {
                // Undoes the increment so the next acquire sees a count of 1 again and retries the
                // open, instead of getting the unset connection.
                this.openCount.decrementAndGet();
                return null;
            }
        }
        return this.database;
    }
}
