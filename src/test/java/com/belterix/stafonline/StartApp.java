package com.belterix.stafonline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): launches the launcher activity that the manifest names against the
 * stand-in site, waits for the feeds and the tile images, and writes the screen to
 * target/start.png. Run alone with -Dtest=StartApp; it is not part of the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends SiteTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // With no launcher activity in the manifest, launch is null and this line throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before they are drawn.
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final int[] tiles = {R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8, R.id.item9,
                R.id.item10, R.id.item11, R.id.item12, R.id.item13};
        // The home feed has loaded when the text buttons have titles; a tile's image when Glide
        // has replaced its placeholder.
        waitFor(() -> {
            boolean loaded = ((TextView) activity.findViewById(R.id.btn1)).getText().length() > 0;
            for (int id : tiles) {
                ImageButton tile = (ImageButton) activity.findViewById(id);
                // A hidden tile counts as loaded, so a feed with fewer than ten tiles does not
                // hold up the wait.
                loaded &= tile.getVisibility() != View.VISIBLE || tile.getDrawable() instanceof GlideDrawable;
            }
            return loaded;
        });

        View screen = activity.getWindow().getDecorView();
        // At w360dp-h640dp and xhdpi, 2 pixels per dp, this comes to 720 by 1280.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Only the native graphics mode set on the class makes this paint real pixels.
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start.png");
    }
}
