/*
 * Inflates activity_search_driving as its content view in onCreate and loads no data or listeners.
 */
package com.weldavel.aiyundong.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.weldavel.aiyundong.R;

public class SearchDrivingActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_driving);
    }
}
