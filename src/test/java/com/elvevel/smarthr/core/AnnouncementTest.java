/*
 * Signs in, opens the full announcements list from the home card, adds an announcement to the
 * server's list and pulls to refresh, then opens the new row and checks its detail screen. The
 * body is checked as the markup handed to the WebView through loadDataWithBaseURL, not as rendered
 * text.
 */
package com.elvevel.smarthr.core;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest extends ServerTestBase {

    @Test
    public void announcementListRefreshesAndARowOpensItsDetail() throws Exception {
        MainActivity main = signIn("jdelacruz", "Smart@123");
        RecyclerView home = main.findViewById(R.id.rvAnnounce);
        // The home card holds three while the full list below holds four, so the card shows fewer
        // than the server has.
        pump(() -> home.getAdapter().getItemCount() == 3);
        main.findViewById(R.id.tvAnnounce).performClick();
        settle();
        RecyclerView list = main.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getItemCount());

        JsonObject bonus = new JsonObject();
        bonus.addProperty("id", 5);
        bonus.addProperty("date", "2026-12-16T09:00:00");
        bonus.addProperty("title", "Christmas bonus");
        bonus.addProperty("author", "Payroll");
        bonus.addProperty("companycode", "SMART");
        bonus.addProperty("text", "<p>The bonus is paid on <b>December 18</b>.</p>");
        // Added directly to the server's backing list, so only a new fetch shows it; the refresh
        // takes the count from four to five.
        server.list("announcements").add(bonus);
        Screens.pullToRefresh(main.findViewById(R.id.swipeRefresh));
        pump(() -> list.getAdapter().getItemCount() == 5);

        Screens.tapRow(list, "Christmas bonus");
        WebView content = main.findViewById(R.id.tvContent);
        pump(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        assertEquals("Christmas bonus", ((TextView) main.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals("Published by: Payroll", ((TextView) main.findViewById(R.id.tvVersion)).getText().toString());
        // startsWith accepts whatever follows the date in this label.
        assertTrue(((TextView) main.findViewById(R.id.tvDate)).getText().toString().startsWith("Date published: December 16, 2026"));
        // The HTML reaches the WebView unchanged, tags included.
        assertEquals("<p>The bonus is paid on <b>December 18</b>.</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
    }
}
