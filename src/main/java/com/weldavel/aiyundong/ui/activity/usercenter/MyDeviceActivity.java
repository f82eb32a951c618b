/*
 * Shows the wristband device screen: it binds to a band picked on the scan screen or remembered
 * from the last bind, and while the band is connected it lists the feature rows and a data-sync
 * button. Binding and syncing each show a progress dialog. The dialog closes on a 15 s timeout or
 * on a broadcast, whichever comes first; deviceStateRecevier turns each broadcast into a mHandler
 * message. A second handler polls the saved "ble_connected" flag, first after 1 s and then every 3
 * s, and showSubView builds or clears the rows as that flag changes. The receiver is registered in
 * onCreate and unregistered in onDestroy, which also stops the poll and the timeout.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.activity.camera.AndroidCameraActivity;
import com.weldavel.aiyundong.ui.view.SwitchView;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.DialogUtils;
import com.weldavel.ycped.DeviceScanActivityN;
import com.yc.peddemo.sdk.BLEServiceOperate;
import com.yc.peddemo.sdk.BluetoothLeService;
import com.yc.peddemo.sdk.WriteCommandToBLE;
import com.yc.peddemo.utils.GlobalVariable;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyDeviceActivity extends BaseActivity implements TitleView.TitleClickEventListener {
	@ViewInject(R.id.title_layout)
	private TitleView titleView;
	@ViewInject(R.id.devicename)
	private TextView deviceName;
	@ViewInject(R.id.linearlayout)
	private LinearLayout linearlayout;
	
	/**
	 * Broadcast actions this screen listens for; deviceStateRecevier maps each one onto a mHandler
	 * message code.
	 */
	public final static String CONNECTED_MSG = "com.weldavel.aiyundong.CONNECTED_MSG";
	public final static String BIND_TIMEOUT = "com.weldavel.aiyundong.BIND_TIMEOUT";
	public final static String STEP_SYNC_FINISH_MSG = "com.weldavel.aiyundong.STEP_SYNC_FINISH_MSG";
	public final static String DISCONNECT_MSG = "com.weldavel.aiyundong.DISCONNECT_MSG";
	
	/**
	 * Message codes for checkHandler only: TIMER_TICK keeps the poll going and TIMER_DO runs
	 * showSubView.
	 */
	private static final int TIMER_DO = 0xCCC0;
	private static final int TIMER_TICK = 0xCCCC;
    /**
     * Also a message code for mHandler, next to MainActivity's STEP_SYNC_FINISH_MSG, DISCONNECT_MSG
     * and CONNECTED_MSG, so all four must stay distinct. It is posted with a 15 s delay as the
     * timeout for bind and sync.
     */
    public final int BIND_TIMEOUT_VALUE = 0x0000;
    /**
     * Request code for the scan screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public final int FORRESULT_SELECT_DEVICE = 0x0001;
    /**
     * Shared by connectDir and onRightClick; connectDir always replaces it with a new dialog,
     * while onRightClick creates one only if none exists yet.
     */
    private ProgressDialog pdialog = null;
    
	
	Context mContext;
	
    BLEServiceOperate mBLEServiceOperate;
    BluetoothLeService mBluetoothLeService;
    public WriteCommandToBLE mWriteCommand;
    SharedPreferences sp;

	Random random = new Random();
	private String[] labels = null;
	/**
	 * Refilled in row order by addSubViewLayut, so switchViews.get(i) is the switch of row i.
	 */
	private List<SwitchView> switchViews = new ArrayList<SwitchView>();
	/**
	 * Five row icons. The position in this array is the row index that addSubViewLayut,
	 * BandSwitchStateChange and SubLayoutOnClickListener all switch on, and the label array must
	 * hold at least as many entries.
	 */
	private int[] icons = new int[] { R.drawable.smartremind, R.drawable.smartclock, R.drawable.findband,R.drawable.shakecamera,R.drawable.commingremind};

	private String mDeviceName;
	private String mDeviceAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
        setContentView(R.layout.activity_mydevice_layout);
        ViewUtils.inject(this);	  
        
		// sp must be set before initViewData, because that method calls showSubView, which reads
		// it.
		sp = mContext.getSharedPreferences(GlobalVariable.SettingSP,Context.MODE_PRIVATE);
        initViewData();		
        mWriteCommand=new WriteCommandToBLE(mContext);
		mBLEServiceOperate=BLEServiceOperate.getInstance(mContext);
		    
        mBluetoothLeService = mBLEServiceOperate.getBleService();
		// Band callbacks go to MainActivity's shared callback object; if the service is not
		// available yet, no callback is set here.
		if(mBluetoothLeService != null){
			mBluetoothLeService.setICallback(MainActivity.SmartBandInterfaceCallBack.getIntance());
		}		

		boolean ble_connecte = sp.getBoolean("ble_connected", false);
		
		mDeviceName = UserInfoConfig.getInstance().getLastBindDevicesName(this).toString();
		mDeviceAddress = sp.getString("last_connect_device_address", null);	

		// Reconnects on entry only when a name and an address were saved and the band is not
		// already connected; otherwise it just shows the saved name. Example: name saved, address
		// saved and ble_connected false, so connectDir runs and the bind dialog appears.
		if(!"".equals(mDeviceName) && mDeviceAddress != null && !ble_connecte)
		{
			connectDir(mDeviceName, mDeviceAddress);
		}
		else
		{	
			deviceName.setText(UserInfoConfig.getInstance().getLastBindDevicesName(this).toString());
		}
		
	    // Starts the poll. The first TIMER_TICK comes after 1 s, and each tick schedules the next
	    // one 3 s later.
	    checkHandler.sendEmptyMessageDelayed(TIMER_TICK, 1000);		
        
	    registerBindStatusBroadcastRecevier();
	}
	
	/**
	 * Only forwards each of the four actions to mHandler, so all dialog and view changes happen in
	 * one place; any other action is ignored.
	 */
	private BroadcastReceiver deviceStateRecevier = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BIND_TIMEOUT.equals(intent.getAction())) {
				mHandler.sendEmptyMessage(BIND_TIMEOUT_VALUE);
			}else if(STEP_SYNC_FINISH_MSG.equals(intent.getAction())){
				mHandler.sendEmptyMessage(MainActivity.STEP_SYNC_FINISH_MSG);
			}else if(DISCONNECT_MSG.equals(intent.getAction())){
				mHandler.sendEmptyMessage(MainActivity.DISCONNECT_MSG);
			}else if(CONNECTED_MSG.equals(intent.getAction())){
				mHandler.sendEmptyMessage(MainActivity.CONNECTED_MSG);
			}
			
		}
	};
	
	private  void registerBindStatusBroadcastRecevier() {
		IntentFilter intFilter = new IntentFilter();
		intFilter.addAction(BIND_TIMEOUT);
		intFilter.addAction(STEP_SYNC_FINISH_MSG);
		intFilter.addAction(DISCONNECT_MSG);
		intFilter.addAction(CONNECTED_MSG);

		registerReceiver(deviceStateRecevier, intFilter);
	}

    private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// No connect, disconnect or sync broadcast arrived within 15 s: the dialog just
			// closes, with no message to the user and no change of state.
			case BIND_TIMEOUT_VALUE:
				if(pdialog != null && pdialog.isShowing()){
					pdialog.dismiss();
				}
				System.out.println("***:BIND_TIMEOUT_VALUE");
				break;
				
			// The sync has finished, so the timeout is cancelled before it can fire. The rows are
			// then refreshed against the current connection flag.
			case MainActivity.STEP_SYNC_FINISH_MSG:
				mHandler.removeMessages(BIND_TIMEOUT_VALUE);
				if(pdialog != null && pdialog.isShowing()){
					pdialog.dismiss();
				}
				System.out.println("***:STEP_SYNC_FINISH_MSG");	
				showSubView();
				break;	
			// A disconnect while the dialog is open counts as a failed bind, and the toast says
			// that binding the band failed.
			case MainActivity.DISCONNECT_MSG: //DISCONNECTED	
				mHandler.removeMessages(BIND_TIMEOUT_VALUE);
				if(pdialog != null && pdialog.isShowing()){
					pdialog.dismiss();
				}
				ToastUtil.showMessage("绑定手环失败");
				break;	

			// Connected: the name and address just used are remembered. An empty name or a null
			// address is not saved, so the earlier value stays.
			case MainActivity.CONNECTED_MSG: //CONNECTED	
				if(pdialog != null && pdialog.isShowing()){
					pdialog.dismiss();
				}
				mHandler.removeMessages(BIND_TIMEOUT_VALUE);
				if(!"".equals(mDeviceName)){
					UserInfoConfig.getInstance().saveLastBindDevicesName(mContext,
							mDeviceName);
				}
				
				if(mDeviceAddress != null){
					UserInfoConfig.getInstance().saveLastBindDevicesAddr(mContext,
							mDeviceAddress);
				}
				break;
			}
		}
	};

	/**
	 * True once the rows are built for the current connection, so the 3 s poll does not rebuild
	 * them each time; it is reset whenever the flag reads false.
	 */
	private boolean connect = false;

    private void initViewData() {
    	titleView.setTitle(R.string.device);
    	titleView.showLeftImgbtn();
    	titleView.setRightbtnText(R.string.device_upload_data);
    	titleView.setListener(this);

    	
    	showSubView();
    }
    
    /**
     * Example: flag true and connect false, so the rows are built and connect becomes true. The
     * next poll with the flag still true does nothing. When the flag turns false, the rows are
     * removed, the sync button is hidden and connect becomes false, so the next true rebuilds
     * them.
     */
    private void showSubView(){
		boolean ble_connecte = sp.getBoolean("ble_connected", false);
		
		if(ble_connecte && !connect){
			connect = true;
			addSubViewLayut();
		}
		
		if(!ble_connecte){	
			connect = false;
			titleView.getRightBtn().setVisibility(View.GONE);
            if(linearlayout.getChildCount()>0){
            	linearlayout.removeAllViews();
            }
		}
    }

	@Override
	public void onleftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
	    // Reuses a dialog made earlier by connectDir or by a previous sync.
	    if(pdialog == null){
	    	pdialog = new ProgressDialog(this);
	    }
		if(pdialog != null){
			pdialog.setMessage("同步数据中，请稍后...");
			pdialog.show();
			pdialog.setCanceledOnTouchOutside(false);	
			// Same 15 s timeout as binding; the STEP_SYNC_FINISH_MSG case cancels it when the sync
			// ends in time.
			mHandler.sendEmptyMessageDelayed(BIND_TIMEOUT_VALUE,15*1000);
		}
		// MainActivity 只在 isManualControl 时发同步完成的广播（手环已连着打开本页时它还是 false）
		MainActivity.isManualControl = true;
		mWriteCommand.syncAllStepData();		
	}


	/**
	 * The name text and the scan button both open the scan screen for a result.
	 */
	@OnClick({ R.id.go_scan,R.id.devicename,R.id.reconnect_device_id })
	private void onClick(View v) {
		switch (v.getId()) {	
		case R.id.go_scan:
			Intent intent = new Intent(mContext, DeviceScanActivityN.class);
			startActivityForResult(intent, FORRESULT_SELECT_DEVICE);
			break;
		case R.id.devicename:
			Intent intent2 = new Intent(mContext, DeviceScanActivityN.class);
			startActivityForResult(intent2, FORRESULT_SELECT_DEVICE);
			break;
		// 解除绑定：确认后由 UnbindDeviceClickListener 解绑，取消只关闭对话框
		case R.id.reconnect_device_id:
			DialogUtils.showNoTitleDialog(this, "确定解除绑定？", "确定", new UnbindDeviceClickListener(this),
					"取消", new DismissDialogClickListener(this));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled scan leaves the current name, address and connection untouched.
		if (requestCode == FORRESULT_SELECT_DEVICE && RESULT_OK == resultCode) {		
			mDeviceName = intent.getStringExtra("device_name");
			mDeviceAddress = intent.getStringExtra("device_address");
			
			// Same test as in onCreate but without the connected check, so picking a device
			// reconnects even while a band is connected.
			if(!"".equals(mDeviceName) && mDeviceAddress != null){
				connectDir(mDeviceName, mDeviceAddress);
			}
			else
			{	
			   deviceName.setText(UserInfoConfig.getInstance().getLastBindDevicesName(this).toString());
			}
		}
	}
	
	/**
	 * Shows mDeviceName and connects to mDeviceAddress. The parameters are not read, so callers
	 * must set both fields first.
	 */
	private void connectDir(String deviceNmae, String deviceAddr)
	{
		MainActivity.isManualControl = true;
		deviceName.setText(mDeviceName);
		mBLEServiceOperate.connect(mDeviceAddress);
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("绑定手环中，请稍后。。。");
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.show();		
		// Either this timeout or a connected, disconnect or sync-finish broadcast closes the
		// dialog, whichever comes first.
		mHandler.sendEmptyMessageDelayed(BIND_TIMEOUT_VALUE,15*1000);	
	}
	
	/**
	 * Rebuilds the feature rows from scratch and refills switchViews, so calling it again never
	 * duplicates rows or switches.
	 */
	private void addSubViewLayut(){
        if(linearlayout.getChildCount()>0){
        	linearlayout.removeAllViews();
        }
   		
		titleView.getRightBtn().setVisibility(View.VISIBLE);
		labels = mContext.getResources().getStringArray(R.array.smartband_switch_menu);
		switchViews.clear();
		for (int i = 0; i < icons.length; i++) {
			View layout = LayoutInflater.from(mContext).inflate(R.layout.item_findfragment_layout, linearlayout, false);
			ItemLayout item = new ItemLayout();
			ViewUtils.inject(item, layout);
			item.setIcon(icons[i]);
			item.setName(labels[i]);	
			item.getSwitchView().setOnStateChangedListener(new BandSwitchStateChange(i));
			switchViews.add(item.getSwitchView());
			layout.setOnClickListener(new SubLayoutOnClickListener(i));
			// Rows 0 and 4 are toggles with a switch and no arrow; rows 1 to 3 act when tapped,
			// through SubLayoutOnClickListener.
			if(i == 0 || i == 4)
			{
				item.getArrow().setVisibility(View.GONE);
				item.getSwitchView().setVisibility(View.VISIBLE);
			}
			switch(i){
			case 0:
				// Row 0 gets its saved state and listener but is hidden, so only rows 1 to 4 are
				// visible.
				item.getSwitchView().toggleSwitch((boolean)UserInfoConfig.getInstance().getLeaveRemindStatus(mContext));
				layout.setVisibility(View.GONE);
			    break;
			case 4:
				// The switch starts from the saved incoming-call reminder state.
				item.getSwitchView().toggleSwitch((boolean)UserInfoConfig.getInstance().getCommingStatus(mContext));
				break;
			default:
				break;
			}
			linearlayout.addView(layout);
		}		
		
	}

	class ItemLayout {
		@ViewInject(R.id.item_right_arrow)
		private ImageView arrow;
		@ViewInject(R.id.item_icon)
		private ImageView icon;
		@ViewInject(R.id.item_name)
		private TextView name;
		@ViewInject(R.id.bandswitch)
		private SwitchView switchView;
	
		public ImageView getIcon() {
			return icon;
		}
	
		public void setIcon(int resid) {
			icon.setImageResource(resid);
		}
	
		public TextView getName() {
			return name;
		}
	
		public void setName(String name) {
			this.name.setText(name);
		}

		public ImageView getArrow() {
			return arrow;
		}
		
		public SwitchView getSwitchView(){
			return switchView;
		}
		
	}

	/**
	 * Saves the switch state for its row, then sets the switch to match. Rows 1 and 2 save
	 * nothing.
	 */
	private class BandSwitchStateChange implements SwitchView.OnStateChangedListener{

		private int index;
		public BandSwitchStateChange(int index){
			this.index = index;
		}
		
		@Override
		public void toggleToOn(View view) {
			switch(index){
			case 0:
				UserInfoConfig.getInstance().saveLeaveRemindStatus(mContext, true);
				break;
			case 3:
				UserInfoConfig.getInstance().saveShakeModeStatus(mContext, true);
				break;
			case 4:
				UserInfoConfig.getInstance().saveCommingStatus(mContext, true);
				break;				
			}
			// Looked up by row index, which works because switchViews is refilled in row order on
			// each rebuild.
			switchViews.get(index).toggleSwitch(true);
		}

		@Override
		public void toggleToOff(View view) {
			switch(index){
			case 0:
				UserInfoConfig.getInstance().saveLeaveRemindStatus(mContext, false);
				break;
			case 3:
				UserInfoConfig.getInstance().saveShakeModeStatus(mContext, false);
				break;
			case 4:
				UserInfoConfig.getInstance().saveCommingStatus(mContext, false);
				break;				
			}
			switchViews.get(index).toggleSwitch(false);			
		}
		
	}
	
	private class SubLayoutOnClickListener implements View.OnClickListener{
		private int index;
		public SubLayoutOnClickListener(int index){
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Read at tap time, so if the band was lost after the rows were built, the tap gives a
			// toast instead of sending a command.
			boolean ble_connecte = sp.getBoolean("ble_connected", false);
			// Rows 0 and 4 have no case here, so tapping them does nothing.
			switch(index){
			case 1: // 定时闹铃
				Intent intent = new Intent(MyDeviceActivity.this,SmartClockMgrActivity.class);
				startActivity(intent);
				break;
			case 2: //寻找手环
				if(ble_connecte){	
					mWriteCommand.findBand(3);
				}else{
					ToastUtil.showMessage("当前手环未连接，请检查后重试");
				}
				break;
			case 3: //摇摇手机拍照
				if(ble_connecte){	
					Intent camIntent = new Intent(MyDeviceActivity.this,AndroidCameraActivity.class);
					startActivity(camIntent);
				}else{
					ToastUtil.showMessage("当前手环未连接，请检查后重试");
				}
				break;
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the flag that connectDir and onRightClick set.
		MainActivity.isManualControl = false;
		// Stops the self-rescheduling poll; without this, checkHandler would keep calling
		// showSubView after the screen is gone.
		checkHandler.removeMessages(TIMER_TICK);
		// A bind or sync dialog still showing goes with the screen, and so does its timeout.
		mHandler.removeMessages(BIND_TIMEOUT_VALUE);
		if(pdialog != null && pdialog.isShowing()){
			pdialog.dismiss();
		}
        // Paired with registerBindStatusBroadcastRecevier in onCreate.
        unregisterReceiver(deviceStateRecevier);
	}
	
	// Re-checks the connection state every 3 seconds and refreshes the sub views
	private Handler checkHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TIMER_DO:
				showSubView();				
				break;
				
			case TIMER_TICK:
				// Schedules the next tick before the work is done, so the 3 s cycle goes on;
				// TIMER_DO is queued right after.
				checkHandler.sendEmptyMessageDelayed(TIMER_TICK, 3000);
				checkHandler.sendEmptyMessage(TIMER_DO);
				break;
			}
		}
	};

}
