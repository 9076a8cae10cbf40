/*
 * search stores the trimmed text as searchText, looks up songs on an io thread and passes them to
 * onSearchResult on the main thread, which shows them only if no newer text was typed meanwhile.
 * attach and release pair the view with the EventBus registration; between them onMessageEvent
 * reruns the stored text through reload when the library changes.
 */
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
 * Search screen: lists the songs whose title, artist, album or file name contain the typed text,
 * in the saved song sort. An empty text lists nothing. The last search reruns when the library
 * changes.
 */
public class SearchPresenter extends ViewRef<SearchView> {

    private Context context;
    private String searchText = "";

    public SearchPresenter(Context context) {
        this.context = context;
    }

    public void attach(SearchView view) {
        setView(view);
        // Registers without checking, so each attach needs a release before the next one, since
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        view.showAds();
    }

    public void release() {
        clearView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the result of the latest text reaches the view.
     */
    public void search(String text) {
        // Example: "  love " is stored and searched as "love"; null becomes the empty text.
        searchText = text == null ? "" : text.trim();
        final String query = searchText;
        Observable.fromCallable(() -> findSongs(query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songs -> onSearchResult(query, songs), this::onSearchError);
    }

    public void reload() {
        search(searchText);
    }

    private List<Song> findSongs(String query) {
        // The database is not asked for an empty text; the view then gets an empty list and
        // onEmpty.
        if (query.isEmpty()) {
            return new ArrayList<>();
        }
        List<Song> songs = DatabaseManager.getInstance().getDaoHelper().getSongListByKeysearch(query,
                AppPreferences.getSongSortBy(context), AppPreferences.isSongSortAscending(context));
        return songs == null ? new ArrayList<>() : songs;
    }

    private void onSearchResult(String query, List<Song> songs) {
        SearchView view = getView();
        // Example: search("lo") then search("lov"); if the "lo" result arrives last, "lo" no
        // longer equals searchText and is dropped.
        if (view == null || !query.equals(searchText)) {
            return;
        }
        view.showSongs(songs);
        if (songs.isEmpty()) {
            view.onEmpty();
        }
    }

    private void onSearchError(Throwable throwable) {
        // On failure the view gets no song list, only stopLoading.
        DebugLog.loge(throwable);
        if (getView() != null) {
            getView().stopLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (getView() == null || getView().isSearching()) {
            return;
        }
        EventType type = event.getType();
        if (type == EventType.SONG_LIST_CHANGED || type == EventType.SONG_DELETED
                || type == EventType.EDIT_TAG_SUCCESS || type == EventType.A_SONG_ADDED_AFTER_CUT) {
            reload();
        }
    }
}
