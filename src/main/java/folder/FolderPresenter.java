/*
 * Extends the folder browsing presenter with a per-folder song query and with reloads driven by
 * events. attach attaches the view and registers this presenter with the default EventBus; detach
 * undoes both, so events arrive only between the two calls. loadFolder reads a folder's songs off
 * the main thread, in the sort order saved in preferences, and hands them to the view on the main
 * thread.
 */
package folder;

import android.content.Context;

import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPreferences;
import database.DatabaseManager;
import events.AppEvent;
import events.EventType;
import folderlist.BrowFolderPresenter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * The Folders tab's presenter: the folder list presenter (folders that hold included songs,
 * recently played folders, search by name or path), reloaded when the library or the folders
 * change while a view is attached. loadFolder hands the view the songs of a folder (ticked or
 * unticked in the multi-select picker).
 */
public class FolderPresenter extends BrowFolderPresenter {
    /**
     * Kept so that loadFolder can read the folder-detail sort preferences.
     */
    private final Context context;

    public FolderPresenter(Context context) {
        super(context);
        this.context = context;
    }

    public void loadFolder(Folder folder) {
        Observable.<List<Song>>create(emitter -> {
            // Runs on the io scheduler. The sort key and direction are read at each call, so a
            // changed folder-detail sort applies to the next load.
            List<Song> songs = DatabaseManager.getInstance().getDaoHelper().getSongListInFolder(folder.getId(),
                    AppPreferences.getSongSortFolderDetailsBy(context), AppPreferences.isSongSortFolderDetailsAscending(context));
            // A null result becomes an empty list, because RxJava 2 rejects null in onNext.
            emitter.onNext(songs != null ? songs : new ArrayList<>());
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songs -> {
                    // The view may have been detached, or may be only a BrowFolderView, by the
                    // time the query ends; in that case the songs are dropped.
                    if (getView() instanceof FolderView) {
                        ((FolderView) getView()).onSongsLoaded(songs, folder);
                    }
                }, e -> DebugLog.loge(e.getMessage()));
    }

    public void attach(FolderView view) {
        attachView(view);
        // The check stops a second attach from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void detach() {
        detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Library, folder and hidden-folder changes reload the folder
     * list, and a recently played change reloads only that list; other event types are ignored.
     * Both loads return at once when no view is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (event.getType() == EventType.SONG_LIST_CHANGED || event.getType() == EventType.FOLDER_LIST_CHANGED
                || event.getType() == EventType.FOLDER_CHANGED || event.getType() == EventType.SONG_DELETED
                || event.getType() == EventType.HIDDEN_FOLDER_LIST_CHANGED) {
            loadFolders();
        } else if (event.getType() == EventType.RECENT_PLAYED_LIST_CHANGED) {
            loadRecentFolders();
        }
    }
}
