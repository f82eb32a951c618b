/*
 * Binds sport-circle posts into list rows, pairing each row with a holder whose view fields xUtils
 * injects from annotations. Each row shows the author's avatar, name and address, the post text,
 * like and comment counts, and a photo grid whose row count and height follow the number of
 * photos. The top button deletes the post when its author is the logged-in user and otherwise
 * follows the author. Both actions go through request proxies and, on result code "0", change the
 * shared backing list and redraw it. The logged-in user id is read once in the constructor and
 * compared with each post as it is bound.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.entities.SpcCircleJctjEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.requestproxy.SportCircleProxy;
import com.weldavel.aiyundong.ui.activity.MyphotoActivity;
import com.weldavel.aiyundong.ui.activity.PhotoActivity;
import com.weldavel.aiyundong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SportJcAdapter extends MyBaseAdapter<SpcCircleJctjEntity> {
    /**
     * Logged-in user's id, compared with each post's author to choose between delete and follow;
     * empty until the constructor sets it.
     */
    private String user_id = "";

    public SportJcAdapter(Context context, List<SpcCircleJctjEntity> list) {
        super(context, list);
        // Read once here; every later bind and click compares against this cached value.
        user_id = UserInfoConfig.getInstance().getUser_id(context).toString();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHodler viewHodler;
        // A new row inflates the layout, injects the annotated holder fields and keeps the holder
        // as the view's tag. A reused row takes its holder back from the tag, so every view state
        // must be reset in initViewData.
        if (view == null) {
            viewHodler = new ViewHodler(context);
            view = LayoutInflater.from(context).inflate(R.layout.item_jc_layout, viewGroup, false);
            ViewUtils.inject(viewHodler, view);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) view.getTag();
        }

        initViewData(position, viewHodler, getList());
        return view;
    }

    private void initViewData(final int position, ViewHodler viewHodler, List<SpcCircleJctjEntity> list) {
        // Position indexes the adapter's backing list, which is the list passed in by getView.
        final SpcCircleJctjEntity jctjEntity = list.get(position);
        viewHodler.setIcon(jctjEntity.getAvatar());
        viewHodler.setTitle(jctjEntity.getNickname());
        viewHodler.setContent(jctjEntity.getAddress());

        // The icon must be set on every bind, because a recycled row may still carry the remove
        // icon from one of the user's own posts.
        viewHodler.setAttention(jctjEntity.getIs_follow());
        // On one's own post the button deletes, so it shows the remove icon, as the detail screen does.
        if (user_id.equals(jctjEntity.getUser_id())) {
            viewHodler.getAttention().setImageResource(R.drawable.blog_remove_3x);
        }
        viewHodler.setDetail(jctjEntity.getBlog_words());
        // A photo string shorter than 10 characters is treated as having no photos, and the list
        // is hidden.
        if (jctjEntity.getBlog_photos().length() < 10) {
            // Even though the photo list is hidden, a one-row horizontal layout manager is still
            // set on it.
            viewHodler.recycler.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
            viewHodler.setRecycler(View.GONE);
        } else {
            // The list must be made visible again, because a recycled row may have hidden it.
            viewHodler.setRecycler(View.VISIBLE);
            // Parses the JSON photo list, resolves the URLs, sizes the grid and gives the list a
            // new adapter.
            viewHodler.setRecycler(jctjEntity.getBlog_photos());

        }

        // The listener is replaced on every bind, so a click always acts on the post this row
        // shows now, not on the one it was first built for.
        viewHodler.setAttentionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the same own-post test as the icon choice, so the icon and the action
                // match.
                if (user_id.equals(jctjEntity.getUser_id())) {
                    deleteBlog(jctjEntity.getBlog_id(), jctjEntity);
                } else {
                    // The clicked view is the attention ImageView, so the cast holds; it is passed
                    // so its icon can change once the request succeeds.
                    gzhu(jctjEntity.getUser_id(), (ImageView) view);
                }
            }


        });
        // Counts arrive as strings and are shown as given.
        viewHodler.setFavourate(jctjEntity.getLike_count());
        viewHodler.setAnswerno(jctjEntity.getComment_count());
    }

    /**
     * On result code "0" the post is removed from the backing list and the whole list is
     * redrawn.
     */
    private void deleteBlog(String blog_id, final SpcCircleJctjEntity entity) {
        // Inside onSuccess, only result code "0" changes anything; any other code leaves the list
        // and the row as they were.
        SportCircleProxy.getInstance().delBlog(blog_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = getResultCode();
                if ("0".equals(resultcode)) {
                    // Removal is by the entity captured at bind time, not by position, so rows
                    // that shift in the meantime do not cause a different post to go.
                    getList().remove(entity);
                    Utils.showShort(context, "删除成功");
                    notifyDataSetChanged();
                }


            }
        });
    }


    /**
     * On result code "0" the clicked icon switches at once, and every post by the same author is
     * marked followed ("1") and the list is redrawn, so other rows by that author show the
     * followed icon.
     */
    private void gzhu(final String user_id, final ImageView v) {
        // The parameter hides the field: here user_id is the post author's id, not the logged-in
        // user's.
        AttentionProxy.getIntance().gzhu(user_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = getResultCode();
                if ("0".equals(resultcode)) {
                    Utils.showShort(context, "关注成功");
                    v.setImageResource(R.drawable.have_gz_3x);
                    for (SpcCircleJctjEntity info : getList()) {
                        // Every cached post by this author is updated, so rows scrolled in later
                        // also bind with the followed icon.
                        if (info.getUser_id().equals(user_id)) {
                            info.setIs_follow("1");
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Its annotated fields stay null until ViewUtils.inject runs on it, so no setter may be called
     * before that.
     */
    class ViewHodler {
        /**
         * Used only to build the layout managers for the photo grid.
         */
        private Context contex;

        public ViewHodler(Context context) {
            this.contex = context;
        }

        @ViewInject(R.id.item_icon)
        private ImageView icon;

        public ImageView getIcon() {
            return icon;
        }

        /**
         * Expands the stored path with UrlApiConfig.getImageUrl and loads it into the avatar view
         * with the display options from Constants.
         */
        public void setIcon(String icon) {
            ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(icon), this.icon, Constants.OPTIONS20_5);
        }

        @ViewInject(R.id.item_title)
        private TextView title;

        public TextView getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        @ViewInject(R.id.item_content)
        private TextView content;

        public TextView getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content.setText(content);
        }

        @ViewInject(R.id.btn_attention)
        private ImageView attention;

        public ImageView getAttention() {
            return attention;
        }

        /**
         * "0" means not followed; any other value, null included, shows the followed icon.
         */
        public void setAttention(String attention) {
            if ("0".equals(attention)) {
                this.attention.setImageResource(R.drawable.gz_3x);
            } else {
                this.attention.setImageResource(R.drawable.have_gz_3x);
            }
        }

        @ViewInject(R.id.activity_detail)
        private TextView detail;

        public TextView getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail.setText(detail);
        }


        @ViewInject(R.id.recycler)
        private RecyclerView recycler;

        private void setRecycler(int visibility) {
            recycler.setVisibility(visibility);
        }


        /**
         * Each JSON element is turned into a string. Entries starting with "http" are kept as they
         * are, and the rest are expanded by getImageUrl, so ["a.jpg","b.jpg"] becomes two full
         * URLs and takes the two-photo layout.
         */
        private void setRecycler(String blogPhotos) {
            JSONArray array = JSONArray.parseArray(blogPhotos);
            List<String> photos = new ArrayList<String>();
            for (Object photo : array) {
                photos.add(photo.toString());
            }
            ArrayList<String> myPhotos = new ArrayList<String>();
            for (int j = 0; j < photos.size(); j++) {
                myPhotos.add(photos.get(j).startsWith("http") ? photos.get(j) : UrlApiConfig.getImageUrl(photos.get(j)));
            }

            // The grid is sized and given its layout manager before the adapter is attached.
            getMyRecycler(this.recycler, myPhotos);
            this.recycler.addItemDecoration(new SpacesItemDecoration(0));

            // A new adapter is made on every bind, so a recycled row shows only this post's
            // photos.
            this.recycler.setAdapter(new RecyclerAdapter(SportJcAdapter.this.context, myPhotos));
        }

        /**
         * The photo count is capped at 9. Because the grid is horizontal, the span count is the
         * number of rows, and heights come from the screen width with integer division. On a 1080
         * px screen, one photo gives 1080/3*2 = 720, two give 540 and three give 360, all in one
         * row. Four give two rows at 1080, five or six give two rows at 720, and seven or more
         * give three rows at 1080. A count of zero matches no case, so the earlier manager and
         * height stay.
         */
        private void getMyRecycler(RecyclerView recycler, ArrayList<String> myPhotos) {
            int width = content.getResources().getDisplayMetrics().widthPixels;
            int height = content.getResources().getDisplayMetrics().heightPixels;
            int myPhotosSize = myPhotos.size() <= 9 ? myPhotos.size() : 9;
            switch (myPhotosSize) {
                case 1:
                    recycler.setLayoutManager(new GridLayoutManager(contex, 1, GridLayoutManager.HORIZONTAL, false));
                    recycler.getLayoutParams().height = width / 3 * 2;
                    break;
                case 2:
                    recycler.setLayoutManager(new GridLayoutManager(contex, 1, GridLayoutManager.HORIZONTAL, false));
                    recycler.getLayoutParams().height = width / 2;
                    break;
                case 3:
                    recycler.setLayoutManager(new GridLayoutManager(contex, 1, GridLayoutManager.HORIZONTAL, false));
                    recycler.getLayoutParams().height = width / 3;
                    break;
                case 4:
                    recycler.setLayoutManager(new GridLayoutManager(contex, 2, GridLayoutManager.HORIZONTAL, false));
                    recycler.getLayoutParams().height = width;
                    break;

                case 5:
                case 6:
                    recycler.setLayoutManager(new GridLayoutManager(contex, 2, GridLayoutManager.HORIZONTAL, false));
                    recycler.getLayoutParams().height = width / 3 * 2;
                    break;
                case 7:
                case 8:
                case 9:
                    recycler.setLayoutManager(new GridLayoutManager(contex, 3, GridLayoutManager.HORIZONTAL, false));
                    recycler.getLayoutParams().height = width;
                    break;

            }
        }

        @ViewInject(R.id.answerno)
        private TextView answerno;

        public TextView getAnswerno() {
            return answerno;
        }

        public void setAnswerno(String answerno) {
            this.answerno.setText(answerno);
        }

        @ViewInject(R.id.favourate)
        private TextView favourate;

        public TextView getFavourate() {
            return favourate;
        }

        public void setFavourate(String favourate) {
            this.favourate.setText(favourate);
        }


        public void setAttentionClickListener(View.OnClickListener listener) {
            this.attention.setOnClickListener(listener);
        }

        /**
         * Gives each item equal left, right and bottom insets and adds a top inset only to the
         * first item; with the 0 passed above, every inset is zero.
         */
        private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
            private int space;

            public SpacesItemDecoration(int space) {
                this.space = space;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = space;
                outRect.right = space;
                outRect.bottom = space;

                // Add top margin only for the first item to avoid double space between items
                if (parent.getChildPosition(view) == 0)
                    outRect.top = space;
            }
        }
    }

    /**
     * For more than one photo it opens MyphotoActivity, and for one it opens PhotoActivity,
     * passing the tapped index as "current_page" and the URL list as "image_url".
     */
    class MyPhotoItemClicklistener implements OnItemClickListener {
        private ArrayList<String> photos;

        public MyPhotoItemClicklistener(ArrayList<String> photos) {
            this.photos = photos;
        }

        @Override
        public void onItemClick(int position) {
            Intent intent;
            if (photos.size() > 1) {
                intent = new Intent(SportJcAdapter.this.context, MyphotoActivity.class);
            } else {
                intent = new Intent(SportJcAdapter.this.context, PhotoActivity.class);
            }
            intent.putExtra("current_page", position);
            intent.putStringArrayListExtra("image_url", photos);
            SportJcAdapter.this.context.startActivity(intent);
        }
    }

}
