/*
 * Drives the activity from the command line. It reads -Dgrant and -Dcalls, then handles each call
 * in a fixed order. It looks up the method by reflection, converts the arguments, notes the toast
 * and dialog counts and clears the log, then invokes the method. Next it idles the main looper,
 * answers requests for a result, fires alarms that are due and idles again. Only after that does
 * it print what the call produced, so every output line reflects work that has already run on the
 * main thread.
 */
package com.dranetor.myvirtualpet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Android is Robolectric here, and this class plays the part of Unity's scripts. It
 * launches UnityPlayerActivity, calls each named public method as the scripts do, answers a
 * permission request or a visit to the settings page as the user would (granted for those named
 * in -Dgrant, e.g. RECORD_AUDIO,WRITE_EXTERNAL_STORAGE, else denied), fires the alarms that are due,
 * and prints what came back.
 *
 *   mvn -q test -Dtest=UnityHostExample -Dcalls="PokrenutUnityZaPaljenjeIgre,x;RazneFunkcije,RateUS,Engleski"
 *
 * A name of the form MiscellaneousHelper.X calls the activity's helper, e.g. MiscellaneousHelper.ShowWebViewDialog,en.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // Every log line, whatever its tag, prints as it is written, interleaved with the >>> and
        // <<< lines.
        ShadowLog.stream = System.out;
        // Names come without the "android.permission." prefix. An empty property gives a list
        // holding one empty string, which the settings branch skips.
        List<String> grant = Arrays.asList(System.getProperty("grant", "").split(","));
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.trim().isEmpty()) continue;
            // The -1 limit keeps trailing empty arguments. "RazneFunkcije,RateUS,Engleski" gives
            // the name plus two string arguments, and "Foo,x," gives two arguments, the second one
            // empty.
            String[] parts = call.split(",", -1);
            String name = parts[0].trim();
            Object target = activity;
            if (name.startsWith("MiscellaneousHelper.")) {
                target = activity.miscellaneousHelper;
                name = name.substring("MiscellaneousHelper.".length());
            }
            // Matches on name and argument count only. If several overloads have the same count,
            // the first one getMethods returns wins, and that order is not specified.
            Method method = find(target.getClass(), name, parts.length - 1);
            Object[] args = new Object[parts.length - 1];
            for (int i = 0; i < args.length; i++) {
                // int parameters are trimmed and parsed, and a non-number throws
                // NumberFormatException. Every other parameter gets the raw, untrimmed text.
                args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(parts[i + 1].trim()) : parts[i + 1];
            }
            // Taken before the call so that only toasts and dialogs shown by this call are
            // printed.
            int toasts = ShadowToast.shownToastCount(), dialogs = ShadowDialog.getShownDialogs().size();
            ShadowLog.clear();
            System.out.println("\n>>> " + call);
            // Static methods are invoked with a null receiver.
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, args);
            // Runs work posted to the main thread so its effects, including requests for a result,
            // can be seen below.
            shadowOf(Looper.getMainLooper()).idle();

            ShadowActivity.IntentForResult forResult;
            // Drains every request for a result. Permission requests are recognised by the names
            // extra, and settings visits by their action.
            while ((forResult = shadow.getNextStartedActivityForResult()) != null) {
                if (forResult.intent.hasExtra(Unity.NAMES)) {
                    // Each permission is granted only if its short name is in -Dgrant; the answer
                    // is then read back from the activity.
                    for (String asked : Unity.odgovori(activity, forResult.intent, p -> grant.contains(p.replace("android.permission.", "")))) {
                        System.out.println("<<< the user " + (activity.checkSelfPermission(asked) == PackageManager.PERMISSION_GRANTED ? "grants " : "denies ") + asked);
                    }
                } else if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(forResult.intent.getAction())) {
                    // A settings visit grants all listed permissions at once, and it returns
                    // RESULT_CANCELED with no data.
                    for (String permission : grant) {
                        if (!permission.isEmpty()) shadowOf(activity.getApplication()).grantPermissions("android.permission." + permission);
                    }
                    System.out.println("<<< the user comes back from the settings page, " + grant + " granted");
                    shadow.receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
                }
            }
            ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // Alarms due now or earlier are fired; later ones are only printed with their
                // extras.
                if (alarm.triggerAtTime <= System.currentTimeMillis()) {
                    alarms.getScheduledAlarms().remove(alarm);
                    alarm.operation.send();
                } else {
                    System.out.println("<<< alarm set for " + new java.util.Date(alarm.triggerAtTime) + ": " + shadowOf(alarm.operation).getSavedIntent().getExtras());
                }
            }
            // Second idle, so that alarm broadcasts and result callbacks run before anything is
            // printed.
            shadowOf(Looper.getMainLooper()).idle();

            if (method.getReturnType() != void.class) System.out.println("<<< returned: " + result);
            // Prints messages to every Unity object, not just "Komunikacija", which is why pozivi
            // is used here instead of poruke.
            for (String message : Unity.pozivi()) {
                if (message.startsWith("UnitySendMessage")) System.out.println("<<< to Unity: " + message);
            }
            Intent started;
            // Drains activities started without asking for a result.
            while ((started = shadow.getNextStartedActivity()) != null) {
                System.out.println("<<< activity started: " + started.getAction() + " " + started.toUri(0) + " extras " + started.getExtras());
            }
            // Prints only the latest toast, even if the call showed several.
            if (ShadowToast.shownToastCount() > toasts) System.out.println("<<< toast: " + ShadowToast.getTextOfLatestToast());
            // Every notification still posted is printed after each call, including ones from
            // earlier calls.
            for (Notification notification : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                System.out.println("<<< notification: " + shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText());
            }
            List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
            // The sublist starts at the count taken before the call, so only new dialogs are
            // listed. When a dialog has the textView, its text is printed with the URL last loaded
            // in the helper's wb.
            for (Dialog dialog : shownDialogs.subList(dialogs, shownDialogs.size())) {
                TextView title = dialog.findViewById(R.id.textView);
                System.out.println("<<< dialog: " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " showing " : " closed ")
                        + (title != null ? title.getText() + " " + shadowOf(activity.miscellaneousHelper.wb).getLastLoadedUrl() : ""));
            }
        }
    }

    /**
     * Searches public methods, inherited ones included, and throws IllegalArgumentException when
     * no method has that name and argument count.
     */
    private static Method find(Class<?> type, String name, int arguments) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arguments) return method;
        }
        throw new IllegalArgumentException("no public method " + name + " with " + arguments + " arguments");
    }
}
