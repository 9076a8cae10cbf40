/*
 * Static getters and setters over SharedPreference keys for the equalizer. A custom preset is kept
 * in two places: its id and name in one JSON array, and its band levels as a comma-joined string
 * under a per-id key. addCustomPreset and removeCustomPreset update both places together. The
 * bass, virtualizer and reverb shorts are stored as ints and narrowed back on read.
 */
package app.settings;

import android.content.Context;

import com.utility.SharedPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import effects.EqualizerPreset;

/**
 * Whether the user prefers the app's own equalizer to the device's effects panel, and the app
 * equalizer's settings: the chosen preset, the band levels of the custom presets, the bass boost,
 * virtualizer and reverb settings, and the audio session they were opened on.
 */
public final class EqualizerPrefs {

    private static final String KEY_APP_EQUALIZER_PREFERRED = "MP_APP_EQUALIZER_PREFERRED";
    private static final String KEY_PRESET_ID = "MP_EQ_PRESET_ID";
    /**
     * A prefix, not a full key: the preset id is appended, so id -2 is stored under
     * "MP_EQ_BAND_LEVELS_-2".
     */
    private static final String KEY_BAND_LEVELS = "MP_EQ_BAND_LEVELS_";
    private static final String KEY_CUSTOM_PRESETS = "MP_EQ_CUSTOM_PRESETS";
    private static final String KEY_BASS_STRENGTH = "MP_EQ_BASS_STRENGTH";
    private static final String KEY_VIRTUALIZER_STRENGTH = "MP_EQ_VIRTUALIZER_STRENGTH";
    private static final String KEY_REVERB_PRESET = "MP_EQ_REVERB_PRESET";
    private static final String KEY_AUDIO_SESSION = "MP_EQ_AUDIO_SESSION";

    private EqualizerPrefs() {
    }

    public static boolean isAppEqualizerPreferred(Context context) {
        // Reads false until something has stored this key.
        return SharedPreference.getBoolean(context, KEY_APP_EQUALIZER_PREFERRED, false);
    }

    /**
     * The selected preset; -1, the "Custom" entry, until one is picked.
     */
    public static int getPresetId(Context context) {
        return SharedPreference.getInt(context, KEY_PRESET_ID, -1);
    }

    public static void setPresetId(Context context, int presetId) {
        SharedPreference.setInt(context, KEY_PRESET_ID, presetId);
    }

    /**
     * The band levels kept for a custom preset (id below 0), or null when none are kept.
     */
    public static short[] getBandLevels(Context context, int presetId) {
        String value = SharedPreference.getString(context, KEY_BAND_LEVELS + presetId, null);
        // Both a missing key and the "" written by removeCustomPreset mean that no levels are
        // kept.
        if (value == null || value.isEmpty()) {
            return null;
        }
        // For example, "-300,0,150" gives {-300, 0, 150}. A part that is not a number in short
        // range makes Short.parseShort throw NumberFormatException, and it is not caught here.
        String[] parts = value.split(",");
        short[] levels = new short[parts.length];
        for (int i = 0; i < parts.length; i++) {
            levels[i] = Short.parseShort(parts[i]);
        }
        return levels;
    }

    public static void setBandLevels(Context context, int presetId, short[] levels) {
        // Writes the values joined by commas with no spaces, the format getBandLevels splits. An
        // empty array stores "", which reads back as null. levels must not be null.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < levels.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(levels[i]);
        }
        SharedPreference.setString(context, KEY_BAND_LEVELS + presetId, builder.toString());
    }

    /**
     * The presets the user saved, in the order they were saved.
     */
    public static List<EqualizerPreset> getCustomPresets(Context context) {
        List<EqualizerPreset> presets = new ArrayList<>();
        try {
            // The default "[]" gives an empty list when nothing has been saved.
            JSONArray array = new JSONArray(SharedPreference.getString(context, KEY_CUSTOM_PRESETS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                presets.add(new EqualizerPreset(item.getInt("id"), item.getString("name")));
            }
        } catch (JSONException e) {
            // If the JSON is malformed, or an entry lacks id or name, the exception is printed and
            // the presets read so far are returned, so the bad entry and all entries after it are
            // left out.
            e.printStackTrace();
        }
        return presets;
    }

    public static void addCustomPreset(Context context, EqualizerPreset preset, short[] levels) {
        // Ids are not checked for duplicates. Adding an id twice lists it twice, and the newer
        // band levels overwrite the older ones under the shared key.
        List<EqualizerPreset> presets = getCustomPresets(context);
        presets.add(preset);
        setCustomPresets(context, presets);
        setBandLevels(context, preset.getId(), levels);
    }

    public static void removeCustomPreset(Context context, int presetId) {
        List<EqualizerPreset> presets = getCustomPresets(context);
        // The loop runs backwards so that removing an entry does not shift entries it has yet to
        // visit; every entry with that id is removed.
        for (int i = presets.size() - 1; i >= 0; i--) {
            if (presets.get(i).getId() == presetId) {
                presets.remove(i);
            }
        }
        setCustomPresets(context, presets);
        // The levels are cleared by writing "" rather than removing the key, and getBandLevels
        // reads that as none.
        SharedPreference.setString(context, KEY_BAND_LEVELS + presetId, "");
    }

    private static void setCustomPresets(Context context, List<EqualizerPreset> presets) {
        JSONArray array = new JSONArray();
        try {
            for (EqualizerPreset preset : presets) {
                array.put(new JSONObject().put("id", preset.getId()).put("name", preset.getName()));
            }
        } catch (JSONException e) {
            // On a failed put, the array built so far is still saved, so the presets after the
            // failing one would be dropped.
            e.printStackTrace();
        }
        SharedPreference.setString(context, KEY_CUSTOM_PRESETS, array.toString());
    }

    public static short getBassStrength(Context context) {
        // Stored values come from setBassStrength's short, so the cast back loses nothing; the
        // default is 0.
        return (short) SharedPreference.getInt(context, KEY_BASS_STRENGTH, 0);
    }

    public static void setBassStrength(Context context, short strength) {
        SharedPreference.setInt(context, KEY_BASS_STRENGTH, strength);
    }

    public static short getVirtualizerStrength(Context context) {
        return (short) SharedPreference.getInt(context, KEY_VIRTUALIZER_STRENGTH, 0);
    }

    public static void setVirtualizerStrength(Context context, short strength) {
        SharedPreference.setInt(context, KEY_VIRTUALIZER_STRENGTH, strength);
    }

    public static short getReverbPreset(Context context) {
        return (short) SharedPreference.getInt(context, KEY_REVERB_PRESET, 0);
    }

    public static void setReverbPreset(Context context, short preset) {
        SharedPreference.setInt(context, KEY_REVERB_PRESET, preset);
    }

    /**
     * The audio session the app equalizer was last turned on for, or -1.
     */
    public static int getAudioSession(Context context) {
        return SharedPreference.getInt(context, KEY_AUDIO_SESSION, -1);
    }

    public static void setAudioSession(Context context, int audioSessionId) {
        SharedPreference.setInt(context, KEY_AUDIO_SESSION, audioSessionId);
    }
}
