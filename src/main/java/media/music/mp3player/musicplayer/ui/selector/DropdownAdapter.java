/*
 * RecyclerView adapter that shows a list of strings as dropdown rows and reports the tapped row's
 * text and position to the listener given at construction. onBindViewHolder hands the position to
 * the holder. The holder reads the string from the shared items list, sets the title and installs
 * a fresh click listener that captures that string and position. The list is held by reference, so
 * the row count and each bind follow whatever the list contains at that moment.
 */
package media.music.mp3player.musicplayer.ui.selector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import media.music.mp3player.musicplayer.R;

import app.base.AdapterViewHolder;

public class DropdownAdapter extends RecyclerView.Adapter<AdapterViewHolder> {
    private List<String> items;
    private OnItemClickListener listener;
    /**
     * Starts at 0 and changes only through setSelectedPosition.
     */
    private int selectedPosition = 0;
    private Context context;

    public DropdownAdapter(Context context, List<String> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row gets its layout params.
        return new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.view_mp_item_dropdown_menu, parent, false));
    }
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_tvTitle)
        TextView tvTitle;
        @BindView(R.id.mp_item_main)
        LinearLayout item_main;

        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills tvTitle and item_main by id; it must run before setPosition touches tvTitle.
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }

        @Override
        public void setPosition(int position) {
            final String item = items.get(position);
            tvTitle.setText(item);
            // The listener is replaced on every bind, so a recycled row reports the item it now
            // shows; the position is the bind-time one, e.g. a row bound at 3 reports 3 until it
            // is bound again.
            rootView.setOnClickListener(v -> onItemClicked(item, position, v));
        }

        private void onItemClicked(String title, int position, View v) {
            // Called without a null check, so the adapter needs a non-null listener before any row
            // is tapped.
            listener.onItemClick(title, position);
        }

        @Override
        protected void onPositionChanged() {
        }
    }


    /**
     * Receives the tapped row's text and the position it had when bound.
     */
    public interface OnItemClickListener {
        void onItemClick(String item, int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // Binding is delegated entirely to the holder's setPosition.
        holder.setPosition(position);
    }
}
