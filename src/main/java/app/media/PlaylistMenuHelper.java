/*
 * Builds a popup with two exclusive check groups from the playlist given to setPlaylist: the sort
 * field (group 1) and the direction (group 2). A tap writes the choice and a new modified time
 * onto that same playlist object and saves it through the DAO helper. setPlaylist must be called
 * before showSortMenu, since the click handler uses the stored playlist without a null check.
 */
package app.media;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import database.DatabaseManager;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;

/**
 * The sort menu of one playlist's songs. The chosen order is stored on the playlist itself
 * (sortType, isSortAsc); updatePlayList then posts PLAYLIST_CHANGED, on which the details screen
 * reloads the songs in the new order. Manual keeps the order the user dragged.
 */
public class PlaylistMenuHelper {
    /**
     * SORTS and SORT_TITLES are parallel arrays. A sort item's id is its index, and
     * onSortItemClick maps the id back through SORTS, so both arrays must keep the same length and
     * order.
     */
    private static final SongSort[] SORTS = {
            SongSort.MANUAL, SongSort.NAME, SongSort.ALBUM, SongSort.ARTIST,
            SongSort.DURATION, SongSort.DATE_MODIFIED
    };
    private static final int[] SORT_TITLES = {
            R.string.mp_sort_manual, R.string.mp_sort_name, R.string.mp_sort_album,
            R.string.mp_sort_artist, R.string.mp_sort_duration, R.string.mp_sort_date_modified
    };
    /**
     * The direction ids sit above every SORTS index (0 to 5), so the click handler can tell them
     * apart; SORTS would need 100 entries before they clashed.
     */
    private static final int ID_ASCENDING = 100;
    private static final int ID_DESCENDING = 101;

    private Context context;
    private Playlist playlist;

    public PlaylistMenuHelper(Context context) {
        this.context = context;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public void showSortMenu(View anchor) {
        // With no playlist, no id or a negative id, no menu is shown and nothing can be saved.
        if (playlist == null || playlist.getId() == null || playlist.getId() < 0) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        Menu menu = popupMenu.getMenu();
        int current = playlist.getSortType();
        for (int i = 0; i < SORTS.length; i++) {
            menu.add(1, i, i, SORT_TITLES[i]).setCheckable(true)
                    .setChecked(SORTS[i].getType() == current);
        }
        // Exclusive checking makes group 1 behave as radio buttons, so only one sort field shows
        // as checked.
        menu.setGroupCheckable(1, true, true);
        // The order SORTS.length puts the direction items after all sort items. Only isSortAsc 1
        // counts as ascending; any other value checks descending, so exactly one of the two is
        // checked.
        menu.add(2, ID_ASCENDING, SORTS.length, R.string.mp_sort_ascending).setCheckable(true)
                .setChecked(playlist.getIsSortAsc() == 1);
        menu.add(2, ID_DESCENDING, SORTS.length + 1, R.string.mp_sort_descending).setCheckable(true)
                .setChecked(playlist.getIsSortAsc() != 1);
        menu.setGroupCheckable(2, true, true);
        popupMenu.setOnMenuItemClickListener(this::onSortItemClick);
        popupMenu.show();
    }

    private boolean onSortItemClick(MenuItem item) {
        if (item.getItemId() == ID_ASCENDING) {
            playlist.setIsSortAsc(1);
        } else if (item.getItemId() == ID_DESCENDING) {
            playlist.setIsSortAsc(0);
        } else {
            // Any id other than the two direction ids is taken as an index into SORTS.
            playlist.setSortType(SORTS[item.getItemId()].getType());
        }
        playlist.setModified(System.currentTimeMillis());
        DatabaseManager.getInstance().getDaoHelper().updatePlayList(playlist);
        // Returning true tells the popup the click was handled.
        return true;
    }
}
