/*
 * Builds the more-apps screen once, at creation. For each category in FirstPage.appCategories it
 * adds a title and then one inflated row per app, showing the app's name and an icon loaded by
 * Picasso. The static list is read only here, so it must be filled before this activity starts. A
 * row tap goes to openApp, and Back depends on FirstPage.returnToMain.
 */
package com.misavio.mirror.json;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misavio.mirror.FirstPage;
import com.misavio.mirror.R;
import com.squareup.picasso.Picasso;

/**
 * The publisher's apps: each category of FirstPage.appCategories with its apps' names and icons.
 */
public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreapps);
        LinearLayout list = (LinearLayout) findViewById(R.id.list);
        // appCategories and each category's app list must not be null; empty lists give a screen
        // with no rows.
        for (AppCategory category : FirstPage.appCategories) {
            TextView title = new TextView(this);
            title.setText(category.getName());
            title.setTextSize(20);
            list.addView(title);
            // final so the click listener can capture the item it belongs to.
            for (final AppItem app : category.getApps()) {
                // Passing the parent with attachToRoot false gives the row LinearLayout params
                // from its XML without attaching it; addView below attaches it.
                View row = getLayoutInflater().inflate(R.layout.moreapps_row, list, false);
                ((TextView) row.findViewById(R.id.appName)).setText(app.getName());
                Picasso.with(getApplicationContext()).load(app.getImage())
                        .into((ImageView) row.findViewById(R.id.appIcon));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openApp(app.getPackageName());
                    }
                });
                list.addView(row);
            }
        }
    }

    /**
     * Launches the app when it is installed, otherwise opens its store page.
     */
    void openApp(String packageName) {
        // Null when the package has no launcher activity, so an installed app without one still
        // goes to its store page.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (AppListHelper.isAppInstalled(packageName, this) && launchIntent != null) {
            startActivity(launchIntent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
    }

    /**
     * Opened by Back on the first page, Back closes the app; opened by About us, it returns there.
     */
    @Override
    public void onBackPressed() {
        if (FirstPage.returnToMain) {
            // finishAffinity also finishes the activities below this one in the task that share
            // its affinity, so Back leaves the app.
            finishAffinity();
        } else {
            finish();
        }
    }
}
