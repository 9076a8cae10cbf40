/*
 * Keeps a single shared, lazily built catalogue of ColorTheme entries: built-in themes first, with
 * user-saved themes from preferences placed in front of them. Saved themes are read from
 * "<value>_<preset index>" strings and take their colours and style from presetThemes. Each theme
 * is identified by its float value, which is compared exactly to find entries and is the value
 * persisted as the current selection. The selected theme, saved-theme array and last inserted
 * theme are cached in fields; savedThemes is set to null after each change so the next read
 * reloads it from preferences.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import app.ui.MusicUtils;

import com.utility.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;

import app.prefs.AppPreferences;

public class ThemeManager2 {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ThemeManager2 instance;
    /**
     * Cache of the current theme; getSelectedTheme fills it from preferences and setSelectedTheme
     * replaces it.
     */
    private ColorTheme selectedTheme;
    private ColorTheme lastAddedTheme = null;
    /**
     * Cache of loadSavedThemes; insertTheme and removeTheme set it to null so the next
     * getSavedThemes call reads preferences again.
     */
    private ColorTheme[] savedThemes;

    /**
     * Declared above themes and presetThemes so it is already set when their initializers run;
     * instance initializers run in textual order, and a later declaration would give 0 here.
     */
    int whiteColor = Color.parseColor("#ffffff");
    int blackColor = Color.parseColor("#000000");

    /**
     * Built-in themes. Each float value must stay unique, because findByValue returns the first
     * match and a repeated value would hide later entries.
     */
    private List<ColorTheme> themes = new ArrayList<ColorTheme>() {{
add(new ColorTheme(1.1f, 4, R.drawable.bg_1, Color.parseColor("#00312E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark1));
add(new ColorTheme(1.2f, 4, R.drawable.bg_2, Color.parseColor("#191335"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark2));
add(new ColorTheme(1.3f, 4, R.drawable.bg_3, Color.parseColor("#00434E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark3));
add(new ColorTheme(1.4f, 4, R.drawable.bg_4, Color.parseColor("#2A2D35"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark4));
add(new ColorTheme(1.5f, 4, R.drawable.bg_5, Color.parseColor("#1D5262"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark5));
add(new ColorTheme(1.6f, 4, R.drawable.bg_6, Color.parseColor("#2A352F"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark6));
add(new ColorTheme(1.7f, 4, R.drawable.bg_7, Color.parseColor("#333029"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark7));
add(new ColorTheme(1.8f, 4, R.drawable.bg_8, Color.parseColor("#2A352F"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark8));
add(new ColorTheme(1.9f, 4, R.drawable.bg_9, Color.parseColor("#2A352F"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark9));
add(new ColorTheme(1.11f, 4, R.drawable.bg_10, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark10));
add(new ColorTheme(1.21f, 4, R.drawable.newbgblur1, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.22f, 4, R.drawable.newbgblur2, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.23f, 4, R.drawable.newbgblur3, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.24f, 4, R.drawable.newbgblur4, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.25f, 4, R.drawable.newbgblur5, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.26f, 4, R.drawable.newbgblur6, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.27f, 4, R.drawable.newbgblur7, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.28f, 4, R.drawable.newbgblur8, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.29f, 4, R.drawable.newbgblur9, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.31f, 4, R.drawable.newbgblur11, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.32f, 4, R.drawable.newbgblur12, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.33f, 4, R.drawable.newbgblur13, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.34f, 4, R.drawable.newbgblur14, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.35f, 4, R.drawable.newbgblur15, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.36f, 4, R.drawable.newbgblur16, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.37f, 4, R.drawable.newbgblur17, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.38f, 4, R.drawable.newbgblur18, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
add(new ColorTheme(1.39f, 4, R.drawable.newbgblur10, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71));
    }};

    /**
     * Saved themes point to these by array position, so reordering or removing entries changes the
     * colours of themes already stored in preferences.
     */
    private ColorTheme[] presetThemes = new ColorTheme[]{
            new ColorTheme(3.2f, 3, 0, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71),
            new ColorTheme(3.3f, 3, 0, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71),
            new ColorTheme(3.4f, 3, 0, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71),
            new ColorTheme(3.5f, 3, 0, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71),
            new ColorTheme(3.6f, 3, 0, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71),
            new ColorTheme(3.7f, 3, 0, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71),
            new ColorTheme(3.8f, 3, 0, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71),
            new ColorTheme(3.9f, 3, 0, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71),
            new ColorTheme(3.11f, 3, 0, Color.parseColor("#272C1E"), MusicUtils.getColor(R.color.main_color_wallpaper_l2), whiteColor, Color.parseColor("#ff4445"), R.style.AppTheme_NoBackground_Dark_Dark71)};

    /**
     * All field initializers, including presetThemes, have already run at this point, which
     * loadSavedThemes needs. Each saved theme is inserted at index 0, so order is reversed: saved
     * [A, B, C] makes the list start C, B, A, then the built-ins.
     */
    public ThemeManager2() {
        ColorTheme[] saved = getSavedThemes();
        if (saved != null) {
            for (int i = 0; i < saved.length; i++) {
                themes.add(0, saved[i]);
            }
        }
    }

    /**
     * Uses exact float equality, so the value must be the same float that was stored. For example,
     * 1.1f does not match 1.11f.
     */
    private ColorTheme findByValue(float value, List<ColorTheme> themes) {
        for (ColorTheme t : themes) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }

    /**
     * Lazy creation without synchronization; the first caller builds the catalogue, which reads
     * preferences and resource colours.
     */
    public static ThemeManager2 getInstance() {
        if (instance == null) {
            instance = new ThemeManager2();
        }
        return instance;
    }

    /**
     * Returns null when MusicUtils.hasCustomTheme() is false or no list is stored. Each entry must
     * contain "_" followed by a valid presetThemes index; otherwise the split, parse or array
     * lookup throws.
     */
    private ColorTheme[] loadSavedThemes() {
        ColorTheme[] result = null;
        if (MusicUtils.hasCustomTheme()) {
            String[] list = AppPreferences.getCustomThemes(BaseApplication.appContext);
            if (list == null) {
                return result;
            }
            result = new ColorTheme[list.length];
            // each entry is stored as "<value>_<preset index>"
            for (int i = list.length - 1; i >= 0; i--) {
                String[] datas = list[i].split("_");
                String val = datas[0];
                String preset = datas[1];
                ColorTheme theme = presetThemes[Integer.valueOf(preset)];
                result[i] = new ColorTheme(Float.valueOf(val), 1, 0, theme.primaryColor, theme.mainColor, theme.textColor, theme.accentColor, theme.styleRes);
            }
        }
        return result;
    }

    /**
     * Only changes the in-memory list and records lastAddedTheme; nothing is written to
     * preferences here. Clearing savedThemes makes the next getSavedThemes reload from storage.
     */
    public void insertTheme(int index, ColorTheme theme) {
        if (themes != null) {
            lastAddedTheme = theme;
            themes.add(index, theme);
            savedThemes = null;
        }
    }

    /**
     * On first use, reads the stored float under "MP_NEW_THEME_SELECTED". If the old-version
     * import flag is not yet set, the flag is set before reading, so the migration runs at most
     * once even when no old value exists.
     */
    public ColorTheme getSelectedTheme() {
        if (selectedTheme == null) {
            boolean fromOldVersion = AppPreferences.isBackgroundFromOldVersionImported(BaseApplication.appContext);
            float defV = SharedPreference.getFloat(BaseApplication.appContext, "MP_NEW_THEME_SELECTED", 0.0f);
            if (!fromOldVersion) { // Lay thong tin tu version cu de kiem tra
                AppPreferences.setBackgroundFromOldVersionImported(BaseApplication.appContext, true);
                // 111 marks "no old value". Any other int is mapped by indexToValue and written as
                // the new float selection; for example, old index 3 becomes 1.4f, the bg_4 entry.
                int oldTheme = PreferenceManager.getDefaultSharedPreferences(BaseApplication.appContext).getInt("key_background", 111);
                if (oldTheme != 111) {
                    defV = indexToValue(oldTheme);
                    SharedPreference.setFloat(BaseApplication.appContext, "MP_NEW_THEME_SELECTED", defV);
                }
            }
            selectedTheme = findByValue(defV, themes);
        }
        // Happens when no theme carries the stored value, such as the 0.0f default or a value
        // whose saved theme was removed. The first list entry is then persisted as the selection.
        if (selectedTheme == null) {
            selectedTheme = getDefaultTheme();
            setSelectedTheme(selectedTheme, BaseApplication.appContext);
        }
        return selectedTheme;
    }

    /**
     * A null result is not cached, so when there are no saved themes every call goes back to
     * preferences.
     */
    public ColorTheme[] getSavedThemes() {
        if (savedThemes == null) {
            savedThemes = loadSavedThemes();
        }
        return savedThemes;
    }

    /**
     * position must be a valid index in themes, or get throws. The list entry is removed only if
     * its value matches item. The stored list is rewritten without every saved theme with that
     * value, even when the list entry did not match. selectedTheme is not cleared here.
     */
    public void removeTheme(int position, ColorTheme item) {
        if (themes != null) {
            ColorTheme ct = themes.get(position);
            if (ct.value == item.value) {
                themes.remove(position);
            }
            // If there are no saved themes, preferences are left untouched and the cache is not
            // reset.
            ColorTheme[] custom = getSavedThemes();
            List<ColorTheme> list = new ArrayList<>();
            if (custom != null) {
                for (int i = 0; i < custom.length; i++) {
                    ColorTheme t = custom[i];
                    if (t.value != item.value) {
                        list.add(t);
                    }
                }
                AppPreferences.saveCustomThemes(BaseApplication.appContext, list);
                savedThemes = null;
            }
        }
    }

    /**
     * selectedTheme must be non-null, because its value is read to persist it. getSelectedTheme
     * reads this value back on later launches.
     */
    public void setSelectedTheme(ColorTheme selectedTheme, Context context) {
        this.selectedTheme = selectedTheme;
        SharedPreference.setFloat(context, "MP_NEW_THEME_SELECTED", selectedTheme.value);
    }

    /**
     * Convert an old theme index to a theme value
     */
    private float indexToValue(int val) {
        switch (val) {
            case 1:
                return 1.2f;
            case 2:
                return 1.3f;
            case 3:
                return 1.4f;
            case 4:
                return 1.5f;
            case 5:
                return 1.6f;
        }
        return 1.1f;
    }

    /**
     * Thin static wrapper over ContextCompat.getColor for a colour resource id.
     */
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * Returns whatever is first in themes. When saved themes exist, this is the last entry of the
     * saved array, since the constructor inserts them in reverse.
     */
    private ColorTheme getDefaultTheme() {
        return themes.get(0);
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller also change what findByValue
     * and getDefaultTheme see.
     */
    public List<ColorTheme> getThemes() {
        return themes;
    }

    /**
     * Only insertTheme sets this; it stays null until the first insertion.
     */
    public ColorTheme getLastAddedTheme() {
        return lastAddedTheme;
    }

    /**
     * Returns the array itself, and its positions are the preset indexes stored in preferences.
     * Changing it changes how saved entries are loaded.
     */
    public ColorTheme[] getPresetThemes() {
        return presetThemes;
    }
}
