/*
 * Lists nearby events for the user's location, with an advertising banner above the list and a
 * button to create an event. onCreate starts the BaseActivity location client and requests the
 * banner ads. When dealWithLocation receives a fix, it stops the client, stores the location,
 * shows the city in the header and requests the event list; pull-to-refresh later repeats that
 * request with the stored location. Fetched ads are appended to advertiseEntities, and
 * refreshBanner then builds the dots, the pager adapter and the page listener together. Tapping a
 * row opens the detail screen for that row's event id.
 */
package com.weldavel.aiyundong.ui.activity.found;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.AdvertiseEntity;
import com.weldavel.aiyundong.entities.NearbyEventEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.FoundProxy;
import com.weldavel.aiyundong.requestproxy.SystemProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.activity.localevent.AddEventActivity;
import com.weldavel.aiyundong.ui.activity.localevent.LocalEventDetailActivity;
import com.weldavel.aiyundong.ui.adapter.AroundEventAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;
import com.weldavel.aiyundong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AroundEventAcitvity extends BaseActivity implements TitleView.TitleClickEventListener, AdapterView.OnItemClickListener,XListView.IXListViewListener {

    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.location)
    private TextView locationname;

    @ViewInject(R.id.xlistview)
    private XListView xlistview;

    /**
     * The same list object handed to AroundEventAdapter; each refresh clears and refills it, then
     * notifies the adapter, rather than replacing it.
     */
    private List<NearbyEventEntity> aroundEventList = new ArrayList<>();

    private AroundEventAdapter adapter;

    /**
     * Null until the first fix arrives; while it is null, aroundEventList sends "0" for both
     * coordinates.
     */
    private BDLocation location;
    @ViewInject(R.id.create_event)
    private Button createEvt;

    @ViewInject(R.id.gallery)
    private ViewPager gallery;

    @ViewInject(R.id.doslist)
    private LinearLayout doslist;

    private List<AdvertiseEntity> advertiseEntities = new ArrayList<>();
    private MyBannerPageAdapter bannerAdapter;
    /**
     * Holds the same ImageViews as tips; the page listener walks this list to repaint the dots.
     */
    private List<View> dotList;
    private ImageView[] tips ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aroundevent_layout);
        ViewUtils.inject(this);
        mLocationClient.registerLocationListener(listener);
        mLocationClient.start();
        mLocationClient.requestLocation();
        initViewData();
    }

    private void initViewData() {
        titleView.setTitle(R.string.activities);
        titleView.showLeftImgbtn();
        titleView.setListener(this);

        adapter = new AroundEventAdapter(this,aroundEventList);
        xlistview.setAdapter(adapter);
        xlistview.setOnItemClickListener(this);
        xlistview.setXListViewListener(this);
        // Pull-to-load-more is switched off, which is why onLoadMore is empty; only
        // pull-to-refresh reaches onRefresh.
        xlistview.setPullLoadEnable(false);

        advertiselist();
    }

    private void initBanner() {
        dotList = new ArrayList<View>();
        // One dot per ad. The first dot starts selected to match the pager's initial page 0.
        tips = new ImageView[advertiseEntities.size()];
        for(int i = 0;i<tips.length;i++){
            ImageView imageView = new ImageView(this);
            tips[i] = imageView;
            if (i == 0) {
                imageView.setImageResource(R.drawable.dot_selected_drawable);
            } else {
                imageView.setImageResource(R.drawable.dot_drawable);
            }

            // Each dot is 9dp square with 4dp margins, so it occupies 17dp along the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dp2Px(this, 9), Utils.dp2Px(this, 9));
            params.setMargins(Utils.dp2Px(this, 4),Utils.dp2Px(this, 4),Utils.dp2Px(this, 4),Utils.dp2Px(this, 4));
            imageView.setLayoutParams(params);
            dotList.add(imageView);

            doslist.addView(imageView);
        }
    }

    private void advertiselist() {
        SystemProxy.getInstance().advertiselist("1",new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);

                String data = getData();
                // A null payload leaves the banner unbuilt. A parse failure is printed and leaves
                // advertiseEntities unchanged, because addAll only runs after parsing succeeds.
                if(data != null) {
                    try {
                        List<AdvertiseEntity> list = AdvertiseEntity.getAdvertiseEntityList(data);
                        advertiseEntities.addAll(list);
                        refreshBanner();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void refreshBanner() {
        // Dots are built before the adapter is set, so tips and dotList exist by the time any page
        // is selected.
        initBanner();
        bannerAdapter = new MyBannerPageAdapter();
        gallery.setAdapter(bannerAdapter);
        gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Repaints every dot rather than tracking the previous page; with 4 ads and
                // position 2, dot 2 becomes selected and dots 0, 1 and 3 become plain.
                for(int i = 0;i<dotList.size();i++){
                    if(position == i){
                        ((ImageView) dotList.get(i)).setImageResource(R.drawable.dot_selected_drawable);
                    }else{
                        ((ImageView) dotList.get(i)).setImageResource(R.drawable.dot_drawable);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class MyBannerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads advertiseEntities directly, so the page count matches the list whenever the
            // pager queries it.
            return advertiseEntities.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private void loadingImage(String url,ImageView iv){
            ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(url),iv);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView im = new ImageView(getContext());
            im.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // A position past the list leaves that page blank instead of indexing out of range.
            if(advertiseEntities.size() > position) {
                String imageurl = advertiseEntities.get(position).getImage();
                loadingImage(imageurl,im);
            }
            container.addView(im);

            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return im;
        }
    }

    private void aroundEventList() {
        // Coordinates are sent as strings. A fix at longitude 116.4 and latitude 39.9 sends
        // "116.4" and "39.9"; without a fix the call sends "0" and "0". The third argument is
        // always "1000000".
        FoundProxy.getInstance().aroundEventList(location != null ? location.getLongitude() + "" :"0",location != null ? location.getLatitude() + "" :"0","1000000",new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);

                // Stopped before parsing, so the refresh indicator ends even when the data is null
                // or parsing throws.
                xlistview.stopRefresh();

                String data = getData();
                if(data != null) {
                    try {
                        List<NearbyEventEntity> eventEntities = NearbyEventEntity.getNearbyEventEntityList(data);
                        // Clearing first makes each response replace the list instead of appending
                        // to it.
                        aroundEventList.clear();
                        aroundEventList.addAll(eventEntities);
                        adapter.notifyDataSetChanged();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Bound to the create_event button by ViewUtils.inject through this annotation.
     */
    @OnClick(R.id.create_event)
    private void onClick(View v){
        startAddEventActivity();
    }

    private void startAddEventActivity() {
        Intent intent = new Intent(this, AddEventActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position >0 && position <= aroundEventList.size()) {
            Intent intent = new Intent(this, LocalEventDetailActivity.class);
            // With the header offset, tapping row position 3 opens the event at
            // aroundEventList.get(2).
            intent.putExtra("event_id",aroundEventList.get(position -1).getEvent_id());
            startActivity(intent);
        }
    }

    @Override
    protected void dealWithLocation(BDLocation location) {
        // No further fixes are requested here, so later refreshes reuse the location stored on the
        // next line.
        mLocationClient.stop();
        this.location = location;
        // The header text combines a fixed label with the city name from the fix.
        locationname.setText("同城活动（"+ location.getCity() + "）");
        aroundEventList();
    }

    @Override
    public void onRefresh() {
        aroundEventList();
    }

    @Override
    public void onLoadMore() {

    }
}
