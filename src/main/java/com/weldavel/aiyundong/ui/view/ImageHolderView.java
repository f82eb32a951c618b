/*
 * Banner page holder: createView builds one centre-cropped ImageView and UpdateUI loads the page's
 * path into it after UrlApiConfig.getImageUrl.
 */
package com.weldavel.aiyundong.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.config.UrlApiConfig;

/**
 * 轮播图：数据为服务器返回的图片路径，显示时加上图片地址前缀
 */
public class ImageHolderView implements Holder<String> {

	/**
	 * Protected so subclasses load into the same view; UpdateUI needs createView to have run
	 * first.
	 */
	protected ImageView imageView;

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	@Override
	public void UpdateUI(Context context, int position, String data) {
		ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(data), imageView);
	}
}
