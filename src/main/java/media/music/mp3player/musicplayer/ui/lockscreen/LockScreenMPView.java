/*
 * Builds a lock-screen music panel that mirrors the player's state and forwards button taps to
 * MusicPlayerManager's static controls. initView inflates the layout, binds views through
 * ButterKnife, shows a spinner and registers a broadcast receiver. Half a second after
 * construction the view binds to the music service, and its onServiceConnected callback fills in
 * the song. Player broadcasts then re-run updateSongInfo or refresh single icons, while a
 * self-reposting Runnable on progressHandler updates the position once a second during playback.
 * onDetach releases the view bindings, pending callbacks, the service binding and the receiver.
 */
package media.music.mp3player.musicplayer.ui.lockscreen;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.MusicUtils;

import com.utility.DebugLog;

import app.lockscreen.ScreenUnlockCallback;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;

import app.prefs.AppPreferences;

import lifecycle.LifecycleListener;

import app.locale.LocaleUtils;

/**
 * Acts as its own ServiceConnection, passed to MusicPlayerManager.bindService, so connection
 * events arrive at onServiceConnected and onServiceDisconnected below.
 */
public class LockScreenMPView extends LifecycleListener implements ServiceConnection {
    @BindView(R.id.mp_msg_no_song)
    TextView msgNoSong;
    @BindView(R.id.mp_iv_cover)
    ImageView ivCover;
    @BindView(R.id.mp_tv_song_title)
    TextView tvSongTitle;
    @BindView(R.id.mp_tv_author)
    TextView tvSongArtist;
    @BindView(R.id.mp_startTime)
    TextView tvPosition;
    @BindView(R.id.mp_pb_playing_song)
    ProgressBar pbPlayingSong;
    @BindView(R.id.mp_endTime)
    TextView tvDuration;
    @BindView(R.id.mp_rv_list_song)
    RecyclerView rvListSong;
    @BindView(R.id.mp_iv_shuffle)
    AppCompatImageView ivShuffle;
    @BindView(R.id.mp_iv_play)
    AppCompatImageView ivPlay;
    @BindView(R.id.mp_iv_repeat)
    AppCompatImageView ivRepeat;
    @BindView(R.id.mp_sb_volume)
    SeekBar sbVolume;
    @BindView(R.id.mp_fr_lock_screen)
    FrameLayout frLockScreen;
    @BindView(R.id.mp_ll_control_music)
    LinearLayout llControlMusic;
    @BindView(R.id.mp_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.mp_tvMessage)
    TextView tvMessage;

    /**
     * Last song read from AppPreferences by updateSongInfo; its duration becomes songDuration.
     */
    private Song currentSong;
    private Context context;
    private Unbinder unbinder;
    /**
     * Denominator for the progress percent in progressTask and the value shown in tvDuration;
     * stays 0 until a song has been shown.
     */
    private long songDuration;
    /**
     * Keeps registerMusicReceiver from registering twice and tells onDetach whether there is a
     * receiver to unregister.
     */
    private boolean receiverRegistered;
    private View rootView;
    private MusicStateReceiver musicReceiver;
    /**
     * Carries both the one-second progress updates and the delayed service bind from the
     * constructor, so removeCallbacksAndMessages(null) in onDetach cancels both; a no-argument
     * Handler needs a thread with a Looper at construction.
     */
    private Handler progressHandler = new Handler();
    /**
     * A separate handler for hiding tvMessage, so clearing pending hides never cancels progress
     * updates.
     */
    private Handler messageHandler = new Handler();
    /**
     * Handle returned by bindService, handed back to releaseBinding in onDetach.
     */
    private MusicPlayerManager.ServiceBinding serviceConnection;

    /**
     * The bind uses the constructor's context parameter because the context field is only set
     * later in initView.
     */
    public LockScreenMPView(Context context, ScreenUnlockCallback callback) {
        super(context);
        this.callback = callback;
        final LockScreenMPView view = this;
        progressHandler.postDelayed(() -> view.bindMusicService(context),500);
    }

    private String emptyKey = "";
    /**
     * Posted by onPlayNextSong; the null check covers a hide that fires after unbind has cleared
     * tvMessage.
     */
    private void hideLastSongMessage() {
        if (tvMessage != null) {
            tvMessage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posted by onPlayPrevSong 2000 ms after the first-song hint appears.
     */
    private void hideFirstSongMessage() {
        if (tvMessage != null) {
            tvMessage.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.mp_iv_prev)
    void onPlayPrevSong() {
        // At the start of the queue in these modes, show a hint instead of skipping back
        if (MusicPlayerManager.isFirstSong() &&
                (MusicPlayerManager.getRepeatMode() == 3
                        || MusicPlayerManager.getRepeatMode() == 0)) {
            // Dropping any pending hide first restarts the timer, so repeated taps keep the hint
            // for a full 2 s after the last tap instead of hiding it early.
            messageHandler.removeCallbacksAndMessages(null);
            tvMessage.setText(R.string.mp_msg_first_song);
            tvMessage.setVisibility(View.VISIBLE);
            final LockScreenMPView view = this;
            messageHandler.postDelayed(() -> view.hideFirstSongMessage(), 2000);
        } else {
            MusicPlayerManager.playPrevious();
        }
    }

    @OnClick(R.id.mp_iv_next)
    void onPlayNextSong() {
        // At the end of the queue in these modes, show a hint instead of skipping forward
        if (MusicPlayerManager.isLastSong() &&
                (MusicPlayerManager.getRepeatMode() == 3
                        || MusicPlayerManager.getRepeatMode() == 0)) {
            // Same timer restart as in onPlayPrevSong, but the last-song hint stays for 4 s.
            messageHandler.removeCallbacksAndMessages(null);
            tvMessage.setText(R.string.mp_msg_last_song);
            tvMessage.setVisibility(View.VISIBLE);
            final LockScreenMPView view = this;
            messageHandler.postDelayed(() -> view.hideLastSongMessage(), 4000);
        } else {
            MusicPlayerManager.playNext();
        }
    }

    /**
     * The unlock callback runs first and the app opens 250 ms later; this Handler is not stored,
     * so onDetach does not cancel that post.
     */
    @OnClick(R.id.mp_fr_lock_screen)
    void onUnlockAndOpenApp() {
        if (callback != null) {
            callback.onUnlock();
        }
        final LockScreenMPView view = this;
        new Handler().postDelayed(() -> view.openMainActivity(),250);
    }

    /**
     * NEW_TASK lets startActivity work from a non-activity context; SINGLE_TOP avoids stacking a
     * second MainMPActivity when one is already on top.
     */
    private void openMainActivity() {
        Intent mainIntent = new Intent(context, MainMPActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(mainIntent);
    }

    /**
     * ivShuffle is not redrawn here; the receiver's shufflemodechanged case redraws it.
     */
    @OnClick(R.id.mp_iv_shuffle)
    void onSetShuffleMode() {
        MusicPlayerManager.toggleShuffle();
    }

    /**
     * ivRepeat is not redrawn here; the receiver's repeatmodechanged case redraws it.
     */
    @OnClick(R.id.mp_iv_repeat)
    void onSetRepeatMode() {
        MusicPlayerManager.cycleRepeatMode();
    }

    /**
     * Toggles based on the manager's current state; ivPlay is redrawn by updateSongInfo when a
     * playstatechanged broadcast arrives.
     */
    @OnClick(R.id.mp_iv_play)
    void onPlay() {
        if (MusicPlayerManager.isPlaying()) {
            MusicPlayerManager.pause();
        } else {
            MusicPlayerManager.play();
        }
    }

    private void bindMusicService(Context context) {
        serviceConnection = MusicPlayerManager.bindService(context, this);
    }

    /**
     * Fills the panel once the service is bound; until then the spinner from showLoading stays
     * visible.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        updateSongInfo();
    }

    /**
     * Stops the progress updates; the rest of the panel keeps its last contents.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressTask);
        }
    }

    /**
     * Shows a song only when views are bound, a current song is stored and the player queue has at
     * least one item; otherwise the fields keep their previous contents. Any exception is printed
     * rather than thrown to the broadcast or connection callback.
     */
    private void updateSongInfo() {
        try {
            currentSong = AppPreferences.getCurrentSong(context);
            if (currentSong != null && unbinder != null && MusicPlayerManager.getQueue() != null && !MusicPlayerManager.getQueue().isEmpty()) {
                songDuration = currentSong.duration;
                tvSongTitle.setText(currentSong.title);
                tvSongTitle.setSelected(true);
                tvSongArtist.setText(currentSong.artistName);
                tvDuration.setText(MusicUtils.formatDurationAuto(songDuration));

                // Songs flagged by getCphoto load a cover from the path findCoverPath builds from
                // cursor id, id and photo name; others load from the song's data. Both fall back
                // to ic_img_song_default.
                if (currentSong.getCphoto()) {
                    MusicUtils.loadFileCoverWithIcon(context, MusicUtils.findCoverPath(currentSong.getCursorId(), currentSong.getId(), currentSong.getPhotoName()), R.drawable.ic_img_song_default, ivCover);
                } else {
                    MusicUtils.loadFileCoverSquare(context, currentSong.data, R.drawable.ic_img_song_default, ivCover);
                }
                updateControlIcons();
                // Restarting on each refresh resumes the update loop that progressTask stops after
                // a pause, once a play broadcast triggers this method.
                startProgressUpdates();
                progressBar.setVisibility(View.GONE);
                msgNoSong.setVisibility(View.GONE);
                llControlMusic.setVisibility(View.VISIBLE);
            }
            // Runs even when the song block above was skipped, so once the queue is restored it resolves
            // the loading spinner into either the controls or the no-song message.
            if (MusicPlayerManager.isQueueRestored()) {
                updateEmptyState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateControlIcons() {
        if (MusicPlayerManager.isPlaying()) {
            ivPlay.setImageResource(R.drawable.pause);
        } else {
            ivPlay.setImageResource(R.drawable.play);
        }
        updateShuffleIcon();
        updateRepeatIcon();
    }

    private void updateRepeatIcon() {
        ivRepeat.setImageResource(MusicPlayerManager.getRepeatIconRes());
    }

    private void updateShuffleIcon() {
        ivShuffle.setImageResource(MusicPlayerManager.getShuffleIconRes());
    }

    /**
     * Replaces the spinner with the no-song message when the queue is null or empty, or with the
     * controls otherwise; does nothing until views are bound.
     */
    public void updateEmptyState() {
        if (unbinder != null) {
            progressBar.setVisibility(View.GONE);
            if (MusicPlayerManager.getQueue() == null || MusicPlayerManager.getQueue().isEmpty()) {
                msgNoSong.setVisibility(View.VISIBLE);
                llControlMusic.setVisibility(View.GONE);
            } else {
                msgNoSong.setVisibility(View.GONE);
                llControlMusic.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resets the panel to the spinner with a progress bar at 0 of 100, then tries updateSongInfo
     * at once; if the queue is not available yet, the spinner stays until a later update.
     */
    public void showLoading() {
        DebugLog.loge("");
        progressBar.setVisibility(View.VISIBLE);
        msgNoSong.setVisibility(View.GONE);
        llControlMusic.setVisibility(View.GONE);
        pbPlayingSong.setProgress(0);
        pbPlayingSong.setMax(100);
        updateSongInfo();
    }

    /**
     * Uses the context field, so this must run after initView has set it.
     */
    public void registerMusicReceiver() {
        if (!receiverRegistered) {
            musicReceiver = new MusicStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("media.music.mp3player.musicplayer.playstatechanged");
            filter.addAction("media.music.mp3player.musicplayer.shufflemodechanged");
            filter.addAction("media.music.mp3player.musicplayer.repeatmodechanged");
            filter.addAction("media.music.mp3player.musicplayer.metachanged");
            filter.addAction("media.music.mp3player.musicplayer.queuechanged");
            filter.addAction("media.music.mp3player.musicplayer.queuechangedempty");
            filter.addAction("media.music.mp3player.musicplayer.mediastorechanged");
            filter.addAction("media.music.mp3player.musicplayer.playingchangedpos");
            context.registerReceiver(musicReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Song, play-state and queue changes redo the full refresh, while shuffle and repeat changes
     * only redraw their own icon.
     */
    private class MusicStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "media.music.mp3player.musicplayer.metachanged":
                    updateSongInfo();
                    break;
                case "media.music.mp3player.musicplayer.playstatechanged":
                    updateSongInfo();
                    break;
                case "media.music.mp3player.musicplayer.shufflemodechanged":
                    updateShuffleIcon();
                    break;
                case "media.music.mp3player.musicplayer.repeatmodechanged":
                    updateRepeatIcon();
                    break;
                case "media.music.mp3player.musicplayer.queuechangedempty":
                // Both queue actions also call updateEmptyState, because updateSongInfo only calls
                // it once the queue is restored.
                case "media.music.mp3player.musicplayer.queuechanged":
                    updateSongInfo();
                    updateEmptyState();
                    break;
            }
        }
    }

    /**
     * A position below 1000 shows the default text: 650 shows mp_default_position, while 61000
     * goes through formatDurationAuto. The task reposts itself every 1000 ms only while playing,
     * so after a pause the loop stops until startProgressUpdates runs again.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int position = MusicPlayerManager.getPosition();
            if (position < 1000) {
                tvPosition.setText(R.string.mp_default_position);
            } else {
                tvPosition.setText(MusicUtils.formatDurationAuto(position));
            }
            // calcPercent scales the position against songDuration to fit the 0 to 100 range set
            // in showLoading.
            pbPlayingSong.setProgress(MusicUtils.calcPercent(position, songDuration));
            if (MusicPlayerManager.isPlaying()) {
                progressHandler.postDelayed(progressTask, 1000);
            }
        }
    };

    /**
     * Removing the task first leaves at most one pending update, so repeated calls from
     * updateSongInfo never start parallel loops.
     */
    public void startProgressUpdates() {
        if (progressHandler == null) progressHandler = new Handler();
        progressHandler.removeCallbacks(progressTask);
        progressHandler.postDelayed(progressTask, 1000);
    }

    @Override
    public void onDetach() {
        // Order of teardown: view bindings, then pending ticks and the delayed bind, then the
        // service binding. The receiver is unregistered only if the flag says it was registered,
        // because unregistering an unknown receiver throws IllegalArgumentException.
        super.onDetach();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        // Runs even if the delayed bind never happened, in which case serviceConnection is still
        // null.
        MusicPlayerManager.releaseBinding(serviceConnection);
        if (receiverRegistered) {
            context.unregisterReceiver(musicReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Set in the constructor; onUnlockAndOpenApp calls it only when it is non-null.
     */
    private ScreenUnlockCallback callback;

    /**
     * Must run before any method that touches views or context. It sets context and applies the
     * locale so inflated strings follow the app language. It then inflates the layout with a null
     * parent, binds it, attaches it with addView, shows the spinner and registers the receiver.
     */
    @Override
    public void initView() {
        context = getContext();
        LocaleUtils.applyLocale(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_mp_lock_screen, null, false);
        unbinder = ButterKnife.bind(this, rootView);
        addView(rootView);
        showLoading();
        registerMusicReceiver();
    }
}
