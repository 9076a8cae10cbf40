/*
 * Renders the one-row classic home-screen widget from the music service's current song and
 * playback state. update builds a RemoteViews, sets the tap-to-open dialog intent and the
 * inherited common and action bindings, and then posts an ArtworkLoadTask to the service. That
 * task starts a Glide bitmap request whose ArtworkTarget rounds the cover, or a bundled album icon
 * when loading fails, writes it into the same RemoteViews and binds actions again. A
 * Handler-driven refresher calls update again through scheduleRefresh. The shared instance keeps
 * the pending Glide target so that each new load clears the previous one first.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;

import widget.AppWidgetBase;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import artwork.SongArtworkRequest;

import com.bumptech.glide.Glide;

import com.utility.DebugLog;

import util.AppHelper;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.pservices.PlaybackState;
import com.bumptech.glide.request.transition.Transition;

public class AppWidgetMP_4x1_Classic extends AppWidgetBase {
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls still
     * produce one instance.
     */
    private static AppWidgetMP_4x1_Classic instance;
    /**
     * The no-argument Handler uses the Looper of the thread that first constructs the singleton,
     * so refresh runnables run on that thread.
     */
    private final Handler handler = new Handler();
    private Runnable refresher = null;
    /**
     * Static, so it is shared by every instance; 0 means the dimension has not been read yet, and
     * the first update fills it.
     */
    static int artworkSize;
    /**
     * The last Glide target; ArtworkLoadTask clears it before starting a new request, so an older
     * load is cancelled rather than finishing after a newer one.
     */
    Target request;

    /**
     * Read lazily, like artworkSize; 0 means not read yet.
     */
    private static float borderWidth;

    public static synchronized AppWidgetMP_4x1_Classic getInstance() {
        if (instance == null) {
            instance = new AppWidgetMP_4x1_Classic();
        }
        return instance;
    }

    /**
     * Tapping the root click area opens the 4x1 dialog activity and hands it the widget ids under
     * EXTRA_APPWIDGET_OLD_IDS. Every call uses the same request code, with flags built by
     * AppHelper from a base of 0.
     */
    public void setClickIntent(Context context, RemoteViews views, final int[] mAppWidgetIds) {
        Intent inAcc = new Intent(context, Act_4x1_Classic_DialogBlurMPActivity.class);
        inAcc.putExtra(AppWidgetManager.EXTRA_APPWIDGET_OLD_IDS, mAppWidgetIds);
        PendingIntent pendingIntentOpenApp = PendingIntent.getActivity(context, DialogBlurActivity.REQUEST_CODE, inAcc, AppHelper.getPendingIntentFlags(0));
        views.setOnClickPendingIntent(R.id.click_app_widget_xxxl_default, pendingIntentOpenApp);
    }

    @Override
    public int getLayoutId(Context context) {
        // The plain layout is used only when isCompact, isExpanded and isWide are all false; any
        // one of them selects the col2 layout.
        return !isCompact(context) && !isExpanded(context) && !isWide(context) ? R.layout.layout_app_widget_mp_4x1_classic : R.layout.layout_app_widget_mp_4x1_classic_col2;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_mp_4x1_classic";
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    protected int[] getDefaultSize() {
        return new int[]{300, 80, 4};
    }

    @Override
    public void update(final MusicMPService service, final int[] appWidgetIds, PlaybackState playbackState) {
        DebugLog.loge("app_widget_mp_4x1_classic");
        // With a null service nothing is built and no refresh is scheduled.
        if (service == null) return;
        // Stored on the instance because the refresher calls update with widgetIds rather than
        // with the ids of the first call.
        this.widgetIds = appWidgetIds;
        RemoteViews appWidgetView = new RemoteViews(service.getPackageName(), getLayoutId(service));

        setClickIntent(service, appWidgetView, appWidgetIds);
        bindCommon(service, appWidgetView);

        boolean playing = playbackState.isPlaying();
        // getCurrentSong must not return null, because cursorId is read right after.
        Song song = service.getCurrentSong();

        appWidgetView.setViewVisibility(R.id.ll_app_widget_checkbg, View.GONE);
        // A cursorId of -1 marks "no current song", which shows the empty panel instead of the
        // controls.
        if (song.cursorId != -1) {
            appWidgetView.setViewVisibility(R.id.ll_empty_app_widget, View.GONE);
            appWidgetView.setViewVisibility(R.id.ll_widget_center, View.VISIBLE);
            // When both title and artist are empty the info block is hidden, and the shuffle and
            // repeat icons in the else branch are left as the layout defines them.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                appWidgetView.setViewVisibility(R.id.ll_app_widget_info, View.GONE);
            } else {
                appWidgetView.setViewVisibility(R.id.ll_app_widget_info, View.VISIBLE);
                appWidgetView.setTextViewText(R.id.tv_app_widget_song_name, song.title);
                appWidgetView.setViewVisibility(R.id.tv_app_widget_song_artists, View.VISIBLE);
                appWidgetView.setTextViewText(R.id.tv_app_widget_song_artists, getArtistLine(song));

                appWidgetView.setImageViewResource(R.id.bt_app_widget_shuffle, AppHelper.getShuffleButtonDrawable(service));
                appWidgetView.setImageViewResource(R.id.bt_app_widget_repeat, AppHelper.getRepeatButtonDrawable(service));
            }
            appWidgetView.setImageViewResource(R.id.bt_app_widget_play, playing ? R.drawable.ic_controller_pause : R.drawable.ic_controller_play);
            appWidgetView.setImageViewResource(R.id.bt_app_widget_prev, R.drawable.ic_controller_prev);
            appWidgetView.setImageViewResource(R.id.bt_app_widget_next, R.drawable.ic_controller_next);
            bindActions(service, appWidgetView, appWidgetIds);

            // Filled on the first update that has a song; later updates skip the resource lookup.
            if (artworkSize == 0)
                artworkSize = service.getResources().getDimensionPixelSize(R.dimen.widget_centerSize_xl);
            if (borderWidth == 0)
                borderWidth = service.getResources().getDimension(R.dimen.widget_border_width);

            // Glide.with on the application context ties the request to the application's lifetime
            // rather than to a component's.
            Context appContext = service.getApplicationContext();

            // The task receives this same RemoteViews, so the artwork callback writes into the
            // views built here.
            service.postTask(new ArtworkLoadTask(this, appContext, song, appWidgetView, service, appWidgetIds));

            // Created once and reused to redraw the widget while playback goes on
            if (refresher == null) {
                refresher = new Runnable() {
                    @Override
                    public void run() {
                        if (service == null) return;
                        // Reads a fresh state on each tick, so the play or pause icon and the next
                        // scheduling decision follow current playback.
                        PlaybackState newPlaybackState = service.getPlaybackState(true);
                        // Re-runs the whole update, which also rebuilds the views and restarts the
                        // artwork load.
                        update(service, widgetIds, newPlaybackState);
                        scheduleRefresh(service, handler, this, newPlaybackState.isPlaying());
                    }
                };
            }
            // Drops any pending refresh first, so repeated update calls do not stack parallel
            // refresh chains on the handler.
            handler.removeCallbacksAndMessages(null);
            scheduleRefresh(service, handler, refresher, playbackState.isPlaying());
        } else {
            // With no song, only the empty panel is shown; actions are still bound so that its
            // controls keep working.
            appWidgetView.setViewVisibility(R.id.ll_empty_app_widget, View.VISIBLE);
            appWidgetView.setViewVisibility(R.id.ll_widget_center, View.GONE);
            bindActions(service, appWidgetView, appWidgetIds);
        }
    }


    /**
     * Runnable posted to the service, carrying everything one artwork load needs, including the
     * RemoteViews it writes into.
     */
    static class ArtworkLoadTask implements Runnable {
        final AppWidgetMP_4x1_Classic widget;
        final Context context;
        final Song song;
        final RemoteViews views;
        final MusicMPService service;
        final int[] ids;

        ArtworkLoadTask(AppWidgetMP_4x1_Classic widget, Context context, Song song, RemoteViews views, MusicMPService service, int[] ids) {
            this.widget = widget;
            this.context = context;
            this.song = song;
            this.views = views;
            this.service = service;
            this.ids = ids;
        }

        @Override
        public void run() {
            // The target is stored on the shared widget, so this cancels whatever load the
            // previous task started.
            if (widget.request != null)
                Glide.with(context).clear(widget.request);

            // Requests a square bitmap of artworkSize on each side; the returned target is kept so
            // that the next run can clear it.
            widget.request = SongArtworkRequest.Builder.from(Glide.with(context), song)
                    .withOption(true)
                    .asBitmap()
                    .configure()
                    .build().into(new ArtworkTarget(this, artworkSize, artworkSize));
        }

        static class ArtworkTarget extends CustomTarget {
            final ArtworkLoadTask loadTask;

            ArtworkTarget(ArtworkLoadTask loadTask, int width, int height) {
                super(width, height);
                this.loadTask = loadTask;
            }

            /**
             * Shared path for success and failure; a null resource means failure and falls back to
             * decoding the bundled album drawable.
             */
            public void onArtworkReady(Bitmap resource, Transition glideAnimation) {
                Bitmap bm;
                if (resource == null) {
                    bm = BitmapFactory.decodeResource(loadTask.context.getResources(), R.drawable.ic_album_white_24dp);
                } else {
                    bm = resource;
                }
                // Errors from rounding or setting the bitmap are swallowed, so actions below are
                // still bound.
                try {
                    Bitmap bmp = loadTask.widget.roundBitmap(bm);
                    loadTask.views.setImageViewBitmap(R.id.img_app_widget_art, bmp);
                } catch (Exception e) {
                    //do nothing
                }
                // Uses the ids captured when the task was created, not the widget's current
                // widgetIds.
                loadTask.widget.bindActions(loadTask.service, loadTask.views, loadTask.ids);
            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                // The cast holds because the request was built with asBitmap.
                onArtworkReady((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // After the base handling, passes null so that onArtworkReady shows the fallback
                // album icon.
                super.onLoadFailed(errorDrawable);
                onArtworkReady(null, null);
            }
        }
    }
}
