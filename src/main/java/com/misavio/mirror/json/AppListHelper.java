/*
 * Two stateless platform queries and an in-place sort used by the more-apps code.
 * MainActivity.openApp combines isAppInstalled with a launch intent to choose between starting an
 * app and opening its store page. sortApps is an instance method, so callers need an
 * AppListHelper, although the helper keeps no fields.
 */
package com.misavio.mirror.json;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppListHelper {

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network; the null check turns that
        // into false instead of an exception.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * True when the package manager knows the package.
     */
    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            // Flags 0 ask for no extra details; only whether the call throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sorts the given list in place by order, ascending, and returns it.
     */
    public ArrayList<AppItem> sortApps(ArrayList<AppItem> apps) {
        Collections.sort(apps, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem first, AppItem second) {
                // Integer.compare cannot overflow the way subtracting orders could.
                // Collections.sort is stable, so items with equal order keep their list order.
                return Integer.compare(first.getOrder(), second.getOrder());
            }
        });
        return apps;
    }
}
