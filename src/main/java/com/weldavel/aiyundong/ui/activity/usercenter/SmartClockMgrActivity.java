/*
 * Shows the stored smart alarm clocks as rows with on/off switches, opens the add/edit screen, and
 * pushes the stored clocks to the band over BLE when the user confirms. onResume rereads the clock
 * count from UserInfoConfig and rebuilds the rows. A switch toggle saves the new on/off flag
 * locally and marks the settings as changed, so leaving the screen then asks whether to sync.
 * Syncing is a chain driven by mHandler: syncClockSetting(1) writes slot 1 and posts a delayed
 * message, and the handler continues with slot 2 or 3 while clockAccount allows, then closes the
 * dialog and finishes.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.weldavel.aiyundong.ui.view.SwitchView;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.DialogUtils;
import com.yc.peddemo.sdk.WriteCommandToBLE;
import com.yc.peddemo.utils.GlobalVariable;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能闹钟管理
 */
public class SmartClockMgrActivity extends BaseActivity implements TitleView.TitleClickEventListener {
    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.clock_llayout)
    private LinearLayout clockLayout;
    @ViewInject(R.id.add_clock)
    private Button addClock;
    /**
     * Set when the stored count changes between resumes or a switch is toggled; onBackPressed
     * reads it to decide whether to ask about syncing.
     */
    private boolean isChangedSettings = false;
    /**
     * Filled in row order by addClockItemLayout; BandSwitchStateChange looks up its switch here by
     * the 0-based row index it was built with.
     */
    private List<SwitchView> switchViews = new ArrayList<>();
    /**
     * Static, so it is shared by all instances of this activity and replaced on every onCreate.
     */
    private static WriteCommandToBLE mWriteCommand;

    /**
     * 最大可设置闹钟个数
     */
    private final static int MAX_CLOCK_ACCOUNT = 3;
    /**
     * Number of stored clocks; the stored slots are keyed "1" up to this value.
     */
    private int clockAccount = 0;
    private ProgressDialog waittingDialog;

    /**
     * Each message's what is the slot just written, and it arrives 2 s after that write. For
     * example, with clockAccount 2: message 1 sees 2 > 1 and sends slot 2; message 2 sees 2 > 2
     * false, so the dialog closes and the activity finishes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                if (clockAccount > 1) {
                    syncClockSetting(2);
                } else {
                    dissmissWaittingDilog();
                    finish();
                }
                break;
            case 2:
                if (clockAccount > 2) {
                    syncClockSetting(3);
                } else {
                    dissmissWaittingDilog();
                    finish();
                }
                break;

            case 3:
                dissmissWaittingDilog();
                finish();
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartclock_layout);
        clockAccount = (Integer) UserInfoConfig.getInstance().getClockAccount(this);
        mWriteCommand = new WriteCommandToBLE(getApplicationContext());
        // Injection must come before initView, because titleView and the other injected fields are
        // null until then.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        titleView.setTitle(R.string.smartclock);
        titleView.setLeftbtnText(R.string.cancel);
        titleView.setRightbtnText(R.string.ok);
        titleView.setListener(this);
    }

    /**
     * The count is read again because the add/edit screen may have saved a new clock. Any change
     * marks the settings as changed. The add button is hidden once the maximum is reached, also
     * when the screen opens with it already stored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int currentclockaccount = (Integer) UserInfoConfig.getInstance().getClockAccount(this);
        if (clockAccount != currentclockaccount) {
            isChangedSettings = true;
            clockAccount = currentclockaccount;
        }
        if (clockAccount >= MAX_CLOCK_ACCOUNT) {
            addClock.setVisibility(View.GONE);
        }
        // With no stored clocks the rows are not rebuilt.
        if (clockAccount > 0) {
            addClockItemLayout();
        }
    }

    /**
     * Clears old rows and switches first, so repeated onResume calls do not duplicate them. Each
     * slot from 1 to clockAccount is read; empty settings are skipped, and only four-part settings
     * get their text, switch and listeners filled in. For example, "135_7_5_1" gives the name
     * "7:05", the subname "一、三、五" and a switch set on.
     */
    private void addClockItemLayout() {
        if (clockLayout.getChildCount() > 0) {
            clockLayout.removeAllViews();
        }
        switchViews.clear();
        for (int sub = 0; sub < clockAccount; sub++) {
            String clock_settting = UserInfoConfig.getInstance().getSmartClockSetting(this, String.valueOf(sub + 1)).toString();
            if (!clock_settting.isEmpty()) {
                View layout = LayoutInflater.from(this).inflate(R.layout.item_findfragment_layout, clockLayout, false);
                ItemLayout item = new ItemLayout();
                ViewUtils.inject(item, layout);
                String[] settings = clock_settting.split("_");
                if (settings.length == 4) {
                    item.getIcon().setVisibility(View.GONE);
                    item.setName(settings[1] + ":" + minutesFormat(settings[2]));
                    item.getSubname().setVisibility(View.VISIBLE);
                    item.setSubname(weekdayFormat(settings[0]));
                    item.getSwitchView().setVisibility(View.VISIBLE);
                    item.getArrow().setVisibility(View.GONE);
                    item.getSwitchView().toggleSwitch(isColockOpen(settings[3]));
                    // The listener and click handler keep the 0-based sub and add 1 to reach the
                    // stored slot key.
                    item.getSwitchView().setOnStateChangedListener(new BandSwitchStateChange(sub));
                    switchViews.add(item.getSwitchView());
                    layout.setOnClickListener(new SubLayoutOnClickListener(sub));
                }
                clockLayout.addView(layout);
            }
        }
    }

    /**
     * Tests each digit 1 to 7 with contains, so the order and repeats in the input do not matter.
     * Matching days are joined with "、" in Monday-first order, for example "531" gives "一、三、五".
     * Input with none of these digits gives an empty string.
     */
    private String weekdayFormat(String weekdays) {
        StringBuilder weekdayUps = new StringBuilder();

        if (weekdays.contains("1")) {
            weekdayUps.append("一");
        }
        if (weekdays.contains("2")) {
            if (weekdayUps.length() == 0) {
                weekdayUps.append("二");
            } else {
                weekdayUps.append("、二");
            }
        }
        if (weekdays.contains("3")) {
            if (weekdayUps.length() == 0) {
                weekdayUps.append("三");
            } else {
                weekdayUps.append("、三");
            }
        }
        if (weekdays.contains("4")) {
            if (weekdayUps.length() == 0) {
                weekdayUps.append("四");
            } else {
                weekdayUps.append("、四");
            }
        }
        if (weekdays.contains("5")) {
            if (weekdayUps.length() == 0) {
                weekdayUps.append("五");
            } else {
                weekdayUps.append("、五");
            }
        }
        if (weekdays.contains("6")) {
            if (weekdayUps.length() == 0) {
                weekdayUps.append("六");
            } else {
                weekdayUps.append("、六");
            }
        }
        if (weekdays.contains("7")) {
            if (weekdayUps.length() == 0) {
                weekdayUps.append("七");
            } else {
                weekdayUps.append("、七");
            }
        }
        String weekdayFormts = weekdayUps.toString();
        weekdayUps.setLength(0);
        return weekdayFormts;
    }

    /**
     * Only the exact string "1" counts as on.
     */
    private boolean isColockOpen(String open) {
        return open.equals("1");
    }

    /**
     * Pads a one-character minute to two, so "5" becomes "05"; the hour is not padded, which gives
     * "7:05".
     */
    private String minutesFormat(String minute) {
        if (minute.length() <= 1) {
            return "0" + minute;
        }
        return minute;
    }

    @Override
    public void onleftClick() {
        // Cancel goes through onBackPressed, so it also asks to sync when settings have changed.
        onBackPressed();
    }

    /**
     * "是" starts the sync chain at slot 1. "否" finishes without writing to the band; switch
     * changes already saved locally stay saved.
     */
    private void showConfirmDialog() {
        DialogUtils.showNoTitleDialog(SmartClockMgrActivity.this, "检测到设置修改， 是否同步？", "是", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.dismissConfirmDialog();
                syncClockSetting(1);
            }
        }, "否", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.dismissConfirmDialog();
                finish();
            }
        });
    }

    /**
     * With at least one clock, confirming syncs all of them even if nothing changed; with none it
     * just finishes.
     */
    @Override
    public void onRightClick() {
        if (clockAccount > 0) {
            syncClockSetting(1);
        } else {
            finish();
        }
    }

    /**
     * The index is the 1-based clock slot. A stored setting reads "weekdays_hour_minute_switch",
     * e.g. "135_7_30_1". When the band is not connected, a toast is shown, the waiting dialog is
     * closed and no message is posted, so the chain of slots stops here.
     */
    private void syncClockSetting(int index) {
        // The connection state comes from a stored "ble_connected" flag in preferences, not from
        // asking the band.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(GlobalVariable.SettingSP, Context.MODE_PRIVATE);
        boolean ble_connecte = preferences.getBoolean("ble_connected", false);
        if (ble_connecte) {
            String[] settings = UserInfoConfig.getInstance().getSmartClockSetting(this, String.valueOf(index)).toString().split("_");
            // The clock number equals index for 1, 2 and 3; any other index falls back to clock 1.
            int clock = 1;
            if (index == 2) {
                clock = 2;
            } else if (index == 3) {
                clock = 3;
            }

            // The first call creates and shows the dialog with the first message. Later calls only
            // change its text while it is showing: index 2 uses the second text, any other index
            // the third.
            if (waittingDialog == null) {
                showWaittingDialog();
            } else {
                if (waittingDialog != null && waittingDialog.isShowing()) {
                    if (index == 2) {
                        waittingDialog.setMessage(getResources().getString(R.string.watting_syncclock_second));
                    } else {
                        waittingDialog.setMessage(getResources().getString(R.string.watting_syncclock_third));
                    }
                }
            }

            // The message is posted before the write, and the chain moves on after a fixed 2 s
            // rather than on a reply from the band.
            mHandler.sendEmptyMessageDelayed(index, 2000);

            // Hour, minute and switch are parsed with Integer.parseInt, so a setting that is not
            // numeric or has fewer than four parts throws here.
            mWriteCommand.sendToSetAlarmCommand(clock, MainActivity.getWeekdayBit(settings[0]),
                    Integer.parseInt(settings[1]), Integer.parseInt(settings[2]), MainActivity.getClockSwitch(Integer.parseInt(settings[3])));
        } else {
            dissmissWaittingDilog();
            ToastUtil.showMessage("手环当前状态为未连接， 请稍后重试");
        }
    }

    @OnClick(R.id.add_clock)
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_clock:
            // Index 0 opens the screen for a new clock; existing rows pass their 1-based slot
            // instead.
            startSmartClockAddActivity(0);
            break;

        default:
            break;
        }
    }

    /**
     * Holds the views of one row; addClockItemLayout fills them with ViewUtils.inject(item,
     * layout).
     */
    class ItemLayout {

        @ViewInject(R.id.item_icon)
        private ImageView icon;
        @ViewInject(R.id.item_name)
        private TextView name;
        @ViewInject(R.id.item_subname)
        private TextView subname;
        @ViewInject(R.id.item_right_arrow)
        private ImageView arrow;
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

        public TextView getSubname() {
            return subname;
        }

        public void setSubname(String subname) {
            this.subname.setText(subname);
        }

        public ImageView getArrow() {
            return arrow;
        }

        public SwitchView getSwitchView() {
            return switchView;
        }
    }

    /**
     * Opens the add/edit screen for the slot of the row that was tapped.
     */
    private class SubLayoutOnClickListener implements View.OnClickListener {

        private int index;

        public SubLayoutOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            startSmartClockAddActivity(index + 1);// 第一个闹钟这个参数是1
        }
    }

    /**
     * Rewrites only the fourth field of slot index + 1 and keeps weekdays, hour and minute. For
     * example, "135_7_30_1" toggled off is saved as "135_7_30_0". Nothing is sent to the band
     * here; that waits for the sync chain.
     */
    private class BandSwitchStateChange implements SwitchView.OnStateChangedListener {

        private int index;

        public BandSwitchStateChange(int index) {
            this.index = index;
        }

        @Override
        public void toggleToOn(View view) {
            String[] settings = UserInfoConfig.getInstance().getSmartClockSetting(SmartClockMgrActivity.this, String.valueOf(index + 1)).toString().split("_");
            UserInfoConfig.getInstance().saveSmartClockSetting(SmartClockMgrActivity.this, String.valueOf(index + 1), settings[0] + "_" + settings[1] + "_"
                    + settings[2] + "_" + 1);
            isChangedSettings = true;
            switchViews.get(index).toggleSwitch(true);
        }

        @Override
        public void toggleToOff(View view) {
            String[] settings = UserInfoConfig.getInstance().getSmartClockSetting(SmartClockMgrActivity.this, String.valueOf(index + 1)).toString().split("_");
            UserInfoConfig.getInstance().saveSmartClockSetting(SmartClockMgrActivity.this, String.valueOf(index + 1), settings[0] + "_" + settings[1] + "_"
                    + settings[2] + "_" + 0);
            isChangedSettings = true;
            switchViews.get(index).toggleSwitch(false);
        }
    }

    /**
     * 跳出waitting弹出框
     */
    private void showWaittingDialog() {
        // The dialog is created once and reused by later calls.
        if (waittingDialog == null) {
            waittingDialog = new ProgressDialog(this);
            waittingDialog.setMessage(getResources().getString(R.string.watting_syncclock_first));
        }
        waittingDialog.show();
    }

    /**
     * 隐藏waitting dialog
     */
    private void dissmissWaittingDilog() {
        // The checks let this be called when no sync has started or the dialog is already closed.
        if (waittingDialog != null && waittingDialog.isShowing()) {
            waittingDialog.dismiss();
        }
    }

    /**
     * SmartClockAddActivity receives the slot under the "index" key: 0 means a new clock, 1 to 3
     * an existing slot.
     */
    private void startSmartClockAddActivity(int index) {
        Intent intent = new Intent(SmartClockMgrActivity.this, SmartClockAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Unsaved-looking changes go through the confirm dialog; otherwise the screen closes as
     * normal.
     */
    @Override
    public void onBackPressed() {
        if (isChangedSettings) {
            showConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }
}
