package com.belterix.stafonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Runs a test class's screens against the stand-in site of stubs/site on 127.0.0.1:8765. */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTest {

    static HttpServer site;

    @BeforeClass
    public static void startSite() throws Exception {
        // This must be the port the app requests its feeds and images from.
        site = FeedServer.start(8765, new File("stubs/site/data"));
    }

    @AfterClass
    public static void stopSite() {
        if (site != null) {
            // stop(0) returns without waiting for open exchanges.
            site.stop(0);
        }
    }

    /** Runs body while the site serves only the files under folder, then the sample site again. */
    static void whileSiteServes(String folder, ThrowingRunnable body) throws Throwable {
        // Stopped first, so the port is free for the new server.
        site.stop(0);
        site = FeedServer.start(8765, new File(folder));
        try {
            body.run();
        } finally {
            // The sample site is restored even when body fails, so later tests see it.
            stopSite();
            startSite();
        }
    }

    /** Starts screen as the app does, with extras given as name, value, name, value... */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras must come in pairs; an odd count throws on the last name.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup runs the lifecycle through resume, so the feed task has already started.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Leaves a screen while its feed still loads: its dialog closes and the late feed fails nothing. */
    static void leaveWhileLoading(ActivityController<?> screen) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The screen's loading dialog must already be up.
        assertTrue(dialog.isShowing());
        screen.destroy();
        assertFalse(dialog.isShowing());
        // Gives the late feed time to finish; idling then delivers its result to the destroyed
        // screen, which must not throw.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertOpened(Class<?> screen, String title, String url) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("theTitle"));
        assertEquals(url, intent.getStringExtra("theUrl"));
    }

    static String baseUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.baseUrl);
    }

    /** Lets time pass on the main looper, for the feeds' tasks and the images, until done holds (10 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s. idleFor moves the looper's clock, and sleep
        // lets background threads run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Fails the test if done never held.
        assertTrue(done.getAsBoolean());
    }

    static Intent nextStarted() {
        // Each call removes the intent it returns, and gives null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The button under root that shows this text, or null. */
    static View withText(View root, String text) {
        // Searches depth first, so the first match in child order wins.
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
