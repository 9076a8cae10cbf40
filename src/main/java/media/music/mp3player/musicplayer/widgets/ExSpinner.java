/*
 * A Spinner that also holds an Activity reference, which callers set through setActivity; the
 * three constructors only pass through to Spinner.
 */
package media.music.mp3player.musicplayer.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The lint annotation silences API-level warnings for this class; activity stays null until
 * setActivity is called.
 */
@SuppressLint("NewApi") public class ExSpinner extends Spinner {
	public Activity activity;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public ExSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExSpinner(Context context) {
		super(context);
	}
}
