/*
 * The concrete player notification. update gathers the current song, the playing state and an
 * activity PendingIntent, then schedules an ArtworkLoader on the service's UI handler. That loader
 * fetches the artwork, and ArtworkTarget finishes the build. The artwork field holds the current
 * Glide target, so each new load can clear the previous one. bindActions and toBitmap are helpers
 * that ArtworkTarget calls while filling the views.
 */
package media.notification;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import app.ui.MusicUtils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicMPService;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import com.bumptech.glide.request.target.Target;

public class PlayingNotification extends MusicNotification {
    /**
     * Package-private so ArtworkLoader can clear and replace it.
     */
    Target<Bitmap> artwork;

    private PendingIntent getServicePendingIntent(Context context, String str, ComponentName componentName) {
        Intent intent = new Intent(str);
        intent.setComponent(componentName);
        // Every intent from this helper uses request code 0, so only the action and component tell
        // them apart.
        return PendingIntent.getService(context, 0, intent, MusicUtils.addImmutableFlag(0));
    }

    static Bitmap toBitmap(Drawable drawable, float f) {
        // The output size is the drawable's intrinsic size times f, truncated to int. For example,
        // 24x24 at 1.5 gives 36x36.
        Bitmap createBitmap = Bitmap.createBitmap((int) (f * drawable.getIntrinsicWidth()), (int) (f * drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Bounds cover the whole canvas, so the drawable is stretched to the scaled size instead
        // of drawn at its intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    final void bindActions(RemoteViews remoteViews, RemoteViews remoteViews2) {
        ComponentName componentName = new ComponentName(this.service, MusicMPService.class);
        PendingIntent rewindPendingIntent = getRewindPendingIntent();
        // The prev button is wired to the rewind action. The pre-10s button exists only in the big
        // view.
        remoteViews.setOnClickPendingIntent(R.id.mp_action_prev, rewindPendingIntent);
        remoteViews2.setOnClickPendingIntent(R.id.mp_action_prev, rewindPendingIntent);
        PendingIntent togglePausePendingIntent = getTogglePausePendingIntent();
        remoteViews.setOnClickPendingIntent(R.id.mp_action_play_pause, togglePausePendingIntent);
        remoteViews2.setOnClickPendingIntent(R.id.mp_action_play_pause, togglePausePendingIntent);
        PendingIntent skipPendingIntent = getSkipPendingIntent();
        remoteViews.setOnClickPendingIntent(R.id.mp_action_next, skipPendingIntent);
        remoteViews2.setOnClickPendingIntent(R.id.mp_action_next, skipPendingIntent);
        PendingIntent quitOrPausePendingIntent = getQuitOrPausePendingIntent();
        remoteViews.setOnClickPendingIntent(R.id.mp_action_close, quitOrPausePendingIntent);
        remoteViews2.setOnClickPendingIntent(R.id.mp_action_close, quitOrPausePendingIntent);
        remoteViews2.setOnClickPendingIntent(R.id.mp_action_pre_10s, getPrevious10sPendingIntent());
    }

    @Override
    public synchronized void update() {
        // Clearing stopped lets the coming artwork load post again after an earlier stop().
        this.stopped = false;
        Song song = this.service.getCurrentSong();
        boolean isPlaying = this.service.isPlaying();
        Intent intent = new Intent(service, MainMPActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TOP brings
        // an existing main activity forward. The fixed request code 5321 makes repeated updates
        // resolve to the same PendingIntent.
        PendingIntent activity = PendingIntent.getActivity(service, 5321, intent, MusicUtils.addImmutableFlag(0));
        PendingIntent servicePendingIntent = getServicePendingIntent(service, "media.music.mp3player.musicplayer.quitservice", null);
        // This one pixel size serves as both width and height of the requested artwork.
        int dimensionPixelSize = service.getResources().getDimensionPixelSize(R.dimen.notification_big_image_size);
        service.runOnUiHandler(new ArtworkLoader(this, song, dimensionPixelSize, isPlaying, activity));
    }
}
