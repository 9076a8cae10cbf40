/*
 * Robolectric tests for the theme picker, whose list shows an add tile at position 0 followed by
 * each theme. The tests cover picking a built-in theme and checking that a later activity resolves
 * its accent colour. They also check that applying a theme recreates the home screen with its
 * songs listed. The last test builds a custom theme from a photo through pick, crop and effect
 * screens, then applies and removes it. Results between activities are handed over by hand through
 * ShadowActivity.receiveResult.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.utility.SharedPreference;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.List;

import app.prefs.AppPreferences;
import app.theme.ColorTheme;
import app.theme.ThemeManager2;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.ui.HomeTabs;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.songs.SongsFragment;
import media.music.mp3player.musicplayer.ui.settings.TabManagerMPActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /** One process, one Application: the program keeps it in statics that outlive a test's. */
    @Before
    public void setUp() {
        // Points the static application context at this test's Application before the service or
        // any screen starts.
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        AppHost.startMusicService();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ChangeThemeMPActivity2 openThemes() {
        ChangeThemeMPActivity2 activity = Robolectric.buildActivity(ChangeThemeMPActivity2.class).setup().get();
        idle();
        return activity;
    }

    /** The row at adapter position (0 is the add tile), laid out in the horizontal list. */
    private static View row(ChangeThemeMPActivity2 activity, int position) {
        return row((RecyclerView) activity.findViewById(R.id.rv_themes), position);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling, then measuring and laying out at 2000x400, makes the RecyclerView bind a
        // holder at that position; without layout, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int accentOf(Activity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, data holds the final colour value, not a reference.
        activity.getTheme().resolveAttribute(R.attr.home_accent_color, value, true);
        return value.data;
    }

    /** The list shows every theme; the picked one is stored and the next screen takes its style. */
    @Test
    public void pickAThemeAndTheNextScreenUsesIt() {
        ChangeThemeMPActivity2 activity = openThemes();
        List<ColorTheme> themes = ThemeManager2.getInstance().getThemes();
        // The count is one more than the theme count because of the add tile, so theme i sits at
        // adapter position i + 1.
        assertEquals(themes.size() + 1, ((RecyclerView) activity.findViewById(R.id.rv_themes)).getAdapter().getItemCount());
        ColorTheme picked = themes.get(2);
        // Position 3 is themes.get(2) once the add tile is counted.
        row(activity, 3).performClick();
        activity.findViewById(R.id.mp_iv_bt_accept).performClick();
        idle();

        // The stored float must equal the theme's value exactly, hence the delta of 0.
        assertEquals(picked.value, SharedPreference.getFloat(RuntimeEnvironment.getApplication(), "MP_NEW_THEME_SELECTED", 0f), 0f);
        Activity next = Robolectric.buildActivity(TabManagerMPActivity.class).setup().get();
        android.content.res.Resources.Theme expected = next.getResources().newTheme();
        // A blank theme with only the picked style gives the expected accent, which is compared to
        // what the fresh activity resolves.
        expected.applyStyle(picked.styleRes, true);
        TypedValue value = new TypedValue();
        expected.resolveAttribute(R.attr.home_accent_color, value, true);
        assertEquals(value.data, accentOf(next));
    }

    /** Apply recreates the home screen in the new theme, and the tab it shows lists its songs again. */
    @Test
    public void afterApplyTheHomeTabsListTheirContent() {
        // The audio permission is needed for the home screen to list songs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        TestLibrary.addSong("Alpha", "AlbA", "Zed", 300_000);
        ActivityController<MainMPActivity> home = Robolectric.buildActivity(MainMPActivity.class).setup();
        MainMPActivity before = home.get();
        ChangeThemeMPActivity2 themes = openThemes();
        // Position 5 is themes.get(4).
        row(themes, 5).performClick();
        themes.findViewById(R.id.mp_iv_bt_accept).performClick();
        // The new home screen selects its first page 50 ms after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The controller now holds a different instance, which shows that apply recreated the home
        // screen.
        assertNotSame(before, home.get());
        View songs = HomeTabs.fragment(home.get(), SongsFragment.class).requireView();
        // Waits until the songs list exists and its titles are exactly ["Alpha"].
        HomeTabs.waitFor(() -> songs.findViewById(R.id.mp_rv_songs) != null
                && HomeTabs.texts(songs.findViewById(R.id.mp_rv_songs), R.id.mp_tv_item_song_title).equals(asList("Alpha")));
        // Tears down the home screen so it does not outlive this test.
        home.pause().stop().destroy();
    }

    /** Add a photo, crop it, save the blurred custom theme: it is listed, applied, then removed. */
    @Test
    public void customThemeFromAPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 60x120 bitmap is enough for the pick and crop steps.
            Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChangeThemeMPActivity2 themes = openThemes();
        ShadowActivity shadow = shadowOf(themes);
        // Position 0 is the add tile, which starts a gallery pick.
        row(themes, 0).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadow.getNextStartedActivity();
        // Unlike the cover test, the cropper is fully set up and the looper idled before its
        // result is read.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        idle();
        ShadowActivity cropShadow = shadowOf(cropper);
        shadow.receiveResult(crop, cropShadow.getResultCode(), cropShadow.getResultIntent());

        Intent effect = shadow.getNextStartedActivity();
        CusThemeEffActivity editor = Robolectric.buildActivity(CusThemeEffActivity.class, effect).setup().get();
        // The preview loads off the main thread; this polls up to 100 times, 50 ms each, until it
        // has a drawable.
        for (int i = 0; i < 100 && ((android.widget.ImageView) editor.findViewById(R.id.mp_preview_img_bg)).getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        // The choice made at this position becomes part of the stored entry checked below.
        row((RecyclerView) editor.findViewById(R.id.mp_rv_themes), 3).performClick();
        editor.findViewById(R.id.mp_iv_bt_accept).performClick();
        idle();
        ShadowActivity editorShadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, editorShadow.getResultCode());
        // The editor's result is forwarded by hand to the picker, which then saves the custom
        // theme.
        shadow.receiveResult(effect, Activity.RESULT_OK, editorShadow.getResultIntent());
        themes.findViewById(R.id.mp_iv_bt_accept).performClick();
        idle();

        ColorTheme custom = ThemeManager2.getInstance().getSelectedTheme();
        // A type of 1 marks a custom theme; the removal check below relies on this.
        assertEquals(1, custom.type);
        // Stored as "<id>_<picked colour>".
        assertEquals(asList("1.0_3"), asList(AppPreferences.getCustomThemes(app)));
        // The saved picture is named after the theme's value.
        assertTrue(new File(app.getFilesDir(), "custom_theme/theme_cus_" + custom.value).exists());

        // Apply a built-in one, then remove the custom theme from the list.
        themes = openThemes();
        // A built-in theme is applied first, so the custom one is not selected when it is removed.
        row(themes, 2).performClick();
        themes.findViewById(R.id.mp_iv_bt_accept).performClick();
        idle();
        themes = openThemes();
        // The custom theme heads the list, so it sits at adapter position 1, right after the add
        // tile.
        assertEquals(custom, ThemeManager2.getInstance().getThemes().get(0));
        row(themes, 1).findViewById(R.id.iv_remove).performClick();
        idle();
        // Removing the only custom theme leaves no stored entries, so the preference reads null.
        assertNull(AppPreferences.getCustomThemes(app));
        assertTrue(ThemeManager2.getInstance().getThemes().get(0).type != 1);
    }
}
