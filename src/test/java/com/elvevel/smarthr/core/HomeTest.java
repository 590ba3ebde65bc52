/*
 * Checks the home screen after sign-in: the profile header, leave balances, the latest attendance
 * and announcement rows, and the for-approval counter. The counter appears for one user and not
 * for the other. Server records are changed before signing in, so the first fetch already sees the
 * altered data.
 */
package com.elvevel.smarthr.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.data.ApiService;
import com.elvevel.smarthr.data.ServiceGenerator;
import com.elvevel.smarthr.model.BaseRequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestBase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheSignedInUsersDataLatestAttendanceAndAnnouncements() {
        // Sick leave is set to -1.5 before sign-in; below, the screen shows "0" for it, while
        // vacation leave reads 12.0.
        server.where("leavecredits", "empid", "E-0001").stream()
                .filter(c -> c.get("code").getAsString().equals("SL")).findFirst().get().addProperty("total", "-1.5");

        MainActivity main = signIn("jdelacruz", "Smart@123");
        RecyclerView attendance = main.findViewById(R.id.rvTimeInOut);
        RecyclerView announcements = main.findViewById(R.id.rvAnnounce);
        pump(() -> attendance.getAdapter().getItemCount() == 6 && announcements.getAdapter().getItemCount() == 3);

        assertEquals("Juan Dela Cruz", text(main, R.id.tvName));
        assertEquals("E-0001", text(main, R.id.tvEmpId));
        assertEquals("12.0", text(main, R.id.tvVL));
        assertEquals("0", text(main, R.id.tvSL));
        // The for-approval block stays hidden for this user, unlike the approver in the next test.
        assertEquals(View.GONE, main.findViewById(R.id.vForApprovalLayout).getVisibility());

        List<String> days = Screens.rows(attendance);
        // Row 0 of the attendance list is its header, with an empty first column.
        assertEquals(" | Time In | Time Out", days.get(0));
        // A day without a time in shows the dashes in that column.
        assertEquals("Dec 12, 2026 | - - - - | 5:12:40 PM", days.get(1));
        List<String> news = Screens.rows(announcements);
        assertTrue(news.toString(), news.get(0).startsWith("Fire drill | Admin Office"));
    }

    @Test
    public void approverSeesHowManyRequestsWaitForHerDecision() throws Exception {
        // jdelacruz (E-0001) files an undertime, as RequestUT sends it; his approver is msantos
        BaseRequestBody ut = new BaseRequestBody();
        ut.setEmployeenumber("E-0001");
        ut.setCreatedby("jdelacruz");
        ut.setModifiedby("jdelacruz");
        ut.setStartdate("2026-12-18T15:00:00");
        ut.setEnddate("2026-12-18T17:00:00");
        ut.setRemarks("Clinic");
        // The request goes through the app's own Retrofit service with a blocking execute(), so it
        // is on the server before the approver signs in. The expected status code is 1, and body()
        // is dereferenced directly.
        assertEquals(1, ServiceGenerator.createService(ApiService.class).addRequestUT("", "", ut).execute().body().getStatusCode());

        MainActivity main = signIn("msantos", "Smart@456");
        // The block shows for this approver; the count checked next is the seed's 3+3+2+2+2 = 12
        // rows plus the new undertime.
        assertEquals(View.VISIBLE, main.findViewById(R.id.vForApprovalLayout).getVisibility());
        // the seed's rows of her for-approval lists (leave 3, OB 3, OT 2, UT 2, reservations 2) and the new undertime
        assertEquals("13", text(main, R.id.tvForApproval));
    }
}
