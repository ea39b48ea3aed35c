/*
 * Passes ad requests from the game to JCSDKProxy and reports back to the Unity object
 * "Komunikacija" whether a reward video is ready. An ad is shown only if the proxy reports it
 * ready, and nothing is reported when it isn't. Exiting takes two steps: setNeedExitGame raises a
 * flag, and onResume finishes the activity, so the host activity must forward its onResume here.
 */
package com.dranetor.myvirtualpet;

import android.app.Activity;
import android.util.Log;

import com.jc.plugin.JCSDKProxy;
import com.unity3d.player.UnityPlayer;

public class InterstitialHelper {

    public Activity activityInstance = null;
    public boolean logEnabled = false;
    /**
     * Set by exitGame while its ad is shown. The game ends when the player comes back to the
     * activity, that is once the ad has closed.
     */
    boolean needExitGame = false;

    public InterstitialHelper(Activity unityActivity, boolean enabled) {
        activityInstance = unityActivity;
        logEnabled = enabled;
    }

    public void CallInterstitial(Activity activity, String location){
        if (logEnabled) Log.i("Reklame", "CallInterstitial " + location);
        // If no interstitial is ready, the call does nothing and does not retry; the activity
        // argument is not used.
        if (JCSDKProxy.isInterAdReady()) {
            JCSDKProxy.showInterAd();
        }
    }

    public void PlayVideoAd(String name){
        if (logEnabled) Log.i("Reklame", "PlayVideoAd " + name);
        if (JCSDKProxy.isRewardVideoReady()) {
            JCSDKProxy.showRewardVideo();
        }
    }

    public void CheckVideoAdsAvailability(String nesto){
        // The answer is carried by the message's method name with an empty payload, so the game
        // must handle both ImaVideoReklama and NemaVideoReklama.
        if (JCSDKProxy.isRewardVideoReady()) {
            UnityPlayer.UnitySendMessage("Komunikacija", "ImaVideoReklama", "");
        } else {
            UnityPlayer.UnitySendMessage("Komunikacija", "NemaVideoReklama", "");
        }
    }

    public void setNeedExitGame(){
        needExitGame = true;
    }

    protected void onStart() {
    }

    protected void onResume() {
        if (needExitGame) {
            // The flag is cleared before finishing, so each setNeedExitGame ends the activity at
            // most once.
            needExitGame = false;
            activityInstance.finish();
        }
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }
}
