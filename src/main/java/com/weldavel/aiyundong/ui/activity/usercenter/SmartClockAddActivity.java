/*
 * A screen for creating or editing one alarm: an hour wheel, a minute wheel and seven day
 * checkboxes, saved through UserInfoConfig as a string of the form days_hour_minute_status. The
 * "index" extra picks the mode: 0 starts a new alarm at 7:00, and any other value loads that
 * slot's stored string into the wheels and checkboxes. Checkbox and wheel listeners keep the day
 * label and time label in step with the controls. The confirm button rebuilds the day string from
 * the checkboxes, then either adds a new slot, up to three, or overwrites the edited slot.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.widgets.wheel.OnWheelChangedListener;
import com.weldavel.aiyundong.ui.widgets.wheel.WheelView;
import com.weldavel.aiyundong.ui.widgets.wheel.adapter.AbstractWheelTextAdapter;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmartClockAddActivity extends BaseActivity implements TitleView.TitleClickEventListener, OnWheelChangedListener, 
				CompoundButton.OnCheckedChangeListener{
	
	@ViewInject(R.id.title_layout)
	private TitleView titleView;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.hour)
	private WheelView hour;
	@ViewInject(R.id.minute)
	private WheelView minute;
	@ViewInject(R.id.weekday)
	private TextView weekday;
	@ViewInject(R.id.item_right_arrow)
	private TextView rightArrow;
	@ViewInject(R.id.item_right_arrow2)
	private TextView rightArrow2;
	@ViewInject(R.id.time_layout)
	private LinearLayout timeLayout;
	@ViewInject(R.id.repeat_weekday_layout)
	private LinearLayout repeatWeekDayLayout;
	@ViewInject(R.id.one)
	private CheckBox one;
	@ViewInject(R.id.two)
	private CheckBox two;
	@ViewInject(R.id.three)
	private CheckBox three;
	@ViewInject(R.id.four)
	private CheckBox four;
	@ViewInject(R.id.five)
	private CheckBox five;
	@ViewInject(R.id.six)
	private CheckBox six;
	@ViewInject(R.id.seven)
	private CheckBox seven;
	
	/**
	 * Alarm slot being edited, or 0 for a new alarm; slots are numbered from 1.
	 */
	private int index = 0;
	/**
	 * Stored on/off flag of an edited alarm, written back unchanged on save; a new alarm is always
	 * saved with "1".
	 */
	private String colckstatus = "0";
	private int weekdayBit = 0;
	/**
	 * Checked days as digits, for example "135"; it stays null until getWeekdayBit runs.
	 */
	private String repeatDay = null;
	
	private List<String> hourList = new ArrayList<String>();
	private List<String> minuteList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smartclock_add_layout);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			index = bundle.getInt("index");
		}
		ViewUtils.inject(this);
		initView();
	}

	private void initView(){
		titleView.setTitle(R.string.smartclock);
		titleView.setLeftbtnText(R.string.cancel);
		titleView.setRightbtnText(R.string.ok);
		titleView.setListener(this);
		
		one.setOnCheckedChangeListener(this);
		two.setOnCheckedChangeListener(this);
		three.setOnCheckedChangeListener(this);
		four.setOnCheckedChangeListener(this);
		five.setOnCheckedChangeListener(this);
		six.setOnCheckedChangeListener(this);
		seven.setOnCheckedChangeListener(this);
		
		// Wheel positions are taken as the hour and minute values themselves, so these arrays must
		// list 0 upward with no gaps.
		hourList = Arrays.asList(getResources().getStringArray(R.array.hours));
		minuteList = Arrays.asList(getResources().getStringArray(R.array.minutes));
		if(index == 0){
			initWheelView(hour, hourList, 7);
			initWheelView(minute, minuteList, 0);
			time.setText("7:00");
			
		}else{
			// stored as "repeatDays_hour_minute_status"
			String[] settings = UserInfoConfig.getInstance().getSmartClockSetting(this, String.valueOf(index)).toString().split("_");
			// The stored string must have at least four "_"-separated parts; for "135_7_5_1" the
			// wheels start at 7 and 5, the label reads "7:05", and the status kept is "1".
			initWheelView(hour, hourList, Integer.parseInt(settings[1]));
			initWheelView(minute, minuteList, Integer.parseInt(settings[2]));
			time.setText(settings[1]+":" + getMinuteFormat(settings[2]));
			initCheckBoxStatus(settings[0]);
			colckstatus = settings[3];
		}
		weekday.setText(getRepeatWeekDay());
	}

	/**
	 * Each checkbox is ticked when its digit occurs anywhere in the string, so "135" ticks one,
	 * three and five and clears the rest.
	 */
	private void initCheckBoxStatus(String weekdaysettings) {
		if(weekdaysettings.contains("1"))
			one.setChecked(true);
		else
			one.setChecked(false);
		if(weekdaysettings.contains("2"))
			two.setChecked(true);
		else
			two.setChecked(false);
		if(weekdaysettings.contains("3"))
			three.setChecked(true);
		else
			three.setChecked(false);
		if(weekdaysettings.contains("4"))
			four.setChecked(true);
		else
			four.setChecked(false);
		if(weekdaysettings.contains("5"))
			five.setChecked(true);
		else
			five.setChecked(false);
		if(weekdaysettings.contains("6"))
			six.setChecked(true);
		else
			six.setChecked(false);
		if(weekdaysettings.contains("7"))
			seven.setChecked(true);
		else
			seven.setChecked(false);
	}

	/**
	 * The index argument is the starting wheel position and shadows the field of the same name.
	 */
	private void initWheelView(WheelView wheelView, List<String> tvList, int index) {
		wheelView.setVisibleItems(5);
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);
		wheelView.setShadowColor(0, 0, 0);
		wheelView.setViewAdapter(new WheelAdapter(this, tvList));
		wheelView.setCurrentItem(index);
		wheelView.addChangingListener(this);
	}

	@Override
	public void onleftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		dealClockSetingValue();
	}
	
	/**
	 * With no day checked it shows a message and returns without finishing, so the user can fix
	 * the choice. A new alarm takes slot count+1: with two saved alarms it writes slot "3" and the
	 * count becomes 3. A fourth alarm is refused with a message, but the screen still closes.
	 */
	private void dealClockSetingValue(){
		 getWeekdayBit();
		 if(repeatDay == null || repeatDay.isEmpty()){
			 ToastUtil.showMessage("请设置重复的日期");
			 return ;
		 }
		 int hour = getHour();
		 int minute = getMinute();
		 if(index == 0){
			 int clockAccount = (Integer)UserInfoConfig.getInstance().getClockAccount(this);
			 if(clockAccount < 3){
				 clockAccount++;
				 UserInfoConfig.getInstance().saveSmartClockSetting(this, String.valueOf(clockAccount), repeatDay + "_" +
						String.valueOf(hour) + "_" + String.valueOf(minute) + "_1");
				 UserInfoConfig.getInstance().saveClockAccount(this, clockAccount);
			 }
			 else{
				 ToastUtil.showMessage("添加闹钟失败， 最多可添加3个闹钟");
			 }
			
		 }else{
			 UserInfoConfig.getInstance().saveSmartClockSetting(this, String.valueOf(index), 
					 repeatDay + "_" + String.valueOf(hour) + "_" + String.valueOf(minute) + "_" + colckstatus);
		 }
		 finish();
	}
	
	// Monday..Saturday map to bits 1..6, Sunday to bit 0
	private int getWeekdayBit(){
		 // Reset first so a second call does not keep bits from the previous selection.
		 weekdayBit = 0;
		 StringBuilder repeat = new StringBuilder();
		 if(one.isChecked()){
			 // The zero test before each OR gives the same result as a plain OR; for one and three
			 // checked the result is 2|8 = 10 and repeatDay becomes "13".
			 weekdayBit = 2;
			 repeat.append("1");
		 }
						 
		 if(two.isChecked()){
			 if(weekdayBit == 0)
				 weekdayBit = 4;
			 else
				 weekdayBit |= 4;
			 repeat.append("2");
		 }
			 
		 
		 if(three.isChecked()){
			 if(weekdayBit == 0)
				 weekdayBit = 8;
			 else
				 weekdayBit |= 8;
			 repeat.append("3");
		 }
			 
		 
		 if(four.isChecked()){
			 if(weekdayBit == 0)
				 weekdayBit = 0x10;
			 else
				 weekdayBit |= 0x10;
			 repeat.append("4");
		 }
			 
		 if(five.isChecked()){
			 if(weekdayBit == 0)
				 weekdayBit = 0x20;
			 else
				 weekdayBit |= 0x20;
			 repeat.append("5");
		 }
			 
		 if(six.isChecked()){
			 if(weekdayBit == 0)
				 weekdayBit = 0x40;
			 else
				 weekdayBit |= 0x40;
			 repeat.append("6");
		 }
			 
		 
		 if(seven.isChecked()){
			 if(weekdayBit == 0)
				 weekdayBit = 0x1;
			 else
				 weekdayBit |= 0x1;
			 repeat.append("7");
		 }
		 repeatDay = repeat.toString();
		 repeat.setLength(0);
		 
		 return weekdayBit;
	}
	
	private int getHour(){
		return hour.getCurrentItem();
	}
	
	private int getMinute(){
		return minute.getCurrentItem();
	}
	
	private String getMinuteFormat(String minute){
		// Pads single digits only: "5" becomes "05", "30" is left as it is.
		return minute.length() <= 1 ? "0" + minute : minute;
	}
	
	/**
	 * Shows each list string in the city_name text view of the shared selection item layout; a
	 * null list counts as zero items.
	 */
	private class WheelAdapter extends AbstractWheelTextAdapter{
		private List<String> tvList; 
		protected WheelAdapter(Context context, List<String> tvList) {
			super(context, R.layout.selection_dialog_item, 0);
			setItemTextResource(R.id.city_name);
			this.tvList = tvList;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}
		
		@Override
		public int getItemsCount() {
			return tvList != null ? tvList.size() : 0;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return tvList.get(index);
		}
		
	}
	
	@Override
	public void onChanged(WheelView wheel, final int oldValue, final int newValue) {
		switch (wheel.getId()) {
		case R.id.hour:
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					time.setText(newValue+":"+getMinuteFormat(String.valueOf(minute.getCurrentItem())));
				}
			});
			break;
		case R.id.minute:
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					time.setText(hour.getCurrentItem()+":"+getMinuteFormat(String.valueOf(newValue)));
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * Joins the checked days in Monday-to-Sunday order with "、"; checking one and three gives
	 * "一、三", and nothing checked gives an empty label.
	 */
	private String getRepeatWeekDay(){
		 StringBuilder repeat = new StringBuilder();
		 if(one.isChecked())
			 repeat.append("一");		 
		 if(two.isChecked()){
			 if(repeat.length() == 0)
				 repeat.append("二");
			 else
				 repeat.append("、二");
		 }
			 
		 
		 if(three.isChecked()){
			 if(repeat.length() == 0)
				 repeat.append("三");
			 else
				 repeat.append("、三");
		 }
			 
		 
		 if(four.isChecked()){
			 if(repeat.length() == 0)
				 repeat.append("四");
			 else
				 repeat.append("、四");
		 }
			 
		 if(five.isChecked()){
			 if(repeat.length() == 0)
				 repeat.append("五");
			 else
				 repeat.append("、五");
		 }
			 
		 if(six.isChecked()){
			 if(repeat.length() == 0)
				 repeat.append("六");
			 else
				 repeat.append("、六");
		 }
			 
		 
		 if(seven.isChecked()){
			 if(repeat.length() == 0)
				 repeat.append("七");
			 else
				 repeat.append("、七");
		 }
		 String repeatWeekday = repeat.toString();
		 repeat.setLength(0);
		 
		 return repeatWeekday;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		weekday.setText(getRepeatWeekDay());
	}
	
	@OnClick({ R.id.time, R.id.weekday, R.id.item_right_arrow, R.id.item_right_arrow2})
	public void onClick(View v) {
		// Cases fall through in pairs: the day label and its arrow toggle the day panel, and the
		// time label and its arrow toggle the wheels. Opening either panel always hides the other
		// one.
		switch (v.getId()) {
		case R.id.weekday:
			
		case R.id.item_right_arrow:
			timeLayout.setVisibility(View.GONE);
			if(repeatWeekDayLayout.getVisibility() == View.GONE)
				repeatWeekDayLayout.setVisibility(View.VISIBLE);
			else
				repeatWeekDayLayout.setVisibility(View.GONE);
			break;
			
		case R.id.time:	
			
		case R.id.item_right_arrow2:
			repeatWeekDayLayout.setVisibility(View.GONE);
			if(timeLayout.getVisibility() == View.GONE)
				timeLayout.setVisibility(View.VISIBLE);
			else
				timeLayout.setVisibility(View.GONE);
			break;
		
		default:
			break;
		}
	}
	

}
