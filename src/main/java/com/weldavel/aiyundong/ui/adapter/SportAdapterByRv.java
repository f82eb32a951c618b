/*
 * Binds a list of sport-circle posts into rows showing the author's avatar, name, address, text,
 * like and comment counts, and a photo banner. getView reuses or inflates a row, caches its
 * ViewHodler in the row's tag, and initViewData copies one entity into it. The attention button
 * does two jobs. On the signed-in user's own post it deletes the post through SportCircleProxy; on
 * anyone else's post it follows the author through AttentionProxy. Both calls change the adapter's
 * list only when the server returns result code "0", and tapping a banner page opens a photo
 * viewer with the post's photos.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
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
import com.weldavel.aiyundong.ui.view.JcNetworkImageHolderView;
import com.weldavel.aiyundong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SportAdapterByRv extends MyBaseAdapter<SpcCircleJctjEntity> {
    /**
     * Id of the signed-in user, read once in the constructor and never refreshed; it decides which
     * rows count as the user's own posts.
     */
    private String user_id = "";

    public SportAdapterByRv(Context context, List<SpcCircleJctjEntity> circleJctjEntities) {
        super(context, circleJctjEntities);
        user_id = UserInfoConfig.getInstance().getUser_id(context).toString();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        // A null convertView means there is no row to recycle, so a new one is inflated; otherwise
        // the holder cached in the tag is reused and initViewData overwrites every shown field.
        if (convertView == null) {
            viewHodler = new ViewHodler(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jc_layout, parent, false);
            // Fills the holder's @ViewInject fields from the inflated row; this must run before
            // the holder is stored or bound, or its view fields stay null.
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
        // The follow icon is set first so the own-post check below can replace it with the remove
        // icon; setting it on every bind also clears a remove icon left on a recycled row.
        viewHodler.setAttention(jctjEntity.getIs_follow());
        viewHodler.setDetail(jctjEntity.getBlog_words());
        viewHodler.setJcBanner(jctjEntity.getBlog_photos());
        if (user_id.equals(jctjEntity.getUser_id())) {
            viewHodler.getAttention().setImageResource(R.drawable.blog_remove_3x);
        }
        // The listener is replaced on every bind so it captures this row's entity; an old listener
        // left on a recycled row would act on another post.
        viewHodler.setAttentionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击关注
                if (user_id.equals(jctjEntity.getUser_id())) {
                    // On the user's own post the button acts as delete.
                    deleteBlog(jctjEntity.getBlog_id(), jctjEntity);
                } else {
                    // The cast holds because this listener is only installed on the attention
                    // ImageView.
                    gzhu(jctjEntity.getUser_id(), (ImageView) v);
                }
            }
        });
        viewHodler.setFavourate(jctjEntity.getLike_count());
        viewHodler.setAnswerno(jctjEntity.getComment_count());
    }

    /**
     * Only result code "0" removes the entry and refreshes the list. Any other code leaves the
     * list and the screen unchanged.
     */
    private void deleteBlog(String blog_id, final SpcCircleJctjEntity entity) {
        SportCircleProxy.getInstance().delBlog(blog_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = getResultCode();
                if ("0".equals(resultcode)) {
                    // List.remove matches the entity by equals; notifyDataSetChanged then redraws
                    // the rows so the deleted post disappears.
                    getList().remove(entity);
                    Utils.showShort(context, "删除成功");
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The parameter user_id is the author being followed and shadows the field holding the
     * signed-in user's id.
     */
    private void gzhu(final String user_id, final ImageView v) {
        AttentionProxy.getIntance().gzhu(user_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = getResultCode();
                if ("0".equals(resultcode)) {
                    Utils.showShort(context, "关注成功");
                    // The clicked button switches to the followed icon at once.
                    v.setImageResource(R.drawable.have_gz_3x);
                    // Every entry by the same author is marked followed ("1"), so later binds of
                    // that author's other posts draw the followed icon through setAttention.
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
     * Holds one row's views, filled by ViewUtils.inject, with setters that write entity values
     * into them.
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
        @ViewInject(R.id.jc_banner)
        private ConvenientBanner jcBanner;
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
            // The avatar path is resolved to a full URL by UrlApiConfig.getImageUrl and loaded
            // asynchronously by ImageLoader with the OPTIONS20_5 display options.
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
            // Only the exact string "0" means not followed; any other value, null included, shows
            // the followed icon.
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

        public ConvenientBanner getJcBanner() {
            return jcBanner;
        }

        public void setJcBanner(String bannerString) {
            // Raw photo strings from the JSON array in server order, each element converted with
            // toString.
            ArrayList<String> photos = new ArrayList();
            JSONArray array = JSONArray.parseArray(bannerString);
            // An empty or missing photo field parses to null: no photos.
            if (array == null) {
                array = new JSONArray();
            }
            for (Object photo : array
                    ) {
                photos.add(photo.toString());
            }

            // Display URLs: an entry already starting with "http" is kept as it is, and anything
            // else is resolved by UrlApiConfig.getImageUrl, so "a.jpg" becomes
            // getImageUrl("a.jpg").
            ArrayList<String> myPhotos = new ArrayList();
            for (int i = 0; i < photos.size(); i++) {
                myPhotos.add(photos.get(i).startsWith("http") ? photos.get(i) : (UrlApiConfig.getImageUrl(photos.get(i))));
            }
            //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
            jcBanner
                    .setPages(
                            new CBViewHolderCreator<JcNetworkImageHolderView>() {
                                @Override
                                public JcNetworkImageHolderView createHolder() {
                                    return new JcNetworkImageHolderView();
                                }
                            }, myPhotos);
            // Two or more photos rotate every 3000 ms and wrap around. With one photo or none,
            // turning is stopped and looping is turned off explicitly, because a recycled banner
            // may still be turning from an earlier post.
            if (myPhotos.size() > 1) {
                jcBanner.startTurning(3000);
                jcBanner.setCanLoop(true);
            } else {
                jcBanner.stopTurning();
                jcBanner.setCanLoop(false);
            }
            // The click listener gets the raw strings in photos, not myPhotos, so the viewer
            // receives the values exactly as the JSON held them.
            jcBanner.setOnItemClickListener(new MyPhotoItemClicklistener(photos));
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
     * Opens a viewer for the banner page that was tapped.
     */
    class MyPhotoItemClicklistener implements OnItemClickListener {
        private ArrayList<String> photos;

        public MyPhotoItemClicklistener(ArrayList<String> photos) {
            this.photos = photos;
        }


        @Override
        public void onItemClick(int arg2) {
            Intent intent;
            // More than one photo opens MyphotoActivity and a single photo opens PhotoActivity;
            // both get the same extras.
            if (photos.size() > 1) {
                intent = new Intent(context, MyphotoActivity.class);
            } else {
                intent = new Intent(context, PhotoActivity.class);
            }
            // arg2 is the index of the tapped page and is passed as the starting page, with the
            // whole list under "image_url".
            intent.putExtra("current_page", arg2);
            intent.putStringArrayListExtra("image_url", photos);
            context.startActivity(intent);
        }
    }
}
