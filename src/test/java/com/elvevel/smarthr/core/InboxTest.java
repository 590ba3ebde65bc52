/*
 * Walks the notification inbox: the badge after sign-in, a notice added on the server after the
 * app loaded, and taps that open the record a notice names. Each tap is checked both on screen and
 * in the server's notifications list.
 */
package com.elvevel.smarthr.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InboxTest extends ServerTestBase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void inboxMarksATappedNoticeSeenAndOpensWhatItNames() {
        MainActivity main = signIn("jdelacruz", "Smart@123");
        // The badge reads 2 before the new notice exists.
        pump(() -> text(main, R.id.tvNotifCount).equals("2"));
        settle();

        // an announcement published after the app loaded its announcements, and its notice
        JsonObject bonus = new JsonObject();
        bonus.addProperty("id", 5);
        bonus.addProperty("date", "2026-12-16T09:00:00");
        bonus.addProperty("title", "Christmas bonus");
        bonus.addProperty("author", "Payroll");
        bonus.addProperty("companycode", "SMART");
        bonus.addProperty("text", "<p>Paid on December 18.</p>");
        server.list("announcements").add(bonus);
        // The last argument, 5, is the id of the announcement just added, tying the notice to it.
        server.notify("E-0001", "ANNOUNCEMENT", "New announcement", "Christmas bonus", "5");

        main.findViewById(R.id.tabNotif).performClick();
        settle();
        RecyclerView list = main.findViewById(R.id.list);
        // Four notices once the inbox opens, the new one included.
        pump(() -> list.getAdapter().getItemCount() == 4);

        Screens.tapRow(list, "LV-0001");
        // The tap sets is_seen to 1 on notification 2 in the server's data.
        pump(() -> server.find("notifications", "id", "2").get("is_seen").getAsInt() == 1);
        // The status is compared with the app's own approved string resource, not a literal.
        pump(() -> text(main, R.id.tvStatus).equals(main.getString(R.string.approved)));
        assertEquals("LV-0001", text(main, R.id.tvHeader));
        assertEquals("Family trip", text(main, R.id.tvRemarks));

        // Closing the leave detail returns to the inbox, whose list is looked up again before the
        // second tap.
        main.findViewById(R.id.imageButtonClose).performClick();
        settle();
        Screens.tapRow((RecyclerView) main.findViewById(R.id.list), "Christmas bonus");
        pump(() -> text(main, R.id.tvHeader).equals("Christmas bonus"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvContent).getVisibility());
        // The announcement notice, id 4, is marked seen the same way.
        pump(() -> server.find("notifications", "id", "4").get("is_seen").getAsInt() == 1);
    }
}
