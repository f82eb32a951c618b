/*
 * Builds the discovery tab: a title bar whose left button opens user search and whose right button
 * opens the QR scanner, above a column of entry rows. Each row is inflated from one layout and
 * filled from the same index of the icons, labels and myDes arrays. Each row also gets a
 * SubLayoutOnClickListener holding that index, which picks the activity to start. onCreateView
 * injects the views, then initViewData sets up the title and rows.
 */
package com.weldavel.aiyundong.ui.fragment.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.weldavel.aiyundong.ui.activity.CaptureActivity;
import com.weldavel.aiyundong.ui.activity.found.NearbyPeopleListActivity;
import com.weldavel.aiyundong.ui.activity.found.SearchUserActivity;
import com.weldavel.aiyundong.ui.activity.found.SportGroundActivityN;
import com.weldavel.aiyundong.ui.fragment.BaseFragment;
import com.weldavel.aiyundong.ui.view.TitleView;

public class FoundFragment extends BaseFragment implements TitleView.TitleClickEventListener {
    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.linearlayout)
    private LinearLayout linearlayout;

    /**
     * icons, labels and myDes are parallel arrays: index 0 is nearby people and index 1 is sports
     * grounds. The row loop runs over icons.length, so the other two arrays must have at least as
     * many entries.
     */
    private  int[] icons = new int[]{R.drawable.found_09_3x,R.drawable.found_17_3x};
    /**
     * Resolved from the application context when the fragment is constructed, so that context must
     * already be available by then.
     */
    private  String[] labels = new String[]{AiyundApplication.getAppContext().getResources().getString(R.string.nearby_people),
                                            AiyundApplication.getAppContext().getResources().getString(R.string.sport_ground)};
    private  String[] myDes = new String[]{"附近都有什么人？快来看看",
                                           "需要场地和设备？快来寻找你要的场地"};


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_find_tablayout, container, false);
        // Fills the @ViewInject fields, which initViewData below depends on.
        ViewUtils.inject(this, view);
        initViewData();
        return view;
    }

    private void startNearbyPeopleActivity(){
        Intent intent = new Intent(getActivity(),NearbyPeopleListActivity.class);
        getActivity().startActivity(intent);
    }

    private void startSportGroundActivity(){
        Intent intent = new Intent(getActivity(),SportGroundActivityN.class);
        getActivity().startActivity(intent);
    }

    /**
     * Clears rows from any earlier call first, so recreating the view does not duplicate them.
     */
    private void addSubViewLayut(){
        if(linearlayout.getChildCount() > 0){
            linearlayout.removeAllViews();
        }
        for(int sub = 0; sub < icons.length; ++sub){
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.item_newfindfragment_layout,linearlayout,false);
            ItemLayout item = new ItemLayout();
            // Binds name, icon and des in this holder to the views inside the newly inflated row
            // layout.
            ViewUtils.inject(item,layout);
            item.setIcon(icons[sub]);
            item.setName(labels[sub]);
            item.setDes(myDes[sub]);
            layout.setOnClickListener(new SubLayoutOnClickListener(sub));
            linearlayout.addView(layout);
        }
    }

    private void initViewData() {
        titleView.setTitle(R.string.tb_found);
        titleView.setLeftImgbtnResource(R.drawable.found_03);
        // The right button opens the QR scan (onRightClick); it is hidden until given its icon.
        titleView.setRightImgbtnResource(R.drawable.scan_3x);
        titleView.setListener(this);
        addSubViewLayut();
    }

    private void startSearchUserActivity(){
        Intent intent = new Intent(this.getActivity(), SearchUserActivity.class);
        getActivity().startActivity(intent);
    }

    private void startQrCodeScanActivity() {
        Intent intent = new Intent(this.getActivity(), CaptureActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onleftClick() {
        startSearchUserActivity();
    }

    @Override
    public void onRightClick() {
        startQrCodeScanActivity();
    }
    /**
     * Holder for one row's views, filled by ViewUtils.inject. Its setters write straight into
     * those views.
     */
    class ItemLayout{
        public ImageView getIcon() {
            return icon;
        }

        @ViewInject(R.id.item_name)
        private TextView name;

        @ViewInject(R.id.item_icon)
        private ImageView icon;

        @ViewInject(R.id.find_fragment_des)
        private TextView des;

        public TextView getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des.setText(des);
        }

        public void setIcon(int resid){
            icon.setImageResource(resid);
        }
        public TextView getName() {
            return name;
        }

        public void setName(String name) {
            this.name.setText(name);
        }

    }

    /**
     * Maps a row index to its activity. An index other than 0 or 1 does nothing on click.
     */
    private class SubLayoutOnClickListener implements View.OnClickListener{
        private int index;
        public SubLayoutOnClickListener(int index){
            this.index = index;
        }
        @Override
        public void onClick(View v) {
            switch (index){
                case 0:
                    startNearbyPeopleActivity();
                    break;
                case 1:
                    startSportGroundActivity();
                    break;
            }
        }
    }


}
