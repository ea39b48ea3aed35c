/*
 * Turns an alarm broadcast into a notification: it reads the text and the id from the intent
 * extras and posts a notification that reopens the game when tapped.
 */
package com.dranetor.myvirtualpet;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Fired by the alarm that NotifikacijaStandardna sets. The notification is posted under the
 * alarm's id, so izbrisiNotifikaciju(id) can take it away again.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String subject = intent.getStringExtra("subject_key");
        // If the id extra is missing, the id falls back to 0.
        int id = intent.getIntExtra("id", 0);
        Log.i("Unity", "Notif stigla --->" + subject + " id je: " + id);

        Intent otvoriIgru = new Intent(context, UnityPlayerActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP brings
        // back a running game activity instead of stacking another.
        otvoriIgru.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The id serves as the PendingIntent request code, which keeps the tap intents of
        // different reminders apart; auto-cancel removes the notification once it is tapped.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(subject)
                .setContentIntent(PendingIntent.getActivity(context, id, otvoriIgru, 0))
                .setAutoCancel(true)
                .build();

        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again under the same id replaces the earlier notification.
        nMgr.notify(id, notification);
    }
}
