/*
 * Returns the ANDROID_ID secure setting as the device's id, or null when it is unset.
 */
package com.obrovio.core.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil
{
    public static String getDeviceID(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
