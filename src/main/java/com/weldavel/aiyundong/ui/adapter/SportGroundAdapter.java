/*
 * Binds nearby sports grounds into rows with a picture, name, distance, average score, number of
 * raters and a row of five star images. getView reuses or inflates a row and fills it from one
 * NearbyGroundEntity. The average score string drives both the score text and the stars. initGrade
 * turns the average into five star codes, which GroundGradeAdapter draws in a horizontal
 * RecyclerView.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.weldavel.aiyundong.entities.NearbyGroundEntity;
import com.weldavel.aiyundong.ui.widgets.FullyGridLayoutManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SportGroundAdapter extends MyBaseAdapter<NearbyGroundEntity> {
    /**
     * Star codes handed to GroundGradeAdapter for a full, an empty and a partial star.
     */
    private final static String STAR_GOLD = "1";
    private final static String STAR_BLACK = "0";
    private final static String STAR_HALF = "-1";

    public SportGroundAdapter(Context context, List<NearbyGroundEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sportground_layout, parent, false);
            ViewUtils.inject(hodler, convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        NearbyGroundEntity groundEntity = getList().get(position);
        // A fresh one-row horizontal layout manager is set on every bind, before setGradeRecycle
        // installs the star adapter.
        hodler.gradeRecycle.setLayoutManager(new FullyGridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
        hodler.setIcon(groundEntity.getAvatar());
        hodler.setTitle(groundEntity.getGround_name());
        // The distance is parsed with BigDecimal and longValue drops any fraction, so 850.7
        // becomes 850 and shows as "850M".
        long distance = new BigDecimal(groundEntity.getDistance()).longValue();
        if (distance < 1000) {
            hodler.setDistance(distance + "M");
        } else {
            // Integer division truncates, so 1999 shows as "1KM" and 2500 as "2KM".
            distance /= 1000;
            hodler.setDistance(distance + "KM");
        }
        hodler.setGrade(groundEntity.getAvg() + "分");
        hodler.setGrades(groundEntity.getGrades() + "人已评分");
        hodler.setGradeRecycle(groundEntity.getAvg());
        return convertView;
    }

    class ViewHodler {
        @ViewInject(R.id.item_icon)
        private ImageView icon;
        @ViewInject(R.id.item_title)
        private TextView title;
        @ViewInject(R.id.distance)
        private TextView distance;
        @ViewInject(R.id.item_grade_text)
        private TextView grade;
        @ViewInject(R.id.item_grades_text)
        private TextView grades;
        @ViewInject(R.id.group_list_recycle)
        private RecyclerView gradeRecycle;

        public ImageView getIcon() {
            return icon;
        }

        public void setIcon(String url) {
            ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(url), icon, Constants.OPTIONS_RANK_4_0);
        }

        public TextView getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade.setText(grade);
        }

        public TextView getGrades() {
            return grades;
        }

        public void setGrades(String grades) {
            this.grades.setText(grades);
        }

        public RecyclerView getGradeRecycle() {
            return gradeRecycle;
        }

        public void setGradeRecycle(String grade) {
            initGrade(grade, gradeRecycle);
        }

        private void initGrade(String average, RecyclerView recyclerView) {
            // Float.parseFloat throws on text that is not a number.
            float count = Float.parseFloat(average);
            List<String> gradeList = new ArrayList<>();
            // Always builds five stars, taking one point off per step. A step with a full point
            // left is gold, one with nothing left is black, and a fraction gives a half star. For
            // "3.5" the steps see 3.5, 2.5 and 1.5 (gold), then 0.5 (half), then -0.5 (black).
            for (int i = 0; i < 5; i++) {
                if (count >= 1) {
                    gradeList.add(STAR_GOLD);
                } else if (count <= 0) {
                    // Averages of 0 or less give five black stars, and averages of 5 or more give
                    // five gold stars.
                    gradeList.add(STAR_BLACK);
                } else {
                    gradeList.add(STAR_HALF);
                }
                count -= 1;
            }
            recyclerView.setAdapter(new GroundGradeAdapter(context, gradeList));
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        public TextView getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance.setText(distance);
        }
    }
}
