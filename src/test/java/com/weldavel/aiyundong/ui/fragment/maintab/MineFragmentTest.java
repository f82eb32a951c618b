/*
 * Drives the mine tab with Robolectric's shadow Bluetooth adapter and BLEServiceOperate. One test
 * checks that the step ring first shows the count synced to the backend for today and then the
 * band's live count. The other checks that the band row opens the device scan while no band is
 * bound, and MyDeviceActivity once a scanned band has been chosen. Both read the ring's private
 * statustext and progress fields through ReflectionHelpers.
 */
package com.weldavel.aiyundong.ui.fragment.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;

import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.activity.usercenter.MyDeviceActivity;
import com.weldavel.aiyundong.ui.view.RingSchematicView;
import com.weldavel.aiyundong.utils.Utils;
import com.weldavel.ycped.DeviceScanActivity;
import com.yc.peddemo.sdk.BLEServiceOperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends BackendTestSupport {

    /**
     * Hardware address used by both tests: the first connects to it, and the second gives a bonded
     * device this address.
     */
    static final String ADDRESS = "00:11:22:33:44:55";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openMineTab; each test calls it before touching views.
     */
    MainActivity main;

    /**
     * Builds the main activity from a login intent, selects tab index 4 and idles the main looper
     * so the mine fragment's view exists and its first loads are running.
     */
    void openMineTab(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringShowsTodaysStepsThenTheBandsLiveCount() throws Exception {
        register("13900000181", "pw1234");
        Intent intent = login("13900000181", "pw1234");
        // what the band synced earlier today
        send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                UserCenterProxy.getInstance().syncData("[{\"step_count\":\"2500\",\"distance\":\"1750.0\",\"calorie\":\"100\",\"day\":\""
                        + Utils.getDate(System.currentTimeMillis()) + "\"}]", cb);
            }
        });
        openMineTab(intent);
        final RingSchematicView ring = (RingSchematicView) main.findViewById(R.id.roundview);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "2500".equals(ReflectionHelpers.getField(ring, "statustext"));
            }
        });
        // Progress is one hundredth of the shown steps in both checks: 2500 gives 25 and 3000
        // gives 30.
        assertEquals(25f, (Float) ReflectionHelpers.getField(ring, "progress"), 0.001f);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth is enabled on the shadow adapter before connect, which must report success.
        assertTrue(BLEServiceOperate.getInstance(app).connect(ADDRESS));
        shadowOf(Looper.getMainLooper()).idle();
        BLEServiceOperate.getInstance(app).getBand().addSteps(3000);
        // One second of looper time lets the live count reach the ring; it shows 3000, replacing
        // the synced 2500 rather than adding to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3000", ReflectionHelpers.getField(ring, "statustext"));
        assertEquals(30f, (Float) ReflectionHelpers.getField(ring, "progress"), 0.001f);
    }

    @Test
    public void bandRowOpensTheScanWhichBindsTheChosenBandThenMyDevice() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("YC Band");
        // The named device is the only bonded device, and the test expects it at row 0 of the scan
        // list.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        register("13900000183", "pw1234");
        openMineTab(login("13900000183", "pw1234"));

        // With nothing bound yet, the band row starts DeviceScanActivity, and the scan screen is
        // then built from that very intent.
        main.findViewById(R.id.handband).performClick();
        Intent scan = awaitStarted();
        assertEquals(DeviceScanActivity.class.getName(), scan.getComponent().getClassName());
        DeviceScanActivity scanner = Robolectric.buildActivity(DeviceScanActivity.class, scan).setup().get();
        ListView list = (ListView) scanner.findViewById(R.id.device_list);
        shadowOf(list).performItemClick(0);
        // Choosing the row must finish the scan screen and store the device name as the last bound
        // band.
        assertTrue(scanner.isFinishing());
        assertEquals("YC Band", UserInfoConfig.getInstance().getLastBindDevicesName(app));
        // The connection is confirmed by the ble_connected flag in the SettingSP preferences,
        // which may be set later, so it is awaited.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return app.getSharedPreferences(com.yc.peddemo.utils.GlobalVariable.SettingSP, 0).getBoolean("ble_connected", false);
            }
        });

        // A second tap, now with a band bound, opens MyDeviceActivity instead.
        main.findViewById(R.id.handband).performClick();
        assertEquals(MyDeviceActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
