/*
 * Shows one calendar event. It takes its title from the ARG_TITLE extra and hands all of its
 * intent extras, unchanged, to a new CalendarDetailFragment as that fragment's arguments.
 */
package com.belterix.stafonline;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts CalendarDetailFragment, handing it the event's extras as its arguments.
 */
public class CalendarDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("ARG_TITLE"));
        // The fragment is added only on first creation, because after a recreation the fragment
        // manager restores it and adding another would stack a second copy.
        if (savedInstanceState == null) {
            CalendarDetailFragment fragment = new CalendarDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
