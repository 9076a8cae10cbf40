package media.music.mp3player.musicplayer.data.models;

import java.io.Serializable;

/**
 * One entry of the folder tree (a directory or a file), kept on the tree's back stack, which is
 * saved as Serializable. song is set for entries that are stored songs; currentPosition and
 * offsetPosition remember the list scroll of a directory to restore it on Back. status is the
 * path status that FileUtils computes for a directory.
 */
public class FileInfo implements Serializable {
    private final String path;
    private final String name;
    public boolean status;
    public boolean isDirectory;
    public transient Song song;
    public boolean isCheckBoxSelected = false;
    public int currentPosition;
    public int offsetPosition;

    public FileInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public FileInfo(String path, String name, boolean status) {
        this(path, name);
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
