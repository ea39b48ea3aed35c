/*
 * Two Robolectric tests of how the activity starts. The first drives the activity through its
 * lifecycle with an ActivityController and checks, from the UnityPlayer log, the order in which
 * calls reach the player. The second runs the Unity handshake twice, changing the music volume and
 * the microphone permission between runs, and compares the messages sent to Unity each time.
 */
package com.dranetor.myvirtualpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchShowsUnityPlayerAndHandsLifecycleAndInputOn() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        assertTrue(activity.findViewById(android.R.id.content) != null);
        // The player view must be the first child of the content view.
        assertSame(activity.mUnityPlayer, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // Both the touch and the back key must be consumed, and each one appears in the log as an
        // injectEvent call.
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Destroying the activity shows up in the log as quit.
        controller.pause().stop().destroy();

        // Keeps only the first word of each log entry, so "injectEvent <event>" becomes
        // injectEvent. Focus-change entries are left out of the comparison.
        assertEquals(Arrays.asList("created", "start", "resume", "injectEvent", "injectEvent", "pause", "stop", "quit"),
                Unity.pozivi().stream().map(p -> p.split(" ")[0]).filter(p -> !p.startsWith("windowFocus")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void handshakeSendsLanguageThenMusicSwitchByVolume() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // At volume 3 with no permission, the expected message is UpaliIgru=nepali, and the
        // activity requests the permission with code 2001.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        ShadowLog.clear();
        activity.PokrenutUnityZaPaljenjeIgre("x");
        assertEquals(Arrays.asList("PodesiJezik=Engleski", "UpaliIgru=nepali"), Unity.poruke());
        assertEquals(2001, shadowOf(activity).getLastRequestedPermission().requestCode);

        // With RECORD_AUDIO granted and volume 2, ImaPermisiju=microphone comes first and the last
        // message becomes UpaliIgru=pali.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        ShadowLog.clear();
        activity.PokrenutUnityZaPaljenjeIgre("x");
        assertEquals(Arrays.asList("ImaPermisiju=microphone", "PodesiJezik=Engleski", "UpaliIgru=pali"), Unity.poruke());
    }
}
