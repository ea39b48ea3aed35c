package com.dranetor.myvirtualpet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class UserPermisionsHelper {

    /**
     * The request codes are the activity's: 2000 is external storage and 2001 the microphone.
     */
    public static final int KOD_EXTERNAL_STORAGE = 2000;
    public static final int KOD_MICROPHONE = 2001;

    public Activity activityInstance = null;

    public UserPermisionsHelper(Activity unityActivity) {
        activityInstance = unityActivity;
    }

    String VratiPermisiju(int kod){
        if (kod == KOD_MICROPHONE) return Manifest.permission.RECORD_AUDIO;
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public boolean CheckIfUserPermmisionGranted(int kod){
        return ContextCompat.checkSelfPermission(activityInstance, VratiPermisiju(kod)) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult under the same code.
     */
    public void RequestUserPermission(int kod){
        Log.i("Unity", "nika: RequestUserPermission " + kod);
        ActivityCompat.requestPermissions(activityInstance, new String[]{VratiPermisiju(kod)}, kod);
    }

    public void PozoviPermisijuMicrophone(String s){
        RequestUserPermission(KOD_MICROPHONE);
    }

    public void PozoviPermisijuExternalStorage(String s){
        RequestUserPermission(KOD_EXTERNAL_STORAGE);
    }

    public void GoToSettingsMicrophone(String s){
        OtvoriPodesavanja(KOD_MICROPHONE);
    }

    public void GoToSettingsExternalStorage(String s){
        OtvoriPodesavanja(KOD_EXTERNAL_STORAGE);
    }

    /**
     * Opens this app's page in the system settings. On the user's return the activity's
     * onActivityResult gets the same code and checks the permission again.
     */
    void OtvoriPodesavanja(int kod){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activityInstance.getPackageName(), null));
        activityInstance.startActivityForResult(intent, kod);
    }
}
