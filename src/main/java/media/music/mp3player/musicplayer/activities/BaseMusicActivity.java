/*
 * Base activity that binds to the music playback service and relays its broadcasts. onCreate binds
 * through PlayerController, and once the connection reports back, onServiceConnected registers a
 * receiver for ten playback actions and notifies every registered listener. The receiver turns
 * each action into a hook on this activity: onPlayStateChanged and onPlayingMetaChanged fan out to
 * the listener list, while the other eight hooks are empty here for subclasses to override.
 * receiverRegistered is the shared flag that keeps registration and unregistration paired across
 * connect, disconnect and destroy.
 */
package media.music.mp3player.musicplayer.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.MusicServiceEventListener;
import unnamed.PlayerController;
import unnamed.PlayerServiceConnection;

public class BaseMusicActivity extends BaseActivity implements MusicServiceEventListener {

    public PlayerController.ServiceToken serviceToken;
    public PlaybackStateReceiver stateReceiver;
    /**
     * Guards both registerReceiver and unregisterReceiver, since unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    public boolean receiverRegistered;
    /**
     * Listeners are notified in insertion order. Duplicates are allowed, so a listener added twice
     * receives each event twice.
     */
    public final ArrayList<MusicServiceEventListener> listeners = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned token is what onDestroy hands back to unbindFromService.
        serviceToken = PlayerController.bindToService(this, new PlayerServiceConnection(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens even if the service never connected; the receiver is unregistered only
        // if onServiceConnected had registered it.
        PlayerController.unbindFromService(serviceToken);
        if (receiverRegistered) {
            unregisterReceiver(stateReceiver);
            receiverRegistered = false;
        }
    }

    public void addListener(MusicServiceEventListener listener) {
        if (listener != null) {
            listeners.add(listener);

        }
    }

    public void removeListener(MusicServiceEventListener listener) {
        if (listener != null) {
            // Removes only the first occurrence of a listener that was added more than once.
            listeners.remove(listener);
        }
    }

    public void onShuffleModeChanged() {

    }

    public void onRepeatModeChanged() {

    }

    public void onPositionChanged() {

    }

    public void onQueueChanged() {

    }

    public void onOrderChanged() {

    }

    public void onMediaStoreChanged() {

    }

    public void onItemAdded() {

    }

    public void onPlaybackStopped() {

    }

    @Override
    public void onServiceConnected() {

        // The service can connect again after a disconnect. The flag stops a second registration
        // while one is live, and a reconnect after a disconnect builds a fresh receiver.
        if (!receiverRegistered) {
            stateReceiver = new PlaybackStateReceiver(this);
            final IntentFilter filter = new IntentFilter();
            filter.addAction("media.music.mp3player.musicplayer.PLAYSTATE_CHANGED");
            filter.addAction("media.music.mp3player.musicplayer.SHUFFLE_MODE_CHANGED");
            filter.addAction("media.music.mp3player.musicplayer.REPEAT_MODE_CHANGED");
            filter.addAction("media.music.mp3player.musicplayer.META_CHANGED");
            filter.addAction("media.music.mp3player.musicplayer.QUEUE_CHANGED");
            filter.addAction("media.music.mp3player.musicplayer.MEDIA_STORE_CHANGED");
            filter.addAction("media.music.mp3player.musicplayer.POSITION_CHANGED");
            filter.addAction("media.music.mp3player.musicplayer.ITEM_ADDED");
            filter.addAction("media.music.mp3player.musicplayer.ORDER_CHANGED");
            filter.addAction("media.music.mp3player.musicplayer.ACTION_STOP");
            registerReceiver(stateReceiver, filter);
            receiverRegistered = true;
        }

        // Listeners must not add or remove listeners during these loops, since the for-each
        // iterator would then throw ConcurrentModificationException.
        for (MusicServiceEventListener listener : listeners) {
            if (listener != null) {
                listener.onServiceConnected();
            }
        }
    }

    @Override
    public void onServiceDisconnected() {
        // Unregistering on disconnect means no playback broadcasts are handled until the next
        // connect registers the receiver again.
        if (receiverRegistered) {
            unregisterReceiver(stateReceiver);
            receiverRegistered = false;
        }
        for (MusicServiceEventListener listener : listeners) {
            if (listener != null) {
                listener.onServiceDisconnected();
            }
        }
    }


    @Override
    public void onPlayStateChanged() {

        for (MusicServiceEventListener listener : listeners) {
            if (listener != null) {
                listener.onPlayStateChanged();
            }
        }
    }

    @Override
    public void onPlayingMetaChanged() {

        for (MusicServiceEventListener listener : listeners) {
            if (listener != null) {
                listener.onPlayingMetaChanged();
            }
        }
    }

    /**
     * Static and holding only a weak reference, so the registered receiver does not keep a
     * destroyed activity from being garbage collected.
     */
    private static final class PlaybackStateReceiver extends BroadcastReceiver {
        public final WeakReference<BaseMusicActivity> activityRef;

        public PlaybackStateReceiver(final BaseMusicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            BaseMusicActivity activity = activityRef.get();
            if (activity == null) {
                // Activity has been garbage collected.
                return;
            }

            // Each of the ten filter actions has its own case here. An action added to the filter
            // without a matching case would be silently ignored.
            switch (action) {
                case "media.music.mp3player.musicplayer.PLAYSTATE_CHANGED":
                    activity.onPlayStateChanged();
                    break;
                case "media.music.mp3player.musicplayer.META_CHANGED":
                    activity.onPlayingMetaChanged();
                    break;
                case "media.music.mp3player.musicplayer.REPEAT_MODE_CHANGED":
                    activity.onRepeatModeChanged();
                    break;
                case "media.music.mp3player.musicplayer.SHUFFLE_MODE_CHANGED":
                    activity.onShuffleModeChanged();
                    break;
                case "media.music.mp3player.musicplayer.MEDIA_STORE_CHANGED":
                    activity.onMediaStoreChanged();
                    break;
                case "media.music.mp3player.musicplayer.QUEUE_CHANGED":
                    activity.onQueueChanged();
                    break;
                case "media.music.mp3player.musicplayer.POSITION_CHANGED":
                    activity.onPositionChanged();
                    break;

                case "media.music.mp3player.musicplayer.ITEM_ADDED":
                    activity.onItemAdded();
                    break;
                case "media.music.mp3player.musicplayer.ORDER_CHANGED":
                    activity.onOrderChanged();
                    break;
                case "media.music.mp3player.musicplayer.ACTION_STOP":
                    activity.onPlaybackStopped();
                    break;
            }
        }
    }
}
