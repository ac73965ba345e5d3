/*
 * Launches the app from its launcher intent and waits until the home screen's update-news panel
 * has received content, so that both the printout and the picture show it. run drives the whole
 * sequence, and print walks the window's view tree. The window is drawn to a bitmap and saved as a
 * PNG only after the wait and AppRun.settle.
 */
package com.daldera.dramoctian;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the backend stand-in, then the app from the launcher intent; prints
 * the home screen's visible texts and writes target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        Main0Activity main = AppRun.start(AppRun.launcher());
        final WebView news = main.findViewById(R.id.webView_upd);
        // The news counts as arrived once the shadow WebView records any loadData call.
        AppRun.waitFor(() -> shadowOf(news).getLastLoadData() != null);
        AppRun.settle();
        View root = main.getWindow().getDecorView();
        // findFragmentByTag returns null if no fragment carries the tag "fragment", and the
        // getClass call would then throw.
        System.out.println("Screen: " + main.getClass().getSimpleName() + " / "
                + main.getSupportFragmentManager().findFragmentByTag("fragment").getClass().getSimpleName());
        print(root);
        // Measuring and laying out the decor view at exactly 1080 by 1920 makes its bounds match
        // the bitmap that it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so returning here skips the
        // whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        // Only one line is printed per view, in this order: non-empty text first, then the hint,
        // then the content description.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  [" + view.getClass().getSimpleName() + ", hint] " + ((TextView) view).getHint());
        } else if (view.getContentDescription() != null) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
