package com.RalriVel.FlashAlert.utils;

import android.app.Activity;

/**
 * Stand-in for the app's AdMob ads: the AdMob SDK is served by no registry here, so this shows
 * no banner and no full-screen ad.
 */
public class AdmobUtils {
    public static void loadAdsBanner(Activity activity) {
    }

    public static void loadAdsFull(Activity activity) {
    }
}
