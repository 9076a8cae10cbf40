/*
 * Builds the platform MediaStyle float notification. updateNotification captures song, play state,
 * subtitle and play/pause icon; on API 31+ it posts a notification with the default cover at once
 * and claims a new generation, then on every version posts loadArtAndShow to the main thread.
 * loadArtAndShow loads the cover through Glide: with a builder (API 31+) it only swaps in the
 * large icon while the generation is unchanged and within 1.5 s; without one it builds the whole
 * notification, falling back to default artwork when the load fails. buildMediaNotification
 * assembles three actions and a MediaStyle tied to the service's media session.
 */
package app.norlalio;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.config.AppConfig;
import artwork.SongGlideRequest;
import app.ui.MusicUtils;

import app.theme.ThemePrefs;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.ui.FloatingPlayerMPActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class MediaStyleNotifier extends FloatNotifier {
    /**
     * Set in updateNotification before any notification is built, so buildMediaNotification reads
     * the fresh value.
     */
    private String subtitle="";


    private void loadArtAndShow(final Song song,
                                final int imageSize, NotificationCompat.Builder builder, long generation, long start, int icon, PendingIntent intent) {
        SongGlideRequest.Builder.from(Glide.with(service), song)
                .checkIgnoreMediaStore(true)
                .asBitmap()
                .build()
                .into(new CustomTarget<Bitmap>(imageSize, imageSize) {
                    // Shared by success and failure; bitmap is null on failure.
                    void update(Bitmap bitmap, int i) {
                        if (builder != null) {
                            // Skip if a newer notification was posted or the load took too long
                            if (generation!=MediaStyleNotifier.this.generation) return;
                            // Measured from when updateNotification ran, not from when the load
                            // began.
                            if (System.currentTimeMillis() - start > 1500L) return;
                            // On failure the default-cover notification already shown stays as is.
                            if (bitmap != null) {
                                builder.setLargeIcon(bitmap);
                                if (stopped) {
                                    return;
                                }
                                showNotification(builder.build());
                            }
                        } else {
                            // Before API 31 nothing was shown yet, so only stopped is checked and
                            // generation is not compared.
                            Bitmap resource = bitmap;
                            if (resource == null) {
                                resource = BitmapFactory.decodeResource(service.getResources(),
                                        R.drawable.ic_img_song_default);
                            }
                            NotificationCompat.Builder builder = buildMediaNotification(song, icon,
                                    intent,
                                    resource);
                            if (stopped) return;
                            showNotification(builder.build());
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Failure goes through the same path with a null bitmap.
                        update(null, 0);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        update(resource, 0);
                    }
                });
    }

    /**
     * Actions are added as previous, play/pause, close, so setShowActionsInCompactView(0, 1, 2)
     * shows all three in the collapsed view by that index order.
     */
    private NotificationCompat.Builder buildMediaNotification(Song song,
                                                              int icon,
                                                              PendingIntent intent,
                                                              Bitmap cover) {
        final NotificationCompat.Action playPauseAction = new NotificationCompat.Action(icon,
                service.getString(R.string.mp_action_play_pause),
                buildPlayPauseIntent());
        final NotificationCompat.Action previousAction = new NotificationCompat.Action(
                R.drawable.ic_rewind_30dp,
                service.getString(R.string.mp_action_previous),
                buildPreviousIntent());
        final NotificationCompat.Action closeAction = new NotificationCompat.Action(
                R.drawable.ic_close_black_24dp,
                service.getString(R.string.mp_text_close),
                buildCloseIntent());


        // Small icon depends on AppConfig.ADS.
        int small_ic=AppConfig.ADS ? R.drawable.ic_stt_pro : R.drawable.icon_stt;

        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(service, "float_player_noti")
                .setSmallIcon(small_ic)
                .setLargeIcon(cover)
                .setContentIntent(intent)
                .setContentTitle(song.title)
                .setContentText(subtitle)
                .setShowWhen(false)
                .addAction(previousAction)
                .addAction(playPauseAction)
                .addAction(closeAction);
        builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(service.getMediaSession()
                                .getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // The nested condition applies color 0 only on API 26 and below with the
        // colored-notification preference on.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.O)
        if (ThemePrefs.getInstance(service).isColoredNotification()) {
            builder.setColor(0);
        }

        return builder;
    }

    @Override
    public synchronized void updateNotification() {
        stopped = false;

        final Song song=service.getSong();

        final boolean playing=service.isPlaying();

        subtitle=service.getString(R.string.mp_float_note_play_outside);

        // Icon reflects the play state captured now, not when the cover arrives.
        int icon = playing ? R.drawable.ic_pause_white_30dp : R.drawable.ic_play_arrow_white_30dp;
        Intent intent=new Intent(service,
                FloatingPlayerMPActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP).setAction(
                "FLOAT_PLAYER_ACTION_SHOW_ACTIVITY");
        final PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, MusicUtils.addImmutableFlag(
                0));

        NotificationCompat.Builder builder=null;
        // Stays 0 below API 31, where the builder is null and the generation check is skipped.
        long generation=0;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
            builder = buildMediaNotification(song, icon,
                    pendingIntent,
                    BitmapFactory.decodeResource(service.getResources(),
                            R.drawable.ic_img_song_default));
            // Claims a new generation so loads from earlier updates are discarded.
            generation=this.generation+1;
            this.generation=generation;
            showNotification(builder.build());
        }
        final long start=System.currentTimeMillis();
        // Effectively final copies needed for capture in the lambda.
        NotificationCompat.Builder tempBuilder=builder;
        long tempGeneration=generation;
        final int imageSize = service.getResources()
                .getDimensionPixelSize(R.dimen.notification_big_image_size);
        // The Glide load runs on the main thread through the service's postToMain.
        service.postToMain(() -> loadArtAndShow(song, imageSize, tempBuilder, tempGeneration, start, icon, pendingIntent));
    }


}
