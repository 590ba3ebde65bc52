/*
 * Shows a notification detail layout whose only behavior is a back button that pops the fragment
 * manager's back stack, returning to the previous screen.
 */
package com.elvevel.smarthr.module.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;

public class NotifDetail extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notif_detail, container, false);
        ImageButton btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
