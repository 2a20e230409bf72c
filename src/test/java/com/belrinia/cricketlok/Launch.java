/*
 * Runs the app under Robolectric as a single JUnit test. It does a first run in the language named
 * by the lang system property (en by default) and waits until the main list has more than one row.
 * It then prints the text of every shown TextView in view-tree order and renders the window's
 * decor view into a PNG file. NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.belrinia.cricketlok;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: the README's run command (mvn test -Dtest=Launch). Launches the app on the
 * stand-ins, prints the screen's visible text and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Launch {

    @Test
    public void run() throws Exception {
        Run.graph();
        Activity screen = Run.firstRun(System.getProperty("lang", "en"));
        // firstRun's result is read through Run.rows, which takes a MainActivity.
        Run.until(() -> Run.rows((MainActivity) screen) > 1);

        View root = screen.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        visibleText(root, text);
        System.out.println(text);

        // Sized to the laid-out decor view; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws
        // FileNotFoundException if the target directory is missing.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void visibleText(View view, StringBuilder text) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // TextView subclasses count too; empty texts add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
