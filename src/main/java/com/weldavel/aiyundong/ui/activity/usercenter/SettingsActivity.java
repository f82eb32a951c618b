/*
 * A settings screen that opens sub-screens for notices, feedback, the blacklist, about-us and
 * account binding, and logs the user out after a confirmation dialog. Field views are bound by
 * ViewUtils.inject in onCreate, so nothing that touches them may run before that call. The two
 * switches report requested state changes back to this activity, which applies them to the
 * matching switch. Logout goes through a server request, and local sign-out happens only when the
 * server reports success.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.SwitchView;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.DialogUtils;
import com.yuntongxun.kitsdk.ECDeviceKit;

public class SettingsActivity extends BaseActivity implements
		TitleView.TitleClickEventListener, SwitchView.OnStateChangedListener {

	@ViewInject(R.id.title_layout)
	private TitleView titleView;
	@ViewInject(R.id.system_notice)
	private TextView sysNotice;
	@ViewInject(R.id.screen_switch)
	private SwitchView screenSwitch;
	@ViewInject(R.id.flow_switch)
	private SwitchView flowSwitch;
	@ViewInject(R.id.feedback)
	private TextView feedback;
	@ViewInject(R.id.blacklist)
	private TextView blacklist;
	@ViewInject(R.id.aboutus)
	private TextView aboutus;
	@ViewInject(R.id.bandaccount)
	private TextView bandaccount;
	@ViewInject(R.id.logout)
	private TextView logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_layout);
		ViewUtils.inject(this);
		initViewData();
	}

	/**
	 * Wires the title bar and both switches to this activity; it must run after injection, or
	 * every field is still null.
	 */
	private void initViewData() {
		titleView.setTitle(R.string.settings);
		titleView.showLeftImgbtn();
		titleView.setListener(this);
		screenSwitch.setOnStateChangedListener(this);
		flowSwitch.setOnStateChangedListener(this);
	}

	@Override
	public void onleftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {

	}

	/**
	 * The switch only reports the requested state and this method applies it, so a switch id not
	 * listed here never changes. No setting is stored here.
	 */
	@Override
	public void toggleToOn(View view) {
		switch (view.getId()) {
		case R.id.screen_switch:
			screenSwitch.toggleSwitch(true);
			break;
		case R.id.flow_switch:
			flowSwitch.toggleSwitch(true);
			break;
		default:
			break;
		}

	}

	@Override
	public void toggleToOff(View view) {
		switch (view.getId()) {
		case R.id.screen_switch:
			screenSwitch.toggleSwitch(false);
			break;
		case R.id.flow_switch:
			flowSwitch.toggleSwitch(false);
			break;
		default:
			break;
		}

	}

	/**
	 * A single handler for every clickable row, bound by annotation rather than by
	 * setOnClickListener; a new row needs both its id in this list and a case below.
	 */
	@OnClick({ R.id.system_notice, R.id.feedback, R.id.blacklist, R.id.aboutus,
			R.id.bandaccount, R.id.logout })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.system_notice:
			startSettingNoticActivity();
			break;
		case R.id.feedback:
			Intent intent = new Intent(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.blacklist:
			startBlacklistActivity();
			break;
		case R.id.aboutus:
			startAboutAsActivity();
			break;
		case R.id.bandaccount:
			startBandAccountActivity();
			break;
		// Logout is asked for first; only the positive button goes on to logout(), and both
		// buttons close the dialog.
		case R.id.logout:
			DialogUtils.showNoTitleDialog(getContext(), "确定退出？",
					getResources().getString(android.R.string.ok),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DialogUtils.dismissConfirmDialog();
							logout();
						}
					},
					getResources().getString(android.R.string.cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtils.dismissConfirmDialog();
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the logout request and, on a result code of "0", signs out of ECDeviceKit, overwrites
	 * the saved token with an empty string and closes this screen. Any other result code leaves
	 * the user on this screen with nothing changed.
	 */
	private void logout() {
		DialogUtils.dismissConfirmDialog();
		UserCenterProxy.getInstance().logout(
				new HttpRequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						String resultcode = getResultCode();
						if ("0".equals(resultcode)) {
							ECDeviceKit.logout(null);
							UserInfoConfig.getInstance().saveToken(SettingsActivity.this.getContext(),
									"");
							SettingsActivity.this.getContext().finish();
						}
					}
				});
	}

	private void startSettingNoticActivity() {
		Intent intent = new Intent(this, SettingNoticeActivity.class);
		startActivity(intent);
	}

	private void startBlacklistActivity() {
		Intent intent = new Intent(this, BlackListActivity.class);
		startActivity(intent);
	}

	private void startAboutAsActivity() {
		Intent intent = new Intent(this, AboutUsAcitivty.class);
		startActivity(intent);
	}

	private void startBandAccountActivity() {
		Intent intent = new Intent(this, BandAccountActivity.class);
		startActivity(intent);
	}

}
