package app.widget;

import android.content.Context;

import media.music.mp3player.musicplayer.R;

/**
 * The small 4x2 widget: cover, titles, progress and controls like the 5x2 widget, in its own
 * layout, configured by Act_4x2_DialogBlurMPActivity.
 */
public class Small4x2WidgetProvider extends MpWidget5x2 {

    private static Small4x2WidgetProvider instance;

    public static synchronized Small4x2WidgetProvider getInstance() {
        if (instance == null) {
            instance = new Small4x2WidgetProvider();
        }
        return instance;
    }

    @Override
    protected int[] getDimensions() {
        return new int[]{250, 150, 4};
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_mp_widget_small;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_small_4x2";
    }
}
