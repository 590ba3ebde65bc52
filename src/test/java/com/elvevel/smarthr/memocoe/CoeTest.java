/*
 * Runs the My COE and Employee COE screens as areyes against the test server: it opens each list,
 * taps or long-presses rows, fills request forms, and checks both the screens and the server's
 * coes records. rows lays out the RecyclerView and reads each row's tvPurpose, row finds an
 * attached row by that text, and clickRow combines the two before it taps. pick retries a picker
 * field until its list dialog offers the wanted label. printsPlainText must run on the COE WebView
 * before Download is tapped, so the saved file holds the page HTML.
 */
package com.elvevel.smarthr.memocoe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.v7.recyclerview.extensions.AsyncListDiffer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewProvider;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.ServerTestBase;
import com.elvevel.smarthr.activity.MainActivity;
import com.elvevel.smarthr.module.coe.data.EmployeeCoe;
import com.elvevel.smarthr.module.coe.employee_coe.EmployeeCoeList;
import com.elvevel.smarthr.module.coe.my_coe.MyCoeList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.elvevel.smarthr.memocoe.MemoTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certificates of employment: the employee's own and HR's. */
@RunWith(RobolectricTestRunner.class)
public class CoeTest extends ServerTestBase {

    /**
     * Loan application is a pending request, so tapping it leaves the list on screen. The approved
     * Visa application opens the document view instead.
     */
    @Test
    public void myCoeListOpensOnlyApprovedRequests() {
        MainActivity activity = signIn("areyes", "Smart@789");
        open(activity, new MyCoeList(), "My COE");
        pump(() -> rows(activity).size() == 2);

        clickRow(activity, "Loan application", false);
        assertNotNull(activity.findViewById(R.id.recvCoeList));

        clickRow(activity, "Visa application", false);
        pump(() -> activity.findViewById(R.id.wvCoe) != null);
        assertEquals("Certificate of Employment", text(activity, R.id.tvDocTemplate));
        assertTrue(html(activity).contains("This is to certify that <b>Ana Reyes</b> (E-0003)"));
        // An employee's own approved COE opens with no Approve button.
        assertEquals(View.GONE, activity.findViewById(R.id.btnApprove).getVisibility());
    }

    @Test
    public void requestMyCoe() {
        MainActivity activity = signIn("areyes", "Smart@789");
        open(activity, new MyCoeList(), "My COE");
        pump(() -> rows(activity).size() == 2);

        // Validation is checked in order: with both fields empty the toast names Purpose, and once
        // Purpose is chosen it names the template.
        activity.findViewById(R.id.btnOption1).performClick();
        pump(() -> activity.findViewById(R.id.etPurpose) != null);
        activity.findViewById(R.id.imageButtonPrimary).performClick();
        assertEquals("Purpose is required.", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.etPurpose, "Bank requirement");
        activity.findViewById(R.id.imageButtonPrimary).performClick();
        assertEquals("Document template is required.", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.etDocTemplate, "Certificate of Employment with Compensation");

        activity.findViewById(R.id.imageButtonPrimary).performClick();
        // Submitting shows a confirmation dialog, and only its positive button files the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(() -> rows(activity).size() == 3);

        // The new request is expected third among E-0003's non-deleted records, after the two the
        // list showed before.
        JsonObject filed = coes("E-0003").get(2);
        // Choosing "Certificate of Employment with Compensation" is expected to file document code
        // COE_COMP, with the company defaulting to ELV since none was picked.
        assertEquals("COE_COMP", filed.get("documentCode").getAsString());
        assertEquals("Bank requirement", filed.get("purpose").getAsString());
        assertEquals("ELV", filed.get("companyCode").getAsString());
        assertFalse(filed.get("isApproved").getAsBoolean());
        assertTrue(filed.get("html").getAsString().contains("monthly basic salary of PHP"));
    }

    @Test
    public void deletePendingMyCoe() {
        MainActivity activity = signIn("areyes", "Smart@789");
        open(activity, new MyCoeList(), "My COE");
        pump(() -> rows(activity).size() == 2);

        // Long-pressing the approved Visa row must not leave a delete dialog showing, whether none
        // was created or one was created and not shown.
        clickRow(activity, "Visa application", true);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());

        clickRow(activity, "Loan application", true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(() -> rows(activity).size() == 1);
        // Deletion only flags coe-0002 as isDeleted on the server, so coes() filters it out and
        // one record remains.
        assertTrue(server.find("coes", "uniqueId", "coe-0002").get("isDeleted").getAsBoolean());
        assertEquals(1, coes("E-0003").size());

        // the row that moved up opens its own request
        clickRow(activity, "Visa application", false);
        pump(() -> activity.findViewById(R.id.wvCoe) != null);
    }

    @Test
    public void viewAndDownloadCoe() throws IOException {
        MainActivity activity = signIn("areyes", "Smart@789");
        open(activity, new MyCoeList(), "My COE");
        pump(() -> rows(activity).size() == 2);
        clickRow(activity, "Visa application", false);
        pump(() -> activity.findViewById(R.id.wvCoe) != null);
        // Must happen before the Download tap, since the print adapter is taken from the WebView's
        // provider at that point.
        printsPlainText((WebView) activity.findViewById(R.id.wvCoe));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDownload).getVisibility());
        activity.findViewById(R.id.btnDownload).performClick();

        // Exactly one file is expected in Downloads, named smarthr_coe_ followed by digits and
        // .pdf. Its bytes are the fake adapter's %PDF header followed by the page HTML, which is
        // why the certify sentence can be read back as text.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("smarthr_coe_\\d+\\.pdf"));
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8)
                .contains("This is to certify that <b>Ana Reyes</b>"));
        assertEquals("File was saved to Downloads Folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hrListsAllAndApprovesPending() {
        MainActivity activity = signIn("areyes", "Smart@789");
        open(activity, new EmployeeCoeList(), "Employee COE");
        pump(() -> rows(activity).size() == 3);

        // coe-0003, purpose Bank requirement, is the pending request; a long press offers approval
        // through a confirmation dialog.
        clickRow(activity, "Bank requirement", true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(() -> server.find("coes", "uniqueId", "coe-0003").get("isApproved").getAsBoolean());
        RecyclerView list = activity.findViewById(R.id.recvCoeList);
        // The server flag changes before the list does, so this polls the adapter's private
        // mHelper AsyncListDiffer until its own copy of coe-0003 is approved. Tapping the row
        // sooner could open the stale pending item.
        pump(() -> ((AsyncListDiffer<EmployeeCoe>) ReflectionHelpers.getField(list.getAdapter(), "mHelper"))
                .getCurrentList().stream().anyMatch(c -> c.getUniqueId().equals("coe-0003") && c.isApproved()));

        // the row now opens as approved: nothing to approve, ready to download
        clickRow(activity, "Bank requirement", false);
        pump(() -> activity.findViewById(R.id.wvCoe) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.btnApprove).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDownload).getVisibility());
    }

    @Test
    public void hrRequestsCoeForEmployee() {
        MainActivity activity = signIn("areyes", "Smart@789");
        open(activity, new EmployeeCoeList(), "Employee COE");
        pump(() -> rows(activity).size() == 3);

        activity.findViewById(R.id.btnOption1).performClick();
        pump(() -> activity.findViewById(R.id.etEmployee) != null);
        ((AutoCompleteTextView) activity.findViewById(R.id.etEmployee)).setText("Pedro Garcia");
        // The label joins code and name. The record is expected to store only the name part,
        // "Elvevel Services Corp.".
        pick(activity, R.id.etCompany, "ELVS - Elvevel Services Corp.");
        pick(activity, R.id.etPurpose, "Bank requirement");
        pick(activity, R.id.etDocTemplate, "Certificate of Employment");
        // HR's form submits with button1, where the employee form uses imageButtonPrimary.
        activity.findViewById(R.id.button1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(() -> rows(activity).size() == 4);

        // Takes the first non-deleted record on file for E-0004. A request filed by HR is expected
        // to carry the filer's user name and to be approved at once.
        JsonObject filed = coes("E-0004").get(0);
        assertEquals("Elvevel Services Corp.", filed.get("companyName").getAsString());
        assertEquals("areyes", filed.get("createdBy").getAsString());
        assertTrue(filed.get("isApproved").getAsBoolean());
        assertTrue(filed.get("html").getAsString().contains("<b>Pedro Garcia</b> (E-0004)"));
    }

    /**
     * Returns the employee's records in the order server.where gives them, leaving out those
     * flagged isDeleted.
     */
    private List<JsonObject> coes(String empNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : server.where("coes", "employeeNumber", empNo)) {
            if (!c.get("isDeleted").getAsBoolean()) {
                out.add(c);
            }
        }
        return out;
    }

    /** Taps a picker field once its list has come, and chooses the entry shown as label. */
    private void pick(MainActivity activity, int field, String label) {
        // pump re-runs the whole lambda, and each try taps the field again. A dialog that is
        // missing or not showing means the options have not arrived, so the try returns false. A
        // showing dialog without the label is dismissed, so the next tap opens a fresh one.
        pump(() -> {
            activity.findViewById(field).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d == null || !d.isShowing()) {
                return false;
            }
            for (int i = 0; i < d.getListView().getAdapter().getCount(); i++) {
                // Items are compared with equals, so the adapter must hold Strings equal to the
                // label.
                if (label.equals(d.getListView().getAdapter().getItem(i))) {
                    shadowOf(d).clickOnItem(i);
                    return true;
                }
            }
            d.dismiss();
            return false;
        });
        // The chosen entry must then be shown in the field itself.
        assertEquals(label, text(activity, field));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String html(MainActivity activity) {
        // Reads the HTML last passed to loadDataWithBaseURL on the COE view.
        return shadowOf((WebView) activity.findViewById(R.id.wvCoe)).getLastLoadDataWithBaseURL().data;
    }

    /** Purposes shown in the COE list, one per row. */
    private static List<String> rows(MainActivity activity) {
        List<String> out = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recvCoeList);
        // Returns an empty list while the list view is absent or hidden, so pump conditions on the
        // size stay false instead of throwing.
        if (list == null || list.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Unspecified measure specs followed by a 1080x5000 layout make the RecyclerView attach a
        // child for each row that fits in that height. Without a layout it may have no children to
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tvPurpose)).getText().toString());
        }
        return out;
    }

    /**
     * Searches only the children attached by the last layout and returns null when no row matches,
     * so a caller must lay the list out first.
     */
    private static View row(MainActivity activity, String purpose) {
        RecyclerView list = activity.findViewById(R.id.recvCoeList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (purpose.equals(((TextView) row.findViewById(R.id.tvPurpose)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private void clickRow(MainActivity activity, String purpose, boolean longPress) {
        // Called only for its layout side effect, so row can see current children.
        rows(activity);
        View row = row(activity, purpose);
        if (row == null) {
            throw new AssertionError("no row " + purpose);
        }
        if (longPress) {
            row.performLongClick();
        } else {
            row.performClick();
        }
        settle();
    }

    /**
     * Robolectric's WebView has no engine to print with: its print adapter here writes the page's
     * HTML as the document, through the layout and write callbacks a real one uses.
     */
    private static void printsPlainText(WebView webView) {
        // Keeps the real provider, which every other provider call is forwarded to.
        Object engine = ReflectionHelpers.getField(webView, "mProvider");
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        PrintDocumentAdapter adapter = new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancel,
                                 LayoutResultCallback callback, Bundle extras) {
                // Finishes layout at once with a document named "coe", marked as changed.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder("coe").build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancel,
                                WriteResultCallback callback) {
                try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    // The file gets a PDF version line followed by the raw page HTML, not a
                    // rendered PDF.
                    out.write(("%PDF-1.4\n" + page).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                // Reports the requested pages as written, which completes the print job.
                callback.onWriteFinished(pages);
            }
        };
        // A dynamic WebViewProvider proxy returns the fake adapter for createPrintDocumentAdapter,
        // ignoring that call's arguments, and invokes every other method on the original provider.
        ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(WebViewProvider.class.getClassLoader(),
                new Class<?>[]{WebViewProvider.class}, (proxy, method, args) ->
                        method.getName().equals("createPrintDocumentAdapter") ? adapter : method.invoke(engine, args)));
    }

}
