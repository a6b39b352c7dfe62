/*
 * Sends a device's tracking configuration to the fleet server as a SOAP request and turns the
 * reply into an int result code or an exception, searching the reply with regular expressions
 * rather than parsing it as XML.
 */
package com.obrovio.core.managers;

import com.obrovio.core.exceptions.TokenException;
import com.obrovio.core.globals.Global;
import com.obrovio.data.services.sgf.DevConfig;
import com.obrovio.webservice.objects.SoapException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceManager
{
    /**
     * Sends a device's tracking configuration to the fleet server and returns the server's result code.
     */
    public static int setTrackingConfig(String deviceId, DevConfig config) throws SoapException, IOException, TokenException
    {
        // The mode goes out as its enum ordinal, so Normal is sent as 1 and reordering
        // DevConfigMode changes what the server receives.
        String request = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><SetTrackingConfig>"
                + "<deviceId>" + deviceId + "</deviceId><sendFrequency>" + config.getSendFrequency() + "</sendFrequency>"
                + "<traceFrequency>" + config.getTraceFrequency() + "</traceFrequency><mode>" + config.getMode().ordinal() + "</mode>"
                + "<config>" + config.getConfig() + "</config></SetTrackingConfig></soap:Body></soap:Envelope>";

        HttpURLConnection connection = (HttpURLConnection) new URL(Global.serverUrl).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "SetTrackingConfig");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.getBytes("UTF-8"));
        }

        int status = connection.getResponseCode();
        // From status 400 up the body is on the error stream, which can be null; an empty stream
        // replaces it then.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        // \A matches only at the start of input, so next() returns the whole body; with an empty
        // body there is no token and answer is empty.
        Scanner scanner = new Scanner(in == null ? new ByteArrayInputStream(new byte[0]) : in, "UTF-8").useDelimiter("\\A");
        String answer = scanner.hasNext() ? scanner.next() : "";

        // Faults are checked before the status because SOAP 1.1 sends them with HTTP 500, so the
        // fault's message is what the caller sees.
        Matcher fault = Pattern.compile("<faultstring>(.*?)</faultstring>", Pattern.DOTALL).matcher(answer);
        if (fault.find()) {
            throw new SoapException(fault.group(1));
        }
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + status);
        }
        // Negative codes match; too many digits make parseInt throw NumberFormatException.
        Matcher result = Pattern.compile("<SetTrackingConfigResult>(-?\\d+)</SetTrackingConfigResult>").matcher(answer);
        if (!result.find()) {
            throw new SoapException("No result in the answer");
        }
        return Integer.parseInt(result.group(1));
    }
}
