/*
 * Shows up to nine photo URLs in a RecyclerView, sizes each image as a square from the screen
 * width and the photo count, loads it with Picasso, and opens a photo viewer when it is tapped.
 * The constructor keeps the full list for clicks and a first-nine list for display. The viewer
 * receives the full list and the tapped position.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

public class NearPeopleBlogRecyclerAdapter extends RecyclerView.Adapter<NearPeopleBlogRecyclerAdapter.RecyclerViewHodler> {
    private Context context;
    private List<String> list;
    //点击时打开相对应的photo
    private List<String> cilckList;
    /**
     * Pixel margin used for the top and bottom of each image, and subtracted from each image side.
     */
    private static final int MYMARGINS = 6;

    public NearPeopleBlogRecyclerAdapter(Context context, List<String> list) {
        this.context = context;
        this.cilckList = list;

        // With more than nine URLs, only the first nine are copied for display. Otherwise the
        // display list is the caller's list object itself.
        if (list.size() > 9) {
            this.list = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                this.list.add(i, list.get(i));
            }
        } else
            this.list = list;

    }

    public static class RecyclerViewHodler extends RecyclerView.ViewHolder {

        private ImageView image;

        public RecyclerViewHodler(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.head_recycler_image);
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) image.getLayoutParams());
            // The cast requires the image's parent to be a LinearLayout. Margins are set once per
            // holder: 3 px left and right, 6 px top and bottom.
            params.setMargins(3, MYMARGINS, 3, MYMARGINS);

        }

    }

    //添加点击
    class MyItemListener implements View.OnClickListener {

        private int position;

        private ArrayList<String> photos;

        MyItemListener(ArrayList<String> photos, int currentPage) {
            this.photos = photos;
            this.position = currentPage;

        }

        @Override
        public void onClick(View v) {
            Intent intent;
            // More than one displayed photo opens MyphotoActivity, and a single photo opens
            // PhotoActivity; both receive the full list and the tapped position.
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

    @Override
    public RecyclerViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // 初始化视图
        View view = LayoutInflater.from(context).inflate
                (R.layout.item_recycler_loader, parent, false);
        // 创建ViewHolder
        return new RecyclerViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHodler holder, int position) {
        holder.image.setVisibility(View.VISIBLE);
        //获得图片的容器宽度
        int width = context.getResources().getDisplayMetrics().widthPixels / 7 * 5;
        int heigth = context.getResources().getDisplayMetrics().heightPixels;
        switch (list.size()) {
            case 9:
            case 8:
            case 7:
            case 6:
            case 5:
            case 3:
                holder.image.getLayoutParams().height = width / 3
                        - MYMARGINS;
                holder.image.getLayoutParams().width = width / 3 - MYMARGINS;
                break;
            case 4:
            case 2:
                holder.image.getLayoutParams().height = width / 2
                        - MYMARGINS;
                holder.image.getLayoutParams().width = width / 2 - MYMARGINS;
                break;
            // setMargins replaces all four margins, so a single photo gets a 10 dp left margin and
            // zero top and bottom.
            case 1:
                holder.image.getLayoutParams().height = ((width - MYMARGINS) / 3) * 2;
                holder.image.getLayoutParams().width = ((width - MYMARGINS) / 3) * 2;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                params.setMargins(Utils.dp2Px(context, 10.0F), 0, 0, 0);
                break;
            default:
                break;
        }
        String url = list.get(position);
        //图片的tag是图片的路径
        holder.image.setTag(url);
        //加载
        Picasso.with(context).load(list.get(position)).into(holder.image);
        //添加点击事件
        holder.image.setOnClickListener(new MyItemListener((ArrayList<String>) cilckList, position));

    }

    @Override
    public int getItemCount() {
        // A null display list counts as empty.
        return list != null ? list.size() : 0;
    }
}
