/*
 * Shows equalizer presets in a RecyclerView and highlights one selected row. onCreateViewHolder
 * inflates a row that the ViewHolder binds with ButterKnife. onBindViewHolder passes the position
 * to the holder's setPosition, which reads the preset from the shared list, colours it by
 * comparing with selectedPosition, and wires a click that hands the preset and its position to the
 * PresetClickListener. setSelectedPosition only stores the index and redraws nothing, so the
 * adapter must be notified for the highlight to move.
 */
package media.music.mp3player.musicplayer.ui.equalizer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.AdapterViewHolder;
import effects.EqualizerPreset;
import app.ui.MusicUtils;

import java.util.List;

import media.music.mp3player.musicplayer.R;

public class PresetAdapter extends RecyclerView.Adapter<AdapterViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference, not copied, so its contents and size drive
     * getItemCount and every bind.
     */
    private List<EqualizerPreset> presets;
    /**
     * Starts at 0, so the first preset is highlighted until a new position is set.
     */
    private int selectedPosition = 0;
    private PresetClickListener listener;

    public PresetAdapter(Context context, List<EqualizerPreset> presets,  PresetClickListener listener) {
        this.context = context;
        this.presets = presets;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final AdapterViewHolder holder, int i) {
        holder.setPosition(i);
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_mp_item_equalizer_preset, parent, false);
        return new ViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.mp_tvTitle)
        TextView tvTitle;
        @BindView(R.id.mp_item_main)
        LinearLayout item_main;
        View root;

        @Override
        protected void onPositionChanged() {

        }

        @Override
        public void setPosition(final int p) {
            // p must be a valid index into presets.
            final EqualizerPreset preset = presets.get(p);
            tvTitle.setText(preset.getName());
            if (selectedPosition == p) {
                // The accent colour is resolved from the current theme attribute on every bind of
                // the selected row.
                int colorAccent = ContextCompat.getColor(context, MusicUtils.getThemeAttrResId(context, R.attr.home_accent_color));
                tvTitle.setBackgroundColor(colorAccent);
                tvTitle.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                tvTitle.setBackgroundColor(context.getResources().getColor(R.color.transfer));
                tvTitle.setTextColor(context.getResources().getColor(R.color.black));
            }
            // The click listener is replaced on every bind, so the captured preset and position
            // always match what the recycled row now shows.
            root.setOnClickListener((view) -> onPresetClicked(preset, p, view));
        }

        private void onPresetClicked(EqualizerPreset preset, int p, View view) {
            // listener is called without a null check, so a non-null listener is required for
            // clicks.
            listener.onPresetClick(preset, p);
        }

        public ViewHolder(View view) {
            super(view);
            // Fills tvTitle and item_main through the generated binding before the holder is used.
            ButterKnife.bind(this, view);
            root = view;
        }

    }

    public interface PresetClickListener {
        void onPresetClick(EqualizerPreset preset, int position);
    }
}
