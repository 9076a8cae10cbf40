/*
 * Drives the two-row music widget. Each updateWidget call pushes text and controls at once, starts
 * a cover load, and sets up a self-reposting refresh on a Handler. The refresh only reloads the
 * cover, but the cover target calls populateViews on new views, so each tick also redraws elapsed
 * time and the progress bar. The single shared instance holds the current Glide target, the
 * handler and the widget ids the target pushes to.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.ui.MusicUtils;

import com.utility.DebugLog;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicMPService;

import musicwidget.AbstractMusicWidget;

import com.bumptech.glide.request.target.Target;

public class MpWidget5x2 extends AbstractMusicWidget {

    /**
     * Pixel size of the cover and its corner radius, read once from dimensions in loadCover; 0
     * means not yet read.
     */
    static int imageSize;
    static float cardRadius;

    @Override
    protected int[] getDimensions() {
        return new int[]{350, 200, 4};
    }

    private static MpWidget5x2 instance;

    public static synchronized MpWidget5x2 getInstance() {
        if (instance == null) {
            instance = new MpWidget5x2();
        }
        return instance;
    }

    /**
     * Most recent cover target, written by MpCoverLoader so the next load can cancel it.
     */
    Target<Bitmap> request;

    private void loadCover(MusicMPService service) {
        // Sizes are resolved before the loader is posted, because the loader and target read these
        // statics.
        Song song = service.getCurrentSong();
        if (imageSize == 0)
            imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_small_image_size);

        if (cardRadius == 0)
            cardRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);

        final Context applicationContext = service.getApplicationContext();
        service.runOnUiHandler(new MpCoverLoader(this, applicationContext, song, service));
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

        // Read from the service at call time, so a refresh after a track change shows the new
        // song.
        Song song = service.getCurrentSong();

        if (song.cursorId != -1) {
            views.setViewVisibility(R.id.mp_msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.mp_rl_control_music, View.VISIBLE);

            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(R.id.mp_media_titles, View.GONE);
            } else {
                views.setViewVisibility(R.id.mp_media_titles, View.VISIBLE);
                views.setTextViewText(R.id.mp_title, song.title);
                views.setTextViewText(R.id.mp_text, song.artistName);

                views.setImageViewResource(R.id.mp_ib_shuffle, MusicUtils.getShuffleIcon(service));
                views.setImageViewResource(R.id.mp_ib_repeat, MusicUtils.getRepeatIcon(service));

                int pos = service.getPosition();
                // End time comes from the song's stored duration, while the percent below uses the
                // service's duration.
                views.setTextViewText(R.id.mp_endTime, MusicUtils.formatDurationAuto(song.duration));
                views.setTextViewText(R.id.mp_startTime, MusicUtils.formatDurationAuto(pos));

                // The bar's max is 100, so this value is read as a percentage.
                int percent = MusicUtils.calcPercent(pos, service.getDuration());

                views.setProgressBar(R.id.mp_pb_playing_song, 100, percent, false);

            }

            views.setImageViewResource(R.id.mp_button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
            views.setImageViewResource(R.id.mp_button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.mp_button_prev, R.drawable.ic_previous_widget);

            return true;
        } else {
            views.setViewVisibility(R.id.mp_msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.mp_rl_control_music, View.GONE);

            // With no song, the views are pushed here, and updateViews pushes them a second time.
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
        DebugLog.loge("app_mp_widget_mp_5x2");
        if (service == null) return;
        // Stored so MpCoverTarget pushes later cover updates to the same ids.
        this.widgetIds = widgetIds;
        if (handler == null) handler = new Handler();
        // Text and controls go out first; the artwork follows asynchronously.
        updateViews(service, widgetIds);

        loadCover(service);
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (service == null) {
                    return;
                }

                loadCover(service);

                // Reposts itself, keeping the loop alive until the handler's queue is cleared, as
                // updateWidget does before posting a new one.
                postRefresh(service, handler, this);
            }
        };

        // Dropping everything queued on the handler leaves only the newest refresh chain running.
        handler.removeCallbacksAndMessages(null);
        postRefresh(service, handler, refreshRunnable);
    }

    // Gives the cover target in this package access to the inherited rounding helper.
    static Bitmap createRoundedCover(Drawable drawable, int width, int height, float radius0, float radius1, float radius2, float radius3) {
        return createRoundedBitmap(drawable, width, height, radius0, radius1, radius2, radius3);
    }

    /**
     * Created on the thread that constructs the widget, whose Looper runs the refresh ticks.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = null;

    /**
     * Delegates to cancelPendingRefresh with this widget's handler, so pending refresh ticks can
     * be removed.
     */
    public boolean cancelPendingUpdate() {
        return cancelPendingRefresh(handler);
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_mp_widget_mp_5x2;
    }

    @Override
    public String getWidgetName() {
        return "app_mp_widget_mp_5x2";
    }

    @Override
    public int getRowCount() {
        return 2;
    }

}
