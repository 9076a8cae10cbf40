/*
 * openPath records the requested directory in currentPath and lists it on an io thread.
 * onPathListed then runs on the main thread: it drops the result if another directory was opened
 * since, refills the files list and hands it to the view through onPathUpdated. getFiles,
 * getSelectionFiles and getFileItems all return that same list, so a view holding it sees every
 * refill. Recent folders and playlist creation report to the view each only while a view is
 * attached.
 */
package presenter;

import android.content.Context;

import com.utility.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.ViewRef;
import app.ui.MusicUtils;
import database.DatabaseManager;
import files.FileUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.FileInfo;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * The folder tree's presenter. openPath lists a directory of the storage: its subfolders that
 * hold songs of the library (directly or deeper), then its audio files that the library holds,
 * each with its stored song; hidden entries are left out. The list instance stays the same,
 * it is refilled in place.
 */
public class FolderPresenter extends ViewRef<MultiChoiceListener> {
    private final Context context;
    private final List<FileInfo> files = new ArrayList<>();
    /**
     * The last path passed to openPath, possibly null; compared in onPathListed to tell a stale
     * listing from the current one.
     */
    private String currentPath;

    public FolderPresenter(Context context) {
        this.context = context;
    }

    public List<FileInfo> getFiles() {
        return files;
    }

    /**
     * The entries the checked marks are read from.
     */
    public List<FileInfo> getSelectionFiles() {
        return files;
    }

    public void openPath(String path) {
        currentPath = path;
        Observable.<List<FileInfo>>create(emitter -> listPath(path, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onPathListed(path, list), e -> DebugLog.loge(e.getMessage()));
    }

    private void listPath(String path, ObservableEmitter<List<FileInfo>> emitter) {
        List<FileInfo> folders = new ArrayList<>();
        List<FileInfo> audios = new ArrayList<>();
        // A null path, a plain file or an unreadable directory gives null children, and the
        // emitted list is then empty.
        File[] children = path == null ? null : new File(path).listFiles();
        if (children != null) {
            GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
            List<String> mediaPaths = FileUtils.getMediaPaths(context);
            for (File child : children) {
                if (child.isHidden()) {
                    continue;
                }
                if (child.isDirectory()) {
                    boolean hasSongs = FileUtils.getPathInfo(child.getPath(), mediaPaths);
                    if (hasSongs) {
                        FileInfo info = new FileInfo(child.getPath(), child.getName(), true);
                        info.isDirectory = true;
                        folders.add(info);
                    }
                } else if (FileUtils.isAudioFile(child.getName())) {
                    FileInfo info = new FileInfo(child.getPath(), child.getName());
                    info.song = dao.getSongByPath(child.getPath());
                    // only files the library holds can be played from the tree
                    if (info.song != null) {
                        audios.add(info);
                    }
                }
            }
        }
        // Each group is sorted by name ignoring case, then the audio files are appended after the
        // folders: folders "Rock" and "album" with file "a.mp3" come out as album, Rock, a.mp3.
        Collections.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        Collections.sort(audios, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        folders.addAll(audios);
        emitter.onNext(folders);
        emitter.onComplete();
    }

    private void onPathListed(String path, List<FileInfo> list) {
        // a directory opened meanwhile wins
        if (path == null ? currentPath != null : !path.equals(currentPath)) {
            // Example: openPath("/a") then openPath("/b") before the /a listing arrives; "/a"
            // differs from currentPath "/b", so its entries never reach files. Two null paths
            // count as equal.
            return;
        }
        // Runs even with no view attached, so getFiles reflects the latest listing afterwards.
        files.clear();
        files.addAll(list);
        if (getView() != null) {
            getView().onPathUpdated(path, files);
        }
    }

    public void loadRecentFolders() {
        Observable.<List<Folder>>create(emitter -> {
            List<Folder> list = DatabaseManager.getInstance().getDaoHelper().getRecentlyFoldersList();
            // A null result from the database becomes an empty list, so the view never receives
            // null.
            emitter.onNext(list != null ? list : new ArrayList<>());
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (getView() != null) {
                        getView().onRecentFoldersLoaded(list);
                    }
                }, e -> DebugLog.loge(e.getMessage()));
    }

    public boolean isPlaylistExist(String name) {
        return DatabaseManager.getInstance().getDaoHelper().getPlaylistByName(name) != null;
    }

    /**
     * A new playlist under the name, holding the given songs.
     */
    public void createPlaylist(String name, List<Song> songs) {
        // The playlist is created before the songs are added under its name; the songs are copied
        // into a new list first.
        MusicUtils.createPlaylist(name);
        MusicUtils.addSongsToPlaylistByName(context, new ArrayList<>(songs), name);
        if (getView() != null) {
            getView().onPlaylistCopied();
        }
    }

    // The names the multi-select twin of the tree calls.
    public void loadPath(String path) {
        openPath(path);
    }

    public List<FileInfo> getFileItems() {
        return files;
    }

    public void loadFolders() {
        loadRecentFolders();
    }

    public boolean isPlaylistNameExists(String name) {
        return isPlaylistExist(name);
    }

    /**
     * Only drops the view; a listing still running finishes and refills files without notifying
     * anyone.
     */
    public void release() {
        detachView();
    }

    @Override
    public void attachView(MultiChoiceListener view) {
        // The view must be non-null, since registerPlayerCallback is called on it right after it
        // is stored.
        super.attachView(view);
        view.registerPlayerCallback();
    }
}
