/*
 * Renders a friends ranking list whose first row is a fixed group header and whose other rows are
 * ranked members. The constructor inflates the header once and keeps it in headView.
 * setGroupDetail fills the header's icon, name, member count and description, and
 * setYesterdaySport puts yesterday's activity into a grid inside the header and resizes that grid.
 * getView returns the header for position 0. For any other position n it binds list entry n into a
 * recycled row, so entry 0 sits behind the header and the rank shown equals n. Both setters call
 * notifyDataSetChanged so the list redraws with the new header content.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.entities.GroupDetailEntity;
import com.weldavel.aiyundong.entities.RankFriendsEntity;
import com.weldavel.aiyundong.entities.YesterdaySportEntity;
import com.weldavel.aiyundong.ui.activity.usercenter.CircleMemberListActivity;
import com.weldavel.aiyundong.ui.view.CircularImage;

import java.util.List;

public class RankFriendsAdapterN extends MyBaseAdapter<RankFriendsEntity> {
    /**
     * 头部view，使用单独的头部布局，显示在第0项
     */

    public View headView;
    /**
     * Holds the views injected from headView. setGroupDetail and setYesterdaySport write into it,
     * and the constructor creates it, so both setters can be called any time after construction.
     */
    private ViewHolderHead viewHolderHead;
    //昨日运动图片适配器
    private YesterdaySportAdapter yesterdaySportAdapter = null;

    /**
     * viewGroup is only the layout parent used to size the inflated header; the header is not
     * attached to it because attachToRoot is false.
     */
    public RankFriendsAdapterN(Context context, List<RankFriendsEntity> list, ViewGroup viewGroup) {
        super(context, list);
        if (headView == null) {
            headView = LayoutInflater.from(context)
                    .inflate(R.layout.item_group_list, viewGroup, false);
            viewHolderHead = new ViewHolderHead(headView);
            // A null tag marks the header. If the list hands the header back as convertView, the
            // tag check in getView inflates a fresh row instead of casting it to ViewHolder.
            headView.setTag(null);
        }
    }

    /**
     * 设置圈子详细信息
     */
    public void setGroupDetail(final GroupDetailEntity detailEntity) {
        String url = detailEntity.getThumb();
        //圈子图标
        ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(url), viewHolderHead.groupIcon, Constants.OPTIONS_ANGLE);
        viewHolderHead.groupName.setText(detailEntity.getGroup_name());
        // The member count text also serves as the link to the member list, set up below.
        viewHolderHead.groupMemberCount.setText("当前圈人数：" + detailEntity.getUser_count());
        viewHolderHead.groupInfo.setText(detailEntity.getGroup_desc());
        //查看圈人信息
        viewHolderHead.groupMemberCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detailEntity is captured here, so a click opens the members of the group from
                // the most recent setGroupDetail call; each call replaces the previous listener.
                Intent intent = new Intent(context, CircleMemberListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("group_id", detailEntity.getGroup_id());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The header is the view at position 0, so the list is asked to redraw to show the new
        // values.
        notifyDataSetChanged();
    }

    //设置昨天运动情况
    public void setYesterdaySport(List<YesterdaySportEntity> yesterdaySportList) {
        // A new grid adapter is built on every call, so the grid shows exactly the latest list.
        // The list must not be null, because its size is read while measuring.
        yesterdaySportAdapter = new YesterdaySportAdapter(context, yesterdaySportList);
        //设置昨日运动情况
        viewHolderHead.gridGroupMember.setAdapter(yesterdaySportAdapter);
        //重新计算高度
        reMeasureListGridViewHeight(yesterdaySportList);
        yesterdaySportAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    //重新设置gridview高度
    protected void reMeasureListGridViewHeight(List<YesterdaySportEntity> yesterdaySportList) {
        //列表为空时不调整高度
        if (yesterdaySportList.size() > 0) {
            ViewGroup.LayoutParams params = viewHolderHead.gridGroupMember.getLayoutParams();
            //按每行两项计算行数
            int size = yesterdaySportList.size();
            // Example: 5 entries give 5 % 2 == 1, so rows = 5 / 2 + 1 = 3, and the height becomes
            // 3 × subtab_layout_height plus 2 × pading_size_1 of padding.
            size = size % 2 == 0 ? size / 2 : size / 2 + 1;
            params.height = size * context.getResources().getDimensionPixelSize(R.dimen.subtab_layout_height) + context.getResources().getDimensionPixelSize(R.dimen.pading_size_1) * 2;
            viewHolderHead.gridGroupMember.setLayoutParams(params);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        //0代表头部
        if (position == 0)
            view = headView;
        else {

            ViewHolder viewHolder;

            // A new row is inflated when nothing is recycled, or when the recycled view has no
            // ViewHolder tag, as with the header; otherwise its holder is reused.
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_rankfriends_layout, viewGroup, false);
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Indexed by the raw position, so list entry 0 is never drawn as a row because the
            // header takes that slot.
            RankFriendsEntity rankFriendsEntity = getList().get(position);
            //根据名次设置图标
            viewHolder.getSubtitle().setVisibility(View.GONE);
            // Positions 1 to 3 get medal icons and hide the number. From position 4 on, the number
            // shown is the position itself; for example, position 7 shows "7".
            if (position < 4) {
                //前三名特殊处理
                if (position == 1) {
                    viewHolder.setRankicon(R.drawable.rank_03_3x);
                } else if (position == 2) {
                    viewHolder.setRankicon(R.drawable.rank_09_3x);
                } else if (position == 3) {
                    viewHolder.setRankicon(R.drawable.rank_12_3x);
                }
                viewHolder.getRankicon().setVisibility(View.VISIBLE);
                viewHolder.getRankname().setVisibility(View.GONE);
            } else {
                //除前三名外
                viewHolder.getRankicon().setVisibility(View.GONE);
                viewHolder.getRankname().setVisibility(View.VISIBLE);
                viewHolder.setRankname(position + "");
            }
            viewHolder.setAvatar(rankFriendsEntity.getAvatar());
            viewHolder.setUsername(rankFriendsEntity.getUser_name());
            String totaldistance = rankFriendsEntity.getTotal_distance();
            if (totaldistance != null && totaldistance.isEmpty() == false) {
                // total_distance is read as whole metres: "2500" becomes 2500f / 1000 = 2.5 and is
                // shown as "2.50" plus the kilometre unit. A string that is not an integer makes
                // parseInt throw NumberFormatException, while null or empty falls to the branch
                // that shows 0.
                float distance = Integer.parseInt(totaldistance);
                distance = distance / 1000;
                String distance_km = String.format("%.2f", distance);
                viewHolder.setRankcontent("运动" + distance_km + context.getResources().getString(R.string.unit_distance_kilometres));
            } else {
                viewHolder.setRankcontent("运动0" + context.getResources().getString(R.string.unit_distance_kilometres));
            }
            view = convertView;
        }
        return view;
    }

    /**
     * Views of the header layout, bound once by ViewUtils when the holder is built.
     */
    class ViewHolderHead {
        @ViewInject(R.id.group_icon)
        CircularImage groupIcon;
        @ViewInject(R.id.group_name)
        TextView groupName;
        @ViewInject(R.id.group_member_count)
        TextView groupMemberCount;
        @ViewInject(R.id.group_info)
        TextView groupInfo;
        //群组中昨天运动信息
        @ViewInject(R.id.grid_group_member)
        GridView gridGroupMember;

        ViewHolderHead(View contentView) {
            ViewUtils.inject(this, contentView);
        }
    }

    /**
     * Row views injected by ViewUtils; the setters write data into them. setSubtitle also makes
     * the subtitle visible, which getView otherwise keeps hidden.
     */
    static class ViewHolder {
        @ViewInject(R.id.subtitle)
        private TextView subtitle;
        @ViewInject(R.id.rankicon)
        private ImageView rankicon;
        @ViewInject(R.id.rankname)
        private TextView rankname;
        @ViewInject(R.id.avatar)
        private ImageView avatar;
        @ViewInject(R.id.username)
        private TextView username;
        @ViewInject(R.id.rank_content)
        private TextView rankcontent;

        public TextView getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {

            this.subtitle.setVisibility(View.VISIBLE);
            this.subtitle.setText(subtitle);
        }

        public ImageView getRankicon() {
            return rankicon;
        }

        public void setRankicon(int resid) {
            this.rankicon.setImageResource(resid);
        }

        public TextView getRankname() {
            return rankname;
        }

        public void setRankname(String rankname) {
            this.rankname.setText(rankname);
        }

        public ImageView getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            // The avatar path is turned into a full address by UrlApiConfig before ImageLoader
            // displays it with the OPTIONS20_5 options.
            ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(avatar), this.avatar, Constants.OPTIONS20_5);
        }

        public TextView getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username.setText(username);
        }

        public TextView getRankcontent() {
            return rankcontent;
        }

        public void setRankcontent(String rankcontent) {
            this.rankcontent.setText(rankcontent);
        }
    }
}
