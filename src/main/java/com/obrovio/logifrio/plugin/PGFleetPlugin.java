/*
 * Cordova plugin that adds a ChangeTrackingConfig action to the core fleet plugin and passes every
 * other action to it. The action is handled on Cordova's thread pool. The JSON request is checked,
 * sent to the server through ServiceManager, and only when the server answers 0 is the new
 * DevConfig stored in the global config and saved, and the tracking service started or stopped.
 * Rule and server failures are reported to JavaScript as numeric FleetError codes.
 */
package com.obrovio.logifrio.plugin;

import android.util.Log;

import com.obrovio.core.exceptions.TokenException;
import com.obrovio.core.globals.Global;
import com.obrovio.core.managers.AMPLogManager;
import com.obrovio.core.managers.ServiceManager;
import com.obrovio.core.tracking.TrackingService2;
import com.obrovio.core.util.DeviceUtil;
import com.obrovio.data.services.sgf.DevConfig;
import com.obrovio.utils.serializer.JsonHelper;
import com.obrovio.webservice.objects.SoapException;

import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class PGFleetPlugin extends com.obrovio.core.plugins.PGFleetPlugin {

    /**
     * Codes sent in error responses, for example 107 for InvalidTrackingFrequency.
     */
    enum FleetError
    {
        NoTracking(100),
        VehicleNotFound(101),
        StateNotFound(102),
        AlarmNotFound(103),
        VehicleNotEstablished(104),
        LocationNotAvailable(105),
        ConnectionError(106),
        InvalidTrackingFrequency(107),
        InvalidTrackingMode(108),
        TrackingServerError(109);

        private int value;

        FleetError(int value) {
            this.value = value;
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException
    {
        // Kept in the inherited field as well as passed on to the handlers.
        this.callbackContext = callbackContext;

        Log.d("Plugin", action);

        if (action.equals("ChangeTrackingConfig")) {
            changeTrackingConfig(action, args, callbackContext);

            return true;

        } else {
            return super.execute(action, args, callbackContext);
        }
    }

    private void changeTrackingConfig(final String action, final JSONArray args, final CallbackContext callbackContext) {
        // Runs off the calling thread, so execute returns true at once and the result arrives
        // later through the callback.
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (args.length() > 0) {
                        // Only the first argument is read, a JSON string mapped onto
                        // TrackingConfigRequest. Any exception from parsing or handling is passed
                        // to error together with the action name.
                        TrackingConfigRequest trackingConfig = (TrackingConfigRequest) JsonHelper.fromJson(args.getString(0), TrackingConfigRequest.class);
                        changeTrackingConfig(callbackContext, trackingConfig);

                    } else {
                        sendInsuficientParams(callbackContext);
                    }

                }
                catch (Exception ex) {
                    error(callbackContext, action, ex);
                }
            }
        });
    }

    private void changeTrackingConfig(final CallbackContext callbackContext, final TrackingConfigRequest trackingConfig) throws JSONException {

        // A null request is treated as missing parameters.
        if (trackingConfig == null) {
            sendInsuficientParams(callbackContext);
            return;
        }

        final int sendFrequency = trackingConfig.getSentFrequency();
        final int traceFrequency = trackingConfig.getTraceFrequency();
        final int trackingMode = trackingConfig.getMode();

        // The trace frequency must be at least 10 and the send frequency no smaller than it. Trace
        // 30 with send 20 is rejected with 107, while trace 30 with send 60 passes.
        if (traceFrequency < 10 || sendFrequency < traceFrequency) {
            sendErrorResponse(callbackContext, FleetError.InvalidTrackingFrequency.value);
            return;
        }
        // Modes above 2 are rejected. The value below picks a DevConfigMode constant by its
        // declaration order.
        if (trackingMode > 2) {
            sendErrorResponse(callbackContext, FleetError.InvalidTrackingMode.value);
            return;
        }

        String deviceId = DeviceUtil.getDeviceID(getActivity().getApplicationContext());
        DevConfig.DevConfigMode mode = DevConfig.DevConfigMode.values()[trackingMode];
        DevConfig newConfig = new DevConfig(sendFrequency, traceFrequency, mode, "");

        try {
            // The server's answer decides the outcome before anything local changes. 0 goes on, 3
            // and 4 map to the mode and frequency errors, and any other code maps to 109.
            int trackingResult = ServiceManager.setTrackingConfig(deviceId, newConfig);

            switch (trackingResult)
            {
                case 0:
                    break;

                case 3:
                    AMPLogManager.error("FleetError.InvalidTrackingMode");
                    sendErrorResponse(callbackContext, FleetError.InvalidTrackingMode.value);
                    return;

                case 4:
                    AMPLogManager.error("FleetError.InvalidTrackingFrequency");
                    sendErrorResponse(callbackContext, FleetError.InvalidTrackingFrequency.value);
                    return;

                default:
                    AMPLogManager.error("FleetError.TrackingServerError");
                    sendErrorResponse(callbackContext, FleetError.TrackingServerError.value);
                    return;
            }

        } catch (SoapException ex) {
            AMPLogManager.error(Global.getStackTraceLog("FleetError", ex));
            sendErrorResponse(callbackContext, FleetError.TrackingServerError.value);
            return;

        } catch (IOException ex) {
            AMPLogManager.error(Global.getStackTraceLog("FleetError", ex));
            sendErrorResponse(callbackContext, FleetError.ConnectionError.value);
            return;

        } catch (TokenException ex) {
            AMPLogManager.error(Global.getStackTraceLog("FleetError", ex));
            sendErrorResponse(callbackContext, FleetError.ConnectionError.value);
            return;
        }

        // Read before it is overwritten, so the start or stop choice below can compare the old and
        // new modes.
        DevConfig.DevConfigMode oldMode = Global._Config.getTrackingConfig().getMode();

        Global._Config.setTrackingConfig(newConfig);
        Global.saveConfig(getActivity().getApplicationContext());

        // Moving to None stops the service, and None to None calls stop again. Moving from None to
        // another mode starts it. A change between two modes other than None leaves the service as
        // it is.
        if (newConfig.getMode() == DevConfig.DevConfigMode.None) {
            TrackingService2.Companion.stop(getActivity());

        } else if (newConfig.getMode() != DevConfig.DevConfigMode.None && oldMode == DevConfig.DevConfigMode.None) {
            TrackingService2.Companion.start(getActivity());
        }

        // Reached only after the server accepted the config and it was saved locally.
        callbackContext.success();
    }

    /**
     * Holds the three integers of the request. Their values are checked in changeTrackingConfig,
     * not here.
     */
    private class TrackingConfigRequest
    {
        private int sentFrequency;
        private int traceFrequency;
        private int mode;

        public TrackingConfigRequest(int sentFrequency, int traceFrequency, int mode) {
            this.sentFrequency = sentFrequency;
            this.traceFrequency = traceFrequency;
            this.mode = mode;
        }

        public int getSentFrequency() {
            return sentFrequency;
        }

        public void setSentFrequency(int sentFrequency) {
            this.sentFrequency = sentFrequency;
        }

        public int getTraceFrequency() {
            return traceFrequency;
        }

        public void setTraceFrequency(int traceFrequency) {
            this.traceFrequency = traceFrequency;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }
}
