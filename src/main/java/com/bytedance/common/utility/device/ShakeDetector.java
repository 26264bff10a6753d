/*
 * Watches the accelerometer and calls the listener when the device is shaken back and forth. start
 * and stop register and unregister this object; each reading more than 100 ms after the previous
 * one updates a smoothed change in acceleration magnitude, which is stored in the ShakeWindow ring
 * buffer. When that value exceeds the threshold, the window is scanned for three strong samples of
 * alternating sign within its time limits. On success the window is cleared, the time is recorded,
 * and readings are ignored for 1500 ms.
 */
package com.bytedance.common.utility.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bytedance.common.utility.Logger;

public class ShakeDetector implements SensorEventListener {
    static final boolean DEBUG = false;
    private static final int MAX_GAP_MS = 800;
    private static final int MIN_UPDATE_INTERVAL_MS = 100;
    private static final int REQUIRED_SHAKES = 3;
    private static final float SHAKE_THRESHOLD = 2.0f;
    private static final int SHAKE_COOLDOWN_MS = 1500;
    private static final int SHORT_GAP_MS = 500;
    private static final int WINDOW_MS = 1000;
    Sensor accelerometer;
    private ShakeListener listener;
    private float lastMagnitude;
    private long lastShakeTime;
    private long lastUpdateTime;
    private float previousMagnitude;
    /**
     * Decays by a factor of 0.9 per sample and adds the latest change in magnitude, so it swings
     * positive and negative as the phone is jerked back and forth.
     */
    private float smoothedAccel;
    SensorManager sensorManager;
    ShakeWindow window;

    public interface ShakeListener {
        void onShake();
    }

    static class ShakeWindow {
        int capacity;
        /**
         * Index of the next slot to write; the newest sample sits just before it, wrapping around
         * to the end.
         */
        int head;
        final long[] timestamps;
        final float[] values;

        ShakeWindow(int capacity) {
            this.capacity = capacity;
            this.values = new float[this.capacity];
            this.timestamps = new long[this.capacity];
            this.head = 0;
        }

        /**
         * Only timestamps are zeroed; a zero timestamp ends the scan in isShakeDetected, so the
         * stale values are never read.
         */
        void reset() {
            this.head = 0;
            for (int i = 0; i < this.capacity; i++) {
                this.timestamps[i] = 0;
            }
        }

        void addSample(float value, long timestamp) {
            this.values[this.head] = value;
            this.timestamps[this.head] = timestamp;
            this.head = (this.head + 1) % this.capacity;
        }

        // Walks the samples from newest to oldest and reports a shake once three
        // strong readings with alternating sign fall within the time limits
        boolean isShakeDetected(long now) {
            // sign uses 1 for a positive reading and 0 for a negative one.
            int sign = 1;
            long first = 0;
            long last = 0;
            int count = 0;
            int index = this.head;
            int i = 0;
            while (i < this.capacity) {
                index--;
                if (index < 0) {
                    index = this.capacity - 1;
                }
                long timestamp = this.timestamps[index];
                if (timestamp <= 0) {
                    return false;
                }
                // Trace with strong samples +3 at now, -2.5 at now-200 and +2.2 at now-400: each
                // flips the sign, count reaches 3, and the 200 ms gaps stay under the 800 ms and
                // 500 ms limits, so the result is true.
                if (now - timestamp > WINDOW_MS) {
                    return false;
                }
                // first is the time of the most recent counted sign flip, so at most 800 ms may
                // separate consecutive counted flips.
                if (first > 0 && first - timestamp > MAX_GAP_MS) {
                    return false;
                }
                // last is the most recent strong sample of either sign; any sample, weak or
                // strong, more than 500 ms older than it ends the scan.
                if (last > 0 && last - timestamp > SHORT_GAP_MS) {
                    return false;
                }
                float v = this.values[index];
                if (Math.abs(v) >= SHAKE_THRESHOLD) {
                    int curSign;
                    if (v > 0.0f) {
                        curSign = 1;
                    } else {
                        curSign = 0;
                    }
                    if (count == 0 || curSign != sign) {
                        sign = curSign;
                        first = timestamp;
                        count++;
                    } else {
                        // A strong sample with the same sign as the last counted one adds nothing
                        // to count but still updates last below.
                        sign = curSign;
                    }
                    if (count >= REQUIRED_SHAKES) {
                        return true;
                    }
                    last = timestamp;
                }
                i++;
            }
            return false;
        }
    }

    public ShakeDetector(Context context, ShakeListener listener) {
        this.listener = listener;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // One slot per sample the 100 ms update interval lets into the 1000 ms window.
        this.window = new ShakeWindow(WINDOW_MS / MIN_UPDATE_INTERVAL_MS);
    }

    public void start() {
        this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        long now = System.currentTimeMillis();
        // Readings within 1500 ms of the last reported shake are dropped without touching the
        // window or the smoothing state.
        if (now - this.lastShakeTime < SHAKE_COOLDOWN_MS) {
            return;
        }
        long updateInterval = now - this.lastUpdateTime;
        // Strictly more than 100 ms must have passed, so readings in between are dropped; the
        // first reading after construction passes because lastUpdateTime starts at 0.
        if (updateInterval > MIN_UPDATE_INTERVAL_MS) {
            this.lastUpdateTime = now;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            this.previousMagnitude = this.lastMagnitude;
            this.lastMagnitude = (float) Math.sqrt((x * x) + (y * y) + (z * z));
            // At rest the magnitude is about 9.8: the first reading gives 9.8 because
            // lastMagnitude starts at 0, and that value then shrinks to 8.82 and onward by 0.9 per
            // still sample, staying positive, so no alternating signs arise.
            this.smoothedAccel = (this.smoothedAccel * 0.9f) + (this.lastMagnitude - this.previousMagnitude);
            Logger.d("Shaker", updateInterval + " " + this.smoothedAccel + " " + x + " " + y + " " + z);
            this.window.addSample(this.smoothedAccel, now);
            // The newest sample must itself be strong before the window is scanned; the reset
            // keeps the same samples from triggering again once the cooldown ends.
            if (Math.abs(this.smoothedAccel) > SHAKE_THRESHOLD && this.window.isShakeDetected(now)) {
                this.window.reset();
                this.lastShakeTime = now;
                ShakeListener listener = this.listener;
                if (listener != null) {
                    listener.onShake();
                }
            }
        }
    }
}
