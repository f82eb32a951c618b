/*
 * Shows one user's profile header and a paged list of that user's blog posts, opened with a
 * "user_id" extra. getBlogData fetches the current page and feeds the shared blogList that the
 * adapter displays. The first load, started from onCreate, also fills the header and the own and
 * follow flags, while pulls only change the rows. Pull-down resets page to 1 and pull-up advances
 * it before calling getBlogData again. The follow icon sends a follow request through gzhu, and
 * tapping a post opens its detail screen with the current follow state.
 */
package com.weldavel.aiyundong.ui.activity.found;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.ResponseInfo;
import com.squareup.picasso.Picasso;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.MyUserInfoEntity;
import com.weldavel.aiyundong.entities.NearPeopleBlogEntity;
import com.weldavel.aiyundong.entities.NearPeopleBlogListEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.requestproxy.SportCircleProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.activity.sportcircle.SportDetailActivity;
import com.weldavel.aiyundong.ui.adapter.NearPeopleBlogAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.CircleTransform;
import com.weldavel.aiyundong.utils.MyProgressDialogOther;
import com.weldavel.aiyundong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NearPeopleBlogActivity extends BaseActivity implements TitleView.TitleClickEventListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private TitleView titleView;
    private static final String TAG = "NEARPEOPLEBLOGACTIVITY";
    private PullToRefreshListView pullToRefreshListView;
    private NearPeopleBlogAdapter adapter;
    private ImageView userIcon;
    private ImageView gzIcon;
    private TextView userName;
    private TextView userAge;
    private TextView userDes;
    /**
     * Id of the profiled user, sent with every blog request and every follow request made from
     * this screen.
     */
    private String userId;
    /**
     * is_own and is_follow arrive as strings in the first response and are read in loadUserInfo.
     * gzhu updates is_follow, and onItemClick passes it on.
     */
    private String is_own;
    private String is_follow;


    /**
     * One-based page number sent with each request. Pull-down sets it back to 1, and pull-up
     * increments it before the request goes out.
     */
    private int page = 1;
    /**
     * The adapter holds this same list instance, so rows change by mutating it and calling
     * notifyDataSetChanged. Reassigning the field would detach it from the adapter.
     */
    private List<NearPeopleBlogListEntity> blogList = new ArrayList<>();

    /**
     * True while a pull-triggered request is pending. Only the load started from onCreate runs
     * with it false, so only that load fills the header and the follow flags.
     */
    private boolean isRefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_people_blog);

        userId = getIntent().getStringExtra("user_id");
        // The dialog is closed in the success callback of the first request, whatever data that
        // request returns.
        MyProgressDialogOther.getInstance(getContext()).show();
        initView();

        initData();
    }

    private void initData() {
        getBlogData();
    }

    /**
     * Requests the page numbered by page for userId. The response carries the user info, the blog
     * array and the is_own and is_follow flags, and each nested part is parsed by its own entity
     * helper.
     */
    private void getBlogData() {

        SportCircleProxy.getInstance().userBlogList(userId, String.valueOf(page), new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data = this.getData();
                if (data != null && !data.isEmpty()) {
                    final NearPeopleBlogEntity nearPeopleBlogEntity = NearPeopleBlogEntity.getNearPeopleBlogEntity(data);
                    final MyUserInfoEntity myUserInfoEntity = MyUserInfoEntity.getMyUserInfoEntity(nearPeopleBlogEntity.getUserinfo());

                    final List<NearPeopleBlogListEntity> nearPeopleBlogList = NearPeopleBlogListEntity.getNearPeopleBlogList(nearPeopleBlogEntity.getBlogs());

                    // Clearing happens only for page 1 and only inside the non-empty branch. A
                    // pull-up therefore appends, and an empty response keeps the rows already
                    // shown.
                    if (page == 1) {
                        blogList.clear();
                    }
                    if (!isRefreshing) {
                        is_own = nearPeopleBlogEntity.getIs_own();
                        is_follow = nearPeopleBlogEntity.getIs_follow();
                        loadUserInfo(myUserInfoEntity);
                    }


                    blogList.addAll(nearPeopleBlogList);

                }
                // This runs even when data is null or empty, so the progress dialog closes, the
                // pull indicator always stops and the flag is reset for the next pull.
                MyProgressDialogOther.getInstance(getContext()).dismiss();
                adapter.notifyDataSetChanged();
                pullToRefreshListView.stopRefreshing();
                isRefreshing = false;
            }
        });
    }

    private void loadUserInfo(MyUserInfoEntity myUserInfoEntity) {
        userName.setText(myUserInfoEntity.getNickname());
        // Example: age 25 with gender "1" shows "25岁\t男", and any gender value other than "1"
        // shows 女.
        userAge.setText(myUserInfoEntity.getAge() + "岁\t" + (myUserInfoEntity.getGender().equals("1") ? "男" : "女"));
        // An empty signature is replaced by the fixed placeholder text.
        userDes.setText(myUserInfoEntity.getSignature().equals("") ? "太懒了，这家伙什么都没留下！" : myUserInfoEntity.getSignature());
        // The avatar path goes through UrlApiConfig.getImageUrl to form the image address, and
        // Picasso loads it into the header icon through CircleTransform.
        Picasso.with(getContext()).load(UrlApiConfig.getImageUrl(myUserInfoEntity.getAvatar())).transform(new CircleTransform()).into(userIcon);
        // The icon image is changed only when is_own is "0". The click listener is attached in
        // every case. "1" means followed, as everywhere else in the app.
        if (is_own.equals("0"))
            gzIcon.setImageResource(is_follow.equals("1") ? R.drawable.have_gz_3x : R.drawable.gz_3x);
        gzIcon.setOnClickListener(this);
    }

    /**
     * Sends a follow request for user_id. Only a result code of "0" changes anything: a toast
     * appears, the icon switches to the followed image and is_follow becomes "1", so later post
     * taps pass the new state. Other codes leave the icon and the flag as they were.
     */
    private void gzhu(final String user_id, final ImageView icon) {
        AttentionProxy.getIntance().gzhu(user_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = this.getResultCode();
                if ("0".equals(resultcode)) {
                    Utils.showShort(getContext(), "关注成功");
                    icon.setImageResource(R.drawable.have_gz_3x);
                    is_follow = "1";
                }
            }
        });
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.near_people_title);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.near_people_blog_list);
        // BOTH turns on pull-down and pull-up, which map to the two callbacks of the listener set
        // below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);


        pullToRefreshListView.setAdapter(null);
        pullToRefreshListView.setOnItemClickListener(this);

        adapter = new NearPeopleBlogAdapter(getContext(), blogList);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Setting the flag first keeps the header and the follow flags untouched when this
                // response arrives.
                isRefreshing = true;
                page = 1;
                getBlogData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                isRefreshing = true;
                // The page is advanced before the request, so the response is appended after the
                // current rows.
                page++;
                getBlogData();

            }
        });
        initHeadView();
        initTitleView();
    }

    private void initHeadView() {
        // The header row holds the avatar, follow icon, name, age line and signature, and is
        // filled later by loadUserInfo.
        View headView = LayoutInflater.from(this).inflate(R.layout.near_people_blog_headview, null);
        userIcon = (ImageView) headView.findViewById(R.id.people_icon);
        gzIcon = (ImageView) headView.findViewById(R.id.gz_icon);
        userName = (TextView) headView.findViewById(R.id.user_name);
        userAge = (TextView) headView.findViewById(R.id.user_age);
        userDes = (TextView) headView.findViewById(R.id.user_des);
        pullToRefreshListView.getRefreshableView().addHeaderView(headView);
    }

    private void initTitleView() {
        titleView.setTitle("个人主页");
        titleView.showLeftImgbtn();
        titleView.setListener(this);
    }

    @Override
    public void onleftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The follow request is sent on each tap, whatever is_follow holds.
            case R.id.gz_icon:
                gzhu(userId, gzIcon);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SportDetailActivity.class);
        Bundle bundle = new Bundle();
        // Two header rows come before the first blog, so list position 2 maps to blogList index 0.
        // A tap on the profile header opens nothing.
        if (position < 2)
            return;
        bundle.putString("blog_id", blogList.get(position - 2).getBlog_id());
        // is_follow is passed on as it is: "1" followed, "0" not.
        bundle.putString("is_follow", is_follow);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
