/*
 * Drives an equalizer screen that shows and edits the player's current audio effects: band levels,
 * bass and virtualizer strength, reverb preset and named presets. Most actions read the effects
 * object fresh from MusicPlayerManager and show an error, toast or alert when it is null, since
 * effects only exist while the equalizer is switched on. setupListeners sets the starting state
 * from the stored enabled flag. loadPresets then fills the preset list and builds one slider per
 * band, and syncFromService moves the sliders, dials and preset label to the session's values.
 * selectedPresetIndex tracks which entry of presets is shown, and the slider, save, delete and
 * preset-pick handlers update it together with the save and delete buttons.
 */
package media.music.mp3player.musicplayer.ui.equalizer;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.PresetReverb;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.MusicUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.base.BaseMusicActivity;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.pservices.MusicPlayerManager;

import effects.EqualizerPreset;
import effects.PlaybackSession;

/**
 * Acts as the PresetClickListener for the preset drop-down, so picks made in that list arrive in
 * onPresetClick.
 */
public class EqualizerMPActivity extends BaseMusicActivity implements PresetAdapter.PresetClickListener {

    @BindView(R.id.mp_equalizer_back_btn)
    ImageButton backBtn;

    @BindView(R.id.mp_sw_onoff_eq)
    SwitchCompat equalizerSwitch;

    @BindView(R.id.mp_tv_max_db)
    TextView tvDbMax;
    @BindView(R.id.mp_tv_middle_db)
    TextView tvDbMiddle;
    @BindView(R.id.mp_tv_min_db)
    TextView tvDbMin;

    @BindView(R.id.mp_ll_band_container)
    LinearLayout llBandContainer;

    @BindView(R.id.mp_ivSave)
    ImageView ivSave;

    @BindView(R.id.mp_ivDelete)
    ImageView ivDelete;

    @BindView(R.id.mp_tv_label_bass)
    TextView lbBass;

    @BindView(R.id.mp_tv_label_virtualizer)
    TextView lbVirt;

    @BindView(R.id.mp_tv_label_unsupport_bass)
    TextView lbUnsupportBass;

    @BindView(R.id.mp_tv_label_unsupport_virt)
    TextView lbUnsupportVirt;

    @BindView(R.id.mp_controllerBass)
    AnalogController bassController;

    @BindView(R.id.mp_controllerVirtualizer)
    AnalogController virtualizerController;

    @BindView(R.id.mp_tvPresetName)
    TextView tvPresetName;

    @BindView(R.id.mp_fl_effect_area)
    ViewGroup flEffectArea;

    @BindView(R.id.mp_rlPreset)
    RelativeLayout rlPreset;

    @BindView(R.id.mp_system_equalizer_btn)
    ImageView menuBtn;

    @BindView(R.id.mp_ll_bass_container)
    ViewGroup llBassContainer;

    @BindView(R.id.mp_ll_virtual_container)
    ViewGroup llVirtualContainer;

    /**
     * Inflated anew on each press of the menu button; the reverb item hides it after handling its
     * click.
     */
    View popupMenuView;

    /**
     * Holds whichever popup was shown last, the preset list or the menu; onPresetClick dismisses
     * it.
     */
    private PopupWindow popupWindow;
    /**
     * One view per band, kept in band index order, so entry i matches band i in the level arrays
     * passed to applyBandLevels.
     */
    private ArrayList<EqualizerBandView> bandViews = new ArrayList<>();
    /**
     * Filled from the session by loadPresets, with presets saved here appended. The code treats
     * index 0 as the custom entry, and saved presets get negative ids counting down.
     */
    private ArrayList<EqualizerPreset> presets = new ArrayList<>();
    /**
     * Index into presets of the preset on display; it is read when a band drag ends and when a
     * preset is deleted.
     */
    private int selectedPresetIndex;
    /**
     * Set just before the cancel button unchecks the switch, so the listener call this causes only
     * clears the flag instead of running the turn-off path.
     */
    private boolean ignoreSwitchChange = false;

    /**
     * Opens a radio list preselected from the session's reverb preset; any value not named in the
     * switch, such as none, leaves the none button checked.
     */
    private void showReverbDialog() {
        PlaybackSession audioSession = MusicPlayerManager.getCurrentEffects();
        if (audioSession == null) {
            showError();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(EqualizerMPActivity.this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_mp_preset_verb, null);
        builder.setView(dialogLayout);

        RadioGroup presetList = dialogLayout.findViewById(R.id.mp_rgReverts);
        short preset = audioSession.getReverbPreset();
        int presetRadioId = R.id.mp_preset_none;
        switch (preset) {
            case PresetReverb.PRESET_SMALLROOM:
                presetRadioId = R.id.mp_preset_small_room;
                break;
            case PresetReverb.PRESET_MEDIUMROOM:
                presetRadioId = R.id.mp_preset_medium_room;
                break;
            case PresetReverb.PRESET_LARGEROOM:
                presetRadioId = R.id.mp_preset_large_room;
                break;
            case PresetReverb.PRESET_MEDIUMHALL:
                presetRadioId = R.id.mp_preset_medium_hall;
                break;
            case PresetReverb.PRESET_LARGEHALL:
                presetRadioId = R.id.mp_preset_large_hall;
                break;
            case PresetReverb.PRESET_PLATE:
                presetRadioId = R.id.mp_preset_traditional;
                break;
        }
        presetList.check(presetRadioId);

        AlertDialog dialog = builder.create();

        dialogLayout.findViewById(R.id.mp_btn_sort_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogLayout.findViewById(R.id.mp_btn_sort_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts at 0, which PresetReverb defines as PRESET_NONE, so the none button or no
                // checked button both set no reverb.
                int preset = 0;
                switch (presetList.getCheckedRadioButtonId()) {
                    case R.id.mp_preset_small_room:
                        preset = PresetReverb.PRESET_SMALLROOM;
                        break;
                    case R.id.mp_preset_medium_room:
                        preset = PresetReverb.PRESET_MEDIUMROOM;
                        break;
                    case R.id.mp_preset_large_room:
                        preset = PresetReverb.PRESET_LARGEROOM;
                        break;
                    case R.id.mp_preset_medium_hall:
                        preset = PresetReverb.PRESET_MEDIUMHALL;
                        break;
                    case R.id.mp_preset_large_hall:
                        preset = PresetReverb.PRESET_LARGEHALL;
                        break;
                    case R.id.mp_preset_traditional:
                        preset = PresetReverb.PRESET_PLATE;
                        break;
                }
                // The effects are looked up again here rather than reusing audioSession, so a
                // session released while the dialog was open gives an error instead of a stale
                // call.
                if (MusicPlayerManager.getCurrentEffects() == null) {
                    showError();
                } else {
                    MusicPlayerManager.getCurrentEffects().setReverbPreset((short) preset);
                }
                dialog.dismiss();
            }
        });

        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private void showError() {
        MusicUtils.showToast(this, "An error occurred, please try again later", "eqact2");
    }

    /**
     * Save shows only for id -1 and delete only for ids below -1, so built-in presets with ids 0
     * and up show neither; for example, id -3 shows delete only.
     */
    private void updateSaveDeleteButtons(int presetId) {
        if (presetId == -1) {
            ivSave.setVisibility(View.VISIBLE);
        } else {
            ivSave.setVisibility(View.INVISIBLE);
        }

        if (presetId < -1) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the effect controls and the menu button together, so reverb cannot be opened while the
     * equalizer is off.
     */
    private void setEffectAreaVisible(boolean visible) {
        if (visible) {
            flEffectArea.setVisibility(View.VISIBLE);
            menuBtn.setVisibility(View.VISIBLE);
        } else {
            flEffectArea.setVisibility(View.GONE);
            menuBtn.setVisibility(View.GONE);
        }
    }

    private void showPresetPopup(View anchor) {
        View popupContent = LayoutInflater
                .from(this)
                .inflate(R.layout.menu_eq_mp_preset_list, null, false);

        // The width comes from a dimension, and the popup is focusable, so a touch outside
        // dismisses it.
        popupWindow = new PopupWindow(
                popupContent,
                getResources().getDimensionPixelSize(R.dimen.equal_preset_combo_width),
                WRAP_CONTENT,
                true
        );
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.dialog_animation_fade);

        PresetAdapter adapter = new PresetAdapter(this, presets, this);
        // The row to highlight is the one whose id matches the stored preset id; if no id matches,
        // no row is marked as selected.
        int presetId = PlaybackSession.getSavedPresetId(this);
        for (int i = presets.size() - 1; i >= 0; i--) {
            if (presets.get(i).getId() == presetId) {
                adapter.setSelectedPosition(i);
                break;
            }
        }
        ((RecyclerView) popupContent.findViewById(R.id.mp_rvPresetList)).setAdapter(adapter);
        popupWindow.showAsDropDown(anchor);
    }

    private void updateVirtualizerProgress(PlaybackSession audioSession) {
        int progress = audioSession.getVirtualizerStrength();
        // This maps strength onto the controller's 19 steps, rounded to the nearest, so 526 (set by
        // step 10) gives 10 again. A result of 0 is shown as step 1, so the dial never rests at 0.
        progress = Math.round(progress * 19 / 1000f);
        if (progress == 0) {
            virtualizerController.setProgress(1);
        } else {
            virtualizerController.setProgress(progress);
        }
    }

    /**
     * Applies the preset to the session, which returns that preset's band levels, and moves the
     * sliders to them. The label and buttons change even when the session is missing.
     */
    private void showPreset(EqualizerPreset preset) {
        tvPresetName.setText(preset.getName());
        PlaybackSession audioSession = MusicPlayerManager.getCurrentEffects();
        if (audioSession != null) {
            applyBandLevels(audioSession.selectPreset(preset.getId()));
        } else {
            showError();
        }
        updateSaveDeleteButtons(preset.getId());
    }

    /**
     * Labels the slider scale from the session's level range, with each end divided by 100: a
     * range of -1500 to 1500 gives -15dB and 15dB, and the middle label shows 0 without a unit.
     */
    private void updateDbLabels(PlaybackSession audioSession) {
        short[] levelRange = audioSession.getLevelRange();
        float maxDb = levelRange[1] / 100.0f;
        float minDb = levelRange[0] / 100.0f;
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        NumberFormat format = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        tvDbMax.setText(format.format(maxDb) + "dB");
        tvDbMin.setText(format.format(minDb) + "dB");
        tvDbMiddle.setText(format.format((maxDb + minDb) / 2));
    }

    /**
     * Must run before syncFromService, which looks up the current id in presets and moves the band
     * views built here.
     */
    private void loadPresets(PlaybackSession audioSession) {
        presets.clear();
        presets.addAll(audioSession.getPresets());

        updateDbLabels(audioSession);

        buildBandSliders(audioSession);
    }

    private void buildBandSliders(PlaybackSession audioSession) {
        // Clearing both the container and bandViews first keeps them in step when the sliders are
        // rebuilt after the switch is turned on again.
        llBandContainer.removeAllViews();
        bandViews.clear();
        final short numberOfBands = audioSession.getBandCount();

        LinearLayout.LayoutParams bandLayoutParams = new LinearLayout.LayoutParams(
                WRAP_CONTENT,
                MATCH_PARENT);

        // Zero width with weight 1 makes the dividers share the spare width, which spaces the
        // bands evenly.
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
                0,
                MATCH_PARENT,
                1);

        final short[] levelRange = audioSession.getLevelRange();
        final int[] centerFreq = audioSession.getBandCenterFrequencies();
        for (int i = 0; i < numberOfBands; i++) {
            final EqualizerBandView bandView = new EqualizerBandView(getActivityContext(), i);
            EqualizerSeekBar.BandChangeListener bandChangeListener = new EqualizerSeekBar.BandChangeListener() {
                @Override
                public void onTrackingStarted(EqualizerSeekBar bar) {
                }

                @Override
                public void onLevelChanged(EqualizerSeekBar bar, int progress) {
                    // setBandLevel returns the level the session actually applied, and that value,
                    // not the raw progress, is shown as the band's label.
                    short level = (short) progress;
                    if (MusicPlayerManager.getCurrentEffects() != null) {
                        level = MusicPlayerManager.getCurrentEffects().setBandLevel(bandView.getBandIndex(), level);
                        bandView.updateLevelText(level);
                    }
                }

                @Override
                public void onTrackingStopped(EqualizerSeekBar bar) {
                    PlaybackSession audioSession = MusicPlayerManager.getCurrentEffects();
                    if (audioSession == null) {
                        showError();
                    } else {
                        // When a drag ends, a preset with a negative id stores this band's new
                        // level into itself. A built-in preset is left unchanged; the session
                        // switches to the custom preset and the screen follows it to index 0.
                        EqualizerPreset preset = presets.get(selectedPresetIndex);
                        int presetId = preset.getId();
                        if (presetId < 0) {
                            audioSession.saveBandLevel(presetId, bandView.getBandIndex());
                        } else {
                            audioSession.resetToCustomPreset();
                            tvPresetName.setText("Custom");
                            updateSaveDeleteButtons(presets.get(0).getId());
                            selectedPresetIndex = 0;
                        }
                    }
                }
            };

            bandView.initSeekBar(levelRange, bandChangeListener);
            bandView.setFrequencyText(centerFreq[i]);
            bandViews.add(bandView);
            llBandContainer.addView(bandView.getView(), bandLayoutParams);
            // Dividers go only between bands, so 5 bands get 4 dividers.
            if (i < numberOfBands - 1) {
                View divider = new View(getActivityContext());
                llBandContainer.addView(divider, dividerLayoutParams);
            }
        }
    }

    /**
     * Each effect the session reports as unsupported gets a gray label, a visible unsupported note
     * and a disabled dial; invalidate redraws the dial in its new state.
     */
    private void updateEffectAvailability(PlaybackSession audioSession) {
        if (audioSession.isBassSupported()) {
            lbBass.setTextColor(ContextCompat.getColor(this, R.color.white));
            lbUnsupportBass.setVisibility(View.GONE);
            bassController.setEnabled(true);
            bassController.invalidate();
        } else {
            lbBass.setTextColor(ContextCompat.getColor(this, R.color.gray));
            lbUnsupportBass.setVisibility(View.VISIBLE);
            bassController.setEnabled(false);
            bassController.invalidate();
        }
        if (audioSession.isVirtualizerSupported()) {
            lbVirt.setTextColor(ContextCompat.getColor(this, R.color.white));
            lbUnsupportVirt.setVisibility(View.GONE);
            virtualizerController.setEnabled(true);
            virtualizerController.invalidate();
        } else {
            lbVirt.setTextColor(ContextCompat.getColor(this, R.color.gray));
            lbUnsupportVirt.setVisibility(View.VISIBLE);
            virtualizerController.setEnabled(false);
            virtualizerController.invalidate();
        }
    }

    /**
     * Places the menu at the right edge, or at the left edge in RTL layouts, and uses four
     * thumbnail sizes as an estimate of the menu's height to choose between above and below.
     */
    private void showPopupMenu(View anchor, View content) {
        popupWindow = new PopupWindow(content, WRAP_CONTENT, WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] position = new int[2];
        anchor.getLocationOnScreen(position);
        // The anchor's bounds on screen are needed because showAtLocation measures its offsets
        // from the screen edge named by the gravity.
        Rect anchorRect = new Rect(position[0], position[1], position[0] + anchor.getWidth(), position[1] + anchor.getHeight());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int contentHeight = (int) getResources().getDimension(R.dimen.dp_thumbnail_image_size) * 4;
        int dp16 = (int) getResources().getDimension(R.dimen.dp_popup_arrow);
        int gravity = MusicUtils.isRtl(this) ? Gravity.LEFT : Gravity.RIGHT;

        // show below the anchor when there is not enough room above it
        if (anchorRect.top < contentHeight + anchor.getHeight()) {
            // With TOP gravity, the menu's top edge sits dp16 pixels above the anchor's bottom
            // edge.
            popupWindow.showAtLocation(anchor, Gravity.TOP | gravity, anchor.getWidth() / 2, anchorRect.bottom - dp16);
        } else {
            // With BOTTOM gravity the y offset counts up from the screen bottom. For a 2000 px
            // screen, an anchor top of 1500 and dp16 of 48, y is 452, so the menu's bottom edge
            // lands 48 px below the anchor's top.
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | gravity, anchor.getWidth() / 2, dm.heightPixels - anchorRect.top - dp16);
        }
    }

    /**
     * Turning on asks for confirmation first. Cancel unchecks the switch again, and
     * ignoreSwitchChange makes that second call only clear the flag.
     */
    private void onEqualizerSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (ignoreSwitchChange) {
            ignoreSwitchChange = false;
        } else {
            if (isChecked) {
                new AlertDialog.Builder(this, R.style.AlertDialogCustom1)
                        .setCancelable(false)
                        .setNegativeButton(R.string.mp_msg_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ignoreSwitchChange = true;
                                equalizerSwitch.setChecked(false);
                            }
                        })
                        .setPositiveButton(R.string.mp_ok, (dialogInterface, i) -> {

                            // The enabled flag and session id are stored before the effects are
                            // created or re-enabled; if no effects object can be had, a failure
                            // alert shows and the controls stay hidden.
                            PlaybackSession.setEqualizerEnabled(getActivityContext(), true);
                            PlaybackSession.saveAudioSession(EqualizerMPActivity.this, MusicPlayerManager.getAudioSessionId());
                            PlaybackSession audioSession = MusicPlayerManager.getCurrentEffects();
                            if (audioSession == null) {
                                audioSession = MusicPlayerManager.resetEffects();
                            } else {
                                audioSession.setEnabled(true);
                            }
                            if (audioSession == null) {
                                showAlert(EqualizerMPActivity.this, R.string.mp_alert_title_failure, R.string.mp_eq_msg_not_init2, false);
                                setEffectAreaVisible(false);
                            } else {
                                // loadPresets comes before syncFromService so the preset list and
                                // band views exist when the current values are applied.
                                loadPresets(audioSession);
                                syncFromService(audioSession);
                                setEffectAreaVisible(true);
                                updateEffectAvailability(audioSession);
                            }
                        })
                        .setMessage(R.string.mp_eq_msg_confirm_on_equalizer_app).show();
            } else {
                // Turning the equalizer off also releases the player's equalizer effects,
                // not only hides the controls.
                PlaybackSession.setEqualizerEnabled(getActivityContext(), false);
                MusicPlayerManager.releaseEffects();
                setEffectAreaVisible(false);
                // The stored session is released after the effects, using the same session id that
                // is saved when turning on.
                PlaybackSession.releaseAudioSession(EqualizerMPActivity.this, MusicPlayerManager.getAudioSessionId());
            }
        }
    }

    /**
     * Removes the shown preset from both the list and storage, then shows a neighbour: deleting
     * index 7 of 8 leaves 7 entries, so the index drops to 6 and that preset is applied.
     */
    private void deletePreset(DialogInterface dialog, int buttonId) {
        PlaybackSession.deletePresetById(this, presets.remove(selectedPresetIndex).getId());
        if (selectedPresetIndex >= presets.size()) {
            selectedPresetIndex = presets.size() - 1;
        }
        showPreset(presets.get(selectedPresetIndex));
    }

    /**
     * Needs at least as many band views as levels, so buildBandSliders must have run for the same
     * session first.
     */
    private void applyBandLevels(short[] bandLevels) {
        for (int i = 0; i < bandLevels.length; i++) {
            bandViews.get(i).setLevel(bandLevels[i]);
        }
    }

    private void syncFromService(PlaybackSession audioSession) {
        // If the session's current id matches no entry, the index stays 0 and the preset name
        // label keeps its old text.
        selectedPresetIndex = 0;
        int presetId = audioSession.getCurrentPresetId();
        for (int i = 0; i < presets.size(); i++) {
            EqualizerPreset p = presets.get(i);
            if (p.getId() == presetId) {
                tvPresetName.setText(p.getName());
                selectedPresetIndex = i;
                break;
            }
        }
        applyBandLevels(audioSession.getBandLevels());
        setBassProgress(audioSession);
        updateVirtualizerProgress(audioSession);
        updateSaveDeleteButtons(presetId);
    }

    /**
     * The delete only runs from the positive button, and tapping outside cannot dismiss the
     * dialog.
     */
    private void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EqualizerMPActivity.this, R.style.AlertDialogCustom1);

        builder.setMessage(R.string.mp_dlg_delete_eq_msg)
                .setPositiveButton(R.string.mp_msg_yes, (dialog, which) -> deletePreset(dialog, which))
                .setNegativeButton(R.string.mp_msg_no, null);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Checks the entered name, then appends a new preset with the next lower id, saves it through
     * the session and makes it the shown preset.
     */
    private void showSavePresetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EqualizerMPActivity.this, R.style.AlertDialogCustom1);

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_mp_save_custom_eq, null);
        builder.setView(dialogLayout);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        EditText edName = dialogLayout.findViewById(R.id.mp_ed_new_name);
        TextView tvMsgError = dialogLayout.findViewById(R.id.mp_tv_msg_error);
        dialogLayout.findViewById(R.id.mp_tv_bt_ok).setOnClickListener(view -> {
            String presetName = edName.getText().toString();
            // A name made only of whitespace counts as empty, but an accepted name is stored
            // untrimmed.
            if (presetName == null || presetName.trim().isEmpty()) {
                tvMsgError.setText(R.string.mp_dlg_save_eq_err_name_empty);
            } else {
                boolean duplication = false;
                for (EqualizerPreset p : presets) {
                    // Names are compared ignoring case, so Rock is rejected when ROCK already
                    // exists.
                    if (presetName.equalsIgnoreCase(p.getName())) {
                        duplication = true;
                        break;
                    }
                }

                if (duplication) {
                    tvMsgError.setText(R.string.mp_dlg_save_eq_err_name_duplicate);
                } else {
                    PlaybackSession audioSession = MusicPlayerManager.getCurrentEffects();
                    if (audioSession == null) {
                        showError();
                        dialog.dismiss();
                        return;
                    }
                    // custom presets get negative ids, counting down from the last one
                    final int lastCustomPresetId;
                    // If the last entry's id is 0 or more, the new id is one below the first
                    // entry's id, for example -2 when index 0 has -1; if the last entry has -4,
                    // the new id is -5.
                    int lastIndex = presets.size() - 1;
                    if (presets.get(lastIndex).getId() >= 0) {
                        lastCustomPresetId = presets.get(0).getId() - 1;
                    } else {
                        lastCustomPresetId = presets.get(lastIndex).getId() - 1;
                    }

                    EqualizerPreset preset = new EqualizerPreset(lastCustomPresetId, presetName);
                    presets.add(preset);
                    audioSession.savePreset(preset);
                    tvPresetName.setText(presetName);
                    selectedPresetIndex = presets.size() - 1;
                    updateSaveDeleteButtons(lastCustomPresetId);
                    dialog.dismiss();
                }
            }
        });

        dialogLayout.findViewById(R.id.mp_tv_bt_cancel).setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        // Focus is requested after show, once the dialog's views are attached to its window.
        edName.requestFocus();
    }

    /**
     * Wires every control, then sets the switch and the effect area from the stored enabled flag.
     */
    private void setupListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EqualizerMPActivity.this.onBackPressed();
            }
        });
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenuView = LayoutInflater.from(EqualizerMPActivity.this).inflate(R.layout.mp_popup_menu_equalizer, null);
                showPopupMenu(menuBtn, popupMenuView);
                popupMenuView.findViewById(R.id.mp_eq_reverb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlaybackSession audioSession = MusicPlayerManager.getCurrentEffects();
                        if (audioSession == null || !audioSession.isReverbSupported()) {
                            MusicUtils.showToastRes(EqualizerMPActivity.this, R.string.mp_eq_unsupport2, "eqact1");
                        } else {
                            showReverbDialog();
                        }
                        // Only the content view is hidden here; the PopupWindow was made
                        // outside-touchable, so a later touch outside dismisses the window itself.
                        popupMenuView.setVisibility(View.GONE);
                    }
                });
            }
        });
        rlPreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPresetPopup(rlPreset);
            }
        });

        bassController.setLabel("");
        virtualizerController.setLabel("");

        // the controllers' 19 steps map onto the 0..1000 effect strength range
        bassController.setOnProgressChangedListener(new AnalogController.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                PlaybackSession audioSession = MusicPlayerManager.getCurrentEffects();
                if (audioSession != null) {
                    // Integer division keeps strength within 0 to 1000: step 1 gives 52 and step
                    // 19 gives exactly 1000.
                    short strength = (short) (progress * 1000 / 19);
                    audioSession.setBassStrength(strength);
                }
            }
        });

        virtualizerController.setOnProgressChangedListener(new AnalogController.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                PlaybackSession audioSession = MusicPlayerManager.getCurrentEffects();
                if (audioSession != null) {
                    // Uses the same step-to-strength mapping as the bass dial, so both dials read
                    // back through the same rounding.
                    short strength = (short) (progress * 1000 / 19);
                    audioSession.setVirtualizerStrength(strength);
                }
            }
        });

        ivSave.setOnClickListener(v -> {
            showSavePresetDialog();
        });

        ivDelete.setOnClickListener(v -> showDeleteConfirm());
        // When the screen opens and the flag is on but the player has no effects, the failure
        // alert shows and the controls stay hidden.
        if (PlaybackSession.isEqualizerEnabled(getActivityContext())) {
            equalizerSwitch.setChecked(true);
            PlaybackSession audioSession = MusicPlayerManager.getCurrentEffects();
            if (audioSession == null) {
                showAlert(EqualizerMPActivity.this, R.string.mp_alert_title_failure, R.string.mp_eq_msg_not_init2, false);
                setEffectAreaVisible(false);
            } else {
                setEffectAreaVisible(true);
                loadPresets(audioSession);
                syncFromService(audioSession);
                updateEffectAvailability(audioSession);
            }
        } else {
            equalizerSwitch.setChecked(false);
            setEffectAreaVisible(false);
        }

        // The switch listener is attached only after the starting setChecked calls, so setting the
        // first state never opens the confirmation dialog or releases effects.
        equalizerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onEqualizerSwitchChanged(buttonView, isChecked));
    }

    /**
     * selectedPresetIndex is set after showPreset, which does not read it, so the order here does
     * not change the result.
     */
    @Override
    public void onPresetClick(EqualizerPreset preset, int position) {
        popupWindow.dismiss();
        showPreset(preset);
        selectedPresetIndex = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_equalizer);

        // Views must be bound before setupListeners, which uses every bound field.
        ButterKnife.bind(this);
        applyThemeBackground(findViewById(R.id.mp_equalizer_main_background));
        setupListeners();

    }

    /**
     * Reads the bass strength from the session and moves bassController to the matching step.
     */
    public void setBassProgress(PlaybackSession audioSession) {
        int progress = audioSession.getBassStrength();
        // This uses the same mapping as the virtualizer: strength 1000 gives step 19 and strength
        // 20 gives 0, which is shown as 1.
        progress = Math.round(progress * 19 / 1000f);
        if (progress == 0) {
            bassController.setProgress(1);
        } else {
            bassController.setProgress(progress);
        }
    }

    /**
     * When finished is true, closing the dialog by any means also finishes the activity.
     */
    protected void showInfoDialog(Context context, int titleId, String message, boolean finished) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleId)
                .setMessage(message)
                .setPositiveButton(R.string.mp_text_close, null);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (finished) finish();
            }
        });
        dialog.show();
    }

    /**
     * Any exception while building or showing the dialog is caught and dropped, and in that case
     * no alert appears.
     */
    protected void showAlert(Context context, int titleId, int messageId, boolean finish) {
        try {
            showInfoDialog(context, titleId, getString(messageId), finish);
        } catch (Exception e) {
        }
    }
}
