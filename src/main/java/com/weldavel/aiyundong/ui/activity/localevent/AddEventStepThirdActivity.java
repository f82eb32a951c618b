/*
 * Final screen of event creation. It takes type, times, name, address, description and optional
 * thumb from step two's extras. It then collects the fee, registration deadline and participant
 * cap and submits everything through EventProxy.fbevent. Fee, deadline and cap are loaded from and
 * saved to the same "event" preferences that step two uses. The deadline is filled from a wheel
 * date-time dialog opened by tapping its field, and a result code of "0" shows a dialog whose
 * button opens MainActivity.
 */
package com.weldavel.aiyundong.ui.activity.localevent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.widgets.selecttime.JudgeDate;
import com.weldavel.aiyundong.ui.widgets.selecttime.ScreenInfo;
import com.weldavel.aiyundong.ui.widgets.selecttime.WheelMain;
import com.weldavel.aiyundong.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddEventStepThirdActivity extends BaseActivity implements
		TitleView.TitleClickEventListener {
	@ViewInject(R.id.title_layout)
	private TitleView titleView;
	@ViewInject(R.id.et_event_fee)
	private EditText et_eventfee;
	@ViewInject(R.id.tv_register_endtime)
	private TextView tv_register_endtime;
	@ViewInject(R.id.et_people_count)
	private TextView et_peoplecount;
	/**
	 * Holds the value of the "type" extra from step two.
	 */
	private String type_id;
	private String start_time;
	private String end_time;
	private String address;
	private String event_name;
	private String event_desc;
	private String thumb;

	/**
	 * Filled from the inputs in onRightClick just before submission.
	 */
	private String event_fee;
	private String join_end_time;
	private String max_count;

	private Context mContext;
	private WheelMain wheelMain;
	
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * Used to parse the current-time string built in dealwithDateShow.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addevent_step3_layout);

		// Must run before initViewData and loadData, which use the injected views.
		ViewUtils.inject(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type_id = bundle.getString("type");
			start_time = bundle.getString("start_time");
			end_time = bundle.getString("end_time");
			event_name = bundle.getString("event_name");
			address = bundle.getString("address");
			thumb = bundle.getString("thumb");
			event_desc = bundle.getString("event_desc");
		}

		initViewData();
		loadData();
	}
	
	private void loadData() {
		// Keys event_cost, event_deadline and event_nub; an absent key gives null, which shows as
		// an empty field.
		sp = getSharedPreferences("event", MODE_PRIVATE);
		editor = sp.edit();
		et_eventfee.setText(sp.getString("event_cost", null));
		tv_register_endtime.setText(sp.getString("event_deadline", null));
		et_peoplecount.setText(sp.getString("event_nub", null));
	}

	private void initViewData() {
		titleView.setTitle(R.string.create_event_3);
		titleView.showLeftImgbtn();
		titleView.setRightbtnText(R.string.commit);
		titleView.setListener(this);
	}

	@Override
	public void onleftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		// Checks fee, then deadline, then count; the first empty one shows a toast, and nothing is
		// saved or sent.
		event_fee = et_eventfee.getText().toString();
		join_end_time = tv_register_endtime.getText().toString();
		max_count = et_peoplecount.getText().toString();
		if (TextUtils.isEmpty(event_fee)) {
			Utils.showShort(this, "请输入活动费用");
		} else if (TextUtils.isEmpty(join_end_time)) {
			Utils.showShort(this, "请输入活动报名截止日期");
		} else if (TextUtils.isEmpty(max_count)) {
			Utils.showShort(this, "请输入活动参加的人数上限");
		} else {
			editor.putString("event_cost", event_fee);
			editor.putString("event_deadline", join_end_time);
			editor.putString("event_nub", max_count);
			// The values are saved before the request, so they are kept whatever the server
			// answers.
			editor.commit();
			fbevent();
		}
	}

	private void fbevent() {
		// Arguments go in this fixed order; thumb is null when no images were picked in step two.
		EventProxy.getIntance().fbevent(type_id, start_time, end_time, address,
				event_name, event_desc, event_fee, join_end_time, max_count,
				thumb, new HttpRequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						// Only result code "0" opens the confirmation dialog; any other code does
						// nothing here.
						String resultcode = getResultCode();
						if ("0".equals(resultcode)) {
							showcommonalertdialog();
						}
					}
				});
	}

	/**
	 * The positive button dismisses the dialog and starts MainActivity.
	 */
	private void showcommonalertdialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alertdialog = builder.create();
		alertdialog.setTitle("提示");
		alertdialog.setMessage("已提交后台审核，请稍等!");
		alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(getContext(),
								MainActivity.class);
						startActivity(intent);
					}
				});
		alertdialog.show();
	}

	@SuppressLint("InflateParams")
	private void dealwithDateShow() {
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, true);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();

		// Fields are not zero-padded, so minute 7 appears as ":7"; parsing the string back leaves
		// the calendar at the current minute with seconds and milliseconds dropped, and a
		// ParseException leaves the current time unchanged.
		String time = calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ (calendar.get(Calendar.DAY_OF_MONTH)) + " "
				+ calendar.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendar.get(Calendar.MINUTE);
		if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		int year_ = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is passed on unchanged.
		int month_ = calendar.get(Calendar.MONTH);
		int day_ = calendar.get(Calendar.DAY_OF_MONTH);

		int hour_ = calendar.get(Calendar.HOUR_OF_DAY);
		int minute_ = calendar.get(Calendar.MINUTE);

		wheelMain.initDateTimePicker(year_, month_, day_, hour_, minute_);
		new AlertDialog.Builder(this)
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The picker's text becomes the deadline that onRightClick later reads as
						// join_end_time.
						tv_register_endtime.setText(wheelMain.getTime());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Cancelling leaves the deadline field as it was.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
	}

	/**
	 * The deadline is chosen through the dialog rather than typed.
	 */
	@OnClick(R.id.tv_register_endtime)
	private void onClick(View v) {
			dealwithDateShow();
	}
}
