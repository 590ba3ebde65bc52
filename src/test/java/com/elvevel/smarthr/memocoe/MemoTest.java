/*
 * Runs the Memo and Employee Memo screens as areyes: it opens each list in MainActivity's
 * container, polls the laid-out titles until the server's memos arrive, searches, and opens rows
 * to check the detail and its explanation. The open helper is package-visible and static, and
 * CoeTest imports it as well. titles lays the list out before reading it. clickRow reuses the
 * children from that layout, so it is called after titles has run.
 */
package com.elvevel.smarthr.memocoe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.data.UserPreference;
import com.elvevel.smarthr.module.employeememo.EmployeeMemoList;
import com.elvevel.smarthr.module.memo.MemoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My memos and the admin's employee memos: list, search, detail and explanation. */
@RunWith(RobolectricTestRunner.class)
public class MemoTest extends ServerTestBase {

    @Test
    public void myMemosListSearchDetailAndExplanation() {
        MainActivity activity = signIn("areyes", "Smart@789");
        // open does not wait for the transaction, so the next line polls until the rows appear.
        open(activity, new MemoList(), "Memo");

        pump(() -> titles(activity).size() == 2);
        assertTrue(titles(activity).contains("Data privacy reminder"));
        assertTrue(titles(activity).contains("Office closure"));

        SearchView search = activity.findViewById(R.id.searchRecords);
        // The search button is tapped before the query is set. Submitting "closure" narrows the
        // list to one title, and clearing the query without submitting brings both back.
        activity.findViewById(R.id.imgBtnSearch).performClick();
        search.setQuery("closure", true);
        pump(() -> titles(activity).size() == 1);
        assertEquals("Office closure", titles(activity).get(0));
        search.setQuery("", false);
        pump(() -> titles(activity).size() == 2);

        clickRow(activity, "Data privacy reminder");
        // Opening memo 2 must mark it IsRead on the server.
        pump(() -> server.find("memos", "id", "2").get("IsRead").getAsBoolean());
        assertEquals("Data privacy reminder", ((TextView) activity.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals("Control number: MEMO-2026-0002", ((TextView) activity.findViewById(R.id.tvMemoCode)).getText().toString());
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.tvContent)).getLastLoadDataWithBaseURL().data
                .contains("Keep employee records locked"));

        // The explanation replaces the memo in the same views: tvHeader changes to Explanation,
        // and the WebView loads new HTML.
        activity.findViewById(R.id.ibExplanation).performClick();
        pump(() -> "Explanation".equals(((TextView) activity.findViewById(R.id.tvHeader)).getText().toString()));
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.tvContent)).getLastLoadDataWithBaseURL().data
                .contains("the cabinet now has a lock"));
    }

    @Test
    public void employeeMemosShowEveryEmployeesMemos() {
        MainActivity activity = signIn("areyes", "Smart@789");
        open(activity, new EmployeeMemoList(), "Employee Memo");

        // The employee list shows 4 memos across all employees, against areyes's own 2.
        pump(() -> titles(activity).size() == 4);
        assertTrue(titles(activity).contains("Incident report"));

        clickRow(activity, "Incident report");
        // The employee memo detail has tvHeaderAction, which the own-memo detail does not use.
        pump(() -> activity.findViewById(R.id.tvHeaderAction) != null);
        assertEquals("Received by: Pedro Garcia", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.tvContent)).getLastLoadDataWithBaseURL().data
                .contains("A test server was left running"));

        activity.findViewById(R.id.ibExplanation).performClick();
        pump(() -> "Explanation".equals(((TextView) activity.findViewById(R.id.tvHeaderAction)).getText().toString()));
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.tvContent)).getLastLoadDataWithBaseURL().data
                .contains("The job was not stopped"));
    }

    /** Opens a screen in MainActivity's container the way ProfileFragment does. */
    static void open(MainActivity activity, BaseFragment fragment, String header) {
        Bundle args = new Bundle();
        args.putString(activity.getString(R.string.key_header), header);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    private static List<String> titles(MainActivity activity) {
        List<String> out = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.list);
        // An absent list gives an empty result, so pump can poll before the fragment's view
        // exists.
        if (list == null) {
            return out;
        }
        // Same layout as CoeTest.rows: unspecified specs, then 1080x5000, so every row that fits
        // is attached as a child.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return out;
    }

    /**
     * Walks only children attached by an earlier titles call, and fails with the title when no row
     * matches.
     */
    private void clickRow(MainActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) {
                row.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
