/*
 * Robolectric tests of FirstPage: window setup and ad fallbacks, filling the twelve app slots from
 * the downloaded list or from fixed offline defaults, the one-time promo, and where each button
 * leads. Online tests go through Host.startFirstPageOnline against CdnServer. Offline tests clear
 * the active network, so no list is fetched. FirstPage keeps its lists and flags in static fields
 * that outlive an activity, so reset clears the promo state before each test, and tests that
 * depend on returnToMain set it themselves.
 */
package com.misavio.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cdn.CdnServer;

import com.misavio.mirror.json.FullScreenAd;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {
    /** The stub list's TOP3 names sorted by order; the 13th (order 13) gets no slot. */
    static final List<String> TOP3_BY_ORDER = Arrays.asList("Word Puzzle", "Photo Collage",
            "Pocket Notes", "Tip Calculator", "Smart Compass", "Bubble Level", "Sky Weather",
            "Color Picker", "Night Radio", "Daily Planner", "Quick Scanner", "Step Counter");
    static final String STORE_SEARCH = "market://search?q=pub:Sample+Apps";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void reset() {
        FirstPage.interstitialShown = false;
        FirstPage.promoBannerUrl = null;
        FirstPage.promoPackageName = null;
        System.clearProperty(CdnServer.ROOT_PROPERTY);
    }

    static FirstPage startOffline() {
        // The 4 s delayed promo task is dropped: only the test of that job lets it run.
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        return startOfflineWithTasks();
    }

    static FirstPage startOfflineWithTasks() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, AppListHelper.isNetworkAvailable is false, and the offline test
        // shows that this leaves remoteAppsEnabled false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // setup runs create through resume and makes the activity visible, so the views are ready
        // when it returns.
        return Robolectric.buildActivity(FirstPage.class).setup().get();
    }

    static List<String> slotNames(FirstPage page) {
        List<String> names = new ArrayList<String>();
        // The six top names come first and the six lower ones after, the same order as
        // TOP3_BY_ORDER.
        for (TextView name : new TextView[] {page.appname1, page.appname2, page.appname3,
                page.appname4, page.appname5, page.appname6, page.recappname1, page.recappname2,
                page.recappname3, page.recappname4, page.recappname5, page.recappname6}) {
            names.add(name.getText().toString());
        }
        return names;
    }

    static Intent click(FirstPage page, int id) {
        page.findViewById(id).performClick();
        // getNextStartedActivity removes the oldest recorded intent, so each call consumes one and
        // a later call sees the next intent or null.
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Registers the package with the shadow package manager. launchable adds a MAIN/LAUNCHER
     * activity so getLaunchIntentForPackage finds it; without it the package counts as installed
     * but has no launch intent.
     */
    static void install(String packageName, boolean launchable) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages.installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            packages.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(main, filter);
        }
    }

    @Test
    public void startIsFullScreenWithBannerFallbackAndMarquee() throws Exception {
        FirstPage page = Host.startFirstPageOnline();
        int flags = page.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The ad view created in code has to sit inside the fb_adv container.
        assertTrue(page.adView.getParent() == page.findViewById(R.id.fb_adv));
        // The Facebook banner failed, so the AdMob view of the layout was loaded.
        assertSame(page.findViewById(R.id.adView), page.adMobBanner);
        // A marquee scrolls only on a selected view, so both the ellipsize mode and the selection
        // are checked.
        assertEquals(TextUtils.TruncateAt.MARQUEE, page.recappname6.getEllipsize());
        assertTrue(page.recappname6.isSelected());
    }

    @Test
    public void onlineListFillsSlotsSortsCategoriesAndOpensPromoOnce() throws Exception {
        FirstPage page = Host.startFirstPageOnline();
        // The twelve TOP3 items sorted by order fill all twelve slots, and the thirteenth is left
        // out.
        assertEquals(TOP3_BY_ORDER, slotNames(page));
        assertEquals(2, FirstPage.appCategories.size());
        assertEquals("Tools", FirstPage.appCategories.get(0).getName());
        assertEquals(2, FirstPage.appCategories.get(0).getApps().size());
        // Besides the two ordinary categories, with Tools first, the list yields one FULL app and
        // three FULL SCREEN ADS entries.
        assertEquals(1, FirstPage.fullApps.size());
        assertEquals(3, FirstPage.fullScreenAds.size());
        // FULL SCREEN ADS sorted by order: Word Puzzle (1) comes first and is not installed.
        assertEquals("com.sampleapps.wordpuzzle", FirstPage.promoPackageName);
        assertTrue(FirstPage.promoBannerUrl.endsWith("/banner2.png"));
        assertEquals(FullScreenAd.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Only one intent was started, so the promo opened once.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void promoSkipsInstalledApps() throws Exception {
        // The app is installed but not launchable and is still skipped. The next app by order
        // becomes the promo, together with the other banner.
        install("com.sampleapps.wordpuzzle", false);
        Host.startFirstPageOnline();
        assertEquals("com.sampleapps.skyweather", FirstPage.promoPackageName);
        assertTrue(FirstPage.promoBannerUrl.endsWith("/banner1.png"));
    }

    @Test
    public void itemMissingAKeyStopsTheLoopButKeepsEarlierLists() throws Exception {
        // The stub path is relative to the working directory, so this test has to run from the
        // module root.
        JSONArray list = new JSONArray(new String(Files.readAllBytes(
                new File("stubs/cdn/moreapps/all.json").toPath()), "UTF-8"));
        // Category 2 is FULL, after TOP3 and FULL SCREEN ADS and before the ordinary ones.
        list.getJSONObject(2).getJSONArray("items").getJSONObject(0).remove("rating");
        // The edited list and a copy of the icons go under a temporary root, and ROOT_PROPERTY
        // then points CdnServer at it.
        File list2 = new File(folder.getRoot(), "moreapps/all.json");
        list2.getParentFile().mkdirs();
        Files.write(list2.toPath(), list.toString().getBytes("UTF-8"));
        new File(folder.getRoot(), "moreapps/icons").mkdirs();
        for (File icon : new File("stubs/cdn/moreapps/icons").listFiles()) {
            Files.copy(icon.toPath(), new File(folder.getRoot(), "moreapps/icons/" + icon.getName()).toPath());
        }
        System.setProperty(CdnServer.ROOT_PROPERTY, folder.getRoot().getPath());

        FirstPage page = Host.startFirstPageOnline();
        // TOP3 and FULL SCREEN ADS come before the broken FULL item and stay filled. FULL and
        // every ordinary category after it stay empty because the loop stops at the missing key.
        assertEquals(TOP3_BY_ORDER, slotNames(page));
        assertEquals(3, FirstPage.fullScreenAds.size());
        assertEquals(0, FirstPage.fullApps.size());
        assertEquals(0, FirstPage.appCategories.size());
    }

    @Test
    public void failedDownloadKeepsOfflineSlotsAndStillOpensPromo() throws Exception {
        // An empty folder: the list answers 404 while the network is up.
        System.setProperty(CdnServer.ROOT_PROPERTY, folder.getRoot().getPath());
        // CdnServer is started directly because Host.startFirstPageOnline would wait for icons
        // that never load.
        CdnServer.start();
        final FirstPage page = Robolectric.buildActivity(FirstPage.class).setup().get();
        final Intent[] opened = new Intent[1];
        // opened is an array so the lambda can write to it; the loop runs the looper until the
        // promo intent appears.
        Host.runUntil(() -> (opened[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(FullScreenAd.class.getName(), opened[0].getComponent().getClassName());
        // The download failed, so slot 1 keeps its offline name.
        assertEquals("Caller Name Announcer", page.appname1.getText().toString());
    }

    @Test
    public void offlineLoadsNoListAndOpensPromoAfterFourSeconds() throws Exception {
        final FirstPage page = startOfflineWithTasks();
        assertFalse(FirstPage.remoteAppsEnabled);
        // Measured on the wall clock because the promo delay passes in real time, not on the
        // looper's clock; 3500 leaves slack below four seconds.
        long start = System.currentTimeMillis();
        final Intent[] opened = new Intent[1];
        Host.runUntil(() -> (opened[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertTrue(System.currentTimeMillis() - start >= 3500);
        assertEquals(FullScreenAd.class.getName(), opened[0].getComponent().getClassName());
        // No list was fetched, so top3Apps stays empty and the first slot keeps its offline name.
        assertTrue(FirstPage.top3Apps.isEmpty());
        assertEquals("Caller Name Announcer", page.appname1.getText().toString());
    }

    @Test
    public void cameraButtonOpensMirrorAndFinishes() {
        FirstPage page = startOffline();
        Intent intent = click(page, R.id.camera);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The static flag tells the mirror which camera to open; MainActivityTest sets it true to
        // get the front camera.
        assertTrue(FirstPage.cameraSelected);
        assertTrue(page.isFinishing());
    }

    @Test
    public void viewFilesOpensGalleryFromFirstPageAndFinishes() {
        FirstPage page = startOffline();
        Intent intent = click(page, R.id.viewFiles);
        assertEquals(GridViewActivity.class.getName(), intent.getComponent().getClassName());
        // This extra is what makes Back in GridViewActivity reopen FirstPage.
        assertTrue(intent.getBooleanExtra("firstpage", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void moreAppsButtonsSearchThePublisher() {
        FirstPage page = startOffline();
        // All three buttons lead to the same search, and each click's intent is consumed before
        // the next click.
        for (int id : new int[] {R.id.firstMoreApps, R.id.newmoreapps, R.id.recnewmoreapps}) {
            Intent intent = click(page, id);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(STORE_SEARCH, intent.getDataString());
        }
    }

    @Test
    public void moreAppsWithoutAStoreAppOpensTheWebStore() {
        FirstPage page = startOffline();
        // checkActivities makes startActivity fail for an intent that no registered activity
        // handles. The store link then has no handler, and the page falls back to the https link
        // that the browser's filter accepts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
        assertEquals("https://play.google.com/store/search?q=pub:Sample+Apps",
                click(page, R.id.firstMoreApps).getDataString());
    }

    @Test
    public void rateOpensTheWebsite() {
        assertEquals("http://www.sampleapps.example", click(startOffline(), R.id.rate).getDataString());
    }

    @Test
    public void aboutUsOpensMoreAppsThatReturnsHere() {
        // Set true first so the test shows that About us clears it; Back in the more-apps screen
        // then finishes only that screen.
        FirstPage.returnToMain = true;
        Intent intent = click(startOffline(), R.id.aboutus);
        assertEquals(com.misavio.mirror.json.MainActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(FirstPage.returnToMain);
    }

    @Test
    public void onlineSlotTapsLaunchInstalledAppsElseOpenTheStore() throws Exception {
        FirstPage page = Host.startFirstPageOnline();
        // Consumes the promo intent so the next calls see only the slot taps.
        shadowOf(page).getNextStartedActivity();
        String first = FirstPage.top3Apps.get(0).getPackageName();
        install(first, true);
        // recApp1 holds top item 0 and reclay1 holds item 6. The installed, launchable app starts
        // directly; the app that is not installed opens its store page.
        assertEquals(first, click(page, R.id.recApp1).getComponent().getPackageName());
        assertEquals("market://details?id=" + FirstPage.top3Apps.get(6).getPackageName(),
                click(page, R.id.reclay1).getDataString());
    }

    @Test
    public void offlineSlotTapsOpenTheFixedPackages() {
        FirstPage page = startOffline();
        // The two arrays pair up by index and give the fixed package behind each slot when no list
        // was loaded.
        int[] slots = {R.id.recApp1, R.id.recApp2, R.id.recApp3, R.id.recApp4, R.id.recApp5,
                R.id.recApp6, R.id.reclay1, R.id.reclay2, R.id.reclay3, R.id.reclay4, R.id.reclay5, R.id.reclay6};
        String[] packages = {"callernameannouncer", "gpsroutefinder", "flowerphotoframes",
                "fingerprintbloodpressureprank", "callerlocation", "fakemoneyscannerprank", "flashlight",
                "fingerbodytemperatureprank", "mobile.caller.number.locator", "fingerprintlockscreen",
                "waterfallphotoframes", "policesuitphotoframes"};
        for (int i = 0; i < slots.length; i++) {
            assertEquals("market://details?id=com.misavio." + packages[i], click(page, slots[i]).getDataString());
        }
    }

    @Test
    public void backOpensMoreAppsThatClosesTheApp() {
        FirstPage page = startOffline();
        // Forced false so the test shows that Back sets it true, which makes Back in the more-apps
        // screen close the whole app.
        FirstPage.returnToMain = false;
        page.onBackPressed();
        assertEquals(com.misavio.mirror.json.MainActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FirstPage.returnToMain);
    }

    @Test
    public void fullScreenAdOpensOnceUntilBack() {
        FirstPage page = startOffline();
        // startOffline dropped the delayed task, so only these calls can open the promo. Two
        // failures in a row still open it only once.
        page.onError(null, null);
        page.onError(null, null);
        assertEquals(FullScreenAd.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(page).getNextStartedActivity());
        page.onBackPressed();
        // Back started the more-apps screen; that intent is consumed so the next check sees only
        // the promo.
        shadowOf(page).getNextStartedActivity();
        page.onError(null, null);
        assertEquals(FullScreenAd.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
