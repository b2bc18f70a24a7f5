/*
 * Shows one page in a WebView, with the title and address from the "theTitle" and "theUrl" extras;
 * a relative address is prefixed with baseUrl. Only links on the content host load inside the
 * view. Any other link is handed to another app through an ACTION_VIEW intent, with no parameters
 * added. The menu offers reload, and any other item goes back; onCreate loads the address each
 * time it runs, without saved state.
 */
package com.belterix.stafonline;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewExternalActivity extends AppCompatActivity {

    String theUrl = "";
    String theTitle = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            theTitle = extras.getString("theTitle");

            if((extras.getString("theUrl").contains("http://")) || (extras.getString("theUrl").contains("https://"))) {
                theUrl = extras.getString("theUrl");
            }
            else {
                theUrl = getResources().getString(R.string.baseUrl) + (extras.getString("theUrl"));
            }
            Log.d("URLEXT", theUrl);
        }

        WebViewExternalActivity.this.setTitle(theTitle);

        setContentView(R.layout.activity_web_view);


        WebView myWebView1 = (WebView) findViewById(R.id.webview);
        final WebSettings settings = myWebView1.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        myWebView1.setPadding(0, 0, 0, 0);
        myWebView1.setInitialScale(getScale());

        myWebView1.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String theUrl = url;
                // Pages on the content host stay in this view. Any other address goes to an
                // external app, and if no app can open it, the failure is logged and the current
                // page stays.
                if (theUrl.contains("app-content.example")) {
                    view.loadUrl(theUrl);
                }
                else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(theUrl));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("URLEXT", "no app opens " + theUrl);
                    }
                }

                // Returning true keeps the WebView from also loading the link it was asked to
                // follow.
                return true;
            }


        });

        if (Build.VERSION.SDK_INT >= 21) {
            myWebView1.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        myWebView1.loadUrl(theUrl);

    }


    /**
     * Same scale as WebViewActivity: width / 500 * 100, truncated, e.g. 1080 pixels gives 216.
     */
    private int getScale(){
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        Double val = new Double(width)/new Double(500);
        val = val * 100d;
        return val.intValue();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_webview, menu);
        getActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.reload_webview) {
            WebView myWebView1 = (WebView) findViewById(R.id.webview);
            WebSettings settings = myWebView1.getSettings();
            settings.setJavaScriptEnabled(true);
            myWebView1.setPadding(0, 0, 0, 0);
            myWebView1.setInitialScale(getScale());
            // After reload a plain WebViewClient is in place, so from then on every link opens
            // inside this view instead of another app.
            myWebView1.setWebViewClient(new WebViewClient());

            myWebView1.loadUrl(theUrl);

            return true;
        }

        // Any item other than reload, including the Up arrow, closes the screen.
        onBackPressed();
        return true;


    }
}
