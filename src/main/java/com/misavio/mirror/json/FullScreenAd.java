/*
 * Shows one promo banner full screen, taken from two static fields of FirstPage that must be set
 * before this activity starts. Tapping the banner opens the store page of the promoted package,
 * and the close button finishes. A null field is skipped: no image loads, or the tap does nothing.
 */
package com.misavio.mirror.json;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.misavio.mirror.FirstPage;
import com.misavio.mirror.R;
import com.squareup.picasso.Picasso;

/**
 * Full-screen promo of FirstPage.promoPackageName with the banner at FirstPage.promoBannerUrl.
 */
public class FullScreenAd extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreenad);
        ImageView banner = (ImageView) findViewById(R.id.banner);
        if (FirstPage.promoBannerUrl != null) {
            // Picasso fetches in the background and fills the view later, so the banner can appear
            // after the screen shows.
            Picasso.with(getApplicationContext()).load(FirstPage.promoBannerUrl).into(banner);
        }
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FirstPage.promoPackageName != null) {
                    // Both fields are read at tap time, so the package used is whatever FirstPage
                    // holds at that moment.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + FirstPage.promoPackageName)));
                }
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
