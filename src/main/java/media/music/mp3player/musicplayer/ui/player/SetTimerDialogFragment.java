/*
 * Shows a sleep-timer dialog and, while a timer is pending, a live countdown of the time left.
 * Each button sets the timer through MusicPlayerManager and closes the dialog. Most of them also
 * show an alert with the new stop time. When the dialog starts, the countdown reads the remaining
 * time from MusicPlayerManager. A Handler then lowers a local copy once per second until it
 * reaches zero or the fragment stops. Views come from ButterKnife in onCreateDialog and are
 * cleared in onDestroyView, so view access after that point is guarded by null checks.
 */
package media.music.mp3player.musicplayer.ui.player;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.ScreenUtils;
import app.ui.MusicUtils;

import com.utility.UtilsLib;

import java.util.Locale;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Offers 15, 30, 45 and 60 minute presets plus a custom minute count. Each choice passes the
 * millisecond value to MusicPlayerManager.setSleepTimer and shows a confirmation dialog.
 */
@SuppressLint("NonConstantResourceId")
public class SetTimerDialogFragment extends DialogFragment {
    private Unbinder unbinder;
    @BindView(R.id.mp_tv_count_down)
    TextView tvDuration;
    @BindView(R.id.mp_input)
    EditText editText;
    @BindView(R.id.mp_view_sleep)
    LinearLayout viewSleep;
    @BindView(R.id.mp_view_custom)
    RelativeLayout viewCustom;
    @BindView(R.id.mp_rl_turn)
    LinearLayout viewTurn;
    @BindView(R.id.mp_tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.ll_title_timer)
    LinearLayout topContainer;
    @BindView(R.id.rl_bottom_container)
    RelativeLayout bottomContainer;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructed
     * the fragment.
     */
    private Handler handler = new Handler();
    /**
     * A local copy that counts down between ticks; it is read from MusicPlayerManager again only
     * when the countdown starts.
     */
    long remainingMillis = 0;
    boolean running = false;
    /**
     * Subtracts one second before it displays anything, so the first text shown is one second
     * below the starting value. For example, 65000 ms first shows "00:01:04". At zero or below it
     * hides the cancel row and stops rescheduling.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingMillis -= 1000; // cập nhật mỗi 1 giây
            showCountdownText(formatDuration(remainingMillis));

            if (remainingMillis <= 0) {
                if (viewTurn != null) {
                    viewTurn.setVisibility(View.GONE);
                }
                running = false;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SetTimerDialogFragment() {
        // A retained instance survives configuration changes; onDestroyView relies on this flag.
        setRetainInstance(true);
    }

    /**
     * Hours are not wrapped at 24. For example, 3,725,000 ms gives 1 h, 125,000 ms / 60,000 = 2
     * min and 3725 % 60 = 5 s, shown as "01:02:05".
     */
    private String formatDuration(long millis) {
        long hours = millis / (1000 * 60 * 60);
        long minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (millis / 1000) % 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    private void showCountdownText(String s) {
        // A null tvDuration means the views have been unbound. tvTimeEnd is bound and cleared
        // together with it, so only one check is needed.
        if (tvDuration != null) {
            tvDuration.setText(s);
            tvDuration.setSelected(true);
            tvTimeEnd.setText(
                    requireContext().getText(R.string.mp_music_stop_at) + " " + ScreenUtils.formatTime(MusicPlayerManager.getSleepTimerEnd())
            );
        }
    }


    /**
     * Reads getSleepTimerEnd at call time, so callers must call setSleepTimer first for the
     * message to show the new stop time. Uses getContext, which is why each handler calls this
     * before dismiss.
     */
    private void showSleepConfirmation(int durationMillis) {
        String durationText = formatDuration(durationMillis); // "00:15:00"
        String finalText = durationText + " "
                + getString(R.string.mp_music_time_turn_off).toLowerCase() + ", "
                + getString(R.string.mp_music_turn_off_2).toLowerCase() + " "
                + ScreenUtils.formatTime(MusicPlayerManager.getSleepTimerEnd());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom1);
        builder.setMessage(finalText)
                .setPositiveButton(R.string.mp_text_close, null);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // Hàm để bắt đầu/đếm ngược khi mở dialog
    private void startCountdown(long durationMillis) {
        remainingMillis = durationMillis;
        running = true;
        handler.post(countdownTask);
    }

    /**
     * Does nothing when no countdown is running; otherwise it drops the pending tick so no
     * callback fires after onStop.
     */
    private void stopCountdown() {
        if (running) {
            handler.removeCallbacks(countdownTask);
            running = false;
            remainingMillis = 0;
        }
    }

    private void restoreCountdown() {
        long position = MusicPlayerManager.getSleepTimerEnd();
        // A countdown runs only when the timer has not fired, has an end time, and has time
        // remaining. Otherwise the cancel row is hidden so it cannot be tapped with nothing
        // pending.
        if (!MusicPlayerManager.isSleepTimerFired() && position > 0 && MusicPlayerManager.getTimeRemaining() > 0) {
            startCountdown(MusicPlayerManager.getTimeRemaining());
            viewTurn.setVisibility(View.VISIBLE);
        } else {
            viewTurn.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_mp_stop_timer_new, null);
        unbinder = ButterKnife.bind(this, view);

        return new MaterialDialog.Builder(getActivity())
                .customView(view, false)
                .build();
    }

    @OnClick(R.id.mp_tv_apply)
    void OnClickApply() {
        // Text that is not a number, or that is out of int range, throws NumberFormatException and
        // is ignored. Zero or negative values set nothing. In every one of these cases the dialog
        // still closes.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            try {
                int integer = Integer.parseInt(editText.getText().toString());
                if (integer > 0) {
                    // Converts minutes to milliseconds, so 15 gives 900000.
                    // Above 35791 minutes the product is capped at the int maximum.
                    int i = (int) Math.min(1000L * 60 * integer, Integer.MAX_VALUE);
                    MusicPlayerManager.setSleepTimer(i);
                    showSleepConfirmation(i);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }


    @OnClick({R.id.mp_tv_cancel, R.id.mp_tv_cancel_sleep})
    void OnClickCancel() {
        dismiss();
    }

    @OnClick(R.id.mp_tv_stop_when_finish)
    void OnClickStopWhenFinish() {
        // Sets the timer to fire 300 units before the current track ends. For example, a duration
        // of 200000 with the position at 50000 gives 149700.
        int seek = MusicPlayerManager.getDuration() - MusicPlayerManager.getPosition() - 300;
        MusicPlayerManager.setSleepTimer(seek);
        showSleepConfirmation(seek);

        dismiss();
    }

    @OnClick(R.id.mp_tv_custom)
    void OnClickCustom() {
        // Replaces the preset list with the numeric input and hides the header and footer, so only
        // the custom entry is visible. Any exception from showing the keyboard is swallowed.
        viewCustom.setVisibility(View.VISIBLE);
        viewSleep.setVisibility(View.GONE);
        topContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        editText.requestFocus();
        try {
            UtilsLib.showKeyboard(getContext(), editText);
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.mp_tv_15)
    void OnClick15() {
        MusicPlayerManager.setSleepTimer(15 * 60000);
        showSleepConfirmation(15 * 60000);
        dismiss();
    }

    @OnClick(R.id.mp_tv_30)
    void OnClick30() {
        MusicPlayerManager.setSleepTimer(30 * 60000);
        showSleepConfirmation(30 * 60000);
        dismiss();
    }

    @OnClick(R.id.mp_tv_45)
    void OnClick45() {
        MusicPlayerManager.setSleepTimer(45 * 60000);
        showSleepConfirmation(45 * 60000);
        dismiss();
    }

    @OnClick(R.id.mp_tv_60)
    void OnClick60() {
        MusicPlayerManager.setSleepTimer(60 * 60000);
        showSleepConfirmation(60 * 60000);
        dismiss();
    }

    /**
     * The turn row is made visible only by restoreCountdown while a timer is pending, so this
     * sends zero only while one is active. Unlike the other buttons, it shows no confirmation.
     */
    @OnClick(R.id.mp_rl_turn)
    void OnClickTurn() {
        MusicPlayerManager.setSleepTimer(0);
        dismiss();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // Clearing the dismiss message stops the dialog's teardown during a configuration change
        // from reaching onDismiss and removing the retained fragment.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        if (unbinder != null) unbinder.unbind();

        super.onDestroyView();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A null editText means the views are already unbound. Otherwise the input loses focus and
        // the keyboard is hidden before the dialog closes.
        if (editText != null) {
            editText.clearFocus();
            MusicUtils.toggleKeyboard(getActivity(), false);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        restoreCountdown();
    }
    @Override
    public void onStop() {
        super.onStop();
        stopCountdown();
    }
}
