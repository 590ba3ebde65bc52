/*
 * Turns an alarm broadcast into a notification: the time-out text carried in the intent goes into
 * the message, and tapping it opens MainActivity on a back stack built from its declared parents.
 */
package com.elvevel.smarthr;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.elvevel.smarthr.activity.MainActivity;

/**
 *   Shows the time-out reminder notification when the scheduled alarm fires.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // The timeOut extra uses the same key addTimeOutNotif puts on its alarm broadcast; when it
        // is absent, both this log and the notification text show null.
        Log.d("AlarmReceiver", "onReceive timeOut: " + intent.getStringExtra("timeOut"));

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notif_logo_smarthr)
                        .setColor(ContextCompat.getColor(context, R.color.colorGreen))
                        .setContentTitle("Time Out Reminder")
                        .setContentText("Don't forget to timeout! "+ intent.getStringExtra("timeOut"))
                        .setAutoCancel(true)
                        .setSound(alarmSound);

        Intent resultIntent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adding the parent stack first makes back navigation from the opened MainActivity follow
        // its declared parent chain.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each alarm.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 103 differs from 101 and 102, which are used for time-in and time-out messages, so a
        // new reminder replaces only the previous reminder.
        int mId = 103;
        mNotificationManager.notify(mId, mBuilder.build());
    }
}
