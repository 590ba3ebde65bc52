/*
 * Shows one subordinate's profile: photo, name, employee id, and vacation and sick leave balances,
 * all read from a Subordinate parcel in the fragment arguments under "team_subordinate".
 * onViewCreated calls setupData before setupUi, because setupUi decides from the loaded
 * subordinate whether to fill the views and wire the two navigation rows or to show blanks. Each
 * row opens another fragment, passing on the same subordinate plus a header string. Leave balances
 * that are negative or don't parse are shown as "0".
 */
package com.elvevel.smarthr.module.myteam.emplist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.module.myteam.subordinates.Subordinate;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeamSubordinateProfile extends BaseFragment {

    private CircleImageView imvPic;
    private TextView tvSubordinateName;
    private TextView tvSubordinateEmpId;
    private TextView tvVL;
    private TextView tvSL;
    private LinearLayout btnProfileInfo;
    private LinearLayout btnEmpDetails;

    /**
     * Null until setupData finds it in the arguments, and stays null when the fragment has no
     * arguments or no entry under that key.
     */
    private Subordinate subordinate;

    public TeamSubordinateProfile(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without attaching it to the container; the returned view is what
        // the host attaches.
        return inflater.inflate(R.layout.fragment_subordinate_profile, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupData must run first, since setupUi reads subordinate to choose its branch.
        setupData();
        setupUi();
    }

    private void setupData() {
        if(getArguments() != null){
            subordinate = getArguments().getParcelable("team_subordinate");
        }
    }

    private void setupUi(){
        ImageButton btnBack = getView().findViewById(R.id.btnBack);
        // Back navigation goes through the listener held by the base fragment.
        btnBack.setOnClickListener(v -> mListener.goBack());

        imvPic = getView().findViewById(R.id.imvPic);
        tvSubordinateName = getView().findViewById(R.id.tvSubordinateName);
        tvSubordinateEmpId = getView().findViewById(R.id.tvSubordinateEmpId);
        tvVL = getView().findViewById(R.id.tvVL);
        tvSL = getView().findViewById(R.id.tvSL);
        btnProfileInfo = getView().findViewById(R.id.llProfileInfo);
        btnEmpDetails = getView().findViewById(R.id.llEmpDetails);

        // Without a subordinate the two rows get no click listeners, so tapping them does nothing.
        if(subordinate != null){
            setupDetails();
            btnProfileInfo.setOnClickListener(v -> {
                BaseFragment frag = new SubordinateProfileInfo();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.key_header), getString(R.string.profile_information));
                bundle.putParcelable("team_subordinate", subordinate);
                frag.setArguments(bundle);
                startNewFragment(frag);
            });

            btnEmpDetails.setOnClickListener(v -> {
                BaseFragment frag = new SubordinateEmpDetails();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.key_header), getString(R.string.employment_details));
                bundle.putParcelable("team_subordinate", subordinate);
                frag.setArguments(bundle);
                startNewFragment(frag);
            });
        } else {
            tvSubordinateName.setText("");
            tvSubordinateEmpId.setText("");
            tvVL.setText("0.0");
            tvSL.setText("0.0");
        }
    }

    /**
     * Called only from the non-null branch of setupUi, so subordinate is set here.
     */
    private void setupDetails() {
        // The placeholder is shown while the image loads and stays if the load fails. Picasso
        // rejects an empty URL, so a subordinate without a photo keeps the layout's image.
        if (!subordinate.getImgurl().isEmpty()) {
            Picasso.with(mContext)
                    .load(subordinate.getImgurl())
                    .fit()
                    .error(R.drawable.placeholder)
                    .placeholder(R.drawable.placeholder)
                    .into(imvPic);
        }
        tvSubordinateName.setText(subordinate.getFullname());
        tvSubordinateEmpId.setText(subordinate.getEmpid());
        tvVL.setText(removeNegativeCredits(subordinate.getVacation_leave()));
        tvSL.setText(removeNegativeCredits(subordinate.getSick_leave()));
    }

    /**
     * Parses the text as a double; a negative value becomes "0", any other value comes back in
     * Double's string form, so "5" shows as "5.0" and "-1.5" as "0". Text that isn't a number,
     * such as "abc", prints its stack trace and also shows "0".
     */
    private String removeNegativeCredits(String value){
        try {
            if(Double.valueOf(value) < 0){
                return "0";
            } else {
                return String.valueOf(Double.valueOf(value));
            }
        } catch (NumberFormatException e){
            e.printStackTrace();
            return "0";
        }
    }

}
