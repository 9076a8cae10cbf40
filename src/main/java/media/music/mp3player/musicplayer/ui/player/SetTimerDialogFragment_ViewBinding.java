/*
 * Connects SetTimerDialogFragment to its inflated view. The constructor looks up each required
 * view by id, stores the eight fields the fragment reads, and attaches click listeners that call
 * the fragment's handlers. It keeps each of the ten clickable views so unbind can detach their
 * listeners later. unbind then nulls the fragment's fields, which the fragment's null checks use
 * to detect that teardown has happened, and can run only once.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;

public class SetTimerDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a second unbind call uses that null to detect the repeat and
     * fail.
     */
    private SetTimerDialogFragment target;

    /**
     * Each stored view exists only so unbind can remove its listener; the fragment holds none of
     * them apart from viewTurn.
     */
    private View turnView;

    private View cancelView;

    private View cancelSleepView;

    private View view15;

    private View view30;

    private View view45;

    private View view60;

    private View stopWhenFinishView;

    private View customView;

    private View applyView;

    public SetTimerDialogFragment_ViewBinding(final SetTimerDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, so every listed id must
        // be present in dialog_mp_stop_timer_new. mp_rl_turn is both a field and a click target,
        // so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.mp_rl_turn, "field 'viewTurn' and method 'OnClickTurn'");
        target.viewTurn = Utils.castView(view, R.id.mp_rl_turn, "field 'viewTurn'", LinearLayout.class);
        turnView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself.
        // This stops a double tap from setting the timer or dismissing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTurn();
            }
        });
        // These seven views are fields only, with no click handling; together with viewTurn they
        // make up the eight fields cleared in unbind.
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.mp_tv_count_down, "field 'tvDuration'", TextView.class);
        target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.mp_tv_time_end, "field 'tvTimeEnd'", TextView.class);
        target.viewSleep = Utils.findRequiredViewAsType(source, R.id.mp_view_sleep, "field 'viewSleep'", LinearLayout.class);
        target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.rl_bottom_container, "field 'bottomContainer'", RelativeLayout.class);
        target.topContainer = Utils.findRequiredViewAsType(source, R.id.ll_title_timer, "field 'topContainer'", LinearLayout.class);
        target.viewCustom = Utils.findRequiredViewAsType(source, R.id.mp_view_custom, "field 'viewCustom'", RelativeLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.mp_input, "field 'editText'", EditText.class);
        // Two separate cancel views both lead to OnClickCancel, so each needs its own listener and
        // its own stored reference.
        view = Utils.findRequiredView(source, R.id.mp_tv_cancel, "method 'OnClickCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_tv_cancel_sleep, "method 'OnClickCancel'");
        cancelSleepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_tv_15, "method 'OnClick15'");
        view15 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick15();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_tv_30, "method 'OnClick30'");
        view30 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick30();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_tv_45, "method 'OnClick45'");
        view45 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick45();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_tv_60, "method 'OnClick60'");
        view60 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick60();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_tv_stop_when_finish, "method 'OnClickStopWhenFinish'");
        stopWhenFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickStopWhenFinish();
            }
        });
        view = Utils.findRequiredView(source, R.id.mp_tv_custom, "method 'OnClickCustom'");
        customView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickCustom();
            }
        });
        // Apply reads editText, so it depends on that field having been assigned above in this
        // constructor.
        view = Utils.findRequiredView(source, R.id.mp_tv_apply, "method 'OnClickApply'");
        applyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickApply();
            }
        });
    }

    @Override
    public void unbind() {
        SetTimerDialogFragment target = this.target;
        // Guards against a second unbind; without it the listener removal below would fail on
        // fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields is what the fragment checks in showCountdownText and onDismiss to
        // avoid touching released views.
        target.viewTurn = null;
        target.tvDuration = null;
        target.tvTimeEnd = null;
        target.viewSleep = null;
        target.bottomContainer = null;
        target.topContainer = null;
        target.viewCustom = null;
        target.editText = null;

        // Removing each listener drops its reference to the fragment, so the views no longer keep
        // the fragment alive or call into it after unbind.
        turnView.setOnClickListener(null);
        turnView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        cancelSleepView.setOnClickListener(null);
        cancelSleepView = null;
        view15.setOnClickListener(null);
        view15 = null;
        view30.setOnClickListener(null);
        view30 = null;
        view45.setOnClickListener(null);
        view45 = null;
        view60.setOnClickListener(null);
        view60 = null;
        stopWhenFinishView.setOnClickListener(null);
        stopWhenFinishView = null;
        customView.setOnClickListener(null);
        customView = null;
        applyView.setOnClickListener(null);
        applyView = null;
    }
}
