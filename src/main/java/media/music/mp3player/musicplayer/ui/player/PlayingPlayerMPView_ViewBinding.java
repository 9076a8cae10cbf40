/*
 * Wires the player screen's layout into a PlayingPlayerMPView. The constructor looks up each view
 * by id in the given source view and stores the display views in fields of the target. It also
 * attaches debounced click listeners that forward taps to the target's handler methods. Each view
 * that gets a click handler is also kept in a field of this binding, so that unbind can later
 * detach its listener. unbind is the teardown half of the pair: it clears the target's view fields
 * and every listener set here, and it may run only once per binding.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class PlayingPlayerMPView_ViewBinding implements Unbinder {
    /**
     * Held until unbind. A null value marks the binding as already cleared, and unbind checks for
     * that before doing anything else.
     */
    private PlayingPlayerMPView target;
    /**
     * Each view field from here down is a view that got a click listener in the constructor. It is
     * kept only so that unbind can remove that listener and drop the reference.
     */
    private View viewPlay;
    private View viewShuffle;
    private View viewRepeat;
    private View viewAddSongToPlaylist;
    private View viewChangeSpeed;
    private View viewSaveQueueAs;
    private View viewVolumeControl;
    private View viewGoTo;
    private View viewLyric;
    private View viewPrev;
    private View viewNext;
    private View viewPrev5;
    private View viewPrev10;
    private View viewPrev30;
    private View viewPrev60;
    private View viewNext30;
    private View viewNext60;
    private View viewNext10;
    private View viewNext5;
    private View viewQueueListText;
    private View viewQueueList;
    private View viewSeekMenu;
    private View viewCloseSeekLine;

    /**
     * Every lookup here is a required one. If the source lacks an id, or the view found there has
     * the wrong type, the ButterKnife helper throws an IllegalStateException whose message
     * includes the quoted field or method description. Fields are filled in the order written, so
     * a failure leaves the earlier fields on target set and the later ones untouched.
     */
    public PlayingPlayerMPView_ViewBinding(PlayingPlayerMPView target, View source) {
        this.target = target;

        target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_song_title, "field 'tvSongTitle'", TextView.class);
        target.tvQueueTitle = Utils.findRequiredViewAsType(source, R.id.mp_tv_queue_title, "field 'tvQueueTitle'", TextView.class);
        // The queue title container is bound with findRequiredView alone, with no cast, so any
        // View type in the layout is accepted for it.
        target.llQueueTitle = Utils.findRequiredView(source, R.id.mp_ll_queue_title, "field 'llQueueTitle'");
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.mp_tv_position, "field 'tvPosition'", TextView.class);
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.mp_sb_progress, "field 'sbProgress'", SeekBar.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.mp_tv_duration, "field 'tvDuration'", TextView.class);
        target.rlProgress = Utils.findRequiredViewAsType(source, R.id.mp_rl_progress, "field 'rlProgress'", RelativeLayout.class);
        // Reused as scratch for each clickable view. Each view is looked up once, cast into the
        // target field when there is one, saved in its own binding field and then given its
        // listener.
        View view;
        view = Utils.findRequiredView(source, R.id.mp_ib_play, "field 'ibPlay' and method 'onPlayCurrentSong'");
        target.ibPlay = Utils.castView(view, R.id.mp_ib_play, "field 'ibPlay'", AppCompatImageView.class);
        viewPlay = view;
        // ButterKnife's debouncing listener ignores clicks that arrive before its re-enable step,
        // which it posts on the view after each click, has run. A fast double tap therefore
        // reaches onPlayCurrentSong only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the constructor's target parameter, not this.target. It
                // keeps calling that same object even after unbind clears the field, unless unbind
                // also removes the listener.
                target.onPlayCurrentSong();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_ib_shuffle, "field 'ibShuffle' and method 'onSetShuffleMode'");
        target.ibShuffle = Utils.castView(view, R.id.mp_ib_shuffle, "field 'ibShuffle'", ImageView.class);
        viewShuffle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSetShuffleMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_ib_repeat, "field 'ibRepeat' and method 'onSetRepeatMode'");
        target.ibRepeat = Utils.castView(view, R.id.mp_ib_repeat, "field 'ibRepeat'", ImageView.class);
        viewRepeat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSetRepeatMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_ib_add_song_to_playlist, "field 'ivAddSongToPlaylist' and method 'onAddSongToPlaylist'");
        target.ivAddSongToPlaylist = Utils.castView(view, R.id.mp_ib_add_song_to_playlist, "field 'ivAddSongToPlaylist'", ImageView.class);
        viewAddSongToPlaylist = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddSongToPlaylist();
            }
        });
        // The speed control is cast to TextView, not an image view, so the layout must hold a
        // TextView under this id or the cast throws.
        view = Utils.findRequiredView(source, R.id.mp_tv_change_speed, "field 'ibChangeSpeed' and method 'OnClickSpeed'");
        target.ibChangeSpeed = Utils.castView(view, R.id.mp_tv_change_speed, "field 'ibChangeSpeed'", TextView.class);
        viewChangeSpeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSpeed();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_ib_save_queue_as, "field 'ivSaveQueueAs' and method 'onSaveQueueAsClick'");
        target.ivSaveQueueAs = Utils.castView(view, R.id.mp_ib_save_queue_as, "field 'ivSaveQueueAs'", ImageView.class);
        viewSaveQueueAs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveQueueAsClick();
            }
        });
        // These six views get fields on target but no listener. They therefore need no binding
        // field, and unbind only nulls them on target.
        target.rlControlMusic = Utils.findRequiredViewAsType(source, R.id.mp_rl_control_music, "field 'rlControlMusic'", RelativeLayout.class);
        target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
        target.layoutSongAction = Utils.findRequiredViewAsType(source, R.id.mp_rl_song_action, "field 'layoutSongAction'", ViewGroup.class);
        target.layoutSeekButtons = Utils.findRequiredViewAsType(source, R.id.mp_fl_line_seek_buttons, "field 'layoutSeekButtons'", ViewGroup.class);
        target.iv_queue_playing = Utils.findRequiredViewAsType(source, R.id.mp_iv_queue_playing, "field 'iv_queue_playing'", AppCompatImageView.class);
        target.tvCurrentPerTotal = Utils.findRequiredViewAsType(source, R.id.mp_tv_current_per_total, "field 'tvCurrentPerTotal'", TextView.class);
        // From here on, views are bound for their click method only. Target gets no field for
        // them, and only the binding keeps a reference.
        view = Utils.findRequiredView(source, R.id.mp_iv_volume_control, "method 'onVolumeClicked'");
        viewVolumeControl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVolumeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_iv_goto, "method 'onGoToClicked'");
        viewGoTo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoToClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_ll_lyric_new, "method 'onlyrics'");
        viewLyric = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onlyrics();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_ib_prev, "method 'onPlayPrevSong'");
        viewPrev = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayPrevSong();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_ib_next, "method 'onPlayNextSong'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayNextSong();
            }
        });
        // The eight seek buttons each call their own handler. Their order here (prev 5, 10, 30,
        // 60, then next 30, 60, 10, 5) has no effect, because each lookup is independent.
        view = Utils.findRequiredView(source, R.id.mp_action_prev_5, "method 'onPlayaction_prev_5'");
        viewPrev5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayaction_prev_5();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_action_prev_10, "method 'onPlayaction_prev_10'");
        viewPrev10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayaction_prev_10();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_action_prev_30, "method 'onPlayaction_prev_30'");
        viewPrev30 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayaction_prev_30();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_action_prev_60, "method 'onPlayaction_prev_60'");
        viewPrev60 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayaction_prev_60();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_action_next_30, "method 'onPlayaction_next_30'");
        viewNext30 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayaction_next_30();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_action_next_60, "method 'onPlayaction_next_60'");
        viewNext60 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayaction_next_60();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_action_next_10, "method 'onPlayaction_next_10'");
        viewNext10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayaction_next_10();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_action_next_5, "method 'onPlayaction_next_5'");
        viewNext5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayaction_next_5();
            }
        });
        // The queue list text and the queue list layout both call showPlayQueueAct, so a tap on
        // either area reaches the same handler. Each still needs its own field so that unbind can
        // detach both.
        view = Utils.findRequiredView(source, R.id.mp_tv_queue_list, "method 'showPlayQueueAct'");
        viewQueueListText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPlayQueueAct();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_ll_queue_list, "method 'showPlayQueueAct'");
        viewQueueList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPlayQueueAct();
            }
        });
        // Both the seek menu action and the close icon on the seek line route to showHideSeekLine,
        // so taps on either reach the same handler.
        view = Utils.findRequiredView(source, R.id.mp_action_seek_menu, "method 'showHideSeekLine'");
        viewSeekMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showHideSeekLine();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_iv_close_seek_line, "method 'showHideSeekLine'");
        viewCloseSeekLine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showHideSeekLine();
            }
        });

    }

    /**
     * Allowed at most once: a second call finds target null and throws IllegalStateException with
     * the message "Bindings already cleared.".
     */
    @Override
    public void unbind() {
        // Copied to a local before this.target is cleared, so the rest of the method can still
        // null the target's fields after the binding is marked cleared.
        PlayingPlayerMPView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field the constructor wrote on target, including the views that also
        // carry listeners, so the target no longer holds views from this layout.
        target.tvSongTitle = null;
        target.tvQueueTitle = null;
        target.llQueueTitle = null;
        target.tvPosition = null;
        target.sbProgress = null;
        target.tvDuration = null;
        target.rlProgress = null;
        target.ibPlay = null;
        target.ibShuffle = null;
        target.ibRepeat = null;
        target.ivAddSongToPlaylist = null;
        target.ibChangeSpeed = null;
        target.ivSaveQueueAs = null;
        target.rlControlMusic = null;
        target.llBannerBottom = null;
        target.layoutSongAction = null;
        target.layoutSeekButtons = null;
        target.iv_queue_playing = null;
        target.tvCurrentPerTotal = null;

        // Detaching each listener breaks the link from the view back to target through the
        // anonymous listener, and then the binding drops its own reference. The two views sharing
        // showPlayQueueAct and the two sharing showHideSeekLine are each cleared separately.
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewShuffle.setOnClickListener(null);
        viewShuffle = null;
        viewRepeat.setOnClickListener(null);
        viewRepeat = null;
        viewAddSongToPlaylist.setOnClickListener(null);
        viewAddSongToPlaylist = null;
        viewChangeSpeed.setOnClickListener(null);
        viewChangeSpeed = null;
        viewSaveQueueAs.setOnClickListener(null);
        viewSaveQueueAs = null;
        viewVolumeControl.setOnClickListener(null);
        viewVolumeControl = null;
        viewGoTo.setOnClickListener(null);
        viewGoTo = null;
        viewLyric.setOnClickListener(null);
        viewLyric = null;
        viewPrev.setOnClickListener(null);
        viewPrev = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewPrev5.setOnClickListener(null);
        viewPrev5 = null;
        viewPrev10.setOnClickListener(null);
        viewPrev10 = null;
        viewPrev30.setOnClickListener(null);
        viewPrev30 = null;
        viewPrev60.setOnClickListener(null);
        viewPrev60 = null;
        viewNext30.setOnClickListener(null);
        viewNext30 = null;
        viewNext60.setOnClickListener(null);
        viewNext60 = null;
        viewNext10.setOnClickListener(null);
        viewNext10 = null;
        viewNext5.setOnClickListener(null);
        viewNext5 = null;
        viewQueueListText.setOnClickListener(null);
        viewQueueListText = null;
        viewQueueList.setOnClickListener(null);
        viewQueueList = null;
        viewSeekMenu.setOnClickListener(null);
        viewSeekMenu = null;
        viewCloseSeekLine.setOnClickListener(null);
        viewCloseSeekLine = null;
    }
}
