/*
 * Supplies the header title and back button shared by profile screens. onCreate reads the title
 * from the key_header argument. onViewCreated sets it on tvHeader and makes imbHome pop the
 * fragment back stack, so each subclass layout must contain both views.
 */
package com.elvevel.smarthr.module.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;

public class ProfileBaseFragment extends BaseFragment {

    private String header;
    protected TextView tvHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, header stays null and tvHeader gets no text.
            header = getArguments().getString(getString(R.string.key_header));
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageButton imbHome = (ImageButton) view.findViewById(R.id.imbHome);
        imbHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        tvHeader = (TextView) view.findViewById(R.id.tvHeader);
        tvHeader.setText(header);

    }
}
