/*
 * Presents the user's playlists and the system playlists to a PlaylistView, and runs all playlist
 * database work on RxJava's io scheduler. Results come back on the Android main thread. The first
 * loadData call on a device whose import preference flag is unset copies playlists from older
 * stores: system entries, the favorites database and PlaylistDatabase. Later calls read from the
 * GreenDAO-backed helper. Imports and duplications post PLAYLIST_LIST_CHANGED through EventBus,
 * which onMessageEvent turns back into loadData, so the view reloads after each write. Search text
 * is debounced and filtered against a snapshot of the cached list, and stale results are dropped
 * by comparing the query and the list reference.
 */
package playlist2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.ui.ImportConstants;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.base.ViewRef;
import app.favorites.FavoritesDatabase;
import app.prefs.AppPreferences;
import app.database.PlaylistDatabase;
import app.database.PlaylistSongDatabase;
import database.DatabaseManager;
import media.music.mp3player.musicplayer.data.models.Playlist2;
import media.music.mp3player.musicplayer.data.models.OldRecentItem;
import db.TimeFilterPrefs;
import events.EventType;
import events.AppEvent;

import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.greenrobot.eventbus.ThreadMode;

public class PlaylistPresenter extends ViewRef<PlaylistView> {

    /**
     * Application or activity context used for preferences, the legacy databases and content
     * resolver queries.
     */
    private Context context;
    /**
     * Set in the constructor, and re-fetched lazily by loadData if it is null, so later methods
     * assume it is present.
     */
    private GreenDAOHelper daoHelper;
    /**
     * Last user playlist list delivered to the main thread. Search compares this reference to
     * detect that a reload replaced the list while a filter was running.
     */
    private List<Playlist> playlists;
    /**
     * System playlists (ids -1, -2, -3 get special counts). The field is replaced in loadPlaylists
     * and mutated in place by the refresh methods, both on io threads, and the same list object is
     * handed to the view.
     */
    private List<Playlist> systemPlaylists = new ArrayList<>();
    /**
     * Current debounced search text. While it is empty, loads show the full list; otherwise each
     * load re-runs the filter.
     */
    private String searchQuery = "";
    private PublishSubject<String> searchSubject;

    /**
     * Registers this presenter with EventBus at construction, so onMessageEvent can run before any
     * view is attached. It must be paired with clearView.
     */
    public PlaylistPresenter(Context context) {
        this.context = context;
        daoHelper = DatabaseManager.getInstance().getDaoHelper();
        setupSearch();
        // Registration stays in place until clearView unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Search pipeline: only a query that stays unchanged for 300 ms passes, and it is handled on
     * the main thread. For example, typing "r", "ro" and "roc" within 300 ms reaches onSearchQuery
     * once, with "roc".
     */
    private void setupSearch() {
        searchSubject = PublishSubject.create();
        searchSubject
                .debounce(
                        300,
                        java.util.concurrent.TimeUnit.MILLISECONDS
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onSearchQuery,
                        PlaylistPresenter::logSearchError
                );
    }

    /**
     * Feeds raw text into the debounced subject. Nothing is filtered here directly.
     */
    public void onSearchTextChanged(String query) {
        searchSubject.onNext(query);
    }

    /**
     * Runs on an io thread. Each non-favorite input playlist gets a new saved row that copies its
     * name, timestamps and sort settings, and then its song joins. The emitter always gets true
     * and completes, even when nothing was copied.
     */
    private void duplicateAndRename(
            List<Playlist> playlists,
            boolean shouldCheckDuplicate,
            ObservableEmitter<Boolean> emitter
    ) {
        if (playlists != null && !playlists.isEmpty()) {
            for (Playlist playlist : playlists) {
                // Favorites are never duplicated.
                if (playlist.getFavorite()) {
                    continue;
                }
                // On a name clash try once with a suffix, skip if still taken
                if (playlistExists(playlist.getPlaylistName())) {
                    if (shouldCheckDuplicate) {
                        // The rename mutates the caller's Playlist object. For example, "Rock"
                        // clashing becomes "Rock__1"; if "Rock__1" also exists, the playlist is
                        // skipped with that name left on it.
                        playlist.setPlaylistName(playlist.getPlaylistName() + "__1");
                        if (playlistExists(playlist.getPlaylistName())) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                long oldId = playlist.getId();
                Playlist duplicated = new Playlist();
                duplicated.setPlaylistName(playlist.getPlaylistName());
                duplicated.setCreated(playlist.getCreated());
                duplicated.setModified(playlist.getModified());
                duplicated.setSortType(playlist.getSortType());
                duplicated.setIsSortAsc(playlist.getIsSortAsc());
                // Saved without firing an event. The single PLAYLIST_LIST_CHANGED is posted from
                // onDuplicated after the whole batch finishes.
                long result = DatabaseManager.getInstance().getDaoHelper().savePlayListWithoutFireEvent(duplicated);
                // A result of -1 means the save failed, so no songs are attached and the new
                // playlist gets no id.
                if (result != -1) {
                    duplicated.setId(result);
                    duplicated.setListSongIds(playlist.getListSongIds());
                    // The source song joins are attached to the new id and resolved to local song
                    // ids in copySongs.
                    copySongs(duplicated);
                }
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Runs on the main thread after the emitter completes. The posted event triggers a reload
     * through onMessageEvent.
     */
    private static void onDuplicated(Boolean result) {
        EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_LIST_CHANGED));
    }

    /**
     * Failures still post the change event, so the list reloads with whatever was saved before the
     * error.
     */
    private static void logDuplicateError(Throwable error) {
        DebugLog.loge(error.getMessage());
        EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_LIST_CHANGED));
    }

    /**
     * True only when a non-favorite playlist already has this exact name. A favorites playlist
     * with the same name does not count as a clash.
     */
    public boolean playlistExists(String name) {
        Playlist existing = daoHelper.getPlaylistByName(name);
        return existing != null && !existing.getFavorite();
    }

    /**
     * Rewrites each join's song id in place, from the id that getSongByCursorId accepts to the
     * local Song id. Joins whose song cannot be resolved are dropped.
     */
    private void copySongs(Playlist playlist) {
        List<JoinSongWithPlayList> list = new ArrayList<>();
        for (JoinSongWithPlayList i : playlist.getListSongIds()) {
            Song s = DatabaseManager.getInstance().getDaoHelper().getSongByCursorId(i.getSongId().intValue());
            if (s != null && s.getId() != null) {
                i.setSongId(s.getId());
                list.add(i);
            }
        }

        if (!list.isEmpty()) {
            long newPlaylistId = playlist.getId();
            long songId;
            List<JoinSongWithPlayList> pls = new ArrayList<>();
            for (JoinSongWithPlayList i : list) {
                // Skips songs already stored in the target playlist. The check reads the database,
                // not the pending batch.
                if (!DatabaseManager.getInstance().getDaoHelper().isExistSongInPlayList(i.getSongId(), newPlaylistId)) {
                    JoinSongWithPlayList playListDb = new JoinSongWithPlayList();
                    playListDb.setPlaylistId(newPlaylistId);
                    songId = i.getSongId();
                    playListDb.setSongId(songId);
                    playListDb.setPos(i.getPos());
                    pls.add(playListDb);
                }
            }
            // One batch save, made without firing an event.
            DatabaseManager.getInstance().getDaoHelper().saveJoinsWithoutFireEvent(pls);
        }
    }

    /**
     * Copies the given playlists on an io thread. Success and failure both end with
     * PLAYLIST_LIST_CHANGED being posted.
     */
    private void importPlaylists(List<Playlist> sourcePlaylists) {
        Observable
                .<Boolean>create(emitter -> copyPlaylists(sourcePlaylists, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        success -> onCopied(success),
                        error -> logImportPlaylistError(error)
                );
    }

    /**
     * The favorite entry triggers importFavorites. Other entries keep their old id: no new
     * playlist row is saved, and songs are added under that id by addSongsFromSource. For ids -1
     * and -2, this selects that method's special branches.
     */
    private void copyPlaylists(List<Playlist> playlists, ObservableEmitter<Boolean> emitter) {
        if (playlists != null && !playlists.isEmpty()) {
            for (Playlist playlist : playlists) {
                long oldId = playlist.getId();
                if (playlist.getFavorite()) {
                    importFavorites();
                } else {
                    // A name already used by a non-favorite playlist is skipped entirely.
                    if (playlistExists(playlist.getPlaylistName())) {
                        continue;
                    }

                    Playlist duplicated = new Playlist();
                    duplicated.setPlaylistName(playlist.getPlaylistName());
                    duplicated.setCreated(playlist.getCreated());
                    duplicated.setModified(playlist.getModified());
                    duplicated.setSortType(playlist.getSortType());
                    duplicated.setIsSortAsc(playlist.getIsSortAsc());
                    duplicated.setId(oldId);
                    duplicated.setListSongIds(playlist.getListSongIds());
                    addSongsFromSource(duplicated, oldId);
                }
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    private static void onCopied(Boolean result) {
        EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_LIST_CHANGED));
    }

    private static void logImportPlaylistError(Throwable error) {
        DebugLog.loge(error.getMessage());
        EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_LIST_CHANGED));
    }

    /**
     * Copies the legacy favorites list into the favorites playlist. A NullPointerException while
     * reading leaves the list empty, so nothing is written.
     */
    private void importFavorites() {
        List<OldRecentItem> favSongsList = new ArrayList<>();
        List<JoinSongWithPlayList> list = new ArrayList<>();
        try {
            List<OldRecentItem> temp = FavoritesDatabase.create(context).getAllFavorites();
            if (temp != null && !temp.isEmpty()) {
                favSongsList.addAll(temp);
                for (int i = 0; i < favSongsList.size(); i++) {
                    OldRecentItem item = favSongsList.get(i);
                    // Positions are 1-based in source order: the third favorite gets position 3.
                    // Only the song id and position of each join are read below.
                    JoinSongWithPlayList join = new JoinSongWithPlayList(
                            (long) i + 1,
                            item.getSongId(),
                            1L,
                            i + 1
                    );
                    list.add(join);
                }
            }
        } catch (NullPointerException e) {
        }
        if (!list.isEmpty()) {
            Playlist p = DatabaseManager.getInstance().getDaoHelper().getFavoritesPlaylist();
            // Creates the favorites playlist on demand, then reads it back to obtain its id.
            if (p == null) {
                DatabaseManager.getInstance().getDaoHelper().saveFavoritesPlaylist();
                p = DatabaseManager.getInstance().getDaoHelper().getFavoritesPlaylist();
            }

            long newPlaylistId = p.getId();
            Long songId;
            List<JoinSongWithPlayList> pls = new ArrayList<>();
            for (JoinSongWithPlayList j : list) {
                songId = j.getSongId();

                Song s = DatabaseManager.getInstance().getDaoHelper().getSongByCursorId(songId.intValue());
                // Favorites whose song id does not resolve to a local Song, or that are already in
                // the playlist, are skipped.
                if (s != null && s.getId() != null
                        && !DatabaseManager.getInstance().getDaoHelper().isExistSongInPlayList(s.getId(), newPlaylistId)) {
                    JoinSongWithPlayList playListDb = new JoinSongWithPlayList();
                    playListDb.setPlaylistId(newPlaylistId);
                    playListDb.setSongId(s.getId());
                    playListDb.setPos(j.getPos());
                    pls.add(playListDb);
                }
            }
            DatabaseManager.getInstance().getDaoHelper().saveJoinsWithoutFireEvent(pls);
        }
    }

    /**
     * Creates one new playlist per PlaylistDatabase entry on an io thread, then posts
     * PLAYLIST_LIST_CHANGED on success or failure.
     */
    private void importFromSource(List<Playlist2> playlists) {
        Observable
                .<Boolean>create(emitter -> createPlaylistsFromSource(playlists, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        success -> onImported(success),
                        error -> logSourceImportError(error)
                );
    }

    private void createPlaylistsFromSource(
            List<Playlist2> sourceList,
            ObservableEmitter<Boolean> emitter
    ) {
        if (sourceList != null && !sourceList.isEmpty()) {
            for (Playlist2 p : sourceList) {
                // The source id chooses which legacy song list addSongsFromSource reads. The new
                // playlist gets a fresh id from the save.
                long sourceId = p.getId();
                Playlist playlist = new Playlist();
                playlist.setPlaylistName(p.getName());
                // The import time is used for both created and modified. Imported playlists start
                // with manual, ascending sort.
                playlist.setCreated(System.currentTimeMillis());
                playlist.setModified(System.currentTimeMillis());
                playlist.setSortType(SongSort.MANUAL.getType());
                playlist.setIsSortAsc(1);

                long result = DatabaseManager.getInstance().getDaoHelper().savePlayListWithoutFireEvent(playlist);
                if (result != -1) {
                    playlist.setId(result);
                    addSongsFromSource(playlist, sourceId);
                }
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    private static void onImported(Boolean result) {
        EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_LIST_CHANGED));
    }

    private static void logSourceImportError(Throwable error) {
        DebugLog.loge(error.getMessage());
        EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_LIST_CHANGED));
    }

    /**
     * Builds 1-based joins from one of three sources chosen by sourceId, and then saves the
     * resolved ones to the playlist's id.
     */
    private void addSongsFromSource(Playlist playlist, long sourceId) {
        List<JoinSongWithPlayList> list = new ArrayList<>();

        // -1 reads the legacy recent list. A NullPointerException while reading leaves the list
        // empty.
        if (sourceId == -1) {
            List<OldRecentItem> recentSongList = new ArrayList<>();
            try {
                List<OldRecentItem> temp = PlaylistSongDatabase.create(context)
                        .getPlaylistSongs(ImportConstants.RECENT_PLAYLIST_ID);
                if (temp != null && !temp.isEmpty()) {
                    recentSongList.addAll(temp);
                    for (int i = 0; i < recentSongList.size(); i++) {
                        OldRecentItem item = recentSongList.get(i);
                        JoinSongWithPlayList join = new JoinSongWithPlayList(
                                (long) i + 1,
                                item.getSongId(),
                                playlist.getId(),
                                i + 1
                        );
                        list.add(join);
                    }
                }
            } catch (NullPointerException e) {
            }
        } else if (sourceId == -2) {
            List<OldRecentItem> recentSongList2 = new ArrayList<>();
            recentSongList2.addAll(PlaylistSongDatabase.create(context)
                    .getPlaylistSongs(ImportConstants.RECENT_PLAYLIST_ID));
            // Must run before getSongListMostPlayed, so the most-played list reflects the history
            // that was just imported.
            daoHelper.importOldRecentToHistory(recentSongList2);
            List<Song> songList = new ArrayList<>();
            songList.addAll(daoHelper.getSongListMostPlayed());
            for (int i = 0; i < songList.size(); i++) {
                Song s = songList.get(i);
                JoinSongWithPlayList join = new JoinSongWithPlayList(
                        (long) i + 1,
                        s.getId(),
                        playlist.getId(),
                        i + 1
                );
                list.add(join);
            }
        } else {
            // Any other id reads that legacy playlist's songs. A NullPointerException leaves
            // whatever was added before it.
            List<OldRecentItem> recentSongList3 = new ArrayList<>();
            try {
                recentSongList3.addAll(PlaylistSongDatabase.create(context)
                        .getPlaylistSongs(sourceId));
                for (int i = 0; i < recentSongList3.size(); i++) {
                    OldRecentItem item = recentSongList3.get(i);
                    JoinSongWithPlayList join = new JoinSongWithPlayList(
                            (long) i + 1,
                            item.getSongId(),
                            playlist.getId(),
                            i + 1
                    );
                    list.add(join);
                }
            } catch (NullPointerException e) {
            }
        }

        // All branches meet here. Each stored song id, except in the -2 branch whose ids are
        // already local, is looked up with getSongByCursorId and
        // replaced by the local id. Songs that don't resolve are dropped, as are songs already in
        // the target playlist. Positions keep their source values.
        if (!list.isEmpty()) {
            long newPlaylistId = playlist.getId();
            List<JoinSongWithPlayList> pls = new ArrayList<>();
            for (JoinSongWithPlayList i : list) {
                long songId = i.getSongId();
                Long localId = songId;
                if (sourceId != -2) {
                    Song s = DatabaseManager.getInstance().getDaoHelper().getSongByCursorId((int) songId);
                    localId = s != null ? s.getId() : null;
                }
                if (localId != null
                        && !DatabaseManager.getInstance().getDaoHelper().isExistSongInPlayList(localId, newPlaylistId)) {
                    JoinSongWithPlayList playListDb = new JoinSongWithPlayList();
                    playListDb.setPlaylistId(newPlaylistId);
                    playListDb.setSongId(localId);
                    playListDb.setPos(i.getPos());
                    pls.add(playListDb);
                }
            }
            DatabaseManager.getInstance().getDaoHelper().saveJoinsWithoutFireEvent(pls);
        }
    }

    /**
     * Runs on an io thread: loads the user playlists in the order set by the preference values,
     * then the system list, and fills in the avatar and the track count of each.
     */
    private void loadPlaylists(ObservableEmitter<PlaylistLoadResult> emitter) {
        List<Playlist> loadedPlaylists = daoHelper.getPlaylistList(
                AppPreferences.getPlaylistSortBy(context),
                AppPreferences.isPlaylistSortAscending(context),
                AppPreferences.isSmartPlaylistShow(context)
        );
        // Assigned from the io thread. The refresh methods later mutate this same list.
        systemPlaylists = daoHelper.getSysPlaylistList();

        if (loadedPlaylists != null && !loadedPlaylists.isEmpty()) {
            for (Playlist playlist : loadedPlaylists) {
                playlist.resetSongList();
                playlist.setSongAvatar(daoHelper.getASongListOfPlaylist(playlist.getId()));
                // User playlist counts are the size of getSongShowInPlaylist after resetSongList.
                playlist.setNoOfTracks(playlist.getSongShowInPlaylist().size());
            }
        }

        if (systemPlaylists != null && !systemPlaylists.isEmpty()) {
            for (Playlist playlist : systemPlaylists) {
                playlist.resetSongList();
                playlist.setSongAvatar(daoHelper.getASongListOfPlaylist(playlist.getId()));

                int countSongInList;
                // System ids get live counts: -3 counts the last-added songs within the
                // TimeFilterPrefs cutoff, -2 the most-played list, and -1 the history count
                // narrowed to int. Other system ids use their own song list.
                if (playlist.getId() == -3) {
                    TimeFilterPrefs timeFilterPrefs = TimeFilterPrefs.getInstance(context);
                    long milliSecondAgo = timeFilterPrefs.getCutoffSeconds();
                    countSongInList = daoHelper.getLastAddedSongList(milliSecondAgo).size();
                } else if (playlist.getId() == -2) {
                    countSongInList = daoHelper.getSongListMostPlayed().size();
                } else if (playlist.getId() == -1) {
                    countSongInList = (int) DatabaseManager.getInstance().getDaoHelper().getSongCountInHistory();
                } else {
                    countSongInList = playlist.getSongShowInPlaylist().size();
                }

                playlist.setNoOfTracks(countSongInList);
            }
        }

        // Both lists travel together so the main thread sees one consistent load.
        emitter.onNext(
                new PlaylistLoadResult(
                        loadedPlaylists,
                        systemPlaylists
                )
        );
        emitter.onComplete();
    }

    /**
     * The cache is updated even when no view is attached, so a later search or clearSelection uses
     * the fresh list.
     */
    private void onPlaylistsLoaded(PlaylistLoadResult result) {
        playlists = result.playlists;
        if (getView() == null) {
            return;
        }
        List<Playlist> sysPlaylists = result.systemPlaylists;
        getView().showSystemPlaylists(sysPlaylists);
        // With an active query, the filter is re-applied instead of showing the full list, so a
        // reload keeps the visible results filtered.
        if (searchQuery.isEmpty()) {
            getView().showPlaylists(playlists);
        } else {
            search(searchQuery);
        }
    }

    /**
     * Only the -3 entry is recounted, and the loop stops at the first match. The whole system list
     * is then emitted, so the view redraws every system row.
     */
    private void updateLastAddedCount(ObservableEmitter<List<Playlist>> emitter) {
        for (Playlist playlist : systemPlaylists) {
            if (playlist.getId() == -3) {
                TimeFilterPrefs timeFilterPrefs = TimeFilterPrefs.getInstance(context);
                long milliSecondAgo = timeFilterPrefs.getCutoffSeconds();
                int count = daoHelper.getLastAddedSongList(milliSecondAgo).size();
                playlist.setNoOfTracks(count);
                break;
            }
        }
        emitter.onNext(systemPlaylists);
        emitter.onComplete();
    }

    private static void logLastAddedError(Throwable error) {
        DebugLog.loge(error.getMessage());
    }

    /**
     * Recounts only the -2 entry, stopping at the first match, and emits the whole shared list.
     */
    private void updateMostPlayedCount(ObservableEmitter<List<Playlist>> emitter) {
        for (Playlist playlist : systemPlaylists) {
            if (playlist.getId() == -2) {
                int count = daoHelper.getSongListMostPlayed().size();
                playlist.setNoOfTracks(count);
                break;
            }
        }
        emitter.onNext(systemPlaylists);
        emitter.onComplete();
    }

    private static void logMostPlayedError(Throwable error) {
        DebugLog.loge(error.getMessage());
    }

    /**
     * Recounts both -1 (history) and -2 (most played), with no early exit, because a play can
     * change both.
     */
    private void updateCounts(ObservableEmitter<List<Playlist>> emitter) {
        for (Playlist playlist : systemPlaylists) {
            if (playlist.getId() == -1) {
                int count = (int) DatabaseManager.getInstance().getDaoHelper().getSongCountInHistory();
                playlist.setNoOfTracks(count);
            } else if (playlist.getId() == -2) {
                int count = daoHelper.getSongListMostPlayed().size();
                playlist.setNoOfTracks(count);
            }
        }
        emitter.onNext(systemPlaylists);
        emitter.onComplete();
    }

    private static void logRecentError(Throwable error) {
        DebugLog.loge(error.getMessage());
    }

    private void showRecentPlayed(List<Playlist> recentPlaylists) {
        getView().showSystemPlaylists(recentPlaylists);
    }

    /**
     * A null song list becomes an empty list, so the view always gets a list. Exceptions from the
     * query go to onError.
     */
    private void querySongs(
            Playlist playlist,
            SongSort sort,
            boolean ascending,
            ObservableEmitter<List<Song>> emitter
    ) {
        try {
            List<Song> songs = daoHelper.getSongListOfPlaylist(
                    playlist.getId(),
                    sort,
                    ascending
            );
            songs = songs != null ? songs : new ArrayList<>();
            emitter.onNext(songs);
        } catch (Exception e) {
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    private void onSongsLoaded(Playlist playlist, List<Song> songs) {
        if (getView() != null) {
            getView().onSongsAdded(songs, playlist);
        }
    }

    /**
     * On failure the view still gets its callback, with an empty list for that playlist.
     * Exceptions thrown by the view are logged.
     */
    private void onSongsLoadError(Playlist playlist, Throwable error) {
        DebugLog.loge(error.getMessage());
        try {
            if (getView() != null) {
                getView().onSongsAdded(new ArrayList<>(), playlist);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Case-insensitive substring match on the displayed name. A playlist matches if either the
     * UtilsLib.removeAccents form or the plain lowercase name contains the lowercased query. An
     * empty query passes the input list through unchanged, and a null or empty input gives an
     * empty result.
     */
    private void setFilteredPlaylists(
            List<Playlist> all,
            String query,
            ObservableEmitter<List<Playlist>> emitter
    ) {
        List<Playlist> filtered = new ArrayList<>();
        if (all != null && !all.isEmpty()) {
            if (query != null && !query.isEmpty()) {
                String lowerQuery = query.toLowerCase();
                for (Playlist playlist : all) {
                    String name = playlist.getShowedPlaylistName();
                    String noAccents = UtilsLib.removeAccents(name).toLowerCase();
                    if (noAccents.contains(lowerQuery) || name.toLowerCase().contains(lowerQuery)) {
                        filtered.add(playlist);
                    }
                }
            } else {
                filtered = all;
            }
        }

        // No result is emitted once the subscriber is disposed.
        if (!emitter.isDisposed()) {
            emitter.onNext(filtered);
        }
    }

    /**
     * Filters a copy so that a reload replacing the playlists field cannot change the list during
     * filtering. The original reference is kept so that onSearchResult can detect that a reload
     * happened.
     */
    private void search(String query) {
        List<Playlist> originalList = playlists;
        List<Playlist> snapshot = playlists != null ? new ArrayList<>(playlists) : new ArrayList<>();

        Observable
                .<List<Playlist>>create(emitter -> setFilteredPlaylists(snapshot, query, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        results -> onSearchResult(query, originalList, results),
                        error -> onSearchFailed(query, originalList, error)
                );
    }

    /**
     * Drops stale results. If the query changed or a reload replaced the list during filtering,
     * nothing is shown, and the newer search or load updates the view instead.
     */
    private void onSearchResult(String query, List<Playlist> original, List<Playlist> result) {
        if (getView() != null
                && query.equals(searchQuery)
                && original == playlists) {
            getView().showPlaylists(result);
        }
    }

    private static void logSearchError(Throwable error) {
        DebugLog.loge(error.getMessage());
    }

    /**
     * Stores the query before filtering, so that a load finishing meanwhile also applies it in
     * onPlaylistsLoaded.
     */
    private void onSearchQuery(String query) {
        searchQuery = query;
        search(query);
    }

    /**
     * Under the same staleness rules as onSearchResult, a failed filter shows an empty list.
     */
    private void onSearchFailed(String query, List<Playlist> original, Throwable error) {
        DebugLog.loge(error.getMessage());
        try {
            if (getView() != null
                    && query.equals(searchQuery)
                    && original == playlists) {
                getView().showPlaylists(new ArrayList<>());
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    // Playlists exposed by the old music content provider, only those that have members
    public List<Playlist> queryPlaylists() {
        // The result is null if the cursor is null or the query throws. Either case makes the
        // method return an empty list.
        List<Playlist> playlists = null;
        Cursor cursor = null;
        Uri playlistUri = Uri.parse("content://com.google.android.media.music.mp3player.musicplayer.MusicContent/playlists");

        try {
            String[] projection = {"_id", "playlist_name"};
            cursor = context.getContentResolver().query(playlistUri, projection, null, null, null);
            if (cursor == null) {
                playlists = null;
            } else {
                playlists = new ArrayList<>();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String name = cursor.getString(1);
                    // Each row becomes a non-favorite playlist with the current time as created
                    // and modified, manual ascending sort, and zero tracks until its members are
                    // read.
                    Playlist p = new Playlist(
                            id,
                            name,
                            false,
                            System.currentTimeMillis(),
                            System.currentTimeMillis(),
                            SongSort.MANUAL.getType(),
                            1,
                            false
                    );
                    p.setNoOfTracks(0);
                    playlists.add(p);
                }
            }
        } catch (Exception e) {
            playlists = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (playlists == null) {
            return new ArrayList<>();
        }
        // 100 or more rows make the method return nothing at all, so no members are queried.
        if (playlists.size() >= 100) {
            return new ArrayList<>();
        }

        // Member query per playlist. Any failure is swallowed, and that playlist keeps zero
        // tracks, so it is filtered out below.
        for (Playlist playlist : playlists) {
            Cursor playlistCursor = null;
            try {
                Uri membersUri = Uri.parse("content://com.google.android.media.music.mp3player.musicplayer.MusicContent/playlists/" + playlist.getId() + "/members");
                playlistCursor = context.getContentResolver().query(membersUri, new String[]{"SourceId"}, null, null, null);
                if (playlistCursor != null) {
                    List<JoinSongWithPlayList> songList = new ArrayList<>();
                    while (playlistCursor.moveToNext()) {
                        long sourceId = playlistCursor.getLong(0);
                        // Only the SourceId is meaningful in these joins. Playlist id and position
                        // are 0 here.
                        JoinSongWithPlayList join = new JoinSongWithPlayList(
                                0L,
                                sourceId,
                                0L,
                                0
                        );
                        songList.add(join);
                    }
                    playlist.setListSongIds(songList);
                    playlist.setNoOfTracks(songList.size());
                }
            } catch (Exception e) {
            } finally {
                if (playlistCursor != null) {
                    try {
                        playlistCursor.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Playlists with no readable members are excluded.
        List<Playlist> nonEmptyPlaylists = new ArrayList<>();
        for (Playlist playlist : playlists) {
            if (playlist.getNoOfTracks() > 0) {
                nonEmptyPlaylists.add(playlist);
            }
        }
        return nonEmptyPlaylists;
    }

    /**
     * Does nothing without an attached view. On first run, the preference flag is set before the
     * imports start, so the import is attempted once even if it fails.
     */
    public void loadData() {
        if (getView() != null) {
            if (daoHelper == null) {
                DatabaseManager mgr = DatabaseManager.getInstance();
                if (!mgr.isInitialized()) {
                    mgr.init(context);
                }
                daoHelper = mgr.getDaoHelper();
            }

            if (!AppPreferences.isPlaylistFromOldVersionImported(context)) {
                AppPreferences.setPlaylistFromOldVersionImported(context, true);
                // The two imports run as independent io tasks, and each posts
                // PLAYLIST_LIST_CHANGED when done. That event calls loadData again, which now
                // takes the loadFromDatabase branch, so the list appears after the imports rather
                // than here.
                importPlaylists(daoHelper.getSysPlaylistList());

                PlaylistDatabase pl = PlaylistDatabase.getInstance(context);
                List<Playlist2> sysPlays = pl.queryPlaylists(-1);
                importFromSource(sysPlays);
            } else {
                loadFromDatabase();
            }
        }
    }

    /**
     * Loads both lists on an io thread. Errors are only logged, so the view keeps its previous
     * contents.
     */
    public void loadFromDatabase() {
        Observable
                .<PlaylistLoadResult>create(emitter -> loadPlaylists(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onPlaylistsLoaded(result),
                        error -> logLoadError(error)
                );
    }

    private static void logLoadError(Throwable error) {
        DebugLog.loge(error.getMessage());
    }

    /**
     * Sort type and direction come from the playlist itself. A sort flag of 1 means ascending.
     * Without a view, no query starts.
     */
    public void loadSongs(Playlist playlist) {
        SongSort sortType = SongSort.getSongSort(playlist.getSortType());
        boolean isAscending = playlist.getIsSortAsc() == 1;
        if (getView() != null) {
            Observable
                    .<List<Song>>create(emitter -> querySongs(playlist, sortType, isAscending, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> onSongsLoaded(playlist, result),
                            error -> onSongsLoadError(playlist, error)
                    );
        }
    }

    /**
     * Unchecks the cached playlists and unregisters from EventBus, undoing the constructor's
     * registration. No further events reach this presenter afterwards.
     */
    @Override
    public void clearView() {
        super.clearView();
        clearSelection();
        EventBus.getDefault().unregister(this);
    }

    private void clearSelection() {
        if (playlists != null) {
            for (Playlist playlist : playlists) {
                playlist.isCheckBoxSelected = false;
            }
        }
    }

    /**
     * Events are handled on the main thread and ignored while the view reports it is inactive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (!getView().isActive()) {
            return;
        }

        EventType eventType = event.getEventType();

        // Any of these five events triggers a full reload (or the first-run import) through
        // loadData.
        if (eventType == EventType.PLAYLIST_CHANGED
                || eventType == EventType.SONG_DELETED
                || eventType == EventType.PLAYLIST_LIST_CHANGED
                || eventType == EventType.PLAYLIST_SORT
                || eventType == EventType.SONG_LIST_CHANGED) {
            loadData();
        } else if (eventType == EventType.MOSTPLAYED_LIST_UPDATED) {
            onMostPlayedUpdated();
        } else if (eventType == EventType.RECENT_PLAYED_LIST_CHANGED) {
            onRecentPlayedUpdated();
        } else if (eventType == EventType.OPTION_TIME_CUTOFF_UPDATED) {
            onTimeCutoffUpdated();
        }
    }

    /**
     * Without loaded user playlists, a full load runs. Otherwise only the history and most-played
     * counts are refreshed.
     */
    public void onRecentPlayedUpdated() {
        if (getView() != null) {
            if (playlists == null || playlists.size() == 0) {
                loadData();
            } else {
                refreshRecentPlayed();
            }
        }
    }

    /**
     * Either a full load or just the most-played count refresh, chosen the same way as for recent
     * plays.
     */
    public void onMostPlayedUpdated() {
        if (getView() != null) {
            if (playlists == null || playlists.size() == 0) {
                loadData();
            } else {
                refreshMostPlayed();
            }
        }
    }

    /**
     * A cutoff change affects only the last-added count, unless nothing has been loaded yet.
     */
    public void onTimeCutoffUpdated() {
        if (getView() != null) {
            if (playlists == null || playlists.size() == 0) {
                loadData();
            } else {
                refreshLastAdded();
            }
        }
    }

    public void refreshLastAdded() {
        Observable
                .<List<Playlist>>create(emitter -> updateLastAddedCount(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> showLastAdded(result),
                        error -> logLastAddedError(error)
                );
    }

    private void showLastAdded(List<Playlist> lastAddedPlaylists) {
        if (getView() != null) {
            getView().showSystemPlaylists(lastAddedPlaylists);
        }
    }

    public void refreshMostPlayed() {
        Observable
                .<List<Playlist>>create(emitter -> updateMostPlayedCount(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> showMostPlayed(result),
                        error -> logMostPlayedError(error)
                );
    }

    private void showMostPlayed(List<Playlist> mostPlayedPlaylists) {
        getView().showSystemPlaylists(mostPlayedPlaylists);
    }

    public void refreshRecentPlayed() {
        Observable
                .<List<Playlist>>create(emitter -> updateCounts(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> showRecentPlayed(result),
                        error -> logRecentError(error)
                );
    }

    /**
     * Saves directly on the calling thread, with manual ascending sort and the current time as
     * both timestamps. No duplicate-name check is made here; playlistExists is available to
     * callers for that.
     */
    public void createPlaylist(String name) {
        Playlist newPlaylist = new Playlist();
        newPlaylist.setPlaylistName(name);
        newPlaylist.setCreated(System.currentTimeMillis());
        newPlaylist.setModified(System.currentTimeMillis());
        newPlaylist.setSortType(SongSort.MANUAL.getType());
        newPlaylist.setIsSortAsc(1);
        daoHelper.savePlayList(newPlaylist);
    }

    /**
     * Runs duplicateAndRename on an io thread. With shouldCheckDuplicate false, any playlist whose
     * name already exists is skipped instead of being renamed.
     */
    public void duplicatePlaylists(List<Playlist> playlists, boolean shouldCheckDuplicate) {
        Observable
                .<Boolean>create(emitter -> duplicateAndRename(playlists, shouldCheckDuplicate, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onDuplicated(result),
                        error -> logDuplicateError(error)
                );
    }
}
