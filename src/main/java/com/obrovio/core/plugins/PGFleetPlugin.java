/*
 * Base for Cordova plugins, with helpers that fail a CallbackContext: an exception is logged with
 * its stack trace under the action's name and sent as its toString text, a missing argument as a
 * fixed message, and a code as a number.
 */
package com.obrovio.core.plugins;

import android.app.Activity;

import com.obrovio.core.globals.Global;
import com.obrovio.core.managers.AMPLogManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;

public class PGFleetPlugin extends CordovaPlugin
{
    protected CallbackContext callbackContext;

    protected Activity getActivity()
    {
        return cordova.getActivity();
    }

    protected void error(CallbackContext callbackContext, String action, Exception ex)
    {
        AMPLogManager.error(Global.getStackTraceLog(action, ex));
        callbackContext.error(ex.toString());
    }

    protected void sendInsuficientParams(CallbackContext callbackContext)
    {
        callbackContext.error("Insufficient parameters");
    }

    protected void sendErrorResponse(CallbackContext callbackContext, int code)
    {
        callbackContext.error(code);
    }
}
