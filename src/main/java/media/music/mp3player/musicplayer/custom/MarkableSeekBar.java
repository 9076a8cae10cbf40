/*
 * Extends the seek bar so it can draw one bitmap marker at a stored "last played" progress value
 * on top of the normal bar. The marker bitmap, an int array of positions and the show flag come
 * from layout attributes or from the setters. Each setter calls invalidate so onDraw repaints with
 * the new state.
 */
package media.music.mp3player.musicplayer.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.config.ResourceIds;

public class MarkableSeekBar extends AppCompatSeekBar {
    private int[] markPositions = null;
    private Bitmap marksDrawable = null;
    private Bitmap spareBitmap = null;
    private int playerProgress = 0;
    private static int noProgress = -1;
    private boolean showLastPlay = false;

    public MarkableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    /**
     * Styled attribute index 0 is the marker image, index 1 is an int array resource and index 2
     * is the show flag; a resource id of 0 means the attribute was absent, so that field keeps its
     * default.
     */
    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        getResources();

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.MARKABLE_SEEK_BAR, defStyle, 0);

            int markerPositionsResourceId = typedArray.getResourceId(1, 0);
            if (markerPositionsResourceId != 0) {
                markPositions = getResources().getIntArray(markerPositionsResourceId);
            }

            int markerResourceId = typedArray.getResourceId(0, 0);
            if (markerResourceId != 0) {
                marksDrawable = BitmapFactory.decodeResource(getResources(), markerResourceId);
            }

            showLastPlay = typedArray.getBoolean(2, showLastPlay);
            typedArray.recycle();
        }

    }

    /**
     * Draws the seekbar and its mark
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pixels per progress unit across the padded track, e.g. width 220, paddings 10 each, max
        // 100 gives 200/100 = 2.
        float progressdistance = (float) (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / getMax();
        // For a 20 px wide bitmap the marker shifts right by 4, so progress 30 is drawn at x =
        // 2*30 + 4 = 64.
        int extra = marksDrawable != null ? marksDrawable.getWidth() / 5 : 0;
        if (showLastPlay) {
            if (marksDrawable != null)
                canvas.drawBitmap(marksDrawable, (float) (progressdistance * playerProgress) + extra, -7, null);
        }
    }

    public void setMarkPositions(int[] markers){
        markPositions = markers;
        invalidate();
    }

    public void setMarksDrawable(int drawable_id) {
        marksDrawable = BitmapFactory.decodeResource(getResources(), drawable_id);
        invalidate();
    }

    public void setShowLastPlayEnabled(boolean showLastPlay) {
        this.showLastPlay = showLastPlay;
        invalidate();
    }

    public void setLastPlayerProgress(int lastPlayProgress) {
        this.applyPlayerProgress(lastPlayProgress);
    }

    /*
     * Set the player progress
     */
    private void applyPlayerProgress(int p) {

        // The value -1 is ignored, leaving the previously stored progress and skipping the redraw.
        if (p == noProgress) {
            return;
        }

        // check if p is larger than max
        int max = this.getMax();
        // With max 100, an input of 150 is stored as 100, and -5 becomes 0 below.
        if (p > max) {
            p = max;
        }
        // progress must not be less than 0
        if (p < 0) {
            p = 0;
        }
        this.playerProgress = p;
        this.invalidate();
    }
}
