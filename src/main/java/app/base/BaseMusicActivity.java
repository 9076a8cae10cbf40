/*
 * Binds the player service, turns its broadcasts into PlaybackObserver calls and passes each call
 * on to the observers registered with addObserver. A PlaybackReceiver is registered while the
 * service is connected and forwards each action to the matching method, which loops over the
 * observers. A second receiver, alive from onCreate to onDestroy, shows and hides a shared loading
 * bar around queue restores. The bar is counted by loader id in pendingLoaders and disappears only
 * once every id that showed it has been hidden.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;

import playback.PlaybackObserver;

/**
 * base class of activity that lists musics.
 */
public abstract class BaseMusicActivity extends BaseActivity implements PlaybackObserver {

	/**
	 * Called in insertion order; adding one observer twice makes it run twice per event, and
	 * removeObserver drops one copy.
	 */
	private final ArrayList<PlaybackObserver> observers = new ArrayList<>();
	
	private MusicPlayerManager.ServiceBinding serviceToken;
	private BaseMusicActivity.PlaybackReceiver playbackReceiver;
	/**
	 * Needed because playbackReceiver comes and goes with the service connection, and
	 * unregistering a receiver that is not registered throws.
	 */
	private boolean receiverRegistered;
	private BaseMusicActivity.RestoreQueueReceiver restoreReceiver;
	
	private boolean paused = false;
	/**
	 * Recreate handshake: startedLoading is set when the service connects and stoppedLoading when
	 * the queue reports back; loader 2 is hidden when the second of the two arrives, in either
	 * order.
	 */
	private boolean startedLoading = false, stoppedLoading = false;
	private boolean progressShowing = false;
	/**
	 * Ids holding the loading bar open: 2 around service recreation and queue changes, 3 around a
	 * queue restore.
	 */
	protected HashSet<Integer> pendingLoaders = new HashSet<>();



	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		restoreReceiver = new BaseMusicActivity.RestoreQueueReceiver();
		IntentFilter restoreFilter = new IntentFilter();
		restoreFilter.addAction("media.music.mp3player.musicplayer.startrestorequeue");
		restoreFilter.addAction("media.music.mp3player.musicplayer.endrestorequeue");
		registerReceiver(restoreReceiver, restoreFilter);
		
		// Bind the player service
		try {
			// Connection events reuse the broadcast-side methods, so receiver setup and observer
			// calls stay in one place. If binding throws, serviceFailed makes the next onResume
			// recreate the service.
			serviceToken = MusicPlayerManager.bindService(this, new ServiceConnection() {
				@Override public void onServiceConnected(ComponentName cls, IBinder binder) {
					onPlaybackServiceConnected();
				}
				
				@Override public void onServiceDisconnected(ComponentName cls) {
					onPlaybackServiceDisconnected();
				}
			});
		} catch(Exception e) { serviceFailed = true; }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MusicPlayerManager.releaseBinding(serviceToken);
		if (receiverRegistered) {
			unregisterReceiver(playbackReceiver);
			receiverRegistered = false;
		}
		// Always unregistered, since onCreate always registers it; the playback receiver above is
		// unregistered only if a connection left it registered.
		unregisterReceiver(restoreReceiver);
	}
	
	@Override protected void onPause() {
		super.onPause();
		paused = true;
	}
	
	/**
	 * Indicates whether the service failed to start
	 */
	private boolean serviceFailed = false;
	
	@Override protected void onResume() {
		super.onResume();
		// Runs when returning from a pause or after the bind in onCreate threw; clearing
		// serviceFailed first means one failure leads to one retry.
		if (paused || serviceFailed) {
			serviceFailed = false;
			MusicPlayerManager.recreateService(this, new MusicPlayerManager.ServiceCallback() {
				private void hideProgressIfShowing() {
					// Goes through hideProgress, so after 3000 ms the bar is hidden only if loader
					// 2 was the last pending id; a restore holding id 3 keeps it up.
					if (progressShowing) {
						hideProgress(findViewById(R.id.mp_progress_loading), 2);
					}
				}
				
				@Override public void onServiceRecreated() {
					// Resets the handshake so both the next connect and the next queue change must
					// arrive before loader 2 is released.
					showProgress(findViewById(R.id.mp_progress_loading), 2);
					stoppedLoading = false;
					startedLoading = false;
					new Handler().postDelayed(this::hideProgressIfShowing, 3000L); //Ensure Progress is gone after 3s no matter what
				}
				
				@Override public void onServiceConnected(ComponentName name, IBinder service) {
					onPlaybackServiceConnected();
				}
				
				@Override public void onServiceDisconnected(ComponentName name) {}
			});
		}
	}
	
	/**
	 * The only writer of progressShowing, which follows the last show or hide made with a non-null
	 * view.
	 */
	private void setViewVisible(View v, boolean visible) {
		if (v != null) {
			if (visible) {
				v.setVisibility(View.VISIBLE);
				progressShowing = true;
			} else {
				v.setVisibility(View.GONE);
				progressShowing = false;
			}
		}
	}
	
	/**
	 * @param loaderIdentifier should be unique for each loader using the progress bar
	 */
	protected void showProgress(View v, int loaderIdentifier) {
		// A null view records no id, so a later hide for it has nothing to remove.
		if (v == null) return;
		setViewVisible(v, true);
		pendingLoaders.add(loaderIdentifier);
	}
	
	/**
	 * @param loaderIdentifier should be unique for each loader using the progress bar
	 */
	protected void hideProgress(View v, int loaderIdentifier) {
		if (v == null) return;
		// Example: show 2, show 3, hide 2 leaves {3} and the bar visible; hide 3 empties the set
		// and hides it. Hiding an id that is not pending changes nothing.
		boolean wasCanceled = pendingLoaders.remove(loaderIdentifier);
		if (wasCanceled && pendingLoaders.size() == 0) {
			setViewVisible(v, false);
		}
	}

	private static final class PlaybackReceiver extends BroadcastReceiver {
		/**
		 * Weak so the registered receiver does not keep the activity alive; broadcasts arriving
		 * after it is collected are dropped.
		 */
		private final WeakReference<BaseMusicActivity> activityRef;
		
		public PlaybackReceiver(final BaseMusicActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			final BaseMusicActivity activity = activityRef.get();
			if (activity != null) {
				switch (action) {
					case "media.music.mp3player.musicplayer.metachanged": {
						activity.onMetaChanged();
						break;
					}
					case "media.music.mp3player.musicplayer.playstatechanged": {
						activity.onPlayStateChanged();
						break;
					}
					case "media.music.mp3player.musicplayer.repeatmodechanged": {
						activity.onRepeatModeChanged();
						break;
					}
					case "media.music.mp3player.musicplayer.shufflemodechanged": {
						activity.onShuffleModeChanged();
						break;
					}
					case "media.music.mp3player.musicplayer.autonextmodechanged": {
						activity.onAutoNextModeChanged();
						break;
					}
					case "media.music.mp3player.musicplayer.queuechanged": {
						activity.onQueueChanged();
						break;
					}
					case "media.music.mp3player.musicplayer.queuechangedempty": {
						activity.onQueueChangedEmpty();
						break;
					}
					case "media.music.mp3player.musicplayer.mediastorechanged": {
						activity.onMediaStoreChanged();
						break;
					}
					case "media.music.mp3player.musicplayer.playingchangedpos": {
						activity.onPlayingPositionChanged();
						break;
					}
				}
			}
		}
	}
	
	@Override public void onPlayStateChanged() {
		for(int i = 0; i < observers.size(); i++) {
			PlaybackObserver p = observers.get(i);
			if(p != null)
				p.onPlayStateChanged();
		}
	}
	
	@Override public void onRepeatModeChanged() {
		for(int i = 0; i < observers.size(); i++) {
			PlaybackObserver p = observers.get(i);
			if(p != null)
				p.onRepeatModeChanged();
		}
	}
	
	@Override public void onQueueChanged() {
		for(int i = 0; i < observers.size(); i++) {
			PlaybackObserver p = observers.get(i);
			if(p != null)
				p.onQueueChanged();
		}
		// Second half of the handshake: loader 2 is hidden now only if the service already
		// connected, else onPlaybackServiceConnected hides it.
		if (progressShowing) {
			stoppedLoading = true;
			if (startedLoading) hideProgress(findViewById(R.id.mp_progress_loading), 2);
		}
	}
	
	@Override public void onPlaybackServiceDisconnected() {
		// Unregistering here lets the next connect register a fresh receiver.
		if (receiverRegistered) {
			unregisterReceiver(playbackReceiver);
			receiverRegistered = false;
		}
		for(int i = 0; i < observers.size(); i++) {
			PlaybackObserver p = observers.get(i);
			if(p != null)
				p.onPlaybackServiceDisconnected();
		}
	}
	
	@Override public void onMetaChanged() {
		for(int i = 0; i < observers.size(); i++) {
			PlaybackObserver p = observers.get(i);
			if(p != null)
				p.onMetaChanged();
		}
	}
	@Override public void onMediaStoreChanged() {
		for(int i = 0; i < observers.size(); i++) {
			PlaybackObserver p = observers.get(i);
			if(p != null)
				p.onMediaStoreChanged();
		}
	}
	@Override public void onAutoNextModeChanged() {
		for(int i = 0; i < observers.size(); i++) {
			PlaybackObserver p = observers.get(i);
			if(p != null)
				p.onAutoNextModeChanged();
		}
	}
	
	@Override public void onPlayingPositionChanged() {
		for(int i = 0; i < observers.size(); i++) {
			PlaybackObserver p = observers.get(i);
			if(p != null)
				p.onPlayingPositionChanged();
		}
	}

	@Override public void onShuffleModeChanged() {
		for(int i = 0; i < observers.size(); i++) {
			PlaybackObserver p = observers.get(i);
			if(p != null)
				p.onShuffleModeChanged();
		}
	}
	
	private void showRestoreProgress() {
		// While a service recreation holds the bar under id 2, a restore adds no id of its own and
		// its end broadcast hides nothing.
		if (!pendingLoaders.contains(2/*Queue_Changed*/)) {
			showProgress(findViewById(R.id.mp_progress_loading), 3);
		}
	}
	
	public class RestoreQueueReceiver extends BroadcastReceiver {
		@Override public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
				case "media.music.mp3player.musicplayer.startrestorequeue":
					showRestoreProgress();
					break;
				case "media.music.mp3player.musicplayer.endrestorequeue":
					hideRestoreProgress();
					break;
			}
		}
	}
	
	private void hideRestoreProgress() {
		hideProgress(findViewById(R.id.mp_progress_loading), 3);
	}
	
	@Override public void onQueueChangedEmpty() {
		for(int i = 0; i < observers.size(); i++) {
			PlaybackObserver p = observers.get(i);
			if(p != null)
				p.onQueueChangedEmpty();
		}
		
		// Same handshake step as in onQueueChanged.
		if (progressShowing) {
			stoppedLoading = true;
			if (startedLoading) hideProgress(findViewById(R.id.mp_progress_loading), 2);
		}
	}
	
	@Override public void onPlaybackServiceConnected() {
		// The flag keeps a repeated connect callback from registering a second receiver.
		if (!receiverRegistered) {
			playbackReceiver = new BaseMusicActivity.PlaybackReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("media.music.mp3player.musicplayer.playstatechanged");
			filter.addAction("media.music.mp3player.musicplayer.shufflemodechanged");
			filter.addAction("media.music.mp3player.musicplayer.autonextmodechanged");
			filter.addAction("media.music.mp3player.musicplayer.repeatmodechanged");
			filter.addAction("media.music.mp3player.musicplayer.metachanged");
			filter.addAction("media.music.mp3player.musicplayer.queuechanged");
			filter.addAction("media.music.mp3player.musicplayer.queuechangedempty");
			filter.addAction("media.music.mp3player.musicplayer.mediastorechanged");
			filter.addAction("media.music.mp3player.musicplayer.playingchangedpos");
			registerReceiver(playbackReceiver, filter);
			receiverRegistered = true;
		}
		for(int i = 0; i < observers.size(); i++) {
			PlaybackObserver p = observers.get(i);
			if(p != null)
				p.onPlaybackServiceConnected();
		}
		
		// If the queue already reported back, loader 2 is released now; otherwise the next queue
		// callback releases it.
		if (progressShowing) {
			startedLoading = true;
			if (stoppedLoading) hideProgress(findViewById(R.id.mp_progress_loading), 2);
		}
	}
	
	public void addObserver(PlaybackObserver observer) {
		if (observer != null) {
			observers.add(observer);
		}
	}
	
	public void removeObserver(PlaybackObserver observer) {
		if (observer != null) {
			observers.remove(observer);
		}
	}
}
