/*
 * Handles incoming Firebase messages for the HR app. onMessageReceived reads the data payload,
 * then acts on the message type: it schedules or cancels a time-out reminder alarm, shows a system
 * notification for time-in and time-out events, or stores request and announcement messages in
 * NotifDb and signals open screens with a local broadcast. Scheduling and cancelling build the
 * same action with request code 104, so cancelling finds the alarm that scheduling registered, and
 * AlarmReceiver reads the timeOut extra that alarm carries.
 */
package com.elvevel.smarthr;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elvevel.smarthr.activity.LoginActivity;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.data.NotifDb;
import com.elvevel.smarthr.data.UserPreference;
import com.elvevel.smarthr.module.notification.Notif;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private LocalBroadcastManager broadcaster;

    @Override
    public void onCreate() {
        super.onCreate();
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Each field starts empty or zero. With no data payload the type stays empty, so the
        // method shows, stores and schedules nothing, even when a notification payload is present.
        String title = "";
        String body = "";
        String type = "";
        String content = "";
        int id = 0;
        String dateCreated = "";

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            Map<String, String> data = remoteMessage.getData();

            if (data.containsKey("type")) {
                type = data.get("type");
            }
            if (data.containsKey("content")) {
                content = data.get("content");
            }

            if (data.containsKey("id")) {
                // Integer.valueOf throws NumberFormatException on a non-numeric id, and nothing
                // here catches it, so the rest of the message goes unhandled.
                id = Integer.valueOf(data.get("id"));
            }

            if (data.containsKey("title")) {
                title = data.get("title");
            }

            if (data.containsKey("body")) {
                body = data.get("body");
            }

            if (data.containsKey("date_created")) {
                dateCreated = data.get("date_created");
            }

            // These checks compare case-sensitively, unlike the equalsIgnoreCase checks further
            // down, so only an exact IN or OUT touches the alarm.
            if (type.equals("IN")) {
                addTimeOutNotif(content);
            } else if (type.equals("OUT")) {
                removeTimeOutNotif();
            }
            else if(type.equals("LEAVE_REQUEST")){
                // Create Intent object
                Intent intent = new Intent("notification_received");
                // Put extras into the intent as usual
                intent.putExtra("KEY_UPDATE_LEAVE_CREDITS",true);
                // Send it with LocalBroadcastManager
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }


        }


        /*
        * If the message contains a notification payload, its title and body are used
        */

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // A notification payload overrides any title and body taken from the data payload.
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }


        if (type.equalsIgnoreCase("IN")) {
            // IN and OUT use the fixed ids 101 and 102, so each new event replaces the earlier
            // notification of the same kind instead of stacking.
            sendNotification(title, body, 101/*Id to Display time in Notification*/);
        } else if (type.equalsIgnoreCase("OUT")) {
            sendNotification(title, body, 102/*Id to Display time out Notification*/);
        }

        //inserting announcement to the notifications table

        if (type.equalsIgnoreCase("ANNOUNCEMENT") || type.equalsIgnoreCase("PAYSLIP") ||
                type.equalsIgnoreCase("LEAVE_REQUEST") || type.equalsIgnoreCase("OB_REQUEST") || type.equalsIgnoreCase("OT_REQUEST")
                || type.equalsIgnoreCase("UT_REQUEST") || type.equalsIgnoreCase("RS_REQUEST")) {
            // Stored rows start unseen. A LEAVE_REQUEST message has already sent its own broadcast
            // with KEY_UPDATE_LEAVE_CREDITS above, so it produces two notification_received
            // broadcasts.
            Notif notif = new Notif();
            notif.setId(id);
            notif.setTitle(title);
            notif.setBody(body);
            notif.setSeen(false);
            notif.setType(type);
            notif.setContent(content);
            notif.setDate_created(dateCreated);
            NotifDb.getInstance(this).insert(notif);

            // This broadcast carries no extras; it signals that NotifDb has a new row.
            Intent intent = new Intent("notification_received");
            // Send it with LocalBroadcastManager
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }


    }

    /**
     * Cancels the scheduled time-out reminder alarm.
     */
    private void removeTimeOutNotif() {
        Log.d(TAG, "removeTimeOutNotif ");

        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent("com.elvevel.smarthr.action.DISPLAY_NOTIFICATION");
        // The intent must match the one built in addTimeOutNotif by action and request code;
        // extras play no part in that match, so the timeOut text need not be repeated.
        PendingIntent pending = PendingIntent.getBroadcast(this, 104, myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        manager.cancel(pending);
    }

    /**
     * Parses the time-in text and, when it falls on today, picks a time-out string by time band
     * and schedules the reminder alarm; for any other day, or for an unparsable string, nothing is
     * scheduled.
     */
    private void addTimeOutNotif(String strDateTimeIn) {
        Log.d(TAG, "addTimeOutNotif ");

        String timeOut = null;

        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        Date dateTimeIn = null;

        try {
            dateTimeIn = dtf.parse(strDateTimeIn);

            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm:ss a", Locale.getDefault());
            String timeStr = timeFormat.format(dateTimeIn);

            Log.d(TAG, "dateTimeIn " + timeStr);

            // DateUtils.isToday compares the parsed instant with the device's current day, so a
            // time-in from another day is only logged.
            if (DateUtils.isToday(dateTimeIn.getTime())) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 7);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);

                Date earlyBirds = cal.getTime();

                cal.set(Calendar.HOUR_OF_DAY, 9);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 59);

                Date normalTime = cal.getTime();

                cal.set(Calendar.HOUR_OF_DAY, 10);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 59);

                Date lateComers = cal.getTime();

                // Worked bands: 6:45:00 gives the fixed text 5:00 pm; 8:15:00 plus ten hours gives
                // 6:15:00 PM; 9:30:00 gives 7:00:00 PM; 11:00:00 gives 6:00:00 PM.
                if (dateTimeIn.before(earlyBirds)) {
                    Log.d(TAG, "Early birds ");
                    timeOut = "5:00 pm";
                } else if (dateTimeIn.after(earlyBirds) && dateTimeIn.before(normalTime)) {
                    Log.d(TAG, "Normal shift ");

                    // Only this band depends on the actual time-in, so cal is moved to it before
                    // the ten hours are added.
                    cal.setTime(dateTimeIn);
                    int HOUR_OF_DAY = 10;//Number of hours
                    cal.add(Calendar.HOUR_OF_DAY, HOUR_OF_DAY);
                    timeOut = timeFormat.format(cal.getTime());

                    int MINUTE = 10;//Number of minutes
                    cal.add(Calendar.MINUTE, MINUTE);
                } else if (dateTimeIn.after(normalTime) && dateTimeIn.before(lateComers)) {
                    Log.d(TAG, "Late comers ");
                    // The late and half-day bands keep cal on today at a fixed hour, whatever the
                    // exact time-in.
                    cal.set(Calendar.HOUR_OF_DAY, 19);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    timeOut = timeFormat.format(cal.getTime());
                } else {
                    Log.d(TAG, "Half day ");
                    cal.set(Calendar.HOUR_OF_DAY, 18);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    timeOut = timeFormat.format(cal.getTime());
                }

                // The alarm time comes from a fresh Calendar set to the current moment, not from
                // the computed time-out; timeOut travels only as text in the intent.
                Calendar calNow = Calendar.getInstance();
                String strCalTime = timeFormat.format(calNow.getTime());
                Log.d(TAG, "cal.getTime() getInstance: " + strCalTime);

                int ONE_MINUTE = 5;//Number of seconds
                // With ONE_MINUTE set to 5, the alarm fires five seconds after it is scheduled.
                calNow.add(Calendar.SECOND, ONE_MINUTE);

                Log.d(TAG, "timeOut : " + timeOut);
                Log.d(TAG, "cal.getTime() : " + timeFormat.format(calNow.getTime()));

                AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent alarmIntent = new Intent("com.elvevel.smarthr.action.DISPLAY_NOTIFICATION");
                alarmIntent.putExtra("timeOut", timeOut);
                // Request code 104 with FLAG_UPDATE_CURRENT makes a later IN message replace the
                // pending alarm and its timeOut extra instead of adding a second alarm.
                PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(this, 104, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // RTC_WAKEUP with setExact asks for delivery at that wall-clock time, even if the
                // device is asleep.
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calNow.getTimeInMillis(), alarmPendingIntent);
            }
        } catch (ParseException e) {
            // A parse failure only prints the stack trace and leaves any earlier alarm in place.
            e.printStackTrace();
        }
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(String title, String body, int SID) {

        // Login state decides the target: MainActivity when logged in, LoginActivity otherwise.
        UserPreference userPreference = new UserPreference(this);

        Intent intent = new Intent(this, MainActivity.class);

        if (!userPreference.isLoggedIn()) {
            intent = new Intent(this, LoginActivity.class);
        }

        // CLEAR_TOP brings an existing instance of the target activity forward and closes the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // SID doubles as the request code, so the time-in and time-out pending intents stay
        // separate, and FLAG_ONE_SHOT lets each one be used once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, SID /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notif_logo_smarthr)
                .setColor(ContextCompat.getColor(this, R.color.colorGreen))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(SID /* ID of notification */, notificationBuilder.build());
    }

    private void handleMessage(Map<String, String> data) {}
}
