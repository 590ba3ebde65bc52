/*
 * Shows the user's MyCoe requests in a searchable list with pull-to-refresh, backed by a
 * CoeViewModel set up with the API service and the stored user credentials. onViewCreated
 * initialises the view model, finds the views, registers the LiveData observers and the search
 * listeners. Every reload goes through refreshData, which passes the shared search field to
 * refreshMyCoeList. Results arrive on getMyCoe, or on getTempMyCoeList while a search is active,
 * and are sorted newest-first before being handed to MyCoeListAdapter. Tapping an approved item
 * opens ViewCoe, and long-pressing an unapproved one offers to delete it.
 */
package com.elvevel.smarthr.module.coe.my_coe;

import android.app.AlertDialog;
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
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.message.RepositoryMessage;
import com.elvevel.smarthr.module.coe.CoeViewModel;
import com.elvevel.smarthr.module.coe.data.MyCoe;
import com.elvevel.smarthr.module.coe.request_coe.RequestMyCoe;
import com.elvevel.smarthr.module.coe.view_coe.ViewCoe;
import com.elvevel.smarthr.util.Util;

import java.util.Collections;

public class MyCoeList extends BaseFragment {

    /**
     * Log tag, also used by the delete-success message in subscribeToData.
     */
    public static final String TAG = "MyCoeList";

    private CoeViewModel viewModel;
    private MyCoeListAdapter adapter;
    private ProgressBar progressLoading;
    private TextView tvNoData;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recvCoeList;
    private SearchView searchRecords;
    private ImageButton button1;
    private TextView tvHeader;
    /**
     * Current search text. It is null until the first submit or clear, then holds the trimmed
     * query or an empty string. refreshData sends it to the view model, and the temp-list observer
     * acts only while it is non-empty.
     */
    private String search;

    public MyCoeList() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_employee_coe, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment through ViewModelProviders, so the same view model is returned
        // across configuration changes.
        viewModel = ViewModelProviders.of(this).get(CoeViewModel.class);
        // Hands the view model the API service and the stored security stamp, token, username and
        // employee id.
        viewModel.init(apiService, userPreference.getSecurityStamp(), userPreference.getToken(), userPreference.getUsername(), userPreference.getEmpId());
        // Sets an initial screen state; the getScreenState observer turns it into spinner and
        // no-data visibility.
        viewModel.setScreenState(true, false);

        // setupUi must run first, because subscribeToData and setupSearch use the views and the
        // adapter it assigns to fields.
        setupUi();
        subscribeToData();
        setupSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from RequestMyCoe or ViewCoe shows fresh data
        // filtered by the current search text.
        refreshData();
    }

    private void setupUi() {
        tvHeader = getView().findViewById(R.id.tvHeader);
        tvHeader.setText(R.string.my_coe);

        progressLoading = getView().findViewById(R.id.progressLoading);
        tvNoData = getView().findViewById(R.id.tvNoData);

        ImageButton imgBtnBack = getView().findViewById(R.id.btnBack);
        // Goes through onBackPressed, which closes an open search bar before it leaves the screen.
        imgBtnBack.setOnClickListener(view -> onBackPressed());

        searchRecords=getView().findViewById(R.id.searchRecords);
        button1=getView().findViewById(R.id.button1);
        ImageButton imgBtnAdd = getView().findViewById(R.id.btnOption1);
        imgBtnAdd.setImageResource(R.drawable.ic_add_white_24dp);
        imgBtnAdd.setOnClickListener(view -> startNewFragment(new RequestMyCoe()));

        adapter = new MyCoeListAdapter(new MyCoeListAdapter.OnListFragmentInteractionListener() {
            @Override
            public void onClickRequest(MyCoe coeItem) {
                // Only approved requests open; tapping a pending one does nothing.
                if (coeItem.isApproved()) {
                    ViewCoe viewCoe = new ViewCoe();
                    Bundle bundle = new Bundle();
                    // ViewCoe receives the tapped item, with FOR_APPROVAL false to mark that it
                    // comes from the user's own list.
                    bundle.putParcelable("COE_ITEM", coeItem);
                    bundle.putBoolean("FOR_APPROVAL", false);
                    viewCoe.setArguments(bundle);
                    startNewFragment(viewCoe);
                }
            }

            @Override
            public void onLongClickRequest(MyCoe coeItem) {
                // Only pending requests can be deleted; a long press on an approved one does
                // nothing.
                if (!coeItem.isApproved()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                    alertDialog.setPositiveButton(getString(R.string.yes), (dialogInterface, i) -> {
                        // Puts the screen back into its initial state before deleting; the outcome
                        // comes back through getMessageFromRepo.
                        viewModel.setScreenState(true, false);
                        viewModel.deleteItemCoeRequest(coeItem.getEmployeeNumber(), coeItem.getUniqueId(), coeItem.getPurpose(), coeItem.getDocumentCode(), userPreference.getUsername(), coeItem);
                        dialogInterface.dismiss();
                    });
                    alertDialog.setNegativeButton(getString(R.string.no), null);
                    alertDialog.setMessage(getString(R.string.delete_approved_request_prompt));
                    alertDialog.setTitle(getString(R.string.delete_request));
                    alertDialog.show();
                }
            }
        });

        recvCoeList = getView().findViewById(R.id.recvCoeList);
        // Vertical, non-reversed list.
        recvCoeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recvCoeList.setAdapter(adapter);

        swipeRefresh = getView().findViewById(R.id.swipeRefresh);
        // Pull-to-refresh reloads with the current search text; the screen-state observer stops
        // the refresh indicator.
        swipeRefresh.setOnRefreshListener(this::refreshData);
    }
    private void setupSearch()
    {
        // Delivers search results. Emissions are ignored while search is null or empty.
        viewModel.getTempMyCoeList().observe(getViewLifecycleOwner(), data -> {
            if (search != null && !search.isEmpty()) {
                Log.d("TEST","Employee Coe: "+ data.size());

                // Newest first. Entries with no creation date go last.
                Collections.sort(data, (o1, o2) -> {
                    // Example: if o1 has a date and o2 has none, this falls through and returns
                    // -1, so o1 is placed first.
                    if (o1.getDateCreatedValue() != null && o2.getDateCreatedValue() != null) {
                        return o2.getDateCreatedValue().compareTo(o1.getDateCreatedValue());
                    }
                    if (o1.getDateCreatedValue() != null) {
                        return -1;
                    }
                    if (o2.getDateCreatedValue() != null) {
                        return 1;
                    }
                    return 0;
                });

                // The list is sorted in place before it is submitted, so the adapter diffs it
                // already ordered.
                adapter.submitList(data);



                // An empty result skips this block, so the list hidden at submit time stays hidden
                // and the spinner and no-data label are left to the screen-state observer.
                if (data != null && data.size() > 0) {
                    progressLoading.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.GONE);
                    recvCoeList.setVisibility(View.VISIBLE);
                }
            }

        });
        // search_src_text is the SearchView's inner text field; it is coloured white for both
        // typed text and hint.
        SearchView.SearchAutoComplete theSearchTextView = (SearchView.SearchAutoComplete)searchRecords.findViewById(R.id.search_src_text);
        theSearchTextView.setHintTextColor(getResources().getColor(R.color.white));
        theSearchTextView.setTextColor(getResources().getColor(R.color.white));
        // Enters search mode: hides the search button and header, shows the SearchView, focuses it
        // and shows the keyboard.
        button1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                button1.setVisibility(View.GONE);
                tvHeader.setVisibility(View.GONE);
                searchRecords.setVisibility(View.VISIBLE);
                searchRecords.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });
        searchRecords.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Both branches hide the list, show the spinner and reload. They differ only in
                // search: the trimmed query, or an empty string for an empty submit.
                if (query != null && ! query.isEmpty()) {
                    search = query.trim();
                    recvCoeList.setVisibility(View.GONE);
                    progressLoading.setVisibility(View.VISIBLE);
                    refreshData();
                } else {
                    search = "";
                    recvCoeList.setVisibility(View.GONE);
                    progressLoading.setVisibility(View.VISIBLE);
                    refreshData();
                }
                // Hides the keyboard once the query has been submitted.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Clearing the field resets search and reloads the full list at once, without
                // waiting for a submit. Non-empty edits take effect only on submit.
                if (newText.length() == 0 || newText == "") {
                    search = "";
                    Log.d(TAG,"SEARCH (index == 0 && !newText.contains('')): " + search);
                    refreshData();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);
                }
                return true;
            }
        });
    }

    private void subscribeToData() {
        // Drives the spinner and the no-data label, and ends any swipe-refresh animation on each
        // new state.
        viewModel.getScreenState().observe(getViewLifecycleOwner(), screenState -> {
            progressLoading.setVisibility(screenState.isContentLoading() ? View.VISIBLE : View.GONE);
            tvNoData.setVisibility(screenState.isNoData() ? View.VISIBLE : View.GONE);
            swipeRefresh.setRefreshing(false);
        });

        // Unlike the temp-list observer, this one applies results whether or not a search is
        // active.
        viewModel.getMyCoe().observe(getViewLifecycleOwner(), data -> {
            Log.d("TEST","My Coe: "+ data.size());

            Collections.sort(data, (o1, o2) -> {
                if (o1.getDateCreatedValue() != null && o2.getDateCreatedValue() != null) {
                    return o2.getDateCreatedValue().compareTo(o1.getDateCreatedValue());
                }
                if (o1.getDateCreatedValue() != null) {
                    return -1;
                }
                if (o2.getDateCreatedValue() != null) {
                    return 1;
                }
                return 0;
            });

            adapter.submitList(data);
            // The null check comes after data.size() and the sort, so it cannot prevent a failure
            // on null data; with an empty list this block is skipped and visibility is left to the
            // screen-state observer.
            if (data != null && data.size() > 0) {
                progressLoading.setVisibility(View.GONE);
                tvNoData.setVisibility(View.GONE);
                recvCoeList.setVisibility(View.VISIBLE);
            }
        });

        // Only the two delete outcomes are handled; any other message is ignored.
        viewModel.getMessageFromRepo().observe(getViewLifecycleOwner(), message -> {
           switch (message.getMessage()) {
               case DELETE_FAILED:
                   showErrorMessage(message);
                   break;
               case DELETE_SUCCESS:
                   Log.d(TAG, "Request is successfully deleted!");
                   break;
           }
        });
    }

    private void showErrorMessage(RepositoryMessage message) {
        // Shows the no_connection text when offline, otherwise the text carried by the repository
        // message.
        if (!Util.isConnected(getContext())) {
            Util.showToast(getContext(), getString(R.string.no_connection));
        } else {
            Util.showToast(getContext(), message.getValue());
        }
    }

    private void refreshData() {
        // search may still be null here, before any query has been submitted or cleared.
        viewModel.refreshMyCoeList(search);
    }
    private void onBackPressed() {
        // While the search bar is open, back clears the query and restores the header and search
        // button instead of leaving; otherwise it pops the back stack.
        if (searchRecords.getVisibility()==View.VISIBLE)
        {
            if (!(searchRecords.getQuery().toString().isEmpty())) {
                searchRecords.setQuery("",false);
            }
            searchRecords.setVisibility(View.GONE);
            button1.setVisibility(View.VISIBLE);
            tvHeader.setVisibility(View.VISIBLE);
        }
        else
            getFragmentManager().popBackStack();
    }
}
