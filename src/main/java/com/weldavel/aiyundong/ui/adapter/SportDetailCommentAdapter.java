/*
 * Binds comments into rows that reuse the item_hot_recommend_layout layout. Each row shows the
 * avatar, the nickname drawn in the title bar colour, and the comment text, and every bind hides
 * the layout's header text and attention icon.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.SportCircleCommentEntity;

import java.util.List;

/**
 * 运动详情页的评论
 */
public class SportDetailCommentAdapter extends MyBaseAdapter<SportCircleCommentEntity> {
    public SportDetailCommentAdapter(Context context, List<SportCircleCommentEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // New rows are inflated and injected once; recycled rows reuse the holder stored in the
        // tag.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_recommend_layout, parent, false);
            ViewUtils.inject(hodler, convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        SportCircleCommentEntity circleCommentEntity = getList().get(position);
        hodler.setIcon(circleCommentEntity.getAvatar());
        // The colour is set on every bind, before the text, so new and recycled rows alike use the
        // title bar colour.
        hodler.getTitle().setTextColor(context.getResources().getColor(R.color.title_bar_color));
        hodler.setTitle(circleCommentEntity.getNickname());
        hodler.setContent(circleCommentEntity.getContent());
        // Hidden on every bind, so comment rows never show the header or the attention icon from
        // the shared layout.
        hodler.setAttentionGone(View.GONE);
        hodler.getItem_head().setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Views of one comment row, filled by ViewUtils.inject.
     */
    class ViewHodler {
        @ViewInject(R.id.item_head)
        private TextView item_head;
        @ViewInject(R.id.item_icon)
        private ImageView icon;
        @ViewInject(R.id.item_title)
        private TextView title;
        @ViewInject(R.id.item_content)
        private TextView content;
        @ViewInject(R.id.item_attention)
        private ImageView attention;

        public TextView getItem_head() {
            return item_head;
        }

        public ImageView getIcon() {
            return icon;
        }

        public void setIcon(String url) {
            // The avatar path is resolved to a full URL and loaded asynchronously with the
            // OPTIONS20_5 options.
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

        /**
         * Despite its name, this applies whatever visibility is passed; getView passes View.GONE.
         */
        public void setAttentionGone(int visibility) {
            attention.setVisibility(visibility);
        }
    }
}
