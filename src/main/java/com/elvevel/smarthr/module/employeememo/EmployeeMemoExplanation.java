/*
 * Shows the explanation text of the EmployeeMemo passed under the "memo" argument. The header
 * takes a fixed string resource, and the explanation is loaded into a WebView as HTML. The back
 * button pops this fragment.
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

public class EmployeeMemoExplanation extends BaseFragment {

    private TextView tvHeader;
    private WebView wvContent;

    private EmployeeMemo memo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the key is missing, memo stays null and onViewCreated fills nothing.
            if (getArguments().containsKey("memo")) {
                memo = getArguments().getParcelable("memo");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_employee_memo_explanation, container, false);
        ImageButton btnBack = v.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        tvHeader = v.findViewById(R.id.tvHeaderAction);
        wvContent = v.findViewById(R.id.tvContent);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (memo != null) {
            tvHeader.setText(getResources().getString(R.string.explanation));
            if (memo.getTextExplanation() != null) {
                // With a null base URL, relative links in the explanation have nothing to resolve
                // against. JavaScript is never enabled here, so scripts in the text do not run
                // under the WebView default.
                wvContent.loadDataWithBaseURL(null, memo.getTextExplanation(), "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
