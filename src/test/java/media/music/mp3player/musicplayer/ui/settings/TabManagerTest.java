/*
 * Robolectric tests for the tab settings screen, each checking how saving it changes the home
 * screen's pager. hideATab unticks one row's checkbox, saves, and compares two things before and
 * after: how many tabs are stored as shown, and how many pages the pager has. dragATab drags the
 * first row's handle down with made-up touch events, saves, and checks two results: the stored
 * order, and that the already open home activity has been replaced with that tab's title now
 * third. Both tests set the application context, grant the audio permission and start the music
 * service before building any activity.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.Manifest;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.AppPreferences;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabManagerTest {

    /**
     * Builds a full home activity and idles the main looper so its pending setup runs before the
     * adapter count is read. It then tears the activity down and idles again, so every call
     * measures a fresh activity.
     */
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
        // The number of tab entries stored as visible before the change.
        int shown = AppPreferences.getMusicTabShowed(app).size();

        TabManagerMPActivity tabs = Robolectric.buildActivity(TabManagerMPActivity.class).setup().get();
        RecyclerView list = tabs.findViewById(R.id.mp_rv_list_tab);
        // The list gets a fixed 800 by 2000 size and is laid out so it binds rows; without this,
        // findViewHolderForAdapterPosition has no holders to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        // Unticks the second row, so one fewer tab should be stored and shown.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mp_checkbox).performClick();
        // The action button saves the choice and finishes the screen, as the first assertion
        // checks.
        tabs.findViewById(R.id.iv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tabs.isFinishing());
        assertEquals(shown - 1, AppPreferences.getMusicTabShowed(app).size());
        assertEquals(before - 1, homePages());
    }

    /** Drag the first tab's handle below the third and save: the open home screen reloads in the new order. */
    @Test
    public void dragATab() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.appContext = app;
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        AppHost.startMusicService();
        ActivityController<MainMPActivity> home = Robolectric.buildActivity(MainMPActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainMPActivity before = home.get();
        // Before any change, the first configured title must head the strip.
        String first = app.getResources().getStringArray(R.array.titles)[0];
        assertEquals(first, strip(before).get(0));

        TabManagerMPActivity tabs = Robolectric.buildActivity(TabManagerMPActivity.class).setup().get();
        RecyclerView list = tabs.findViewById(R.id.mp_rv_list_tab);
        layout(list);
        View handle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mp_iv_tab_item_drag);
        Rect r = new Rect();
        handle.getDrawingRect(r);
        list.offsetDescendantRectToMyCoords(handle, r);
        // Moves are measured in row heights, so the drag does not depend on the row layout's pixel
        // size.
        float rowHeight = list.getChildAt(0).getHeight();
        touch(list, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        // Ten moves of a quarter row each take the finger 2.5 rows below the handle's centre.
        // Re-laying out after each step lets the list place its rows at their new positions before
        // the next move.
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, r.centerX(), r.centerY() + i * rowHeight / 4);
            layout(list);
        }
        touch(list, MotionEvent.ACTION_UP, r.centerX(), r.centerY() + 10 * rowHeight / 4);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.iv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Tab "0" ends up behind "1" and "2", i.e. at index 2.
        assertEquals(Arrays.asList("1", "2", "0", "3", "4", "5"), AppPreferences.getMusicTabShowed(app));
        // home.get() returning a different instance shows the open home screen was recreated after
        // the save.
        assertNotSame(before, home.get());
        assertEquals(first, strip(home.get()).get(2));
        home.pause().stop().destroy();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
    }

    /**
     * Each event is built with the current uptime as both down time and event time and no meta
     * state, then sent straight to the view.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The titles in the home screen's tab strip. */
    private static List<String> strip(MainMPActivity main) {
        // The pager tab view's first child holds one TextView per title, in display order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mp_pager_tab)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        return titles;
    }
}
