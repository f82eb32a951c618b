/*
 * Lets the user pick one string from a list on a five-row wheel and writes the choice into a
 * target TextView, adding cm or kg when the tag is height or weight. A constructor, setTvList or
 * setTitleTxt fills the fields, and onCreate builds the wheel and title from them. Later setTvList
 * and setTitleTxt calls refresh those views once they exist. Save marks the dialog as needing
 * save, updates the target, notifies an optional CallBack and dismisses. Give-up only dismisses.
 */
package com.weldavel.aiyundong.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.widgets.wheel.WheelView;
import com.weldavel.aiyundong.ui.widgets.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:WheelSelectionDialog.java</p>
 * <p>Description:滚轮选择对话框</p>
 */
public class WheelSelectionDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private WheelView wheelView;
	private List<String> tvList = new ArrayList<String>();
	private int currentItem;
	private String titleLabel = "";
	private TextView title;
	private TextView tv;
	private boolean isNeedSaved = false;
	/**
	 * 回调类
	 */
	private CallBack callBack = null;
	/**
	 * 标签，决定显示的单位后缀
	 */
	private String tag = null;
	
	public WheelSelectionDialog(Context context, List<String> tvList, int currentItem, TextView tv, String tag) {
		super(context);
		this.context = context;
		this.tvList = tvList;
		this.currentItem = currentItem;
		this.tv = tv;
		this.tag = tag;
	}
	
	/**
	 * Finds the start row by removing cm and kg from the current text, cutting it at the first dot
	 * and matching the list exactly. For example, "172.5cm" becomes "172". With no match the wheel
	 * starts at index 0.
	 */
	public WheelSelectionDialog(Context context, List<String> tvList, TextView currentTextView, TextView tv, String tag) {
		super(context);
		this.context = context;
		this.tvList = tvList;
		currentItem = 0;
		String txt = currentTextView.getText().toString().replace("cm", "").replace("kg", "");
		if(txt.indexOf(".") != -1){
			txt = txt.substring(0, txt.indexOf("."));
		}
		for (int i = 0; i< tvList.size(); i++)
		  {
			  if(txt.equals(tvList.get(i)))
			  {
				  currentItem = i;
				  break;
			  }
		  }
		this.tv = tv;
		this.tag = tag;
	}
	
	/**
	 * 设置回调类
	 */
	public void setCallBack(CallBack callBack){
		this.callBack = callBack;
	}
	
	/**
	 * 设置title
	 */
	public void setTitleTxt(String str){
		// The label is stored so onCreate can apply it when the title view does not exist yet.
		this.titleLabel = str;
		if(title != null){
			this.title.setText(str);
		}
	}
	
	/**
	 * 是否需要保存
	 */
	public boolean isNeedSaved(){
		return isNeedSaved;
	}
	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is 90% of the display width, and height keeps the window's current attribute. For
		// example, 720 pixels gives 648.
		getWindow().setLayout((int) (dm.widthPixels * 0.90f), getWindow().getAttributes().height);
		getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent_color)));
		getWindow().setGravity(Gravity.CENTER);
	}

	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 必须在setContentView之前调用
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//输出一个布局,类似于我们用的setContentView(R.layout.wheel_selection_dialog);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_selection, null);
		wheelView = (WheelView) v.findViewById(R.id.wheelview);
		title = (TextView) v.findViewById(R.id.title);
		title.setText(titleLabel);
		Button ok = (Button) v.findViewById(R.id.save);
		Button giveup = (Button) v.findViewById(R.id.giveup);	

		ok.setOnClickListener(this);
		
		giveup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WheelSelectionDialog.this.dismiss();	
			}
		});
		
		// The wheel is set up on the inflated view before it becomes the content, using whatever
		// list and currentItem the fields hold at this moment.
		initWheelView();
	  setContentView(v);
	}
	
	/**
	 * A new adapter is attached on every call, so a replaced list takes effect and the selection
	 * resets to currentItem.
	 */
	private void initWheelView() {
		wheelView.setVisibleItems(5);  //设置可见项数
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);  
		wheelView.setShadowColor(0,0,0);
		wheelView.setViewAdapter(new WheelAdapter(context));
		wheelView.setCurrentItem(currentItem);
	}
	
	/**
	 * 设置数据
	 */
	public void setTvList(List<String> tvList, int currentItem, TextView tv, String tag){
		// A null list is ignored, and every field keeps its old value.
		if(tvList != null){
			// The lock is the class object, so updates from all instances wait for each other.
			synchronized (WheelSelectionDialog.class) {
				this.tvList = tvList;
				this.tv = tv;
				this.tag = tag;
				this.currentItem = currentItem;
				// 未显示过时onCreate会用新数据初始化
				if (wheelView != null) {
					initWheelView();
				}
			}
		}
	}
	
	/**
	 * 设置数据
	 */
	public void setTvList(List<String> tvList, TextView currentTextView, TextView tv, String tag){
		// Uses the same start-row lookup as the text-based constructor. currentTextView must be
		// non-null here.
		if(tvList != null){
			synchronized (WheelSelectionDialog.class) {
				this.tvList = tvList;
				this.tv = tv;
				this.tag = tag;
				currentItem = 0;
				String txt = currentTextView.getText().toString().replace("cm", "").replace("kg", "");
				if(txt.indexOf(".") != -1){
					txt = txt.substring(0, txt.indexOf("."));
				}
				for (int i = 0; i< tvList.size(); i++)
				  {
					  if(txt.equals(tvList.get(i)))
					  {
						  currentItem = i;
						  break;
					  }
				  }
				if (wheelView != null) {
					initWheelView();
				}
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		isNeedSaved = true;
		// Once save is pressed, isNeedSaved stays true for this instance. The wheel's index is
		// read back from tvList, so the list must still hold that position.
		int currentindex = wheelView.getCurrentItem();
		if(getTag() != null && getTag().equals("height")){
			tv.setText(tvList.get(currentindex) + "cm");
		}else if(getTag() != null && getTag().equals("weight")){
			tv.setText(tvList.get(currentindex) + "kg");
		}else{
			tv.setText(tvList.get(currentindex));
		}
		if(callBack != null){
			callBack.change(tv);
		}
		WheelSelectionDialog.this.dismiss();
	}
	
	private String getTag(){
		return tag;
	}
	
	private class WheelAdapter extends AbstractWheelTextAdapter {
    	
    	protected WheelAdapter(Context context) {
    		// Each row is inflated from selection_dialog_item, and its text goes into the
    		// city_name view.
    		super(context, R.layout.selection_dialog_item, 0);
    		setItemTextResource(R.id.city_name);
    	}

    	@Override
    	public View getItem(int index, View cachedView, ViewGroup parent) {
    		return super.getItem(index, cachedView, parent);
    	}

    	@Override
    	public int getItemsCount() {
    		// A null list shows an empty wheel instead of failing.
    		return tvList != null ? tvList.size() : 0;
    	}

    	@Override
    	protected CharSequence getItemText(int index) {
    		return tvList.get(index);
    	}
    }
	/**
	 * 回调
	 */
	public interface CallBack{
		/**
	* 选择回调
	 */
		void change(View v);
	}
}
