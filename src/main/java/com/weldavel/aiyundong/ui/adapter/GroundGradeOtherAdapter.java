/*
 * Shows a list of flags as a row of face images. It uses the same groud_grade item and image id as
 * the star adapter: "1" selects the yellow face and "0" the black one.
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

public class GroundGradeOtherAdapter extends RecyclerView.Adapter<GroundGradeOtherAdapter.RecyclerViewHodler> {
    private Context context;
    private List<String> list;

    public GroundGradeOtherAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerViewHodler onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.groud_grade, viewGroup, false);
        return new RecyclerViewHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHodler recyclerViewHodler, int position) {
        String img = list.get(position);
        // There is no half value here, and any other string sets no image.
        if (img.equals(STAR_GOLD)) {
            recyclerViewHodler.imageView.setImageResource(R.drawable.smile_yollow);
        } else if (img.equals(STAR_BLACK)) {
            recyclerViewHodler.imageView.setImageResource(R.drawable.smile_black);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero items.
        return list != null ? list.size() : 0;
    }

    public static class RecyclerViewHodler extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public RecyclerViewHodler(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ground_grade_img);
        }
    }

    /**
     * These values equal GroundGradeAdapter's gold and black flags, so one flag list can feed
     * either adapter.
     */
    private static final String STAR_GOLD = "1";
    private static final String STAR_BLACK = "0";
}
