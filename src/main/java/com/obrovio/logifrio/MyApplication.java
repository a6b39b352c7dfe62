/*
 * Initialises the core library with this application after the multidex base setup in
 * super.onCreate.
 */
package com.obrovio.logifrio;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.obrovio.core.Init;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("MyApplication", "onCreate");

        Init.initialize(this);
    }
}
