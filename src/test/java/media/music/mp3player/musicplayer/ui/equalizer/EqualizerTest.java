/*
 * The tests open the equalizer screen, drive it with clicks and synthetic touches, and read the
 * results back from the audio effects and EqualizerPrefs. Each test calls openAndSwitchOn first,
 * which clears the recorded effects, opens the screen from the home drawer and turns the equalizer
 * on. The device shadows add each effect to the static effects list whenever it is enabled or
 * disabled. effect(type) then returns the newest effect of that type, which gives assertions the
 * objects the app created. drag and turn send a DOWN and an UP at chosen points, and pickPreset
 * clicks a row in the preset popup.
 */
package media.music.mp3player.musicplayer.ui.equalizer;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.settings.EqualizerPrefs;
import effects.PlaybackSession;
import media.music.mp3player.musicplayer.AppHost;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.HomeTabs;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The equalizer screen, opened from the home screen's drawer, on the effects of the music
 * service's player. Robolectric's effects keep every value set on them; the device shadows below
 * only give them what a phone's effects report (a ±15 dB band range, strength support).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizerTest.DeviceEqualizer.class, EqualizerTest.DeviceBassBoost.class,
        EqualizerTest.DeviceVirtualizer.class, EqualizerTest.DeviceReverb.class})
public class EqualizerTest {

    // Application context used for EqualizerPrefs, PlaybackSession and resource strings.
    private final Application app = RuntimeEnvironment.getApplication();
    // Set by openAndSwitchOn; every helper that finds views reads it.
    private EqualizerMPActivity eq;

    /** Switch on and move the first band to the top: the effect takes it and it is kept; off releases the effect. */
    @Test
    public void onMoveABandOff() {
        openAndSwitchOn();
        Equalizer effect = effect(Equalizer.class);
        assertTrue(effect.getEnabled());
        // Dragging to the top sets band 0 to 1500, the maximum of the range the device shadow
        // reports, and the same level is saved in EqualizerPrefs.
        drag(0, true);
        assertEquals(1500, effect.getBandLevel((short) 0));
        assertEquals(1500, EqualizerPrefs.getBandLevels(app, -1)[0]);

        eq.findViewById(R.id.mp_sw_onoff_eq).performClick();
        idle();
        assertFalse(PlaybackSession.isEqualizerEnabled(app));
        assertThrows(IllegalStateException.class, effect::getEnabled); // released
        assertEquals(View.GONE, eq.findViewById(R.id.mp_fl_effect_area).getVisibility());
    }

    /** Save the bands as "Rock" (not without a name or under a taken one), move a band, pick "Rock": its levels return; delete it. */
    @Test
    public void presets() {
        openAndSwitchOn();
        drag(0, true);
        eq.findViewById(R.id.mp_ivSave).performClick();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        // OK with an empty name shows the empty-name error. "custom" is refused as an existing
        // name, and the dialog stays open until a free name is given.
        save.findViewById(R.id.mp_tv_bt_ok).performClick();
        assertEquals(app.getString(R.string.mp_dlg_save_eq_err_name_empty),
                ((TextView) save.findViewById(R.id.mp_tv_msg_error)).getText().toString());
        ((EditText) save.findViewById(R.id.mp_ed_new_name)).setText("custom");
        save.findViewById(R.id.mp_tv_bt_ok).performClick();
        assertEquals(app.getString(R.string.mp_dlg_save_eq_err_name_duplicate),
                ((TextView) save.findViewById(R.id.mp_tv_msg_error)).getText().toString());
        assertTrue(save.isShowing());
        ((EditText) save.findViewById(R.id.mp_ed_new_name)).setText("Rock");
        save.findViewById(R.id.mp_tv_bt_ok).performClick();
        assertFalse(save.isShowing());
        assertEquals("Rock", EqualizerPrefs.getCustomPresets(app).get(0).getName());

        // Under Custom, band 0 is dragged to the bottom, so picking Rock visibly restores its
        // saved 1500.
        pickPreset("Custom");
        drag(0, false);
        assertEquals(-1500, effect(Equalizer.class).getBandLevel((short) 0));
        pickPreset("Rock");
        assertEquals(1500, effect(Equalizer.class).getBandLevel((short) 0));
        assertEquals("Rock", ((TextView) eq.findViewById(R.id.mp_tvPresetName)).getText().toString());

        // Confirming the deletion empties the custom presets, and band 0 goes back to −1500, the
        // level set under Custom before Rock was picked.
        eq.findViewById(R.id.mp_ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(EqualizerPrefs.getCustomPresets(app).isEmpty());
        assertEquals(-1500, effect(Equalizer.class).getBandLevel((short) 0));
    }

    /** Turning the dials and picking a reverb set the effects' strengths and preset; reopened, the dials show the steps. */
    @Test
    public void bassVirtualizerReverb() {
        openAndSwitchOn();
        turn(R.id.mp_controllerBass, 10, 0);          // to the right: step 16
        turn(R.id.mp_controllerVirtualizer, 0, -10);  // straight up: step 10
        // The strength is step × 1000 / 19 with integer division: 16 gives 842 and 10 gives 526.
        assertEquals(16 * 1000 / 19, effect(BassBoost.class).getRoundedStrength());
        assertEquals(10 * 1000 / 19, effect(Virtualizer.class).getRoundedStrength());
        // A second activity built from the same intent shows that the dial steps are kept after
        // the screen closes.
        EqualizerMPActivity again = Robolectric.buildActivity(EqualizerMPActivity.class, eq.getIntent()).setup().get();
        assertEquals(16, ((AnalogController) again.findViewById(R.id.mp_controllerBass)).getProgress());
        assertEquals(10, ((AnalogController) again.findViewById(R.id.mp_controllerVirtualizer)).getProgress());

        // The system-equalizer button opens a popup whose reverb entry opens the reverb dialog;
        // the done button applies the checked preset and enables the reverb.
        eq.findViewById(R.id.mp_system_equalizer_btn).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.mp_eq_reverb).performClick();
        AlertDialog reverb = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) reverb.findViewById(R.id.mp_rgReverts)).check(R.id.mp_preset_large_hall);
        reverb.findViewById(R.id.mp_btn_sort_done).performClick();
        assertEquals(PresetReverb.PRESET_LARGEHALL, effect(PresetReverb.class).getPreset());
        assertTrue(effect(PresetReverb.class).getEnabled());
    }

    /** Drawer, "app equalizer" in the chooser, then the switch and OK in its confirmation. */
    private void openAndSwitchOn() {
        // The list is static, so it is cleared before this test's effects are recorded.
        effects.clear();
        AppHost.startMusicService();
        MainMPActivity main = HomeTabs.start();
        // The drawer item opens a chooser dialog whose app option starts the equalizer. The
        // captured intent is used to build that activity.
        main.findViewById(R.id.layout_item_equalizer).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.mp_tv_option_app).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        eq = Robolectric.buildActivity(EqualizerMPActivity.class, started).setup().get();
        idle();
        // Turning the switch on asks for confirmation, and the positive button accepts it.
        eq.findViewById(R.id.mp_sw_onoff_eq).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(PlaybackSession.isEqualizerEnabled(app));
    }

    /** The effects the program switched on or off, newest last (Robolectric's own list misses SDK 35's). */
    private static final List<AudioEffect> effects = new ArrayList<>();

    // Removing before adding moves an effect that is already listed to the end. The list therefore
    // holds each effect once, ordered by its latest enable or disable call.
    private static void enabled(AudioEffect effect) {
        effects.remove(effect);
        effects.add(effect);
    }

    private static <T extends AudioEffect> T effect(Class<T> type) {
        T last = null;
        // The whole list is scanned and the last match is kept, so the newest effect of the type
        // wins; null means none was recorded.
        for (AudioEffect e : effects) if (type.isInstance(e)) last = type.cast(e);
        return last;
    }

    /** Drags a band's slider to its top or bottom and lets go. */
    private void drag(int band, boolean top) {
        // Band b is child 2b of the container, so the band views sit at even positions.
        View bar = ((android.view.ViewGroup) eq.findViewById(R.id.mp_ll_band_container)).getChildAt(2 * band)
                .findViewById(R.id.mp_eq_seekbar);
        // y = 0 is the top of the bar; a point 100 px below its bottom edge sends the slider to
        // its minimum.
        float y = top ? 0 : bar.getHeight() + 100;
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y);
    }

    private void turn(int dial, float dx, float dy) {
        View v = eq.findViewById(dial);
        // dx and dy offset the touch from the dial's centre, and DOWN and UP land on the same
        // spot.
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f + dx, v.getHeight() / 2f + dy);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f + dx, v.getHeight() / 2f + dy);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, with no meta state, so each event stands alone.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void pickPreset(String name) {
        eq.findViewById(R.id.mp_rlPreset).performClick();
        RecyclerView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.mp_rvPresetList);
        // The name must exist in the popup; every row with that title is then clicked.
        assertTrue(HomeTabs.texts(list, R.id.mp_tvTitle).contains(name));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.mp_tvTitle)).getText().toString())) row.performClick();
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ByteBuffer ints(int... values) {
        // Native byte order is used for the parameter keys and replies. flip makes the buffer
        // readable from 0, and ByteBuffer.equals compares only the remaining bytes.
        ByteBuffer b = ByteBuffer.allocate(4 * values.length).order(ByteOrder.nativeOrder());
        for (int v : values) b.putInt(v);
        b.flip();
        return b;
    }

    /** A phone's equalizer: bands range from -15 to +15 dB (PARAM_LEVEL_RANGE, 1). */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * The Equalizer this shadow belongs to; it is the object added to the effects list.
         */
        @RealObject
        AudioEffect real;

        @Override
        @Implementation
        protected int native_setEnabled(boolean enabled) {
            enabled(real);
            return super.native_setEnabled(enabled);
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            // The reply packs the minimum and then the maximum as two native-order shorts in four
            // bytes, −1500 and 1500; any other key falls back to the parent shadow.
            if (key.equals(ints(1))) {
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                        .putShort((short) -1500).putShort((short) 1500).flip());
            }
            return super.getDefaultParameter(key);
        }
    }

    /** Bass boost and virtualizer support a strength (PARAM_STRENGTH_SUPPORTED, 0). */
    public static class DeviceEffect extends ShadowAudioEffect {
        @RealObject
        AudioEffect real;

        @Override
        @Implementation
        protected int native_setEnabled(boolean enabled) {
            enabled(real);
            return super.native_setEnabled(enabled);
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            // PresetReverb also uses this shadow, so it is excluded. Only key 0 on bass boost or
            // virtualizer gets the reply 1; every other key returns empty.
            return key.equals(ints(0)) && !(real instanceof PresetReverb) ? Optional.of(ints(1)) : Optional.empty();
        }
    }

    // These subclasses bind DeviceEffect to each effect class through @Implements, so all three
    // record enables the same way.
    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends DeviceEffect {
    }

    @Implements(Virtualizer.class)
    public static class DeviceVirtualizer extends DeviceEffect {
    }

    @Implements(PresetReverb.class)
    public static class DeviceReverb extends DeviceEffect {
    }
}
