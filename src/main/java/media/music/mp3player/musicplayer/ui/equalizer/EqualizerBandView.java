/*
 * Builds the on-screen row for one equalizer band by inflating a layout and keeping its level
 * label, frequency label and seek bar. The caller sets the bar's range and listener through
 * initSeekBar, then pushes levels with setLevel, which updates both the label and the bar.
 * updateLevelText changes only the label, and setFrequencyText formats the band's centre frequency
 * as Hz or kHz.
 */
package media.music.mp3player.musicplayer.ui.equalizer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import media.music.mp3player.musicplayer.R;

public class EqualizerBandView {

    private View view;

    private TextView levelText;

    private TextView frequencyText;

    private EqualizerSeekBar seekBar;

    private short bandIndex;

    public EqualizerBandView(Context context, int bandIndex) {
        // The index is narrowed to short, so values outside the short range wrap.
        this.bandIndex = (short) bandIndex;

        // Inflating with a null parent means the root's layout_* attributes are not applied until
        // the caller adds getView() to a container.
        this.view = LayoutInflater.from(context).inflate(R.layout.view_mp_eq_band, null);

        this.levelText = view.findViewById(R.id.mp_tv_cur_band_level);

        this.frequencyText = view.findViewById(R.id.mp_tv_center_frequency);

        this.seekBar = view.findViewById(R.id.mp_eq_seekbar);

    }

    public void initSeekBar(short[] range, EqualizerSeekBar.Listener listener) {
        // range must hold at least two elements: index 0 is the minimum and index 1 the maximum.
        this.seekBar.setRange(range[0],range[1]
        );
        this.seekBar.setEqualizerSeekBarListener(listener);
    }

    public void setLevel(short level) {
        updateLevelText(level);
        this.seekBar.setLevel(level,true);
    }

    // The center frequency is given in milliHertz.
    public void setFrequencyText(int centerFrequency) {
        // Integer division truncates, so 60000 mHz gives 60Hz, while 3600000 gives 3600 and takes
        // the kHz branch as "3.6kHz"; 14000000 becomes "14kHz" because "#.#" drops a zero
        // fraction.
        int freqInHz = centerFrequency / 1000;
        if (freqInHz < 1000) {
            frequencyText.setText(freqInHz + "Hz");
        } else {
            NumberFormat frequencyFormatter = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
            frequencyText.setText(frequencyFormatter.format(freqInHz / 1000f) + "kHz");
        }
    }

    // The level is given in millibels and shown in decibels.
    public void updateLevelText(short level) {
        // Locale.US keeps a dot as the separator, and "#.#" keeps at most one decimal, so -1500
        // shows as "-15", 250 as "2.5" and 333 as "3.3".
        NumberFormat levelFormatter = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        levelText.setText(levelFormatter.format(level / 100f));
    }

    public short getBandIndex() {
        return bandIndex;
    }

    public View getView() {
        return view;
    }

}
