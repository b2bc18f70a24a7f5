/*
 * Checks the message archive grid, a message's media list and the news rotator against the sample
 * site. Grid tests wait for the grid's adapter, then check the items, the images loaded into cells
 * and the intent each tapped item starts. cellWhileScrolling drives the grid's scroll listener by
 * hand to catch the spinner shown while the grid is busy. The last two tests check that leaving a
 * screen mid-load closes its dialog, and that a site without feeds leaves the screens open with
 * empty grids.
 */
package com.belterix.stafonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MediaTest extends SiteTest {

    static GridView grid(final Activity activity) throws Exception {
        // The adapter is set once the feed task has finished, so waiting on it waits for the load.
        waitFor(() -> ((GridView) activity.findViewById(R.id.grid_products)).getAdapter() != null);
        return (GridView) activity.findViewById(R.id.grid_products);
    }

    /** Scrolls the grid as a finger would start and end it; returns the image a cell shows meanwhile. */
    static int cellWhileScrolling(Activity activity, GridView grid) throws Exception {
        // The listener is read from AbsListView's private field by reflection, so the test calls
        // the exact object the grid would call.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(grid);
        // The activity itself must be the grid's scroll listener.
        assertSame(activity, listener);
        // FLING marks the grid busy, so the cell built next shows the spinner. IDLE then clears
        // the flag, which the callers confirm with isLvBusy.
        listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
        listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Returns the resource id from which the cell's drawable was created.
        return shadowOf(cell.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void messageArchiveShowsMessagesAndOpensTheTappedOnesMedia() throws Exception {
        MediaActivity archive = open(MediaActivity.class, "theTitle", "Messages").get();
        GridView grid = grid(archive);

        assertEquals("Messages", archive.getTitle().toString());
        assertEquals(2, grid.getAdapter().getCount());
        // The feed's image paths arrive as full URLs on the local site at port 8765.
        assertEquals("http://127.0.0.1:8765/images/sermons.png", ((Product) grid.getAdapter().getItem(1)).img_url);
        final ImageView cell = (ImageView) grid.getAdapter().getView(1, null, grid);
        // The cell first shows the placeholder and changes once the image download has completed.
        waitFor(() -> shadowOf(cell.getDrawable()).getCreatedFromResId() != R.drawable.seriesplaceholder);
        grid.performItemClick(null, 1, 0);
        Intent media = nextStarted();
        assertEquals(MediaListActivity.class.getName(), media.getComponent().getClassName());
        // The tapped message's guid and title go under MESSAGE_GUID and THETITLE, the keys that
        // MediaListActivity.readExtras reads.
        assertEquals("d4e5f6", media.getStringExtra("MESSAGE_GUID"));
        assertEquals("Grace", media.getStringExtra("THETITLE"));
    }

    @Test
    public void mediaListShowsTheMessagesMediaAndOpensTheTappedItem() throws Exception {
        final MediaListActivity list = open(MediaListActivity.class, "MESSAGE_GUID", "a1b2c3", "THETITLE", "Hope").get();
        // lv is package-private, so the test reaches the list directly.
        final ListView rows = list.lv;
        waitFor(() -> rows.getAdapter() != null);

        assertEquals("Hope", list.getTitle().toString());
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 0);
        // The title and url come from row 1 of message a1b2c3's media feed.
        assertOpened(WebViewActivity.class, "Hope - Notes", "/messagenotes.aspx?m=a1b2c3");
    }

    @Test
    public void rotatorOpensEachKindOfLinkTitledWithTheItemsName() throws Exception {
        RotatorActivity rotator = open(RotatorActivity.class, "theTitle", "News", "theUrl", "Home News").get();
        GridView grid = grid(rotator);

        assertEquals("News", rotator.getTitle().toString());
        // Five items: a video, a document, a site page, an outside link and one that opens
        // nothing.
        assertEquals(5, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertOpened(WebViewActivity.class, "Easter Video", "https://www.vimeo.com/player/123.hd.mp4");
        grid.performItemClick(null, 2, 0);
        // A site page is expected to open with baseUrl in front of its path.
        assertOpened(WebViewActivity.class, "Welcome Page", baseUrl() + "/contentpages.aspx?p=welcome");
        grid.performItemClick(null, 3, 0);
        assertOpened(WebViewActivity.class, "Camp, Summer 2017", "https://camp.example/signup");
        grid.performItemClick(null, 1, 0);
        // A document opens through a viewer URL whose url parameter is the file's full site URL,
        // percent-encoded by Uri.encode.
        assertOpened(WebViewActivity.class, "Bulletin", "https://docs.google.com/viewer?url=" + Uri.encode(baseUrl() + "/BELTERIX_UserFileStore/bulletin.pdf"));
        grid.performItemClick(null, 4, 0);
        // The fifth item starts no activity.
        assertNull(nextStarted());
    }

    @Test
    public void gridsShowTheSpinnerWhileScrolling() throws Exception {
        MediaActivity archive = open(MediaActivity.class, "theTitle", "Messages").get();
        assertEquals(R.drawable.spinner, cellWhileScrolling(archive, grid(archive)));
        assertFalse(archive.isLvBusy());

        RotatorActivity rotator = open(RotatorActivity.class, "theTitle", "News", "theUrl", "Home News").get();
        assertEquals(R.drawable.spinner, cellWhileScrolling(rotator, grid(rotator)));
        assertFalse(rotator.isLvBusy());
    }

    @Test
    public void leavingAGridWhileItLoadsClosesItsDialog() throws Exception {
        // The screens are only created, so each one's loading dialog is still showing when
        // leaveWhileLoading destroys it.
        leaveWhileLoading(Robolectric.buildActivity(MediaActivity.class).create());
        leaveWhileLoading(Robolectric.buildActivity(RotatorActivity.class).create());
    }

    @Test
    public void feedDownLeavesTheScreensOpenWithEmptyGrids() throws Throwable {
        // Only the images folder is served, so both feed requests fail.
        whileSiteServes("stubs/site/data/images", () -> {
            MediaActivity archive = open(MediaActivity.class, "theTitle", "Messages").get();
            assertEquals(0, grid(archive).getAdapter().getCount());
            assertFalse(archive.isFinishing());
            // The archive reports the failure in a toast starting "Couldn't get json from server";
            // the rotator is checked only for an empty grid and for staying open.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Couldn't get json from server"));

            RotatorActivity rotator = open(RotatorActivity.class, "theTitle", "News", "theUrl", "Home News").get();
            assertEquals(0, grid(rotator).getAdapter().getCount());
            assertFalse(rotator.isFinishing());
        });
    }
}
