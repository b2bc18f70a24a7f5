package com.belterix.stafonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CalendarTest extends SiteTest {

    static final String DESCRIPTION = "Dinner  games -- all welcome";

    /** The events list, once its feed has loaded. */
    static ListView eventsList(Activity events) throws Exception {
        // The list is looked up by the framework id android.R.id.list.
        final ListView list = (ListView) events.findViewById(android.R.id.list);
        // The adapter appears only once the feed has loaded, so waiting on it lets the background
        // task finish.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static Activity events() {
        return open(CalendarListActivity.class, "theTitle", "EVENTS").get();
    }

    /** The intent that the events list starts for its first event, Family Night. */
    static Intent firstEventsDetail() throws Exception {
        ListView list = eventsList(events());
        // A fresh row view for position 0 stands in as the clicked view, and the activity's
        // callback then starts the detail screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // nextStarted takes the next started intent off Robolectric's queue, so each call sees a
        // new one.
        return nextStarted();
    }

    static Activity detail(Intent intent) {
        // setup drives the detail activity through create, start and resume with the given intent.
        return Robolectric.buildActivity(CalendarDetailActivity.class, intent).setup().get();
    }

    static Intent addToCalendar(Activity detail) {
        // The tab click is expected to start one activity, whose intent is returned.
        detail.findViewById(R.id.addtocalendarTab).performClick();
        return nextStarted();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static long minutes(long millis) {
        // Compares in whole minutes, so times that differ only in seconds or milliseconds are
        // equal; for example, 90000 ms and 119999 ms both give 1.
        return millis / 60000;
    }

    @Test
    public void eventsListShowsTheFeedsCompleteEvents() throws Exception {
        Activity events = events();
        ListView list = eventsList(events);

        assertEquals("EVENTS", events.getTitle().toString());
        // Expects two rows, with row 1 showing the second event's full date, day, month
        // abbreviation and start time.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Harvest Supper", text(row, R.id.title));
        assertEquals("Sunday, October 15, 2017", text(row, R.id.startdate));
        assertEquals("15", text(row, R.id.startdateday));
        assertEquals("Oct", text(row, R.id.startdatemonth));
        assertEquals("12:00", text(row, R.id.starttime));
    }

    @Test
    public void tappedEventOpensItsDetailPage() throws Exception {
        Intent intent = firstEventsDetail();
        assertEquals(CalendarDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("e1a7", intent.getStringExtra("ARG_ITEM_ID"));
        assertEquals("e1a7", intent.getStringExtra("ARG_EVENTGUID"));
        // ARG_ENDDATE holds the end time "21:00", not a date.
        assertEquals("21:00", intent.getStringExtra("ARG_ENDDATE"));

        WebView page = (WebView) detail(intent).findViewById(R.id.webview);
        assertEquals(baseUrl()
                        + "/eventcalendardetails.aspx?hide=1&subheadertext=Details&vieweventguid=e1a7",
                shadowOf(page).getLastLoadedUrl());
        // A link tapped in the page goes to the web view client. The started intent's data must
        // carry that link in a "url" query parameter, with "&hide=1" appended.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.church.example/map.pdf?floor=2");
        assertEquals("https://www.church.example/map.pdf?floor=2&hide=1", nextStarted().getData().getQueryParameter("url"));
    }

    @Test
    public void leavingTheEventsListWhileItLoadsClosesItsDialog() throws Exception {
        // The screen is only created and started, so the feed is still loading when
        // leaveWhileLoading destroys it.
        leaveWhileLoading(Robolectric.buildActivity(CalendarListActivity.class).create().start());
    }

    @Test
    public void addToCalendarSendsTheEventsTimes() throws Exception {
        Intent intent = firstEventsDetail();
        Intent edit = null;
        // The feed's 24-hour times, then the same times with a PM marker.
        for (String[] times : new String[][] {{"19:30", "21:00"}, {"7:30 PM", "9:00 PM"}}) {
            // Both forms must give 19:30 to 21:00 on 3 March 2017, the first event's date; for
            // example, "7:30 PM" must come out as 19:30.
            intent.putExtra("ARG_STARTTIME", times[0]);
            intent.putExtra("ARG_ENDDATE", times[1]);
            edit = addToCalendar(detail(intent));
            // GregorianCalendar months count from zero, so Calendar.MARCH is 2; both sides use the
            // default time zone.
            assertEquals(minutes(new GregorianCalendar(2017, Calendar.MARCH, 3, 19, 30).getTimeInMillis()),
                    minutes(edit.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)));
            assertEquals(minutes(new GregorianCalendar(2017, Calendar.MARCH, 3, 21, 0).getTimeInMillis()),
                    minutes(edit.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)));
        }

        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("vnd.android.cursor.item/event", edit.getType());
        // The default of true makes the check fail if the extra is absent, so it must be present
        // and false.
        assertFalse(edit.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true));
        assertEquals("Family Night", edit.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(DESCRIPTION, edit.getStringExtra(CalendarContract.Events.DESCRIPTION));
        assertEquals("Our Church", edit.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
    }

    @Test
    public void monthNamesGiveTheirMonthAndAnUnknownOneDecember() throws Exception {
        Intent intent = firstEventsDetail();
        // Expects names to match after trimming and regardless of case, with "Sept" accepted and
        // any unknown name falling back to December (11). Calendar.MONTH counts January as 0.
        String[][] months = {{"Jan", "0"}, {" Oct ", "9"}, {"Sept", "8"}, {"DEC", "11"}, {"Smarch", "11"}};
        for (String[] month : months) {
            intent.putExtra("ARG_STARTDATEMONTH", month[0]);
            Calendar begin = Calendar.getInstance();
            begin.setTimeInMillis(addToCalendar(detail(intent)).getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
            // The month name is the failure message, so a failing row is named.
            assertEquals(month[0], Integer.parseInt(month[1]), begin.get(Calendar.MONTH));
        }
    }

    @Test
    public void shareSendsTheEventsText() throws Exception {
        Activity detail = detail(firstEventsDetail());
        detail.findViewById(R.id.shareTab).performClick();
        Intent chooser = nextStarted();

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected text has no space after "Our Church!" and two spaces before "Visit", so the
        // share text must keep exactly that spacing.
        assertEquals("Check out this event at Our Church!Family Night. Friday, March 3, 2017 19:30. " + DESCRIPTION
                + "  Visit " + baseUrl() + " to view a list of all events!",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
