/*
 * A RecyclerView view holder that stores the position it is given and calls the subclass hook each
 * time that position is set.
 */
package app.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AdapterViewHolder extends RecyclerView.ViewHolder {
	private int position;

	protected abstract void onPositionChanged();
	public void setPosition(int position) {
		this.position = position;
		onPositionChanged();
	}

	public AdapterViewHolder(View v) {
		super(v);
	}
}
