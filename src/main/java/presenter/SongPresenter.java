package presenter;

import android.content.Context;

import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import media.music.mp3player.musicplayer.data.models.Song;

import app.base.ViewRef;

import app.prefs.AppPreferences;

import events.AppEvent;
import events.EventType;

/**
 * Loads the Songs tab: every song of the library in the saved song sort, or the songs whose title,
 * artist, album or file name contain the search text. It listens on the event bus while a view is
 * attached and reloads when the library or the sort changes.
 */
public class SongPresenter extends ViewRef<SongView> {

    private Context context;
    private String searchQuery = "";

    public SongPresenter(Context context) {
        this.context = context;
    }

    public void attachView(SongView view) {
        setView(view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void detachView() {
        clearView();
        EventBus.getDefault().unregister(this);
    }

    public void loadSongs() {
        searchSongs(searchQuery);
    }

    public void refreshSongs() {
        loadSongs();
    }

    /**
     * An empty text lists every song. Only the result of the latest query reaches the view.
     */
    public void searchSongs(String query) {
        searchQuery = query == null ? "" : query;
        final String text = searchQuery;
        Observable.fromCallable(() -> querySongs(text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songs -> onSongsLoaded(text, songs), this::onLoadError);
    }

    private List<Song> querySongs(String text) {
        List<Song> songs = DatabaseManager.getInstance().getDaoHelper().getSongListByKeysearch(
                text.isEmpty() ? null : text.trim(),
                AppPreferences.getSongSortBy(context), AppPreferences.isSongSortAscending(context));
        return songs == null ? new ArrayList<>() : songs;
    }

    private void onSongsLoaded(String text, List<Song> songs) {
        SongView view = getView();
        // The tab binds its views when first shown and loads its songs then.
        if (view == null || !view.isViewInflated() || !text.equals(searchQuery)) {
            return;
        }
        view.onSongsLoaded(songs);
        view.registerComponent();
    }

    private void onLoadError(Throwable throwable) {
        DebugLog.loge(throwable);
        if (getView() != null && getView().isViewInflated()) {
            getView().stopRefreshing();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (getView() == null || !getView().isViewInflated()) {
            return;
        }
        EventType type = event.getType();
        if (type == EventType.SONG_LIST_CHANGED || type == EventType.SONG_SORT || type == EventType.ARTIST_SORT || type == EventType.SONG_DELETED
                || type == EventType.HIDE_SHORT_SONG_CHANGED || type == EventType.A_SONG_ADDED_AFTER_CUT
                || type == EventType.EDIT_TAG_SUCCESS || type == EventType.HIDDEN_FOLDER_LIST_CHANGED) {
            loadSongs();
        } else if (type == EventType.PLAYLIST_LIST_CHANGED) {
            getView().updatePlaylists();
        } else if (type == EventType.MAIN_NATIVE_BANNER_ADS_LOADED) {
            getView().showBannerAds();
        }
    }
}
