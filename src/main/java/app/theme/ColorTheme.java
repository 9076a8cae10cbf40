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
    }

    /**
     * The built-in picture of a type 4 theme, as a drawable resource id for Glide.
     */
    public Integer getBackgroundImage() {
        return backgroundRes;
    }
}
