package media.music.mp3player.musicplayer.ui.songs;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f_2;

/**
 * Passes swipe and move events to a SwipeActionListener and holds no list state itself.
 */
public class SongSwipeCallback extends f_2.e_2 {
    private SwipeActionListener listener;

    public SongSwipeCallback(SwipeActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void u(Canvas c, RecyclerView recyclerView, RecyclerView.b0_2 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == 1) {
            // Fade the item out as it is dragged horizontally
            float alpha = 1 - (Math.abs(dX) / recyclerView.getWidth());
            viewHolder.n.setAlpha(alpha);
        }
        super.u(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void B(RecyclerView.b0_2 viewHolder, int direction) {
        // Forwards the item's position to the listener for removal.
        listener.removeItem(viewHolder.t());
    }

    @Override
    public int k(RecyclerView recyclerView, RecyclerView.b0_2 viewHolder) {
        return t(3, 0);
    }

    @Override
    public boolean r() {
        return false;
    }

    @Override
    public boolean y(RecyclerView recyclerView, RecyclerView.b0_2 viewHolder, RecyclerView.b0_2 target) {
        // Forwards the move from viewHolder to target to the listener.
        listener.moveItem(viewHolder, target);

        // Returns true whatever the listener does with the move.
        return true;
    }


    /**
     * Gets the adapter position of a removed item, or the two holders of a move.
     */
    public interface SwipeActionListener {
        void removeItem(int position);

        void moveItem(RecyclerView.b0_2 viewHolder, RecyclerView.b0_2 target);
    }
}
