/*
 * Checks the permission flow: asking for the microphone or storage under codes 2001 and 2000,
 * reporting the answer to Unity as ImaPermisiju or NemaPermisiju with microphone or writeExternal,
 * checking again on return from the settings page, and a gallery save that waits for the storage
 * grant.
 */
package com.dranetor.myvirtualpet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private UnityPlayerActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowLog.clear();
    }

    /** Answers the last request as the user would, the way Android hands the answer back. */
    private void korisnikOdgovara(boolean dozvoli) {
        // The permission request appears as an activity started for result; its intent goes to
        // Unity.odgovori together with a rule that answers every requested permission the same
        // way.
        Unity.odgovori(activity, shadowOf(activity).getNextStartedActivityForResult().intent, permisija -> dozvoli);
    }

    @Test
    public void missingPermissionIsAskedForThenAnsweredToUnity() {
        activity.ProveriPermisijuMikrofon("x");
        // 2001 is the microphone code in UserPermisionsHelper, and RECORD_AUDIO is its permission.
        assertEquals(2001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        korisnikOdgovara(false);
        // A denial produces exactly one Unity message, and the direct check afterwards agrees with
        // it.
        assertEquals(Collections.singletonList("NemaPermisiju=microphone"), Unity.poruke());
        assertFalse(activity.CheckMicPermision("x"));

        ShadowLog.clear();
        // The request made through RazneFunkcije uses the storage code 2000 and
        // WRITE_EXTERNAL_STORAGE.
        activity.RazneFunkcije("PozoviPermisijuExternalStorage", "Engleski");
        assertEquals(2000, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        korisnikOdgovara(true);
        assertEquals(Collections.singletonList("ImaPermisiju=writeExternal"), Unity.poruke());
        assertTrue(activity.CheckExternalStoragePermision("x"));

        ShadowLog.clear();
        activity.RazneFunkcije("ProveriPermisijuExternalStorage", "Engleski");
        // Once storage is granted, checking it answers with a single Ima message.
        assertEquals(Collections.singletonList("ImaPermisiju=writeExternal"), Unity.poruke());
    }

    @Test
    public void returnFromSettingsPageChecksAgainAndAnswers() {
        activity.RazneFunkcije("GoToSettingsMicrophone", "Engleski");
        ShadowActivity.IntentForResult podesavanja = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, podesavanja.intent.getAction());
        // The settings screen is this app's details page, opened for result under the microphone
        // code.
        assertEquals("package:com.dranetor.myvirtualpet", podesavanja.intent.getData().toString());
        assertEquals(2001, podesavanja.requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The result code is RESULT_CANCELED, yet the answer is Ima, so the activity checks the
        // permission again instead of going by the result code.
        shadowOf(activity).receiveResult(podesavanja.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList("ImaPermisiju=microphone"), Unity.poruke());

        ShadowLog.clear();
        activity.RazneFunkcije("GoToSettingsExternalStorage", "Engleski");
        podesavanja = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2000, podesavanja.requestCode);
        shadowOf(activity).receiveResult(podesavanja.intent, Activity.RESULT_CANCELED, null);
        // Nothing was granted this time, so the same path answers Nema.
        assertEquals(Collections.singletonList("NemaPermisiju=writeExternal"), Unity.poruke());
    }

    @Test
    public void photoWaitsForStorageGrantThenIsSaved() throws Exception {
        File slika = new File(activity.getExternalFilesDir(null), "ljubimac.png");
        try (FileOutputStream out = new FileOutputStream(slika)) { out.write(new byte[]{1, 2, 3}); }
        File kopija = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/ljubimac.png");

        activity.OsveziGaleriju(slika.getAbsolutePath());
        // Without the storage permission, the save makes no copy yet.
        assertFalse(kopija.exists());

        activity.ProveriPermisijuExternalStorage("x");
        // Granting storage through the request flow completes the waiting save: the three bytes
        // reach DCIM/Camera and the saved toast appears.
        korisnikOdgovara(true);
        assertTrue(kopija.exists());
        assertEquals(3, kopija.length());
        assertEquals("Saved to Phone Gallery", ShadowToast.getTextOfLatestToast());
    }
}
