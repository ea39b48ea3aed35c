/*
 * Runs the game activity under Robolectric and uses the lines logged under JCSDKProxy.TAG to check
 * the order of ad calls made by exitGame, Reklame, PustiVideoReklame and ProveraVideoReklama, and
 * that exitGame ends the game only on a later resume.
 */
package com.dranetor.myvirtualpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.jc.plugin.JCSDKProxy;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume; the log is then cleared so
        // each test sees only its own calls.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        ShadowLog.clear();
    }

    @Test
    public void exitShowsEachReadyAdAndEndsGameOnceAdHasClosed() {
        // A pause and resume before exiting must not finish the activity, which shows that
        // finishing depends on exitGame.
        controller.pause().resume();
        assertFalse(activity.isFinishing());

        ShadowLog.clear();
        activity.exitGame("x");
        // Both kinds of ad are shown before exitGame is logged, and the activity stays alive while
        // the ad is up.
        assertEquals(Arrays.asList("isInterAdReady", "showInterAd", "isRewardVideoReady", "showRewardVideo", "exitGame"),
                Unity.logovi(JCSDKProxy.TAG));
        assertFalse(activity.isFinishing());

        // Coming back from the ad is the resume that finishes the activity.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialVideoAndVideoCheck() {
        activity.Reklame("glavni_meni");
        assertEquals(Arrays.asList("isInterAdReady", "showInterAd"), Unity.logovi(JCSDKProxy.TAG));

        ShadowLog.clear();
        activity.PustiVideoReklame("video_koini");
        assertEquals(Arrays.asList("isRewardVideoReady", "showRewardVideo"), Unity.logovi(JCSDKProxy.TAG));

        ShadowLog.clear();
        activity.ProveraVideoReklama("video_koini");
        // The availability check makes the interstitial calls first, and its only Unity message is
        // the one sent when a reward video is ready.
        assertEquals(Arrays.asList("isInterAdReady", "showInterAd", "isRewardVideoReady"), Unity.logovi(JCSDKProxy.TAG));
        assertEquals(Collections.singletonList("ImaVideoReklama="), Unity.poruke());
    }
}
