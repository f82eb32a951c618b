/*
 * Shows a user's blog posts as list rows, each with day, month, text and a horizontal grid of
 * photos. getView turns add_time seconds into milliseconds for the date texts. It hides the photo
 * RecyclerView when the photos string is shorter than 10 characters. Otherwise ViewHolder parses
 * that string as a JSON array of paths and turns relative paths into full image URLs. It then
 * sizes the grid by photo count and attaches a NearPeopleBlogRecyclerAdapter. The holder looks its
 * views up with findViewById instead of using injection.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.NearPeopleBlogListEntity;
import com.weldavel.aiyundong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NearPeopleBlogAdapter extends MyBaseAdapter<NearPeopleBlogListEntity> {
    /**
     * Own copies of the constructor arguments; getView reads entities from this list.
     */
    private Context context;
    private List<NearPeopleBlogListEntity> list;

    public NearPeopleBlogAdapter(Context context, List<NearPeopleBlogListEntity> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    public class ViewHolder {
        private TextView day;
        private TextView month;
        private TextView des;
        private RecyclerView recycler;

        private void setRecycler(int visibility) {
            recycler.setVisibility(visibility);
        }

        /**
         * Each JSON element's toString is treated as a path. Paths starting with "http" are kept
         * as they are; the others go through getImageUrl before the grid is sized and filled.
         */
        private void setRecycler(String photos) {
            JSONArray array = JSONArray.parseArray(photos);
            List<String> photoUrls = new ArrayList<>();
            for (Object object : array) {
                String url = object.toString();
                photoUrls.add(url);
            }
            ArrayList<String> myPhotos = new ArrayList<>();
            for (int i = 0; i < photoUrls.size(); i++) {
                myPhotos.add(photoUrls.get(i).startsWith("http") ? photoUrls.get(i) : UrlApiConfig.getImageUrl(photoUrls.get(i)));
            }
            getMyRecycler(recycler, myPhotos);
            // A spacing of 0 sets every item offset to zero.
            recycler.addItemDecoration(new SpacesItemDecoration(0));
            // A new adapter replaces the old one on each bind. It receives the full URL list and
            // shows at most nine of them.
            recycler.setAdapter(new NearPeopleBlogRecyclerAdapter(context, myPhotos));
        }


        //根据图片数量设置recycler的布局管理器和高度
        private void getMyRecycler(RecyclerView recycler, ArrayList<String> myPhotos) {

            //获得图片的容器宽度
            int width = context.getResources().getDisplayMetrics().widthPixels / 7 * 5;


            // Counts above nine are clamped to 9, and 0 matches no case. Because the grid is
            // horizontal, the span is the row count. Example with width 1080 px: 1080/7 = 154,
            // then 154*5 = 770. For 7 to 9 photos there are 3 rows at height 770. For 5 or 6 there
            // are 2 rows at 770/3*2 = 512; for 4, 2 rows at 770. For 3 there is 1 row at 256, for
            // 2 one row at 385, and for 1 one row at 512.
            switch (myPhotos.size() <= 9 ? myPhotos.size() : 9) {
                case 9:
                case 8:
                case 7:
                    recycler.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.HORIZONTAL, false));
                    recycler.getLayoutParams().height = width;
                    break;

                case 6:
                case 5:
                    recycler.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
                    recycler.getLayoutParams().height = width / 3 * 2;

                    break;
                case 4:
                    recycler.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
                    recycler.getLayoutParams().height = width;
                    break;

                case 3:
                    recycler.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
                    recycler.getLayoutParams().height = width / 3;
                    break;

                case 2:
                    recycler.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
                    recycler.getLayoutParams().height = width / 2;
                    break;

                case 1:
                    recycler.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
                    recycler.getLayoutParams().height = width / 3 * 2;

                    break;
            }

        }


        //设置子项之间的间距
        private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
            /**
             * Applied to the left, right and bottom of every item, and to the top of the first
             * item only.
             */
            private int space;

            public SpacesItemDecoration(int space) {
                this.space = space;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


                outRect.left = space;
                outRect.right = space;
                outRect.bottom = space;
                if (parent.getChildPosition(view) == 0)
                    outRect.top = space;
            }

        }


        public ViewHolder(View itemView) {
            day = (TextView) itemView.findViewById(R.id.near_people_blog_day);
            month = (TextView) itemView.findViewById(R.id.near_people_blog_month);
            des = (TextView) itemView.findViewById(R.id.near_people_blog_des);
            recycler = (RecyclerView) itemView.findViewById(R.id.recycler);
        }


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nearpeople_blog, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        NearPeopleBlogListEntity nearPeopleBlogEntity = list.get(position);
        // add_time is read as seconds and multiplied by 1000 for milliseconds, so "1500000000"
        // becomes 1500000000000; a non-numeric value throws NumberFormatException.
        long addTime = Long.parseLong(nearPeopleBlogEntity.getAdd_time()) * 1000;
        viewHolder.day.setText(Utils.getDateDay(addTime));
        // Appends the month character to the month number.
        viewHolder.month.setText(String.format("%s月", Utils.getDateMonth(addTime)));
        viewHolder.des.setText(nearPeopleBlogEntity.getBlog_words());

        //如果图片为空设置RecyclerView到不可见
        if (nearPeopleBlogEntity.getBlog_photos().length() < 10) {
            viewHolder.recycler.setLayoutManager(
                    new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
            viewHolder.setRecycler(View.GONE);
        }
        //如果图片存在设置RecyclerView到可见并加载图片
        else {
            // Made visible before loading, so a recycled row that was hidden earlier appears
            // again.
            viewHolder.setRecycler(View.VISIBLE);
            viewHolder.setRecycler(nearPeopleBlogEntity.getBlog_photos());
        }
        return convertView;
    }
}
