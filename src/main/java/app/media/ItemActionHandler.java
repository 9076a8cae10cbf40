/*
 * Carries out the menu actions on library items: albums, artists, playlists, folders and genres.
 * performAction is the entry point. It opens the delete or rename dialog for DELETE and RENAME and
 * routes every other action by item type to a handler. That handler either opens
 * SongToPlaylistMPActivity or gathers the item's songs and passes them to performSongAction for
 * play, queue, shuffle, favorites, exclude or share. Album, artist and genre song loads, favorites
 * inserts and renames run on the single background scheduler and deliver results on the main
 * scheduler, while folder and playlist songs are queried on the calling thread. A rename shows
 * progressDialog before its work starts, and showRenameResult hides it when the result or an error
 * arrives.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;

import androidx.core.content.ContextCompat;

import app.ui.MusicUtils;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import app.files.FileDeleteUtils;
import app.files.FileRenameResult;
import files.FileUtils;

import db.TimeFilterPrefs;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Genre;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;
import media.music.mp3player.musicplayer.ui.playlist.addsong.song.SongToPlaylistMPActivity;

import app.prefs.AppPreferences;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import events.AppEvent;
import events.EventType;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.scheduler.Schedulers;
import app.scheduler2.MainScheduler;

public class ItemActionHandler
{

    private final Context context;
    /**
     * Spinner for a running rename. showProgress reuses it while it is visible, and hideProgress
     * sets it back to null so the next rename builds a new dialog.
     */
    MaterialDialog progressDialog;
    private final WriteSettingsHandler songLoader;

    public ItemActionHandler(Context context)
    {
        this.context = context;
        songLoader = new WriteSettingsHandler(context);
    }

    /**
     * Receives the list from loadAlbumSongs on the main scheduler; a null list is skipped.
     */
    private void performAlbumSongs(FolderAction action, List<Song> songList)
    {
        if (songList != null)
        {
            performSongAction(songList, action, "");
        }
    }

    /**
     * Runs on the single background scheduler and orders the artist's songs by the general song
     * sort preferences. A null result becomes an empty list so the subscriber never gets null, and
     * any exception is routed to onError.
     */
    private void loadArtistSongs(Artist artist, ObservableEmitter<List<Song>> e)
    {
        try
        {
            List<Song> songList = DatabaseManager.getInstance()
                    .getDaoHelper()
                    .getSongListOfArtist(artist.getArtistName(), AppPreferences.getSongSortBy(context), AppPreferences.isSongSortAscending(context));
            if (songList == null)
            {
                songList = new ArrayList<>();
            }
            e.onNext(songList);
        }
        catch (Exception ex)
        {
            e.onError(ex);
        }

        e.onComplete();
    }

    private void performArtistSongs(FolderAction action, List<Song> songList)
    {
        if (songList != null)
        {
            performSongAction(songList, action, "");
        }
    }

    /**
     * Same pattern as loadArtistSongs, but the order comes from the genre-detail sort preferences
     * rather than the general song sort.
     */
    private void loadGenreSongs(Genre genre, ObservableEmitter<List<Song>> e)
    {
        try
        {
            List<Song> songList = DatabaseManager.getInstance()
                    .getDaoHelper()
                    .getSongListOfGenre(genre.getGenreName(), AppPreferences.getSongSortGenreDetailsBy(context), AppPreferences.isSongSortGenreDetailsAscending(context));
            if (songList == null)
            {
                songList = new ArrayList<>();
            }
            e.onNext(songList);
        }
        catch (Exception ex)
        {
            e.onError(ex);
        }

        e.onComplete();
    }

    private void performGenreSongs(FolderAction action, List<Song> songList)
    {
        if (songList != null)
        {
            performSongAction(songList, action, "");
        }
    }

    /**
     * Creates the favorites playlist first if none exists, then links only the songs not yet in
     * it, so repeating the action adds no duplicate joins. The PLAYLIST_CHANGED event carrying the
     * favorites id is posted only when the list has at least one song, but true is emitted for an
     * empty or null list too.
     */
    private static void addSongsToFavorites(List<Song> songList, ObservableEmitter<Boolean> e)
    {

        try
        {
            Playlist favorites = DatabaseManager.getInstance()
                    .getDaoHelper()
                    .getFavoritesPlaylist();
            if (favorites == null)
            {
                // The playlist is read back after saving so that its assigned id is available for
                // the join rows below.
                DatabaseManager.getInstance().getDaoHelper().saveFavoritesPlaylist();
                favorites = DatabaseManager.getInstance()
                        .getDaoHelper()
                        .getFavoritesPlaylist();
            }

            if (songList != null && !songList.isEmpty())
            {
                for (Song song : songList)
                {
                    if (!DatabaseManager.getInstance()
                            .getDaoHelper()
                            .isExistSongInPlayList(song.getId(), favorites.getId()))
                    {
                        // add to favorite playlist
                        JoinSongWithPlayList join = new JoinSongWithPlayList();
                        join.setPlaylistId(favorites.getId());
                        join.setSongId(song.getId());
                        DatabaseManager.getInstance().getDaoHelper().saveJoin(join);
                    }
                }
                final AppEvent evt = new AppEvent(EventType.PLAYLIST_CHANGED);
                evt.setPayload(favorites.getId());
                EventBus.getDefault().post(evt);
            }

            e.onNext(true);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            e.onError(ex);
        }
        e.onComplete();
    }

    /**
     * The cover file stored under the playlist id is deleted only after the database delete
     * reports success; on failure the file stays and a failure toast is shown.
     */
    private void deletePlaylist(Object item, MaterialDialog dialog, DialogAction which)
    {
        Playlist playlist = (Playlist) item;

        if (DatabaseManager.getInstance().getDaoHelper().deletePlayList(playlist))
        {
            MusicUtils.deleteFileIfExists(MusicUtils.getPlaylistCoverPath("" + playlist.getId()));
            MusicUtils
                    .showToastRes(context, R.string.mp_msg_delete_playlist_ok, "del_plok");
            return;
        }

        MusicUtils
                .showToastRes(context, R.string.mp_msg_delete_playlist_failed, "del_plnot");

    }

    /**
     * Hides the progress dialog before anything else, including on the error path from rename,
     * then picks the toast by item type and outcome. An item of any other type gets no toast.
     */
    private void showRenameResult(Object item, Boolean result)
    {
        hideProgress();
        if (result)
        {
            if (item instanceof Album)
            {
                MusicUtils
                        .showToastRes(context, R.string.mp_msg_rename_album_ok, "rename_abok");
            }
            else if (item instanceof Artist)
            {
                MusicUtils
                        .showToastRes(context, R.string.mp_msg_rename_artist_ok, "rename_arok");
            }
            else if (item instanceof Playlist)
            {
                MusicUtils.showToastRes(context, R.string.mp_msg_rename_playlist_success, "rename_plok");
            }
            else if (item instanceof Folder)
            {
                MusicUtils.showToastRes(context, R.string.mp_msg_rename_folder_success, "rename_fdok");
            }
            else if (item instanceof Genre)
            {
                MusicUtils.showToastRes(context, R.string.mp_msg_rename_genre_ok, "rename_geok");
            }
        }
        else
        {
            if (item instanceof Album)
            {
                MusicUtils
                        .showToastRes(context, R.string.mp_msg_rename_album_failure, "rename_abnot");
            }
            else if (item instanceof Artist)
            {
                MusicUtils
                        .showToastRes(context, R.string.mp_msg_rename_artist_failure, "rename_arnot");
            }
            else if (item instanceof Playlist)
            {
                MusicUtils.showToastRes(context, R.string.mp_msg_rename_playlist_failure, "rename_plnot");
            }
            else if (item instanceof Folder)
            {
                MusicUtils.showToastRes(context, R.string.mp_msg_rename_folder_failure, "rename foldernot");
            }
            else if (item instanceof Genre)
            {
                MusicUtils.showToastRes(context, R.string.mp_msg_rename_genre_failure, "rename_genot");
            }
        }
    }

    /**
     * Runs on the background scheduler and emits one Boolean before completing. ok starts as true,
     * so an item of an unhandled type reports success with no change made. Album and artist covers
     * are stored in preferences keyed by name, so after a successful rename the entry is moved
     * from the old name to the new one; otherwise the cover would stay under the old name.
     */
    private void renameItem(Object item, String newName, ObservableEmitter<Boolean> e)
    {
        boolean ok = true;
        if (item instanceof Album)
        {
            Album album = (Album) item;
            String old = album.getAlbumName();
            ok = renameAlbum(album, newName);
            if (ok)
            {
                // move the stored cover to the new name
                String path = AppPreferences.getAlbumCover(context, old);
                if (path != null)
                {
                    AppPreferences.removeAlbumCover(context, old);
                    AppPreferences.putAlbumCover(context, newName, path);
                }
            }
        }
        else if (item instanceof Artist)
        {
            Artist artist = (Artist) item;
            String old = artist.getArtistName();
            ok = renameArtist(artist, newName);
            if (ok)
            {
                String path = AppPreferences.getArtistCover(context, old);
                if (path != null)
                {
                    AppPreferences.removeArtistCover(context, old);
                    AppPreferences.putArtistCover(context, newName, path);
                }
            }
        }
        else if (item instanceof Playlist)
        {
            // The in-memory playlist takes the new name before the update, so it keeps that name
            // even if updatePlayList returns false.
            Playlist playlist = (Playlist) item;
            playlist.setPlaylistName(newName);
            ok = DatabaseManager.getInstance().getDaoHelper().updatePlayList(playlist);

        }
        else if (item instanceof Folder)
        {
            ok = renameFolder((Folder) item, newName);

        }
        else if (item instanceof Genre)
        {
            ok = renameGenre((Genre) item, newName);
        }
        e.onNext(ok);
        e.onComplete();
    }

    /**
     * Sets the new album name on every song found under the old name, passes each song to
     * FileDeleteUtils.updateSongAlbum, then saves them all in one batch. Returns true whenever it
     * finishes without throwing, even for a null album or one with no songs.
     */
    private boolean renameAlbum(Album album, String newName)
    {
        if (album != null)
        {
            List<Song> songList = DatabaseManager.getInstance()
                    .getDaoHelper()
                    .getSongListInAlbum(album.getAlbumName(), SongSort.NAME, true);
            if (songList != null && !songList.isEmpty())
            {
                List<Song> songListSaved = new ArrayList<>();
                for (Song song : songList)
                {
                    song.setAlbumName(newName);
                    FileDeleteUtils.updateSongAlbum(context, song);
                    songListSaved.add(song);
                }
                DatabaseManager.getInstance().getDaoHelper().updateSongs(songListSaved);
            }
        }
        return true;
    }


    /**
     * Same steps as renameAlbum for the artist field, through FileDeleteUtils.updateSongArtist. It
     * also returns true whenever it completes.
     */
    private boolean renameArtist(Artist artist, String newName)
    {
        //update artist name of song

        if (artist != null)
        {
            List<Song> songList = DatabaseManager.getInstance()
                    .getDaoHelper()
                    .getSongListOfArtist(artist.getArtistName(), SongSort.NAME, true);
            if (songList != null && !songList.isEmpty())
            {
                List<Song> songListSaved = new ArrayList<>();
                for (Song song : songList)
                {
                    song.setArtistName(newName);
                    FileDeleteUtils.updateSongArtist(context, song);
                    songListSaved.add(song);
                }
                DatabaseManager.getInstance().getDaoHelper().updateSongs(songListSaved);
            }
        }

        return true;
    }

    private boolean renameFolder(Folder folder, String newName)
    {
        if (folder != null)
        {
            // Keeps everything up to and including the last slash and appends the new name. For
            // example, a path of /sdcard/Music/Old renamed to New gives /sdcard/Music/New.
            String newPath = folder.getPath().substring(0, folder.getPath().lastIndexOf("/") + 1) + newName;

            FileRenameResult result = FileUtils.renameFile(context, newName, folder.getPath());
            // The folder, its songs and the database change only after the rename on disk
            // succeeds. A failed rename leaves them all as they were and returns false.
            if (result.isSuccess())
            {
                folder.setName(newName);
                folder.setPath(newPath);

                //update path for folder.songList
                List<Song> songList = folder.getSongList();
                if (songList != null && !songList.isEmpty())
                {
                    for (Song song : songList)
                    {
                        // Each song path becomes the new folder path, a separator and the song's
                        // file name, so /sdcard/Music/New/track.mp3 for a file named track.mp3.
                        song.setData(newPath + File.separator + song.getNameFile());
                        FileDeleteUtils.updateSongFolder(context, song);
                    }
                    DatabaseManager.getInstance().getDaoHelper().updateFolder(folder);
                    DatabaseManager.getInstance().getDaoHelper().updateSongs(songList);
                    // Songs already in the play queue are refreshed as well, so the queue holds
                    // the new paths.
                    MusicPlayerManager.updateSongsInQueue(null, songList);
                }
            }
            return result.isSuccess();
        }
        return false;
    }

    /**
     * Only the genre name on the song records changes; unlike the album and artist renames,
     * nothing is passed to FileDeleteUtils. Returns true whenever it completes.
     */
    private boolean renameGenre(Genre genre, String newName)
    {
        if (genre != null)
        {
            List<Song> songList = DatabaseManager.getInstance()
                    .getDaoHelper()
                    .getSongListOfGenre(genre.getGenreName(), SongSort.NAME, true);
            if (songList != null && !songList.isEmpty())
            {
                for (Song song : songList)
                {
                    song.setGenreName(newName);
                }
                DatabaseManager.getInstance().getDaoHelper().updateSongs(songList);
            }
        }
        return true;
    }

    /**
     * Album, artist, folder and genre items are not deleted here. Their songs are fetched and
     * handed to MusicUtils.confirmMoveToTrashWithMessage with a message made of the name, a colon,
     * the tracks label and the count. Playlists get their own dialog whose positive button calls
     * deletePlaylist. A null item or any other type does nothing.
     */
    private void confirmDelete(Object item)
    {
        if (item == null)
        {
            return;
        }
        GreenDAOHelper helper = DatabaseManager.getInstance().getDaoHelper();

        // Resolved from the home_accent_color theme attribute; only the playlist dialog uses it,
        // for both buttons.
        int colorRed = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        if (item instanceof Album)
        {
            String msgConfirm = context.getString(R.string.mp_album_trash_confirm);
            Album album = (Album) item;
            String msgContent = album.getAlbumName() + ": ";
            List<Song> songList = helper.getSongListInAlbum(album.getAlbumName(), SongSort.NAME, true);
            // When the query returns null, the track count is left out of the message and null is
            // passed on as the song list.
            if (songList != null)
            {
                msgContent += context.getString(R.string.mp_lbl_no_of_tracks) + " " + songList.size() + "\n";
            }
            MusicUtils.confirmMoveToTrashWithMessage(context, songList, msgConfirm, msgContent);
        }
        else if (item instanceof Artist)
        {
            String msgConfirm = context.getString(R.string.mp_artist_trash_confirm);
            Artist artist = (Artist) item;
            String msgContent = artist.getArtistName() + ": ";
            List<Song> songList = helper.getSongListOfArtist(artist.getArtistName(), SongSort.NAME, true);
            if (songList != null)
            {
                msgContent += context.getString(R.string.mp_lbl_no_of_tracks) + " " + songList.size() + "\n";
            }
            MusicUtils.confirmMoveToTrashWithMessage(context, songList, msgConfirm, msgContent);
        }
        else if (item instanceof Folder)
        {
            String msgConfirm = context.getString(R.string.mp_folder_trash_confirm);
            Folder folder = (Folder) item;
            // Folder messages also include the full path, since different folders can share a
            // name.
            String msgContent = folder.getName() + ": " + folder.getPath() + " ";
            List<Song> songList = helper.getSongListInFolder(folder.getId(), SongSort.NAME, true);
            if (songList != null)
            {
                msgContent += context.getString(R.string.mp_lbl_no_of_tracks) + " " + songList.size() + "\n";
            }
            MusicUtils.confirmMoveToTrashWithMessage(context, songList, msgConfirm, msgContent);
        }
        else if (item instanceof Genre)
        {
            String msgConfirm = context.getString(R.string.mp_genre_trash_confirm);
            Genre genre = (Genre) item;
            String msgContent = genre.getGenreName() + ": ";
            List<Song> songList = helper.getSongListOfGenre(genre.getGenreName(), SongSort.NAME, true);
            if (songList != null)
            {
                msgContent += context.getString(R.string.mp_lbl_no_of_tracks) + " " + songList.size() + "\n";
            }
            MusicUtils.confirmMoveToTrashWithMessage(context, songList, msgConfirm, msgContent);
        }
        else if (item instanceof Playlist)
        {
            String msgConfirm = context.getString(R.string.mp_confirm_delete_playlist);
            Playlist playlist = (Playlist) item;
            // The count comes from the playlist object's stored track count, not from a fresh
            // query as in the other branches.
            String msgContent = playlist.getPlaylistName() + "\n"
                    + context.getString(R.string.mp_lbl_no_of_tracks) + " " + playlist.getNoOfTracks();
            new MaterialDialog.Builder(context)
                    .title(msgConfirm)
                    .content(msgContent)
                    .negativeText(R.string.mp_msg_cancel)
                    .positiveText(R.string.mp_mi_delete)
                    .negativeColor(colorRed)
                    .positiveColor(colorRed)
                    .onPositive((dialog, which) ->
                    {
                        deletePlaylist(item, dialog, which);
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Fills the input with the current name; for playlists this is the displayed name.
     * autoDismiss(false) keeps the dialog open after a button tap, so each callback dismisses it
     * itself. This lets an empty name show a toast and leave the dialog up for correction.
     * cancelable(false) blocks closing by back press or an outside tap.
     */
    private void showRenameDialog(Object item)
    {
        String title = "";
        String defName = "";

        if (item instanceof Album)
        {
            title = context.getString(R.string.mp_lbl_rename_album);
            defName = ((Album) item).getAlbumName();
        }
        else if (item instanceof Artist)
        {
            title = context.getString(R.string.mp_lbl_rename_artist);
            defName = ((Artist) item).getArtistName();
        }
        else if (item instanceof Playlist)
        {
            title = context.getString(R.string.mp_rename_playlist);
            defName = ((Playlist) item).getShowedPlaylistName();
        }
        else if (item instanceof Folder)
        {
            title = context.getString(R.string.mp_lbl_rename_folder);
            defName = ((Folder) item).getName();
        }
        else if (item instanceof Genre)
        {
            title = context.getString(R.string.mp_lbl_rename_genre);
            defName = ((Genre) item).getGenreName();
        }
        int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        // defName is reassigned above and so cannot be captured by the anonymous callback; this
        // copy is the value it compares against.
        String nameDef = defName;
        new MaterialDialog.Builder(context)
                .title(title)
                .autoDismiss(false)
                .inputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT)
                .input(context.getString(R.string.mp_lbl_name), defName, new MaterialDialog.InputCallback()
                {
                    // The name is read from the edit text when the positive button is pressed, so
                    // nothing is done as the user types.
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence name)
                    {
                    }
                })
                .negativeText(R.string.mp_msg_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which)
                    {
                        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                        dialog.dismiss();
                    }
                })
                .cancelable(false)
                .positiveText(R.string.mp_lbl_change)
                .positiveColor(colorAccent)
                .negativeColor(colorAccent)
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which)
                    {
                        // Trimmed, so a name of only spaces counts as empty and surrounding spaces
                        // are never saved.
                        String name = dialog.getInputEditText().getText().toString().trim();
                        if (name.isEmpty())
                        {
                            MusicUtils
                                    .showToastRes(context, R.string.mp_msg_playlist_name_empty, "playlist_name_empty");
                            return;
                        }

                        // An unchanged name closes the dialog without starting a rename.
                        if (name.equals(nameDef))
                        {
                            dialog.dismiss();
                            return;
                        }

                        // When write access is needed, the rename is stored on the activity as a
                        // pending RENAME SongAction with the new name before access is requested,
                        // instead of being run now.
                        if (FileUtils.needsWriteAccess(context, item))
                        {
                            if (context instanceof BaseActivity)
                            {
                                ((BaseActivity) context).setPendingAction(new SongAction(SongAction.ActionType.RENAME, item, name));
                                FileUtils.requestWriteAccess(context);
                            }
                        }
                        else
                        {
                            rename(item, name);
                        }

                        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                        dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * Returns early while a dialog is already showing, so repeated calls do not stack spinners.
     * progress(true, 100) makes the spinner indeterminate.
     */
    private void showProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            return;
        }
        progressDialog = new MaterialDialog.Builder(context)
                .content(R.string.mp_lbl_please_wait)
                .widgetColor(ContextCompat.getColor(context, R.color.green_common))
                .progress(true, 100).build();
        progressDialog.show();
    }

    /**
     * Maps the action to a player or database call. Only PLAY checks for an empty list and shows a
     * toast; the other actions pass the list on as it is. Actions not listed here, such as
     * ADD_TO_PLAY_LIST, DELETE and RENAME, do nothing, because callers handle them earlier.
     */
    private void performSongAction(final List<Song> songList, final FolderAction action, String str)
    {

        Song song;
        if (!songList.isEmpty())
        {
            song = songList.get(0);
        }

        if (action == FolderAction.PLAY)
        {
            if (songList.isEmpty())
            {
                MusicUtils
                        .showToastRes(context, R.string.mp_s_no_song_to_play, "no_songplay");
            }
            else
            {
                // Plays the list in its given order, starting from the first song.
                MusicPlayerManager.playInOrder(context, songList, 0, true);
            }
        }
        else if (action == FolderAction.PLAY_NEXT)
        {
            MusicPlayerManager.addToQueue(songList);
        }
        else if (action == FolderAction.ADD_TO_QUEUE)
        {
            MusicPlayerManager.queueSongs(songList);
        }
        else if (action == FolderAction.SHUFFLE_ALL)
        {
            boolean shuffle = true;
            MusicPlayerManager.playShuffled(context, songList, shuffle);
        }
        else if (action == FolderAction.ADD_TO_FAVORITES)
        {
            addToFavorites(songList);
        }
        else if (action == FolderAction.EXCLUDE)
        {
            DatabaseManager.getInstance().getDaoHelper().excludeSongs(songList, false);
        }
        else if (action == FolderAction.SHARE)
        {
            MusicUtils.shareMultipleSongs(context, songList);
        }
    }


    /**
     * ADD_TO_PLAY_LIST opens the picker with the album name as the ALBUM_NAME extra and loads no
     * songs. Other actions load the songs on the background scheduler, and performAlbumSongs runs
     * on the main scheduler, so the player and toast calls in performSongAction happen there. A
     * load error is only logged.
     */
    private void handleAlbumAction(Album album, FolderAction action)
    {
        if (action == FolderAction.ADD_TO_PLAY_LIST)
        {
            Intent intent = new Intent(context, SongToPlaylistMPActivity.class);
            intent.putExtra("ALBUM_NAME", album.getAlbumName());
            context.startActivity(intent);
            return;
        }
        Observable.create((ObservableEmitter<List<Song>> e) ->
                loadAlbumSongs(album, e)).subscribeOn(Schedulers.getSingleScheduler())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(songs ->
                {
                    performAlbumSongs(action, songs);
                }, e ->
                {
                    logAlbumError(e);
                });
    }

    /**
     * Same flow as handleAlbumAction, with ARTIST_NAME as the extra and loadArtistSongs as the
     * loader.
     */
    private void handleArtistAction(Artist artist, FolderAction action)
    {
        if (action == FolderAction.ADD_TO_PLAY_LIST)
        {
            Intent intent = new Intent(context, SongToPlaylistMPActivity.class);
            intent.putExtra("ARTIST_NAME", artist.getArtistName());
            context.startActivity(intent);
            return;
        }
        Observable.create((ObservableEmitter<List<Song>> e) ->
                loadArtistSongs(artist, e)).subscribeOn(Schedulers.getSingleScheduler())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(songs ->
                {
                    performArtistSongs(action, songs);
                }, e ->
                {
                    logArtistError(e);
                });
    }

    /**
     * Unlike albums, artists and genres, folder songs are queried on the calling thread. The
     * folder's own song list only decides whether anything happens: when it is null the action is
     * dropped; otherwise a fresh query in the user's sort order supplies the songs.
     */
    private void handleFolderAction(Folder folder, FolderAction action)
    {
        if (action == FolderAction.ADD_TO_PLAY_LIST)
        {
            Intent intent = new Intent(context, SongToPlaylistMPActivity.class);
            intent.putExtra("FOLDER_ID", folder.getId());
            context.startActivity(intent);
            return;
        }
        if (folder.getSongList() != null)
        {
            List<Song> songList = DatabaseManager.getInstance()
                    .getDaoHelper()
                    .getSongListInFolder(folder.getId(), AppPreferences.getSongSortBy(context), AppPreferences.isSongSortAscending(context));
            performSongAction(songList, action, "");
        }
    }

    /**
     * Same flow as handleAlbumAction, with GENRE_NAME as the extra and loadGenreSongs as the
     * loader.
     */
    private void handleGenreAction(Genre genre, FolderAction action)
    {
        if (action == FolderAction.ADD_TO_PLAY_LIST)
        {
            Intent intent = new Intent(context, SongToPlaylistMPActivity.class);
            intent.putExtra("GENRE_NAME", genre.getGenreName());
            context.startActivity(intent);
            return;
        }
        Observable.create((ObservableEmitter<List<Song>> e) ->
                loadGenreSongs(genre, e)).subscribeOn(Schedulers.getSingleScheduler())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(songs ->
                {
                    performGenreSongs(action, songs);
                }, e ->
                {
                    logGenreError(e);
                });
    }

    /**
     * Runs on the calling thread. Negative ids select built-in lists: -1 is history in the song
     * sort order, -2 is most played, and -3 is songs added since the time kept in TimeFilterPrefs.
     * Any other id reads the playlist's songs only when getSongList() is non-null after the reset.
     * The displayed playlist name is passed as the label.
     */
    private void handlePlaylistAction(Playlist playlist, FolderAction action)
    {
        if (action == FolderAction.ADD_TO_PLAY_LIST)
        {
            Intent intent = new Intent(context, SongToPlaylistMPActivity.class);
            intent.putExtra("PLAYLIST_ID", playlist.getId());
            context.startActivity(intent);
            return;
        }
        playlist.resetSongList();
        List<Song> songList = null;
        //if history
        if (playlist.getId().longValue() == -1L)
        {
            songList = DatabaseManager.getInstance().getDaoHelper().getSongListInHistory(
                    AppPreferences.getSongSortBy(context),
                    AppPreferences.isSongSortAscending(context));
        }
        else if (playlist.getId().longValue() == -2L)
        {
            songList = DatabaseManager.getInstance().getDaoHelper().getSongListMostPlayed();
        }
        else if (playlist.getId().longValue() == -3L)
        {
            long mls = TimeFilterPrefs.getInstance(context).getLastAddedTime();

            songList = DatabaseManager.getInstance().getDaoHelper().getLastAddedSongList(mls);
        }
        else
        {
            if (playlist.getSongList() != null)
            {
                songList = DatabaseManager.getInstance()
                        .getDaoHelper()
                        .getSongListOfPlaylist(playlist.getId(), AppPreferences.getSongSortBy(context), AppPreferences.isSongSortAscending(context));
            }
        }
        performSongAction(songList, action, playlist.getShowedPlaylistName());
    }

    /**
     * Inserts run on the single background scheduler. The success toast comes on the main
     * scheduler, and errors are only logged.
     */
    private void addToFavorites(List<Song> songList)
    {
        Observable.create((ObservableEmitter<Boolean> e) ->
                addSongsToFavorites(songList, e)).subscribeOn(Schedulers.getSingleScheduler())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(ok ->
                {
                    onAddedToPlaylist(ok);
                }, e ->
                {
                    logFavoritesError(e);
                });
    }

    /**
     * Clearing the field after dismiss lets showProgress build a fresh dialog next time.
     */
    private void hideProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Orders the songs by the in-album sort preferences, which are separate from the general song
     * sort. A null result becomes an empty list, and exceptions go to onError.
     */
    private void loadAlbumSongs(Album album, ObservableEmitter<List<Song>> e)
    {
        try
        {
            List<Song> songList = DatabaseManager.getInstance()
                    .getDaoHelper()
                    .getSongListInAlbum(album.getAlbumName(), AppPreferences.getSongSortInAlbumBy(context), AppPreferences.isSongSortInAlbumAscending(context));
            if (songList == null)
            {
                songList = new ArrayList<>();
            }
            e.onNext(songList);
        }
        catch (Exception ex)
        {
            e.onError(ex);
        }

        e.onComplete();
    }

    /**
     * Called from the rename dialog when no write access is needed. Playlist names must be unique,
     * and the check runs before showProgress, so a taken name shows only a toast with no spinner.
     * On error the error is logged, and showRenameResult(false) hides the spinner and shows the
     * failure toast.
     */
    public void rename(Object item, String newName)
    {
        if (item instanceof Playlist)
        {
            //check playlist has name unique
            Playlist play = DatabaseManager.getInstance().getDaoHelper().getPlaylistByName(newName);
            if (play != null)
            {
                MusicUtils
                        .showToastRes(context, R.string.mp_msg_playlist_name_exist, "plname_exist");
                return;
            }
        }
        showProgress();
        Observable.create((ObservableEmitter<Boolean> e) ->
                renameItem(item, newName, e)).subscribeOn(Schedulers.getSingleScheduler())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(ok1 ->
                {
                    showRenameResult(item, ok1);
                }, e ->
                {
                    logRenameError(e);
                    showRenameResult(item, false);
                });
    }

    /**
     * DELETE and RENAME are checked before the type dispatch, so they go through confirmDelete and
     * showRenameDialog for any item. Every other action is routed by the item's runtime type, and
     * a null item or one of another type is ignored.
     */
    public void performAction(Object item, FolderAction action)
    {
        if (action == FolderAction.DELETE)
        {
            confirmDelete(item);
            return;
        }
        if (action == FolderAction.RENAME)
        {
            showRenameDialog(item);
            return;
        }

        if (item instanceof Album)
        {
            handleAlbumAction((Album) item, action);

        }
        else if (item instanceof Artist)
        {
            handleArtistAction((Artist) item, action);

        }
        else if (item instanceof Playlist)
        {
            handlePlaylistAction((Playlist) item, action);

        }
        else if (item instanceof Folder)
        {
            handleFolderAction((Folder) item, action);

        }
        else if (item instanceof Genre)
        {
            handleGenreAction((Genre) item, action);
        }
    }

    /**
     * Only the message is logged and the stack trace is dropped, as in the other log helpers
     * below.
     */
    private static void logAlbumError(Throwable e)
    {
        DebugLog.loge(e.getMessage());
    }

    private static void logArtistError(Throwable e)
    {
        DebugLog.loge(e.getMessage());
    }

    private static void logGenreError(Throwable e)
    {
        DebugLog.loge(e.getMessage());
    }

    /**
     * Shows the success toast whatever value arrives, since addSongsToFavorites emits true on
     * every path that reaches onNext.
     */
    private void onAddedToPlaylist(Boolean result)
    {
        MusicUtils
                .showToastRes(context, R.string.mp_msg_add_song_to_playlist_ok, "add_spl_ok");
    }

    private static void logFavoritesError(Throwable e)
    {
        DebugLog.loge(e.getMessage());
    }

    private static void logRenameError(Throwable e)
    {
        DebugLog.loge(e.getMessage());
    }
}
