/*
 * Lets songs in a RecyclerView be reordered by dragging through ItemTouchHelper, forwarding each
 * move or swipe-out to a SwipeActionListener that owns the data. The helper asks getMovementFlags
 * for allowed directions, then calls onMove, onSwiped and onChildDraw as the gesture runs.
 */
package media.music.mp3player.musicplayer.ui.songs;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public class SongSwipeCallback extends ItemTouchHelper.Callback {
    private SwipeActionListener listener;

    public SongSwipeCallback(SwipeActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // State 1 is ItemTouchHelper.ACTION_STATE_SWIPE, so drag-state frames leave alpha
        // unchanged.
        if (actionState == 1) {
            // Fade the item out as it is dragged horizontally
            float alpha = 1 - (Math.abs(dX) / recyclerView.getWidth());
            // With a 1080-pixel-wide list and dX of -270, alpha is 1 - 0.25 = 0.75.
            viewHolder.itemView.setAlpha(alpha);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Forwards the item's position to the listener for removal.
        listener.removeItem(viewHolder.getAdapterPosition());
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags 3 are UP | DOWN and swipe flags are 0, so items move only vertically.
        return makeMovementFlags(3, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press drag off, a drag starts only through ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Forwards the move from viewHolder to target to the listener.
        listener.moveItem(viewHolder, target);

        // Returning true tells ItemTouchHelper the item now sits at the target's position.
        return true;
    }


    public interface SwipeActionListener {
        void removeItem(int position);

        void moveItem(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);
    }
}
