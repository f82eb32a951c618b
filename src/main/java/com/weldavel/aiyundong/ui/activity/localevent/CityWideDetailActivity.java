/*
 * Extends the event detail screen with a ranking list and a start button, both decided each time
 * the parent refreshes the detail. The base onCreate sets the shared layout and starts the detail
 * request. This onCreate then binds the extra views, which refreshEventDetail relies on. The start
 * button opens MainActivity in event mode for this event_id, and every other click goes to the
 * parent's handler.
 */
package com.weldavel.aiyundong.ui.activity.localevent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.http.ResponseInfo;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.EventDetailEntity;
import com.weldavel.aiyundong.entities.UserResultListEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.adapter.CityWideMemberAdapter;

/**
 * 
 * 类说明  全市活动详情：活动详情之外，开始后显示成绩排行，报名者在活动期间可开始运动
 * 
 */
public class CityWideDetailActivity extends LocalEventDetailActivity {

	private View rankLayout;
	private RecyclerView rankList;
	private View startLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rankLayout = findViewById(R.id.rank_layout);
		rankList = (RecyclerView) findViewById(R.id.rank_list);
		rankList.setLayoutManager(new LinearLayoutManager(this));
		rankList.setNestedScrollingEnabled(false);
		startLayout = findViewById(R.id.start_layout);
		// Shares this activity as the click listener with the join button, so onClick dispatches
		// by view id.
		findViewById(R.id.action_start_btn).setOnClickListener(this);
	}

	@Override
	protected void refreshEventDetail(EventDetailEntity detail) {
		super.refreshEventDetail(detail);
		// A missing time is 0. A missing start therefore counts as already started, and a missing
		// end closes the start window.
		long start_time = toMillis(detail.getStart_time_unix());
		long end_time = toMillis(detail.getEnd_time_unix());
		long now = System.currentTimeMillis();
		// 活动开始且有人报名后才有排行
		if (start_time < now && !"0".equals(detail.getUser_count())) {
			rankLayout.setVisibility(View.VISIBLE);
			getRankList();
		} else {
			rankLayout.setVisibility(View.GONE);
		}
		// Visible only while signed up and strictly between start and end. With start 1000 and end
		// 2000, it shows at now 1500 but not at exactly 2000.
		startLayout.setVisibility(isSigned() && now > start_time && now < end_time ? View.VISIBLE : View.GONE);
	}

	/** 活动成绩排行（按总成绩） */
	private void getRankList() {
		// Every refresh, including the one after signing up, fetches the ranking again and
		// replaces the adapter.
		EventProxy.getIntance().getUserResultListByOrder("event", event_id, "grade", new HttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				String data = getData();
				if (data != null) {
					rankList.setAdapter(new CityWideMemberAdapter(getContext(), UserResultListEntity.getUserResultList(data)));
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.action_start_btn) {
			Intent intent = new Intent(this, MainActivity.class);
			// 以活动模式打开运动页，成绩上传到该活动
			intent.putExtra("type", "event");
			// The event_id that loaded this detail is passed on, so results go to the same event.
			intent.putExtra("actionId", event_id);
			startActivity(intent);
		} else {
			// Passes other ids to the parent, which handles the join button.
			super.onClick(view);
		}
	}
}
