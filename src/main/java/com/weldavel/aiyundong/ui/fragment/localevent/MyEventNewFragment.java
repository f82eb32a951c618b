/*
 * Shows a banner carousel and three lists, each filled by its own asynchronous request: one list
 * from OfficalEventProxy.myOfficalEvent and two from EventProxy.list with types "5" and "6".
 * onViewCreated first builds the lists, adapters and banner in initView. initData then starts the
 * banner request and the three list requests, whose callbacks fill the lists and notify the
 * adapters, so initView has to come first. onResume empties the three lists and requests them
 * again, while the banner is loaded only from onViewCreated. Tapping a list row or a banner page
 * opens the matching detail or web screen.
 */
package com.weldavel.aiyundong.ui.fragment.localevent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.entities.BannerListEntity;
import com.weldavel.aiyundong.entities.LocalAcitviytListEntity;
import com.weldavel.aiyundong.entities.OfficalEventListEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.requestproxy.OfficalEventProxy;
import com.weldavel.aiyundong.ui.activity.localevent.CityWideDetailActivity;
import com.weldavel.aiyundong.ui.activity.localevent.OfficalEventDetailActivity;
import com.weldavel.aiyundong.ui.activity.localevent.WebActivity;
import com.weldavel.aiyundong.ui.adapter.CityWideAdapter;
import com.weldavel.aiyundong.ui.adapter.OfficialEventAdapter;
import com.weldavel.aiyundong.ui.view.ImageHolderView;
import com.weldavel.aiyundong.ui.view.MyListViewN;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的我参与的活动
 */
public class MyEventNewFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final String TAG = "MyEventNew";
	private ConvenientBanner banner;
	private ListView list1;
	private ListView list2;
	private ListView list3;
	/**
	 * Never changed in this class, so every request asks for page 1, and each successful non-empty
	 * response replaces its list instead of appending.
	 */
	private int page = 1;
	private static final String GROUPID = "3";
	private List<OfficalEventListEntity> myOfficalList = new ArrayList<OfficalEventListEntity>();
	private List<LocalAcitviytListEntity> jionEventList = new ArrayList<LocalAcitviytListEntity>();
	private List<LocalAcitviytListEntity> releaseEventList = new ArrayList<LocalAcitviytListEntity>();
	private OfficialEventAdapter myOfficalAdapter;
	private CityWideAdapter jionAdapter;
	private CityWideAdapter releaseAdapter;
	/**
	 * Thumbnail URLs kept in the same order as bannerEntityList, so a banner page index also
	 * indexes the entity list on click.
	 */
	private List<String> bannerUrls = new ArrayList<String>();
	private List<BannerListEntity> bannerEntityList = new ArrayList<BannerListEntity>();



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_event_new,container,false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run before initData, because the request callbacks notify the adapters and
		// fill the banner that initView creates.
		initView(view);
		initData();
	}




	/**
	 * Starts four independent requests; their responses can arrive in any order, since each
	 * touches only its own list or the banner.
	 */
	private void initData() {
		initBannerData();
		initFirstListViewData();
		initSecondListViewData();
		initThirdListViewData();
	}

	/**
	 *  初始化第三个ListView数据
	 */
	private void initThirdListViewData() {
		// Type "6" fills releaseEventList behind list3, ten rows per page.
		EventProxy.getIntance().list(String.valueOf(6), String.valueOf(page), String.valueOf(10), new HttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				String data = getData();
				getPage();
				// An empty array still notifies the adapter, while an absent or empty string skips
				// it; old rows are cleared only when new rows arrive.
				if (data != null && !data.isEmpty()) {
					JSONArray jsonArray = JSONArray.parseArray(data);
					if (jsonArray.size() > 0) {
						List<LocalAcitviytListEntity> list = LocalAcitviytListEntity.getLocalAcitviytListEntity(jsonArray.toJSONString());
						if (page == 1) {
							releaseEventList.clear();
						}
						releaseEventList.addAll(list);
					}
					releaseAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}
		});
	}

	/**
	 *  初始化第二个ListView数据
	 */
	private void initSecondListViewData() {
		// Type "5" fills jionEventList behind list2, with the same replace-on-page-1 handling as
		// the type "6" request.
		EventProxy.getIntance().list(String.valueOf(5), String.valueOf(page), String.valueOf(10), new HttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);

				String data = getData();
				getPage();
				if (data != null && !data.isEmpty()) {
					JSONArray jsonArray = JSONArray.parseArray(data);
					if (jsonArray.size() > 0) {
						List<LocalAcitviytListEntity> list = LocalAcitviytListEntity.getLocalAcitviytListEntity(jsonArray.toJSONString());
						if (page == 1) {
							jionEventList.clear();
						}
						jionEventList.addAll(list);
					}
					jionAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 *  初始化第一个ListView数据
	 */
	private void initFirstListViewData() {
		// Fills myOfficalList behind list1 from OfficalEventProxy; only the page number is sent.
		OfficalEventProxy.getInstance().myOfficalEvent(String.valueOf(page), new HttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				String data = getData();
				getPage();
				if (data != null && !data.isEmpty()) {
					JSONArray jsonArray = JSONArray.parseArray(data);
					if (jsonArray.size() > 0) {
						List<OfficalEventListEntity> list = OfficalEventListEntity.getOfficalEventListEntity(jsonArray.toJSONString());
						if (page == 1) {
							myOfficalList.clear();
						}
						myOfficalList.addAll(list);
					}
					myOfficalAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 *  获取轮播图的数据
	 */
	private void initBannerData() {
		EventProxy.getIntance().bannerList(GROUPID, new HttpRequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				super.onSuccess(responseInfo);

				String data = getData();
				if (data != null) {
					try {
						if (data != null && !data.isEmpty()) {
							JSONArray jsonArray = JSONArray.parseArray(data);
							if (jsonArray.size() > 0) {
								// Both lists are cleared together and refilled in step, so URL and
								// entity indexes stay aligned; an empty array keeps the previous
								// banner.
								bannerUrls.clear();
								bannerEntityList.clear();
								List<BannerListEntity> list = BannerListEntity.getBannerListEntity(jsonArray.toJSONString());
								bannerEntityList.addAll(list);
								for (int i = 0; i < bannerEntityList.size(); i++) {
									bannerUrls.add(bannerEntityList.get(i).getThumb());
								}

								// setPages pairs the holder creator with the URL list, one page
								// per URL.
								banner.setPages(new CBViewHolderCreator() {
									@Override
									public ImageHolderView createHolder() {
										return new ImageHolderView();
									}
								}, bannerUrls);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Creates the fragment with an empty arguments bundle.
	 */
	public static MyEventNewFragment newInstance() {

		Bundle args = new Bundle();

		MyEventNewFragment fragment = new MyEventNewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void initView(View parent) {
		// The three list views are MyListViewN instances in the layout, held through their
		// ListView type.
		list1 = (MyListViewN) parent.findViewById(R.id.list1);
		list2 = (MyListViewN) parent.findViewById(R.id.list2);
		list3 = (MyListViewN) parent.findViewById(R.id.list3);
		releaseAdapter = new CityWideAdapter(getActivity().getApplicationContext(), releaseEventList);
		jionAdapter = new CityWideAdapter(getActivity().getApplicationContext(), jionEventList);
		myOfficalAdapter = new OfficialEventAdapter(getActivity().getApplicationContext(), myOfficalList);
		list1.setAdapter(myOfficalAdapter);
		list2.setAdapter(jionAdapter);
		list3.setAdapter(releaseAdapter);
		list1.setOnItemClickListener(this);
		list2.setOnItemClickListener(this);
		list3.setOnItemClickListener(this);
		this.banner = (ConvenientBanner) parent.findViewById(R.id.my_event_banner);
		// Height is three quarters of the screen width, with integer division before multiplying:
		// a 1080-pixel width gives 270 * 3 = 810, and 1082 also gives 810.
		this.banner.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 4 * 3;
		//开始自动翻页
		this.banner.startTurning(3000L);
		//设置指示器的图片
		this.banner.setPageIndicator(new int[]{R.drawable.shape_page_indicator, R.drawable.shape_page_indicator_focused});

		this.banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {

				if (null != bannerEntityList) {
					// match_id picks the target: "0" opens WebActivity with the banner's url, and
					// any other number opens the official event detail with that id, e.g. "12"
					// passes offical_id "12".
					int type = Integer.parseInt(bannerEntityList.get(position).getMatch_id());
					if (type == 0) {
						Intent intent = new Intent(getActivity(), WebActivity.class);
						intent.putExtra("url", bannerEntityList.get(position).getUrl());
						getActivity().startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), OfficalEventDetailActivity.class);
						intent.putExtra("offical_id",bannerEntityList.get(position).getMatch_id());
						intent.putExtra("offical_name", bannerEntityList.get(position).getName());
						getActivity().startActivity(intent);
					}
				}
			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
		// Clearing and notifying first empties all three lists on screen at once, and the three
		// requests then refill them. On first display these requests run alongside the ones from
		// initData, and each response replaces its list.
		myOfficalList.clear();
		jionEventList.clear();
		releaseEventList.clear();
		myOfficalAdapter.notifyDataSetChanged();
		jionAdapter.notifyDataSetChanged();
		releaseAdapter.notifyDataSetChanged();
		initFirstListViewData();
		initSecondListViewData();
		initThirdListViewData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked list is identified by its view id, and position is used directly as the
		// index into that list's data.
		switch (parent.getId()) {
			case R.id.list1:
				Intent intent = new Intent(getActivity(), OfficalEventDetailActivity.class);
				intent.putExtra("offical_id",myOfficalList.get(position).getId());
				intent.putExtra("offical_name", myOfficalList.get(position).getName());
				getActivity().startActivity(intent);
				break;
			case R.id.list2:
				Intent intent1 = new Intent(getActivity(), CityWideDetailActivity.class);
				intent1.putExtra("event_id", jionEventList.get(position).getEvent_id());
				getActivity().startActivity(intent1);
				break;
			case R.id.list3:
				Intent intent2 = new Intent(getActivity(), CityWideDetailActivity.class);
				intent2.putExtra("event_id", releaseEventList.get(position).getEvent_id());
				getActivity().startActivity(intent2);
				break;
			default:
				break;
		}
	}


	/**
	 * 本地的简单ImageLoader
	 */
	private class LocalImageHolderView implements Holder<Integer> {
		/**
		 * Image view created in createView and reused by UpdateUI, so createView must run before
		 * UpdateUI for the same holder.
		 */
		private ImageView imageView;
		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			// FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, Integer data) {
			// data is a drawable resource id, not a URL.
			imageView.setImageResource(data);
		}
	}
}
