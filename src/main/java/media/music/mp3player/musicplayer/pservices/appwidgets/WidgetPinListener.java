package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.appwidget.AppWidgetProviderInfo;

/**
 * Told by WidgetMPAdapter when the user taps "add" on a widget; WidgetSelectorMPActivity asks the
 * launcher to pin it.
 */
public interface WidgetPinListener {
    void pinWidget(AppWidgetProviderInfo providerInfo, int position);
}
