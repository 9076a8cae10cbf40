package dc;

import android.content.Context;

import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.exclude.ExcludeSongMPActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.base.ViewRef;
import app.media.ExcludeFolderStore;
import app.prefs.AppPreferences;
import database.DatabaseManager;

/**
 * Lists the folders that are still in the library (those with songs that are not hidden), filtered
 * by the search text, and hides the folders the user picks: their paths go to ExcludeFolderStore
 * and their songs are marked excluded, the same two records MusicUtils.confirmHideFolder keeps.
 */
public class IncludeFoldersPresenter extends ViewRef<IncludeFoldersView> {
    private Context context;
    private GreenDAOHelper greenDAOHelper;
    private String query = "";

    public IncludeFoldersPresenter(Context context) {
        this.context = context;
        this.greenDAOHelper = DatabaseManager.getInstance().getDaoHelper();
    }

    /**
     * With hide-song on, a folder stays only if one of its songs is longer than the threshold, as
     * in ExcludeFolderPresenter.
     */
    private List<Folder> queryFolders(String text) {
        List<Folder> folders = greenDAOHelper.getIncludeFolderNameASC();
        List<Folder> result = new ArrayList<>();
        boolean hideShort = AppPreferences.isHideSong(context);
        long minDuration = AppPreferences.getHideSongDuration(context);
        String key = text.trim().toLowerCase(Locale.getDefault());
        for (Folder folder : folders) {
            if (!key.isEmpty() && !matches(folder, key)) {
                continue;
            }
            if (hideShort) {
                boolean hasLong = false;
                for (Song song : folder.getSongList()) {
                    if (song.getDuration() > minDuration) {
                        hasLong = true;
                        break;
                    }
                }
                if (!hasLong) {
                    continue;
                }
            }
            result.add(folder);
        }
        return result;
    }

    private static boolean matches(Folder folder, String key) {
        String name = folder.getName() == null ? "" : folder.getName().toLowerCase(Locale.getDefault());
        String path = folder.getPath() == null ? "" : folder.getPath().toLowerCase(Locale.getDefault());
        return name.contains(key) || path.contains(key);
    }

    public void loadFolders() {
        final String text = query;
        Observable.fromCallable(() -> queryFolders(text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(folders -> showFolders(text, folders), IncludeFoldersPresenter::logError);
    }

    /**
     * Only the result of the latest search text reaches the view.
     */
    private void showFolders(String text, List<Folder> folders) {
        if (getView() != null && text.equals(query)) {
            getView().onFoldersLoaded(folders);
        }
    }

    public void searchFolders(String text) {
        query = text == null ? "" : text;
        loadFolders();
    }

    /**
     * Hides the folders: their songs leave every list (the DAO posts HIDDEN_FOLDER_LIST_CHANGED,
     * on which the hidden-folder list reloads) and the host screen is flagged so the song lists
     * reload when it closes.
     */
    public void includeFolders(List<Folder> folders) {
        final List<Folder> toHide = new ArrayList<>(folders);
        Observable.fromCallable(() -> hideFolders(toHide))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> onFoldersHidden(), IncludeFoldersPresenter::logError);
    }

    private Boolean hideFolders(List<Folder> folders) {
        for (Folder folder : folders) {
            ExcludeFolderStore.addExcludeFolder(context, folder.getPath());
        }
        greenDAOHelper.excludeFolders(folders, true, false);
        if (context instanceof ExcludeSongMPActivity) {
            ((ExcludeSongMPActivity) context).changed = true;
        }
        return true;
    }

    private void onFoldersHidden() {
        if (getView() != null) {
            getView().clearSelection();
            loadFolders();
        }
    }

    private static void logError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }
}
