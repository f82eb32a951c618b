/*
 * Shows a list of star flags as a row of images, inflating one groud_grade item per string. "1"
 * selects the gold star, "0" the black star and "-1" the half star.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldavel.aiyundong.R;

import java.util.List;

public class GroundGradeAdapter extends RecyclerView.Adapter<GroundGradeAdapter.RecyclerViewHodler>{
    private Context  context;
    private List<String> list;
    public GroundGradeAdapter(Context context,List<String> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public RecyclerViewHodler onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.groud_grade,viewGroup,false);
        return new RecyclerViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHodler recyclerViewHodler, int position) {
        // Any other string sets no image and leaves the image view as it is.
        String img=list.get(position);
        if(img.equals(STAR_GOLD)){
            recyclerViewHodler.imageView.setImageResource(R.drawable.star_gold);
        }else if(img.equals(STAR_BLACK)){
            recyclerViewHodler.imageView.setImageResource(R.drawable.star_black);
        }else if(img.equals(STAR_HALF)){
            recyclerViewHodler.imageView.setImageResource(R.drawable.star_half);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero items.
        return list!=null?list.size():0;
    }
    public static class RecyclerViewHodler extends RecyclerView.ViewHolder{
        private ImageView imageView;
        public RecyclerViewHodler(View itemView) {
            super(itemView);
            imageView= (ImageView) itemView.findViewById(R.id.ground_grade_img);
        }
    }
    //评星，半星
    private static final String STAR_HALF="-1";
    /**
     * These strings must match the flags callers put in the list, such as those
     * GroundCommentListAdapter builds.
     */
    private static final String STAR_GOLD="1";
    private static final String STAR_BLACK="0";
}
