/*
 * Checks the add-songs-by-artist list: it shows the library's artists, filters them by typed text
 * and opens the details screen for a tapped artist. The list fills asynchronously, so each check
 * waits for the expected rows.
 */
package media.music.mp3player.musicplayer.ui.addfromartist;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.ui.addfromartist.details.ArtistDetailsBrowMPAct;
import media.music.mp3player.musicplayer.ui.addfromartist.list.ArtistBrowMPAct;

import static media.music.mp3player.musicplayer.ui.HomeTabs.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArtistBrowTest {

    /** The add-songs-by-artist screen runs on the Artists tab's presenter (app.artist.ui). */
    @Test
    public void listsFiltersAndOpensArtistsToAddToTheQueue() {
        AppHost.startMusicService();
        TestLibrary.addSong("One", "Blue", "Ann", 60000);
        TestLibrary.addSong("Three", "Abbey", "Bob", 60000);
        // The screen is opened with PLAYING_QUEUE set to 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistBrowMPAct.class).putExtra("PLAYING_QUEUE", 1);
        ArtistBrowMPAct screen = Robolectric.buildActivity(ArtistBrowMPAct.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.mp_rv_artists);
        // Artists come from the two added songs, in name order.
        waitForRows(list, R.id.mp_tv_item_artist_name, List.of("Ann", "Bob"));

        ((TextView) screen.findViewById(R.id.mp_actv_song_search_track)).setText("bo");
        // "bo" leaves only Bob, so the first child row is Bob's.
        waitForRows(list, R.id.mp_tv_item_artist_name, List.of("Bob"));
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArtistDetailsBrowMPAct.class.getName(), opened.getComponent().getClassName());
        // The tapped artist's name travels to the details screen as the ARTIST_NAME extra.
        assertEquals("Bob", opened.getStringExtra("ARTIST_NAME"));
    }
}
