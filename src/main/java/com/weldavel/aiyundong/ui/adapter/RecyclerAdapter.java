/*
 * Lays out up to nine square image thumbnails in a RecyclerView and opens a photo viewer when one
 * is tapped. The constructor keeps the full list for the viewer; when more than nine paths are
 * given, it copies only the first nine for display. onBindViewHolder sizes each thumbnail from the
 * screen width and the number shown, then loads it with Picasso. It also attaches a MyItemListener
 * that passes the full list and the tapped index to the viewer.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.MyphotoActivity;
import com.weldavel.aiyundong.ui.activity.PhotoActivity;
import com.weldavel.aiyundong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHodler> {
    /**
     * Pixel gap subtracted from each thumbnail side and also used as the top and bottom margin in
     * the holder.
     */
    private static final int MYMARGINS = 6;
    private Context context;
    //要显示的数据列表
    private List<String> list;
    //传递到查看图片的图片list,保持原来的数组文件
    private List<String> cilckList;

    public RecyclerAdapter(Context context, List<String> list) {
        this.context = context;
        cilckList = list;
        // With 12 paths, list holds entries 0 to 8 in their original order, so a displayed
        // position is also the matching index into cilckList.
        if (list.size() > 9) {
            this.list = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                this.list.add(i, list.get(i));
            }
        } else {
            this.list = list;
        }
    }


    @Override
    public RecyclerViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_loader, parent, false);
        return new RecyclerViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHodler holder, int position) {
        holder.image.setVisibility(View.VISIBLE);
        //获取屏幕相关显示基本属性
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //屏幕宽高像素
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // Sizes by item count. On a 1080-pixel-wide screen, one image gets (1080 - 6) / 3 * 2 =
        // 716 pixels square, and two or four get 1080 / 2 - 6 = 534. Three or five to nine get
        // 1080 / 3 - 6 = 354. In the single case the integer division happens before the multiply.
        switch (list.size()) {
            case 1:
                holder.image.getLayoutParams().height = (w - MYMARGINS) / 3 * 2;
                holder.image.getLayoutParams().width = (w - MYMARGINS) / 3 * 2;
                LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                // setMargins replaces all four margins, so a single image loses the holder's 3 and
                // 6 pixel margins and keeps only a 10 dp left margin.
                margin.setMargins(Utils.dp2Px(context, 10.0F), 0, 0, 0);
                break;
            case 2:
            case 4:
                holder.image.getLayoutParams().height = w / 2 - MYMARGINS;
                holder.image.getLayoutParams().width = w / 2 - MYMARGINS;
                break;
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                holder.image.getLayoutParams().height = w / 3 - MYMARGINS;
                holder.image.getLayoutParams().width = w / 3 - MYMARGINS;
                break;
        }
        //大图的链接
        String bigPicPath = list.get(position);
        holder.image.setTag(bigPicPath);
        Picasso.with(context).load(list.get(position)).into(holder.image);

        // The cast requires the list given to the constructor to be an ArrayList. The listener
        // receives the full list, not the truncated one.
        holder.image.setOnClickListener(new MyItemListener((ArrayList<String>) cilckList, position));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public static class RecyclerViewHodler extends RecyclerView.ViewHolder {
        private ImageView image;

        public RecyclerViewHodler(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.head_recycler_image);
            // The cast requires the image's params in item_recycler_loader to be
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) image.getLayoutParams();
            //设置view的外边距
            margin.setMargins(3, MYMARGINS, 3, MYMARGINS);
        }

    }

    class MyItemListener implements View.OnClickListener {
        private ArrayList<String> photos;
        private int position;

        MyItemListener(ArrayList<String> photos, int position) {
            this.photos = photos;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = null;
            /*
             * 跳转处理，多张图片跳转到列表，单张图片跳转到全屏
             */
            if (list.size() > 1) {
                intent = new Intent(context, MyphotoActivity.class);
            } else {
                intent = new Intent(context, PhotoActivity.class);
            }
            intent.putExtra("current_page", position);
            intent.putStringArrayListExtra("image_url", photos);
            context.startActivity(intent);
        }
    }
}
