/*
 * Builds Main2Activity from the intent that StartActivity recorded and lets the looper run. It
 * then draws the decor view into an ARGB bitmap and writes that bitmap as a PNG file.
 */
package com.fentatra.blotsmartnote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, the Android host here: the launcher StartActivity, a press on its
 * button, then the screen it reaches, saved as target/screen.png. Not part of the test suite: run
 * it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        // Robolectric records a started activity instead of launching it, so the recorded intent
        // is taken from the shadow and built by hand.
        Activity shown = Robolectric.buildActivity(Main2Activity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // Gives posted work two seconds of looper time, so layout finishes before drawing.
        Main2ActivityTest.idle();
        View screen = shown.getWindow().getDecorView();
        // The decor view must already be laid out; a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Shown: " + shown.getClass().getName() + " (screen saved as target/screen.png)");
    }
}
