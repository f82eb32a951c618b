/*
 * Shows the notification settings screen with four switches and a status label. Each switch
 * reports a requested change to this activity, which applies that state to the same switch.
 * Nothing here stores or sends the settings. The listed rows and buttons are bound to onClick,
 * whose switch has only a default branch.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.SwitchView;
import com.weldavel.aiyundong.ui.view.TitleView;

/**
 * 消息通知设置
 */
public class SettingNoticeActivity extends BaseActivity implements TitleView.TitleClickEventListener, SwitchView.OnStateChangedListener {

	@ViewInject(R.id.title_layout)
	private TitleView titleView;

	@ViewInject(R.id.flow_switch)
	private SwitchView flowSwitch;
	@ViewInject(R.id.feedback_switch)
	private SwitchView feedbackSwitch;
	@ViewInject(R.id.blacklist_switch)
	private SwitchView blacklistSwitch;
	@ViewInject(R.id.notrouble_switch)
	private SwitchView notroubleSwitch;
	@ViewInject(R.id.notic_state)
	private TextView notic_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_notice_layout);
		ViewUtils.inject(this);
		initViewData();
	}

	private void initViewData() {
		titleView.setTitle(R.string.msg_notice);
		titleView.showLeftImgbtn();
		titleView.setListener(this);
		flowSwitch.setOnStateChangedListener(this);
		feedbackSwitch.setOnStateChangedListener(this);
		blacklistSwitch.setOnStateChangedListener(this);
		notroubleSwitch.setOnStateChangedListener(this);
		// The label is always set to "已开启", whatever state the switches are in.
		notic_state.setText("已开启");
	}

	@Override
	public void onleftClick() {
		this.onBackPressed();
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void toggleToOn(View v) {
		// v is the switch that asked to turn on; the matching field is switched on, and unknown
		// ids are ignored.
		switch (v.getId()) {
			case R.id.flow_switch:
				flowSwitch.toggleSwitch(true);
				break;
			case R.id.feedback_switch:
				feedbackSwitch.toggleSwitch(true);
				break;
			case R.id.blacklist_switch:
				blacklistSwitch.toggleSwitch(true);
				break;
			case R.id.notrouble_switch:
				notroubleSwitch.toggleSwitch(true);
				break;
			default:
				break;
		}
	}

	@Override
	public void toggleToOff(View v) {
		// Mirrors toggleToOn: the switch that asked to turn off is switched off, and unknown ids
		// are ignored.
		switch (v.getId()) {
			case R.id.flow_switch:
				flowSwitch.toggleSwitch(false);
				break;
			case R.id.feedback_switch:
				feedbackSwitch.toggleSwitch(false);
				break;
			case R.id.blacklist_switch:
				blacklistSwitch.toggleSwitch(false);
				break;
			case R.id.notrouble_switch:
				notroubleSwitch.toggleSwitch(false);
				break;
			default:
				break;
		}
	}

	@OnClick({ R.id.commit_btn, R.id.notroubleStartTime, R.id.notroubleEndTime, R.id.bg_flow, R.id.bg_blackList, R.id.bg_noTroubleTime })
	private void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}
}
