/*
 * Equalizer screen that builds its controls from the settings held in EqualizerManager and saves
 * them back when it pauses. onCreate runs setupEqualizer, which wires the bass boost slider, one
 * slider row per band, the band labels and the preset spinner; any exception there shows a toast
 * and closes the screen. The on/off switch lives in the options menu, so setupSwitch runs from
 * both setupEqualizer and onCreateOptionsMenu, and it binds only once, on the first call where
 * enableSwitch exists. The static helpers give outside code access to the spinner, the label
 * refresh and the enable toggle.
 */
package media.music.mp3player.musicplayer.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;
import java.util.List;

import media.music.mp3player.musicplayer.R;

import unnamed.BandSeekListener;
import unnamed.BassBoostSeekListener;
import unnamed.EqualizerManager;
import unnamed.EqualizerSwitchListener;
import unnamed.LayoutThemeHelper;
import unnamed.MenuItemHelper;
import unnamed.PresetSelectedListener;

public class EqualizerActivity extends BaseActivity {


    /**
     * Set once the switch has its listener, so a later setupSwitch call does not bind it again.
     */
    public boolean switchBound;
    public SwitchCompat enableSwitch;
    public boolean enabled;
    public Spinner presetSpinner;
    public RelativeLayout bannerContainer;

    /**
     * Public static wrappers over instance methods, for code that holds an activity reference.
     */
    public static void applyViewTreeEnabled(EqualizerActivity activity, View view, boolean enabled) {
        activity.setViewTreeEnabled(view, enabled);
    }

    public static Spinner getPresetSpinner(EqualizerActivity activity) {
        return activity.presetSpinner;
    }

    public static void refreshBandLabels(EqualizerActivity activity) {
        activity.updateBandLabels();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        switchBound = false;
        setupEqualizer();
        bannerContainer = (RelativeLayout) findViewById(R.id.ll_banner_bottom);
        loadBanner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.equalizer, menu);

        enableSwitch = (SwitchCompat) MenuItemHelper.getActionView(menu.findItem(R.id.action_switch))
                .findViewById(R.id.switch_button);
        setupSwitch();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Every pause, including the one before the activity finishes, saves the current settings
        // through EqualizerManager.
        EqualizerManager.saveSettings(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LayoutThemeHelper.applyBackground(this, findViewById(R.id.layout_equalizer));
    }


    public final void setupSwitch() {
        if (!switchBound && enableSwitch != null) {
            // The listener is attached only after setChecked, so restoring the saved state does
            // not trigger it.
            enabled = EqualizerManager.isEnabled();
            enableSwitch.setChecked(enabled);
            setViewTreeEnabled((LinearLayout) findViewById(R.id.layout_equalizer), enabled);
            enableSwitch.setOnCheckedChangeListener(new EqualizerSwitchListener(this));
            switchBound = true;
        }
    }


    public final void setupEqualizer() {
        try {
            setupSwitch();
            setupBassBoost();
            // setupBands must run before updateBandLabels, which reads each band's row back by
            // child index.
            setupBands();
            updateBandLabels();
            setupPresets();
        } catch (Exception exc) {
            // The toast has its own try block, so a failure while showing it still lets finish
            // run.
            try {
                Toast.makeText(this, getString(R.string.error_to_load_equalizer), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            exc.printStackTrace();
        }
    }

    public void loadBanner() {
        showBannerAd(bannerContainer, getString(R.string.banner_id));
    }

    public final void setupBassBoost() {
        final SeekBar seekBar = (SeekBar) findViewById(R.id.bassboost_slider);
        // The slider scale is 0 to 1000, and the stored strength is used directly as progress, so
        // it must be in that scale.
        seekBar.setMax(1000);
        seekBar.setProgress(EqualizerManager.getBassBoostStrength());
        seekBar.setOnSeekBarChangeListener(new BassBoostSeekListener(this));
    }

    public final void setupPresets() {
        presetSpinner = (Spinner) findViewById(R.id.presets_spinner);
        final PresetAdapter adapter = new PresetAdapter(this, R.layout.item_spinner_equalizer, Arrays.asList(EqualizerManager.getPresetNames(this)));
        presetSpinner.setAdapter(adapter);
        try {
            // An out-of-range saved preset selects the last entry: with 5 presets and a saved
            // index of 7, item 4 is selected.
            if (EqualizerManager.getCurrentPreset() < presetSpinner.getCount()) {
                presetSpinner.setSelection(EqualizerManager.getCurrentPreset());
            } else {
                presetSpinner.setSelection(presetSpinner.getCount() - 1);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        presetSpinner.setOnItemSelectedListener(new PresetSelectedListener(this));
    }


    public final void setupBands() {
        final ViewGroup frequencyHeaderLayout = (ViewGroup) findViewById(R.id.equalizer_layout);
        short[] range = EqualizerManager.getBandLevelRange();
        // With no level range, no rows are built; updateBandLabels makes the same check and also
        // returns.
        if (range == null) {
            return;
        }

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);

        short bands = EqualizerManager.getNumberOfBands();
        for (short i = 0; i < bands; ++i) {

            final View frequencyHeaderRow = getLayoutInflater().inflate(R.layout.equalizer_slider, frequencyHeaderLayout, false);


            final SeekBar seekBar = (SeekBar) frequencyHeaderRow.findViewById(R.id.seek_bar);
            // Progress 0 stands for the lowest level: a range of {-1500, 1500} gives a max of
            // 3000, and progress p means level p + range[0].
            seekBar.setMax(range[1] - range[0]);
            // The band index is stored on the slider as a boxed Short tag.
            seekBar.setTag(i);

            final TextView levelTv = (TextView) frequencyHeaderRow.findViewById(R.id.level);

            seekBar.setOnSeekBarChangeListener(new BandSeekListener(this, range, levelTv));

            // Inserted at index i, so each row's child index equals its band number.
            frequencyHeaderLayout.addView(frequencyHeaderRow, i, params);
        }
    }


    public final void updateBandLabels() {
        final ViewGroup frequencyHeaderLayout = (ViewGroup) findViewById(R.id.equalizer_layout);

        short[] range = EqualizerManager.getBandLevelRange();
        if (range == null) {
            return;
        }

        short bands = EqualizerManager.getNumberOfBands();

        for (short i = 0; i < bands; ++i) {


            // Assumes setupBands already added one row per band at these indices.
            final View frequencyHeaderRow = frequencyHeaderLayout.getChildAt(i);

            final TextView frequencyTv = (TextView) frequencyHeaderRow.findViewById(R.id.frequency);
            final TextView levelTv = (TextView) frequencyHeaderRow.findViewById(R.id.level);
            final SeekBar seekBar = (SeekBar) frequencyHeaderRow.findViewById(R.id.seek_bar);
            int frequency = EqualizerManager.getCenterFreq(i);
            // The center frequency is divided by 1000 for Hz and by 1000000 for kHz: 60000 gives
            // "60Hz", 14000000 gives "14kHz", and 3600000 truncates to "3kHz".
            if (frequency < 1000000) {
                frequencyTv.setText((frequency / 1000) + "Hz");
            } else {
                frequencyTv.setText((frequency / 1000000) + "kHz");
            }
            short level = EqualizerManager.getBandLevel(i);
            // This is the inverse of the slider mapping in setupBands: level -300 with range[0] of
            // -1500 gives progress 1200.
            seekBar.setProgress(level - range[0]);
            // The level is divided by 100, truncating toward zero, and "+" is added only above
            // zero: 350 shows "+3dB", -250 shows "-2dB", 0 shows "0dB" and 50 shows "+0dB".
            levelTv.setText((level > 0 ? "+" : "") + (level / 100) + "dB");

        }
    }


    // Enables or disables the view and all its descendants, skipping toolbars
    public final void setViewTreeEnabled(View parents, boolean enabled) {
        parents.setEnabled(enabled);
        if (parents instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) parents;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (!(child instanceof Toolbar))
                    setViewTreeEnabled(child, enabled);
            }
        }
    }

    /**
     * Uses separate layouts for the closed spinner and its drop-down list. Both methods inflate a
     * new row on every call rather than reusing convertView.
     */
    class PresetAdapter extends ArrayAdapter<String> {

        public List<String> presets;

        public PresetAdapter(Context context, int textViewResourceId, List<String> presets) {
            super(context, textViewResourceId, presets);
            this.presets = presets;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View rowView = getLayoutInflater().inflate(R.layout.item_dropdown_view_spinner, parent, false);

            TextView tv = (TextView) rowView.findViewById(R.id.item_name_equalizer);
            tv.setText(presets.get(position));

            return rowView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = getLayoutInflater().inflate(R.layout.item_spinner_equalizer, parent, false);

            TextView tv = (TextView) rowView.findViewById(R.id.item_name_equalizer);
            tv.setText(presets.get(position));

            return rowView;

        }
    }
}
