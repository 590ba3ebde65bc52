/*
 * Base for team request detail screens: onCreate copies the header, request id and the approval,
 * immediate-supervisor and approver flags from the fragment arguments, and onViewCreated shows the
 * header as the title and wires the back button. Subclass layouts must contain back_btn and title
 * views, since onViewCreated uses both directly.
 */
package com.elvevel.smarthr.module.myteam;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;

public abstract class TeamReqDetailsBaseFragment extends BaseFragment {

    private String header;
    public boolean forApproval = false;
    public int requestId;

    protected boolean isImmediateSupervisor = false;
    protected boolean isApprover = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument keys are string resources, so callers must build the bundle with the same
        // resource keys; an absent key leaves the field's default, so requestId stays 0.
        if (getArguments() != null) {
            if (getArguments().containsKey(getString(R.string.key_header)))
                header = getArguments().getString(getString(R.string.key_header));

            if (getArguments().containsKey(getString(R.string.key_for_approval)))
                forApproval = getArguments().getBoolean(getString(R.string.key_for_approval));

            if (getArguments().containsKey(getString(R.string.key_request_id)))
                requestId = getArguments().getInt(getString(R.string.key_request_id));

            if (getArguments().containsKey(getString(R.string.key_is_immediate_supervisor)))
                isImmediateSupervisor = getArguments().getBoolean(getString(R.string.key_is_immediate_supervisor));

            if (getArguments().containsKey(getString(R.string.key_is_approver)))
                isApprover = getArguments().getBoolean(getString(R.string.key_is_approver));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageButton backBtn = view.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden with the fragment view's window token before popping, so
                // it does not stay open over the previous screen.
                InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                getFragmentManager().popBackStack();
            }
        });

        TextView title = view.findViewById(R.id.title);
        title.setText(header);
    }

}
