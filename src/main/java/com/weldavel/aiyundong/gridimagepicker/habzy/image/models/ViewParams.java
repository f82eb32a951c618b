/*
 * Carries the display settings a GridViewPicker reads: screen metrics for cell sizing, the shown
 * style, whether the grid scrolls, the pick limit, the column count and the loading and delete
 * drawables. It is filled through setters before the picker is built; GridViewPicker copies
 * maxPickSize in its constructor and reads the rest while initializing, measuring and building
 * cells.
 */
package com.weldavel.aiyundong.gridimagepicker.habzy.image.models;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.util.ArrayList;

/**
 * 图片网格参数: how a GridViewPicker shows the picked images.
 */
public class ViewParams {

	public enum TransitionEffect {
		Standard, FlipHorizontal, FlipVertical
	}

	public enum ShownStyle {
		/** Each image has a delete button. */
		ViewAndDelete
	}

	/**
	 * Must be non-null before GridViewPicker.initialize, which takes density and widthPixels from
	 * it.
	 */
	private DisplayMetrics metrics;
	/**
	 * Null by default, which gives cells without delete buttons until ViewAndDelete is set.
	 */
	private ShownStyle shownStyle;
	private boolean gridViewScrollEnable = true;
	/**
	 * Default 9 matches GridViewPicker's static default; reaching this many images also removes
	 * the add cell.
	 */
	private int maxPickSize = 9;
	/**
	 * Must be at least 1: GridViewPicker divides the screen width by it to size cells.
	 */
	private int numColumns = 3;
	private Drawable loadingImageDrawable;
	private Drawable deleteItemDrawable;

	public ViewParams(DisplayMetrics metrics) {
		this.metrics = metrics;
	}

	public DisplayMetrics getMetrics() {
		return metrics;
	}

	/*
	 * The pager look (transitions, back button, bar colours, done text) is accepted and not used:
	 * this grid opens no pager.
	 */
	public void setTransitionEffects(ArrayList<TransitionEffect> transitionEffects) {
	}

	public ShownStyle getShownStyle() {
		return shownStyle;
	}

	public void setShownStyle(ShownStyle shownStyle) {
		this.shownStyle = shownStyle;
	}

	public boolean isGridViewScrollEnable() {
		return gridViewScrollEnable;
	}

	/**
	 * false: the grid is as tall as all its rows.
	 */
	public void setGridViewScrollEnable(boolean gridViewScrollEnable) {
		this.gridViewScrollEnable = gridViewScrollEnable;
	}

	public int getMaxPickSize() {
		return maxPickSize;
	}

	public void setMaxPickSize(int maxPickSize) {
		this.maxPickSize = maxPickSize;
	}

	public int getNumColumns() {
		return numColumns;
	}

	public void setNumClumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public void setDoneSt(String doneSt) {
	}

	public Drawable getLoadingImageDrawable() {
		return loadingImageDrawable;
	}

	public void setLoadingImageDrawable(Drawable loadingImageDrawable) {
		this.loadingImageDrawable = loadingImageDrawable;
	}

	public void setBtnBackDrawable(Drawable btnBackDrawable) {
	}

	public Drawable getDeleteItemDrawable() {
		return deleteItemDrawable;
	}

	public void setDeleteItemDrawable(Drawable deleteItemDrawable) {
		this.deleteItemDrawable = deleteItemDrawable;
	}

	public void setBarBgColorOpacity(int barBgColorOpacity) {
	}

	public void setBarBgColorClarity(int barBgColorClarity) {
	}
}
