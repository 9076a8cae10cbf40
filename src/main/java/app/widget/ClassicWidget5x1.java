/*
 * Renders the single-row classic music widget from the playback service. It fills a RemoteViews
 * with title, subtitle, mode icons and control buttons and pushes it at once, then posts a cover
 * loader that adds the artwork to those same views and pushes them again. One shared instance is
 * used, so the pending cover request and the cached pixel sizes persist across updates. With no
 * selected song, only the no-song message is shown and no cover is loaded.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.prefs.AppPreferences;
import app.ui.MusicUtils;

import com.utility.DebugLog;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicMPService;

import musicwidget.AbstractMusicWidget;

import com.bumptech.glide.request.target.Target;

public class ClassicWidget5x1 extends AbstractMusicWidget {

    /**
     * Cached cover size in pixels and corner radius, read from dimension resources on the first
     * update that has a song; 0 means not yet read.
     */
    static int imageSize;
    static float cardRadius;

    @Override
    protected int[] getDimensions() {
        return new int[]{350, 80, 4};
    }

    private static ClassicWidget5x1 instance;

    /**
     * Synchronized lazy creation, so every caller shares one widget and its request field.
     */
    public static synchronized ClassicWidget5x1 getInstance() {
        if (instance == null) {
            instance = new ClassicWidget5x1();
        }
        return instance;
    }

    @Override
    public int getLayoutId(Context context) {
        // The height checks' results are not used; the same layout id is returned for every size.
        if (!isMediumHeight(context) && !isLargeHeight(context)) {
            isSmallHeight(context);
        }
        return R.layout.app_mp_widget_classic_5x1;
    }

    /**
     * Latest cover target, set by ClassicCoverLoader so the next load can clear it.
     */
    Target<Bitmap> request;

    @Override
    public void updateWidget(MusicMPService service, int[] widgetIds) {
        DebugLog.loge("app_widget_5x1_classic");
        if (service == null) return;
        this.widgetIds = widgetIds;

        final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
        setControlClickIntents(service, views);

        boolean isPlaying = service.isPlaying();
        Song song = AppPreferences.getCurrentSong(service);

        // A cursorId of -1 marks that no song is selected.
        if (song.cursorId != -1) {
            views.setViewVisibility(R.id.mp_msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.mp_rl_control_music, View.VISIBLE);

            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(R.id.mp_media_titles, View.GONE);
            } else {
                views.setViewVisibility(R.id.mp_media_titles, View.VISIBLE);
                views.setTextViewText(R.id.mp_title, song.title);

                views.setTextViewText(R.id.mp_text, getSongSubtitle(song));

                views.setImageViewResource(R.id.mp_ib_shuffle, MusicUtils.getShuffleIcon(service));
                views.setImageViewResource(R.id.mp_ib_repeat, MusicUtils.getRepeatIcon(service));
            }


            views.setImageViewResource(R.id.mp_button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
            views.setImageViewResource(R.id.mp_button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.mp_button_prev, R.drawable.ic_previous_widget);

            // Push text and buttons now, so the widget updates without waiting for the artwork.
            updateWidgets(service, views, widgetIds);

            if (imageSize == 0)
                imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_classic_image_size);

            if (cardRadius == 0)
                cardRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);

            final Context applicationContext = service.getApplicationContext();
            // The loader reuses these same views, so the cover is added on top of the state just
            // pushed.
            service.runOnUiHandler(new ClassicCoverLoader(this, applicationContext, song, views, service, widgetIds));
        } else {
            views.setViewVisibility(R.id.mp_msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.mp_rl_control_music, View.GONE);

            updateWidgets(service, views, widgetIds);
        }

    }

    // Gives the cover target in this package access to the inherited rounding helper.
    static Bitmap createRoundedCover(Drawable drawable, int width, int height, float radius0, float radius1, float radius2, float radius3) {
        return createRoundedBitmap(drawable, width, height, radius0, radius1, radius2, radius3);
    }

    @Override
    public String getWidgetName() {
        return "app_widget_5x1_classic";
    }

    @Override
    public int getRowCount() {
        return 1;
    }

}
