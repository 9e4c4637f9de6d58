/*
 * Runs the app once inside Robolectric for a preview. The properties are set before the activity
 * is built because the database and auth classes read them on each getInstance or getCurrentUser
 * call. The tab name is resolved to a view id at run time and clicked before the screen is drawn.
 */
package com.ixvilix.friendsjoin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixvilix.friendsjoin.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: MainActivity on the database stand-in's sample data, signed in as u1,
 * with its screen saved to target/screen.png (another tab: -Dtab=tab_recent or tab_profile).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.setProperty("firebase.database.file", "stubs/sample.json");
        System.setProperty("firebase.auth.uid", "u1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String tab = System.getProperty("tab");
        if (tab != null) {
            activity.findViewById(activity.getResources().getIdentifier(tab, "id", activity.getPackageName())).performClick();
        }
        // Twenty rounds of a 50 ms sleep plus a main-looper idle, about a second in all, let
        // posted database deliveries and background image loads finish before drawing.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
