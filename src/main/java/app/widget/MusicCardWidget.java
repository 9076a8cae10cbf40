/*
 * Renders a one-row music card home-screen widget through a process-wide singleton. updateWidget
 * builds RemoteViews from the service's current song and play state, pushes them at once, then
 * posts a CoverLoader to the service's UI handler. The loader requests the cover through Glide and
 * pushes the views again with a rounded cover or a default image. imageSize and cornerRadius are
 * static and read from resources on first use, and coverRequest holds the latest Glide target so a
 * newer update can cancel it.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.utility.DebugLog;

import artwork.SongGlideRequest;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicMPService;

import musicwidget.AbstractMusicWidget;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;

public class MusicCardWidget extends AbstractMusicWidget {
    private static MusicCardWidget instance;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized MusicCardWidget getInstance() {
        if (instance == null) {
            instance = new MusicCardWidget();
        }
        return instance;
    }

    @Override
    public int getLayoutId(Context context) {
        // Checks run in the order medium, large, small, so the first matching height check wins;
        // the standard card layout is the fallback.
        if (isMediumHeight(context))
            return R.layout.app_mp_widget_card_note8;

        if (isLargeHeight(context))
            return R.layout.app_mp_widget_card_s8;

        if (isSmallHeight(context)) {
            return R.layout.app_mp_widget_card_lager;
        }
        return R.layout.app_mp_widget_card;
    }

    @Override
    protected int[] getDimensions() {
        return new int[]{350, 80, 4};
    }

    @Override
    public void updateWidget(final MusicMPService service, int[] widgetIds) {
        DebugLog.loge("app_widget_mp_4x1_card");
        if(service == null)
            return;
        this.widgetIds = widgetIds;
        RemoteViews appWidgetView = new RemoteViews(service.getPackageName(),
                getLayoutId(service));
        setControlClickIntents(service, appWidgetView);

        final boolean isPlaying = service.isPlaying();

        final Song song = service.getCurrentSong();

        // A cursorId of -1 marks no selected song; the card then shows only the empty-state
        // message.
        if(song.cursorId != -1) {
            appWidgetView.setViewVisibility(R.id.mp_msg_no_selected_song, View.GONE);
            appWidgetView.setViewVisibility(R.id.mp_rl_control_music, View.VISIBLE);
            // The titles row is hidden only when both title and artist are empty; otherwise both
            // texts are set even if one of them is empty.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                appWidgetView.setViewVisibility(R.id.mp_media_titles, View.GONE);
            } else {
                appWidgetView.setViewVisibility(R.id.mp_media_titles, View.VISIBLE);
                appWidgetView.setTextViewText(R.id.mp_title, song.title);
                appWidgetView.setTextViewText(R.id.mp_text, getSongSubtitle(song));
            }

            appWidgetView.setImageViewResource(R.id.mp_button_toggle_play_pause,
                    isPlaying ? R.drawable.ic_pause_widget
                            : R.drawable.ic_play_widget_active);

            appWidgetView.setImageViewResource(R.id.mp_button_next, R.drawable.ic_next_widget);
            appWidgetView.setImageViewResource(R.id.mp_button_prev, R.drawable.ic_previous_widget);

            // Pushed before the cover loads so controls and text appear at once; the cover loader
            // pushes the same RemoteViews again later.
            updateWidgets(service, appWidgetView, widgetIds);
            // Zero means not yet read; these statics are shared by every update and loaded once
            // per process.
            if (imageSize == 0) {
                imageSize = service.getResources()
                        .getDimensionPixelSize(R.dimen.app_widget_card_image_size);
            }
            if (cornerRadius == 0) {
                cornerRadius = service.getResources()
                        .getDimension(R.dimen.app_widget_card_radius);
            }

            final Context context = service.getApplicationContext();
            // Glide loads into targets must start on the main thread, hence the handler.
            service.runOnUiHandler(new CoverLoader(this, context, song, appWidgetView, service, widgetIds));
        } else{
            appWidgetView.setViewVisibility(R.id.mp_msg_no_selected_song, View.VISIBLE);
            appWidgetView.setViewVisibility(R.id.mp_rl_control_music, View.GONE);
            updateWidgets(service, appWidgetView, widgetIds);
        }
    }

    @Override
    public String getWidgetName() {
        return "app_widget_mp_4x1_card";
    }
    @Override
    public int getRowCount() {
        return 1;
    }

    /**
     * Cover edge in pixels and corner radius, both filled in updateWidget before any CoverLoader
     * is posted.
     */
    static int imageSize;
    static float cornerRadius;

    // Loads the song cover and pushes it into the widget views once ready.
    static class CoverLoader implements Runnable {

        final MusicCardWidget widget;
        final Context context;
        final Song song;
        final RemoteViews views;
        final MusicMPService service;
        final int[] widgetIds;

        CoverLoader(
                MusicCardWidget widget, Context context,
                Song song, RemoteViews views, MusicMPService musicService,
                int[] widgetIds) {
            this.widget = widget;
            this.context = context;
            this.song = song;
            this.views = views;
            this.service = musicService;
            this.widgetIds = widgetIds;
        }

        /**
         * Fixed-size Glide target of imageSize by imageSize that writes its result into the
         * captured RemoteViews.
         */
        class CoverTarget extends CustomTarget<Bitmap> {
            CoverTarget(int width, int height) {
                super(width, height);
            }

            private void showCover(Bitmap bitmap) {
                Bitmap coverBitmap;
                // Null means loading failed; the bundled default cover is used without rounding.
                if (bitmap == null) {
                    coverBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_cover_widget);
                    views.setImageViewBitmap(R.id.mp_image, coverBitmap);
                } else {
                    // Round only the left-hand corners of the cover.
                    coverBitmap = createRoundedBitmap(widget.getArtworkDrawable(context.getResources(), bitmap),
                            imageSize, imageSize, cornerRadius, 0, cornerRadius, 0);
                    views.setImageViewBitmap(R.id.mp_image, coverBitmap);
                }
                // Pushes the updated RemoteViews to the widget ids captured when the loader was
                // created.
                widget.updateWidgets(service, views, widgetIds);
            }

            @Override
            public void onLoadFailed(Drawable placeholder) {
                super.onLoadFailed(placeholder);
                showCover(null);
            }

            @Override
            public void onLoadCleared(Drawable errorDrawable) {

            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                showCover(resource);
            }
        }

        @Override
        public void run() {
            // Clearing the previous target cancels a load still in flight, so a stale cover cannot
            // overwrite a newer one.
            if (widget.coverRequest != null)
                Glide.with(context).clear(widget.coverRequest);
            widget.coverRequest = SongGlideRequest.Builder.from(Glide.with(context), song)
                    .checkIgnoreMediaStore(true).asBitmap().build().into(new CoverTarget(imageSize, imageSize));
        }
    }

    /**
     * Latest cover target, read and replaced only in CoverLoader.run on the UI handler.
     */
    Target<Bitmap> coverRequest;

}
