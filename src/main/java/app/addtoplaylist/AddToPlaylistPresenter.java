/*
 * Collects a set of songs picked from one source (a single song, album, artist, playlist, folder
 * or genre), shows the saved playlists to choose from, and writes song-to-playlist join records
 * for the playlists chosen. The constructor registers with EventBus and clearView unregisters, so
 * clearView must run before the presenter is dropped or it keeps receiving events. The usual order
 * is addSongsFromBundle or addSongsFromKeyValue to fill songsToAdd, then addSongsToPlaylists or
 * addSongsToNamedPlaylist to save it. Playlist change events reload the list shown by the view.
 */
package app.addtoplaylist;

import android.content.Context;
import android.os.Bundle;

import app.ui.MusicUtils;

import db.TimeFilterPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;

import org.greenrobot.eventbus.ThreadMode;

import app.base.ViewRef;

import app.prefs.AppPreferences;

import events.AppEvent;
import events.EventType;

import app.locale.LocaleUtils;

public class AddToPlaylistPresenter extends ViewRef<AddToPlaylistView> {

    private Context context;

    private GreenDAOHelper daoHelper;

    /**
     * Pending songs for the next save; it is only appended to here, so duplicates in it are
     * filtered per playlist when saving.
     */
    private List<Song> songsToAdd = new ArrayList<>();

    /**
     * Registering here means every presenter must later be cleared through clearView, or EventBus
     * keeps a reference to it.
     */
    public AddToPlaylistPresenter(Context context) {
        this.context = context;
        daoHelper = DatabaseManager.getInstance().getDaoHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void clearView() {
        super.clearView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds one song by playlist name rather than id; an unknown name does nothing and shows no
     * toast, and an existing pairing shows a toast instead of saving a second join. This join gets
     * no position, unlike the joins built in addSongsToPlaylists.
     */
    public void addSongToPlaylist(Song song, String playlistName) {
        if (song == null || playlistName == null) {
            return;
        }

        Playlist playlist = daoHelper.getPlaylistByName(playlistName);

        if (playlist != null) {
            // Check if song is exists
            if (!daoHelper.isExistSongInPlayList(song.getId(), playlist.getId())) {
                JoinSongWithPlayList joinSongWithPlayList = new JoinSongWithPlayList();
                joinSongWithPlayList.setSongId(song.getId());
                joinSongWithPlayList.setPlaylistId(playlist.getId());
                daoHelper.saveJoin(joinSongWithPlayList);
                MusicUtils.showToastRes(context, R.string.mp_msg_added_song_to_playlist, "ppenter1");
            } else {
                MusicUtils.showToastRes(context, R.string.mp_msg_song_exist_in_playlist, "ppenter2");
            }
        }
    }

    /**
     * Does nothing without an attached view, so no query runs after clearView. Playlists come back
     * ordered by the saved sort field and direction.
     */
    public void loadPlaylists() {
        if (getView() == null) {
            return;
        }

        List<Playlist> playlists = daoHelper.getPlaylistList(
                AppPreferences.getPlaylistSortBy(context), AppPreferences.isPlaylistSortAscending(context), false);
        if (playlists != null && !playlists.isEmpty()) {
            for (Playlist playlist : playlists) {
                playlist.resetSongList();
            }
        }
        // Send to view
        getView().showPlaylists(playlists);
    }

    /**
     * Always refreshes the playlist list first, so the picker is filled even when the bundle is
     * null. Only the first key found, checked in the order below, selects songs; a null song list
     * adds nothing. The message wraps the source name in quotes, for example an album "Hits" gives
     * the add text, then "Hits", then the to-playlist label.
     */
    public void addSongsFromBundle(Bundle bundle) {
        if (getView() == null) {
            return;
        }

        loadPlaylists();

        if (bundle == null) {
            return;
        }

        StringBuilder message = new StringBuilder();
        message.append(context.getString(R.string.mp_msg_add)).append(" \"");
        if (bundle.containsKey("SONG_ID")) {
            long id = bundle.getLong("SONG_ID");
            Song song = daoHelper.getSong(id);
            message.append(song.getTitle());
            songsToAdd.add(song);
        } else if (bundle.containsKey("ALBUM_NAME")) {
            String name = bundle.getString("ALBUM_NAME");
            message.append(name);
            List<Song> songs = daoHelper.getSongListInAlbum(name, SongSort.NAME, true);
            songsToAdd.addAll(songs == null ? new ArrayList<>() : songs);
        } else if (bundle.containsKey("ARTIST_NAME")) {
            String name = bundle.getString("ARTIST_NAME");
            message.append(name);
            List<Song> songs = daoHelper.getSongListOfArtist(name, SongSort.NAME, true);
            songsToAdd.addAll(songs == null ? new ArrayList<>() : songs);
        } else if (bundle.containsKey("PLAYLIST_ID")) {
            long id = bundle.getLong("PLAYLIST_ID");
            List<Song> songs;
            // Special ids: -3 recently added, -2 most played, -1 recently played
            if (id == -3L) {
                long time = TimeFilterPrefs.getInstance(context).getLastAddedTime();
                songs = daoHelper.getLastAddedSongList(time);
                message.append(LocaleUtils.getLocalizedContext(BaseApplication.appContext).getString(R.string.mp_s_recently_added));
            } else if (id == -2L) {
                songs = daoHelper.getSongListMostPlayed();
                message.append(LocaleUtils.getLocalizedContext(BaseApplication.appContext).getString(R.string.mp_s_most_played));
            } else if (id == -1L) {
                songs = DatabaseManager.getInstance().getDaoHelper().getSongListInHistory(
                        AppPreferences.getSongSortBy(context), AppPreferences.isSongSortAscending(context));
                message.append(LocaleUtils.getLocalizedContext(BaseApplication.appContext).getString(R.string.mp_s_recently_played));
            } else {
                // An unknown playlist id adds no songs and leaves the quotes in the message empty.
                Playlist playlist = daoHelper.getPlaylist(id);
                if (playlist != null) {
                    message.append(playlist.getShowedPlaylistName());
                    songs = playlist.getSongList();
                } else {
                    songs = null;
                }
            }
            songsToAdd.addAll(songs == null ? new ArrayList<>() : songs);
        } else if (bundle.containsKey("FOLDER_ID")) {
            long id = bundle.getLong("FOLDER_ID");
            Folder folder = daoHelper.getFolder(id);
            if (folder != null) {
                message.append(folder.getName());
                List<Song> songs = folder.getSongList();
                songsToAdd.addAll(songs == null ? new ArrayList<>() : songs);
            } else {
                songsToAdd.addAll(new ArrayList<>());
            }

        } else if (bundle.containsKey("GENRE_NAME")) {
            String name = bundle.getString("GENRE_NAME");
            message.append(name);
            List<Song> songs = daoHelper.getSongListOfGenre(name, SongSort.NAME, true);
            songsToAdd.addAll(songs == null ? new ArrayList<>() : songs);
        }
        // Show message
        getView().showMessage(message.append("\" ").append(context.getString(R.string.mp_lbl_to_playlist)).toString().trim());
    }

    /**
     * Same source selection as addSongsFromBundle, but from a string key and value, and no message
     * reaches the view. key must be non-null, and for the id keys value must parse as a long, or
     * Long.parseLong throws NumberFormatException.
     */
    public void addSongsFromKeyValue(String key, String value) {
        if (getView() == null) {
            return;
        }

        loadPlaylists();

        context.getString(R.string.mp_msg_add);
        if (key.equals("SONG_ID")) {
            long id = Long.parseLong(value);
            Song song = daoHelper.getSong(id);
            song.getTitle();
            songsToAdd.add(song);
        } else if (key.equals("ALBUM_NAME")) {
            List<Song> songs = daoHelper.getSongListInAlbum(value, SongSort.NAME, true);
            songsToAdd.addAll(songs == null ? new ArrayList<>() : songs);
        } else if (key.equals("ARTIST_NAME")) {
            List<Song> songs = daoHelper.getSongListOfArtist(value, SongSort.NAME, true);
            songsToAdd.addAll(songs == null ? new ArrayList<>() : songs);
        } else if (key.equals("PLAYLIST_ID")) {
            long id = Long.parseLong(value);
            List<Song> songs;
            // Special ids: -3 recently added, -2 most played, -1 recently played
            if (id == -3L) {
                long time = TimeFilterPrefs.getInstance(context).getLastAddedTime();
                songs = daoHelper.getLastAddedSongList(time);
                LocaleUtils.getLocalizedContext(BaseApplication.appContext).getString(R.string.mp_s_recently_added);
            } else if (id == -2L) {
                songs = daoHelper.getSongListMostPlayed();
                LocaleUtils.getLocalizedContext(BaseApplication.appContext).getString(R.string.mp_s_most_played);
            } else if (id == -1L) {
                songs = DatabaseManager.getInstance().getDaoHelper().getSongListInHistory(
                        AppPreferences.getSongSortBy(context), AppPreferences.isSongSortAscending(context));
                LocaleUtils.getLocalizedContext(BaseApplication.appContext).getString(R.string.mp_s_recently_played);
            } else {
                Playlist playlist = daoHelper.getPlaylist(id);
                playlist.getShowedPlaylistName();
                songs = playlist.getSongList();
            }
            songsToAdd.addAll(songs == null ? new ArrayList<>() : songs);
        } else if (key.equals("FOLDER_ID")) {
            long id = Long.parseLong(value);
            Folder folder = daoHelper.getFolder(id);
            if (folder != null) {
                folder.getName();
                List<Song> songs = folder.getSongList();
                songsToAdd.addAll(songs == null ? new ArrayList<>() : songs);
            } else {
                songsToAdd.addAll(new ArrayList<>());
            }

        } else if (key.equals("GENRE_NAME")) {
            List<Song> songs = daoHelper.getSongListOfGenre(value, SongSort.NAME, true);
            songsToAdd.addAll(songs == null ? new ArrayList<>() : songs);
        }

        context.getString(R.string.mp_lbl_to_playlist);
    }

    /**
     * Saves a new playlist with manual ordering and ascending sort, stamping created and modified
     * with the same current time. Duplicate names are not rejected here; playlistExists lets
     * callers check first.
     */
    public void createPlaylist(String playlistName) {
        Playlist playlist = new Playlist();
        // Save playlist name
        playlist.setPlaylistName(playlistName);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        playlist.setSortType(SongSort.MANUAL.getType());
        playlist.setIsSortAsc(1);
        daoHelper.savePlayList(playlist);
    }

    /**
     * Resolves the name to an id and reuses addSongsToPlaylists; an unknown name saves nothing and
     * does not notify the view.
     */
    public void addSongsToNamedPlaylist(String playlistName) {
        if (playlistName == null) {
            return;
        }

        Playlist playlist = daoHelper.getPlaylistByName(playlistName);
        if (playlist != null) {
            List<Long> ids = new ArrayList<>();
            ids.add(playlist.getId());
            addSongsToPlaylists(ids);
        }
    }

    /**
     * An empty id list only shows a toast and saves nothing. Each playlist gets the pending songs
     * appended after its current last position, skipping songs already in it.
     */
    public void addSongsToPlaylists(List<Long> ids) {
        if (ids.isEmpty()) {
            MusicUtils.showToastRes(context, R.string.mp_msg_add_at_least_one_playlist, "stplpresenter");
            return;
        }
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        // Loop from ids
        for (Long id : ids) {
            // New songs go after the highest existing position: with a maximum of 4 and three new
            // songs, they get positions 5, 6 and 7.
            int pos = DatabaseManager.getInstance().getDaoHelper().getMaxPosOfPlaylist(id) + 1;
            // Reset for each playlist, so the same song can be added to several playlists but only
            // once to each.
            List<Long> addedSongIds = new ArrayList<>();

            for (Song song : songsToAdd) {

                // The database check does not see joins built earlier in this loop, which is why
                // addedSongIds catches repeats within songsToAdd.
                if (!addedSongIds.contains(song.getId())
                        && !DatabaseManager.getInstance().getDaoHelper().isExistSongInPlayList(song.getId(), id)) {
                    JoinSongWithPlayList join = new JoinSongWithPlayList();
                    join.setPlaylistId(id);
                    join.setSongId(song.getId());
                    join.setPos(pos);
                    joins.add(join);
                    addedSongIds.add(song.getId());
                    pos++;
                }
            }
        }

        // All joins for all playlists are saved in one call after the loop; onSongsAdded still
        // fires when every song was skipped.
        DatabaseManager.getInstance().getDaoHelper().saveJoins(joins);

        if (getView() != null) {
            getView().onSongsAdded();
        }
    }

    /**
     * Delivered on the main thread because loadPlaylists passes results straight to the view; both
     * event types lead to the same reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        // On playlists changed
        if (event.getType() == EventType.PLAYLIST_LIST_CHANGED) {
            loadPlaylists();
        } else if (event.getType() == EventType.PLAYLIST_CHANGED) {
            loadPlaylists();
        }
    }

    /**
     * Existence is decided by name lookup alone, the same lookup addSongToPlaylist and
     * addSongsToNamedPlaylist use.
     */
    public boolean playlistExists(String title) {
        return daoHelper.getPlaylistByName(title) != null;
    }
}
