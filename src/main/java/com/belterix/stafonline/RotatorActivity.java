/*
 * Shows a full-screen grid of items fetched for one named rotator and opens a tapped item's page
 * in WebViewActivity. onCreate builds the request path from the "theUrl" extra and starts
 * ProgressTask. On a worker thread, ProgressTask fetches and parses the JSON into two parallel
 * lists: jsonlist keeps all four fields per item, and products keeps the title and image for
 * display. onPostExecute then binds products to the grid through RotatorListAdapterWithCache and
 * maps a tapped position back to jsonlist by index. The activity also tracks whether the grid is
 * scrolling; the adapter reads this to choose between loading an image and showing a spinner.
 */
package com.belterix.stafonline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RotatorActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

    GridView gvProducts = null;
    /**
     * Replaced with a fresh list by doInBackground and read by onPostExecute, so the adapter gets
     * whichever list is current when the download ends.
     */
    List products = new ArrayList();
    RotatorListAdapterWithCache adapterProducts;
    String theTitle = "";
    String theRotatorName = "";
    private Context context;


    /**
     * Static, so one value is shared by every instance of the activity; onCreate resets it before
     * appending the rotator name, so names from earlier launches do not pile up on the path.
     */
    private static String url = "/rss/json/rotatornew.aspx?rotatorname=";
    /**
     * One map per parsed item, appended in the same order as products, so a grid position indexes
     * both lists.
     */
    ArrayList<HashMap<String, String>> jsonlist = new ArrayList<HashMap<String, String>>();

    // JSON Node names
    private static final String VURL = "url";
    private static final String VTITLE = "itemName";
    private static final String VID = "id";
    private static final String VIMAGE = "imageUrl";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Resets the shared static path; without this, a second launch would append its name after
        // the first one's.
        url = "/rss/json/rotatornew.aspx?rotatorname=";
        setContentView(R.layout.activity_rotator);


        Bundle extras = getIntent().getExtras();

        if(extras != null) {
            theRotatorName = "";
            theTitle = extras.getString("theTitle");
            theRotatorName = extras.getString("theUrl");

        }

        this.setTitle(theTitle);

        // Only spaces are turned into "+" for the query string, e.g. "Top Picks" gives
        // "...rotatorname=Top+Picks".
        url = url + theRotatorName.replace(" ", "+");

        Log.d("LOG", "rotatorurl: " + url);


        // Kept in a field so onDestroy can cancel the download and dismiss its dialog.
        task = new ProgressTask(RotatorActivity.this);
        task.execute();

    }

    private ProgressTask task;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download still running is dropped with its dialog; a new screen starts its own.
        task.cancel(true);
        task.dialog.dismiss();
    }


    /**
     * True while the user is touch-scrolling or flinging the grid, false once it comes to rest.
     */
    private boolean lvBusy = false;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                lvBusy = true;
                break;

            case OnScrollListener.SCROLL_STATE_IDLE:
                lvBusy = false;
                // Redraws the visible cells after scrolling stops, so cells that got the spinner
                // while busy now load their images.
                adapterProducts.notifyDataSetChanged();
                break;

            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                lvBusy = true;
                break;

            default:
                break;
        }
    }

    /**
     * Required by the interface; the per-frame scroll positions are not needed here.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {

    }

    public boolean isLvBusy() {
        return lvBusy;
    }

    /**
     * Downloads and parses the rotator under a progress dialog. The Boolean result carries no
     * status, and onPostExecute builds the grid whatever happened.
     */
    private class ProgressTask extends AsyncTask<String, Void, Boolean> {
        private Activity activity;
        private Context context;
        private ProgressDialog dialog;
        public ProgressTask(Activity activity) {
            this.activity = activity;
            context = activity;
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Downloading Media");
            dialog.show();
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // Runs on the UI thread after parsing. If the request or the outer parse failed,
            // products is still the empty initial list, so the grid shows nothing.
            gvProducts = (GridView) findViewById(R.id.grid_products);

            adapterProducts = new RotatorListAdapterWithCache(RotatorActivity.this, products);

            gvProducts.setAdapter(adapterProducts);
            gvProducts.setOnScrollListener(RotatorActivity.this);

            gvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                    // Read by key: a HashMap's values come in no fixed order, and a title or
                    // url may hold ", ".
                    HashMap<String, String> clicked = jsonlist.get(position);
                    // Fixed slots: 0 title, 1 id, 2 image, 3 url; later code reads the link from
                    // slot 3.
                    String[] fields = {clicked.get(VTITLE), clicked.get(VID), clicked.get(VIMAGE), clicked.get(VURL)};

                    for(int b = 0; b < fields.length; b++) {
                        // The trim and "|" to "," swap affect only the logged text, not the fields
                        // used below.
                        Log.i("rotatoritem", b + " = *" + fields[b].trim().replace("|", ",") + "*");
                    }

                    // Only items with a url longer than one character open a page; tapping any
                    // other item does nothing.
                    if(fields[3].length() >1) {
                        // view episode
                        Intent appInfo = new Intent(RotatorActivity.this, WebViewActivity.class);

                        String theUrl = fields[3];
                        String itemTitle;
                        // Absolute links are used as they are, except that a vimeo link has
                        // "external" swapped for "player". Relative paths get baseUrl prefixed. A
                        // PDF is wrapped in an online document viewer, with the full address
                        // encoded as a query value, e.g. "/docs/a.pdf" becomes the viewer address
                        // with url=encoded(baseUrl + "/docs/a.pdf").
                        if(theUrl.contains("http")) {
                            if(theUrl.contains(".vimeo")) {
                                theUrl = fields[3].replace("external", "player");
                                itemTitle = fields[0];
                            }
                            else {
                                theUrl = fields[3];
                                itemTitle = fields[0];
                            }
                        }else {
                            if(fields[3].contains(".pdf")) {
                                String tempUrl = getResources().getString(R.string.baseUrl) + fields[3];
                                theUrl = "https://docs.google.com/viewer?url=" + Uri.encode(tempUrl);
                                itemTitle = fields[0];
                            }
                            else {
                                theUrl = getResources().getString(R.string.baseUrl) + fields[3];
                                itemTitle = fields[0];
                            }
                        }




                        appInfo.putExtra("theUrl", theUrl);
                        appInfo.putExtra("theTitle", itemTitle);
                        startActivityForResult(appInfo, 0);


                    }


                }
            });


        }

        /**
         * Runs on a worker thread; the address is the baseUrl resource followed by the static path
         * built in onCreate.
         */
        @Override
        protected Boolean doInBackground(final String... args) {

            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(getResources().getString(R.string.baseUrl) + url);

            if (jsonStr == null) {
                // Retry once if the first request returned nothing
                jsonStr = sh.makeServiceCall(getResources().getString(R.string.baseUrl) + url);
            }
            Log.d("json", "json = " + jsonStr);
            if (jsonStr != null) {
                try {
                    // Expects a top-level object holding a "data" array. If the JSON is bad or the
                    // key is missing, the error is logged and both lists stay as they were.
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray data = jsonObj.getJSONArray("data");

                    // looping through all items
                    products = new ArrayList<>();
                    // products is replaced with a new list before the loop.
                    for (int i = 0; i < data.length(); i++) {
                        // Each item has its own try, so an item missing any of the four keys is
                        // skipped and the rest are still read. Both lists are appended only after
                        // all four reads succeed, which keeps them aligned by index.
                        try {

                            JSONObject c = data.getJSONObject(i);



                            String vid = c.getString(VID);
                            String vtitle = c.getString(VTITLE);
                            String vimage = c.getString(VIMAGE);
                            String vurl = c.getString(VURL);

                            // tmp hashmap for single item
                            HashMap<String, String> rotatoritems = new HashMap<>();

                            // adding each child node to HashMap key => value
                            rotatoritems.put(VID, vid);
                            rotatoritems.put(VTITLE, vtitle);
                            rotatoritems.put(VIMAGE, vimage);
                            rotatoritems.put(VURL, vurl);

                            // adding item to item list
                            jsonlist.add(rotatoritems);


                            Log.d("MyActivity", "item " + vtitle + " " + vimage);
                            products.add(new Product(vtitle, vimage));


                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }


                } catch (JSONException e) {
                    Log.d("MyActivity", "JSONexception raised " + e);
                }


            }


            return null;
        }

    }
}
