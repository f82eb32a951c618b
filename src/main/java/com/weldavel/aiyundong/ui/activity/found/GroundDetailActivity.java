/*
 * Shows one ground's details and comments and opens CommentActivity for writing a new comment.
 * onCreate injects the annotated views, sets up the star row, reads the ground id and starts two
 * GroundProxy requests. detailground fills the header, facilities, service labels and star average
 * through refreshViewData, while commentList replaces the comment list. onResume calls commentList
 * again and also getNewGrades, which redraws only the average, comment count and graded flag, so
 * these catch up with a comment posted in CommentActivity. Replies arrive in callbacks, and any
 * exception while applying one is caught and printed, ending that update.
 */
package com.weldavel.aiyundong.ui.activity.found;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.GroundCommentListEntity;
import com.weldavel.aiyundong.entities.GroundDetailEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.GroundProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.adapter.GroundCommentListAdapter;
import com.weldavel.aiyundong.ui.adapter.GroundGradeAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;
import com.weldavel.aiyundong.ui.widgets.FullyGridLayoutManager;
import com.weldavel.aiyundong.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**详情页面*/
public class GroundDetailActivity extends BaseActivity implements TitleView.TitleClickEventListener,XListView.IXListViewListener{
    /**title*/
    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    /**图片*/
    @ViewInject(R.id.ground_icon)
    private ImageView icon;
    /**球场名称*/
    @ViewInject(R.id.ground_name)
    private TextView name;
    /**场馆地址*/
    @ViewInject(R.id.local_lbs)
    private TextView lbs;
    @ViewInject(R.id.transportation_info)
    private TextView transportation_text;
    @ViewInject(R.id.work_time)
    private TextView work_time;
    @ViewInject(R.id.ground_price)
    private TextView ground_price;
    @ViewInject(R.id.group_diff)
    private TextView group_diff;
    @ViewInject(R.id.ground_scrollview)
    private ScrollView groundScrollview;
    /**星级*/
    @ViewInject(R.id.item_grade_text)
    private TextView grade;
    /**评论数*/
    @ViewInject(R.id.item_grades_text)
    private TextView grades;
    @ViewInject(R.id.grade_ground)
    private TextView gradeGround;
    /**电话号码*/
    @ViewInject(R.id.phone_text)
    private TextView phone_text;
    @ViewInject(R.id.phone_layout)
    private LinearLayout phone_layout;
    /**写评论*/
    @ViewInject(R.id.write_comment)
    private Button writeComment;
    @ViewInject(R.id.xlistview)
    private XListView commentlist;

    /**
     * Backed by commentListEntities itself, so commentList changes that list in place and calls
     * notifyDataSetChanged instead of replacing the adapter.
     */
    private GroundCommentListAdapter adapter = null;

    /**
     * Set only by detailground's callback and null until then, which the phone click checks before
     * dialing.
     */
    private GroundDetailEntity groundDetailEntity = null;

    private List<GroundCommentListEntity> commentListEntities = new ArrayList<>();

    @ViewInject(R.id.comment_counts)
    private TextView comment_counts;
    @ViewInject(R.id.facility_layout)
    private LinearLayout facility_layout;
    /**
     * Star row for the average score; initRecycler looks it up again and gives it a one-row
     * horizontal grid.
     */
    @ViewInject(R.id.group_list_recycle)
    private RecyclerView recycler;

    private static final String STAR_GOLD ="1";//满格
    private static final String STAR_BLACK = "0";//空格
    private static final String STAR_HALF = "-1";//半格

    private GroundGradeAdapter gradeAdapter;

    /**
     * Static, so every instance of this activity shares it and sees the last parsed list;
     * refreshServiceListLabel hides the label table when it is null.
     */
    private static List<ServiceListItem> labelsvalue = null;
    /**
     * All label TextViews of the inflated rows, three per row in left-to-right, top-to-bottom
     * order, filled in that order by refreshServiceListLabel.
     */
    private List<TextView> groundLabelItems = null;
    @ViewInject(R.id.table_layout)
    private TableLayout tableLayout;


    /**
     * Read from the intent extras and left null when there are none; passed unchanged to every
     * request and to CommentActivity.
     */
    private String ground_id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ground_detail_layout);
        // Binds every @ViewInject field and the @OnClick method of this activity; initRecycler and
        // initViewData use those fields, so it runs before them.
        ViewUtils.inject(this);
        initRecycler();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            ground_id = bundle.getString("ground_id");
        }
        // Both requests started by initViewData use ground_id, so it is read first.
        initViewData();
    }

    private void initRecycler(){
        recycler = (RecyclerView) findViewById(R.id.group_list_recycle);
        //设置 RecyclerView 布局管理器，对于Item的排版和显示
        recycler.setLayoutManager(new FullyGridLayoutManager(this,1, LinearLayoutManager.HORIZONTAL,false));
    }

    /**
     * Same five-slot conversion as in CommentActivity: a counter stepped down per slot gives gold
     * while at least 1, half between 0 and 1, empty at 0 or below, so "4.5" becomes four gold
     * stars and a half. The raw string is also shown with a 分 suffix, and a new GroundGradeAdapter
     * replaces the row's adapter. A non-numeric average throws, and the calling callback catches
     * it.
     */
    private void initGrade(String grades){
        float count = Float.parseFloat(grades);
        List<String> gradeList = new ArrayList<>();
        for(int i = 0;i < 5;i++){
            if(count >= 1){
                gradeList.add(STAR_GOLD);
            }else{
                if(count <=0){
                    gradeList.add(STAR_BLACK);
                }else {
                    gradeList.add(STAR_HALF);
                }
            }
            count--;
        }

        grade.setText(grades+"分");
        gradeAdapter = new GroundGradeAdapter(this,gradeList);
        recycler.setAdapter(gradeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start this follows initViewData's own commentList call, so the list is
        // requested twice and whichever reply arrives last is the one shown.
        commentList();
        getNewGrades();
    }

    /**
     * Reuses the detail request but applies only the average, comment count and graded flag,
     * without running refreshViewData, so facility and label rows are not added again on each
     * resume.
     */
    private void getNewGrades(){
        GroundProxy.getInstance().detailground(ground_id, new HttpRequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    GroundDetailEntity entity = GroundDetailEntity.getGroundDetailEntity(this.getData());
                    initGrade(entity.getAvg());
                    grades.setText(entity.getGrades()+"人已评论");
                    // An is_grade of "0" shows 尚未评分 and any other value shows 已评分; a null value
                    // throws and is caught below.
                    gradeGround.setText(entity.getIs_grade().equals("0")?"尚未评分":"已评分");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    private void initViewData(){
        titleView.setTitle(R.string.sport_ground_detail);
        titleView.showLeftImgbtn();
        titleView.setListener(this);
        adapter = new GroundCommentListAdapter(this, commentListEntities);
        commentlist.setAdapter(adapter);
        // Hands the list its enclosing ScrollView; pull-to-refresh and load-more are both switched
        // off, and the matching listener methods below are empty.
        commentlist.setParentScrollView(groundScrollview);
        commentlist.setPullRefreshEnable(false);
        commentlist.setPullLoadEnable(false);
        commentlist.setXListViewListener(this);

        detailground();
        commentList();
    }

    /**
     * Lays out the service names three per TableRow, using total divided by 3, rounded up, as the
     * row count. For example, 7 names give 7/3 = 2 with a remainder, so 3 rows, 9 label slots and
     * a split line between each pair of rows (2 lines). Names fill the slots in order and get a
     * white background; the last two slots keep the row layout's defaults. A null list hides the
     * table, while an empty list adds nothing and leaves it visible. Rows are appended to
     * tableLayout without removing earlier ones.
     */
    private void refreshServiceListLabel(){
        if(labelsvalue != null){
            int total = labelsvalue.size();
            if(total > 0){
                int rows = 0;
                if(total%3 == 0){
                    rows = total /3;
                }else{
                    rows = total / 3 +1;
                }
                TableRow tableRow;
                groundLabelItems = new ArrayList<>();
                for(int i = 0;i<rows;i++){
                    tableRow= (TableRow) LayoutInflater.from(this).inflate(R.layout.ground_labels_rowlayout,tableLayout,false);
                    GroundLabelRow row = new GroundLabelRow();
                    // Binds the holder's three @ViewInject labels to the views inside this freshly
                    // inflated row.
                    ViewUtils.inject(row,tableRow);
                    groundLabelItems.add(row.getLabel_1());
                    groundLabelItems.add(row.getLabel_2());
                    groundLabelItems.add(row.getLabel_3());
                    tableLayout.addView(tableRow);
                    if(i<rows-1){
                        View lineView = LayoutInflater.from(this).inflate(R.layout.split_line,tableLayout,false);
                        tableLayout.addView(lineView);
                    }
                }

                int index = 0;
                for(TextView item: groundLabelItems){
                    // Stops when the names run out, since the last row can have up to two more
                    // slots than there are names.
                    if(index>=total){
                        break;
                    }
                    item.setText(labelsvalue.get(index).getService_name());
                    item.setBackgroundResource(R.color.white_color);
                    index++;
                }
            }
        }else{
            tableLayout.setVisibility(View.GONE);
        }
    }

    private void commentList(){
        GroundProxy.getInstance().commentList(ground_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data = getData();
                if(data !=null){
                    try {
                        List<GroundCommentListEntity> list = GroundCommentListEntity.getCommentListEntityList(data);
                        // Clearing before adding makes each call replace the list rather than
                        // append to it. A reply that fails to parse keeps the list as shown.
                        commentListEntities.clear();
                        commentListEntities.addAll(list);
                        adapter.notifyDataSetChanged();
                        comment_counts.setText("   "+list.size()+"条评论");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    //详情
    private void detailground(){
        GroundProxy.getInstance().detailground(ground_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data = getData();
                if(data != null){
                    try {
                        // refreshViewData runs inside this try, so an exception in any of its
                        // steps skips the remaining ones and is only printed.
                        groundDetailEntity = GroundDetailEntity.getGroundDetailEntity(data);
                        refreshViewData();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shape of one entry in the service list JSON; fastjson builds each instance through the
     * no-argument constructor and setters, and a field stays "" when its key is absent.
     */
    static class ServiceListItem implements Serializable{
        private static final long serialVersionUID = -2115775000267275868L;
        String service_id = "";
        String service_name = "";
        public static List<ServiceListItem> getServiceListItemList(String data){
            return JSONArray.parseArray(data,ServiceListItem.class);
        }
        public ServiceListItem(){

        }
        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getService_id() {
            return service_id;
        }

        public String getService_name() {
            return service_name;
        }

    }

    /**
     * Copies the loaded detail into the views in a fixed order: header texts, then facility cells,
     * star average and service labels, then opening time, price and feature. For those last three,
     * a null or empty value is replaced by the R.string.unknow text formatted into the same
     * template; with no entity at all, only those three placeholders are set.
     */
    protected void refreshViewData(){
        if(groundDetailEntity != null){
            String url = groundDetailEntity.getThumb();
            ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(url),icon, Constants.OPTIONS4_0);
            name.setText(groundDetailEntity.getGround_name());
            lbs.setText(groundDetailEntity.getAddress());
            grades.setText(groundDetailEntity.getGrades()+"人已评论");
            gradeGround.setText(groundDetailEntity.getIs_grade().equals("0")?"尚未评分":"已评分");
            phone_text.setText(groundDetailEntity.getContact_phone());
            transportation_text.setText(groundDetailEntity.getTraffic());
            refreshFacilityLayout();
            initGrade(groundDetailEntity.getAvg());

            String servicelist = groundDetailEntity.getService_list();
            if(servicelist != null && !TextUtils.isEmpty(servicelist)){
                try {
                    // A malformed service list is caught here, so opening time, price and feature
                    // below are still filled.
                    labelsvalue = ServiceListItem.getServiceListItemList(servicelist);
                    refreshServiceListLabel();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            if(groundDetailEntity.getOpen_time() != null && !TextUtils.isEmpty(groundDetailEntity.getOpen_time())){
                work_time.setText(getResources().getString(R.string.work_time,groundDetailEntity.getOpen_time()));
            }else{
                work_time.setText(getResources().getString(R.string.work_time,getResources().getString(R.string.unknow)));
            }

            if(groundDetailEntity.getPrice() != null && !TextUtils.isEmpty(groundDetailEntity.getPrice())){
                ground_price.setText(getResources().getString(R.string.ground_price,groundDetailEntity.getPrice()));
            }else{
                ground_price.setText(getResources().getString(R.string.ground_price,getResources().getString(R.string.unknow)));
            }

            if(groundDetailEntity.getFeature() != null && !TextUtils.isEmpty(groundDetailEntity.getFeature())){
                group_diff.setText(getResources().getString(R.string.group_diff,groundDetailEntity.getFeature()));
            }else{
                group_diff.setText(getResources().getString(R.string.group_diff,getResources().getString(R.string.unknow)));
            }
        }else{
            work_time.setText(getResources().getString(R.string.work_time,getResources().getString(R.string.unknow)));
            ground_price.setText(getResources().getString(R.string.ground_price,getResources().getString(R.string.unknow)));
            group_diff.setText(getResources().getString(R.string.group_diff,getResources().getString(R.string.unknow)));
        }
    }

    /**
     * Splits equipment on a literal "|" (escaped because split takes a regex) and makes one
     * bordered TextView per item, starting a new horizontal row at every fourth item. So
     * "a|b|c|d|e" gives 5 items, with rows started at i = 0 and i = 4 holding 4 and 1 cells. Each
     * cell is a quarter of the display width minus 30 pixels. An empty string still yields one
     * empty cell, and rows are added to facility_layout without clearing it.
     */
    private void refreshFacilityLayout(){
        String[] strings = groundDetailEntity.getEquipment().split("\\|");
        int count = strings.length;
        LinearLayout layout = null;
        for(int i = 0;i < count;i++){
            if(i%4 == 0){
                layout = new LinearLayout(this);
                layout.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setPadding(Utils.px2dp(this,20),Utils.px2dp(this,20),Utils.px2dp(this,20),Utils.px2dp(this,20));
                facility_layout.addView(layout);
            }
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth()/4-30, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.setMargins(Utils.px2dp(this,40),0,Utils.px2dp(this,40),0);
            TextView view = new TextView(this);
            view.setLayoutParams(p);
            view.setGravity(Gravity.CENTER);
            view.setText(strings[i]);
            view.setPadding(Utils.px2dp(this,20),Utils.px2dp(this,10),Utils.px2dp(this,20),Utils.px2dp(this,10));
            view.setTextColor(getResources().getColor(R.color.title_bar_color));
            view.setBackground(getResources().getDrawable(R.drawable.text_with_store));
            layout.addView(view);
        }
    }

    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * ViewUtils.inject in onCreate wires this method to both views.
     */
    @OnClick({R.id.phone_layout,R.id.write_comment})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.phone_layout:
                // No number to dial until the detail has loaded.
                if(groundDetailEntity == null)
                    break;
                //调起系统拨号键盘
                Intent phoneintent =  new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:"+groundDetailEntity.getContact_phone()));
                // ACTION_DIAL opens the dialer with the number filled in; placing the call is left
                // to the user.
                startActivity(phoneintent);
                break;
            case R.id.write_comment:
                startCommentActivity();
                break;
        }
    }

    private void startCommentActivity(){
        Intent intent = new Intent(this,CommentActivity.class);
        // Same key CommentActivity reads with getStringExtra.
        intent.putExtra("ground_id",ground_id);
        startActivity(intent);
    }

    /**
     * Per-row holder: ViewUtils.inject fills its three labels from one inflated
     * ground_labels_rowlayout row, and refreshServiceListLabel collects them through the getters.
     */
    class GroundLabelRow{
        @ViewInject(R.id.label_1)
        private TextView label_1;
        @ViewInject(R.id.label_2)
        private TextView label_2;
        @ViewInject(R.id.label_3)
        private TextView label_3;
        public TextView getLabel_1() {
            return label_1;
        }

        public TextView getLabel_2() {
            return label_2;
        }

        public TextView getLabel_3() {
            return label_3;
        }

    }
}
