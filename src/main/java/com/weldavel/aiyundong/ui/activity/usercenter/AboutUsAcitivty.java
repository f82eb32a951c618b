/*
 * Builds an about screen with a version label and a fixed set of link rows. Each row is inflated
 * from a shared item layout, bound to an ItemLayout holder through xUtils injection, and filled
 * from three parallel arrays indexed by row number. Every row also gets a click listener that
 * remembers its own index. The left title button goes back; the right one does nothing.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.versionupdate.Common;

public class AboutUsAcitivty extends BaseActivity implements TitleView.TitleClickEventListener {

    @ViewInject(R.id.title_layout)
    private TitleView titleView;

    /**
     * Index i of icons, labels and rightValues describes row i, so all three arrays must keep the
     * same length and order as the row loop in addSubViewLayut.
     */
    private int[] icons = {R.drawable.wecha_07_3x,R.drawable.weibo_07_3x};
    /**
     * Resolved while the activity object is constructed, before onCreate, so the strings come from
     * the application context rather than from this activity.
     */
    private String[] labels = {AiyundApplication.getAppContext().getResources().getString(R.string.wecha_public_account),
                              AiyundApplication.getAppContext().getResources().getString(R.string.sina_weibo)};
    private String[] rightValues = {AiyundApplication.getAppContext().getResources().getString(R.string.wecha_public_name),
                                    AiyundApplication.getAppContext().getResources().getString(R.string.sina_weibo_public_account)};

    @ViewInject(R.id.linearlayout)
    private LinearLayout linearlayout;

    @ViewInject(R.id.versionname)
    private TextView versionname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_find_tablayout);
        ViewUtils.inject(this);
        initViewData();
    }

    private void initViewData(){
        titleView.setTitle(R.string.aboutus);
        titleView.showLeftImgbtn();
        titleView.setListener(this);
        addSubViewLayut();
        // The shown version is "v" plus whatever Common.getVerName returns for this context, after
        // a fixed Chinese label.
        versionname.setText("版本号：v"+ Common.getVerName(this));
    }

    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }
    /**
     * Carries the row index given at construction, so one listener class can tell the rows apart.
     */
    class SubLayoutOnClickListener implements View.OnClickListener{

        private int index;
        public SubLayoutOnClickListener(int index){
            this.index=index;
        }
        @Override
        public void onClick(View v) {
            switch(index){
            }

        }
    }

    private void addSubViewLayut(){

        // Removing existing children lets this method run again without stacking a second set of
        // rows.
        if(linearlayout.getChildCount() > 0){
            linearlayout.removeAllViews();
        }

        // The bound of 2 matches the length of the three row arrays; a larger bound would throw
        // ArrayIndexOutOfBoundsException.
        for(int sub=0;sub < 2;sub++) {
            // Passing linearlayout as parent with attachToRoot false applies the parent's layout
            // params while leaving the row detached until the addView call below.
            View layout = LayoutInflater.from(this).inflate(R.layout.item_findfragment_layout, linearlayout, false);
            ItemLayout item = new ItemLayout();
            // Binds the holder's annotated fields to views inside this row; the setters below
            // would hit null views if this step were skipped.
            ViewUtils.inject(item, layout);

            item.setIcon(icons[sub]);
            item.setName(labels[sub]);
            // The right-hand text is coloured with the content text colour, not the colour from
            // the item layout.
            item.setState(rightValues[sub],getResources().getColor(R.color.txt_content_color));
            layout.setOnClickListener(new SubLayoutOnClickListener(sub));
            linearlayout.addView(layout);
        }
    }


    /**
     * Holds the four views of one inflated row; its fields are only set by ViewUtils.inject, so it
     * is usable only after that call.
     */
    class ItemLayout{

        public ImageView getIcon() {
            return icon;
        }

        public void setIcon(int resid) {
            this.icon.setImageResource(resid);
        }

        public TextView getName() {
            return name;
        }

        public void setName(String name) {
            this.name.setText(name);
        }

        public TextView getState() {
            return state;
        }

        public void setState(String state) {
            this.state.setText(state);
        }

        public void setState(String state, int color) {
            this.state.setText(state);
            this.state.setTextColor(color);
        }

        public ImageView getRightArrow() {
            return rightArrow;
        }

        public void setRightArrowVisibility(int visibility){
            this.rightArrow.setVisibility(visibility);
        }

        @ViewInject(R.id.item_icon)
        private ImageView icon;

        @ViewInject(R.id.item_name)
        private TextView name;

        @ViewInject(R.id.item_state)
        private TextView state;

        @ViewInject(R.id.item_right_arrow)
        private ImageView rightArrow;
    }
}
