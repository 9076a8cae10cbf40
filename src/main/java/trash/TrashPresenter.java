package trash;

import android.content.Context;
import android.os.Bundle;

import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import media.music.mp3player.musicplayer.data.models.Song;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.base.ViewRef;
import app.prefs.AppPreferences;
import database.DatabaseManager;
import db.TimeFilterPrefs;
import events.AppEvent;
import events.EventType;

/**
 * Loads the songs in the trash in the trash sort (AppPreferences) and within the trash time
 * filter (TimeFilterPrefs), keeping those whose title, artist or album contain the search text.
 * While a view is attached it reloads on TRASH_SONG_SORT (the sort popup) and SONG_LIST_CHANGED
 * (restore, delete, move to trash).
 */
public class TrashPresenter extends ViewRef<TrashView> {
    private static final long DAY_SECONDS = 24L * 60 * 60;

    private Context context;
    private String searchText = "";

    public TrashPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(TrashView view) {
        setView(view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void detachView() {
        clearView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The screen's extras carry nothing the list depends on; it always shows the whole trash.
     */
    public void loadData(Bundle extras) {
        loadSongs();
    }

    public void search(String text) {
        searchText = text == null ? "" : text;
        loadSongs();
    }

    private void loadSongs() {
        final String text = searchText;
        Observable.fromCallable(() -> querySongs(text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songs -> onSongsLoaded(text, songs), TrashPresenter::logError);
    }

    /**
     * TimeGoTrash is in seconds; the filter keeps songs trashed within the last N days, and 9999
     * (anytime) passes 0, which the DAO reads as no time condition.
     */
    private List<Song> querySongs(String text) {
        int days = TimeFilterPrefs.getInstance(context).getTimeFilter();
        long start = days >= 9999 ? 0L : System.currentTimeMillis() / 1000 - days * DAY_SECONDS;
        List<Song> songs = DatabaseManager.getInstance().getDaoHelper().getSongListOfTrash(
                AppPreferences.getTrashSongSortBy(context), AppPreferences.isTrashSongSortAscending(context), start);
        String key = text.trim().toLowerCase(Locale.getDefault());
        if (key.isEmpty()) {
            return songs;
        }
        List<Song> found = new ArrayList<>();
        for (Song song : songs) {
            if (contains(song.getTitle(), key) || contains(song.getArtistName(), key) || contains(song.getAlbumName(), key)) {
                found.add(song);
            }
        }
        return found;
    }

    private static boolean contains(String value, String key) {
        return value != null && value.toLowerCase(Locale.getDefault()).contains(key);
    }

    private void onSongsLoaded(String text, List<Song> songs) {
        if (getView() != null && text.equals(searchText)) {
            getView().showSongs(songs);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (getView() == null) {
            return;
        }
        if (event.getType() == EventType.TRASH_SONG_SORT || event.getType() == EventType.SONG_LIST_CHANGED) {
            loadSongs();
        }
    }

    private static void logError(Throwable throwable) {
        DebugLog.loge(throwable);
    }
}
