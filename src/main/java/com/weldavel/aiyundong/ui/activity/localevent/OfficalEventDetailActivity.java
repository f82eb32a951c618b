/*
 * Shows one official match: the match id and title come from the launching intent, initView builds
 * the screen, and initData sends two requests, one for the match detail and one for its member
 * list. The detail reply drives everything else. It sets the join button, the poster, the chat
 * button, the day, week and month ranking requests and the start-run panel through
 * refreshOfficalDetail. The joined flag, the match times, the group id and the adapters are fields
 * shared by the network callbacks and the click handlers. Joining and leaving each ask for
 * confirmation, then call the server and update those same views when the result code is "0".
 */
package com.weldavel.aiyundong.ui.activity.localevent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.LongUrlEntity;
import com.weldavel.aiyundong.entities.OfficalDetailEntity;
import com.weldavel.aiyundong.entities.OfficalMemberEntity;
import com.weldavel.aiyundong.entities.UserResultListEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.requestproxy.OfficalEventProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.activity.LongPictureActivity;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.adapter.PhAdapter;
import com.weldavel.aiyundong.ui.view.MyListViewN;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.Utils;
import com.yuntongxun.kitsdk.db.ContactSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.group.model.ECContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类说明  官方赛事详情页面
 * 
 */
public class OfficalEventDetailActivity extends BaseActivity implements TitleView.TitleClickEventListener , View.OnClickListener {

	private TitleView titleView;
	private ImageView officalImageView;
	private Button jion;
	private TextView officalDes;
	/**
	 * Read from the intent extra "offical_id" and sent with every match request, and with the
	 * start-run intent.
	 */
	private String match_id;
	private String officalName;
	private RelativeLayout ph_layout;
	private RadioGroup radioGroup;
	private MyListViewN listViewN;
	private PhAdapter adapterDay;
	private PhAdapter adapterMonth;
	private PhAdapter adapterWeek;
	private Button start_button;
	private LinearLayout start_layout;
	/**
	 * Times are in milliseconds, all set by refreshOfficalDetail, so they stay 0 until the detail
	 * reply arrives; the join and start checks read these stored values.
	 */
	private long start_time, end_time , join_end_time ,now;
	private String group_id;
	private TextView longText;
	private ImageView longBackground;
	/**
	 * Gets every page URL of a long poster, which is handed to LongPictureActivity; it stays empty
	 * for an ordinary poster.
	 */
	private ArrayList<String> longUrl = new ArrayList<>();

	/**
	 * Tells the single join button whether a click means join or exit, and gates the start-run
	 * panel; it is changed only by the detail reply and by successful join or exit calls.
	 */
	private boolean is_jion = false;
	/**
	 * These three codes tell each PhAdapter which ranking period it shows.
	 */
	private static final int DAY_GRADE = 1111;
	private static final int WEEK_GRADE = 2222;
	private static final int MONTH_GRADE = 3333;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offical_event_detail);
		match_id = getIntent().getStringExtra("offical_id");
		officalName = getIntent().getStringExtra("offical_name");
		if (officalName == null) {
			officalName = "赛事详情";
		}
		initView();
		initData();

	}

	private void initData() {
		// 获取网络请求加载数据
		OfficalEventProxy.getInstance().officalEventDetail(match_id, new HttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				String data = getData();
				if (data == null || data.isEmpty()) {
					return;
				}
				OfficalDetailEntity officalDetail = OfficalDetailEntity.getOfficalDetailEntity(data);
				// The server marks membership with the string "1"; any other value counts as not
				// joined.
				is_jion = officalDetail.getIs_join().equals("1");
				// The server sends seconds, so this local copy is scaled to milliseconds (1000 s
				// becomes 1,000,000 ms); it hides the field of the same name, which
				// refreshOfficalDetail sets on its own.
				long join_end_time = Long.parseLong(officalDetail.getJoin_end_time()) * 1000;
				// The button is labelled and shown only while the join deadline is still ahead;
				// after it the button's visibility is left as it was.
				if (join_end_time > System.currentTimeMillis()) {
					if (officalDetail.getIs_join().equals("1")) {
						jion.setVisibility(View.VISIBLE);
						jion.setText("退出赛事");
					} else {
						jion.setVisibility(View.VISIBLE);
						jion.setText("加入赛事");
					}
				}

				// Kept so the chat screen opened by onRightClick can be given the match name.
				name = officalDetail.getName();
				refreshOfficalDetail(officalDetail);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				super.onFailure(e, s);
				// A failed detail request closes the screen, since nothing on it can be filled
				// without that data.
				finish();
				Toast.makeText(OfficalEventDetailActivity.this,"数据获取失败",Toast.LENGTH_SHORT).show();
			}
		});


		// 查询赛事成员列表
		OfficalEventProxy.getInstance().officalMemberList(match_id, new HttpRequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				super.onSuccess(responseInfo);
				String data = getData();
				if (data == null || data.isEmpty()) {
					return;
				}
				// Each member is stored locally as a contact keyed by user id, with the avatar
				// image URL written into both the remark and the jpName fields.
				List<OfficalMemberEntity> memberList = OfficalMemberEntity.getOfficalMemberList(data);
				for (OfficalMemberEntity officalMember : memberList) {
					ECContacts contact = new ECContacts();
					contact.setContactid(officalMember.getUserId());
					contact.setNickname(officalMember.getNikeName());
					contact.setRemark(UrlApiConfig.getImageUrl(officalMember.getAvater()));
					contact.setJpName(UrlApiConfig.getImageUrl(officalMember.getAvater()));
					ContactSqlManager.insertContactN(contact);
				}
			}
		});
	}

	/**
	 * 退出赛事
	 */
	private void exitOfficalEvent() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("是否退出该赛事?");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				//请求网络退出赛事
				OfficalEventProxy.getInstance().exitOfficalEvent(match_id, new HttpRequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						// Only result code "0" changes the screen; any other code, or a null one,
						// leaves the button and panels as they are.
						String resultcode = getResultCode();
						if ("0".equals(resultcode)) {
							Utils.showShort(getContext(), "退出成功");
							is_jion = false;
							jion.setVisibility(View.VISIBLE);
							jion.setText("加入赛事");
							// The chat button and the start panel are shown only to members, so
							// both go away on exit.
							titleView.hideRightImgbtn();
							start_layout.setVisibility(View.GONE);
						}
					}
				});
			}
		});
		dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 加入赛事
	 */
	private void jionOfficalEvent() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("是否参加该赛事?");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                //请求网络加入赛事
                OfficalEventProxy.getInstance().jionOfficalEvent(match_id, new HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // As with exit, only code "0" counts as success; the start panel then
                        // shows only if the stored times put the match under way.
                        String resultcode = getResultCode();
                        if ("0".equals(resultcode)) {
                            Utils.showShort(getContext(), "报名成功");
                            jion.setText("退出赛事");
                            is_jion = true;
                            titleView.showRightImgbtn();
                            // a member may start a run while the match is under way
                            if (now > start_time && now < end_time) {
                                start_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });
		dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		dialog.show();
	}

	private void refreshOfficalDetail(OfficalDetailEntity officalDetail) {
		//刷新赛事详情
		officalDes.setText(officalDetail.getDesc());
		// When is_long is "1" the poster field holds a list of image URLs rather than one URL; the
		// list must not be empty, because its first entry is loaded as the cover.
		if (officalDetail.getIs_long().equals("1")) {
			// The image is made clickable only in this branch, so the long-picture screen can be
			// opened only for long posters.
			officalImageView.setOnClickListener(this);
			longBackground.setVisibility(View.VISIBLE);
			longText.setVisibility(View.VISIBLE);
			List<LongUrlEntity> list = LongUrlEntity.getLongUrlList(officalDetail.getPoster());
			for(int i = 0 ;i< list.size();i++){
				longUrl.add(list.get(i).getUrl());
			}
			// The first page is loaded as a bitmap rather than straight into the view, so that
			// ShowHead can crop it before showing it.
			Picasso.with(this).load(UrlApiConfig.getImageUrl(list.get(0).getUrl())).into(new Target() {
				@Override
				public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
					ShowHead(bitmap);
				}
				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
				}
				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
				}
			});
		}else {
			// An ordinary poster is a single URL and goes straight into the view, scaled by the
			// view's own scale type.
			Picasso.with(this).load(UrlApiConfig.getImageUrl(officalDetail.getPoster())).into(officalImageView);
		}
		// The chat button in the title bar is offered only to members.
		if (officalDetail.getIs_join().equals("1")) {
			titleView.showRightImgbtn();
		} else {
			titleView.hideRightImgbtn();
		}
		// Start and end arrive in seconds and are scaled to milliseconds to be compared with
		// System.currentTimeMillis().
		start_time = Long.parseLong(officalDetail.getStart_time())*1000;
		end_time = Long.parseLong(officalDetail.getEnd_time())*1000;
		join_end_time = Long.parseLong(officalDetail.getJoin_end_time());
		now = System.currentTimeMillis();
		group_id = officalDetail.getRly_group_id();
		if(join_end_time>now){
			jion.setVisibility(View.GONE);
		}

		// Rankings are hidden before the match starts or while it has no users; otherwise all
		// three periods are requested at once and fill their adapters as the replies come back.
		if(start_time> now || officalDetail.getUser_count().equals("0")){
			ph_layout.setVisibility((View.GONE));
		}else {
			getDayPh();
			getWeekPh();
			getMonthPh();
		}
		// The start-run panel needs both conditions: the match must be under way, and the user
		// must have joined.
		if (now > start_time && now < end_time) {
			if(is_jion){
				start_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void ShowHead(final Bitmap bitmap) {
		// FIT_XY stretches the crop to fill the 4:3 box exactly.
		officalImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (bitmap != null) {
			// Crops the top of a long poster to width × width/4*3 so it fits the 4:3 box sized in
			// initView; an 800 px wide bitmap gives an 800 × 600 crop, a shorter one is shown whole.
			officalImageView.setImageBitmap(Bitmap.createBitmap(bitmap,0, 0, bitmap.getWidth(), Math.min(bitmap.getHeight(), bitmap.getWidth()/4*3)));
		}
	}

	private void initView() {
		//初始化布局资源
		titleView = (TitleView) findViewById(R.id.offical_event_title_layout);
		officalImageView = (ImageView) findViewById(R.id.offical_detail_img);
		// The poster box is held at 4:3 of the screen width with integer arithmetic: a 1080 px
		// wide screen gives 1080/4*3 = 810 px.
		officalImageView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels/4*3;
		officalDes = (TextView) findViewById(R.id.offical_rule_des);
		jion = (Button) findViewById(R.id.offical_jion);
		ph_layout = (RelativeLayout) findViewById(R.id.ph_layout);
		radioGroup = (RadioGroup) findViewById(R.id.ph_rg);
		start_button = (Button) findViewById(R.id.action_start_btn);
		start_layout = (LinearLayout) findViewById(R.id.start_layout);
		longBackground = (ImageView) findViewById(R.id.long_background);
		longText = (TextView) findViewById(R.id.text_long);
		start_button.setOnClickListener(this);
		// The panel starts hidden, and only the detail reply or a successful join shows it.
		start_layout.setVisibility(View.GONE);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		listViewN = (MyListViewN) findViewById(R.id.ph_listView);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// The checked button's place (day, week, month) picks the list: remainder 1 shows
				// the day list, 2 the week list, 0 the month list. Generated button ids differ from
				// one opening to the next, so they can't pick it. Month and week adapters are only
				// attached here, so they stay null until their requests have returned.
				switch ((radioGroup.indexOfChild(radioGroup.findViewById(i)) + 1) % 3) {
				case 0:
					listViewN.setAdapter(adapterMonth);
					break;
				case 1:
					listViewN.setAdapter(adapterDay);
					break;
				case 2:
					listViewN.setAdapter(adapterWeek);
					break;
				}
			}
		});
		jion.setOnClickListener(this);
		initTitleView();
	}

	private void initTitleView() {
		//初始化标题栏
		if (officalName.length() > 10) {
			titleView.setTitle(officalName.substring(0, 9) + "...");
		} else {
			titleView.setTitle(officalName);
		}
		titleView.showLeftImgbtn();
		titleView.setRightImgbtnResource(R.drawable.sport_nav_right_3x);
		// This runs from initView, before any reply, so is_jion is still false and the chat button
		// starts hidden until refreshOfficalDetail shows it.
		if (!is_jion) {
			titleView.hideRightImgbtn();
		}
		titleView.setListener(this);
	}

	@Override
	public void onleftClick() {
		//点击返回按钮，退出赛事详情
		onBackPressed();
	}

	@Override
	public void onRightClick() {
		//点击聊天按钮，跳转到聊天界面
		Intent intent = new Intent(this,ECChattingActivity.class);
		// The group id comes from the detail reply's rly_group_id and is the chat target; before
		// that reply it is still null.
		intent.putExtra("com.yuntongxun.kitsdk.conversation.target", group_id);
		intent.putExtra("contact_user",name);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		//点击按钮事件操作
		switch (view.getId()) {
		case R.id.offical_jion:
			// The one button toggles between the two dialogs according to is_jion.
			if (is_jion) {
				exitOfficalEvent();
			} else {
				jionOfficalEvent();
			}
			break;
		case R.id.action_start_btn:
			// Starts an activity of type "match" on MainActivity, carrying the match id as
			// actionId.
			Intent intent = new Intent(this,MainActivity.class);
			intent.putExtra("type","match");
			intent.putExtra("actionId",match_id);
			startActivity(intent);
			break;
		case R.id.offical_detail_img:
			startLongPicture(); //跳转到长图页面
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the long-picture screen with the collected page URLs under the extra "long_url".
	 */
	private void startLongPicture() {
		Intent intent = new Intent(this,LongPictureActivity.class);
		if(longUrl!=null){
			intent.putStringArrayListExtra("long_url",longUrl);
		}
		startActivity(intent);
	}

	/**
	 * The month adapter is only built here; it reaches the list when the month tab is picked. A
	 * null reply is skipped, but an empty one is still handed to the parser.
	 */
	private void getMonthPh() {
		//查询赛事月成绩排行榜
		EventProxy.getIntance().getUserResultListByOrder("match", match_id, "month", new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data = getData();
                if (data != null) {
                    List<UserResultListEntity> userResultList = UserResultListEntity.getUserResultList(data);
                    adapterMonth = new PhAdapter(getContext(), userResultList, MONTH_GRADE);
                }
            }
        });
	}

	/**
	 * Only calls the superclass; no requests are cancelled here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Like getMonthPh, this builds the week adapter without attaching it.
	 */
	private void getWeekPh() {
		//查询赛事周成绩排行榜
		EventProxy.getIntance().getUserResultListByOrder("match", match_id, "week", new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data = getData();
                if (data != null) {
                    List<UserResultListEntity> userResultList = UserResultListEntity.getUserResultList(data);
                    adapterWeek = new PhAdapter(getContext(), userResultList, WEEK_GRADE);
                }
            }
        });
	}

	/**
	 * Unlike week and month, the day adapter is attached as soon as it arrives, because the day
	 * tab is checked from the start; it replaces whatever list is shown at that moment.
	 */
	private void getDayPh() {
		//查询赛事日成绩排行榜
		EventProxy.getIntance().getUserResultListByOrder("match", match_id, "day", new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data = getData();
                if (data != null) {
                    List<UserResultListEntity> userResultList = UserResultListEntity.getUserResultList(data);
                    adapterDay = new PhAdapter(getContext(), userResultList, DAY_GRADE);
                    listViewN.setAdapter(adapterDay);
                }
            }
        });
	}

}
