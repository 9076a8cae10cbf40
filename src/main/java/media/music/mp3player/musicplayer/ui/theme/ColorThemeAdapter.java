/*
 * Shows an array of color themes as item_color_theme rows and keeps track of which theme is
 * selected. Each row tints its own background with the theme's accent color when it holds the
 * selected theme and makes the background transparent otherwise, while its accent circle always
 * shows the accent color. Tapping a row records that theme as selected and passes it, with the
 * row's position, to the listener. Redrawing the highlight is left to whatever refreshes the list.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import media.music.mp3player.musicplayer.R;

import app.base.AdapterViewHolder;

import app.theme.ColorTheme;

public class ColorThemeAdapter extends RecyclerView.Adapter<AdapterViewHolder> {

    private Context context;
    private ColorTheme[] themes;
    private OnThemeSelectedListener listener;
    private ColorTheme selectedTheme;

    public interface OnThemeSelectedListener {
        void onThemeChosen(ColorTheme theme, int pos);
    }

    public ColorThemeAdapter(Context context, ColorTheme[] themes, OnThemeSelectedListener listener) {
        this.context = context;
        this.themes = themes;
        this.listener = listener;

        // The first theme starts out selected, so the array must hold at least one entry; an empty
        // array throws here.
        selectedTheme = this.themes[0];
    }

    public ColorTheme getSelectedTheme() {
        return selectedTheme;
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int pos) {
        // All the binding work is done in the holder's setPosition override.
        holder.setPosition(pos);
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color_theme, parent, false));
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.v_accent)
        View cirAccent;

        public ViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);
        }

        @Override
        protected void onPositionChanged() {

        }

        private void onThemeClicked(ColorTheme theme, int pos, View v) {
            // The selection is updated before the listener is called, so getSelectedTheme already
            // returns the new theme inside the callback.
            selectedTheme = theme;
            listener.onThemeChosen(theme, pos);
        }

        @Override
        public void setPosition(int pos) {
            super.setPosition(pos);
            ColorTheme theme = themes[pos];

            Drawable background = itemView.getBackground();
            // This is an identity comparison: only the exact object stored in selectedTheme counts
            // as selected, not an equal copy of it.
            if (theme == selectedTheme) {
                background.setColorFilter(new PorterDuffColorFilter(theme.accentColor, PorterDuff.Mode.SRC_IN));
            } else {
                // Color 0 is fully transparent, and SRC_IN draws the filter color only where the
                // drawable has pixels, so an unselected row's background becomes invisible.
                background.setColorFilter(new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_IN));
            }
            cirAccent.getBackground().setColorFilter(new PorterDuffColorFilter(theme.accentColor, PorterDuff.Mode.SRC_IN));

            // The listener is set again on every bind so that it captures the theme and position
            // this row currently shows.
            itemView.setOnClickListener(v -> onThemeClicked(theme, pos, v));
        }
    }


}
