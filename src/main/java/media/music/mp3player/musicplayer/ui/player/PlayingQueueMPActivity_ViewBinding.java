/*
 * Connects the queue activity to its layout. The constructor finds each required view by id,
 * stores it in the activity's field as the expected type, and attaches click listeners that call
 * the activity's handlers. unbind reverses this: it clears the activity's fields, removes every
 * listener and releases the target. Views bound only for a click keep a reference here solely so
 * unbind can detach them. Calls must come in order: one constructor, then at most one unbind.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class PlayingQueueMPActivity_ViewBinding extends BaseActivity_ViewBinding{
    /**
     * Set in the constructor and cleared by unbind; a null target means the bindings have already
     * been released.
     */
    private PlayingQueueMPActivity target;
    private View ivQueueMoreView, llShuffleNrepeatView, ibPlayerTimerView, tvTimerView, backView, volumeView, addSongsView;
    /**
     * Each lookup throws if the view is absent from source or is not of the requested type, and
     * the quoted description names the field or method in that error. The listeners are debouncing
     * ones, so a rapid second tap is dropped instead of calling the handler twice.
     */
    public PlayingQueueMPActivity_ViewBinding(final PlayingQueueMPActivity activity, View source) {
        super(activity, source);
        this.target = activity;
        activity.rvPlayingSongs = Utils.findRequiredViewAsType(source, R.id.mp_rv_playing_songs,
                "field 'rvPlayingSongs'", FastScrollRecyclerView.class);
        activity.layoutContent = Utils.findRequiredViewAsType(source, R.id.mp_ll_content,
                "field 'layoutContent'", ViewGroup.class);
        activity.mainContainer = Utils.findRequiredViewAsType(source, R.id.mp_container,
                "field 'mainContainer'", ViewGroup.class);
        activity.ivQueueMore = Utils.findRequiredView(source, R.id.mp_iv_play_queue_more,
                "field 'ivQueueMore' and method 'onMoreQueueClick'");
        ivQueueMoreView = activity.ivQueueMore;
        ivQueueMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onMoreQueueClick();
            }
        });
        activity.llShuffleNrepeat = Utils.findRequiredView(source, R.id.mp_ll_shuffle_n_repeat,
                "field 'llShuffleNrepeat' and method 'onShuffleNRepeatClick'");
        llShuffleNrepeatView = activity.llShuffleNrepeat;
        llShuffleNrepeatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onShuffleNRepeatClick();
            }
        });
        activity.ll_no_song = Utils.findRequiredView(source, R.id.mp_ll_no_song,
                "field 'll_no_song'");

        activity.frPlayerControls = Utils.findRequiredViewAsType(source, R.id.mp_fr_player_controls,
                "field 'frPlayerControls'", FrameLayout.class);

        // The timer icon is found, checked as an ImageButton and routed to onSetTimer; the time
        // text below it is routed to the same handler.
        activity.ibPlayerTimer = Utils.castView(Utils.findRequiredView(source, R.id.mp_ib_player_timer,
                "field 'ibPlayerTimer' and method 'onSetTimer'"),
                R.id.mp_ib_player_timer, "field 'ibPlayerTimer'", ImageButton.class);
        ibPlayerTimerView = activity.ibPlayerTimer;
        ibPlayerTimerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onSetTimer();
            }
        });
        activity.tvTimer = Utils.castView(Utils.findRequiredView(source, R.id.mp_tv_time_end,
                "field 'tvTimer' and method 'onSetTimer'"),
                R.id.mp_tv_time_end, "field 'tvTimer'", TextView.class);
        tvTimerView = activity.tvTimer;
        tvTimerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onSetTimer();
            }
        });
        activity.tv_queue_size = Utils.findRequiredViewAsType(source, R.id.mp_tv_queue_size,
                "field 'tv_queue_size'", TextView.class);
        activity.ivOrderOfPlay = Utils.findRequiredViewAsType(source, R.id.mp_iv_order_of_play,
                "field 'ivOrderOfPlay'", ImageView.class);
        activity.ivRepeatNStop = Utils.findRequiredViewAsType(source, R.id.mp_iv_repeat_n_stop,
                "field 'ivRepeatNStop'", ImageView.class);

        // The back, volume and add-songs views have no activity field. They are held only in this
        // object so their listeners can be removed later.
        backView = Utils.findRequiredView(source, R.id.mp_iv_player_back, "method 'onBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onBack();
            }
        });

        volumeView = Utils.findRequiredView(source, R.id.mp_iv_volume_control, "method 'onVolumeClicked'");
        volumeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onVolumeClicked();
            }
        });

        addSongsView = Utils.findRequiredView(source, R.id.mp_iv_add_songs, "method 'onAddSongsClicked'");
        addSongsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onAddSongsClicked();
            }
        });
    }

    /**
     * A second call throws IllegalStateException. Otherwise the activity's fields are nulled,
     * every listener set in the constructor is removed and its view reference dropped, and the
     * base class unbinds last.
     */
    @Override
    public void unbind() {
        PlayingQueueMPActivity activity = this.target;
        if(activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            activity.rvPlayingSongs = null;
            activity.layoutContent = null;
            activity.mainContainer = null;
            activity.ivQueueMore = null;
            activity.llShuffleNrepeat = null;
            activity.ll_no_song = null;
            activity.frPlayerControls = null;
            activity.ibPlayerTimer = null;
            activity.tvTimer = null;
            activity.tv_queue_size = null;
            activity.ivOrderOfPlay = null;
            activity.ivRepeatNStop = null;

            ivQueueMoreView.setOnClickListener(null);
            ivQueueMoreView = null;

            llShuffleNrepeatView.setOnClickListener(null);
            llShuffleNrepeatView = null;

            ibPlayerTimerView.setOnClickListener(null);
            ibPlayerTimerView = null;

            tvTimerView.setOnClickListener(null);
            tvTimerView = null;
            backView.setOnClickListener(null);
            backView = null;
            volumeView.setOnClickListener(null);
            volumeView = null;

            addSongsView.setOnClickListener(null);
            addSongsView = null;
            super.unbind();
        }
    }
}
