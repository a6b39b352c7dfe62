/*
 * Shows the bundled conditions page in a scrolling web view and reveals the accept button once the
 * user scrolls within 10 pixels of its end. Accepting stores a true flag in the default shared
 * preferences, returns RESULT_OK to the caller and closes the screen.
 */
package com.obrovio.logifrio;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class ConditionsActivity extends Activity implements ScrollWebView.OnBottomReachedListener
{
    /**
     * Key shared with MainActivity, which reads it to decide whether this screen has to be shown
     * again.
     */
    public static final String PREFERENCE_CONDITIONS = "CondicionesAceptadas";

    /**
     * Container of the accept button, set visible by onBottomReached.
     */
    RelativeLayout layoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aceptacion_condiciones);

        ScrollWebView webView = this.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/condiciones/Condiciones.html");
        // The 10 is the slack in pixels, so the button appears even if the last few pixels never
        // scroll into view.
        webView.setOnBottomReachedListener(this, 10);

        layoutButton = this.findViewById(R.id.layoutButton);
        Button btnAceptar = this.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences defPreferences = PreferenceManager.getDefaultSharedPreferences(ConditionsActivity.this);
                SharedPreferences.Editor edit = defPreferences.edit();

                edit.putBoolean(PREFERENCE_CONDITIONS, true);
                // apply() updates the in-memory preferences at once, so MainActivity sees the flag
                // when it re-runs onInit after this result.
                edit.apply();

                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBottomReached(View webView) {
        layoutButton.setVisibility(View.VISIBLE);
    }

    /**
     * Empty override, so Back does nothing and the screen is left through the accept button.
     */
    @Override
    public void onBackPressed() {

    }
}
