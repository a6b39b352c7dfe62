package com.obrovio.core.activities;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class CoreActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        onInit();
    }

    /** May run off the UI thread; the start page is loaded on it */
    protected void onInit()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadUrl(launchUrl);
            }
        });
    }
}
