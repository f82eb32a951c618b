/*
 * Hosts four event lists (mine, checking, going, ended) in a ViewPager kept in step with a
 * RadioGroup of tabs. The currentItem field links the two directions. Checking a radio button
 * moves the pager to its page only if that page differs from currentItem, and selecting a page
 * sets currentItem before checking its button. The title's left button opens the add-event screen.
 */
package com.weldavel.aiyundong.ui.fragment.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.activity.localevent.AddEventActivity;
import com.weldavel.aiyundong.ui.fragment.BaseFragment;
import com.weldavel.aiyundong.ui.fragment.localevent.CheckingEventFragment;
import com.weldavel.aiyundong.ui.fragment.localevent.EndEventFragment;
import com.weldavel.aiyundong.ui.fragment.localevent.GoingEventFragment;
import com.weldavel.aiyundong.ui.fragment.localevent.MyEventFragment;
import com.weldavel.aiyundong.ui.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class LocalEventFragment extends BaseFragment implements TitleView.TitleClickEventListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.radiogrou_layout)
    private RadioGroup tabGroup;
    @ViewInject(R.id.activity_viewpager)
    private ViewPager viewPager;
    /**
     * Page order here fixes the indexes 0 to 3 used by onCheckedChanged and onPageSelected.
     */
    private List<Fragment> fragmentLists= new ArrayList<>();
    /**
     * Index of the page last reported by onPageSelected. It starts at 0 to match the pager's first
     * page.
     */
    private int currentItem = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_event_tablayout, container, false);
        ViewUtils.inject(this, view);
        // Must come before initViewData, because the adapter created there reads fragmentLists.
        initSubView();
        initViewData();
        return view;
    }

    private void initSubView() {
        // Cleared so that a repeated onCreateView does not leave doubled pages.
        fragmentLists.clear();
        MyEventFragment mine = new MyEventFragment();
        CheckingEventFragment checking = new CheckingEventFragment();
        GoingEventFragment going = new GoingEventFragment();
        EndEventFragment end = new EndEventFragment();
        fragmentLists.add(mine);
        fragmentLists.add(checking);
        fragmentLists.add(going);
        fragmentLists.add(end);
    }

    private void initViewData() {
        titleView.setTitle(R.string.tb_local_activity);
        titleView.setLeftImgbtnResource(R.drawable.nav_add_3x);
        titleView.setListener(this);
        tabGroup.setOnCheckedChangeListener(this);
        viewPager.setAdapter(new TabContentFragmentPagerAdapter(getChildFragmentManager()));
        // setOnPageChangeListener replaces any earlier listener rather than adding another one.
        viewPager.setOnPageChangeListener(this);
    }

    private void startAddEventActivity(){
        Intent intent = new Intent(getActivity(),AddEventActivity.class);
        getActivity().startActivity(intent);
    }
    @Override
    public void onleftClick() {
        startAddEventActivity();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.end:
                if(currentItem!=3){
                    viewPager.setCurrentItem(3,false);
                }
                break;
            case R.id.mine:
                if(currentItem!=0){
                    viewPager.setCurrentItem(0,false);
                }
                break;
            case R.id.checking:
                if(currentItem!=1){
                    viewPager.setCurrentItem(1,false);
                }
                break;
            case R.id.going:
                if(currentItem!=2){
                    viewPager.setCurrentItem(2,false);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Serves the pre-built fragments from fragmentLists by position.
     */
    class TabContentFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public TabContentFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentLists.get(position);
        }

        @Override
        public int getCount() {
            return fragmentLists != null ? fragmentLists.size() : 0;
        }

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {


    }


    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                currentItem = 0;
                tabGroup.check(R.id.mine);
                break;
            case 1:
                currentItem = 1;
                tabGroup.check(R.id.checking);
                break;
            case 2:
                currentItem = 2;
                tabGroup.check(R.id.going);
                break;
            case 3:
                currentItem = 3;
                tabGroup.check(R.id.end);
                break;

            default:
                break;
        }
    }



}
