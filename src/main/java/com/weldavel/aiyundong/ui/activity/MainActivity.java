/*
 * Hosts the app's five-tab main screen and runs a connected smart band in the background. onCreate
 * builds the tabs and starts a version check. Three seconds later the static autoBind runnable
 * connects to the last saved band address. The band SDK reports to SmartBandInterfaceCallBack,
 * which turns statuses into messages for the static mHandler. That handler chains time sync,
 * version read, step sync, alarm writes and uploads of the last seven days of steps, and
 * reconnects after a drop. Static fields let the handler and runnables work without an activity
 * instance, so onCreate must set them before any of these fire.
 */
package com.weldavel.aiyundong.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.entities.VesionEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.preference.SPUtils;
import com.weldavel.aiyundong.requestproxy.SystemProxy;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.activity.camera.AndroidCameraActivity;
import com.weldavel.aiyundong.ui.activity.login.LoginActivity;
import com.weldavel.aiyundong.ui.activity.usercenter.MyDeviceActivity;
import com.weldavel.aiyundong.ui.fragment.maintab.FoundFragment;
import com.weldavel.aiyundong.ui.fragment.maintab.LocalEventFragmentNew;
import com.weldavel.aiyundong.ui.fragment.maintab.MineFragment;
import com.weldavel.aiyundong.ui.fragment.maintab.SportCircleFragment;
import com.weldavel.aiyundong.ui.fragment.maintab.StartActionFragment;
import com.weldavel.aiyundong.ui.widgets.VersionPopupWindow;
import com.weldavel.aiyundong.utils.Utils;
import com.weldavel.aiyundong.versionupdate.Common;
import com.weldavel.eckitim.core.IMDataConstance;
import com.weldavel.eckitim.core.SDKCoreHelper;
import com.weldavel.eckitim.customrovider.CustomUIAndActionManager;
import com.yc.peddemo.sdk.BLEServiceOperate;
import com.yc.peddemo.sdk.BluetoothLeService;
import com.yc.peddemo.sdk.DataProcessing;
import com.yc.peddemo.sdk.ICallback;
import com.yc.peddemo.sdk.ICallbackStatus;
import com.yc.peddemo.sdk.StepChangeListener;
import com.yc.peddemo.sdk.UTESQLOperate;
import com.yc.peddemo.sdk.WriteCommandToBLE;
import com.yc.peddemo.utils.GlobalVariable;
import com.yc.pedometer.info.StepInfo;
import com.yuntongxun.kitsdk.ECDeviceKit;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab switches arrive in onTabChanged, where each tab id is the tab's index as a string.
 */
public class MainActivity extends BasicActivity implements TabHost.OnTabChangeListener {

    public static final String TAG = "MainActivity";

    /**
     * Broadcast action for live step updates from the band; receivers read the ints "isteps" and
     * "icalories" and the float "fdistance".
     */
    public static final String B_R_DEVICE_SPORT_DATA = "com.weldavel.aiyundong.B_R_DEVICE_SPORT_DATA";

    @ViewInject(R.id.tabhost)
    private FragmentTabHost mTabHost;

    private LayoutInflater layoutInflater;

    /**
     * Fragments for tabs 0 to 4 in order. iconArray and titleArray must keep the same length and
     * order, because initView indexes all three with one counter.
     */
    private Class fragmentArray[] = {
            SportCircleFragment.class, LocalEventFragmentNew.class,
            StartActionFragment.class, FoundFragment.class, MineFragment.class
    };

    private int[] iconArray = {
            R.drawable.tabitem_zone_drawable,
            R.drawable.tabitem_event_drawable,
            R.drawable.tabitem_sport_drawable,
            R.drawable.tabitem_found_drawable,
            R.drawable.tabitem_mine_drawable
    };

    private int[] titleArray = {
            R.string.tb_sport_circel,
            R.string.tb_local_activity,
            R.string.tb_run,
            R.string.tb_found,
            R.string.tb_mine
    };

    /**
     * Time in ms of the last back press that showed the exit notice. It is zero until the first
     * press, so the first press always shows the notice.
     */
    private long mExitTime ;

    /**
     * Application context, set in onCreate and kept static so the static handler, runnables and
     * callback can read preferences and send broadcasts without holding the activity.
     */
    private static Context mContext;


    /*****************UTE*********************/
    private static BLEServiceOperate mBLEServiceOperate;
    private DataProcessing mDataProcessing;
    /**
     * Command writer for the band, created in onCreate. The callback and handler use it for time
     * sync, version read, step sync, alarms and stopping vibration.
     */
    private static WriteCommandToBLE mWriteCommand;

    /**
     * Service taken from mBLEServiceOperate, refreshed in onResume and autoBind; it may be null,
     * so every use checks it first.
     */
    private static BluetoothLeService mBluetoothLeService;
    /**
     * Number of alarms the user has set, read in onCreate. It decides how far the alarm chain in
     * mHandler goes: 0 writes none, 1 writes only alarm 1, 2 writes up to alarm 2, and more than 2
     * writes up to alarm 3.
     */
    private static int clockAccount = 0;

    /**
     * Buffer shared by getList, queryHistorySportData and the upload loop. Each clears and refills
     * it before serialising, so it holds only the latest build.
     */
    private static List<SportData> stepInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is stored first because the command writer, the service helper,
        // the data processor and every static member read mContext.
        mContext = this.getApplicationContext();

        // The config value is cast to int; the alarm chain in mHandler compares it against 0, 1
        // and 2.
        clockAccount = (int) UserInfoConfig.getInstance().getClockAccount(this);

        mWriteCommand = new WriteCommandToBLE(mContext);
        mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);

        checkVersion();
        setContentView(R.layout.activity_main);
        // Injection fills mTabHost from the layout, so it must follow setContentView and come
        // before initView and processExtraData use it.
        ViewUtils.inject(this);

        mDataProcessing = DataProcessing.getInstance(mContext);
        // Live step changes from the band are rebroadcast by mOnStepChangeListener.
        mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);

        initView();

        // The first connect attempt runs 3 s after creation; autoBind retries itself every 3 s
        // while connect returns false.
        mHandler.postDelayed(autoBind,3000);

        // Runs after initView so that a launch intent carrying type and actionId can switch tabs
        // on the built tab host.
        processExtraData();


    }

    /**
     * Treats result code "1" in a server reply as an expired login: it opens LoginActivity, shows
     * a notice and closes this screen. Any other code falls through.
     */
    private void authToken(String resultCode) {
        if (resultCode.equals("1")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            Toast.makeText(this ,"验证身份已过期，请重新登录", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last notice shows the notice again and restarts the
        // window. A second press within 2000 ms sets appDestory and finishes, and onDestroy then
        // ends the process. Example: presses at t=10000 and t=11500 exit, while presses at t=10000
        // and t=12500 only show the notice twice.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(this ,
                    getResources().getString(R.string.exit_app_notice),
                    Toast.LENGTH_SHORT ).show();
            mExitTime = System.currentTimeMillis();

        } else {
            appDestory = true;
            finish();
        }
    }

    /**
     * Sends the current version code as a string. On a reply, authToken may redirect to login.
     * When the result is "0" and the data's "status" is not "1", a popup is built from the
     * "detail" object's update flag, URL and description, and shown.
     */
    private void checkVersion() {

        SystemProxy.getInstance().checkVersion(""+Common.getVerCode(this), new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = getResultCode();
                String data = getData();
                authToken(resultcode);
                Log.d(TAG, "Version" + data);
                if ("0".equals(resultcode)) {

                    JSONObject jsObj = JSON.parseObject(data);
                    // Any status other than "1", including a missing one, leads to the popup.
                    if(!"1".equals(jsObj.getString("status"))) {
                        VesionEntity vesionEntity = VesionEntity.getVesionEntity(jsObj.getJSONObject("detail").toJSONString());
                        VersionPopupWindow po = new VersionPopupWindow(MainActivity.this, vesionEntity.getIs_update(), vesionEntity.getUrl(),
                                vesionEntity.getVersion_desc());
                        po.showUpdataDialog();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The IM user id is refreshed from stored user info on each resume, before the IM kit is
        // set up with it.
        IMDataConstance.USERID = UserInfoConfig.getInstance().getUser_id(getApplicationContext()).toString();

        // The IM kit and its custom UI are set up only when the stored token is non-empty.
        if (!"".equals(UserInfoConfig.getInstance().getToken(getApplicationContext()))) {
            ECDeviceKit.init(IMDataConstance.USERID,getApplicationContext(), SDKCoreHelper.getInstance());
            CustomUIAndActionManager.initCustomUI();
        }

		SharedPreferences sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
		// Same preference file and key that autoBind reads; null means no band has been saved.
		String lastDevicesAddress = sp.getString("last_connect_device_address", null);
        mBluetoothLeService = mBLEServiceOperate.getBleService();
        if (mBluetoothLeService != null) {
            // getBleService can return null here, so the callback is set only once the service
            // exists; autoBind sets it again before it connects.
            mBluetoothLeService.setICallback(SmartBandInterfaceCallBack.getIntance());
        }
        // If preferences say the band is not connected and an address is known, a connect is
        // started. Otherwise, when the service exists, mHandler is passed to setRssiHandler;
        // mHandler's case 10 logs an int read from a message's "RSSI" data.
        boolean ble_connecte = sp.getBoolean("ble_connected",false);
        if (!ble_connecte && lastDevicesAddress != null) {
            mBLEServiceOperate.connect(lastDevicesAddress);
        } else {
            if(mBluetoothLeService != null)
                mBluetoothLeService.setRssiHandler(mHandler);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the later getIntent return this new intent, so a re-delivered launch can
        // switch tabs too.
        setIntent(intent);
        processExtraData();
    }

    /**
     * Switches to tab 2 (StartActionFragment) only when the intent carries both the "type" and
     * "actionId" strings; if either is missing, the current tab stays.
     */
    private void processExtraData() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String actionId = intent.getStringExtra("actionId");
        Log.d(TAG, "processExtraData: " + type + actionId);
        if (type != null && actionId != null) {
            mTabHost.setCurrentTab(2);
        }


    }

    /**
     * 初始化组件
     */
    private void initView(){


        //实例化布局对象
        layoutInflater = LayoutInflater.from(this);
        //实例化TabHost对象，得到TabHost
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);
        //得到fragment的个数
        int count = fragmentArray.length;
        // Each tab id is its index as a string, "0" to "4", which onTabChanged parses back to an
        // int.
        for(int i = 0; i < count; i++){
            //为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(i + "").setIndicator(getTabItemView(i));
            //将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }

        // The divider is a transparent colour, so no line shows between tab buttons.
        mTabHost.getTabWidget().setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        // Registered after all tabs exist; from then on, each switch sets the status bar colour.
        mTabHost.setOnTabChangedListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first tab's fragment receives activity results, found by its tab id "0"; it is
        // not there when the screen opened on another tab and the first was never shown.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("0");
        if (fragment != null)
            fragment.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Inflates one tab button whose icon and title come from the arrays at the same index. The
     * parent is null because setIndicator hands the view to the tab host.
     */
    @SuppressLint("InflateParams") private View getTabItemView(int index){
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(iconArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.tab_title);
        textView.setText(titleArray[index]);

        return view;
    }

    /**
     * Lets a caller jump to tab 1 (LocalEventFragmentNew).
     */
    public void switchLocalEventFragment() {
        mTabHost.setCurrentTab(1);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tabs 0 to 3 use the title bar colour and tab 4 (MineFragment) uses black. Any other
        // number leaves the status bar as it is.
        int tab = Integer.parseInt(tabId);
        switch (tab) {
            case 0:
            case 1:
            case 2:
            case 3:
                setStatusBar(R.color.title_bar_color);
                break;
            case 4:
                setStatusBar(R.color.black);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the band link, unbinds the service and removes any pending autoBind run.
        super.onDestroy();
        mBLEServiceOperate.disConnect();
        mBLEServiceOperate.unBindService();
        if (autoBind != null){
            mHandler.removeCallbacks(autoBind);
        }
        // Only the quick second back press sets appDestory, and in that case the whole process is
        // ended after cleanup.
        if (appDestory) {
            System.exit(0);
            System.out.println("***系统退出");
        }
    }

    /**
     * Builds a JSON array of up to seven days of step records, newest first, starting at the saved
     * "last_day_calendar" date (today if none is saved). It returns the array without sending it.
     */
    private String getList() {
        SharedPreferences sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);

        String yestody = sp.getString("last_day_calendar", Utils.getDateyyyyMMdd(System.currentTimeMillis()));

        stepInfos.clear();

        UTESQLOperate sqlOperate = new UTESQLOperate(mContext);
        long yestodyTimestamp = Utils.getDateTimestamp(yestody);

        for(int i = 0;i < 7;i++){
            // Day i is i×86,400,000 ms before the base date; i = 6 gives 518,400,000 ms, which
            // still fits in an int. Days with no stored record are skipped, so the array can hold
            // fewer than seven entries.
            StepInfo info = sqlOperate.queryStepInfo(Utils.getDateyyyyMMdd(yestodyTimestamp - (i * 24 * 60 * 60 * 1000)));
            if (info != null) {
                SportData data = new SportData(info);
                stepInfos.add(data);
            }
        }
        StringBuilder sportData = new StringBuilder();
        sportData.append("[");
        for (SportData info : stepInfos) {
            // The length is 1 only right after "[", so a comma goes before every entry except the
            // first. Two records give "[{...},{...}]"; none gives "[]".
            if(sportData.length() > 1){
                sportData.append(",");
            }
            sportData.append(JSONObject.toJSONString(info));
        }
        sportData.append("]");

        return sportData.toString();
    }

    /**
     * Set whenever autoBind finds no saved address, and cleared before each connect attempt.
     */
    private static boolean firstAutoBind = false;
    //自动连接
    protected static Runnable autoBind = new Runnable() {

        // Runs on mHandler: first 3 s after onCreate, and again 3 s after each disconnect or
        // failed connect. It drops any current link before connecting to the saved address.
        @Override
        public void run() {
            SharedPreferences sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
            String lastDevicesAddress = sp.getString("last_connect_device_address", null);
            if(lastDevicesAddress == null) {
                firstAutoBind = true;
            }
            // With no saved address the flag has just been set, so this block runs either way, and
            // connect then receives null.
            if(firstAutoBind || lastDevicesAddress != null) {
                // The service may not have been bound yet at onResume, which then set no callback:
                // it is set here before each connect, so the band's answers reach this screen.
                mBluetoothLeService = mBLEServiceOperate.getBleService();
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.setICallback(SmartBandInterfaceCallBack.getIntance());
                }
                mBLEServiceOperate.disConnect();
                firstAutoBind = false;
                System.out.println("***自动连接");
                // A false result from connect queues another try in 3 s. A true result ends the
                // retries here, and the callback's connected or disconnected status decides what
                // follows.
                if (!mBLEServiceOperate.connect(lastDevicesAddress)) {
                    mHandler.postDelayed(autoBind, 3000);
                }
            }
        }
    };

    /**
     * Turns a weekday string into the band's bit mask by checking which digits it contains: "1"
     * sets 2, "2" sets 4, "3" sets 8, "4" sets 16, "5" sets 32, "6" sets 64 and "7" sets 1; other
     * characters are ignored. Both branches of each test give the same bit, so the mask is the OR
     * of the digits present. Example: "135" gives 2|8|32 = 42, and all seven digits give 127,
     * which still fits in a byte.
     */
    public static byte getWeekdayBit(String weeksettings) {
        byte weekdayBit = 0b00000000;
        if(weeksettings.contains("1")){
            weekdayBit |= 0b00000010;
        }
        if(weeksettings.contains("2")){
            if(weekdayBit == 0){
                weekdayBit = 4;
            }
            else{
                weekdayBit |= 4;
            }
        }
        if(weeksettings.contains("3")){
            if(weekdayBit == 0){
                weekdayBit = 8;
            }
            else{
                weekdayBit |= 8;
            }
        }
        if(weeksettings.contains("4")){
            if(weekdayBit == 0){
                weekdayBit = 16;
            }
            else{
                weekdayBit |= 16;
            }
        }
        if(weeksettings.contains("5")){
            if(weekdayBit == 0){
                weekdayBit = 32;
            }
            else{
                weekdayBit |= 32;
            }
        }
        if(weeksettings.contains("6")){
            if(weekdayBit == 0){
                weekdayBit = 64;
            }
            else{
                weekdayBit |= 64;
            }
        }
        if(weeksettings.contains("7")){
            if(weekdayBit == 0){
                weekdayBit = 0b00000001;
            }
            else{
                weekdayBit |= 0b00000001;
            }
        }
        return weekdayBit;
    }

    /**
     * Only a stored value of 1 turns the alarm on; any other number turns it off.
     */
    public static boolean getClockSwitch(int status){
        return status == 1;
    }

    /**
     * Writes alarm index (1 to 3) to the band, but only while preferences mark it connected. The
     * stored setting is split on "_" into weekday digits, two integer fields and a switch. Before
     * writing, it queues message index after 2 s, so alarm 1 leads to case 1, alarm 2 to case 2,
     * and alarm 3 to what 3, which has no case and ends the chain. When the band is not connected,
     * nothing is queued, so the chain stops there.
     */
    private static void syncClockSetting(int index){
        SharedPreferences sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
        boolean ble_connecte = sp.getBoolean("ble_connected",false);
        if(ble_connecte) {
            String[] settings = UserInfoConfig.getInstance().getSmartClockSetting(mContext,String.valueOf(index)).toString().split("_");
            // Indexes 2 and 3 keep their own number; every other index, including 1, is written as
            // clock 1.
            int clock = 1;
            if(index == 2){
                clock = 2;
            }
            else if(index == 3){
                clock = 3;
            }
            mHandler.sendEmptyMessageDelayed(index, 2000);
            // Example: the setting "135_7_30_1" for index 1 writes clock 1, mask 42, then 7 and
            // 30, with the alarm switched on.
            mWriteCommand.sendToSetAlarmCommand(clock, getWeekdayBit(settings[0]), Integer.parseInt(settings[1]), Integer.parseInt(settings[2]), getClockSwitch(Integer.parseInt(settings[3])));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Rebroadcasts each live step change under B_R_DEVICE_SPORT_DATA through the application
     * context, so any registered receiver can show it.
     */
    private StepChangeListener mOnStepChangeListener = new StepChangeListener(){

        @Override
        public void onStepChange(int isteps, float fdistance, int icalories) {

            Intent intent = new Intent();
            intent.setAction(B_R_DEVICE_SPORT_DATA);
            intent.putExtra("isteps",isteps);
            intent.putExtra("fdistance",fdistance);
            intent.putExtra("icalories",icalories);
            mContext.sendBroadcast(intent);
        }
    };

    /**
     * Set only by the quick second back press; onDestroy checks it to decide whether to end the
     * process.
     */
    private static boolean appDestory = false;

    /**
     * Builds the same seven-day JSON as getList, then sends it with UserCenterProxy.syncData; it
     * runs after each finished step sync. A "0" result is only logged, and nothing is retried on
     * other codes.
     */
    private static void queryHistorySportData() {
        SharedPreferences sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);

        String yestody = sp.getString("last_day_calendar", Utils.getDateyyyyMMdd(System.currentTimeMillis()));

        stepInfos.clear();

        LogUtils.d("queryHistorySportData yestody=" + yestody);

        UTESQLOperate sqlOperate = new UTESQLOperate(mContext);
        long yestodyTimestamp = Utils.getDateTimestamp(yestody);

        for(int i = 0;i < 7;i++){
            StepInfo info = sqlOperate.queryStepInfo(Utils.getDateyyyyMMdd(yestodyTimestamp - (i * 24 * 60 * 60 * 1000)));
            if (info != null) {
                SportData data = new SportData(info);
                stepInfos.add(data);
            }
        }
        StringBuilder sportData = new StringBuilder();
        sportData.append("[");
        for (SportData info : stepInfos) {
            if(sportData.length() > 1){
                sportData.append(",");
            }
            sportData.append(JSONObject.toJSONString(info));
        }
        sportData.append("]");

        String datalist = sportData.toString();
        LogUtils.d("***:" + datalist);
        UserCenterProxy.getInstance().syncData(datalist, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = getResultCode();
                if ("0".equals(resultcode)) {
                    LogUtils.d("syncData oprerate success");
                }
            }
        });
        // Clears the builder; datalist already holds the text that was sent.
        sportData.setLength(0);
    }

    /**
     * One day's step record in the upload JSON. fastjson serialises it through its getters, so the
     * property names step_count, distance, calorie and day come from them.
     */
    public static class SportData {

        /**
         * Default record: zero values as strings and an empty day.
         */
        public SportData() {
            step_count = "0";
            distance = "0";
            calorie = "0";
            day = "";
        }

        /**
         * Copies a stored StepInfo, turning each value into a string. Distance is multiplied by
         * 1000 first, and the date is parsed to a timestamp and reformatted by Utils.getDate.
         */
        public SportData(StepInfo info) {
            super();
            this.step_count = String.valueOf(info.getStep());
            this.distance = String.valueOf(info.getDistance()*1000);
            this.calorie = String.valueOf(info.getCalories());
            this.day = Utils.getDate(Utils.getDateTimestamp(info.getDate()));
        }

        private String step_count;

        private String distance;

        private String calorie;

        private String day;

        public String getStep_count() {
            return step_count;
        }

        public void setStep_count(String step_count) {
            this.step_count = step_count;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getCalorie() {
            return calorie;
        }

        public void setCalorie(String calorie) {
            this.calorie = calorie;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

    /**
     * Singleton that receives every band SDK result. For two statuses it sends the next command
     * itself, for the listed ones it posts a message to mHandler, and any other status is only
     * logged.
     */
    public static class SmartBandInterfaceCallBack implements ICallback {

        private static SmartBandInterfaceCallBack intance;
        private SmartBandInterfaceCallBack(){

        }

        /**
         * Synchronized on the class, so concurrent first calls still create only one instance;
         * onResume and autoBind both register this same object.
         */
        public synchronized static SmartBandInterfaceCallBack getIntance(){
            if(intance == null){
                intance = new SmartBandInterfaceCallBack();
            }
            return intance;
        }
        @Override
        public void OnResult(boolean result, int status) {
            Log.i(TAG, "result=" + result + ",status=" + status);
            // Sync chain after a connect: CONNECTED_STATUS makes mHandler sync the time, then
            // SYNC_TIME_OK asks for the band version, GET_BLE_VERSION_OK asks for all step data,
            // and OFFLINE_STEP_SYNC_OK hands off to STEP_SYNC_FINISH_MSG for alarms and the
            // upload.
            if(status == ICallbackStatus.OFFLINE_STEP_SYNC_OK) {

                mHandler.sendEmptyMessage(STEP_SYNC_FINISH_MSG);

            }
            else if(status == ICallbackStatus.SYNC_TIME_OK){
                mWriteCommand.sendToReadBLEVersion();
            }
            else if(status == ICallbackStatus.GET_BLE_VERSION_OK){
                mWriteCommand.syncAllStepData();
            }else if(status == ICallbackStatus.DISCONNECT_STATUS){
                mHandler.sendEmptyMessage(DISCONNECT_MSG);
                Log.d("Ble:","OnResult: 蓝牙断开");
            }else if(status == ICallbackStatus.CONNECTED_STATUS){
                mHandler.sendEmptyMessage(CONNECTED_MSG);
                Log.d("Ble:","OnResult: 连接成功");
            }
            else if(status == ICallbackStatus.DISCOVERY_DEVICE_SHAKE){
                mHandler.sendEmptyMessage(DISCOVERY_DEVICE_SHAKE);
            }
            else if(status == ICallbackStatus.SENG_OFFHOOK_OK){
                mHandler.sendEmptyMessage(SENG_OFFHOOK_OK);
            }
        }
    }

    /**
     * Message codes for mHandler. They differ from 0, 1 and 2, used by the alarm chain, and from
     * 10, used for RSSI.
     */
    public static final int DISCOVERY_DEVICE_SHAKE = 21;
    public static final int SENG_OFFHOOK_OK = 15;
    public static final int STEP_SYNC_FINISH_MSG = 2222;
    public static final int CONNECTED_MSG = 19;
    public static final int DISCONNECT_MSG = 18;
    /**
     * While true, connect, disconnect and step-sync-finished events are also broadcast under
     * MyDeviceActivity's actions.
     */
    public static boolean isManualControl = false;

    /**
     * Upload interval in ms, which also switches the upload loop on and off: CONNECTED_MSG sets
     * 30,000 and DISCONNECT_MSG sets 1,000,000, and the loop runs its body only while the value
     * equals 30,000.
     */
    private static int upTime = 60*1000;

    /**
     * Static handler through which every band event and timer passes; the alarm chain queues each
     * step 2 s after the last.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            Intent intent = new Intent();

            switch (msg.what) {
                // Cases 0, 1 and 2 form the alarm chain started by STEP_SYNC_FINISH_MSG. Each
                // writes one alarm, and syncClockSetting queues the next case until the alarm
                // count is reached.
                case 0:
                    syncClockSetting(1);
                    break;

                case 1:
                    if(clockAccount > 1){
                        syncClockSetting(2);
                    }
                    break;

                case 2:
                    if(clockAccount > 2){
                        syncClockSetting(3);
                    }
                    break;

                // A bundle without "RSSI" logs 0, the default of getInt.
                case 10:
                    Bundle bundle = msg.getData();
                    LogUtils.d(""+bundle.getInt("RSSI"));
                    break;

                case DISCOVERY_DEVICE_SHAKE:
                    // A shake detected by the band is forwarded as the camera screen's shake
                    // action.
                    intent.setAction(AndroidCameraActivity.ACTION_SHAKE);
                    mContext.sendBroadcast(intent);
                    break;
                case SENG_OFFHOOK_OK:
                    // Answers the band's SENG_OFFHOOK_OK status by telling it to stop vibrating.
                    mWriteCommand.sendStopVibrationCommand();
                    break;

                case STEP_SYNC_FINISH_MSG:
                    boolean enable = (Boolean) UserInfoConfig.getInstance().getShakeModeStatus(mContext);
                    if (enable) {

                    }
                    if(isManualControl) {
                        intent.setAction(MyDeviceActivity.STEP_SYNC_FINISH_MSG);
                        mContext.sendBroadcast(intent);
                    }

                    // Alarms start 2 s after the step sync, through case 0, and only if at least
                    // one is set; the upload below starts right away.
                    if(clockAccount>0) mHandler.sendEmptyMessageDelayed(0,2000);
                    //同步闹钟

                    queryHistorySportData();

                    break;
                case DISCONNECT_MSG:
                    // Connection state is stored in preferences, which onResume and
                    // syncClockSetting read to decide whether to connect or write alarms.
                    SPUtils.put(mContext,"ble_connected",false);
                    if(isManualControl) {
                        intent.setAction(MyDeviceActivity.DISCONNECT_MSG);
                        mContext.sendBroadcast(intent);
                    }
                    // A reconnect is tried 3 s later.
                    mHandler.postDelayed(autoBind, 3000);
                    upTime= 1000000;
                    break;
                case CONNECTED_MSG:
                    // The band is marked connected before the time sync, so later alarm writes
                    // pass their connected check.
                    SPUtils.put(mContext,"ble_connected",true);
                    if(isManualControl) {
                        intent.setAction(MyDeviceActivity.CONNECTED_MSG);
                        mContext.sendBroadcast(intent);
                    }
                    if(mBluetoothLeService !=null)
                        mBluetoothLeService.setRssiHandler(mHandler);
                    upTime = 30*1000;
                    // Starts the sync chain described in the callback, then restarts the upload
                    // loop.
                    mWriteCommand.syncBLETime();
                    timedUploading();
                    break;
            }
        }

        // Holds the pending upload run; it is null before the first connect, when removeCallbacks
        // has nothing to remove.
        private Runnable uploading;

        // After a connection, uploads the last seven days every upTime ms. It keeps rescheduling
        // itself until a disconnect changes upTime; a new connection drops the earlier loop's
        // pending run, so only one loop goes on.
        private void timedUploading() {
            mHandler.removeCallbacks(uploading);
            mHandler.postDelayed(uploading = new Runnable() {
                @Override
                public void run() {
                    // upTime is checked when the run fires, not when it was scheduled, so a
                    // disconnect in between skips the upload.
                    if (upTime==30*1000){
                        SharedPreferences sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);

                        String yestody = sp.getString("last_day_calendar", Utils.getDateyyyyMMdd(System.currentTimeMillis()));

                        stepInfos.clear();

                        UTESQLOperate sqlOperate = new UTESQLOperate(mContext);
                        long yestodyTimestamp = Utils.getDateTimestamp(yestody);
                        for(int i = 0;i < 7;i++){
                            StepInfo info = sqlOperate.queryStepInfo(Utils.getDateyyyyMMdd(yestodyTimestamp - (i * 24 * 60 * 60 * 1000)));
                            if (info != null) {
                                SportData data = new SportData(info);
                                stepInfos.add(data);
                            }
                        }
                        StringBuilder sportData = new StringBuilder();
                        sportData.append("[");
                        for (SportData info : stepInfos) {
                            if(sportData.length() > 1){
                                sportData.append(",");
                            }
                            sportData.append(JSONObject.toJSONString(info));
                        }
                        sportData.append("]");
                        String datalist = sportData.toString();
                        UserCenterProxy.getInstance().syncData(datalist, new HttpRequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                super.onSuccess(responseInfo);
                                String resultcode = getResultCode();
                                if ("0".equals(resultcode)) {
                                    Log.d("自动上传","上传成功！");
                                }
                            }
                        });
                        sportData.setLength(0);
                        // Schedules itself again with the current upTime, which is 30 s while
                        // connected.
                        mHandler.postDelayed(this,upTime);
                    }
                }
            },upTime);
        }
    };
}
