/*
 * Launches the dashboard with a launcher intent under Robolectric, draws its window into a bitmap,
 * writes it as a PNG and prints every visible non-empty text. The only assertion is that PNG
 * compression succeeds, so the test mainly produces output for inspection.
 */
package com.mivorio.dev677622.app870502;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, under Robolectric, saves the screen to
 * target/screenshots/start.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // setup() drives create, start, post-create, resume and visible, so country detection and
        // ad refresh have run.
        final Activity activity = Robolectric.buildActivity(DefaultDashboardActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Runs work posted to the main looper, such as layout passes, before the window is
        // measured for drawing.
        shadowOf(Looper.getMainLooper()).idle();
        final View decor = activity.getWindow().getDecorView();
        // Uses the decor's laid-out size; createBitmap throws if either side is zero.
        final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        final File out = new File("target/screenshots/start.png");
        // The parent directory is created on demand; mkdirs returning false when it already exists
        // is harmless.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // Quality 100 is ignored for PNG, which is lossless.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("screenshot " + out);
        printTexts(decor);
    }

    private static void printTexts(final View view) {
        // Hidden or empty TextViews are skipped; a TextView is never descended into, since it is
        // not a ViewGroup.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
