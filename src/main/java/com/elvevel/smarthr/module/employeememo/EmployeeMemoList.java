/*
 * Shows a paged, searchable list of employee memos fetched from the API, and opens a memo's detail
 * when a row is tapped. onViewCreated binds the toolbar views and shows a blocking progress
 * dialog, then either requests the first page or redraws stored data. getListData sends the
 * request, and every outcome ends in loadData except a successful unsearched page, which is handed
 * to a database service instead. Unsearched pages are kept in EmployeeMemoDb, while search hits
 * build up in tempList; the search field decides which of the two loadData shows. A new search
 * must set search, reset currentPageNo to 1 and clear tempList before requesting, so pages from
 * different queries do not mix.
 */
package com.elvevel.smarthr.module.employeememo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.EmployeeMemoDb;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeMemoList extends ListBaseFragment2 {

    /**
     * Memos read from EmployeeMemoDb for the unsearched view; loadData replaces this reference,
     * and the adapter receives the new list through setData.
     */
    private ArrayList<EmployeeMemo> memos = new ArrayList<>();
    /**
     * Search hits across pages; each successful search response appends here, so it is cleared
     * whenever the query or paging restarts.
     */
    private ArrayList<EmployeeMemo> tempList = new ArrayList<>();
    private EmployeeMemoListAdapter memoListAdapter;
    private TextView tvNoData;

    // custom toolbar views
    private TextView tvHeader = null;
    private ProgressDialog progressDialog;
    private ImageButton imgBtnBack = null;
    private ImageButton imgBtnSearch = null;
    private View layoutSortMenu = null;
    private SearchView searchRecords = null;
    /**
     * Trimmed current query; null or empty means the list shows all stored memos rather than
     * tempList.
     */
    private String search;

    public EmployeeMemoList() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so an existing adapter is reused; onCreateView attaches this same instance to
        // each new RecyclerView.
        if (memoListAdapter == null) {
            memoListAdapter = new EmployeeMemoListAdapter(memos, mListener, mContext);
        }
    }

    @Override
    protected void setAdapterAndDecor(RecyclerView rvMemos) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_employee_memo_list, container, false);
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(memoListAdapter);

        return view;
    }

    /**
     * Reads views through getView(), which is only available after onCreateView, so this runs from
     * onViewCreated.
     */
    private void initViews() {
        tvHeader = (TextView) getView().findViewById(R.id.tvSubHeader);
        tvNoData = (TextView) getView().findViewById(R.id.tvNoData);
        imgBtnBack = (ImageButton) getView().findViewById(R.id.imgBtnBack);
        imgBtnSearch = (ImageButton) getView().findViewById(R.id.imgBtnSearch);
        layoutSortMenu = (View) getView().findViewById(R.id.layout_sort_menu);
        searchRecords = (SearchView) getView().findViewById(R.id.search_view);
        imgBtnSearch = (ImageButton) getView().findViewById(R.id.imgBtnSearch);
    }

    private void setupViews() {
        tvHeader.setText(R.string.employee_memo);

        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Back goes through onBackPressed both from the toolbar button above and, through
        // setupBackButton, from the hardware back key.
        setupSortMenu();
        setupSearch();
        setupBackButton();
    }

    private void setupSortMenu() {
        ImageButton imgBtnSort = (ImageButton) getView().findViewById(R.id.imgBtnSort);
        // The sort button is hidden, so its click handler below only runs if the button is made
        // visible again.
        imgBtnSort.setVisibility(View.GONE);
        imgBtnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);
                // An empty search box collapses back to the title and search icon before the sort
                // menu toggles; a box that holds text stays open.
                if (searchRecords.getQuery() == null || searchRecords.getQuery().toString().isEmpty()) {
                    searchRecords.setVisibility(View.GONE);
                    tvHeader.setVisibility(View.VISIBLE);
                    imgBtnSearch.setVisibility(View.VISIBLE);
                }
                layoutSortMenu.setVisibility(layoutSortMenu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void setupSearch() {
        searchRecords.setSelected(false);
        searchRecords.clearFocus();
        imgBtnSearch.requestFocus();
        // Keeps the field expanded rather than shown as an icon, while focus moves to the search
        // button and the keyboard is hidden so the field does not take input when the screen
        // opens.
        searchRecords.setIconifiedByDefault(false);
        searchRecords.setIconified(false);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

        // style the text color
        SearchView.SearchAutoComplete searchEditText = (SearchView.SearchAutoComplete) searchRecords.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        searchEditText.setTextColor(getResources().getColor(R.color.white));

        // show/hide search box
        imgBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBtnSearch.setVisibility(View.GONE);
                tvHeader.setVisibility(View.GONE);
                searchRecords.setVisibility(View.VISIBLE);
                searchRecords.requestFocus();
            }
        });

        // Handle the search box focus changed event
        searchRecords.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always collapses the box back to the title and search icon, even
                // when a query is typed.
                if (hasFocus) {
                    tvHeader.setVisibility(View.GONE);
                } else {
                    searchRecords.setVisibility(View.GONE);
                    tvHeader.setVisibility(View.VISIBLE);
                    imgBtnSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        // on submit
        searchRecords.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Both branches restart at page 1 and drop earlier hits; an empty submit leaves
                // search empty, so getListData takes the unsearched branch. Example: submitting "
                // leave " stores "leave".
                if (s == null || s.isEmpty()) {
                    search = ""; // Reset to empty if nothing input
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);
                } else {
                    search = s.trim();
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);
                }

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the text triggers a request, which reloads the full list; any
                // other typed text waits for a submit.
                if ((newText.length() == 0 || newText == "")) {
                    search = ""; // Reset to empty if nothing input
                    Log.d("ListBaseFragment2", "SEARCH (index == 0 && !newText.contains('')): " + search);
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);
                }
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupViews();
        // The dialog cannot be cancelled by the user and stays until loadData dismisses it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // remove default focus on search
        searchRecords.clearFocus();
        imgBtnSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

        // On first display, or after a row tap has set firstLoad again, page 1 is requested;
        // otherwise the data already held is redrawn without a request.
        if (firstLoad) {
            getListData(false);
            firstLoad = false;
        } else {
            loadData();
        }
    }

    /**
     * Chooses the source by search: with a query it shows the accumulated tempList, otherwise it
     * rereads every memo from EmployeeMemoDb. The no-data label follows that list's size, and the
     * progress dialog and refresh spinner are stopped either way.
     */
    @Override
    protected void loadData() {
        progressDialog.dismiss();
        if (search != null && !search.isEmpty()) {
            memoListAdapter.setData(tempList);
            showHideNoData(tempList.size() > 0);
        } else {
            memos = EmployeeMemoDb.getInstance(mContext).getAllData();
            memoListAdapter.setData(memos);
            showHideNoData(memos.size() > 0);
        }

        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void onSwipeRefreshed() {
        // Pull to refresh drops the query and clears the search text without submitting it, then
        // fetches with loadmore true, so a status 0 reply does not wipe the database.
        search = ""; // Refresh -/ Load all data
        searchRecords.setQuery("", false);
        getListData(true);
    }

    @Override
    protected void loadMore() {
        // Advances one page before fetching. For example, after the first page the request asks
        // for page 2 with 30 records per page, and search hits are appended to tempList rather
        // than replacing it.
        currentPageNo++;
        getListData(true);
    }

    @Override
    protected void getListData(boolean loadmore) {
        Log.d("ListBaseFragment2", "HAS ACCESS TO MEMO? " + userPreference.hasCreateMemoAccess());

        // A non-empty query is sent to the same endpoint with the query text, and its results stay
        // in memory in tempList instead of the database.
        if (search != null && !search.isEmpty()) {
            Call<GetEmployeeMemoListResult> call = apiService.getEmployeeMemos(
                    userPreference.getToken(), userPreference.getSecurityStamp(),
                    30, currentPageNo,
                    "ADMIN", search, userPreference.getEmpId()
            );
            call.enqueue(new Callback<GetEmployeeMemoListResult>() {
                @Override
                public void onResponse(Call<GetEmployeeMemoListResult> call, Response<GetEmployeeMemoListResult> response) {
                    // Status 0 on a non-loadmore request only redraws. Status 1 appends that
                    // page's results and sets loading before redrawing. Any other reply, or an
                    // unsuccessful response, also redraws.
                    if (!loadmore && response.isSuccessful() && response.body().getStatusCode() == 0) {
                        loadData();
                    } else if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        Log.d("TESTING", "EMPLOYEE MEMO COUNT: TEMP " + response.body().getResult().size());
                        tempList.addAll(response.body().getResult());
                        loading = true;
                        loadData();
                    } else {
                        loadData();
                    }
                }

                @Override
                public void onFailure(Call<GetEmployeeMemoListResult> call, Throwable t) {
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                    loadData();
                }
            });
        } else {
            Call<GetEmployeeMemoListResult> call = apiService.getEmployeeMemos(
                    userPreference.getToken(), userPreference.getSecurityStamp(),
                    30, currentPageNo,
                    "ADMIN", "", userPreference.getEmpId()
            );
            call.enqueue(new Callback<GetEmployeeMemoListResult>() {
                @Override
                public void onResponse(Call<GetEmployeeMemoListResult> call, Response<GetEmployeeMemoListResult> response) {
                    // Status 0 on a fresh request clears the stored memos before redrawing, so the
                    // list shows empty; on loadmore the same status falls to the last branch and
                    // keeps the stored pages.
                    if (!loadmore && response.isSuccessful() && response.body().getStatusCode() == 0) {
                        EmployeeMemoDb.getInstance(mContext).deleteAllData();
                        loadData();
                    } else if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        Log.d("TESTING", "EMPLOYEE MEMO COUNT: " + response.body().getResult().size());
                        ArrayList<EmployeeMemo> memos = response.body().getResult();
                        // hand the memos to the db service for saving
                        mDbServiceIntent.setAction("SERVICE_ACTION_SAVE_EMPLOYEE_MEMOS");
                        mDbServiceIntent.putParcelableArrayListExtra("KEY_EXTRA_DATA", memos);
                        mDbServiceIntent.putExtra("KEY_EXTRA_LOADMORE", loadmore);
                        mContext.startService(mDbServiceIntent);
                        loading = true;
                    } else {
                        loadData();
                    }
                }

                @Override
                public void onFailure(Call<GetEmployeeMemoListResult> call, Throwable t) {
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                    loadData();
                }
            });
        }
    }

    private void setupBackButton() {
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the back key; other keys return false so normal handling
                // continues.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Back first closes an open search box, clearing any query, and only pops the fragment once
     * the box is hidden.
     */
    private void onBackPressed() {
        if (searchRecords.getVisibility() == View.VISIBLE) {
            if (!searchRecords.getQuery().toString().isEmpty()) {
                searchRecords.setQuery("", false);
            }
            searchRecords.setVisibility(View.GONE);
            imgBtnSearch.setVisibility(View.VISIBLE);
            tvHeader.setVisibility(View.VISIBLE);
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void showHideNoData(boolean hasData) {
        tvNoData.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    private EmployeeMemoListAdapter.OnListFragmentInteractionListener mListener = new EmployeeMemoListAdapter.OnListFragmentInteractionListener() {
        @Override
        public void onListFragmentInteraction(EmployeeMemo item) {
            // Paging and search state are reset and firstLoad is set before the detail opens, so
            // returning to this list refetches page 1 of the full list.
            firstLoad = true;
            currentPageNo = 1;
            search = "";
            tempList.clear();
            searchRecords.setQuery("", false);
            EmployeeMemoDetail employeeMemoDetail = new EmployeeMemoDetail();
            Bundle bundle = new Bundle();
            bundle.putParcelable("memo", item);
            employeeMemoDetail.setArguments(bundle);
            startNewFragment(employeeMemoDetail);
        }
    };
}
