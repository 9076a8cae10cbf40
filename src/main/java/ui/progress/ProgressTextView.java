/*
 * An abstract TextView whose subclasses decide how a float progress value is shown; the
 * two-argument constructor passes a default style of 0.
 */
package ui.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class ProgressTextView extends TextView {

    public ProgressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setProgress(float progress);
}
