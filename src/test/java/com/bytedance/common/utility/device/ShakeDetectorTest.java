/*
 * Checks with Robolectric that a shake detector calls its listener once for a burst of
 * accelerometer readings while it is started, counts nothing for a second burst inside its
 * cooldown, and counts nothing after stop. The test installs an accelerometer on the shadow sensor
 * manager and sets the wall clock far from zero. It then feeds readings through shake(), which
 * moves the main looper clock before each event so that the detector sees readings spaced in time.
 */
package com.bytedance.common.utility.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that the detector reads the clock the test moves.
@Config(instrumentedPackages = "com.bytedance.common.utility.device")
public class ShakeDetectorTest {
    /**
     * A one-element array lets the listener lambda increment a count that the test reads
     * afterwards.
     */
    private final int[] shakes = new int[1];
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    /** Readings 200 ms apart, alternating between a hard push (magnitude 30) and none. */
    private void shake() {
        for (float z : new float[]{30, 0, 30}) {
            // Each step moves the clock 200 ms, so the three readings of one burst cover 600 ms of
            // detector time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0, 0, z}).build());
        }
    }

    @Test
    public void startedDetectsOneShakeStoppedNone() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        ShakeDetector detector = new ShakeDetector(context, () -> shakes[0]++);

        // Robolectric's wall clock starts near zero, inside the detector's 1500 ms cooldown.
        SystemClock.setCurrentTimeMillis(1_700_000_000_000L);
        detector.start();
        shake();
        // A burst of push, rest, push gives exactly one shake.
        assertEquals(1, shakes[0]);
        // Within the cooldown the same shake again counts nothing.
        shake();
        assertEquals(1, shakes[0]);

        detector.stop();
        // Five seconds is well past the 1500 ms cooldown, so the unchanged count below comes from
        // stop and not from the cooldown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shake();
        assertEquals(1, shakes[0]);
    }
}
