/*
 * Renders a 4x1 card-style home-screen widget from the music service's current song and playback
 * state. updateWidget builds a RemoteViews for a layout chosen by the widget's current size, fills
 * in the title, subtitle and transport icons, and then posts a LoadArtTask that fetches the
 * artwork. ArtworkTarget later writes that artwork into the same RemoteViews. The static
 * artworkSize and cornerRadius are shared with that task and target, so updateWidget sets them
 * before posting it. One Runnable on the instance's Handler calls updateWidget again through
 * scheduleRefresh, which keeps the widget refreshing.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets;

import Y4.AppWidgetBase;

import com.bumptech.glide.request.target.Target;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.utility.DebugLog;

import e6.AppHelper;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.pservices.PlaybackState;

public class AppWidget_4x1_MPCard extends AppWidgetBase {
    @Override
    public String getProviderKey() {
        return "app_widget_mp_4x1_card";
    }

    @Override
    public int getWidgetType() {
        return 1;
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs the instance, so refresh
     * runs execute on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Created on the first updateWidget call and reused after that, so clearing and rescheduling
     * always refer to the same Runnable.
     */
    private Runnable refreshTask = null;
    /**
     * Service from the latest updateWidget call; the refresh Runnable reads it at run time, so
     * each run uses the newest service rather than one captured when the Runnable was made.
     */
    private MusicMPService refreshService = null;

    private static AppWidget_4x1_MPCard instance;

    /**
     * Lazy singleton; synchronized so concurrent first calls still create a single shared
     * instance.
     */
    public static synchronized AppWidget_4x1_MPCard getInstance() {
        if (instance == null) {
            instance = new AppWidget_4x1_MPCard();
        }
        return instance;
    }

    public AppWidget_4x1_MPCard() {
    }

    /**
     * Tapping imgSpectrum opens Act_4x1_Card_DialogBlurMPActivity and passes the current widget
     * IDs under "appWidgetOldIds".
     */
    public void bindClickIntent(Context context, RemoteViews views, int[] appWidgetIds) {
        Intent intent = new Intent(context, Act_4x1_Card_DialogBlurMPActivity.class);
        intent.putExtra("appWidgetOldIds", appWidgetIds);
        views.setOnClickPendingIntent(R.id.imgSpectrum, PendingIntent.getActivity(context, DialogBlurActivity.REQUEST_CODE,
                intent, AppHelper.getPendingIntentFlags(0)));
    }

    /**
     * Artwork edge in pixels, read once from R.dimen.appwidget_artwork; zero means not yet read.
     * It is static so ArtworkTarget and LoadArtTask can read it.
     */
    static int artworkSize;
    /**
     * Corner radius read once from R.dimen.appwidget_artwork_corner_radius; zero means not yet
     * read. ArtworkTarget applies it to the top corners.
     */
    static float cornerRadius;

    // Gives the artwork target in this package access to the base class's rounded bitmap helper
    static Bitmap createCardArtwork(Drawable drawable, int width, int height,
                                    float topLeft, float bottomLeft, float topRight, float bottomRight) {
        return createArtworkBitmap(drawable, width, height, topLeft, bottomLeft, topRight, bottomRight);
    }

    @Override
    protected int[] getDefaultSize() {
        return new int[]{350, 80, 4};
    }

    @Override
    public int getLayoutId(Context context) {
        // The checks run in order and the first match wins, so a context that is both wide and
        // tall gets the dim layout; the plain card layout is the fallback.
        int layoutId;
        if (isWide(context)) {
            layoutId = R.layout.app_widget_mp_4x1_card_dim;
        } else if (isTall(context)) {
            layoutId = R.layout.app_widget_mp_4x1_card_round;
        } else if (isCompact(context)) {
            layoutId = R.layout.app_widget_mp_4x1_card_fit;
        } else {
            layoutId = R.layout.app_widget_mp_4x1_card;
        }
        return layoutId;
    }

    @Override
    public void updateWidget(final MusicMPService musicService, int[] appWidgetIds, PlaybackState playbackState) {
        DebugLog.loge("app_widget_mp_4x1_card");
        // Without a service there is no song or package to render, so nothing is drawn and no
        // refresh is scheduled from this call.
        if (musicService == null) return;

        // Stored on the instance so the refresh Runnable can redraw the same widget IDs.
        this.appWidgetIds = appWidgetIds;
        refreshService = musicService;

        // A fresh RemoteViews is built on each update because the chosen layout can change with
        // the widget size.
        RemoteViews appWidgetView = new RemoteViews(musicService.getPackageName(), getLayoutId(musicService));

        bindClickIntent(musicService, appWidgetView, appWidgetIds);
        bindPlaybackViews(musicService, appWidgetView);
        final boolean isPlaying = playbackState.isPlaying();
        Song currentSong = musicService.getCurrentSong();

        appWidgetView.setViewVisibility(R.id.llColorPalette, View.GONE);
        // A cursorId of -1 means no song is loaded: the empty placeholder is shown, the controls
        // are hidden and bound, and the method returns early, so this path queues no new refresh.
        if (currentSong.cursorId == -1) {
            appWidgetView.setViewVisibility(R.id.llEmpty, View.VISIBLE);
            appWidgetView.setViewVisibility(R.id.rlMainControl, View.GONE);
            bindControls(musicService, appWidgetView, appWidgetIds);
            return;
        } else {
            appWidgetView.setViewVisibility(R.id.llEmpty, View.GONE);
            appWidgetView.setViewVisibility(R.id.rlMainControl, View.VISIBLE);
            // The info block is hidden only when both the title and the artist are empty; if
            // either one has text, the block is shown.
            if (TextUtils.isEmpty(currentSong.title) && TextUtils.isEmpty(currentSong.artistName)) {
                appWidgetView.setViewVisibility(R.id.llInfo, View.GONE);
            } else {
                appWidgetView.setViewVisibility(R.id.llInfo, View.VISIBLE);
                appWidgetView.setTextViewText(R.id.tvTitle, currentSong.title);
                appWidgetView.setTextViewText(R.id.tvTimes, getSubtitle(currentSong));
            }
            // set normal state for these buttons
            //actual state of button  Play/Pause by 2 icon
            appWidgetView.setImageViewResource(R.id.imgPlayPauseSpectrum, isPlaying ? R.drawable.ic_pause_outline : R.drawable.ic_play_arrow_outline);
            appWidgetView.setImageViewResource(R.id.imgPrevSpectrum, R.drawable.ic_skip_previous_outline);
            appWidgetView.setImageViewResource(R.id.imgNextSpectrum, R.drawable.ic_skip_next_outline);

            // Bound here with the text and icons, and bound again from ArtworkTarget once the
            // image is set, so the widget does not wait for the artwork.
            bindControls(musicService, appWidgetView, appWidgetIds);

            // Read only while the value is still zero, so in practice the dimension is looked up
            // once per process.
            if (artworkSize == 0) {
                artworkSize = musicService.getResources().getDimensionPixelSize(R.dimen.appwidget_artwork);
            }
            if (cornerRadius == 0.0f) {
                cornerRadius = musicService.getResources().getDimension(R.dimen.appwidget_artwork_corner_radius);
            }
            final Context context = musicService.getApplicationContext();

            // Posted to the UI thread because LoadArtTask starts a Glide request with into(),
            // which Glide requires on the main thread.
            musicService.postOnUiThread(new LoadArtTask(this, context, currentSong, appWidgetView, musicService, appWidgetIds));
        }

        // Built once. At run time it reads refreshService and appWidgetIds, redraws the widget and
        // reschedules itself, so it forms a loop for as long as scheduleRefresh keeps posting it.
        if (refreshTask == null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    MusicMPService service = refreshService;
                    if (service == null) {
                        return;
                    }
                    PlaybackState playbackState = service.getPlaybackState(true);
                    updateWidget(service, AppWidget_4x1_MPCard.this.appWidgetIds, playbackState);
                    scheduleRefresh(service, handler, this, playbackState.isPlaying());
                }
            };
        }
        // Drops every pending message on this handler, including earlier refresh runs, so one
        // refresh at most stays queued after each update.
        handler.removeCallbacksAndMessages(null);
        scheduleRefresh(musicService, handler, refreshTask, playbackState.isPlaying());

    }

    /**
     * The last Glide target. LoadArtTask clears it before starting a new load, so an older request
     * cannot overwrite newer artwork.
     */
    Target artRequest;

}
