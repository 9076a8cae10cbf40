package app.theme;

/**
 * One entry of the theme list kept by ThemeManager2. value identifies the theme (it is what is
 * stored as the selection); type says how the background is drawn: 1 a picture the user made
 * (file named from value), 2 and 3 a gradient from primaryColor to mainColor (3 is a colour
 * preset), 4 a built-in picture (backgroundRes). styleRes is the activity style that goes with it.
 */
public class ColorTheme {
    public final float value;
    public final int type;
    public final int backgroundRes;
    public final int primaryColor;
    public final int mainColor;
    public final int textColor;
    public final int accentColor;
    public final int styleRes;

    // The screens read the same values under these names.
    /** value, as the custom-theme list in AppPreferences stores it */
    public final float alpha;
    /** value, which also names a custom theme's picture file */
    public final float themeId, customId, customThemeId;
    /** gradient start (primaryColor), also the status bar colour of a gradient theme */
    public final int startColor, firstColor, colorStart, gradientStart, statusBarColor;
    /** gradient end (mainColor) */
    public final int endColor, secondColor, colorEnd, gradientEnd;
    /** the colour swatch shown for the theme (accentColor) */
    public final int color;
    /** styleRes */
    public final int themeResId;

    public ColorTheme(float value, int type, int backgroundRes, int primaryColor, int mainColor,
                      int textColor, int accentColor, int styleRes) {
        this.value = value;
        this.type = type;
        this.backgroundRes = backgroundRes;
        this.primaryColor = primaryColor;
        this.mainColor = mainColor;
        this.textColor = textColor;
        this.accentColor = accentColor;
        this.styleRes = styleRes;
        alpha = value;
        themeId = customId = customThemeId = value;
        startColor = firstColor = colorStart = gradientStart = statusBarColor = primaryColor;
        endColor = secondColor = colorEnd = gradientEnd = mainColor;
        color = accentColor;
        themeResId = styleRes;
    }

    /**
     * The built-in picture of a type 4 theme, as a drawable resource id for Glide.
     */
    public Integer getImagePath() {
        return backgroundRes;
    }

    public Integer getBackgroundImage() {
        return backgroundRes;
    }

    public Integer getBackgroundSource() {
        return backgroundRes;
    }

    public Integer getImageSource() {
        return backgroundRes;
    }
}
