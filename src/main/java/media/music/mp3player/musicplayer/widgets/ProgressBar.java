/*
 * A plain horizontal bar that fills from the left in proportion to progress over max, drawn with
 * one Paint whose color comes from the XML attribute or from setColor.
 */
package media.music.mp3player.musicplayer.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import media.music.mp3player.musicplayer.R;

public class ProgressBar extends View {
	public Paint paint;
	public int color;
	public int progress;
	public int max;

	public int getColor() {
		return color;
	}

	public int getMax() {
		// Never below 1, so onDraw cannot divide by zero when max is unset, zero or negative.
		return Math.max(1, max);
	}

	public int getProgress() {
		return progress;
	}

	public void setColor(int color) {
		this.color = color;
		paint.setColor(color);
		invalidate();
	}

	public void setMax(int max) {
		// Unlike the other setters this does not invalidate, so the new max appears only on the
		// next draw.
		this.max = max;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public ProgressBar(Context context) {
		super(context);
		init(context, null);
	}

	public ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public final void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressBar, 0, 0);
			try {
				color = ta.getColor(0, 0);
			} finally {
				ta.recycle();
			}
		}

		paint = new Paint();
		// The paint takes its initial color here, from the XML attribute, or 0 without attrs.
		paint.setColor(color);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The fill width is width × progress / max; with width 300, progress 25 and max 100 it
		// covers 75 pixels.
		canvas.drawRect(0, 0, getWidth() * ((float) getProgress() / getMax()), getHeight(), paint);
	}
}
