package com.elvevel.smarthr.core;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.module.main.AttendanceFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends ServerTestBase {

    @Test
    public void attendanceLogRefreshesAndLoadsMoreAtTheEnd() throws Exception {
        MainActivity main = signIn("jdelacruz", "Smart@123");
        RecyclerView home = main.findViewById(R.id.rvTimeInOut);
        pump(() -> home.getAdapter().getItemCount() == 6);
        Screens.tapRow(home, "Time In");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AttendanceFragment);

        RecyclerView list = main.findViewById(R.id.list);
        pump(() -> list.getAdapter().getItemCount() == 15);
        list.scrollToPosition(14);
        pump(() -> list.getAdapter().getItemCount() == 20);

        JsonObject today = server.list("attendance").get(0).getAsJsonObject().deepCopy();
        today.addProperty("actualdate", "2026-12-17T00:00:00");
        today.addProperty("in", "2026-12-17T07:45:00");
        today.addProperty("out", "- - - -");
        server.list("attendance").add(today);
        Screens.pullToRefresh(main.findViewById(R.id.swipeRefresh));
        pump(() -> list.getAdapter().getItemCount() == 15);
        list.scrollToPosition(0);
        assertTrue(Screens.rows(list).get(0), Screens.rows(list).get(0).contains("Time In - 7:45:00 AM | MOBILE | - - - - | -"));
        assertEquals(false, ((SwipeRefreshLayout) main.findViewById(R.id.swipeRefresh)).isRefreshing());
    }

    @Test
    public void anEmptyLogSaysSo() {
        MainActivity main = signIn("areyes", "Smart@789");
        main.findViewById(R.id.tabAttendance).performClick();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoData).getVisibility());
    }
}
