package presenter;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.base.ViewRef;
import app.ui.MusicUtils;
import database.DatabaseManager;
import events.AppEvent;
import events.EventType;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Song;

/**
 * The folder details screen's presenter: finds the folder stored under a path (the screen reads
 * its songs in the folder-details sort), reloads it when that sort or the library changes, and
 * saves songs as a new playlist.
 */
public class PlaylistPresenter extends ViewRef<FolderDetailsView> {
    private final Context context;
    private String folderPath;

    public PlaylistPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(FolderDetailsView view) {
        super.attachView(view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void clearView() {
        super.clearView();
        EventBus.getDefault().unregister(this);
    }

    public void loadFolder(String path) {
        folderPath = path;
        FolderDetailsView view = getView();
        if (view == null) {
            return;
        }
        Folder folder = path == null ? null : DatabaseManager.getInstance().getDaoHelper().getFolderByPath(path);
        view.onFolderLoaded(folder);
        view.onFragmentVisible();
    }

    public boolean playlistNameExists(String name) {
        return DatabaseManager.getInstance().getDaoHelper().getPlaylistByName(name) != null;
    }

    /**
     * A new playlist under the name, holding the given songs.
     */
    public void saveSongsToPlaylist(String name, List<Song> songs) {
        MusicUtils.createPlaylist(name);
        MusicUtils.addSongsToPlaylistByName(context, new ArrayList<>(songs), name);
        if (getView() != null) {
            getView().onPlaylistCopied();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (event.getType() == EventType.FOLDER_DETAILS_SORT || event.getType() == EventType.SONG_LIST_CHANGED
                || event.getType() == EventType.SONG_DELETED || event.getType() == EventType.FOLDER_CHANGED) {
            loadFolder(folderPath);
        }
    }
}
