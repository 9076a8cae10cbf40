/*
 * Checks AppPreferences in one Robolectric test: the defaults a fresh install reads, then values
 * written through each setter read back unchanged. It also covers how the stored tab lists decide
 * which music tabs are shown and in what order.
 */
package app.prefs;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import media.music.mp3player.musicplayer.data.models.sorts.AlbumSort;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsReadBackAsWrittenWithTheirDefaultsAndTabOrder() {
        // defaults: every tab in resource order, short songs (up to 10 s) hidden, sorted by name
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5"), AppPreferences.getMusicTabShowed(app));
        assertTrue(AppPreferences.isHideSong(app));
        assertEquals(10000, AppPreferences.getHideSongDuration(app));
        assertEquals(SongSort.NAME, AppPreferences.getSongSortBy(app));
        assertEquals(AlbumSort.NAME, AppPreferences.getAlbumSortBy(app));

        // the stored order of all tabs sets the order of the shown ones until a choice is stored
        AppPreferences.setMusicTabAll(app, "[4,0,1]");
        assertEquals(Arrays.asList("4", "0", "1"), AppPreferences.getMusicTabShowed(app));
        AppPreferences.setMusicTabShowed(app, "[1,3]");
        // Once shown tabs are stored, "[1,3]" decides the result and the all-tabs order no longer
        // applies.
        assertEquals(Arrays.asList("1", "3"), AppPreferences.getMusicTabShowed(app));

        // Each of these three sort keys is written and read back before the next one is set.
        for (SongSort sort : new SongSort[]{SongSort.FILE_NAME, SongSort.RELEASE_YEAR, SongSort.DATE_MODIFIED_REAL}) {
            AppPreferences.setSongSortBy(app, sort);
            assertEquals(sort, AppPreferences.getSongSortBy(app));
        }
        AppPreferences.setAlbumSortBy(app, AlbumSort.NO_OF_TRACKS);
        assertEquals(AlbumSort.NO_OF_TRACKS, AppPreferences.getAlbumSortBy(app));
        AppPreferences.setHideSong(app, false);
        AppPreferences.setHideSongDuration(app, 30000);
        // The hide flag and the duration are stored apart, so 30000 ms reads back even with hiding
        // turned off.
        assertTrue(!AppPreferences.isHideSong(app));
        assertEquals(30000, AppPreferences.getHideSongDuration(app));
    }
}
