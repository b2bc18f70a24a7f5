package com.belterix.stafonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.urbanairship.UAirship;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends SiteTest {

    @Test
    public void homeShowsFeedTitlesAndHidesTilesTheFeedLacks() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView btn1 = (TextView) activity.findViewById(R.id.btn1);
        waitFor(() -> btn1.getText().length() > 0);

        assertEquals("Messages", btn1.getText().toString());
        assertEquals("Events", ((TextView) activity.findViewById(R.id.btn2)).getText().toString());
        assertEquals("News", ((TextView) activity.findViewById(R.id.btn3)).getText().toString());
        int[] shown = {R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8, R.id.item9};
        for (int id : shown) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        int[] hidden = {R.id.item10, R.id.item11, R.id.item12, R.id.item13};
        for (int id : hidden) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertNotNull(UAirship.shared().getPushManager().getChannelId());
    }
}
