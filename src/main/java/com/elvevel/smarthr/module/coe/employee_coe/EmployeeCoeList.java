/*
 * Shows the employee certificate (COE) requests that can be approved, and lets the user search,
 * open, add and approve them. onViewCreated takes the activity-scoped CoeViewModel, starts it with
 * the stored user credentials, and then wires the views, the observers and the search controls in
 * that order. onResume reloads the templates and purposes and the list, passing the current search
 * term each time. Two LiveData lists feed the same adapter: the main employee list always, and a
 * temporary list only while a search term is set. Approvals start from a long press and report
 * back through repository messages.
 */
package com.elvevel.smarthr.module.coe.employee_coe;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.message.RepositoryMessage;
import com.elvevel.smarthr.module.coe.CoeViewModel;
import com.elvevel.smarthr.module.coe.data.CoeItem;
import com.elvevel.smarthr.module.coe.data.EmployeeCoe;
import com.elvevel.smarthr.module.coe.request_coe.RequestEmployeeCoe;
import com.elvevel.smarthr.module.coe.view_coe.ViewCoe;
import com.elvevel.smarthr.util.Util;

import java.util.Collections;

public class EmployeeCoeList extends BaseFragment {

    public static final String TAG = "EmployeeCoeList";

    private CoeViewModel viewModel;

    private EmployeeCoeListAdapter adapter;

    private TextView tvHeader;

    private RecyclerView recvCoeList;

    private SwipeRefreshLayout swipeRefresh;

    private ProgressBar progressLoading;

    private TextView tvNoData;

    private String search;

    private SearchView searchRecords;

    private ImageButton btnSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_employee_coe, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so the same view model instance outlives this fragment's view
        // and is returned to any fragment of that activity that asks for CoeViewModel.
        viewModel = ViewModelProviders.of(getActivity()).get(CoeViewModel.class);
        viewModel.init(apiService, userPreference.getSecurityStamp(), userPreference.getToken(), userPreference.getUsername(), userPreference.getEmpId());
        // Set before the observers attach; once subscribeToData runs, the screen-state observer
        // turns this state into progress-bar and no-data visibility.
        viewModel.setScreenState(true, false);

        // setupUi must run first, because the observers and search listeners set up next use the
        // adapter and views it finds.
        setupUi();
        subscribeToData();
        setupSearch();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs after a return from ViewCoe or RequestEmployeeCoe, so the list is
        // reloaded each time the screen shows again, still filtered by any held search term.
        refreshCoeTemplatesAndPurpose();
        refreshData();
    }

    private void setupUi() {
        tvHeader = getView().findViewById(R.id.tvHeader);
        tvHeader.setText(R.string.employee_coe);

        progressLoading = getView().findViewById(R.id.progressLoading);
        tvNoData = getView().findViewById(R.id.tvNoData);

        ImageButton btnBack = getView().findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> onBackPressed());

        searchRecords = getView().findViewById(R.id.searchRecords);
        btnSearch = getView().findViewById(R.id.button1);

        ImageButton btnAdd = getView().findViewById(R.id.btnOption1);
        btnAdd.setImageResource(R.drawable.ic_add_white_24dp);

        btnAdd.setOnClickListener(v -> startNewFragment(new RequestEmployeeCoe()));

        adapter = new EmployeeCoeListAdapter(new EmployeeCoeListAdapter.OnListFragmentInteractionListener() {
            @Override
            public void onClickRequest(EmployeeCoe coe) {
                ViewCoe viewCoe = new ViewCoe();
                Bundle bundle = new Bundle();

                // ViewCoe reads these two argument keys, so they must keep these exact names.
                bundle.putParcelable("COE_ITEM", coe);
                bundle.putBoolean("FOR_APPROVAL", true);

                viewCoe.setArguments(bundle);
                startNewFragment(viewCoe);
            }

            @Override
            public void onLongClickRequest(EmployeeCoe coe) {
                // Approved requests ignore a long press; only pending ones offer the approve
                // dialog.
                if(!coe.isApproved()) showApproveDialog(coe);
            }
        });

        recvCoeList = getView().findViewById(R.id.recvCoeList);
        recvCoeList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recvCoeList.setAdapter(adapter);

        swipeRefresh = getView().findViewById(R.id.swipeRefresh);
        // A swipe re-runs the current query; the spinner is stopped by the screen-state observer,
        // not here.
        swipeRefresh.setOnRefreshListener(() -> refreshData());
    }

    private void setupSearch() {

        //This code block is for search
        viewModel.getTempEmpCoeList().observe(getViewLifecycleOwner(), list -> {
            // With no search term the temporary list is ignored, and the employee-coe observer in
            // subscribeToData fills the adapter instead.
            if(search != null && !search.isEmpty()) {
                Log.d("TEST", "Employee Coe: " + list.size());
                // Newest first: if o1 was created after o2 the result is negative and o1 comes
                // first. Entries with no creation date go last. The list is sorted in place.
                Collections.sort(list, (o1, o2) -> {
                    if(o1.getDateCreatedValue() == null) return o2.getDateCreatedValue() == null ? 0 : 1;
                    if(o2.getDateCreatedValue() == null) return -1;
                    return o2.getDateCreatedValue().compareTo(o1.getDateCreatedValue());
                });
                adapter.submitList(list);

                if(list != null && list.size() > 0) {
                    progressLoading.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.GONE);
                    recvCoeList.setVisibility(View.VISIBLE);
                }
            }
        });

        // search_src_text is the SearchView's own inner text field; it is tinted white here.
        SearchView.SearchAutoComplete searchAutoComplete = searchRecords.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.white));
        searchAutoComplete.setTextColor(getResources().getColor(R.color.white));

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the header and search button and shows the SearchView in their place, then
                // raises the keyboard for it.
                btnSearch.setVisibility(View.GONE);
                tvHeader.setVisibility(View.GONE);
                searchRecords.setVisibility(View.VISIBLE);
                searchRecords.requestFocus();

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });

        searchRecords.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both branches hide the list, show the spinner and reload; they differ only in
                // the term: "  hr " is stored as "hr", and a blank submit clears the filter.
                if(query != null && !query.isEmpty()) {
                    search = query.trim();
                    recvCoeList.setVisibility(View.GONE);
                    progressLoading.setVisibility(View.VISIBLE);
                    refreshData();
                }
                else {
                    search = "";
                    recvCoeList.setVisibility(View.GONE);
                    progressLoading.setVisibility(View.VISIBLE);
                    refreshData();
                }

                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                //This code block is for when user presses the 'x' button (actionview of searchview)
                if((newText.length() == 0) || (newText == "")) {
                    search = "";
                    Log.d(TAG, "SEARCH (index == 0 && !newText.contains('')): " + search);
                    refreshData();

                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);
                }

                return true;
            }

        });
    }

    private void subscribeToData() {
        viewModel.getScreenState().observe(getViewLifecycleOwner(), screenState -> {
            // Any new screen state also ends a swipe-refresh spinner, whether the load succeeded,
            // failed or found nothing.
            progressLoading.setVisibility(screenState.isContentLoading() ? View.VISIBLE : View.GONE);
            tvNoData.setVisibility(screenState.isNoData() ? View.VISIBLE : View.GONE);
            swipeRefresh.setRefreshing(false);
        });

        viewModel.getEmployeeCoe().observe(getViewLifecycleOwner(), list -> {
            Log.d("TEST", "Employee Coe: " + list.size());

            // Same newest-first ordering as the search observer, e.g. entries created on day 1, on
            // day 5 and with no date end up as day 5, day 1, no date.
            Collections.sort(list, (o1, o2) -> {
                if(o1.getDateCreatedValue() == null) return o2.getDateCreatedValue() == null ? 0 : 1;
                if(o2.getDateCreatedValue() == null) return -1;
                return o2.getDateCreatedValue().compareTo(o1.getDateCreatedValue());
            });

            adapter.submitList(list);

            // For an empty list the views are left as they are, so the no-data text depends on the
            // screen-state observer.
            if(list != null && list.size() > 0) {
                progressLoading.setVisibility(View.GONE);
                tvNoData.setVisibility(View.GONE);
                recvCoeList.setVisibility(View.VISIBLE);
            }
        });

        viewModel.getMessageFromRepo().observe(getViewLifecycleOwner(), message -> {
            // Only these three message kinds are handled; any other kind is ignored.
            switch (message.getMessage()) {
                case FETCH_FAILED:
                case APPROVE_FAILED:
                    showErrorMessage(message);
                    break;

                case APPROVE_SUCCESS:
                    Log.d(TAG, "Request is successfully approved!");
                    break;
            }
        });
    }

    private void showErrorMessage(RepositoryMessage message) {
        // When the device is offline a generic no-connection toast replaces the repository's error
        // text.
        if(!Util.isConnected(getContext())) Util.showToast(getContext(), getString(R.string.no_connection));
        else Util.showToast(getContext(), message.getValue());
    }

    private void refreshCoeTemplatesAndPurpose() {
        // Skipped while offline, so no fetch starts that cannot reach the server.
        if(Util.isConnected(getContext())) viewModel.refreshTemplatesAndPurposes();
    }

    private void refreshData() {
        // The term is null until the first search and "" after one is cleared; either value is
        // passed on unchanged.
        viewModel.refreshEmployeeCoeList(search);
    }

    private void showApproveDialog(CoeItem coeItem) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
            // Puts the screen back into its loading state before the call; the result comes back
            // as an APPROVE_SUCCESS or APPROVE_FAILED message.
            viewModel.setScreenState(true, false);
            viewModel.approveCoeRequest(coeItem);
            dialog.dismiss();
        });
        alert.setNegativeButton(getString(R.string.cancel), null);
        alert.setMessage(getString(R.string.request_approve_prompt));
        alert.setTitle(getString(R.string.approve_request));
        alert.show();
    }

    private void onBackPressed() {

        //This removes the SearchView from the ActionBar
        if(searchRecords.getVisibility() == View.VISIBLE) {
            // Setting an empty query fires onQueryTextChange with empty text, which resets the
            // term and reloads the full list.
            if(!searchRecords.getQuery().toString().isEmpty()) searchRecords.setQuery("", false);
            searchRecords.setVisibility(View.GONE);
            btnSearch.setVisibility(View.VISIBLE);
            tvHeader.setVisibility(View.VISIBLE);
        }

        //This goes back to the previous Fragment
        else {
            // Back with the search bar closed pops this fragment off the back stack.
            getFragmentManager().popBackStack();
        }
    }
}
