/*
 * Checks, under Robolectric, what the home screen does around rating, consent and ads. Each test
 * opens MainMPActivity through open(), which records its controller so tearDown can close every
 * screen a test opened. The rate tests set the stored open count before opening and then use
 * rate() to tap a star row and the dialog's button. They assert which intent was started, or that
 * no new dialog appeared. The ad test walks each window's view tree with visibleAds to count
 * AdViews on screen.
 */
package media.music.mp3player.musicplayer.ui.main;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppPreferences;
import app.ui.AdCache;
import app.ui.ConsentHelper;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.player.PlayerMPActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateConsentAdsTest {

    /**
     * The Robolectric application, shared by the permission grant, the preference calls and the
     * started-activity checks.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Audio and storage permissions are granted before any screen opens, so no test stops at a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost.startMusicService();
    }

    /**
     * Every controller a test builds goes here; JUnit makes a new test instance for each test, so
     * the list starts empty every time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens close as the process would close them, so they leave the EventBus. */
    @After
    public void tearDown() {
        // Controllers are closed in the order they were opened, each passing through pause and
        // stop before destroy.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // Runs the work that the destroy calls posted, so none of it carries into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainMPActivity open() {
        // setup() takes the activity through create, start and resume; opening it raises the
        // stored open count by one, so a count of 4 becomes the fifth open.
        ActivityController<MainMPActivity> c = Robolectric.buildActivity(MainMPActivity.class).setup();
        opened.add(c);
        // Lets posted work such as the rate dialog appear before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /**
     * Stars run from 1 to 5 and pick the frame at stars - 1; 0 or 6 would index outside the array.
     */
    private Intent rate(int stars) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog is not the rate dialog still on screen.
        assertTrue(dialog.isShowing());
        int[] frames = {R.id.fr_1_star, R.id.fr_2_star, R.id.fr_3_star, R.id.fr_4_star, R.id.fr_5_star};
        dialog.findViewById(frames[stars - 1]).performClick();
        dialog.findViewById(R.id.n6).performClick();
        // Returns the intent the button started, or null if nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The fifth open shows the rate dialog: five stars open the store and it stops showing. */
    @Test
    public void rateDialogOnTheFifthOpenFiveStarsOpenTheStore() {
        // A stored count of 4 makes this open the fifth.
        AppPreferences.setAppOpenCount(app, 4);
        open();
        Intent store = rate(5);
        assertEquals("market://details?id=media.music.mp3player.musicplayer", store.getDataString());
        assertTrue(AppPreferences.isAppRated(app));

        // A count of 9 would make the next open the tenth, a showing open, so the unchanged latest
        // dialog proves that rating stops it.
        AppPreferences.setAppOpenCount(app, 9);
        Dialog before = ShadowDialog.getLatestDialog();
        open();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    /** Fewer stars send the feedback mail; opens between 5, 10 and 15 show nothing. */
    @Test
    public void fewerStarsSendFeedbackOtherOpensShowNothing() {
        // The tenth open shows the dialog because the app is not yet rated.
        AppPreferences.setAppOpenCount(app, 9);
        open();
        Intent mail = rate(3);
        assertEquals("com.google.android.gm", mail.getPackage());
        // Three stars send mail but do not mark the app as rated.
        assertFalse(AppPreferences.isAppRated(app));

        // The eleventh open is not one of the showing counts, so no new dialog appears.
        AppPreferences.setAppOpenCount(app, 10);
        Dialog before = ShadowDialog.getLatestDialog();
        open();
        assertEquals(before, ShadowDialog.getLatestDialog());
        // 10 plus this open gives 11.
        assertEquals(11, AppPreferences.getAppOpenCount(app));
    }

    /** Consent runs through the UMP stand-in, no form is needed, and what follows it runs. */
    @Test
    public void consentNeedsNoFormAndTheAppGoesOn() {
        MainMPActivity activity = open();
        boolean[] ran = {false};
        // The callback has run by the time this call returns, with no looper idle in between, so
        // it runs synchronously.
        new ConsentHelper(activity).showConsentForm(() -> ran[0] = true);
        assertTrue(ran[0]);
        assertFalse(activity.isFinishing());
    }

    /** Ads are on; the stand-in fills no banner, native or interstitial place, and no screen breaks. */
    @Test
    public void adPlacesStayEmpty() {
        MainMPActivity main = open();
        // Both ad slots are still null after the home screen has fully opened.
        assertNull(AdCache.scrollBannerAdAlt);
        assertNull(AdCache.nativeAd);
        assertEquals(0, visibleAds(main.getWindow().getDecorView()));
        // The player is built directly, not reached from the home screen, and is also recorded for
        // tearDown.
        ActivityController<PlayerMPActivity> c = Robolectric.buildActivity(PlayerMPActivity.class).setup();
        opened.add(c);
        PlayerMPActivity player = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Back is pressed to trigger whatever the player shows on leaving; its window must still
        // hold no visible AdView afterwards.
        player.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, visibleAds(player.getWindow().getDecorView()));
    }

    /**
     * Depth-first count of AdViews that are shown; a shown AdView counts as 1 and its children are
     * not searched, while a hidden AdView counts as 0 but its children are still searched.
     */
    private static int visibleAds(View view) {
        if (view instanceof AdView && view.isShown()) return 1;
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += visibleAds(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
