package media.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.locale.LocaleUtils;
import app.media.PendingIntentFactory;
import app.ui.MusicUtils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.pservices.MusicMPService;

/**
 * The base player notification, which owns the service's foreground state. init must run first,
 * because it sets the service and NotificationManager the other methods use; on Android O and
 * later it also creates the playing_notification channel. Subclasses build in update() and pass
 * the result to updateNotification, which keeps it and either starts foreground with id 1 or stops
 * foreground. stop, dismiss and stopForegroundIfNeeded leave foreground, and buildPendingIntent
 * turns action strings into service PendingIntents for the buttons.
 */
public abstract class MusicNotification {
    /**
     * The last notification given to updateNotification. startForeground reuses it, and falls back
     * to a placeholder on the ForegroundService channel while it is null.
     */
    private Notification notification;
    private NotificationManager notificationManager;
    private boolean isForeground = false;
    protected MusicMPService service;
    /**
     * Incremented by dismiss, stop and the stop-foreground branch of updateNotification, but not
     * by stopForegroundIfNeeded.
     */
    protected long elapsedTicks = 0;
    /**
     * stop() sets this and the subclass's update() clears it. A pending artwork load checks it
     * before posting.
     */
    boolean stopped;

    private void createChannel() {
        // The channel is only created when missing. Its low importance, with no lights, vibration
        // or badge, keeps the player notification quiet.
        if (notificationManager.getNotificationChannel("playing_notification") == null) {
            NotificationChannel notificationChannel = new NotificationChannel("playing_notification", LocaleUtils.getLocalizedContext(service).getString(R.string.mp_playing_notification_name), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(service.getString(R.string.mp_playing_notification_description));
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public void stopForegroundIfNeeded() {
        // Foreground is only stopped while no real notification has been built. Once one exists,
        // foreground stays with it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.notification == null) {
            service.stopForeground(true);
            isForeground = false;
        }
    }

    public void startForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without a built notification, a minimal one on a minimum-importance channel lets
            // startForeground be called right away. It uses the same id 1 as the real
            // notification.
            if (this.notification == null) {
                NotificationChannel notificationChannel = new NotificationChannel("ForegroundService", "ForegroundService", NotificationManager.IMPORTANCE_MIN);
                notificationChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(notificationChannel);
                Notification.Builder builder = new Notification.Builder(service, "ForegroundService");
                try {
                    service.startForeground(1, builder.build());
                    isForeground = true;
                } catch (NullPointerException unused) {
                    System.exit(0);
                }
            } else {
                service.startForeground(1, this.notification);
                isForeground = true;
            }
        }
    }

    protected PendingIntent getNextOrQuitOrPausePendingIntent() {
        // The next-or-quit-or-pause and quit-or-pause intents share request code 5 but differ in
        // action, so they stay distinct PendingIntents.
        return buildPendingIntent("media.music.mp3player.musicplayer.nextorquitorpause", 5);
    }

    protected PendingIntent getPrevious10sPendingIntent() {
        return buildPendingIntent("media.music.mp3player.musicplayer.pre10s", 6);
    }

    protected PendingIntent getQuitOrPausePendingIntent() {
        return buildPendingIntent("media.music.mp3player.musicplayer.quitorpause", 5);
    }

    protected PendingIntent getRewindPendingIntent() {
        return buildPendingIntent("media.music.mp3player.musicplayer.rewind", 2);
    }

    protected PendingIntent getSkipPendingIntent() {
        return buildPendingIntent("media.music.mp3player.musicplayer.skip", 3);
    }

    protected PendingIntent getTogglePausePendingIntent() {
        return buildPendingIntent("media.music.mp3player.musicplayer.togglepause", 1);
    }

    public abstract void update();

    public synchronized void init(MusicMPService musicService) {
        this.service = musicService;
        this.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    public void dismiss() {
        service.stopForeground(true);
        isForeground = false;
        elapsedTicks++;
    }

    private int mode = 0;

    /**
     * Each intent explicitly targets MusicMPService and carries KEY_CALL_START_FORGROUNDSERVICE
     * set to false. The action and the request code together tell the resulting PendingIntents
     * apart.
     */
    protected PendingIntent buildPendingIntent(String action, int requestCode) {
        final ComponentName serviceName = new ComponentName(service, MusicMPService.class);
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        intent.putExtra("KEY_CALL_START_FORGROUNDSERVICE", false);
        return PendingIntentFactory.getServicePendingIntent(service, requestCode, intent, MusicUtils.addImmutableFlag(0));
    }

    public synchronized void stop() {
        // stopped is set first, so an artwork load that finishes later does not repost.
        // Notification id 1 is also cancelled.
        stopped = true;
        service.stopForeground(true);
        notificationManager.cancel(1);
        isForeground = false;
        elapsedTicks++;
    }

    /**
     * The notification is kept even when not posted, so show() then leaves
     * foreground alone.
     */
    void updateNotification(Notification notification) {
        this.notification = notification;
        // keepAlive starts true, so a notification is posted in foreground even while paused, and
        // this branch keeps keepAlive true. Only after setKeepAlive(false) does a paused update
        // drop foreground; for example, paused with keepAlive false calls stopForeground(true) and
        // clears isForeground.
        if (!service.isPlaying() && !keepAlive) {
            service.stopForeground(true);
            isForeground = false;
            elapsedTicks++;
        } else {
            service.startForeground(1, notification);
            isForeground = true;
            keepAlive = true;
        }
    }

    protected String getTrackPosition() {
        // With getOriginalIndex() returning 2 in a queue of 10, the text is "#3/10".
        int curPosition = service.getOriginalIndex() + 1;
        int size = service.getQueueSize();
        return ("#" + curPosition) + "/" + size;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public void setKeepAlive(boolean keep) {
        keepAlive = keep;
    }

    private boolean keepAlive = true;
}
