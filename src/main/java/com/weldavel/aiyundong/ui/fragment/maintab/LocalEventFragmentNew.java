/*
 * Event section with three tabs (city-wide, official, mine), shown by a ViewPager under a
 * TabLayout. initView builds the fragment list and hands it to GuideAdapter together with the
 * titles from the eventTabTitle array. It then links the TabLayout to the pager and colors it with
 * the title-bar color.
 */
package com.weldavel.aiyundong.ui.fragment.maintab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.adapter.GuideAdapter;
import com.weldavel.aiyundong.ui.fragment.BaseFragment;
import com.weldavel.aiyundong.ui.fragment.localevent.CityWideFragment;
import com.weldavel.aiyundong.ui.fragment.localevent.MyEventNewFragment;
import com.weldavel.aiyundong.ui.fragment.localevent.OfficialEventFragment;

import java.util.ArrayList;
import java.util.List;

public class LocalEventFragmentNew extends BaseFragment {
    private static final String TAG = "LocalEventFragment";
    private TabLayout tableTitle;
    private ViewPager viewPager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_event_fragment_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        tableTitle = (TabLayout) view.findViewById(R.id.table_title);
        viewPager = (ViewPager) view.findViewById(R.id.fragment_guide_pager);
        String[] titles = getActivity().getResources().getStringArray(R.array.eventTabTitle);
        // The three pages are added in this order and passed alongside the titles array.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(CityWideFragment.newInstance());
        fragments.add(OfficialEventFragment.newInstance());
        fragments.add(MyEventNewFragment.newInstance());
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new GuideAdapter(getChildFragmentManager(),fragments,titles));
        tableTitle.setupWithViewPager(viewPager);
        tableTitle.setBackground(getResources().getDrawable(R.color.title_bar_color));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the same title-bar background again on each resume, in addition to the one set
        // in initView.
        tableTitle.setBackground(getResources().getDrawable(R.color.title_bar_color));
    }

}
