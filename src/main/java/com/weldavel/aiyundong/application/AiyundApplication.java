/*
 * Runs once per process when Android creates the application: onCreate keeps the application
 * Context in a static field for code that has none of its own, then gives the shared ImageLoader
 * its default configuration.
 */
package com.weldavel.aiyundong.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局Context，初始化图片加载
 */
public class AiyundApplication extends Application {

    /**
     * Null until onCreate runs; afterwards it holds the application Context for the life of the
     * process.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // ImageLoader must be given a configuration before any display call, so doing it at
        // startup covers every screen.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
    }

    public static Context getAppContext() {
        return appContext;
    }
}
