/*
 * Builds the app's home screen: a fullscreen layout with three text buttons, three round icons,
 * ten image tiles and a slide-out navigation drawer, filled from two JSON feeds on the server
 * named by the baseUrl and appGuid string resources. onCreate sets up the drawer, turns on user
 * notifications through the push library, and starts JSONTask for the home feed and JSONTaskNAV
 * for the drawer feed. Each task downloads a JSON array in the background and hands a parsed list
 * to onPostExecute on the UI thread. The home list fills views by fixed index, while the drawer
 * list replaces mNavItems and is shown through DrawerListAdapter. Every navigation tap, whether on
 * a tile, a drawer row or one of the four fixed buttons, ends in openByType or
 * selectItemFromDrawer, which map an entry's type string to the activity to start and pass its
 * title and url as extras.
 */
package com.belterix.stafonline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belterix.stafonline.models.homeItems;
import com.google.android.gms.common.api.GoogleApiClient;
import com.urbanairship.UAirship;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {


    private DrawerLayout mDrawerLayout;
    /**
     * mDrawerList and mDrawerPane stay null until JSONTaskNAV's onPostExecute assigns them; the
     * row click listener that leads to selectItemFromDrawer is attached in that same place, so
     * that method never runs before they are set.
     */
    ListView mDrawerList;
    RelativeLayout mDrawerPane;
    private ActionBarDrawerToggle mDrawerToggle;
    private ImageView mDrawerButton;
    /**
     * Starts empty and is replaced as a whole by the drawer feed's list; the adapter is given that
     * same list, so a row position is also an index into this field.
     */
    ArrayList<NavItem> mNavItems = new ArrayList<NavItem>();
    private static String TAG = MainActivity.class.getSimpleName();
    private GoogleApiClient client;

    ImageButton btn4;
    ImageButton btn5;
    ImageButton btn6;
    ImageButton btn7;
    ImageButton btn8;
    ImageButton btn9;
    ImageButton btn10;
    ImageButton btn11;
    ImageButton btn12;
    ImageButton btn13;

    ImageView btn1;
    ImageView btn2;
    ImageView btn3;
    TextView button1;
    TextView button2;
    TextView button3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window; the layout's own drawerButton stands in for the
        // action bar's toggle icon, because the bar is hidden below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Enable push notifications
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);

        setContentView(R.layout.activity_main);

        // Home-as-up is still enabled for the toggle even though the bar is then hidden; opening
        // the drawer is left to drawerButton and to the DrawerLayout itself.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().hide();

        // Navdrawer
        mDrawerButton = (ImageView) findViewById(R.id.drawerButton);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The two string resources are the open and close descriptions the toggle needs; the
        // subclass only adds invalidateOptionsMenu so the menu is rebuilt for each new drawer
        // state.
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close){

            public void onDrawerOpened(View drawerView){
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view){
                super.onDrawerClosed(view);
                Log.d(TAG, "onDrawerClosed: " + getTitle());
                invalidateOptionsMenu();
            }
        };

        // Registering the toggle as the drawer listener is what makes the onDrawerOpened and
        // onDrawerClosed overrides above run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the drawer on the start edge: closed opens it, open closes it, so one
                // button serves both ways.
                if(!mDrawerLayout.isDrawerOpen(Gravity.START)){
                    mDrawerLayout.openDrawer(Gravity.START);
                } else {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
            }
        });


        // The feed address is the baseUrl resource, then a fixed path, then appGuid after
        // appguid=; the same pattern with another path serves the drawer feed two lines down.
        Log.d("LOG",getResources().getString(R.string.baseUrl) + "/rss/json/apphomenavigation.aspx?appguid=" + getResources().getString(R.string.appGuid));
        // An AsyncTask instance can be executed only once, so each feed gets a new task; the
        // address arrives as the first element of the task's parameters, and the two feeds succeed
        // or fail independently.
        new MainActivity.JSONTask().execute(getResources().getString(R.string.baseUrl) + "/rss/json/apphomenavigation.aspx?appguid=" + getResources().getString(R.string.appGuid));
        new MainActivity.JSONTaskNAV().execute(getResources().getString(R.string.baseUrl) + "/rss/json/appnavigation.aspx?appguid=" + getResources().getString(R.string.appGuid));




    }



    /**
     * The position is the clicked ListView row, which matches the index in mNavItems because the
     * adapter shows that list; the row is marked checked and the pane closed before any activity
     * is started. A type matching no branch below still closes the drawer but starts nothing.
     */
    private void selectItemFromDrawer(int position){
        // Get Title
        String cTitle = mNavItems.get(position).mTitle;
        String cType = mNavItems.get(position).mType;
        String cUrl = mNavItems.get(position).mUrl;

        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerPane);
        Log.d("LOG",cTitle);
        Log.d("LOG",cType);
        Log.d("LOG",cUrl);


        // These six types all open the in-app WebViewActivity, which gets both the title and the
        // feed url as extras.
        if(cType.equals("webviewcontentpage") || cType.equals("webviewlinkurl") || cType.equals("webviewevite") || cType.equals("livestream") || cType.equals("webviewprayerrequest") || cType.equals("webviewcontentpagepadding")){
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("theTitle", cTitle);
            intent.putExtra("theUrl", cUrl);
            startActivity(intent);
        } else if (cType.equals("webviewcontentpageexternal") || cType.equals("webviewlinkurlexternal") || cType.equals("webviewcontentpageexternalpadding")){
            Intent intent = new Intent(getApplicationContext(), WebViewExternalActivity.class);
            intent.putExtra("theTitle", cTitle);
            // The match is exact and case-sensitive; only an entry titled exactly "Sermon Notes"
            // has its feed url swapped for the fixed relative path held in code, and every other
            // title passes its own url through.
            if (cTitle.equals("Sermon Notes")) {
                intent.putExtra("theUrl", "/contentpagesappnonavnopadding.aspx?viewcontentpageguid=57066c41-2379-4b25-8d90-1b40e00eedc8");
            } else {
                intent.putExtra("theUrl", cUrl);
            }
            startActivity(intent);
        } else if (cType.equals("messagearchive")){
            Intent intent = new Intent(getApplicationContext(), MediaActivity.class);
            intent.putExtra("theTitle", cTitle);
            startActivity(intent);
        } else if (cType.equals("alerts")) {
            Intent intent = new Intent(getApplicationContext(), AlertListActivity.class);
            intent.putExtra("theTitle", cTitle);
            startActivity(intent);
        } else if (cType.equals("calendar")) {
            Intent intent = new Intent(getApplicationContext(), CalendarListActivity.class);
            intent.putExtra("theTitle", cTitle);
            startActivity(intent);
        } else if (cType.equals("audiolibrary")) {
            // "audiolibrary" reuses WebViewExternalActivity with the entry's url.
            Intent intent = new Intent(getApplicationContext(), WebViewExternalActivity.class);
            intent.putExtra("theTitle", cTitle);
            intent.putExtra("theUrl", cUrl);
            startActivity(intent);
        } else if (cType.equals("newslist")){
            Intent intent = new Intent(getApplicationContext(), RotatorActivity.class);
            intent.putExtra("theTitle", cTitle);
            intent.putExtra("theUrl", cUrl);
            startActivity(intent);
        }


    }



    /**
     * This routes a home tile or fixed button by type; it only starts activities. The type table
     * matches selectItemFromDrawer, so a change to one needs the same change in the other.
     */
    protected void openByType(String mTitle, String mType, String mUrl){
        Log.d("LOG",mTitle);
        Log.d("LOG",mType);
        Log.d("LOG",mUrl);


        // Same type table and the same extras as selectItemFromDrawer, here fed from the
        // parameters instead of a list row.
        if(mType.equals("webviewcontentpage") || mType.equals("webviewlinkurl") || mType.equals("webviewevite") || mType.equals("livestream") || mType.equals("webviewprayerrequest") || mType.equals("webviewcontentpagepadding")){
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("theTitle", mTitle);
            intent.putExtra("theUrl", mUrl);
            startActivity(intent);
        } else if (mType.equals("webviewcontentpageexternal") || mType.equals("webviewlinkurlexternal") || mType.equals("webviewcontentpageexternalpadding")){
            Intent intent = new Intent(getApplicationContext(), WebViewExternalActivity.class);
            intent.putExtra("theTitle", mTitle);
            // For the fixed GIVE button the title is "GIVE", so this override never applies to it;
            // it only matters for feed entries that carry the exact title.
            if (mTitle.equals("Sermon Notes")) {
                intent.putExtra("theUrl", "/contentpagesappnonavnopadding.aspx?viewcontentpageguid=57066c41-2379-4b25-8d90-1b40e00eedc8");
            } else {
                intent.putExtra("theUrl", mUrl);
            }
            startActivity(intent);
        } else if (mType.equals("messagearchive")){
            Intent intent = new Intent(getApplicationContext(), MediaActivity.class);
            intent.putExtra("theTitle", mTitle);
            startActivity(intent);
        } else if (mType.equals("alerts")) {
            Intent intent = new Intent(getApplicationContext(), AlertListActivity.class);
            intent.putExtra("theTitle", mTitle);
            startActivity(intent);
        } else if (mType.equals("calendar")) {
            Intent intent = new Intent(getApplicationContext(), CalendarListActivity.class);
            intent.putExtra("theTitle", mTitle);
            startActivity(intent);
        } else if (mType.equals("audiolibrary")) {
            Intent intent = new Intent(getApplicationContext(), WebViewExternalActivity.class);
            intent.putExtra("theTitle", mTitle);
            intent.putExtra("theUrl", mUrl);
            startActivity(intent);
        } else if (mType.equals("newslist")){
            Intent intent = new Intent(getApplicationContext(), RotatorActivity.class);
            intent.putExtra("theTitle", mTitle);
            intent.putExtra("theUrl", mUrl);
            startActivity(intent);
        }


    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home/up item and returns true; any other item falls through to
        // the default handling.
        if(mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // syncState runs after the instance state is restored, so the toggle's indicator matches
        // whether the drawer came back open or closed.
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }


    // Define the JSONTask class.
    public class JSONTask extends AsyncTask<String, String, List<homeItems>> {

        /**
         * Runs off the UI thread and returns the parsed list, or null if any
         * MalformedURLException, IOException or JSONException occurs; the finally block runs after
         * the return inside try as well, so the connection and reader are released on success and
         * on failure.
         */
        @Override
        protected List<homeItems> doInBackground(String... Params) {

            // These two variables need to be declared outside this try catch
            // so it can be closed in the finally block
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            URL url = null;


            try {
                // Construct the URL from the received url from Params
                url = new URL(Params[0]);

                // Create the request and open the connection and read data from the response
                urlConnection = (HttpURLConnection) url.openConnection();
                // For an error status, getInputStream throws an IOException, which ends in the
                // null result rather than an empty list.
                urlConnection.connect();

                InputStream stream = urlConnection.getInputStream();
                // No charset is named, so the reader decodes with the platform default, which is
                // UTF-8 on Android.
                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                // readLine drops the line breaks, yet the joined text still parses, because JSON
                // allows no raw line breaks inside strings; only whitespace between tokens is
                // lost.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }


                // Parse the JSON
                // This is the line of JSON
                String finalText = buffer.toString();

                // JSONArray conversion
                JSONArray parentArray = new JSONArray(finalText);

                // create the temporary List
                List<homeItems> array = new ArrayList<>();


                // Loop through the parentArray
                for (int i=0; i<parentArray.length(); i++){
                    // getJSONObject throws if an element is not an object, which also discards the
                    // whole list.
                    JSONObject finalObject = parentArray.getJSONObject(i);
                    // create new object to store into list
                    homeItems items = new homeItems();
                    // getString throws when a key is missing, so one entry lacking any of the five
                    // keys drops the entire feed. Example: ten entries where the seventh has no
                    // imageLarge give null, and no tile, title or listener is set.
                    items.setTitle(finalObject.getString("title"));
                    Log.d("LOG", finalObject.getString("title"));
                    items.setType(finalObject.getString("type"));
                    items.setUrl(finalObject.getString("url"));
                    items.setImageSmall(finalObject.getString("imageSmall"));
                    items.setImageLarge(finalObject.getString("imageLarge"));
                    array.add(items);
                }
                return array;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Reached only through one of the catch blocks above, which is why onPostExecute
            // checks for null.
            return null;
        }

        @Override
        protected void onPostExecute(final List<homeItems> result) {
            // onPostExecute runs on the UI thread, which is why every view lookup and update is
            // done here and not in doInBackground.
            super.onPostExecute(result);

            // Download or parsing failed, or the feed lacks the entries 1 to 3 of the text buttons
            if (result == null || result.size() < 4) {
                return;
            }

            final ImageView item1 = (ImageView) findViewById(R.id.item1);
            final ImageView item2 = (ImageView) findViewById(R.id.item2);
            final ImageView item3 = (ImageView) findViewById(R.id.item3);
            final TextView btn1 = (TextView) findViewById(R.id.btn1);
            final TextView btn2 = (TextView) findViewById(R.id.btn2);
            final TextView btn3 = (TextView) findViewById(R.id.btn3);
            final ImageButton item4 = (ImageButton) findViewById(R.id.item4);
            final ImageButton item5 = (ImageButton) findViewById(R.id.item5);
            final ImageButton item6 = (ImageButton) findViewById(R.id.item6);
            final ImageButton item7 = (ImageButton) findViewById(R.id.item7);
            final ImageButton item8 = (ImageButton) findViewById(R.id.item8);
            final ImageButton item9 = (ImageButton) findViewById(R.id.item9);
            final ImageButton item10 = (ImageButton) findViewById(R.id.item10);
            final ImageButton item11 = (ImageButton) findViewById(R.id.item11);
            final ImageButton item12 = (ImageButton) findViewById(R.id.item12);
            final ImageButton item13 = (ImageButton) findViewById(R.id.item13);
            final ImageView bg = (ImageView) findViewById(R.id.background);




            // Index 0 appears only in this log; no view below reads it, so the visible buttons
            // start at index 1.
            Log.d("ImageUrl", getResources().getString(R.string.baseUrl) + result.get(0).getImageSmall());


            // Items that are missing from the result are hidden
            try {
                // Tile n shows the small image of entry n, joined to baseUrl, so imageSmall is
                // used as a relative path. When the list is too short, result.get throws
                // IndexOutOfBoundsException before Glide is called and the catch hides the tile.
                // Example: nine entries (indexes 0 to 8) load tiles 4 to 8 and hide tiles 9 to 13.
                // Glide loads in the background, so a failed image download is not caught here.
                Glide.with(MainActivity.this).load(getResources().getString(R.string.baseUrl) + result.get(4).getImageSmall()).into(item4);
            } catch (Exception e) { item4.setVisibility(View.GONE); }

            try {
                Glide.with(MainActivity.this).load(getResources().getString(R.string.baseUrl) + result.get(5).getImageSmall()).into(item5);
            } catch (Exception e) { item5.setVisibility(View.GONE); }

            try {
                Glide.with(MainActivity.this).load(getResources().getString(R.string.baseUrl) + result.get(6).getImageSmall()).into(item6);
            } catch (Exception e) { item6.setVisibility(View.GONE); }

            try {
                Glide.with(MainActivity.this).load(getResources().getString(R.string.baseUrl) + result.get(7).getImageSmall()).into(item7);
            } catch (Exception e) { item7.setVisibility(View.GONE); }

            try {
                Glide.with(MainActivity.this).load(getResources().getString(R.string.baseUrl) + result.get(8).getImageSmall()).into(item8);
            } catch (Exception e) { item8.setVisibility(View.GONE); }

            try {
                Glide.with(MainActivity.this).load(getResources().getString(R.string.baseUrl) + result.get(9).getImageSmall()).into(item9);
            } catch (Exception e) { item9.setVisibility(View.GONE); }

            try {
                Glide.with(MainActivity.this).load(getResources().getString(R.string.baseUrl) + result.get(10).getImageSmall()).into(item10);
            } catch (Exception e) { item10.setVisibility(View.GONE); }

            try {
                Glide.with(MainActivity.this).load(getResources().getString(R.string.baseUrl) + result.get(11).getImageSmall()).into(item11);
            } catch (Exception e) { item11.setVisibility(View.GONE); }

            try {
                Glide.with(MainActivity.this).load(getResources().getString(R.string.baseUrl) + result.get(12).getImageSmall()).into(item12);
            } catch (Exception e) { item12.setVisibility(View.GONE); }

            try {
                Glide.with(MainActivity.this).load(getResources().getString(R.string.baseUrl) + result.get(13).getImageSmall()).into(item13);
            } catch (Exception e) { item13.setVisibility(View.GONE); }


            // Titles for the three text buttons come from indexes 1 to 3, which the check above
            // makes sure of.
            btn1.setText(result.get(1).getTitle());
            btn2.setText(result.get(2).getTitle());
            btn3.setText(result.get(3).getTitle());


            // Each tile gets its own highlighter so it tints while pressed; this is set even on
            // tiles hidden above.
            item4.setOnTouchListener(new ButtonHighlighterOnTouchListener(item4));
            item5.setOnTouchListener(new ButtonHighlighterOnTouchListener(item5));
            item6.setOnTouchListener(new ButtonHighlighterOnTouchListener(item6));
            item7.setOnTouchListener(new ButtonHighlighterOnTouchListener(item7));
            item8.setOnTouchListener(new ButtonHighlighterOnTouchListener(item8));
            item9.setOnTouchListener(new ButtonHighlighterOnTouchListener(item9));
            item10.setOnTouchListener(new ButtonHighlighterOnTouchListener(item10));
            item11.setOnTouchListener(new ButtonHighlighterOnTouchListener(item11));
            item12.setOnTouchListener(new ButtonHighlighterOnTouchListener(item12));
            item13.setOnTouchListener(new ButtonHighlighterOnTouchListener(item13));


            // Listeners for circular icons
            item1.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // result is captured as a final reference and read only when the click
                    // happens; the size check above guarantees index 3 exists.
                    openByType(result.get(1).getTitle(),result.get(1).getType(),result.get(1).getUrl());
                }
            });
            item2.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    openByType(result.get(2).getTitle(),result.get(2).getType(),result.get(2).getUrl());
                }
            });
            item3.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    openByType(result.get(3).getTitle(),result.get(3).getType(),result.get(3).getUrl());
                }
            });

            // Listeners for button text
            btn1.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    openByType(result.get(1).getTitle(),result.get(1).getType(),result.get(1).getUrl());
                }
            });
            btn2.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    openByType(result.get(2).getTitle(),result.get(2).getType(),result.get(2).getUrl());
                }
            });
            btn3.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    openByType(result.get(3).getTitle(),result.get(3).getType(),result.get(3).getUrl());
                }
            });


            // Listeners for bottom icons
            try {
                item4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openByType(result.get(4).getTitle(), result.get(4).getType(), result.get(4).getUrl());
                    }
                });
            } catch (Exception e) {}
            try {
                item5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openByType(result.get(5).getTitle(), result.get(5).getType(), result.get(5).getUrl());
                    }
                });
            } catch (Exception e) {}
            try {
                item6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openByType(result.get(6).getTitle(), result.get(6).getType(), result.get(6).getUrl());
                    }
                });
            } catch (Exception e) {}
            try {
                item7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openByType(result.get(7).getTitle(), result.get(7).getType(), result.get(7).getUrl());
                    }
                });
            } catch (Exception e) {}
            try {
                item8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openByType(result.get(8).getTitle(), result.get(8).getType(), result.get(8).getUrl());
                    }
                });
            } catch (Exception e) {}
            try {
                item9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openByType(result.get(9).getTitle(), result.get(9).getType(), result.get(9).getUrl());
                    }
                });
            } catch (Exception e) {}
            try {
                item10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openByType(result.get(10).getTitle(), result.get(10).getType(), result.get(10).getUrl());
                    }
                });
            } catch (Exception e) {}
            try {
                item11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openByType(result.get(11).getTitle(), result.get(11).getType(), result.get(11).getUrl());
                    }
                });
            } catch (Exception e) {}
            try {
                item12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openByType(result.get(12).getTitle(), result.get(12).getType(), result.get(12).getUrl());
                    }
                });
            } catch (Exception e) {}
            try {
                item13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openByType(result.get(13).getTitle(), result.get(13).getType(), result.get(13).getUrl());
                    }
                });
            } catch (Exception e) {}


        }
    }


    /**
     * Holds the one ImageButton it tints; each tile gets its own instance, so mButton is the same
     * view that receives the touch.
     */
    public class ButtonHighlighterOnTouchListener implements View.OnTouchListener {

        final ImageButton mButton;

        public ButtonHighlighterOnTouchListener(final ImageButton btn) {
            mButton = btn;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A pressed tile gets an opaque grey filter drawn over its image;
                // ImageView.setColorFilter with a plain color uses SRC_ATOP mode, so only the
                // image's own pixels are tinted.
                mButton.setColorFilter(Color.argb(255, 185, 185, 185));
            }
            else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Alpha 0 makes the same filter fully transparent, which removes the tint on
                // release or when the touch is cancelled.
                mButton.setColorFilter(Color.argb(0, 185, 185, 185));
            }

            // Returning false leaves the event unconsumed, so the view's own handling still runs
            // and the click listener fires on release.
            return false;
        }
    }


    /**
     * Takes a View so it can be bound as a click handler; the view is ignored, and the fixed
     * title, type and absolute url go through openByType to WebViewExternalActivity without
     * needing either feed.
     */
    public void onGiveClick(View v){
        openByType("GIVE","webviewcontentpageexternal","https://www.church.example/contentpages.aspx?hide=1&p=0e71cd38-6cc9-4dd2-a1eb-56f6f3080409");
    }



    /**
     * webviewlinkurl sends this fixed address to the in-app WebViewActivity; like the other fixed
     * buttons, it works even when both feeds fail.
     */
    public void onReadClick(View v){
        openByType("READ","webviewlinkurl","https://www.church.example/blog.aspx?blogguid=4c0eda4f-f0c8-4061-a8dd-03dd80cedd12&hide=1");
    }

    /**
     * Same route as onReadClick, with its own fixed title and address.
     */
    public void onWatchClick(View v){
        openByType("WATCH","webviewlinkurl","https://www.church.example/messagearchive.aspx?hide=1");
    }

    /**
     * The calendar branch reads only the title, so the empty url is never used.
     */
    public void onEventsClick(View v){
        openByType("EVENTS","calendar","");
    }




    /**
     * Downloads and parses the drawer feed in the same steps as JSONTask, but each entry needs
     * only the title, type and url keys; one missing key or any network or parse error returns
     * null, leaving the drawer without rows.
     */
    public class JSONTaskNAV extends AsyncTask<String, String, ArrayList<NavItem>> {
        @Override
        protected ArrayList<NavItem> doInBackground(String... strings) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            URL url = null;
            try {
                // Construct the URL from the received url from Params
                url = new URL(strings[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                // Parse the JSON
                // This is the line of JSON
                String finalText = buffer.toString();
                // JSONArray conversion
                JSONArray parentArray = new JSONArray(finalText);
                // create the temporary List
                ArrayList<NavItem> array = new ArrayList<>();
                // Loop through the parentArray
                for (int i=0; i<parentArray.length(); i++){
                    JSONObject finalObject = parentArray.getJSONObject(i);
                    // create new object to store into list
                    NavItem nav = new NavItem(finalObject.getString("title"),finalObject.getString("type"),finalObject.getString("url"));
                    array.add(nav);
                    Log.d("LOG", finalObject.getString("title"));
                }
                return array;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<NavItem> items) {
            super.onPostExecute(items);

            // Download or parsing failed
            if (items == null) {
                return;
            }

            // The field is replaced before the adapter is built and the adapter receives the same
            // list, so row positions and list indexes agree.
            mNavItems = items;

            mDrawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
            mDrawerList = (ListView) findViewById(R.id.navList);
            DrawerListAdapter mDrawerListAdapter = new DrawerListAdapter(getApplicationContext(), mNavItems);
            mDrawerList.setAdapter(mDrawerListAdapter);
            // The listener passes only the row position; selectItemFromDrawer looks the entry up
            // in mNavItems by that position.
            mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectItemFromDrawer(position);
                }
            });


        }
    }


    /**
     * A holder for one drawer entry's three strings; selectItemFromDrawer and the adapter read the
     * fields directly rather than through getters.
     */
    class NavItem {
        String mTitle;
        String mType;
        String mUrl;

        public NavItem(String title,String type, String url){
            mTitle = title;
            mType = type;
            mUrl = url;
        }
    }


    /**
     * Shows the list passed to its constructor, one row per entry, each row displaying only the
     * title.
     */
    class DrawerListAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<NavItem> mNavItems;

        public DrawerListAdapter(Context context, ArrayList<NavItem> navItems){
            mContext = context;
            mNavItems = navItems;
        }

        @Override
        public int getCount() {
            // Row count follows the list size, so an empty feed array gives an empty drawer.
            return mNavItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mNavItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; this is harmless here because the click handler works with
            // the position and never with the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when the list has no recycled view to offer. The title is
            // set on every call, so a reused row never keeps an old title. Inflating with a null
            // parent means the root view's layout parameters from the XML are not applied.
            if(convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.drawer_item, null);
            }
            TextView titleView = (TextView) convertView.findViewById(R.id.title);

            titleView.setText(mNavItems.get(position).mTitle);
            // The color is set in code on every bind, so the title text is white whatever the row
            // layout specifies.
            titleView.setTextColor(Color.WHITE);
            return convertView;
        }
    }








}
