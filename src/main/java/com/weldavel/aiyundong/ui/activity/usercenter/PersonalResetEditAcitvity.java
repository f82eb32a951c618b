/*
 * Shows a user's profile and, for the signed-in user, lets them edit it and submit the changes.
 * onCreate picks the data source from the intent extras: a parcelable entity, plus an optional
 * user id that triggers a request for another user. With no extras at all it requests the
 * signed-in user's own data. Each successful response replaces entity and reruns initViewData,
 * which rebuilds the age, height and weight choice lists and fills the views. Edits from the wheel
 * dialogs, EditTextActivity results and the cropped avatar end up in the on-screen fields, and
 * modifyInfo reads those fields back to send them in one request. isOtherUser is set only by the
 * other-user response; it blocks every edit click and hides the user name.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.entities.MyInfoEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.photocrop.CropHelper;
import com.weldavel.aiyundong.requestproxy.MineProxy;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.widgets.WheelSelectionDialog;
import com.weldavel.aiyundong.utils.DialogUtils;
import com.weldavel.aiyundong.utils.Utils;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 修改个人信息
 */
public class PersonalResetEditAcitvity extends BaseActivity implements TitleView.TitleClickEventListener {

	@ViewInject(R.id.title_layout)
	private TitleView titleView;

	@ViewInject(R.id.usericon)
	private ImageView usericon;
	@ViewInject(R.id.username)
	private TextView username;
	@ViewInject(R.id.nickname)
	private TextView nickname;
	@ViewInject(R.id.signname)
	private TextView signname;
	@ViewInject(R.id.gender)
	private TextView gender;
	@ViewInject(R.id.age)
	private TextView age;
	@ViewInject(R.id.height)
	private TextView height;
	@ViewInject(R.id.weight)
	private TextView weight;

	/**
	 * Request codes that let onActivityResult tell nickname edits from signature edits; any other
	 * OK result is handed to CropHelper, so these values must not equal CropHelper's request
	 * codes.
	 */
	private final static int EDIT_NICKNAME = 0xf501;
	private final static int EDIT_SIGNED = 0xf502;

	/**
	 * One dialog shared by the gender, age, height and weight rows; it is created on first use and
	 * later re-pointed with setTvList.
	 */
	private WheelSelectionDialog selectionDialog;
	private ProgressDialog waittingDialog;
	private MyInfoEntity entity = null;
	/**
	 * Set by onPhotoCropped to the local path of the cropped image; it stays null unless a new
	 * avatar is picked, and modifyInfo sends it as it is.
	 */
	private String avatarPath = null;

	/** 年龄 */
	private List<String> str_age = new ArrayList<String>();
	/** 身高 */
	private List<String> str_height = new ArrayList<String>();
	/** 体重 */
	private List<String> str_weight = new ArrayList<String>();
	/**
	 * Becomes true only when the other-user response carries data; from then on onClick ignores
	 * every row and the user name row is hidden.
	 */
	private boolean isOtherUser = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_infoedit_layout);
		ViewUtils.inject(this);
		// When extras exist without a user_id, no request is made and only the parcelable entity
		// is shown; the own-info request runs only when there are no extras at all.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			entity = bundle.getParcelable("myinfo");
			String user_id = bundle.getString("user_id", null);
			if (user_id != null) {
				otherInfo(user_id);
			}
		} else {
			myInfo();
		}
		// Runs before any response arrives, so the views show the passed-in entity or stay empty;
		// the network callbacks call initViewData again once data is parsed.
		initViewData();
	}

	private void myInfo() {
		MineProxy.getInstance().myInfo("0", "0", new HttpRequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				String data = getData();
				if (data != null) {
					try {
						// A parse failure is only printed, leaving the previous entity and the
						// views unchanged.
						entity = MyInfoEntity.getMyInfoEntity(data);
						initViewData();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});

	}

	private void otherInfo(String user_id) {
		MineProxy.getInstance().otherInfo(user_id, new HttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				String data = getData();
				try {
					if (data != null) {
						// Set before parsing, so even if parsing throws the screen stays
						// read-only, although the views are not refreshed.
						isOtherUser = true;
						entity = MyInfoEntity.getMyInfoEntity(data);
						// This response gives gender as text, which is mapped to the codes
						// refreshPersonInfo expects: "男" becomes "1" and any other value,
						// including null, becomes "2".
						if ("男".equals(entity.getGender())) {
							entity.setGender("1");
						} else {
							entity.setGender("2");
						}
						initViewData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initViewData() {
		// called again after loading, so refill instead of appending
		str_age.clear();
		str_height.clear();
		str_weight.clear();

		// Bounds are exclusive at the top: ages 3 to 149 (147 entries), heights 50 to 249 (200),
		// weights 20 to 199 (180).
		for (int i = 3; i < 150; i++) {
			str_age.add(String.valueOf(i));
		}

		for (int i = 50; i < 250; i++) {
			str_height.add(String.valueOf(i));
		}

		for (int i = 20; i < 200; i++) {
			str_weight.add(String.valueOf(i));
		}

		// Runs after each response, so the title switches to the other-user text once isOtherUser
		// has been set.
		titleView.setTitle(isOtherUser ? R.string.personinfo_other : R.string.personinfo_reset);
		titleView.showLeftImgbtn();
		titleView.setListener(this);
		refreshPersonInfo();
	}

	protected void refreshPersonInfo() {
		// A null entity leaves every view as it was.
		if (entity != null) {
			ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(entity.getAvatar()), usericon, Constants.OPTIONS);
			username.setText(Utils.replacePhone(entity.getUser_name()));
			if (isOtherUser) {
				username.setVisibility(View.GONE);
			}
			nickname.setText(entity.getNickname());
			// Only "1" shows 男; any other code, including null, shows 女.
			gender.setText("1".equals(entity.getGender()) ? "男" : "女");
			age.setText(entity.getAge());
			signname.setText(entity.getSignature());
			height.setText(entity.getHeight());
			weight.setText(entity.getWeight());
		}
	}

	@Override
	public void onleftClick() {
		onBackPressed();
	}

	/**
	 * The dialog is created once and reused on later calls.
	 */
	private void showWaittingDialog() {
		if (waittingDialog == null) {
			waittingDialog = new ProgressDialog(this);
			waittingDialog.setMessage(getResources().getString(R.string.watting_dialog_msg));
		}
		waittingDialog.show();
	}

	private void dissmissWaittingDilog() {
		// The guard makes this harmless to call when the dialog was never created or is already
		// closed.
		if (waittingDialog != null && waittingDialog.isShowing()) {
			waittingDialog.dismiss();
		}
	}

	@Override
	public void onRightClick() {
		if (Utils.checkNetworkConnection(this)) {
			modifyInfo();
		} else {
			ToastUtil.showMessage(getResources().getString(R.string.netword_error_msg));
		}
	}

	private void modifyInfo() {
		// Values come from the views, not from entity, so untouched fields are resent with their
		// loaded values; gender is sent as the displayed text rather than the "1"/"2" code.
		String nickname = this.nickname.getText().toString();
		String gender = this.gender.getText().toString();
		String age = this.age.getText().toString();
		// Only the first "cm" is removed, so "175cm" becomes "175"; a value without the suffix
		// passes through unchanged. The same applies to "kg" for weight.
		String height = this.height.getText().toString().replaceFirst("cm", "");
		String weight = this.weight.getText().toString().replaceFirst("kg", "");
		String signature = signname.getText().toString();
		showWaittingDialog();
		UserCenterProxy.getInstance().modifyInfo(nickname, avatarPath, gender, age, height, weight, signature, new HttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// The dialog is closed on both success and failure; a result code other than "0"
				// keeps the screen open and shows no message.
				dissmissWaittingDilog();
				String resultcode = getResultCode();
				if ("0".equals(resultcode)) {
					Utils.showShort(getContext(), "修改成功");
					getContext().finish();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				dissmissWaittingDilog();
			}
		});
	}

	@OnClick({ R.id.usericon, R.id.item_nickname,
	R.id.item_gender, R.id.item_age, R.id.item_signname, R.id.item_height, R.id.item_weight })
	private void onClick(View v) {
		// When another user's profile is shown, every click here is ignored.
		if (!isOtherUser) {
			Intent intent = new Intent();
			switch (v.getId()) {
				case R.id.usericon:
					DialogUtils.showChangeAvatarDialog(this, new AvatarDialogClickListener());
					break;
				case R.id.item_nickname:
					intent.setClass(this, EditTextActivity.class);
					intent.putExtra("oldvalue", nickname.getText().toString());
					startActivityForResult(intent, EDIT_NICKNAME);
					break;
				case R.id.item_gender:
					List<String> str_gender = Arrays.asList(getResources().getStringArray(R.array.gender));
					if (selectionDialog == null) {
						// The same TextView is passed as both targets, and the last argument tags
						// the field; later rows reuse this instance through setTvList.
						selectionDialog = new WheelSelectionDialog(this, str_gender, gender, gender, "gender");
					} else {
						selectionDialog.setTvList(str_gender, gender, gender, "gender");
					}
					selectionDialog.setTitleTxt("请选择性别");
					// The callback is replaced on every open; any change relabels the title's
					// right button as the commit text.
					selectionDialog.setCallBack(new WheelSelectionDialog.CallBack() {
						@Override
						public void change(View view) {
							titleView.setRightbtnText(R.string.commit);
						}
					});
					selectionDialog.show();
					break;
				case R.id.item_age:
					if (selectionDialog == null) {
						selectionDialog = new WheelSelectionDialog(this, str_age, age, age, "age");
					} else {
						selectionDialog.setTvList(str_age, age, age, "age");
					}
					selectionDialog.setTitleTxt("请选择年龄");
					selectionDialog.setCallBack(new WheelSelectionDialog.CallBack() {
						@Override
						public void change(View view) {
							titleView.setRightbtnText(R.string.commit);
						}
					});
					selectionDialog.show();
					break;
				case R.id.item_signname:
					intent.setClass(this, EditTextActivity.class);
					intent.putExtra("oldvalue", signname.getText().toString());
					startActivityForResult(intent, EDIT_SIGNED);
					break;
				case R.id.item_height:
					if (selectionDialog == null) {
						selectionDialog = new WheelSelectionDialog(this, str_height, height, height, "height");
					} else {
						selectionDialog.setTvList(str_height, height, height, "height");
					}
					selectionDialog.setTitleTxt("请选择身高");
					selectionDialog.setCallBack(new WheelSelectionDialog.CallBack() {
						@Override
						public void change(View view) {
							titleView.setRightbtnText(R.string.commit);
						}
					});
					selectionDialog.show();
					break;
				case R.id.item_weight:
					if (selectionDialog == null) {
						selectionDialog = new WheelSelectionDialog(this, str_weight, weight, weight, "weight");
					} else {
						selectionDialog.setTvList(str_weight, weight, weight, "weight");
					}
					selectionDialog.setTitleTxt("请选择体重");
					selectionDialog.setCallBack(new WheelSelectionDialog.CallBack() {
						@Override
						public void change(View view) {
							titleView.setRightbtnText(R.string.commit);
						}
					});
					selectionDialog.show();
					break;
				default:
					break;
			}
		}
	}

	// 功能：从相机获取图像
	private void callCamera() {
		// The camera writes into getCropParams().uri, and its result comes back through
		// onActivityResult to CropHelper.
		Intent intent = CropHelper.buildCaptureIntent(getCropParams().uri);
		startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
	}

	// 功能：从相册获取图像
	private void callGallery() {
		// 清理上一次的缓存文件
		CropHelper.clearCachedCropFile(getCropParams().uri);
		Intent intent = CropHelper.buildCropFromGalleryIntent(getCropParams());
		startActivityForResult(intent, CropHelper.REQUEST_CROP);
	}

	/**
	 * 修改头像弹框事件监听
	 */
	private class AvatarDialogClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.from_grallery:
					callGallery();
					break;
				case R.id.from_camera:
					callCamera();
					break;
				default:
					break;
			}
			// The avatar dialog is closed after any button, including unmatched ids.
			DialogUtils.dismissConfirmDialog();
		}
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		super.onPhotoCropped(uri);
		// A null uri keeps the previous avatarPath, so a failed crop leaves the avatar upload as
		// it was before.
		if (null != uri) {
			LogUtils.d("Crop Uri in path: " + uri.getPath());
			Toast.makeText(this, "头像获取成功", Toast.LENGTH_SHORT).show();
			avatarPath = uri.getPath();
			ImageLoader.getInstance().displayImage(uri.toString(), usericon);
		} else {
			Toast.makeText(getContext(), "头像获取失败!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing. Every OK result, crop results included, relabels the
		// right button as the commit text.
		if (resultCode == RESULT_OK) {
			titleView.setRightbtnText(R.string.commit);
			if (requestCode == EDIT_NICKNAME) {
				nickname.setText(data.getStringExtra("newvalue"));
			} else if (requestCode == EDIT_SIGNED) {
				signname.setText(data.getStringExtra("newvalue"));
			} else {
				// Camera and crop results are routed to CropHelper, which passes the cropped image
				// back through onPhotoCropped.
				CropHelper.handleResult(this, requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 设置个人信息
	 * 
	 * @param nickname
	 * @param signature
	 */
	private void setRlyPersonInfo(String nickname, String signature) {
		// Pushes the nickname and signature to the chat SDK under the stored user id; any error
		// code other than 200 is only logged.
		PersonInfo personInfo = new PersonInfo();
		personInfo.setUserId(UserInfoConfig.getInstance().getUser_id(getApplicationContext()).toString());
		personInfo.setNickName(nickname);
		personInfo.setSign(signature);

		ECChatManager manager = ECDevice.getECChatManager();
		manager.setPersonInfo(personInfo, new ECChatManager.OnSetPersonInfoListener() {
			@Override
			public void onSetPersonInfoComplete(ECError error, int version) {

				if (200 != error.errorCode) {
					Log.e("ECSDK_aiyundong", "set person info fail  , errorCode=" + error.errorCode);
				}
			}
		});

	}

}
