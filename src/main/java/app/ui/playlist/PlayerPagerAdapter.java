package app.ui.playlist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import media.music.mp3player.musicplayer.ui.player.LyricsFragment;
import media.music.mp3player.musicplayer.ui.player.fragments.player.PlayingPlayerFragment;
import media.music.mp3player.musicplayer.ui.player.fragments.playing.PlayingListFragment;

/**
 * The three pages of the player screen: 0 the playing queue, 1 the song, 2 the lyrics. The player
 * layouts index their tab titles and icons by these positions. The pages live in the activity's
 * fragment manager; each adapter makes its own page fragments, so a player layout that replaces
 * another one (same pager id) shows fresh pages rather than the old layout's.
 */
public class PlayerPagerAdapter extends FragmentStatePagerAdapter {

    public PlayerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return PlayingListFragment.newInstance();
            case 2:
                return LyricsFragment.newInstance();
            default:
                return PlayingPlayerFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
