/*
 * A callback with no arguments; each call stands for one more repetition.
 */
package app.ads;

/**
 * Told by the MotionDetector each time the sensor detects a repetition.
 */
public interface CounterListener {

    void onCountTriggered();
}
