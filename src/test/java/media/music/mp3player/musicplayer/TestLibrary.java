package media.music.mp3player.musicplayer;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import database.DatabaseManager;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * Puts songs into the library the way a scan leaves them: a small file on disk, its folder and its
 * row saved through the program's GreenDAOHelper. Robolectric's MediaPlayer is told each file's
 * length, so the program can play it.
 */
public final class TestLibrary {

    private static int nextCursorId = 100;

    private TestLibrary() {
    }

    public static File musicDir() {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "Music");
        dir.mkdirs();
        return dir;
    }

    public static Song addSong(String title, String album, String artist, long durationMs) {
        return addSong(musicDir(), title, album, artist, durationMs);
    }

    /** The same, with the file in the given directory (made if missing). */
    public static Song addSong(File dir, String title, String album, String artist, long durationMs) {
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        dir.mkdirs();
        File file = new File(dir, title + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Folder folder = dao.getFolderByPath(dir.getPath());
        if (folder == null) {
            folder = new Folder(dir.getName(), dir.getPath(), System.currentTimeMillis());
            dao.saveFolder(folder);
        }
        int cursorId = nextCursorId++;
        Song song = new Song(cursorId, title, 1, 2020, durationMs, file.getPath(), file.lastModified() / 1000,
                album.hashCode() & 0xffff, album, artist.hashCode() & 0xffff, artist);
        song.setFolderId(folder.getId());
        dao.saveSongs(Collections.singletonList(song));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        return dao.getSongByPath(file.getPath());
    }
}
