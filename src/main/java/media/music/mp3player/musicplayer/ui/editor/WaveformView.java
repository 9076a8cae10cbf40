/*
 * Draws a SoundFile as one vertical line per pixel column, where a position is a pixel of the
 * whole waveform at the current zoom's pixels-per-frame. setSoundFile must run first: it fills the
 * normalized heights and picks a starting zoom, and the time converters divide by the file's frame
 * rate. Start, end, offset and the playback cursor are set from outside in pixel units; rescale
 * converts them whenever the zoom changes. Touches go to the gesture detector first, which turns
 * flings into waveformFling, and the rest are forwarded as start, move and end. Every draw ends
 * with waveformDraw.
 */
package media.music.mp3player.musicplayer.ui.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the waveform of a SoundFile, the selection between the start and end positions and the
 * playback cursor. Positions are in pixels of the whole waveform at the current zoom level; the
 * view shows them from the offset on. Touches are handed to the listener.
 */
public class WaveformView extends View {

    /**
     * Touch x values are in view coordinates. waveformFling gets the horizontal fling velocity
     * instead of a position.
     */
    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float x);

        void waveformDraw();
    }

    /** Pixels per frame at each zoom level, from the widest view to the closest. */
    private static final float[] ZOOM_FACTORS = {0.125f, 0.25f, 0.5f, 1f, 2f, 4f};

    private final Paint gridPaint = new Paint();
    private final Paint selectedLinePaint = new Paint();
    private final Paint unselectedLinePaint = new Paint();
    private final Paint unselectedBkgndLinePaint = new Paint();
    private final Paint borderLinePaint = new Paint();
    private final Paint playbackLinePaint = new Paint();
    private final GestureDetector gestureDetector;

    private SoundFile soundFile;
    /** Each frame's height, from 0 to 1. */
    private float[] heights;
    /**
     * Index into ZOOM_FACTORS; neighbouring levels differ by a factor of 2.
     */
    private int zoomLevel;
    /**
     * The waveform position shown at the view's left edge.
     */
    private int offset;
    private int selectionStart;
    private int selectionEnd;
    /**
     * -1 means no cursor: no drawn position matches it, and rescale leaves it as is.
     */
    private int playbackPos = -1;
    /**
     * Only scales the empty margin kept above and below the waveform.
     */
    private float density = 1f;
    private boolean initialized;
    private WaveformListener listener;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        gridPaint.setColor(0xFF3A3A4C);
        selectedLinePaint.setColor(0xFFFF7043);
        unselectedLinePaint.setColor(0xFF8A8A99);
        unselectedBkgndLinePaint.setColor(0xFF1E1E2A);
        borderLinePaint.setColor(0xFFFFFFFF);
        borderLinePaint.setStrokeWidth(1.5f);
        playbackLinePaint.setColor(0xFF66BB6A);
        // Only flings are handled here; taps and scrolls reach the listener through onTouchEvent.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (listener != null) {
                    listener.waveformFling(vx);
                }
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public boolean hasSoundFile() {
        return soundFile != null;
    }

    /**
     * Takes the file's frame gains, scales them to 0..1 against the loudest (smoothed) frame, and
     * picks the closest zoom level at which the whole file still fits the view's width.
     */
    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        int numFrames = soundFile.getNumFrames();
        int[] gains = soundFile.getFrameGains();
        heights = new float[numFrames];
        // Starting at 1 keeps an all-silent file at heights of 0 rather than dividing by zero, and
        // leaves smoothed gains below 1 unscaled.
        float max = 1f;
        for (int i = 0; i < numFrames; i++) {
            float value = smoothedGain(gains, i);
            heights[i] = value;
            if (value > max) {
                max = value;
            }
        }
        for (int i = 0; i < numFrames; i++) {
            heights[i] = heights[i] / max;
        }
        // Before the view is measured, the screen width stands in for the view width.
        int width = getMeasuredWidth() > 0 ? getMeasuredWidth() : getResources().getDisplayMetrics().widthPixels;
        zoomLevel = 0;
        // Searches from the closest zoom outward. For example, 5000 frames on a 1080-pixel view
        // fit only at 0.125 (625 px), so level 0 is chosen; if nothing fits, level 0 stays.
        for (int level = ZOOM_FACTORS.length - 1; level >= 0; level--) {
            if (numFrames * ZOOM_FACTORS[level] <= width) {
                zoomLevel = level;
                break;
            }
        }
        initialized = true;
        invalidate();
    }

    /**
     * Averages a frame with its existing neighbours. For gains 10, 20, 60, frame 1 gives 30 and
     * frame 0 gives 15.
     */
    private static float smoothedGain(int[] gains, int i) {
        int count = 0;
        float sum = 0;
        for (int j = Math.max(0, i - 1); j <= Math.min(gains.length - 1, i + 1); j++) {
            sum += gains[j];
            count++;
        }
        return sum / count;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void updateDensity(float density) {
        this.density = density;
        invalidate();
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        // Moves one level at a time so each step converts positions through rescale; a target out
        // of range stops at the last level available.
        while (this.zoomLevel < zoomLevel && canZoomIn()) {
            zoomIn();
        }
        while (this.zoomLevel > zoomLevel && canZoomOut()) {
            zoomOut();
        }
    }

    public boolean canZoomIn() {
        return zoomLevel < ZOOM_FACTORS.length - 1;
    }

    public boolean canZoomOut() {
        return zoomLevel > 0;
    }

    /**
     * Doubles the scale around the view's centre; selection and offset move with it.
     */
    public void zoomIn() {
        if (canZoomIn()) {
            rescale(zoomLevel + 1);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            rescale(zoomLevel - 1);
        }
    }

    private void rescale(int newLevel) {
        // The ratio is 2 when zooming in and 0.5 when zooming out.
        float ratio = ZOOM_FACTORS[newLevel] / ZOOM_FACTORS[zoomLevel];
        int half = getMeasuredWidth() / 2;
        selectionStart = Math.round(selectionStart * ratio);
        selectionEnd = Math.round(selectionEnd * ratio);
        // Keeps the position at the view's centre in place. For example, offset 100 on an 800-px
        // view (half 400) zoomed in gives (500 * 2) - 400 = 600; results below 0 become 0.
        offset = Math.max(0, Math.round((offset + half) * ratio) - half);
        if (playbackPos >= 0) {
            playbackPos = Math.round(playbackPos * ratio);
        }
        zoomLevel = newLevel;
        invalidate();
    }

    public int getMaxPosition() {
        // Truncated: 1001 frames at 0.125 give 125 pixels.
        return soundFile == null ? 0 : (int) (soundFile.getNumFrames() * ZOOM_FACTORS[zoomLevel]);
    }

    private double framesPerSecond() {
        // For example, 44100 / 1152 is about 38.3 frames a second for MPEG1, and 44100 / 1024 is
        // about 43.1 for WAV.
        return (double) soundFile.getSampleRate() / soundFile.getSamplesPerFrame();
    }

    public int secondsToFrames(double seconds) {
        // Adding 0.5 before the cast rounds non-negative values to the nearest whole frame.
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    public int secondsToPixels(double seconds) {
        return (int) (seconds * framesPerSecond() * ZOOM_FACTORS[zoomLevel] + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        // The inverse of secondsToPixels, without rounding.
        return pixels / (framesPerSecond() * ZOOM_FACTORS[zoomLevel]);
    }

    public int millisecsToPixels(int msecs) {
        return (int) (msecs * framesPerSecond() * ZOOM_FACTORS[zoomLevel] / 1000.0 + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixels * 1000.0 / (framesPerSecond() * ZOOM_FACTORS[zoomLevel]) + 0.5);
    }

    public int getStart() {
        return selectionStart;
    }

    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * No clamping and no invalidate: the new values show on the next draw.
     */
    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A fling's ACTION_UP is consumed here, so the listener gets waveformFling instead of
        // waveformTouchEnd for that gesture.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        // Other actions are ignored but still reported as handled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int center = height / 2;
        float factor = ZOOM_FACTORS[zoomLevel];
        int max = getMaxPosition();

        // One line a second across the view.
        double onePixelInSecs = pixelsToSeconds(1);
        // Starting from the offset's second means a grid line appears only where the second
        // changes between columns.
        int lastSecond = (int) (offset * onePixelInSecs);
        // Drawing stops at the view's width or at the end of the waveform, whichever comes first.
        for (int x = 0; x < width && offset + x < max; x++) {
            int pos = offset + x;
            int second = (int) (pos * onePixelInSecs);
            if (second != lastSecond) {
                canvas.drawLine(x, 0, x, height, gridPaint);
                lastSecond = second;
            }
            // Each column shows one frame. At zoom 0.125, pixel 10 shows frame 80, and frames
            // 81..87 are not drawn.
            int frame = Math.min(heights.length - 1, (int) (pos / factor));
            // A margin of 2 * density is kept at the top and the bottom.
            int half = (int) (heights[frame] * (center - 2 * density));
            Paint paint;
            // The selection includes start and excludes end.
            if (pos >= selectionStart && pos < selectionEnd) {
                paint = selectedLinePaint;
            } else {
                canvas.drawLine(x, 0, x, height, unselectedBkgndLinePaint);
                paint = unselectedLinePaint;
            }
            canvas.drawLine(x, center - half, x, center + 1 + half, paint);
            // Drawn after the waveform line so the cursor sits on top.
            if (pos == playbackPos) {
                canvas.drawLine(x, 0, x, height, playbackLinePaint);
            }
        }
        // The 0.5 shift centres each border on its pixel; a border outside the view still gets a
        // draw call.
        canvas.drawLine(selectionStart - offset + 0.5f, 0, selectionStart - offset + 0.5f, height, borderLinePaint);
        canvas.drawLine(selectionEnd - offset + 0.5f, 0, selectionEnd - offset + 0.5f, height, borderLinePaint);

        if (listener != null) {
            // Called after every draw, so the listener can react to each redraw.
            listener.waveformDraw();
        }
    }
}
