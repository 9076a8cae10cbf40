/*
 * Shows the user's ColorTheme list after a leading add tile and passes add, remove and select
 * actions to a ThemeActionListener. Adapter position 0 is the add tile, and position n shows
 * themes.get(n - 1), which is why getItemCount is one more than the list size. The check mark
 * follows the adapter's own selectedTheme, which starts as ThemeManager2's selection and changes
 * on a tap or through setSelectedTheme. The remove rules read ThemeManager2 directly.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.MusicUtils;

import com.bumptech.glide.Glide;

import java.util.List;

import media.music.mp3player.musicplayer.R;

import app.base.AdapterViewHolder;

import app.theme.ColorTheme;
import app.theme.ThemeManager2;

public class ThemeAdapter2 extends RecyclerView.Adapter<AdapterViewHolder> {
    private Context context;
    private List<ColorTheme> themes;
    private ThemeAdapter2.ThemeActionListener listener;
    /**
     * This can differ from ThemeManager2's selection. Each bound theme is compared with it by
     * value to decide the check mark.
     */
    private ColorTheme selectedTheme;

    public ThemeAdapter2(Context context, List<ColorTheme> themes, ThemeAdapter2.ThemeActionListener listener) {
        this.context = context;
        this.themes = themes;
        this.listener = listener;
        selectedTheme = ThemeManager2.getInstance().getSelectedTheme();
    }
    /**
     * The hosting screen implements these: the add tile was tapped, a remove icon was tapped (with
     * an index into themes, not an adapter position), or a theme was chosen.
     */
    public interface ThemeActionListener {
        void onAddRequested();
        void onThemeRemoved(int position, ColorTheme theme);
        void onThemeChanged(ColorTheme theme);
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.iv_checked)
        ImageView vIconChecked;
        @BindView(R.id.iv_add)
        View vIconAdd;
        @BindView(R.id.iv_remove)
        View vIconRemove;
        @BindView(R.id.fl_bg_item)
        View layoutBg;
        @BindView(R.id.iv_custom)
        ImageView ivCustom;
        @BindView(R.id.iv_wallpaper)
        ImageView ivWallpaper;
        @BindView(R.id.tv_label_custom)
        TextView tvlbCustom;
        @BindView(R.id.ll_accent_bg)
        ViewGroup bgAccent;
        @BindView(R.id.v_accent_color)
        View vAccentColor;
        @BindView(R.id.bg_top_add_photo)
        View bgTopAdd;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            CardView cardView = view.findViewById(R.id.cv_avatar);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            // The check and remove icons start hidden on every bind and only the branches below
            // turn them on, so a recycled row never keeps them from an earlier theme.
            vIconChecked.setVisibility(View.GONE);
            vIconRemove.setVisibility(View.GONE);
            // Index 0 never reads from themes, so an empty list still shows the add tile.
            if (position == 0){
                layoutBg.setBackgroundColor(Color.parseColor("#bbbbbb"));
                vIconAdd.setVisibility(View.VISIBLE);
                ivCustom.setVisibility(View.GONE);
                ivWallpaper.setVisibility(View.GONE);
                tvlbCustom.setVisibility(View.VISIBLE);
                bgTopAdd.setVisibility(View.VISIBLE);
                bgAccent.setVisibility(View.GONE);
                itemView.setOnClickListener(v -> onAddClick(v));
            }
            else {
                // Shifts back by one for the add tile. For example, adapter position 3 binds
                // themes.get(2).
                final int dataPosition = position - 1;
                final ColorTheme theme = themes.get(dataPosition);
                vIconAdd.setVisibility(View.GONE);
                tvlbCustom.setVisibility(View.GONE);
                bgTopAdd.setVisibility(View.GONE);
                // The type field picks how the tile is drawn. Type 3 shows the accent swatch, type
                // 2 a gradient from primaryColor to mainColor, and type 4 a wallpaper image. Any
                // other value shows a cover image found through a name derived from theme.value.
                if (theme.type == 3){
                    bgAccent.setVisibility(View.VISIBLE);
                    // A recycled row may still hold a gradient or black background; put back
                    // the tile's own one, as a fresh row shows it.
                    layoutBg.setBackgroundResource(R.color.mp_theme_item_bg);
                    vAccentColor.setBackgroundColor(theme.accentColor);
                    ivCustom.setVisibility(View.GONE);
                    ivWallpaper.setVisibility(View.GONE);
                }
                else if (theme.type == 2){
                    layoutBg.setBackground(MusicUtils.createVerticalGradient(context, theme.primaryColor, theme.mainColor));
                    ivCustom.setVisibility(View.GONE);
                    ivWallpaper.setVisibility(View.GONE);
                    bgAccent.setVisibility(View.GONE);
                }
                else if (theme.type == 4){
                    ivCustom.setVisibility(View.GONE);
                    ivWallpaper.setVisibility(View.VISIBLE);
                    layoutBg.setBackgroundResource(R.color.black);
                    Glide.with(context).load(theme.getBackgroundImage()).dontAnimate()
                            .dontTransform().into(ivWallpaper);
                    bgAccent.setVisibility(View.GONE);
                }
                else {
                    String nameTheme = MusicUtils.getCustomThemeName(theme.value);
                    bgAccent.setVisibility(View.GONE);
                    ivWallpaper.setVisibility(View.GONE);
                    ivCustom.setVisibility(View.VISIBLE);
                    layoutBg.setBackgroundResource(R.color.black);
                    MusicUtils.loadFileCoverWithIcon(context,
                            MusicUtils.getCustomThemePath(nameTheme), R.color.black, ivCustom);

                    // Only tiles in this last branch can show the remove icon, and never the one
                    // whose value matches ThemeManager2's current selection.
                    if (theme.value != ThemeManager2.getInstance().getSelectedTheme().value){
                        vIconRemove.setVisibility(View.VISIBLE);
                    }
                    // The list index goes to the listener. The matching adapter row is
                    // dataPosition + 1.
                    vIconRemove.setOnClickListener(v -> onRemoveClick(theme, dataPosition, v));
                }
                // selected
                if (theme.value == selectedTheme.value){
                    vIconChecked.setVisibility(View.VISIBLE);
                }
                else {
                    vIconChecked.setVisibility(View.GONE);
                }
                itemView.setOnClickListener(v -> onThemeClick(theme, v));
            }
        }

        private void onThemeClick(ColorTheme theme, View view) {
            // The adapter's selection is updated before the callback, so the next bind marks this
            // tile. Nothing here notifies the adapter, so rows already on screen keep their old
            // marks until rebound.
            selectedTheme = theme;
            listener.onThemeChanged(theme);
        }

        private void onRemoveClick(ColorTheme theme, int position, View view) {
            // This is an identity check. When the removed object is the adapter's pending
            // selection, the listener is first told to switch back to ThemeManager2's selection,
            // and the removal is reported after that.
            if (selectedTheme == theme){
                listener.onThemeChanged(ThemeManager2.getInstance().getSelectedTheme());
            }
            listener.onThemeRemoved(position, theme);
        }

        private void onAddClick(View view) {
            listener.onAddRequested();
        }

        @Override
        protected void onPositionChanged() {
        }
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mp_theme2, parent, false));
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return themes.size() + 1;
    }

    /**
     * Rows already on screen keep their check marks until they are rebound.
     */
    public void setSelectedTheme(ColorTheme selectedTheme) {
        this.selectedTheme = selectedTheme;
    }

    public ColorTheme getSelectedTheme() {
        return selectedTheme;
    }
}
