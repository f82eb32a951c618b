/*
 * Stand-in for the YC band SDK: the daily step records synced from the band, in a SQLite table.
 */
package com.yc.peddemo.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yc.pedometer.info.StepInfo;

/**
 * Every instance shares one static open helper, rebuilt when the application context changes; each
 * day is one row keyed by its yyyyMMdd date, and saving a day again replaces that row.
 */
public class UTESQLOperate {

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public UTESQLOperate(Context context) {
        Context app = context.getApplicationContext();
        synchronized (UTESQLOperate.class) {
            if (helper == null || helperContext != app) {
                helperContext = app;
                helper = new SQLiteOpenHelper(app, "ute_step.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        db.execSQL("CREATE TABLE step_info (date TEXT PRIMARY KEY, step INTEGER, distance REAL, calories INTEGER)");
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
        }
    }

    /** The record of a day (yyyyMMdd), or null when none was synced. */
    public StepInfo queryStepInfo(String date) {
        Cursor c = helper.getReadableDatabase().query("step_info", new String[]{"step", "distance", "calories"},
                "date=?", new String[]{date}, null, null, null);
        try {
            return c.moveToFirst() ? new StepInfo(date, c.getInt(0), c.getFloat(1), c.getInt(2)) : null;
        } finally {
            c.close();
        }
    }

    void saveStepInfo(StepInfo info) {
        ContentValues values = new ContentValues();
        values.put("date", info.getDate());
        values.put("step", info.getStep());
        values.put("distance", info.getDistance());
        values.put("calories", info.getCalories());
        helper.getWritableDatabase().insertWithOnConflict("step_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
