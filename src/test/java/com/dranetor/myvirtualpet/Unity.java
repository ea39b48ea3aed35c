package com.dranetor.myvirtualpet;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

import com.unity3d.player.UnityPlayer;

/** Reads what the UnityPlayer stand-in logged: the calls it got and the messages sent to Unity. */
final class Unity {

    private Unity() {}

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
        List<String> pozivi = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) pozivi.add(item.msg);
        return pozivi;
    }

    static List<String> logovi(String tag) {
        List<String> logovi = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) logovi.add(item.msg);
        return logovi;
    }
}
