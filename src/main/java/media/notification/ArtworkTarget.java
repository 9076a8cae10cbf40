/*
 * A Glide target that turns a loaded artwork bitmap, or a failed load, into the player
 * notification. showNotification fills a compact and a big RemoteViews with the song text, queue
 * position, sleep-timer status, artwork or a default image, and action icons tinted against the
 * background. It then builds the notification on the playing_notification channel and passes it to
 * the owner's updateNotification, unless the owner was stopped meanwhile. Click handlers come from
 * the owner's bindActions.
 */
package media.notification;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.color.ColorUtil;
import app.color.TextColors;
import app.config.AppConfig;
import app.theme.DrawableUtils;
import app.theme.ThemePrefs;
import app.ui.ScreenUtils;

import media.music.mp3player.musicplayer.R;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class ArtworkTarget extends CustomTarget<Bitmap> {

    final ArtworkLoader loader;

    /**
     * Both callers pass Color.WHITE as bgColor.
     */
    private void showNotification(Bitmap bitmap, int bgColor) {
        RemoteViews remoteViews = new RemoteViews(loader.owner.service.getPackageName(), R.layout.mp_notification);
        RemoteViews remoteViews2 = new RemoteViews(loader.owner.service.getPackageName(), R.layout.mp_notification_big);
        // The compact view hides its title block when both title and artist are empty; visibility
        // 4 is INVISIBLE, which keeps the block's space. The big view also requires the album to
        // be empty before hiding.
        if (TextUtils.isEmpty(loader.song.title) && TextUtils.isEmpty(loader.song.artistName)) {
            remoteViews.setViewVisibility(R.id.mp_media_titles, 4);
        } else {
            remoteViews.setViewVisibility(R.id.mp_media_titles, 0);
            remoteViews.setTextViewText(R.id.mp_title, loader.song.title);
            remoteViews.setTextViewText(R.id.mp_text, loader.song.artistName);
        }
        if (TextUtils.isEmpty(loader.song.title) && TextUtils.isEmpty(loader.song.artistName) && TextUtils.isEmpty(loader.song.albumName)) {
            remoteViews2.setViewVisibility(R.id.mp_media_titles, 4);
        } else {
            remoteViews2.setViewVisibility(R.id.mp_media_titles, 0);
            remoteViews2.setTextViewText(R.id.mp_title, loader.song.title);
            String status = loader.song.artistName;
            // The artist line gives way to a timer status when playback runs with a pending sleep
            // timer (sleepTimerEnd > 0), or when the timer has already fired. The fired case wins:
            // it shows the formatted sleepTimerEnd plus the lowercased stop-by-timer text.
            // Otherwise the will-stop text is used.
            if ((loader.owner.service.isPlaying() && loader.owner.service.sleepTimerEnd > 0) || loader.owner.service.isSleepTimerFired()) {
                if (loader.owner.service.isSleepTimerFired()) {
                    status = ScreenUtils.formatDuration(loader.owner.service.sleepTimerEnd) + " " + loader.owner.service.getString(R.string.mp_stop_by_timer).toLowerCase();
                } else {
                    status = ScreenUtils.formatDuration(loader.owner.service.sleepTimerEnd) + " " + loader.owner.service.getString(R.string.mp_will_stop).toLowerCase();
                }
            }
            // This writes the big view's mp_text with the artist or timer status.
            remoteViews2.setTextViewText(R.id.mp_text, status);
            remoteViews2.setTextViewText(R.id.mp_text2, loader.song.albumName);
            remoteViews2.setTextViewText(R.id.mp_tv_position_in_queue, loader.owner.getTrackPosition());
        }
        // bindActions only sets click PendingIntents on the action ids, so it does not interfere
        // with the bitmaps and colors set below.
        loader.owner.bindActions(remoteViews, remoteViews2);
        // A null bitmap comes from onLoadFailed, and the default song image is shown in its place.
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.mp_image, bitmap);
            remoteViews2.setImageViewBitmap(R.id.mp_image, bitmap);
        } else {
            remoteViews.setImageViewResource(R.id.mp_image, R.drawable.ic_img_song_default);
            remoteViews2.setImageViewResource(R.id.mp_image, R.drawable.ic_img_song_default);
        }
        // Without colored notifications the background is plain white
        if (!ThemePrefs.getInstance(loader.owner.service).isColoredNotification()) {
            bgColor = Color.WHITE;
        }
        remoteViews.setInt(R.id.mp_root, "setBackgroundColor", bgColor);
        remoteViews2.setInt(R.id.mp_root, "setBackgroundColor", bgColor);
        // Text and icon colors follow the lightness of the final background, so they track the
        // white override above.
        boolean isLight = ColorUtil.isColorLight(bgColor);
        int colorTextPrimary = TextColors.getPrimaryTextColor(loader.owner.service, isLight);
        int colorTextSecondary = TextColors.getSecondaryTextColor(loader.owner.service, isLight);
        // Each icon is tinted with the primary text color and scaled by 1.5 in toBitmap. The
        // play/pause choice uses the playing flag captured when the load was scheduled, not the
        // live state.
        Bitmap bitmap2 = PlayingNotification.toBitmap(DrawableUtils.getTintedDrawable(loader.owner.service, R.drawable.ic_skip_previous_white_24dp, colorTextPrimary), 1.5f);
        Bitmap bitmap3 = PlayingNotification.toBitmap(DrawableUtils.getTintedDrawable(loader.owner.service, R.drawable.ic_skip_next_white_24dp, colorTextPrimary), 1.5f);
        Bitmap bitmap4 = PlayingNotification.toBitmap(DrawableUtils.getTintedDrawable(loader.owner.service, loader.playing ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp, colorTextPrimary), 1.5f);
        Bitmap bitmap5 = PlayingNotification.toBitmap(DrawableUtils.getTintedDrawable(loader.owner.service, R.drawable.ic_rewind_24dp, colorTextPrimary), 1.5f);
        Bitmap bitmap6 = PlayingNotification.toBitmap(DrawableUtils.getTintedDrawable(loader.owner.service, R.drawable.ic_close_black_24dp, colorTextPrimary), 1.5f);
        remoteViews.setTextColor(R.id.mp_title, colorTextPrimary);
        remoteViews.setTextColor(R.id.mp_text, colorTextSecondary);

        // The rewind bitmap is set only in the big view, on its pre-10s button.
        remoteViews.setImageViewBitmap(R.id.mp_action_prev, bitmap2);
        remoteViews.setImageViewBitmap(R.id.mp_action_next, bitmap3);
        remoteViews.setImageViewBitmap(R.id.mp_action_play_pause, bitmap4);
        remoteViews.setImageViewBitmap(R.id.mp_action_close, bitmap6);
        remoteViews2.setTextColor(R.id.mp_title, colorTextPrimary);
        remoteViews2.setTextColor(R.id.mp_tv_separate, colorTextPrimary);
        remoteViews2.setTextColor(R.id.mp_tv_position_in_queue, colorTextPrimary);
        remoteViews2.setTextColor(R.id.mp_text, colorTextSecondary);
        remoteViews2.setTextColor(R.id.mp_text2, colorTextSecondary);
        remoteViews2.setImageViewBitmap(R.id.mp_action_prev, bitmap2);
        remoteViews2.setImageViewBitmap(R.id.mp_action_next, bitmap3);
        remoteViews2.setImageViewBitmap(R.id.mp_action_play_pause, bitmap4);
        remoteViews2.setImageViewBitmap(R.id.mp_action_pre_10s, bitmap5);
        remoteViews2.setImageViewBitmap(R.id.mp_action_close, bitmap6);
        int smallIconId = AppConfig.isPro ? R.drawable.ic_stt_pro : R.drawable.icon_stt;
        Notification build = null;
        try {
            // The compact view is the normal content and the big view the expanded content.
            // setOngoing follows the playing flag, so a paused notification can be swiped away.
            build = new NotificationCompat.Builder(loader.owner.service, "playing_notification").setSmallIcon(smallIconId)
                    .setContentIntent(loader.intent).setCategory(NotificationCompat.CATEGORY_SERVICE).setPriority(NotificationCompat.PRIORITY_MAX).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setContent(remoteViews)
                    .setCustomBigContentView(remoteViews2).setOngoing(loader.playing).build();
        } catch (NullPointerException e) {
            // Building may fail on API 21-23; the notification is skipped there
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
                throw e;
            }
        }
        // Skipped when stop() ran during the load, or when no notification was built.
        if (!loader.owner.stopped && build != null) {
            loader.owner.updateNotification(build);
        }
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // Exceptions while building the fallback notification are swallowed here. In
        // onResourceReady they propagate to the caller.
        try {
            showNotification(null, Color.WHITE);
        } catch (Exception unused) {
        }
    }

    ArtworkTarget(ArtworkLoader loader, int i, int i2) {
        super(i, i2);
        this.loader = loader;
    }

    /**
     * This target keeps no reference to the bitmap, so there is nothing to release when Glide
     * clears it.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }


    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // The loaded bitmap takes the same path as the failure case, and this call is not wrapped
        // in a try.
        showNotification(bitmap, Color.WHITE);
    }
}
