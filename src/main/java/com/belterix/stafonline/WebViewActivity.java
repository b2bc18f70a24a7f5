/*
 * Shows one page in a WebView, titled and addressed by the "theTitle" and "theUrl" extras. A
 * relative address is prefixed with baseUrl and an absolute one is used as given, except that the
 * NOTIFICATIONS title adds the app guid and a push channel id to the query. Followed links get a
 * hide=1 parameter and load in the same view, except PDF links off the content host, which open an
 * online viewer in another app. The WebView's state is saved and restored across recreation, so
 * onCreate loads the address only on a fresh start.
 */
package com.belterix.stafonline;

import android.annotation.SuppressLint;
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

import com.google.firebase.iid.FirebaseInstanceId;
import com.urbanairship.UAirship;

public class WebViewActivity extends AppCompatActivity {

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
                if(theTitle.equals("NOTIFICATIONS")) {
                    String token = FirebaseInstanceId.getInstance().getToken();

                    String androidChannelId;

                    // The push channel id is used only when Firebase returns a token; otherwise
                    // the fixed value "simulator" is sent.
                    if(token != null) {
                        androidChannelId = UAirship.shared().getPushManager().getChannelId();
                    }
                    else {
                        androidChannelId = "simulator";
                    }
                    // Parameters are joined with "&", so the incoming notifications address is
                    // expected to carry a query already.
                    theUrl = extras.getString("theUrl") + "&viewappguid=" + getResources().getString(R.string.appGuid) + "&t=" + androidChannelId + "&c=android_channel";
                }
                else {
                    theUrl = extras.getString("theUrl");
                }
            }
            else {
                theUrl = getResources().getString(R.string.baseUrl) + (extras.getString("theUrl"));
            }
            Log.d("Log", theUrl);
        }

        WebViewActivity.this.setTitle(theTitle);

        setContentView(R.layout.activity_web_view);


        WebView myWebView1 = (WebView) findViewById(R.id.webview);
        final WebSettings settings = myWebView1.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        myWebView1.setPadding(0, 0, 0, 0);
        // Scales the page so content 500 pixels wide fills the screen width; see getScale.
        myWebView1.setInitialScale(getScale());


            myWebView1.setWebViewClient(new WebViewClient() {

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    String theUrl = url;
                    if (theUrl.contains("?")) {
                        theUrl = theUrl + "&hide=1";
                    } else {
                        theUrl = theUrl + "?hide=1";
                    }

                    // The content-host test runs first, so a PDF on that host still loads inside
                    // the view.
                    if (theUrl.contains("app-content.example")) {
                        view.loadUrl(theUrl);
                    } else if (theUrl.contains(".pdf")) {

                        String gviewUrl = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(theUrl);
                        Log.d("URL", gviewUrl);

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gviewUrl));
                        startActivity(intent);

                    } else {
                        view.loadUrl(theUrl);
                    }

                    // Returning true stops the WebView from loading the original url itself,
                    // because this method has already loaded the changed address or handed it off.
                    return true;
                }


            });


        myWebView1.getSettings().setPluginState(WebSettings.PluginState.ON);

        if (Build.VERSION.SDK_INT >= 21) {
            myWebView1.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        // On recreation, onRestoreInstanceState brings back the saved page and history, so loading
        // again here is skipped.
        if (savedInstanceState == null) {
            myWebView1.loadUrl(theUrl);

        }




    }


    /**
     * Percent scale = width / 500 * 100, truncated; e.g. a 1080-pixel display gives 216 and a
     * 720-pixel one gives 144.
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
        // Shows the Up arrow; choosing it falls through to the back handling in
        // onOptionsItemSelected.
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
            // Reload installs a plain WebViewClient, so after it, followed links no longer get
            // hide=1 or the PDF hand-off.
            myWebView1.setWebViewClient(new WebViewClient());

            // On reload, a PDF address is shown through the embedded viewer inside this WebView.
            if(theUrl.contains(".pdf")) {
                String gviewUrl = "http://docs.google.com/gview?embedded=true&url="+Uri.encode(theUrl);
                Log.d("URL", gviewUrl);

                myWebView1.loadUrl(gviewUrl);
            }
            else {
                Log.d("URL", theUrl);

                myWebView1.loadUrl(theUrl);

            }


            return true;
        }

        // Any item other than reload, including Up, calls onBackPressed and then points the
        // WebView at a local asset page.
        onBackPressed();
        WebView myWebView1 = (WebView) findViewById(R.id.webview);

        myWebView1.loadUrl("file:///android_asset/" + "nonexistent" + ".html");


        return true;


    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        final WebView myWebView1 = (WebView) findViewById(R.id.webview);
        // Writes the WebView's back/forward list into the bundle; onRestoreInstanceState reads it
        // back.
        myWebView1.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        final WebView myWebView1 = (WebView) findViewById(R.id.webview);
        myWebView1.restoreState(savedInstanceState);
    }

}
