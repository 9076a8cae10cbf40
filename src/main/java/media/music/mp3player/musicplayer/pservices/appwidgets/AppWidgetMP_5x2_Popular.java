/*
 * Renders the 5x2 popular widget: song info, elapsed and total time, and a progress bar computed
 * from the song's own duration. update stores the ids, builds an initial RemoteViews through
 * buildViews and then calls loadArtwork, which posts an ArtworkLoadTask holding the service, song
 * and playback state but no views. Each Glide delivery or failure makes ArtworkTarget create a
 * RemoteViews of its own. It sets the rounded cover or a bundled album icon, repopulates the views
 * from the captured state and binds actions with the widget's current ids. A refresher recreated
 * on each update re-runs loadArtwork on each tick, and the shared request field lets each new load
 * clear the previous Glide target.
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

public class AppWidgetMP_5x2_Popular extends AppWidgetBase {
    /**
     * Recreated by update if it is ever null.
     */
    private Handler handler = new Handler();
    /**
     * A new Runnable on every update, which captures that call's service.
     */
    private Runnable refresher = null;
    private static AppWidgetMP_5x2_Popular instance;

    /**
     * Static pixel size for the square artwork request; 0 until loadArtwork reads it.
     */
    static int artworkSize;
    private static float borderWidth;
    /**
     * The last started Glide target, kept so that the next ArtworkLoadTask can cancel it.
     */
    Target request;

    public static synchronized AppWidgetMP_5x2_Popular getInstance() {
        if (instance == null) {
            instance = new AppWidgetMP_5x2_Popular();
        }
        return instance;
    }

    /**
     * Unlike the views-carrying tasks, the task posted here gets no RemoteViews; its target builds
     * one when the artwork arrives.
     */
    private void loadArtwork(MusicMPService service, PlaybackState playbackState) {
        Song song = service.getCurrentSong();

        // The dimension is read once: e.g. the first call stores widget_centerSize and later calls
        // skip the lookup.
        if (artworkSize == 0)
            artworkSize = service.getResources().getDimensionPixelSize(R.dimen.widget_centerSize);
        if (borderWidth == 0)
            borderWidth = service.getResources().getDimension(R.dimen.widget_border_width);

        Context appContext = service.getApplicationContext();
        service.postTask(new ArtworkLoadTask(this, appContext, song, service, playbackState));
    }

    /**
     * Returns true when a song is shown and false for the empty state; neither caller shown uses
     * the result.
     */
    final boolean populateViews(MusicMPService service, RemoteViews appWidgetView, PlaybackState playbackState) {
        bindCommon(service, appWidgetView);
        boolean playing = playbackState.isPlaying();
        // Uses the widgetIds field, so update must assign it before buildViews runs.
        setClickIntent(service, appWidgetView, widgetIds);
        Song song = service.getCurrentSong();
        appWidgetView.setViewVisibility(R.id.ll_app_widget_checkbg, View.GONE);
        // A cursorId of -1 marks "no current song"; getCurrentSong must not return null, because
        // its field is read here.
        if (song.cursorId != -1) {
            appWidgetView.setViewVisibility(R.id.ll_empty_app_widget, View.GONE);
            appWidgetView.setViewVisibility(R.id.ll_widget_center, View.VISIBLE);
            // Time texts and progress are inside the else branch, so they are skipped when both
            // title and artist are empty.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                appWidgetView.setViewVisibility(R.id.ll_app_widget_info, View.GONE);
            } else {
                appWidgetView.setViewVisibility(R.id.ll_app_widget_info, View.VISIBLE);
                appWidgetView.setTextViewText(R.id.tv_app_widget_song_name, song.title);
                appWidgetView.setTextViewText(R.id.tv_app_widget_song_artists, song.artistName);

                appWidgetView.setImageViewResource(R.id.bt_app_widget_shuffle, AppHelper.getShuffleButtonDrawable(service));
                appWidgetView.setImageViewResource(R.id.bt_app_widget_repeat, AppHelper.getRepeatButtonDrawable(service));

                // Elapsed time comes from the passed state, so a callback running later still
                // shows the position from when the load was posted.
                int position = playbackState.getPosition();
                appWidgetView.setTextViewText(R.id.tv_app_widget_song_time_total, AppHelper.formatTime(song.duration));
                appWidgetView.setTextViewText(R.id.tv_app_widget_song_time_passed, AppHelper.formatTime(position));
                // The percent is taken against song.duration on a bar whose maximum is 100.
                appWidgetView.setProgressBar(R.id.progress_app_widget, 100,
                        AppHelper.getProgressPercent((long) position, song.duration), false);
            }
            appWidgetView.setImageViewResource(R.id.bt_app_widget_play, playing ? R.drawable.ic_controller_pause : R.drawable.ic_controller_play);
            appWidgetView.setImageViewResource(R.id.bt_app_widget_prev, R.drawable.ic_controller_prev);
            appWidgetView.setImageViewResource(R.id.bt_app_widget_next, R.drawable.ic_controller_next);
            return true;
        } else {
            appWidgetView.setViewVisibility(R.id.ll_empty_app_widget, View.VISIBLE);
            appWidgetView.setViewVisibility(R.id.ll_widget_center, View.GONE);

            // In the empty state actions are bound here as well, and buildViews and the artwork
            // callback bind them again after this returns.
            bindActions(service, appWidgetView, widgetIds);
            return false;
        }
    }

    /**
     * Has no null check of its own; update returns early on a null service before calling this.
     */
    private void buildViews(MusicMPService service, int[] appWidgetIds, PlaybackState playbackState) {
        RemoteViews appWidgetView = new RemoteViews(service.getPackageName(), getLayoutId(service));
        populateViews(service, appWidgetView, playbackState);
        bindActions(service, appWidgetView, appWidgetIds);
    }

    /**
     * Tapping the root click area opens the 5x2 dialog activity with the widget ids under
     * EXTRA_APPWIDGET_OLD_IDS, always under the same request code.
     */
    public void setClickIntent(Context context, RemoteViews views, final int[] mAppWidgetIds) {
        Intent inAcc = new Intent(context, Act_5x2_DialogBlurMPActivity.class);
        inAcc.putExtra(AppWidgetManager.EXTRA_APPWIDGET_OLD_IDS, mAppWidgetIds);
        PendingIntent pendingIntentOpenApp = PendingIntent.getActivity(context, DialogBlurActivity.REQUEST_CODE, inAcc, AppHelper.getPendingIntentFlags(0));
        views.setOnClickPendingIntent(R.id.click_app_widget_xxxl_default, pendingIntentOpenApp);
    }

    /**
     * Delegates to the base isRunning with this widget's handler.
     */
    public boolean isScheduled() {
        return isRunning(handler);
    }

    @Override
    public int getLayoutId(Context context) {
        // One layout for every size, unlike the size-dependent choice in the other widgets.
        return R.layout.layout_app_widget_mp_5x2_popular;
    }

    @Override
    public String getWidgetName() {
        return "app_mp_widget_mp_5x2_popular";
    }

    @Override
    public int getRowCount() {
        return 2;
    }

    @Override
    protected int[] getDefaultSize() {
        return new int[]{350, 200, 4};
    }

    @Override
    public void update(final MusicMPService service, final int[] appWidgetIds, PlaybackState playbackState) {
        DebugLog.loge("app_mp_widget_mp_5x2_popular");
        // A null service leaves the ids, the views and the handler untouched.
        if (service == null) return;

        this.widgetIds = appWidgetIds;
        if (handler == null) handler = new Handler();

        // The views built here come first; the artwork callback then produces its own repopulated
        // RemoteViews.
        buildViews(service, appWidgetIds, playbackState);
        loadArtwork(service, playbackState);

        refresher = new Runnable() {
            @Override
            public void run() {
                if (service == null) return;
                PlaybackState newPlaybackState = service.getPlaybackState(true);
                // Each tick reads a fresh state and starts a new artwork load with it; buildViews
                // is not re-run.
                loadArtwork(service, newPlaybackState);
                scheduleRefresh(service, handler, this, newPlaybackState.isPlaying());
            }
        };
        // Removes every pending callback, including a refresher left by an earlier update, before
        // scheduling the new one.
        handler.removeCallbacksAndMessages(null);
        scheduleRefresh(service, handler, refresher, playbackState.isPlaying());
    }

    /**
     * Holds only what one load needs; the views are created later by the target.
     */
    static class ArtworkLoadTask implements Runnable {
        final AppWidgetMP_5x2_Popular widget;
        final Context context;
        final Song song;
        final MusicMPService service;
        /**
         * Snapshot of playback taken when the load was requested, used to fill the views in the
         * callback.
         */
        final PlaybackState state;


        ArtworkLoadTask(AppWidgetMP_5x2_Popular widget, Context context, Song song, MusicMPService service, PlaybackState state) {
            this.widget = widget;
            this.context = context;
            this.song = song;
            this.service = service;
            this.state = state;
        }

        @Override
        public void run() {
            // Cancels the previous load through the target stored on the shared widget.
            if (widget.request != null)
                Glide.with(context).clear(widget.request);

            // Square request of artworkSize pixels; the target is stored so that the next task can
            // clear it.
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

            public void onArtworkReady(Bitmap resource, Transition transition) {
                // A fresh RemoteViews is built for every delivered artwork
                RemoteViews views = new RemoteViews(loadTask.service.getPackageName(), loadTask.widget.getLayoutId(loadTask.context));
                Bitmap bm;
                // A null resource comes from onLoadFailed and selects the bundled album drawable.
                if (resource == null) {
                    bm = BitmapFactory.decodeResource(loadTask.context.getResources(), R.drawable.ic_album_white_24dp);
                } else {
                    bm = resource;
                }
                // Failures while rounding or setting the bitmap are swallowed, so the text and
                // actions below are still applied.
                try {
                    views.setImageViewBitmap(R.id.img_app_widget_art, loadTask.widget.roundBitmap(bm));
                } catch (Exception e) {
                    //do nothing
                }
                // Fills the same views that now hold the cover; populateViews does not touch the
                // art image.
                loadTask.widget.populateViews(loadTask.service, views, loadTask.state);

                // widgetIds is read when the callback runs, so a newer update's ids win.
                loadTask.widget.bindActions(loadTask.service, views, loadTask.widget.widgetIds);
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
                // After the base handling, passes null so that the fallback album icon is drawn.
                super.onLoadFailed(errorDrawable);
                onArtworkReady(null, null);
            }
        }
    }
}
