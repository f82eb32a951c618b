/*
 * Shows one sport-circle post: its author header, text, photo strip, like grid and comments.
 * Creation reads the post id from the intent and starts three independent requests: detail plus
 * the first page of comments, the like list, and a comment list. Their callbacks fill lists that
 * are shared with the adapters, so a response can arrive in any order. The top-right button either
 * follows the author or, for the user's own post, deletes it and closes. The like button toggles
 * by the post's has_liked flag, and the title menu offers blacklisting the author.
 */
package com.weldavel.aiyundong.ui.activity.sportcircle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.entities.LikeListEntity;
import com.weldavel.aiyundong.entities.SportCircleCommentEntity;
import com.weldavel.aiyundong.entities.SportCircleCommentListEntity;
import com.weldavel.aiyundong.entities.SportCircleDetailEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.requestproxy.SportCircleProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.activity.MyphotoActivity;
import com.weldavel.aiyundong.ui.activity.PhotoActivity;
import com.weldavel.aiyundong.ui.adapter.LikeGridAdatpter;
import com.weldavel.aiyundong.ui.adapter.RecyclerAdapter;
import com.weldavel.aiyundong.ui.adapter.SportDetailCommentAdapter;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.view.XListView;
import com.weldavel.aiyundong.utils.Utils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动圈详情Activity
 */
public class SportDetailActivity extends BaseActivity implements TitleView.TitleClickEventListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.item_icon)
    private ImageView icon;
    @ViewInject(R.id.item_content)
    private TextView content;
    @ViewInject(R.id.activity_detail)
    private TextView detail;
    @ViewInject(R.id.icons)
    private GridView icons;
    @ViewInject(R.id.answerno)
    private TextView answerno;
    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;
    @ViewInject(R.id.xlistview)
    private XListView plunlist;
    /**
     * Set only when a page-1 detail response parses; null until then. The like tap and black()
     * check for null first, while renderList() reads it without a check.
     */
    private SportCircleDetailEntity circleDetailEntity;
    private SportDetailCommentAdapter adapter;
    /**
     * The same list instance is handed to SportDetailCommentAdapter, so it is cleared and appended
     * in place rather than replaced; a new list would leave the adapter showing stale rows.
     */
    private List<SportCircleCommentEntity> comments = new ArrayList<SportCircleCommentEntity>();
    /**
     * Both come from the launching intent's extras and stay null when the intent has none; every
     * request below sends blog_id as is.
     */
    private String blog_id = null;
    private String is_follow = null;
    private List<SportCircleCommentListEntity> commentlist = new ArrayList<SportCircleCommentListEntity>();
    /**
     * Shared with likeGridAdatpter, so likeList() refills it in place before notifying.
     */
    private List<LikeListEntity> likeList = new ArrayList<LikeListEntity>();
    @ViewInject(R.id.item_title)
    private TextView title;
    @ViewInject(R.id.btn_attention)
    private ImageView attention;
    @ViewInject(R.id.favourate_dzan)
    private TextView likeCounts;
    /**
     * 评论数
     */
    @ViewInject(R.id.favourate_plun)
    private TextView commentCounts;
    @ViewInject(R.id.commit)
    private Button commit;
    @ViewInject(R.id.comment_edit)
    private EditText commentEdit;
    @ViewInject(R.id.favourate)
    private TextView favourate;
    @ViewInject(R.id.recycler)
    private RecyclerView recycler;
    private LikeGridAdatpter likeGridAdatpter;
    /**
     * Page is sent with every detail and comment request; in the code here it only ever holds 1,
     * so each detail load takes the page-1 path that resets the comments.
     */
    private int page = 1;
    private final int PAGESIZE = 10;
    /**
     * Raw photo strings from the detail, before URL completion; null until the detail arrives, and
     * onItemClick passes them on as is.
     */
    private ArrayList<String> photos = null;
    /**
     * Created lazily on the first menu tap and reused after that.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sportdetail_layout);
        ViewUtils.inject(this);
        // Initial one-row horizontal layout; getMyRecycler swaps it once the photo count is known.
        recycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            blog_id = bundle.getString("blog_id");
            is_follow = bundle.getString("is_follow");
        }
        // Runs after the extras are read, because the requests it starts all send blog_id.
        initViewData();
    }

    private void initViewData() {
        titleView.setTitle(R.string.detail);
        titleView.showLeftImgbtn();
        titleView.setRightImgbtnResource(R.drawable.detail_menu);
        titleView.setRightbtnText(R.string.tb_run, 10.0F);
        titleView.setListener(this);
        adapter = new SportDetailCommentAdapter(this, comments);
        likeGridAdatpter = new LikeGridAdatpter(getContext(), likeList);
        plunlist.setAdapter(adapter);
        plunlist.setParentScrollView(scrollview);
        plunlist.setXListViewListener(this);
        plunlist.setPullRefreshEnable(false);
        plunlist.setPullLoadEnable(false);
        // The three requests are not chained. If the like list arrives after the detail,
        // likeCounts shows the list size; if it arrives first, the detail's like_count overwrites
        // it.
        nearbyBlog_deltail();
        likeList();
        commentlist();
    }

    /**
     * 获取点赞列表
     */
    private void likeList() {
        SportCircleProxy.getInstance().likeList(blog_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data = getData();
                if (data != null) {
                    try {
                        List<LikeListEntity> list = LikeListEntity.getLikeListEntityList(data);
                        // Clear then addAll replaces the contents but keeps the instance the grid
                        // adapter holds.
                        likeList.clear();
                        likeList.addAll(list);
                        likeGridAdatpter.notifyDataSetChanged();
                        // The count shown follows the grid after a like or unlike.
                        likeCounts.setText(getResources().getString(R.string.like_count, String.valueOf(likeList.size())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void refreshSportDetail(final SportCircleDetailEntity circleDetailEntity) {
        if (circleDetailEntity != null) {
            String avatar = circleDetailEntity.getAvatar();
            ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(avatar), icon,
                    Constants.OPTIONS20_5);
            title.setText(circleDetailEntity.getNickname());
            content.setText(circleDetailEntity.getAddress());
            // "0" shows the follow icon; any other value, null included, shows the followed icon.
            // The author check below overrides both.
            if ("0".equals(is_follow)) {
                attention.setImageResource(R.drawable.gz_3x);
            } else {
                attention.setImageResource(R.drawable.have_gz_3x);
            }
            // When the signed-in user wrote the post, the same button becomes a delete button.
            if (UserInfoConfig.getInstance().getUser_id(this).equals(circleDetailEntity.getUser_id())) {
                attention.setImageResource(R.drawable.blog_remove_3x);
            }
            attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserInfoConfig.getInstance().getUser_id(SportDetailActivity.this).equals(circleDetailEntity.getUser_id())) {
                        // The delete request is only sent; the screen closes with RESULT_OK right
                        // away without waiting, so the success toast may show after the screen is
                        // gone.
                        deleteBlog(circleDetailEntity.getBlog_id(), 0);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        gzhu(circleDetailEntity.getUser_id());
                    }
                }
            });
            detail.setText(circleDetailEntity.getBlog_words());

            try {
                // Rebuilt on each render, so a reload does not duplicate photos.
                photos = new ArrayList<String>();
                for (String p : circleDetailEntity.getBlog_photos()) {
                    photos.add(p.toString());
                }
                // Sized before the adapter is set, using the raw count (for example 5 photos gives
                // a 2-row grid).
                getMyRecycler(recycler, photos);
                ArrayList<String> myPhotos = new ArrayList<String>();
                for (int i = 0; i < photos.size(); i++) {
                    // Entries that start with "http" are kept; any other entry is treated as a
                    // path and passed through UrlApiConfig.getImageUrl.
                    myPhotos.add(photos.get(i).startsWith("http") ? photos.get(i) : UrlApiConfig.getImageUrl(photos.get(i)));
                }
                recycler.setAdapter(new RecyclerAdapter(this, myPhotos));
                // Zero spacing leaves the photos flush against each other.
                recycler.addItemDecoration(new SpacesItemDecoration(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The server's like_count is shown first; a later likeList() response replaces it with
            // the size of the loaded list.
            likeCounts.setText(this.getResources()
                    .getString(R.string.like_count, circleDetailEntity.getLike_count()));
            // The like grid gets its adapter only here, so names loaded earlier stay hidden until
            // the detail renders.
            icons.setAdapter(likeGridAdatpter);

            commentCounts.setText(this.getResources()
                    .getString(R.string.comment_count, circleDetailEntity.getComment_count()));

        }

    }

    /**
     * 设置RecyclerView的高度
     *
     * @param recycler
     */
    private void getMyRecycler(RecyclerView recycler, ArrayList<String> myPhotos) {
        // Screen width in pixels; each height below is a fraction of it.
        int wp = content.getResources().getDisplayMetrics().widthPixels;
        int hp = content.getResources().getDisplayMetrics().heightPixels;

        // Counts above 9 are treated as 9, and 0 matches no case, which leaves the layout
        // unchanged. The span count is the number of rows in this horizontal grid. With wp = 1080:
        // 1 photo gives 720, 2 give 540, 3 give 360, 4 give 1080 over 2 rows, 5–6 give 720 over 2
        // rows, and 7–9 give 1080 over 3 rows. The writes go to the field this.recycler, which is
        // the same view the only caller passes in.
        switch (myPhotos.size() > 9 ? 9 : myPhotos.size()) {
            case 1:
                this.recycler.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
                this.recycler.getLayoutParams().height = (wp / 3) * 2;
                break;
            case 2:
                this.recycler.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
                this.recycler.getLayoutParams().height = wp / 2;
                break;
            case 3:
                this.recycler.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
                this.recycler.getLayoutParams().height = wp / 3;
                break;
            case 4:
                this.recycler.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
                this.recycler.getLayoutParams().height = wp;
                break;
            case 5:
            case 6:
                this.recycler.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
                this.recycler.getLayoutParams().height = (wp / 3) * 2;
                break;
            case 7:
            case 8:
            case 9:
                this.recycler.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false));
                this.recycler.getLayoutParams().height = wp;
                break;
        }

    }

    /**
     * 关注用户
     *
     * @param user_id
     */
    private void gzhu(String user_id) {
        AttentionProxy.getIntance().gzhu(user_id, new HttpRequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // Result code "0" counts as success. Only the icon changes here; the is_follow
                // field keeps its old value.
                if (getResultCode() != null && getResultCode().equals("0")) {
                    Utils.showShort(SportDetailActivity.this.getContext(), "关注成功");
                    attention.setImageResource(R.drawable.have_gz_3x);
                }
            }
        });
    }

    /**
     * 删除博客
     *
     * @param blog_id
     */
    private void deleteBlog(String blog_id, final int index) {
        SportCircleProxy.getInstance().delBlog(blog_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = getResultCode();
                // A toast appears only on "0"; other codes pass silently.
                if ("0".equals(resultcode)) {
                    Utils.showShort(SportDetailActivity.this, "删除成功");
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
        // Opens the menu popup under the title bar's right button.
        showPopUp(titleView.getRightBtn());
    }

    /**
     * 圈子详情
     */
    private void nearbyBlog_deltail() {
        SportCircleProxy.getInstance().nearbyBlog_deltail(blog_id, String.valueOf(page), String.valueOf(PAGESIZE),
                new HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // Stops the list's refresh indicator on each successful response, before
                        // the body is checked.
                        plunlist.stopRefresh();
                        // This callback reads getMessage(), while the other requests read
                        // getData().
                        String data = getMessage();
                        if (data != null) {
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(data);
                                // Page 1 re-renders the header and empties the comment list before
                                // appending. That way a reload after posting a comment replaces
                                // the rows instead of duplicating them.
                                if (page == 1) {
                                    circleDetailEntity = SportCircleDetailEntity.getSportCircleDetailEntity(jsonObject.getString("detail"));
                                    refreshSportDetail(circleDetailEntity);
                                    comments.clear();
                                }
                                // Comments are read from the key spelled "commentslsit", which has
                                // to match the response exactly.
                                List<SportCircleCommentEntity> list = SportCircleCommentEntity.getSportCircleCommentEntity(jsonObject.getString("commentslsit"));
                                comments.addAll(list);
                                adapter.notifyDataSetChanged();
                                // Redraws the like button from circleDetailEntity; this needs a
                                // detail that has already parsed.
                                renderList();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 评论列表
     */
    private void commentlist() {
        SportCircleProxy.getInstance().commentList(blog_id, String.valueOf(page), String.valueOf(PAGESIZE),
                new HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        String data = getData();
                        if (data != null) {
                            try {
                                List<SportCircleCommentListEntity> list = SportCircleCommentListEntity.getCommentListEntityList(data);
                                // Replaces the list contents in place on each response.
                                commentlist.clear();
                                commentlist.addAll(list);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * xUtils binds these three view ids to this method during ViewUtils.inject.
     */
    @OnClick({R.id.answerno, R.id.commit, R.id.favourate})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                nearbyBlogComments();
                break;
            case R.id.answerno:// 输入文字
                // Focusing the field before asking the input method makes the keyboard open for
                // it.
                commentEdit.requestFocus();
                commentEdit.setFocusable(true);// 获取焦点
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(commentEdit, 0);

                break;
            case R.id.favourate:// 赞
                // Needs circleDetailEntity, which is set only when the detail response arrives;
                // until then the tap does nothing.
                // Has_liked "1" means already liked, so the tap unlikes; any other value likes.
                if (circleDetailEntity == null) {
                    break;
                }
                if ("1".equals(circleDetailEntity.getHas_liked())) {
                    unlike();
                } else {
                    like();
                }
                break;

            default:
                break;
        }

    }

    /**
     * 添加评论
     */
    private void nearbyBlogComments() {
        // This local shadows the comments field. Empty text gets a toast and no request; text that
        // is only spaces is not empty and is sent.
        String comments = commentEdit.getText().toString();
        if (TextUtils.isEmpty(comments)) {
            Utils.showShort(this, "评论内容不能为空");
        } else {
            SportCircleProxy.getInstance().nearbyBlog_comments(blog_id, comments, new HttpRequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    String resultcode = getResultCode();
                    if ("0".equals(resultcode)) {
                        Utils.showShort(SportDetailActivity.this.getContext(), "评论成功");
                        commentEdit.setText("");
                        // Reloads the detail with page 1, which clears and refetches the comments
                        // so the new one appears.
                        nearbyBlog_deltail();
                    }
                }
            });
        }

    }

    /**
     * 取消点赞
     */
    private void unlike() {
        SportCircleProxy.getInstance().unlike(blog_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = getResultCode();
                if ("0".equals(resultcode)) {
                    // The local flag flips only after the server confirms. renderList() then
                    // redraws the button, and likeList() refetches the names and count.
                    circleDetailEntity.setHas_liked("0");
                    renderList();
                    likeList();
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void like() {
        SportCircleProxy.getInstance().like(blog_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = getResultCode();
                if ("0".equals(resultcode)) {
                    // Same as unlike() but the other way: "1" marks the post as liked after a "0"
                    // result.
                    circleDetailEntity.setHas_liked("1");
                    renderList();
                    likeList();
                }
            }
        });
    }

    private void renderList() {
        // "1" shows the liked icon and text; anything else shows the unliked state. The cast needs
        // both drawables to be bitmaps.
        if ("1".equals(circleDetailEntity.getHas_liked())) {
            // 设置图标尺寸
            BitmapDrawable dr = (BitmapDrawable) this.getResources().getDrawable(
                    R.drawable.favourate_10_3x);
            // setCompoundDrawables draws with the bounds as set, so without these bounds the icon
            // would not appear.
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            favourate.setCompoundDrawables(dr, null, null, null);
            favourate.setText("已赞");
        } else {
            // 设置图标尺寸
            BitmapDrawable dr = (BitmapDrawable) this.getResources().getDrawable(
                    R.drawable.favourate_05_3x);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            favourate.setCompoundDrawables(dr, null, null, null);
            favourate.setText("赞");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent;
        // Reads photos, which stays null until the detail arrives. With more than one photo,
        // MyphotoActivity opens; otherwise PhotoActivity. The tapped position goes along as
        // current_page.
        if (photos.size() > 1) {
            intent = new Intent(this, MyphotoActivity.class);
        } else {
            intent = new Intent(this, PhotoActivity.class);
        }
        intent.putExtra("current_page", arg2);
        intent.putStringArrayListExtra("image_url", photos);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Returns to page 1, so the detail reload resets the comments.
        page = 1;
        nearbyBlog_deltail();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 显示菜单弹窗
     *
     * @param v
     */
    private void showPopUp(View v) {
        // A new layout is built on every call, but the window keeps the layout from its first
        // creation.
        LinearLayout layout = new LinearLayout(this);
        layout.setAlpha(1f);
        ImageView img = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        img.setLayoutParams(params);
        img.setImageResource(R.drawable.sport_detail);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                black();
            }
        });
        layout.addView(img);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(layout, Utils.dp2Px(this, 95),
                    Utils.dp2Px(this, 38));
        }
        // Focusable, outside-touchable and a background drawable together let a tap outside close
        // the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.transparent_color)));

        // Shifts the popup 5 px left and 5 dp down from the anchor.
        popupWindow.showAsDropDown(v, -5, Utils.dp2Px(this, 5)); // 调整下弹出窗口的位置

    }

    /**
     * 加入黑名单
     */
    protected void black() {
        // Nothing is sent until the detail has loaded, since the author id comes from it.
        if (circleDetailEntity != null) {

            AttentionProxy.getIntance().black(circleDetailEntity.getUser_id(), new HttpRequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    String resultcode = getResultCode();
                    if ("0".equals(resultcode)) {
                        ToastUtil.showMessage("加入黑名单成功");
                        // Marks the result without closing the screen; the caller sees it once the
                        // activity finishes. The extra tells the feed it was a blacklisting.
                        SportDetailActivity.this.setResult(RESULT_OK, new Intent().putExtra("black", true));
                    } else {
                        ToastUtil.showMessage(getMessage());
                    }
                    // Closes the menu whenever the request succeeds at the HTTP level, whatever
                    // the result code.
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Gives every photo the same left, right and bottom offset, and adds a top offset only for the
     * item at adapter position 0.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }
}
