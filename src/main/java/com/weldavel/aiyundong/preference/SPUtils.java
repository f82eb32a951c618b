/*
 * Stores and reads single values in one SharedPreferences file. The writer picks the typed
 * accessor from the runtime class of the value, and the reader picks it from the class of the
 * default. A value written with put must be read back with a default of the same boxed type.
 * Otherwise SharedPreferences throws ClassCastException on an entry of another type.
 */
package com.weldavel.aiyundong.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.peddemo.utils.GlobalVariable;

/**
 * SharedPreferences读写：按值（或默认值）的类型存取
 */
public class SPUtils {

    /**
     * 与手环设置共用一个文件：MainActivity 用 put 写 ble_connected，又从 GlobalVariable.SettingSP 读
     */
    private static final String FILE_NAME = GlobalVariable.SettingSP;

    /**
     * 保存数据，null 会删除该键
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, such as a Double or a String, is stored as its toString text. For
            // example, 1.5d can then only be read back as the string "1.5".
            editor.putString(key, object.toString());
        }
        // commit writes synchronously, so put blocks until the file is written.
        editor.commit();
    }

    /**
     * 读取数据，返回默认值的类型
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            // A null or non-primitive default reads the key as a string. A missing key with a null
            // default returns null.
            return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
        }
    }
}
