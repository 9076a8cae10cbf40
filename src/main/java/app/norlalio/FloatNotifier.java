/*
 * Base for the float player's foreground notification. attach must run first: it stores the
 * service and NotificationManager and, on API 26+, creates the low-importance "float_player_noti"
 * channel if it is missing. Subclasses build notifications in updateNotification and post them
 * through showNotification, which remembers the last one and keeps the service in the foreground
 * under id 1005. stopped and generation are shared with subclasses and their asynchronous cover
 * loads so late results can be dropped after a stop or replacement. buildActionIntent makes the
 * service PendingIntents behind the notification buttons.
 */
package app.norlalio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.media.PendingIntentFactory;
import app.ui.MusicUtils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.services.norlalio.NorlaLioMPService;

public abstract class FloatNotifier {
    protected NorlaLioMPService service;
    private NotificationManager notificationManager;
    /**
     * Set by cancelNotification and cleared by each updateNotification; asynchronous builders
     * check it just before posting.
     */
    protected boolean stopped;
    private boolean foreground = false;
    /**
     * Reused by startForegroundNotification so the service can go foreground with the real
     * content.
     */
    private Notification lastNotification;

    // Incremented whenever the notification is stopped, cancelled or replaced
    protected long generation=0;

    /**
     * Looked up by id first, so calling attach again does not rebuild the channel; lights,
     * vibration and badge are off for this playback notification.
     */
    private void createChannel() {
        if (notificationManager.getNotificationChannel("float_player_noti") == null) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "float_player_noti",
                    "float_player_noti",
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel
                    .setDescription(service.getString(R.string.mp_playing_notification_description));
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Does nothing below API 26. Before any notification has been posted it shows a bare
     * placeholder on a minimum-importance "ForegroundService" channel; both branches use id 1005,
     * so a later showNotification replaces it in place.
     */
    public void startForegroundNotification() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            if (lastNotification == null) {
                NotificationChannel channel = new NotificationChannel(
                        "ForegroundService",
                        "ForegroundService",
                        NotificationManager.IMPORTANCE_MIN);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(service, "ForegroundService")
                        .setSmallIcon(R.drawable.icon_stt);
                service.startForeground(1005, builder.build());
            } else {
                service.startForeground(1005, lastNotification);
                foreground = true;
            }
        }
    }

    /**
     * Each action uses its own request code (1, 5, 6), so the three PendingIntents stay distinct.
     */
    protected PendingIntent buildPreviousIntent() {
        return buildActionIntent("media.music.mp3player.musicplayer.pre10s", 6);
    }

    protected PendingIntent buildCloseIntent() {
        return buildActionIntent("media.music.mp3player.musicplayer.quitorpause", 5);
    }

    protected PendingIntent buildPlayPauseIntent() {
        return buildActionIntent("media.music.mp3player.musicplayer.togglepause", 1);
    }

    public void attach(NorlaLioMPService service) {
        this.service = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }

    }

    public abstract void updateNotification();

    /**
     * Removes the foreground notification and bumps generation so pending cover loads are
     * discarded, but leaves stopped unchanged, unlike cancelNotification.
     */
    public void stopNotification() {
        service.stopForeground(true);
        generation++;
    }

    /**
     * The intent is explicit to NorlaLioMPService, so the button action reaches the service with
     * this action string and the extra set to false.
     */
    protected PendingIntent buildActionIntent(String action, int instance) {
        ComponentName service = new ComponentName(this.service, NorlaLioMPService.class);
        Intent intent = new Intent(action);
        intent.setComponent(service);
        intent.putExtra("KEY_CALL_START_FORGROUNDSERVICE", false);
        return PendingIntentFactory.getServicePendingIntent(this.service,
                instance, intent, MusicUtils.addImmutableFlag(
                        0));
    }


    /**
     * Full teardown: stopped blocks asynchronous posts, id 1005 is cancelled and generation is
     * bumped to invalidate any load in flight.
     */
    public void cancelNotification() {
        stopped = true;
        service.stopForeground(true);
        notificationManager.cancel(1005);
        foreground = false;
        generation++;
    }


    /**
     * Every notification goes through startForeground with the same id, so each call replaces the
     * shown one.
     */
    protected void showNotification(Notification notification) {
        lastNotification = notification;
        service.startForeground(1005, notification);
        foreground = true;
    }
}
