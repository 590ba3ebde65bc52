/*
 * Base for request detail screens. onCreate reads the header text, approval mode, request id and
 * the viewer's supervisor and approver flags from the fragment arguments. onViewCreated then wires
 * the shared toolbar: the back button hides the keyboard and pops the back stack. The first action
 * button's icon and visibility depend on approval mode, and its taps reach the subclass through
 * onButton1Clicked.
 */
package com.elvevel.smarthr.module.request;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;

public abstract class ReqDetailsBaseFragment extends BaseFragment {
    private String header;
    public boolean forApproval = false;
    protected boolean isImmediateSupervisor = false;
    protected boolean isApprover = false;
    public int requestId;

    public ReqDetailsBaseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys are string resources; an absent key leaves its field at the default, false or 0.
        if (getArguments() != null) {
            if (getArguments().containsKey(getString(R.string.key_header))) {
                header = getArguments().getString(getString(R.string.key_header));
            }
            if (getArguments().containsKey(getString(R.string.key_for_approval))) {
                forApproval = getArguments().getBoolean(getString(R.string.key_for_approval));
            }
            if (getArguments().containsKey(getString(R.string.key_request_id))) {
                requestId = getArguments().getInt(getString(R.string.key_request_id));
            }
            if (getArguments().containsKey(getString(R.string.key_is_immediate_supervisor))) {
                isImmediateSupervisor = getArguments().getBoolean(getString(R.string.key_is_immediate_supervisor));
            }
            if (getArguments().containsKey(getString(R.string.key_is_approver))) {
                isApprover = getArguments().getBoolean(getString(R.string.key_is_approver));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton ibBack = (ImageButton) view.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard before popping, so it does not stay open after this
                // screen is removed.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                getFragmentManager().popBackStack();
            }
        });

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(header);

        ImageButton ibButton1 = (ImageButton) view.findViewById(R.id.ibButton1);

        // Approval mode shows the thumbs icon; otherwise the do-not-disturb icon.
        int res = forApproval ? R.drawable.ic_thumbs_up_down_white_24dp : R.drawable.ic_do_not_disturb_white_24dp;
        ibButton1.setImageResource(res);

        // In approval mode only approvers see the button; isImmediateSupervisor is not consulted
        // here.
        if (forApproval && !isApprover) {
            ibButton1.setVisibility(View.GONE);
        }

        ibButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton1Clicked();
            }
        });
    }

    /**
     * Runs on every tap of the first action button; subclasses decide the action for the current
     * mode.
     */
    protected abstract void onButton1Clicked();
}
