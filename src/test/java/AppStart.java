/*
 * Starts MainActivity under Robolectric, builds the activity it launched next as a
 * ConditionsActivity from that intent, and prints the launched class with the URL its web view
 * last loaded. Nothing is asserted, so it only reports what a fresh start shows.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obrovio.logifrio.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Start command, not a test: launches MainActivity, which first shows the terms. */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start()
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent shown = shadowOf(main).getNextStartedActivity();
        ConditionsActivity conditions = Robolectric.buildActivity(ConditionsActivity.class, shown).setup().get();
        ScrollWebView webView = conditions.findViewById(R.id.webView);
        System.out.println("Showing " + shown.getComponent().getClassName() + ", loaded " + shadowOf(webView).getLastLoadedUrl());
    }
}
