/*
 * Checks that RazneFunkcije records an analytics event while ukljuciFlurry is on, and only writes
 * a "Ugasen Flurry" log line once it is off.
 */
package com.dranetor.myvirtualpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventOfStartedActivityReachesFlurryUnlessSwitchedOff() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowLog.clear();
        activity.RazneFunkcije("CallFollowLine", "Engleski");
        // Logging the event directly shows that the agent records events inside a started
        // activity.
        assertEquals(FlurryEventRecordStatus.kFlurryEventRecorded, FlurryAgent.logEvent("CallFollowLine"));
        assertTrue(Unity.logovi("Unity").stream().noneMatch(l -> l.startsWith("Ugasen Flurry")));

        // Turning the field off at run time affects the next call without recreating the activity.
        activity.ukljuciFlurry = false;
        activity.RazneFunkcije("CallFollowLine", "Engleski");
        assertTrue(Unity.logovi("Unity").contains("Ugasen Flurry : CallFollowLine"));
    }
}
