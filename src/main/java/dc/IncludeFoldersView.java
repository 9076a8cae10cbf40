package dc;

import java.util.List;

import media.music.mp3player.musicplayer.data.models.Folder;

import app.base.BaseView;

/**
 * The picker of folders to hide, as IncludeFoldersPresenter drives it.
 */
public interface IncludeFoldersView extends BaseView {

    void onFoldersLoaded(List<Folder> folders);

    void clearSelection();
}
