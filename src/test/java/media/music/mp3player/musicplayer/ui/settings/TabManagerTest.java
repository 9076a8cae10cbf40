package media.music.mp3player.musicplayer.ui.settings;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.prefs.AppPreferences;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabManagerTest {

    private static int homePages() {
        ActivityController<MainMPActivity> c = Robolectric.buildActivity(MainMPActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        int count = ((ViewPager) c.get().findViewById(R.id.mp_pager_main)).getAdapter().getCount();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return count;
    }

    /** Untick a tab and save: the choice is stored and the home pager has one page less. */
    @Test
    public void hideATab() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        AppHost.startMusicService();
        int before = homePages();
        int shown = AppPreferences.getMusicTabShowed(app).size();

        TabManagerMPActivity tabs = Robolectric.buildActivity(TabManagerMPActivity.class).setup().get();
        RecyclerView list = tabs.findViewById(R.id.mp_rv_list_tab);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mp_checkbox).performClick();
        tabs.findViewById(R.id.iv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tabs.isFinishing());
        assertEquals(shown - 1, AppPreferences.getMusicTabShowed(app).size());
        assertEquals(before - 1, homePages());
    }
}
