// Stand-in for HTextView's RainbowTextView (com.hanks.htextview.rainbow): a TextView whose text is
// painted with a left-to-right gradient of the colours given to setColors (not animated).
package com.hanks.htextview.rainbow;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class RainbowTextView extends TextView {
    private int[] colors;

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors == null ? null : colors.clone();
        updateShader(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader(w);
    }

    private void updateShader(int width) {
        if (colors == null || colors.length == 0) {
            getPaint().setShader(null);
        } else if (colors.length == 1) {
            getPaint().setShader(null);
            setTextColor(colors[0]);
        } else if (width > 0) {
            getPaint().setShader(new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP));
        }
        invalidate();
    }
}
