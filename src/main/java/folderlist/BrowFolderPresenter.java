/*
 * Keeps the last loaded folder list and the current search text, so a search can refilter without
 * another query. Each load reads the database on the io scheduler and delivers its result on the
 * main thread to the attached view, if any; a load started with no view attached does nothing.
 * Every delivery of the folder list passes through filter with the saved query, so the search
 * stays applied after a reload.
 */
package folderlist;

import android.content.Context;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

import app.base.ViewRef;
import database.DatabaseManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import media.music.mp3player.musicplayer.data.models.Folder;

/**
 * Loads, on the io scheduler, the folders that hold at least one included song and the recently
 * played folders, and filters the folders by name or path for the search box.
 */
public class BrowFolderPresenter extends ViewRef<BrowFolderView> {
    private Context context;
    /**
     * The full, unfiltered result of the last folder load. It is empty until the first load ends,
     * so a search before then shows nothing.
     */
    private List<Folder> folders = new ArrayList<>();
    /**
     * Never null: search maps null to empty, and filter treats empty as no filter.
     */
    private String searchQuery = "";

    public BrowFolderPresenter(Context context) {
        this.context = context;
    }

    public void loadFolders() {
        if (getView() == null) {
            return;
        }
        Observable.<List<Folder>>create(this::queryFolders)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFoldersLoaded, BrowFolderPresenter::logError);
    }

    private void queryFolders(ObservableEmitter<List<Folder>> emitter) {
        List<Folder> list = DatabaseManager.getInstance().getDaoHelper().getIncludeFolder();
        // Null from the DAO becomes an empty list, because RxJava 2 does not accept null in
        // onNext.
        emitter.onNext(list != null ? list : new ArrayList<>());
        emitter.onComplete();
    }

    private void onFoldersLoaded(List<Folder> list) {
        // Stored before filtering, so later searches run on the full list.
        folders = list;
        // The view may have detached while the query ran.
        if (getView() != null) {
            getView().onFoldersLoaded(filter(list, searchQuery));
        }
    }

    public void loadRecentFolders() {
        if (getView() == null) {
            return;
        }
        Observable.<List<Folder>>create(this::queryRecentFolders)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRecentFoldersLoaded, BrowFolderPresenter::logError);
    }

    private void queryRecentFolders(ObservableEmitter<List<Folder>> emitter) {
        List<Folder> list = DatabaseManager.getInstance().getDaoHelper().getRecentlyFoldersList();
        emitter.onNext(list != null ? list : new ArrayList<>());
        emitter.onComplete();
    }

    private void onRecentFoldersLoaded(List<Folder> list) {
        if (getView() != null) {
            getView().onRecentFoldersLoaded(list);
        }
    }

    /**
     * Filters the folders loaded last; an empty query shows them all.
     */
    public void search(String query) {
        searchQuery = query != null ? query : "";
        if (getView() != null) {
            getView().onFoldersLoaded(filter(folders, searchQuery));
        }
    }

    private static List<Folder> filter(List<Folder> all, String query) {
        if (query == null || query.isEmpty()) {
            // Returns a copy, so the view never holds the stored list itself.
            return new ArrayList<>(all);
        }
        // A folder matches when the lowercased query occurs in its name after
        // UtilsLib.removeAccents, in its plain name, or in its path, each lowercased. For example,
        // the query "music" matches every folder whose path contains "/Music/".
        String lowerQuery = query.toLowerCase();
        List<Folder> filtered = new ArrayList<>();
        for (Folder folder : all) {
            // A null name or path counts as empty, so such a folder can still match on the other
            // field.
            String name = folder.getName() != null ? folder.getName() : "";
            String path = folder.getPath() != null ? folder.getPath() : "";
            if (UtilsLib.removeAccents(name).toLowerCase().contains(lowerQuery)
                    || name.toLowerCase().contains(lowerQuery)
                    || path.toLowerCase().contains(lowerQuery)) {
                filtered.add(folder);
            }
        }
        return filtered;
    }

    private static void logError(Throwable error) {
        // Errors from either load are only logged; the view keeps what it last showed.
        DebugLog.loge(error.getMessage());
    }
}
