/*
 * Runs the music playback service: it keeps the play queue, drives a Playback engine, and
 * publishes state to a media session, a notification, home-screen widgets and in-app broadcasts,
 * while also serving a browsable media tree to media browser clients. Commands that reach the main
 * thread are reposted as messages to PlaybackHandler on its own HandlerThread, where tracks are
 * opened, started, advanced on completion and faded for audio focus changes; queue snapshots are
 * written by QueueSaveHandler on a second thread. Two lists describe the queue: originalQueue
 * keeps the user's order and queue keeps the playing order, which is a shuffled copy when shuffle
 * mode is 1, and queueIndex points into queue. State changes go through notifyAndBroadcast and
 * handleChangeInternal, which save the current song, position and queues and refresh every
 * surface. On the first started action the saved queue is restored off the main thread before that
 * action runs.
 */
package media.music.mp3player.musicplayer.pservices;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

import artwork.BlurTransformation;
import artwork.SongGlideRequest;
import playback.AudioBookSongs;
import broadcast.BroadcastActions;
import database.DatabaseManager;
import effects.PlaybackSession;
import audio.player.CrossfadePlayer;
import helpers.ShuffleHelper;
import helpers.Stopwatch;
import app.media.MediaLibrary;
import app.locale.LocaleUtils;
import media.notification.PlayingNotification;
import media.notification.MusicNotification;
import playback.Playback;
import app.prefs.AppPreferences;
import sensor.ShakeDetector;
import settings.TimeFilterPrefs;
import storage.QueueStore;
import app.ui.MusicUtils;
import app.ui.ScreenUtils;
import app.widget.Big4x5WidgetProvider;
import app.widget.Classic4x1WidgetProvider;
import app.widget.ClassicWidget5x1;
import app.widget.MpWidget5x2;
import app.widget.MpWidget5x5;
import app.widget.MusicCardWidget;
import app.widget.Small4x2WidgetProvider;

import com.utility.DebugLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.Album;
import media.music.mp3player.musicplayer.data.models.Artist;
import media.music.mp3player.musicplayer.data.models.AudioBook;
import media.music.mp3player.musicplayer.data.models.Folder;
import media.music.mp3player.musicplayer.data.models.Genre;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.ui.SearchMPActivity;
import media.music.mp3player.musicplayer.ui.lockscreen.LockScreenMPReceiver;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Implements three callback roles: the preference listener for display settings, the engine
 * callbacks for track end and gapless handover, and the message target for sleep-timer ticks
 * delivered by sleepTimerHandler.
 */
public class MusicMPService extends MediaBrowserServiceCompat implements SharedPreferences.OnSharedPreferenceChangeListener, Playback.PlaybackCallbacks, SafeHandler.MessageTarget {
	public static final String TAG = "MusicMPService";
	/**
	 * Read by restoreQueue: when a previous service object is still referenced here, its in-memory
	 * queues and index are copied instead of loading from storage, and the field is then set to
	 * null so the copy happens once.
	 */
	public static MusicMPService instance;
	/**
	 * Process-wide flag so the restart-instead-of-previous hint toast in rewindOrPrevious shows at
	 * most once per process, in addition to the stored count that MusicUtils checks.
	 */
	public static boolean previousHintShown;
	/**
	 * Bound to the playback thread's looper; message 100 sent to it reaches onMessage, which
	 * treats it as the sleep-timer tick.
	 */
	private SafeHandler<MusicMPService> sleepTimerHandler;
	private Playback player;
	/**
	 * Songs of the last list built by toMediaItems; playFromMediaId resolves browser item ids
	 * against this list, so a play request always refers to whatever song list was browsed last.
	 */
	private List<Song> browsedSongs;
	/**
	 * Mode 1 means queue is a shuffled copy of originalQueue; mode 0 means both lists share one
	 * order. The value is persisted under SHUFFLE_MODE and read back by restoreState and
	 * restoreQueue.
	 */
	private int shuffleMode;
	/**
	 * Values 0 to 3, persisted under REPEAT_MODE and read by getNextIndex, getPreviousIndex,
	 * getNextSong and the track-end handling; for example mode 1 wraps from the last song to index
	 * 0 and mode 3 stops after the current song unless a skip is forced.
	 */
	private int repeatMode;
	private boolean autoNextEnabled;
	/**
	 * Becomes true after a successful restore or when a command arrives with a non-empty queue;
	 * while it is false and the queue is empty, each started action triggers a restore before the
	 * action runs.
	 */
	private boolean queueRestored;
	private boolean restoringQueue;
	/**
	 * These two flags record whether playback was running when a transient focus loss or a duck
	 * paused it; the focus-gain branch reads them to decide whether to resume, and pause() clears
	 * both so a later focus gain does not resume a user pause.
	 */
	private boolean pausedByFocusLoss;
	private boolean pausedByDuck;
	private MusicNotification notificationProvider;
	private AudioManager audioManager;
	private MediaSessionCompat mediaSession;
	private PowerManager.WakeLock wakeLock;
	private PlaybackHandler playbackHandler;
	/**
	 * Wall-clock time of the last unplayable-file toast; playWithSpeed shows that toast at most
	 * once per 3000 ms.
	 */
	private long lastUnplayableToastTime;
	/**
	 * Set when a song is removed from the queue; pause, the end-of-queue branch of MSG_NEXT and
	 * onSongsUpdated use it to persist the queue, and saveQueue clears it.
	 */
	private boolean queueDirty;
	/**
	 * Written by openTrack after a failed open and read by playWithSpeed to choose between
	 * dropping the missing song from the queue and only skipping past it.
	 */
	private boolean currentFileExists;
	private long lastEventTime;
	private LockScreenMPReceiver lockScreenReceiver;
	private AudioFocusRequest focusRequest;
	private AudioAttributes audioAttributes;
	private QueueSaveHandler queueSaveHandler;
	/**
	 * Playback thread that hosts PlaybackHandler and the sleep-timer handler; releaseResources
	 * quits it immediately, while the queue thread is quit safely so pending saves still run.
	 */
	private HandlerThread playbackThread;
	private HandlerThread queueThread;
	/**
	 * Created lazily with the looper of the first caller; scheduleDurationCheck is reached from
	 * play() after the main-thread repost and from MSG_TRACK_WENT_TO_NEXT, both on the playback
	 * thread, so the near-end poller runs there.
	 */
	private Handler durationHandler;
	private PositionSaver positionSaver;
	private boolean noisyReceiverRegistered;
	/**
	 * Set after a restore so the metachanged bookkeeping (notification, history, saved song) runs
	 * on the first successful play(); openTrack clears it because opening a track broadcasts
	 * metachanged itself.
	 */
	private boolean metaPending;
	/**
	 * Created in onCreate, which runs on the main thread, so posts to uiHandler and seekHandler
	 * run there; seekTo clears seekHandler before each post so only the latest seek notification
	 * runs.
	 */
	private Handler uiHandler;
	private Handler seekHandler;
	private ShakeDetector shakeDetector;
	private final IBinder binder = new LocalBinder();
	private Big4x5WidgetProvider bigWidgetHelper = Big4x5WidgetProvider.getInstance();
	private Classic4x1WidgetProvider classic4x1WidgetHelper = Classic4x1WidgetProvider.getInstance();
	private Small4x2WidgetProvider small4x2WidgetHelper = Small4x2WidgetProvider.getInstance();
	private MusicCardWidget card4x1WidgetHelper = MusicCardWidget.getInstance();
	private MpWidget5x5 widget5x5Helper = MpWidget5x5.getInstance();
	private MpWidget5x2 widget5x2Helper = MpWidget5x2.getInstance();
	private ClassicWidget5x1 classic5x1WidgetHelper = ClassicWidget5x1.getInstance();
	/**
	 * Playing order; queueIndex indexes this list, and getSongAt, getNextIndex, getPreviousIndex
	 * and isLastSong all work on it.
	 */
	private ArrayList<Song> queue = new ArrayList<>();
	/**
	 * User order of the same songs; the media session queue, playFromMediaId's comparison and
	 * addSongsAt in shuffle mode use this list. restoreQueue rejects saved data whose two lists
	 * differ in size.
	 */
	private ArrayList<Song> originalQueue = new ArrayList<>();
	/**
	 * -1 means nothing is selected; getSongAt then returns Song.EMPTY_SONG, so getCurrentSong
	 * never returns null for an out-of-range index.
	 */
	private int queueIndex = -1;
	/**
	 * Index that setNextDataSource handed to the engine as the gapless next source; when the
	 * engine reports the handover, MSG_TRACK_WENT_TO_NEXT makes it the current index.
	 */
	private int nextIndex = -1;
	/**
	 * Song that play() last started; the resume-from-saved-position seek only happens when the
	 * current song differs from it, so resuming a paused song keeps its place.
	 */
	private Song lastPreparedSong = null;
	private boolean created = false;
	private boolean destroying = false;
	/**
	 * Cleared by setQueue; while it is true, a failed open checks whether the file exists before
	 * keeping or rolling back the new index.
	 */
	private boolean playable = true;
	/**
	 * Set when a widget-relevant broadcast happens with the screen off or when a pending widget
	 * update was cancelled; flushPendingMetaChange then posts one metachanged widget refresh and
	 * clears it.
	 */
	private boolean lockScreenNeedsMeta = false;
	/**
	 * Set in onDestroy and read by restoreQueue on an io thread, hence volatile; once it is set
	 * the restore stops before touching the player again.
	 */
	private volatile boolean released = false;
	/**
	 * Set by setShuffleMode so the next saveState writes only the newly shuffled playing queue
	 * instead of both lists.
	 */
	private boolean shuffleQueueDirty = false;
	/**
	 * Focus changes are handled on the playback thread: the change code travels in arg1 of a
	 * MSG_FOCUS message and the PlaybackHandler decides what to do.
	 */
	private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			MusicMPService.this.playbackHandler.obtainMessage(PlaybackHandler.MSG_FOCUS, focusChange, 0).sendToTarget();
		}
	};
	/**
	 * Tracks how long the current song has actually played so handleChangeInternal can credit a
	 * play count when the song changes.
	 */
	private PlayHistoryTracker playHistory = new PlayHistoryTracker();
	private IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
	/**
	 * Pauses when the system reports the audio output is becoming noisy; play() registers it once
	 * and onDestroy unregisters it, and any exception from pause is swallowed.
	 */
	private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
				try {
					MusicMPService.this.pause();
				} catch (Exception err) {
				}
			}
		}
	};
	/**
	 * Acts only when the broadcast value matches the stored gapless preference: true posts a
	 * next-source preparation, false clears the engine's next source. Any other action or a null
	 * intent is ignored.
	 */
	private BroadcastReceiver gaplessReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || !"media.music.mp3player.musicplayer.gapless_changed".equals(intent.getAction())) {
				return;
			}
			boolean isEnabled = intent.getBooleanExtra("GAPLESS_VALUE", false);
			if (isEnabled == AppPreferences.isGapLessPlay(MusicMPService.this)) {
				if (isEnabled) {
					MusicMPService.this.prepareNext();
				} else {
					MusicMPService.this.player.setNextDataSource(null);
				}
			}
		}
	};
	private long savedSongId = -1L;
	private long savedPosition = 0L;
	public float playbackSpeed = 1.0f;
	private DurationChecker durationRunnable = new DurationChecker();
	/**
	 * Handles appwidgetupdate broadcasts by redrawing only the widget type named in the extra, and
	 * only when the home screen has an instance of that type; unknown names fall through without
	 * effect.
	 */
	private final BroadcastReceiver widgetUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String command = intent.getStringExtra("media.music.mp3player.musicplayerapp_widget_name");
			DebugLog.loge("command: " + command);
			if ("app_widget_mp_4x1_classic".equals(command) && classic4x1WidgetHelper.hasInstances(context)) {
				int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
				classic4x1WidgetHelper.updateWidget(MusicMPService.this, appWidgetIds);

			} else if ("app_widget_small_4x2".equals(command) && small4x2WidgetHelper.hasInstances(context)) {
				int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
				small4x2WidgetHelper.updateWidget(MusicMPService.this, appWidgetIds);

			} else if ("app_widget_big_4x5".equals(command) && bigWidgetHelper.hasInstances(context)) {
				int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
				bigWidgetHelper.updateWidget(MusicMPService.this, appWidgetIds);

			} else if ("app_widget_mp_4x1_card".equals(command) && card4x1WidgetHelper.hasInstances(context)) {
				int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
				card4x1WidgetHelper.updateWidget(MusicMPService.this, appWidgetIds);

			} else if ("app_mp_widget_5x5".equals(command) && widget5x5Helper.hasInstances(context)) {
				int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
				widget5x5Helper.updateWidget(MusicMPService.this, appWidgetIds);

			} else if ("app_mp_widget_mp_5x2".equals(command) && widget5x2Helper.hasInstances(context)) {
				int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
				widget5x2Helper.updateWidget(MusicMPService.this, appWidgetIds);

			} else if ("app_widget_5x1_classic".equals(command) && classic5x1WidgetHelper.hasInstances(context)) {
				int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
				classic5x1WidgetHelper.updateWidget(MusicMPService.this, appWidgetIds);
			}
		}
	};
	/**
	 * Deadline kept for display; unlike sleepTimerDeadline it survives the timer firing so
	 * metadata can still show the stop time, and it is reset by play() after firing, by a zero
	 * duration and by onDestroy.
	 */
	public long sleepTimerEnd = -1L;
	/**
	 * Active deadline in wall-clock milliseconds; -1 means no timer, and onMessage ignores ticks
	 * while it is not positive.
	 */
	private long sleepTimerDeadline = -1L;
	/**
	 * True after the timer paused playback; updateMetadata then shows the stop text and the next
	 * play() resets all three timer fields.
	 */
	private boolean sleepTimerFired = false;

	/**
	 * Only the lower bound is clamped; example: at 4000 ms an offset of -10000 gives -6000, which
	 * becomes 0 before seekTo posts or performs the seek with a notification.
	 */
	private void seekBy(int offset) {
		int position = getPosition() + offset;

		if (position < 0) {
			position = 0;
		}
		seekTo(position, true);
	}

	private void broadcastMetaChanged() {
		updateWidgets("media.music.mp3player.musicplayer.metachanged");
	}

	/**
	 * Does nothing while paused, so the rewind button has no effect on a stopped track.
	 */
	private void seekBackTenSeconds() {
		if (player.isPlaying()) {
			seekBy(-10000);
		}
	}

	/**
	 * Restarts the near-end poller: any pending run is removed and the idle counter reset so a
	 * single DurationChecker chain exists, first running 100 ms later.
	 */
	private void scheduleDurationCheck() {
		if (durationHandler == null) {
			durationHandler = new Handler();
		}
		durationHandler.removeCallbacks(durationRunnable);
		durationRunnable.reset();
		durationHandler.postDelayed(durationRunnable, 100L);
	}

	/**
	 * Runs on an io thread from handleIntentAction. It prefers the queues of a previous in-memory
	 * instance, otherwise loads the saved order and the last played song id from storage, and
	 * applies them only when nothing was queued meanwhile, both lists have equal size and a
	 * position was found. Each path ends in onNext(TRUE) or onError.
	 */
	private void restoreQueue(final ObservableEmitter emitter) {
		try {
			ArrayList<Song> restoredQueue;
			ArrayList<Song> restoredQueueOrder;
			int restoredPosition;

			if (MusicMPService.instance == null) {
				restoredQueueOrder = QueueStore.getInstance(this).getOriginalQueue();
				// The saved id is compared with cursorId; if that song's file no longer exists,
				// restoredPosition stays -1 and an empty queue is restored.
				int lastPlayedSongId = PreferenceManager.getDefaultSharedPreferences(this).getInt("SAVED_CUR_SONG_ID", 0);

				// position of the last played song in the saved queue, -1 if it is missing or its file is gone
				restoredPosition = -1;
				for (int i = 0; i < restoredQueueOrder.size(); i++) {
					if (restoredQueueOrder.get(i).cursorId == lastPlayedSongId) {
						if (new File(restoredQueueOrder.get(i).data).exists()) {
							restoredPosition = i;
						}
						break;
					}
				}
				if (restoredPosition != -1) {
					restoredQueue = new ArrayList<>(restoredQueueOrder);

					// With shuffle on, the stored shuffled order is used when it still contains
					// the current song; example: original [A,B,C] with current B and stored
					// [C,B,A] gives position 1.
					if (PreferenceManager.getDefaultSharedPreferences(this).getInt("SHUFFLE_MODE", 0) == 1) {
						restoredQueue = QueueStore.getInstance(this).getPlayingQueue(restoredQueueOrder);

						int shuffledPosition = -1;
						for (int i = 0; i < restoredQueue.size(); i++) {
							if (restoredQueue.get(i).cursorId == lastPlayedSongId) {
								shuffledPosition = i;
								break;
							}
						}
						if (shuffledPosition != -1) {
							restoredPosition = shuffledPosition;
						} else {
							// saved shuffled queue is unusable, shuffle again with the current song first
							restoredQueue = new ArrayList<>(restoredQueueOrder);
							ShuffleHelper.makeShuffleList(restoredQueue, restoredPosition);
							restoredPosition = 0;
						}
					}
				} else {
					restoredQueue = new ArrayList<>();
				}
			} else {
				Log.d("MusicPlayer", "restore playing queue from old instance");
				restoredQueue = new ArrayList<>(MusicMPService.instance.queue);
				restoredQueueOrder = new ArrayList<>(MusicMPService.instance.originalQueue);
				restoredPosition = MusicMPService.instance.queueIndex;
				MusicMPService.instance = null;
			}
			// Read before the queue is applied; the default -1, like 0, leaves the track at its
			// start below.
			int seekPosition = PreferenceManager.getDefaultSharedPreferences(this).getInt("POSITION_IN_TRACK", -1);

			if (released) {
				emitter.onNext(Boolean.TRUE);
				emitter.onComplete();
				return;
			}
			// A queue set by a command while the restore was running wins, and the saved data is
			// discarded.
			if (queue != null && !queue.isEmpty()) {
				emitter.onNext(Boolean.TRUE);
				emitter.onComplete();
				return;
			}
			if (restoredQueue.size() > 0 && restoredQueue.size() == restoredQueueOrder.size() &&
					restoredPosition != -1) {
				originalQueue = restoredQueueOrder;
				queue = restoredQueue;
				queueIndex = restoredPosition;
				// prepareCurrentSong loads the file without starting it; prepareNext only posts a
				// message, so the gapless source is set later on the playback thread.
				prepareCurrentSong();
				prepareNext();
				if (released) {
					emitter.onNext(Boolean.TRUE);
					emitter.onComplete();
					return;
				}
				// Called off the main thread, so the seek happens directly, without the seek
				// broadcast.
				if (seekPosition > 0) {
					seekWithoutCallback(seekPosition);
				}
				if (released) {
					emitter.onNext(Boolean.TRUE);
					emitter.onComplete();
					return;
				}
				// Defers the history and notification bookkeeping of metachanged until the user
				// actually starts playback.
				metaPending = true;
				broadcastAction("media.music.mp3player.musicplayer.metachanged");
				updateMediaSessionQueue();
			}
			// Sent even when nothing was restored, so listeners can leave a loading state.
			broadcastAction("media.music.mp3player.musicplayer.queuechanged");
			emitter.onNext(Boolean.TRUE);
		} catch (Exception e) {
			DebugLog.loge(e);
			emitter.onError(e);
		}
		// Pairs with the startrestorequeue broadcast from handleIntentAction; it is sent after
		// success and after an error, but the early returns above skip it.
		Intent intent = new Intent("media.music.mp3player.musicplayer.endrestorequeue");
		intent.setPackage("media.music.mp3player.musicplayer");
		sendBroadcast(intent);
		emitter.onComplete();
	}

	/**
	 * Removes pending messages of the same kind first, so only the latest request survives;
	 * example: three quick seeks from the main thread leave one MSG_SEEK_TO carrying the last
	 * position.
	 */
	private void sendPlaybackMessage(int what, int arg1, int arg2, Object obj) {
		playbackHandler.removeMessages(what);
		playbackHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
	}

	/**
	 * The favorite action is always added, with its icon taken from the database's favorites
	 * state; the rewind action and, while paused, the close action are added only on API 33 and
	 * later.
	 */
	private void addCustomActions(PlaybackStateCompat.Builder builder) {
		final Song currentSong = getCurrentSong();

		int favoriteIcon;
		if (DatabaseManager.getInstance().getDaoHelper().isExistSongInFavorites(currentSong.getId())) {
			favoriteIcon = R.drawable.auto_ic_fav_on;
		} else {
			favoriteIcon = R.drawable.auto_ic_fav_off;
		}
		builder.addCustomAction("aa_action_favorit", getString(R.string.mp_tab_favorite_title), favoriteIcon);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			builder.addCustomAction("aa_action_pre10", getString(R.string.mp_rewind), R.drawable.ic_rewind_30dp);
			if (!isPlaying()) {
				builder.addCustomAction("aa_action_quitorpause", getString(R.string.mp_text_close), R.drawable.ic_close_black_24dp);
			}
		}
	}

	/**
	 * Runs on the main thread after the restore; the action deferred by handleIntentAction runs
	 * only now so it sees the restored queue, and it is skipped while the service is being
	 * destroyed.
	 */
	private void onRestoreSuccess(String action, Object o) {
		queueRestored = true;
		restoringQueue = false;
		if (!isDestroying()) {
			handleCommand(action);
			MusicUtils.updateAllWidgets(this);
		}
	}

	/**
	 * The text after the _album_ prefix is the album name that buildAlbumItems used as id; a
	 * database failure or null result gives an empty list, and type 2 shows artist names in
	 * subtitles.
	 */
	private List<MediaBrowserCompat.MediaItem> loadAlbumItems(final String parentId) {
		final String albumId = parentId.substring("_album_".length());
		List<Song> songs;
		try {
			DatabaseManager manager = DatabaseManager.getInstance();
			if (!manager.isInitialized()) {
				manager.init(getApplicationContext());
			}
			songs = manager.getDaoHelper().getSongListInAlbum(albumId,
					AppPreferences.getSongSortInAlbumBy(this), AppPreferences.isSongSortInAlbumAscending(this));
			if (songs == null) songs = new ArrayList<>();
		} catch (Exception e) {
			songs = new ArrayList<>();
		}
		return toMediaItems(songs, 2);
	}

	/**
	 * Clears restoringQueue but leaves queueRestored false, so the next started action retries the
	 * restore if the queue is still empty; the deferred action still runs.
	 */
	private void onRestoreError(String action, Throwable throwable) {
		restoringQueue = false;
		try {
			if (!isDestroying()) {
				handleCommand(action);
			}
		} catch (Exception e) {
			DebugLog.loge(e);
		}
		DebugLog.loge(throwable.getMessage());
	}

	/**
	 * Posted to the main thread by seekTo; the seek broadcast is dropped once the service is being
	 * destroyed.
	 */
	private void onDelayedSeek() {
		if (!destroying) {
			broadcastSeekTo();
		}
	}

	/**
	 * Type 1 makes toMediaItems show album names as subtitles, because every item already belongs
	 * to this artist.
	 */
	private List<MediaBrowserCompat.MediaItem> loadArtistItems(final String parentId) {
		final String artistId = parentId.substring("_artist_".length());
		List<Song> songs;
		try {
			DatabaseManager manager = DatabaseManager.getInstance();
			if (!manager.isInitialized()) {
				manager.init(getApplicationContext());
			}
			songs = manager.getDaoHelper().getSongListOfArtist(artistId,
					AppPreferences.getSongSortArtistDetailsBy(this), AppPreferences.isArtistDetailsSongSortAscending(this));
			if (songs == null) songs = new ArrayList<>();
		} catch (Exception e) {
			songs = new ArrayList<>();
		}
		return toMediaItems(songs, 1);
	}

	/**
	 * For each updated song, the first entry in each list with an equal id is replaced, so edited
	 * tags reach the queue without changing order; later duplicates keep the old object. A null or
	 * empty list completes without onNext, so onSongsUpdated does not run.
	 */
	private void updateSongsInQueue(final List songs, final ObservableEmitter emitter) {
		if (songs != null && !songs.isEmpty()) {
			try {
				for (Song song : (List<Song>) songs) {
					for (int i = 0; i < originalQueue.size(); i++) {
						if (originalQueue.get(i).getId().equals(song.getId())) {
							originalQueue.set(i, song);
							break;
						}
					}
					for (int i = 0; i < queue.size(); i++) {
						if (queue.get(i).getId().equals(song.getId())) {
							queue.set(i, song);
							break;
						}
					}
				}
				emitter.onNext(Boolean.TRUE);
			} catch (Exception e) {
				DebugLog.loge(e);
				emitter.onError(e);
			}
		}
		emitter.onComplete();
	}

	/**
	 * Folder ids are numeric; Long.parseLong runs before the try block, so a malformed id throws
	 * to the caller instead of giving an empty list.
	 */
	private List<MediaBrowserCompat.MediaItem> loadFolderItems(final String parentId) {
		final long folderId = Long.parseLong(parentId.substring("_folder_".length()));
		List<Song> songs;
		try {
			DatabaseManager manager = DatabaseManager.getInstance();
			if (!manager.isInitialized()) {
				manager.init(getApplicationContext());
			}
			songs = manager.getDaoHelper().getSongListInFolder(folderId,
					AppPreferences.getSongSortFolderDetailsBy(this), AppPreferences.isSongSortFolderDetailsAscending(this));
			if (songs == null) songs = new ArrayList<>();
		} catch (Exception e) {
			songs = new ArrayList<>();
		}
		return toMediaItems(songs, 2);
	}

	/**
	 * On success the queues are written back and listeners refreshed; a SearchMPActivity caller
	 * also reruns its last search so results show the updated songs.
	 */
	private void onSongsUpdated(final Context context, final Boolean updated) {
		if (updated) {
			saveQueue();

			queueDirty = false;
			onStateBroadcast("media.music.mp3player.musicplayer.playstatechanged");
			if (context != null && context instanceof SearchMPActivity) {
				((SearchMPActivity) context).repeatLastSearch();
			}
		}
	}

	private List<MediaBrowserCompat.MediaItem> loadGenreItems(final String parentId) {
		final String genreId = parentId.substring("_genre_".length());
		List<Song> songs;
		try {
			DatabaseManager manager = DatabaseManager.getInstance();
			if (!manager.isInitialized()) {
				manager.init(getApplicationContext());
			}
			songs = manager.getDaoHelper().getSongListOfGenre(genreId,
					AppPreferences.getSongSortGenreDetailsBy(this),
					AppPreferences.isSongSortGenreDetailsAscending(this));
			if (songs == null) songs = new ArrayList<>();
		} catch (Exception e) {
			songs = new ArrayList<>();
		}
		return toMediaItems(songs, 2);
	}

	/**
	 * Used for the notification command, so the notification is redrawn with the new favorite
	 * state; the car path pairs toggleFavorite with updatePlaybackState instead.
	 */
	private void toggleFavoriteAndRefresh() {
		toggleFavorite();
		updateNotification();
	}

	/**
	 * Album names double as item ids and are passed back to the database by loadAlbumItems.
	 */
	private List<MediaBrowserCompat.MediaItem> buildAlbumItems() {
		List<Album> albums = MediaLibrary.getAlbums(this);
		List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();

		for (Album album : albums) {
			MediaDescriptionCompat.Builder description = new MediaDescriptionCompat.Builder()
					.setMediaId("_album_" + album.getAlbumName())
					.setTitle(album.getAlbumName())
					.setSubtitle(album.getAlbumInfo())
					.setIconUri(album.getAlbumArtUri());
			items.add(new MediaBrowserCompat.MediaItem(description.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
		}
		return items;
	}

	/**
	 * Subtitle example: 1 album and 12 tracks gives "1 " with the singular album string, a comma,
	 * then "12 " with the plural song string; counts of 0 also take the singular strings.
	 */
	private List<MediaBrowserCompat.MediaItem> buildArtistItems() {
		List<Artist> artists = MediaLibrary.getArtists(this);
		List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();

		for (Artist artist : artists) {
			int noOfAlbum = artist.getNoOfAlbums();
			String artistDescription = noOfAlbum + " ";
			if (noOfAlbum <= 1) {
				artistDescription += getString(R.string.mp_info_album_one);
			} else {
				artistDescription += getString(R.string.mp_info_album_multi);
			}

			int noOfTracks = artist.getNoOfTracks();
			String noOfTracksStr = noOfTracks + " ";
			if (noOfTracks <= 1) {
				noOfTracksStr += getString(R.string.mp_info_song_one);
			} else {
				noOfTracksStr += getString(R.string.mp_info_song_multi);
			}

			artistDescription = artistDescription + ", " + noOfTracksStr;

			MediaDescriptionCompat.Builder description = new MediaDescriptionCompat.Builder()
					.setMediaId("_artist_" + artist.getArtistName())
					.setTitle(artist.getArtistName())
					.setSubtitle(artistDescription)
					.setIconUri(artist.getAlbumArtUri());
			items.add(new MediaBrowserCompat.MediaItem(description.build(),
					MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
		}
		return items;
	}

	/**
	 * Runs the internal updates and broadcasts of notifyAndBroadcast, then the state hook.
	 */
	private void notifyStateChanged(final String message) {
		notifyAndBroadcast(message);
		onStateBroadcast(message);
	}

	/**
	 * Loads the included folders in ascending name order; failures or null give an empty folder
	 * list.
	 */
	private List<MediaBrowserCompat.MediaItem> buildFolderItems() {
		List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
		List<Folder> folders;
		try {
			DatabaseManager manager = DatabaseManager.getInstance();
			if (!manager.isInitialized()) {
				manager.init(getApplicationContext());
			}
			folders = manager.getDaoHelper().getIncludeFolderNameASC();
			if (folders == null) folders = new ArrayList<>();
		} catch (Exception e) {
			folders = new ArrayList<>();
		}
		List<Folder> folderList = new ArrayList<>();

		boolean shouldRemoveSong = AppPreferences.isHideSong(this);
		if (shouldRemoveSong) {
			// keep only folders that contain at least one song longer than the minimum duration
			for (Folder folder : folders) {
				for (Song song : folder.getSongList()) {
					if (song.getDuration() > AppPreferences.getHideSongDuration(this)) {
						folderList.add(folder);
						break;
					}
				}
			}
		} else {
			folderList.addAll(folders);
		}
		for (Folder folder : folderList) {
			MediaDescriptionCompat.Builder description = new MediaDescriptionCompat.Builder()
					.setMediaId("_folder_" + folder.getId())
					.setTitle(folder.getName())
					.setIconUri(MusicUtils.getResourceUri(this, R.drawable.auto_icon_folder));
			items.add(new MediaBrowserCompat.MediaItem(description.build(),
					MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
		}
		return items;
	}

	/**
	 * Genre items carry no icon; the subtitle uses the same singular or plural rule as artists.
	 */
	private List<MediaBrowserCompat.MediaItem> buildGenreItems() {
		List<Genre> genres = MediaLibrary.getGenres(this);
		List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();

		for (Genre genre : genres) {
			int noOfTracks = genre.getNoOfTracks();
			String noOfTracksStr = noOfTracks + " ";
			if (noOfTracks <= 1) {
				noOfTracksStr += getString(R.string.mp_info_song_one);
			} else {
				noOfTracksStr += getString(R.string.mp_info_song_multi);
			}

			MediaDescriptionCompat.Builder description = new MediaDescriptionCompat.Builder()
					.setMediaId("_genre_" + genre.getGenreName())
					.setTitle(genre.getGenreName())
					.setSubtitle(noOfTracksStr);
			items.add(new MediaBrowserCompat.MediaItem(description.build(),
					MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
		}
		return items;
	}

	/**
	 * Only records and announces the mode; unlike setShuffleMode it does not reorder queue,
	 * because its callers then call setQueue or playList, which build the order themselves.
	 */
	private void updateShuffleMode(int newMode) {
		if (shuffleMode != newMode) {
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("SHUFFLE_MODE", newMode).apply();
			shuffleMode = newMode;
			notifyAndBroadcast("media.music.mp3player.musicplayer.shufflemodechanged");
		}
	}

	/**
	 * The session routes transport buttons through a PendingIntent aimed at
	 * MediaButtonIntentMPReceiver, and each callback maps onto the same methods the in-app
	 * controls use.
	 */
	private void setupMediaSession() {
		ComponentName mediaButtonReceiverComponent = new ComponentName(getApplicationContext(),
				MediaButtonIntentMPReceiver.class);
		Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mediaButtonIntent.setComponent(mediaButtonReceiverComponent);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent,
				MusicUtils.addMutableFlag(0));

		mediaSession = new MediaSessionCompat(this, "Phonograph", mediaButtonReceiverComponent, pendingIntent);
		mediaSession.setCallback(new MediaSessionCompat.Callback() {
			@Override
			public void onSkipToQueueItem(long queueItemId) {
				if (queue != null) {
					for (int i = 0; i < queue.size(); i++) {
						if (queue.get(i).getId().longValue() == queueItemId) {
							playSongAt(i, false);
							return;
						}
					}
				}
			}

			@Override
			public void onStop() {
				if (MainMPActivity.activityDestroyed) {
					shutdown();
				} else {
					pause();
				}
			}

			@Override
			public boolean onMediaButtonEvent(Intent intent) {
				// The current play state is attached as the state extra before the receiver
				// interprets the key event.
				intent.putExtra("state", isPlaying());
				return MediaButtonIntentMPReceiver.handleIntent(MusicMPService.this, intent, true);
			}

			@Override
			public void onPlayFromMediaId(String action, Bundle extras) {
				// play_all and shuffle_all are the root items from buildRootItems; any other id
				// comes from toMediaItems and is resolved by playFromMediaId.
				if (action.equals("play_all")) {
					playAll();
				} else if (action.equals("shuffle_all")) {
					shuffleAll();
				} else {
					playFromMediaId(action);
				}
			}

			@Override
			public void onPlayFromSearch(String query, Bundle extras) {
				// Searches only the current queue: the first title containing the query,
				// case-insensitively, is played, otherwise a random queue index; an empty query
				// resumes playback and an empty queue does nothing.
				if (query != null && !query.isEmpty()) {
					if (queue != null && queue.size() > 0) {
						String lowerQuery = query.toLowerCase();
						int position = -1;
						for (int i = 0; i < queue.size(); i++) {
							Song song = queue.get(i);
							if (song != null && song.getTitle() != null && song.getTitle().toLowerCase().contains(lowerQuery)) {
								position = i;
								break;
							}
						}
						if (position < 0) {
							position = new Random(System.currentTimeMillis()).nextInt(queue.size());
						}
						playSongAt(position, false);
					}
				} else {
					play();
				}
			}

			@Override
			public void onSkipToPrevious() {
				rewindOrPrevious(true);
			}

			@Override
			public void onCustomAction(String action, Bundle extras) {
				handleCustomAction(action, extras);
			}

			@Override
			public void onPause() {
				pause();
			}

			@Override
			public void onPlay() {
				play();
			}

			@Override
			public void onSeekTo(long pos) {
				seekTo((int) pos, true);
			}

			@Override
			public void onSkipToNext() {
				playNext(true);
			}
		});
		mediaSession.setMediaButtonReceiver(pendingIntent);
		mediaSession.setActive(true);
	}

	/**
	 * Playlists with no visible songs are dropped; the total duration is appended only below 500
	 * songs, so 12 songs give "12 " with the plural string and the formatted total in brackets.
	 */
	private List<MediaBrowserCompat.MediaItem> buildPlaylistItems() {
		List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
		List<Playlist> playlists;
		try {
			DatabaseManager manager = DatabaseManager.getInstance();
			if (!manager.isInitialized()) {
				manager.init(getApplicationContext());
			}
			playlists = manager.getDaoHelper().getPlaylistsWFavorite(AppPreferences.getPlaylistSortBy(this), AppPreferences.isPlaylistSortAscending(this));
			if (playlists == null) {
				playlists = new ArrayList<>();
			}
		} catch (Exception e) {
			playlists = new ArrayList<>();
		}
		List<Playlist> playlistList = new ArrayList<>();

		for (Playlist playlist : playlists) {
			playlist.resetSongList();
			int count = playlist.getSongShowInPlaylist().size();

			if (count > 0) {
				playlist.setNoOfTracks(count);
				playlist.setSongAvatar(DatabaseManager.getInstance().getDaoHelper().getASongListOfPlaylist(playlist.getId()));
				playlistList.add(playlist);
			}
		}
		for (Playlist playlist : playlistList) {
			int count = playlist.getNoOfTracks();
			String message = count + " ";
			if (count <= 1) {
				message += getString(R.string.mp_info_song_one);
			} else {
				message += getString(R.string.mp_info_song_multi);
			}
			if (count < 500) {
				message = message + " [" + MusicUtils.formatDurationAuto(playlist.totalTime) + "]";
			}
			MediaDescriptionCompat.Builder description = new MediaDescriptionCompat.Builder().setMediaId("_playlist_" + playlist.getId()).setTitle(playlist.getShowedPlaylistName()).setSubtitle(message);
			items.add(new MediaBrowserCompat.MediaItem(description.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
		}
		return items;
	}

	/**
	 * Returns false for the empty song and for songs without a path, so callers treat them as
	 * missing files.
	 */
	private boolean isCurrentSongFilePresent() {
		Song currentSong = getCurrentSong();
		if (currentSong != null && currentSong != Song.EMPTY_SONG) {
			if (currentSong.data != null && !currentSong.data.isEmpty()) {
				return new File(currentSong.data).exists();
			}
		}
		return false;
	}

	/**
	 * Loads the current song into the player under the service lock. Pending poller runs are
	 * dropped first so the old track's near-end check cannot act on the new one. When the stored
	 * duration equals that fixed value it is overwritten with the duration the player reports. Any
	 * exception reports failure.
	 */
	private boolean prepareCurrentSong() {
		synchronized (this) {
			try {
				if (durationHandler != null) {
					durationHandler.removeCallbacksAndMessages(null);
				}
				boolean result = player.setDataSource(getCurrentSong().data);
				if (getCurrentSong().duration == 9999999L) {
					getCurrentSong().duration = player.duration();
				}
				return result;
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * Example: three songs give four items, a shuffle entry with id -1 followed by one item per
	 * song id; one or two songs get no shuffle entry. browsedSongs is updated even for empty
	 * input, so playFromMediaId then ignores requests.
	 */
	private List<MediaBrowserCompat.MediaItem> toMediaItems(List<Song> songs, int type) {
		List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
		if (songs == null || songs.isEmpty()) {
			browsedSongs = songs;
			return items;
		}

		if (songs.size() > 2) {
			MediaDescriptionCompat.Builder shuffle = new MediaDescriptionCompat.Builder()
					.setMediaId("-1")
					.setTitle(getString(R.string.mp_android_auto_item_shuffle))
					.setIconUri(MusicUtils.getResourceUri(this, R.drawable.auto_icon_shuffle_all));
			items.add(new MediaBrowserCompat.MediaItem(shuffle.build(),
					MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
		}

		Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

		for (Song song : songs) {
			MediaDescriptionCompat.Builder description = new MediaDescriptionCompat.Builder().setMediaId("" + song.getId())
					.setTitle(song.getTitle());
			// type 1 lists songs of one artist, so the album name is shown instead of the artist
			if (type == 1) {
				description.setSubtitle(MusicUtils.formatDurationAuto(song.getDuration()) + " " + song.getAlbumName());
			} else {
				description.setSubtitle(MusicUtils.formatDurationAuto(song.getDuration()) + " " + song.getArtistName());
			}
			// Each song's icon is the media store album-art URI for its album id.
			description.setIconUri(ContentUris.withAppendedId(sArtworkUri, song.albumId));
			items.add(new MediaBrowserCompat.MediaItem(description.build(),
					MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
		}

		browsedSongs = songs;
		return items;
	}

	/**
	 * On API 31 and later the foreground start is attempted only from the main thread and only
	 * when the notification is not already in foreground, before playback work is queued.
	 */
	private void acquireNotificationIfNeeded() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Looper.myLooper() == Looper.getMainLooper()) {
			MusicNotification notification = notificationProvider;
			if (notification != null && !notification.isForeground()) {
				notificationProvider.startForeground();
			}
		}
	}

	/**
	 * Uses the sort type and direction stored on the playlist itself; an unknown playlist id
	 * leaves the list empty.
	 */
	private List<MediaBrowserCompat.MediaItem> loadUserPlaylistItems(final String parentId) {
		final long id = Long.parseLong(parentId.substring("_playlist_".length()));
		List<Song> songs = new ArrayList<>();
		try {
			DatabaseManager manager = DatabaseManager.getInstance();
			if (!manager.isInitialized()) {
				manager.init(getApplicationContext());
			}
			Playlist playlist = manager.getDaoHelper().getPlaylist(id);
			if (playlist != null) {
				SongSort songSort = SongSort.getSongSort(playlist.getSortType());
				boolean ascending = playlist.getIsSortAsc() == 1;
				songs = manager.getDaoHelper().getSongListOfPlaylist(id, songSort, ascending);
			}
			if (songs == null) {
				songs = new ArrayList<>();
			}
		} catch (Exception ignored) {
			songs = new ArrayList<>();
		}
		return toMediaItems(songs, 2);
	}

	/**
	 * Tells audio-effect controllers that this player's effect session has closed; failures,
	 * including a released player, are ignored.
	 */
	private void sendCloseAudioEffectSession() {
		try {
			Intent audioEffectsIntent = new Intent(android.media.audiofx.AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
			audioEffectsIntent.putExtra(android.media.audiofx.AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
			audioEffectsIntent.putExtra(android.media.audiofx.AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
			sendBroadcast(audioEffectsIntent);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Switches queueIndex and loads that song, saving the outgoing song's position first. With
	 * gapless on, the next source is prepared at once. On failure while playable, a missing file
	 * rolls queueIndex back, while an existing file keeps the new index and still announces
	 * metachanged. Position -1 returns false and changes nothing.
	 */
	private boolean openTrack(int position) {
		synchronized (this) {
			if (position == -1) {
				return false;
			}
			saveLastPlayPosition();
			int previousIndex = queueIndex;
			queueIndex = position;
			boolean isOpen = prepareCurrentSong();
			if (isOpen && AppPreferences.isGapLessPlay(this)) {
				setNextDataSource();
			}
			if (!isOpen && playable) {
				currentFileExists = isCurrentSongFilePresent();
				if (currentFileExists) {
					notifyStateChanged("media.music.mp3player.musicplayer.metachanged");
				} else {
					queueIndex = previousIndex;
				}
			} else {
				notifyStateChanged("media.music.mp3player.musicplayer.metachanged");
			}
			metaPending = false;
			return isOpen;
		}
	}

	/**
	 * The ids here are the keys onLoadChildren routes on, except play_all and shuffle_all, which
	 * are playable and handled by onPlayFromMediaId.
	 */
	private List<MediaBrowserCompat.MediaItem> buildRootItems() {
		List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();

		// add album item
		MediaDescriptionCompat.Builder album = new MediaDescriptionCompat.Builder()
				.setMediaId("album")
				.setTitle(getString(R.string.mp_tab_album_title))
				.setIconUri(MusicUtils.getResourceUri(this, R.drawable.auto_icon_album));
		items.add(new MediaBrowserCompat.MediaItem(album.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

		// add artist item
		MediaDescriptionCompat.Builder artist = new MediaDescriptionCompat.Builder()
				.setMediaId("artist")
				.setTitle(getString(R.string.mp_tab_artist_title))
				.setIconUri(MusicUtils.getResourceUri(this, R.drawable.auto_icon_artist));
		items.add(new MediaBrowserCompat.MediaItem(artist.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

		// add playlist item
		MediaDescriptionCompat.Builder playlist = new MediaDescriptionCompat.Builder()
				.setMediaId("playlist")
				.setTitle(getString(R.string.mp_tab_playlist_title))
				.setIconUri(MusicUtils.getResourceUri(this, R.drawable.auto_icon_playlist));
		items.add(new MediaBrowserCompat.MediaItem(playlist.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

		// add play all item
		MediaDescriptionCompat.Builder playAll = new MediaDescriptionCompat.Builder()
				.setMediaId("play_all")
				.setTitle(getString(R.string.mp_play_all_msg))
				.setIconUri(MusicUtils.getResourceUri(this, R.drawable.auto_icon_play_all));
		items.add(new MediaBrowserCompat.MediaItem(playAll.build(),
				MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));

		// add shuffle all item
		MediaDescriptionCompat.Builder shuffleAll = new MediaDescriptionCompat.Builder()
				.setMediaId("shuffle_all")
				.setTitle(getString(R.string.mp_shuffle_all))
				.setIconUri(MusicUtils.getResourceUri(this, R.drawable.auto_icon_shuffle_all));
		items.add(new MediaBrowserCompat.MediaItem(shuffleAll.build(),
				MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));

		// add song item
		MediaDescriptionCompat.Builder song = new MediaDescriptionCompat.Builder()
				.setMediaId("songs")
				.setTitle(getString(R.string.mp_tab_song_title))
				.setIconUri(MusicUtils.getResourceUri(this, R.drawable.auto_icon_all_song));
		items.add(new MediaBrowserCompat.MediaItem(song.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

		// add folder item
		MediaDescriptionCompat.Builder folder = new MediaDescriptionCompat.Builder().setMediaId("folder").setTitle(getString(R.string.mp_tab_folders_title)).setIconUri(MusicUtils.getResourceUri(this, R.drawable.auto_icon_folder));
		items.add(new MediaBrowserCompat.MediaItem(folder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

		// add genre item
		MediaDescriptionCompat.Builder genre = new MediaDescriptionCompat.Builder().setMediaId("genre").setTitle(getString(R.string.mp_tab_genre_title)).setIconUri(MusicUtils.getResourceUri(this, R.drawable.ic_img_genres));
		items.add(new MediaBrowserCompat.MediaItem(genre.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

		return items;
	}

	/**
	 * The session gets a copy rather than the bitmap Glide handed to the target; a null config
	 * falls back to RGB_565, and an out-of-memory copy returns null so the art is left out.
	 */
	private static Bitmap copyBitmap(final Bitmap src) {
		Bitmap dest = null;
		Bitmap.Config config = src.getConfig();
		if (config == null) {
			config = Bitmap.Config.RGB_565;
		}
		try {
			dest = src.copy(config, false);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}
		return dest;
	}

	/**
	 * Initialises the database on demand because a browser client can start the service before the
	 * app has done so; failures give an empty list.
	 */
	private List<Song> loadAllSongs() {
		List<Song> songs;
		try {
			DatabaseManager manager = DatabaseManager.getInstance();
			if (!manager.isInitialized()) {
				manager.init(getApplicationContext());
			}
			songs = manager.getDaoHelper().getSongList(
					AppPreferences.getSongSortBy(this), AppPreferences.isSongSortAscending(this));
			if (songs == null) songs = new ArrayList<>();
		} catch (Exception e) {
			songs = new ArrayList<>();
		}
		return songs;
	}

	/**
	 * Mirrors registerLockScreenReceiver's API 26 check; an unregister of a receiver that was
	 * never registered is swallowed.
	 */
	private void unregisterLockScreenReceiver() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && lockScreenReceiver != null) {
			try {
				unregisterReceiver(lockScreenReceiver);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Shuffle is switched off first so playList's mode 0 order starts at the first song.
	 */
	private void playAll() {
		updateShuffleMode(0);
		playList(new ArrayList<>(loadAllSongs()), 0);
	}

	/**
	 * Each widget helper decides from the action string whether its widgets need redrawing.
	 */
	private void updateWidgets(String what) {
		classic4x1WidgetHelper.notifyChange(this, what);
		card4x1WidgetHelper.notifyChange(this, what);
		small4x2WidgetHelper.notifyChange(this, what);
		bigWidgetHelper.notifyChange(this, what);
		classic5x1WidgetHelper.notifyChange(this, what);
		widget5x2Helper.notifyChange(this, what);
		widget5x5Helper.notifyChange(this, what);
	}

	/**
	 * Example: browsed [A,B,C] equal to originalQueue with shuffle off plays B at index 1 inside
	 * the existing queue; if the lists differ, shuffle is turned off and a new queue is built from
	 * the browsed list starting at B. The -1 item picks a random start and turns shuffle on. A
	 * non-numeric id throws from parseLong.
	 */
	private void playFromMediaId(String mediaId) {
		long itemId = Long.parseLong(mediaId);
		if (browsedSongs == null || browsedSongs.isEmpty()) {
			return;
		}
		// a negative id is the "shuffle" item
		int position;
		if (itemId >= 0) {
			position = -1;
			for (int i = 0; i < browsedSongs.size(); i++) {
				if (browsedSongs.get(i).getId().longValue() == itemId) {
					position = i;
					break;
				}
			}
		} else {
			position = 0;
		}
		if (position < 0) {
			return;
		}

		// the browsed list is already the original queue
		boolean isSameQueue = false;
		if (browsedSongs.size() == originalQueue.size()) {
			isSameQueue = true;
			for (int i = 0; i < browsedSongs.size(); i++) {
				if (!Objects.equals(browsedSongs.get(i).getId(), originalQueue.get(i).getId())) {
					isSameQueue = false;
					break;
				}
			}
		}

		if (isSameQueue) {
			if (itemId < 0) {
				int startIndex = new Random(System.currentTimeMillis()).nextInt(browsedSongs.size());
				updateShuffleMode(1);
				setQueue(browsedSongs, startIndex, true);
			} else if (shuffleMode == 0) {
				playSongAt(position, false);
			} else {
				setQueue(browsedSongs, position, true);
			}
		} else if (itemId < 0) {
			int startIndex = new Random(System.currentTimeMillis()).nextInt(browsedSongs.size());
			updateShuffleMode(1);
			setQueue(browsedSongs, startIndex, true);
		} else {
			updateShuffleMode(0);
			setQueue(browsedSongs, position, true);
		}
	}

	/**
	 * Favorite, repeat and shuffle refresh the playback state so the action icons update; unknown
	 * actions are ignored.
	 */
	private void handleCustomAction(String action, Bundle extras) {
		if ("aa_action_favorit".equals(action)) {
			toggleFavorite();
			updatePlaybackState();
			return;
		}
		if ("aa_action_repeat".equals(action)) {
			cycleRepeatMode();
			updatePlaybackState();
			return;
		}
		if ("aa_action_shuffle".equals(action)) {
			toggleShuffle();
			updatePlaybackState();
			return;
		}
		if ("aa_action_pre10".equals(action)) {
			seekBackTenSeconds();
			return;
		}
		if ("aa_action_quitorpause".equals(action)) {
			toggleQuitOrPause();
		}
	}

	/**
	 * Toggles the current song's favorite state in the database; with no current song nothing
	 * happens.
	 */
	private void toggleFavorite() {
		final Song currentSong = getCurrentSong();
		if (currentSong == Song.EMPTY_SONG) return;

		GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
		if (dao.isExistSongInFavorites(currentSong.getId())) {
			dao.removeSongOutFavoriteFromService(currentSong.getId());
		} else {
			dao.addToFavoriteFromService(currentSong);
		}
	}

	/**
	 * The session queue lists originalQueue, not the playing order, and uses song ids as queue
	 * item ids so onSkipToQueueItem can map them back.
	 */
	private void updateMediaSessionQueue() {
		if (mediaSession != null) {
			List<MediaSessionCompat.QueueItem> items = new ArrayList<>();

			if (originalQueue != null) {
				Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
				for (Song song : originalQueue) {
					Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, song.albumId);
					MediaDescriptionCompat.Builder description = new MediaDescriptionCompat.Builder().setMediaId("" + song.getId()).setTitle(song.getTitle()).setIconUri(albumArtUri).setSubtitle(MusicUtils.formatDurationAuto(song.getDuration()) + " " + song.getArtistName());
					items.add(new MediaSessionCompat.QueueItem(description.build(), song.getId().longValue()));
				}
			}
			mediaSession.setQueue(items);
		}
	}

	/**
	 * Publishes the current song to the session; a cursorId of -1 clears the metadata. The album
	 * field carries the sleep-timer stop time while a timer runs during playback or after it
	 * fired. When lockscreen art is enabled, Glide loads it on the main thread via uiHandler, and
	 * both callbacks set the metadata, so a failed load still publishes the text.
	 */
	private void updateMetadata() {
		final Song currentSong = getCurrentSong();

		if (currentSong.cursorId == -1) {
			mediaSession.setMetadata(null);
			return;
		}
		String albumName;
		if ((isPlaying() && sleepTimerEnd > 0L) || sleepTimerFired) {
			if (sleepTimerFired) {
				albumName = ScreenUtils.formatTime(sleepTimerEnd) + " " + getString(R.string.mp_stop_by_timer);
			} else {
				albumName = ScreenUtils.formatTime(sleepTimerEnd) + " " + getString(R.string.mp_will_stop);
			}
		} else {
			albumName = currentSong.albumName;
		}

		final MediaMetadataCompat.Builder metaData = new MediaMetadataCompat.Builder()
				.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentSong.artistName)
				.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, currentSong.artistName)
				.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, albumName)
				.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.title)
				.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, currentSong.duration)
				.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, getCurrentIndex() + 1)
				.putLong(MediaMetadataCompat.METADATA_KEY_YEAR, 2017L)
				.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null);

		metaData.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, getQueue().size());
		if (TimeFilterPrefs.getInstance(this).isAlbumArtOnLockscreen()) {
			final Point screenSize = ScreenUtils.getScreenSize(this);
			final RequestBuilder request = SongGlideRequest.Builder.from(Glide.with(this), currentSong).checkIgnoreMediaStore(true).asBitmap().build();
			if (TimeFilterPrefs.getInstance(this).isBlurredAlbumArt()) {
				request.transform(new BlurTransformation.Builder(this).build());
			}
			runOnUiHandler(new Runnable() {
				@Override
				public void run() {
					// The target size is the screen size, so the art is loaded at full-screen
					// resolution.
					request.into(new CustomTarget<Bitmap>(screenSize.x, screenSize.y) {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							metaData.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, MusicMPService.copyBitmap(resource));
							MusicMPService.this.mediaSession.setMetadata(metaData.build());
						}

						@Override
						public void onLoadFailed(Drawable errorDrawable) {
							super.onLoadFailed(errorDrawable);
							MusicMPService.this.mediaSession.setMetadata(metaData.build());
						}

						@Override
						public void onLoadCleared(Drawable placeholder) {
						}
					});
				}
			});
		} else {
			mediaSession.setMetadata(metaData.build());
		}
	}

	private AudioManager getAudioManager() {
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		return audioManager;
	}

	/**
	 * Builds the session state from the player position, the play flag and the current speed, with
	 * the current song id as the active queue item; any exception is swallowed so callers keep
	 * running.
	 */
	private void updatePlaybackState() {
		try {
			final long position = player != null ? player.position() : getCurrentIndex();
			final Long songId = getCurrentSong().getId();
			final PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder().setActions(2871L).setState(isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, position, getCurrentSpeed()).setActiveQueueItemId(songId == null ? 0L : songId.longValue());

			addCustomActions(stateBuilder);
			mediaSession.setPlaybackState(stateBuilder.build());
		} catch (Exception ignored) {
		}
	}

	/**
	 * Runs on the playback thread for MSG_OPEN_AND_PLAY. A non-1 speed is reapplied after each
	 * open. When the open fails and the queue was freshly set, the skip happens only with
	 * withErrorMessage; otherwise the toast is throttled, a missing file is dropped from the
	 * queue, and the next song is tried 500 ms later.
	 */
	private void playWithSpeed(int position, boolean withErrorMessage) {
		float speed = playbackSpeed;
		boolean isOpen = openTrack(position);
		if (isOpen) {
			if (speed != 1.0f && speed > 0) {
				setPlaybackSpeed(speed);
			}
			play();
		} else if (!playable) {
			showMessage(R.string.mp_unplayable_file, "unplayable2");
			if (withErrorMessage) {
				playbackHandler.sendEmptyMessageDelayed(PlaybackHandler.MSG_NEXT, 500L);
			}
		} else {
			if (System.currentTimeMillis() - lastUnplayableToastTime > 3000L) {
				showMessage(R.string.mp_unplayable_file, "unplayable2");
				lastUnplayableToastTime = System.currentTimeMillis();
			}
			boolean removed;
			if (!currentFileExists) {
				removed = removeSongAt(position);
				notifyStateChanged("media.music.mp3player.musicplayer.playstatechanged");
			} else {
				removed = true;
			}
			if (withErrorMessage && removed) {
				playbackHandler.sendEmptyMessageDelayed(PlaybackHandler.MSG_NEXT, 500L);
			}
		}
	}

	/**
	 * Does nothing with gapless off; otherwise replaces any pending preparation with one
	 * MSG_PREPARE_NEXT.
	 */
	private void prepareNext() {
		if (!AppPreferences.isGapLessPlay(this)) {
			return;
		}
		playbackHandler.removeMessages(PlaybackHandler.MSG_PREPARE_NEXT);
		playbackHandler.obtainMessage(PlaybackHandler.MSG_PREPARE_NEXT).sendToTarget();
	}

	/**
	 * Polls every 30 ms until the player reaches the wanted state or the timeout passes; 300 ms
	 * allows at most 10 polls. An interrupt ends the wait early.
	 */
	private void waitUntilPlaying(int timeoutMs, boolean waitForPause) {
		int waited = 0;
		while (waited < timeoutMs) {
			try {
				Thread.sleep(30L);
			} catch (InterruptedException e) {
				return;
			}
			waited += 30;
			if (waitForPause && !isPlaying() || !waitForPause && isPlaying()) {
				break;
			}
		}
	}

	/**
	 * Peeks the natural next index without forcing, hands that song's path to the engine, and
	 * updates nextIndex only after the engine accepted it; any exception returns false.
	 */
	private boolean setNextDataSource() {
		synchronized (this) {
			try {
				int peekIndex = getNextIndex(false, true);
				player.setNextDataSource(getSongAt(peekIndex).data);
				nextIndex = peekIndex;
			} catch (Exception ex) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps the action strings of widgets, the notification and other started intents onto playback
	 * methods; null and unknown actions do nothing.
	 */
	private void handleCommand(String action) {
		if (action == null) {
			return;
		}
		switch (action) {
			case "media.music.mp3player.musicplayer.quitservice":
				shutdown();
				break;
			case "media.music.mp3player.musicplayer.nextorquitorpause":
				nextOrQuitOrPause();
				break;
			case "media.music.mp3player.musicplayer.togglepause":
				if (isPlaying()) {
					pause();
				} else {
					play();
				}
				break;
			case "media.music.mp3player.musicplayer.pause":
				pause();
				break;
			case "media.music.mp3player.musicplayer.play":
				play();
				break;
			case "media.music.mp3player.musicplayer.skip":
				playNext(true);
				break;
			case "media.music.mp3player.musicplayer.stop":
				if (MainMPActivity.activityDestroyed) {
					shutdown();
				} else {
					pause();
				}
				break;
			case "media.music.mp3player.musicplayer.quitorpause":
				toggleQuitOrPause();
				break;
			case "media.music.mp3player.musicplayer.addremovefav":
				toggleFavoriteAndRefresh();
				break;
			case "media.music.mp3player.musicplayer.rewindhandset":
				playPrevious(true);
				break;
			case "media.music.mp3player.musicplayer.shuffle":
				toggleShuffle();
				break;
			case "media.music.mp3player.musicplayer.pre10s":
				seekBackTenSeconds();
				break;
			case "media.music.mp3player.musicplayer.repeat":
				cycleRepeatMode();
				break;
			case "media.music.mp3player.musicplayer.rewind":
				rewindOrPrevious(true);
				break;
			default:
				break;
		}
	}

	/**
	 * With the main activity destroyed the service shuts down; otherwise it pauses if playing,
	 * clearing keep-alive first, or dismisses the notification if already paused.
	 */
	private void toggleQuitOrPause() {
		if (MainMPActivity.activityDestroyed) {
			shutdown();
		} else if (player.isPlaying()) {
			if (notificationProvider != null) {
				notificationProvider.setKeepAlive(false);
			}
			pause();
		} else {
			if (notificationProvider != null) {
				notificationProvider.dismiss();
			}
		}
	}

	/**
	 * Example: current 3 and removed 1 gives current 2; removed 3 with songs still after it
	 * reopens index 3, now the next song; removing the last entry while it is current opens index
	 * 0. Reopening uses MSG_OPEN_AT, which loads without starting playback.
	 */
	private void adjustIndexAfterRemoval(int removedPosition) {
		int currentIndex = getCurrentIndex();
		if (removedPosition < currentIndex) {
			queueIndex = currentIndex - 1;
		} else if (removedPosition == currentIndex) {
			if (queue.size() > removedPosition) {
				openTrackAsync(queueIndex);
			} else {
				openTrackAsync(0);
			}
		}
	}

	/**
	 * Screen-state receiver registered only on API 26 and later; registration errors are ignored.
	 */
	private void registerLockScreenReceiver() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (lockScreenReceiver == null) {
				lockScreenReceiver = new LockScreenMPReceiver();
			}
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.intent.action.SCREEN_OFF");
				filter.addAction("android.intent.action.SCREEN_ON");
				filter.addAction("android.intent.action.USER_PRESENT");
				registerReceiver(lockScreenReceiver, filter);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Must pass the same request object that requestAudioFocus built, which is why that object is
	 * kept in a field.
	 */
	private void abandonAudioFocus() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			getAudioManager().abandonAudioFocus(audioFocusListener);
		} else if (focusRequest != null) {
			getAudioManager().abandonAudioFocusRequest(focusRequest);
		}
	}

	/**
	 * Pending messages are cleared and both threads told to quit before waiting, so no new
	 * playback work starts; the player is released only after the handler has gone idle or the
	 * wait ran out.
	 */
	private void releaseResources() {
		playbackHandler.removeCallbacksAndMessages(null);
		playbackThread.quit();
		queueThread.quitSafely();
		playbackHandler.quit();
		// give a running playback message up to one second to finish
		int attempts = 0;
		while (playbackHandler.isBusy() && attempts < 20) {
			try {
				Thread.sleep(50L);
				attempts++;
			} catch (InterruptedException e) {
				break;
			}
		}
		player.release();
		player = null;
		mediaSession.release();
	}

	/**
	 * With shuffle off both lists share order, so the same index is removed from each; with
	 * shuffle on the removed object is looked up in originalQueue. An out-of-range position
	 * returns false without marking the queue dirty.
	 */
	private boolean removeSongAt(int position) {
		try {
			if (getShuffleMode() == 0) {
				queue.remove(position);
				originalQueue.remove(position);
			} else {
				originalQueue.remove(queue.remove(position));
			}
			adjustIndexAfterRemoval(position);
			queueDirty = true;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The attributes and the focus request are built once and reused, because abandonAudioFocus
	 * must hand back the same request; below API 26 the listener-based call is used.
	 */
	private boolean requestAudioFocus() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return getAudioManager().requestAudioFocus(audioFocusListener, 3, 1) == 1;
		}
		if (audioAttributes == null) {
			audioAttributes = new AudioAttributes.Builder().setUsage(1).setContentType(2).setLegacyStreamType(3).build();
		}
		if (focusRequest == null) {
			focusRequest = new AudioFocusRequest.Builder(1).setAudioAttributes(audioAttributes).setWillPauseWhenDucked(true)
					.setOnAudioFocusChangeListener(audioFocusListener).build();
		}
		return getAudioManager().requestAudioFocus(focusRequest) == 1;
	}

	/**
	 * If no restore has happened and the queue is empty, the action is deferred: a
	 * startrestorequeue broadcast goes out, restoreQueue runs on an io thread, and the action runs
	 * on the main thread in onRestoreSuccess or onRestoreError.
	 */
	@SuppressLint("CheckResult")
	private void handleIntentAction(String action) {
		if (!queueRestored && queue.isEmpty()) {
			restoringQueue = true;
			Intent intent = new Intent("media.music.mp3player.musicplayer.startrestorequeue");
			intent.setPackage("media.music.mp3player.musicplayer");
			sendBroadcast(intent);
			Observable.create(emitter -> restoreQueue(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(result -> onRestoreSuccess(action, result), throwable -> onRestoreError(action, throwable));
		} else {
			queueRestored = true;
			handleCommand(action);
		}
	}

	/**
	 * Loads the modes with defaults of shuffle 0, repeat 1 and auto-next on, announces them, and
	 * posts MSG_RESTORE_QUEUES, which starts the queue restore with no action to run afterwards.
	 */
	private void restoreState() {
		shuffleMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("SHUFFLE_MODE", 0);
		repeatMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("REPEAT_MODE", 1);
		autoNextEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("AUTONEXT_MODE", true);
		notifyAndBroadcast("media.music.mp3player.musicplayer.shufflemodechanged");
		notifyAndBroadcast("media.music.mp3player.musicplayer.repeatmodechanged");
		notifyAndBroadcast("media.music.mp3player.musicplayer.autonextmodechanged");
		playbackHandler.removeMessages(PlaybackHandler.MSG_RESTORE_QUEUES);
		playbackHandler.sendEmptyMessage(PlaybackHandler.MSG_RESTORE_QUEUES);
	}

	/**
	 * Writes only the playing order, and only with shuffle on; a pending write of it is replaced
	 * by the newer snapshot.
	 */
	private void saveShuffledQueue() {
		queueSaveHandler.removeMessages(QueueSaveHandler.SAVE_PLAYING_QUEUE);
		if (shuffleMode == 1) {
			ArrayList<Song> songs = new ArrayList<>(queue);
			queueSaveHandler.obtainMessage(QueueSaveHandler.SAVE_PLAYING_QUEUE, songs).sendToTarget();
		}
	}

	/**
	 * Each notification first saves the current song, then updates internal surfaces, then sends
	 * the in-app broadcast and widget updates.
	 */
	private void notifyAndBroadcast(String what) {
		AppPreferences.saveCurrentSong(this, getCurrentSong());
		handleChangeInternal(what);
		broadcastAction(what);
	}

	/**
	 * Internal reactions per action; callers that want both internal updates and the broadcast use
	 * notifyAndBroadcast.
	 */
	private void handleChangeInternal(String what) {
		switch (what) {
			case "media.music.mp3player.musicplayer.playstatechangedseekto":
				updatePlaybackState();
				break;
			// The stopwatch runs only while playing, so paused time does not count toward the
			// play-count threshold.
			case "media.music.mp3player.musicplayer.playstatechanged": {
				updateNotification();
				updatePlaybackState();
				boolean playing = isPlaying();
				if (!playing && getPosition() > 0) {
					savePositionInTrack();
				}
				playHistory.setPlaying(playing);
				break;
			}
			case "media.music.mp3player.musicplayer.queuechanged":
				updateMetadata();
				saveState();
				broadcastAction("media.music.mp3player.musicplayer.queuechanged");
				if (queue.size() > 0) {
					prepareNext();
				} else {
					notificationProvider.stop();
				}
				updateMediaSessionQueue();
				break;
			case "media.music.mp3player.musicplayer.mediastorechanged":
				updateNotification();
				break;
			case "media.music.mp3player.musicplayer.queuechangedempty":
				updateMetadata();
				saveState();
				broadcastAction("media.music.mp3player.musicplayer.queuechangedempty");
				notificationProvider.stop();
				break;
			// Order matters: the play count is credited to the outgoing song held by playHistory
			// before setCurrentSong resets the stopwatch for the new one.
			case "media.music.mp3player.musicplayer.metachanged": {
				updateNotification();
				updateMetadata();
				saveCurrentSong();
				savePositionInTrack();
				Song song = getCurrentSong();
				if (song != null && song != Song.EMPTY_SONG) {
					AppPreferences.saveCurrentSong(this, song);
					if (DatabaseManager.getInstance().getDaoHelper() != null) {
						DatabaseManager.getInstance().getDaoHelper().saveSongHistory(song.cursorId);
						if (playHistory.shouldCountPlay()) {
							DatabaseManager.getInstance().getDaoHelper().increasePlayCountSongHistory(playHistory.getCurrentSong().cursorId);
						}
					}
					playHistory.setCurrentSong(song);
				}
				break;
			}
			case "media.music.mp3player.musicplayer.playingchangedpos":
				updateNotification();
				prepareNext();
				break;
			default:
				break;
		}
	}

	/**
	 * SAVED_CUR_SONG_ID is the key restoreQueue uses to find the current song after a restart.
	 */
	private void saveCurrentSong() {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("POSITION", -1)
				.putInt("SAVED_CUR_SONG_ID", getCurrentSong().cursorId).apply();
	}

	/**
	 * Snapshots of both lists are handed to the queue thread, so later edits to the live lists do
	 * not affect the write; a pending write is replaced by the newer one.
	 */
	private void saveQueue() {
		queueSaveHandler.removeMessages(QueueSaveHandler.SAVE_QUEUES);
		// the shuffled queue is only kept while shuffle is on
		ArrayList<Song> playingQueue = shuffleMode == 0 ? new ArrayList<>() : new ArrayList<>(queue);
		queueSaveHandler.obtainMessage(QueueSaveHandler.SAVE_QUEUES, new Object[]{playingQueue, new ArrayList<>(originalQueue)}).sendToTarget();
		queueDirty = false;
	}

	/**
	 * From the main thread the seek is queued and the requested position returned at once;
	 * elsewhere it seeks under the lock, schedules a position save 500 ms later and, when notify
	 * is set, posts the seek broadcast to the main thread. A failure returns -1.
	 */
	public int seekTo(int position, boolean notify) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			sendPlaybackMessage(PlaybackHandler.MSG_SEEK_TO, position, notify ? 1 : 0, null);
			return position;
		}
		int result;
		synchronized (this) {
			try {
				result = player.seek(position);
				positionSaver.schedule();
				if (notify) {
					seekHandler.removeCallbacksAndMessages(null);
					seekHandler.post(() -> onDelayedSeek());
				}
			} catch (Exception e) {
				return -1;
			}
		}
		return result;
	}

	/**
	 * With the screen off, widgets are not redrawn: pending widget updates are cancelled and
	 * lockScreenNeedsMeta is set so flushPendingMetaChange can redraw later.
	 */
	public void broadcastAction(String what) {
		Intent intent = new Intent(what);
		intent.setPackage("media.music.mp3player.musicplayer");
		sendBroadcast(intent);
		lastEventTime = System.currentTimeMillis();
		if (!LockScreenMPReceiver.isScreenOn()) {
			checkPendingWidgetUpdate();
			if (BroadcastActions.isWidgetAction(what)) {
				lockScreenNeedsMeta = true;
			}
			return;
		}
		updateWidgets(what);
	}

	/**
	 * Loads the track on the playback thread without starting it; a newer request replaces a
	 * pending one.
	 */
	public void openTrackAsync(int position) {
		playbackHandler.removeMessages(PlaybackHandler.MSG_OPEN_AT);
		playbackHandler.obtainMessage(PlaybackHandler.MSG_OPEN_AT, position, 0).sendToTarget();
	}

	/**
	 * Values outside 0 to 3 are ignored; the next source is re-prepared because which song follows
	 * depends on the repeat mode.
	 */
	public void setRepeatMode(int mode) {
		if (mode == 0 || mode == 1 || mode == 2 || mode == 3) {
			repeatMode = mode;
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("REPEAT_MODE", mode).apply();
			prepareNext();
			notifyAndBroadcast("media.music.mp3player.musicplayer.repeatmodechanged");
		}
	}

	/**
	 * Same as setRepeatMode but keeps the already prepared gapless source.
	 */
	public void setRepeatModeWithoutPreparing(int mode) {
		if (mode == 0 || mode == 1 || mode == 2 || mode == 3) {
			repeatMode = mode;
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("REPEAT_MODE", mode).apply();
			notifyAndBroadcast("media.music.mp3player.musicplayer.repeatmodechanged");
		}
	}

	/**
	 * Turning shuffle on reorders queue with the current song moved to index 0; turning it off
	 * rebuilds queue from originalQueue and finds the current song by cursorId, the last match
	 * winning and 0 if none. Other modes only save the preference.
	 */
	public void setShuffleMode(int mode) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("SHUFFLE_MODE", mode).apply();
		shuffleQueueDirty = true;
		int newIndex = 0;
		if (mode != 0) {
			if (mode == 1) {
				shuffleMode = mode;
				ShuffleHelper.makeShuffleList(getQueue(), getCurrentIndex());
				queueIndex = 0;
			}
		} else {
			shuffleMode = mode;
			int cursorId = getCurrentSong().cursorId;
			queue = new ArrayList<>(originalQueue);
			for (Song song : getQueue()) {
				if (song.cursorId == cursorId) {
					newIndex = getQueue().indexOf(song);
				}
			}
			queueIndex = newIndex;
		}
		notifyAndBroadcast("media.music.mp3player.musicplayer.shufflemodechanged");
		notifyStateChanged("media.music.mp3player.musicplayer.queuechanged");
	}

	/**
	 * With shuffle on, the songs go into queue at the given position, shuffled when there are
	 * several, and into originalQueue right after the current song's original position; with
	 * shuffle off both lists get them at the same index.
	 */
	public void addSongsAt(int position, List<Song> songs) {
		if (getShuffleMode() == 1) {
			int originalPosition = getOriginalIndex() + 1;
			if (songs.size() > 1) {
				List<Song> shuffled = new ArrayList<>();
				shuffled.addAll(songs);
				Collections.shuffle(shuffled);
				queue.addAll(position, shuffled);
			} else {
				queue.addAll(position, songs);
			}
			originalQueue.addAll(originalPosition, songs);
		} else {
			queue.addAll(position, songs);
			originalQueue.addAll(position, songs);
		}
		notifyStateChanged("media.music.mp3player.musicplayer.queuechanged");
	}

	/**
	 * With shuffle off the move happens in originalQueue and queue is rebuilt from it; with
	 * shuffle on only queue changes. Either way the current song is found again by indexOf, and
	 * out-of-range or equal positions return without changes.
	 */
	public void moveSong(int from, int to) {
		if (shuffleMode == 0) {
			ArrayList<Song> songs = originalQueue;
			if (songs == null || from >= songs.size() || to >= originalQueue.size()) {
				return;
			}
			if (from == to) {
				return;
			}
			Song currentSong = getCurrentSong();
			Song movedSong = originalQueue.remove(from);
			originalQueue.add(to, movedSong);
			if (shuffleMode == 0) {
				queue = new ArrayList<>(originalQueue);
				queueIndex = queue.indexOf(currentSong);
			}
			saveQueue();
			notifyPositionChanged();
		} else {
			ArrayList<Song> songs = queue;
			if (songs != null && from < songs.size() && to < queue.size()) {
				if (from == to) {
					return;
				}
				Song currentSong = getCurrentSong();
				Song movedSong = queue.remove(from);
				queue.add(to, movedSong);
				queueIndex = queue.indexOf(currentSong);
				saveShuffledQueue();
				notifyPositionChanged();
			}
		}
	}

	/**
	 * Records and announces the mode without touching queue order.
	 */
	public void applyShuffleMode(int mode) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("SHUFFLE_MODE", mode).apply();
		shuffleMode = mode;
		notifyAndBroadcast("media.music.mp3player.musicplayer.shufflemodechanged");
	}

	/**
	 * Appends to both lists; with shuffle on and several songs, queue receives them in random
	 * order while originalQueue keeps the given order.
	 */
	public void addSongs(List<Song> songs) {
		if (getShuffleMode() == 1 && songs.size() > 1) {
			List<Song> shuffled = new ArrayList<>();
			shuffled.addAll(songs);
			Collections.shuffle(shuffled);
			queue.addAll(shuffled);
		} else {
			queue.addAll(songs);
		}
		originalQueue.addAll(songs);
		notifyStateChanged("media.music.mp3player.musicplayer.queuechanged");
	}

	/**
	 * The speed is remembered only when a player exists; playWithSpeed reapplies it after each
	 * track open.
	 */
	public void setPlaybackSpeed(float speed) {
		Playback playback = player;
		if (playback != null) {
			playback.setSpeed(speed);
			this.playbackSpeed = speed;
			if (player.isPlaying()) {
				updatePlaybackState();
			}
		}
	}

	/**
	 * Example: at 12000 ms the song restarts from 0 and the hint may show; at 5000 ms the previous
	 * song plays.
	 */
	public void rewindOrPrevious(boolean force) {
		// past the first 8 seconds "previous" restarts the current song
		if (getPosition() > 8000) {
			seekTo(0, true);
			boolean hintShown = MusicUtils.hasShownPreviousEnough(this);
			if (!previousHintShown && !hintShown) {
				showMessage(R.string.mp_previous_hint, "pr_hint");
				previousHintShown = true;
				MusicUtils.incrementPreviousShowCount(this);
			}
		} else {
			playPrevious(force);
		}
	}

	/**
	 * Short-circuits at the first helper that reports a cancelled update and then marks the
	 * widgets for a later refresh.
	 */
	public void checkPendingWidgetUpdate() {
		if (small4x2WidgetHelper.cancelPendingUpdate() || bigWidgetHelper.cancelPendingUpdate()
				|| widget5x2Helper.cancelPendingUpdate() || widget5x5Helper.cancelPendingUpdate()) {
			lockScreenNeedsMeta = true;
		}
	}

	/**
	 * A positive duration sets both deadlines and sends the first tick at once, for example 600000
	 * ms gives a deadline ten minutes from now; zero or less cancels the timer and removes pending
	 * ticks.
	 */
	public void setTimeCountDown(long duration) {
		Log.d(TAG, "Alex: setTimeCountDown " + duration);
		sleepTimerFired = false;
		if (duration <= 0L) {
			sleepTimerDeadline = -1L;
			sleepTimerEnd = -1L;
			notifyStateChanged("media.music.mp3player.musicplayer.metachanged");
			sleepTimerHandler.removeMessages(100);
			return;
		}
		sleepTimerEnd = sleepTimerDeadline = System.currentTimeMillis() + duration;
		notifyStateChanged("media.music.mp3player.musicplayer.metachanged");
		sleepTimerHandler.sendEmptyMessage(100);
	}

	/**
	 * Called when the widgets can be drawn again; the refresh is posted on the caller's looper and
	 * the flag cleared so it runs once.
	 */
	public void flushPendingMetaChange() {
		if (lockScreenNeedsMeta) {
			new Handler().post(() -> broadcastMetaChanged());
			lockScreenNeedsMeta = false;
		}
	}

	public void startForegroundNotification() {
		MusicNotification notification = notificationProvider;
		if (notification != null) {
			notification.startForeground();
		}
	}

	/**
	 * openTrack ignores -1, so the track stays loaded in the player, but the MSG_OPEN_AT handler
	 * still broadcasts playstatechanged; with both lists empty, getSongAt returns Song.EMPTY_SONG.
	 */
	public void clearQueue() {
		queue.clear();
		originalQueue.clear();
		openTrackAsync(-1);
		notifyStateChanged("media.music.mp3player.musicplayer.queuechangedempty");
	}

	/**
	 * Ignored for null or empty lists or a start position past the end. Both lists become fresh
	 * copies; with shuffle on the new queue is shuffled around the start song, which ends at index
	 * 0.
	 */
	public void setQueue(List<Song> songs, int startPosition, boolean startPlaying) {
		if (songs != null && !songs.isEmpty() && startPosition < songs.size()) {
			playable = false;
			originalQueue = new ArrayList<>(songs);
			queue = new ArrayList<>(originalQueue);
			if (shuffleMode == 1) {
				ShuffleHelper.makeShuffleList(queue, startPosition);
				startPosition = 0;
			} else if (startPosition < 0) {
				startPosition = 0;
			}
			if (startPlaying) {
				playSongAt(startPosition);
			} else {
				openTrackAsync(startPosition);
			}
			notifyStateChanged("media.music.mp3player.musicplayer.queuechanged");
		}
	}

	/**
	 * Saves the audiobook position, clears the focus flags, and waits up to 300 ms for the player
	 * to stop so the playstatechanged listeners see isPlaying false.
	 */
	public void pause() {
		saveAudioBookPosition();
		pausedByFocusLoss = false;
		pausedByDuck = false;
		Playback playback = player;
		if (playback != null && playback.isPlaying()) {
			player.pause();
			waitUntilPlaying(300, true);
			notifyStateChanged("media.music.mp3player.musicplayer.playstatechanged");
		}
		if (queueDirty) {
			saveQueue();
		}
	}

	/**
	 * Flips between modes 0 and 1 through setShuffleMode, which reorders the queue.
	 */
	public void toggleShuffle() {
		if (getShuffleMode() == 0) {
			setShuffleMode(1);
		} else {
			setShuffleMode(0);
		}
	}

	public PlaybackSession getCurrentEffects() {
		Playback playback = player;
		if (playback != null) {
			return playback.getCurrentEffects();
		}
		return null;
	}

	/**
	 * After a fired sleep timer the timer fields reset first. On the main thread it only starts
	 * foreground and posts MSG_PLAY; on the playback thread it requests focus, may seek to a saved
	 * resume point, starts the player, fades in and announces the change. An uninitialised player
	 * reopens the current index instead.
	 */
	public void play() {
		if (sleepTimerFired) {
			sleepTimerDeadline = -1L;
			sleepTimerEnd = -1L;
			sleepTimerFired = false;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			acquireNotificationIfNeeded();
			sendPlaybackMessage(PlaybackHandler.MSG_PLAY, 0, 0, null);
			return;
		}
		scheduleDurationCheck();
		synchronized (this) {
			if (requestAudioFocus()) {
				Playback playback = player;
				if (playback != null && !playback.isPlaying()) {
					Song song = getCurrentSong();
					if (lastPreparedSong != song && AudioBookSongs.isAudioBook(song)) {
						// audiobooks resume one second before the saved position
						AudioBook audioBook = DatabaseManager.getInstance().getDaoHelper().getAnAudioBook(song.cursorId);
						int resumePosition;
						if (audioBook != null) {
							resumePosition = (int) audioBook.getSeekPos();
						} else {
							resumePosition = 0;
						}
						// Example: a saved position of 60000 in a 300000 ms audiobook resumes at
						// 59000; positions within the first second or the last 2000 ms are
						// ignored.
						if (resumePosition > 1000 && resumePosition < getCurrentSong().getDuration() - 2000L) {
							player.seek(resumePosition - 1000);
						}
					} else if (lastPreparedSong != getCurrentSong() && AppPreferences.isSavePlayedSong(this)) {
						int resumePosition = (int) DatabaseManager.getInstance().getDaoHelper().getPlayedPosition(getCurrentSong().cursorId);
						// Example: a saved position of 60000 in a 240000 ms song resumes at 48000.
						if (resumePosition > 1000 && resumePosition < getCurrentSong().getDuration() - 8000L) {
							resumePosition -= 12000;
							player.seek(resumePosition);
						}
					}
					lastPreparedSong = getCurrentSong();
					Playback currentPlayer = player;
					if (currentPlayer != null) {
						if (!currentPlayer.isInitialized()) {
							playSongAt(getCurrentIndex());
						} else {
							player.start();
							waitUntilPlaying(300, false);
							if (!noisyReceiverRegistered) {
								registerReceiver(noisyReceiver, noisyFilter);
								noisyReceiverRegistered = true;
							}
							if (metaPending) {
								handleChangeInternal("media.music.mp3player.musicplayer.metachanged");
								metaPending = false;
							}
							notifyStateChanged("media.music.mp3player.musicplayer.playstatechanged");
							playbackHandler.removeMessages(PlaybackHandler.MSG_FADE_OUT);
							playbackHandler.sendEmptyMessage(PlaybackHandler.MSG_FADE_IN);
						}
					}
				}
			} else {
				showMessage(R.string.mp_audio_focus_denied, "focus_denied");
			}
		}
	}

	/**
	 * Cycles 0 to 2, 1 to 3, 2 to 1 and any other value to 0.
	 */
	public void cycleRepeatMode() {
		int mode = getRepeatMode();
		if (mode == 0) {
			setRepeatMode(2);
		} else if (mode == 1) {
			setRepeatMode(3);
		} else if (mode == 2) {
			setRepeatMode(1);
		} else {
			setRepeatMode(0);
		}
	}

	/**
	 * A forced skip records the outgoing song's id and position and saves its last play position
	 * before moving on.
	 */
	public void playNext(boolean force) {
		saveAudioBookPosition();
		if (force) {
			try {
				Song song = getCurrentSong();
				if (song != null) {
					savedSongId = song.getId();
					savedPosition = getPosition();
					saveLastPlayPosition();
				}
			} catch (Exception ignored) {
			}
		}
		playSongAt(getNextIndex(force, false));
	}

	public void releaseEffects() {
		Playback playback = player;
		if (playback != null) {
			playback.releaseEffects();
		}
	}

	/**
	 * Only audiobook songs keep a resume position; database errors are ignored.
	 */
	public void saveAudioBookPosition() {
		Song song = getCurrentSong();
		if (song != null && song != Song.EMPTY_SONG && AudioBookSongs.isAudioBook(song)) {
			try {
				DatabaseManager.getInstance().getDaoHelper().updateSongInAudioBookPosition(song.cursorId, getPosition());
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * While playing this skips; while paused it behaves like the quit-or-pause command.
	 */
	public void nextOrQuitOrPause() {
		if (player.isPlaying()) {
			playNext(true);
		} else {
			toggleQuitOrPause();
		}
	}

	/**
	 * Stores the position both as the last play position and as the played position that play()
	 * later uses to resume.
	 */
	public void saveLastPlayPosition() {
		Song song = getCurrentSong();
		if (song != null && song != Song.EMPTY_SONG) {
			try {
				DatabaseManager.getInstance().getDaoHelper().updateSongLastPlayPosition(song.cursorId, getPosition());
				DatabaseManager.getInstance().getDaoHelper().addSongInPlayedPosition(song.cursorId, getPosition());
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Broadcasts first, then refreshes the notification and re-prepares the next source, since a
	 * move can change which song follows.
	 */
	public void notifyPositionChanged() {
		broadcastAction("media.music.mp3player.musicplayer.playingchangedpos");
		handleChangeInternal("media.music.mp3player.musicplayer.playingchangedpos");
	}

	/**
	 * Saves the outgoing song's positions before moving back.
	 */
	public void playPrevious(boolean force) {
		saveAudioBookPosition();
		saveLastPlayPosition();
		playSongAt(getPreviousIndex(force));
	}

	public void broadcastSeekTo() {
		notifyStateChanged("media.music.mp3player.musicplayer.playstatechangedseekto");
	}

	public PlaybackSession resetEffects() {
		Playback playback = player;
		if (playback != null) {
			return playback.resetEffects();
		}
		return null;
	}

	/**
	 * Index -1 is ignored, which is how getNextIndex signals that playback should stop.
	 */
	public void playSongAt(int position) {
		if (position == -1) {
			return;
		}
		acquireNotificationIfNeeded();
		playbackHandler.removeMessages(PlaybackHandler.MSG_OPEN_AND_PLAY);
		playbackHandler.obtainMessage(PlaybackHandler.MSG_OPEN_AND_PLAY, position, 0).sendToTarget();
	}

	/**
	 * Like playSongAt(int) but passes withErrorMessage in arg2, allowing playWithSpeed to skip on
	 * when the file fails to open.
	 */
	public void playSongAt(int position, boolean withErrorMessage) {
		if (position == -1) {
			return;
		}
		acquireNotificationIfNeeded();
		playbackHandler.removeMessages(PlaybackHandler.MSG_OPEN_AND_PLAY);
		playbackHandler.obtainMessage(PlaybackHandler.MSG_OPEN_AND_PLAY, position, withErrorMessage ? 1 : 0).sendToTarget();
	}

	public int getAudioSessionId() {
		Playback playback = player;
		if (playback != null) {
			return playback.getAudioSessionId();
		}
		return -1;
	}

	/**
	 * Skips the refresh when no song is current.
	 */
	public void updateNotification() {
		if (notificationProvider != null && getCurrentSong().cursorId != -1) {
			notificationProvider.update();
		}
	}

	/**
	 * Mode 1 builds the queue from a random start without playing and then shuffles it around that
	 * song; any other mode starts at index 0. An empty list only shows a toast.
	 */
	public void playList(ArrayList<Song> songs, int mode) {
		if (songs != null && !songs.isEmpty()) {
			if (mode == 1) {
				setQueue(songs, !songs.isEmpty() ? new Random().nextInt(songs.size()) : 0, false);
				setShuffleMode(mode);
			} else {
				setQueue(songs, 0, false);
			}
			play();
		} else {
			MusicUtils.showToastRes(this, R.string.mp_playlist_is_empty, "plis_empty");
		}
	}

	/**
	 * The replacement runs on an io thread and the save and refresh on the main thread; errors are
	 * only logged.
	 */
	@SuppressLint("CheckResult")
	public void updateSongs(Context context, List<Song> songs) {
		Observable.<Boolean>create(emitter -> updateSongsInQueue(songs, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> onSongsUpdated(context, result), throwable -> logError(throwable));
	}

	/**
	 * Wraps the base context so strings come from the app's selected locale.
	 */
	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(LocaleUtils.wrapContext(context));
		Log.d(TAG, "attachBaseContext");
	}

	/**
	 * Example: with 5000 ms left the next tick comes in 4500 ms; within 1000 ms ticks repeat every
	 * 100 ms; at 200 ms or less playback pauses if running, the deadline clears, and
	 * sleepTimerFired marks the stop for the metadata.
	 */
	@Override
	public void onMessage(Message message) {
		// sleep timer tick
		if (message.what == 100) {
			if (sleepTimerDeadline <= 0L) {
				return;
			}
			long remaining = getTimeRemaining();
			Log.d(TAG, "Alex: getTimeRemain " + remaining);
			if (remaining <= 200L) {
				Playback playback = player;
				if (playback != null && playback.isPlaying()) {
					sleepTimerFired = true;
					saveAudioBookPosition();
					saveLastPlayPosition();
					pausedByFocusLoss = false;
					pausedByDuck = false;
					player.pause();
				}
				sleepTimerDeadline = -1L;
				notifyStateChanged("media.music.mp3player.musicplayer.playstatechanged");
			} else if (remaining <= 1000L) {
				sleepTimerHandler.sendEmptyMessageDelayed(100, 100L);
			} else {
				sleepTimerHandler.sendEmptyMessageDelayed(100, remaining - 500L);
			}
		}
	}

	public float getCurrentSpeed() {
		Playback playback = player;
		if (playback != null) {
			return playback.getSpeed();
		}
		return 1.0F;
	}

	/**
	 * Holds a wake lock for up to 30 s while MSG_NEXT picks the next track; that handler queues
	 * MSG_RELEASE_WAKELOCK when done.
	 */
	@Override
	public void onTrackEnded() {
		acquireWakeLock(30000L);
		playbackHandler.sendEmptyMessage(PlaybackHandler.MSG_NEXT);
	}

	/**
	 * Predicts the following song for display: mode 2 returns the current song, mode 3 returns
	 * null, mode 1 wraps to the first song, and any other mode returns null at the end.
	 */
	public Song getNextSong() {
		int mode = repeatMode;
		if (mode == 2) {
			return getCurrentSong();
		}
		Song song = null;
		if (mode == 3) {
			return null;
		}
		int nextPosition = getCurrentIndex() + 1;
		if (nextPosition >= queue.size()) {
			if (repeatMode == 1 && queue.size() > 0) {
				song = queue.get(0);
			}
		} else {
			song = queue.get(nextPosition);
		}
		return song;
	}

	/**
	 * Example: five songs at index 4 with mode 1 return 0; with mode 0 a forced skip shows the
	 * last-song toast and returns -1. Mode 2 returns the current index unless forced, and mode 3
	 * stops unless forced. A forced skip with shuffle on always wraps like mode 1.
	 */
	public int getNextIndex(boolean force, boolean peek) {
		int nextPosition = getCurrentIndex() + 1;
		int mode = repeatMode;
		if (shuffleMode == 1 && force) {
			mode = 1;
		}
		if (mode == 1) {
			if (!isLastSong()) {
				return nextPosition;
			}
			return 0;
		}
		if (mode == 2) {
			if (!force) {
				return nextPosition - 1;
			}
			if (!isLastSong()) {
				return nextPosition;
			}
			return 0;
		}
		if (mode == 3 && !force) {
			return -1;
		}
		if (isLastSong()) {
			if (force) {
				showMessage(R.string.mp_msg_last_song, "lst_song");
			}
			return -1;
		}
		return nextPosition;
	}

	/**
	 * Pauses, removes the notification, closes the effect session and drops audio focus before
	 * stopping the service.
	 */
	public void shutdown() {
		pause();
		notificationProvider.stop();
		sendCloseAudioEffectSession();
		abandonAudioFocus();
		stopSelf();
	}

	public int getQueueSize() {
		ArrayList<Song> songs = queue;
		if (songs == null) {
			return 0;
		}
		return songs.size();
	}

	/**
	 * Only the two listed client packages receive a root; any other caller gets null, which
	 * refuses browsing.
	 */
	@Override
	public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
		if (clientPackageName != null
				&& (clientPackageName.equals("com.google.android.projection.gearhead") || clientPackageName.equals("com.google.android.mediasimulator"))) {
			return new BrowserRoot("root", null);
		}
		return null;
	}

	/**
	 * Routes browse requests by fixed ids and by prefix; an unknown id returns an empty list.
	 */
	@Override
	public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
		List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
		if (parentId.equals("root")) {
			items = buildRootItems();
		} else if (parentId.equals("album")) {
			items = buildAlbumItems();
		} else if (parentId.equals("artist")) {
			items = buildArtistItems();
		} else if (parentId.startsWith("_album_")) {
			items = loadAlbumItems(parentId);
		} else if (parentId.startsWith("_artist_")) {
			items = loadArtistItems(parentId);
		} else if (parentId.equals("genre")) {
			items = buildGenreItems();
		} else if (parentId.startsWith("_genre_")) {
			items = loadGenreItems(parentId);
		} else if (parentId.equals("songs")) {
			items = loadAllSongItems();
		} else if (parentId.equals("folder")) {
			items = buildFolderItems();
		} else if (parentId.startsWith("_folder_")) {
			items = loadFolderItems(parentId);
		} else if (parentId.equals("playlist")) {
			items = buildPlaylistItems();
		} else if (parentId.startsWith("_playlist_")) {
			items = loadUserPlaylistItems(parentId);
		}
		result.sendResult(items);
	}

	/**
	 * With shuffle on, the current song is looked up in originalQueue, giving -1 when it is
	 * absent; otherwise both lists share order.
	 */
	public int getOriginalIndex() {
		if (shuffleMode == 1) {
			Song song = getSongAt(queueIndex);
			return getOriginalQueue().indexOf(song);
		}
		return queueIndex;
	}

	/**
	 * Example: at index 0 with mode 0, a forced step shows the first-song toast and stays at 0;
	 * mode 1 wraps to the last index. Mode 2 returns the current index unless forced.
	 */
	public int getPreviousIndex(boolean force) {
		int previousPosition = getCurrentIndex() - 1;
		int mode = repeatMode;
		if (shuffleMode == 1 && force) {
			mode = 1;
		}
		if (mode == 1) {
			if (previousPosition >= 0) {
				return previousPosition;
			}
			return getQueue().size() - 1;
		}
		if (mode == 2) {
			if (!force) {
				return getCurrentIndex();
			}
			if (previousPosition >= 0) {
				return previousPosition;
			}
			return getQueue().size() - 1;
		}
		if (previousPosition < 0) {
			if (force) {
				showMessage(R.string.mp_msg_first_song, "fst_song");
			}
			previousPosition = 0;
		}
		return previousPosition;
	}

	/**
	 * Because the lock is not reference counted, one release frees it however often it was
	 * acquired.
	 */
	public void releaseWakeLock() {
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * Removes every entry with the song's cursorId; i-- rechecks the slot the next entry shifted
	 * into, and each queue removal adjusts the current index. An emptied queue announces
	 * queuechangedempty.
	 */
	public void removeSong(Song song) {
		boolean removed = false;
		for (int i = 0; i < queue.size(); i++) {
			if (queue.get(i).cursorId == song.cursorId) {
				queue.remove(i);
				adjustIndexAfterRemoval(i);
				removed = true;
				i--;
			}
		}
		for (int i = 0; i < originalQueue.size(); i++) {
			if (originalQueue.get(i).cursorId == song.cursorId) {
				originalQueue.remove(i);
				i--;
			}
		}
		if (queue.size() == 0) {
			notifyStateChanged("media.music.mp3player.musicplayer.queuechangedempty");
		} else if (removed) {
			notifyStateChanged("media.music.mp3player.musicplayer.queuechanged");
		}
	}

	/**
	 * Any out-of-range position, including -1, returns Song.EMPTY_SONG instead of throwing.
	 */
	public Song getSongAt(int position) {
		List<Song> songs = getQueue();
		if (position >= 0 && position < songs.size()) {
			try {
				return songs.get(position);
			} catch (IndexOutOfBoundsException e) {
				return Song.EMPTY_SONG;
			}
		}
		return Song.EMPTY_SONG;
	}

	/**
	 * Like removeSong for several songs, except that removed reports matches in originalQueue
	 * only, and an emptied queue still announces queuechanged.
	 */
	public boolean removeSongs(List<Song> songs) {
		boolean removed = false;
		for (Song song : songs) {
			for (int i = 0; i < queue.size(); i++) {
				if (queue.get(i).cursorId == song.cursorId) {
					queue.remove(i);
					adjustIndexAfterRemoval(i);
					i--;
				}
			}
			for (int i = 0; i < originalQueue.size(); i++) {
				if (originalQueue.get(i).cursorId == song.cursorId) {
					originalQueue.remove(i);
					removed = true;
					i--;
				}
			}
		}
		if (removed) {
			notifyStateChanged("media.music.mp3player.musicplayer.queuechanged");
		}
		return removed;
	}

	public int getDuration() {
		Playback playback = player;
		if (playback != null) {
			return playback.duration();
		}
		return 0;
	}

	/**
	 * Media browser clients get the browser binder from the superclass; any other bind gets
	 * LocalBinder for direct access to this object.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		if ("android.media.browse.MediaBrowserService".equals(intent.getAction())) {
			return super.onBind(intent);
		}
		return binder;
	}

	/**
	 * Foreground starts first; a failure records the service as not started. The playback thread
	 * and handler exist before the player and before restoreState, which posts to them, and the
	 * session token is set after the session is configured.
	 */
	@Override
	public void onCreate() {
		DebugLog.loge(TAG + " onCreate");
		super.onCreate();
		initNotification();
		created = true;
		try {
			startForegroundNotification();
		} catch (Exception e) {
			MusicUtils.setServiceStarted(getApplicationContext(), false);
		}
		wakeLock = ((PowerManager) getSystemService("power")).newWakeLock(1, getClass().getName());
		wakeLock.setReferenceCounted(false);
		playbackThread = new HandlerThread("PlaybackHandler");
		playbackThread.start();
		playbackHandler = new PlaybackHandler(this, playbackThread.getLooper());
		sleepTimerHandler = new SafeHandler<>(this, playbackThread.getLooper());
		player = new CrossfadePlayer(this);
		player.setCallbacks(this);
		setupMediaSession();
		queueThread = new HandlerThread("QueueSaveHandler", 10);
		queueThread.start();
		queueSaveHandler = new QueueSaveHandler(this, queueThread.getLooper());
		uiHandler = new Handler();
		seekHandler = new Handler();
		registerReceiver(widgetUpdateReceiver, new IntentFilter("media.music.mp3player.musicplayer.appwidgetupdate"));
		positionSaver = new PositionSaver(playbackHandler);
		TimeFilterPrefs.getInstance(this).registerListener(this);
		restoreState();
		mediaSession.setActive(true);
		registerReceiver(gaplessReceiver, new IntentFilter("media.music.mp3player.musicplayer.gapless_changed"));
		mediaSession.setQueueTitle(getString(R.string.mp_play_queue_t));
		setSessionToken(mediaSession.getSessionToken());
		registerLockScreenReceiver();
		// the stored shake-to-skip setting applies again after a restart
		setShakeEnabled(AppPreferences.isShakeHandOn(this));
	}

	/**
	 * released and destroying are set first so a running restore and pending seek callbacks stop;
	 * shutdown runs before releaseResources because it still uses the player and notification.
	 */
	@Override
	public void onDestroy() {
		DebugLog.loge("");
		sleepTimerDeadline = -1L;
		sleepTimerEnd = -1L;
		destroying = true;
		released = true;
		unregisterReceiver(widgetUpdateReceiver);
		if (noisyReceiverRegistered) {
			unregisterReceiver(noisyReceiver);
			noisyReceiverRegistered = false;
		}
		mediaSession.setActive(false);
		shutdown();
		releaseResources();
		TimeFilterPrefs.getInstance(this).unregisterListener(this);
		wakeLock.release();
		Handler handler = durationHandler;
		if (handler != null) {
			handler.removeCallbacks(durationRunnable);
		}
		sendBroadcast(new Intent("media.music.mp3player.musicplayer.PHONOGRAPH_MUSIC_SERVICE_DESTROYED"));
		unregisterReceiver(gaplessReceiver);
		unregisterLockScreenReceiver();
		setShakeEnabled(false);
		super.onDestroy();
	}

	/**
	 * Only display and gapless preferences need live handling here; other keys are ignored.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		switch (key) {
			case "blurred_album_art":
			case "album_art_on_lockscreen":
				updateMetadata();
				break;
			case "classic_notification":
				initNotification();
				updateNotification();
				break;
			case "gapless_playback":
				if (preferences.getBoolean(key, false)) {
					prepareNext();
				} else {
					player.setNextDataSource(null);
				}
				break;
			case "colored_notification":
				updateNotification();
				break;
			default:
				break;
		}
	}

	/**
	 * Foreground starts unless the intent explicitly sets KEY_CALL_START_FORGROUNDSERVICE to
	 * false; a failure exits the process. A non-empty action is handled, possibly after a queue
	 * restore; without one the foreground state is released if needed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null || intent.getBooleanExtra("KEY_CALL_START_FORGROUNDSERVICE", true)) {
			try {
				startForegroundNotification();
			} catch (Exception e) {
				MusicUtils.setServiceStarted(getApplicationContext(), false);
				System.exit(0);
			}
		}
		if (intent != null && intent.getAction() != null && !intent.getAction().isEmpty()) {
			if (intent.getAction() != null) {
				handleIntentAction(intent.getAction());
			}
			// The service is not recreated after being killed.
			return START_NOT_STICKY;
		}
		MusicNotification notification = notificationProvider;
		if (notification != null) {
			notification.stopForegroundIfNeeded();
		}
		return START_NOT_STICKY;
	}

	public int getPosition() {
		Playback playback = player;
		if (playback != null) {
			return playback.position();
		}
		return 0;
	}

	/**
	 * Never negative: an expired deadline, or -1 when no timer is set, reports 0.
	 */
	public synchronized long getTimeRemaining() {
		long remaining = sleepTimerDeadline - System.currentTimeMillis();
		if (remaining < 0L) {
			return 0L;
		}
		return remaining;
	}

	/**
	 * Called from onCreate and again when the classic_notification preference changes, replacing
	 * the provider.
	 */
	public void initNotification() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TimeFilterPrefs.getInstance(this).isClassicNotification()) {
			notificationProvider = new PlayingNotification();
		} else {
			notificationProvider = new PlayingNotification();
		}
		notificationProvider.init(this);
	}

	/**
	 * Enabling replaces any running detector listener with a fresh one that skips to the next song
	 * on a shake, but only while playing; disabling releases the detector.
	 */
	public void setShakeEnabled(boolean enabled) {
		if (enabled) {
			ShakeDetector detector = this.shakeDetector;
			if (detector == null) {
				this.shakeDetector = new ShakeDetector(getApplicationContext());
			} else {
				detector.stop();
			}
			this.shakeDetector.start(new ShakeDetector.Listener() {
				@Override
				public void onShake() {
					if (MusicMPService.this.isPlaying()) {
						MusicMPService.this.playNext(true);
					}
				}

				@Override
				public void onShakeStopped() {
				}
			});
		} else {
			ShakeDetector detector = this.shakeDetector;
			if (detector != null) {
				detector.release();
			}
		}
	}

	/**
	 * After a shuffle change only the shuffled order is written; otherwise both lists are saved.
	 * The current song and position are saved in both cases.
	 */
	public void saveState() {
		if (shuffleQueueDirty) {
			shuffleQueueDirty = false;
			saveShuffledQueue();
		} else {
			saveQueue();
		}
		saveCurrentSong();
		savePositionInTrack();
	}

	public boolean isForegroundActive() {
		MusicNotification notification = notificationProvider;
		if (notification == null) {
			return false;
		}
		return notification.isForeground();
	}

	private void onStateBroadcast(String what) {
	}

	private List<MediaBrowserCompat.MediaItem> loadAllSongItems() {
		return toMediaItems(loadAllSongs(), 2);
	}

	private static void logError(Throwable throwable) {
		DebugLog.loge(throwable.getMessage());
	}

	private void showMessage(int messageRes, String tag) {
		MusicUtils.showToastRes(this, messageRes, tag);
	}

	private void shuffleAll() {
		playList(new ArrayList<>(loadAllSongs()), 1);
	}

	private void saveQueueSongs(ArrayList<Song> songs) {
		QueueStore.getInstance(this).savePlayingQueue(songs);
	}

	private void savePositionInTrack() {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("POSITION_IN_TRACK", getPosition()).apply();
	}

	private void saveQueueAndOrder(ArrayList<Song> playingQueue, ArrayList<Song> originalQueue) {
		QueueStore.getInstance(this).saveQueues(playingQueue, originalQueue);
	}

	public boolean isPlaying() {
		Playback playback = player;
		return playback != null && playback.isPlaying();
	}

	public boolean isQueueRestored() {
		return queueRestored;
	}

	/**
	 * The timeout bounds how long the lock can stay held if no release follows.
	 */
	public void acquireWakeLock(long timeout) {
		wakeLock.acquire(timeout);
	}

	/**
	 * Used by MSG_NEXT after a track ends, so the repeat mode decides the index without forcing.
	 */
	public void openNextIndex(boolean force, boolean withErrorMessage) {
		playSongAt(getNextIndex(force, false), withErrorMessage);
	}

	/**
	 * The engine has already switched to the gapless next source; the playback thread updates the
	 * index and announces the change.
	 */
	@Override
	public void onTrackWentToNext() {
		playbackHandler.sendEmptyMessage(PlaybackHandler.MSG_TRACK_WENT_TO_NEXT);
	}

	public Song getCurrentSong() {
		return getSongAt(getCurrentIndex());
	}

	/**
	 * Retries playback only when the engine was meant to be playing.
	 */
	@Override
	public void onPlaybackError(boolean playWhenReady) {
		if (playWhenReady) {
			play();
		}
	}

	public MediaSessionCompat getMediaSession() {
		return mediaSession;
	}

	public ArrayList<Song> getOriginalQueue() {
		return originalQueue;
	}

	public ArrayList<Song> getQueue() {
		return queue;
	}

	public int getCurrentIndex() {
		return queueIndex;
	}

	public int getRepeatMode() {
		return repeatMode;
	}

	public int getShuffleMode() {
		return shuffleMode;
	}

	public boolean isSleepTimerFired() {
		return sleepTimerFired;
	}

	/**
	 * Reports the active deadline, not sleepTimerEnd, so it is 0 after the timer fired or when
	 * none is set.
	 */
	public long getSleepTimerEnd() {
		long deadline = sleepTimerDeadline;
		if (deadline < 0L) {
			return 0L;
		}
		return deadline;
	}

	public void runOnUiHandler(Runnable runnable) {
		uiHandler.post(runnable);
	}

	public boolean isDestroying() {
		return destroying;
	}

	/**
	 * With an empty queue and index -1 this is true, since size minus one is also -1.
	 */
	public boolean isLastSong() {
		return getCurrentIndex() == getQueue().size() - 1;
	}

	public int seekWithoutCallback(int position) {
		return seekTo(position, false);
	}

	/**
	 * Measures listening time per song with a stopwatch that runs only while playing; setPlaying
	 * and setCurrentSong lock the tracker so the play-state and song-change updates do not
	 * interleave.
	 */
	private static class PlayHistoryTracker {
		private Stopwatch playTimer = new Stopwatch();
		private Song currentSong = Song.EMPTY_SONG;

		void setPlaying(boolean isPlaying) {
			synchronized (this) {
				if (isPlaying) {
					playTimer.start();
				} else {
					playTimer.pause();
				}
			}
		}

		void setCurrentSong(Song song) {
			synchronized (this) {
				playTimer.reset();
				currentSong = song;
			}
		}

		// a play counts once more than half of the song was heard
		boolean shouldCountPlay() {
			// Example: a song of duration 200000 counts once the stopwatch exceeds 100000.
			Song song = currentSong;
			return song != Song.EMPTY_SONG &&
					song.getId() != null &&
					currentSong.duration * 0.5 < playTimer.getElapsedTime();
		}

		public Song getCurrentSong() {
			return currentSong;
		}
	}

	/**
	 * Debounces position saves on the playback thread: each schedule call cancels the previous
	 * run, so a burst of seeks writes the position once, 500 ms after the last.
	 */
	private class PositionSaver implements Runnable {
		private Handler handler;

		PositionSaver(Handler handler) {
			this.handler = handler;
		}

		void schedule() {
			handler.removeCallbacks(this);
			handler.postDelayed(this, 500L);
		}

		@Override
		public void run() {
			MusicMPService.this.savePositionInTrack();
			MusicMPService.this.onStateBroadcast("media.music.mp3player.musicplayer.playstatechanged");
		}
	}

	/**
	 * Returned by onBind for in-process clients, which call getService for direct access.
	 */
	public class LocalBinder extends Binder {
		public MusicMPService getService() {
			return MusicMPService.this;
		}
	}

	/**
	 * Polls every 100 ms to tell the engine when the track is within 5000 ms of its end, then
	 * stops; it also stops after 20 ticks spent paused.
	 */
	public class DurationChecker implements Runnable {
		private int idleCount = 0;

		@Override
		public void run() {
			final boolean isPlaying = MusicMPService.this.isPlaying();
			if (isPlaying) {
				MusicMPService.this.getCurrentSong();
			}
			// The idle count rises only while paused, so about 2 s of pause ends the chain;
			// playing ticks leave it unchanged.
			if (!isPlaying && ++idleCount >= 20) {
				Log.d("MusicPlayer", "currentDurationRunnable quit because player is pause");
				return;
			}
			// Example: duration 240000 at position 236000 leaves 4000, so onNearEnd runs once and
			// all pending poller runs are removed.
			if (MusicMPService.this.getDuration() - MusicMPService.this.getPosition() <= 5000) {
				if (MusicMPService.this.player != null) {
					MusicMPService.this.player.onNearEnd();
				}
				if (MusicMPService.this.durationHandler != null) {
					MusicMPService.this.durationHandler.removeCallbacksAndMessages(null);
				}
			} else if (MusicMPService.this.durationHandler != null) {
				MusicMPService.this.durationHandler.postDelayed(this, 100L);
			}
		}

		public void reset() {
			idleCount = 0;
		}
	}

	/**
	 * Serialises playback work on the playback thread and holds the service weakly, so pending
	 * messages do nothing once it is gone. quit and busy let releaseResources stop new work and
	 * wait for a running message.
	 */
	private static final class PlaybackHandler extends Handler {
		private static final int MSG_RELEASE_WAKELOCK = 0;
		private static final int MSG_NEXT = 1;
		private static final int MSG_TRACK_WENT_TO_NEXT = 2;
		private static final int MSG_OPEN_AND_PLAY = 3;
		private static final int MSG_PREPARE_NEXT = 4;
		private static final int MSG_OPEN_AT = 5;
		private static final int MSG_FOCUS = 6;
		static final int MSG_FADE_OUT = 7;
		static final int MSG_FADE_IN = 8;
		private static final int MSG_RESTORE_QUEUES = 9;
		private static final int MSG_PLAY = 10;
		private static final int MSG_SEEK_TO = 11;
		private float volumeLevel = 1.0f;
		private volatile boolean busy = false;
		private boolean cancelled = false;
		private final Object lock = new Object();
		private final WeakReference<MusicMPService> serviceRef;

		public PlaybackHandler(MusicMPService service, Looper looper) {
			super(looper);
			serviceRef = new WeakReference<>(service);
		}

		public void quit() {
			synchronized (lock) {
				cancelled = true;
			}
		}

		@Override
		public void handleMessage(Message msg) {
			MusicMPService service = serviceRef.get();
			if (service == null) {
				return;
			}

			synchronized (lock) {
				if (cancelled) {
					return;
				}
				busy = true;
			}

			switch (msg.what) {
				case MSG_RELEASE_WAKELOCK:
					service.releaseWakeLock();
					break;
				// At the end of the queue with repeat 0, or with repeat 3, playback stays stopped
				// and rewinds to 0 instead of advancing; otherwise the next index is opened, with
				// error skipping only when more than one song is queued.
				case MSG_NEXT:
					PlaybackEvents.trackCompleted();
					PlaybackEvents.trackAdvanced();
					if ((service.getRepeatMode() == 0 && service.isLastSong()) || service.getRepeatMode() == 3) {
						service.notifyStateChanged("media.music.mp3player.musicplayer.playstatechanged");
						service.seekWithoutCallback(0);
						if (service.queueDirty) {
							service.saveQueue();
						}
					} else if (service.getQueueSize() > 1) {
						service.openNextIndex(false, true);
					} else {
						service.openNextIndex(false, false);
					}
					sendEmptyMessage(MSG_RELEASE_WAKELOCK);
					break;
				// The engine has already started the prepared source, so only the index, the next
				// source and the notifications are updated; the end-of-queue case pauses and
				// rewinds instead.
				case MSG_TRACK_WENT_TO_NEXT:
					PlaybackEvents.trackCompleted();
					PlaybackEvents.trackAdvanced();
					if ((service.getRepeatMode() == 0 && service.isLastSong()) || service.getRepeatMode() == 3) {
						service.pause();
						service.seekWithoutCallback(0);
						break;
					}
					service.queueIndex = service.nextIndex;
					service.setNextDataSource();
					service.notifyStateChanged("media.music.mp3player.musicplayer.metachanged");
					service.notifyStateChanged("media.music.mp3player.musicplayer.playstatechanged");
					service.scheduleDurationCheck();
					break;
				case MSG_OPEN_AND_PLAY:
					service.playWithSpeed(msg.arg1, msg.arg2 == 1);
					break;
				case MSG_PREPARE_NEXT:
					service.setNextDataSource();
					break;
				case MSG_OPEN_AT:
					service.openTrack(msg.arg1);
					service.notifyStateChanged("media.music.mp3player.musicplayer.playstatechanged");
					break;
				// The preference level sets how strongly focus loss reacts: a duck fades out at
				// level 3 and pauses at level 4, a transient loss pauses from level 1, and a
				// permanent loss pauses from level 2.
				case MSG_FOCUS: {
					final int playbackBehavior = AppPreferences.getAudioFocusLevels(service);
					switch (msg.arg1) {
						case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
							if (playbackBehavior == 3) {
								removeMessages(MSG_FADE_IN);
								sendEmptyMessage(MSG_FADE_OUT);
							} else if (playbackBehavior == 4) {
								boolean wasPlaying = service.isPlaying();
								service.pause();
								service.pausedByDuck = wasPlaying;
							}
							break;

						case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
							if (playbackBehavior >= 1) {
								boolean wasPlaying = service.isPlaying();
								service.pause();
								service.pausedByFocusLoss = wasPlaying;
							}
							break;

						case AudioManager.AUDIOFOCUS_LOSS:
							if (playbackBehavior >= 2) {
								service.pause();
							}
							break;

						// On gain, running playback fades back in; a focus-loss pause resumes only
						// with the call-ended preference and an active foreground, while a duck
						// pause always resumes.
						case AudioManager.AUDIOFOCUS_GAIN:
							if (service.isPlaying()) {
								removeMessages(MSG_FADE_OUT);
								sendEmptyMessage(MSG_FADE_IN);
							} else if (service.pausedByFocusLoss) {
								if (AppPreferences.isResumeWhenCallEnded(service) && service.isForegroundActive()) {
									service.play();
								}
							} else if (service.pausedByDuck) {
								service.play();
							}
							service.pausedByFocusLoss = false;
							service.pausedByDuck = false;
							break;

						default:
							break;
					}
					break;
				}
				// Steps of 0.05 every 10 ms with ducking on: from 1.0 the volume reaches the 0.2
				// floor after about 16 steps, roughly 160 ms; with ducking off the volume stays at
				// 1.0.
				case MSG_FADE_OUT: {
					if (TimeFilterPrefs.getInstance(service).isAudioDucking()) {
						volumeLevel -= 0.05f;
						if (volumeLevel > 0.2f) {
							sendEmptyMessageDelayed(MSG_FADE_OUT, 10L);
						} else {
							volumeLevel = 0.2f;
						}
					} else {
						volumeLevel = 1.0f;
					}
					service.player.setVolume(volumeLevel);
					break;
				}
				// Steps of 0.03 every 10 ms up to 1.0: from 0.2 that takes about 27 steps, roughly
				// 270 ms; at full volume one message clamps and stops.
				case MSG_FADE_IN: {
					if (TimeFilterPrefs.getInstance(service).isAudioDucking()) {
						volumeLevel += 0.03f;
						if (volumeLevel < 1.0f) {
							sendEmptyMessageDelayed(MSG_FADE_IN, 10L);
						} else {
							volumeLevel = 1.0f;
						}
					} else {
						volumeLevel = 1.0f;
					}
					service.player.setVolume(volumeLevel);
					break;
				}
				// A null action makes handleIntentAction only restore the queue, running no
				// command afterwards.
				case MSG_RESTORE_QUEUES:
					service.handleIntentAction(null);
					break;
				case MSG_PLAY:
					service.play();
					break;
				case MSG_SEEK_TO:
					service.seekTo(msg.arg1, msg.arg2 == 1);
					break;
				default:
					break;
			}
			busy = false;
		}

		public boolean isBusy() {
			return busy;
		}
	}

	/**
	 * Writes queue snapshots to storage on the low-priority queue thread so the playback thread
	 * never waits on storage; SAVE_QUEUES carries both lists as an Object array,
	 * SAVE_PLAYING_QUEUE only the playing order.
	 */
	private static final class QueueSaveHandler extends Handler {
		private static final int SAVE_QUEUES = 0;
		private static final int SAVE_PLAYING_QUEUE = 1;
		private final WeakReference<MusicMPService> serviceRef;

		QueueSaveHandler(MusicMPService service, Looper looper) {
			super(looper);
			serviceRef = new WeakReference<>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			MusicMPService service = serviceRef.get();
			switch (msg.what) {
				case SAVE_QUEUES:
					Object[] data = (Object[]) msg.obj;
					service.saveQueueAndOrder((ArrayList<Song>) data[0],
							(ArrayList<Song>) data[1]);
					break;
				case SAVE_PLAYING_QUEUE:
					service.saveQueueSongs((ArrayList<Song>) msg.obj);
					break;
			}
		}
	}
}
