/*
 * Reuses the parent's centre-cropped view but loads the data string as given, skipping
 * UrlApiConfig.getImageUrl.
 */
package com.weldavel.aiyundong.ui.view;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 动态图片轮播：数据已是完整的图片地址
 */
public class JcNetworkImageHolderView extends ImageHolderView {

	@Override
	public void UpdateUI(Context context, int position, String data) {
		ImageLoader.getInstance().displayImage(data, imageView);
	}
}
