/*
 * Builds a static preview of a tab bar, with one row for each string id in TAB_TITLES and the
 * first row drawn as the selected tab. Callers supply colors through the four setters, and
 * setPosition applies them whenever a row is bound. A color set after rows are already on screen
 * shows only once those rows are bound again, for example after notifyDataSetChanged.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import media.music.mp3player.musicplayer.R;

import app.base.AdapterViewHolder;

public class PrevTabsAdapter extends RecyclerView.Adapter<AdapterViewHolder> {
    /**
     * The order here is the display order. The row count is this array's length, so adding an
     * entry adds a row.
     */
    private static int[] TAB_TITLES = new int[]{
            R.string.mp_tab_song_title,
            R.string.mp_tab_artist_title,
            R.string.mp_tab_album_title,
            R.string.mp_tab_playlist_title,
            R.string.mp_book_tab_title,
            R.string.mp_tab_folders_title,
            R.string.mp_toolbar_settings
    };

    private Context context;
    /**
     * All four colors stay 0 until their setter is called. As an ARGB color int, 0 is fully
     * transparent.
     */
    private int lineColor;
    private int backgroundColor;
    private int selectedTextColor;
    private int unselectedTextColor;

    public PrevTabsAdapter(Context context) {
        this.context = context;
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_tv_prev_tab_name)
        TextView tvTabName;
        @BindView(R.id.bg_item_preview)
        LinearLayout lnBgItem;
        @BindView(R.id.mp_line_prev_tab_select)
        View lineSelect;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            tvTabName.setText(TAB_TITLES[position]);
            // Only index 0 gets the visible underline and the selected text color. Every other row
            // gets the unselected color, so the preview always marks the first tab.
            if (position == 0){
                lineSelect.setVisibility(View.VISIBLE);
                tvTabName.setTextColor(selectedTextColor);
            }
            else {
                lineSelect.setVisibility(View.GONE);
                tvTabName.setTextColor(unselectedTextColor);
            }
            // The line and background colors are set on every bind, even when the line is hidden,
            // so a recycled row never keeps an older color.
            lineSelect.setBackgroundColor(lineColor);
            lnBgItem.setBackgroundColor(backgroundColor);
        }

        @Override
        protected void onPositionChanged() {

        }
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mp_preview_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return TAB_TITLES.length;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setUnselectedTextColor(int unselectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
    }
}
