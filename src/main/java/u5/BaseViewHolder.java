package u5;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder that is bound by position: bind records the position and clears the state left
 * from the item it showed before, then subclasses fill in the new item.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    private int currentPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void clearState();

    public void bind(int position) {
        currentPosition = position;
        clearState();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
