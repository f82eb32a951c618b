/*
 * Shows one event fetched by the event_id extra, with its member list, a sign-up toggle and, once
 * signed up, a button to the event's group chat. onCreate binds the views by hand and starts two
 * independent requests. loadDetail fills detail and calls refreshEventDetail, and loadMembers
 * refills members in place. A confirmed sign-up or cancel reloads both, and isSigned reads the
 * latest detail, so the join text, the chat button and subclass views follow the server.
 * Subclasses override refreshEventDetail and onClick and call super to keep this behaviour.
 */
package com.weldavel.aiyundong.ui.activity.localevent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.EventDetailEntity;
import com.weldavel.aiyundong.entities.EventMemberEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.EventMemberlistAdapter;
import com.weldavel.aiyundong.ui.view.MyListViewN;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.Utils;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类说明  活动详情页面：活动信息、报名/取消报名、报名成员，报名后可进入活动群聊
 * 
 */
public class LocalEventDetailActivity extends BaseActivity implements TitleView.TitleClickEventListener, View.OnClickListener {

	/**
	 * Members are fetched only as page "1" of this size, so any beyond it are not loaded.
	 */
	private static final String PAGESIZE = "100";
	private TitleView titleView;
	private ImageView eventImage;
	private TextView eventName, eventTime, eventAddress, eventFee, eventCount, eventJoinEnd, eventOrganiser, eventDesc;
	private Button join;
	/**
	 * The adapter holds this same list. loadMembers changes it in place rather than replacing it,
	 * so the adapter keeps seeing the current members.
	 */
	private List<EventMemberEntity> members = new ArrayList<EventMemberEntity>();
	private EventMemberlistAdapter memberAdapter;
	/**
	 * Read from the intent and also used by subclasses for their own requests.
	 */
	protected String event_id;
	/**
	 * Null until the first detail response arrives. isSigned and onClick check for it.
	 */
	private EventDetailEntity detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail_layout);
		event_id = getIntent().getStringExtra("event_id");
		// 子类共用本页布局，所以不用注入（注入只查本类的成员）
		titleView = (TitleView) findViewById(R.id.title_layout);
		eventImage = (ImageView) findViewById(R.id.event_detail_img);
		// Sets the height to three quarters of the screen width. Integer division runs first, so
		// 1080 gives 270 * 3 = 810 pixels, and 1079 gives 269 * 3 = 807.
		eventImage.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 4 * 3;
		eventName = (TextView) findViewById(R.id.event_detail_name);
		eventTime = (TextView) findViewById(R.id.event_detail_time);
		eventAddress = (TextView) findViewById(R.id.event_detail_address);
		eventFee = (TextView) findViewById(R.id.event_detail_fee);
		eventCount = (TextView) findViewById(R.id.event_detail_count);
		eventJoinEnd = (TextView) findViewById(R.id.event_detail_joinend);
		eventOrganiser = (TextView) findViewById(R.id.event_detail_organiser);
		eventDesc = (TextView) findViewById(R.id.event_detail_desc);
		join = (Button) findViewById(R.id.event_detail_join);
		join.setOnClickListener(this);
		memberAdapter = new EventMemberlistAdapter(this, members);
		((MyListViewN) findViewById(R.id.member_list)).setAdapter(memberAdapter);
		titleView.setTitle(R.string.event_detail_title);
		titleView.showLeftImgbtn();
		// The icon is set now but stays hidden until refreshEventDetail finds the user signed up.
		titleView.setRightImgbtnResource(R.drawable.sport_nav_right_3x);
		titleView.hideRightImgbtn();
		titleView.setListener(this);
		loadDetail();
		loadMembers();
	}

	/**
	 * 服务器时间是秒，换成毫秒；缺少该字段时为0
	 */
	protected static long toMillis(String unix) {
		// Converts seconds to milliseconds, so "120" gives 120000. Non-numeric text throws
		// NumberFormatException.
		return TextUtils.isEmpty(unix) ? 0 : Long.parseLong(unix) * 1000;
	}

	private void loadDetail() {
		EventProxy.getIntance().eventdetail(event_id, new HttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				String data = getData();
				// An empty body keeps the current detail and views as they were.
				if (data == null || data.isEmpty()) {
					return;
				}
				detail = EventDetailEntity.getEventDetailEntity(data);
				refreshEventDetail(detail);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				super.onFailure(e, s);
				// A failed load closes the screen. The toast still shows, because it is made with
				// the activity as its context.
				finish();
				Toast.makeText(LocalEventDetailActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 报名成员列表 */
	private void loadMembers() {
		EventProxy.getIntance().eventuser(event_id, "1", PAGESIZE, new HttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				String data = getData();
				// An empty answer leaves the previous members on screen.
				if (data != null && !data.isEmpty()) {
					members.clear();
					members.addAll(EventMemberEntity.getEventMemberEntityList(data));
					memberAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	protected void refreshEventDetail(EventDetailEntity detail) {
		ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(detail.getThumb()), eventImage, Constants.OPTIONS);
		eventName.setText(detail.getEvent_name());
		// Shows both times formatted from milliseconds, joined by " - ".
		eventTime.setText(getString(R.string.activity_time, Utils.getDateTime(toMillis(detail.getStart_time_unix()))
				+ " - " + Utils.getDateTime(toMillis(detail.getEnd_time_unix()))));
		eventAddress.setText(getString(R.string.activity_station, detail.getAddress()));
		eventFee.setText(getString(R.string.event_detail_fee, detail.getEvent_fee()));
		eventCount.setText(getString(R.string.event_detail_count, detail.getUser_count(), detail.getMax_count()));
		eventJoinEnd.setText(getString(R.string.event_detail_joinend, Utils.getDateTime(toMillis(detail.getJoin_end_time_unix()))));
		eventOrganiser.setText(getString(R.string.event_detail_organiser, detail.getNickname()));
		eventDesc.setText(detail.getEvent_desc());
		boolean signed = isSigned();
		// 报名截止前才能报名或取消报名
		if (toMillis(detail.getJoin_end_time_unix()) > System.currentTimeMillis()) {
			join.setVisibility(View.VISIBLE);
			join.setText(signed ? R.string.event_detail_unjoin : R.string.event_detail_join);
		} else {
			join.setVisibility(View.GONE);
		}
		// 报名后才显示群聊按钮
		if (signed) {
			titleView.showRightImgbtn();
		} else {
			titleView.hideRightImgbtn();
		}
	}

	protected boolean isSigned() {
		// Anything but "1", including no detail yet, counts as not signed up.
		return detail != null && "1".equals(detail.getIsbaoming());
	}

	/**
	 * 报名或取消报名，成功后重新加载详情和成员
	 */
	private void changeSignUp() {
		// Captured when the dialog opens, so the request and the messages match what the user
		// confirmed even if detail reloads meanwhile.
		final boolean signed = isSigned();
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(signed ? "是否取消报名?" : "是否报名参加该活动?");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				HttpRequestCallBack<String> callBack = new HttpRequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						// Only result code "0" counts as success. Any other code leaves the screen
						// unchanged.
						if ("0".equals(getResultCode())) {
							Utils.showShort(getContext(), signed ? "取消成功" : "报名成功");
							// Reloads both, so the button text, the count and the member list
							// reflect the new state.
							loadDetail();
							loadMembers();
						}
					}
				};
				if (signed) {
					EventProxy.getIntance().ubmevent(event_id, callBack);
				} else {
					EventProxy.getIntance().bmevent(event_id, callBack);
				}
			}
		});
		// A null listener means the button only dismisses the dialog.
		dialog.setNeutralButton("取消", null);
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		// Ignored until the first detail arrives, because the dialog has to know whether to offer
		// joining or cancelling.
		if (view.getId() == R.id.event_detail_join && detail != null) {
			changeSignUp();
		}
	}

	@Override
	public void onleftClick() {
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		//点击聊天按钮，进入活动群聊
		Intent intent = new Intent(this, ECChattingActivity.class);
		// The chat button is shown only after refreshEventDetail has found a signed-up detail, so
		// detail is set by the time this runs.
		intent.putExtra("com.yuntongxun.kitsdk.conversation.target", detail.getRly_group_id());
		intent.putExtra("contact_user", detail.getEvent_name());
		startActivity(intent);
	}
}
