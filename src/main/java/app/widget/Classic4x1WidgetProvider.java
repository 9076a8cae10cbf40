package app.widget;

import android.content.Context;

import media.music.mp3player.musicplayer.R;

/**
 * The 4x1 classic widget: the single-row classic widget in its own 4x1 layout, configured by
 * Act_4x1_Classic_DialogBlurMPActivity.
 */
public class Classic4x1WidgetProvider extends ClassicWidget5x1 {

    private static Classic4x1WidgetProvider instance;

    public static synchronized Classic4x1WidgetProvider getInstance() {
        if (instance == null) {
            instance = new Classic4x1WidgetProvider();
        }
        return instance;
    }

    @Override
    protected int[] getDimensions() {
        return new int[]{300, 80, 4};
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_mp_widget_classic;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_mp_4x1_classic";
    }
}
