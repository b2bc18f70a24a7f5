/*
 * Shows one calendar event: a WebView loads the event's details page from the configured base URL,
 * and two buttons either add the event to the device calendar or share a text summary with the app
 * logo. onCreate copies the event fields from the fragment arguments into member strings.
 * onCreateView then uses them to build the page URL and to parse the start date, month, day and
 * times into two Calendar objects. The click handlers read those calendars and fields later, so
 * the parsing runs once, before any button is pressed.
 */
package com.belterix.stafonline;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A fragment representing a single Calendar detail screen.
 */
public class CalendarDetailFragment extends Fragment {
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";
    public static final String ARG_ENDDATE= "";
    public static final String ARG_TITLE = "";
    public static final String ARG_DESCRIPTION = "";
    public static final String ARG_STARTDATE = "";
    public static final String ARG_STARTDAY = "";
    public static final String ARG_EVENTGUID = "";
    public static final String ARG_STARTTIME = "";
    public static final String ARG_STARTDATEDMONTH = "";

    private String mTitle;
    private String mItem;
    private String mEnddate;
    private String mDescription;
    private String mStartdate;
    private String mStartday;
    private String mEventguid;
    private String mStarttime;
    private String mStartdatemonth;
    String argtitle;
    String argdescription;
    String argdatetime;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CalendarDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read under literal keys such as "ARG_ITEM_ID" and "ARG_TITLE", so the
        // caller must put values under exactly these strings; a missing key leaves the field null.
        mItem = getArguments().getString("ARG_ITEM_ID");
        mTitle = getArguments().getString("ARG_TITLE");
        mDescription = getArguments().getString("ARG_DESCRIPTION");
        mEnddate = getArguments().getString("ARG_ENDDATE");
        mStartdate = getArguments().getString("ARG_STARTDATE");
        mStartday = getArguments().getString("ARG_STARTDAY");
        mEventguid = getArguments().getString("ARG_EVENTGUID");
        mStarttime= getArguments().getString("ARG_STARTTIME");
        mStartdatemonth= getArguments().getString("ARG_STARTDATEMONTH");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar_detail, container, false);

        // Without an item ID the inflated layout is returned with no page loaded and no button
        // handlers attached.
        if (mItem != null) {

            // The event GUID is the only per-event part of the details URL; hide=1 and
            // subheadertext=Details are fixed query parameters.
            String calmessageUrl = getResources().getString(R.string.baseUrl) + "/eventcalendardetails.aspx?hide=1&subheadertext=Details&vieweventguid=" + mEventguid ;

            WebView webview = (WebView) rootView.findViewById(R.id.webview);
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webview.setPadding(0, 0, 0, 0);
            webview.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url){
                    String urlToLoad;
                    // Every link gets hide=1 appended, using "&" when the URL already has a query,
                    // so "page.aspx?id=5" becomes "page.aspx?id=5&hide=1" and "page.aspx" becomes
                    // "page.aspx?hide=1".
                    if (url.contains("?")) {
                        urlToLoad = url + "&hide=1";
                    }else {
                        urlToLoad = url + "?hide=1";
                    }

                    // Links containing "content.example", and any link that is not a PDF, load
                    // inside this WebView; the check order matters because a "content.example" PDF
                    // stays in the WebView.
                    if (urlToLoad.contains("content.example"))
                    {
                        view.loadUrl(urlToLoad);

                    }

                    else if (urlToLoad.contains(".pdf"))
                    {

                        // PDFs are shown through the Google Docs viewer
                        String pdfURL = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(urlToLoad);
                        Log.d("URL",pdfURL);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfURL));
                        startActivity(intent);
                    }

                    else
                    {
                        view.loadUrl(urlToLoad);

                    }

                    // Returning true tells the WebView not to load the original URL itself, since
                    // this handler has already loaded the changed URL or handed it to another app.
                    return true;
                }
            });

            webview.getSettings().setPluginState(WebSettings.PluginState.ON);

            // setMixedContentMode exists only from API 21, so older devices keep their default
            // mixed-content handling.
            if (Build.VERSION.SDK_INT >= 21) {
                webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webview.loadUrl(calmessageUrl);
            Log.d("MyActivity",getResources().getString(R.string.baseUrl) + "/eventcalendardetails.aspx?hide=1&subheadertext=Details&vieweventguid=" + mEventguid);

            argtitle = mTitle;
            argdescription = mDescription;
            // The start date and time joined with a space become the date text in the share
            // message.
            argdatetime = mStartdate +" "+ mStarttime;

            String monthnumber=null;
            // The month text is lowercased with spaces removed before matching, so " Mar " gives
            // "3"; any text not listed, including "sep", falls to the default and gives "12".
            switch(mStartdatemonth.replace(" ","").toLowerCase()) {
                case "jan":
                    monthnumber="1";
                    break;
                case "feb":
                    monthnumber="2";
                    break;
                case "mar":
                    monthnumber="3";
                    break;
                case "apr":
                    monthnumber="4";
                    break;
                case "may":
                    monthnumber="5";
                    break;
                case "jun":
                    monthnumber="6";
                    break;
                case "jul":
                    monthnumber="7";
                    break;
                case "aug":
                    monthnumber="8";
                    break;
                case "sept":
                    monthnumber="9";
                    break;
                case "oct":
                    monthnumber="10";
                    break;
                case "nov":
                    monthnumber="11";
                    break;
                case "dec":
                    monthnumber="12";
                    break;
                default:
                    monthnumber="12";
            }

            // The third comma-separated piece of the start date, with spaces removed, is parsed as
            // the year; a date with fewer than three pieces throws when the calendars are built.
            String[] separated = mStartdate.trim().split(",");

            // Times are split on a space or a colon, so "7:30 PM" becomes ["7", "30", "PM"]. An
            // AM or PM marker turns the hour into 24-hour form ("19"); hour and minute are used below.
            String[] startparts = mStarttime.trim().split(" |:");
            // The end value is split like a time, and only its hour and minute are used.
            String[] endparts = mEnddate.trim().split(" |:");
            for (String[] parts : new String[][] {startparts, endparts}) {
                if (parts.length > 2) {
                    // The conversion changes the arrays in place. The 12 is reduced to 0 first, so
                    // "12:15 AM" gives hour 0 and "12:15 PM" gives 12. A two-part time such as
                    // "19:30" has no marker and stays unchanged.
                    parts[0] = String.valueOf(Integer.parseInt(parts[0]) % 12 + (parts[2].equalsIgnoreCase("PM") ? 12 : 0));
                }
            }

            // Calendar months are zero-based
            final Calendar beginCal = Calendar.getInstance();
            // Calendar.set with five arguments leaves seconds and milliseconds at the values from
            // getInstance().
            beginCal.set(Integer.parseInt(separated[2].replace(" ","")), Integer.parseInt(monthnumber) - 1, Integer.parseInt(mStartday.replace(" ","")), Integer.parseInt(startparts[0].replace(" ","")),Integer.parseInt(startparts[1].replace(" ","")));

            final Calendar endCal = Calendar.getInstance();
            // The end uses the same year, month and day as the start, so only the hour and minute
            // differ between the two calendars.
            endCal.set(Integer.parseInt(separated[2].replace(" ","")), Integer.parseInt(monthnumber) - 1, Integer.parseInt(mStartday.replace(" ","")), Integer.parseInt(endparts[0].replace(" ","")),Integer.parseInt(endparts[1].replace(" ","")));

            beginCal.setTimeZone(TimeZone.getDefault());
            endCal.setTimeZone(TimeZone.getDefault());

            ImageButton addtocalendar_tab = (ImageButton) rootView.findViewById(R.id.addtocalendarTab);
            // The click handler reads both calendars as epoch milliseconds and opens a calendar
            // editor prefilled with the event's title and description.
            addtocalendar_tab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {


                    Intent calIntent = new Intent(Intent.ACTION_EDIT);
                    calIntent.setType("vnd.android.cursor.item/event");
                    calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginCal.getTimeInMillis());
                    calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endCal.getTimeInMillis());
                    calIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
                    calIntent.putExtra(CalendarContract.Events.TITLE, mTitle);
                    calIntent.putExtra(CalendarContract.Events.DESCRIPTION,mDescription);
                    // The event location is always the client name resource, not a value from the
                    // event data.
                    calIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, getResources().getString(R.string.clientName));

                    startActivity(calIntent);

                }

            });

            ImageButton share_tab = (ImageButton) rootView.findViewById(R.id.shareTab);
            share_tab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Title, date text and description come from the copies made above; the base
                    // URL is added at the end as a link to the full event list.
                    String sharemessage = "Check out this event at " + getResources().getString(R.string.clientName) + "!" + argtitle + ". " + argdatetime + ". " +argdescription + "  " + "Visit " + getResources().getString(R.string.baseUrl) + " to view a list of all events!";

                    // The logo is referenced as an android.resource URI to a drawable, and the
                    // read-URI-permission flag lets the receiving app open that stream.
                    Uri logoUri = Uri.parse("android.resource://com.belterix.stafonline/drawable/"
                            + "logo_facebook");

                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);

                    share.putExtra(Intent.EXTRA_TEXT,sharemessage);
                    share.putExtra(Intent.EXTRA_STREAM, logoUri);

                    share.setType("image/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(share, "Share this " + getResources().getString(R.string.clientName) + " event."));

                }

            });

        }

        return rootView;
    }
}
