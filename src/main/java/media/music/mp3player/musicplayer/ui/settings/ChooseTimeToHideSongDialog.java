/*
 * Lets the user pick how long a hide-song interval lasts, in milliseconds, either from five preset
 * radio buttons (3, 5, 10, 15 or 30 seconds) or from a custom whole number of seconds typed into a
 * text field. onCreateDialog reads the stored value from AppPreferences and shows it in the
 * controls, and the click handlers keep selectedDuration in step with the preset chosen. Pressing
 * OK validates any custom entry, saves the result back to AppPreferences and hands it to the
 * optional finish listener on the button's tag.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.prefs.AppPreferences;
import com.afollestad.materialdialogs.MaterialDialog;
import app.ui.MusicUtils;

import com.utility.UtilsLib;

import java.util.List;

import media.music.mp3player.musicplayer.R;

public class ChooseTimeToHideSongDialog extends DialogFragment {
    @BindView(R.id.mp_et_orther)
    EditText et_other;
    @BindView(R.id.mp_rd_other)
    RadioButton rd_other;
    @BindView(R.id.mp_radio_group)
    RadioGroup radioGroupOption;
    @BindViews({R.id.mp_rd_option_1, R.id.mp_rd_option_2, R.id.mp_rd_option_3, R.id.mp_rd_option_4, R.id.mp_rd_option_5})
    List<RadioButton> listRadioButton;

    /**
     * Optional callback run when any of the three finish buttons is pressed; it receives the
     * clicked view, so it can tell OK from cancel or close by id.
     */
    private View.OnClickListener finishListener;
    /**
     * Current choice in milliseconds; preset clicks overwrite it, and OK replaces it with the
     * custom field's seconds times 1000 when the custom option is checked.
     */
    private long selectedDuration = 0;

    /**
     * Shows a stored duration in the controls. Zero counts as unset and falls back to the first
     * preset, 3 seconds; the five exact preset values check the matching list entry, which relies
     * on listRadioButton holding options 1 to 5 in order. Any other value goes to the custom field
     * as whole seconds, so 20000 shows "20" and 2500 shows "2".
     */
    private void selectDuration(long duration) {
        if (duration == 0) {
            et_other.setText("");
            listRadioButton.get(0).setChecked(true);
            // Only the unset case rewrites selectedDuration; matched presets and custom values
            // keep the value passed in.
            selectedDuration = 3 * 1000;
        } else if (duration == 3 * 1000) {
            listRadioButton.get(0).setChecked(true);
        } else if (duration == 5 * 1000) {
            listRadioButton.get(1).setChecked(true);
        } else if (duration == 10 * 1000) {
            listRadioButton.get(2).setChecked(true);
        } else if (duration == 15 * 1000) {
            listRadioButton.get(3).setChecked(true);
        } else if (duration == 30 * 1000) {
            listRadioButton.get(4).setChecked(true);
        } else {
            String time = String.valueOf(duration / 1000);
            rd_other.setChecked(true);
            et_other.setText(time);
            // Puts the cursor after the last digit so further typing appends.
            et_other.setSelection(time.length());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views must be inflated and bound before selectDuration runs, since it writes to the
        // bound fields.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_mp_choose_time_hide_song, null);
        ButterKnife.bind(this, view);
        selectedDuration = AppPreferences.getHideSongDuration(getActivity());
        selectDuration(selectedDuration);
        et_other.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // The false argument places the custom layout without wrapping it in a scroll view.
        return builder.customView(view, false).build();
    }

    public void showKeyboard(final View view) {
        // The keyboard is requested only when the view actually took focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @OnClick(R.id.mp_et_orther)
    public void onClickEdit() {
        // Tapping the custom field switches to the custom option and clears the radio group's
        // checked state.
        rd_other.setChecked(true);
        radioGroupOption.clearCheck();
    }

    /**
     * OK, cancel and close all end here. Close and cancel only notify the listener and dismiss,
     * without saving; OK may refuse to close.
     */
    @OnClick({R.id.mp_btn_ok, R.id.mp_btn_cancel, R.id.mp_btn_close})
    public void onClickFinish(View v) {
        switch (v.getId()) {
            case R.id.mp_btn_close:
                if (finishListener != null) {
                    finishListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.mp_btn_cancel:
                if (finishListener != null) {
                    finishListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.mp_btn_ok:
                // With the custom option checked, an empty field or text that does not parse to a
                // positive number shows an error toast and returns, leaving the dialog open; "0",
                // "-5" and "abc" are rejected, while "45" passes.
                if (rd_other.isChecked() && (TextUtils.isEmpty(et_other.getText().toString())
                        || parseSeconds(et_other.getText().toString()) <= 0)) {
                    MusicUtils.showToastRes(getActivity(), R.string.mp_msg_error_input, "ctthsd");
                    return;
                }
                if (rd_other.isChecked() && !TextUtils.isEmpty(et_other.getText().toString())) {
                    // Seconds to milliseconds: "45" becomes 45000. The check above means the text
                    // already parsed as a positive long.
                    selectedDuration = Long.valueOf(et_other.getText().toString()) * 1000;
                }
                // Saved before notifying the listener, so a listener reading AppPreferences sees
                // the new value.
                AppPreferences.setHideSongDuration(getActivity(), selectedDuration);
                if (finishListener != null) {
                    // The chosen milliseconds reach the listener as the OK button's tag.
                    v.setTag(selectedDuration);
                    finishListener.onClick(v);
                }
                dismiss();
                break;
        }
    }

    /**
     * Preset click: leaves custom mode, empties and unfocuses the custom field, hides the
     * keyboard, then maps the clicked id to its duration in milliseconds.
     */
    @OnClick({R.id.mp_rd_option_1, R.id.mp_rd_option_2, R.id.mp_rd_option_3, R.id.mp_rd_option_4, R.id.mp_rd_option_5,})
    public void onOptionChoose(View v) {
        if (rd_other.isChecked()) {
            rd_other.setChecked(false);
        }
        et_other.setText("");
        et_other.clearFocus();
        UtilsLib.showOrHideKeyboard(getActivity(), false);
        switch (v.getId()) {
            case R.id.mp_rd_option_1:
                selectedDuration = 3 * 1000;
                break;
            case R.id.mp_rd_option_2:
                selectedDuration = 5 * 1000;
                break;
            case R.id.mp_rd_option_3:
                selectedDuration = 10 * 1000;
                break;
            case R.id.mp_rd_option_4:
                selectedDuration = 15 * 1000;
                break;
            case R.id.mp_rd_option_5:
                selectedDuration = 30 * 1000;
                break;
        }
    }

    @OnClick({R.id.mp_rd_other})
    public void onOptionOther() {
        rd_other.setChecked(true);
        radioGroupOption.clearCheck();
        showKeyboard(et_other);
    }

    /**
     * Returns 0 for text that is not a whole number or is out of long range, which the OK check
     * treats as invalid.
     */
    private long parseSeconds(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Hides the keyboard for search, done, go, next or send actions from the custom field;
     * returning false leaves the action unconsumed, so the editor's default handling still runs.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_SEND) {
            UtilsLib.showOrHideKeyboard(getActivity(), false);
        }
        return false;
    }

    public void setFinishListener(View.OnClickListener finishListener) {
        this.finishListener = finishListener;
    }
}
