/*
 * Shows a three-row screen for phone, WeChat and QQ with each row's binding state, and lets the
 * user bind or unbind an account from it. onCreate draws the rows from the login type alone, then
 * fetches the bind details and redraws once `entity` arrives. A row tap goes through
 * dealWithBindAccount, which either unbinds through the server or starts a bind. A phone bind
 * opens ForgotPasswdActivity for a result. A WeChat or QQ bind runs OAuth through UMShareAPI and
 * then thirdbind. Each successful response patches `entity` and calls refreshData, so `entity` is
 * the shared state that every row is drawn from.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.entities.BindDetailEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.activity.login.ForgotPasswdActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class BandAccountActivity extends BaseActivity implements
		TitleView.TitleClickEventListener {

	@ViewInject(R.id.linearlayout)
	private LinearLayout linearlayout;

	@ViewInject(R.id.title_layout)
	private TitleView titleView;

	protected BindDetailEntity entity; // 绑定详情

	/**
	 * icons and labels are parallel arrays indexed by row (0 phone, 1 WeChat, 2 QQ), and the same
	 * index is given to SubLayoutOnClickListener to pick the platform type.
	 */
	private int[] icons = { R.drawable.call_03_3x, R.drawable.wecha_07_3x,
			R.drawable.qq_11_3x };

	/**
	 * The labels are read through the application context when the field is initialised, so that
	 * context must already exist when this activity is constructed.
	 */
	private String[] labels = {
			AiyundApplication.getAppContext().getResources()
					.getString(R.string.phone_account),
			AiyundApplication.getAppContext().getResources()
					.getString(R.string.wecha_account),
			AiyundApplication.getAppContext().getResources()
					.getString(R.string.qq_account) };

	/**
	 * Request code for the phone-binding screen; onActivityResult uses it to tell that result
	 * apart from the ones it forwards to UMShareAPI.
	 */
	private static final int BINDPHONE = 0xBBBB;
	private UMShareAPI mShareAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_find_tablayout);
		ViewUtils.inject(this);

		// The rows are drawn here while `entity` is still null, so their states come only from the
		// login type until binddetail's response triggers a redraw.
		initViewData();

		binddetail();

		mShareAPI = UMShareAPI.get(this);
	}

	// 绑定详情
	private void binddetail() {
		// The server is asked with the login type plus the phone number for phone logins, or the
		// user name for every other login type.
		String type = UserInfoConfig.getInstance().getLoginType(this)
				.toString();
		String value;
		if (type.equals("phone")) {
			value = UserInfoConfig.getInstance().getPhone(this).toString();
		} else {
			value = UserInfoConfig.getInstance().getUser_name(this).toString();
		}
		UserCenterProxy.getInstance().binddetail(type, value,
				new HttpRequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						String data = this.getData();
						if (data != null) {
							// If parsing fails, the exception is only printed, and `entity` and
							// the rows stay as they were.
							try {
								entity = BindDetailEntity
										.getBindDetailEntity(data);
								refreshData();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Rebuilds every row from the current `entity`; it is called after each change to it.
	 */
	protected void refreshData() {

		addSubViewLayut();

	}

	private void initViewData() {

		titleView.setTitle(R.string.bandaccount);
		titleView.showLeftImgbtn();

		titleView.setListener(this);

		addSubViewLayut();

	}

	@Override
	public void onleftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {

	}

	/**
	 * Holds the three views of one inflated row; ViewUtils.inject must fill the fields from that
	 * row before any setter is used.
	 */
	class ItemLayout {

		@ViewInject(R.id.item_icon)
		private ImageView icon;

		@ViewInject(R.id.item_name)
		private TextView name;

		@ViewInject(R.id.item_state)
		private TextView state;

		public ImageView getIcon() {
			return icon;
		}

		public void setIcon(int resid) {
			this.icon.setImageResource(resid);
		}

		public TextView getName() {
			return name;
		}

		public void setName(String name) {
			this.name.setText(name);
		}

		public TextView getState() {
			return state;
		}

		public void setState(String state) {
			this.state.setText(state);
		}

		public void setState(String state, int color) {
			this.state.setText(state);
			this.state.setTextColor(color);
		}

	}

	/**
	 * Each call clears the container and inflates all three rows again, so repeated refreshes
	 * replace the rows instead of stacking duplicates.
	 */
	private void addSubViewLayut() {
		if (linearlayout.getChildCount() > 0) {
			linearlayout.removeAllViews();
		}

		// Each row shows "已绑定" (bound) in the content colour when its platform is the default
		// binding or the login type. It shows "解除绑定" (unbind) when `entity` holds a non-empty
		// value for it, and "去绑定" (bind) in the title-bar colour otherwise. Example: a QQ login
		// with bind_weixin "abc" and bind_phone "" shows phone as bind, WeChat as unbind and QQ as
		// bound.
		for (int sub = 0; sub < 3; sub++) {
			View layout = LayoutInflater.from(this).inflate(
					R.layout.item_findfragment_layout, linearlayout, false);

			ItemLayout item = new ItemLayout();
			ViewUtils.inject(item, layout);
			item.setIcon(icons[sub]);
			item.setName(labels[sub]);

			if (sub == 0) {
				if ((entity != null && entity.getBind_default().equals("phone"))
						|| UserInfoConfig.getInstance().getLoginType(this)
								.toString().equals("phone")) {
					item.setState("已绑定", getResources().getColor(
							R.color.txt_content_color));
				} else {
					if (entity != null && !entity.getBind_phone().equals("")) {
						item.setState("解除绑定", getResources().getColor(
								R.color.txt_content_color));
					} else {
						item.setState("去绑定", getResources().getColor(
								R.color.title_bar_color));
					}
				}
			} else if (sub == 1) {
				if ((entity != null
						&& entity.getBind_default().equals("weixin"))
						|| UserInfoConfig.getInstance().getLoginType(this)
								.toString().equals("weixin")) {
					item.setState("已绑定", getResources().getColor(
							R.color.txt_content_color));
				} else {
					if (entity != null && !entity.getBind_weixin().equals("")) {
						item.setState("解除绑定", getResources().getColor(
								R.color.txt_content_color));
					} else {
						item.setState("去绑定", getResources().getColor(
								R.color.title_bar_color));
					}
				}
			} else if (sub == 2) {
				if ((entity != null && entity.getBind_default().equals("qq"))
						|| UserInfoConfig.getInstance().getLoginType(this)
								.toString().equals("qq")) {
					item.setState("已绑定", getResources().getColor(
							R.color.txt_content_color));
				} else {
					if (entity != null && !entity.getBind_qq().equals("")) {
						item.setState("解除绑定", getResources().getColor(
								R.color.txt_content_color));
					} else {
						item.setState("去绑定", getResources().getColor(
								R.color.title_bar_color));
					}
				}
			}

			layout.setOnClickListener(new SubLayoutOnClickListener(sub));

			linearlayout.addView(layout);
		}
	}

	class SubLayoutOnClickListener implements View.OnClickListener {

		private int index;

		public SubLayoutOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			case 0:
				dealWithBindAccount("phone");
				break;
			case 1:
				dealWithBindAccount("weixin");
				break;
			case 2:
				dealWithBindAccount("qq");
				break;
			default:
				break;
			}
		}

	}

	// 绑定/解除绑定
	public void dealWithBindAccount(String type) {
		// Nothing happens before `entity` has loaded, or for the default binding or the current
		// login type, so those accounts cannot be changed here. Otherwise a non-empty stored value
		// leads to an unbind, and an empty one to a bind.
		if (entity != null && !entity.getBind_default().equals(type)
				&& !UserInfoConfig.getInstance().getLoginType(this).toString().equals(type)) {
			if ((type.equals("phone") && !entity.getBind_phone().equals(""))
					|| (type.equals("weixin") && !entity.getBind_weixin()
							.equals(""))
					|| (type.equals("qq") && !entity.getBind_qq().equals(""))) {
				unbindAccount(type);
			} else {
				bindAccount(type);
			}
		}
	}

	/**
	 * Phone binding waits for ForgotPasswdActivity's result under BINDPHONE. WeChat and QQ start
	 * OAuth, which reports back through umAuthListener.
	 */
	private void bindAccount(String type) {
		if (type.equals("phone")) {
			Intent intent = new Intent(this, ForgotPasswdActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("action", "bindphone");
			intent.putExtras(bundle);
			startActivityForResult(intent, BINDPHONE);
		} else if (type.equals("weixin")) {
			mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
		} else if (type.equals("qq")) {
			mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
		}
	}

	private void unbindAccount(String type) {
		if (type.equals("phone")) {
			unbind(type, entity.getBind_phone());
		} else if (type.equals("weixin")) {
			unbind(type, entity.getBind_weixin());
		} else if (type.equals("qq")) {
			unbind(type, entity.getBind_qq());
		}
	}

	/**
	 * The server receives the value stored for that platform, with "2" where thirdbind passes "1".
	 */
	private void unbind(final String type, String value) {

		UserCenterProxy.getInstance().bindindex(type, value, null, null, "2",
				new HttpRequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						String resultcode = getResultCode();
						// Only result code "0" clears the local value and redraws; any other code
						// leaves the screen unchanged.
						if ("0".equals(resultcode)) {
							if (null != entity) {
								if (type.equals("phone")) {
									entity.setBind_phone("");
								} else if (type.equals("weixin")) {
									entity.setBind_weixin("");
								} else if (type.equals("qq")) {
									entity.setBind_qq("");
								}
								refreshData();
							}
						}
					}
				});

	}

	/**
	 * These fields carry state between the two rounds of umAuthListener: the first round stores
	 * uid and the second reads it.
	 */
	private String uid = null;
	private String login_type = null;

	/**
	 * Runs twice per bind. doOauthVerify's data contains a "uid" key or a "snsapi_userinfo" value,
	 * so the else branch stores the id (QQ "uid", WeChat "openid") and asks getPlatformInfo,
	 * reusing this listener. The profile data then takes the first branch, which takes the
	 * nickname and calls thirdbind.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {

			if (!data.containsKey("uid")
					&& !data.containsValue("snsapi_userinfo")) {
				String nickname = null;
				// For a platform other than WeChat or QQ, login_type keeps its earlier value and
				// nickname stays null.
				if (platform == SHARE_MEDIA.WEIXIN) {
					login_type = "weixin";
					nickname = data.get("nickname");
				} else if (platform == SHARE_MEDIA.QQ) {
					login_type = "qq";
					nickname = data.get("screen_name");
				}
				thirdbind(login_type, uid, nickname);
			} else {
				if (platform == SHARE_MEDIA.QQ && data.containsKey("uid")) {
					uid = data.get("uid");
				}
				if (platform == SHARE_MEDIA.WEIXIN && data.containsKey("openid")) {
					uid = data.get("openid");
				}

				mShareAPI.getPlatformInfo(getContext(), platform,
						umAuthListener);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "授权取消",
					Toast.LENGTH_SHORT).show();
		}
	};

	// 绑定
	protected void thirdbind(final String login_type, final String uid,
			String nickname) {

		// On result code "0", the uid is stored in the WeChat or QQ field and the rows are
		// redrawn; phone bindings come back through onActivityResult instead.
		UserCenterProxy.getInstance().bindindex(login_type, uid, nickname,
				null, "1", new HttpRequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						String resultcode = getResultCode();
						if ("0".equals(resultcode)) {
							if (null != entity) {
								if (login_type.equals("weixin")) {
									entity.setBind_weixin(uid);
								} else if (login_type.equals("qq")) {
									entity.setBind_qq(uid);
								}
								refreshData();
							}
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful phone bind copies the "phone" extra into `entity`. Every other result,
		// including a cancelled phone bind, is forwarded to UMShareAPI so that its OAuth flow can
		// finish.
		if (requestCode == BINDPHONE && RESULT_OK == resultCode) {
			if (null != entity && null != data) {
				entity.setBind_phone(data.getStringExtra("phone"));
				refreshData();
			}
		} else {
			mShareAPI.onActivityResult(requestCode, resultCode, data);
		}
	}

}
