/*
 * Renders the 3x2 simple home-screen widget as RemoteViews from the music service's current song
 * and playback state, adding an artist line, progress bar, favorite and shuffle icons. update
 * stores the ids and draws the controls. Unlike the 3x1 widget, it starts no artwork load
 * directly, so artwork first appears when the refresh task runs. That task re-reads the state,
 * starts an ArtworkLoader and reposts itself through scheduleRefresh. The loader cancels the
 * previous Glide request, targets a square of the screen's smaller side, and on success or failure
 * redraws a fresh RemoteViews with the image or a fallback background.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;

import widgetbase.AppWidgetBase;

import com.bumptech.glide.request.transition.Transition;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.utility.DebugLog;

import helpers.AppHelper;

import screen.ScreenUtils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.pservices.PlaybackState;
import com.bumptech.glide.Glide;

public class AppWidgetMP_3x2_Simple extends AppWidgetBase {

    /**
     * The handler is bound to the constructing thread's Looper, and refresh ticks run on it.
     */
    private Handler handler = new Handler();
    private Runnable refreshTask = null;
    /**
     * This holds the last Glide target, shared across ArtworkLoader runs so each load can cancel
     * its predecessor.
     */
    Target artworkRequest;

    /**
     * This single shared instance is created lazily by getInstance.
     */
    private static AppWidgetMP_3x2_Simple instance;

    @Override
    public void update(final MusicMPService service, final int[] appWidgetIds, final PlaybackState state) {
        DebugLog.loge("app_mp_widget_3x2_simple");
        // A null service returns before appWidgetIds is replaced, leaving the earlier ids in
        // place.
        if (service == null) return;
        this.appWidgetIds = appWidgetIds;

        if (handler == null) {
            handler = new Handler();
        }

        // Only controls and text are drawn here; no artwork request is made until the refresh task
        // runs.
        buildViews(service, appWidgetIds, state);

        refreshTask = new Runnable() {
            @Override
            public void run() {
                if (service == null) {
                    return;
                }

                // Each tick reads a fresh state, so position and play/pause changes are reflected
                // in the next redraw.
                PlaybackState state = service.getPlaybackState(true);

                loadArtwork(service, state);
                // The runnable reposts itself, and isPlaying lets scheduleRefresh choose the next
                // step from current playback.
                scheduleRefresh(service, handler, this, state.isPlaying());
            }
        };

        // Drops every callback and message queued on this handler, including an earlier refresh
        // task, before scheduling the new one.
        handler.removeCallbacksAndMessages(null);
        scheduleRefresh(service, handler, refreshTask, state.isPlaying());
    }

    private void loadArtwork(final MusicMPService service, final PlaybackState state) {

        final Song song = service.getCurrentSong();
        Point displaySize = ScreenUtils.getScreenSize(service);
        // For example, a 720x1600 display gives 720, used as both width and height of the Glide
        // target.
        int screenSize = Math.min(displaySize.x, displaySize.y);

        service.runTask(new ArtworkLoader(this, service.getApplicationContext(), song, screenSize, service, state));
    }

    /**
     * This fills the given views and returns true when a song is shown, or false when cursorId is
     * -1 and the no-album-art panel replaces the player.
     */
    final boolean updateViews(MusicMPService service, RemoteViews views, PlaybackState state) {

        setupViews(service, views);
        // This uses the appWidgetIds field set by update.
        setClickIntent(service, views, appWidgetIds);

        boolean isPlaying = state.isPlaying();
        final Song song = service.getCurrentSong();

        views.setViewVisibility(R.id.viewEmpty, View.GONE);

        if (song.cursorId != -1) {

            views.setViewVisibility(R.id.linearNoAlbumArt, View.GONE);
            views.setViewVisibility(R.id.linearContainerBg, View.VISIBLE);

            // Title and artist are hidden together only when both are empty. The progress bar,
            // favorite and shuffle icons are also set only in the other branch.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(R.id.textTitle, View.GONE);
                views.setViewVisibility(R.id.textArtistName, View.GONE);
            } else {
                views.setViewVisibility(R.id.textTitle, View.VISIBLE);
                views.setViewVisibility(R.id.textArtistName, View.VISIBLE);
                views.setTextViewText(R.id.textTitle, song.title);
                views.setTextViewText(R.id.textArtistName, getArtistText(song));
                // The bar's maximum is 100, so the helper's result is read as a percentage of
                // song.duration.
                views.setProgressBar(R.id.progress_bar, 100, AppHelper.getProgressPercent(state.getPosition(), song.duration), false);
                views.setImageViewResource(R.id.imageFavorite, AppHelper.getFavoriteIconRes(service));
                views.setImageViewResource(R.id.imageShuffle, AppHelper.getShuffleIconRes(service));
            }

            // The play button shows the pause icon while playing and the play icon otherwise; next
            // and previous are fixed icons.
            views.setImageViewResource(R.id.imagePlay, isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);
            views.setImageViewResource(R.id.imageNext, R.drawable.ic_next);
            views.setImageViewResource(R.id.imagePrev, R.drawable.ic_previous);

            return true;
        } else {
            views.setViewVisibility(R.id.linearNoAlbumArt, View.VISIBLE);
            views.setViewVisibility(R.id.linearContainerBg, View.GONE);
            // On the no-song path the pending intents are attached here as well as by the caller.
            setPendingIntents(service, views,appWidgetIds);

            return false;
        }
    }

    /**
     * Builds fresh RemoteViews from the layout, fills them, and passes them with the ids to
     * setPendingIntents.
     */
    private void buildViews(MusicMPService service, final int[] appWidgetIds, PlaybackState state) {
        final RemoteViews views;

        views = new RemoteViews(service.getPackageName(), getLayoutId(service));

        updateViews(service, views, state);
        setPendingIntents(service, views,appWidgetIds);
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.dialog_widget_3x2_simple;
    }

    @Override
    protected int[] getDefaultSize() {
        return new int[]{300, 220, 4};
    }

    /**
     * This is synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized AppWidgetMP_3x2_Simple getInstance() {
        if (instance == null) {
            instance = new AppWidgetMP_3x2_Simple();
        }
        return instance;
    }

    @Override
    public String getWidgetName() {
        return "app_mp_widget_3x2_simple";
    }

    @Override
    public int getWidgetType() {
        return 2;
    }

    /**
     * Tapping imageFullScreen opens the 3x2 dialog activity, carrying the current ids under
     * "appWidgetOldIds".
     */
    public void setClickIntent(Context context, final RemoteViews views, final int[] appWidgetIds) {

        Intent intent = new Intent(context, Act_3x2_DialogBlurMPActivity.class);
        intent.putExtra("appWidgetOldIds", appWidgetIds);

        PendingIntent clickIntent = PendingIntent.getActivity(context, DialogBlurActivity.REQUEST_CODE,
                intent, AppHelper.getPendingIntentFlags(0));
        views.setOnClickPendingIntent(R.id.imageFullScreen, clickIntent);

    }

    public boolean hasPendingRefresh() {
        // This reports whether this widget's handler still has queued callbacks.
        return hasPendingCallbacks(handler);
    }

    // Loads the current song's artwork and redraws the widget with it.
    class ArtworkLoader implements Runnable {

        /**
         * These values are captured when loadArtwork runs, so the redraw uses that playback-state
         * snapshot.
         */
        final AppWidgetMP_3x2_Simple widget;
        final Context context;
        final Song song;
        final int size;
        final MusicMPService service;
        final PlaybackState state;

        ArtworkLoader(AppWidgetMP_3x2_Simple widget, Context context, Song song, int size, MusicMPService service, PlaybackState state) {
            this.widget = widget;
            this.context = context;
            this.song = song;
            this.size = size;
            this.service = service;
            this.state = state;
        }

        @Override
        public void run() {
            // Clearing the old request cancels it, so a slower earlier load cannot overwrite newer
            // artwork.
            if (artworkRequest != null) {
                Glide.with(context).clear(artworkRequest);
            }
            // The resulting target is kept so the next run can clear it.
            artworkRequest = artwork.SongArtworkRequest.Builder.from(Glide.with(context), song).c(true).a().a()
                    .into(new ArtworkTarget(this, size, size));
        }

        class ArtworkTarget extends CustomTarget {

            final ArtworkLoader loader;

            ArtworkTarget(ArtworkLoader loader, int width, int height) {
                super(width, height);
                this.loader = loader;
            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                // The cast assumes the request delivers a Bitmap.
                setArtwork((Bitmap) resource, transition);
            }

            /**
             * Nothing is done here, so the last drawn image stays.
             */
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure the widget is drawn with the fallback background.
                updateWidgetImage(null);
            }

            public void setArtwork(Bitmap bitmap, Transition transition) {
                updateWidgetImage(bitmap);
            }

            private void updateWidgetImage(Bitmap bitmap) {
                // A blank RemoteViews is used here, so every view must be set again below.
                final RemoteViews views = new RemoteViews(loader.service.getPackageName(), loader.widget.getLayoutId(loader.context));

                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(loader.context.getResources(), R.drawable.media_background);
                }

                // If processArtwork throws, the widget is still redrawn, only without artwork.
                try {
                    views.setImageViewBitmap(R.id.imageArtWork, processArtwork(bitmap));
                } catch (Exception e) {

                }

                // Reapplies the text, progress, icons and buttons, since the new RemoteViews
                // starts empty.
                updateViews(loader.service, views, loader.state);

                setPendingIntents(loader.service, views, loader.widget.appWidgetIds);
            }
        }
    }
}
