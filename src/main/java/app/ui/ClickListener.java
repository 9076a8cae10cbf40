package app.ui;

import android.view.View;

/**
 * A row click listener. The list adapters override one of the handler methods below; each one
 * hands the click on to the next, so whichever is overridden receives it.
 */
public abstract class ClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onSingleClick(v);
    }

    public void onSingleClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
        onViewClicked(v);
    }

    public void onViewClicked(View v) {
        onClicked(v);
    }

    public void onClicked(View v) {
    }
}
