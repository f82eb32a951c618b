/*
 * Shows banner pages from image URLs: createView makes an ImageView with a loading placeholder,
 * and UpdateUI fills it from the shared MemoryCache or, on a cache miss, through Universal Image
 * Loader.
 */
package com.weldavel.aiyundong.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.utils.MemoryCache;

public class NetworkImageHolderView implements Holder<String> {

	/**
	 * Holds the view from the last createView call, so UpdateUI needs createView to have run first
	 * on this holder.
	 */
	private ImageView imageView;
	private MemoryCache cache=MemoryCache.getInstance();
	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(R.drawable.image_view_loading_default);
		return imageView;
	}
	@Override
	public void UpdateUI(Context context, final int position, String data) {
		Bitmap bitmap=cache.get(data);
		if(bitmap==null){
			ImageLoader.getInstance().displayImage(data, imageView);
		}else{
			imageView.setImageBitmap(bitmap);
		}
	}
}
