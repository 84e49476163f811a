/*
 * Checks NativeDialog and URLSchemeWrapper against a Robolectric activity that stands in for
 * Unity's current activity, reading the replies to Unity from the log that the UnityPlayer stub
 * writes. Dialogs are found through the fragment manager by their tag, and started activities
 * through the shadow activity's queue of started intents.
 */
package jp.pellerio.vrproject.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    /**
     * Idles the main looper so that whatever showNativeDialog queued there has run before the
     * fragment is looked up.
     */
    private AlertDialog show(String cancelText, int tag) {
        NativeDialog.showNativeDialog("Title", "Body", "OK", cancelText, tag);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog(tag);
    }

    private AlertDialog dialog(int tag) {
        // The fragment tag is the int tag as a decimal string, so 7 is found as "7"; an absent
        // fragment ends in a NullPointerException.
        return (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("" + tag)).getDialog();
    }

    private String lastMessage() {
        // Idling first lets any message still queued on the main looper be logged; an empty log
        // for the tag makes get(-1) throw.
        shadowOf(Looper.getMainLooper()).idle();
        var logs = ShadowLog.getLogsForTag("UnityPlayer");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void dialogButtonsAnswerUnityWithTheTag() {
        AlertDialog dialog = show("Cancel", 7);
        assertEquals("Body", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("UnitySendMessage(DialogManager, OnSubmit, 7)", lastMessage());
        show("Cancel", 8).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("UnitySendMessage(DialogManager, OnCancel, 8)", lastMessage());
    }

    @Test
    public void dialogStaysOnBackKeyAndLeavesOutAnEmptyButton() {
        // An empty cancel text must leave the negative button hidden.
        AlertDialog dialog = show("", 3);
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void dialogKeepsItsTagWhenRebuilt() {
        var controller = Robolectric.buildActivity(Activity.class).setup();
        UnityPlayer.currentActivity = activity = controller.get();
        show("", 5);
        // recreate rebuilds the activity and its fragments; only the local field moves to the new
        // activity, so dialog looks in the new fragment manager while UnityPlayer.currentActivity
        // still holds the old one.
        activity = controller.recreate().get();
        dialog(5).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("UnitySendMessage(DialogManager, OnSubmit, 5)", lastMessage());
    }

    @Test
    public void openAppStartsAnInstalledApp() {
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher entry for main makes com.example.game look installed and launchable to the
        // shadow package manager.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        URLSchemeWrapper.openApp("com.example.game");
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void openAppOpensTheStoreOrNothing() {
        URLSchemeWrapper.openApp("com.example.none");
        assertEquals("market://details?id=com.example.none", shadowOf(activity).getNextStartedActivity().getDataString());
        // With checkActivities(true) Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves, so openApp must end without throwing and start nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        URLSchemeWrapper.openApp("com.example.none");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openURLViewsItOrNothing() {
        URLSchemeWrapper.openURL("https://example.com/a");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/a", started.getDataString());
        shadowOf(activity.getApplication()).checkActivities(true);
        // The none scheme has no handler, so nothing may be started.
        URLSchemeWrapper.openURL("none:a");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
