/*
 * Binds sport-circle posts into rows that show each post's photos in a GridView, whose height is
 * computed from the photo count. getView reuses or inflates an item_hot_event_layout row, caches
 * its ViewHodler in the tag, and initViewData copies one entity into it. The attention button
 * either deletes the signed-in user's own post through SportCircleProxy or follows another author
 * through AttentionProxy. Each call changes the list only on result code "0", and tapping a grid
 * photo opens a viewer with the post's photo list.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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

public class SportCircleAdapter extends MyBaseAdapter<SpcCircleJctjEntity> {
    /**
     * Id of the signed-in user, read once in the constructor and compared with each post's author
     * id.
     */
    private String user_id = "";

    public SportCircleAdapter(Context context, List<SpcCircleJctjEntity> circleJctjEntities) {
        super(context, circleJctjEntities);
        user_id = UserInfoConfig.getInstance().getUser_id(context).toString();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        // Reused rows keep their holder in the tag; initViewData overwrites all shown fields, so
        // nothing from the previous post remains.
        if (convertView == null) {
            viewHodler = new ViewHodler(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_event_layout, parent, false);
            // Injection fills the holder's view fields and must come before the holder is stored
            // or bound.
            ViewUtils.inject(viewHodler, convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        initViewData(position, viewHodler, getList());
        return convertView;
    }

    private void initViewData(final int position, final ViewHodler viewHodler, List<SpcCircleJctjEntity> list) {
        final SpcCircleJctjEntity jctjEntity = list.get(position);
        viewHodler.setIcon(jctjEntity.getAvatar());
        viewHodler.setTitle(jctjEntity.getNickname());
        viewHodler.setContent(jctjEntity.getAddress());
        // Set before the own-post check so that check can override it with the remove icon;
        // setting it on every bind also clears a remove icon left on a recycled row.
        viewHodler.setAttention(jctjEntity.getIs_follow());
        viewHodler.setDetail(jctjEntity.getBlog_words());
        viewHodler.setGridview(jctjEntity.getBlog_photos());
        if (user_id.equals(jctjEntity.getUser_id())) {
            viewHodler.getAttention().setImageResource(R.drawable.blog_remove_3x);
        }
        // Reinstalled on every bind so the closure refers to this row's entity rather than the one
        // the recycled row showed before.
        viewHodler.setAttentionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击关注
                if (user_id.equals(jctjEntity.getUser_id())) {
                    //删除
                    deleteBlog(jctjEntity.getBlog_id(), jctjEntity);
                } else {
                    // v is always the attention ImageView, the only view given this listener.
                    gzhu(jctjEntity.getUser_id(), (ImageView) v);
                }
            }
        });
        viewHodler.setFavourate(jctjEntity.getLike_count());
        viewHodler.setAnswerno(jctjEntity.getComment_count());
    }

    /**
     * The entry is removed and the list refreshed only when the result code is "0".
     */
    private void deleteBlog(String blog_id, final SpcCircleJctjEntity entity) {
        SportCircleProxy.getInstance().delBlog(blog_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = getResultCode();
                if ("0".equals(resultcode)) {
                    // List.remove matches by the entity's equals; notifyDataSetChanged then
                    // redraws so the post disappears.
                    getList().remove(entity);
                    //删除成功
                    Utils.showShort(context, "删除成功");
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Here user_id is the author to follow; it shadows the field of the same name.
     */
    private void gzhu(final String user_id, final ImageView v) {
        AttentionProxy.getIntance().gzhu(user_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = getResultCode();
                if ("0".equals(resultcode)) {
                    Utils.showShort(context, "关注成功");
                    v.setImageResource(R.drawable.have_gz_3x);
                    // Marks every post by this author as followed, so later binds of those posts
                    // show the followed icon; the clicked button itself is updated directly above.
                    for (SpcCircleJctjEntity info : getList()
                            ) {
                        if (info.getUser_id().equals(user_id)) {
                            info.setIs_follow("1");
                        }
                    }
                }
            }
        });
    }

    /**
     * Holds one row's views, injected by ViewUtils, with setters that write entity values into
     * them.
     */
    class ViewHodler {
        @ViewInject(R.id.item_icon)
        private ImageView icon;
        @ViewInject(R.id.item_title)
        private TextView title;
        @ViewInject(R.id.item_content)
        private TextView content;
        @ViewInject(R.id.btn_attention)
        private ImageView attention;
        @ViewInject(R.id.activity_detail)
        private TextView detail;
        @ViewInject(R.id.gridview)
        private GridView gridview;
        @ViewInject(R.id.answerno)
        private TextView answerno;
        @ViewInject(R.id.favourate)
        private TextView favourate;
        private Context contex;

        public ViewHodler(Context contex) {
            this.contex = contex;
        }

        public ImageView getIcon() {
            return icon;
        }

        public void setIcon(String url) {
            ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(url), icon, Constants.OPTIONS20_5);
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        public TextView getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content.setText(content);
        }

        public ImageView getAttention() {
            return attention;
        }

        public void setAttention(String isFollow) {
            // Only "0" shows the not-followed icon; every other value, null included, shows the
            // followed icon.
            if ("0".equals(isFollow)) {
                //显示未关注
                attention.setImageResource(R.drawable.gz_3x);
            } else {
                //显示已关注
                attention.setImageResource(R.drawable.have_gz_3x);
            }
        }

        public TextView getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail.setText(detail);
        }

        public GridView getGridview() {
            return gridview;
        }

        public void setGridview(String blogPhotos) {
            try {
                // Photo strings in JSON order, each element converted with toString; they are
                // passed unchanged both to SportCircleGridAdapter and to the viewer.
                ArrayList<String> photos = new ArrayList();
                JSONArray array = JSONArray.parseArray(blogPhotos);
                // An empty or missing photo field parses to null: no photos.
                if (array == null) {
                    array = new JSONArray();
                }
                for (Object photo : array
                        ) {
                    photos.add(photo.toString());
                }


                // A new grid adapter is created on each bind because the photo list changes with
                // the recycled row.
                this.gridview.setAdapter(new SportCircleGridAdapter(contex, photos));

                // The listener gets the same list the grid shows, so a tapped position indexes
                // into it directly.
                this.gridview.setOnItemClickListener(new MyPhotoItemClicklistener(photos));
                float height = 0;
                if (array.size() > 0) {
                    // The row count is the photo count divided by three and rounded up: 4 photos
                    // give (4 + 2) / 3 = 2 rows.
                    int rows = (array.size() + 2) / 3;
                    // Each row takes 96 dp (50 + 46), so 2 rows give 192 dp, which Utils.dp2Px
                    // converts to pixels; with no photos the height stays 0 and the grid takes no
                    // space.
                    height = (50 + 46) * rows;
                }
                getGridview().getLayoutParams().height = Utils.dp2Px(context, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public TextView getAnswerno() {
            return answerno;
        }

        public void setAnswerno(String answerno) {
            this.answerno.setText(answerno);
        }

        public TextView getFavourate() {
            return favourate;
        }

        public void setFavourate(String favourate) {
            this.favourate.setText(favourate);
        }

        public void setAttentionClickListener(View.OnClickListener listener) {
            attention.setOnClickListener(listener);
        }
    }

    /**
     * Grid click handler; arg2 is the position of the tapped cell.
     */
    class MyPhotoItemClicklistener implements AdapterView.OnItemClickListener {
        private ArrayList<String> photos;

        public MyPhotoItemClicklistener(ArrayList<String> photos) {
            this.photos = photos;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            Intent intent;
            // Several photos open MyphotoActivity and one photo opens PhotoActivity.
            if (photos.size() > 1) {
                intent = new Intent(context, MyphotoActivity.class);
            } else {
                intent = new Intent(context, PhotoActivity.class);
            }
            // The starting page and the full photo list go to the viewer as extras.
            intent.putExtra("current_page", arg2);
            intent.putStringArrayListExtra("image_url", photos);
            context.startActivity(intent);
        }
    }
}
