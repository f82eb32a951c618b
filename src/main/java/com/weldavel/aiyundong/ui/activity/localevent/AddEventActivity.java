/*
 * First step of creating an event. The user picks start and end times from a wheel-picker dialog,
 * types a name, and chooses an event type from a spinner filled from the server. The "event"
 * SharedPreferences restore the values from the last successful Next when the screen opens. Next
 * checks that both times are filled, saves all fields again and passes them in a Bundle to the
 * second step.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.EventTypeEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.widgets.selecttime.JudgeDate;
import com.weldavel.aiyundong.ui.widgets.selecttime.ScreenInfo;
import com.weldavel.aiyundong.ui.widgets.selecttime.WheelMain;
import com.weldavel.aiyundong.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddEventActivity extends BaseActivity implements TitleView.TitleClickEventListener,
		AdapterView.OnItemSelectedListener {

	@ViewInject(R.id.title_layout)
	private TitleView titleView;

	private SharedPreferences sp;

	private SharedPreferences.Editor editor;

	@ViewInject(R.id.event_starttime)
	private TextView starttime;

	@ViewInject(R.id.event_endtime)
	private TextView endtime;

	@ViewInject(R.id.event_name)
	private EditText eventName;

	@ViewInject(R.id.event_type)
	private Spinner type;

	/**
	 * Type id of the spinner's current entry. It is null until the spinner reports a selection and
	 * is stored and passed on as is.
	 */
	private String spinnerSelectId;

	/**
	 * Pattern used to parse the current time string in dealwithDateShow.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private Context mContext;

	/**
	 * Replaced when the types load; entries keep the same order as the spinner items, so spinner
	 * positions index this list.
	 */
	List<EventTypeEntity> eventList = new ArrayList<EventTypeEntity>();

	private WheelMain wheelMain;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_event_layout);

		// Fills the annotated fields and binds the @OnClick method; before this call the fields
		// are null, so it must come first.
		ViewUtils.inject(this);
		initViewData();
		// The type-list callback reads sp, which loadData sets just below; this works only if the
		// response arrives after onCreate has finished.
		getEventTypes();
		loadData();

	}

	/**
	 * 将上次保存的数据恢复
	 */

	private void loadData() {
		sp = getSharedPreferences("event", MODE_PRIVATE);
		editor = sp.edit();
		// A missing key gives null, which leaves the TextView empty.
		starttime.setText(sp.getString("event_start_time", null));
		endtime.setText(sp.getString("event_end_time", null));
		// The name is restored from "event_place", the same key executenext writes it under.
		eventName.setText(sp.getString("event_place", null));
	}

	private void initViewData() {
		titleView.setTitle(R.string.create_event_1);
		titleView.showLeftImgbtn();
		titleView.setRightbtnText(R.string.next);
		titleView.setListener(this);
		type.setOnItemSelectedListener(this);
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
	 * 提交一步的数据通过bundle给二步
	 */

	private void executenext() {

		String start_time = starttime.getText().toString();
		String end_time = endtime.getText().toString();
		String event_name = eventName.getText().toString();

		// Only the two times are required; the name may be empty and the type id may be null.
		if (TextUtils.isEmpty(start_time)) {
			Utils.showShort(this, "请填写活动开始时间");
		} else if (TextUtils.isEmpty(end_time)) {
			Utils.showShort(this, "请填写活动结束时间");
		} else {
			editor.putString("event_start_time", start_time);
			editor.putString("event_end_time", end_time);
			editor.putString("event_place", event_name);
			editor.putString("event_type", spinnerSelectId);
			// commit writes synchronously, so the values are saved before the second step starts.
			editor.commit();
			Intent intent = new Intent(AddEventActivity.this, AddEventStepSecondActivity.class);
			Bundle bundle = new Bundle();
			// "type" carries the type id, not its display name.
			bundle.putString("type", spinnerSelectId);
			bundle.putString("start_time", start_time);
			bundle.putString("end_time", end_time);
			bundle.putString("event_name", event_name);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 加载好赛事类型
	 */
	private void getEventTypes() {
		EventProxy.getIntance().eventtype(new HttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// The type list is read from getMessage.
				String mdata = getMessage();
				if (mdata != null) {
					// The list is replaced before the adapter is built, so spinner positions match
					// list indices.
					eventList = EventTypeEntity.getEventTypeEntityList(mdata);
					List<String> nlist = new ArrayList<String>();
					for (int i = 0; i < eventList.size(); i++) {
						nlist.add(eventList.get(i).getType_name());
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddEventActivity.this,
							android.R.layout.simple_spinner_dropdown_item, nlist);

					type.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// Restores the type from the last Next by matching its stored id against the
					// loaded ids.
					String lastSpId = sp.getString("event_type", null);
					if (lastSpId != null) {
						for (int i = 0; i < eventList.size(); i++) {
							// The stored id selects the type with that same id; a stored "12"
							// matches "12" only, not "1" or "2".
							if (lastSpId.equals(eventList.get(i).getType_id())) {
								// The loop does not break, so if two entries share an id, the last
								// one is selected.
								type.setSelection(i);
							}
						}
					}
				}
			}
		});
	}

	// 对选中时间的设置
	@SuppressLint("InflateParams")
	private void dealwithDateShow(final TextView tv) {
		View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, true);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// Builds the current time without zero padding. For example, month 3, minute 5 gives
		// "...-3-..." and ":5". If JudgeDate accepts it and parsing succeeds, the calendar is set
		// to the same minute with seconds dropped; otherwise it stays at the current time.
		String time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendar.get(Calendar.MINUTE);
		if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// MONTH is zero-based and is passed to the picker unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);

		wheelMain.initDateTimePicker(year, month, day, h, min);
		// OK writes the picker's time into the tapped field; Cancel keeps the previous text.
		new AlertDialog.Builder(this).setTitle("选择时间").setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv.setText(wheelMain.getTime());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
	}

	/**
	 * Wired by ViewUtils.inject to both time fields, not by setOnClickListener.
	 */
	@OnClick({R.id.event_starttime, R.id.event_endtime})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.event_starttime:
			dealwithDateShow(starttime);
			break;
		case R.id.event_endtime:
			dealwithDateShow(endtime);
			break;
		default:
			break;
		}
	}

	/**
	 * 赛事类型选择
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes eventList, which holds the spinner's items in the same order.
		spinnerSelectId = eventList.get(position).getType_id();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
