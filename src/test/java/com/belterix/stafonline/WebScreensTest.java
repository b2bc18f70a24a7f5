/*
 * Checks how the web screens and the alert list behave when started with a title and a URL: which
 * URL each web view loads, how followed links are rewritten or sent to another app, how reload, up
 * and recreation act, and what the alert list shows. The static helpers open a screen through
 * SiteTest.open and read the result from Robolectric's shadow of the web view. Each test opens its
 * own screen, so no state passes between tests except the shared push manager.
 */
package com.belterix.stafonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.urbanairship.UAirship;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class WebScreensTest extends SiteTest {

    /**
     * Hands SiteTest.open the extra names theTitle and theUrl, each followed by its value.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, String title, String url) {
        return SiteTest.open(screen, "theTitle", title, "theUrl", url);
    }

    static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    static String loaded(Activity activity) {
        // The shadow records the URL given to the last load call, so this shows what the screen
        // asked for, not a page that was fetched.
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    static void follow(Activity activity, String link) {
        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
        // A true result means the screen's client handles the link itself instead of letting the
        // web view navigate; a false one fails the test.
        assertTrue(client.shouldOverrideUrlLoading(webView(activity), link));
    }

    @Test
    public void webPageLoadsRelativeUrlsUnderBaseUrlAndAbsoluteOnesAsTheyAre() {
        WebViewActivity page = open(WebViewActivity.class, "Prayer", "/prayer.aspx").get();
        assertEquals("Prayer", page.getTitle().toString());
        // A path starting with a slash is joined to baseUrl(), while the absolute URL below is
        // loaded unchanged.
        assertEquals(baseUrl() + "/prayer.aspx", loaded(page));
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView(page).getSettings().getMixedContentMode());

        page = open(WebViewActivity.class, "Live", "https://www.church.example/live.aspx").get();
        assertEquals("https://www.church.example/live.aspx", loaded(page));
    }

    @Test
    public void notificationsPageNamesTheAppAndItsPushChannel() {
        // The push manager has no channel id until notifications are enabled, so this keeps the t=
        // value below from being null.
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
        String url = "https://www.church.example/notifications.aspx?hide=1";
        WebViewActivity page = open(WebViewActivity.class, "NOTIFICATIONS", url).get();

        assertEquals(url + "&viewappguid=" + page.getString(R.string.appGuid) + "&t="
                + UAirship.shared().getPushManager().getChannelId() + "&c=android_channel", loaded(page));
    }

    @Test
    public void followedLinksGetHideAndPdfLinksLeaveForTheViewer() {
        WebViewActivity page = open(WebViewActivity.class, "Prayer", "/prayer.aspx").get();

        follow(page, "https://app-content.example/page.aspx?x=1");
        // hide=1 is joined with an ampersand when the link already has a query, as here, and with
        // a question mark when it has none, as on the next link.
        assertEquals("https://app-content.example/page.aspx?x=1&hide=1", loaded(page));
        follow(page, "https://www.church.example/about.aspx");
        assertEquals("https://www.church.example/about.aspx?hide=1", loaded(page));
        assertNull(nextStarted());

        follow(page, "https://www.church.example/files/bulletin.pdf?week=2");
        Intent viewer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The PDF link first gains hide=1 (week=2&hide=1) and is then percent-encoded whole as the
        // gview url parameter.
        assertEquals("http://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fwww.church.example%2Ffiles%2Fbulletin.pdf%3Fweek%3D2%26hide%3D1",
                viewer.getDataString());
        // Sending the PDF out leaves the web view on the page it showed before.
        assertEquals("https://www.church.example/about.aspx?hide=1", loaded(page));
    }

    @Test
    public void reloadReloadsThePageAndUpGoesBack() {
        WebViewActivity page = open(WebViewActivity.class, "Prayer", "/prayer.aspx").get();
        follow(page, "https://www.church.example/about.aspx");
        assertTrue(page.onOptionsItemSelected(new RoboMenuItem(R.id.reload_webview)));
        // Reload returns to the URL the screen was opened with, not the page followed last.
        assertEquals(baseUrl() + "/prayer.aspx", loaded(page));

        WebViewActivity pdf = open(WebViewActivity.class, "Bulletin", "/files/bulletin.pdf").get();
        pdf.onOptionsItemSelected(new RoboMenuItem(R.id.reload_webview));
        // A PDF opened directly loads through the gview wrapper on reload, without hide=1.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(baseUrl() + "/files/bulletin.pdf"), loaded(pdf));

        assertTrue(page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageStateIsSavedAndRestored() {
        ActivityController<WebViewActivity> controller = open(WebViewActivity.class, "Prayer", "/prayer.aspx");
        // The page that the web view shows when the screen is torn down.
        shadowOf(webView(controller.get())).pushEntryToHistory("https://app-content.example/next.aspx?hide=1");

        // Recreation saves and restores the web view, so the page shown afterwards is the last
        // history entry, not the opening URL.
        controller.recreate();
        assertEquals("https://app-content.example/next.aspx?hide=1", webView(controller.get()).getUrl());
    }

    @Test
    public void externalPageKeepsTheSitesLinksAndSendsOthersOut() {
        WebViewExternalActivity page = open(WebViewExternalActivity.class, "Audio", "/audio.aspx").get();
        assertEquals("Audio", page.getTitle().toString());
        assertEquals(baseUrl() + "/audio.aspx", loaded(page));
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView(page).getSettings().getMixedContentMode());

        follow(page, "https://app-content.example/track.aspx");
        assertEquals("https://app-content.example/track.aspx", loaded(page));
        assertNull(nextStarted());
        follow(page, "https://giving.example/give");
        Intent out = nextStarted();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://giving.example/give", out.getDataString());

        assertTrue(page.onOptionsItemSelected(new RoboMenuItem(R.id.reload_webview)));
        assertEquals(baseUrl() + "/audio.aspx", loaded(page));
        // An absolute URL is also loaded as given on the external screen.
        assertEquals("https://www.church.example/x", loaded(open(WebViewExternalActivity.class, "X", "https://www.church.example/x").get()));
    }

    @Test
    public void alertsListTheFeedsCompleteAlerts() throws Exception {
        AlertListActivity alerts = open(AlertListActivity.class, "Alerts", "").get();
        final ListView list = alerts.lv;
        // The adapter is set only once the alert feed has loaded, so the test polls for it before
        // reading the rows.
        waitFor(() -> list.getAdapter() != null);

        assertEquals("Alerts", alerts.getTitle().toString());
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("Snow day", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("The office is closed today", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        // Clicking an alert row starts no other screen.
        list.performItemClick(row, 1, 0);
        assertNull(nextStarted());
    }
}
