/*
 * Shows the settings tab list as draggable, checkable rows backed by the same list object the
 * activity owns, so each drag or toggle changes the activity's data directly. Each TabViewHolder
 * fills its title and checkbox from its TabItem and starts a drag through the ItemTouchHelper when
 * its handle is pressed. SongSwipeCallback calls moveItem to shift the item and notify the view,
 * and changes are reported through TabChangeListener. setTouchHelper must be called before any
 * handle is pressed.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import app.base.AdapterViewHolder;
import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.songs.SongSwipeCallback;

class TabSettingsAdapter extends RecyclerView.Adapter<AdapterViewHolder> implements SongSwipeCallback.SwipeActionListener {

    private Context context;
    private List<TabManagerMPActivity.TabItem> items;
    private TabChangeListener listener;
    private ItemTouchHelper touchHelper;

    TabSettingsAdapter(Context context, List<TabManagerMPActivity.TabItem> items, TabChangeListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mp_tab, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // All binding work is done in the holder's setPosition.
        holder.setPosition(position);
    }

    /**
     * Moves the item rather than swapping it: the item is removed at from and inserted at to. For
     * example, moving index 0 to 2 in [A,B,C] gives [B,C,A]. notifyItemMoved then animates that
     * single move.
     */
    @Override
    public void moveItem(RecyclerView.ViewHolder start, RecyclerView.ViewHolder target) {
        int from = start.getAdapterPosition();
        int to = target.getAdapterPosition();
        TabManagerMPActivity.TabItem swapItem = items.remove(from);
        items.add(to, swapItem);
        notifyItemMoved(from, to);
        // notify listener
        if (listener != null) {
            listener.onTabMoved(from, to);
        }
    }

    @Override
    public void removeItem(int position) {
    }

    class TabViewHolder extends AdapterViewHolder {

        @BindView(R.id.mp_tv_tab_item_title)
        TextView txtTabTitle;
        @BindView(R.id.mp_checkbox)
        CheckBox cbChooseTab;
        @BindView(R.id.mp_iv_tab_item_drag)
        ImageView ivDrag;

        public TabViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            final TabManagerMPActivity.TabItem item = items.get(position);

            txtTabTitle.setText(item.title);

            // The old listener is removed before setChecked. Otherwise, restoring a recycled row's
            // state would fire the previous item's listener and skew the activity's count.
            cbChooseTab.setOnCheckedChangeListener(null);
            cbChooseTab.setChecked(item.checked);
            cbChooseTab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The item is updated before the listener runs, so the activity reads the new
                    // state.
                    item.checked = isChecked;
                    if (listener != null) {
                        // position is the value captured when this row was last bound.
                        listener.onTabChecked(item, position);
                    }
                }
            });

            // pressing the drag handle starts dragging this row
            ivDrag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Starting the drag on ACTION_DOWN lets it begin as soon as the handle is
                    // pressed. Returning false leaves the event to the other touch handling.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(TabViewHolder.this);
                    }
                    return false;
                }
            });
        }

        @Override
        protected void onPositionChanged() {

        }
    }

    /**
     * Implemented by the activity to track the checked count and to hear about moves.
     */
    interface TabChangeListener {

        void onTabChecked(TabManagerMPActivity.TabItem item, int position);

        void onTabMoved(int from, int to);
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }
}
