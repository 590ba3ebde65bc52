/*
 * Shows the user's memos in a paged list with search and pull-to-refresh, building on a base list
 * fragment that supplies the page counter, API service, user preferences, swipe layout and
 * database service intent. With no search text, getListData asks the server for one page of 30
 * memos and, on status 1, hands the result to a background service to store; loadData then reads
 * the whole local memo table into the adapter. With search text, results are not stored but
 * appended to tempList, which loadData shows instead. The search field, header and search button
 * swap visibility as focus and back presses change. Tapping a memo resets the paging and search
 * state before opening its detail fragment.
 */
package com.elvevel.smarthr.module.memo;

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
import com.elvevel.smarthr.data.MemoDb;
import com.elvevel.smarthr.module.employeememo.ListBaseFragment2;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemoList extends ListBaseFragment2 {

    private ArrayList<Memo> memos = new ArrayList<>();
    /**
     * Search hits gathered across pages, so loadMore appends to it; it is cleared whenever a
     * submitted query, an emptied query or a memo tap restarts paging.
     */
    private ArrayList<Memo> tempList = new ArrayList<>();
    private MemoListAdapter memoListAdapter;
    private TextView tvHeader = null;
    private TextView tvNoData;
    private ImageButton imgBtnBack = null;
    private ImageButton imgBtnSearch = null;

    private View layoutSortMenu = null;
    private ProgressDialog progressDialog;
    private SearchView searchRecords = null;
    /**
     * Current trimmed query; null or empty selects the unfiltered, database-backed path in both
     * getListData and loadData.
     */
    private String search;

    /**
     * Before opening the detail, resets to page 1 with no query and sets firstLoad, so when this
     * fragment's view is rebuilt onViewCreated fetches from the server again instead of only
     * reading the local table.
     */
    private MemoListAdapter.OnListFragmentInteractionListener mListener =
            new MemoListAdapter.OnListFragmentInteractionListener() {
                @Override
                public void onListFragmentInteraction(Memo item) {
                    firstLoad = true;
                    currentPageNo = 1;
                    search = "";
                    tempList.clear();
                    searchRecords.setQuery("", false);
                    MemoDetail memoDetail = new MemoDetail(); //Fragment
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("memo", item);
                    memoDetail.setArguments(bundle);
                    startNewFragment(memoDetail);
                }
            };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created once and kept across view recreation; it starts on the memos
        // list, and loadData later swaps in another list through setData.
        if (memoListAdapter == null) {
            memoListAdapter = new MemoListAdapter(memos, mListener, mContext);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_memo_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        // The adapter is attached here, since setAdapterAndDecor is left empty.
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(memoListAdapter);

        return view;
    }

    /**
     * Must run before setupViews and before any listener fires, because they all read these
     * fields; getView() is only available once onCreateView has returned, which is why this is
     * called from onViewCreated.
     */
    private void initViews() {
        tvHeader = getView().findViewById(R.id.tvHeader);
        tvNoData = getView().findViewById(R.id.tvNoData);
        imgBtnBack = getView().findViewById(R.id.imgBtnBack);
        imgBtnSearch = getView().findViewById(R.id.imgBtnSearch);

        layoutSortMenu = getView().findViewById(R.id.layoutSortMenu);
        searchRecords = getView().findViewById(R.id.searchRecords);
        imgBtnSearch = getView().findViewById(R.id.imgBtnSearch);
    }

    private void setupViews() {
        tvHeader.setText(R.string.memo);
        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setupSortMenu();
        setupSearch();
        setupBackButton();
    }

    private void setupSortMenu() {
        ImageButton imgBtnMore = getView().findViewById(R.id.imgBtnMore);
        // The more button is hidden, so the sort-menu toggle below runs only if some other code
        // makes it visible.
        imgBtnMore.setVisibility(View.GONE);
        imgBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

                // An empty search field collapses back to the header before the sort menu toggles;
                // a field holding a query stays visible.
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

        // Keeps the SearchView as an open text field rather than a collapsed icon; whether it
        // shows is instead decided by the visibility handlers below.
        searchRecords.setIconifiedByDefault(false);
        searchRecords.setIconified(false);

        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

        // search_src_text is the SearchView's inner text field; its hint and text are turned
        // white.
        SearchView.SearchAutoComplete searchText = searchRecords.findViewById(R.id.search_src_text);
        searchText.setHintTextColor(getResources().getColor(R.color.white));
        searchText.setTextColor(getResources().getColor(R.color.white));

        imgBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgBtnSearch.setVisibility(View.GONE);
                tvHeader.setVisibility(View.GONE);
                searchRecords.setVisibility(View.VISIBLE);
                searchRecords.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });

        // Losing focus hides the search field and restores the header and search button, whatever
        // text the query holds.
        searchRecords.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvHeader.setVisibility(View.GONE);
                } else {
                    searchRecords.setVisibility(View.GONE);
                    tvHeader.setVisibility(View.VISIBLE);
                    imgBtnSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        searchRecords.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Both branches restart at page 1 with no earlier hits. A query is trimmed, so "
                // abc " searches "abc", while a query of only spaces becomes "" and takes the
                // unfiltered server path.
                if (query != null && !query.isEmpty()) {
                    search = query.trim();
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);
                } else {
                    search = "";
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);
                }
                // Runs right after the request is queued, so it redraws the data already held; the
                // new results reach the adapter later through loadData.
                memoListAdapter.notifyDataSetChanged();

                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only emptying the text reloads the unfiltered list; typing more characters
                // fetches nothing until the query is submitted.
                if (newText.length() == 0 || newText == "") {
                    search = "";
                    Log.d("ListBaseFragment2", "SEARCH (index == 0 && newText.contains('')): " + search);
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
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

        // The dialog cannot be cancelled by the user and is dismissed at the start of loadData.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        searchRecords.clearFocus();
        imgBtnSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

        // firstLoad true means fetch from the server; otherwise the stored data is shown without a
        // network call.
        if (firstLoad) {
            getListData(false);
            firstLoad = false;
        } else {
            loadData();
        }

    }

    @Override
    public void showHideNoData(boolean hasData) {
        tvNoData.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSwipeRefreshed() {
        // Clears the query so getListData takes the unfiltered path. Passing true as loadMore
        // means a status 0 reply skips the database wipe and just calls loadData, and
        // currentPageNo keeps its present value.
        search = "";
        searchRecords.setQuery("", false);
        getListData(true);
    }

    @Override
    protected void loadData() {
        // Every response and failure branch except the unfiltered status 1 branch ends here.
        progressDialog.dismiss();
        // Which list is shown depends on the current search text, not on which request just
        // finished.
        if (search == null || search.isEmpty()) {
            memos = MemoDb.getInstance(mContext).getAllData();
            memoListAdapter.setData(memos);
            showHideNoData(memos.size() > 0);
        } else {
            memoListAdapter.setData(tempList);
            showHideNoData(tempList.size() > 0);
        }

        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void setAdapterAndDecor(RecyclerView recyclerView) {

    }

    @Override
    protected void loadMore() {
        // The page number is advanced before the fetch; during a search the new page is appended
        // to tempList.
        currentPageNo += 1;
        getListData(true);
    }

    @Override
    protected void getListData(final boolean loadMore) {
        Log.d("ListBaseFragment2", "HAS ACCESS TO MEMO? " + userPreference.hasCreateMemoAccess());
        if (search == null || search.isEmpty()) {
            // Arguments are page size 30, the current page, the fixed "REGUSER" value, an empty
            // search string and the employee id.
            Call<GetMemoResult> getMemoResultCall = apiService.getMemos(
                    userPreference.getToken(),
                    userPreference.getSecurityStamp(),
                    30,
                    currentPageNo,
                    "REGUSER",
                    "",
                    userPreference.getEmpId());
            getMemoResultCall.enqueue(new Callback<GetMemoResult>() {
                @Override
                public void onResponse(Call<GetMemoResult> call, Response<GetMemoResult> response) {
                    // body() is read only after isSuccessful() passes. Status 0 on a first page,
                    // not a later one, wipes the stored memos and shows the empty state.
                    if (!loadMore && response.isSuccessful()
                            && response.body().getStatusCode() == 0) {
                        // no data: clear the cached memos
                        MemoDb.getInstance(mContext).deleteAllData();
                        loadData();
                    } else if (response.isSuccessful()
                            && response.body().getStatusCode() == 1) {
                        Log.d("TESTING", "MEMO COUNT: " + response.body().getResult().size());
                        ArrayList<Memo> result = response.body().getResult();

                        //save data to db
                        mDbServiceIntent.setAction("SERVICE_ACTION_SAVE_MEMOS");
                        mDbServiceIntent.putParcelableArrayListExtra("KEY_EXTRA_DATA", result);
                        mDbServiceIntent.putExtra("KEY_EXTRA_LOADMORE", loadMore);
                        mContext.startService(mDbServiceIntent);
                        loading = true;
                    } else {
                        loadData();
                    }
                }

                @Override
                public void onFailure(Call<GetMemoResult> call, Throwable t) {
                    // On failure the connection check and toast come from Util, then whatever is
                    // already held is shown.
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                    loadData();
                }
            });
        } else {
            Call<GetMemoResult> getMemoResultCall = apiService.getMemos(
                    userPreference.getToken(),
                    userPreference.getSecurityStamp(),
                    30,
                    currentPageNo,
                    "REGUSER",
                    search,
                    userPreference.getEmpId());
            getMemoResultCall.enqueue(new Callback<GetMemoResult>() {
                @Override
                public void onResponse(Call<GetMemoResult> call, Response<GetMemoResult> response) {
                    // Status 0 on a first page leaves tempList as it was cleared, so loadData
                    // shows the no-data text.
                    if (!loadMore && response.isSuccessful()
                            && response.body().getStatusCode() == 0) {
                        loadData();
                    } else if (response.isSuccessful()
                            && response.body().getStatusCode() == 1) {
                        Log.d("TESTING", "MEMO COUNT: TEMP " + response.body().getResult().size());
                        // Appends, so page 2 of a query adds to page 1; a new submitted query
                        // clears the list first.
                        tempList.addAll(response.body().getResult());

                        loading = true;
                        loadData();
                    } else {
                        loadData();
                    }

                }

                @Override
                public void onFailure(Call<GetMemoResult> call, Throwable t) {
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                    loadData();
                }

            });
        }
    }

    private void setupBackButton(){
        // Routes the back key to onBackPressed and consumes it; other keys pass on.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The first back press closes an open search field and clears its text; with the field hidden,
     * it pops this fragment off the back stack.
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

}
