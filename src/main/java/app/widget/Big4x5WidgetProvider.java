package app.widget;

import android.content.Context;

import media.music.mp3player.musicplayer.R;

/**
 * The big 4x5 widget: cover, titles, progress and controls like the 5x2 widget, in a tall
 * layout, configured by Act_4x5_DialogBlurMPActivity.
 */
public class Big4x5WidgetProvider extends MpWidget5x2 {

    private static Big4x5WidgetProvider instance;

    public static synchronized Big4x5WidgetProvider getInstance() {
        if (instance == null) {
            instance = new Big4x5WidgetProvider();
        }
        return instance;
    }

    @Override
    protected int[] getDimensions() {
        return new int[]{250, 350, 4};
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_mp_widget_big;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_big_4x5";
    }

    @Override
    public int getRowCount() {
        return 5;
    }
}
