/*
 * Runs the core start-up only after the conditions are accepted. If the stored flag is true,
 * CoreActivity's onInit runs on a new background thread. Otherwise ConditionsActivity is started
 * for a result. RESULT_OK re-enters onInit, which now finds the flag set, and any other result
 * finishes this activity.
 */
package com.obrovio.logifrio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obrovio.core.activities.CoreActivity;

public class MainActivity extends CoreActivity
{
    @Override
    protected void onInit()
    {
        SharedPreferences defPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean accepted = defPreferences.getBoolean(ConditionsActivity.PREFERENCE_CONDITIONS, false);

        if (accepted) {
            Thread initThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The qualified super call runs the base initialisation, not this override
                    // again.
                    MainActivity.super.onInit();
                }
            });
            initThread.start();
        } else {
            Intent intent = new Intent(this, ConditionsActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            onInit();
        } else {
            finish();
        }
    }
}
