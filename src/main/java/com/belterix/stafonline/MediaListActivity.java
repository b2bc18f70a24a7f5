/*
 * Loads a JSON feed in the background and shows its entries as a two-line list. Subclasses steer
 * it through two hooks: readExtras sets the title, feed path and required fields before anything
 * else runs, and onItemSelected handles a tap. ProgressTask fetches the feed off the main thread
 * and turns each entry of its "data" array into a map of the listed fields. Back on the main
 * thread those maps are appended to jsonlist, which backs both the rows and the tap lookup by
 * position.
 */
package com.belterix.stafonline;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The media of one message, as a list. A tap opens the item's page in WebViewActivity.
 */
public class MediaListActivity extends AppCompatActivity {

    ListView lv;
    /**
     * Filled only in onPostExecute, and the list's row positions index straight into it.
     */
    ArrayList<HashMap<String, String>> jsonlist = new ArrayList<HashMap<String, String>>();
    String theTitle = "";
    /** Feed path under baseUrl. */
    String feedurl = "";
    /** The fields each entry must have; the first two are shown in the row. */
    String[] fields = {"title", "url"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setTitle and before the feed starts, since it fills theTitle and
        // feedurl, which both of those read.
        readExtras(getIntent().getExtras());
        setTitle(theTitle);

        lv = new ListView(this);
        setContentView(lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position matches jsonlist because the adapter is built on that same list.
                onItemSelected(jsonlist.get(position));
            }
        });

        // The full URL is baseUrl followed by feedurl, for example baseUrl +
        // "/rss/json/messagemedianew.aspx?messageguid=a1b2c3".
        new ProgressTask().execute(getResources().getString(R.string.baseUrl) + feedurl);
    }

    /**
     * With MESSAGE_GUID a1b2c3 the path becomes /rss/json/messagemedianew.aspx?messageguid=a1b2c3.
     * If the key is absent, getString returns null and concatenation appends the text "null".
     */
    protected void readExtras(Bundle extras) {
        if (extras != null) {
            theTitle = extras.getString("THETITLE");
            feedurl = "/rss/json/messagemedianew.aspx?messageguid=" + extras.getString("MESSAGE_GUID");
        }
    }

    /**
     * Reads the "title" and "url" keys, so it suits the default fields; a subclass with other
     * fields overrides it.
     */
    protected void onItemSelected(HashMap<String, String> item) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("theTitle", item.get("title"));
        intent.putExtra("theUrl", item.get("url"));
        startActivity(intent);
    }

    private class ProgressTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... urls) {
            ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
            // A failed request gives null here and the task returns an empty list, so the screen
            // still gets an adapter with no rows.
            String jsonStr = new HttpHandler().makeServiceCall(urls[0]);
            Log.d("LOG", urls[0]);
            if (jsonStr == null) {
                return items;
            }
            try {
                // The body must be an object holding a "data" array; otherwise the outer catch
                // logs and the list stays empty.
                JSONArray data = new JSONObject(jsonStr).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    // An entry missing a field is skipped.
                    try {
                        // getJSONObject also throws when the element is not an object, and that
                        // entry is dropped the same way.
                        JSONObject c = data.getJSONObject(i);
                        HashMap<String, String> item = new HashMap<String, String>();
                        for (String field : fields) {
                            item.put(field, c.getString(field));
                        }
                        items.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                Log.d("LOG", "JSONexception raised " + e);
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> items) {
            // Runs on the main thread. Items are appended, and the adapter is rebuilt over
            // jsonlist so that fields[0] and fields[1] fill simple_list_item_2's text1 and text2.
            jsonlist.addAll(items);
            lv.setAdapter(new SimpleAdapter(MediaListActivity.this, jsonlist,
                    android.R.layout.simple_list_item_2, new String[] {fields[0], fields[1]},
                    new int[] {android.R.id.text1, android.R.id.text2}));
        }
    }
}
