/*
 * Shows three ranking pages in a ViewPager, built from fragments with arguments 1, 2 and 3, and
 * keeps them in step with a three-button RadioGroup. A swipe reaches onPageSelected, which records
 * currenttab and checks the matching button. Checking a button reaches onCheckedChanged, which
 * moves the pager only when currenttab differs, so the two listeners do not keep triggering each
 * other. On KitKat and later the status bar is made translucent and tinted with the title bar
 * colour.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.ui.fragment.RankFriendsFragment;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.widgets.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜好友列表
 */
public class RankFriendsActivity extends FragmentActivity implements TitleView.TitleClickEventListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.title_layout)
	private TitleView titleView;

	@ViewInject(R.id.group_layout)
	private RadioGroup groupLayout;
	@ViewInject(R.id.view_pager)
	private ViewPager viewPager;
	private List<Fragment> fragmentlist = new ArrayList<Fragment>();

	/**
	 * Index of the page on screen, from 0 to 2; it is written only by onPageSelected.
	 */
	private int currenttab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rankfriends_layout);
		// 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		// 创建状态栏的管理实例
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		// 设置状态栏颜色
		tintManager.setStatusBarTintResource(R.color.title_bar_color);

		ViewUtils.inject(this);
		initViewData();
	}

	private void initViewData() {
		titleView.setTitle(R.string.rank_friend);
		titleView.showLeftImgbtn();
		titleView.setListener(this);

		// Fragment arguments 1 to 3 sit on pages 0 to 2; this order must match the button ids used
		// in onPageSelected and onCheckedChanged.
		fragmentlist.add(new RankFriendsFragment(1));
		fragmentlist.add(new RankFriendsFragment(2));
		fragmentlist.add(new RankFriendsFragment(3));
		viewPager.setAdapter(new MyFragmentPageAdpater(getSupportFragmentManager()));
		viewPager.setCurrentItem(currenttab);
		// A limit of 3, the full list size, keeps every page alive when switching tabs.
		viewPager.setOffscreenPageLimit(fragmentlist.size());
		viewPager.setOnPageChangeListener(this);
		groupLayout.setOnCheckedChangeListener(this);
	}

	@Override
	public void onleftClick() {
		this.onBackPressed();
	}

	@Override
	public void onRightClick() {

	}

	/**
	 * Serves the fragment instances that initViewData built once, so getItem returns those same
	 * objects for positions 0 to 2.
	 */
	class MyFragmentPageAdpater extends FragmentStatePagerAdapter {
		public MyFragmentPageAdpater(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentlist != null ? fragmentlist.get(position) : null;
		}

		@Override
		public int getCount() {
			return fragmentlist != null ? fragmentlist.size() : 0;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
			case 0:
				currenttab = 0;
				groupLayout.check(R.id.rank_month);
				break;
			case 1:
				currenttab = 1;
				groupLayout.check(R.id.rank_half_year);
				break;
			case 2:
				currenttab = 2;
				groupLayout.check(R.id.rank_one_year);
				break;

			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rank_month:
				// The jump is not animated; when the page is already current, as when
				// onPageSelected itself checked the button, nothing happens.
				if (currenttab != 0) {
					viewPager.setCurrentItem(0, false);
				}
				break;
			case R.id.rank_half_year:
				if (currenttab != 1) {
					viewPager.setCurrentItem(1, false);
				}
				break;
			case R.id.rank_one_year:
				if (currenttab != 2) {
					viewPager.setCurrentItem(2, false);
				}
				break;

			default:
				break;
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit, leaving the other window flags
			// intact; setAttributes then applies the change.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
