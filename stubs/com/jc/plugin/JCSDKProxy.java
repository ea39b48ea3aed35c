/*
 * Stand-in for the ad and channel SDK com.jc.plugin.JCSDKProxy, which no registry serves. The ad
 * service is not rebuilt: with no network to fill from, an ad of each kind is always ready, and
 * showing one or exiting only writes the call to the log under the tag "JCSDKProxy".
 */
package com.jc.plugin;

import android.util.Log;

public class JCSDKProxy {

    public static final String TAG = "JCSDKProxy";

    public static boolean isInterAdReady() {
        Log.i(TAG, "isInterAdReady");
        return true;
    }

    public static void showInterAd() {
        Log.i(TAG, "showInterAd");
    }

    public static boolean isRewardVideoReady() {
        Log.i(TAG, "isRewardVideoReady");
        return true;
    }

    public static void showRewardVideo() {
        Log.i(TAG, "showRewardVideo");
    }

    public static void exitGame() {
        Log.i(TAG, "exitGame");
    }
}
