/*
 * Builds the home pager's tabs from the tab indices saved in preferences, followed by every
 * primary title. getItem maps a tab's title back to a lazily created fragment held in a field, and
 * records the positions of some tabs for the getters. The order of tabTitles is the pager order.
 * restoreFragmentRefs re-adopts fragments already held by the fragment manager and recomputes
 * positions from the current tabTitles, so it must run after loadTabs.
 */
package app.home;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.album.list.AlbumFragment;
import media.music.mp3player.musicplayer.ui.artist.list.ArtistFragment;
import media.music.mp3player.musicplayer.ui.folder.list.FolderFragment;
import media.music.mp3player.musicplayer.ui.genre.list.GenreFragment;
import media.music.mp3player.musicplayer.ui.playlist.list.PlaylistFragment;
import media.music.mp3player.musicplayer.ui.settings.SettingsFragment;
import media.music.mp3player.musicplayer.ui.songs.SongsFragment;

import app.prefs.AppPreferences;

public class HomePagerAdapter extends FragmentPagerAdapter {
    private SongsFragment songsFragment;
    private AlbumFragment albumFragment;
    private ArtistFragment artistFragment;
    private PlaylistFragment playlistFragment;
    private FolderFragment folderFragment;
    private GenreFragment genreFragment;
    private SettingsFragment settingsFragment;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Each position stays -1 until getItem or restoreFragmentRefs sees its tab; the genre tab's
     * position is never recorded.
     */
    private int albumPosition = -1;
    private int artistPosition = -1;
    private int folderPosition = -1;
    private FragmentManager fragmentManager;
    private final String[] titles;
    private final String[] primaryTitles;
    private int settingsPosition = -1;

    private int playlistPosition = -1;

    public HomePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        fragmentManager = fm;
        // getItem treats titles[0..5] as songs, album, artist, playlist, folder and genre, and
        // primaryTitles[0] as settings.
        titles = context.getResources().getStringArray(R.array.titles);
        primaryTitles = context.getResources().getStringArray(R.array.primary_titles);
        loadTabs(context);
    }

    /**
     * Rebuilding tabTitles does not reset the position fields, which keep old values until getItem
     * or restoreFragmentRefs runs again. With saved entries "0" and "3" and one primary title, the
     * tabs are titles[0], titles[3], primaryTitles[0], so settings sits at position 2.
     */
    public void loadTabs(Context context) {
        tabTitles.clear();
        for (String s : AppPreferences.getMusicTabShowed(context)) {
            // Each saved entry must be a numeric index inside titles; otherwise parseInt or the
            // array access throws.
            tabTitles.add(titles[Integer.parseInt(s)]);
        }
        for (int i = 0; i < primaryTitles.length; i++) {
            tabTitles.add(primaryTitles[i]);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Any exception from this call is swallowed so that super.setPrimaryItem still runs.
        try {
            // Called with a null container before the superclass picks the new primary item.
            finishUpdate(null);
        } catch (Exception ignored) {

        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Matches by title string, so the first branch whose title equals the tab wins. Repeated calls
     * return the same cached instance, and a title matching none of the branches yields null.
     */
    @Override
    public Fragment getItem(int position) {
        if (tabTitles.get(position).equals(titles[0])) {
            if (songsFragment == null) {
                songsFragment = SongsFragment.newInstance();
            }
            return songsFragment;
        } else if (tabTitles.get(position).equals(titles[1])) {
            if (albumFragment == null) {
                albumFragment = AlbumFragment.newInstance();
            }
            albumPosition = position;
            return albumFragment;
        } else if (tabTitles.get(position).equals(titles[2])) {
            if (artistFragment == null) {
                artistFragment = ArtistFragment.newInstance();
            }
            artistPosition = position;
            return artistFragment;
        } else if (tabTitles.get(position).equals(titles[3])) {
            if (playlistFragment == null) {
                playlistFragment = PlaylistFragment.newInstance();
            }
            playlistPosition = position;
            return playlistFragment;
        } else if (tabTitles.get(position).equals(titles[4])) {
            if (folderFragment == null) {
                folderFragment = FolderFragment.newInstance();
            }
            folderPosition = position;
            return folderFragment;
        } else if (tabTitles.get(position).equals(titles[5])) {
            if (genreFragment == null) {
                genreFragment = GenreFragment.newInstance();
            }
            return genreFragment;
        } else if (tabTitles.get(position).equals(primaryTitles[0])) {
            if (settingsFragment == null) {
                settingsFragment = SettingsFragment.newInstance();
            }
            settingsPosition = position;
            return settingsFragment;
        }
        return null;
    }

    // Picks up fragments already held by the fragment manager and recomputes tab positions.
    public void restoreFragmentRefs() {
        // If the manager holds several fragments of one type, the last one in the list is kept.
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof SongsFragment)
                songsFragment = (SongsFragment) fragment;
            else if (fragment instanceof AlbumFragment)
                albumFragment = (AlbumFragment) fragment;
            else if (fragment instanceof ArtistFragment)
                artistFragment = (ArtistFragment) fragment;
            else if (fragment instanceof GenreFragment)
                genreFragment = (GenreFragment) fragment;
            else if (fragment instanceof PlaylistFragment)
                playlistFragment = (PlaylistFragment) fragment;
            else if (fragment instanceof FolderFragment)
                folderFragment = (FolderFragment) fragment;
            else if (fragment instanceof SettingsFragment)
                settingsFragment = (SettingsFragment) fragment;
        }
        // Album, artist, folder, playlist and settings positions are recomputed here.
        for (int i = 0; i < tabTitles.size(); i++) {
            if (tabTitles.get(i).equals(titles[1])) {
                albumPosition = i;
            } else if (tabTitles.get(i).equals(titles[2])) {
                artistPosition = i;
            } else if (tabTitles.get(i).equals(titles[4])) {
                folderPosition = i;
            } else if (tabTitles.get(i).equals(titles[3])) {
                playlistPosition = i;
            } else if (tabTitles.get(i).equals(primaryTitles[0])) {
                settingsPosition = i;
            }
        }
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    /**
     * Goes through getItem, so it may create the fragment and updates the recorded positions as a
     * side effect.
     */
    public Fragment getFragment(int position) {
        return getItem(position);
    }

    public int getAlbumPosition() {
        return albumPosition;
    }

    public int getArtistPosition() {
        return artistPosition;
    }

    public int getFolderPosition() {
        return folderPosition;
    }

    public int getPlaylistPosition() {
        return playlistPosition;
    }

    public int getSettingsPosition() {
        return settingsPosition;
    }

    /**
     * Null until the settings tab has been built by getItem or adopted by restoreFragmentRefs.
     */
    public SettingsFragment getSettingsFragment() {
        return settingsFragment;
    }
}
