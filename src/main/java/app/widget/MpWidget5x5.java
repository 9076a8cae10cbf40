/*
 * Drives the five-row music widget the same way as the two-row one. updateWidget pushes text and
 * controls, starts a cover load, and schedules a self-reposting refresh that reloads the cover;
 * the cover's target rebuilds all views through populateViews. It differs in showing the queue
 * position and in loading the cover uncropped and unrounded at the screen's shorter side. The one
 * shared instance keeps the current Glide target, the refresh handler and the widget ids.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.ui.MusicUtils;

import com.utility.DebugLog;

import app.ui.ScreenUtils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicMPService;

import musicwidget.AbstractMusicWidget;

import com.bumptech.glide.request.target.Target;

public class MpWidget5x5 extends AbstractMusicWidget {

    @Override
    protected int[] getDimensions() {
        return new int[]{350, 550, 4};
    }

    private static MpWidget5x5 instance;

    /**
     * Synchronized, so concurrent callers share one instance and its handler.
     */
    public static synchronized MpWidget5x5 getInstance() {
        if (instance == null)
            instance = new MpWidget5x5();
        return instance;
    }

    /**
     * Latest cover target, replaced by Widget5x5CoverLoader after it clears the previous one.
     */
    Target<Bitmap> request;

    private void loadCover(MusicMPService service) {
        Song song = service.getCurrentSong();
        Point point = ScreenUtils.getScreenSize(service);

        // The cover edge is the screen's shorter side, e.g. 1080 for a 1080x2340 screen,
        // recomputed on every load.
        int size = Math.min(point.x,point.y);

        final Context applicationContext = service.getApplicationContext();
        service.runOnUiHandler(new Widget5x5CoverLoader(this, applicationContext, song, size, service));
    }

    /**
     * Populate the provided RemoteViews instance. Returns true if a song
     * was bound to the views.
     *
     * @param service The service context.
     * @param views   The widget views.
     * @return True if song data was bound.
     */
    final boolean populateViews(MusicMPService service, RemoteViews views) {
        setControlClickIntents(service, views);

        boolean isPlaying = service.isPlaying();

        Song song = service.getCurrentSong();

        if (song.cursorId != -1) {
            views.setViewVisibility(R.id.mp_msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.mp_rl_control_music, View.VISIBLE);

            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                // Here the title and subtitle are hidden one by one rather than through a shared
                // container.
                views.setViewVisibility(R.id.mp_title, View.GONE);
                views.setViewVisibility(R.id.mp_text, View.GONE);
            } else {
                views.setViewVisibility(R.id.mp_title, View.VISIBLE);
                views.setViewVisibility(R.id.mp_text, View.VISIBLE);
                views.setTextViewText(R.id.mp_title, song.title);

                // getOriginalIndex is shown one-based: index 2 in a queue of 10 gives "#3/10".
                int queuePosition = (service.getOriginalIndex() + 1);
                views.setTextViewText(R.id.mp_position, "#" + queuePosition + "/" + service.getQueue().size());

                views.setTextViewText(R.id.mp_text, getSongSubtitle(song));

                // The percent uses the song's stored duration, not the service's, against a bar
                // whose max is 100.
                int percent = MusicUtils.calcPercent(service.getPosition(), song.duration);

                views.setProgressBar(R.id.mp_pb_playing_song, 100, percent, false);

                views.setImageViewResource(R.id.mp_ib_shuffle, MusicUtils.getShuffleIcon(service));
                views.setImageViewResource(R.id.mp_ib_repeat, MusicUtils.getRepeatIcon(service));
            }


            views.setImageViewResource(R.id.mp_button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
            views.setImageViewResource(R.id.mp_button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.mp_button_prev, R.drawable.ic_previous_widget);

            return true;
        } else {
            views.setViewVisibility(R.id.mp_msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.mp_rl_control_music, View.GONE);

            // With no song, the views are pushed here and again by updateViews.
            updateWidgets(service, views, widgetIds);
        }

        return false;
    }

    private void updateViews(MusicMPService service, int[] widgetIds) {
        final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));

        // Populate the widget's views.
        populateViews(service, views);

        // Push the widget's new appearance.
        updateWidgets(service, views, widgetIds);
    }

    @Override
    public void updateWidget(MusicMPService service, int[] widgetIds) {
        DebugLog.loge("app_mp_widget_5x5");
        if (service == null) return;
        // Kept for Widget5x5CoverTarget, which pushes to loader.widget.widgetIds.
        this.widgetIds = widgetIds;
        if (handler == null) handler = new Handler();
        // Text first; the artwork arrives later through the cover target.
        updateViews(service, widgetIds);

        loadCover(service);
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (service == null) {
                    return;
                }

                loadCover(service);
                // Reposts itself, so one chain keeps ticking until the handler's queue is cleared.
                postRefresh(service, handler, this);
            }
        };

        // Clears any earlier chain before starting this one, so repeated updates do not stack
        // loops.
        handler.removeCallbacksAndMessages(null);
        postRefresh(service, handler, refreshRunnable);
    }

    /**
     * Bound to the Looper of the thread that creates the widget.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = null;

    /**
     * Hands this widget's handler to the inherited cancelPendingRefresh.
     */
    public boolean cancelPendingUpdate() {
        return cancelPendingRefresh(handler);
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_mp_widget_5x5;
    }

    @Override
    public String getWidgetName() {
        return "app_mp_widget_5x5";
    }

    @Override
    public int getRowCount() {
        return 5;
    }

}
