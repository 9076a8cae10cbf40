/*
 * Asks for the media permission that fits the platform level and starts a library scan once it is
 * granted. Before API 33 (TIRAMISU) that means external storage read and write access; from API 33
 * on it means READ_MEDIA_AUDIO. A denial goes to the view as onNoPermission. As the scanner's
 * callback, it sets a preference flag and posts SONG_LIST_CHANGED, which
 * AddSongsPresenter.onMessageEvent answers by reloading its folder.
 */
package app.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.utility.DebugLog;

import java.util.List;

import permissions.PermissionHelper;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Song;

import app.media.MusicScanner;

import app.base.ViewRef;

import app.prefs.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import events.AppEvent;
import events.EventType;

public class StoragePermissionPresenter extends ViewRef<HomeView> implements MusicScanner.ScanCallback {

    private MusicScanner scanTask;
    private final Context context;
    private final GreenDAOHelper dao;

    public StoragePermissionPresenter(Context context) {
        this.context = context;
        dao = DatabaseManager.getInstance().getDaoHelper();
    }

    /**
     * The context must be an Activity, since it is cast for PermissionHelper. A null context
     * returns early, and a NullPointerException during the request is only logged.
     */
    public void requestStoragePermission() {
        if (context == null) {
            return;
        }

        try {
            PermissionHelper r = new PermissionHelper((Activity) context);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                r.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(this::onStoragePermissionResult,
                                StoragePermissionPresenter::onStoragePermissionError);
            } else {
                r.request(Manifest.permission.READ_MEDIA_AUDIO).subscribe(this::onMediaPermissionResult,
                        StoragePermissionPresenter::onMediaPermissionError);
            }
        } catch (NullPointerException e) {
            DebugLog.loge(e.getMessage());
        }
    }

    private static void onStoragePermissionError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    private static void onMediaPermissionError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    /**
     * Both result handlers behave the same way: a grant starts a first-time scan, and a denial
     * reaches the view only if one is attached.
     */
    private void onStoragePermissionResult(Boolean granted) {
        if (granted) {
            scanLibrary(true);
        } else {
            if (getView() != null) getView().onNoPermission();
        }
    }

    private void onMediaPermissionResult(Boolean granted) {
        if (granted) {
            scanLibrary(true);
        } else {
            if (getView() != null) getView().onNoPermission();
        }
    }

    /**
     * Only one scan runs at a time, and a call made during a scan is dropped along with its
     * isFirstTime value. A scanner that has finished is replaced by a new one.
     */
    public void scanLibrary(boolean isFirstTime) {
        if (scanTask != null && scanTask.isScanning()) {
            return;
        }
        scanTask = new MusicScanner(context, this);
        scanTask.startLoading(isFirstTime);
    }

    @Override
    public void onScanStarted() {
        //do nothing
    }

    @Override
    public void onSongsFound(List<Song> songs) {
        //do nothing
    }

    @Override
    public void onSongsLoaded(List<Song> songs) {
        // Both the preference flag and the event depend on an attached view, so a scan ending with
        // no view attached changes neither.
        if (getView() != null) {
            if (!AppPreferences.isPlaylistGotSongEvent(context)) {
                AppPreferences.setPlaylistGotSongEvent(context, true);
            }
            EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        }
    }

    @Override
    public void onScanFinished(boolean isNew) {
        if (getView() != null) {
            if (!AppPreferences.isPlaylistGotSongEvent(context)) {
                AppPreferences.setPlaylistGotSongEvent(context, true);
            }
            // The flag is set whenever a view is attached, but SONG_LIST_CHANGED is posted only
            // when the scan reports new content.
            if (isNew) {
                EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
            }
        }
    }

    @Override
    public void onFolderScanned(String path) {
        //do nothing
    }
}
