/*
 * Feeds a fragment pager from two parallel inputs: page i shows fragments.get(i) and is labelled
 * titles[i], while the page count comes from the fragment list alone.
 */
package com.weldavel.aiyundong.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 活动页签：第i页是fragments[i]，标题是titles[i]（TabLayout用作页签文字）
 */
public class GuideAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private String[] titles;

	public GuideAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * titles must hold at least as many entries as fragments, or this throws for the last pages.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
