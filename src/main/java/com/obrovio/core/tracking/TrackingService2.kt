package com.obrovio.core.tracking

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * Tracking service, started while a tracking mode other than None is configured.
 */
class TrackingService2 : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun start(context: Context) {
            context.startService(Intent(context, TrackingService2::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, TrackingService2::class.java))
        }
    }
}
