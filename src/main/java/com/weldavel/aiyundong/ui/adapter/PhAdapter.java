/*
 * Fills a ranking list in which each row shows a place marker, a round avatar, a nickname and a
 * distance. The type passed at construction picks which of the day, week or month grade strings is
 * shown. The two-argument constructor leaves type at 0, which matches none of the cases, so every
 * row then shows 0.00Km. getView inflates a row once and caches its views in a ViewHolder.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.UserResultListEntity;
import com.weldavel.aiyundong.utils.CircleTransform;

import java.util.List;

public class PhAdapter extends MyBaseAdapter<UserResultListEntity> {
    private Context context;
    private List<UserResultListEntity> list;
    /**
     * getView compares this against the three grade constants; any other value selects no grade
     * and leaves the distance at zero.
     */
    private int type;
    private static final int DAY_GRADE = 1111;//日排行榜
    private static final int WEEK_GRADE = 2222;//周排行榜
    private static final int MONTH_GRADE = 3333;//月排行榜

    public PhAdapter(Context context, List<UserResultListEntity> data, int type) {
        super(context, data);
        this.context = context;
        this.list = data;
        this.type = type;
    }

    public PhAdapter(Context context, List<UserResultListEntity> data) {
        super(context, data);
        this.context = context;
        this.list = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ph, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are read from the list given at construction, not through the base adapter.
        UserResultListEntity resultListEntity = list.get(position);
        // The first three positions get medal images. Other rows show their place as text, so the
        // fourth row reads "4". A recycled row drops the medal or place it showed before.
        holder.ph_img.setImageDrawable(null);
        holder.ph_text.setText("");
        switch (position) {
            case 0:
                holder.ph_img.setImageResource(R.drawable.gold);
                break;
            case 1:
                holder.ph_img.setImageResource(R.drawable.silver);
                break;
            case 2:
                holder.ph_img.setImageResource(R.drawable.copper);
                break;
            default:
                holder.ph_text.setText(position + 1 + "");
                break;
        }
        // CircleTransform is applied to the downloaded avatar before it is placed in the row's
        // icon view.
        Picasso.with(context).load(UrlApiConfig.getImageUrl(resultListEntity.getAvatar()))
                .transform(new CircleTransform())
                .into(holder.ph_icon);
        holder.ph_name.setText(resultListEntity.getNickname());
        float myGrade = 0;
        switch (type) {
            case DAY_GRADE:
                // The grade string must parse as a float. Null or text that is not a number throws
                // and stops the bind.
                myGrade = Float.parseFloat(resultListEntity.getDay_grade());
                break;
            case WEEK_GRADE:
                myGrade = Float.parseFloat(resultListEntity.getWeek_grade());
                break;
            case MONTH_GRADE:
                myGrade = Float.parseFloat(resultListEntity.getMonth_grade());
                break;
        }
        // The grade is read as metres and shown in kilometres to two decimal places, so 12345
        // becomes 12.345 and shows as 12.35Km. String.format uses the default locale, so some
        // locales print a comma instead of a point.
        float kilometres = myGrade / 1000;
        String distanceText = String.format("%.2f", kilometres);
        holder.ph_distance.setText(distanceText + "Km");
        return convertView;
    }

    public class ViewHolder {
        ImageView ph_img;
        ImageView ph_icon;
        TextView ph_text;
        TextView ph_name;
        TextView ph_distance;

        public ViewHolder(View itemView) {
            ph_img = (ImageView) itemView.findViewById(R.id.item_ph_flag_img);
            ph_icon = (ImageView) itemView.findViewById(R.id.item_ph_icon);
            ph_text = (TextView) itemView.findViewById(R.id.item_ph_flag_text);
            ph_name = (TextView) itemView.findViewById(R.id.item_ph_name);
            ph_distance = (TextView) itemView.findViewById(R.id.item_ph_distance);
        }
    }


}
