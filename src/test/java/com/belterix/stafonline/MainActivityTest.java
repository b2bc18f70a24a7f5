/*
 * Checks the home screen against the sample site. It covers the titles and tiles filled from the
 * home feed, the navigation drawer and its feed, and the screen that each tile, button and drawer
 * row opens. It also checks the mapping from an entry's type to the activity it starts. Most tests
 * begin with startHome, which builds MainActivity and waits until both feeds have arrived. The
 * last test swaps the served folder to check that a failed or empty feed leaves the layout as
 * inflated, with taps that start nothing.
 */
package com.belterix.stafonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.urbanairship.UAirship;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends SiteTest {

    /**
     * The page Sermon Notes is expected to open, both from its tile and from the external link
     * type, whatever url is given.
     */
    static final String SERMON_NOTES = "/contentpagesappnonavnopadding.aspx?viewcontentpageguid=57066c41-2379-4b25-8d90-1b40e00eedc8";

    static MainActivity startHome() throws Exception {
        // setup drives the activity through create, start and resume, which starts the feed loads.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView nav = (ListView) activity.findViewById(R.id.navList);
        // Both conditions are needed because the home feed sets the button text and the nav feed
        // sets the drawer's adapter.
        waitFor(() -> ((TextView) activity.findViewById(R.id.btn1)).getText().length() > 0 && nav.getAdapter() != null);
        return activity;
    }

    @Test
    public void homeShowsFeedTitlesAndHidesTilesTheFeedLacks() throws Exception {
        MainActivity activity = startHome();

        assertEquals("Messages", ((TextView) activity.findViewById(R.id.btn1)).getText().toString());
        assertEquals("Events", ((TextView) activity.findViewById(R.id.btn2)).getText().toString());
        assertEquals("News", ((TextView) activity.findViewById(R.id.btn3)).getText().toString());
        // Tiles with a feed entry (4 to 9 here) stay visible, and those the feed lacks (10 to 13)
        // are expected to be GONE.
        for (int id : new int[] {R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8, R.id.item9}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        for (int id : new int[] {R.id.item10, R.id.item11, R.id.item12, R.id.item13}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // A push channel id must exist once home has started.
        assertNotNull(UAirship.shared().getPushManager().getChannelId());
    }

    /** Runs the drawer's slide frame by frame, as drawing the screen would. */
    static void slide(DrawerLayout drawer) {
        // Sixty frames of 20 ms give 1.2 s of looper time. computeScroll advances the drawer one
        // step per frame, so the slide can finish before the check.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerListsNavFeedOpensClosesAndOpensTappedRow() throws Exception {
        MainActivity activity = startHome();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        View button = activity.findViewById(R.id.drawerButton);
        ListView nav = (ListView) activity.findViewById(R.id.navList);

        assertEquals(7, nav.getAdapter().getCount());
        assertEquals("Home Page", ((TextView) nav.getAdapter().getView(0, null, nav).findViewById(R.id.title)).getText().toString());
        // The drawer button toggles: one click opens the drawer at the start edge and the next
        // closes it.
        button.performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        button.performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // Clicks with a null view. Row 3 must open the rotator titled News with url "Home News",
        // and row 6 the audio library page.
        nav.performItemClick(null, 3, 0);
        assertOpened(RotatorActivity.class, "News", "Home News");
        nav.performItemClick(null, 6, 0);
        assertOpened(WebViewExternalActivity.class, "Audio Library", "/audiolibrary.aspx");
    }

    @Test
    public void iconsButtonsAndTilesOpenTheirEntries() throws Exception {
        MainActivity activity = startHome();

        activity.findViewById(R.id.item1).performClick();
        // Tile 1 and button 2 are checked only for the activity they start, not for their extras.
        assertEquals(MediaActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.btn2).performClick();
        assertEquals(CalendarListActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.item3).performClick();
        assertOpened(RotatorActivity.class, "News", "Home News");
        activity.findViewById(R.id.item4).performClick();
        assertOpened(WebViewExternalActivity.class, "Sermon Notes", SERMON_NOTES);
        activity.findViewById(R.id.item6).performClick();
        assertOpened(WebViewActivity.class, "Prayer", "/prayer.aspx");
        activity.findViewById(R.id.item7).performClick();
        assertOpened(WebViewExternalActivity.class, "Audio", "https://app-content.example/audio.aspx");
    }

    @Test
    public void eachTypeOpensItsScreenAndAnUnknownTypeNothing() throws Exception {
        MainActivity activity = startHome();
        // Each known type is paired with the activity class it must start; every call passes the
        // title "Title" and the url "/page.aspx".
        String[][] table = {
                {"webviewlinkurl", WebViewActivity.class.getName()},
                {"webviewcontentpagepadding", WebViewActivity.class.getName()},
                {"webviewcontentpageexternal", WebViewExternalActivity.class.getName()},
                {"audiolibrary", WebViewExternalActivity.class.getName()},
                {"messagearchive", MediaActivity.class.getName()},
                {"alerts", AlertListActivity.class.getName()},
                {"calendar", CalendarListActivity.class.getName()},
                {"newslist", RotatorActivity.class.getName()},
        };
        for (String[] row : table) {
            activity.openByType("Title", row[0], "/page.aspx");
            Intent intent = nextStarted();
            // The type is the failure message, so a wrong row is named.
            assertEquals(row[0], row[1], intent.getComponent().getClassName());
            assertEquals("Title", intent.getStringExtra("theTitle"));
        }
        // With the title Sermon Notes, the external link type opens the fixed SERMON_NOTES page
        // and ignores the given url, while the plain link type keeps the url given.
        activity.openByType("Sermon Notes", "webviewlinkurlexternal", "/other.aspx");
        assertOpened(WebViewExternalActivity.class, "Sermon Notes", SERMON_NOTES);
        activity.openByType("Sermon Notes", "webviewlinkurl", "/other.aspx");
        assertOpened(WebViewActivity.class, "Sermon Notes", "/other.aspx");

        // Types match case-sensitively, so "WebViewLinkUrl" starts nothing, and neither does the
        // unknown "podcast". A null from nextStarted shows that neither call started an activity.
        activity.openByType("Title", "WebViewLinkUrl", "/page.aspx");
        activity.openByType("Title", "podcast", "/page.aspx");
        assertNull(nextStarted());
    }

    @Test
    public void fixedButtonsOpenTheirPages() throws Exception {
        MainActivity activity = startHome();
        // withText searches the whole drawer layout for a Button by its text, so these buttons are
        // found without ids.
        View screen = activity.findViewById(R.id.drawerLayout);

        withText(screen, "Give").performClick();
        // Each fixed button opens a set page and passes its title in capitals.
        assertOpened(WebViewExternalActivity.class, "GIVE", "https://www.church.example/contentpages.aspx?hide=1&p=0e71cd38-6cc9-4dd2-a1eb-56f6f3080409");
        withText(screen, "Read").performClick();
        assertOpened(WebViewActivity.class, "READ", "https://www.church.example/blog.aspx?blogguid=4c0eda4f-f0c8-4061-a8dd-03dd80cedd12&hide=1");
        withText(screen, "Watch").performClick();
        assertOpened(WebViewActivity.class, "WATCH", "https://www.church.example/messagearchive.aspx?hide=1");
        withText(screen, "Events").performClick();
        Intent events = nextStarted();
        assertEquals(CalendarListActivity.class.getName(), events.getComponent().getClassName());
        assertEquals("EVENTS", events.getStringExtra("theTitle"));
    }

    @Test
    public void tileTintsGreyWhileHeld() throws Exception {
        MainActivity activity = startHome();
        ImageButton tile = (ImageButton) activity.findViewById(R.id.item5);
        long now = SystemClock.uptimeMillis();

        // Down and up share one timestamp, and the point (5, 5) lies inside the tile.
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // While held, the tile gets an opaque grey of 185, 185, 185 drawn SRC_ATOP. On release it
        // gets the same grey with alpha 0, which leaves the image as it was.
        assertEquals(new PorterDuffColorFilter(Color.argb(255, 185, 185, 185), PorterDuff.Mode.SRC_ATOP), tile.getColorFilter());
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(new PorterDuffColorFilter(Color.argb(0, 185, 185, 185), PorterDuff.Mode.SRC_ATOP), tile.getColorFilter());
    }

    @Test
    public void failedOrEmptyFeedsLeaveTheScreenAsLaidOut() throws Throwable {
        // Each folder is served in turn in place of the sample site: first the images folder,
        // where the feed requests fail, then an empty home feed.
        for (String folder : new String[] {"stubs/site/data/images", "src/test/data/emptyhome"}) {
            whileSiteServes(folder, () -> {
                MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                // A real one-second sleep lets the background fetch end, and idling the main
                // looper then runs the posted results.
                Thread.sleep(1000);
                shadowOf(Looper.getMainLooper()).idle();

                // The button text stays empty, the last tile stays visible as laid out, the drawer
                // list gets no adapter and tile 4 starts nothing.
                assertEquals("", ((TextView) activity.findViewById(R.id.btn1)).getText().toString());
                assertEquals(View.VISIBLE, activity.findViewById(R.id.item13).getVisibility());
                assertNull(((ListView) activity.findViewById(R.id.navList)).getAdapter());
                activity.findViewById(R.id.item4).performClick();
                assertNull(nextStarted());
            });
        }
    }
}
