/*
 * Wraps a greenDAO DaoSession to store and query songs, folders, playlists and their song links,
 * audiobook entries, play history, saved play positions and the last scan time. Nearly every
 * public method checks mDaoSession first and, when it is null, returns early or hands back an
 * empty list, null, Song.EMPTY_SONG or a fixed boolean. The song list queries share one pattern:
 * read the hide-short-songs preference into the time field, map a SongSort to a column, add the
 * Exclude, Trash and Status filters, and order the rows, with title sorts going by TitleNum first.
 * FILE_NAME results then have their leading numbered run reordered by adjustAlphabeFileName. Most
 * writes post an AppEvent or ServiceEvent on the default EventBus to announce the change. Playlist
 * links refer to songs by the Song primary key, while audiobook entries and history rows use the
 * song's cursor id, which saveSongs keeps in step when a rescan changes it.
 */
package media.music.mp3player.musicplayer.data.local.dao;

import android.content.Context;
import android.database.Cursor;

import app.ui.MusicUtils;

import com.utility.DebugLog;

import app.files.FileDeleteUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.Join;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.AudioBook;
import media.music.mp3player.musicplayer.data.models.AudioBookDao;
import media.music.mp3player.musicplayer.data.models.DaoSession;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.FolderDao;
import media.music.mp3player.musicplayer.data.models.History;
import media.music.mp3player.musicplayer.data.models.HistoryDao;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayListDao;
import media.music.mp3player.musicplayer.data.models.PlayedPosition;
import media.music.mp3player.musicplayer.data.models.PlayedPositionDao;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.PlaylistDao;
import media.music.mp3player.musicplayer.data.models.Scan;
import media.music.mp3player.musicplayer.data.models.ScanDao;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.SongDao;
import media.music.mp3player.musicplayer.data.models.sorts.PlaylistSort;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;

import app.prefs.AppPreferences;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import events.AppEvent;
import events.EventType;
import events.ServiceEvent;

import media.music.mp3player.musicplayer.data.models.OldRecentItem;

import app.locale.LocaleUtils;

/**
 * One instance wraps one context and one session; time, isFirstTime and songFrgList are mutable
 * instance state that the query methods rewrite as they run.
 */
public class GreenDAOHelper {
    public static final String TAG = "GreenDAOHelper";
    /**
     * Fixed primary key of the single Scan row; saveScanLastTime updates the row with this id or
     * inserts it, and getScanLastTime reads the first row back.
     */
    public static final long SCAN_ID_UNIQUE = 1L;

    /**
     * Row cap for the history and most-played queries, so getSongCountInHistory and
     * getSongCountMostPlayed report at most 200.
     */
    final public static int HISTORY_LIMIT = 200;
    /**
     * Maximum number of folders that getRecentlyFoldersList reads from its cursor.
     */
    final public static int RECENT_FOLDER_LIMIT = 20;

    /**
     * Null when the helper is built without a database; most public methods test it and fall back
     * to empty or default results instead of touching greenDAO.
     */
    private DaoSession mDaoSession;
    private Context mContext;
    /**
     * Hide-short-songs threshold shared by the query methods: each of them rewrites it from
     * AppPreferences before building its query, with 0 meaning no Duration filter, so its value
     * only means something inside the call that just set it.
     */
    long time = 0;
    /**
     * Raised by initSongFrgList and consumed by the next getSongListByKeysearch, which returns
     * songFrgList once instead of querying and lowers the flag again.
     */
    private boolean isFirstTime = false;
    /**
     * Preloaded song list filled by initSongFrgList; querySongs empties it when reached through
     * getSongListByKeysearch.
     */
    private List<Song> songFrgList = new ArrayList<>();

    /**
     * Neither argument is checked; the context is used for preferences, string resources and file
     * deletion, so a null context fails only in the methods that reach it.
     */
    public GreenDAOHelper(Context context, DaoSession daoSession) {
        mContext = context;
        mDaoSession = daoSession;
    }

    /**
     * Rewrites AudioBook.TrackId from old to new cursor ids after a rescan, with the map key as
     * the old id and the value as the new one. Each entry queries the stored rows, and nothing is
     * written until the single updateInTx at the end, so with {5: 12, 12: 5} the book stored under
     * 5 ends at 12 and the one under 12 ends at 5. An empty map or an empty AudioBook table
     * returns without querying.
     */
    private void updateAudioBookCursorChanged(HashMap<Integer, Integer> map) {
        if (mDaoSession == null || map == null || map.size() <= 0) return;
        AbstractDao AbstractDao = mDaoSession.getAudioBookDao();
        if (AbstractDao.count() <= 0) return;
        List<AudioBook> toUpdate = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            List<AudioBook> audioBooks = (List<AudioBook>) AbstractDao
                    .queryBuilder()
                    .where(AudioBookDao.Properties.TrackId.eq(entry.getKey()))
                    .build()
                    .list();
            if (audioBooks != null && audioBooks.size() > 0) {
                for (AudioBook audioBook : audioBooks) {
                    audioBook.setTrackId(entry.getValue());
                }
                toUpdate.addAll(audioBooks);
            }
        }

        if (toUpdate.size() > 0) {
            AbstractDao.updateInTx(toUpdate);
        }
    }

    /**
     * Stores the point where a song stopped and keeps one PlayedPosition row per song by deleting
     * the old row first; nothing is saved when the save-played-song preference is off.
     */
    public void addSongInPlayedPosition(long songId, long timeFinished) {
        if (!AppPreferences.isSavePlayedSong(mContext) || mDaoSession == null)
            return;
        if (isExistSongInPlayedPosition(songId)) {
            // deleteSongInPlayedPosition clears the whole session cache after its bulk delete, so
            // entities loaded earlier are detached before the new row is saved.
            deleteSongInPlayedPosition(songId);
        }
        PlayedPosition playedPosition = new PlayedPosition(songId, timeFinished);
        mDaoSession.getPlayedPositionDao().save(playedPosition);
    }

    /**
     * Links a song to the favourites playlist, creating that playlist first if none exists. An
     * existing link is left as it is, so repeated calls add the song once, and saveJoin posts
     * PLAYLIST_CHANGED carrying the favourites id.
     */
    public void addToFavorite(Song song) {
        if (song == null) return;
        Playlist favorites = getFavoritesPlaylist();
        if (favorites == null) {
            saveFavoritesPlaylist();
            favorites = getFavoritesPlaylist();
        }

        // make sure don't add exist item
        if (!this.isExistSongInPlayList(song.getId(), favorites.getId())) {
            JoinSongWithPlayList joinPlaylist = new JoinSongWithPlayList();
            joinPlaylist.setPlaylistId(favorites.getId());
            joinPlaylist.setSongId(song.getId());
            saveJoin(joinPlaylist);
        }
    }

    /**
     * Same steps as addToFavorite, but the link is saved directly and the change is announced with
     * a bare ServiceEvent instead of PLAYLIST_CHANGED.
     */
    public void addToFavoriteFromService(Song song) {
        if (song == null) return;
        Playlist favorites = getFavoritesPlaylist();
        if (favorites == null) {
            saveFavoritesPlaylist();
            favorites = getFavoritesPlaylist();
        }

        // make sure don't add exist item
        if (!this.isExistSongInPlayList(song.getId(), favorites.getId())) {
            JoinSongWithPlayList joinPlaylist = new JoinSongWithPlayList();
            joinPlaylist.setPlaylistId(favorites.getId());
            joinPlaylist.setSongId(song.getId());
            mDaoSession.getJoinSongWithPlayListDao().save(joinPlaylist);
            ServiceEvent serviceEvent = new ServiceEvent();
            EventBus.getDefault().post(serviceEvent);
        }
    }

    /**
     * Reorders the first run of consecutive songs whose file name begins with a digit by the
     * number MusicUtils.parseTrackNumber reads from that name, and leaves the songs before and
     * after the run in place. Example, ascending, with names a, 10 x, 2 y, b and parsed numbers 10
     * and 2: the run spans indexes 1 to 2, is sorted to 2 y, 10 x, and the result is a, 2 y, 10 x,
     * b. Later numbered runs are not touched. Lists under two songs, or with fewer than two
     * numbered songs, come back as the same list object; otherwise a new list is returned.
     */
    public List<Song> adjustAlphabeFileName(List<Song> list, boolean isAscending) {
        if (list != null && list.size() >= 2) {
            int index_start_number = -1;
            int index_end_number = -1;

            List<Song> only_has_number_in_head = new ArrayList<>();
            boolean start = false;

            // The loop stops at the first non-digit name after the run has started, so only the
            // first run is collected.
            for (int i = 0; i < list.size(); i++) {
                Song itemMusic = list.get(i);
                if (itemMusic.getNameFile() != null
                        && Character.isDigit(itemMusic.getNameFile().charAt(0))) {
                    if (!start) {
                        start = true;
                        index_start_number = i;
                    }
                    // The parsed number is cached on the song itself, so the input songs are
                    // modified even when the list order is not.
                    itemMusic.numInFileName = MusicUtils.parseTrackNumber(itemMusic.getNameFile());
                    only_has_number_in_head.add(itemMusic);
                } else {
                    if (start) {
                        index_end_number = i - 1;
                        break;
                    }
                }
            }

            // A run that reaches the last song never meets a closing non-digit name, so its end is
            // set to the last index here.
            if (index_start_number != -1 && index_end_number == -1) {
                index_end_number = list.size() - 1;
            }
            int size = only_has_number_in_head.size();
            if (size > 1) {
                // The comparators subtract the parsed numbers; Collections.sort is stable, so
                // songs with equal numbers keep the order the database query gave them.
                if (isAscending)
                    Collections.sort(only_has_number_in_head, (o1, o2) -> o1.numInFileName - o2.numInFileName);
                else
                    Collections.sort(only_has_number_in_head, (o1, o2) -> o2.numInFileName - o1.numInFileName);
                // Rebuilds the list as prefix, sorted run, suffix; index_start_number is at least
                // 0 here because a size above 1 means the run was found.
                List<Song> clone = new ArrayList<Song>();
                //Fill clone list with the songs before the numbered run
                for (int i = 0; i < index_start_number; i++) {
                    Song s = list.get(i);
                    clone.add(s);
                }
                //Fill clone list with only_has_number_in_head
                clone.addAll(only_has_number_in_head);

                for (int i = index_end_number + 1; i < list.size(); i++) {
                    Song s = list.get(i);
                    clone.add(s);
                }

                return clone;
            } else {
                return list;
            }
        }
        return list;
    }

    /**
     * Deletes every saved play position, whatever the save-played-song preference says.
     */
    public void clearSongInPlayedPosition() {
        if (mDaoSession != null) {
            mDaoSession.getPlayedPositionDao().deleteAll();
        }
    }

    /**
     * Deletes the files and rows of songs whose AlbumName equals the argument through deleteSongs.
     * Returns true in every case, including when no song matched or files could not be removed.
     */
    public boolean deleteAlbum(String albumName) {
        if (mDaoSession == null) return true;
        List<Song> songsInAlbum = mDaoSession
                .getSongDao()
                .queryBuilder().where(SongDao.Properties.AlbumName.eq(albumName))
                .build().list();

        if (songsInAlbum == null || songsInAlbum.isEmpty()) return true;
        deleteSongs(songsInAlbum);
        return true;
    }

    /**
     * Removes folder rows only; songs keep their FolderId values and no event is posted.
     */
    public void deleteAllFolders() {
        if (mDaoSession == null) return;
        mDaoSession.getFolderDao().deleteAll();
    }

    /**
     * Empties the Song table without touching files, playlist links or audiobook entries, then
     * posts SONG_LIST_CHANGED.
     */
    public void deleteAllSongs() {
        if (mDaoSession == null) {
            return;
        }
        mDaoSession.getSongDao().deleteAll();
        EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
    }

    /**
     * Like deleteAlbum, matching ArtistName exactly; the boolean is always true.
     */
    public boolean deleteArtist(String artistName) {
        if (mDaoSession == null) return true;
        List<Song> songsInArtist = mDaoSession
                .getSongDao()
                .queryBuilder().where(SongDao.Properties.ArtistName.eq(artistName))
                .build().list();

        if (songsInArtist == null || songsInArtist.isEmpty()) return true;
        deleteSongs(songsInArtist);
        return true;
    }

    /**
     * Deletes the given entry by entity; no event is posted.
     */
    public void deleteAudioBook(AudioBook audioBook) {
        if (mDaoSession == null || audioBook == null) return;
        mDaoSession.getAudioBookDao().delete(audioBook);
    }

    /**
     * Deletes the entries one at a time rather than in one transaction, and posts no event.
     */
    public void deleteAudioBooks(List<AudioBook> songs) {
        if (mDaoSession == null || songs == null || songs.isEmpty()) return;
        AbstractDao AbstractDao = mDaoSession.getAudioBookDao();
        for (AudioBook song : songs) {
            AbstractDao.delete(song);
        }
    }

    /**
     * Delegates to deleteFolder(long), which also deletes the files of the folder's songs.
     */
    public void deleteFolder(Folder folder) {
        if (mDaoSession == null || folder == null) return;
        deleteFolder(folder.getId());
    }


    /**
     * Like deleteAlbum, matching GenreName exactly; returns true in every case.
     */
    public boolean deleteGenre(String genreName) {
        if (mDaoSession == null) return true;
        List<Song> songsInGenre = mDaoSession
                .getSongDao()
                .queryBuilder().where(SongDao.Properties.GenreName.eq(genreName))
                .build().list();

        if (songsInGenre == null || songsInGenre.isEmpty()) return true;
        deleteSongs(songsInGenre);
        return true;
    }

    /**
     * Bulk-deletes the folder rows whose IsOutStore is false.
     */
    public void deleteInStoreFolders() {
        if (mDaoSession == null) {
            return;
        }
        mDaoSession
                .getFolderDao()
                .queryBuilder()
                .where(FolderDao.Properties.IsOutStore.eq(false))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        // The bulk delete bypasses greenDAO's entity cache, so the session is cleared to stop
        // later loads from handing back cached Folder objects for rows that are gone. This
        // detaches every cached entity of every DAO in the session.
        mDaoSession.clear();
    }

    /**
     * Removes all song links of one playlist and posts PLAYLIST_CHANGED with that id; no event is
     * posted when the playlist had no links.
     */
    public void deleteJoinPlayListByPlaylistId(long playListId) {
        if (mDaoSession == null) {
            return;
        }
        AbstractDao AbstractDao = mDaoSession.getJoinSongWithPlayListDao();
        List<JoinSongWithPlayList> joins = (List<JoinSongWithPlayList>) AbstractDao.queryBuilder()
                .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playListId))
                .build().list();
        if (joins == null || joins.isEmpty()) return;
        for (JoinSongWithPlayList join : joins) {
            AbstractDao.delete(join);
        }
        AppEvent evt = new AppEvent(EventType.PLAYLIST_CHANGED);
        evt.setPlaylistId(playListId);
        EventBus.getDefault().post(evt);
    }

    /**
     * Removes the song's links from every playlist. The event carries the fixed playlist id 101
     * rather than the ids of the playlists touched, and is posted only when at least one link
     * existed.
     */
    public void deleteJoinPlayListBySongId(long songId) {
        if (mDaoSession == null) {
            return;
        }
        AbstractDao playListDao = mDaoSession.getJoinSongWithPlayListDao();
        List<JoinSongWithPlayList> joins = (List<JoinSongWithPlayList>) playListDao
                .queryBuilder()
                .where(JoinSongWithPlayListDao.Properties.SongId.eq(songId))
                .build().list();
        if (joins == null || joins.isEmpty()) return;
        for (JoinSongWithPlayList join : joins) {
            playListDao.delete(join);
        }
        AppEvent evt = new AppEvent(EventType.PLAYLIST_CHANGED);
        evt.setPlaylistId(101L);
        EventBus.getDefault().post(evt);
    }

    /**
     * Returns true even when nothing was deleted; deletePlayList(long) does the work.
     */
    public boolean deletePlayList(Playlist playlist) {
        if (mDaoSession == null || playlist == null) return true;
        deletePlayList(playlist.getId());

        return true;
    }

    /**
     * Removes the song row by key and leaves the file on disk, posts SONG_DELETED with its path,
     * album and artist, then removes its playlist links. Audiobook entries pointing at its cursor
     * id are kept.
     */
    public void deleteSong(Song song) {
        if (mDaoSession == null || song == null) return;
        long songId = song.getId();
        mDaoSession.getSongDao().deleteByKey(song.getId());
        AppEvent evt = new AppEvent(EventType.SONG_DELETED);
        evt.setSongPath(song.getData());
        evt.setAlbumName(song.getAlbumName());
        evt.setArtistName(song.getArtistName());
        EventBus.getDefault().post(evt);

        deleteJoinPlayListBySongId(songId);
    }

    /**
     * Bulk-deletes the History rows whose SongId column equals the value passed, then clears the
     * session cache because the bulk delete bypasses it.
     */
    public void deleteSongHistory(long date) {
        if (mDaoSession == null) return;
        mDaoSession
                .queryBuilder(History.class)
                .where(HistoryDao.Properties.SongId.eq(date))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        mDaoSession.clear();
    }

    /**
     * Removes the saved position of one song and clears the session cache, since the bulk delete
     * bypasses it.
     */
    public void deleteSongInPlayedPosition(long songId) {
        if (mDaoSession == null) return;
        mDaoSession
                .queryBuilder(PlayedPosition.class)
                .where(PlayedPositionDao.Properties.SongId.eq(songId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        mDaoSession.clear();
    }

    /**
     * Deletes each song's file through FileDeleteUtils.deleteFile and, only for files it reports
     * as deleted, the Song row and then that song's playlist links. Returns how many files were
     * deleted: three songs with one failure give 2, and the failed song keeps its row.
     * SONG_LIST_CHANGED is posted whenever the list is non-empty, even if the count is 0.
     * Audiobook entries are not touched.
     */
    public int deleteSongs(List<Song> songs) {
        if (mDaoSession == null || songs == null || songs.isEmpty()) return 0;

        int count = 0;

        List<Long> songIdToDeleteFromPlayList = new ArrayList<>();

        AbstractDao playListDao;
        AbstractDao songDao = mDaoSession.getSongDao();
        for (Song song : songs) {
            if (FileDeleteUtils.deleteFile(mContext, song.getData())) {
                count++;
                songIdToDeleteFromPlayList.add(song.getId());
                songDao.delete(song);
            }
        }

        for (Long id : songIdToDeleteFromPlayList) {
            playListDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> joins = (List<JoinSongWithPlayList>) playListDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.SongId.eq(id))
                    .build().list();
            if (joins == null || joins.isEmpty()) continue;
            for (JoinSongWithPlayList join : joins) {
                playListDao.delete(join);
            }
        }

        EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        return count;
    }

    /**
     * Moves each song's file with FileDeleteUtils.moveToTrash and records the outcome on
     * song.isDeletedSuccess for the caller. Only the songs that succeeded are removed from the
     * database, together with their playlist links and audiobook entries. Returns the success
     * count; no event is posted here.
     */
    public int deleteSongsInTrash(List<Song> songs) {
        if (mDaoSession == null || songs == null || songs.isEmpty()) return 0;

        int count = 0;

        List<Long> songIdToDeleteFromPlayList = new ArrayList<>();
        List<Folder> foldersHasSongChanged = new ArrayList<>();

        AbstractDao songDao = mDaoSession.getSongDao();
        List<Song> trashDeleted = new ArrayList<>();
        for (Song song : songs) {
            if (FileDeleteUtils.moveToTrash(mContext, song.getData())) {
                count++;
                song.isDeletedSuccess = true;
                trashDeleted.add(song);
            } else {
                song.isDeletedSuccess = false;
            }
        }
        //Delete just in db
        deleteSongsJustInDBApp(trashDeleted);

        return count;
    }

    /**
     * Removes songs from the database without touching files: collects their playlist links by
     * song id and their audiobook entries by cursor id, deletes those in two transactions, then
     * deletes the songs in a third.
     */
    public void deleteSongsJustInDBApp(List<Song> songs) {
        if (mDaoSession == null || songs == null || songs.isEmpty()) return;
        AbstractDao songDao = mDaoSession.getSongDao();
        AbstractDao playListDao = mDaoSession.getJoinSongWithPlayListDao();
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        AbstractDao audioBookDao = mDaoSession.getAudioBookDao();
        List<AudioBook> audios = new ArrayList<>();

        for (Song song : songs) {
            List<JoinSongWithPlayList> joinsHasSong = (List<JoinSongWithPlayList>) playListDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.SongId.eq(song.getId()))
                    .build().list();
            if (joinsHasSong != null && joinsHasSong.size() > 0) {
                joins.addAll(joinsHasSong);
            }

            // Audiobook rows refer to songs by cursor id, not by the Song primary key.
            List<AudioBook> audiosHasSong = (List<AudioBook>) audioBookDao.queryBuilder()
                    .where(AudioBookDao.Properties.TrackId.eq(song.getCursorId()))
                    .list();
            if (audiosHasSong != null && audiosHasSong.size() > 0) {
                audios.addAll(audiosHasSong);
            }
        }

        if (!joins.isEmpty()) {
            playListDao.deleteInTx(joins);
        }

        if (!audios.isEmpty()) {
            audioBookDao.deleteInTx(audios);
        }

        songDao.deleteInTx(songs);
    }

    /**
     * Sets the Exclude flag on every song in the folder, trashed ones included, in one transaction
     * and posts SONG_LIST_CHANGED. The folder must be non-null.
     */
    public void excludeFolder(Folder folder, boolean isExclude) {
        if (mDaoSession == null) return;
        AbstractDao songDao = mDaoSession.getSongDao();
        QueryBuilder<Song> qb = songDao
                .queryBuilder()
                .preferLocalizedStringOrder();
        qb.where(SongDao.Properties.FolderId.eq(folder.getId()));

        List<Song> songs = qb.build().list();
        for (Song song : songs) {
            song.setExclude(isExclude);
        }
        songDao.updateInTx(songs);

        EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
    }

    /**
     * Collects the songs of all the given folders and sets their Exclude flag in one transaction.
     * It posts SONG_LIST_CHANGED when called from the song list and HIDDEN_FOLDER_LIST_CHANGED
     * otherwise; nothing is written or posted when the folders hold no songs.
     */
    public void excludeFolders(List<Folder> folders, boolean isExclude, boolean isFromSongList) {
        if (mDaoSession == null) return;

        AbstractDao songDao = mDaoSession.getSongDao();
        List<Song> songs = new ArrayList<>();
        for (Folder folder : folders) {
            QueryBuilder<Song> qb = songDao.queryBuilder().preferLocalizedStringOrder();
            qb.where(SongDao.Properties.FolderId.eq(folder.getId()));
            List<Song> songInFolder = qb.build().list();
            if (songInFolder != null && songInFolder.size() > 0) {
                songs.addAll(songInFolder);
            }
        }

        if (songs.size() > 0) {
            for (Song song : songs) {
                song.setExclude(isExclude);
            }
            songDao.updateInTx(songs);
            if (isFromSongList) {
                EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
            } else {
                EventBus.getDefault().post(new AppEvent(EventType.HIDDEN_FOLDER_LIST_CHANGED));
            }
        }
    }

    /**
     * Excludes the songs and records in ExcludeOnlySongList whether the exclusion came from the
     * song list; includeSongs clears both flags. saveInTx updates songs that have an id and
     * inserts those without one.
     */
    public void excludeSongs(List<Song> songs, boolean isFromSongList) {
        if (mDaoSession == null || songs == null || songs.isEmpty())
            return;
        AbstractDao songDao = mDaoSession.getSongDao();
        for (Song song : songs) {
            song.setExclude(true);
            song.setExcludeOnlySongList(isFromSongList);
        }
        songDao.saveInTx(songs);
        EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
    }

    /**
     * True when at least one folder row has this exact path and IsOutStore false; false without a
     * session.
     */
    public boolean existFolderPathInStore(String path) {
        if (mDaoSession == null)
            return false;

        List<Folder> folders = mDaoSession
                .getFolderDao()
                .queryBuilder()
                .where(FolderDao.Properties.Path.eq(path), FolderDao.Properties.IsOutStore.eq(false)).build().list();
        if (folders != null && folders.size() >= 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns one visible song linked to the playlist through JoinSongWithPlayList.SongId, or null
     * when none matches. No order is set, so SQLite decides which linked song comes back.
     */
    public Song getASongListOfPlaylist(Long playlistId) {
        if (mDaoSession == null) return null;

        QueryBuilder<Song> qb = mDaoSession.getSongDao().queryBuilder().preferLocalizedStringOrder().limit(1);
        qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.Status.eq(Song.STATUS_NORMAL));
        Join j = qb.join(JoinSongWithPlayList.class, JoinSongWithPlayListDao.Properties.SongId);
        j.where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId));
        return qb.build().unique();
    }

    /**
     * Songs flagged IsOutStore, with no exclude, trash or status filter.
     */
    public List<Song> getAllOutStoreSongList() {
        if (mDaoSession != null) {
            return mDaoSession
                    .getSongDao()
                    .queryBuilder().preferLocalizedStringOrder()
                    .where(SongDao.Properties.IsOutStore.eq(true))
                    .build().list();
        }
        return new ArrayList<>();
    }

    /**
     * Every row of the Song table, unfiltered and unordered.
     */
    public List<Song> getAllSongInSongTable() {
        if (mDaoSession != null) {
            return mDaoSession.getSongDao().queryBuilder().build().list();
        }
        return new ArrayList<>();
    }

    //Sort duration
    public List<Song> getAllSongNotTrashDuractionASC() {
        if (mDaoSession != null) {
            QueryBuilder<Song> qb = mDaoSession
                    .getSongDao()
                    .queryBuilder().preferLocalizedStringOrder()
                    .where(SongDao.Properties.Trash.eq(false));
            qb.orderAsc(SongDao.Properties.Duration);
            return qb.build().list();
        }
        return new ArrayList<>();
    }

    /**
     * Returns the visible songs that have audiobook entries, joined on Song.CursorId =
     * AudioBook.TrackId, and prunes the entries along the way. MANUAL sorts by the entry's Order
     * column; NAME sorts by TitleNum, then Title. When the query finds nothing, the whole
     * AudioBook table is emptied; otherwise entries with no returned song are deleted, and that
     * includes entries whose song is excluded or trashed. Each song in the result carries its
     * entry's Order in posInPlaylist and is marked as coming from the audiobook list.
     */
    public List<Song> getAllSongsInAudioBook(SongSort sort, boolean isAsc) {
        if (mDaoSession == null) return new ArrayList<>();
        Property propSort = null;
        if (sort == null) {
            sort = SongSort.NAME;
        }
        if (sort == SongSort.NAME) {
            propSort = SongDao.Properties.Title;
        } else if (sort == SongSort.ALBUM) {
            propSort = SongDao.Properties.AlbumName;
        } else if (sort == SongSort.ARTIST) {
            propSort = SongDao.Properties.ArtistName;
        } else if (sort == SongSort.DURATION) {
            propSort = SongDao.Properties.Duration;
        } else if (sort == SongSort.DATE_MODIFIED) {
            propSort = SongDao.Properties.DateAdded;
        } else if (sort == SongSort.DATE_MODIFIED_REAL) {
            propSort = SongDao.Properties.DateModified;
        } else if (sort == SongSort.FILE_NAME) {
            propSort = SongDao.Properties.NameFile;
        }

        // Early exit when there are no entries, so an empty table skips the join query.
        List<AudioBook> audioBooks = getAudioBooks();
        if (audioBooks == null || audioBooks.isEmpty()) {
            return new ArrayList<>();
        }
        QueryBuilder<Song> qb = mDaoSession.getSongDao().queryBuilder().preferLocalizedStringOrder();
        qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false));
        Join j = qb.join(SongDao.Properties.CursorId, AudioBook.class, AudioBookDao.Properties.TrackId);

        if (sort == SongSort.MANUAL) {
            // Order is a column of the joined AudioBook table, so the clause is written raw with
            // the join's table prefix and the quoted column name.
            String orderBy = j.getTablePrefix() + "." + "\"" + AudioBookDao.Properties.Order.columnName + "\" ";
            if (isAsc) {
                orderBy += "ASC";
            } else {
                orderBy += "DESC";
            }
            qb.orderRaw(orderBy);
        } else {
            if (propSort != null) {
                if (isAsc) {
                    // Title sorts go by TitleNum first, so the title number outranks the text;
                    // songs with equal TitleNum fall back to Title.
                    if (propSort == SongDao.Properties.Title) {
                        qb.orderAsc(SongDao.Properties.TitleNum).orderAsc(propSort);
                    } else {
                        qb.orderAsc(propSort);
                    }
                } else {
                    if (propSort == SongDao.Properties.Title) {
                        qb.orderDesc(SongDao.Properties.TitleNum).orderDesc(propSort);
                    } else {
                        qb.orderDesc(propSort);
                    }
                }
            }
        }
        List<Song> songs = qb.build().list();
        // An empty result means no entry matches a visible song, so every entry is deleted.
        if (songs == null || songs.size() <= 0) {
            mDaoSession.getAudioBookDao().deleteAll();
            return new ArrayList<>();
        }

        AbstractDao AbstractDao = mDaoSession.getAudioBookDao();

        //delete audio book was deleted
        List<AudioBook> listAudioDelete = new ArrayList<>();
        for (AudioBook audioBook : audioBooks) {
            boolean isHave = false;

            for (Song song : songs) {
                // Compares the entry's TrackId with each song's cursor id, a nested scan of
                // entries times songs; an entry with no match is queued for deletion.
                if (audioBook.getTrackId() != song.cursorId) {
                    continue;
                }
                isHave = true;
                break;
            }

            if (!isHave) {
                listAudioDelete.add(audioBook);
            }
        }

        if (listAudioDelete.size() > 0) {
            audioBooks.removeAll(listAudioDelete);
            AbstractDao.deleteInTx(listAudioDelete);
        }

        // Indexes the surviving entries by TrackId for the position lookup; if two entries share a
        // TrackId, the one later in Order order wins.
        HashMap<Integer, AudioBook> mapSortOrder = new HashMap<>();
        for (AudioBook audioBook : audioBooks) {
            mapSortOrder.put(audioBook.getTrackId(), audioBook);
        }

        List<Song> audioBookList = new ArrayList<>();
        for (Song song : songs) {
            // Songs whose status is not 0 are dropped only here, after the pruning above has
            // already counted them as present.
            if (song.getStatus() != 0)
                continue;

            AudioBook audioBook = mapSortOrder.get(song.getCursorId());
            if (audioBook != null) {
                song.setPosInPlaylist(audioBook.getOrder());
            } else {
                song.setPosInPlaylist(0);
            }
            song.setFromAudioBook(true);
            audioBookList.add(song);
        }
        return audioBookList;
    }

    /**
     * First entry whose TrackId equals the argument, or null when none matches or there is no
     * session.
     */
    public AudioBook getAnAudioBook(long trackId) {
        if (mDaoSession != null) {
            return mDaoSession
                    .getAudioBookDao()
                    .queryBuilder().limit(1)
                    .where(AudioBookDao.Properties.TrackId.eq(trackId))
                    .build()
                    .unique();
        }
        return null;
    }

    /**
     * All entries, lowest Order first.
     */
    public List<AudioBook> getAudioBooks() {
        if (mDaoSession != null) {
            return mDaoSession.getAudioBookDao().queryBuilder().orderAsc(AudioBookDao.Properties.Order).list();
        }
        return new ArrayList<>();
    }

    /**
     * Distinct folders that hold at least one excluded, non-trashed song; a folder with both
     * excluded and included songs also appears in getIncludeFolder.
     */
    public List<Folder> getExcludeFolder() {
        if (mDaoSession != null) {
            QueryBuilder<Folder> qb = mDaoSession
                    .getFolderDao()
                    .queryBuilder().preferLocalizedStringOrder();
            qb.join(Song.class, SongDao.Properties.FolderId).where(SongDao.Properties.Exclude.eq(true), SongDao.Properties.Trash.eq(false));
            return qb.distinct().list();
        }
        return new ArrayList<>();
    }

    /**
     * Same as getExcludeFolder with an extra normal-status condition, sorted by Name.
     */
    public List<Folder> getExcludeFolderNameASC() {
        if (mDaoSession != null) {
            QueryBuilder<Folder> qb = mDaoSession
                    .getFolderDao()
                    .queryBuilder()
                    .orderAsc(FolderDao.Properties.Name);
            qb.join(Song.class, SongDao.Properties.FolderId)
                    .where(SongDao.Properties.Exclude.eq(true), SongDao.Properties.Trash.eq(false), SongDao.Properties.Status.eq(Song.STATUS_NORMAL));
            return qb.distinct().list();
        }
        return new ArrayList<>();
    }

    /**
     * Excluded, non-trashed songs ordered by the column mapped from sort. Unlike the visible-song
     * queries, there is no status or duration filter and no TitleNum ordering.
     */
    public List<Song> getExcludeSongList(SongSort sort, boolean isAsc) {
        if (mDaoSession != null) {
            AbstractDao AbstractDao = mDaoSession.getSongDao();
            if (sort == null) {
                sort = SongSort.NAME;
            }
            Property propSort = null;
            if (sort == SongSort.NAME) {
                propSort = SongDao.Properties.Title;
            } else if (sort == SongSort.ALBUM) {
                propSort = SongDao.Properties.AlbumName;
            } else if (sort == SongSort.ARTIST) {
                propSort = SongDao.Properties.ArtistName;
            } else if (sort == SongSort.DURATION) {
                propSort = SongDao.Properties.Duration;
            } else if (sort == SongSort.DATE_MODIFIED) {
                propSort = SongDao.Properties.DateAdded;
            } else if (sort == SongSort.DATE_MODIFIED_REAL) {
                propSort = SongDao.Properties.DateModified;
            }

            QueryBuilder qb = AbstractDao.queryBuilder()
                    .where(SongDao.Properties.Exclude.eq(true), SongDao.Properties.Trash.eq(false));
            if (isAsc) {
                qb.orderAsc(propSort);
            } else {
                qb.orderDesc(propSort);
            }
            return qb.build().list();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * The first playlist with Favorite set, or null when none exists, there is no session or the
     * query throws.
     */
    public Playlist getFavoritesPlaylist() {
        if (mDaoSession == null) return null;
        AbstractDao playlistDao = mDaoSession.getPlaylistDao();

        try {
            Playlist playlist = (Playlist) playlistDao
                    .queryBuilder()
                    .limit(1)
                    .where(PlaylistDao.Properties.Favorite.eq(true))
                    .build()
                    .unique();
            return playlist;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the favourites playlist, creating it the way saveFavoritesPlaylist does but without
     * posting PLAYLIST_LIST_CHANGED.
     */
    public Playlist getFavoritesPlaylistWithoutFireEvent() {
        Playlist playlistFavorite = getFavoritesPlaylist();
        if (playlistFavorite == null) {
            if (mDaoSession == null) return null;
            AbstractDao playlistDao = mDaoSession.getPlaylistDao();
            Playlist favorites = new Playlist();
            favorites.setFavorite(true);
            // The current time in milliseconds is appended to the title, so the stored name
            // differs from the plain title; getPlaylistByName covers that case.
            favorites.setPlaylistName(mContext.getString(R.string.mp_tab_favorite_title) + System.currentTimeMillis());
            favorites.setSortType(SongSort.MANUAL.getType());
            favorites.setIsSortAsc(1);
            playlistDao.save(favorites);
            playlistFavorite = getFavoritesPlaylist();
        }
        return playlistFavorite;
    }

    /**
     * Folder by primary key, or null.
     */
    public Folder getFolder(long id) {
        if (mDaoSession != null) {
            return mDaoSession.getFolderDao().load(id);
        }
        return null;
    }


    /**
     * Folder with exactly this path, or null for a null or empty path, no match or a failing
     * query.
     */
    public Folder getFolderByPath(String path) {
        if (mDaoSession == null || path == null || path.isEmpty()) return null;

        AbstractDao folderDao = mDaoSession.getFolderDao();
        try {
            Folder folder = (Folder) folderDao
                    .queryBuilder()
                    .limit(1)
                    .where(FolderDao.Properties.Path.eq(path))
                    .build()
                    .unique();

            return folder;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * All folders by Name ascending, using localized string collation.
     */
    public List<Folder> getFoldersList() {
        if (mDaoSession != null) {
            return mDaoSession
                    .getFolderDao()
                    .queryBuilder().preferLocalizedStringOrder()
                    .orderAsc(FolderDao.Properties.Name)
                    .build().list();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Distinct folders with at least one non-excluded, non-trashed song.
     */
    public List<Folder> getIncludeFolder() {
        if (mDaoSession != null) {
            QueryBuilder<Folder> qb = mDaoSession
                    .getFolderDao()
                    .queryBuilder().preferLocalizedStringOrder();

            qb.join(Song.class, SongDao.Properties.FolderId)
                    .where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false));

            return qb.distinct().list();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Same as getIncludeFolder with an extra normal-status condition, sorted by Name.
     */
    public List<Folder> getIncludeFolderNameASC() {
        if (mDaoSession != null) {
            QueryBuilder<Folder> qb = mDaoSession
                    .getFolderDao()
                    .queryBuilder()
                    .orderAsc(FolderDao.Properties.Name);

            qb.join(Song.class, SongDao.Properties.FolderId)
                    .where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.Status.eq(Song.STATUS_NORMAL));

            return qb.distinct().list();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Non-trashed, normal-status songs with DateAdded strictly greater than timeCreated, newest
     * first; excluded songs are not filtered out. The two where calls are combined with AND.
     */
    public List<Song> getLastAddedSongList(long timeCreated) {
        if (AppPreferences.isHideSong(mContext))
            time = AppPreferences.getHideSongDuration(mContext);
        else time = 0L;
        if (mDaoSession != null) {
            List<Song> songs = null;
            AbstractDao AbstractDao = mDaoSession.getSongDao();
            if (time == 0)
                songs = AbstractDao
                        .queryBuilder().preferLocalizedStringOrder()
                        .where(SongDao.Properties.DateAdded.gt(timeCreated), SongDao.Properties.Trash.eq(false))
                        .where(SongDao.Properties.Status.eq(Song.STATUS_NORMAL))
                        .orderDesc(SongDao.Properties.DateAdded)
                        .build().list();
            else
                songs = AbstractDao
                        .queryBuilder().preferLocalizedStringOrder()
                        .where(SongDao.Properties.Duration.gt(time), SongDao.Properties.DateAdded.gt(timeCreated), SongDao.Properties.Trash.eq(false))
                        .where(SongDao.Properties.Status.eq(Song.STATUS_NORMAL))
                        .orderDesc(SongDao.Properties.DateAdded)
                        .build().list();

            return songs;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Highest Order among the audiobook entries, or 0 for an empty table; it loads every entry
     * sorted by Order descending and reads the first one.
     */
    public int getMaxPosOfAudioBook() {
        List<AudioBook> audios = (List<AudioBook>) mDaoSession.getAudioBookDao().queryBuilder().orderDesc(AudioBookDao.Properties.Order).list();
        return audios != null && audios.size() > 0 ? audios.get(0).getOrder() : 0;
    }

    /**
     * Reads MAX(pos) over the playlist's links with raw SQL; the id is a long, so it is
     * concatenated into the statement directly. maxPos stays 0 when there is no session or the
     * cursor has no row.
     */
    public int getMaxPosOfPlaylist(long playlistId) {

        int maxPos = 0;
        if (mDaoSession != null) {
            Cursor maxQuery = mDaoSession.getDatabase().rawQuery("select max(" + JoinSongWithPlayListDao.Properties.Pos.columnName + ") from "
                    + "JOIN_SONG_WITH_PLAY_LIST"
                    + " where " + JoinSongWithPlayListDao.Properties.PlaylistId.columnName + "=" + playlistId, null);
            if (maxQuery.moveToNext()) {
                maxPos = maxQuery.getInt(0);
            }
            maxQuery.close();
        }
        return maxPos;

    }

    /**
     * Largest Song id, or 0 for an empty table or no session.
     */
    public long getMaxSongId() {
        long id = 0L;

        if (mDaoSession != null) {
            List<Song> songs = (List<Song>) mDaoSession
                    .getSongDao()
                    .queryBuilder()
                    .orderDesc(SongDao.Properties.Id)
                    .limit(1)
                    .build().list();
            if (songs != null && songs.size() >= 1) {
                return songs.get(0).getId();
            }

        }
        return id;
    }

    /**
     * Saved stop time of the song from PlayedPosition, or 0 when there is none, no session, or the
     * query throws.
     */
    public long getPlayedPosition(long songId) {
        if (mDaoSession != null) {
            try {
                PlayedPosition position = mDaoSession.getPlayedPositionDao()
                        .queryBuilder().limit(1)
                        .where(PlayedPositionDao.Properties.SongId.eq(songId))
                        .unique();

                if (position != null) {
                    return position.getTimeFinished();
                }
            } catch (Exception e) {
            }
        }

        return 0;
    }

    /**
     * Playlist by primary key, or null.
     */
    public Playlist getPlaylist(long id) {
        if (mDaoSession != null) {
            return mDaoSession.getPlaylistDao().load(id);
        }
        return null;
    }

    /**
     * Looks up a playlist by exact name and ignores query errors. If nothing matches and the name
     * equals the localized favourites title, the favourites playlist is returned, because its
     * stored name carries a time suffix and would not match.
     */
    public Playlist getPlaylistByName(String name) {
        if (mDaoSession == null) return null;
        AbstractDao playlistDao = mDaoSession.getPlaylistDao();
        Playlist playlist = null;
        try {
            playlist = (Playlist) playlistDao
                    .queryBuilder()
                    .limit(1)
                    .where(PlaylistDao.Properties.PlaylistName.eq(name))
                    .build()
                    .unique();

            if (playlist != null) return playlist;
        } catch (Exception e) {
        }

        if (LocaleUtils.getLocalizedResources(mContext).getString(R.string.mp_tab_favorite_title).equals(name)) {
            return getFavoritesPlaylist();
        }
        return null;
    }

    /**
     * User playlists, that is rows whose Favorite is not true, ordered by name, creation time or
     * modification time.
     */
    public List<Playlist> getPlaylistList(PlaylistSort sort, boolean isAsc, boolean isScrubbleMode) {
        if (mDaoSession != null) {
            AbstractDao playlistDao = mDaoSession.getPlaylistDao();
            if (sort == null) {
                sort = PlaylistSort.NAME;
            }
            Property propSort = null;
            if (sort == PlaylistSort.NAME) {
                propSort = PlaylistDao.Properties.PlaylistName;
            } else if (sort == PlaylistSort.DATE_ADDED) {
                propSort = PlaylistDao.Properties.Created;
            } else if (sort == PlaylistSort.DATE_MODIFIED) {
                propSort = PlaylistDao.Properties.Modified;
            }

            QueryBuilder qb = playlistDao.queryBuilder().preferLocalizedStringOrder();
            qb.where(PlaylistDao.Properties.Favorite.notEq(true));
            if (isAsc)
                qb.orderAsc(propSort);
            else
                qb.orderDesc(propSort);
            List<Playlist> lst = qb.build().list();

            if (lst == null)
                lst = new ArrayList<>();
            return lst;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * All playlists, favourites included, unfiltered and unordered.
     */
    public List<Playlist> getPlaylistQuickly() {
        if (mDaoSession != null) {
            return mDaoSession.getPlaylistDao()
                    .queryBuilder()
                    .list();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Same query as getPlaylistList, with the favourites playlist, when it exists, inserted at
     * index 0.
     */
    public List<Playlist> getPlaylistsWFavorite(PlaylistSort sort, boolean isAsc) {
        if (mDaoSession != null) {
            AbstractDao playlistDao = mDaoSession.getPlaylistDao();
            if (sort == null) {
                sort = PlaylistSort.NAME;
            }
            Property propSort = null;
            if (sort == PlaylistSort.NAME) {
                propSort = PlaylistDao.Properties.PlaylistName;
            } else if (sort == PlaylistSort.DATE_ADDED) {
                propSort = PlaylistDao.Properties.Created;
            } else if (sort == PlaylistSort.DATE_MODIFIED) {
                propSort = PlaylistDao.Properties.Modified;
            }
            QueryBuilder qb = playlistDao.queryBuilder().preferLocalizedStringOrder();
            qb.where(PlaylistDao.Properties.Favorite.notEq(true));
            if (isAsc)
                qb.orderAsc(propSort);
            else
                qb.orderDesc(propSort);
            List<Playlist> list = qb.build().list();
            if (list == null)
                list = new ArrayList<>();
            Playlist favoritesPlaylist = getFavoritesPlaylist();
            if (favoritesPlaylist != null)
                list.add(0, favoritesPlaylist);
            return list;
        } else {
            return new ArrayList<>();
        }
    }


    /**
     * Folders of recently played visible songs, most recent first. The raw SQL joins FOLDER to
     * SONG on folder id and SONG to HISTORY on the song's cursor id, groups by folder and orders
     * by the latest TimePlayed in each group: folder A played at 100 and 300 and folder B at 200
     * come back as A, B. At most RECENT_FOLDER_LIMIT rows are read, and a query error returns what
     * was read so far.
     */
    public List<Folder> getRecentlyFoldersList() {
        if (mDaoSession != null) {
            List<Folder> folders = new ArrayList<>();

            if (mDaoSession != null) {
                String SQL_GET_RECENT_PLAYED_FOLDER =
                        "select FOLDER." + FolderDao.Properties.Id.columnName + ", " +
                                "FOLDER." + FolderDao.Properties.Name.columnName + ", " +
                                "FOLDER." + FolderDao.Properties.Path.columnName + ", " +
                                "FOLDER." + FolderDao.Properties.Created.columnName +
                                " from" +
                                "(" +
                                "( FOLDER INNER JOIN SONG" +
                                " on FOLDER." + FolderDao.Properties.Id.columnName + " = SONG." + SongDao.Properties.FolderId.columnName + " )" +
                                " INNER JOIN HISTORY" +
                                " on SONG." + SongDao.Properties.CursorId.columnName + " = HISTORY." + HistoryDao.Properties.SongId.columnName +
                                " ) " +
                                " where SONG." + SongDao.Properties.Status.columnName + "=0" +
                                " and SONG." + SongDao.Properties.Trash.columnName + "=0" +
                                " and SONG." + SongDao.Properties.Exclude.columnName + "=0" +
                                " GROUP BY FOLDER." + FolderDao.Properties.Id.columnName + ", FOLDER." + FolderDao.Properties.Name.columnName + ", FOLDER." + FolderDao.Properties.Path.columnName + ", FOLDER." + FolderDao.Properties.Created.columnName +
                                " ORDER BY MAX(HISTORY." + HistoryDao.Properties.TimePlayed.columnName + ") DESC";

                Cursor c = null;
                long id;
                String name, path;
                long created;
                try {
                    c = mDaoSession.getDatabase().rawQuery(SQL_GET_RECENT_PLAYED_FOLDER, null);
                    for (int index = 0; c.moveToNext() && index < RECENT_FOLDER_LIMIT; index++) {
                        id = c.getLong(0);
                        name = c.getString(1);
                        path = c.getString(2);
                        created = c.getLong(3);
                        // Rebuilt folders get IsOutStore false, since that column is not selected.
                        folders.add(new Folder(id, name, path, created, false));
                    }

                    return folders;
                } catch (Exception e) {
                } finally {
                    if (c != null)
                        try {
                            c.close();
                        } catch (Exception ignored) {
                        }

                }
            }
            return folders;
        } else {
            return new ArrayList<>();
        }

    }

    /**
     * Time of the first Scan row, which saveScanLastTime keeps under SCAN_ID_UNIQUE; 0 when there
     * is none.
     */
    public long getScanLastTime() {
        if (mDaoSession != null) {
            List<Scan> scanList = (List<Scan>) mDaoSession.getScanDao().queryBuilder().list();
            if (scanList != null && scanList.size() >= 1) {
                return scanList.get(0).getTime();
            }
        }
        return 0L;
    }

    /**
     * Song by primary key: null when the id is missing but Song.EMPTY_SONG when there is no
     * session, so callers can see two different empty results.
     */
    public Song getSong(long songId) {
        if (mDaoSession != null) {
            return mDaoSession.getSongDao().load(songId);
        } else {
            return Song.EMPTY_SONG;
        }
    }

    /**
     * First song with this cursor id; null when none matches, Song.EMPTY_SONG when the query fails
     * or there is no session.
     */
    public Song getSongByCursorId(int cursorId) {
        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            try {
                return (Song) songDao
                        .queryBuilder()
                        .limit(1)
                        .where(SongDao.Properties.CursorId.eq(cursorId))
                        .build()
                        .unique();
            } catch (Exception e) {
                return Song.EMPTY_SONG;
            }
        }
        return Song.EMPTY_SONG;
    }

    /**
     * Non-trashed song stored under this exact path; null when none matches, Song.EMPTY_SONG for a
     * null or empty path, no session or a failed query.
     */
    public Song getSongByPath(String path) {
        if (mDaoSession == null || path == null || path.isEmpty())
            return Song.EMPTY_SONG;

        AbstractDao songDao = mDaoSession.getSongDao();
        try {
            return (Song) songDao
                    .queryBuilder()
                    .limit(1)
                    .where(SongDao.Properties.Data.eq(path),
                            SongDao.Properties.Trash.eq(false))
                    .build()
                    .unique();
        } catch (Exception e) {
            return Song.EMPTY_SONG;
        }
    }

    /**
     * Counts by loading the history list, so excluded, trashed and non-normal songs are left out
     * and the count stops at HISTORY_LIMIT.
     */
    public long getSongCountInHistory() {
        List<Song> songs = getSongListInHistory(SongSort.NAME, false);
        return (songs == null) ? 0 : songs.size();
    }

    /**
     * Same count over the most-played list.
     */
    public long getSongCountMostPlayed() {
        List<Song> songs = getSongListMostPlayed();
        return (songs == null) ? 0 : songs.size();
    }

    /**
     * Visible songs: not excluded, not trashed, normal status and, when the hide-short-songs
     * preference is on, Duration strictly above its threshold. With a threshold of 30000, a song
     * of Duration 30000 is dropped. No order is set.
     */
    public List<Song> getSongList() {
        if (AppPreferences.isHideSong(mContext))
            time = AppPreferences.getHideSongDuration(mContext);
        else time = 0;
        List<Song> songs = null;
        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            if (time == 0) {
                songs = songDao
                        .queryBuilder().preferLocalizedStringOrder()
                        .where(SongDao.Properties.Exclude.eq(false),
                                SongDao.Properties.Trash.eq(false),
                                SongDao.Properties.Status.eq(Song.STATUS_NORMAL))
                        .build().list();
            } else {
                songs = songDao
                        .queryBuilder().preferLocalizedStringOrder()
                        .where(SongDao.Properties.Duration.gt(time),
                                SongDao.Properties.Exclude.eq(false),
                                SongDao.Properties.Trash.eq(false),
                                SongDao.Properties.Status.eq(Song.STATUS_NORMAL))
                        .build().list();
            }
        } else {
            songs = new ArrayList<>();
        }
        return songs;
    }

    /**
     * At most limit songs of getSongList, for the theme previews.
     */
    public List<Song> getSongList(int limit) {
        List<Song> songs = getSongList();
        // subList is copied so the result is not a view over the full list; limit must not be
        // negative, or subList throws.
        return songs.size() > limit ? new ArrayList<>(songs.subList(0, limit)) : songs;
    }

    /**
     * All songs longer than the hide threshold (0 when the preference is off), longest first, with
     * no exclude, trash or status filter.
     */
    public List<Song> getSongListByDurationDesc() {
        if (AppPreferences.isHideSong(mContext))
            time = AppPreferences.getHideSongDuration(mContext);
        else time = 0;
        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            return songDao.queryBuilder().preferLocalizedStringOrder().where(SongDao.Properties.Duration.gt(time)).orderDesc(SongDao.Properties.Duration).build().list();
        } else {
            return new ArrayList<>();
        }

    }

    /**
     * Right after initSongFrgList, the first call returns the preloaded list and ignores its
     * arguments; later calls query and empty songFrgList. The list handed out is the object
     * songFrgList points at, so a caller still holding it sees it cleared by the next search.
     */
    public List<Song> getSongListByKeysearch(String keySearch, SongSort sort, boolean isAsc) {
        if (isFirstTime) {
            isFirstTime = false;
            return songFrgList;
        } else {
            return querySongs(keySearch, sort, isAsc, true);
        }
    }

    /**
     * The library's songs (no excluded, trashed or hidden short ones) in the given order, for the
     * song picker and the service. Unlike getSongListByKeysearch it never hands out the preloaded list.
     */
    public List<Song> getSongList(SongSort sort, boolean isAsc) {
        return querySongs(null, sort, isAsc, false);
    }

    /**
     * Builds the visible-song query for getSongListByKeysearch and getSongList(SongSort, boolean):
     * exclude, trash and status filters, the optional duration filter, an optional keyword, and
     * the order mapped from sort. FILE_NAME results are passed through adjustAlphabeFileName.
     */
    private List<Song> querySongs(String keySearch, SongSort sort, boolean isAsc, boolean clearPreloaded) {
            if (AppPreferences.isHideSong(mContext))
                time = AppPreferences.getHideSongDuration(mContext);
            else time = 0;
            if (mDaoSession != null) {
                List<Song> songs = null;
                AbstractDao songDao = mDaoSession.getSongDao();
                // A null sort falls back to NAME.
                if (sort == null) {
                    sort = SongSort.NAME;
                }
                Property propSort = null;
                if (sort == SongSort.NAME) {
                    propSort = SongDao.Properties.Title;
                } else if (sort == SongSort.ALBUM) {
                    propSort = SongDao.Properties.AlbumName;
                } else if (sort == SongSort.ARTIST) {
                    propSort = SongDao.Properties.ArtistName;
                } else if (sort == SongSort.DURATION) {
                    propSort = SongDao.Properties.Duration;
                } else if (sort == SongSort.DATE_MODIFIED) {
                    propSort = SongDao.Properties.DateAdded;
                } else if (sort == SongSort.DATE_MODIFIED_REAL) {
                    propSort = SongDao.Properties.DateModified;
                } else if (sort == SongSort.FILE_NAME) {
                    propSort = SongDao.Properties.NameFile;
                }

                QueryBuilder qb = songDao.queryBuilder().preferLocalizedStringOrder();
                if (time == 0)
                    qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.Status.eq(Song.STATUS_NORMAL));
                else
                    qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.Status.eq(Song.STATUS_NORMAL), SongDao.Properties.Duration.gt(time));

                if (keySearch != null) {
                    // Wraps the key for a substring LIKE match, so love becomes %love%; whereOr
                    // groups the four column tests into one OR clause that is ANDed with the
                    // filters above.
                    keySearch = "%" + keySearch + "%";
                    qb.whereOr(SongDao.Properties.Title.like(keySearch), SongDao.Properties.ArtistName.like(keySearch), SongDao.Properties.AlbumName.like(keySearch), SongDao.Properties.NameFile.like(keySearch));
                }
                if (isAsc) {
                    if (propSort == SongDao.Properties.Title) {
                        qb.orderAsc(SongDao.Properties.TitleNum).orderAsc(propSort);
                    } else {
                        qb.orderAsc(propSort);
                    }
                } else {
                    if (propSort == SongDao.Properties.Title) {
                        qb.orderDesc(SongDao.Properties.TitleNum).orderDesc(propSort);
                    } else {
                        qb.orderDesc(propSort);
                    }
                }
                songs = qb.build().list();

                // Only the keyword-search path empties the preloaded list.
                if (clearPreloaded && songFrgList != null && songFrgList.size() > 0) {
                    songFrgList.clear();
                }

                if (sort == SongSort.FILE_NAME) {
                    songs = adjustAlphabeFileName(songs, isAsc);
                }
                return songs;
            }
            return new ArrayList<>();
    }

    /**
     * Every song row, without the duration, exclude or trash filters;
     * scanAndDeleteSongsDoestNotExist checks files against this list.
     */
    public List<Song> getSongListDontHideShort(){
        if (mDaoSession != null) {
            return mDaoSession.getSongDao().queryBuilder().list();
        }
        return new ArrayList<>();
    }

    /**
     * Visible songs of one album in the given order; ORDER_IN_ALBUM sorts by TrackNumber.
     */
    public List<Song> getSongListInAlbum(String albumName, SongSort sort, boolean isAsc) {
        if (AppPreferences.isHideSong(mContext))
            time = AppPreferences.getHideSongDuration(mContext);
        else time = 0;

        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            // Every row here has the same AlbumName, so an ALBUM sort would not order anything and
            // is turned into NAME.
            if (sort == null || sort == SongSort.ALBUM)
                sort = SongSort.NAME;

            Property propSort = null;
            if (sort == SongSort.NAME) {
                propSort = SongDao.Properties.Title;
            } else if (sort == SongSort.ALBUM) {
                propSort = SongDao.Properties.AlbumName;
            } else if (sort == SongSort.ARTIST) {
                propSort = SongDao.Properties.ArtistName;
            } else if (sort == SongSort.DURATION) {
                propSort = SongDao.Properties.Duration;
            } else if (sort == SongSort.DATE_MODIFIED) {
                propSort = SongDao.Properties.DateAdded;
            } else if (sort == SongSort.ORDER_IN_ALBUM) {
                propSort = SongDao.Properties.TrackNumber;
            } else if (sort == SongSort.DATE_MODIFIED_REAL) {
                propSort = SongDao.Properties.DateModified;
            } else if (sort == SongSort.FILE_NAME) {
                propSort = SongDao.Properties.NameFile;
            }

            QueryBuilder qb = songDao.queryBuilder().preferLocalizedStringOrder();

            if (time == 0)
                qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.Status.eq(Song.STATUS_NORMAL), SongDao.Properties.AlbumName.eq(albumName));
            else
                qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.Status.eq(Song.STATUS_NORMAL), SongDao.Properties.AlbumName.eq(albumName), SongDao.Properties.Duration.gt(time));

            if (isAsc) {
                if (propSort == SongDao.Properties.Title) {
                    qb.orderAsc(SongDao.Properties.TitleNum).orderAsc(propSort);
                } else {
                    qb.orderAsc(propSort);
                }
            } else {
                if (propSort == SongDao.Properties.Title) {
                    qb.orderDesc(SongDao.Properties.TitleNum).orderDesc(propSort);
                } else {
                    qb.orderDesc(propSort);
                }
            }
            List<Song> songs = qb.build().list();
            if (sort == SongSort.FILE_NAME) {
                songs = adjustAlphabeFileName(songs, isAsc);
            }
            return songs;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * All songs of the album, including excluded, trashed and short ones, unordered.
     */
    public List<Song> getSongListInAlbumWithoutSort(String albumName) {
        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            QueryBuilder qb = songDao.queryBuilder().preferLocalizedStringOrder();
            qb.where(SongDao.Properties.AlbumName.eq(albumName));
            List<Song> songs = qb.build().list();
            return songs;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * All songs of the artist, including excluded, trashed and short ones, unordered.
     */
    public List<Song> getSongListInArtistWithoutSort(String artistName) {
        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            QueryBuilder qb = songDao.queryBuilder().preferLocalizedStringOrder();
            qb.where(SongDao.Properties.ArtistName.eq(artistName));
            List<Song> songs = qb.build().list();
            return songs;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Non-excluded, non-trashed songs of a folder, with the duration filter but no status
     * condition, in the requested order.
     */
    public List<Song> getSongListInFolder(Long folderId, SongSort sort, boolean isAsc) {
        if (AppPreferences.isHideSong(mContext))
            time = AppPreferences.getHideSongDuration(mContext);
        else time = 0;

        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            // detachAll empties the Song DAO's identity cache, so this query builds fresh Song
            // objects from the stored rows instead of returning earlier instances.
            songDao.detachAll();
            if (sort == null) {
                sort = SongSort.NAME;
            }
            Property propSort = null;
            if (sort == SongSort.NAME) {
                propSort = SongDao.Properties.Title;
            } else if (sort == SongSort.ALBUM) {
                propSort = SongDao.Properties.AlbumName;
            } else if (sort == SongSort.ARTIST) {
                propSort = SongDao.Properties.ArtistName;
            } else if (sort == SongSort.DURATION) {
                propSort = SongDao.Properties.Duration;
            } else if (sort == SongSort.DATE_MODIFIED) {
                propSort = SongDao.Properties.DateAdded;
            } else if (sort == SongSort.ORDER_IN_ALBUM) {
                propSort = SongDao.Properties.TrackNumber;
            } else if (sort == SongSort.DATE_MODIFIED_REAL) {
                propSort = SongDao.Properties.DateModified;
            } else if (sort == SongSort.FILE_NAME) {
                propSort = SongDao.Properties.NameFile;
            }

            QueryBuilder qb = songDao.queryBuilder().preferLocalizedStringOrder();

            if (time == 0)
                qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.FolderId.eq(folderId));
            else
                qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.FolderId.eq(folderId), SongDao.Properties.Duration.gt(time));


            if (isAsc) {
                if (propSort == SongDao.Properties.Title) {
                    qb.orderAsc(SongDao.Properties.TitleNum).orderAsc(propSort);
                } else {
                    qb.orderAsc(propSort);
                }
            } else {
                if (propSort == SongDao.Properties.Title) {
                    qb.orderDesc(SongDao.Properties.TitleNum).orderDesc(propSort);
                } else {
                    qb.orderDesc(propSort);
                }
            }

            List<Song> songs = qb.build().list();
            if (sort == SongSort.FILE_NAME) {
                songs = adjustAlphabeFileName(songs, isAsc);
            }
            return songs;
        } else {
            return new ArrayList<>();
        }

    }

    /**
     * Like getSongListInFolder but keeps excluded songs, orders by the plain column without
     * TitleNum, and skips the file-name reordering.
     */
    public List<Song> getSongListInFolderIgnoreExcluded(Long folderId, SongSort sort, boolean isAsc) {
        if (AppPreferences.isHideSong(mContext))
            time = AppPreferences.getHideSongDuration(mContext);
        else time = 0;

        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            songDao.detachAll();
            if (sort == null) {
                sort = SongSort.NAME;
            }
            Property propSort = null;
            if (sort == SongSort.NAME) {
                propSort = SongDao.Properties.Title;
            } else if (sort == SongSort.ALBUM) {
                propSort = SongDao.Properties.AlbumName;
            } else if (sort == SongSort.ARTIST) {
                propSort = SongDao.Properties.ArtistName;
            } else if (sort == SongSort.DURATION) {
                propSort = SongDao.Properties.Duration;
            } else if (sort == SongSort.DATE_MODIFIED) {
                propSort = SongDao.Properties.DateAdded;
            } else if (sort == SongSort.ORDER_IN_ALBUM) {
                propSort = SongDao.Properties.TrackNumber;
            } else if (sort == SongSort.DATE_MODIFIED_REAL) {
                propSort = SongDao.Properties.DateModified;
            } else if (sort == SongSort.FILE_NAME) {
                propSort = SongDao.Properties.NameFile;
            }

            QueryBuilder qb = songDao.queryBuilder().preferLocalizedStringOrder();

            if (time == 0)
                qb.where(SongDao.Properties.Trash.eq(false), SongDao.Properties.FolderId.eq(folderId));
            else
                qb.where(SongDao.Properties.Trash.eq(false), SongDao.Properties.FolderId.eq(folderId), SongDao.Properties.Duration.gt(time));

            if (isAsc) {
                qb.orderAsc(propSort);
            } else {
                qb.orderDesc(propSort);
            }

            List<Song> songs = qb.build().list();
            return songs;
        } else {
            return new ArrayList<>();
        }

    }

    /**
     * Visible songs joined to History on cursor id, most recently played first, at most
     * HISTORY_LIMIT of them; any error gives an empty list.
     */
    public List<Song> getSongListInHistory(SongSort sort, boolean isAsc) {
        if (mDaoSession != null) {
            try {
                AbstractDao songDao = mDaoSession.getSongDao();
                QueryBuilder<Song> qb = songDao.queryBuilder().preferLocalizedStringOrder();
                qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.Status.eq(Song.STATUS_NORMAL));

                Join j = qb.join(SongDao.Properties.CursorId, History.class, HistoryDao.Properties.SongId);
                // TimePlayed belongs to the joined History table, so the order clause is written
                // raw with the join's table prefix.
                String orderBy = j.getTablePrefix() + "." + "\"" + HistoryDao.Properties.TimePlayed.columnName + "\" ";
                orderBy += "DESC";
                qb.orderRaw(orderBy);
                qb.limit(HISTORY_LIMIT);
                List<Song> lst = qb.build().list();
                return lst;
            } catch (Exception e) {
            }
        }
        return new ArrayList<>();
    }

    /**
     * Same join ordered by PlayCount descending; saveSongHistory inserts rows with a count of 0
     * and increasePlayCountSongHistory raises it.
     */
    public List<Song> getSongListMostPlayed() {
        if (mDaoSession != null) {
            try {
                AbstractDao songDao = mDaoSession.getSongDao();
                QueryBuilder<Song> qb = songDao.queryBuilder().preferLocalizedStringOrder();
                qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.Status.eq(Song.STATUS_NORMAL));

                Join j = qb.join(SongDao.Properties.CursorId, History.class, HistoryDao.Properties.SongId);
                String orderBy = j.getTablePrefix() + "." + "\"" + HistoryDao.Properties.PlayCount.columnName + "\" ";
                orderBy += "DESC";
                qb.orderRaw(orderBy);
                qb.limit(HISTORY_LIMIT);
                List<Song> lst = qb.build().list();
                return lst;
            } catch (Exception e) {
            }
        }
        return new ArrayList<>();
    }

    /**
     * Visible songs of one artist; RELEASE_YEAR, sorting by Year, is handled only in this method.
     * A null or ARTIST sort becomes NAME, since every row shares the same ArtistName.
     */
    public List<Song> getSongListOfArtist(String artistName, SongSort sort, boolean isAsc) {
        if (AppPreferences.isHideSong(mContext))
            time = AppPreferences.getHideSongDuration(mContext);
        else time = 0;
        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            if (sort == null || sort == SongSort.ARTIST) {
                sort = SongSort.NAME;
            }
            // Title is the default here, so a sort with no branch below still orders by TitleNum
            // and Title.
            Property propSort = SongDao.Properties.Title;
            if (sort == SongSort.ALBUM) {
                propSort = SongDao.Properties.AlbumName;
            } else if (sort == SongSort.ARTIST) {
                propSort = SongDao.Properties.ArtistName;
            } else if (sort == SongSort.DURATION) {
                propSort = SongDao.Properties.Duration;
            } else if (sort == SongSort.DATE_MODIFIED) {
                propSort = SongDao.Properties.DateAdded;
            } else if (sort == SongSort.ORDER_IN_ALBUM) {
                propSort = SongDao.Properties.TrackNumber;
            } else if (sort == SongSort.DATE_MODIFIED_REAL) {
                propSort = SongDao.Properties.DateModified;
            } else if (sort == SongSort.RELEASE_YEAR) {
                propSort = SongDao.Properties.Year;
            } else if (sort == SongSort.FILE_NAME) {
                propSort = SongDao.Properties.NameFile;
            }

            QueryBuilder qb = songDao.queryBuilder().preferLocalizedStringOrder();
            if (time == 0)
                qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.Status.eq(Song.STATUS_NORMAL), SongDao.Properties.ArtistName.eq(artistName));
            else
                qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.Status.eq(Song.STATUS_NORMAL), SongDao.Properties.ArtistName.eq(artistName), SongDao.Properties.Duration.gt(time));


            if (isAsc) {
                if (propSort == SongDao.Properties.Title) {
                    qb.orderAsc(SongDao.Properties.TitleNum).orderAsc(propSort);
                } else {
                    qb.orderAsc(propSort);
                }
            } else {
                if (propSort == SongDao.Properties.Title) {
                    qb.orderDesc(SongDao.Properties.TitleNum).orderDesc(propSort);
                } else {
                    qb.orderDesc(propSort);
                }
            }

            // With an ALBUM sort, songs of the same album then go by TrackNumber ascending,
            // whatever isAsc says.
            if (sort == SongSort.ALBUM) {
                qb.orderAsc(SongDao.Properties.TrackNumber);
            }

            List<Song> songs = qb.build().list();

            if (sort == SongSort.FILE_NAME) {
                songs = adjustAlphabeFileName(songs, isAsc);
            }

            return songs;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Visible songs of one genre in the requested order.
     */
    public List<Song> getSongListOfGenre(String genreName, SongSort sort, boolean isAsc) {
        if (AppPreferences.isHideSong(mContext))
            time = AppPreferences.getHideSongDuration(mContext);
        else time = 0;
        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            if (sort == null) {
                sort = SongSort.NAME;
            }
            Property propSort = null;
            if (sort == SongSort.NAME) {
                propSort = SongDao.Properties.Title;
            } else if (sort == SongSort.ALBUM) {
                propSort = SongDao.Properties.AlbumName;
            } else if (sort == SongSort.ARTIST) {
                propSort = SongDao.Properties.ArtistName;
            } else if (sort == SongSort.DURATION) {
                propSort = SongDao.Properties.Duration;
            } else if (sort == SongSort.DATE_MODIFIED) {
                propSort = SongDao.Properties.DateAdded;
            } else if (sort == SongSort.ORDER_IN_ALBUM) {
                propSort = SongDao.Properties.TrackNumber;
            } else if (sort == SongSort.DATE_MODIFIED_REAL) {
                propSort = SongDao.Properties.DateModified;
            } else if (sort == SongSort.FILE_NAME) {
                propSort = SongDao.Properties.NameFile;
            }

            QueryBuilder qb = songDao.queryBuilder().preferLocalizedStringOrder();

            if (time == 0)
                qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.Status.eq(Song.STATUS_NORMAL), SongDao.Properties.GenreName.eq(genreName));
            else
                qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.Status.eq(Song.STATUS_NORMAL), SongDao.Properties.GenreName.eq(genreName), SongDao.Properties.Duration.gt(time));

            if (isAsc) {
                if (propSort == SongDao.Properties.Title) {
                    qb.orderAsc(SongDao.Properties.TitleNum).orderAsc(propSort);
                } else {
                    qb.orderAsc(propSort);
                }
            } else {
                if (propSort == SongDao.Properties.Title) {
                    qb.orderDesc(SongDao.Properties.TitleNum).orderDesc(propSort);
                } else {
                    qb.orderDesc(propSort);
                }
            }

            // The secondary TrackNumber key keeps each album's tracks in order when sorting by
            // album.
            if (sort == SongSort.ALBUM) {
                qb.orderAsc(SongDao.Properties.TrackNumber);
            }

            List<Song> songs = qb.build().list();

            if (sort == SongSort.FILE_NAME) {
                songs = adjustAlphabeFileName(songs, isAsc);
            }


            return songs;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Visible songs linked to a playlist, joined on JoinSongWithPlayList.SongId, which holds the
     * Song primary key. MANUAL orders by the link's Pos column and copies Pos into each song's
     * posInPlaylist. The other sorts order by the mapped column, and FILE_NAME goes through
     * adjustAlphabeFileName.
     */
    public List<Song> getSongListOfPlaylist(Long playlistId, SongSort sort, boolean isAsc) {
        if (mDaoSession != null) {
            final AbstractDao songDao = mDaoSession.getSongDao();
            if (sort == null) {
                sort = SongSort.NAME;
            }
            Property propSort = null;
            if (sort == SongSort.NAME) {
                propSort = SongDao.Properties.Title;
            } else if (sort == SongSort.ALBUM) {
                propSort = SongDao.Properties.AlbumName;
            } else if (sort == SongSort.ARTIST) {
                propSort = SongDao.Properties.ArtistName;
            } else if (sort == SongSort.DURATION) {
                propSort = SongDao.Properties.Duration;
            } else if (sort == SongSort.DATE_MODIFIED) {
                propSort = SongDao.Properties.DateAdded;
            } else if (sort == SongSort.DATE_MODIFIED_REAL) {
                propSort = SongDao.Properties.DateModified;
            } else if (sort == SongSort.FILE_NAME) {
                propSort = SongDao.Properties.NameFile;
            }
            final QueryBuilder<Song> qb = songDao.queryBuilder().preferLocalizedStringOrder();
            qb.where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.Status.eq(Song.STATUS_NORMAL));
            Join j = qb.join(JoinSongWithPlayList.class, JoinSongWithPlayListDao.Properties.SongId);
            j.where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId));
            if (sort != SongSort.MANUAL) {
                if (propSort != null) {
                    if (isAsc) {
                        if (propSort == SongDao.Properties.Title) {
                            qb.orderAsc(SongDao.Properties.TitleNum).orderAsc(propSort);
                        } else {
                            qb.orderAsc(propSort);
                        }
                    } else {
                        if (propSort == SongDao.Properties.Title) {
                            qb.orderDesc(SongDao.Properties.TitleNum).orderDesc(propSort);
                        } else {
                            qb.orderDesc(propSort);
                        }
                    }
                }
            } else {
                // Pos is a column of the joined link table, so the clause is written raw with the
                // join's table prefix.
                String orderBy = j.getTablePrefix() + "." + "\"" + JoinSongWithPlayListDao.Properties.Pos.columnName + "\" ";
                if (isAsc) {
                    orderBy += "ASC";
                } else {
                    orderBy += "DESC";
                }
                qb.orderRaw(orderBy);
            }
            final List<Song> songs = qb.build().list();

            if (sort == SongSort.MANUAL) {
                // The links are loaded again to read Pos and indexed by song id, so for a song
                // linked twice to this playlist the last link read wins.
                final List<JoinSongWithPlayList> joins = mDaoSession
                        .getJoinSongWithPlayListDao()
                        .queryBuilder()
                        .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId))
                        .list();
                final HashMap<Long, JoinSongWithPlayList> map = new HashMap<>();
                for (final JoinSongWithPlayList joinSongWithPlayList : joins) {
                    map.put(joinSongWithPlayList.getSongId(), joinSongWithPlayList);
                }
                for (final Song song : songs) {
                    final JoinSongWithPlayList joinSongWithPlayList2 = map.get(song.getId());
                    if (joinSongWithPlayList2 != null) {
                        song.setPosInPlaylist(joinSongWithPlayList2.getPos());
                    } else {
                        song.setPosInPlaylist(0);
                    }
                }
            } else if (sort == SongSort.FILE_NAME) {
                return adjustAlphabeFileName(songs, isAsc);
            }
            return songs;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Trashed, non-excluded, normal-status songs. A start_trash_time_song of 0 means no time
     * bound; otherwise only songs with TimeGoTrash greater than it are kept, and since
     * putSongsToTrash stores seconds, the bound is in seconds too.
     */
    public List<Song> getSongListOfTrash(SongSort sort, boolean isAsc, long start_trash_time_song) {
        if (AppPreferences.isHideSong(mContext))
            time = AppPreferences.getHideSongDuration(mContext);
        else time = 0;
        if (mDaoSession != null) {
            List<Song> songs = null;
            AbstractDao songDao = mDaoSession.getSongDao();
            if (sort == null) {
                sort = SongSort.NAME;
            }
            Property propSort = null;
            if (sort == SongSort.NAME) {
                propSort = SongDao.Properties.Title;
            } else if (sort == SongSort.ALBUM) {
                propSort = SongDao.Properties.AlbumName;
            } else if (sort == SongSort.ARTIST) {
                propSort = SongDao.Properties.ArtistName;
            } else if (sort == SongSort.DURATION) {
                propSort = SongDao.Properties.Duration;
            } else if (sort == SongSort.DATE_MODIFIED) {
                propSort = SongDao.Properties.DateAdded;
            } else if (sort == SongSort.TIME_GO_TRASH) {
                propSort = SongDao.Properties.TimeGoTrash;
            } else if (sort == SongSort.DATE_MODIFIED_REAL) {
                propSort = SongDao.Properties.DateModified;
            } else if (sort == SongSort.FILE_NAME) {
                propSort = SongDao.Properties.NameFile;
            }

            QueryBuilder qb = null;
            if (time == 0) {
                if (start_trash_time_song == 0L) {
                    qb = songDao.queryBuilder().preferLocalizedStringOrder().where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(true), SongDao.Properties.Status.eq(Song.STATUS_NORMAL));
                } else {
                    qb = songDao.queryBuilder().preferLocalizedStringOrder().where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(true), SongDao.Properties.TimeGoTrash.gt(start_trash_time_song), SongDao.Properties.Status.eq(Song.STATUS_NORMAL));
                }
            } else {
                if (start_trash_time_song == 0L) {
                    qb = songDao.queryBuilder().preferLocalizedStringOrder().where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(true), SongDao.Properties.Duration.gt(time), SongDao.Properties.Status.eq(Song.STATUS_NORMAL));
                } else {
                    qb = songDao.queryBuilder().preferLocalizedStringOrder().where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(true), SongDao.Properties.TimeGoTrash.gt(start_trash_time_song), SongDao.Properties.Duration.gt(time), SongDao.Properties.Status.eq(Song.STATUS_NORMAL));
                }
            }


            if (isAsc) {
                qb.orderAsc(propSort);
            } else {
                qb.orderDesc(propSort);
            }
            return qb.build().list();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Builds the fixed playlist entries, creating the favourites playlist first if it is missing.
     * Each add goes to index 0, so the final order is favourites, recently added (-3), most played
     * (-2), recently played (-1). The three system entries are built in memory and not saved.
     */
    public List<Playlist> getSysPlaylistList() {
        List<Playlist> playlists = new ArrayList<>();
        if (getFavoritesPlaylist() == null) {
            saveFavoritesPlaylist();
        }

        Playlist favoritesPlaylist = getFavoritesPlaylist();

        playlists.add(0, new Playlist(-1L, mContext.getString(R.string.mp_s_recently_played), false, 0, 0, 0, 1, false));
        playlists.add(0, new Playlist(-2L, mContext.getString(R.string.mp_s_most_played), false, 0, 0, 0, 1, false));
        playlists.add(0, new Playlist(-3L, mContext.getString(R.string.mp_s_recently_added), false, 0, 0, 0, 1, false));

        if (favoritesPlaylist != null) {
            playlists.add(0, favoritesPlaylist);
        }
        return playlists;
    }

    /**
     * Folder row matching the parent path of the song's file; null when that directory does not
     * exist on disk or has no row.
     */
    public Folder getTheFolderOfSong(Song song) {
        if (mDaoSession == null || song == null)
            return null;
        File songFile = new File(song.getData());
        File parent = songFile.getParentFile();

        if (parent != null && parent.exists()) {
            Folder f = getFolderByPath(parent.getPath());
            return f;

        }
        return null;
    }

    /**
     * Converts old recent items to History rows with a play count of 1, saved in one transaction.
     * Times are one minute before now plus the item index, so three items get about now-60000,
     * now-59999 and now-59998, and the last item ranks as most recently played.
     */
    public void importOldRecentToHistory(List<OldRecentItem> oldRecentItems) {
        if (mDaoSession != null) {
            List<History> histories = new ArrayList<>();
            AbstractDao historyDao = mDaoSession.getHistoryDao();
            for (int i = 0; i < oldRecentItems.size(); i++) {
                OldRecentItem item = oldRecentItems.get(i);
                long time_played = System.currentTimeMillis() - 60000;
                long counter_played = 1;
                History history = new History(item.getSongId(), time_played + i, counter_played);
                histories.add(history);
            }

            historyDao.saveInTx(histories);
        }
    }

    /**
     * Clears Exclude and ExcludeOnlySongList on the songs in one transaction and posts
     * SONG_LIST_CHANGED.
     */
    public void includeSongs(List<Song> songs) {
        if (mDaoSession == null || songs == null || songs.isEmpty())
            return;
        AbstractDao songDao = mDaoSession.getSongDao();
        for (Song song : songs) {
            song.setExclude(false);
            song.setExcludeOnlySongList(false);
        }
        songDao.updateInTx(songs);
        EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
    }

    /**
     * Adds one to the play count of the song's History row and posts MOSTPLAYED_LIST_UPDATED.
     * Nothing is written or posted when the song has no row yet. The count is read from the first
     * row and written with raw SQL to every row with that SongId.
     */
    public void increasePlayCountSongHistory(long songId) {
        if (mDaoSession != null) {
            List<History> playlists = (List<History>) mDaoSession
                    .getHistoryDao()
                    .queryBuilder()
                    .limit(1)
                    .where(HistoryDao.Properties.SongId.eq(songId))
                    .build()
                    .list();
            History history = (playlists != null && playlists.size() > 0) ? playlists.get(0) : null;
            if (history != null) {
                long PlayCount = history.getPlayCount() + 1;
                String sql = "update HISTORY set " + HistoryDao.Properties.PlayCount.columnName + "=? " +
                        "where " + HistoryDao.Properties.SongId.columnName + "=?"
                        ;
                mDaoSession.getDatabase().execSQL(sql, new Object[]{PlayCount, songId});

                EventBus.getDefault().post(new AppEvent(EventType.MOSTPLAYED_LIST_UPDATED));
            }
        }
    }

    /**
     * Preloads the list that the next getSongListByKeysearch call returns once. Unlike that
     * method, it has no Status condition.
     */
    public void initSongFrgList(SongSort sort, boolean isAsc) {
        // The flag is raised before the session check, so even without a session the next search
        // returns the empty list set below.
        isFirstTime = true;
        if (AppPreferences.isHideSong(mContext))
            time = AppPreferences.getHideSongDuration(mContext);
        else
            time = 0;
        if (mDaoSession != null) {
            List<Song> songs = null;
            AbstractDao songDao = mDaoSession.getSongDao();
            if (sort == null) {
                sort = SongSort.NAME;
            }
            Property propSort = null;
            if (sort == SongSort.NAME) {
                propSort = SongDao.Properties.Title;
            } else if (sort == SongSort.ALBUM) {
                propSort = SongDao.Properties.AlbumName;
            } else if (sort == SongSort.ARTIST) {
                propSort = SongDao.Properties.ArtistName;
            } else if (sort == SongSort.DURATION) {
                propSort = SongDao.Properties.Duration;
            } else if (sort == SongSort.DATE_MODIFIED) {
                propSort = SongDao.Properties.DateAdded;
            } else if (sort == SongSort.DATE_MODIFIED_REAL) {
                propSort = SongDao.Properties.DateModified;
            } else if (sort == SongSort.FILE_NAME) {
                propSort = SongDao.Properties.NameFile;
            }

            QueryBuilder qb = null;
            if (time == 0) {
                qb = songDao.queryBuilder().preferLocalizedStringOrder().where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false));
            } else {
                qb = songDao.queryBuilder().preferLocalizedStringOrder().where(SongDao.Properties.Exclude.eq(false), SongDao.Properties.Trash.eq(false), SongDao.Properties.Duration.gt(time));
            }

            if (isAsc) {
                if (propSort == SongDao.Properties.Title) {
                    qb.orderAsc(SongDao.Properties.TitleNum).orderAsc(propSort);
                } else {
                    qb.orderAsc(propSort);
                }
            } else {
                if (propSort == SongDao.Properties.Title) {
                    qb.orderDesc(SongDao.Properties.TitleNum).orderDesc(propSort);
                } else {
                    qb.orderDesc(propSort);
                }
            }

            // FILE_NAME results are stored here without the adjustAlphabeFileName pass that
            // querySongs applies.
            songFrgList = qb.build().list();
        } else {
            songFrgList = new ArrayList<>();
        }
    }

    /**
     * Writes one song, first pointing its FolderId at the row for its parent directory and
     * creating that folder when it is missing. The folder step is skipped when the directory does
     * not exist on disk, which leaves FolderId as it was. insertOrReplace overwrites any row with
     * the same key.
     */
    public void insertOrReplaceSong(Song song) {
        if (mDaoSession != null && song != null) {
            File file = new File(song.data);
            File parent = file.getParentFile();
            if (parent.exists()) {
                Folder f = getFolderByPath(parent.getPath());
                if (f == null) {
                    f = new Folder(parent.getName(), parent.getPath(), parent.lastModified());
                    // saveFolder saves this same object, and greenDAO sets its id on insert, which
                    // the next line reads.
                    saveFolder(f);
                }
                song.setFolderId(f.getId());
            }

            AbstractDao<Song, Long> songDao = mDaoSession.getSongDao();
            // Clears cached Song objects, so later loads read the replaced row.
            songDao.detachAll();

            songDao.insertOrReplace(song);
            EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        }
    }

    /**
     * True when the folder has at least one excluded, non-trashed song.
     */
    public boolean isExcludeFolder(long folderId) {
        if (mDaoSession != null) {
            QueryBuilder<Folder> qb = mDaoSession
                    .getFolderDao()
                    .queryBuilder().preferLocalizedStringOrder();
            qb.join(Song.class, SongDao.Properties.FolderId)
                    .where(SongDao.Properties.Exclude.eq(true), SongDao.Properties.Trash.eq(false), SongDao.Properties.FolderId.eq(folderId));

            List<Folder> folders = qb.distinct().list();
            int size = folders.size();
            if (size > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Whether a folder row has this path; true when there is no session.
     */
    public boolean isExistFolder(String path) {
        if (mDaoSession == null)
            return true;
        AbstractDao folderDao = mDaoSession.getFolderDao();

        Folder folder = (Folder) folderDao.queryBuilder()
                .limit(1)
                .where(FolderDao.Properties.Path.eq(path))
                .build()
                .unique();
        if (folder == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Whether the song is linked to the favourites playlist; false when that playlist does not
     * exist or there is no session.
     */
    public boolean isExistSongInFavorites(long songId) {
        if (mDaoSession != null) {
            Playlist favorites = getFavoritesPlaylist();
            if (favorites == null)
                return false;
            List<JoinSongWithPlayList> joins = mDaoSession.getJoinSongWithPlayListDao()
                    .queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.SongId.eq(songId),
                            JoinSongWithPlayListDao.Properties.PlaylistId.eq(favorites.getId()))
                    .build().list();
            if (joins != null && joins.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether History has a row for this song id.
     */
    public boolean isExistSongInHistory(long songId) {
        if (mDaoSession != null) {
            History history = (History) mDaoSession
                    .getHistoryDao()
                    .queryBuilder().limit(1)
                    .where(HistoryDao.Properties.SongId.eq(songId))
                    .build()
                    .unique();
            if (history != null) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Whether the song is linked to the playlist; true when there is no session.
     */
    public boolean isExistSongInPlayList(long songId, long playListId) {
        if (mDaoSession != null) {
            List<JoinSongWithPlayList> lst = mDaoSession
                    .getJoinSongWithPlayListDao()
                    .queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.SongId.eq(songId),
                            JoinSongWithPlayListDao.Properties.PlaylistId.eq(playListId))
                    .build()
                    .list();
            return (lst == null || lst.size() <= 0) ? false : true;
        } else {
            return true;
        }
    }

    public boolean isExistSongInPlayedPosition(long songId) {
        if (mDaoSession != null) {
            PlayedPosition line = (PlayedPosition) mDaoSession
                    .getPlayedPositionDao()
                    .queryBuilder().limit(1)
                    .where(PlayedPositionDao.Properties.SongId.eq(songId))
                    .build()
                    .unique();
            if (line != null) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Whether a song has exactly this title; true when there is no session.
     */
    public boolean isExistSongName(String songName) {
        if (mDaoSession != null) {
            Song song = (Song) mDaoSession
                    .getSongDao()
                    .queryBuilder()
                    .limit(1)
                    .where(SongDao.Properties.Title.eq(songName))
                    .build()
                    .unique();
            return song != null;
        } else {
            return true;
        }


    }

    /**
     * False without a session, whereas isSongTableEmpty reports true in that case.
     */
    public boolean isFolderTableEmpty() {
        return mDaoSession != null && mDaoSession.getFolderDao().count() == 0;
    }

    public boolean isSongTableEmpty() {
        return mDaoSession == null || mDaoSession.getSongDao().count() <= 0;
    }

    /**
     * Flags the songs as trashed with TimeGoTrash set to the current time in seconds, updated in
     * one transaction; no event is posted, unlike restoreSongsOutTrash.
     */
    public void putSongsToTrash(List<Song> songs) {
        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            for (Song song : songs) {
                song.setTrash(true);
                song.setTimeGoTrash(System.currentTimeMillis() / 1000);
            }
            songDao.updateInTx(songs);
        }

    }

    /**
     * Deletes the entry that getAnAudioBook finds for the track id and posts
     * AUDIO_BOOK_LIST_CHANGED.
     */
    public void removeSongInAudioBook(long trackId) {
        if (mDaoSession == null) return;
        AudioBook audioBook = getAnAudioBook(trackId);
        AbstractDao audDao = mDaoSession.getAudioBookDao();
        if (audDao != null) {
            audDao.delete(audioBook);
            EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_LIST_CHANGED));
        }
    }

    /**
     * Deletes the audiobook entries of the given songs, matched by cursor id, in one transaction;
     * the event is posted only when something was deleted.
     */
    public void removeSongListFromAudioBook(List<Song> songs) {
        if (mDaoSession != null) {
            AbstractDao audDao = mDaoSession.getAudioBookDao();
            List<AudioBook> audios = new ArrayList<>();
            for (Song song : songs) {

                List<AudioBook> audiosHasSong = (List<AudioBook>) audDao.queryBuilder()
                        .where(AudioBookDao.Properties.TrackId.eq(song.getCursorId()))
                        .build()
                        .list();
                if (audiosHasSong != null && audiosHasSong.size() > 0) {
                    audios.addAll(audiosHasSong);
                }

            }
            if (audios.size() > 0) {
                audDao.deleteInTx(audios);
                EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_LIST_CHANGED));
            }
        }
    }

    /**
     * Removes the given songs' links to one playlist in one transaction and posts PLAYLIST_CHANGED
     * with that id when at least one link was removed.
     */
    public void removeSongListFromPlaylist(List<Song> songs, long playListId) {
        if (mDaoSession != null) {
            AbstractDao playListDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> joins = new ArrayList<>();
            for (Song song : songs) {

                List<JoinSongWithPlayList> joinsHasSong = (List<JoinSongWithPlayList>) playListDao.queryBuilder()
                        .where(JoinSongWithPlayListDao.Properties.SongId.eq(song.getId()), JoinSongWithPlayListDao.Properties.PlaylistId.eq(playListId))
                        .build().list();
                if (joinsHasSong != null && joinsHasSong.size() > 0) {
                    joins.addAll(joinsHasSong);
                }

            }
            if (joins.size() > 0) {
                playListDao.deleteInTx(joins);

                AppEvent evt = new AppEvent(EventType.PLAYLIST_CHANGED);
                evt.setPlaylistId(playListId);
                EventBus.getDefault().post(evt);
            }
        }
    }

    /**
     * Unlinks the song from favourites and posts PLAYLIST_CHANGED with the favourites id; returns
     * quietly when favourites or the link is missing.
     */
    public void removeSongOutFavorite(long songId) {
        if (mDaoSession != null) {
            Playlist favorites = getFavoritesPlaylist();
            if (favorites == null) return;
            AbstractDao playListDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> joins = (List<JoinSongWithPlayList>) playListDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.SongId.eq(songId),
                            JoinSongWithPlayListDao.Properties.PlaylistId.eq(favorites.getId()))
                    .build().list();
            if (joins == null || joins.size() <= 0) return;
            for (JoinSongWithPlayList join : joins) {
                playListDao.delete(join);
            }

            AppEvent evt = new AppEvent(EventType.PLAYLIST_CHANGED);
            evt.setPlaylistId(favorites.getId());
            EventBus.getDefault().post(evt);
        }
    }

    /**
     * Same as removeSongOutFavorite but announces the change with a bare ServiceEvent, matching
     * addToFavoriteFromService.
     */
    public void removeSongOutFavoriteFromService(long songId) {
        if (mDaoSession != null) {
            Playlist favorites = getFavoritesPlaylist();
            if (favorites == null) return;
            AbstractDao playListDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> joins = (List<JoinSongWithPlayList>) playListDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.SongId.eq(songId),
                            JoinSongWithPlayListDao.Properties.PlaylistId.eq(favorites.getId()))
                    .build().list();
            if (joins == null || joins.size() <= 0) return;
            for (JoinSongWithPlayList join : joins) {
                playListDao.delete(join);
            }

            ServiceEvent serviceEvent = new ServiceEvent();
            EventBus.getDefault().post(serviceEvent);
        }
    }

    /**
     * Deletes the song's links to one playlist one by one and posts PLAYLIST_CHANGED only if a
     * link existed.
     */
    public void removeSongOutPlaylist(long songId, long playListId) {
        if (mDaoSession != null) {

            AbstractDao playListDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> joins = (List<JoinSongWithPlayList>) playListDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.SongId.eq(songId),
                            JoinSongWithPlayListDao.Properties.PlaylistId.eq(playListId))
                    .build().list();
            if (joins == null || joins.size() <= 0) return;
            for (JoinSongWithPlayList join : joins) {
                playListDao.delete(join);
            }

            AppEvent evt = new AppEvent(EventType.PLAYLIST_CHANGED);
            evt.setPlaylistId(playListId);
            EventBus.getDefault().post(evt);

        }
    }

    /**
     * Clears the trash flag and resets TimeGoTrash to 0 in one transaction, then posts
     * SONG_LIST_CHANGED.
     */
    public void restoreSongsOutTrash(List<Song> songs) {
        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            for (Song song : songs) {
                song.setTrash(false);
                song.setTimeGoTrash(0L);
            }
            songDao.updateInTx(songs);
            EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        }

    }

    /**
     * Inserts or updates one entry, with no event.
     */
    public void saveAudioBook(AudioBook audioBook) {
        if (mDaoSession != null && audioBook != null) {
            mDaoSession.getAudioBookDao().save(audioBook);
        }
    }

    /**
     * Saves the entries in one transaction; AUDIO_BOOK_LIST_CHANGED is posted even when the list
     * is empty or there is no session.
     */
    public void saveAudioBooks(List<AudioBook> audios) {
        if (mDaoSession != null && audios != null && !audios.isEmpty()) {
            mDaoSession.getAudioBookDao().saveInTx(audios);
        }
        EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_LIST_CHANGED));
    }

    /**
     * Creates a new favourites playlist, named with the localized title plus the current
     * milliseconds and set to manual ascending order, then posts PLAYLIST_LIST_CHANGED. It does
     * not look for an existing one; the callers here test getFavoritesPlaylist first.
     */
    public void saveFavoritesPlaylist() {
        if (mDaoSession != null) {
            AbstractDao playlistDao = mDaoSession.getPlaylistDao();
            Playlist favorites = new Playlist();
            favorites.setFavorite(true);
            favorites.setPlaylistName(mContext.getString(R.string.mp_tab_favorite_title) + System.currentTimeMillis());
            favorites.setSortType(SongSort.MANUAL.getType());
            favorites.setIsSortAsc(1);
            playlistDao.save(favorites);
            EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_LIST_CHANGED));
        }
    }

    /**
     * Saves a folder keyed by path: when a row with the same path exists, its id is copied onto
     * the given object so save updates that row instead of adding a second one. Errors are printed
     * and dropped.
     */
    public void saveFolder(Folder folder) {
        if (mDaoSession != null && folder != null) {
            AbstractDao folderDao = mDaoSession.getFolderDao();
            List<Folder> folders = null;
            try {
                folders = (List<Folder>) folderDao
                        .queryBuilder()
                        .where(FolderDao.Properties.Path.eq(folder.getPath()))
                        .list();
                Folder fod = null;
                if (folders != null && folders.size() >= 1) {
                    fod = folders.get(0);
                }

                if (fod != null) {
                    folder.setId(fod.getId());
                }
                folderDao.save(folder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Saves one playlist link and posts PLAYLIST_CHANGED with the link's playlist id.
     */
    public void saveJoin(JoinSongWithPlayList join) {
        if (mDaoSession != null && join != null) {
            AbstractDao songDao = mDaoSession.getJoinSongWithPlayListDao();
            songDao.save(join);

            AppEvent evt = new AppEvent(EventType.PLAYLIST_CHANGED);
            evt.setPlaylistId(join.getPlaylistId());
            EventBus.getDefault().post(evt);
        }
    }

    /**
     * Saves the links in one transaction; the event carries the fixed id 101, whatever playlists
     * the links belong to.
     */
    public void saveJoins(List<JoinSongWithPlayList> joins) {
        if (mDaoSession != null && joins != null && !joins.isEmpty()) {
            AbstractDao songDao = mDaoSession.getJoinSongWithPlayListDao();
            songDao.saveInTx(joins);

            AppEvent evt = new AppEvent(EventType.PLAYLIST_CHANGED);
            evt.setPlaylistId(101);
            EventBus.getDefault().post(evt);
        }
    }

    /**
     * Saves the links in one transaction and posts PLAYLIST_CHANGED with no playlist id set on the
     * event.
     */
    public void saveJoinsForOnePlaylist(List<JoinSongWithPlayList> joins) {
        if (mDaoSession != null && joins != null && !joins.isEmpty()) {
            AbstractDao songDao = mDaoSession.getJoinSongWithPlayListDao();
            songDao.saveInTx(joins);
            AppEvent evt = new AppEvent(EventType.PLAYLIST_CHANGED);
            EventBus.getDefault().post(evt);
        }
    }

    /**
     * Saves the links in one transaction and posts nothing.
     */
    public void saveJoinsWithoutFireEvent(List<JoinSongWithPlayList> joins) {
        if (mDaoSession != null && joins != null && !joins.isEmpty()) {
            AbstractDao songDao = mDaoSession.getJoinSongWithPlayListDao();
            songDao.saveInTx(joins);
        }
    }

    /**
     * Inserts or updates a playlist and posts PLAYLIST_LIST_CHANGED.
     */
    public void savePlayList(Playlist pl) {
        if (mDaoSession != null && pl != null) {
            AbstractDao playlistDao = mDaoSession.getPlaylistDao();
            playlistDao.save(pl);
            EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_LIST_CHANGED));
        }
    }

    /**
     * Saves a playlist without an event and returns its id, read back through getPlaylistByName;
     * -1 when nothing was saved.
     */
    public long savePlayListWithoutFireEvent(Playlist pl) {
        long id = -1;
        if (mDaoSession != null && pl != null) {
            AbstractDao playlistDao = mDaoSession.getPlaylistDao();
            playlistDao.save(pl);
            id = getPlaylistByName(pl.getPlaylistName()).getId();
        }
        return id;
    }

    /**
     * Keeps a single Scan row under SCAN_ID_UNIQUE, updating it if present and inserting it
     * otherwise.
     */
    public void saveScanLastTime(long time) {
        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getScanDao();
            Scan scan = new Scan(SCAN_ID_UNIQUE, time);
            List<Scan> scanList = (List<Scan>) songDao
                    .queryBuilder()
                    .where(ScanDao.Properties.Id.eq(SCAN_ID_UNIQUE))
                    .list();
            Scan scan1 = null;
            if (scanList != null && scanList.size() >= 1) {
                scan1 = scanList.get(0);
            }

            if (scan1 != null) {
                songDao.update(scan);
            } else {
                songDao.insert(scan);
            }
        }
    }

    /**
     * Inserts or updates one song, with no event.
     */
    public void saveSong(Song song) {
        if (mDaoSession != null && song != null) {
            mDaoSession.getSongDao().save(song);
        }
    }

    /**
     * Marks the song as just played: updates TimePlayed on its History row with raw SQL, or
     * inserts a row with a play count of 0, then posts RECENT_PLAYED_LIST_CHANGED. The play count
     * is left to increasePlayCountSongHistory.
     */
    public void saveSongHistory(long songId) {
        if (mDaoSession != null) {
            AbstractDao history = mDaoSession.getHistoryDao();
            List<History> histories = (List<History>) history
                    .queryBuilder()
                    .limit(1)
                    .where(HistoryDao.Properties.SongId.eq(songId))
                    .build()
                    .list();
            History entity = (histories != null && histories.size() > 0) ? histories.get(0) : null;
            if (entity != null) {

                String sql = "update HISTORY set " + HistoryDao.Properties.TimePlayed.columnName + "=? " +
                        "where " + HistoryDao.Properties.SongId.columnName + "=?"
                        ;
                mDaoSession.getDatabase().execSQL(sql, new Object[]{System.currentTimeMillis(), songId});

            } else {
                history.insert(new History(songId, System.currentTimeMillis(), 0L));
            }
            EventBus.getDefault().post(new AppEvent(EventType.RECENT_PLAYED_LIST_CHANGED));
        }
    }

    /**
     * Writes the list order into each audiobook entry's Order, matching entries to songs by cursor
     * id. For songs with cursor ids 7 and 3, the entry with TrackId 3 gets Order 1. Entries whose
     * song is not in the list keep their old Order, and all entries are rewritten in one
     * transaction.
     */
    public void saveSongOrderInAudioSong(List<Song> songs) {
        if (mDaoSession != null) {
            AbstractDao audioBookDao = mDaoSession.getAudioBookDao();
            List<AudioBook> audios = (List<AudioBook>) audioBookDao
                    .queryBuilder()
                    .list();
            if (audios == null || audios.isEmpty())
                return;

            HashMap<Integer, Integer> order = new HashMap<Integer, Integer>();
            for (int i = 0; i < songs.size(); i++) {
                order.put(songs.get(i).getCursorId(), i);
            }
            for (AudioBook audio : audios) {
                Integer pos = order.get(audio.getTrackId());
                if (pos != null) {
                    audio.setOrder(pos);
                }
            }

            audioBookDao.updateInTx(audios);
        }
    }

    /**
     * Same for one playlist: each link's Pos becomes the index of its song id in the list, and
     * links for songs missing from the list keep their Pos.
     */
    public void saveSongOrderInPlaylist(List<Song> songs, long playlistId) {
        if (mDaoSession != null) {
            AbstractDao joinInPlayListDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> joins = (List<JoinSongWithPlayList>) joinInPlayListDao
                    .queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId))
                    .list();
            if (joins == null || joins.isEmpty())
                return;

            HashMap<Long, Integer> order = new HashMap<>();
            for (int i = 0; i < songs.size(); i++) {
                order.put(songs.get(i).getId(), i);
            }

            for (JoinSongWithPlayList join : joins) {
                Integer pos = order.get(join.getSongId());
                if (pos != null) {
                    join.setPos(pos);
                }
            }

            joinInPlayListDao.updateInTx(joins);
        }
    }

    /**
     * Stores scanned songs. When the table already has rows, each song is matched to its stored
     * row by file path and takes over that row's id and the kept fields: exclude flags, title and
     * TitleNum, album, artist, year, track number, cover data, trash state, and the genre when one
     * was stored. With the id copied, saveInTx updates the row instead of inserting a duplicate.
     * Cursor ids that changed are then pushed into the audiobook entries.
     */
    public void saveSongs(List<Song> songs) {
        if (mDaoSession != null && songs != null && !songs.isEmpty()) {
            AbstractDao songDao = mDaoSession.getSongDao();
            // On an empty table there is nothing to merge, so the per-song lookups are skipped.
            final boolean init = songDao.count() == 0;
            HashMap<Integer, Integer> cursorChangedMap = new HashMap<>();
            if (!init) {
                for (Song song : songs) {
                    try {
                        if (song == null) {
                            continue;
                        }
                        Song old = (Song) songDao.queryBuilder().limit(1)
                                .where(SongDao.Properties.Data.eq(song.getData())).build().unique();
                        if (old != null) {
                            song.setExcludeOnlySongList(old.getExcludeOnlySongList());
                            song.setExclude(old.getExclude());
                            song.setAlbumName(old.getAlbumName());
                            song.setArtistName(old.getArtistName());
                            song.setId(old.getId());
                            song.setCphoto(old.getCphoto());
                            song.setPhotoName(old.getPhotoName());
                            song.setTitle(old.getTitle());
                            song.setTitleNum(old.getTitleNum());
                            song.setYear(old.getYear());
                            song.setTrackNumber(old.getTrackNumber());
                            // An empty stored genre does not overwrite the scanned one.
                            if (old.getGenreName() != null && !old.getGenreName().isEmpty()) {
                                song.setGenreName(old.getGenreName());
                            }
                            song.setTrash(old.isTrash());
                            song.setTimeGoTrash(old.getTimeGoTrash());
                            // A file stored with cursor id 5 and now scanned as 12 adds the pair 5
                            // to 12, so the audiobook entry with TrackId 5 is moved to 12.
                            if (song.getCursorId() != old.getCursorId()) {
                                cursorChangedMap.put(old.getCursorId(), song.getCursorId());
                            }
                        }
                    } catch (Exception e) {
                        // A failing lookup is logged and that song is saved as scanned.
                        DebugLog.loge(e);
                    }
                }
            }

            songDao.saveInTx(songs);

            // Runs after the songs are saved, with the map collected above.
            updateAudioBookCursorChanged(cursorChangedMap);
        }
    }

    /**
     * Saves the songs as given, with no merge of stored values and no audiobook update.
     */
    public void saveSongsWithoutCheck(List<Song> songs) {
        if (mDaoSession != null && songs != null && !songs.isEmpty()) {
            AbstractDao songDao = mDaoSession.getSongDao();
            songDao.saveInTx(songs);
        }
    }

    /**
     * Deletes the rows whose file no longer exists and returns them; their playlist links and
     * audiobook entries stay, and no event is posted.
     */
    public List<Song> scanAndDeleteSongsDoestNotExist() {
        List<Song> songs_deleted = new ArrayList<>();
        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            List<Song> songs = getSongListDontHideShort();
            File file;
            if (songs != null && !songs.isEmpty()) {
                for (Song song : songs) {
                    file = new File(song.getData());
                    if (!file.exists()) {
                        DebugLog.logd("Delete song: " + song.getData());
                        songs_deleted.add(song);
                        songDao.delete(song);
                    }
                }
            }
        }

        return songs_deleted;
    }

    /**
     * Updates one entry by key, with no event.
     */
    public void updateAudioBook(AudioBook audioBook) {
        if (mDaoSession != null && audioBook != null) {
            mDaoSession.getAudioBookDao().update(audioBook);
        }
    }

    /**
     * Stores cover information for a song and skips the write when the stored row's cursor id
     * differs from the one given; SONG_LIST_CHANGED is posted after a write.
     */
    public void updateCphotoSong(long songId, int cursorId, boolean existedPhoto, String photoName) {
        if (mDaoSession != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            Song song = getSong(songId);
            if (song != null && song.getCursorId() == cursorId) {
                song.setCphoto(existedPhoto);
                song.setPhotoName(photoName);
                songDao.update(song);

                EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
            }

        }
    }

    /**
     * Updates a folder and posts FOLDER_CHANGED.
     */
    public void updateFolder(Folder folder) {
        if (mDaoSession != null && folder != null) {
            mDaoSession.getFolderDao().update(folder);

            EventBus.getDefault().post(new AppEvent(EventType.FOLDER_CHANGED));
        }

    }

    /**
     * Updates a playlist, posts PLAYLIST_CHANGED with its id, and returns true even without a
     * session.
     */
    public boolean updatePlayList(Playlist pl) {
        if (mDaoSession != null && pl != null) {
            mDaoSession.getPlaylistDao().update(pl);

            AppEvent evt = new AppEvent(EventType.PLAYLIST_CHANGED);
            evt.setPlaylistId(pl.getId());
            EventBus.getDefault().post(evt);
        }

        return true;
    }

    /**
     * Recomputes TitleNum from the title before updating, so title sorting, which orders by
     * TitleNum first, matches the edited title.
     */
    public void updateSong(Song song) {
        if (mDaoSession != null && song != null) {
            AbstractDao songDao = mDaoSession.getSongDao();
            song.setTitleNum(MusicUtils.parseTrackNumber(song.title));
            songDao.update(song);

            EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        }
    }

    /**
     * Saves the seek position on the audiobook entry whose TrackId equals musicId and posts
     * AUDIO_BOOK_ITEM_PAUSED_UPDATE; nothing happens when no entry matches.
     */
    public void updateSongInAudioBookPosition(long musicId, long lastPositionPlayed) {
        if (mDaoSession == null)
            return;
        AudioBook audioBookUpdate = getAnAudioBook(musicId);
        if (audioBookUpdate != null) {
            audioBookUpdate.setSeekPos(lastPositionPlayed);
            AbstractDao audDao = mDaoSession.getAudioBookDao();
            audDao.update(audioBookUpdate);
            EventBus.getDefault().post(new AppEvent(EventType.AUDIO_BOOK_ITEM_PAUSED_UPDATE));
        }
    }

    /**
     * Stores the last play position on the song found by cursor id.
     */
    public void updateSongLastPlayPosition(int id, long lastPlayedPostion) {
        if (mDaoSession != null) {
            Song song = getSongByCursorId(id);
            if (song != null) {
                song.setPosLastPlayed(lastPlayedPostion);
                AbstractDao songDao = mDaoSession.getSongDao();
                songDao.update(song);
            }
        }

    }

    /**
     * Updates the songs one by one rather than in a single transaction, then posts
     * SONG_LIST_CHANGED; updateSongsNoEvt uses one transaction and no event.
     */
    public void updateSongs(List<Song> songs) {
        if (mDaoSession != null && songs != null && !songs.isEmpty()) {
            AbstractDao songDao = mDaoSession.getSongDao();
            for (Song song : songs) {
                songDao.update(song);
            }

            EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        }
    }

    public void updateSongsNoEvt(List<Song> songs) {
        if (mDaoSession != null && songs != null && !songs.isEmpty()) {
            mDaoSession.getSongDao().updateInTx(songs);
        }
    }

    /**
     * Deletes the files and rows of the folder's songs through deleteSongs, then the folder row,
     * then posts FOLDER_LIST_CHANGED. The folder must exist, because its song list is read from
     * the loaded object.
     */
    public void deleteFolder(long folderId) {
        if (mDaoSession != null) {
            AbstractDao folderDao = mDaoSession.getFolderDao();
            if (folderDao != null) {
                Folder folderDelete = (Folder) folderDao.load(folderId);
                deleteSongs(folderDelete.getSongList());
                //Delete folder from db
                folderDao.deleteByKey(folderId);

                EventBus.getDefault().post(new AppEvent(EventType.FOLDER_LIST_CHANGED));
            }
        }
    }

    /**
     * Deletes the playlist row, posts PLAYLIST_LIST_CHANGED, then removes its links, which posts
     * PLAYLIST_CHANGED when any existed.
     */
    public void deletePlayList(long id) {
        if (mDaoSession != null) {
            mDaoSession.getPlaylistDao().deleteByKey(id);

            EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_LIST_CHANGED));

            deleteJoinPlayListByPlaylistId(id);
        }
    }
}
