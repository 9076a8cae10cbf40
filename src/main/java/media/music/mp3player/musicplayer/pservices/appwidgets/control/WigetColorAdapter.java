/*
 * Shows the theme repository's colour items as gradient swatches and tracks which one is selected.
 * The constructor builds one rounded gradient drawable per item in advance, so binding a row only
 * reuses the drawable at the same index. selectByThemeId, or a tap on a swatch, sets
 * selectedPosition. A tap also passes the item to the listener and redraws every row so the
 * highlight moves. getSelectedTheme reads the item at selectedPosition, so a selection must exist
 * before it is called.
 */
package media.music.mp3player.musicplayer.pservices.appwidgets.control;

import widgettheme.ThemeClickListener;
import widgettheme.ThemeColorItem;
import widgettheme.ThemeRepository;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.utility.UtilsLib;

import helpers.AppHelper;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;

import baseadapter.BaseViewHolder;

public class WigetColorAdapter extends RecyclerView.Adapter {

    private Context context;
    List themes;
    /**
     * -1 means nothing is selected, so no row is highlighted until selectByThemeId or a tap sets a
     * real index.
     */
    public int selectedPosition = -1;
    ArrayList drawables;
    ThemeClickListener listener;

    public WigetColorAdapter(Context context, ThemeClickListener listener) {
        this.context = context;
        drawables = new ArrayList();
        themes = ThemeRepository.getInstance().getColorItems();
        // Drawables are added in item order, so drawables.get(i) always belongs to themes.get(i),
        // which onBind relies on.
        for (int i = 0; i < themes.size(); i++) {
            GradientDrawable g = AppHelper.createGradientDrawable(context, ((ThemeColorItem) themes.get(i)).gradientStart, ((ThemeColorItem) themes.get(i)).gradientEnd);
            // A 2 dp radius is converted to pixels so the rounding looks the same at every screen
            // density.
            g.setCornerRadius(UtilsLib.convertDPtoPixel(context, 2));
            drawables.add(g);
        }
        this.listener = listener;

    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(2131558567, parent, false));
    }

    /**
     * Linear search by id where the first match wins. An id that matches nothing leaves the
     * previous selection unchanged.
     */
    public void selectByThemeId(int themeId) {
        for (int i = 0; i < themes.size(); i++) {
            if (themeId == ((ThemeColorItem) themes.get(i)).id) {
                selectedPosition = i;
                return;
            }
        }

    }



    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    /**
     * selectedPosition must be a valid index; with the initial -1 the list lookup throws.
     */
    public ThemeColorItem getSelectedTheme() {
        return (ThemeColorItem) themes.get(selectedPosition);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_theme_art)
        ImageView ivItemThemeArt;
        @BindView(R.id.iv_item_bg)
        CardView ivItemBg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            ivItemThemeArt.setBackground((Drawable) drawables.get(position));
            // The selected row gets a card colour resolved from a theme attribute. Every other row
            // is explicitly reset to transparent, because a recycled holder would otherwise keep
            // an old highlight.
            if (position == selectedPosition) {
                int color = ContextCompat.getColor(context, AppHelper.getAttrResId(context, 2130969032));
                ivItemBg.setCardBackgroundColor(color);
            } else {
                ivItemBg.setCardBackgroundColor(Color.TRANSPARENT);
            }
            ivItemThemeArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time. notifyDataSetChanged then
                    // rebinds all rows, so the old swatch drops its highlight and the new one
                    // gains it.
                    selectedPosition = position;
                    listener.onThemeColorClick((ThemeColorItem) themes.get(selectedPosition));
                    notifyDataSetChanged();

                }
            });
        }
    }

}
