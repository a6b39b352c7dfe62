/*
 * Robolectric tests in which the terms screen must precede the Cordova start page,
 * ChangeTrackingConfig runs against a FleetServer on loopback, and clients are fetched by login
 * code. startPage pumps the main looper until the web view exists; change queues the plugin's
 * results so the test thread can wait for them.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.obrovio.core.*;
import com.obrovio.core.globals.Global;
import com.obrovio.core.tracking.TrackingService2;
import com.obrovio.data.services.sgf.DevConfig;
import com.obrovio.logifrio.*;
import com.obrovio.webservice.rest.ClientService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.concurrent.*;

import org.apache.cordova.*;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
    static final String START_PAGE = "file:///android_asset/www/index.html";

    /** Waits for MainActivity's background init, then returns the Cordova web view. */
    static SystemWebView startPage(MainActivity main) throws InterruptedException
    {
        // Each round sleeps 10 ms, then runs the tasks queued on the main looper, which
        // Robolectric runs only when idled; after 500 rounds, about five seconds, null may be
        // returned.
        for (int i = 0; i < 500 && main.findViewById(100) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main.findViewById(100);
    }

    @Test
    public void termsThenStartPage() throws Exception
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the terms not yet accepted, the first launch is expected to start
        // ConditionsActivity for a result; its intent is kept to carry the answer back.
        Intent terms = shadowOf(main).getNextStartedActivityForResult().intent;
        ConditionsActivity conditions = Robolectric.buildActivity(ConditionsActivity.class, terms).setup().get();
        ScrollWebView webView = conditions.findViewById(R.id.webView);
        assertEquals("file:///android_asset/condiciones/Condiciones.html", shadowOf(webView).getLastLoadedUrl());
        // The accept buttons stay hidden until the terms are scrolled; one pixel is enough to show
        // them.
        View layoutButton = conditions.findViewById(R.id.layoutButton);
        assertEquals(View.GONE, layoutButton.getVisibility());
        webView.scrollTo(0, 1);
        assertEquals(View.VISIBLE, layoutButton.getVisibility());

        conditions.findViewById(R.id.btnAceptar).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(conditions).getBoolean(ConditionsActivity.PREFERENCE_CONDITIONS, false));
        assertEquals(Activity.RESULT_OK, shadowOf(conditions).getResultCode());
        // Robolectric does not route results between separately built activities, so RESULT_OK is
        // handed to MainActivity here.
        shadowOf(main).receiveResult(terms, Activity.RESULT_OK, null);
        assertEquals(START_PAGE, shadowOf(startPage(main)).getLastLoadedUrl());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertEquals(START_PAGE, shadowOf(startPage(again)).getLastLoadedUrl());
    }

    @Test
    public void termsBackIgnoredAndRefusalFinishes()
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent terms = shadowOf(main).getNextStartedActivityForResult().intent;
        ConditionsActivity conditions = Robolectric.buildActivity(ConditionsActivity.class, terms).setup().get();
        // Back is expected to leave the terms open; only a RESULT_CANCELED answer finishes
        // MainActivity.
        conditions.onBackPressed();
        assertFalse(conditions.isFinishing());
        shadowOf(main).receiveResult(terms, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void startReadsDefaultConfigAndServerAddress()
    {
        // Expects what Init.initialize leaves with no saved preference: the mode-None default, and
        // the address from the manifest's fleet_server_url meta-data.
        assertEquals(DevConfig.DevConfigMode.None, Global._Config.getTrackingConfig().getMode());
        assertEquals("http://localhost:8095/", Global.serverUrl);
    }

    /** Runs ChangeTrackingConfig on the plugin as Cordova made it, with the terms accepted. */
    static String change(String... args) throws Exception
    {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(ConditionsActivity.PREFERENCE_CONDITIONS, true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CordovaPlugin plugin = startPage(main).getCordovaWebView().getPluginManager().getPlugin("PGFleetPlugin");
        BlockingQueue<PluginResult> results = new LinkedBlockingQueue<>();
        // Overriding sendPluginResult queues each result and never touches a web view, so the
        // context can be built with null.
        plugin.execute("ChangeTrackingConfig", new JSONArray(args), new CallbackContext("1", null) {
            @Override
            public void sendPluginResult(PluginResult result)
            {
                results.add(result);
            }
        });
        PluginResult result = results.poll(10, TimeUnit.SECONDS);
        // For errors getMessage returns the encoded message: a numeric code reads as plain digits
        // such as 107, while a string arrives JSON-quoted.
        return result.getStatus() == PluginResult.Status.OK.ordinal() ? "OK" : result.getMessage();
    }

    static String config(int sentFrequency, int traceFrequency, int mode)
    {
        // config(60, 20, 1) gives {"sentFrequency":60,"traceFrequency":20,"mode":1}; the strings
        // passed to change become the elements of the plugin's JSONArray.
        return "{\"sentFrequency\":" + sentFrequency + ",\"traceFrequency\":" + traceFrequency + ",\"mode\":" + mode + "}";
    }

    @Test
    public void changeTrackingConfig() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        String service = TrackingService2.class.getName();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
        HttpServer server = FleetServer.start(0);
        Global.serverUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        try {
            // 30 and 10 pass FleetServer's checks, trace at least 10 and not above send; mode 0 is
            // expected to stop TrackingService2 and mode 1 to start it.
            assertEquals("OK", change(config(30, 10, 0)));
            assertEquals(service, shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertEquals("OK", change(config(60, 20, 1)));
            assertEquals(service, shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertEquals("60,20,1", FleetServer.configs.get("device1"));
        } finally {
            server.stop(0);
        }
        Global._Config.setTrackingConfig(null);
        // Init falls back to trace 0 and mode None without a saved preference, so reading 20 and
        // Normal proves the accepted change was stored.
        Init.initialize(app);
        assertEquals(20, Global._Config.getTrackingConfig().getTraceFrequency());
        assertEquals(DevConfig.DevConfigMode.Normal, Global._Config.getTrackingConfig().getMode());
    }

    @Test
    public void changeTrackingConfigErrors() throws Exception
    {
        // Send 5 below trace 10 and mode 3 outside 0..2 are expected back as codes 107 and 108; no
        // argument and a literal null give the missing-argument text; malformed JSON is checked
        // only by the exception's class name in its toString.
        assertEquals("107", change(config(5, 10, 1)));
        assertEquals("108", change(config(30, 10, 3)));
        assertEquals("\"Insufficient parameters\"", change());
        assertEquals("\"Insufficient parameters\"", change("null"));
        assertTrue(change("{bad").contains("JsonSyntaxException"));
        // Nothing is expected to listen on loopback port 1, so the change fails with 106 and the
        // mode stays None.
        Global.serverUrl = "http://localhost:1/";
        assertEquals("106", change(config(30, 10, 2)));
        assertEquals(DevConfig.DevConfigMode.None, Global._Config.getTrackingConfig().getMode());
    }

    @Test
    public void clientsFromCode() throws Exception
    {
        HttpServer server = FleetServer.start(0);
        try {
            ClientService service = new ClientService("http://localhost:" + server.getAddress().getPort() + "/");
            // A known code yields a client array whose second entry is checked; an unknown code,
            // which FleetServer answers with 404, must raise IOException.
            assertEquals("Transportes Sur", service.getClientsFromCode("LOGI01")[1].getNick());
            assertThrows(IOException.class, () -> service.getClientsFromCode("NONE"));
        } finally {
            server.stop(0);
        }
    }
}
