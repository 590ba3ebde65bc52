/*
 * Signs in as an employee, puts the payslip list in the main container and checks its two rows,
 * then opens one payslip through a password dialog. A wrong password leaves both the dialog and
 * the list in place with a toast, while the right one replaces the list with the details screen
 * and removes the dialog. Each asynchronous step is awaited with pump before views are read. The
 * details list groups rows under sticky section headers, so rows() binds a header for each
 * position by hand to read section, title and content together.
 */
package com.elvevel.smarthr.resvpay;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.module.payslip.Payslip;
import com.elvevel.smarthr.module.payslip.PayslipDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayslipTest extends ServerTestBase {

    /**
     * The fragment now in the main container, used after each asynchronous step to tell which
     * screen is on top.
     */
    private static Fragment shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Reads only the rows currently attached as children, so rows outside the laid-out area are
     * left out; a row without the id makes findViewById return null and the cast call fail.
     */
    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Every row of a sticky-sectioned list as "section / title: content", scrolling it through. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView rv) {
        // The cast assumes the details adapter implements StickyHeaderAdapter; section headers are
        // not child rows, so each one is built here from a fresh header holder.
        StickyHeaderAdapter sections = (StickyHeaderAdapter) rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Scrolling and then idling the main looper lets the layout pass place row i, without
            // which findViewByPosition can return null.
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rv.getLayoutManager().findViewByPosition(i);
            // Binding the header holder for position i gives that row's section title, for example
            // "Main Details" for the name row.
            RecyclerView.ViewHolder header = sections.onCreateHeaderViewHolder(rv);
            sections.onBindHeaderViewHolder(header, i);
            out.add(((TextView) header.itemView.findViewById(R.id.tvTitle)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.tvTitle)).getText() + ": " + ((TextView) row.findViewById(R.id.tvContent)).getText());
        }
        return out;
    }

    /** Payslips list (as the profile hub and a PAYSLIP notification open it), then view one with the password. */
    @Test
    public void listsPayslipsAndOpensOneWithThePassword() {
        MainActivity a = signIn("jdelacruz", "Smart@123");
        a.getSupportFragmentManager().beginTransaction().replace(R.id.container, new Payslip()).addToBackStack(null).commit();
        // The commit is asynchronous, so this waits until the Payslip screen is shown and both of
        // its rows are laid out.
        pump(() -> shown(a) instanceof Payslip && ((RecyclerView) a.findViewById(R.id.list)).getChildCount() == 2);

        RecyclerView list = a.findViewById(R.id.list);
        assertEquals("Payslip", ((TextView) a.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals("[December 15, 2026, November 30, 2026]", texts(list, R.id.tvDate).toString());
        assertEquals("Pay Period - December 01, 2026 - December 15, 2026",
                ((TextView) list.getChildAt(0).findViewById(R.id.tvDate2)).getText().toString());

        list.getChildAt(0).performClick();
        // Clicking a row shows the password dialog as a fragment tagged "dialog"; the wait ends
        // once it is added.
        pump(() -> a.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        EditText etPass = dialog.getDialog().findViewById(R.id.etPass);

        etPass.setText("wrong");
        dialog.getDialog().findViewById(R.id.btnLogin).performClick();
        // The wait ends on the error toast; the dialog stays open and the list stays in the
        // container.
        pump(() -> "Incorrect password.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(shown(a) instanceof Payslip);

        etPass.setText("Smart@123");
        dialog.getDialog().findViewById(R.id.btnLogin).performClick();
        // With the correct password the details screen replaces the list, and the wait lasts until
        // its rows are laid out.
        pump(() -> shown(a) instanceof PayslipDetailsFragment && ((RecyclerView) a.findViewById(R.id.list)).getChildCount() > 0);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("dialog"));

        List<String> rows = rows((RecyclerView) a.findViewById(R.id.list));
        // containsAll rather than equality, since the details hold more rows than these; the
        // message prints every row read.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Main Details / Name: Juan Dela Cruz",
                "Main Details / Total Gross: 19687.50", "Main Details / Net Pay: 17610.00",
                "Earnings / Overtime: 2187.50", "Deductions / PhilHealth: 437.50")));
    }
}
