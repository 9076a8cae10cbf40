/*
 * Glide target that turns a LoadArtTask's cover bitmap into the custom-layout notification. Both
 * success and failure call buildNotification, which fills compact and expanded RemoteViews with
 * title, fixed subtitle, cover or default artwork, wires the buttons through bindActionIntents,
 * colors background and tinted icons, and posts with showNotification unless the notifier is
 * stopped. Both callers pass Color.WHITE as paletteColor, so the background comes out white either
 * way.
 */
package app.norlalio;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.config.AppConfig;
import app.color.ColorUtil;
import app.color.TextColors;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.theme.DrawableUtils;
import app.theme.ThemePrefs;

import media.music.mp3player.musicplayer.R;

class NotificationArtTarget extends CustomTarget<Bitmap> {
    final LoadArtTask loadTask;


    private void buildNotification(Bitmap bitmap, int paletteColor) {
        RemoteViews views = new RemoteViews(loadTask.notifier.service.getPackageName(), R.layout.float_mp_notification);
        RemoteViews viewBig = new RemoteViews(loadTask.notifier.service.getPackageName(), R.layout.float_mp_notification_big);

        // The compact view hides titles when title and artist are both empty; the expanded view
        // also needs the album empty, so a song with only an album name shows titles only when
        // expanded.
        if (TextUtils.isEmpty(loadTask.song.title) && TextUtils.isEmpty(loadTask.song.artistName)) {
            views.setViewVisibility(R.id.mp_media_titles, View.INVISIBLE);
        } else {
            views.setViewVisibility(R.id.mp_media_titles, View.VISIBLE);
            views.setTextViewText(R.id.mp_title, loadTask.song.title);
            // The subtitle is a fixed string, not the artist name.
            views.setTextViewText(R.id.mp_text, loadTask.notifier.service.getString(R.string.mp_float_note_play_outside));
        }

        if (TextUtils.isEmpty(loadTask.song.title) && TextUtils.isEmpty(loadTask.song.artistName) && TextUtils.isEmpty(loadTask.song.albumName)) {
            viewBig.setViewVisibility(R.id.mp_media_titles, View.INVISIBLE);
        } else {
            viewBig.setViewVisibility(R.id.mp_media_titles, View.VISIBLE);
            viewBig.setTextViewText(R.id.mp_title, loadTask.song.title);
            viewBig.setTextViewText(R.id.mp_text, loadTask.notifier.service.getString(R.string.mp_float_note_play_outside));
        }

        loadTask.notifier.bindActionIntents(views, viewBig);

        // A null bitmap comes from a failed load and falls back to the default artwork.
        if (bitmap != null) {
            views.setImageViewBitmap(R.id.mp_image, bitmap);
            viewBig.setImageViewBitmap(R.id.mp_image, bitmap);
        } else {
            views.setImageViewResource(R.id.mp_image, R.drawable.ic_img_song_default);
            viewBig.setImageViewResource(R.id.mp_image, R.drawable.ic_img_song_default);
        }

        // Background is white unless the colored-notification preference is on, then paletteColor.
        int bg = Color.WHITE;
        if (ThemePrefs.getInstance(loadTask.notifier.service).isColoredNotification()) {
            bg = paletteColor;
        }
        views.setInt(R.id.mp_root, "setBackgroundColor", bg);
        viewBig.setInt(R.id.mp_root, "setBackgroundColor", bg);
        // Text and icon colors follow the background's lightness so they stay readable on it.
        boolean lightTheme = ColorUtil.isColorLight(bg);

        int textTitle = TextColors.getPrimaryTextColor(loadTask.notifier.service, lightTheme);
        int textSubtitle = TextColors.getSecondaryTextColor(loadTask.notifier.service, lightTheme);

        // Icons are tinted with the title color and drawn at 1.5x their intrinsic size; play/pause
        // uses the play state captured in LoadArtTask.
        Bitmap pause = ArtNotifier.drawableToBitmap(DrawableUtils.getTintedDrawable(loadTask.notifier.service, loadTask.playing ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp, textTitle), 1.5f);
        Bitmap rewind = ArtNotifier.drawableToBitmap(DrawableUtils.getTintedDrawable(loadTask.notifier.service, R.drawable.ic_rewind_24dp, textTitle), 1.5f);
        Bitmap close = ArtNotifier.drawableToBitmap(DrawableUtils.getTintedDrawable(loadTask.notifier.service, R.drawable.ic_close_black_24dp, textTitle), 1.5f);

        views.setTextColor(R.id.mp_title, textTitle);
        views.setTextColor(R.id.mp_text, textSubtitle);
        views.setImageViewBitmap(R.id.mp_action_play_pause, pause);
        views.setImageViewBitmap(R.id.mp_action_close, close);

        viewBig.setTextColor(R.id.mp_title, textTitle);
        viewBig.setTextColor(R.id.mp_text, textSubtitle);
        viewBig.setImageViewBitmap(R.id.mp_action_play_pause, pause);
        // Only the expanded layout gets the rewind icon, matching bindActionIntents.
        viewBig.setImageViewBitmap(R.id.mp_action_pre_10s, rewind);
        viewBig.setImageViewBitmap(R.id.mp_action_close, close);

        int small_ic=AppConfig.ADS ? R.drawable.ic_stt_pro : R.drawable.icon_stt;

        // The notification is ongoing only while playing, so it can be dismissed when paused.
        Notification notification = new NotificationCompat.Builder(loadTask.notifier.service, "float_player_noti")
                .setSmallIcon(small_ic)
                .setContentIntent(loadTask.pendingIntent)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setCustomContentView(views)
                .setCustomBigContentView(viewBig)
                .setOngoing(loadTask.playing)
                .build();
        // Checked after building, so a cancelNotification during the load keeps this result from
        // being posted.
        if (loadTask.notifier.stopped) return;
        loadTask.notifier.showNotification(notification);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        buildNotification(null, Color.WHITE);
    }

    NotificationArtTarget(LoadArtTask loadTask, int width, int height) {
        super(width, height);
        this.loadTask = loadTask;
    }

    /**
     * Left empty: the target keeps no reference to the bitmap.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        buildNotification(resource, Color.WHITE);
    }
}
