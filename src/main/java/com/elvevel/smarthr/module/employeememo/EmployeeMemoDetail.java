/*
 * Shows one EmployeeMemo from the "memo" argument. The title goes in the header; the published
 * date, employee name and control number appear as labelled text, with "-" for any null value. The
 * body HTML goes into a WebView with local scripts. The memo is read in onCreate, views are found
 * in onCreateView and filled in onViewCreated, so the memo is in place before any view is written.
 * The explanation button opens EmployeeMemoExplanation with the same memo.
 */
package com.elvevel.smarthr.module.employeememo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.util.Util;

public class EmployeeMemoDetail extends BaseFragment {

    private TextView tvDate, tvPublisher, tvHeader, tvMemoCode;
    private WebView wvContent;

    private EmployeeMemo memo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without the key, memo stays null and onViewCreated leaves every view at its layout
            // default.
            if (getArguments().containsKey("memo")) {
                memo = getArguments().getParcelable("memo");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_employee_memo_detail, container, false);
        ImageButton btnBack = v.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        ImageButton btnExplanation = v.findViewById(R.id.ibExplanation);
        btnExplanation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmployeeMemoExplanation dialog = new EmployeeMemoExplanation();
                Bundle bundle = new Bundle();
                // The memo is passed under the same "memo" key that EmployeeMemoExplanation reads
                // in its onCreate.
                bundle.putParcelable("memo", memo);
                dialog.setArguments(bundle);
                startNewFragment(dialog);
            }
        });
        tvHeader = v.findViewById(R.id.tvHeaderAction);
        tvDate = v.findViewById(R.id.tvDate);
        // The field names differ from the layout ids (tvVersion, tvContent), so renaming those ids
        // in the layout means changing these lookups.
        tvPublisher = v.findViewById(R.id.tvVersion);
        tvMemoCode = v.findViewById(R.id.tvMemoCode);
        wvContent = v.findViewById(R.id.tvContent);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (memo != null) {
            tvHeader.setText(memo.getTitle());
            // Util.convertTimeFormat only receives non-null dates; a null date shows "-".
            tvDate.setText("Date published: " + (memo.getDatePublished() != null ? Util.convertTimeFormat(memo.getDatePublished()) : "-"));
            tvPublisher.setText("Received by: " + (memo.getEmployeeName() != null ? memo.getEmployeeName() : "-"));
            tvMemoCode.setText("Control number: " + (memo.getControlNumber() != null ? memo.getControlNumber() : "-"));
            // With a null body the WebView is left empty and its settings stay as they were.
            if (memo.getTextBody() != null) {
                // JavaScript is enabled for the jQuery and memo.js scripts added to the head,
                // while the file-access settings are switched off.
                wvContent.getSettings().setJavaScriptEnabled(true);
                wvContent.getSettings().setAllowFileAccess(false);
                wvContent.getSettings().setAllowFileAccessFromFileURLs(false);
                wvContent.getSettings().setAllowUniversalAccessFromFileURLs(false);
                String html = memo.getTextBody();
                html = "<html>" +
                        "<head>" +
                        "<script type=\"text/javascript\" src=\"file:///android_asset/jquery-3.3.1.min.js\"></script>" +
                        "<script type=\"text/javascript\" src=\"file:///android_asset/memo.js\"></script>" +
                        "</head>" +
                        "<body>" +
                        html +
                        "</body>" +
                        "</html>";
                wvContent.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
            }
        }
    }
}
