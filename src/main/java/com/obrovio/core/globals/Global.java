/*
 * Holds state shared through static fields: the current tracking configuration, which Init loads
 * from preferences, and the server address. saveConfig writes the configuration back as JSON under
 * the TRACKING_CONFIG key that Init reads, so the two must agree on the format; getStackTraceLog
 * prefixes a stack trace with a tag for the log.
 */
package com.obrovio.core.globals;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.obrovio.data.services.sgf.DevConfig;

public class Global
{
    /** Preference holding the saved tracking configuration as JSON */
    public static final String TRACKING_CONFIG = "TrackingConfig";

    public static Config _Config = new Config();

    /** The fleet server's address, read from the manifest by Init */
    public static String serverUrl;

    public static void saveConfig(Context context)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(TRACKING_CONFIG, new Gson().toJson(_Config.getTrackingConfig()))
                .apply();
    }

    public static String getStackTraceLog(String tag, Exception ex)
    {
        return tag + ": " + Log.getStackTraceString(ex);
    }

    public static class Config
    {
        private DevConfig trackingConfig;

        public DevConfig getTrackingConfig()
        {
            return trackingConfig;
        }

        public void setTrackingConfig(DevConfig trackingConfig)
        {
            this.trackingConfig = trackingConfig;
        }
    }
}
