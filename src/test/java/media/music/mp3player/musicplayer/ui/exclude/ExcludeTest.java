/*
 * Robolectric tests of the exclude-folder screen. Each test seeds the song database through
 * TestLibrary, builds ExcludeSongMPActivity, and opens the include list with the add button. It
 * then taps buttons in the first row and checks how many songs the DAO still returns. setUp and
 * tearDown share static RxJava state: setUp installs a synchronous io scheduler and tearDown
 * removes it. idle is called after every click so that posted fragment and adapter work has run
 * before the next assertion.
 */
package media.music.mp3player.musicplayer.ui.exclude;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import database.DatabaseManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExcludeTest {

    @Before
    public void setUp() {
        // Later app code reads this static context, so it must point at the Robolectric
        // application before the activity or the music service is created.
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        // Trampoline runs io-scheduled work on the calling thread, so a click's database change is
        // finished by the time performClick and idle return.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        AppHost.startMusicService();
    }

    @After
    public void tearDown() {
        // Removes the scheduler override so that other test classes get the normal io scheduler.
        RxJavaPlugins.reset();
    }

    private static void idle() {
        // Runs every task queued on the main looper; fragment transactions and list updates are
        // posted, so clicks alone do not apply them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Fragment fragment, int id) {
        RecyclerView list = fragment.getView().findViewById(R.id.mp_rv_ex_in_songs);
        // Robolectric does not lay views out by itself, so the list is measured and laid out at a
        // fixed 800x1600. Without this, no view holder exists for position 0 and the lookup below
        // fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private static int songs() {
        // The tests treat this list as the songs that are not hidden: it drops to 0 once the only
        // folder is excluded.
        return DatabaseManager.getInstance().getDaoHelper().getSongList().size();
    }

    /** Hide the Music folder: its song leaves the library and is listed under it; show it again: it comes back. */
    @Test
    public void excludeAndIncludeAFolder() {
        // One song in the music folder, so the count starts at 1.
        TestLibrary.addSong("Song", "Album", "Artist", 120000);
        assertEquals(1, songs());
        ExcludeSongMPActivity activity = Robolectric.buildActivity(ExcludeSongMPActivity.class).setup().get();
        idle();
        // The add button brings in the include fragment, which lists folders that are still shown.
        activity.findViewById(R.id.mp_fab_add_exclude_folder).performClick();
        idle();
        Fragment include = activity.getSupportFragmentManager().findFragmentById(R.id.mp_fr_normal_folder);
        // Row 0 is the Music folder; its show button hides it, and the count falls from 1 to 0.
        row(include, R.id.mp_btn_show).performClick();
        idle();
        assertEquals(0, songs());

        // Back returns to the exclude fragment, which now lists the hidden folder.
        activity.onBackPressed();
        idle();
        Fragment exclude = activity.getSupportFragmentManager().findFragmentById(R.id.mp_fr_exclude_folder);
        // The info button adds a dialog tagged "dialog" to the exclude fragment's child manager;
        // it lists the folder's one song.
        row(exclude, R.id.mp_btn_info).performClick();
        idle();
        DialogFragment songsOfFolder = (DialogFragment) exclude.getChildFragmentManager().findFragmentByTag("dialog");
        RecyclerView songList = songsOfFolder.getDialog().findViewById(R.id.mp_rv_songs);
        assertEquals(1, songList.getAdapter().getItemCount());
        songsOfFolder.dismiss();
        idle();

        // Show on the excluded row un-hides the folder, bringing the count back to 1.
        row(exclude, R.id.mp_btn_show).performClick();
        idle();
        assertEquals(1, songs());
    }

    /** Each quick filter of the include screen lists its folder alone; hiding it takes its song out. */
    @Test
    public void quickFiltersHideTheirFolders() {
        // Five songs in total: one in Music and one in each of four sibling folders of the music
        // directory.
        TestLibrary.addSong("Song", "Album", "Artist", 120000);
        String[] folders = {"Alarms", "Notifications", "Recordings", "Ringtones"};
        for (String name : folders) {
            TestLibrary.addSong(new File(TestLibrary.musicDir().getParentFile(), name), name + " tone", "A", "B", 120000);
        }
        ExcludeSongMPActivity activity = Robolectric.buildActivity(ExcludeSongMPActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.mp_fab_add_exclude_folder).performClick();
        idle();
        Fragment include = activity.getSupportFragmentManager().findFragmentById(R.id.mp_fr_normal_folder);
        // The tags are clicked in the same order as the folder names above, and each filter must
        // leave exactly one row.
        int[] tags = {R.id.mp_tv_tag_alarm, R.id.mp_tv_tag_notification, R.id.mp_tv_tag_record, R.id.mp_tv_tag_ringtone};
        for (int i = 0; i < tags.length; i++) {
            include.getView().findViewById(tags[i]).performClick();
            idle();
            RecyclerView list = include.getView().findViewById(R.id.mp_rv_ex_in_songs);
            assertEquals(1, list.getAdapter().getItemCount());
            row(include, R.id.mp_btn_show).performClick();
            idle();
            // Each pass hides one folder: 5 songs become 4 after i = 0, and 1 after i = 3.
            assertEquals(4 - i, songs());
        }
        // Only the song from the Music folder is left.
        assertEquals("Song", DatabaseManager.getInstance().getDaoHelper().getSongList().get(0).getTitle());
    }
}
