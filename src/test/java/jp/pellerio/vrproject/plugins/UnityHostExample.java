/*
 * Runs the plug-ins end to end on Robolectric as Unity would call them: one faked sensor reading
 * through CardboardBridge, one dialog answered with its positive button, then openApp and openURL,
 * printing each result to standard output.
 */
package jp.pellerio.vrproject.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.pellerio.vr.cardboardbridge.CardboardBridge;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/** The start: plays Unity's part and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        // Sends Log output, including the UnitySendMessage lines the stub writes, to standard
        // output.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR);
        var sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(sensor);
        CardboardBridge bridge = new CardboardBridge();
        bridge.init();
        bridge.startTracking();
        // (0, 0, .6, .8) is a unit quaternion, since 0.36 + 0.64 = 1, a turn about z.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {0, 0, .6f, .8f}).build());
        System.out.println("quaternion: " + Arrays.toString(bridge.getQuaternion()));
        bridge.stopTracking();

        NativeDialog.showNativeDialog("Quit", "Leave the game?", "Yes", "No", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Tag 1 is looked up as fragment tag "1".
        var df = (DialogFragment) activity.getFragmentManager().findFragmentByTag("1");
        ((AlertDialog) df.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets any work the click queued on the main looper run, so its reply is
        // logged before the method goes on.
        shadowOf(Looper.getMainLooper()).idle();

        URLSchemeWrapper.openApp("com.example.notinstalled");
        // The package is not installed, so, as PluginsTest expects, the started intent carries a
        // market details URI.
        System.out.println("openApp: " + shadowOf(activity).getNextStartedActivity().getDataString());
        URLSchemeWrapper.openURL("https://example.com/");
        System.out.println("openURL: " + shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
