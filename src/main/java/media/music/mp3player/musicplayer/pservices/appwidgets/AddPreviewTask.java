package media.music.mp3player.musicplayer.pservices.appwidgets;

import android.view.View;
import android.view.ViewGroup;

/**
 * Posted by WidgetSelectorMPActivity to show a widget preview in a container once the screen is
 * laid out.
 */
class AddPreviewTask implements Runnable {
    final WidgetSelectorMPActivity activity;
    final int[] ids;
    final int layoutId;
    final View root;

    AddPreviewTask(WidgetSelectorMPActivity activity, int[] ids, int layoutId, View root) {
        this.activity = activity;
        this.ids = ids;
        this.layoutId = layoutId;
        this.root = root;
    }

    @Override
    public void run() {
        activity.addPreviewViews(ids, layoutId, (ViewGroup) root);
    }
}
