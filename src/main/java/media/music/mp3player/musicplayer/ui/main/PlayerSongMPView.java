/*
 * Shows a compact now-playing bar whose content comes from the static state of MusicPlayerManager
 * rather than from data passed in. initView inflates the layout, binds its views and registers for
 * bus events, then refreshPlayingSong fills in the title, artist, cover and controls. Playback
 * callbacks for position, meta, queue, media store, play state and service connection all lead
 * back into refreshPlayingSong, updateControls and updateTimerViews. A runnable posted on a
 * Handler redraws the progress bar once a second while playback runs, and onDetach unregisters
 * from the bus and cancels that runnable.
 */
package media.music.mp3player.musicplayer.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.ScreenUtils;
import app.ui.MusicUtils;

import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;
import media.music.mp3player.musicplayer.ui.player.PlayerMPActivity;
import media.music.mp3player.musicplayer.ui.player.SetTimerDialogFragment;

import org.greenrobot.eventbus.ThreadMode;

import events.AppEvent;
import events.AppEvent2;
import events.EventType;

import lifecycle.LifecycleListener;

import playback.PlaybackObserver;

public class PlayerSongMPView extends LifecycleListener implements PlaybackObserver {

    private Context context;
    @BindView(R.id.mp_pb_playing_song)
    ProgressBar pbPlayingSong;
    @BindView(R.id.mp_iv_cover_playing_song)
    ImageView ivCoverPlayingSong;
    @BindView(R.id.mp_tv_playing_song_title)
    TextView tvPlayingSongTitle;
    @BindView(R.id.mp_tv_playing_song_author)
    TextView tvPlayingSongAuthor;
    @BindView(R.id.mp_iv_playing_play)
    AppCompatImageView ivPlayingPlay;
    @BindView(R.id.mp_iv_playing_play_state)
    AppCompatImageView ivPlayingPlayState;
    @BindView(R.id.mp_iv_playing_next)
    AppCompatImageView ivPlayingNext;
    @BindView(R.id.mp_iv_playing_prev)
    AppCompatImageView ivPlayingPrev;

    @BindView(R.id.mp_ib_player_timer_home_player)
    ImageView ibPlayerTimer;
    @BindView(R.id.mp_tv_time_end_home_player)
    TextView tvTimer;
    @BindView(R.id.ll_timer_end_home_player)
    View llTimerEnd;
    @BindView(R.id.mp_tv_queue_pos)
    TextView tvCurrentPerTotal;
    @BindView(R.id.mp_tv_next_song)
    TextView tvNextSong;
    @BindView(R.id.mp_ll_queue_control)
    LinearLayout llQueueControl;


    private View playerView;
    private Handler handler = new Handler();
    /**
     * Public flag read by onOpenPlayerScreen. When it is true, a tap on the cover or title asks
     * PlayerMPActivity to show its previous layout instead of launching the player again.
     */
    public boolean expanded = false;
    /**
     * Both values are cached by refreshPlayingSong. The duration is reset to 0 there whenever the
     * current song is missing or has no data path, and it is the total the progress runnable
     * passes to calcPercent.
     */
    private Song playingSong;
    private long playingSongDuration;

    public PlayerSongMPView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // context is set only here, so cover loading, the intents and getNextSongText all expect
        // initView to have run first.
        context = getBaseActivity();
        playerView = LayoutInflater.from(context).inflate(R.layout.subview_mp_home_player, null);
        addView(playerView);

        // Binding has to come before initProgressBar and refreshPlayingSong, because both touch
        // the bound views. The register call here pairs with the unregister in onDetach.
        ButterKnife.bind(this, playerView);
        EventBus.getDefault().register(this);
        initProgressBar();
        refreshPlayingSong();
    }

    private void initProgressBar() {
        pbPlayingSong.setProgress(0);
        // A maximum of 100 matches the percentage that the progress runnable sets, so 37 percent
        // fills 37 of 100 steps.
        pbPlayingSong.setMax(100);

        setupProgressDrawables();
    }

    private void setupProgressDrawables() {
        ShapeDrawable bgDrawable = new ShapeDrawable();
        bgDrawable.getPaint().setStyle(Paint.Style.FILL);
        bgDrawable.getPaint().setColor(MusicUtils.getThemeAttrValue(context, R.attr.bottom_progress_bg_color));

        int playerHomeAccentColor = MusicUtils.getThemeAttrValue(context, R.attr.home_accent_color);
        ShapeDrawable progressDrawable = new ShapeDrawable();
        progressDrawable.getPaint().setStyle(Paint.Style.FILL);
        progressDrawable.getPaint().setColor(playerHomeAccentColor);
        // The fill is clipped horizontally from the left, so the accent colour grows with the
        // level the ProgressBar assigns and covers only the played fraction.
        ClipDrawable clipProgressDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // This cast assumes the layout's progress drawable is a LayerDrawable with progress and
        // background layers. Only the contents of those layers are replaced, so their sizes stay
        // as the layout defined them.
        LayerDrawable layerDrawable = (LayerDrawable) pbPlayingSong.getProgressDrawable();
        layerDrawable.setDrawableByLayerId(android.R.id.progress, clipProgressDrawable);
        layerDrawable.setDrawableByLayerId(android.R.id.background, bgDrawable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        // Only the cover is reloaded here. The fallback icon is ic_img_song_default, while
        // refreshPlayingSong falls back to ic_img_songs.
        if (event.getType() == EventType.COVER_IMAGE_CHANGED) {
            if (playingSong == null) {
                return;
            }
            // getCphoto chooses between a stored cover file, found from the cursor id, id and
            // photo name, and artwork read from the song's own data path.
            if (playingSong.getCphoto()) {
                MusicUtils.loadFileCoverWithIcon(context,
                        MusicUtils.findCoverPath(playingSong.getCursorId(), playingSong.getId(), playingSong.getPhotoName()),
                        R.drawable.ic_img_song_default,
                        ivCoverPlayingSong);
            } else {
                MusicUtils.loadFileCoverSquare(context,
                        playingSong.data,
                        R.drawable.ic_img_song_default,
                        ivCoverPlayingSong);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent2 event) {
        throw null;
    }

    @OnClick({R.id.mp_iv_song_title_author, R.id.mp_iv_cover_playing_song})
    void onOpenPlayerScreen() {
        // When expanded, the tap stays inside the current activity, and nothing happens unless
        // context is a PlayerMPActivity.
        if (expanded) {
            if (context instanceof PlayerMPActivity) {
                ((PlayerMPActivity) getBaseActivity()).showPreviousLayout();
            }
        } else {
            // The full player opens only when at least one song is queued. Request code 12 is the
            // same one onQueueTouch uses.
            if (MusicPlayerManager.getQueue() != null && MusicPlayerManager.getQueue().size() >= 1) {
                Intent intent = new Intent(context, PlayerMPActivity.class);
                ((Activity) context).startActivityForResult(intent, 12);
            }

        }
    }

    @OnClick(R.id.ll_timer_end_home_player)
    void onOpenTimerScreen() {

        // context stays null until initView, so a click before then does nothing.
        if (context != null) {
            SetTimerDialogFragment fragment = new SetTimerDialogFragment();
            fragment.show(getBaseActivity().getSupportFragmentManager(), "Timer Dialog");
        }
    }

    @OnClick(R.id.mp_iv_playing_play)
    void onPlay() {
        // A missing or empty queue makes play, next and previous do nothing. Otherwise the button
        // toggles on the manager's current playing state, not on the icon shown.
        if (MusicPlayerManager.getQueue() == null || MusicPlayerManager.getQueue().size() < 1) {
            return;
        }
        if (MusicPlayerManager.isPlaying()) {
            MusicPlayerManager.pause();
        } else {
            MusicPlayerManager.play();
        }

    }

    @OnClick(R.id.mp_iv_playing_next)
    void onPlayNext() {
        if (MusicPlayerManager.getQueue() == null || MusicPlayerManager.getQueue().size() < 1) {
            return;
        }
        MusicPlayerManager.playNext();
    }

    @OnClick(R.id.mp_iv_playing_prev)
    void onPlayPrev() {
        if (MusicPlayerManager.getQueue() == null || MusicPlayerManager.getQueue().size() < 1) {
            return;
        }
        MusicPlayerManager.playPrevious();
    }

    @OnClick(R.id.mp_ll_queue_control)
    void onQueueTouch() {
        // Unlike onOpenPlayerScreen, this opens the player without checking the queue, passing
        // PLAYING_QUEUE with the value 2.
        Intent intent = new Intent(context, PlayerMPActivity.class);
        intent.putExtra("PLAYING_QUEUE", 2);
        ((Activity) context).startActivityForResult(intent, 12);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void refreshPlayingSong() {
        playingSong = MusicPlayerManager.getCurrentSong();
        playingSongDuration = 0;
        // When there is no usable current song, the bar is hidden only if the queue is also empty.
        // If songs are queued, the bar keeps its visibility and its previous title and cover.
        if (playingSong == null || playingSong.data == null || playingSong.data.isEmpty()) {
            if (MusicPlayerManager.getQueue() == null || MusicPlayerManager.getQueue().isEmpty()) {
                setVisibility(GONE);
            }
        } else {
            playingSongDuration = playingSong.duration;
            setVisibility(VISIBLE);
            tvPlayingSongTitle.setText(playingSong.title);
            tvPlayingSongAuthor.setText(playingSong.getArtistName());
            if (playingSong.getCphoto()) {
                MusicUtils.loadFileCoverWithIcon(context,
                        MusicUtils.findCoverPath(playingSong.getCursorId(), playingSong.getId(), playingSong.getPhotoName()),
                        R.drawable.ic_img_songs,
                        ivCoverPlayingSong);
            } else {
                MusicUtils.loadFileCoverSquare(context,
                        playingSong.data,
                        R.drawable.ic_img_songs,
                        ivCoverPlayingSong);
            }
            // Progress polling restarts only in this branch, when there is a song with a data
            // path.
            scheduleProgressUpdate();
        }
        // This runs in both branches, so the play icon, the next-song text and the position
        // counter follow the manager even with no current song.
        updateControls();
    }

    @Override
    public void onPlayingPositionChanged() {
        DebugLog.logd("onPlayingPosInOriQueueChanged");
        refreshPlayingSong();
    }

    @Override
    public void onMetaChanged() {
        DebugLog.logd("onPlayingMetaChanged");
        refreshPlayingSong();
        // Unlike position or queue changes, a meta change also refreshes the sleep-timer row.
        updateTimerViews();
    }

    @Override
    public void onMediaStoreChanged() {
        DebugLog.logd("onMediaStoreChanged");
        refreshPlayingSong();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDetach() {
        // Unregistering here and cancelling any pending progress tick stop both the bus and the
        // Handler from calling into the detached view.
        EventBus.getDefault().unregister(this);
        if (progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
        super.onDetach();
    }


    @Override
    public void onQueueChanged() {
        DebugLog.logd("onQueueChanged");
        refreshPlayingSong();
    }

    @Override
    public void onShuffleModeChanged() {
        DebugLog.logd("onShuffleModeChanged");
    }

    @Override
    public void onQueueChangedEmpty() {
        DebugLog.logd("onQueueChangedEmpty");
    }

    /**
     * The runnable is created once and reused, so removeCallbacks in scheduleProgressUpdate and
     * onDetach match the same instance that was posted.
     */
    private Runnable progressRunnable;

    public void scheduleProgressUpdate() {
        // The handler is recreated if it was cleared, since the runnable and both postDelayed
        // calls depend on it.
        if (handler == null) {
            handler = new Handler();
        }
        if (progressRunnable == null) {
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    // The position is shown as a percentage of playingSongDuration.
                    int position = MusicPlayerManager.getPosition();
                    pbPlayingSong.setProgress(MusicUtils.calcPercent(position, playingSongDuration));
                    // Keep refreshing the progress only while playing
                    if (MusicPlayerManager.isPlaying()) {
                        // The tick reposts itself, so once playback stops, the chain ends after
                        // one last redraw.
                        handler.postDelayed(progressRunnable, 1000);
                    }
                }
            };
        }
        // Removing before posting keeps at most one pending tick. For example, three play-state
        // changes in quick succession still yield a single update one second later. Even when
        // paused, that first tick runs once and redraws the position.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 1000);

    }

    @Override
    public void onPlayStateChanged() {
        DebugLog.logd("onPlayStateChanged");

        // The icon and timer row refresh at once, while the progress bar catches up on the
        // scheduled tick.
        updateControls();
        scheduleProgressUpdate();
        updateTimerViews();
    }

    private void updateTimerViews() {
        // A getSleepTimerEnd value above 0 means a timer is set. The value is formatted with
        // formatDuration, and the timer row takes the place of the artist line.
        if (MusicPlayerManager.getSleepTimerEnd() > 0) {
            ibPlayerTimer.setImageResource(R.drawable.ic_sleep_timer_new);
            tvTimer.setText(ScreenUtils.formatDuration(MusicPlayerManager.getSleepTimerEnd()));
            llTimerEnd.setVisibility(VISIBLE);
            tvPlayingSongAuthor.setVisibility(GONE);
        } else {
            ibPlayerTimer.setImageResource(R.drawable.ic_sleep_timer_new);
            llTimerEnd.setVisibility(GONE);
            tvPlayingSongAuthor.setVisibility(VISIBLE);
        }
    }

    public void updateControls() {

        if (MusicPlayerManager.isPlaying()) {
            ivPlayingPlayState.setImageResource(R.drawable.ic_pause_no_bg);
        } else {
            ivPlayingPlayState.setImageResource(R.drawable.ic_play_no_bg);
        }

        // Here the timer row shows only while music is playing and a timer is set. In every other
        // case the row is hidden, compound drawables on the artist text are cleared, and the
        // artist name is restored when a song is cached.
        if (MusicPlayerManager.isPlaying() && MusicPlayerManager.getSleepTimerEnd() > 0) {
            ibPlayerTimer.setImageResource(R.drawable.ic_sleep_timer_new);
            tvTimer.setText(ScreenUtils.formatDuration(MusicPlayerManager.getSleepTimerEnd()));
            llTimerEnd.setVisibility(VISIBLE);
            tvPlayingSongAuthor.setVisibility(GONE);
        } else {
            llTimerEnd.setVisibility(GONE);

            tvPlayingSongAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (playingSong != null) {
                tvPlayingSongAuthor.setText(playingSong.getArtistName());
            }
        }

        // When there is no next song, getNextSongText receives null, which picks the end-of-queue
        // or repeat-queue message depending on the repeat mode.
        Song nextSong = MusicPlayerManager.getNextSong();
        String nextText;
        if (nextSong != null) {
            nextText = getNextSongText(nextSong.title);
        } else {
            nextText = getNextSongText(null);
        }

        tvNextSong.setText(nextText);
        // The position is shown one-based over the queue size. For example, original index 4 in a
        // 10-song queue shows 5/10, and a null queue gives a total of 0.
        String pages = String.valueOf(MusicPlayerManager.getOriginalIndex() + 1) + "/"
                + (MusicPlayerManager.getQueue() == null ? 0 : MusicPlayerManager.getQueue().size());
        tvCurrentPerTotal.setText(pages);
    }


    @Override
    public void onPlaybackServiceConnected() {
        DebugLog.logd("onServiceConnected");
        refreshPlayingSong();
        updateTimerViews();
    }

    @Override
    public void onPlaybackServiceDisconnected() {
        DebugLog.logd("onServiceDisconnected");
    }

    @Override
    public void onRepeatModeChanged() {
        DebugLog.logd("onRepeatModeChanged");
    }

    public void onRelease() {
    }

    public void setQueueControlVisible(boolean visible) {
        // The null check covers calls made before initView has bound the views.
        if (llQueueControl != null) {
            llQueueControl.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Returns "" before initView. getRepeatMode gives the mode. Any value
     * outside 0–3 keeps the stop-after-current text set as the default. In modes 0 and 1, a null
     * title means there is no next song and yields the end-of-queue text, and a real title is
     * prefixed with ">> ".
     */
    public String getNextSongText(String nextSongTitle) {
        if (context == null) return "";
        int repeat = MusicPlayerManager.getRepeatMode();
        // This default is kept for mode 3 and for any unknown mode, so only modes 0 to 2 replace
        // it.
        String text = context.getString(R.string.mp_menu_slide_stop_current_when_ends);
        // Repeat modes: 0 until queue ends, 1 repeat queue, 2 repeat current song, 3 stop after current song
        if (repeat == 1) {
            if (nextSongTitle == null) {
                text = context.getString(R.string.mp_menu_slide_next_song_repeat_queue);
            } else {
                text = ">> " + nextSongTitle;
            }

        } else if (repeat == 0) {
            if (nextSongTitle == null) {
                text = context.getString(R.string.mp_menu_slide_next_util_queue_out);
            } else {
                text = ">> " + nextSongTitle;
            }

        } else if (repeat == 2) {
            // Mode 2 ignores the title entirely, so a known next song still shows the
            // repeat-current text.
            text = context.getString(R.string.mp_menu_slide_repeat_current_song);
        } else if (repeat == 3) {
            text = context.getString(R.string.mp_menu_slide_stop_current_when_ends);
        }

        return text;
    }
}
