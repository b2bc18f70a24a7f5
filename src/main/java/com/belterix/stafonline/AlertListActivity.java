package com.belterix.stafonline;

import android.os.Bundle;

import java.util.HashMap;

/**
 * The app's alerts, listed from their feed as MediaListActivity lists a message's media.
 */
public class AlertListActivity extends MediaListActivity {

    /**
     * Alerts need no extras but the title, unlike the parent, which builds its feed path from a
     * message guid.
     */
    @Override
    protected void readExtras(Bundle extras) {
        if (extras != null) {
            theTitle = extras.getString("theTitle");
        }
        // The app guid comes from resources, so the alerts feed is requested even without extras.
        feedurl = "/rss/json/alertsnew.aspx?appguid=" + getResources().getString(R.string.appGuid);
        fields = new String[] {"title", "description"};
    }

    /**
     * Tapping an alert row opens nothing.
     */
    @Override
    protected void onItemSelected(HashMap<String, String> item) {
    }
}
