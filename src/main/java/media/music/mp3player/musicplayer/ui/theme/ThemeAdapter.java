/*
 * Lists ThemeItem color themes as swatch tiles and passes taps to a ThemeSelectionListener. Each
 * bind in setPosition paints the tile from the theme's start and end colors. It then shows the
 * check box only when the theme's key equals the key of the listener's selected ThemeItem. Rows
 * are inflated from the same layout as the image theme list and bound by position through
 * onBindViewHolder.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.MusicUtils;

import java.util.List;

import media.music.mp3player.musicplayer.R;

import app.base.AdapterViewHolder;

import theme.ThemeSelectionListener;
import app.theme.ThemeItem;

public class ThemeAdapter extends RecyclerView.Adapter<AdapterViewHolder> {
    private Context context;
    private List<ThemeItem> themes;
    private ThemeSelectionListener listener;

    public ThemeAdapter(Context context, List<ThemeItem> themes, ThemeSelectionListener listener) {
        this.context = context;
        this.themes = themes;
        this.listener = listener;
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_iv_item_theme_art)
        ImageView ivItemThemeArt;
        @BindView(R.id.mp_rbSelected)
        CheckBox rbSelected;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            final ThemeItem theme = themes.get(position);
            // Equal start and end colors give a flat fill. Otherwise MusicUtils builds a vertical
            // gradient between startColor and endColor.
            if (theme.startColor == theme.endColor){
                ivItemThemeArt.setBackgroundColor(theme.startColor);
            }
            else {
                ivItemThemeArt.setBackground(MusicUtils.createVerticalGradient(context, theme.startColor, theme.endColor));
            }
            // The checked state never changes. The mark is shown or hidden through visibility
            // alone.
            rbSelected.setChecked(true);
            Object selectedTheme = listener.getSelectedTheme();
            ThemeItem selectedTheme2 = null;
            if (selectedTheme instanceof ThemeItem) {
                selectedTheme2 = (ThemeItem) selectedTheme;
            }
            // Keys are compared with equals, so a different ThemeItem object that carries the same
            // key still counts as selected.
            if (selectedTheme2 != null && theme.key.equals(selectedTheme2.key)){
                rbSelected.setVisibility(View.VISIBLE);
            }
            else {
                rbSelected.setVisibility(View.GONE);
            }
            // The click listener is replaced on every bind, so a recycled row reports the theme it
            // now shows.
            itemView.setOnClickListener(v -> onItemClick(theme, v));
        }

        private void onItemClick(ThemeItem theme, View view) {
            if (listener != null){
                listener.onThemeClicked(theme);
            }
        }

        @Override
        protected void onPositionChanged() {
            rbSelected.setChecked(true);
        }
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mp_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
}
