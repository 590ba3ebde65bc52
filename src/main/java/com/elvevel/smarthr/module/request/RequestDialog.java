/*
 * Shows a bottom-anchored, full-width menu of request kinds and opens the matching screen when one
 * is tapped. Each option closes the dialog, builds a new fragment, tags it with the tapped view's
 * id under KEY_ADD_REQUEST and hands it to startNewFragment. Before that, any request screen
 * already in the container is popped, so request screens replace one another instead of stacking.
 * The commend option is shown only to admins, and the overtime option is hidden when isOwenUser is
 * true.
 */
package com.elvevel.smarthr.module.request;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvevel.smarthr.BaseDialogFragment;
import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.module.rewards.CommendEmployee;
import com.elvevel.smarthr.module.rewards.RewardsCatalog;

public class RequestDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, so the CustomDialog theme alone sets the
        // look.
        setStyle(STYLE_NO_FRAME, R.style.CustomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // position at the bottom
        getDialog().getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);

        // Blocks closing by a tap outside; the back key still closes the dialog through the
        // onBackPressed override in onCreateDialog.
        setCancelable(false);

        // enable all width
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The width change only applies once the attributes are written back with setAttributes
        // below.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        // always show the keyboard
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        getDialog().getWindow().setAttributes(params);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dialog_request, container, false);

        TextView tvLeave        = (TextView) view.findViewById(R.id.tvLeave);
        TextView tvOt           = (TextView) view.findViewById(R.id.tvOT);
        TextView tvReservation  = (TextView) view.findViewById(R.id.tvReservation);
        TextView tvUnderTime    = (TextView) view.findViewById(R.id.tvUnderTime);
        TextView tvRedeem       = (TextView) view.findViewById(R.id.tvRedeem);
        TextView tvCommend      = (TextView) view.findViewById(R.id.tvCommend);
        TextView btnCancel      = (TextView) view.findViewById(R.id.btnCancel);
        // Role checks run each time the view is created, so a role change shows the next time the
        // dialog is built.
        tvCommend.setVisibility(userPreference.isAdmin() ? View.VISIBLE : View.GONE);
        tvOt.setVisibility(userPreference.isOwenUser() ? View.GONE : View.VISIBLE);
        tvLeave.setOnClickListener(this);
        tvOt.setOnClickListener(this);
        tvReservation.setOnClickListener(this);
        tvUnderTime.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        tvRedeem.setOnClickListener(this);
        tvCommend.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Every option except cancel first pops the back stack when the container holds a
        // RequestBase, so picking Leave while an overtime form is open replaces that form rather
        // than stacking on it.
        if (view.getId() != R.id.btnCancel ) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
            if (fragment != null && fragment instanceof RequestBase) {
                fragment.getFragmentManager().popBackStack();
            }
        }
        switch (view.getId()) {
            case R.id.tvLeave:
                getDialog().cancel();
                RequestBase leave = new RequestLeave();
                leave.setArguments(getRequestArgs(view));
                startNewFragment(leave);
                break;
            case R.id.tvOT:
                getDialog().cancel();
                RequestBase ot = new RequestOT();
                ot.setArguments(getRequestArgs(view));
                startNewFragment(ot);
                break;
            case R.id.tvUnderTime:
                getDialog().cancel();
                RequestBase ut = new RequestUT();
                ut.setArguments(getRequestArgs(view));
                startNewFragment(ut);
                break;
            case R.id.tvReservation:
                getDialog().cancel();
                RequestBase reservation = new RequestReservation();
                reservation.setArguments(getRequestArgs(view));
                startNewFragment(reservation);
                break;
            case R.id.tvRedeem:
                getDialog().cancel();
                // Rewards and commend screens are created as BaseFragment types; an open one in
                // the container passes the pop check above only if it is also a RequestBase.
                BaseFragment rewards = new RewardsCatalog();
                rewards.setArguments(getRequestArgs(view));
                startNewFragment(rewards);
                break;
            case R.id.tvCommend:
                getDialog().cancel();
                BaseFragment commend = new CommendEmployee();
                commend.setArguments(getRequestArgs(view));
                startNewFragment(commend);
                break;
            case R.id.btnCancel:
                onCancelOrBack();
                break;
        }
    }

    /**
     * Passes the tapped view's id, such as R.id.tvLeave, under KEY_ADD_REQUEST so the opened
     * screen can tell which menu option started it.
     */
    private Bundle getRequestArgs(View view) {
        Bundle args = new Bundle();
        args.putInt("KEY_ADD_REQUEST", view.getId());
        return args;
    }

    /**
     * Shared by the cancel button and the back key, so both close the dialog the same way.
     */
    private void onCancelOrBack() {
        getDialog().cancel();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A custom Dialog is used because setCancelable(false) turns off the default back
        // handling; this override cancels directly on back.
        return new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {
               onCancelOrBack();
            }
        };
    }
}
