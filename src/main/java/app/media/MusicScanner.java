/*
 * Builds and maintains the app's song library by combining Android's MediaStore audio table, the
 * app database and a direct walk of storage folders. startLoading queries MediaStore and saves the
 * rows. If the song table already had rows, it then reconciles stored songs with the files on disk
 * before calling onScanFinished. refreshSongs does a full MediaStore query and deletes rows whose
 * files are gone. rescanMusic zips the stored songs with a folder walk and saves unknown files it
 * can read directly. It hands the rest to the system media scanner, whose completion triggers
 * startLoading again. The scanning flag, the scanDepth counter and the pendingApePaths set are
 * shared across these paths.
 */
package app.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import app.ui.MusicUtils;

import com.utility.DebugLog;

import app.files.FileDeleteUtils;
import files.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.SearchMPActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;

import app.config.AppConfig;
import app.prefs.AppPreferences;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Database and file work runs on the RxJava io scheduler, and results of each Rx chain are
 * observed on the Android main thread before reaching the callback.
 */
public class MusicScanner {

    /**
     * Used for content resolver queries and the media scanner. It is also cast to Activity for
     * runOnUiThread and to SearchMPActivity for repeating a search, each only when the instance
     * check passes.
     */
    private final Context context;
    /**
     * Set true only by startLoading and cleared by finishScan, notifySongsLoaded and
     * notifySongsFound. It is volatile so isScanning sees the value written on another thread.
     */
    private volatile boolean scanning = false;
    /**
     * Holds .ape paths that the media scanner reported with a non-null Uri. They are added on the
     * scanner's callback thread and removed in queryMediaStore on an io thread, so every access
     * locks on the set itself.
     */
    private HashSet<String> pendingApePaths = new HashSet<>();
    /**
     * Counts the current recursion depth of a folder walk. scanFolder increments it, and scanEntry
     * decrements it after a nested scanFolder returns. It is reset to 0 before each storage root,
     * so the root sits at depth 1.
     */
    private int scanDepth = 0;

    /**
     * May be null; every notification checks for null first.
     */
    private final ScanCallback callback;

    /**
     * Receives the outcomes of the three public entry points. Most calls arrive on the main thread
     * after an Rx chain.
     */
    public interface ScanCallback {

        /**
         * Gets the songs that rescanMusic read and saved directly, or an empty list when the
         * rescan failed or the first delivery threw.
         */
        void onSongsLoaded(List<Song> songs);
        /**
         * Gets the full MediaStore list from refreshSongs, or an empty list on error.
         */
        void onSongsFound(List<Song> songs);
        /**
         * Gets absolute paths of storage roots and their direct subfolders during a walk, posted
         * to the UI thread and only when the context is an Activity.
         */
        void onFolderScanned(String folderPath);
        /**
         * The flag is true when the load returned at least one song or the sync step deleted or
         * updated rows. If the first call throws, it is called again with false.
         */
        void onScanFinished(boolean fromDbCache);
        /**
         * Fired by refreshSongs and rescanMusic every time, but by startLoading only when force is
         * true.
         */
        void onScanStarted();
    }

    public MusicScanner(Context context, ScanCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Emits the whole song table once and completes. Nothing is emitted if the subscriber has
     * already disposed. It is the first input zipped in rescanMusic.
     */
    private static void loadAllSongsFromDb(ObservableEmitter<List<Song>> e) {
        List<Song> all = DatabaseManager.getInstance().getDaoHelper().getAllSongInSongTable();
        if (!e.isDisposed()) {
            e.onNext(all);
            e.onComplete();
        }
    }

    /**
     * Reconciles every stored song with the file system. A missing file under internal storage is
     * deleted at once. A missing file elsewhere goes through a temporary-removal state and is
     * deleted only after staying missing for more than 30 days. A file that reappears is restored
     * to normal. The emitted Boolean is true when any row was deleted or updated.
     */
    private void checkSongStatus(ObservableEmitter<Boolean> e) {
        try {
            List<Song> songs = DatabaseManager.getInstance().getDaoHelper().getAllSongInSongTable();
            List<Song> toDelete = new ArrayList<>();
            String internalStoragePath = FileUtils.getInternalStoragePath();
            List<Song> objForceUpdate = new ArrayList<>();
            // One timestamp is taken for the whole pass, so every status change in this run
            // carries the same time and the 30-day age check compares against it.
            long lastUpdateTime = System.currentTimeMillis();
            for (Song song : songs) {
                File file = new File(song.getData());
                if (!file.exists()) {
                    // Files under internal storage are treated as truly gone, because there is no
                    // removable medium that could bring them back.
                    if (song.getData().startsWith(internalStoragePath)) {
                        toDelete.add(song);
                    }
                    else {
                        // 2592000000 ms is 30 × 24 × 3600 × 1000. A row marked at time T is
                        // therefore deleted on the first pass after T + 30 days that still finds
                        // the file missing.
                        if (song.getStatus() == Song.STATUS_NORMAL) {
                            song.setStatus(Song.STATUS_REMOVED_TEMP);
                            song.setLastUdStatus(lastUpdateTime);
                            // A missing file outside internal storage is first marked
                            // STATUS_REMOVED_TEMP with a timestamp rather than deleted, so its row survives while the
                            // file stays unreachable.
                            objForceUpdate.add(song);
                        } else if (lastUpdateTime - song.getLastUdStatus() > 2592000000L) {
                            // missing for more than 30 days
                            toDelete.add(song);
                        }
                    }
                }
                else if (song.getStatus() == Song.STATUS_REMOVED_TEMP) {
                    // The file is reachable again, so the temporary flag is dropped and the
                    // timestamp refreshed.
                    song.setStatus(Song.STATUS_NORMAL);
                    song.setLastUdStatus(lastUpdateTime);
                    objForceUpdate.add(song);
                }
            }
            // result tells onSyncResult whether the library changed, which it folds into the
            // onScanFinished flag.
            boolean result = false;
            if (toDelete.size() > 0) {
                DatabaseManager.getInstance().getDaoHelper().deleteSongsJustInDBApp(toDelete);
                result = true;
                // toDelete is non-empty here, so the id list passed on has at least one element.
                // The query saves any rows the media store still returns for those ids whose files
                // exist. Its returned list is not used.
                if (AppConfig.incrementalScan) {
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (Song s : toDelete) ids.add(s.cursorId);
                    querySongsByIds(ids);
                }
            }
            if (objForceUpdate.size() > 0) {
                // The NoEvt variant is used for status-only changes, unlike the updateSongs call
                // made when renumbering titles.
                DatabaseManager.getInstance().getDaoHelper().updateSongsNoEvt(objForceUpdate);
                result = true;
            }
            e.onNext(result);
        } catch (Exception ex) {
            // RxJava ignores the onComplete that follows an onError on the same emitter, so only
            // the error reaches onSyncError.
            e.onError(ex);
        }
        e.onComplete();
    }

    /**
     * Example: the load returned no songs (fromCache false) but two rows were deleted (deleted
     * true), so finishScan receives true.
     */
    private void onSyncResult(boolean fromCache, Boolean deleted) {
        finishScan(deleted || fromCache);
    }

    /**
     * A failed sync still ends the scan, using only whether the load itself produced songs.
     */
    private void onSyncError(boolean fromCache, Throwable e) {
        DebugLog.loge(e.getMessage());
        finishScan(fromCache);
    }

    private void notifyFolderScanned(File folder) {
        if (callback != null) callback.onFolderScanned(folder.getAbsolutePath());
    }

    /**
     * Runs as a FilenameFilter callback, so the walk happens as a side effect of listFiles; the
     * returned boolean only filters an array that scanFolder discards. Paths containing a
     * dot-prefixed component, Android system folders, or the words ringtone, recording or
     * callrecord (any case) are skipped. For example, ".../Music/.cache/a.mp3" is rejected by the
     * "/." test before any file check.
     */
    private boolean scanEntry(boolean parentHidden, List results, File dir, String name) {
        String fullPath = dir.getAbsolutePath() + "/" + name;
        String pathLower = fullPath.toLowerCase();
        if (!dir.canRead() || fullPath.contains("/.") || fullPath.contains("/Android/") || fullPath.endsWith("/Android") || pathLower.contains("ringtone") || pathLower.contains("recording") || pathLower.contains("callrecord"))
            return false;
        // The flag passes down the recursion. Once any ancestor is hidden or holds a .nomedia
        // file, every audio file below it is flagged. processScanResults reads flagged files
        // directly, because the system media scanner does not index folders with .nomedia.
        boolean isHidden = parentHidden || dir.isHidden() || isHiddenDir(dir);
        File entry = new File(dir, name);
        if (entry.isDirectory()) {
            scanFolder(entry, results, isHidden);
            // Balances the increment scanFolder made for the subdirectory, so siblings are counted
            // at the same depth.
            scanDepth--;
        } else if (FileUtils.isAudioFile(name.toLowerCase())) {
            // Only names that FileUtils.isAudioFile accepts in lower case are collected; other
            // files are ignored.
            results.add(new FlaggedText(isHidden, entry.getPath()));
        }
        return true;
    }

    /**
     * Walks primary external storage, then the SD card path when FileUtils returns a non-empty
     * one. An exception is logged, and whatever paths were gathered before it are still emitted.
     */
    private void scanStorageFolders(ObservableEmitter<List<FlaggedText>> e) {
        ArrayList<FlaggedText> results = new ArrayList<>();
        try {
            File root = Environment.getExternalStorageDirectory();
            String externalPath = FileUtils.getSdCardPath(context);
            // Each root starts from depth 0, so each root and its direct subfolders are reported
            // through onFolderScanned.
            scanDepth = 0;
            scanFolder(root, results, false);
            if (externalPath != null && !externalPath.isEmpty()) {
                scanDepth = 0;
                scanFolder(new File(externalPath), results, false);
            }
        } catch (Exception ex) {
            DebugLog.loge(ex);
        }
        if (!e.isDisposed()) {
            e.onNext(results);
            e.onComplete();
        }
    }

    /**
     * Uses queryMediaStore(false), so the query may be limited to rows changed since the last
     * saved scan time when incremental scanning is on.
     */
    private void loadLibrarySongs(ObservableEmitter<List<Song>> e) {
        try {
            List<Song> songs = queryMediaStore(false);
            e.onNext(songs);
        } catch (Exception ex) {
            e.onError(ex);
        }
        e.onComplete();
    }

    /**
     * A null list counts the same as an empty one: no songs.
     */
    private void finishLoad(boolean wasDbEmpty, List<Song> songs) {
        deliverResult(wasDbEmpty, songs != null && songs.size() > 0);
    }

    private void onLoadError(boolean wasDbEmpty, Throwable e) {
        DebugLog.loge(e.getMessage());
        deliverResult(wasDbEmpty, false);
    }

    /**
     * Queries MediaStore with scanSong true, so no date filter applies and every row is re-saved.
     * It then deletes every stored song whose file is missing, whatever storage it was on. Unlike
     * checkSongStatus, there is no temporary-removal grace period here.
     */
    private void removeMissingSongs(ObservableEmitter<List<Song>> emitter) {
        try {

            List<Song> mediaStoreSongs = queryMediaStore(true);
            List<Song> dbSongs = DatabaseManager.getInstance().getDaoHelper().getAllSongInSongTable();
            List<Song> toDelete = new ArrayList<>();
            for (Song s : dbSongs) {
                File f = new File(s.getData());
                if (!f.exists()) toDelete.add(s);
            }
            if (toDelete.size() > 0) {
                DatabaseManager.getInstance().getDaoHelper().deleteSongsJustInDBApp(toDelete);
            }
            emitter.onNext(mediaStoreSongs);
        } catch (Exception e) {
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    /**
     * The error is logged, and listeners still get onSongsFound with an empty list so they can
     * leave their loading state.
     */
    private void onScanError(Throwable t) {
        DebugLog.loge(t.getMessage());
        notifySongsFound(new ArrayList<>());
    }

    /**
     * Gets the song-table list from loadAllSongsFromDb and the flagged paths from the folder walk.
     * Flagged paths not yet stored are read with MediaMetadataRetriever, falling back to
     * jaudiotagger, and saved as out-of-store songs. Unflagged paths not yet stored are passed to
     * the system media scanner. The returned list holds only the directly read songs.
     */
    private List processScanResults(List mediaStoreSongs, List scanResults) {
        List<Song> outStoreSongs = new ArrayList<>();
        List<String> outStoreSongsPathScan = new ArrayList<>();
        List<String> outStoreSongsPathNotScan = new ArrayList<>();

        for (FlaggedText p : (List<FlaggedText>) scanResults) {
            if (p.flag) outStoreSongsPathScan.add(p.text);
            else outStoreSongsPathNotScan.add(p.text);
        }

        // With no stored songs, every flagged path is treated as new and nothing is excluded.
        boolean isDbNotNull = mediaStoreSongs != null && mediaStoreSongs.size() > 0;
        List<String> allDataDB = new ArrayList<>();
        if (isDbNotNull) {
            for (int i = 0; i < mediaStoreSongs.size(); i++) {
                allDataDB.add(((Song) mediaStoreSongs.get(i)).getData());
            }
        }

        List<String> allDataPathNew = new ArrayList<>();

        if (isDbNotNull && outStoreSongsPathScan.size() > 0) {
            for (int i = 0; i < outStoreSongsPathScan.size(); i++) {
                // List.contains is a linear scan, so this check costs stored songs × scanned
                // paths.
                if (!allDataDB.contains(outStoreSongsPathScan.get(i))) {
                    allDataPathNew.add(outStoreSongsPathScan.get(i));
                }
            }
        } else {
            allDataPathNew.addAll(outStoreSongsPathScan);
        }

        List<Song> currentSongSaved = new ArrayList<>();
        List<Folder> currentFolderSaved = new ArrayList<>();
        for (String p : allDataPathNew) {
            Song s = readMetadataFromPath(p);
            if (s == null) s = readTagsFromFile(p);
            if (s == null || s == Song.EMPTY_SONG) continue;
            // 10000 ms drops clips of ten seconds or less. 9999999 is the duration put in when
            // none could be read, and it passes this test, so such files get the size checks
            // below.
            if (s.getDuration() > 10000) {
                if (s.getDuration() == 9999999) {
                    File file = new File(p);
                    // The expression groups as (under 512000 bytes and title contains "tone") or
                    // under 51200 bytes. A 300 KB file titled "Ringtone 1" is skipped, a 40 KB
                    // file is skipped whatever its title, and a 1 MB file is kept.
                    if (file.length() < 512000 && s.getTitle() != null && s.getTitle().toLowerCase().contains("tone") || file.length() < 51200) continue;
                }
                s.setOutStore(true);
                currentSongSaved.add(s);
                File fileParent = new File(p).getParentFile();
                // When assignFolderId finds no match among the folders gathered in this pass, the
                // database is checked by path. An existing folder is reused; otherwise a new
                // out-of-store folder is saved. Either way the folder is cached so later files in
                // the same directory match without another lookup.
                if (fileParent.exists() && !MusicUtils.assignFolderId(fileParent.getPath(), currentFolderSaved, s)) {
                    Folder folder = new Folder(fileParent.getName(), fileParent.getPath(), fileParent.lastModified());
                    folder.setOutStore(true);
                    Folder dbF = DatabaseManager.getInstance().getDaoHelper().getFolderByPath(folder.getPath());
                    if(dbF != null){
                        s.setFolderId(dbF.getId());
                        currentFolderSaved.add(dbF);
                    }
                    else {
                        DatabaseManager.getInstance().getDaoHelper().saveFolder(folder);
                        s.setFolderId(folder.getId());
                        currentFolderSaved.add(folder);
                    }
                }
            }
        }

        // songs outside the media store get negative cursor ids
        int cursorId = -((int) DatabaseManager.getInstance().getDaoHelper().getMaxSongId() + 1);
        // Example: with a maximum stored song id of 57, the first new song gets -58, the next -59,
        // and so on. This keeps them apart from MediaStore's positive _id values.
        for (Song s : currentSongSaved) {
            s.setCursorId(cursorId);
            cursorId--;
        }
        // Songs are saved in one batch after all cursor ids are set.
        DatabaseManager.getInstance().getDaoHelper().saveSongsWithoutCheck(currentSongSaved);

        // Unflagged paths are in folders the media scanner can index. The ones not yet stored are
        // handed to it so they appear in MediaStore with real ids.
        ArrayList<String> scanPaths = new ArrayList<>();
        for (int i = 0; i < outStoreSongsPathNotScan.size(); i++) {
            if (!allDataDB.contains(outStoreSongsPathNotScan.get(i))) {
                scanPaths.add(outStoreSongsPathNotScan.get(i));
            }
        }

        if (scanPaths.size() > 0) {
            int size = scanPaths.size();
            String[] pathsScan = new String[size];
            Object[] objects = scanPaths.toArray();
            String[] mimeType = new String[scanPaths.size()];
            int i = 0;
            for (Object s : objects) {
                pathsScan[i] = (String) s;
                mimeType[i] = "audio/*";
                i++;
            }
            // The last submitted path marks when to reload. The reload starts when that path's
            // completion arrives, even if other paths are still pending.
            String lastPath = pathsScan[size - 1];
            MediaScannerConnection.scanFile(
                    context,
                    pathsScan,
                    mimeType,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            DebugLog.logd("onScanCompleted:\n" + path + " uri: " + uri);
                            // .ape paths are recorded so that queryMediaStore can load any of them
                            // the following query does not return.
                            if (path.toLowerCase().endsWith(".ape") && uri != null) {
                                synchronized (pendingApePaths) {
                                    pendingApePaths.add(path);
                                }
                            }
                            // startLoading(false) runs on the UI thread, which re-queries
                            // MediaStore to pick up the newly indexed files. The reload happens
                            // only when the context is an Activity.
                            if (path.equals(lastPath) && (context instanceof Activity)) {
                                ((Activity) context).runOnUiThread(() -> reloadAfterScan());
                            }
                        }

                        private void reloadAfterScan() {
                            startLoading(false);
                        }
                    });
        }

        // Songs added through the media scanner are not in this list; they arrive later through
        // startLoading.
        return currentSongSaved;
    }

    /**
     * Passes the directly read songs to onSongsLoaded and clears the scanning flag there.
     */
    private void onRescanEnd(List songs) {
        DebugLog.logd("End Scan - shouldRescanMusic: ");
        notifySongsLoaded(songs);
    }

    /**
     * A failure in the zip or in processScanResults still ends with onSongsLoaded on an empty
     * list.
     */
    private void onRescanError(Throwable t) {
        try {
            List<Song> empty = new ArrayList<>();
            notifySongsLoaded(empty);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Re-reads specific MediaStore rows by _id. Example: ids [4, 9] build the selection "_id in
     * (4,9) ". Rows are processed as in queryMediaStore, except rows whose file is missing are
     * logged and skipped, folders are matched against all stored folders, and no genres, title
     * numbers or scan time are set.
     */
    private List<Song> querySongsByIds(ArrayList<Integer> cursorIds) {
        Cursor cursor = null;
        if (context == null) {
            return null;
        }
        final ContentResolver resolver = context.getContentResolver();
        final List<Song> songs = new ArrayList<>();
        List<Folder> folders = DatabaseManager.getInstance().getDaoHelper().getFoldersList();
        try {
            try {
                final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // Cursor reads below use these positions, 0 to 11, so the order of this array and
                // of the getX indexes must change together.
                final String[] projection = new String[]{"_id", "title", "track", "year", "duration", "_data", "date_modified", "album_id", "album", "artist_id", "artist", "date_added"};

                String selection = "";
                selection += "_id in (";
                for (int i = 0; i < cursorIds.size(); i++) {
                    selection += cursorIds.get(i);
                    if (i == cursorIds.size() - 1) {
                        selection += ") ";
                    } else {
                        selection += ",";
                    }
                }
                cursor = resolver.query(uri, projection, selection, null, null);

                if (cursor != null) {
                    // A song whose parent folder path exactly matches an excluded folder is still
                    // saved, but with its exclude flag set.
                    List<String> screenFolders = ExcludeFolderStore.getExcludeFolders(context);
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        int _id = 0;
                        try {
                            _id = cursor.getInt(0);
                            String name = cursor.getString(1);
                            int track = cursor.getInt(2);
                            int year = cursor.getInt(3);
                            long duration = cursor.getLong(4);
                            String filePath = cursor.getString(5);
                            long dateModified = cursor.getLong(6);
                            long album_id = cursor.getLong(7);
                            String album_name = cursor.getString(8);
                            int artist_id = cursor.getInt(9);
                            String artist_name = cursor.getString(10);

                            long dateAdded = cursor.getLong(11);

                            File fileTemp = new File(filePath);
                            if (!fileTemp.exists()) {
                                DebugLog.loge("Path not exist: " + filePath);
                            } else {

                                try {
                                    if ((name == null || name.isEmpty()) && fileTemp.exists()) {
                                        name = fileTemp.getName();
                                    }

                                    // A non-positive MediaStore duration is replaced by the
                                    // 9999999 marker, which the tone check and later filters
                                    // recognise.
                                    if (duration <= 0) duration = 9999999;
                                } catch (Exception e) {
                                    try {
                                        if (duration <= 0) duration = 9999999;
                                    } catch (Exception e1) {
                                    }
                                }

                                Song song = Song.EMPTY_SONG;
                                song = new Song(_id, name, track, year, duration, filePath, dateModified, album_id, album_name == null ? "<unknown>" : album_name, artist_id, artist_name == null ? "<unknown>" : artist_name);
                                song.setDateAdded(dateAdded);


                                boolean isTone = false;

                                // Only rows with the duration marker or no title are tested. They
                                // count as tones when the file is under 51200 bytes (50 KiB), or
                                // under 512000 bytes (500 KiB) with "tone" in the title. Tones are
                                // dropped entirely.
                                if (duration == 9999999 || name == null || name.isEmpty()) {
                                    isTone = !fileTemp.exists() || fileTemp.length() < 51200;

                                    if (!isTone && (fileTemp.length() < 512000 && (song.getTitle() != null && song.getTitle().toLowerCase().contains("tone")))) {
                                        isTone = true;
                                    }
                                }

                                if (!isTone) {

                                    try {
                                        File fileParent = new File(filePath).getParentFile();
                                        if (screenFolders.size() != 0 && screenFolders.contains(fileParent.getPath())) {
                                            song.setExclude(true);
                                        }
                                        // New folders are saved and appended to the list, so later
                                        // rows in the same directory reuse them without another
                                        // save.
                                        if (!MusicUtils.assignFolderId(fileParent.getPath(), folders, song)) {
                                            Folder folder = new Folder(fileParent.getName(), fileParent.getPath(), fileParent.lastModified());
                                            DatabaseManager.getInstance().getDaoHelper().saveFolder(folder);
                                            song.setFolderId(folder.getId());
                                            folders.add(folder);
                                        }
                                    } catch (Exception pe){

                                    }

                                    try {
                                        // Rows with a negative duration are logged and left out of
                                        // the saved list.
                                        if (song.duration < 0) {
                                            DebugLog.loge("duration <0 : " + song.duration + " " + filePath);
                                        } else {
                                            songs.add(song);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cursor.moveToNext();
                    }
                }

                // Only rows that passed every filter are saved, in one call.
                if(songs.size() >= 1){
                    DatabaseManager.getInstance().getDaoHelper().saveSongs(songs);
                }
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        } finally {
            try {
                if (cursor != null) cursor.close();
            } catch (Exception e) {
            }
        }
        return songs;
    }

    /**
     * Builds a cursor-id-to-genre map by asking FileDeleteUtils for each genre's song ids. Songs
     * with no entry keep their current genre fields. When no genres exist, it returns before any
     * lookup.
     */
    private void assignGenres(List<Song> songs) {
        HashMap<Long, String> genres = FileDeleteUtils.getGenres(context);
        if(genres.isEmpty()) return;
        HashMap cursorToGenreId = new HashMap<>();
        for (Long genreId : genres.keySet()) {
            cursorToGenreId.putAll(FileDeleteUtils.getGenreSongIds(context, genreId));
        }
        for (Song song : songs) {
            Long genreId = (Long) cursorToGenreId.get(song.getCursorId());
            if (genreId != null) {
                song.setGenreId(genreId);
                song.setGenreName(genres.get(genreId));
            }
        }
    }

    /**
     * Loads one file into the library as an out-of-store song, trying MediaMetadataRetriever, then
     * jaudiotagger, then a bare entry named after the file with the duration marker. It returns
     * null when the file is missing, when the duration is 10 seconds or less, or when the duration
     * marker is set and the file is under 51200 bytes.
     */
    private Song loadSongByPath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        Song song = readMetadataFromPath(path);
        if (song == null) {
            song = readTagsFromFile(path);
            if (song == null) {
                String name = file.getName().substring(0, file.getName().lastIndexOf("."));
                song = new Song(-1, name, 0, 0, 9999999, path, file.lastModified(), -1, "<unknown>", -1, "<unknown>");
                song.setDateAdded(System.currentTimeMillis() / 1000L);
            }
        }
        if (song.getDuration() > 10000) {
            if (song.getDuration() == 9999999 && file.length() < 51200) {
                return null;
            }
            song.setOutStore(true);
            File fileParent = new File(path).getParentFile();
            Folder dbF = DatabaseManager.getInstance().getDaoHelper().getFolderByPath(fileParent.getPath());
            if (dbF != null) {
                song.setFolderId(dbF.getId());
            } else {
                Folder folder = new Folder(fileParent.getName(), fileParent.getPath(), fileParent.lastModified());
                folder.setOutStore(true);
                DatabaseManager.getInstance().getDaoHelper().saveFolder(folder);
                song.setFolderId(folder.getId());
            }
            // The same negative numbering as processScanResults, with one id per call because the
            // song is saved on its own right after.
            song.setCursorId(-((int) DatabaseManager.getInstance().getDaoHelper().getMaxSongId() + 1));
            ArrayList<Song> songs = new ArrayList<>();
            songs.add(song);
            DatabaseManager.getInstance().getDaoHelper().saveSongsWithoutCheck(songs);
            return song;
        }
        return null;
    }

    /**
     * With an empty table before the load, there is nothing stored to reconcile, so the scan ends
     * at once with whether songs were found.
     */
    private void deliverResult(boolean wasDbEmpty, boolean hasSongs) {
        if (wasDbEmpty) {
            finishScan(hasSongs);
        } else {
            // library already filled: sync the stored songs with the files on disk first
            Observable
                    .create(MusicScanner.this::checkSongStatus)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(changed -> onSyncResult(hasSongs, changed), e -> onSyncError(hasSongs, e));
        }
    }

    /**
     * Reads MediaStore audio rows into Song objects, assigns folders, genres and title numbers,
     * and saves them. When incremental scanning is on and scanSong is false, only rows added or
     * modified after the saved scan time are fetched. Afterwards it also loads leftover .ape files
     * by path, and renumbers the whole table if a preference asks for it.
     */
    private List<Song> queryMediaStore(boolean scanSong) {
        // getNewSngAfterLastScan is simply the negation of AppConfig.incrementalScan.
        boolean getNewSngAfterLastScan = !AppConfig.incrementalScan && true;
        Cursor cursor = null;
        if (context == null) {
            return null;
        }
        final ContentResolver resolver = context.getContentResolver();
        final List<Song> songs = new ArrayList<>();
        List<Folder> foldersSaved = new ArrayList<>();
        long t1 = 0;
        try {
            try {
                final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                final String[] projection = new String[]{"_id", "title", "track", "year", "duration", "_data", "date_modified", "album_id", "album", "artist_id", "artist", "date_added"};

                // selection params
                String selection = null;
                String[] selectionArgs = null;

                // only rows added or modified since the last scan
                if (!getNewSngAfterLastScan && !scanSong) {
                    long lastScan = DatabaseManager.getInstance().getDaoHelper().getScanLastTime();
                    // A saved time of 0 or less means no earlier scan was recorded, so the whole
                    // table is fetched. MediaStore date columns are in seconds. With lastScan
                    // 1000, a row added at 1001 or modified at 1001 qualifies.
                    if (lastScan > 0) {
                        selection = "date_added > ? OR date_modified > ?";
                        selectionArgs = new String[]{
                                String.valueOf(lastScan),
                                String.valueOf(lastScan)
                        };
                    }
                }
                cursor = resolver.query(uri, projection, selection, selectionArgs, null);

                // Taken right after the query, in seconds to match the date columns. Rows changed
                // after this moment are picked up by the next incremental query.
                t1 = System.currentTimeMillis() / 1000L;
                if (cursor != null) {
                    List<String> screenFolders = ExcludeFolderStore.getExcludeFolders(context);
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        int _id = 0;
                        try {
                            _id = cursor.getInt(0);
                            String name = cursor.getString(1);
                            int track = cursor.getInt(2);
                            int year = cursor.getInt(3);
                            long duration = cursor.getLong(4);
                            String filePath = cursor.getString(5);
                            long dateModified = cursor.getLong(6);
                            long album_id = cursor.getLong(7);
                            String album_name = cursor.getString(8);
                            int artist_id = cursor.getInt(9);
                            String artist_name = cursor.getString(10);

                            long dateAdded = cursor.getLong(11);

                            // Each path the query returns is removed from the pending .ape set.
                            // What remains after the loop are scanner-reported .ape files the
                            // query did not return.
                            synchronized (pendingApePaths) {
                                if (pendingApePaths.size() > 0) {
                                    pendingApePaths.remove(filePath);
                                }
                            }

                            File fileTemp = new File(filePath);

                            try {
                                if ((name == null || name.isEmpty()) && fileTemp.exists()) {
                                    name = fileTemp.getName();
                                }

                                if (duration <= 0) duration = 9999999;
                            } catch (Exception e) {
                                try {
                                    if (duration <= 0) duration = 9999999;
                                } catch (Exception e1) {
                                }
                            }

                            Song song = Song.EMPTY_SONG;
                            song = new Song(_id, name, track, year, duration, filePath, dateModified, album_id, album_name == null ? "<unknown>" : album_name, artist_id, artist_name == null ? "<unknown>" : artist_name);
                            song.setDateAdded(dateAdded);

                            boolean isTone = false;
                            // Unlike querySongsByIds, a missing file is not skipped outright. A
                            // missing file with the duration marker counts as a tone and is
                            // dropped, while one with a real duration is kept.
                            if (duration == 9999999 || name == null || name.isEmpty()) {
                                isTone = !fileTemp.exists() || fileTemp.length() < 51200;

                                if (!isTone && (fileTemp.length() < 512000 && (song.getTitle() != null && song.getTitle().toLowerCase().contains("tone")))) {
                                    isTone = true;
                                }
                            }

                            if (!isTone) {
                                try {
                                    File fileParent = new File(filePath).getParentFile();
                                    if (screenFolders.size() != 0 && screenFolders.contains(fileParent.getPath())) {
                                        song.setExclude(true);
                                    }
                                    if (!MusicUtils.assignFolderId(fileParent.getPath(), foldersSaved, song)) {
                                        Folder folder = new Folder(fileParent.getName(), fileParent.getPath(), fileParent.lastModified());
                                        DatabaseManager.getInstance().getDaoHelper().saveFolder(folder);
                                        song.setFolderId(folder.getId());
                                        foldersSaved.add(folder);
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    if (song.duration < 0) {
                                        DebugLog.loge("duration <0 : " + song.duration + " " + filePath);
                                    } else {
                                        songs.add(song);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cursor.moveToNext();
                    }
                }

                // The scan time advances only when at least one row came back. An incremental
                // query returning nothing keeps the old time.
                if (songs.size() >= 1) {
                    assignGenres(songs);

                    MusicUtils.setTitleNumbers(songs);
                    DatabaseManager.getInstance().getDaoHelper().saveSongs(songs);

                    if (!getNewSngAfterLastScan) {
                        DatabaseManager.getInstance().getDaoHelper().saveScanLastTime(t1);
                    }
                }
                // APE files the media scanner reported but the media store query did not return
                synchronized (pendingApePaths) {
                // Each leftover .ape file is loaded by path and saved inside loadSongByPath. A
                // failure for one path is swallowed, and the set is cleared whether or not loading
                // succeeded.
                if (pendingApePaths.size() > 0) {
                    for (String p : pendingApePaths) {
                        try {
                            Song s = loadSongByPath(p);
                            if (s != null) songs.add(s);
                        } catch (Exception e) {
                        }
                    }
                    pendingApePaths.clear();
                }
                }
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        } finally {
            try {
                if (cursor != null) cursor.close();
            } catch (Exception e) {
            }
        }

        // Runs after the query even if it failed. It renumbers every stored song once and then
        // clears the preference, so later loads skip it.
        if (AppPreferences.isNeedUpdateTitleNum(context)) {
            GreenDAOHelper dbHelper = DatabaseManager.getInstance().getDaoHelper();
            List<Song> listSng = dbHelper.getAllSongInSongTable();
            MusicUtils.setTitleNumbers(listSng);
            dbHelper.updateSongs(listSng);
            AppPreferences.setNeedUpdateTitleNum(context, false);
        }

        return songs;
    }

    /**
     * Builds a Song from jaudiotagger tags, using -1 for cursor, album and artist ids. A missing
     * title falls back to the file name without its extension. Track and year that fail to parse
     * stay 0. Any read failure returns null, so callers can try another source.
     */
    private Song readTagsFromFile(String p) {
        if (p == null) {
            return null;
        }
        String filePath = p;
        File file = new File(filePath);

        try {
            try {
                AudioFile audioFile = AudioFileIO.read(file);
                String name_album = audioFile.getTagOrCreateAndSetDefault().getFirst(FieldKey.ALBUM);
                String artistsNameString = audioFile.getTagOrCreateAndSetDefault().getFirst(FieldKey.ARTIST);
                String name = audioFile.getTagOrCreateAndSetDefault().getFirst(FieldKey.TITLE);
                if (name == null || name.isEmpty()) {
                    name = file.getName().substring(0, file.getName().lastIndexOf("."));
                }
                long track = 0L;
                long dateAdded = System.currentTimeMillis() / 1000L;
                long dateModified = file.lastModified();
                long duration = 9999999;
                try {
                    // Track length is in whole seconds; for example, 215 becomes 215000 ms. If the
                    // header cannot be read, the 9999999 marker stays.
                    duration = audioFile.getAudioHeader().getTrackLength() * 1000;
                } catch (Exception e) {
                }
                try {
                    track = Integer.parseInt(audioFile.getTagOrCreateAndSetDefault().getFirst(FieldKey.TRACK));
                } catch (Exception e) {
                }
                int year = 0;
                try {
                    year = Integer.parseInt(audioFile.getTagOrCreateAndSetDefault().getFirst(FieldKey.YEAR));
                } catch (Exception e) {
                }
                Song song = new Song(-1, name, (int) track, year, duration, filePath, dateModified, -1, name_album == null ? "<unknown>" : name_album, -1, artistsNameString == null ? "<unknown>" : artistsNameString);
                song.setDateAdded(dateAdded);
                return song;
            } catch (Exception e) {
                Log.d("LoadMusicTask", "getOutStoreSongFromPath error", e);
                return null;
            }
        } finally {
        }
    }

    /**
     * Builds a Song from Android's MediaMetadataRetriever, with the same defaults as
     * readTagsFromFile. The duration string is already in milliseconds, so "215000" is used as is.
     * If setDataSource or any extraction throws, it returns null, and the retriever is released in
     * the finally block either way.
     */
    private Song readMetadataFromPath(String p) {
        if (p == null) {
            return null;
        }
        String filePath = p;
        MediaMetadataRetriever mmr = null;
        File file = new File(filePath);

        try {
            try {
                mmr = new MediaMetadataRetriever();

                mmr.setDataSource(p);

                String album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                String artists = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                String name = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                if (name == null || name.isEmpty()) {
                    name = file.getName().substring(0, file.getName().lastIndexOf("."));
                }
                long track = 0L;
                long dateAdded = System.currentTimeMillis() / 1000L;
                long dateModified = file.lastModified();
                long duration = 9999999;
                try {
                    duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (Exception e) {
                }
                try {
                    track = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER));
                } catch (Exception e) {
                }
                int year = 0;
                try {
                    year = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR));
                } catch (Exception e) {
                }
                Song song = Song.EMPTY_SONG;

                song = new Song(-1, name, (int) track, year, duration, filePath, dateModified, -1, album == null ? "<unknown>" : album, -1, artists == null ? "<unknown>" : artists);
                song.setDateAdded(dateAdded);
                return song;
            } catch (Exception e) {
                Log.d("LoadMusicTask", "getOutStoreSongFromPath error", e);
                return null;
            }
        } finally {
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Treats a folder as hidden when its name starts with a dot or it contains a .nomedia file.
     * Any exception while checking yields false.
     */
    public boolean isHiddenDir(File d) {
        try {
            if (d.getName().startsWith(".")) {
                return true;
            }
            if (new File(d, ".nomedia").exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The empty-table check is taken before the load, because the load itself saves songs;
     * checking afterwards would make the first load look like a reload. The media-scanner reload
     * passes force false, so listeners get no second onScanStarted.
     */
    public void startLoading(boolean force) {
        scanning = true;
        if (callback != null && force) callback.onScanStarted();
        final boolean dbWasEmpty = DatabaseManager.getInstance().getDaoHelper().isSongTableEmpty();
        Observable
                .create(MusicScanner.this::loadLibrarySongs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songs -> finishLoad(dbWasEmpty, songs), e -> onLoadError(dbWasEmpty, e));
    }

    /**
     * Clears the scanning flag before notifying. If the listener throws, it is called once more
     * with false, and a second failure is swallowed. A SearchMPActivity context then reruns its
     * last search against the updated library.
     */
    protected void finishScan(boolean fromDbCache) {
        DebugLog.logd("End");
        scanning = false;
        try {
            if (callback != null) callback.onScanFinished(fromDbCache);
        } catch (Exception ex) {
            DebugLog.loge(ex);
            try {
                if (callback != null) callback.onScanFinished(false);
            } catch (Exception e2) {
            }
        }
        if (context instanceof SearchMPActivity) {
            ((SearchMPActivity) context).repeatLastSearch();
        }
    }

    /**
     * If the listener throws, it gets one retry with an empty list; an exception from that retry
     * is not caught here.
     */
    protected void notifySongsLoaded(List<Song> songs) {
        DebugLog.logd("End");
        scanning = false;
        try {
            if (callback != null) callback.onSongsLoaded(songs);
        } catch (Exception ex) {
            DebugLog.loge(ex);
            if (callback != null) callback.onSongsLoaded(new ArrayList<>());
        }
    }

    /**
     * Same retry rule as notifySongsLoaded, for the refreshSongs path.
     */
    protected void notifySongsFound(List<Song> check) {
        DebugLog.logd("End");
        scanning = false;
        try {
            if (callback != null) callback.onSongsFound(check);
        } catch (Exception e) {
            DebugLog.loge(e);
            if (callback != null) callback.onSongsFound(new ArrayList<>());
        }
    }

    /**
     * Unlike startLoading, this path does not set scanning to true, though notifySongsFound clears
     * it.
     */
    public void refreshSongs() {
        if (callback != null) callback.onScanStarted();
        Observable
                .create(MusicScanner.this::removeMissingSongs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliverSongs, this::onScanError);
    }

    private void deliverSongs(List<Song> songs) {
        notifySongsFound(songs);
    }

    private Observable<List<Song>> dbSongsObservable() {
        return Observable.create(MusicScanner::loadAllSongsFromDb);
    }

    private Observable<List<FlaggedText>> scanResultsObservable() {
        return Observable.create(MusicScanner.this::scanStorageFolders);
    }

    /**
     * Zip subscribes to the two sources in order on the same io thread: the song table is read
     * first, then storage is walked. processScanResults therefore runs off the main thread once
     * both lists exist, and any error in either source goes to onRescanError.
     */
    public void rescanMusic() {
        if (callback != null) callback.onScanStarted();
        Observable
                .zip(dbSongsObservable(), scanResultsObservable(), (dbSongs, scanPaths) -> {
                    return processScanResults(dbSongs, scanPaths);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRescanEnd, this::onRescanError);
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Folders at depth 1 and 2, a storage root and its direct children, are reported to the UI.
     * For example, /storage/emulated/0 and .../Music are reported, but .../Music/Albums at depth 3
     * is not. Recursion happens inside the filter passed to listFiles, so the returned array is
     * not used.
     */
    public void scanFolder(File f, List<FlaggedText> paths, boolean parentHidden) {
        scanDepth++;
        if (scanDepth < 3 && (context instanceof Activity)) {
            ((Activity) context).runOnUiThread(() -> notifyFolderScanned(f));
        }
        FilenameFilter filter = (dir, name) -> scanEntry(parentHidden, paths, dir, name);

        try {
            f.listFiles(filter);
        } catch (Exception e) {
            DebugLog.loge(e);
        }

    }
}
