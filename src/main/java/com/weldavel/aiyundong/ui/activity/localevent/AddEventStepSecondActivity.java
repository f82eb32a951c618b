/*
 * Second screen of a multi-step event-creation flow. It takes the type, start and end times and
 * name from the previous screen's extras, and collects a location, a description and optional
 * images. It then passes all of these on to AddEventStepThirdActivity. Address and description are
 * loaded from and saved to the "event" shared preferences, so the text is back the next time the
 * screen opens. Tapping the image grid launches an external picker. The paths it returns are shown
 * in the GridViewPicker and also joined into the semicolon-separated "thumb" string.
 */
package com.weldavel.aiyundong.ui.activity.localevent;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.gridimagepicker.habzy.image.models.ItemModel;
import com.weldavel.aiyundong.gridimagepicker.habzy.image.models.ViewParams;
import com.weldavel.aiyundong.gridimagepicker.habzy.image.picker.GridViewPicker;
import com.weldavel.aiyundong.gridimagepicker.habzy.image.picker.ViewPickerListener;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.widgets.SystemBarTintManager;
import com.weldavel.aiyundong.utils.Utils;

import java.util.ArrayList;

public class AddEventStepSecondActivity extends FragmentActivity implements TitleView.TitleClickEventListener {

    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.gridimge_layout)
    private LinearLayout gridimgeLayout;
    @ViewInject(R.id.event_address)
    private EditText eventAddress;
    @ViewInject(R.id.event_details)
    private EditText eventDetails;

    private Context mContext;
    private String type = null;
    private String start_time = null;
    private String end_time = null;
    private String event_name = null;

    private GridViewPicker mImagePicker;
    // 存放选择的图片路径
    private StringBuilder filePaths = new StringBuilder();
    /**
     * Assigned in LoadData; executenext writes through editor, so LoadData must have run first.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

	/**
	 * Sets up the picker grid: four columns, no scrolling, view-and-delete style, three transition
	 * effects, and drawables and bar colours from resources.
	 */
	private void initParams(ViewParams params) {
		ArrayList<ViewParams.TransitionEffect> list = new ArrayList<ViewParams.TransitionEffect>();
		list.add(ViewParams.TransitionEffect.Standard);
		list.add(ViewParams.TransitionEffect.FlipHorizontal);
		list.add(ViewParams.TransitionEffect.FlipVertical);
		params.setTransitionEffects(list);
		params.setShownStyle(ViewParams.ShownStyle.ViewAndDelete);
		params.setGridViewScrollEnable(false);
		params.setNumClumns(4);
		params.setLoadingImageDrawable(getResources().getDrawable(
				R.drawable.image_view_loading_default));
		params.setBtnBackDrawable(getResources().getDrawable(R.drawable.icon_1_back));
		params.setDeleteItemDrawable(getResources().getDrawable(R.drawable.icon_1_delete));
		params.setBarBgColorOpacity(getResources().getColor(
				R.color.bg_1_bar_opacity));
		params.setBarBgColorClarity(getResources().getColor(
				R.color.bg_1_bar_clarity));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addevent_step2_layout);

		// FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), which matches the
		// @TargetApi(19) on setTranslucentStatus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.title_bar_color);
		// Fills the @ViewInject fields and binds the @OnClick handler; initViewData and LoadData
		// use these fields, so it must run before them.
		ViewUtils.inject(this);

		Bundle bundle = getIntent().getExtras();
		// Without extras the four fields stay null and are forwarded as null to step three.
		if (bundle != null) {
			type = bundle.getString("type");
			start_time = bundle.getString("start_time");
			end_time = bundle.getString("end_time");
			event_name = bundle.getString("event_name");
		}

		initViewData();
		LoadData();
	}

	private void LoadData() {
		sp = getSharedPreferences("event", MODE_PRIVATE);
		editor = sp.edit();
		// The "event_name" key holds the address text that executenext saved, not the step-one
		// name; a missing key yields null, which TextView shows as empty.
		eventAddress.setText(sp.getString("event_name", null));
		eventDetails.setText(sp.getString("event_des", null));
	}

	private void initViewData() {
		titleView.setTitle(R.string.create_event_2);
		titleView.showLeftImgbtn();
		titleView.setRightbtnText(R.string.next);
		titleView.setListener(this);

		ViewParams params = new ViewParams(getResources().getDisplayMetrics());
		initParams(params);

		mImagePicker = new GridViewPicker(gridimgeLayout, params,
				mViewPickerListener);
		// The picker gets the support FragmentManager only after the grid layout has been injected
		// and configured.
		mImagePicker.initialize(getSupportFragmentManager());
	}

	@Override
	public void onleftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		executenext();
	}

	/**
	 * Checks address first, then description, and shows a toast for the first empty one; only when
	 * both are filled does it save them and move to step three.
	 */
	private void executenext() {
		String address = eventAddress.getText().toString();
		String event_desc = eventDetails.getText().toString();
		if (TextUtils.isEmpty(address)) {
			Utils.showShort(this, "请填写活动地点");
		} else if (TextUtils.isEmpty(event_desc)) {
			Utils.showShort(this, "请填写活动详情");
		} else {
			editor.putString("event_name", address);
			editor.putString("event_des", event_desc);
			// commit writes synchronously, so both values are stored before the next screen
			// starts.
			editor.commit();
			Intent intent = new Intent(this, AddEventStepThirdActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", type);
			bundle.putString("start_time", start_time);
			bundle.putString("end_time", end_time);
			// step 1's name goes on as event_name, this step's place as address
			bundle.putString("address", address);
			bundle.putString("event_name", event_name);
			// "thumb" is added only when at least one image was chosen; otherwise step three reads
			// null for it.
			if (filePaths.length() > 0) {
				bundle.putString("thumb", filePaths.toString());
			}
			bundle.putString("event_desc", event_desc);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@OnClick(R.id.gridimge_layout)
	private void onClick(View v) {
		// An implicit action handled by whatever activity declares it; onActivityResult reacts to
		// any RESULT_OK without checking request code 300.
		Intent intent = new Intent("com.habzy.image.picker.sample.ACTION_PICK");
		startActivityForResult(intent, 300);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String[] allPath = data.getStringArrayExtra("all_path");// 返回所有选择图片的路径
			ArrayList<ItemModel> items = new ArrayList<ItemModel>();
			// Cleared first, so a new pick replaces the earlier selection instead of adding to it.
			filePaths.setLength(0);
			for (String path : allPath) {
				ItemModel tempItem = new ItemModel();
				tempItem.mPath = path;
				items.add(tempItem);
				Uri mUri = Uri.parse(path);
				filePaths.append(mUri.getPath() + ";");
			}
			// 去掉最后一个;
			if (filePaths.length() > 0) {
				filePaths.deleteCharAt(filePaths.length() - 1);
			}
			// The grid shows the same picked items whose paths were just joined.
			mImagePicker.setImagePath(items);
		}
	}

	/**
	 * Every callback is empty; selection results arrive through onActivityResult instead.
	 */
	private ViewPickerListener mViewPickerListener = new ViewPickerListener() {

		@Override
		public void onImageDataChanged() {
		}

		@Override
		public void onFunctionItemClicked(ItemModel itemModel) {
		}

		@Override
		public void onDone(String[] allPath) {
		}

		@Override
		public void onCanceled() {
		}
	};

	/**
	 * Sets or clears the translucent-status bit in the window attributes and applies them again;
	 * onCreate only passes true.
	 */
	@TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
