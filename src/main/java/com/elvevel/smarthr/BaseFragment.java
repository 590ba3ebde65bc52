package com.elvevel.smarthr;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.elvevel.smarthr.activity.DbService;
import com.elvevel.smarthr.data.ApiService;
import com.elvevel.smarthr.data.ServiceGenerator;
import com.elvevel.smarthr.data.UserPreference;

/**
 * Base for the screens hosted by an activity that implements MainActivityListener, like
 * BaseDialogFragment for dialogs. onAttach gives each screen the listener, preferences, an API
 * client and an intent for DbService, which saves fetched pages into the local tables.
 */
public class BaseFragment extends Fragment {

    public MainActivityListener mListener;
    public Context mContext;

    public UserPreference userPreference;
    protected ApiService apiService;
    protected Intent mDbServiceIntent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement MainActivityListener.
        this.mListener = (MainActivityListener) context;
        this.mContext = context;

        this.userPreference = new UserPreference(context);
        this.apiService = ServiceGenerator.createService(ApiService.class);
        this.mDbServiceIntent = new Intent(context, DbService.class);
    }

    public void startNewFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Replaces whatever is in R.id.container; Back undoes it through the back stack.
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
