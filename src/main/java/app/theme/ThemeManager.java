/*
 * Holds the app's theme catalogue as a lazily created singleton and keeps the user's choice in
 * shared preferences. There are two separate selections. A named ThemeItem is stored by name, with
 * Gson JSON as a fallback key. A CustomTheme is stored by integer id, where 0 means none.
 * getCurrentTheme combines them and prefers the custom theme, so callers must check the returned
 * object's type. Colour lookups go through BaseApplication.appContext, which must be set before
 * getInstance or getColor is first called.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.utility.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.BaseApplication;
import media.music.mp3player.musicplayer.R;

import com.google.gson.GsonBuilder;

public class ThemeManager {
    /**
     * Created by the first getInstance call and reused by every later call.
     */
    private static ThemeManager instance;

    /**
     * Selectable named themes in display order. getThemes hands out this same list, and saveTheme
     * uses index 0 in place of theme_random. Gradient entries pass the right colour twice, so
     * their third colour equals the second. Names must stay non-null, because findThemeByName
     * calls equals on each entry's name.
     */
    private List<ThemeItem> themeList = new ArrayList<ThemeItem>() {{
        add(new ThemeItem("theme_0", R.color.theme_0_left, R.color.theme_0_right, R.color.theme_0_right));
        add(new ThemeItem("theme_1", R.color.theme_1_left, R.color.theme_1_right, R.color.theme_1_right));
        add(new ThemeItem("theme_2", R.color.theme_2_left, R.color.theme_2_right, R.color.theme_2_right));
        add(new ThemeItem("theme_3", R.color.theme_3_left, R.color.theme_3_right, R.color.theme_3_right));
        add(new ThemeItem("theme_4", R.color.theme_4_left, R.color.theme_4_right, R.color.theme_4_right));
        add(new ThemeItem("theme_5", R.color.theme_5_left, R.color.theme_5_right, R.color.theme_5_right));
        add(new ThemeItem("theme_6", R.color.theme_6_left, R.color.theme_6_right, R.color.theme_6_right));
        add(new ThemeItem("theme_7", R.color.theme_7_left, R.color.theme_7_right, R.color.theme_7_right));
        // The numbering jumps here (7, 12, 15, 16, 8, ...), so list position is set by order of
        // insertion, not by the number in the name.
        add(new ThemeItem("theme_12", R.color.theme_12_left, R.color.theme_12_right, R.color.theme_12_right));
        add(new ThemeItem("theme_15", R.color.theme_15_left, R.color.theme_15_right, R.color.theme_15_right));
        add(new ThemeItem("theme_16", R.color.theme_16_left, R.color.theme_16_right, R.color.theme_16_right));
        add(new ThemeItem("theme_8", R.color.theme_8_left, R.color.theme_8_right, R.color.theme_8_right));
        add(new ThemeItem("theme_13", R.color.theme_13_left, R.color.theme_13_right, R.color.theme_13_right));
        add(new ThemeItem("theme_14", R.color.theme_14_left, R.color.theme_14_right, R.color.theme_14_right));
        add(new ThemeItem("theme_9", R.color.theme_9_left, R.color.theme_9_right, R.color.theme_9_right));
        add(new ThemeItem("theme_11", R.color.theme_11_left, R.color.theme_11_right, R.color.theme_11_right));
        // Single-colour entries use one resource for all three colours. isSingleTheme recognises
        // them by the substring single in the name.
        add(new ThemeItem("single_0", R.color.single_corlor_0, R.color.single_corlor_0, R.color.single_corlor_0));
        add(new ThemeItem("single_1", R.color.single_corlor_1, R.color.single_corlor_1, R.color.single_corlor_1));
        add(new ThemeItem("single_2", R.color.single_corlor_2, R.color.single_corlor_2, R.color.single_corlor_2));
        add(new ThemeItem("single_3", R.color.single_corlor_3, R.color.single_corlor_3, R.color.single_corlor_3));
        add(new ThemeItem("single_4", R.color.single_corlor_4, R.color.single_corlor_4, R.color.single_corlor_4));
        add(new ThemeItem("single_5", R.color.single_corlor_5, R.color.single_corlor_5, R.color.single_corlor_5));
        add(new ThemeItem("single_6", R.color.single_corlor_6, R.color.single_corlor_6, R.color.single_corlor_6));
        add(new ThemeItem("single_7", R.color.single_corlor_7, R.color.single_corlor_7, R.color.single_corlor_7));
        add(new ThemeItem("single_8", R.color.single_corlor_8, R.color.single_corlor_8, R.color.single_corlor_8));
        add(new ThemeItem("single_9", R.color.single_corlor_9, R.color.single_corlor_9, R.color.single_corlor_9));
        add(new ThemeItem("single_10", R.color.single_corlor_10, R.color.single_corlor_10, R.color.single_corlor_10));
    }};

    /**
     * Background themes looked up by themeId through findCustomTheme. Ids 1–8 carry a drawable,
     * while ids 51–55 have the boolean set and drawable 0.
     */
    private List<CustomTheme> customThemes = new ArrayList<CustomTheme>() {{
        add(new CustomTheme(1, false, R.drawable.blur1));
        add(new CustomTheme(2, false, R.drawable.bg_10));
        add(new CustomTheme(3, false, R.drawable.bg_5));
        add(new CustomTheme(4, false, R.drawable.bg_4));
        add(new CustomTheme(5, false, R.drawable.bg_5));
        add(new CustomTheme(6, false, R.drawable.bg_6));
        add(new CustomTheme(7, false, R.drawable.bg_4));
        add(new CustomTheme(8, false, R.drawable.bg_3));
        add(new CustomTheme(51, true, 0));
        add(new CustomTheme(52, true, 0));
        add(new CustomTheme(53, true, 0));
        add(new CustomTheme(54, true, 0));
        add(new CustomTheme(55, true, 0));
    }};

    /**
     * Written only by saveTheme. getSelectedTheme reads preferences, not this field.
     */
    private ThemeItem selectedTheme;

    /**
     * Builds two parallel style tables. The getColor calls here resolve resources through
     * BaseApplication.appContext, so the application context must exist before the first
     * getInstance.
     */
    private ThemeManager() {
        // White and black as packed ARGB ints, reused across many entries below.
        int iD2 = Color.parseColor("#ffffff");
        int colorPrimaryDark = Color.parseColor("#000000");
        // Six dark gradient entries (100–105) with 0 in the fifth slot, then one plain white entry
        // (3). After that come entries 4–16, whose two leading colour slots are white and whose
        // next two colours both come from one accent resource.
        lightStyles = new ThemeItem[] {
                new ThemeItem(100, 2, Color.parseColor("#0A1944"), Color.parseColor("#284E7B"), 0, Color.parseColor("#0A1944"), R.style.AppTheme_NoBackground_Dark_Dark2),
                new ThemeItem(101, 2, Color.parseColor("#1B244D"), Color.parseColor("#622648"), 0, Color.parseColor("#1B244D"), R.style.AppTheme_NoBackground_Dark),
                new ThemeItem(102, 2, Color.parseColor("#290028"), Color.parseColor("#8A0240"), 0, Color.parseColor("#290028"), R.style.AppTheme_NoBackground_Dark_Dark3),
                new ThemeItem(103, 2, Color.parseColor("#201615"), Color.parseColor("#8d796e"), 0, Color.parseColor("#201615"), R.style.AppTheme_NoBackground_Dark_Dark4),
                new ThemeItem(104, 2, Color.parseColor("#063456"), Color.parseColor("#00918A"), 0, Color.parseColor("#063456"), R.style.AppTheme_NoBackground_Dark_Dark5),
                new ThemeItem(105, 2, Color.parseColor("#291C8E"),  Color.parseColor("#7C226C"), 0, Color.parseColor("#291C8E"), R.style.AppTheme_NoBackground_Dark_Dark6),
                new ThemeItem(3, 2, iD2, iD2, iD2, Color.parseColor("#cccccc"), R.style.AppTheme_NoBackground_Light),
                new ThemeItem(4, 3, iD2, iD2, getColor(R.color.main_color_accent1), getColor(R.color.main_color_accent1), R.style.AppTheme_NoBackground_Light_Accent_Accent1),
                new ThemeItem(5, 3, iD2, iD2, getColor(R.color.main_color_accent2), getColor(R.color.main_color_accent2), R.style.AppTheme_NoBackground_Light_Accent_Accent2),
                new ThemeItem(6, 3, iD2, iD2, getColor(R.color.main_color_accent3), getColor(R.color.main_color_accent3), R.style.AppTheme_NoBackground_Light_Accent_Accent3),
                new ThemeItem(7, 3, iD2, iD2, getColor(R.color.main_color_accent4), getColor(R.color.main_color_accent4), R.style.AppTheme_NoBackground_Light_Accent_Accent4),
                new ThemeItem(8, 3, iD2, iD2, getColor(R.color.main_color_accent5), getColor(R.color.main_color_accent5), R.style.AppTheme_NoBackground_Light_Accent_Accent5),
                new ThemeItem(9, 3, iD2, iD2, getColor(R.color.main_color_accent6), getColor(R.color.main_color_accent6), R.style.AppTheme_NoBackground_Light_Accent_Accent6),
                new ThemeItem(10, 3, iD2, iD2, getColor(R.color.main_color_accent7), getColor(R.color.main_color_accent7), R.style.AppTheme_NoBackground_Light_Accent_Accent7),
                new ThemeItem(11, 3, iD2, iD2, getColor(R.color.main_color_accent8), getColor(R.color.main_color_accent8), R.style.AppTheme_NoBackground_Light_Accent_Accent8),
                new ThemeItem(12, 3, iD2, iD2, getColor(R.color.main_color_accent9), getColor(R.color.main_color_accent9), R.style.AppTheme_NoBackground_Light_Accent_Accent9),
                new ThemeItem(13, 3, iD2, iD2, getColor(R.color.main_color_accent10), getColor(R.color.main_color_accent10), R.style.AppTheme_NoBackground_Light_Accent_Accent10),
                new ThemeItem(14, 3, iD2, iD2, getColor(R.color.main_color_accent11), getColor(R.color.main_color_accent11), R.style.AppTheme_NoBackground_Light_Accent_Accent11),
                new ThemeItem(15, 3, iD2, iD2, getColor(R.color.main_color_accent12), getColor(R.color.main_color_accent12), R.style.AppTheme_NoBackground_Light_Accent_Accent12),
                new ThemeItem(16, 3, iD2, iD2, getColor(R.color.main_color_accent13), getColor(R.color.main_color_accent13), R.style.AppTheme_NoBackground_Light_Accent_Accent13)};

        // Uses the same numbers 4–16 and accent colours as the accent entries of lightStyles, but
        // with black in place of white and the Custom style variants.
        customStyles = new ThemeItem[] {
                new ThemeItem(4, 3, colorPrimaryDark, colorPrimaryDark, getColor(R.color.main_color_accent1), getColor(R.color.main_color_accent1), R.style.AppTheme_NoBackground_Custom_Accent1),
                new ThemeItem(5, 3, colorPrimaryDark, colorPrimaryDark, getColor(R.color.main_color_accent2), getColor(R.color.main_color_accent2), R.style.AppTheme_NoBackground_Custom_Accent2),
                new ThemeItem(6, 3, colorPrimaryDark, colorPrimaryDark, getColor(R.color.main_color_accent3), getColor(R.color.main_color_accent3), R.style.AppTheme_NoBackground_Custom_Accent3),
                new ThemeItem(7, 3, colorPrimaryDark, colorPrimaryDark, getColor(R.color.main_color_accent4), getColor(R.color.main_color_accent4), R.style.AppTheme_NoBackground_Custom_Accent4),
                new ThemeItem(8, 3, colorPrimaryDark, colorPrimaryDark, getColor(R.color.main_color_accent5), getColor(R.color.main_color_accent5), R.style.AppTheme_NoBackground_Custom_Accent5),
                new ThemeItem(9, 3, colorPrimaryDark, colorPrimaryDark, getColor(R.color.main_color_accent6), getColor(R.color.main_color_accent6), R.style.AppTheme_NoBackground_Custom_Accent6),
                new ThemeItem(10, 3, colorPrimaryDark, colorPrimaryDark, getColor(R.color.main_color_accent7), getColor(R.color.main_color_accent7), R.style.AppTheme_NoBackground_Custom_Accent7),
                new ThemeItem(11, 3, colorPrimaryDark, colorPrimaryDark, getColor(R.color.main_color_accent8), getColor(R.color.main_color_accent8), R.style.AppTheme_NoBackground_Custom_Accent8),
                new ThemeItem(12, 3, colorPrimaryDark, colorPrimaryDark, getColor(R.color.main_color_accent9), getColor(R.color.main_color_accent9), R.style.AppTheme_NoBackground_Custom_Accent9),
                new ThemeItem(13, 3, colorPrimaryDark, colorPrimaryDark, getColor(R.color.main_color_accent10), getColor(R.color.main_color_accent10), R.style.AppTheme_NoBackground_Custom_Accent10),
                new ThemeItem(14, 3, colorPrimaryDark, colorPrimaryDark, getColor(R.color.main_color_accent11), getColor(R.color.main_color_accent11), R.style.AppTheme_NoBackground_Custom_Accent11),
                new ThemeItem(15, 3, colorPrimaryDark, colorPrimaryDark, getColor(R.color.main_color_accent12), getColor(R.color.main_color_accent12), R.style.AppTheme_NoBackground_Custom_Accent12),
                new ThemeItem(16, 3, colorPrimaryDark, colorPrimaryDark, getColor(R.color.main_color_accent13), getColor(R.color.main_color_accent13), R.style.AppTheme_NoBackground_Custom_Accent13),
        };
    }

    /**
     * Lazy singleton: the first call runs the constructor and later calls return the same object.
     * No locking is used around the null check.
     */
    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }
    
    private ThemeItem[] lightStyles;
    private ThemeItem[] customStyles;

    /**
     * Linear scan without break, so if two entries shared a name the last one would win. Returns
     * null when nothing matches, which getSelectedTheme replaces with defaultTheme. A null
     * argument matches nothing, because equals is called on the list entry.
     */
    private ThemeItem findThemeByName(String name) {
        ThemeItem selected = null;
        for (ThemeItem theme : themeList) {
            if (theme.name.equals(name)) {
                selected = theme;
            }
        }
        return selected;
    }

    /**
     * A stored 0, which is also the default when the key is absent, means no custom theme and
     * returns null without searching. A nonzero id missing from customThemes also yields null via
     * findCustomTheme.
     */
    public CustomTheme getSelectedCustomTheme() {
        final int selectedThemeId = SharedPreference.getInt(BaseApplication.appContext, 
                "MP_THEME_CUSTOM_SELECTED", 
                0);
        return selectedThemeId != 0 ? findCustomTheme(selectedThemeId) : null;
    }
    
    /**
     * Resolution order: first the name under MP_NEW_THEME_SELECTED, then the JSON under
     * MP_THEME_SELECTED (only its name field is used), then defaultTheme. Found themes are the
     * shared instances from themeList, but each fallback is a fresh object, so compare results by
     * name rather than identity.
     */
    public ThemeItem getSelectedTheme() {
        ThemeItem selected = null;
        String themeName = SharedPreference.getString(BaseApplication.appContext, 
                "MP_NEW_THEME_SELECTED", 
                null);
        if (themeName != null) {
            selected = findThemeByName(themeName);
        } else {
            String json = SharedPreference.getString(BaseApplication.appContext, 
                    "MP_THEME_SELECTED", 
                    null);
            if (json != null) {
                // Only the name is taken from the parsed JSON and looked up again, so the result
                // is the list entry, not the deserialised copy. Malformed JSON makes Gson throw
                // here.
                selected = findThemeByName(new GsonBuilder().create().fromJson(json, ThemeItem.class).name);
                if (selected == null) {
                    selected = defaultTheme();
                }
            } else {
                selected = defaultTheme();
            }
        }

        // Covers the first branch: a stored name with no matching list entry falls back to
        // theme_0.
        if (selected == null) {
            selected = defaultTheme();
        }
        
        return selected;
    }

    /**
     * Returns a CustomTheme when one is selected and found, and otherwise a ThemeItem, which
     * getSelectedTheme never leaves null. Example: a stored custom id of 52 returns that
     * CustomTheme, while a stored id of 0 or 99 falls through to getSelectedTheme.
     */
    public Object getCurrentTheme() {
        Object selected = getInstance().getSelectedCustomTheme();
        if (selected == null) {
            selected = getInstance().getSelectedTheme();
        }
        return selected;
    }
    
    /**
     * Same last-match linear scan as findThemeByName. Returns null for an id not in the list, such
     * as 0.
     */
    public CustomTheme findCustomTheme(int themeId) {
        CustomTheme selected = null;
        for (CustomTheme theme : customThemes) {
            if (theme.themeId == themeId) {
                selected = theme;
            }
        }
        return selected;
    }
    
    /**
     * Stores only the id, which getSelectedCustomTheme later resolves back to the list entry.
     * clearCustomTheme undoes this by storing 0.
     */
    public void saveCustomTheme(CustomTheme theme) {
        SharedPreference.setInt(BaseApplication.appContext,
                "MP_THEME_CUSTOM_SELECTED",
                theme.themeId);
    }

    /**
     * Has two effects: it sets the in-memory field and it stores the theme name in preferences.
     */
    public void saveTheme(final ThemeItem theme) {
        this.selectedTheme = theme;
        // theme_random has no entry of its own, so the field takes the first list entry (theme_0)
        // instead. Throws NullPointerException if the argument's name is null.
        if (selectedTheme.name.equals("theme_random")) {
            this.selectedTheme = themeList.get(0);
        }
        // The stored value is the argument's name, not the substituted field. After a theme_random
        // save, the stored name and the in-memory field therefore differ.
        SharedPreference.setString(BaseApplication.appContext,
                "MP_NEW_THEME_SELECTED",
                theme.name);
    }

    /**
     * Overload that resolves against the application context. It returns an ARGB colour int, not a
     * resource id.
     */
    public static int getColor(int colorId) {
        return getColor(BaseApplication.appContext, colorId);
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Builds a new object on each call with the same content as the first themeList entry, so it
     * is never the same instance as themeList.get(0).
     */
    public static ThemeItem defaultTheme() {
        return new ThemeItem("theme_0", R.color.theme_0_left, R.color.theme_0_right, R.color.theme_0_right);
    }

    /**
     * Name-based check: true for the single_N entries and false for a null name.
     */
    public static boolean isSingleTheme(ThemeItem themeItem){
        return (themeItem.name != null && themeItem.name.contains("single"));
    }

    /**
     * Also name-based: matches each theme_N entry and defaultTheme, and any other name containing
     * theme. single_N names do not contain it, so within themeList the two checks never both hold.
     */
    public static boolean isGradientTheme(ThemeItem themeItem){
        return (themeItem.name != null && themeItem.name.contains("theme"));
    }

    /**
     * Returns the live list, so changes made by a caller alter what findThemeByName and saveTheme
     * see.
     */
    public List<ThemeItem> getThemes() {
        return themeList;
    }

    /**
     * Also the live list, the same object that findCustomTheme searches.
     */
    public List<CustomTheme> getCustomThemes() {
        return customThemes;
    }

    /**
     * Stores 0, which getSelectedCustomTheme reads as none, so getCurrentTheme falls back to the
     * named theme afterwards.
     */
    public void clearCustomTheme() {
        SharedPreference.setInt(BaseApplication.appContext,
                "MP_THEME_CUSTOM_SELECTED",0);
    }
}
