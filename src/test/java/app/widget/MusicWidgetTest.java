/*
 * Drives the classic 4x1 home-screen widget under Robolectric against a running music service.
 * setUp binds MusicPlayerManager to a freshly started service and keeps the AppWidgetManager
 * shadow of that service, whose applied views the helpers read. Taps are routed by hand: click
 * performs the view click, takes the started-service intent and passes it to onStartCommand. The
 * tests cover the empty and playing states, the control buttons, the settings screen's opacity and
 * corners seen in the drawn background, and the selector's pin request with its success receiver.
 */
package app.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.Arrays;

import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.TestLibrary;
import media.music.mp3player.musicplayer.data.models.WidgetBlur;
import media.music.mp3player.musicplayer.pservices.appwidgets.Act_4x1_Classic_DialogBlurMPActivity;
import media.music.mp3player.musicplayer.pservices.appwidgets.WidgetSelectorMPActivity;
import media.music.mp3player.musicplayer.pservices.appwidgets.WidgetSuccessMPReceiver;
import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static media.music.mp3player.musicplayer.ui.HomeTabs.waitFor;

@RunWith(RobolectricTestRunner.class)
public class MusicWidgetTest {

    private Application app;
    private MusicMPService service;
    /**
     * Shadow of the service's AppWidgetManager; widgets placed through it are the ones the
     * service's updates redraw.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears any service left by an earlier test so the wait below is satisfied only by this
        // test's bind.
        MusicPlayerManager.service = null;
        service = AppHost.startMusicService();
        MusicPlayerManager.bindService(app, null);
        // waitFor polls until the condition holds, so the test goes on only once the bind has
        // delivered this service.
        waitFor(() -> MusicPlayerManager.service == service);
        // Robolectric keeps the placed widgets per AppWidgetManager instance; Android keeps one list.
        widgets = shadowOf(AppWidgetManager.getInstance(service));
    }

    @After
    public void tearDown() {
        MusicPlayerManager.service = null;
        service.onDestroy();
    }

    private String text(int widgetId, int viewId) {
        // Reads the view the shadow inflated and applied for that widget id, so it reflects the
        // latest update pushed.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    private int visibility(int widgetId, int viewId) {
        return widgets.getViewFor(widgetId).findViewById(viewId).getVisibility();
    }

    /** Taps a widget control and hands what it starts to the service, as Android would. */
    private Intent click(int widgetId, int viewId) {
        while (shadowOf(app).getNextStartedService() != null) ;
        widgets.getViewFor(widgetId).findViewById(viewId).performClick();
        // The queue was drained just before the click, so this intent is the one the click
        // started, or null if it started none.
        Intent command = shadowOf(app).getNextStartedService();
        // Robolectric records started services without delivering them, so the command is passed
        // to onStartCommand by hand, with start id 1.
        if (command != null) service.onStartCommand(command, 0, 1);
        return command;
    }

    private int placeAndPlay() {
        int id = widgets.createWidget(Classic4x1WidgetProvider.class, R.layout.app_mp_widget_classic);
        shadowOf(getMainLooper()).idle();
        // Before anything plays, the placed widget shows the no-song message.
        assertEquals(View.VISIBLE, visibility(id, R.id.mp_msg_no_selected_song));
        MusicPlayerManager.playSongsFromIndex(app, Arrays.asList(TestLibrary.addSong("One", "Album", "Artist", 60000),
                TestLibrary.addSong("Two", "Album", "Artist", 60000)), 0, true);
        // The service pushes from its playback thread: wait for the whole line, not only the title.
        waitFor(() -> service.isPlaying() && "Artist \u2022 Album".equals(text(id, R.id.mp_text))
                && "One".equals(text(id, R.id.mp_title)));
        return id;
    }

    @Test
    public void placedWidgetShowsTheEmptyStateThenThePlayingSong() {
        int id = placeAndPlay();
        assertEquals(View.GONE, visibility(id, R.id.mp_msg_no_selected_song));
        assertEquals(View.VISIBLE, visibility(id, R.id.mp_rl_control_music));
    }

    @Test
    public void widgetButtonsDriveTheServiceAndItsBodyOpensTheApp() {
        int id = placeAndPlay();
        // Next moves to the second song and previous back to the first; each waits for both
        // playback and the new title.
        click(id, R.id.mp_button_next);
        waitFor(() -> service.isPlaying() && "Two".equals(text(id, R.id.mp_title)));
        click(id, R.id.mp_button_prev);
        waitFor(() -> service.isPlaying() && "One".equals(text(id, R.id.mp_title)));
        click(id, R.id.mp_button_toggle_play_pause);
        waitFor(() -> !service.isPlaying());
        // The shuffle and repeat taps are checked through the mode values the service reports
        // afterwards.
        click(id, R.id.mp_ib_shuffle);
        assertEquals(1, service.getShuffleMode());
        ImageView shuffle = widgets.getViewFor(id).findViewById(R.id.mp_ib_shuffle);
        // The shuffle icon is reloaded asynchronously, so the test waits until the drawable was
        // created from ic_shuffle_on.
        waitFor(() -> shadowOf(shuffle.getDrawable()).getCreatedFromResId() == R.drawable.ic_shuffle_on);
        click(id, R.id.mp_ib_repeat);
        assertEquals(3, service.getRepeatMode());

        // Tapping the widget body outside the controls starts MainMPActivity rather than a service
        // command.
        widgets.getViewFor(id).findViewById(R.id.mp_fr_content_widget).performClick();
        assertEquals(MainMPActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private int backgroundAlpha(int widgetId, int x, int y) {
        ImageView view = widgets.getViewFor(widgetId).findViewById(R.id.mp_iv_background);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // A negative x or y picks the middle of the bitmap on that axis; the result is the alpha
        // of that one pixel.
        return Color.alpha(bitmap.getPixel(x < 0 ? bitmap.getWidth() / 2 : x, y < 0 ? bitmap.getHeight() / 2 : y));
    }

    /**
     * Real pixels need native graphics, and Robolectric's native runtime aborts the JVM (SIGABRT,
     * "Class not found: java/nio/FloatBuffer"; under -Xcheck:jni "Using JNIEnv in the wrong
     * thread" in BitmapFactory.nativeIsSeekable) when Glide decodes a song's cover on its own
     * threads while the widget draws. So nothing plays here: the empty widget loads no cover.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsScreenStoresTransparencyAndCornersAndTheWidgetIsRedrawnWithThem() {
        int id = widgets.createWidget(Classic4x1WidgetProvider.class, R.layout.app_mp_widget_classic);
        shadowOf(getMainLooper()).idle();
        // With no settings saved, the background's middle pixel is fully opaque (255).
        assertEquals(255, backgroundAlpha(id, -1, -1));

        Intent configure = new Intent(app, Act_4x1_Classic_DialogBlurMPActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The settings screen is opened for this widget id, as a widget configuration screen would
        // be.
        Act_4x1_Classic_DialogBlurMPActivity screen = Robolectric.buildActivity(Act_4x1_Classic_DialogBlurMPActivity.class, configure).setup().get();
        ((SeekBar) screen.findViewById(R.id.mp_sb_overlay)).setProgress(30);
        ((CheckBox) screen.findViewById(R.id.mp_ckEnableRound)).setChecked(true);
        screen.findViewById(R.id.mp_btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        WidgetBlur stored = WidgetBlurStore.getInstance().getBlur(app, id);
        // A seek bar progress of 30 is stored as opacity 0.3.
        assertEquals(0.3f, stored.opacity, 0.001f);
        assertTrue(stored.isRound);

        // The screen's own redraw request finds no widget under Robolectric, which keeps the placed
        // widgets per AppWidgetManager instance; the service's next update draws with the settings.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Changing the shuffle mode makes the service push a widget update, which draws the
        // background with the stored settings.
        MusicPlayerManager.setShuffleMode(1);
        waitFor(() -> backgroundAlpha(id, -1, -1) < 255);
        int alpha = backgroundAlpha(id, -1, -1);
        // An opacity of 0.3 of 255 is about 77, so the range 65 to 90 leaves room for rounding in
        // the drawn pixel.
        assertTrue("alpha " + alpha, alpha > 65 && alpha < 90);
        // With rounded corners on, the top-left pixel is fully transparent.
        assertEquals(0, backgroundAlpha(id, 0, 0));
    }

    @Test
    public void selectorAsksTheLauncherToPinAWidgetAndTheReceiverHearsTheResult() {
        WidgetSelectorMPActivity screen = Robolectric.buildActivity(WidgetSelectorMPActivity.class).setup().get();
        AppWidgetManager manager = AppWidgetManager.getInstance(screen);
        // The shadow must report pin support, otherwise the request to the launcher is not made.
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        AppWidgetProviderInfo standard = new AppWidgetProviderInfo();
        standard.provider = new ComponentName(app, Small4x2WidgetProvider.class);
        // The receiver's flag is static, so it is reset here so that a value left from before
        // cannot pass the check.
        WidgetSuccessMPReceiver.received = false;
        // what the list's "add" button hands to the screen (WidgetMPAdapter -> WidgetPinListener)
        screen.pinWidget(standard, 0);
        shadowOf(getMainLooper()).idle();
        // Exactly one widget now exists for that provider, placed by the pin request.
        assertEquals(1, manager.getAppWidgetIds(standard.provider).length);
        assertTrue(WidgetSuccessMPReceiver.received);
        // The latest toast must include the add-success text from resources.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(app.getString(R.string.add_widget_success)));
    }
}
