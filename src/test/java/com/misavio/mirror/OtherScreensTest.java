/*
 * Robolectric tests for three screens: the picture gallery (GridViewActivity), the list of other
 * apps (json.MainActivity) and the full-screen promo (FullScreenAd). Each test builds its activity
 * through the full lifecycle, reads or clicks its views, and checks where Back or a click leads by
 * reading the next started intent from the activity's shadow. The tests share static fields on
 * FirstPage (appCategories, returnToMain, promoPackageName), which they fill with
 * Host.startFirstPageOnline or set directly. The two gallery tests also share the folder
 * /sdcard/Mirror Camera: the first writes a picture there and removes it again, and the second
 * requires that the folder is absent.
 */
package com.misavio.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misavio.mirror.json.FullScreenAd;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /** Records how Back left the screen. */
    static class MoreApps extends com.misavio.mirror.json.MainActivity {
        String closedBy;

        /**
         * Which of the two overrides ran tells the Back test whether the whole task or only this
         * activity was closed; both still call super, so isFinishing and the rest of Robolectric's
         * finishing state stay real.
         */
        @Override
        public void finishAffinity() {
            closedBy = "the whole app";
            super.finishAffinity();
        }

        @Override
        public void finish() {
            closedBy = "this screen";
            super.finish();
        }
    }

    /**
     * setup() runs create, start and resume; the "firstpage" extra decides where Back goes, so
     * true should start FirstPage and false only finish, as the two gallery tests check.
     */
    static GridViewActivity startGallery(boolean fromFirstPage) {
        Intent intent = new Intent().putExtra("firstpage", fromFirstPage);
        return Robolectric.buildActivity(GridViewActivity.class, intent).setup().get();
    }

    @Test
    public void galleryShowsSavedPicturesAndBackReturnsToFirstPage() throws Exception {
        File folder = new File("/sdcard/Mirror Camera");
        // mkdirs returns false when the folder already exists, and then the finally block removes
        // only the picture and leaves that earlier folder in place.
        boolean created = folder.mkdirs();
        File picture = new File(folder, "IMG_20260101_120000.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // A 64 by 48 picture at JPEG quality 90 is enough to decode into a thumbnail with a
        // non-null drawable.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        try {
            GridViewActivity gallery = startGallery(true);
            GridView grid = (GridView) gallery.findViewById(R.id.gridView);
            // The count is compared with every entry in the folder, not just this picture, so
            // files left there by other runs still give a match.
            assertEquals(folder.list().length, grid.getAdapter().getCount());
            // A null convertView makes the adapter inflate a fresh thumbnail view for position 0.
            ImageView thumbnail = (ImageView) grid.getAdapter().getView(0, null, grid);
            assertTrue(thumbnail.getDrawable() != null);
            gallery.onBackPressed();
            assertEquals(FirstPage.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
            assertTrue(gallery.isFinishing());
        } finally {
            // The cleanup sits in finally so that a failed assertion cannot leave the folder
            // behind, because galleryWithoutFolderIsEmptyAndBackJustCloses requires it to be
            // absent.
            picture.delete();
            if (created) {
                folder.delete();
            }
        }
    }

    @Test
    public void galleryWithoutFolderIsEmptyAndBackJustCloses() {
        // This is a precondition rather than the check under test: if another run left the folder
        // behind, the test fails here before the gallery starts.
        assertFalse(new File("/sdcard/Mirror Camera").exists());
        GridViewActivity gallery = startGallery(false);
        assertEquals(0, ((GridView) gallery.findViewById(R.id.gridView)).getAdapter().getCount());
        gallery.onBackPressed();
        // With firstpage false, Back starts nothing: getNextStartedActivity returns null and the
        // gallery only finishes.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void moreAppsListsCategoriesAndOpensTheStore() throws Exception {
        Host.startFirstPageOnline();
        final com.misavio.mirror.json.MainActivity moreApps =
                Robolectric.buildActivity(com.misavio.mirror.json.MainActivity.class).setup().get();
        final LinearLayout list = (LinearLayout) moreApps.findViewById(R.id.list);
        // Tools (Bubble Level, Smart Compass), then Games (Word Puzzle).
        assertEquals(5, list.getChildCount());
        // Headers and app rows are children of the same LinearLayout, so 2 headers plus 3 apps
        // give 5 children: index 0 Tools, 1 Bubble Level, 2 Smart Compass, 3 Games, 4 Word Puzzle.
        assertEquals("Tools", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Bubble Level", ((TextView) list.getChildAt(1).findViewById(R.id.appName)).getText().toString());
        assertEquals("Games", ((TextView) list.getChildAt(3)).getText().toString());
        // Before clicking, waits through Host.runUntil until the Word Puzzle row's icon counts as
        // loaded by Picasso.
        Host.runUntil(() -> Host.loadedByPicasso((ImageView) list.getChildAt(4).findViewById(R.id.appIcon)));
        // The app is not installed, so the click opens its store page as a market URI.
        list.getChildAt(4).performClick();
        assertEquals("market://details?id=com.sampleapps.wordpuzzle",
                shadowOf(moreApps).getNextStartedActivity().getDataString());
        // Once Bubble Level is installed, clicking its row launches that package instead of
        // opening the store.
        FirstPageTest.install("com.sampleapps.bubblelevel", true);
        list.getChildAt(1).performClick();
        assertEquals("com.sampleapps.bubblelevel", shadowOf(moreApps).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void moreAppsBackClosesTheAppOrReturnsToFirstPage() {
        // An empty category list lets the screen build with no rows; returnToMain then decides
        // Back: true closes the whole task through finishAffinity, and false closes only this
        // screen.
        FirstPage.appCategories = new java.util.ArrayList<com.misavio.mirror.json.AppCategory>();
        FirstPage.returnToMain = true;
        MoreApps fromBack = Robolectric.buildActivity(MoreApps.class).setup().get();
        fromBack.onBackPressed();
        assertEquals("the whole app", fromBack.closedBy);
        FirstPage.returnToMain = false;
        MoreApps fromAboutUs = Robolectric.buildActivity(MoreApps.class).setup().get();
        fromAboutUs.onBackPressed();
        assertEquals("this screen", fromAboutUs.closedBy);
    }

    @Test
    public void fullScreenAdShowsPromoBannerOpensItsStorePageAndCloses() throws Exception {
        Host.startFirstPageOnline();
        FullScreenAd promo = Robolectric.buildActivity(FullScreenAd.class).setup().get();
        final ImageView banner = (ImageView) promo.findViewById(R.id.banner);
        Host.runUntil(() -> Host.loadedByPicasso(banner));
        // Reads the decoded drawable's height, 480, to tell the fetched banner apart from any
        // other image.
        assertEquals(480, banner.getDrawable().getIntrinsicHeight());
        banner.performClick();
        // The store URI is built from the static FirstPage.promoPackageName.
        assertEquals("market://details?id=" + FirstPage.promoPackageName,
                shadowOf(promo).getNextStartedActivity().getDataString());
        // The close button finishes the promo activity.
        promo.findViewById(R.id.close).performClick();
        assertTrue(promo.isFinishing());
    }
}
