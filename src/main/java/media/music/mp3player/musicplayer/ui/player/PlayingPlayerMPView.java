/*
 * Drives the control panel of the playing screen. It inflates a control layout, binds its views,
 * and mirrors the state of MusicPlayerManager onto them. Player callbacks for metadata, play
 * state, queue and service connection route into refreshPlayingInfo, which reloads the song, the
 * counter and the icons and restarts a once-a-second progress loop. Buttons call
 * MusicPlayerManager directly for seeking, skipping, shuffle, repeat and speed. A save-queue
 * dialog writes the original queue into a new playlist on a background scheduler and reports back
 * on the main scheduler. initView must run first, because it sets the context, binds the views,
 * registers on the EventBus and fetches the DAO helper that later calls use.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.MusicUtils;
import app.ui.UiHelper;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.data.local.dao.GreenDAOHelper;
import media.music.mp3player.musicplayer.data.models.JoinSongWithPlayList;
import media.music.mp3player.musicplayer.data.models.Playlist;
import media.music.mp3player.musicplayer.data.models.Song;
import media.music.mp3player.musicplayer.data.models.sorts.SongSort;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.scheduler.Schedulers;
import app.scheduler2.MainScheduler;

import database.DatabaseManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import events.AppEvent;
import events.AppEvent2;
import events.EventType;

import playback.PlaybackObserver;
import ub.LifecycleListener;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle-bound view that receives PlaybackObserver callbacks and holds the bound widgets of the
 * control layout, which stay null until initView binds them.
 */
public class PlayingPlayerMPView extends LifecycleListener implements PlaybackObserver {

    @BindView(R.id.mp_ib_shuffle)
    ImageView ibShuffle;

    @BindView(R.id.mp_tv_current_per_total)
    TextView tvCurrentPerTotal;

    @BindView(R.id.mp_tv_duration)
    TextView tvDuration;

    @BindView(R.id.mp_rl_progress)
    RelativeLayout rlProgress;

    @BindView(R.id.mp_sb_progress)
    SeekBar sbProgress;

    @BindView(R.id.mp_rl_control_music)
    RelativeLayout rlControlMusic;

    @BindView(R.id.mp_ib_repeat)
    ImageView ibRepeat;

    @BindView(R.id.mp_tv_position)
    TextView tvPosition;

    @BindView(R.id.mp_tv_change_speed)
    TextView ibChangeSpeed;

    @BindView(R.id.mp_tv_song_title)
    TextView tvSongTitle;

    @BindView(R.id.mp_ib_play)
    AppCompatImageView ibPlay;

    @BindView(R.id.mp_rl_song_action)
    ViewGroup layoutSongAction;

    @BindView(R.id.mp_fl_line_seek_buttons)
    ViewGroup layoutSeekButtons;

    @BindView(R.id.mp_ib_add_song_to_playlist)
    ImageView ivAddSongToPlaylist;

    @BindView(R.id.mp_ib_save_queue_as) ImageView ivSaveQueueAs;

    @BindView(R.id.mp_iv_queue_playing)
    AppCompatImageView iv_queue_playing;

    @BindView(R.id.mp_ll_queue_title)
    View llQueueTitle;

    @BindView(R.id.mp_tv_queue_title)
    TextView tvQueueTitle;

    @BindView(R.id.mp_ll_banner_bottom)
    LinearLayout llBannerBottom;

    /**
     * Assigned in initView. Playlist saving and the name check read it, so they need initView to
     * have run.
     */
    private GreenDAOHelper daoHelper;
    /**
     * Root of the inflated control layout, added to this view and used as the ButterKnife binding
     * target.
     */
    private View controlView;
    /**
     * The host activity, stored in initView. It is used for toasts, dialogs, theme colors and the
     * audio service.
     */
    private Context context;
    /**
     * Kept so showSaveQueueDialog can return early while a previous save dialog is still showing.
     */
    private MaterialDialog saveQueueDialog;
    /**
     * Moves the seek bar and position label on, and runs again a second later while playing.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int position = MusicPlayerManager.getPosition();
            // setupSeekBar fixes the bar's max at 100, and the progress is derived from the player
            // position and the cached songDuration.
            sbProgress.setProgress(MusicUtils.calcPercent(position, songDuration));
            tvPosition.setText(MusicUtils.formatDurationAuto(position));
            // Rescheduling only while playing lets the loop end by itself on pause;
            // refreshPlayingInfo or scheduleProgressUpdate must start it again.
            if (MusicPlayerManager.isPlaying()) {
                scheduleProgressUpdate();
            }
        }
    };
    /**
     * Reloaded from MusicPlayerManager by refreshPlayingInfo and by the queue-page event; it is
     * null when nothing is loaded.
     */
    private Song currentSong;
    /**
     * Stays null until the first scheduleProgressUpdate, which is why onDestroy checks it before
     * removing callbacks.
     */
    private Handler handler;
    /**
     * Taken from the current song in refreshPlayingInfo and used for the seek bar percentage.
     */
    private long songDuration;

    /**
     * Passes null to the LifecycleListener constructor; the host activity is reached later through
     * getBaseActivity.
     */
    protected PlayingPlayerMPView() {
        super(null);
    }

    @Override
    public void onPlayingMetaChanged() {
        DebugLog.logd("onPlayingMetaChanged");
        refreshPlayingInfo();
    }

    /**
     * Removing before posting keeps at most one pending updater. Every player callback calls
     * refreshPlayingInfo and therefore this method, so without the removal parallel loops would
     * stack and tick faster than once a second.
     */
    public void scheduleProgressUpdate() {
        if (handler == null) {
            // A Handler made with no arguments binds to the looper of the calling thread, so the
            // first call has to come from the UI thread.
            handler = new Handler();
        }
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 1000L);
    }

    @Override
    public void onPlayStateChanged() {
        DebugLog.logd("onPlayStateChanged");
        refreshPlayingInfo();
    }


    @OnClick(R.id.mp_iv_lyric)
    void onlyrics() {
        // Puts LyricsFragment into the lyrics container, sets the songViewVisible flag that
        // showHideSeekLine reads, and removes ad views when the host holds a native ad.
        UiHelper.replaceFragment(
                LyricsFragment.newInstance(), true,
                "LYRIC_FRAGMENT", getBaseActivity().getSupportFragmentManager(), R.id.mp_fr_fragment_lyrics);
        if (getBaseActivity() instanceof PlayerMPActivity) {
            ((PlayerMPActivity) getBaseActivity()).songViewVisible = true;
            if (getBaseActivity().getNativeAd() != null) {
                getBaseActivity().removeAdViews();
            }
        }
    }

    @OnClick(R.id.mp_ll_volume)
    void onVolumeClicked() {
        try {
            // Setting the music stream to its current volume with FLAG_SHOW_UI leaves the level
            // unchanged and only opens the system volume panel. Any exception is swallowed.
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

            audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
                    AudioManager.FLAG_SHOW_UI);
        } catch (Exception e) {

        }

    }

    @Override
    public void onQueueChanged() {
        DebugLog.logd("onQueueChanged");
        refreshPlayingInfo();
    }

    /**
     * Unlike onQueueChanged, this only logs and leaves the displayed info as it is.
     */
    @Override
    public void onQueueChangedNoRefresh() {
        DebugLog.logd("onQueueChanged");
    }



    @Override
    public void onPlayingPosInOriQueueChanged() {
        DebugLog.logd("onPlayingPosInOriQueueChanged");
        refreshPlayingInfo();
    }

    @Override
    public void onServiceConnected() {
        DebugLog.logd("onServiceConnected");
        refreshPlayingInfo();
    }




    @OnClick(R.id.mp_ib_shuffle)
    void onSetShuffleMode() {
        // The toast reads the mode after toggling. The icons change through the
        // onShuffleModeChanged callback, not here.
        MusicPlayerManager.toggleShuffle();
        showShuffleModeToast();
    }

    public void updateShuffleIcon() {
        // Only shuffle mode 1 shows the shuffle icon on the queue button; any other value shows
        // the plain queue icon.
        if (MusicPlayerManager.getShuffleMode() == 1) {
            iv_queue_playing.setImageResource(R.drawable.ic_play_shuffle);
        } else {
            iv_queue_playing.setImageResource(R.drawable.ic_play_queue);
        }
    }

    @Override
    public void onShuffleModeChanged() {
        DebugLog.logd("onShuffleModeChanged");
        updateShuffleIcon();
        ibShuffle.setImageResource(MusicPlayerManager.getShuffleIconRes());
    }

    @OnClick(R.id.mp_ib_repeat)
    void onSetRepeatMode() {
        // Cycles first, so showRepeatModeToast reports the new mode.
        MusicPlayerManager.cycleRepeatMode();
        showRepeatModeToast();
    }

    @Override
    public void onRepeatModeChanged() {
        DebugLog.logd("onRepeatModeChanged");
        ibRepeat.setImageResource(MusicPlayerManager.getRepeatIconRes());
    }

    @OnClick({R.id.mp_ib_options, R.id.ib_info_options})
    void showHideSeekLine() {
        if (layoutSeekButtons.getVisibility() == View.VISIBLE) {
            layoutSeekButtons.setVisibility(View.GONE);
            if (context instanceof PlayerMPActivity && ((PlayerMPActivity) context).songViewVisible) {
                layoutSongAction.setVisibility(View.GONE);
            }

        } else {
            layoutSeekButtons.setVisibility(View.VISIBLE);
            if (getBaseActivity() instanceof PlayerMPActivity) {
                getBaseActivity().removeAdViews();
            }
            layoutSongAction.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a playlist with manual sort, ascending order and created and modified times of now,
     * then saves it. The save must come before saveSongsToPlaylist, because addSongsToPlaylist
     * reads playlist.getId().
     */
    public void createPlaylist(final String playlistName, final List<Song> mSongList) {
        final Playlist playlist = new Playlist();
        playlist.setPlaylistName(playlistName);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        playlist.setSortType(SongSort.MANUAL.getType());
        playlist.setIsSortAsc(1);
        daoHelper.savePlayList(playlist);
        saveSongsToPlaylist(playlist, mSongList);
    }

    private void saveSongsToPlaylist(final Playlist playlist, final List<Song> mSongList) {
        Observable<Boolean>
                observable = Observable.create((ObservableEmitter<Boolean> emitter) ->
                        addSongsToPlaylist(mSongList, playlist, emitter));
        // The database work runs on the single scheduler. The success toast and the error log are
        // delivered on the main scheduler, so the toast can touch the UI.
        observable.subscribeOn(Schedulers.getSingleScheduler())
                .observeOn(MainScheduler.getScheduler())
                .subscribe(this::onPlaylistCopied, PlayingPlayerMPView::logError);
    }

    /**
     * New joins continue after the highest stored position. For example, with a stored maximum of
     * 4 and three songs where the middle one is already in the playlist, the others get positions
     * 5 and 6, because skipped songs use no position. The existence check only queries stored
     * rows, so a song listed twice in mSongList passes it both times. All joins are saved in one
     * call at the end.
     */
    private void addSongsToPlaylist(List<Song> mSongList, Playlist playlist, ObservableEmitter<Boolean> emitter) {
        if (mSongList != null && !mSongList.isEmpty()) {
            long playlistId = playlist.getId();
            List<JoinSongWithPlayList> joins = new ArrayList<>();
            int nextPos = DatabaseManager.getInstance().getDaoHelper().getMaxPosOfPlaylist(playlistId) + 1;
            for (Song song : mSongList) {
                if (!DatabaseManager.getInstance().getDaoHelper().isExistSongInPlayList(song.getId(), playlistId)) {
                    JoinSongWithPlayList join = new JoinSongWithPlayList();
                    join.setPlaylistId(playlistId);
                    join.setSongId(song.getId());
                    join.setPos(nextPos);
                    joins.add(join);
                    nextPos++;
                }
            }
            daoHelper.saveJoins(joins);
        }
        // This emits true even for a null or empty list, so the success toast still appears with
        // nothing written.
        emitter.onNext(true);
        emitter.onComplete();
    }

    public boolean isPlaylistNameTaken(String name) {
        // A name counts as taken whenever the DAO returns any playlist for it.
        return daoHelper.getPlaylistByName(name) != null;
    }

    /**
     * Empty input callback; the name is checked only on confirm.
     */
    private static void onNameInputChanged(MaterialDialog dialog, CharSequence text) {
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void onSaveDialogConfirm(MaterialDialog dialog, DialogAction which) {
        // The name is trimmed before checking, so "  Rock " is validated and saved as "Rock".
        String playlistName = dialog.getInputEditText().getText().toString().trim();
        // The dialog is built with autoDismiss off, so returning here keeps it open with the toast
        // shown, and the user can correct the name.
        if (playlistName.isEmpty()) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_empty, "ppview3");
            return;
        }
        if (isPlaylistNameTaken(playlistName)) {
            MusicUtils.showToastRes(context, R.string.mp_msg_playlist_name_exist, "ppview4");
            return;
        }

        // Saves MusicPlayerManager's original queue and closes the dialog only after the checks
        // pass.
        createPlaylist(playlistName, MusicPlayerManager.getOriginalQueue());
        dialog.dismiss();
    }

    private void onSaveDialogCancel(MaterialDialog dialog, DialogAction which) {
        // Hides the soft keyboard from the input field before dismissing, since autoDismiss is off
        // and the dialog does not close by itself.
        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
        dialog.dismiss();
    }

    /**
     * The emitted flag is ignored; any emission shows the success toast.
     */
    private void onPlaylistCopied(Boolean sucess) {
        MusicUtils.showToastRes(context, R.string.mp_msg_playlist_copy_ok, "ppview5");
    }

    private static void logError(Throwable throwable) {
        DebugLog.loge(throwable.getMessage());
    }

    @OnClick(R.id.mp_ib_save_queue_as)
    void onSaveQueueAsClick() {
        showSaveQueueDialog();
    }

    /**
     * Both bound views open the play queue through the host activity.
     */
    @OnClick({2131363273, 2131362707})
    void showPlayQueueAct() {
        ((PlayerMPActivity) getBaseActivity()).showPlayQueue();
    }


    @OnClick(R.id.mp_tv_change_speed)
    void OnClickSpeed() {
        // Builds a speed picker from a layout of radio buttons whose labels are parsed as the
        // speed values.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout2 = inflater.inflate(R.layout.dialog_mp_choose_speed, null);
        builder.setView(dialogLayout2);
        android.app.Dialog dialog = builder.create();
        // Ids of the sixteen speed buttons; the loop below reads exactly sixteen entries from this
        // array.
        Integer[] arrId = {
                R.id.mp_rb_speed_05,
                R.id.mp_rb_speed_06,
                R.id.mp_rb_speed_07,
                R.id.mp_rb_speed_08,
                R.id.mp_rb_speed_09,
                R.id.mp_rb_speed_10,
                R.id.mp_rb_speed_11,
                R.id.mp_rb_speed_12,
                R.id.mp_rb_speed_13,
                R.id.mp_rb_speed_14,
                R.id.mp_rb_speed_15,
                R.id.mp_rb_speed_16,
                R.id.mp_rb_speed_17,
                R.id.mp_rb_speed_18,
                R.id.mp_rb_speed_19,
                R.id.mp_rb_speed_20


        };

        List<RadioButton> mRadioButtons = new ArrayList<>();
        float speed = MusicPlayerManager.getPlaybackSpeed();
        for (int i = 0; i < 16; i++) {
            RadioButton btn_speed = dialogLayout2.findViewById(arrId[i]);
            float f_speed;
            try {
                // A label that does not parse falls back to 1.0, so such a button is checked
                // whenever the current speed is exactly 1.0.
                f_speed = Float.parseFloat(btn_speed.getText().toString());
            } catch (Exception ee) {
                f_speed = 1.0f;
            }

            // Exact float comparison: a label "1.5" parses to 1.5f and matches only a stored speed
            // of exactly 1.5f.
            if (speed == f_speed) {
                btn_speed.setChecked(true);
            } else {
                btn_speed.setChecked(false);
            }

            mRadioButtons.add(btn_speed);
        }

        for (RadioButton radioButton : mRadioButtons
        ) {
            // The listeners are set by hand rather than through a RadioGroup. Each click parses
            // its own label, sets the speed, closes the dialog and shows the value on the speed
            // label, so "1.2" appears as "1.2".
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String s = radioButton.getText().toString();
                    float f_speed;
                    try {
                        f_speed = Float.parseFloat(s);
                    } catch (Exception e) {
                        f_speed = 1.0f;
                    }
                    MusicPlayerManager.setPlaybackSpeed(f_speed);
                    dialog.dismiss();
                    ibChangeSpeed.setText(String.valueOf(f_speed));
                }
            });
        }

        // The close button only dismisses and leaves the speed unchanged.
        dialogLayout2.findViewById(R.id.mp_btn_close).setOnClickListener(v -> dismissDialog(dialog, v));

        dialog.show();
    }

    private void showSaveQueueDialog() {
        // Returning early keeps a second tap from stacking another dialog over the one already
        // open.
        if (saveQueueDialog != null && saveQueueDialog.isShowing()) {
            return;
        }
        String hint = context.getString(R.string.mp_add_new_playlist_hint);
        int accentColor = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
        // Not cancelable and not auto-dismissing, so only the two buttons close it, and the
        // positive handler decides whether to close.
        saveQueueDialog = new MaterialDialog.Builder(context)
                .title(R.string.mp_save_q_as)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input("" + hint, "", PlayingPlayerMPView::onNameInputChanged)
                .negativeText(R.string.mp_msg_cancel)
                .onNegative(this::onSaveDialogCancel)
                .positiveText(R.string.mp_msg_add)
                .negativeColor(accentColor)
                .positiveColor(accentColor)
                .autoDismiss(false)
                .onPositive(this::onSaveDialogConfirm)
                .build();
        saveQueueDialog.show();
    }

    private void setupSeekBar() {
        // Tints the thumb and the progress layer with the theme accent, and fixes the scale at 0
        // to 100 so progress values are percentages.
        sbProgress.getThumb().setColorFilter(MusicUtils.getThemeAttrValue(context, R.attr.home_accent_color), PorterDuff.Mode.SRC_IN);
        tintSeekBar();
        sbProgress.setProgress(0);
        sbProgress.setMax(100);
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The progressUpdater calls setProgress without the user,
                // and without this check those calls would seek again.
                if (fromUser) {
                    // Multiplying before dividing in long keeps precision. For example, a duration
                    // of 200000 ms at progress 25 gives 50000 ms.
                    long duration = MusicPlayerManager.getDuration();
                    duration = duration * progress / 100;
                    MusicPlayerManager.setPlaybackPosition((int) duration);
                    tvPosition.setText(MusicUtils.formatDurationAuto(duration));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Fills the views with the current song once the bar is ready.
        refreshPlayingInfo();
    }

    /**
     * The position is passed on as computed, so it can be negative or past the end; for example,
     * 10 s back from 3000 ms gives -7000. While playing, the running loop updates the views within
     * a second. When paused there is no loop, so the bar and label are updated here.
     */
    private void seekToPosition(int pos) {
        MusicPlayerManager.setPlaybackPosition(pos);
        if (!MusicPlayerManager.isPlaying()) {
            sbProgress.setProgress(MusicUtils.calcPercent(pos, songDuration));
            tvPosition.setText(MusicUtils.formatDurationAuto(pos));
        }
    }

    @OnClick(R.id.mp_ib_prev_10)
    void onPlayaction_prev_10() {
        // Seek steps are in milliseconds, so 10 * 1000 moves by ten seconds.
        int curPos = MusicPlayerManager.getPosition();
        seekToPosition(curPos - 10 * 1000);
    }

    @OnClick(R.id.mp_ib_prev_5)
    void onPlayaction_prev_5() {
        int curPos = MusicPlayerManager.getPosition();
        seekToPosition(curPos - 5 * 1000);
    }

    @OnClick(R.id.mp_ib_prev_30)
    void onPlayaction_prev_30() {
        int curPos = MusicPlayerManager.getPosition();
        seekToPosition(curPos - 30 * 1000);
    }

    @OnClick(R.id.mp_ib_prev_60)
    void onPlayaction_prev_60() {
        int curPos = MusicPlayerManager.getPosition();
        seekToPosition(curPos - 60 * 1000);
    }


    @OnClick(R.id.mp_ib_next_10)
    void onPlayaction_next_10() {
        int curPos = MusicPlayerManager.getPosition();
        seekToPosition(curPos + 10 * 1000);
    }

    @OnClick(R.id.mp_ib_next_5)
    void onPlayaction_next_5() {
        int curPos = MusicPlayerManager.getPosition();
        seekToPosition(curPos + 5 * 1000);
    }

    @OnClick(R.id.mp_ib_next_30)
    void onPlayaction_next_30() {
        int curPos = MusicPlayerManager.getPosition();
        seekToPosition(curPos + 30 * 1000);
    }

    @OnClick(R.id.mp_ib_next_60)
    void onPlayaction_next_60() {
        int curPos = MusicPlayerManager.getPosition();
        seekToPosition(curPos + 60 * 1000);
    }

    @OnClick(R.id.mp_ib_play_prev)
    void onPlayPrevSong() {
        MusicPlayerManager.playPreviousSong();
    }

    @OnClick(R.id.mp_ib_play_next)
    void onPlayNextSong() {
        MusicPlayerManager.playNextSong();
    }

    @OnClick(R.id.mp_ib_play)
    void onPlayCurrentSong() {
        if (MusicPlayerManager.isPlaying()) {
            MusicPlayerManager.playPrevious();
        } else {
            MusicPlayerManager.play();
        }
    }

    @OnClick(R.id.mp_ib_add_song_to_playlist)
    void onAddSongToPlaylist() {
        // The add-to-playlist work belongs to the host activity, which receives the button view.
        if (getBaseActivity() instanceof PlayerMPActivity) {
            ((PlayerMPActivity) getBaseActivity()).addToPlaylist(ivAddSongToPlaylist);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        // A queue-page selection only reloads currentSong. A song-page selection shows the speed
        // and add-to-playlist buttons and hides the queue title.
        if (event.getType() == EventType.PLAYER_QUEUE_PAGE_SELECTED) {
            currentSong = MusicPlayerManager.getCurrentSong();
        }
        if (event.getType() == EventType.PLAYER_SONG_PAGE_SELECTED) {
            setSpeedButtonVisible(true);
            ivAddSongToPlaylist.setVisibility(View.VISIBLE);
            llQueueTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering and removing the pending updater stops events and the progress loop from
        // touching views after teardown.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    private void refreshPlayingInfo() {
        // With no current song the method returns early and leaves the previous values on screen.
        currentSong = MusicPlayerManager.getCurrentSong();
        if (currentSong == null) {
            return;
        }

        // Cached for the progress loop and seekToPosition, which compute percentages against it.
        songDuration = currentSong.duration;
        ibChangeSpeed.setText(String.valueOf(MusicPlayerManager.getPlaybackSpeed()));
        // The counter uses the 1-based original index over the queue size, so index 2 in a 10-song
        // queue shows "#3/10".
        String line = "#" + (MusicPlayerManager.getOriginalIndex() + 1);

        line = line + "/" + MusicPlayerManager.getQueue().size();
        tvCurrentPerTotal.setText(line);
        updateShuffleIcon();
        tvDuration.setText(MusicUtils.formatDurationAuto(songDuration));

        updatePlayButtons();
        // Restarts the progress loop, because it stops by itself whenever playback is not running.
        scheduleProgressUpdate();
    }

    private void tintSeekBar() {
        int accentColor = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));

        // The cast and the index require the progress drawable to be a LayerDrawable with at least
        // three layers; only the layer at index 2 is tinted.
        LayerDrawable layerDrawable = (LayerDrawable) sbProgress.getProgressDrawable();
        ColorFilter cf = new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        layerDrawable.getDrawable(2).setColorFilter(cf);
    }

    private void updatePlayButtons() {
        // Shows the pause icon while playing and the play icon otherwise, then syncs the shuffle
        // and repeat icons.
        if (MusicPlayerManager.isPlaying()) {
            ibPlay.setImageResource(R.drawable.ic_pause_min);
        } else {
            ibPlay.setImageResource(R.drawable.ic_play_min);
        }

        ibShuffle.setImageResource(MusicPlayerManager.getShuffleIconRes());
        ibRepeat.setImageResource(MusicPlayerManager.getRepeatIconRes());
    }

    private void showRepeatModeToast() {
        int mode = MusicPlayerManager.getRepeatMode();
        // Mode 0, 2 and 3 each have their own message; any other value, including 1, shows the
        // repeat-all toast.
        if (mode == 0) {
            MusicUtils.showToastRes(context, R.string.mp_auto_next_end_queue, "ppview1");
        } else if (mode == 2) {
            MusicUtils.showToastRes(context, R.string.mp_repeat_song_txt, "ppview2");
        } else if (mode == 3) {
            MusicUtils.showToastRes(context, R.string.mp_stop_curent_end, "ppview3");
        } else {
            MusicUtils.showToastRes(context, R.string.mp_reapeat_all_toast, "ppview4");
        }
    }

    private void showShuffleModeToast() {
        // Mode 0 counts as off and any other value as on, while updateShuffleIcon shows the
        // shuffle icon only for mode 1.
        if (MusicPlayerManager.getShuffleMode() == 0) {
            MusicUtils.showToastRes(context, R.string.mp_shuffle_off_toast, "ppview1");
        } else {
            MusicUtils.showToastRes(context, R.string.mp_shuffle_on_toast, "ppview2");
        }
    }

    @OnClick(R.id.mp_ib_go_to)
    void onGoToClicked() {
        // Opens the go-to options for the current song, read fresh from the manager rather than
        // from the cached field.
        MusicUtils.showGotoOptions(context, MusicPlayerManager.getCurrentSong());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(AppEvent2 event) {
        throw null;
    }

    private void setSpeedButtonVisible(boolean visible) {
        // The null check covers calls made before ButterKnife has bound the views.
        if (ibChangeSpeed == null)
            return;
        // Below API level 23 the speed button is always hidden, whatever is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (visible) {
                ibChangeSpeed.setVisibility(View.VISIBLE);
            } else {
                ibChangeSpeed.setVisibility(View.GONE);
            }
        } else {
            ibChangeSpeed.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        // Order matters: the context comes first, then inflating and binding, because later steps
        // use the views.
        context = getBaseActivity();
        controlView = LayoutInflater.from(context).inflate(R.layout.layout_player_control_mp_playing_screen, null);
        addView(controlView);
        ButterKnife.bind(this, controlView);

        // Registering only after binding means events that arrive cannot reach unbound fields.
        EventBus.getDefault().register(this);

        setSpeedButtonVisible(true);
        // The DAO helper is fetched before setupSeekBar, whose refresh can lead to later playlist
        // work.
        daoHelper = DatabaseManager.getInstance().getDaoHelper();
        setupSeekBar();
    }

    @Override
    public void onServiceDisconnected() {
        DebugLog.logd("onServiceDisconnected");
        try {
            // Stops the progress loop. Any exception, such as one from a handler that was never
            // created, is logged and ignored.
            handler.removeCallbacks(progressUpdater);
        } catch (Exception e) {
            DebugLog.loge(e);
        }

    }

    @Override
    public void onNoOp() {

    }

    @Override
    public void onAutoNextModeChanged() {
        DebugLog.logd("onAutoNextModeChanged");
    }
}
