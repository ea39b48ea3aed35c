package com.dranetor.myvirtualpet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowLog;

import com.unity3d.player.UnityPlayer;

/** Reads what the UnityPlayer stand-in logged: the calls it got and the messages sent to Unity. */
final class Unity {

    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private Unity() {}

    /**
     * Answers Android's permission request as the user would, granting those that dozvoljava
     * accepts, and hands the answer back the way Android does. Returns the permissions asked for.
     */
    static String[] odgovori(Activity activity, Intent zahtev, Predicate<String> dozvoljava) {
        String[] permisije = zahtev.getStringArrayExtra(NAMES);
        int[] rezultati = new int[permisije.length];
        for (int i = 0; i < permisije.length; i++) {
            boolean dozvoljeno = dozvoljava.test(permisije[i]);
            if (dozvoljeno) shadowOf(activity.getApplication()).grantPermissions(permisije[i]);
            rezultati[i] = dozvoljeno ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        shadowOf(activity).receiveResult(zahtev, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, permisije).putExtra(NAMES.replace("NAMES", "RESULTS"), rezultati));
        return permisije;
    }

    static void instaliraj(Activity activity, String paket) {
        PackageInfo info = new PackageInfo();
        info.packageName = paket;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Every message to "Komunikacija" since the log was last cleared, as "method=value". */
    static List<String> poruke() {
        List<String> poruke = new ArrayList<>();
        for (String poziv : pozivi()) {
            String prefix = "UnitySendMessage(Komunikacija, ";
            if (poziv.startsWith(prefix)) {
                String ostatak = poziv.substring(prefix.length(), poziv.length() - 1);
                poruke.add(ostatak.replaceFirst(", ", "="));
            }
        }
        return poruke;
    }

    static List<String> pozivi() {
        return logovi(UnityPlayer.TAG);
    }

    static List<String> logovi(String tag) {
        List<String> logovi = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) logovi.add(item.msg);
        return logovi;
    }
}
