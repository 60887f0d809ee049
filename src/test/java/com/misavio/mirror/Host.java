/*
 * Shared helpers for Robolectric tests that need real background work to finish, such as the list
 * download and Picasso loads. runUntil alternates between moving the paused main looper's clock
 * and short real sleeps, so worker threads get time to post their results. startFirstPageOnline
 * starts CdnServer and FirstPage and returns only when every slot icon holds a Picasso drawable.
 */
package com.misavio.mirror;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import cdn.CdnServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * The host's part in the tests and the start: the CDN stand-in, and a main looper that runs
 * while background work (the list download, Picasso) finishes.
 */
final class Host {
    private Host() {
    }

    /** Runs the main looper, its clock moving, until the condition holds; fails after 20 s. */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is on the wall clock, so fake looper time moved by idleFor does not count
        // toward it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // idleFor moves the looper's clock on by 100 ms and runs what has become due, so
            // delayed posts fire. The real sleep lets worker threads make progress between turns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static boolean loadedByPicasso(ImageView view) {
        // A loaded image is wrapped in a drawable with this simple name, which tells it apart from
        // a placeholder or from no image.
        return view.getDrawable() != null
                && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    /** Starts FirstPage online against the CDN stand-in and waits until all 12 slot icons show. */
    static FirstPage startFirstPageOnline() throws Exception {
        CdnServer.start();
        // Cleared so the one-time promo can open again for this start.
        FirstPage.interstitialShown = false;
        final FirstPage page = Robolectric.buildActivity(FirstPage.class).setup().get();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for all twelve icons means both rows of slots were filled from the list.
                for (ImageView icon : new ImageView[] {page.newapp1, page.newapp2, page.newapp3,
                        page.newapp4, page.newapp5, page.newapp6, page.recnewapp1, page.recnewapp2,
                        page.recnewapp3, page.recnewapp4, page.recnewapp5, page.recnewapp6}) {
                    if (!loadedByPicasso(icon)) {
                        return false;
                    }
                }
                return true;
            }
        });
        return page;
    }
}
