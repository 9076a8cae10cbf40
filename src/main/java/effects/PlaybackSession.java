package effects;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import app.settings.EqualizerPrefs;

/**
 * The app's own audio effects on one audio session. When the in-app equalizer is off, the player
 * instead opens its session to the system's effect panels (openSession / closeSession).
 */
public class PlaybackSession {
    private static final String KEY_EQUALIZER_ENABLED = "EQUALIZER_ENABLED";

    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb presetReverb;
    private Context context;
    private int audioSessionId;

    /**
     * The sessions built and not yet released, so releaseAudioSession can find them by id.
     */
    private static final List<PlaybackSession> openSessions = new ArrayList<>();

    public PlaybackSession(Context context, int audioSessionId) {
        try {
            equalizer = new Equalizer(0, audioSessionId);
        } catch (Exception | UnsatisfiedLinkError e) {
            equalizer = null;
        }
        this.context = context.getApplicationContext();
        this.audioSessionId = audioSessionId;
        // An effect the device lacks stays null and is reported as unsupported.
        try {
            bassBoost = new BassBoost(0, audioSessionId);
        } catch (Exception | UnsatisfiedLinkError e) {
            bassBoost = null;
        }
        try {
            virtualizer = new Virtualizer(0, audioSessionId);
        } catch (Exception | UnsatisfiedLinkError e) {
            virtualizer = null;
        }
        try {
            presetReverb = new PresetReverb(0, audioSessionId);
        } catch (Exception | UnsatisfiedLinkError e) {
            presetReverb = null;
        }
        applySavedSettings();
        synchronized (openSessions) {
            openSessions.add(this);
        }
    }

    /**
     * True when the in-app equalizer is switched on, so the player builds its own effects.
     */
    public static boolean isSupported(Context context) {
        return isEqualizerEnabled(context);
    }

    public static boolean isEqualizerEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_EQUALIZER_ENABLED, false);
    }

    public static void setEqualizerEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_EQUALIZER_ENABLED, enabled).apply();
    }

    /**
     * Tells the system's effect panels that music plays on this session.
     */
    public static void openSession(Context context, int audioSessionId) {
        Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId);
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
        context.sendBroadcast(intent);
    }

    public static void closeSession(Context context, int audioSessionId) {
        Intent intent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId);
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void setEnabled(boolean enabled) {
        if (equalizer != null) {
            equalizer.setEnabled(enabled);
        }
        if (bassBoost != null) {
            bassBoost.setEnabled(enabled);
        }
        if (virtualizer != null) {
            virtualizer.setEnabled(enabled);
        }
        if (presetReverb != null) {
            presetReverb.setEnabled(enabled && getReverbPreset() != PresetReverb.PRESET_NONE);
        }
    }

    public void release() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }
        if (presetReverb != null) {
            presetReverb.release();
            presetReverb = null;
        }
        synchronized (openSessions) {
            openSessions.remove(this);
        }
    }

    /**
     * Puts the saved preset (or custom levels), bass, virtualizer and reverb on the new effects.
     */
    private void applySavedSettings() {
        try {
            applyPreset(EqualizerPrefs.getPresetId(context));
            if (bassBoost != null && bassBoost.getStrengthSupported()) {
                bassBoost.setStrength(EqualizerPrefs.getBassStrength(context));
            }
            if (virtualizer != null && virtualizer.getStrengthSupported()) {
                virtualizer.setStrength(EqualizerPrefs.getVirtualizerStrength(context));
            }
            if (presetReverb != null) {
                presetReverb.setPreset(EqualizerPrefs.getReverbPreset(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids 0 and up use the effect's own preset; custom ids set their kept band levels (flat when
     * none are kept).
     */
    private void applyPreset(int presetId) {
        if (equalizer == null) {
            return;
        }
        if (presetId >= 0 && presetId < equalizer.getNumberOfPresets()) {
            equalizer.usePreset((short) presetId);
        } else {
            short[] levels = EqualizerPrefs.getBandLevels(context, presetId);
            short bands = equalizer.getNumberOfBands();
            for (short band = 0; band < bands; band++) {
                short level = levels != null && band < levels.length ? levels[band] : 0;
                equalizer.setBandLevel(band, level);
            }
        }
    }

    public static int getSavedPresetId(Context context) {
        return EqualizerPrefs.getPresetId(context);
    }

    /**
     * Remembers the session the app equalizer was turned on for.
     */
    public static void saveAudioSession(Context context, int audioSessionId) {
        EqualizerPrefs.setAudioSession(context, audioSessionId);
    }

    /**
     * Turns the app's effects on the session off and forgets the session. The player keeps its
     * effects object until it builds the next one, so they stay usable when turned on again.
     */
    public static void releaseAudioSession(Context context, int audioSessionId) {
        List<PlaybackSession> sessions;
        synchronized (openSessions) {
            sessions = new ArrayList<>(openSessions);
        }
        for (PlaybackSession session : sessions) {
            if (session.audioSessionId == audioSessionId) {
                session.setEnabled(false);
            }
        }
        EqualizerPrefs.setAudioSession(context, -1);
    }

    public static void deletePresetById(Context context, int presetId) {
        EqualizerPrefs.removeCustomPreset(context, presetId);
    }

    /**
     * "Custom" (-1) first, then the effect's built-in presets, then the saved ones.
     */
    public List<EqualizerPreset> getPresets() {
        List<EqualizerPreset> presets = new ArrayList<>();
        presets.add(new EqualizerPreset(-1, "Custom"));
        if (equalizer != null) {
            short count = equalizer.getNumberOfPresets();
            for (short i = 0; i < count; i++) {
                presets.add(new EqualizerPreset(i, equalizer.getPresetName(i)));
            }
        }
        presets.addAll(EqualizerPrefs.getCustomPresets(context));
        return presets;
    }

    /**
     * Switches the equalizer to the preset and returns the band levels it now has.
     */
    public short[] selectPreset(int presetId) {
        applyPreset(presetId);
        EqualizerPrefs.setPresetId(context, presetId);
        return getBandLevels();
    }

    public int getCurrentPresetId() {
        return EqualizerPrefs.getPresetId(context);
    }

    public short[] getBandLevels() {
        short bands = getBandCount();
        short[] levels = new short[bands];
        for (short band = 0; band < bands; band++) {
            levels[band] = equalizer.getBandLevel(band);
        }
        return levels;
    }

    public short getBandCount() {
        return equalizer == null ? 0 : equalizer.getNumberOfBands();
    }

    public short[] getLevelRange() {
        // Without an equalizer the range is 0 to 0, as getBandCount gives 0 bands.
        return equalizer == null ? new short[2] : equalizer.getBandLevelRange();
    }

    public int[] getBandCenterFrequencies() {
        short bands = getBandCount();
        int[] frequencies = new int[bands];
        for (short band = 0; band < bands; band++) {
            frequencies[band] = equalizer.getCenterFreq(band);
        }
        return frequencies;
    }

    /**
     * Sets the band and returns the level the equalizer took.
     */
    public short setBandLevel(int band, short level) {
        equalizer.setBandLevel((short) band, level);
        return equalizer.getBandLevel((short) band);
    }

    /**
     * Keeps the band's current level in the custom preset.
     */
    public void saveBandLevel(int presetId, int band) {
        short[] levels = EqualizerPrefs.getBandLevels(context, presetId);
        short[] current = getBandLevels();
        if (levels == null || levels.length != current.length) {
            levels = current;
        }
        levels[band] = current[band];
        EqualizerPrefs.setBandLevels(context, presetId, levels);
    }

    /**
     * Makes the current bands the "Custom" preset and selects it.
     */
    public void resetToCustomPreset() {
        EqualizerPrefs.setBandLevels(context, -1, getBandLevels());
        EqualizerPrefs.setPresetId(context, -1);
    }

    /**
     * Saves the current bands under the new preset and selects it.
     */
    public void savePreset(EqualizerPreset preset) {
        EqualizerPrefs.addCustomPreset(context, preset, getBandLevels());
        EqualizerPrefs.setPresetId(context, preset.getId());
    }

    /**
     * An effect that cannot report its strength support counts as unsupported.
     */
    public boolean isBassSupported() {
        try {
            return bassBoost != null && bassBoost.getStrengthSupported();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean isVirtualizerSupported() {
        try {
            return virtualizer != null && virtualizer.getStrengthSupported();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean isReverbSupported() {
        return presetReverb != null;
    }

    public short getBassStrength() {
        try {
            return bassBoost != null ? bassBoost.getRoundedStrength() : EqualizerPrefs.getBassStrength(context);
        } catch (RuntimeException e) {
            return EqualizerPrefs.getBassStrength(context);
        }
    }

    public void setBassStrength(short strength) {
        if (bassBoost != null) {
            bassBoost.setStrength(strength);
        }
        EqualizerPrefs.setBassStrength(context, strength);
    }

    public short getVirtualizerStrength() {
        try {
            return virtualizer != null ? virtualizer.getRoundedStrength() : EqualizerPrefs.getVirtualizerStrength(context);
        } catch (RuntimeException e) {
            return EqualizerPrefs.getVirtualizerStrength(context);
        }
    }

    public void setVirtualizerStrength(short strength) {
        if (virtualizer != null) {
            virtualizer.setStrength(strength);
        }
        EqualizerPrefs.setVirtualizerStrength(context, strength);
    }

    public short getReverbPreset() {
        try {
            return presetReverb != null ? presetReverb.getPreset() : EqualizerPrefs.getReverbPreset(context);
        } catch (RuntimeException e) {
            return EqualizerPrefs.getReverbPreset(context);
        }
    }

    public void setReverbPreset(short preset) {
        if (presetReverb != null) {
            presetReverb.setPreset(preset);
            presetReverb.setEnabled(preset != PresetReverb.PRESET_NONE);
        }
        EqualizerPrefs.setReverbPreset(context, preset);
    }
}
