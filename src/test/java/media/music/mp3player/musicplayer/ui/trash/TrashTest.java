package media.music.mp3player.musicplayer.ui.trash;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.ui.MusicUtils;
import database.DatabaseManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.Song;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrashTest {

    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        AppHost.startMusicService();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int songs() {
        return DatabaseManager.getInstance().getDaoHelper().getSongList().size();
    }

    /** A song moved to trash is listed there; restore puts it back in the library. */
    @Test
    public void trashedSongIsListedAndRestored() {
        TestLibrary.addSong("Keep", "Album", "Artist", 120000);
        Song gone = TestLibrary.addSong("Gone", "Album", "Artist", 120000);
        MusicUtils.moveSongsToTrash(RuntimeEnvironment.getApplication(), Collections.singletonList(gone));
        idle();
        assertEquals(1, songs());

        TrashMPActivity trash = Robolectric.buildActivity(TrashMPActivity.class).setup().get();
        idle();
        RecyclerView list = trash.findViewById(R.id.mp_rv_song_to_pl_data);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mp_checkbox).performClick();
        trash.findViewById(R.id.mp_tv_restore_action).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(2, songs());
    }
}
