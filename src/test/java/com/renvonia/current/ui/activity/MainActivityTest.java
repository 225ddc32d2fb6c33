/*
 * Checks the launcher flow from start to the measurement screen. When the meter has no serial
 * number, a dialog asks for one, and the typed value is written to both the meter and the
 * settings. Without permissions, the launcher sends the user to PermissionActivity; its refusal
 * dialog then offers the app settings or exit. Tests that start the launcher go through
 * AppHarness, which grants permissions and attaches the MeterStandIn; tearDown closes it after
 * each test.
 */
package com.renvonia.current.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;

import com.renvonia.current.release.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final AppHarness h = new AppHarness();

    @After
    public void tearDown() {
        h.close();
    }

    @Test
    public void launcherOpensMeasurementScreen() {
        // launch uses serial SN0001, so no prompt appears and the launcher goes straight on to
        // DataViewActivity.
        DataViewActivity data = h.launch();
        assertEquals(DataViewActivity.class.getName(), data.getIntent().getComponent().getClassName());
    }

    @Test
    public void meterWithoutSerialNumberIsGivenTheTypedOne() {
        // An empty serial number means the meter reports none, which should open the SN dialog;
        // the link runs on background threads, so this waits up to 5 s.
        MainActivity main = h.startLauncher("");
        AppHarness.waitUntil(() -> main.dialog != null && main.dialog.isShowing(), 5000);
        assertTrue("SN prompt shown", main.dialog != null && main.dialog.isShowing());

        // Pressing the button with an empty field toasts the failure text and leaves the dialog
        // open.
        main.dialog.findViewById(R.id.sn_btn).performClick();
        assertEquals(main.getString(R.string.sn_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(main.dialog.isShowing());

        ((EditText) main.dialog.findViewById(R.id.snCodeET)).setText("SN123");
        // A valid entry should reach the meter, close the dialog, be saved in settings and start
        // DataViewActivity.
        main.dialog.findViewById(R.id.sn_btn).performClick();
        // A request that crossed the entry on the link must not ask again.
        main.connectionCallback.onSerialNumberRequested();
        // The meter's serial number changes only after the write has crossed the link, hence the 5
        // s wait.
        assertTrue(AppHarness.waitUntil(() -> "SN123".equals(h.meter.serialNumber()), 5000));
        assertFalse(main.dialog.isShowing());
        // await idles the looper until the launcher has started its next activity.
        Intent next = AppHarness.await(() -> shadowOf(main).getNextStartedActivity(), 5000);
        assertEquals(DataViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SN123", main.appData.settings.snCode);

        // The meter has its number now: ten more requests (when it used to ask again), no new prompt.
        int requests = h.meter.requestCount();
        // The wait's result is not checked; the dialog assertion runs either way.
        AppHarness.waitUntil(() -> h.meter.requestCount() > requests + 10, 5000);
        assertFalse(main.dialog.isShowing());
    }

    @Test
    public void refusedPermissionsOfferSettingsOrExit() {
        // Built without AppHarness, so no permissions are granted. The launcher must ask
        // PermissionActivity for them, for a result under its request code.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_PERMISSIONS, request.requestCode);

        // The positive button should open this app's details page in system settings and finish
        // the permission screen.
        PermissionActivity settings = refuse(request.intent);
        settings.permissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
        assertEquals("package:" + settings.getPackageName(), open.getDataString());
        assertTrue(settings.isFinishing());

        // A second, fresh refusal takes the negative button, which only finishes and starts
        // nothing.
        PermissionActivity exit = refuse(request.intent);
        exit.permissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.idle();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());

        // Coming back without the permissions ends the launcher.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    /**
     * Builds PermissionActivity from the request and clears whatever it started during setup, so
     * later checks see only the dialog's intents. It then reports every permission denied under
     * request code 1; the refusal dialog must be showing afterwards.
     */
    private static PermissionActivity refuse(Intent intent) {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        int[] denied = new int[PermissionActivity.permissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(1, PermissionActivity.permissions, denied);
        AlertDialog dialog = activity.permissionDialog;
        assertTrue(dialog != null && dialog.isShowing());
        return activity;
    }
}
