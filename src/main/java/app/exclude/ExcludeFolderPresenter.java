/*
 * Drives a screen that lists excluded folders. It reads the excluded folders from the database
 * and, when the hide-song preference is on, keeps only the folders holding a song longer than the
 * hide duration. It then hands the list to the attached view. The constructor registers the
 * presenter on the default EventBus, so a hidden-folder-list-changed event reloads the list on the
 * main thread, and clearView must be called to unregister it. Filtering and folder updates run on
 * the io scheduler, and their results are delivered on the main thread, where the view is touched.
 */
package app.exclude;

import android.content.Context;

import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.exclude.ExcludeSongMPActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.media.ExcludeFolderStore;
import app.base.ViewRef;
import app.prefs.AppPreferences;
import events.AppEvent;
import events.EventType;
import database.DatabaseManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ExcludeFolderPresenter extends ViewRef<ExcludeFolderView> {
    private GreenDAOHelper greenDAOHelper;
    private Context context;

    public ExcludeFolderPresenter(Context context) {
        this.context = context;
        this.greenDAOHelper = DatabaseManager.getInstance().getDaoHelper();
        EventBus.getDefault().register(this);
    }

    /**
     * Keeps a folder as soon as one of its songs is longer than the threshold, then stops scanning
     * that folder. Example: a threshold of 30000 with songs of 10000 and 45000 keeps the folder at
     * the second song. A folder with no songs is dropped. The threshold is read from preferences
     * again for each song.
     */
    private void filterLongFolders(List<Folder> folders, ObservableEmitter<List<Folder>> emitter) {
        List<Folder> filtered = new ArrayList<>();
        for (Folder folder : folders) {
            for (Song song : folder.getSongList()) {
                if (song.getDuration() > AppPreferences.getHideSongDuration(context)) {
                    filtered.add(folder);
                    break;
                }
            }
        }
        emitter.onNext(filtered);
        emitter.onComplete();
    }

    private void showFolders(List<Folder> folders) {
        getView().displayFolders(folders);
    }

    private static void logError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    public void filterFolders(List<Folder> folders) {
        Observable<List<Folder>> observable = Observable.create(
                emitter -> filterLongFolders(folders, emitter)
        );
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showFolders, ExcludeFolderPresenter::logError);
    }

    /**
     * Runs on the io thread. It drops each folder's path from ExcludeFolderStore, passes the whole
     * list to the DAO, and marks the hosting ExcludeSongMPActivity as changed when the context is
     * one. The single true it emits makes onFoldersExcluded notify the view.
     */
    private void excludeFoldersFromDb(List<Folder> folders, ObservableEmitter<Boolean> emitter) {
        for (Folder folder : folders) {
            ExcludeFolderStore.removeExcludeFolder(context, folder.getPath());
        }
        greenDAOHelper.excludeFolders(folders, false, false);
        if (context instanceof ExcludeSongMPActivity)
            ((ExcludeSongMPActivity) context).changed = true;
        emitter.onNext(true);
    }

    /**
     * A null list starts no work and notifies nobody.
     */
    public void excludeFoldersInBackground(List<Folder> folders) {
        if (folders != null) {
            Observable<Boolean> observable = Observable.create(
                    emitter -> excludeFoldersFromDb(folders, emitter));
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFoldersExcluded, ExcludeFolderPresenter::logExcludeError);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent appEvent) {
        if (appEvent.getType() == EventType.HIDDEN_FOLDER_LIST_CHANGED) {
            reloadExcludedFolders();
        }
    }

    /**
     * The database read happens on the calling thread; only the duration filter moves to the io
     * thread. Nothing is read while no view is attached.
     */
    public void reloadExcludedFolders() {
        if (getView() != null) {
            List<Folder> excludedFolders = greenDAOHelper.getExcludeFolderNameASC();
            if (AppPreferences.isHideSong(context)) {
                filterFolders(excludedFolders);
            } else {
                getView().displayFolders(excludedFolders);
            }
        }
    }

    private static void logExcludeError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    private void onFoldersExcluded(Boolean success) {
        if (getView() != null) {
            getView().onFoldersChanged();
        }
    }

    /**
     * Unregistering stops the bus from holding and calling this presenter after its view is gone.
     */
    @Override
    public void clearView() {
        super.clearView();
        EventBus.getDefault().unregister(this);
    }
}
