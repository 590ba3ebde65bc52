/*
 * Base for dialog fragments in the main activity. On attach it keeps the host as a
 * MainActivityListener, along with a UserPreference and an ApiService, and it offers helpers to
 * open another dialog or to swap the main container's fragment.
 */
package com.elvevel.smarthr;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;

import com.elvevel.smarthr.data.ApiService;
import com.elvevel.smarthr.data.ServiceGenerator;
import com.elvevel.smarthr.data.UserPreference;

public class BaseDialogFragment extends DialogFragment {

    public MainActivityListener mListener;
    public Context mContext;

    public UserPreference userPreference;
    protected ApiService apiService;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // MainActivityListener, and these fields stay null until onAttach runs.
        this.mListener = (MainActivityListener) context;
        this.mContext = context;

        this.userPreference = new UserPreference(context);
        this.apiService = ServiceGenerator.createService(ApiService.class);
    }

    public void startDialogFragment(BaseDialogFragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        fragment.show(ft, "dialog");
    }

    public void startNewFragment(BaseFragment fragment) {

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_in_from_bottom,
                R.anim.fadeout,
                R.anim.fadein,
                R.anim.slide_out_to_bottom);

        // Replacing R.id.container and adding the change to the back stack lets back undo the
        // swap, playing the pop animations.
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
