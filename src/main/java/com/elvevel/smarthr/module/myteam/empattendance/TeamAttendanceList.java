/*
 * Screen where the user picks one subordinate by name and sees that person's attendance records in
 * a paged, scrollable list. On view creation it initialises MyTeamViewModel with the service and
 * credentials from the user preferences, wires the views, and registers its LiveData observers
 * before requesting the subordinate names. Choosing a name or pulling to refresh passes the name
 * to the view-model, and reaching the bottom asks it for more records. Repository messages toggle
 * the spinner, the no-data text and whether input is enabled. Records are shown only while the
 * employee field holds text.
 */
package com.elvevel.smarthr.module.myteam.empattendance;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.module.myteam.MyTeamViewModel;
import com.elvevel.smarthr.util.Util;

public class TeamAttendanceList extends BaseFragment {
    private MyTeamViewModel viewModel;
    private ProgressBar loadingCircle;
    private RecyclerView list;
    private TextView tvNodata;
    private SwipeRefreshLayout swipeRefresh;
    private SearchView searchView;
    private AutoCompleteTextView etEmployee;
    private AttendanceRecordAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_team_attendance, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ViewModelProviders.of(this) scopes the view-model to this fragment, so it outlives
        // configuration changes but is not shared with other fragments.
        viewModel = ViewModelProviders.of(this).get(MyTeamViewModel.class);
        // init runs before setupUi and subscribe, so the view-model is configured before any
        // listener or observer can reach it.
        viewModel.init(this.apiService, this.userPreference.getSecurityStamp(), this.userPreference.getToken());

        setupUi();

        subscribe();

        // Requests the names for the employee dropdown, passing the signed-in user's own employee
        // id.
        viewModel.fetchSubordinates(this.userPreference.getEmpId());
    }

    /**
     * Every lookup goes through getView(), so this must run after onCreateView has returned the
     * inflated layout.
     */
    private void setupUi() {
        ((TextView)getView().findViewById(R.id.tvTitleProfile)).setText(R.string.employee_attendance);
        ((ImageButton)getView().findViewById(R.id.btnGoBack)).setOnClickListener(v -> {
            mListener.goBack();
            // The view-model's deleteData runs after the back navigation has been requested.
            viewModel.deleteData();
        });
        searchView = getView().findViewById(R.id.search_view);
        loadingCircle = getView().findViewById(R.id.progBarLoadingRecords);
        this.etEmployee = getView().findViewById(R.id.etEmployee);
        list = getView().findViewById(R.id.list);
        tvNodata = getView().findViewById(R.id.tvNodata);
        swipeRefresh = getView().findViewById(R.id.swipe);
        ImageButton btnAdd = getView().findViewById(R.id.btnAdd);
        ImageButton btnModify = getView().findViewById(R.id.btnModify);

        btnAdd.setVisibility(View.GONE);
        btnModify.setVisibility(View.GONE);

        this.searchView = getView().findViewById(R.id.search_view);

        adapter = new AttendanceRecordAdapter(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        // The field starts empty, so the records observers ignore incoming data until a name is
        // chosen or typed.
        this.etEmployee.setText("");
        this.etEmployee.setOnClickListener(e->{
            this.etEmployee.showDropDown();
        });


        swipeRefresh.setOnRefreshListener(() -> {
            // The pull-to-refresh spinner is stopped at once; loading progress is shown by
            // loadingCircle, driven by the repository messages.
            swipeRefresh.setRefreshing(false);

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.etEmployee.getWindowToken(), 0);

            // Refresh only passes a name on when the field has text; with an empty field nothing
            // is requested.
            if (this.etEmployee.getText() != null && !this.etEmployee.getText().toString().isEmpty()) {
                viewModel.setEmployeeName(this.etEmployee.getText().toString());
            }
        });

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load more when list hit the bottom
                if (!recyclerView.canScrollVertically(1)) {
                   viewModel.loadMore();
                }
            }
        });

        // With the item animator removed, rows replaced through submitList change without
        // animation.
        list.setItemAnimator(null);
    }

    public void subscribe() {
        // This observer only switches visibility; the list contents come from the records observer
        // below. Null or empty data with a name entered shows the no-data text.
        viewModel.getSelectedEmployeeAttendance().observe(getViewLifecycleOwner(), data -> {
            if (this.etEmployee.getText() != null && !this.etEmployee.getText().toString().isEmpty()) {
                if (data != null && data.size() > 0) {
                    loadingCircle.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    tvNodata.setVisibility(View.GONE);
                } else {
                    loadingCircle.setVisibility(View.GONE);
                    list.setVisibility(View.GONE);
                    tvNodata.setVisibility(View.VISIBLE);
                }
            }

        });

        viewModel.getRepoMessages().observe(getViewLifecycleOwner(),  msg -> {
            switch (msg.getMessage()) {
                case START_LOADING:
                    // While the first load runs, the employee field and pull-to-refresh are
                    // disabled, so no new request can start until a finishing or error message
                    // arrives.
                    showContentLoading(true);
                    this.etEmployee.setEnabled(false);
                    swipeRefresh.setEnabled(false);
                    break;
                case NO_INTERNET: {
                    Log.d("TEST", "No Internet... " + msg.getValue());
                    showContentLoading(false);
                    Util.showToast(getContext(), getString(R.string.no_connection));
                    swipeRefresh.setEnabled(true);
                    this.etEmployee.setEnabled(true);
                    break;
                }
                case ERROR_UNKNOWN: {
                    Log.d("TEST", "Unknown Error... " + msg.getValue());
                    showContentLoading(false);
                    Util.showToast(getContext(), msg.getValue());
                    swipeRefresh.setEnabled(true);
                    this.etEmployee.setEnabled(true);
                    break;
                }
                case FINISH_LOADING:
                    showContentLoading(false);
                    // With no employee entered, the no-data text is shown again. This must come
                    // after showContentLoading(false), which always hides it.
                    if (this.etEmployee.getText() != null && this.etEmployee.getText().toString().isEmpty()) {
                        tvNodata.setVisibility(View.VISIBLE);
                    }
                    swipeRefresh.setEnabled(true);
                    this.etEmployee.setEnabled(true);
                    break;
                // Loading more keeps the list visible and only shows the spinner, whereas
                // START_LOADING hides the list.
                case START_LOAD_MORE:
                    loadingCircle.setVisibility(View.VISIBLE);
                    swipeRefresh.setEnabled(false);
                    this.etEmployee.setEnabled(false);
                    break;
                case FINISH_LOAD_MORE:
                    loadingCircle.setVisibility(View.GONE);
                    swipeRefresh.setEnabled(true);
                    this.etEmployee.setEnabled(true);
                    break;
            }
        });

        // Only a non-empty list is submitted; a null or empty result leaves the adapter unchanged,
        // and the first observer shows the no-data text instead.
        viewModel.getSelectedSubordinateAttendanceRecords().observe(getViewLifecycleOwner(), data -> {
            if (this.etEmployee.getText() != null && !this.etEmployee.getText().toString().isEmpty()) {
                if (data != null && data.size() > 0) {
                    adapter.submitList(data);
                    tvNodata.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each new names list replaces the dropdown adapter and attaches a fresh item-click
        // listener.
        viewModel.getSubordinateNamesData().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, data);

                this.etEmployee.setAdapter(itemsAdapter);
                this.etEmployee.setOnItemClickListener((adapterView, view1, index, id) -> {

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden using the window token of searchView.
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                    String item = (String) adapterView.getItemAtPosition(index);
                    if (item != null && !item.isEmpty()) {
                        // The list is cleared after the name is handed over, so the previous
                        // employee's rows disappear. Rows for the new name then arrive through the
                        // records observer.
                        viewModel.setEmployeeName(item);

                        // clear
                        list.removeAllViewsInLayout();
                        adapter.submitList(null);
                    }
                });
            }
        });

    }

    /**
     * Shows either the spinner or the list and always hides the no-data text; callers that need
     * that text must set it afterwards.
     */
    private void showContentLoading(final boolean show) {
        loadingCircle.setVisibility(show ? View.VISIBLE : View.GONE);
        list.setVisibility(show ? View.GONE : View.VISIBLE);
        tvNodata.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back clears the list and redraws it from the records already loaded for the
        // entered employee.
        list.removeAllViewsInLayout();
        // Submitting null first empties the adapter, so the following submit inserts every row
        // fresh instead of diffing it against the old list.
        adapter.submitList(null);
        if (this.etEmployee.getText() != null && !this.etEmployee.getText().toString().isEmpty()) {
            adapter.submitList(viewModel.getSelectedSubordinateAttendanceRecords().getValue());
        }
    }
}
