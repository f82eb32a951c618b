/*
 * Shows the user's medals three to a row, plus a start button whose look depends on the medal
 * data. onCreate sets up the title and calls medalList. Its callback appends the medals, uses the
 * first medal's is_get flag to choose the button state, and builds the rows. medalStart is reached
 * only through the button's click listener, and it restyles the button once the server answers
 * with result code "0".
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.MedalListEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.MineProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的勋章
 *
 */
public class MyMedalActivity extends BaseActivity implements TitleView.TitleClickEventListener {

	@ViewInject(R.id.title_layout)
	private TitleView titleView;
	@ViewInject(R.id.other_parent)
	private LinearLayout  linearlayout;
	@ViewInject(R.id.sport_begin)
	private TextView sportBegin;
	
	/**
	 * Filled from the medal list response and read by renderBegin's caller and renderChildView.
	 */
	private List<MedalListEntity>   list = new ArrayList<MedalListEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymedal_layout);
		ViewUtils.inject(this);
		initViewData();
		medalList();
	}
	
	/**
	 * 勋章列表
	 */
	private void medalList(){
		MineProxy.getInstance().medalList(new HttpRequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				String data = getData();
				if(data != null ){
					try {
						List<MedalListEntity> medals = MedalListEntity.getMedalListEntityList(data);
						 list.addAll(medals);
						 if(list.size() > 0){
							 System.out.println("***"+list.get(0).getIs_get()+"");
							 // Only the first medal's is_get decides the button. Any value other
							 // than "1" makes the button clickable, and "1" shows it in the
							 // started style. An empty list leaves the button as the layout
							 // defines it.
							 renderBegin(!"1".equals(list.get(0).getIs_get()));
						   }
						 renderChildView();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		
	}
	/**
	 * 开通勋章按钮
	 */
	private void medalStart(){
		MineProxy.getInstance().medalStart(new HttpRequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// Any other result code leaves the button unchanged and still clickable.
				if("0".equals(getResultCode())){
					renderBegin(false);
				}
				
			}
		});
	}
	
	/**
	 * A true flag only attaches the click listener. A false flag only changes the background and
	 * text colour, and leaves any listener already attached.
	 */
	private void renderBegin(boolean flag){
		if(flag){
			sportBegin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					medalStart();
				}
			});
			
		}else{
			sportBegin.setBackgroundResource(R.drawable.win_05_3x);
			sportBegin.setTextColor(Color.parseColor("#7E4701"));
		}
	}
	
	private void renderChildView(){
		final int childCount = 3;
		// Ceiling division gives the row count. For example, 7 medals give (7+2)/3 = 3 rows, the
		// last holding one medal, and 0 medals give no rows.
		int rowCount = (list.size()+childCount-1)/childCount;
		for(int i = 0; i < rowCount; i++){
			// The row is inflated against linearlayout for its layout params but not attached. It
			// is added explicitly once its slots are filled.
			View view = LayoutInflater.from(getContext()).inflate(R.layout.item_medal_layout, linearlayout,false);

			ViewGroup[] viewGroup = new ViewGroup[childCount];
			// Each slot is expected to hold the image at child 0 and the title at child 1.
			viewGroup[0] = (ViewGroup) view.findViewById(R.id.item_medal_1);
			viewGroup[1] = (ViewGroup) view.findViewById(R.id.item_medal_2);
			viewGroup[2] = (ViewGroup) view.findViewById(R.id.item_medal_3);
			
			int slot = 0;
			// slot walks slots 0 to 2 of this row. Slots left unfilled keep the visibility set in
			// the layout.
			for(int j = i*childCount; j<((i+1)*childCount) && j<list.size();j++,slot++){
				MedalListEntity medal = list.get(j);
				// 设置标题
				((TextView) viewGroup[slot].getChildAt(1)).setText(medal.getMedal_name());
				viewGroup[slot].setVisibility(View.VISIBLE);
				// 展示图片
				ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(medal.getThumb()), (ImageView)viewGroup[slot].getChildAt(0),Constants.OPTIONS_ANGLE);
			}
			// Rows are appended after any views already in linearlayout.
			linearlayout.addView(view);
		}
	}
	
	private void initViewData(){
		titleView.setTitle(R.string.mymedal);
		titleView.showLeftImgbtn();
		titleView.setListener(this);
		
	}

	@Override
	public void onleftClick() {
		this.onBackPressed();
	}

	@Override
	public void onRightClick() {
		
	}

}
