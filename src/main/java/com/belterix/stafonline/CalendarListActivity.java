/*
 * Shows the events list and sends a tapped event to its detail screen. The activity uses
 * CalendarListFragment as its whole content. As that fragment's Callbacks it receives each tapped
 * event's fields and copies them into the extras of an intent for CalendarDetailActivity.
 */
package com.belterix.stafonline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The events list. It shows CalendarListFragment and opens the detail of a tapped event.
 */
public class CalendarListActivity extends AppCompatActivity implements CalendarListFragment.Callbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The title comes from the "theTitle" extra, and without extras the activity keeps its
            // default title.
            setTitle(extras.getString("theTitle"));
        }
        // Only on first creation, since a recreated activity gets its fragment back from the
        // fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new CalendarListFragment())
                    .commit();
        }
    }

    /**
     * Starts CalendarDetailActivity with the event's fields under the keys that
     * CalendarDetailFragment reads.
     */
    @Override
    public void onItemSelected(String values, String enddate, String startdateday, String id, String description, String starttime, String startdate, String title, String startdatemonth) {
        Intent detailIntent = new Intent(this, CalendarDetailActivity.class);
        // The same event id goes out under both ARG_ITEM_ID and ARG_EVENTGUID.
        detailIntent.putExtra("ARG_ITEM_ID", id);
        detailIntent.putExtra("ARG_EVENTGUID", id);
        detailIntent.putExtra("ARG_TITLE", title);
        detailIntent.putExtra("ARG_DESCRIPTION", description);
        detailIntent.putExtra("ARG_ENDDATE", enddate);
        detailIntent.putExtra("ARG_STARTDATE", startdate);
        detailIntent.putExtra("ARG_STARTDAY", startdateday);
        detailIntent.putExtra("ARG_STARTTIME", starttime);
        detailIntent.putExtra("ARG_STARTDATEMONTH", startdatemonth);
        startActivity(detailIntent);
    }
}
