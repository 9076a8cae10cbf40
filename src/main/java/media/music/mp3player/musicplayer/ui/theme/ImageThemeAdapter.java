/*
 * Shows a list of CustomTheme entries as image tiles in a RecyclerView and reports taps to a
 * ThemeSelectionListener. onCreateViewHolder inflates a row, and onBindViewHolder hands the
 * position to the holder's setPosition. setPosition reads the theme at that index, loads its
 * artwork with Glide, and shows the check mark only on the tile whose themeId matches the
 * listener's current selection. The constructor stores the list itself rather than a copy, so
 * getItemCount and binding read whatever that list holds at the time.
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

import com.bumptech.glide.Glide;

import java.util.List;

import media.music.mp3player.musicplayer.R;

import app.base.AdapterViewHolder;

import theme.ThemeSelectionListener;
import app.theme.CustomTheme;

public class ImageThemeAdapter extends RecyclerView.Adapter<AdapterViewHolder> {
    private Context context;
    private List<CustomTheme> themes;
    private ThemeSelectionListener listener;

    public ImageThemeAdapter(Context context, List<CustomTheme> themes, ThemeSelectionListener listener) {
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
            final CustomTheme theme = themes.get(position);
            // Whatever getLevel returns is passed to Glide as the load source. Animation and
            // transformation are turned off, so the image appears as loaded.
            Glide.with(context).load(theme.getLevel()).dontAnimate()
                    .dontTransform().into(ivItemThemeArt);
            // The box is always checked. Whether a row looks selected depends only on the
            // visibility set below.
            rbSelected.setChecked(true);
            Object selectedTheme = listener.getSelectedTheme();
            CustomTheme selectedTheme2 = null;
            if (selectedTheme instanceof CustomTheme) {
                selectedTheme2 = (CustomTheme) selectedTheme;
            }
            // Selection is matched by themeId, not by object identity. If the listener returns
            // anything other than a CustomTheme, including null, no row shows the mark.
            if (selectedTheme2 != null && theme.themeId == selectedTheme2.themeId){
                rbSelected.setVisibility(View.VISIBLE);
            }
            else {
                rbSelected.setVisibility(View.GONE);
            }
            // The click listener is replaced on every bind, so a recycled row reports the theme it
            // was most recently bound to.
            itemView.setOnClickListener(v -> onItemClick(theme, v));
        }

        private void onItemClick(CustomTheme theme, View view) {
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
