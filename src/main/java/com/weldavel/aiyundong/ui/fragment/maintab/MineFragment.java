/*
 * Renders the user's profile tab and keeps its step ring in sync with a wrist band. Views are
 * injected in onCreateView, and the band's step listener is registered in onViewCreated. Each
 * onResume either loads the profile from the server (no live steps yet) or redraws the live count,
 * and it always fetches the medal name. The step listener stores each count, schedules a delayed
 * redraw and rebroadcasts steps, distance and calories to the rest of the app. Clicks on the
 * profile areas open the matching user-center screens.
 */
package com.weldavel.aiyundong.ui.fragment.maintab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.entities.MyInfoEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.MineProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.activity.usercenter.AttentionActivity;
import com.weldavel.aiyundong.ui.activity.usercenter.FansActivity;
import com.weldavel.aiyundong.ui.activity.usercenter.HistoryRecordActivity;
import com.weldavel.aiyundong.ui.activity.usercenter.MyDeviceActivity;
import com.weldavel.aiyundong.ui.activity.usercenter.MyGroupsActivity;
import com.weldavel.aiyundong.ui.activity.usercenter.MyMedalActivity;
import com.weldavel.aiyundong.ui.activity.usercenter.PersonalRecordActivity;
import com.weldavel.aiyundong.ui.activity.usercenter.PersonalResetEditAcitvity;
import com.weldavel.aiyundong.ui.activity.usercenter.RankFriendsActivity;
import com.weldavel.aiyundong.ui.activity.usercenter.SettingsActivity;
import com.weldavel.aiyundong.ui.fragment.BaseFragment;
import com.weldavel.aiyundong.ui.view.CircularImage;
import com.weldavel.aiyundong.ui.view.RingSchematicView;
import com.weldavel.aiyundong.utils.Utils;
import com.weldavel.ycped.DeviceScanActivity;
import com.yc.peddemo.sdk.DataProcessing;
import com.yc.peddemo.sdk.StepChangeListener;

public class MineFragment extends BaseFragment {

    @ViewInject(R.id.roundview)
    private RingSchematicView roundview;
    @ViewInject(R.id.head_icon)
    private CircularImage head_icon;
    @ViewInject(R.id.username)
    private TextView username;
    @ViewInject(R.id.attention)
    private TextView attention;
    @ViewInject(R.id.fans)
    private TextView fans;
    @ViewInject(R.id.groups)
    private TextView groups;
    @ViewInject(R.id.achievement)
    private TextView achievement;
    /**
     * Profile from the last successful myInfo call; it is null until one succeeds, and both
     * initViewData and the profile-edit screen read it.
     */
    private MyInfoEntity myinfo;
    @ViewInject(R.id.startsport)
    private Button startsport;
    protected String todaySteps = null;
    private Context mContext;
    private DataProcessing mDataProcessing;
    /**
     * Latest count pushed by the band listener. It stays 0 until the listener reports a nonzero
     * value, and onResume uses 0 to mean that no live count exists.
     */
    private int realSteps;
    @ViewInject(R.id.setting)
    private ImageButton settings;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The application context is kept because the step listener sends broadcasts through it,
        // and that can happen after the fragment's activity is gone.
        mContext = getActivity().getApplicationContext();
        View v = inflater.inflate(R.layout.fragment_mine_tablayout, container, false);
        ViewUtils.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached only after the view exists, because each report ends in
        // renderSteps, which needs roundview.
        mDataProcessing = DataProcessing.getInstance();
        mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without live steps, the server's today_step fills the ring. With live steps, the profile
        // request is skipped, so the name and counters are not refreshed from the server on that
        // resume.
        if(realSteps==0) {
            myInfo();
        } else {
            renderSteps(realSteps);
        }
        whitchMedal();

    }

    @Override
    public void onPause() {
        if(todaySteps!=null) {
        }
        super.onPause();
    }

    private void renderSteps(int step) {
        // Progress is the share of a 10000-step target in percent. For example, 2500 steps gives
        // 2500*100/10000f = 25.0, and anything above 10000 steps gives more than 100.
        roundview.setStatusText(""+step);
        float progress=(step*100)/10000f;
        roundview.setProgress(progress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The band's step listener is one for the app: it no longer reports to this fragment.
        DataProcessing.getInstance().setOnStepChangeListener(null);
    }

    private void myInfo() {
        // The two "0" arguments are passed as they stand. On success, getData() on the callback
        // yields the payload, and a null payload leaves every view unchanged.
        MineProxy.getInstance().myInfo("0", "0", new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data = getData();
                if (data != null) {
                    try {
                        myinfo = MyInfoEntity.getMyInfoEntity(data);
                        initViewData();
                        // initViewData runs before the parse, so a non-numeric today_step still
                        // leaves the profile shown; only the ring stays stale, and the exception
                        // is only printed.
                        renderSteps(Integer.parseInt(myinfo.getToday_step()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void whitchMedal() {
        MineProxy.getInstance().whitchMedal(new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                super.onSuccess(response);
                // A null payload, or JSON without medal_name, leaves the medal texts as they were.
                String data = getData();
                if(data!=null) {
                    try {
                        JSONObject json = JSONObject.parseObject(data);
                        String medal_name = json.getString("medal_name");
                        refreshMedal(medal_name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The medal name replaces both the start-sport button label and the achievement text.
     */
    protected void refreshMedal(String medal_name) {
        if(medal_name!=null) {
            startsport.setText(medal_name);
            achievement.setText(medal_name);
        }
    }

    private void initViewData() {
        if (myinfo != null) {
            String avatar = myinfo.getAvatar();
            if (avatar != null) {
                ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(avatar),
                        head_icon, Constants.OPTIONS);
            }
            // When there is no nickname, the user name passed through Utils.replacePhone is shown
            // instead.
            if (myinfo.getNickname() != null && !TextUtils.isEmpty(myinfo.getNickname())) {
                username.setText(myinfo.getNickname());
            } else {
                username.setText(Utils.replacePhone(myinfo.getUser_name()));
            }
            // The three counters are taken from the profile exactly as returned by its getters.
            attention.setText(myinfo.getFollow_count());
            fans.setText(myinfo.getFans_count());
            groups.setText(myinfo.getGroup_count());

        }
    }

    /**
     * A single handler serves all ten clickable areas and sends each view id to the screen it
     * opens.
     */
    @OnClick({R.id.group_layout, R.id.head_icon, R.id.follow_layout,
            R.id.fans_layout, R.id.setting, R.id.history_record, R.id.rank_friend,
            R.id.handband, R.id.achievement_layout, R.id.startsport})
    private void onClick(View v) {

        switch (v.getId()) {
            case R.id.group_layout:

                startGroupActivity();
                break;
            case R.id.head_icon:

                StartPersonalInfoResetActivity();
                break;
            case R.id.follow_layout:
                startAttentionActivity();
                break;
            case R.id.fans_layout:

                startFansActivity();

                break;
            case R.id.setting:
                startSettingsActivity();
                break;
            case R.id.history_record:
                startHistoryRecordActivity();
                break;
            case R.id.rank_friend:
                startRankFriendsActivity();
                break;
            case R.id.handband:
                startMyDeviceActivity();
                break;
            case R.id.achievement_layout:
                startPersonalRecordActivity();
                break;
            case R.id.startsport:
                startMyMedalActivity();
                break;
        }
    }

    private void StartPersonalInfoResetActivity() {
        Intent intent = new Intent(getActivity(), PersonalResetEditAcitvity.class);
        Bundle bundle = new Bundle();
        // The profile is passed as a Parcelable under "myinfo". It is null if no profile has
        // loaded yet.
        bundle.putParcelable("myinfo", myinfo);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    private void startSettingsActivity() {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        getActivity().startActivity(intent);
    }


    private void startAttentionActivity() {
        Intent intent = new Intent(getActivity(), AttentionActivity.class);
        getActivity().startActivity(intent);
    }


    private void startFansActivity() {
        Intent intent = new Intent(getActivity(), FansActivity.class);
        getActivity().startActivity(intent);
    }

    private void startGroupActivity() {
        Intent intent = new Intent(getActivity(), MyGroupsActivity.class);
        getActivity().startActivity(intent);
    }

    private void startHistoryRecordActivity() {
        Intent intent = new Intent(getActivity(), HistoryRecordActivity.class);
        getActivity().startActivity(intent);
    }

    private void startRankFriendsActivity() {
        Intent intent = new Intent(getActivity(), RankFriendsActivity.class);
        getActivity().startActivity(intent);
    }

    private void startPersonalRecordActivity() {
        Intent intent = new Intent(getActivity(), PersonalRecordActivity.class);
        getActivity().startActivity(intent);
    }

    private void startMyMedalActivity() {
        Intent intent = new Intent(getActivity(), MyMedalActivity.class);
        getActivity().startActivity(intent);

    }


    private void startMyDeviceActivity() {
        // The last bound device name decides the target screen: a non-empty name opens the device
        // page, and an empty one opens the band scan.
        String devicesName = UserInfoConfig.getInstance().getLastBindDevicesName(getActivity()).toString();
        Intent intent = new Intent();
        if (!devicesName.equals("")){
            intent.setClass(getActivity(), MyDeviceActivity.class);

        }else{
            intent.setClass(getActivity(), DeviceScanActivity.class);
        }
        getActivity().startActivity(intent);
    }

    /**
     * Runs on each report from the band SDK. It updates the shared realSteps, queues a redraw and
     * broadcasts the raw values.
     */
    private StepChangeListener mOnStepChangeListener = new StepChangeListener() {
        @Override
        public void onStepChange(int steps, float distance, int calories) {
            Log.d("onStepHandler","steps =" + steps + ",distance ="
                    + distance + ",calories =" + calories);
            realSteps = steps;
            // render the latest step count after a short delay
            Runnable renderTask = new Runnable() {
                public void run() {
                    // The runnable reads realSteps when it runs, not when it was posted. So
                    // several reports within 500 ms all draw the newest count, and a count of 0
                    // never clears the ring.
                    if(realSteps!=0) {
                        renderSteps(realSteps);
                    }
                }
            };
            mhandler.postDelayed(renderTask, 500);

            Intent intent=new Intent();
            // Listeners for this action read the extras under the keys "isteps", "fdistance" and
            // "icalories".
            intent.setAction(MainActivity.B_R_DEVICE_SPORT_DATA);
            intent.putExtra("isteps",steps);
            intent.putExtra("fdistance",distance);
            intent.putExtra("icalories",calories);
            mContext.sendBroadcast(intent);
        }
    };
    /**
     * A Handler built without arguments binds to the looper of the thread that constructs the
     * fragment, and the delayed redraws run there.
     */
    Handler mhandler=new Handler();

}
