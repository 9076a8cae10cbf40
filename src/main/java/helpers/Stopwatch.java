/*
 * Time is added to previousElapsedTime at each pause, and the stretch running since startTime is
 * added when read. Every method is synchronized, so calls from different threads see one
 * consistent state.
 */
package helpers;

import android.os.SystemClock;

/**
 * Adds up the time between start() and pause(), in ms.
 */
public class Stopwatch {
    private long startTime;
    private long previousElapsedTime;
    private boolean running;

    public synchronized void start() {
        if (!running) {
            startTime = SystemClock.elapsedRealtime();
            running = true;
        }
    }

    public synchronized void pause() {
        if (running) {
            previousElapsedTime += SystemClock.elapsedRealtime() - startTime;
            running = false;
        }
    }

    public synchronized void reset() {
        previousElapsedTime = 0;
        // While running, resetting startTime makes the count begin again from now instead of
        // stopping.
        startTime = SystemClock.elapsedRealtime();
    }

    public synchronized long getElapsedTime() {
        if (running) {
            return previousElapsedTime + (SystemClock.elapsedRealtime() - startTime);
        }
        return previousElapsedTime;
    }
}
