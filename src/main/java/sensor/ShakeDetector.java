/*
 * start subscribes this listener to the accelerometer at game rate. Each reading goes to
 * onSensorChanged, which keeps shaking and lastShakeTime as a two-state machine so onShake and
 * onShakeStopped alternate. stop unregisters and resets shaking without calling onShakeStopped;
 * release also drops the listener.
 */
package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake of the device from the accelerometer: an acceleration beyond SHAKE_THRESHOLD
 * (in g, gravity included) starts a shake, which is reported once; the shake ends after
 * SHAKE_GAP_MS without such movement.
 */
public class ShakeDetector implements SensorEventListener {
    private static final float SHAKE_THRESHOLD = 2.2f;
    private static final long SHAKE_GAP_MS = 500;

    private final SensorManager sensorManager;
    private Listener listener;
    private long lastShakeTime;
    private boolean shaking;

    public interface Listener {
        void onShake();

        void onShakeStopped();
    }

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Returns false when the device has no accelerometer.
     */
    public boolean start(Listener listener) {
        // Stored even when false is returned.
        this.listener = listener;
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return false;
        }
        return sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        shaking = false;
    }

    public void release() {
        stop();
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Example: a reading of (20, 10, 9.81) m/s² gives about (2.04, 1.02, 1.0) g and a
        // magnitude near 2.49, above 2.2; a device lying still gives about 1.0.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        long now = System.currentTimeMillis();
        if (gForce > SHAKE_THRESHOLD) {
            lastShakeTime = now;
            if (!shaking) {
                shaking = true;
                if (listener != null) {
                    listener.onShake();
                }
            }
        } else if (shaking && now - lastShakeTime > SHAKE_GAP_MS) {
            // The end is noticed only on a reading below the threshold more than 500 ms after the
            // last strong one: with a last strong reading at 100 ms, the first weak reading after
            // 600 ms reports the stop.
            shaking = false;
            if (listener != null) {
                listener.onShakeStopped();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
