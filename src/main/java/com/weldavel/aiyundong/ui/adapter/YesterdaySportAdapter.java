/*
 * Binds YesterdaySportEntity items into list rows showing each user's avatar, nickname and
 * distance. The holder is kept in the row's tag and its fields are filled by xUtils injection, so
 * recycled rows skip inflation. The distance is read as an integer string and shown divided by
 * 1000, with the unit_distance_kilometres string after it.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.weldavel.aiyundong.entities.YesterdaySportEntity;

import java.util.List;

public class YesterdaySportAdapter extends MyBaseAdapter<YesterdaySportEntity> {
    public YesterdaySportAdapter(Context context, List<YesterdaySportEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row inflates and injects a fresh holder; a reused row recovers its holder from the
        // tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_yesterday_sport_layout, viewGroup, false);
            ViewUtils.inject(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        initViewData(viewHolder, position);
        return view;
    }

    private void initViewData(ViewHolder viewHolder, int position) {
        YesterdaySportEntity sportEntity = getList().get(position);
        viewHolder.setUsericon(sportEntity.getAvatar());
        viewHolder.setUsername(sportEntity.getNickname());
        String sportdistance = sportEntity.getDistance();
        // A null or empty distance shows "运动0" followed by the unit, without parsing.
        if (sportdistance == null || TextUtils.isEmpty(sportdistance)) {
            viewHolder.setDistance("运动0" + context.getResources().getString(R.string.unit_distance_kilometres));
        } else {
            // For example, "1500" becomes 1.5 and is shown as "1.50". String.format uses the
            // default locale, so the decimal mark may be a comma. A non-integer string such as
            // "1.5" makes parseInt throw.
            viewHolder.setDistance("运动" + String.format("%.2f", Integer.parseInt(sportdistance) / 1000.0f) + context.getResources().getString(R.string.unit_distance_kilometres));

        }
    }

    class ViewHolder {
        @ViewInject(R.id.usericon)
        private ImageView usericon;

        public ImageView getUsericon() {
            return usericon;
        }

        /**
         * Expands the path with UrlApiConfig.getImageUrl and loads it with the OPTIONS25_5 display
         * options.
         */
        public void setUsericon(String usericon) {
            ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(usericon), this.usericon, Constants.OPTIONS25_5);
        }

        @ViewInject(R.id.username)
        private TextView username;

        public TextView getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username.setText(username);
        }

        @ViewInject(R.id.distance)
        private TextView distance;

        public TextView getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance.setText(distance);
        }
    }
}
