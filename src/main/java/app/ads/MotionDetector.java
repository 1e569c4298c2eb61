/*
 * Counts push-ups with the proximity sensor: start registers for proximity events, each reading is
 * compared with a near threshold, and a change from far to near calls onCountTriggered on every
 * listener. stop unregisters and resets near, so the next start begins from far.
 */
package app.ads;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Detects a repetition with the proximity sensor: each change from far to near (the body close to
 * the phone) triggers the registered CounterListeners once.
 */
public class MotionDetector implements SensorEventListener {

    public enum MotionType { PUSH_UP }

    /** Who is told about each trigger. */
    static final class Listeners {
        /**
         * Copy-on-write, so listeners may register or unregister during a dispatch; addIfAbsent
         * keeps one listener from being told twice per repetition.
         */
        private final CopyOnWriteArrayList<CounterListener> listeners = new CopyOnWriteArrayList<>();

        void register(CounterListener listener) {
            listeners.addIfAbsent(listener);
        }

        void unregister(CounterListener listener) {
            listeners.remove(listener);
        }
    }

    final Listeners listeners = new Listeners();
    private final SensorManager sensorManager;
    private boolean near;

    MotionDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    void start(MotionType type) {
        Sensor proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Without a proximity sensor nothing is registered and no repetition is ever reported.
        if (proximity != null) {
            sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    void stop(MotionType type) {
        sensorManager.unregisterListener(this);
        near = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The threshold is the smaller of the sensor's range and 5; e.g. a sensor that reports
        // only 0 or 1 (range 1) is near at 0, and one with range 8 is near below 5.
        boolean nowNear = event.values[0] < Math.min(event.sensor.getMaximumRange(), 5f);
        // Only the far-to-near edge counts, so several near readings in a row count once.
        if (nowNear && !near) {
            for (CounterListener listener : listeners.listeners) {
                listener.onCountTriggered();
            }
        }
        near = nowNear;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
