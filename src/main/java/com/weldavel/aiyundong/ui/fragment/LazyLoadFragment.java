/*
 * Calls lazyLoad every time the pager marks the page visible, not just the first time, so a
 * subclass that should load once needs its own guard.
 */
package com.weldavel.aiyundong.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads its data once it is shown to the user.
 */
public abstract class LazyLoadFragment extends Fragment {

	/**
	 * Whether the page is shown to the user.
	 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = getUserVisibleHint();
		if (isVisible) {
			lazyLoad();
		}
	}

	/**
	 * 懒加载
	 */
	protected abstract void lazyLoad();
}
