/*
 * Builds the custom-layout float player notification. updateNotification reads the current song
 * and play state from the attached service, makes the tap intent that opens the floating player
 * activity, and posts a LoadArtTask to the main thread. That task loads the cover through Glide
 * into a NotificationArtTarget, which fills the RemoteViews, wires their buttons through
 * bindActionIntents and posts the result with showNotification. artRequest holds the pending Glide
 * target so the next load can clear it first.
 */
package app.norlalio;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import app.media.PendingIntentFactory;
import app.ui.MusicUtils;

import com.bumptech.glide.request.target.Target;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.FloatingPlayerMPActivity;

public class ArtNotifier extends FloatNotifier {
    /**
     * Target of the latest cover load; LoadArtTask clears it before starting a new load so an
     * older request is cancelled.
     */
    Target<Bitmap> artRequest;

    /**
     * Renders the drawable into a new ARGB bitmap scaled by sizeRatio, e.g. a 24×24 px icon at 1.5
     * gives 36×36; fractions are dropped by the int cast.
     */
    static Bitmap drawableToBitmap(Drawable drawable, float sizeRatio) {
        int targetWidth = (int) (drawable.getIntrinsicWidth() * sizeRatio);
        int targetHeight = (int) (drawable.getIntrinsicHeight() * sizeRatio);
        Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole canvas so the drawable is stretched to the scaled size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Play/pause and close share one PendingIntent across the compact and expanded layouts; only
     * the expanded layout is given the 10-second rewind intent.
     */
    final void bindActionIntents(RemoteViews remoteViews, RemoteViews bigViews) {
        PendingIntent pendingIntentPlay = buildPlayPauseIntent();
        remoteViews.setOnClickPendingIntent(R.id.mp_action_play_pause, pendingIntentPlay);
        bigViews.setOnClickPendingIntent(R.id.mp_action_play_pause, pendingIntentPlay);

        PendingIntent pendingIntentClose = buildCloseIntent();
        remoteViews.setOnClickPendingIntent(R.id.mp_action_close, pendingIntentClose);
        bigViews.setOnClickPendingIntent(R.id.mp_action_close, pendingIntentClose);

        bigViews.setOnClickPendingIntent(R.id.mp_action_pre_10s, buildPreviousIntent());
    }

    @Override
    public synchronized void updateNotification() {
        // Reset so the result of this load is shown even after an earlier cancelNotification set
        // it.
        stopped = false;

        final Song song=service.getSong();
        final boolean playing=service.isPlaying();

        Intent intent=new Intent(service,
                FloatingPlayerMPActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP).setAction(
                "FLOAT_PLAYER_ACTION_SHOW_ACTIVITY");
        final PendingIntent pendingIntent = PendingIntentFactory.getActivityPendingIntent(service, 0, intent, MusicUtils.addImmutableFlag(
                        0));

        int size = service.getResources()
                .getDimensionPixelSize(R.dimen.notification_big_image_size);

        // The Glide work and the artRequest field are only touched inside this posted task.
        service.postToMain(new LoadArtTask(this, song, size, playing, pendingIntent));
    }
}
