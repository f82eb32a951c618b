/*
 * Gathers app-wide constants: an action prefix, a runtime developer flag, two extra-key strings
 * and six Universal Image Loader DisplayImageOptions presets. Every preset caches in memory and on
 * disk and honours EXIF orientation. Each uses one placeholder drawable for the loading, empty-URI
 * and failure cases. The presets differ only in that drawable and in their displayer, which is
 * either plain or rounded-corner. The first read of any preset initializes the class, which builds
 * all six and calls AiyundApplication.getAppContext() for the rounded ones.
 */
package com.weldavel.aiyundong.config;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.weldavel.aiyundong.utils.Utils;

/**
 * @title: 常量
 */
public final class Constants {

    /**
     * The class holds only static members and is never instantiated.
     */
    private Constants() {

    }

    /**
     * This is a compile-time constant, so its uses are inlined and reading it does not trigger the
     * class initialization that builds the presets.
     */
    public static final String ACTION = "com.weldavel.aiyundong.";

    public static class Config {

        /**
         * The field is not final, so code can flip it at runtime, and every reader sees the
         * current value; it starts as false.
         */
        public static boolean DEVELOPER_MODE = false;

    }

    public static class Extra {
        /**
         * These keys are used only as fixed strings, so a sender and its receiver must both refer
         * to the same constant for a lookup to match.
         */
        public static final String FRAGMENT_INDEX = "com.nostra13.example.universalimageloader.FRAGMENT_INDEX";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    }

    /**
     * SimpleBitmapDisplayer draws the decoded bitmap without rounding its corners.
     */
    public static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.second_03_3x)
            .showImageForEmptyUri(R.drawable.second_03_3x).showImageOnFail(R.drawable.second_03_3x)
            // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    //圆角imageloader帮助类
    public static final DisplayImageOptions OPTIONS4_0 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.second_03_3x)
            .showImageForEmptyUri(R.drawable.second_03_3x).showImageOnFail(R.drawable.second_03_3x)
            // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(Utils.dp2Px(AiyundApplication.getAppContext(),4))).build();

    //排名头像
    public static final DisplayImageOptions OPTIONS_RANK_4_0 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_view_loading_default)
            .showImageForEmptyUri(R.drawable.image_view_loading_default).showImageOnFail(R.drawable.image_view_loading_default)
            // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(Utils.dp2Px(AiyundApplication.getAppContext(),4))).build();

    /**
     * The corner radius is 20.5 dp, converted to pixels once with the application context when the
     * class initializes.
     */
    public static final DisplayImageOptions OPTIONS20_5 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.second_03_3x)
            .showImageForEmptyUri(R.drawable.second_03_3x).showImageOnFail(R.drawable.second_03_3x)
            // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(Utils.dp2Px(AiyundApplication.getAppContext(),20.5f))).build();

    public static final DisplayImageOptions OPTIONS25_5 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.second_03_3x)
            .showImageForEmptyUri(R.drawable.second_03_3x).showImageOnFail(R.drawable.second_03_3x) // resource
            // or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(Utils.dp2Px(AiyundApplication.getAppContext(),25.5f))).build();

    /**
     * This preset matches OPTIONS except for its placeholder, image_view_loading_default.
     */
    public static final DisplayImageOptions OPTIONS_ANGLE = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_view_loading_default)
            .showImageForEmptyUri(R.drawable.image_view_loading_default).showImageOnFail(R.drawable.image_view_loading_default)
            // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();
}
