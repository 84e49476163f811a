/*
 * Drives CardboardBridge through Robolectric's shadow sensor manager: each test fakes a game
 * rotation vector reading and checks the quaternion the bridge reports before, during and after
 * tracking.
 */
package com.pellerio.vr.cardboardbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CardboardBridgeTest {
    /**
     * With H = sqrt(0.5), (0, 0, H, H) is a unit quaternion, and (0, H, H, 0), with w = 0, is a
     * half turn.
     */
    private static final float H = (float) Math.sqrt(0.5);
    private final CardboardBridge bridge = new CardboardBridge();
    private ShadowSensorManager sensors;
    private Sensor sensor;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // Registering it gives getDefaultSensor(TYPE_GAME_ROTATION_VECTOR) a sensor to return.
        sensor = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR);
        sensors.addSensor(sensor);
    }

    private void read(float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    @Test
    public void tracksTheHeadUntilStopped() {
        bridge.init();
        bridge.startTracking();
        // Calling init again after startTracking must not stop the readings that follow from
        // arriving.
        bridge.init();
        read(0, 0, H, H);
        assertArrayEquals(new float[] {0, 0, H, H}, bridge.getQuaternion(), 1e-4f);
        // After stopTracking a different reading is sent, and the last quaternion must stay as it
        // was.
        bridge.stopTracking();
        read(H, 0, 0, H);
        assertArrayEquals(new float[] {0, 0, H, H}, bridge.getQuaternion(), 1e-4f);
    }

    @Test
    public void halfTurnAndIdentity() {
        // Before init the bridge must already report identity, exactly, with zero tolerance.
        assertArrayEquals(new float[] {0, 0, 0, 1}, bridge.getQuaternion(), 0);
        bridge.init();
        bridge.startTracking();
        read(0, H, H, 0);
        assertArrayEquals(new float[] {0, H, -H, 0}, bridge.getQuaternion(), 1e-4f);
    }
}
