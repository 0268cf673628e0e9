/*
 * Stand-in for the ad service (banners and interstitials), which cannot be had here: it shows no
 * ads. It only keeps the banner container it was given, so that release() can empty it again.
 */
package com.callenia.photoframeeditor.helper;

import android.content.Context;
import android.view.ViewGroup;

public class AdHelper {

    public static ViewGroup bannerContainer;

    public static void init(Context context) {
    }

    public static void loadBanner(Context context, ViewGroup container) {
        bannerContainer = container;
    }

    public static void showInterstitial() {
    }

    public static void release() {
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer = null;
        }
    }
}
