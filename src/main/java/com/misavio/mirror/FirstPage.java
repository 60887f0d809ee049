/*
 * Runs the app's start screen. It wires buttons for the camera, saved files, store links and an
 * about screen, shows a banner ad, and fills twelve promoted-app slots. At creation it checks
 * connectivity once. Online, it starts MoreAppsLoadTask, which downloads a JSON list of app
 * categories in the background and fills the public static lists, then on the main thread picks a
 * promo app, requests a full-screen interstitial and binds the slots. Offline, it starts
 * DelayedAdTask, which waits four seconds and opens the in-house full-screen ad. Slot taps go
 * through openApp, which launches an installed package or opens its store page.
 */
package com.misavio.mirror;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.misavio.mirror.json.AppCategory;
import com.misavio.mirror.json.AppItem;
import com.misavio.mirror.json.AppListHelper;
import com.misavio.mirror.json.HttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the interstitial's listener, registered in MoreAppsLoadTask.onPostExecute; the banner
 * uses its own anonymous listener instead.
 */
public class FirstPage extends Activity implements InterstitialAdListener {

    /**
     * Set once in onCreate from the network check and read by every slot click handler to choose
     * between downloaded entries and fixed package names.
     */
    public static Boolean remoteAppsEnabled = false;
    /**
     * cameraSelected, returnToMain, firstPageVisible and openedFromFirstPage are only written in
     * this class, on navigation and back presses, never read here.
     */
    public static boolean cameraSelected = false;
    public static boolean returnToMain = true;
    public static boolean firstPageVisible = true;
    /**
     * Both promo fields are filled together from the first FULL SCREEN ADS entry not installed on
     * the device; if none qualifies they keep their earlier values, null on a first run.
     */
    public static String promoBannerUrl;
    public static String promoPackageName;
    /**
     * Static, so it survives between instances; it limits the interstitial-error fallback to one
     * FullScreenAd launch until onBackPressed clears it.
     */
    static boolean interstitialShown = false;
    public static boolean openedFromFirstPage;
    ImageView camera;
    ImageView viewFiles;
    ImageView firstMoreApps;
    ImageView rate;
    ImageView aboutus;
    ImageView newapp1;
    ImageView newapp2;
    ImageView newapp3;
    ImageView newapp4;
    ImageView newapp5;
    ImageView newapp6;
    ImageView newmoreapps;
    TextView appname1;
    TextView appname2;
    TextView appname3;
    TextView appname4;
    TextView appname5;
    TextView appname6;
    RelativeLayout recApp1;
    RelativeLayout recApp2;
    RelativeLayout recApp3;
    RelativeLayout recApp4;
    RelativeLayout recApp5;
    RelativeLayout recApp6;
    RelativeLayout reclay1;
    RelativeLayout reclay2;
    RelativeLayout reclay3;
    RelativeLayout reclay4;
    RelativeLayout reclay5;
    RelativeLayout reclay6;
    ImageView recnewapp1;
    ImageView recnewapp2;
    ImageView recnewapp3;
    ImageView recnewapp4;
    ImageView recnewapp5;
    ImageView recnewapp6;
    ImageView recnewmoreapps;
    TextView recappname1;
    TextView recappname2;
    TextView recappname3;
    TextView recappname4;
    TextView recappname5;
    TextView recappname6;
    ImageView recdownload1;
    ImageView recdownload2;
    ImageView recdownload3;
    ImageView recdownload4;
    ImageView recdownload5;
    ImageView recdownload6;
    JSONObject categoryJson;
    JSONArray categoriesJsonArray;
    JSONArray itemsArray;
    String moreAppsJson;
    /**
     * All five collections are replaced with empty ones on every onCreate and then filled by the
     * background task; appsByName keys the apps of ordinary categories by name, so a later
     * duplicate name replaces the earlier entry.
     */
    public static HashMap<String,AppItem> appsByName;
    public static ArrayList<AppCategory> appCategories;
    /**
     * Reassigned for every category parsed, so after loading it holds the list made for the last
     * category in the JSON, which stays empty when that category is TOP3, FULL SCREEN ADS or FULL.
     */
    public static ArrayList<AppItem> categoryApps;
    public static ArrayList<AppItem> top3Apps;
    public static ArrayList<AppItem> fullScreenAds;
    public static ArrayList<AppItem> fullApps;
    AdView adMobBanner;
    private InterstitialAd interstitialAd;
    com.facebook.ads.AdView adView;

    @Override
    public void onDestroy() {
        // Releases the interstitial only when one was created, and the banner.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // ahead of the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.firstpage);
        camera = (ImageView) findViewById(R.id.camera);
        viewFiles = (ImageView) findViewById(R.id.viewFiles);
        firstMoreApps = (ImageView) findViewById(R.id.firstMoreApps);
        rate = (ImageView) findViewById(R.id.rate);
        aboutus = (ImageView) findViewById(R.id.aboutus);
        // The view lookups must come before setupMarquee and the listener wiring below, both of
        // which dereference these fields.
        findViews();
        setupMarquee();
        appsByName = new HashMap<String,AppItem>();
        appCategories = new ArrayList<AppCategory>();
        top3Apps = new ArrayList<AppItem>();
        fullScreenAds = new ArrayList<AppItem>();
        fullApps = new ArrayList<AppItem>();
        // Connectivity is checked only here; a network that comes up later does not switch this
        // instance to the online path.
        remoteAppsEnabled = AppListHelper.isNetworkAvailable(getApplicationContext());
        if(remoteAppsEnabled) {
            // More Apps Load
            new MoreAppsLoadTask().execute();
        } else {
            try {
                // Offline there is no interstitial request, so the in-house ad is opened after the
                // delay instead.
                new DelayedAdTask().execute();
            } catch (Exception ex) {
            }
        }

        try {
            // The banner is built in code and added at the bottom of the fb_adv container; its
            // load is asynchronous, and the listener is attached before loadAd so no callback is
            // missed.
            adView = new com.facebook.ads.AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout adView1 = (RelativeLayout) findViewById(R.id.fb_adv);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adView1.addView(adView, adParams);
            AdListener fbListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // AD Load Error: fall back to the AdMob banner
                    try {
                        // The AdMob view comes from the layout, unlike the banner above, and is
                        // requested only when that banner reports an error.
                        adMobBanner = (AdView)findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();

                        // Start loading the ad in the background.
                        adMobBanner.loadAd(adRequest);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    // AD loaded
                }
                @Override
                public void onAdClicked(Ad ad) {
                    // AD click
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression
                }
            };
            adView.setAdListener(fbListener);
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Flags are set before starting MainActivity, and finish removes this screen
                    // from the back stack; if anything throws, the catch starts MainActivity again
                    // without finishing.
                    cameraSelected = true;
                    firstPageVisible = false;
                    startActivity(new Intent(com.misavio.mirror.FirstPage.this,com.misavio.mirror.MainActivity.class));
                    finish();
                } catch (Exception e) {
                    startActivity(new Intent(com.misavio.mirror.FirstPage.this,com.misavio.mirror.MainActivity.class));
                }
            }
        });
        viewFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    firstPageVisible = false;
                    openedFromFirstPage = true;
                    Intent intent=new Intent(com.misavio.mirror.FirstPage.this, GridViewActivity.class);
                    // The "firstpage" extra marks the launch source for GridViewActivity,
                    // alongside the openedFromFirstPage static set just above.
                    intent.putExtra("firstpage", true);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                }
            }
        });
        firstMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    firstPageVisible = false;
                    // market: URIs need a store app to handle them; without one the catch opens
                    // the store's web page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://search?q=pub:%s", "Sample+Apps")));
                    startActivity(intent);
                } catch (Exception e) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/search?q=pub:%s", "Sample+Apps")));
                    startActivity(intent);
                }
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any failure to start the browser intent is swallowed, so the tap then does
                    // nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sampleapps.example"));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike onBackPressed, this opens the json MainActivity with returnToMain false
                // and leaves this activity running underneath.
                returnToMain = false;

                startActivity(new Intent(getApplicationContext(), com.misavio.mirror.json.MainActivity.class));
            }
        });
        recApp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Online, index 0 is the same top3Apps entry that bindAppData shows in
                    // appname1; offline a fixed package is opened. If the list holds fewer
                    // entries, get throws and the empty catch makes the tap do nothing.
                    if(FirstPage.remoteAppsEnabled) {
                        openApp(FirstPage.top3Apps.get(0).getPackageName());
                    } else {
                        openApp("com.misavio.callernameannouncer");
                    }
                } catch (Exception e) {

                }
            }
        });
        recApp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(FirstPage.remoteAppsEnabled) {
                        openApp(FirstPage.top3Apps.get(1).getPackageName());
                    } else {
                        openApp("com.misavio.gpsroutefinder");
                    }
                } catch (Exception e) {
                }
            }
        });
        recApp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(FirstPage.remoteAppsEnabled) {
                        openApp(FirstPage.top3Apps.get(2).getPackageName());
                    } else {

                        openApp("com.misavio.flowerphotoframes");
                    }


                } catch (Exception e) {
                }

            }
        });
        recApp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if(FirstPage.remoteAppsEnabled) {
                        openApp(FirstPage.top3Apps.get(3).getPackageName());
                    } else {

                        openApp("com.misavio.fingerprintbloodpressureprank");
                    }

                } catch (Exception e) {
                }
            }
        });
        recApp5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(FirstPage.remoteAppsEnabled) {
                        openApp(FirstPage.top3Apps.get(4).getPackageName());
                    } else {
                        openApp("com.misavio.callerlocation");


                    }
                } catch (Exception e) {
                }

            }
        });
        recApp6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(FirstPage.remoteAppsEnabled) {
                        openApp(FirstPage.top3Apps.get(5).getPackageName());
                    } else {

                        openApp("com.misavio.fakemoneyscannerprank");
                    }
                } catch (Exception e) {
                }

            }
        });
        // reclay1 to reclay6 use indexes 6 to 11, the entries that bindAppData shows in
        // recappname1 to recappname6.
        reclay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(FirstPage.remoteAppsEnabled) {
                        openApp(FirstPage.top3Apps.get(6).getPackageName());
                    } else {

                        openApp("com.misavio.flashlight");


                    }
                } catch (Exception e) {
                }
            }
        });
        reclay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(FirstPage.remoteAppsEnabled) {
                        openApp(FirstPage.top3Apps.get(7).getPackageName());
                    } else {

                        openApp("com.misavio.fingerbodytemperatureprank");
                    }
                } catch (Exception e) {

                }

            }
        });
        reclay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(FirstPage.remoteAppsEnabled) {
                        openApp(FirstPage.top3Apps.get(8).getPackageName());
                    } else {
                        openApp("com.misavio.mobile.caller.number.locator");

                    }
                } catch (Exception e) {
                }
            }
        });
        reclay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(FirstPage.remoteAppsEnabled) {
                        openApp(FirstPage.top3Apps.get(9).getPackageName());
                    } else {

                        openApp("com.misavio.fingerprintlockscreen");


                    }

                } catch (Exception e) {
                }
            }
        });
        reclay5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(FirstPage.remoteAppsEnabled) {
                        openApp(FirstPage.top3Apps.get(10).getPackageName());
                    } else {

                        openApp("com.misavio.waterfallphotoframes");


                    }
                } catch (Exception e) {
                }

            }
        });
        reclay6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(FirstPage.remoteAppsEnabled) {
                        openApp(FirstPage.top3Apps.get(11).getPackageName());
                    } else {


                        openApp("com.misavio.policesuitphotoframes");
                    }
                } catch (Exception e) {

                }
            }
        });
        newmoreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Unlike firstMoreApps there is no web fallback here: without a store app the
                    // exception is swallowed and the tap has no effect.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://search?q=pub:%s", "Sample+Apps")));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        recnewmoreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://search?q=pub:%s", "Sample+Apps")));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * Opens a market details URI with NEW_TASK and has no fallback of its own, so a missing store
     * handler throws back to the caller, where the click handlers' catches absorb it.
     */
    public void installFromMarket(String appPackageName)
    {
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToMarket);

    }



    /**
     * All fourteen keys are required: a missing key or wrong type throws JSONException, which
     * aborts the whole parse in MoreAppsLoadTask and keeps only the items added before it.
     */
    public AppItem parseAppItem(int appIndex, JSONArray appsArray) throws JSONException {
        JSONObject appJson = appsArray.getJSONObject(appIndex);
        AppItem appItem = new AppItem();

        appItem.setName(appJson.getString("name"));
        appItem.setBanner(appJson.getString("banner"));
        appItem.setCategory(appJson.getString("category"));
        appItem.setApp(appJson.getString("app"));
        appItem.setDesc(appJson.getString("desc"));
        appItem.setDownloads(appJson.getString("downloads"));
        appItem.setId(appJson.getString("id"));
        appItem.setImage(appJson.getString("image"));
        // In org.json, getBoolean and getInt also accept "true"/"false" and numeric strings, so
        // "order": "3" parses as 3.
        appItem.setIsWeb(appJson.getBoolean("is_web"));
        appItem.setOrder(appJson.getInt("order"));
        appItem.setPackageName(appJson.getString("package_name"));
        appItem.setRating(appJson.getString("rating"));
        appItem.setTrackingUrl(appJson.getString("tracking_url"));
        appItem.setUrl(appJson.getString("url"));

        return appItem;
    }



    /**
     * Any start failure is swallowed; this is called after the offline delay and from the
     * interstitial's onError path.
     */
    public void showFullScreenAd() {
        try {
            startActivity(new Intent(this, com.misavio.mirror.json.FullScreenAd.class));
        } catch (Exception e) {
        }

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial as soon as it loads, so it appears over this screen whenever the
        // download and the ad request have both finished.
        interstitialAd.show();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Example: the interstitial fails on a first visit, FullScreenAd opens and the flag
        // becomes true; a later instance that also gets an error opens nothing until onBackPressed
        // resets the flag.
        if (!interstitialShown) {
            showFullScreenAd();
            interstitialShown = true;
        }
    }



    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish this activity; it opens the
        // json MainActivity with returnToMain true and re-arms the interstitial fallback.
        returnToMain = true;
        firstPageVisible = false;
        interstitialShown = false;
        startActivity(new Intent(getApplicationContext(), com.misavio.mirror.json.MainActivity.class));
    }

    /**
     * The ids must exist in the firstpage layout; a missing one leaves its field null, and the
     * later setupMarquee or setOnClickListener call on it throws.
     */
    public void findViews() {
        newapp1 = (ImageView) findViewById(R.id.newapp1);
        newapp2 = (ImageView) findViewById(R.id.newapp2);
        newapp3 = (ImageView) findViewById(R.id.newapp3);
        newapp4 = (ImageView) findViewById(R.id.newapp4);
        newapp5 = (ImageView) findViewById(R.id.newapp5);
        newapp6 = (ImageView) findViewById(R.id.newapp6);
        newmoreapps = (ImageView) findViewById(R.id.newmoreapps);
        recApp1 = (RelativeLayout) findViewById(R.id.recApp1);
        recApp2 = (RelativeLayout) findViewById(R.id.recApp2);
        recApp3 = (RelativeLayout) findViewById(R.id.recApp3);
        recApp4 = (RelativeLayout) findViewById(R.id.recApp4);
        recApp5 = (RelativeLayout) findViewById(R.id.recApp5);
        recApp6 = (RelativeLayout) findViewById(R.id.recApp6);
        reclay1 = (RelativeLayout) findViewById(R.id.reclay1);
        reclay2 = (RelativeLayout) findViewById(R.id.reclay2);
        reclay3 = (RelativeLayout) findViewById(R.id.reclay3);
        reclay4 = (RelativeLayout) findViewById(R.id.reclay4);
        reclay5 = (RelativeLayout) findViewById(R.id.reclay5);
        reclay6 = (RelativeLayout) findViewById(R.id.reclay6);
        recnewapp1 = (ImageView) findViewById(R.id.recnewapp1);
        recnewapp2 = (ImageView) findViewById(R.id.recnewapp2);
        recnewapp3 = (ImageView) findViewById(R.id.recnewapp3);
        recnewapp4 = (ImageView) findViewById(R.id.recnewapp4);
        recnewapp5 = (ImageView) findViewById(R.id.recnewapp5);
        recnewapp6 = (ImageView) findViewById(R.id.recnewapp6);
        recnewmoreapps = (ImageView) findViewById(R.id.recnewmoreapps);
        appname1 = (TextView) findViewById(R.id.appname1);
        appname2 = (TextView) findViewById(R.id.appname2);
        appname3 = (TextView) findViewById(R.id.appname3);
        appname4 = (TextView) findViewById(R.id.appname4);
        appname5 = (TextView) findViewById(R.id.appname5);
        appname6 = (TextView) findViewById(R.id.appname6);
        recappname1 = (TextView) findViewById(R.id.recappname1);
        recappname2 = (TextView) findViewById(R.id.recappname2);
        recappname3 = (TextView) findViewById(R.id.recappname3);
        recappname4 = (TextView) findViewById(R.id.recappname4);
        recappname5 = (TextView) findViewById(R.id.recappname5);
        recappname6 = (TextView) findViewById(R.id.recappname6);
        recdownload1 = (ImageView) findViewById(R.id.recdownload1);
        recdownload2 = (ImageView) findViewById(R.id.recdownload2);
        recdownload3 = (ImageView) findViewById(R.id.recdownload3);
        recdownload4 = (ImageView) findViewById(R.id.recdownload4);
        recdownload5 = (ImageView) findViewById(R.id.recdownload5);
        recdownload6 = (ImageView) findViewById(R.id.recdownload6);
    }

    /**
     * Each of the twelve name views is made single-line with marquee ellipsizing;
     * setSelected(true) is what starts the scroll, since a marquee only runs on a selected or
     * focused view, and the limit stops it after ten repeats.
     */
    public void setupMarquee() {
        appname1.setEllipsize(TextUtils.TruncateAt.MARQUEE); // Set MARQUEE
        // mode
        appname1.setSelected(true);
        appname1.setSingleLine(true);
        appname1.setMarqueeRepeatLimit(10);

        appname2.setEllipsize(TextUtils.TruncateAt.MARQUEE); // Set MARQUEE
        // mode
        appname2.setSelected(true);
        appname2.setSingleLine(true);
        appname2.setMarqueeRepeatLimit(10);

        appname3.setEllipsize(TextUtils.TruncateAt.MARQUEE); // Set MARQUEE
        // mode
        appname3.setSelected(true);
        appname3.setSingleLine(true);
        appname3.setMarqueeRepeatLimit(10);

        appname4.setEllipsize(TextUtils.TruncateAt.MARQUEE); // Set MARQUEE
        // mode
        appname4.setSelected(true);
        appname4.setSingleLine(true);
        appname4.setMarqueeRepeatLimit(10);

        appname5.setEllipsize(TextUtils.TruncateAt.MARQUEE); // Set MARQUEE
        // mode
        appname5.setSelected(true);
        appname5.setSingleLine(true);
        appname5.setMarqueeRepeatLimit(10);

        appname6.setEllipsize(TextUtils.TruncateAt.MARQUEE); // Set MARQUEE
        // mode
        appname6.setSelected(true);
        appname6.setSingleLine(true);
        appname6.setMarqueeRepeatLimit(10);

        recappname1.setEllipsize(TextUtils.TruncateAt.MARQUEE); // Set MARQUEE
        // mode
        recappname1.setSelected(true);
        recappname1.setSingleLine(true);
        recappname1.setMarqueeRepeatLimit(10);

        recappname2.setEllipsize(TextUtils.TruncateAt.MARQUEE); // Set MARQUEE
        // mode
        recappname2.setSelected(true);
        recappname2.setSingleLine(true);
        recappname2.setMarqueeRepeatLimit(10);

        recappname3.setEllipsize(TextUtils.TruncateAt.MARQUEE); // Set MARQUEE
        // mode
        recappname3.setSelected(true);
        recappname3.setSingleLine(true);
        recappname3.setMarqueeRepeatLimit(10);

        recappname4.setEllipsize(TextUtils.TruncateAt.MARQUEE); // Set MARQUEE
        // mode
        recappname4.setSelected(true);
        recappname4.setSingleLine(true);
        recappname4.setMarqueeRepeatLimit(10);

        recappname5.setEllipsize(TextUtils.TruncateAt.MARQUEE); // Set MARQUEE
        // mode
        recappname5.setSelected(true);
        recappname5.setSingleLine(true);
        recappname5.setMarqueeRepeatLimit(10);

        recappname6.setEllipsize(TextUtils.TruncateAt.MARQUEE); // Set MARQUEE
        // mode
        recappname6.setSelected(true);
        recappname6.setSingleLine(true);
        recappname6.setMarqueeRepeatLimit(10);

    }

    /**
     * Reads indices 0 to 11 of top3Apps, so the TOP3 category must have delivered at least 12
     * items; onPostExecute calls it only then. Slots map in order: appname1..6 and newapp1..6
     * take entries 0..5, recappname1..6 and recnewapp1..6 take 6..11.
     */
    public void bindAppData() {
        appname1.setText(top3Apps.get(0).getName());
        appname2.setText(top3Apps.get(1).getName());
        appname3.setText(top3Apps.get(2).getName());
        appname4.setText(top3Apps.get(3).getName());
        appname5.setText(top3Apps.get(4).getName());
        appname6.setText(top3Apps.get(5).getName());
        recappname1.setText(top3Apps.get(6).getName());
        recappname2.setText(top3Apps.get(7).getName());
        recappname3.setText(top3Apps.get(8).getName());
        recappname4.setText(top3Apps.get(9).getName());
        recappname5.setText(top3Apps.get(10).getName());
        recappname6.setText(top3Apps.get(11).getName());

        // Picasso loads each image URL off the main thread and sets it into the view when done, so
        // these calls return at once.
        Picasso.with(getApplicationContext()).load(top3Apps.get(0).getImage()).into(newapp1);
        Picasso.with(getApplicationContext()).load(top3Apps.get(1).getImage()).into(newapp2);
        Picasso.with(getApplicationContext()).load(top3Apps.get(2).getImage()).into(newapp3);
        Picasso.with(getApplicationContext()).load(top3Apps.get(3).getImage()).into(newapp4);
        Picasso.with(getApplicationContext()).load(top3Apps.get(4).getImage()).into(newapp5);
        Picasso.with(getApplicationContext()).load(top3Apps.get(5).getImage()).into(newapp6);
        Picasso.with(getApplicationContext()).load(top3Apps.get(6).getImage()).into(recnewapp1);
        Picasso.with(getApplicationContext()).load(top3Apps.get(7).getImage()).into(recnewapp2);
        Picasso.with(getApplicationContext()).load(top3Apps.get(8).getImage()).into(recnewapp3);
        Picasso.with(getApplicationContext()).load(top3Apps.get(9).getImage()).into(recnewapp4);
        Picasso.with(getApplicationContext()).load(top3Apps.get(10).getImage()).into(recnewapp5);
        Picasso.with(getApplicationContext()).load(top3Apps.get(11).getImage()).into(recnewapp6);

    }

    public void launchApp(String appPackageName) {

        // getLaunchIntentForPackage returns null for a package with no launchable activity, and in
        // that case nothing is started.
        Intent launchIntent = getApplicationContext()
                .getPackageManager().getLaunchIntentForPackage(appPackageName);
        if (launchIntent != null)
            startActivity(launchIntent);
    }
    public void openApp(String appPackageName)
    {
        // Example: an installed package is launched directly, while for one not installed the
        // store details page for that id opens.
        if (AppListHelper.isAppInstalled(appPackageName, getApplicationContext()))
            launchApp(appPackageName);
        else
            installFromMarket(appPackageName);

    }
    private class DelayedAdTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The sleep runs on the task's background thread, so the screen stays responsive
                // for the four seconds; onPostExecute then runs on the main thread, where the
                // activity is started. An interrupt only cuts the wait short.
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showFullScreenAd();
        }

    }

    /**
     * Parsing runs in doInBackground and writes to the static lists off the main thread; only
     * onPostExecute touches views, after parsing has finished.
     */
    private class MoreAppsLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            try {
                // The download has its own try so a network failure returns at once; JSON errors
                // after it fall to the outer catch, which keeps any categories parsed before the
                // bad one.
                try {
                    // A failed download ends the task with the lists empty.
                    moreAppsJson = HttpDownloader
                            .download("https://cdn.sampleapps.example/moreapps/all.json");
                } catch (Exception e) {
                    // Returning null still lets onPostExecute run, now with empty lists: no promo
                    // is picked, the interstitial is still requested and the slots are left alone.
                    return null;
                }
                // Expects a top-level array of objects, each with a "name" string and an "items"
                // array.
                categoriesJsonArray = new JSONArray(moreAppsJson);
                for (int i = 0; i < categoriesJsonArray.length(); i++) {
                    AppCategory category = new AppCategory();
                    categoryApps = new ArrayList<AppItem>();

                    categoryJson = categoriesJsonArray.getJSONObject(i);

                    itemsArray = categoryJson.getJSONArray("items");

                    category.setName(categoryJson.getString("name"));

                    // Names are matched exactly and case-sensitively; these three go only to their
                    // own lists and never reach appCategories or appsByName. Example: TOP3 with 14
                    // items gives top3Apps 14 sorted entries, of which bindAppData shows the first
                    // 12, while any other category with 3 items becomes one AppCategory holding 3
                    // apps.
                    if(categoryJson.getString("name").equals("TOP3")) {
                        for (int j = 0; j < itemsArray.length(); j++) {
                            AppItem appItem = parseAppItem(j, itemsArray);
                            top3Apps.add(appItem);
                        }
                        AppListHelper appListHelper = new AppListHelper();
                        // sortApps sorts the list where it is and returns that same list.
                        top3Apps = appListHelper.sortApps(top3Apps);
                    } else if(categoryJson.getString("name").equals("FULL SCREEN ADS")) {
                        for (int j = 0; j < itemsArray.length(); j++) {
                            AppItem appItem = parseAppItem(j, itemsArray);
                            fullScreenAds.add(appItem);
                        }
                    } else if(categoryJson.getString("name").equals("FULL")) {
                        for (int j = 0; j < itemsArray.length(); j++) {
                            AppItem appItem = parseAppItem(j, itemsArray);
                            fullApps.add(appItem);
                        }
                    } else {
                        for (int j = 0; j < itemsArray.length(); j++) {
                            AppItem appItem = parseAppItem(j, itemsArray);
                            categoryApps.add(appItem);
                            appsByName.put(appItem.getName(), appItem);
                        }
                        category.setApps(categoryApps);
                        appCategories.add(category);
                    }
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AppListHelper appListHelper = new AppListHelper();
            // The return value is unused because sortApps sorts in place, as noted in
            // doInBackground; the promo loop below depends on this order.
            appListHelper.sortApps(fullScreenAds);
            // Pick the first promoted app that is not installed yet
            for (int i = 0; i < fullScreenAds.size(); i++) {
                // Example: with sorted entries A installed, B not installed, then C, the promo
                // takes B's banner and package and the loop stops.
                if (!AppListHelper.isAppInstalled(fullScreenAds.get(i).getPackageName(),
                        getApplicationContext())) {
                    promoBannerUrl = fullScreenAds.get(i).getBanner();
                    promoPackageName = fullScreenAds.get(i).getPackageName();
                    break;
                }
            }
            // Ask for the Facebook interstitial; onAdLoaded shows it, onError opens FullScreenAd.
            interstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
            // FirstPage.this is needed because plain this here would be the task, not the
            // listener.
            interstitialAd.setAdListener(FirstPage.this);
            interstitialAd.loadAd();
            // Only reached on the online path; offline, or with fewer than 12 TOP3 apps, the slots
            // keep whatever the layout shows.
            if (top3Apps.size() >= 12) {
                bindAppData();
            }
        }
    }
}
