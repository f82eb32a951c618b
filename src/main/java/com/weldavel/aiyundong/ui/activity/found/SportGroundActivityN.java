/*
 * Shows a pull-to-refresh list of sports grounds, fetched page by page in three modes: recommended
 * grounds once a location fix arrives, grounds of one sport type picked from the list header, and
 * grounds matching a typed keyword. Picking a mode swaps the list's refresh listener, so pulling
 * down reloads page 1 and pulling up fetches the next page with that mode's query. All modes share
 * the page counter, the list behind the adapter and the last location. Every request goes through
 * getGroundList, whose callback replaces the rows on page 1 and appends them on later pages.
 */
package com.weldavel.aiyundong.ui.activity.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.HttpResultPageEntity;
import com.weldavel.aiyundong.entities.NearbyGroundEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.locationlistener.BDSdkInitUtil;
import com.weldavel.aiyundong.locationlistener.MyLocationListener;
import com.weldavel.aiyundong.requestproxy.FoundProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.SportGroundAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class SportGroundActivityN extends BaseActivity implements View.OnClickListener,
		TitleView.TitleClickEventListener, AdapterView.OnItemClickListener {

	private PullToRefreshListView sportListView;

	private EditText search;

	private TitleView titleView;

	private SportGroundAdapter adapter;

	/**
	 * One-based page counter: reset to 1 before a fresh query and raised by pull-up. The success
	 * callback reads it to choose between replacing and appending rows.
	 */
	private int page = 1; // 请求数据的页码

	protected HttpResultPageEntity pageEntity = null; // 获取到的分页数据

	/**
	 * The adapter holds this same instance, so it is only cleared and filled in place, never
	 * reassigned.
	 */
	private List<NearbyGroundEntity> aroundGroundList = new ArrayList<NearbyGroundEntity>();

	private LocationClient mLocationClient;

	/**
	 * Last location fix; while it is null, getGroundList sends "0" for both coordinates.
	 */
	protected BDLocation location;

	private TextView localText, serachText, tagTitle;

	private LinearLayout badminton, basketball, football, tennis;

	/**
	 * Type codes sent as the type parameter, and the case labels in initGroundByType.
	 */
	private static final String VENUE_BASKETBALL = "1";
	private static final String VENUE_FOOTBALL = "2";
	private static final String VENUE_TENNIS = "3";
	private static final String VENUE_BADMINTON = "4";

	/**
	 * Empty until a header button is tapped. The type-mode refresh listeners read this field when
	 * a pull happens, so they always use the latest type.
	 */
	private String sportType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sportground_layoutn);

		mLocationClient = new LocationClient(getApplicationContext());
		BDSdkInitUtil.initLocation(mLocationClient);
		mLocationClient.registerLocationListener(new MyLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				super.onReceiveLocation(location);
				if (location != null) {
					// The client stops after the first non-null fix, so the location and the
					// recommended load are taken from that single fix.
					mLocationClient.stop();
					SportGroundActivityN.this.location = location;
					localText.setText(location.getCity());
					// The recommended list is requested only after a fix, so its first query
					// carries real coordinates.
					initRecommend_ground();
				}
			}
		});
		mLocationClient.start();
		mLocationClient.requestLocation();

		// initSearch and initViewData use views found here, so this call must come before them.
		initView();

		// 搜索
		initSearch();
		initViewData();
	}

	private void initView() {
		sportListView = (PullToRefreshListView) findViewById(R.id.sport_refreshListView);
		search = (EditText) findViewById(R.id.item_search);
		titleView = (TitleView) findViewById(R.id.title_layout);
		localText = (TextView) findViewById(R.id.local);
		serachText = (TextView) findViewById(R.id.search);

		// The header is added to the list, so it scrolls with the rows and shifts item positions
		// (see onItemClick).
		View headView = LayoutInflater.from(this).inflate(
				R.layout.sportgroundhead, null);
		tagTitle = (TextView) headView.findViewById(R.id.tag_title);
		badminton = (LinearLayout) headView.findViewById(R.id.badminton);
		basketball = (LinearLayout) headView.findViewById(R.id.basketball);
		football = (LinearLayout) headView.findViewById(R.id.football);
		tennis = (LinearLayout) headView.findViewById(R.id.tennis);

		// BOTH enables pull-down for reload and pull-up for the next page.
		sportListView.setMode(PullToRefreshBase.Mode.BOTH);
		sportListView.getRefreshableView().addHeaderView(headView);

		badminton.setOnClickListener(this);
		basketball.setOnClickListener(this);
		football.setOnClickListener(this);
		tennis.setOnClickListener(this);
		serachText.setOnClickListener(this);
	}

	/**
	 * 根据关键词条件查询
	 */
	private void initSearch() {
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Accepts the IME search action or an Enter key event; event is null for plain IME
				// actions, so it is checked first.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Resets the page but keeps the old rows and the previous mode's refresh
					// listener; only the page-1 response replaces the rows.
					page = 1;
					getGroundList(search.getText().toString().trim(), null,
							null);
					return true;
				}
				return false;
			}
		});
	}

	private void initViewData() {
		titleView.setTitle(R.string.sport_ground);
		titleView.showLeftImgbtn();
		titleView.setRightImgbtnResource(R.drawable.nav_add_3x);
		titleView.setListener(this);

		adapter = new SportGroundAdapter(SportGroundActivityN.this,
				aroundGroundList);
		sportListView.setAdapter(adapter);
		sportListView.setOnItemClickListener(this);

	}

	private void initListData() {
		aroundGroundList.clear();
		// Notifies at once so the old rows disappear before the new request returns.
		adapter.notifyDataSetChanged();
	}

	private void initGroundByType() {
		initListData();
		// A String switch compares with equals; an empty sportType falls to default and leaves the
		// title unchanged.
		switch (sportType) {
		case VENUE_BADMINTON:
			tagTitle.setText(getResources().getString(R.string.badminton)
					+ "球馆");
			break;
		case VENUE_BASKETBALL:
			tagTitle.setText(getResources().getString(R.string.basketball)
					+ "球馆");
			break;
		case VENUE_FOOTBALL:
			tagTitle.setText(getResources().getString(R.string.football)
					+ "球馆");
			break;
		case VENUE_TENNIS:
			tagTitle.setText(getResources().getString(R.string.tennis) + "球馆");
			break;
		default:
			break;
		}
		// Uses page 1, since onClick reset it before calling this method.
		getGroundList(null, null, sportType);
		sportListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						page = 1;
						getGroundList(null, null, sportType);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						page = page + 1;
						getGroundList(null, null, sportType);
					}
				});
	}

	/**
	 * 初始化获取场馆
	 */
	private void initRecommend_ground() {
		// Shows the refresh indicator; the request callbacks below stop it.
		sportListView.setRefreshing();// 获取推荐的球场
		initListData();
		// "1" in the isrecommend slot with no keyword or type selects the recommended query.
		getGroundList(null, "1", null);
		sportListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						page = 1;
						getGroundList(null, "1", null);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						page = page + 1;
						getGroundList(null, "1", null);
					}
				});
	}

	/**
	 * 搜索
	 */
	private void search() {
		initListData();

		// The keyword is captured once, so later pulls repeat this query even if the field text
		// changes.
		final String keyWord = search.getText().toString().trim();

		getGroundList(keyWord, null, null);
		sportListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						page = 1;
						getGroundList(keyWord, null, null);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						page = page + 1;
						getGroundList(keyWord, null, null);
					}
				});
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		// An empty keyword is still sent (as ""), and the header then shows the recommended title.
		if (keyWord.isEmpty()) {
			tagTitle.setText(getResources().getString(R.string.recommend_ground));
		} else {
			tagTitle.setText(getResources().getString(R.string.serach_result));
		}
	}

	private void getGroundList(String searchName, String isrecommend,
							   String type) {

		// Coordinates go as decimal strings made by concatenation, with "0" when there is no fix,
		// and the page goes as a string as well.
		FoundProxy.getInstance().aroundGroundList((location != null ? "" + location.getLongitude() : "0"),
				(location != null ? "" + location.getLatitude() : "0"),
				"1000000", searchName, isrecommend, type, page + "",
				new HttpRequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						// The indicator stops before parsing, so it also stops when the data is
						// empty or parsing throws.
						sportListView.stopRefreshing();
						try {
							String data = getData();
							if (data != null && !data.isEmpty()) {
								JSONArray array = JSONArray.parseArray(data);
								// An empty array leaves the current rows untouched.
								if (array.size() > 0) {
									List<NearbyGroundEntity> list = NearbyGroundEntity.getNearbyGroundEntityList(data);
									// Example: page 1 returns 10 rows, replacing the list; a
									// pull-up then loads page 2 with 10 more, giving 20 rows.
									if (page == 1) {
										aroundGroundList.clear();
									}
									aroundGroundList.addAll(list);
									adapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						// A failed request also stops the indicator.
						sportListView.stopRefreshing();
					}
				});
	}

	/**
	 * 开启添加场馆Activity
	 */
	private void startAddGroundActivity() {
		Intent intent = new Intent(SportGroundActivityN.this,
				AddGroundActivity.class);
		startActivity(intent);
	}

	@Override
	public void onleftClick() {
		this.onBackPressed();
	}

	@Override
	public void onRightClick() {
		startAddGroundActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Puts the list into its refreshing state each time the screen comes back to the
		// foreground.
		sportListView.setRefreshing();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
	}

	@Override
	public void onClick(final View v) {
		// A no-op listener, so pulls do nothing until the chosen mode below installs its own.
		sportListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

					}
				});
		page = 1;
		sportListView.setRefreshing(false);
		// Blocks repeat taps on this view for 1500 ms; a background thread reattaches the listener
		// after the sleep.
		v.setOnClickListener(null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
					v.setOnClickListener(SportGroundActivityN.this);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		// Each header button sets sportType before initGroundByType reads it.
		switch (v.getId()) {
		case R.id.search:
			search();
			break;
		case R.id.badminton:
			sportType = VENUE_BADMINTON;
			initGroundByType();
			break;
		case R.id.basketball:
			sportType = VENUE_BASKETBALL;
			initGroundByType();
			break;
		case R.id.tennis:
			sportType = VENUE_TENNIS;
			initGroundByType();
			break;
		case R.id.football:
			sportType = VENUE_FOOTBALL;
			initGroundByType();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
		// 列表位置包含下拉刷新的头部和场馆类型头部两个header
		int i = position - 2;
		// Positions 0 and 1 land on the headers, giving i < 0, so they are ignored; any index past
		// the list is ignored too.
		if (i < 0 || i >= aroundGroundList.size()) {
			return;
		}
		NearbyGroundEntity groundEntity = aroundGroundList.get(i);
		Intent intent = new Intent(SportGroundActivityN.this,
				GroundDetailActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen receives only the ground id under the key "ground_id".
		bundle.putString("ground_id",
				groundEntity.getGround_id());
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
