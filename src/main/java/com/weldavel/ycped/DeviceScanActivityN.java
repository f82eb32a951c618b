/*
 * Lists Bluetooth devices for the user to pick. onCreate registers a receiver for found devices
 * and for the end of discovery, then checks runtime permissions. scan() runs once they are
 * granted; if Bluetooth is on, it lists bonded devices and then starts discovery. Every device
 * goes through addDevice, which keeps the devices list and the adapter rows in the same order, so
 * a row position indexes its device. A click stops discovery and passes the name and address to
 * onDeviceSelected, which subclasses override.
 */
package com.weldavel.ycped;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手环：列出本机已配对和搜索到的蓝牙设备，选中后把device_name、device_address返回给调用者
 */
public class DeviceScanActivityN extends BaseActivity implements TitleView.TitleClickEventListener, AdapterView.OnItemClickListener {

	/**
	 * Request code for the enable-Bluetooth dialog; onActivityResult rescans only when this code
	 * comes back with RESULT_OK.
	 */
	private static final int REQUEST_ENABLE_BT = 2;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Runs parallel to the adapter rows: entry i is the device shown in row i, which onItemClick
	 * relies on.
	 */
	private List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	private ArrayAdapter<String> adapter;
	private TextView emptyView;
	/**
	 * True only while startDiscovery has succeeded and its finished broadcast has not yet arrived,
	 * so cancelDiscovery is called only for discovery this screen started.
	 */
	private boolean discovering = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy. The filter admits only two actions, so
	 * any intent that is not discovery-finished is handled as ACTION_FOUND.
	 */
	private BroadcastReceiver foundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				discovering = false;
				emptyView.setText(R.string.device_scan_none);
			} else {
				addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_scan_layout);
		// 子类共用本页，所以不用注入（注入只查本类的成员）
		TitleView titleView = (TitleView) findViewById(R.id.title_layout);
		titleView.setTitle(R.string.device_scan_title);
		titleView.showLeftImgbtn();
		titleView.setListener(this);
		ListView listView = (ListView) findViewById(R.id.device_list);
		emptyView = (TextView) findViewById(R.id.device_empty);
		listView.setEmptyView(emptyView);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// A missing BluetoothManager leaves the adapter null, and scan() then shows the
		// unavailable text.
		bluetoothAdapter = manager == null ? null : manager.getAdapter();
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(foundReceiver, filter);
		List<String> missing = new ArrayList<String>();
		// From API 31, discovery and bonded-device access also need BLUETOOTH_SCAN and
		// BLUETOOTH_CONNECT; earlier releases ask only for fine location, which discovery results
		// require.
		String[] permissions = Build.VERSION.SDK_INT >= 31
				? new String[] { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION }
				: new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			scan();
		} else {
			// Only the missing permissions are requested; scanning resumes in
			// onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any refusal stops here with the unavailable text. The request code is not checked, and a
		// cancelled dialog gives an empty grantResults, so the loop falls through to scan().
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				emptyView.setText(R.string.device_scan_unavailable);
				return;
			}
		}
		scan();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
			scan();
		}
	}

	/**
	 * 先列出已配对的设备，再搜索附近的设备；蓝牙未开时请用户打开
	 */
	private void scan() {
		if (bluetoothAdapter == null) {
			emptyView.setText(R.string.device_scan_unavailable);
		} else if (!bluetoothAdapter.isEnabled()) {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
		} else {
			// Bonded devices come first; the duplicate check in addDevice keeps a bonded band that
			// discovery finds again from getting a second row.
			for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
				addDevice(device);
			}
			// startDiscovery returns false when discovery cannot start, which leaves discovering
			// false so nothing is cancelled later.
			discovering = bluetoothAdapter.startDiscovery();
		}
	}

	private void addDevice(BluetoothDevice device) {
		// BluetoothDevice equality compares addresses, so contains drops repeat reports of the
		// same device; a null extra is ignored.
		if (device != null && !devices.contains(device)) {
			devices.add(device);
			adapter.add(getDeviceName(device) + "\n" + device.getAddress());
		}
	}

	private String getDeviceName(BluetoothDevice device) {
		return device.getName() != null ? device.getName() : getString(R.string.unknow);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Discovery is stopped before the device is handed over, because the subclass may connect
		// straight away.
		if (discovering) {
			bluetoothAdapter.cancelDiscovery();
			discovering = false;
		}
		BluetoothDevice device = devices.get(position);
		onDeviceSelected(getDeviceName(device), device.getAddress());
	}

	/**
	 * 返回选中的手环，由调用者连接
	 */
	protected void onDeviceSelected(String name, String address) {
		Intent intent = new Intent();
		intent.putExtra("device_name", name);
		intent.putExtra("device_address", address);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(foundReceiver);
		// Discovery belongs to the adapter, not the activity, so it keeps running after this
		// screen unless it is cancelled here.
		if (discovering) {
			bluetoothAdapter.cancelDiscovery();
		}
	}

	@Override
	public void onleftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
	}
}
