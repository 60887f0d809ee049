/*
 * Drives a single launch of FirstPage through Host, then prints the twelve app-name slots and the
 * activity it started, and saves a rendered 480 by 800 picture of the page. Nothing is asserted,
 * so the test fails only on an exception.
 */
package com.misavio.mirror;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app, with Robolectric as its host: launches FirstPage as the launcher does,
 * against the CDN stand-in, prints what the first page shows and what it opened, and draws it to
 * target/firstpage.png. Run by the README's start command; the plain test command skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * NATIVE graphics mode makes Canvas and Bitmap draw real pixels; without it the saved picture
     * would not show the page.
     */
    @Test
    public void start() throws Exception {
        FirstPage page = Host.startFirstPageOnline();
        // Slots 1 to 6 are the appname views and slots 7 to 12 the recappname views, and each is
        // printed as i + 1.
        TextView[] names = {page.appname1, page.appname2, page.appname3, page.appname4,
                page.appname5, page.appname6, page.recappname1, page.recappname2,
                page.recappname3, page.recappname4, page.recappname5, page.recappname6};
        for (int i = 0; i < names.length; i++) {
            System.out.println("slot " + (i + 1) + ": " + names[i].getText());
        }
        // getNextStartedActivity returns null when nothing was started, hence the null check.
        Intent opened = shadowOf(page).getNextStartedActivity();
        System.out.println("opened: " + (opened == null ? "nothing" : opened.getComponent().getClassName()));

        View root = page.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at exactly the bitmap's 480 by 800, so
        // the drawing fills the bitmap whatever size the emulated screen gives.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target folder does not exist.
        File file = new File("target/firstpage.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: " + file.getAbsolutePath());
    }
}
