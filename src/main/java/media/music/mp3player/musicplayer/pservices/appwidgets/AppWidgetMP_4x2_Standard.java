/*
 * Renders the two-row standard widget, which adds elapsed time, total time and a progress bar to
 * the song info. update stores the widget ids, builds a first RemoteViews through buildViews and
 * populateViews, and then loadArtwork posts an ArtworkLoadTask carrying a new, empty RemoteViews
 * and the playback state. When Glide delivers the cover or fails, ArtworkTarget sets the rounded
 * image or a bundled album icon. It then fills those views from the captured state and binds
 * actions with the widget's current ids. A refresher Runnable, recreated on each update, re-runs
 * only loadArtwork on each tick, so periodic redraws go through the artwork path.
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

public class AppWidgetMP_4x2_Standard extends AppWidgetBase {
    /**
     * Not final: update creates a new one if this is null.
     */
    private Handler handler = new Handler();
    /**
     * Replaced by a new Runnable on every update, which captures that call's service.
     */
    private Runnable refresher = null;
    private static AppWidgetMP_4x2_Standard instance;

    /**
     * Static and shared; 0 until loadArtwork reads the dimension on its first call.
     */
    static int artworkSize;
    private static float borderWidth;
    /**
     * The previous Glide target, cleared by the next ArtworkLoadTask before it starts its own
     * request.
     */
    Target request;

    public static synchronized AppWidgetMP_4x2_Standard getInstance() {
        if (instance == null) {
            instance = new AppWidgetMP_4x2_Standard();
        }
        return instance;
    }

    /**
     * The RemoteViews created here starts empty and is filled only when the artwork callback runs
     * populateViews on it.
     */
    private void loadArtwork(MusicMPService service, PlaybackState playbackState) {
        Song song = service.getCurrentSong();

        RemoteViews appWidgetView = new RemoteViews(service.getPackageName(), getLayoutId(service));

        // e.g. the first call reads widget_centerSize into artworkSize; every later call, and
        // every ArtworkTarget, reuses that value.
        if (artworkSize == 0)
            artworkSize = service.getResources().getDimensionPixelSize(R.dimen.widget_centerSize);
        if (borderWidth == 0)
            borderWidth = service.getResources().getDimension(R.dimen.widget_border_width);

        Context appContext = service.getApplicationContext();
        service.postTask(new ArtworkLoadTask(this, appContext, song, appWidgetView, service, playbackState));
    }

    /**
     * Returns true when there is a current song and false for the empty state; buildViews and
     * onArtworkReady both ignore the result.
     */
    final boolean populateViews(MusicMPService service, RemoteViews appWidgetView, PlaybackState playbackState) {
        bindCommon(service, appWidgetView);
        // Reads the widgetIds field, so update must store the ids before this runs.
        setClickIntent(service, appWidgetView, widgetIds);
        Song song = service.getCurrentSong();
        boolean playing = playbackState.isPlaying();
        appWidgetView.setViewVisibility(R.id.ll_app_widget_checkbg, View.GONE);
        // A cursorId of -1 means no current song, so the empty panel replaces the center controls.
        if (song.cursorId != -1) {
            appWidgetView.setViewVisibility(R.id.ll_empty_app_widget, View.GONE);
            appWidgetView.setViewVisibility(R.id.ll_widget_center, View.VISIBLE);
            // The time texts and the progress bar sit in the else branch, so they are not updated
            // when both title and artist are empty.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                appWidgetView.setViewVisibility(R.id.ll_app_widget_info, View.GONE);
            } else {
                appWidgetView.setViewVisibility(R.id.ll_app_widget_info, View.VISIBLE);
                appWidgetView.setTextViewText(R.id.tv_app_widget_song_name, song.title);
                appWidgetView.setTextViewText(R.id.tv_app_widget_song_artists, song.artistName);

                appWidgetView.setImageViewResource(R.id.bt_app_widget_shuffle, AppHelper.getShuffleButtonDrawable(service));
                appWidgetView.setImageViewResource(R.id.bt_app_widget_repeat, AppHelper.getRepeatButtonDrawable(service));

                // Elapsed time comes from the playback state, while the total text uses
                // song.duration and the progress bar uses service.getDuration().
                int position = playbackState.getPosition();
                appWidgetView.setTextViewText(R.id.tv_app_widget_song_time_total, AppHelper.formatTime(song.duration));
                appWidgetView.setTextViewText(R.id.tv_app_widget_song_time_passed, AppHelper.formatTime(position));
                // The bar's maximum is 100, so the value from getProgressPercent is read on a 0 to
                // 100 scale, and the final false keeps the bar determinate.
                appWidgetView.setProgressBar(R.id.progress_app_widget, 100,
                        AppHelper.getProgressPercent((long) position, service.getDuration()), false);
            }
            appWidgetView.setImageViewResource(R.id.bt_app_widget_play, playing ? R.drawable.ic_controller_pause : R.drawable.ic_controller_play);
            appWidgetView.setImageViewResource(R.id.bt_app_widget_prev, R.drawable.ic_controller_prev);
            appWidgetView.setImageViewResource(R.id.bt_app_widget_next, R.drawable.ic_controller_next);
            return true;
        } else {
            appWidgetView.setViewVisibility(R.id.ll_empty_app_widget, View.VISIBLE);
            appWidgetView.setViewVisibility(R.id.ll_widget_center, View.GONE);
            return false;
        }
    }

    /**
     * Builds views from the current state and binds actions on them; a null service returns before
     * anything else.
     */
    private void buildViews(MusicMPService service, int[] appWidgetIds, PlaybackState playbackState) {
        DebugLog.loge("app_widget_small_4x2_standard");
        if (service == null) return;

        // Set before populateViews, which uses widgetIds for the click intent.
        this.widgetIds = appWidgetIds;
        RemoteViews appWidgetView = new RemoteViews(service.getPackageName(), getLayoutId(service));

        populateViews(service, appWidgetView, playbackState);

        bindActions(service, appWidgetView, appWidgetIds);
    }

    /**
     * The tap opens the 4x2 dialog activity with the widget ids under EXTRA_APPWIDGET_OLD_IDS. The
     * request code is the same for every call.
     */
    public void setClickIntent(Context context, RemoteViews views, final int[] mAppWidgetIds) {
        Intent inAcc = new Intent(context, Act_4x2_DialogBlurMPActivity.class);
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
        // The col4 layout is chosen as soon as any one of isCompact, isExpanded or isWide holds.
        return !isCompact(context) && !isExpanded(context) && !isWide(context) ? R.layout.layout_app_widget_mp_4x2_standard : R.layout.layout_app_widget_mp_4x2_standard_col4;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_small_4x2_standard";
    }

    @Override
    public int getRowCount() {
        return 2;
    }

    @Override
    protected int[] getDefaultSize() {
        return new int[]{300, 220, 4};
    }

    @Override
    public void update(final MusicMPService service, final int[] appWidgetIds, PlaybackState playbackState) {
        // A null service returns before the ids are stored or any refresh is scheduled.
        if (service == null) return;

        this.widgetIds = appWidgetIds;

        if (handler == null) handler = new Handler();

        // buildViews runs before loadArtwork; the artwork callback later repopulates its own
        // RemoteViews from the same state.
        buildViews(service, appWidgetIds, playbackState);
        loadArtwork(service, playbackState);

        refresher = new Runnable() {
            @Override
            public void run() {
                if (service == null) return;
                PlaybackState newPlaybackState = service.getPlaybackState(true);
                // Each tick reads a fresh state and starts a new artwork load, which clears the
                // previous Glide target and refills the views from that state.
                loadArtwork(service, newPlaybackState);
                scheduleRefresh(service, handler, this, newPlaybackState.isPlaying());
            }
        };
        // Clears pending callbacks, including the runnable from a previous update, so that only
        // the newly built refresher stays scheduled.
        handler.removeCallbacksAndMessages(null);
        scheduleRefresh(service, handler, refresher, playbackState.isPlaying());
    }


    /**
     * Posted to the service per load. It holds a snapshot of the playback state so that the views
     * are filled from the state current when the load was requested.
     */
    static class ArtworkLoadTask implements Runnable {
        final AppWidgetMP_4x2_Standard widget;
        final Context context;
        final Song song;
        final RemoteViews views;
        final MusicMPService service;
        final PlaybackState state;

        ArtworkLoadTask(AppWidgetMP_4x2_Standard widget, Context context, Song song, RemoteViews views, MusicMPService service, PlaybackState state) {
            this.widget = widget;
            this.context = context;
            this.song = song;
            this.views = views;
            this.service = service;
            this.state = state;
        }

        @Override
        public void run() {
            // Cancels the load started by the previous task, through the target stored on the
            // shared widget.
            if (widget.request != null)
                Glide.with(context).clear(widget.request);

            // Square request of artworkSize pixels; the target is kept so that the next task can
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

            /**
             * The image is set before populateViews, which does not touch img_app_widget_art, so
             * the cover survives the repopulation.
             */
            public void onArtworkReady(Bitmap resource, Transition glideAnimation) {
                Bitmap bm;
                if (resource == null) {
                    bm = BitmapFactory.decodeResource(loadTask.context.getResources(), R.drawable.ic_album_white_24dp);
                } else {
                    bm = resource;
                }
                // Errors while rounding or setting the bitmap are ignored, so the text, progress
                // and actions are still filled in.
                try {
                    Bitmap bmp = loadTask.widget.roundBitmap(bm);
                    loadTask.views.setImageViewBitmap(R.id.img_app_widget_art, bmp);
                } catch (Exception e) {
                    //do nothing
                }
                // Filled from the state captured when the load was posted, not from a state read
                // now.
                loadTask.widget.populateViews(loadTask.service, loadTask.views, loadTask.state);
                // Reads widgetIds at callback time, so ids stored by a later update are used if
                // one ran in between.
                loadTask.widget.bindActions(loadTask.service, loadTask.views, loadTask.widget.widgetIds);
            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                // The request was built with asBitmap, so the resource is a Bitmap.
                onArtworkReady((Bitmap) resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The base handling runs first, then a null resource routes to the fallback album
                // icon.
                super.onLoadFailed(errorDrawable);
                onArtworkReady(null, null);
            }
        }
    }
}
