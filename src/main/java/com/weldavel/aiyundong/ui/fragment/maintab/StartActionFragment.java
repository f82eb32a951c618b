/*
 * Runs the sport-tracking tab: a Baidu map, a timer and distance, calorie and speed readouts, plus
 * start, pause, continue and stop buttons. While a run is active, location fixes arrive in
 * dealWithLocation, which stores point pairs and posts DRAW_SPORT_LINE. The handler filters each
 * segment, draws the track and adds up GPS distance. When the band is connected,
 * deviceStepRecevier drives the readouts instead, using readings measured from a baseline. Stop
 * resets the run and opens confirmDataUpdate to upload the result. The title bar's share button
 * snapshots the map and readouts into a PNG and opens a share panel.
 */
package com.weldavel.aiyundong.ui.fragment.maintab;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.fragment.BaseFragment;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yc.peddemo.sdk.UTESQLOperate;
import com.yc.peddemo.utils.GlobalVariable;
import com.yc.pedometer.info.StepInfo;
import com.yuntongxun.kitsdk.ECDeviceKit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StartActionFragment extends BaseFragment implements TitleView.TitleClickEventListener {

    /**
     * Stays true until the first location fix arrives; until then the start button refuses to
     * begin a run, and that first fix only centres the map.
     */
    private boolean isFirstRequestLocation = true;
    protected String todaySteps = null;
    /**
     * Seconds counted while the run is active (status 1); used by the timer text and as the
     * divisor for both speed formulas.
     */
    private long secondaccount = 0;
    /**
     * 记录当前跑步是停止还在运动
     */

    private int currentSportStatus = 0;
    protected int totalSteps = 0;
    protected float totalDistance = 0;
    protected int totalCalories = 0;
    private Context mContext;
    @ViewInject(R.id.screen_id)
    private View screen;
    @ViewInject(R.id.btn_start)
    private Button btnStart;
    @ViewInject(R.id.btn_stop)
    private ImageView ivStop;
    @ViewInject(R.id.btn_continue)
    private ImageView ivContinue;
    @ViewInject(R.id.distance)
    private TextView distance;
    @ViewInject(R.id.speed)
    private TextView speed;
    @ViewInject(R.id.calories)
    private TextView calories;
    @ViewInject(R.id.timer)
    private TextView tvTimer;

    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    private String type;
    private String actionId;

    /**
     * Accumulated GPS track length in metres; passed to confirmDataUpdate on stop and reset to 0
     * afterwards.
     */
    private float gpsDistance = 0;
    /**
     * Filled from each band broadcast while running; syncDataToServlet replaces it with today's
     * stored record before uploading.
     */
    private MainActivity.SportData deviceData = new MainActivity.SportData();

    //用于判别GPS运动的点和点的距离.
    private long lastPointTime = 0;
    /**
     * point1 is the last accepted track point and point2 the newest fix; a fix only becomes point1
     * once its segment passes the distance filter.
     */
    private LatLng point1 = null;
    private LatLng point2 = null;
    /**
     * Every accepted segment appends both of its end points, so shared points appear twice; each
     * new polyline is drawn from the whole list.
     */
    private List<LatLng> trackPoints = new ArrayList<LatLng>();
    /**
     * Holds every polyline overlay added during a run so stop, initViewData and onDestroy can
     * remove them all.
     */
    private List<Overlay> myOverlayList = new ArrayList<Overlay>();

    /***
     * 记录时间的 hangler
     */
    private static final int TIMER_TICK = 0xcccc;
    //绘制运动路线
    private static final int DRAW_SPORT_LINE = 0xeeee;
    /**
     * Settings store opened in onCreateView; the "ble_connected" flag chooses between GPS and band
     * data, and "distance" and "calories" act as floors for the band baseline.
     */
    private SharedPreferences sp;
    /**
     * Runs on the thread that created the fragment, so map and view updates from both messages
     * stay on that thread.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reposts itself one second later only while the status is 1; pausing or stopping
                // changes the status, so the next tick ends the chain.
                case TIMER_TICK: {
                    if (currentSportStatus == 1) {
                        secondaccount++;
                        showTimeConnt();
                        handler.sendEmptyMessageDelayed(TIMER_TICK, 1000);
                    }
                }
                break;
                case DRAW_SPORT_LINE:

                    //1.位置
                    if (currentSportStatus == 1 && tMapFragment.getBaiduMap() != null) {
                        LogUtils.d("drawline point2 = " + String.valueOf(point2));
                        // Straight-line distance in metres between the last accepted point and the
                        // newest fix.
                        double tempDistance = getDistance(point1, point2);

                        // Segments of 10 m or less are skipped without moving point1, so small
                        // moves build up until the new fix is more than 10 m from point1. Jumps of
                        // 200 m or more are dropped the same way.
                        if (tempDistance > 10 && tempDistance < 200) {
                            trackPoints.add(point1);
                            trackPoints.add(point2);

                            //判断两点的距离和时间的；
                            long pointTime = System.currentTimeMillis() / 1000;

                            // A segment that implies more than 5 m per second since the last
                            // accepted point is drawn but counts 0 m; for example, 100 m after 10
                            // s exceeds 50 and is zeroed. lastPointTime starts at 0, so the first
                            // segment is never zeroed.
                            if (tempDistance > 5 * (pointTime - lastPointTime)) {
                                tempDistance = 0;
                            }

                            gpsDistance += tempDistance;

                            // Adds a new overlay holding the entire track so far; older overlays
                            // stay underneath until they are removed.
                            OverlayOptions ooPolyline = new PolylineOptions().width(Utils.dp2Px(getActivity(), 4)).color(0xAAFF0000)
                                    .points(trackPoints);
                            myOverlayList.add(tMapFragment.getBaiduMap().addOverlay(ooPolyline));
                            point1 = point2;
                            lastPointTime = pointTime;
                            //如果没有和设备连接GPS来控制数据的更新。
                            boolean ble_connecte = sp.getBoolean("ble_connected", false);
                            // Without a band, GPS drives the readouts; with a band,
                            // deviceStepRecevier updates them instead.
                            if (!ble_connecte) {
                                float weight = 60;
                                // Uses 60 when no weight is stored; a stored value that does not
                                // parse as a float throws NumberFormatException here.
                                if (!"".equals(UserInfoConfig.getInstance().getWeight(mContext))) {
                                    weight = Float.parseFloat(UserInfoConfig.getInstance().getWeight(mContext).toString());
                                }
                                // Readouts are km, 1.036 × weight × km, and km/h. For 2000 m in
                                // 600 s at 60 kg this gives 2.00, 124.32 and 12.00.
                                rendData(gpsDistance / 1000, 1.036f * weight * gpsDistance / 1000, gpsDistance * 3.6f / secondaccount);
                            }
                        }
                        // Asks for the next fix whether or not the segment was accepted, so
                        // sampling continues.
                        mLocationClient.requestLocation();
                    }
                    break;

            }
        }
    };
    /**
     * Band readings at the start of the run; the readouts show the change since then.
     */
    private float deviceLastDistance = 0;
    private int deviceLastcalories = 0;
    /**
     * False until a baseline exists; the start button sets it from today's stored band record,
     * otherwise the first broadcast of the run becomes the baseline.
     */
    private boolean deviceBaseTaken = false;
    /**
     * Registered in onCreateView and unregistered in onDestroy; ignores broadcasts unless the run
     * is active.
     */
    private BroadcastReceiver deviceStepRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (currentSportStatus == 1) {
                int isteps = intent.getIntExtra("isteps", 0);
                float fdistance = intent.getFloatExtra("fdistance", 0);
                int icalories = intent.getIntExtra("icalories", 0);
                deviceData.setCalorie(String.valueOf(icalories));
                deviceData.setDistance(String.valueOf(fdistance * 1000));
                deviceData.setStep_count(String.valueOf(isteps));
                System.out.println("***计步数据 current" + deviceLastDistance + " 传人：" + fdistance + " " + icalories);
                if (currentSportStatus == 1 && !deviceBaseTaken) {
                    deviceLastDistance = fdistance;
                    deviceLastcalories = icalories;
                    deviceBaseTaken = true;
                }
                // Raises the baseline to the stored "distance" and "calories" values when those
                // are larger, so the shown figures never count below them.
                if (deviceLastDistance < sp.getFloat("distance", 0))
                    deviceLastDistance = sp.getFloat("distance", 0);

                if (deviceLastcalories < sp.getFloat("calories", 0))
                    deviceLastcalories = Math.round(sp.getFloat("calories", 0));

                // Distance and calories are the change since the baseline, and speed is that
                // distance × 3600 / seconds. Reading 2.5 against a baseline of 1.0 after 900 s
                // shows 1.50 and 6.00.
                rendData(fdistance - deviceLastDistance, icalories - deviceLastcalories,
                        (fdistance - deviceLastDistance) * 3600 / secondaccount);
            }
        }
    };


    /**
     * Splits the seconds into hours, minutes and seconds and pads each to two digits. For example,
     * 3725 s shows "01:02:05"; hours of 100 or more show all their digits.
     */
    private void showTimeConnt(){
        long  hour = secondaccount/3600;
        long minute = secondaccount%3600/60;
        long second = secondaccount%3600%60;
        String timestr;
        if(hour<=9){
            if(minute<=9){
                if(second<=9){
                    timestr = "0"+hour+":0"+minute+":0"+second;
                }else{
                    timestr = "0"+hour+":0"+minute+":"+second;
                }
            }else{
                if(second<=9){
                    timestr = "0"+hour+":"+minute+":0"+second;
                }else{
                    timestr = "0"+hour+":"+minute+":"+second;
                }
            }
        }else{
            if(minute<=9){
                if(second<=9){
                    timestr = hour+":0"+minute+":0"+second;
                }else{
                    timestr = hour+":0"+minute+":"+second;
                }
            }else{
                if(second<=9){
                    timestr = hour+":"+minute+":0"+second;
                }else{
                    timestr = hour+":"+minute+":"+second;
                }
            }
        }
        tvTimer.setText(timestr);
    }

    /**
     * Formats all three values with two decimals in the default locale.
     */
    private void rendData(float dis, float calo, float kmPerHour) {
        distance.setText(String.format("%.2f", dis));
        calories.setText(String.format("%.2f", calo));
        speed.setText(String.format("%.2f", kmPerHour));
    }

    /**
     * 广播接收来自计步服务的值
     */

    private void registerBindStepBroadcastRecevier() {
        // Listens for MainActivity.B_R_DEVICE_SPORT_DATA on the host activity. Because the view is
        // built only once, the receiver is registered once per fragment instance.
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction(MainActivity.B_R_DEVICE_SPORT_DATA);
        getActivity().registerReceiver(deviceStepRecevier, intFilter);
    }

    /**
     * Child map fragment, added to the activity's fragment manager rather than a child manager;
     * snapshot and track drawing both go through it.
     */
    private TextureMapFragment tMapFragment ;
    private View rootView;
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Everything below runs only on the first call. Later calls return the cached view, so the
        // run, the receiver and the map fragment are not duplicated.
        super.onCreateView(inflater, container, savedInstanceState);
        // 切换标签后回来时沿用原来的页面：否则正在进行的运动被重置，地图又加一层
        if (rootView != null) {
            return rootView;
        }
        // Application context, so toasts, files and preferences do not hold a reference to the
        // activity.
        mContext = getActivity().getApplicationContext();
        sp = mContext.getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_startsport_tablayout, null);
        ViewUtils.inject(this, view);

        // Initial map is tilted and zoomed with compass and zoom buttons off; the first fix later
        // zooms in on the user.
        MapStatus ms = new MapStatus.Builder().overlook(-20).zoom(15).build();
        BaiduMapOptions bo = new BaiduMapOptions()
                .mapStatus(ms)
                .mapType(BaiduMap.MAP_TYPE_NORMAL)
                .compassEnabled(false)
                .zoomControlsEnabled(false);
        tMapFragment = TextureMapFragment.newInstance(bo);
        FragmentManager manager = getActivity().getFragmentManager();
        // Puts the map into the R.id.baidumap container of the inflated layout.
        manager.beginTransaction().add(R.id.baidumap, tMapFragment, "map_fragment").commit();
        isFirstRequestLocation = true;
        registerBindStepBroadcastRecevier();
        // The inherited location client must get its options and listener before onResume starts
        // it.
        setLocationOption();
        mLocationClient.registerLocationListener(listener);
        initViewData();
        initGPS();
        // Cached so returning to the tab reuses this view and its state.
        rootView = view;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the location client and asks for a fix each time the tab resumes; the first fix
        // unlocks the start button.
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps location updates running in the background during an active run so the track keeps
        // growing.
        if (currentSportStatus != 1) {
            mLocationClient.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down what onCreateView set up: the listener, the timer, the overlays and the
        // receiver.
        mLocationClient.unRegisterLocationListener(listener);
        currentSportStatus = 0;
        secondaccount = 0;
        handler.removeMessages(TIMER_TICK);
        if (myOverlayList != null) {
            for (Overlay overlay : myOverlayList) {
                overlay.remove();
            }
            myOverlayList.clear();
        }
        getActivity().unregisterReceiver(deviceStepRecevier);
    }


    /**
     * Resets the track points, overlays, status and timer count, and wires the title bar so its
     * right button shares.
     */
    private void initViewData() {
        point2 = null;
        point1 = null;
        if (myOverlayList != null) {
            for (Overlay overlay : myOverlayList) {
                overlay.remove();
            }
            myOverlayList.clear();
        }
        currentSportStatus = 0;
        secondaccount = 0;
        todaySteps = null;
        titleView.setTitle("运动");
        titleView.setRightImgbtnResource(R.drawable.share);
        titleView.setListener(this);
    }


    @Override
    public void onleftClick() {

    }

    @Override
    public void onRightClick() {
        // Share button in the title bar: builds a composite picture and then opens the share
        // panel.
        getPic();
    }

    //拼接图片
    private Bitmap hec(Bitmap mapBitmap, Bitmap screenBitmap) {
        // Output takes the map snapshot's size and format; the readout bitmap is drawn over it,
        // centred horizontally 25 dp from the top, using normal alpha blending.
        Bitmap bmp = Bitmap.createBitmap(mapBitmap.getWidth(), mapBitmap.getHeight(), mapBitmap.getConfig());
        android.graphics.Paint paint = new android.graphics.Paint();
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(mapBitmap, 0, 0, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(screenBitmap, (mapBitmap.getWidth() - screenBitmap.getWidth()) / 2, Utils.dp2Px(mContext, 25), paint);
        return bmp;
    }

    /***
     * 获得ScrollView纯图片
     */
    private void getPic() {
        // The readout area comes from its drawing cache right away, while the map image arrives
        // later in the snapshot callback, where the two are combined.
        final View scrollView = screen;
        scrollView.setDrawingCacheEnabled(true);
        scrollView.buildDrawingCache();
        final Bitmap screenBitmap = scrollView.getDrawingCache();
        tMapFragment.getMapView().getMap().snapshot(new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                Bitmap bitmap = hec(snapshot, screenBitmap);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_" + "HH-mm-ss", Locale.US);
                // 应用自己的缓存目录：/sdcard 根目录不可写
                String fname = mContext.getCacheDir() + "/" + sdf.format(new Date()) + ".png";
                // The file sits in the app cache directory and is named by the local time to the
                // second, so two shares in the same second write the same file.
                File file = new File(fname);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // Sharing starts only when PNG encoding succeeds; an I/O error is just
                    // printed.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        out.flush();
                        out.close();
                        StartActionFragment.this.share(fname);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void share(String file) {
        // Decodes the saved PNG again to build the share image.
        UMImage image = new UMImage(mContext, BitmapFactory.decodeFile(file));
        // The panel offers QQ and WeChat, with WeChat preselected; umShareListener reports the
        // outcome.
        new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).
                setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).setShareContent(new ShareContent()).withMedia(image).open();
    }

    /**
     * Each outcome shows a short toast naming the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Utils.showShort(mContext, platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Utils.showShort(mContext, platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Utils.showShort(mContext, platform + " 分享取消了");
        }
    };



    /**
     * 启动系统消息页面
     */
    private void startSysNoticeActivity() {
        ECDeviceKit.getIMKitManager().startConversationListActivity();
    }

    /***
     * 按钮事件
     */
    @OnClick({R.id.btn_start, R.id.btn_continue, R.id.btn_stop})
    private void onClick(View v) {
        // The start button acts as start or pause depending on its label. Status values are 0
        // stopped, 1 running and 2 paused.
        switch (v.getId()) {
            case R.id.btn_start: // 开始按钮
                // Makes sure location is running, then refuses to start until the first fix has
                // arrived.
                if (mLocationClient != null && !mLocationClient.isStarted()) {
                    mLocationClient.start();
                }
                if (isFirstRequestLocation) {
                    Utils.showShort(getActivity(), "位置获取中请稍后。。。");
                    return;
                }
                // A label of "暂停" means the run is active, so pressing it pauses: the timer chain
                // stops at its next tick and continue and stop appear.
                if (btnStart.getText().toString().equals("暂停")) {
                    btnStart.setVisibility(View.INVISIBLE);
                    ivContinue.setVisibility(View.VISIBLE);
                    ivStop.setVisibility(View.VISIBLE);
                    currentSportStatus = 2;

                } else if (btnStart.getText().toString().equals("开始运动")) {
                    // The label changes to "暂停" and stays that way through continue, so the next
                    // press pauses again.
                    currentSportStatus = 1;

                    btnStart.setText("暂停");
                    // 手环的数从开始时算起：基数是开始时手环今天的记录（否则开始后的第一批步数被当作基数丢掉）
                    StepInfo startInfo = new UTESQLOperate(mContext).queryStepInfo(Utils.getDateyyyyMMdd(System.currentTimeMillis()));
                    // The baseline is today's stored band record as the run begins. Without one,
                    // deviceBaseTaken stays false and the first broadcast sets it.
                    deviceBaseTaken = startInfo != null;
                    if (startInfo != null) {
                        deviceLastDistance = startInfo.getDistance();
                        deviceLastcalories = startInfo.getCalories();
                    }
                    if (tMapFragment.getBaiduMap() != null) {
                        tMapFragment.getBaiduMap().clear();
                    }
                    // Cancels any pending tick before posting so only one one-second chain runs.
                    handler.removeMessages(TIMER_TICK);
                    handler.sendEmptyMessageDelayed(TIMER_TICK, 1000);
                } else {
                    LogUtils.d("error sport status");
                    currentSportStatus = 0;
                    if (btnStart.getText().toString().equals("开始运动")) {

                    }
                }
                break;
            case R.id.btn_continue: // 继续按钮
                if (mLocationClient != null && !mLocationClient.isStarted()) {
                    mLocationClient.start();
                }
                // Resumes the run and restarts the one-second timer chain, with the same
                // cancel-then-post step as start.
                currentSportStatus = 1;
                handler.removeMessages(TIMER_TICK);
                handler.sendEmptyMessageDelayed(TIMER_TICK, 1000);
                btnStart.setVisibility(View.VISIBLE);
                ivContinue.setVisibility(View.INVISIBLE);
                ivStop.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_stop:
                // Clears all run state, the readouts, the map and the overlays. gpsDistance is
                // reset only after it has been passed to the upload prompt.
                currentSportStatus = 0;
                deviceLastDistance = 0;
                deviceLastcalories = 0;
                secondaccount = 0;
                btnStart.setText("开始运动");
                tvTimer.setText("00:00:00");
                distance.setText("0.00");
                calories.setText("0");
                speed.setText("0.00");
                if (mLocationClient != null && mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
                point2 = null;
                point1 = null;
                trackPoints.clear();
                if (tMapFragment.getBaiduMap() != null) {
                    tMapFragment.getBaiduMap().clear();
                }
                if (myOverlayList != null) {
                    for (Overlay overlay : myOverlayList) {
                        overlay.remove();
                    }
                    myOverlayList.clear();
                }
                btnStart.setVisibility(View.VISIBLE);
                ivContinue.setVisibility(View.INVISIBLE);
                ivStop.setVisibility(View.INVISIBLE);
                // confirmDataUpdate receives the GPS distance by value, so the reset on the next
                // line does not change what it uploads.
                confirmDataUpdate(gpsDistance);
                gpsDistance = 0;
                break;
            default:
                break;
        }
    }

    // 同步数据值
    private void syncDataToServlet() {
        // Reads today's full band record from the device database, not just this run, and posts it
        // as a one-element JSON array. A result code of "0" is only logged.
        UTESQLOperate sqlOperate = new UTESQLOperate(mContext);
        StepInfo info = sqlOperate.queryStepInfo(Utils.getDateyyyyMMdd(System.currentTimeMillis()));
        deviceData = new MainActivity.SportData(info);
        deviceData.setDay(Utils.getDate(System.currentTimeMillis()));
        String datalist = "[" + JSONObject.toJSONString(deviceData) + "]";
        System.out.println("***上传数据" + datalist);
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
    }


    // 设置相关参数
    private void setLocationOption() {

        // High-accuracy mode with GPS, bd09ll coordinates for the Baidu map, a scan span of 3000
        // ms, and address and direction lookups.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);

    }

    /**
     * Each fix updates the blue location dot. The first fix centres the map at zoom 18, and later
     * fixes feed track sampling only while running.
     */
    @Override
    protected void dealWithLocation(BDLocation location) {
        if (mLocationClient != null && tMapFragment != null && tMapFragment.getBaiduMap() != null) {
            tMapFragment.getBaiduMap().setMyLocationEnabled(true);
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            tMapFragment.getBaiduMap().setMyLocationData(locData);

            // Clearing here removes anything drawn before the first fix.
            if (isFirstRequestLocation) {
                isFirstRequestLocation = false;
                tMapFragment.getBaiduMap().clear();
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18);
                tMapFragment.getBaiduMap().animateMapStatus(u);
            } else {
                if (currentSportStatus == 1) {
                    //采点
                    if (point1 == null) {
                        // The first fix of a run sets both points to the same place, so nothing is
                        // drawn until a second fix comes in.
                        point1 = point2 = new LatLng(location.getLatitude(), location.getLongitude());
                    } else {
                        // Drawing and distance filtering happen in the handler's DRAW_SPORT_LINE
                        // case.
                        point2 = new LatLng(location.getLatitude(), location.getLongitude());
                        //绘制数据
                        handler.sendEmptyMessage(DRAW_SPORT_LINE);
                    }
                }
            }
        }

    }

    /**
     * Straight-line distance in metres between two map coordinates.
     */
    public double getDistance(LatLng start, LatLng end) {
        return DistanceUtil.getDistance(start, end);
    }

    /**
     * gpsData is in metres. The upload sends km with two decimals and the event result as whole
     * metres; 2345.6 m sends "2.35" and "2346".
     */
    private void confirmDataUpdate(final float gpsData) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        // type and actionId come from the host activity's intent, so a run opened for an event or
        // match offers to upload its score.
        String type = getActivity().getIntent().getStringExtra("type");
        String actionId = getActivity().getIntent().getStringExtra("actionId");
        // If type is neither "event" nor "match", the dialog shows no message but still offers
        // both buttons.
        if (type != null && actionId != null) {
            if (type.equals("event")) {
                dialog.setMessage("是否上传活动成绩？");
            }
            if (type.equals("match")) {
                dialog.setMessage("是否上传赛事成绩？");
            }
            // With a band, today's band record is uploaded; otherwise only the GPS distance is.
            // The event result is then posted in either case.
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    boolean ble_connecte = sp.getBoolean("ble_connected", false);
                    if (ble_connecte) {
                        syncDataToServlet();
                    } else {
                        UserCenterProxy.getInstance().syncGPSData(Utils.getDate(System.currentTimeMillis()), String.format("%.2f", gpsData / 1000), new HttpRequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                super.onSuccess(responseInfo);
                            }
                        });
                    }

                    EventProxy.getIntance().putUserResult(getActivity().getIntent().getStringExtra("type"), getActivity().getIntent().getStringExtra("actionId"), String.format("%.0f", gpsData), new HttpRequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            super.onSuccess(responseInfo);
                            String data = getData();
                            if (data != null && !data.isEmpty()) {
                                Toast.makeText(getActivity(), "上传成功!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // 成绩已上传：之后的运动不再算这场赛事或活动的
                    getActivity().getIntent().removeExtra("type");
                    // Removing the extras means the next stop falls through to the plain upload
                    // prompt.
                    getActivity().getIntent().removeExtra("actionId");
                }
            });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        } else {
            // Without event context, only the daily sport data is uploaded.
            dialog.setMessage("是否将数据上传到服务器");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    boolean ble_connecte = sp.getBoolean("ble_connected", false);
                    if (ble_connecte) {
                        syncDataToServlet();
                    } else {
                        UserCenterProxy.getInstance().syncGPSData(Utils.getDate(System.currentTimeMillis()), String.format("%.2f", gpsData / 1000), new HttpRequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                super.onSuccess(responseInfo);
                            }
                        });
                    }
                }
            });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void initGPS() {
        //1.检查是否开启GPS
        final LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // If the GPS provider is off, shows a toast and a dialog whose confirm button opens
            // the system location settings.
            Toast.makeText(getActivity(), "请打开GPS", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage("请打开GPS");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //转到手机设置界面，用户设置GPS
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 is used to open the settings page.
                    startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                }
            });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        }
    }
}
