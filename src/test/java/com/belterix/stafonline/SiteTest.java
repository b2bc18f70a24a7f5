package com.belterix.stafonline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs a test class's screens against the stand-in site of stubs/site on 127.0.0.1:8765. */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTest {

    static HttpServer site;

    @BeforeClass
    public static void startSite() throws Exception {
        site = FeedServer.start(8765, new File("stubs/site/data"));
    }

    @AfterClass
    public static void stopSite() {
        if (site != null) {
            site.stop(0);
        }
    }

    static String baseUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.baseUrl);
    }

    /** Lets time pass on the main looper, for the feeds' tasks and the images, until done holds (10 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The button under root that shows this text, or null. */
    static View withText(View root, String text) {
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
