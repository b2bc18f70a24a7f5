/*
 * Screen that downloads a JSON feed of media items and shows them as a grid. The work begins in
 * onCreate with a background task. It fetches the feed and parses each item into two lists filled
 * side by side, then builds the grid adapter on the UI thread. The scroll listener keeps a busy
 * flag while the grid moves and refreshes the adapter when scrolling stops. Tapping a cell opens
 * MediaListActivity with that item's message GUID and title.
 */
package com.belterix.stafonline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

    GridView gvProducts = null;
    /**
     * Each parsed item is appended here and to products in the same step, so a grid position is
     * also a valid index into this list.
     */
    ArrayList<HashMap<String, String>> jsonlist = new ArrayList<HashMap<String, String>>();
    private Context context;
    private static String mediaurl = "/rss/json/messagesnew.aspx";
    private static final String VTITLE = "title";
    private static final String VID = "id";
    private static final String VIMAGE = "image";
    private static final String VMESSAGEGUID = "messageguid";
    List products = new ArrayList();
    ProductListAdapterWithCache adapterProducts;
    /**
     * True while the grid is being touched or flung, and readable through isLvBusy().
     */
    private boolean lvBusy = false;
    String theTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // Without extras, or without this key, the title stays "" or becomes null.
            theTitle = extras.getString("theTitle");
        }

        setTitle(theTitle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_media);


        // The task keeps a reference so that onDestroy can cancel it and close its dialog.
        task = new ProgressTask(MediaActivity.this);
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


    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                lvBusy = false;
                // When scrolling stops, the adapter is told to redraw so cells are rebuilt while
                // lvBusy is false.
                adapterProducts.notifyDataSetChanged();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                lvBusy = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                lvBusy = true;
                break;
        }
    }

    public boolean isLvBusy() {
        return lvBusy;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Home (button on top left)
            case android.R.id.home:
                // The action-bar home button acts like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem,
                                   int visibleItemCount, int totalItemCount) {
    }

    /**
     * Downloads the media list and shows it in the grid.
     */
    private class ProgressTask extends AsyncTask<String, Void, Boolean> {

        /** activity that started this task. */
        private Activity activity;

        /** application context. */
        private Context context;

        /** progress dialog shown while the media is downloading. */
        private ProgressDialog dialog;

        public ProgressTask(Activity activity) {
            this.activity = activity;
            this.context = activity;
            // The dialog is created with the activity as its context, so it belongs to this
            // window.
            dialog = new ProgressDialog(context);
        }

        /**
         * Shows the progress dialog.
         * */
        protected void onPreExecute() {
            this.dialog.setMessage("Downloading Media");
            this.dialog.show();
        }

        /**
         * Hides the progress dialog and fills the grid.
         * */
        protected void onPostExecute(Boolean result) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            // The grid and adapter are set up only after the download, so the scroll listener
            // cannot run before adapterProducts exists.
            gvProducts = (GridView) findViewById(R.id.grid_products);
            // products stays empty unless doInBackground parsed the feed.
            adapterProducts = new ProductListAdapterWithCache(MediaActivity.this, products);
            gvProducts.setAdapter(adapterProducts);
            gvProducts.setOnScrollListener(MediaActivity.this);

            gvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent intent = new Intent(MediaActivity.this, MediaListActivity.class);

                    // Both extras are read from jsonlist at the clicked position, which lines up
                    // with the grid because both lists grow together.
                    Log.i("MyActivity", jsonlist.get(position).get("id"));

                    String messageguid = jsonlist.get(position).get("messageguid");
                    String title = jsonlist.get(position).get("title");

                    intent.putExtra("MESSAGE_GUID",messageguid);
                    intent.putExtra("THETITLE",title);
                    // Request code 0 is passed, but no result handler is defined in this activity.
                    startActivityForResult(intent,0);
                }
            });

        }

        @Override
        protected Boolean doInBackground(final String... args) {

            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(getResources().getString(R.string.baseUrl) + mediaurl);
            // The full feed URL is logged for debugging.
            Log.d("LOG", getResources().getString(R.string.baseUrl) + mediaurl);

            // A null response means the request returned nothing; the user gets a toast and the
            // list is left empty.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray data = jsonObj.getJSONArray("data");

                    // products is replaced with a fresh list, so the adapter built afterwards only
                    // sees items from this response.
                    products = new ArrayList();

                    // looping through all media items
                    for (int i = 0; i < data.length(); i++) {


                        // If an item lacks any of the four fields, getString throws before either
                        // list is changed, so that item is skipped in both lists.
                        try {
                            JSONObject c = data.getJSONObject(i);

                            String id = c.getString("id");
                            String title = c.getString("title");
                            String image = c.getString("image");
                            String messageguid = c.getString("messageguid");

                            // tmp hashmap for single media item
                            HashMap<String, String> mediaitems = new HashMap<String, String>();

                            // adding each child node to HashMap key => value
                            mediaitems.put(VID, id);
                            mediaitems.put(VTITLE, title);
                            mediaitems.put(VIMAGE, image);
                            mediaitems.put(VMESSAGEGUID, messageguid);


                            // adding media item to the list
                            jsonlist.add(mediaitems);

                            products.add(new Product(title,image));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (final JSONException e) {
                    // Toasts must be shown from the UI thread, so the parse error is posted
                    // through runOnUiThread instead of being shown from the background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Couldn't get json from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

            // onPostExecute never reads its Boolean argument, so null is returned whether or not
            // parsing succeeded.
            return null;

        }

    }
}
