package database;

import android.content.Context;

import java.io.File;

import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.DaoMaster;
import media.music.mp3player.musicplayer.data.models.DaoSession;

/**
 * The app's one database: opens the greenDAO database and holds its session and the
 * GreenDAOHelper that every screen reads its data through. getInstance opens it on first use
 * through BaseApplication.instance; init does the same with a given context.
 */
public class DatabaseManager {
    public static final String DATABASE_NAME = "mp3player-db";

    private static DatabaseManager instance;

    private Context context;
    private DaoMaster.DevOpenHelper openHelper;
    private DaoSession daoSession;
    private GreenDAOHelper daoHelper;

    private DatabaseManager() {
    }

    /**
     * The database is (re)opened when the running Application is another one than the one it was
     * opened with, so a new Application (as under a test runner) gets its own database.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        Context app = BaseApplication.instance;
        if (app != null && app != instance.context) {
            instance.init(app);
        }
        return instance;
    }

    public synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (daoSession != null && app == this.context) {
            return;
        }
        if (openHelper != null) {
            openHelper.close();
        }
        this.context = app;
        openHelper = new DaoMaster.DevOpenHelper(app, DATABASE_NAME);
        daoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
        daoHelper = new GreenDAOHelper(app, daoSession);
    }

    public synchronized boolean isInitialized() {
        return daoSession != null;
    }

    public GreenDAOHelper getDaoHelper() {
        return daoHelper;
    }

    /**
     * Directory of the app's own files, under which MusicUtils names cover files by id.
     */
    public File getRootDir() {
        return context.getFilesDir();
    }

    /**
     * Directory for temporary files, such as cached lyrics.
     */
    public File getTempDir() {
        return context.getCacheDir();
    }
}
