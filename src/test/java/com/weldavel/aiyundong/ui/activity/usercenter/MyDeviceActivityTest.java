/*
 * Exercises the band screens against a fake band from the BLE SDK, reached through
 * BLEServiceOperate. Each test logs in with MainActivity running, because that activity carries
 * the band's answers. It then advances the main looper clock with idle() so the delayed connect
 * and sync callbacks run. The first test covers permissions, scanning and connecting a bonded
 * device, plus dismissing the sync dialog on destroy. The second starts already bound and covers
 * sync, find, the switches, shake-to-photo and unbinding. State that persists between steps sits
 * in UserInfoConfig and shared preferences.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.activity.camera.AndroidCameraActivity;
import com.weldavel.aiyundong.ui.view.SwitchView;
import com.weldavel.ycped.DeviceScanActivity;
import com.weldavel.ycped.DeviceScanActivityN;
import com.yc.peddemo.sdk.BLEServiceOperate;
import com.yc.peddemo.sdk.Band;
import com.yc.peddemo.utils.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyDeviceActivityTest extends BackendTestSupport {

    /**
     * Address given to the single bonded fake device and expected back in the saved binding.
     */
    static final String ADDRESS = "00:11:22:33:44:55";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The band behind the SDK singleton; tests read its connection and the commands sent to it.
     */
    final Band band = BLEServiceOperate.getInstance(RuntimeEnvironment.getApplication()).getBand();

    /** Logged in with MainActivity running (it carries the band's answers). */
    void loggedIn(String phone) throws Exception {
        // The adapter must be on before login so the band logic can start.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        register(phone, "pw1234");
        Robolectric.buildActivity(MainActivity.class, login(phone, "pw1234")).setup();
    }

    static void idle(int seconds) {
        // Advances the main looper clock, running posts that come due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void tap(SwitchView v) {
        // Idles a second on each side of the ACTION_UP so work already pending, and work the
        // switch posts, both run.
        idle(1);
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(1);
    }

    @Test
    public void scanOpensTheChooserAndConnectsTheBandItReturns() throws Exception {
        // what the scan asks for at run time the manifest declares, or Android refuses it unasked
        DeviceScanActivityN asking = Robolectric.buildActivity(DeviceScanActivityN.class).setup().get();
        // GET_PERMISSIONS fills requestedPermissions with what the manifest declares.
        List<String> declared = Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        assertTrue(declared.containsAll(Arrays.asList(shadowOf(asking).getLastRequestedPermission().requestedPermissions)));
        // Grants what scanning and connecting need before the real flow begins.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        loggedIn("13900000191");
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName("YC Band");
        // The bonded set is what the chooser lists, so row 0 will be this device.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        UserInfoConfig.getInstance().saveLastBindDevicesName(app, "Old Band");
        ActivityController<MyDeviceActivity> controller = Robolectric.buildActivity(MyDeviceActivity.class).setup();
        MyDeviceActivity myDevice = controller.get();
        // Before any connection the saved previous name is what the screen shows.
        assertEquals("Old Band", ((TextView) myDevice.findViewById(R.id.devicename)).getText().toString());

        myDevice.findViewById(R.id.go_scan).performClick();
        Intent scan = shadowOf(myDevice).getNextStartedActivity();
        assertEquals(DeviceScanActivityN.class.getName(), scan.getComponent().getClassName());
        DeviceScanActivityN chooser = Robolectric.buildActivity(DeviceScanActivityN.class, scan).setup().get();
        shadowOf((ListView) chooser.findViewById(R.id.device_list)).performItemClick(0);
        // Hands the chooser's result back to the device screen, which starts connecting.
        shadowOf(myDevice).receiveResult(scan, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        // A progress dialog covers the connect.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Two seconds of looper time let the fake band finish connecting.
        idle(2);
        assertTrue(band.isConnected());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("YC Band", ((TextView) myDevice.findViewById(R.id.devicename)).getText().toString());
        assertEquals("YC Band", UserInfoConfig.getInstance().getLastBindDevicesName(app));
        assertEquals(ADDRESS, UserInfoConfig.getInstance().getLastBindDevicesAddr(app));
        // Five function rows appear once a band is connected; the second test indexes them 0 to 4.
        assertEquals(5, ((LinearLayout) myDevice.findViewById(R.id.linearlayout)).getChildCount());

        // the screen goes (e.g. turned) while its sync dialog shows: the dialog goes with it
        myDevice.findViewById(R.id.right_btn).performClick();
        Dialog sync = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        assertFalse(sync.isShowing());
    }

    @Test
    public void connectedBandSyncsRingsStoresSwitchesTakesPhotosAndUnbinds() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        UserInfoConfig.getInstance().saveLastBindDevicesName(app, "YC Band");
        // The stored name and last address let login reconnect the band with no scan.
        app.getSharedPreferences(GlobalVariable.SettingSP, 0).edit().putString("last_connect_device_address", ADDRESS).commit();
        loggedIn("13900000192");
        // Gives MainActivity's reconnect five seconds of looper time.
        idle(5);
        MyDeviceActivity myDevice = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        idle(2);
        assertEquals("YC Band", ((TextView) myDevice.findViewById(R.id.devicename)).getText().toString());
        LinearLayout rows = (LinearLayout) myDevice.findViewById(R.id.linearlayout);
        assertEquals(5, rows.getChildCount());

        // sync now
        View sync = myDevice.findViewById(R.id.right_btn);
        assertEquals(View.VISIBLE, sync.getVisibility());
        sync.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The sync dialog closes after one second of looper time.
        idle(1);
        assertFalse(progress.isShowing());
        assertTrue(band.getCommands().contains("syncSteps"));

        // find the band
        rows.getChildAt(2).performClick();
        // Row 2 sends the find command to the band.
        assertTrue(band.getCommands().contains("findBand 3"));

        // anti-loss and incoming-call switches
        tap((SwitchView) rows.getChildAt(0).findViewById(R.id.bandswitch));
        tap((SwitchView) rows.getChildAt(4).findViewById(R.id.bandswitch));
        // Rows 0 and 4 are the anti-loss and incoming-call switches; each tap is stored in
        // UserInfoConfig.
        assertEquals(true, UserInfoConfig.getInstance().getLeaveRemindStatus(app));
        assertEquals(true, UserInfoConfig.getInstance().getCommingStatus(app));

        // the camera; shaking the band takes a photo
        rows.getChildAt(3).performClick();
        Intent camIntent = shadowOf(myDevice).getNextStartedActivity();
        assertEquals(AndroidCameraActivity.class.getName(), camIntent.getComponent().getClassName());
        AndroidCameraActivity camera = Robolectric.buildActivity(AndroidCameraActivity.class, camIntent).setup().get();
        SurfaceView preview = (SurfaceView) camera.findViewById(R.id.camera_preview);
        // The fake surface holder never calls back by itself, so surfaceCreated is invoked by hand
        // to start the preview.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        // A shake from the band triggers the capture, and the idle lets its posted work reach the
        // toast.
        band.shake();
        shadowOf(Looper.getMainLooper()).idle();
        // The actual toast text is passed as the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("照片已保存"));

        // unbind: cancel keeps the band, confirm drops it and opens the scan
        myDevice.findViewById(R.id.reconnect_device_id).performClick();
        // Cancelling the unbind dialog leaves the band connected.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(band.isConnected());
        myDevice.findViewById(R.id.reconnect_device_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(band.isConnected());
        // Confirming clears the saved name to "", disconnects, opens DeviceScanActivity and
        // finishes the device screen.
        assertEquals("", UserInfoConfig.getInstance().getLastBindDevicesName(app));
        assertEquals(DeviceScanActivity.class.getName(), shadowOf(myDevice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(myDevice.isFinishing());
    }
}
