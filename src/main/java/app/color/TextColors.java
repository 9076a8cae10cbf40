package app.color;

import android.content.Context;

/**
 * Text colours that read well on a light or a dark background.
 */
public class TextColors {

    public static int getPrimaryTextColor(Context context, boolean backgroundIsLight) {
        return backgroundIsLight ? 0xDE000000 : 0xFFFFFFFF;
    }

    public static int getSecondaryTextColor(Context context, boolean backgroundIsLight) {
        return backgroundIsLight ? 0x8A000000 : 0xB3FFFFFF;
    }
}
