/*
 * Drives push handling while signed in as jdelacruz. The push helper builds an FCM payload and
 * hands it to a freshly created MyFirebaseMessagingService, and the tests then read what reached
 * Robolectric's shadow notification and alarm managers, the NotifDb store, the badge and the
 * server. One test follows a time-in through its notification, the reminder alarm it schedules and
 * the time-out that cancels it. The others check that a request notice is stored unseen and
 * counted, and that a refreshed token is uploaded.
 */
package com.elvevel.smarthr.core;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

import com.elvevel.smarthr.MyFirebaseInstanceIDService;
import com.elvevel.smarthr.MyFirebaseMessagingService;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.data.NotifDb;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTestBase {

    /**
     * Every push carries the same id "9" and date_created, and only type, content, title and body
     * vary: content holds the time-in timestamp for IN and is empty for OUT. onMessageReceived is
     * called directly on the test thread, on a new service instance each time.
     */
    private static void push(String type, String title, String body, String content) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("content", content);
        data.put("id", "9");
        data.put("date_created", "2026-12-17T08:15:00");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification(title, body)));
    }

    @Test
    public void inSchedulesTheTimeOutReminderAndOutCancelsIt() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device shows today's date
        signIn("jdelacruz", "Smart@123");
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Builds today at 8:15:00. Milliseconds are kept from now, but the yyyy-MM-dd'T'HH:mm:ss
        // pattern below drops them.
        Calendar in = Calendar.getInstance();
        in.set(Calendar.HOUR_OF_DAY, 8);
        in.set(Calendar.MINUTE, 15);
        in.set(Calendar.SECOND, 0);

        push("IN", "Time in", "You timed in at 8:15 AM", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(in.getTime()));
        // The time-in notification is expected under id 101, and its tap intent must open
        // MainActivity.
        assertEquals("You timed in at 8:15 AM", shadowOf(shadowOf(notifications).getNotification(101)).getContentText());
        PendingIntent tap = shadowOf(notifications).getNotification(101).contentIntent;
        assertEquals(MainActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());

        // Fires the next scheduled alarm's intent directly instead of moving the clock forward.
        // The reminder it posts under id 103 reads 6:15:00 PM, ten hours after the 8:15 time-in
        // pushed above.
        PendingIntent reminder = shadowOf(alarms).peekNextScheduledAlarm().operation;
        reminder.send();
        settle();
        Notification shown = shadowOf(notifications).getNotification(103);
        assertEquals("Time Out Reminder", shadowOf(shown).getContentTitle());
        assertEquals("Don't forget to timeout! 6:15:00 PM", shadowOf(shown).getContentText());

        push("OUT", "Time out", "You timed out at 6:20 PM", "");
        // After OUT no alarm may remain scheduled, and the time-out notification is expected under
        // id 102.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals("You timed out at 6:20 PM", shadowOf(shadowOf(notifications).getNotification(102)).getContentText());
    }

    @Test
    public void aRequestNoticeIsStoredAndCounted() {
        MainActivity main = signIn("jdelacruz", "Smart@123");
        TextView count = main.findViewById(R.id.tvNotifCount);
        // The badge must read 2 before the push, so that reading 3 afterwards shows exactly one
        // notice was added.
        pump(() -> count.getText().toString().equals("2"));

        // The same notice, with OB-0001 as content, is recorded on the server for E-0001 and also
        // delivered as a push, so the stored row and the recounted badge refer to one request.
        server.notify("E-0001", "OB_REQUEST", "OB Request approved", "Your OB request OB-0001 was approved.", "OB-0001");
        push("OB_REQUEST", "OB Request approved", "Your OB request OB-0001 was approved.", "OB-0001");

        assertTrue(NotifDb.getInstance(main).getAllData().stream().anyMatch(n -> "OB-0001".equals(n.getContent()) && !n.isSeen()));
        pump(() -> count.getText().toString().equals("3"));
    }

    @Test
    public void aRefreshedTokenIsUploaded() {
        signIn("jdelacruz", "Smart@123");
        // Waits for sign-in to upload a token row, then overwrites it with "old-token". After
        // that, only a fresh upload can make it equal FirebaseInstanceId's current token again.
        pump(() -> server.find("tokens", "emp_id", "E-0001") != null);
        server.find("tokens", "emp_id", "E-0001").addProperty("token", "old-token");

        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        pump(() -> FirebaseInstanceId.getInstance().getToken().equals(server.find("tokens", "emp_id", "E-0001").get("token").getAsString()));
    }
}
