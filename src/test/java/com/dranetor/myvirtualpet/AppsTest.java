/*
 * Checks what the activity reports about other apps: which of a fixed list of social apps are
 * installed, which listed game packages were found, and whether another game is launched or its
 * store page opened. Packages are installed through Unity.instaliraj, and the expected answers are
 * compared with Unity.poruke in the order they were sent.
 */
package com.dranetor.myvirtualpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    private UnityPlayerActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowLog.clear();
    }

    /**
     * Shorthand that passes this test's activity along with the package name.
     */
    private void instaliraj(String paket) {
        Unity.instaliraj(activity, paket);
    }

    @Test
    public void installedAppsAreReportedOneMessageEach() {
        instaliraj("com.twitter.android");
        instaliraj("jp.naver.line.android");
        activity.ProveriInstaliraneAplikacije("x");
        // Each of the eight apps gets exactly one message in this fixed order, Ima when installed
        // and Nema otherwise; only Twitter and line are installed here, so those two are the Ima
        // entries.
        assertEquals(Arrays.asList("PodesavamAkoNemaInstalirane=youtube", "PodesavamAkoImaInstalirane=Twitter",
                "PodesavamAkoNemaInstalirane=Facebook", "PodesavamAkoNemaInstalirane=vkontakte",
                "PodesavamAkoNemaInstalirane=instagram", "PodesavamAkoNemaInstalirane=viber",
                "PodesavamAkoImaInstalirane=line", "PodesavamAkoNemaInstalirane=tumblr"), Unity.poruke());
        // The single-app check takes the package name, not the display name used in the messages.
        assertTrue(activity.miscellaneousHelper.ProveriJednuAplikaciju("com.twitter.android"));
        assertFalse(activity.miscellaneousHelper.ProveriJednuAplikaciju("com.viber.voip"));
    }

    @Test
    public void ownGamesChecksAreSentInOrderThenCleared() {
        instaliraj("com.mytalkingladydog.virtualpet");
        instaliraj("com.mytalkingelephant.virtualpet");
        // ProveriDownload gets one missing game and one installed game; after
        // ProveriDownloadObican, the first VratiNakonProvere sends the gathered result and the
        // second sends an empty value.
        activity.ProveriDownload("com.mycatemma.virtualpet");
        activity.ProveriDownload("com.mytalkingelephant.virtualpet");
        activity.ProveriDownloadObican("x");
        activity.VratiNakonProvere("x");
        activity.VratiNakonProvere("x");
        assertEquals(Arrays.asList("VracaNakonProvere=nininni", "VracaNakonProvere="), Unity.poruke());
    }

    @Test
    public void anotherGameIsLaunchedWhenInstalledElseItsStorePageOpens() {
        instaliraj("com.mycatemma.virtualpet");
        ComponentName igra = new ComponentName("com.mycatemma.virtualpet", "com.mycatemma.virtualpet.Start");
        // The installed game also needs a registered launcher activity, otherwise no launch intent
        // could be resolved for it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(igra);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(igra, launcher);

        // A game that is not installed opens its store page in a view intent, and the activity
        // keeps running.
        activity.OtvoriExternuIgru("com.mytalkingpanda.virtualpet");
        Intent prodavnica = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, prodavnica.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mytalkingpanda.virtualpet", prodavnica.getDataString());
        assertFalse(activity.isFinishing());

        // An installed game is started directly with CLEAR_TOP and NEW_TASK, and the activity
        // finishes once it has started it.
        activity.OtvoriExternuIgru("com.mycatemma.virtualpet");
        Intent pokrenuta = shadowOf(activity).getNextStartedActivity();
        assertEquals(igra, pokrenuta.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, pokrenuta.getFlags());
        assertTrue(activity.isFinishing());
    }
}
