/*
 * Restores the tracking configuration saved as JSON in the default preferences into Global,
 * falling back to zero frequencies, mode None and an empty config, then reads the fleet server's
 * address from the app's manifest meta-data.
 */
package com.obrovio.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.obrovio.core.globals.Global;
import com.obrovio.core.managers.AMPLogManager;
import com.obrovio.data.services.sgf.DevConfig;
import com.obrovio.utils.serializer.JsonHelper;

public class Init
{
    /** Manifest meta-data holding the fleet server's address */
    public static final String SERVER_URL = "fleet_server_url";

    public static void initialize(Context context)
    {
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(Global.TRACKING_CONFIG, null);
        // A missing preference gives null, and Gson returns null for null input, so the fallback
        // below also covers the first start.
        DevConfig config = (DevConfig) JsonHelper.fromJson(saved, DevConfig.class);
        Global._Config.setTrackingConfig(config != null ? config : new DevConfig(0, 0, DevConfig.DevConfigMode.None, ""));

        try {
            Global.serverUrl = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(SERVER_URL);
        } catch (PackageManager.NameNotFoundException ex) {
            AMPLogManager.error(Global.getStackTraceLog("Init", ex));
        }
    }
}
