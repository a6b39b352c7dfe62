/*
 * Writes error messages to the Android log under one fixed tag.
 */
package com.obrovio.core.managers;

import android.util.Log;

public class AMPLogManager
{
    private static final String TAG = "AMP";

    public static void error(String message)
    {
        Log.e(TAG, message);
    }
}
