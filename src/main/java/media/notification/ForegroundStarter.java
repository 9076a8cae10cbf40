/*
 * A Runnable that captures a full set of notification arguments when it is built, and when run
 * passes them unchanged to NotificationHost.postNotification. This lets the posting be deferred to
 * another thread or handler. The fields are final, so later changes to the caller's variables do
 * not alter what is posted. The Song and builder objects are referenced, not copied.
 */
package media.notification;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

import media.music.mp3player.musicplayer.data.models.Song;

public final class ForegroundStarter implements Runnable {
    public final NotificationHost service;
    public final Song song;
    public final int id;
    public final NotificationCompat.Builder builder;
    public final long positionMs;
    public final long durationMs;
    public final int flags;
    public final PendingIntent pendingIntent;
    public final boolean shuffle;
    public final int repeatMode;
    public final int queueSize;

    public ForegroundStarter(NotificationHost service, Song song, int id, NotificationCompat.Builder builder, long positionMs, long durationMs, int flags, PendingIntent pendingIntent, boolean shuffle, int repeatMode, int queueSize) {
        this.service = service;
        this.song = song;
        this.id = id;
        this.builder = builder;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.flags = flags;
        this.pendingIntent = pendingIntent;
        this.shuffle = shuffle;
        this.repeatMode = repeatMode;
        this.queueSize = queueSize;
    }

    @Override
    public final void run() {
        NotificationHost.postNotification(this.service, this.song, this.id, this.builder, this.positionMs, this.durationMs, this.flags, this.pendingIntent, this.shuffle, this.repeatMode, this.queueSize);
    }
}
