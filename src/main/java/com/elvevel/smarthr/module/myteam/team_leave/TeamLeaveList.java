/*
 * Lists team leave requests fetched from the server for the stored employee id, page by page, in
 * one of two modes chosen by the inherited forApproval flag. getListData sends the request, and
 * every one of its callbacks ends in loadData, which decides what the adapter shows. With no
 * search term, loadData rereads the mode's local table (TeamLeaveDb or TeamLeaveDbForApproval);
 * with a search term, it shows tempList, where result pages are appended. Unfiltered pages are
 * handed to a service intent for saving, and an empty first page clears the table. The search
 * field, header and search button swap visibility together, and tapping a row opens
 * TeamRequestDetail.
 */
package com.elvevel.smarthr.module.myteam.team_leave;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.elvevel.smarthr.data.TeamLeaveDb;
import com.elvevel.smarthr.data.TeamLeaveDbForApproval;
import com.elvevel.smarthr.module.employeememo.ListBaseFragment2;
import com.elvevel.smarthr.module.leave.RequestBaseItem;
import com.elvevel.smarthr.module.leave.RequestDetail;
import com.elvevel.smarthr.module.myteam.TeamRequestDetail;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamLeaveList extends ListBaseFragment2 {
    public static final String TAG = "TeamLeaveList";
    /**
     * Rows last read from the local table of the current mode; loadData replaces this only when no
     * search term is set.
     */
    private ArrayList<TeamLeaveItem> items = new ArrayList<>();
    private TeamLeaveListAdapter adapter;
    public RequestBaseItem selectedItem;
    private ArrayList<RequestDetail> leaveDates;
    /**
     * Passed unchanged to the detail screen under key_request_id.
     */
    private int requestId = 2;
    private ArrayList mSelectedDates;
    private AlertDialog multiCancelDialog;
    private ProgressDialog pd;
    /**
     * Current trimmed search term; null or empty means the list shows the local table instead of
     * tempList.
     */
    private String search;
    /**
     * Search results gathered across pages. A new search, a cleared query, a refresh or a row tap
     * empties it, and each successful page appends to it.
     */
    private ArrayList<TeamLeaveItem> tempList = new ArrayList<>();
    private TextView tvHeader = null;
    private ImageButton imgBtnBack = null;
    private ImageButton imgBtnSearch = null;
    private View layoutSortMenu = null;
    private SearchView searchRecords = null;

    /**
     * Row taps from the adapter arrive here.
     */
    private TeamLeaveListAdapter.OnListFragmentInteractionListener mListener = new TeamLeaveListAdapter.OnListFragmentInteractionListener() {
        @Override
        public void onClickRequest(TeamLeaveItem item) {
            // Paging, search and tempList are reset before leaving. When this fragment's view is
            // created again, onViewCreated then sees firstLoad and fetches page 1 from the server
            // instead of redrawing old search results.
            firstLoad = true;
            currentPageNo = 1;
            search = "";
            tempList.clear();
            searchRecords.setQuery("", false);
            TeamRequestDetail frag = new TeamRequestDetail();
            // The detail screen receives the tapped item, its leave type as header, requestId and
            // the three inherited flags, all under resource string keys.
            Bundle bundle = new Bundle();
            bundle.putParcelable(getString(R.string.key_item), item);
            bundle.putString(getString(R.string.key_header), item.getLeavetype());
            bundle.putInt(getString(R.string.key_request_id), requestId);
            bundle.putBoolean(getString(R.string.key_for_approval), forApproval);
            bundle.putBoolean(getString(R.string.key_is_immediate_supervisor), isImmediateSupervisor);
            bundle.putBoolean(getString(R.string.key_is_approver), isApprover);
            frag.setArguments(bundle);
            startNewFragment(frag);
        }

        @Override
        public void onLongClickRequest(TeamLeaveItem item) {

        }
    };

    public TeamLeaveList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built once per fragment instance and survives view recreation.
        // forApproval is read at this moment, so the row layout the adapter picks is fixed for its
        // lifetime.
        if (adapter == null) {
            adapter = new TeamLeaveListAdapter(items, mListener,forApproval);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myteam_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupViews();
        // On the first view, page 1 is fetched from the server. On later recreations without a row
        // tap, the list is redrawn from the local table or tempList without a request.
        if (firstLoad) {
            getListData(false);
            firstLoad = false;
        } else {
            loadData();
        }
    }

    // Initialize views
    // ==================================================================================================================================
    private void initViews() {
        // Called from onViewCreated, so getView() already returns the inflated layout; setupViews
        // relies on every view found here.
        tvHeader = (TextView) getView().findViewById(R.id.tvHeader);
        tvNoData = (TextView) getView().findViewById(R.id.tvNoData);
        imgBtnBack = (ImageButton) getView().findViewById(R.id.imgBtnBack);
        imgBtnSearch = (ImageButton) getView().findViewById(R.id.imgBtnSearch);
        layoutSortMenu = (View) getView().findViewById(R.id.layoutSortMenu);
        searchRecords = (SearchView) getView().findViewById(R.id.searchRecords);
        imgBtnSearch = (ImageButton) getView().findViewById(R.id.imgBtnSearch);
    }

    private void setupViews() {
        tvHeader.setText(R.string.leave);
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
        ImageButton imgBtnSortMenu = (ImageButton) getView().findViewById(R.id.imgBtnSortMenu);
        // The sort button starts hidden, so its listener only runs if something makes the button
        // visible again.
        imgBtnSortMenu.setVisibility(View.GONE);
        imgBtnSortMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

                // The search field collapses only when it is empty, so a typed query stays on
                // screen while the sort menu opens.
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
        // Not iconified, so the text field is expanded whenever the SearchView is visible;
        // visibility, not iconify state, switches between header and search.
        searchRecords.setIconifiedByDefault(false);
        searchRecords.setIconified(false);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

        // The inner text field is reached through the support library's search_src_text id so its
        // hint and text can be drawn white.
        SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchRecords.findViewById(R.id.search_src_text);
        searchText.setHintTextColor(this.getResources().getColor(R.color.white));
        searchText.setTextColor(this.getResources().getColor(R.color.white));

        imgBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the header and search button for the search field, then asks for the soft
                // keyboard.
                imgBtnSearch.setVisibility(View.GONE);
                tvHeader.setVisibility(View.GONE);
                searchRecords.setVisibility(View.VISIBLE);
                searchRecords.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });

        searchRecords.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus collapses the field back to the header even if it still holds a
                // query; the query and the loaded results are kept.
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
            public boolean onQueryTextSubmit(String s) {
                // Both branches restart from page 1 with an empty tempList; only the stored term
                // differs. Example: submitting "  ann " stores "ann" and requests page 1 filtered
                // by it, while submitting nothing returns to the unfiltered list.
                if (s != null && !s.isEmpty()) {
                    search = s.trim();
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);
                } else {
                    search = "";
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does not query the server. Only clearing the text drops the search and
                // fetches page 1 unfiltered, so loadData goes back to the local table.
                if (newText.length() == 0 || newText == "") {
                    search = "";
                    Log.d(TAG,"SEARCH (index == 0 && newText.contains('')): " + search);
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);
                }

                return true;
            }
        });
    }

    // ==================================================================================================================================
    // Initialize views

    @Override
    public void showHideNoData(boolean hasData) {
        // hasData true means there are rows, so the no-data text is hidden.
        tvNoData.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSwipeRefreshed() {
        // Pull to refresh always drops the search, so the refreshed list is the unfiltered one.
        search = "";
        tempList.clear();
        searchRecords.setQuery("", false);
        getListData(false);
    }

    @Override
    protected void setAdapterAndDecor(RecyclerView rv) {
        rv.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Both modes follow the same rule and differ only in the table. A non-empty search shows
        // tempList; otherwise items is reread from the table and shown.
        if (forApproval) {
            if (search != null && !search.isEmpty()) {
                adapter.setData(tempList);
            } else {
                items = TeamLeaveDbForApproval.getInstance(mContext).getAllData();
                adapter.setData(items);
            }
        } else {
            if (search != null && !search.isEmpty()) {
                adapter.setData(tempList);
            } else {
                items = TeamLeaveDb.getInstance(mContext).getAllData();
                adapter.setData(items);
            }
        }
        // The no-data text follows the same list the adapter was given.
        showHideNoData((search != null && !search.isEmpty() ? tempList : items).size() > 0);
        // Every response and failure path of getListData ends in loadData, so this line stops the
        // spinner started there.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void loadMore() {
        // Example: with page 1 shown, page 2 is requested with loadMore true, so its results are
        // added instead of starting over.
        currentPageNo++;
        getListData(true);
    }

    @Override
    protected void getListData(final boolean loadMore) {
        swipeRefresh.setRefreshing(true);
        if (search != null && !search.isEmpty()) {
            // Only this call passes search, as the ninth argument; otherwise it matches the
            // unfiltered request below.
            Call<GetTeamLeaveList> callGetTeamLeaveList = apiService.getTeamLeaves(userPreference.getToken(),
                    userPreference.getSecurityStamp(), 15, currentPageNo, "", userPreference.getEmpId(),
                    "", "", search, "");
            Log.d(TAG, "MY TEAM LEAVE LIST ----> " + userPreference.getEmpId());
            callGetTeamLeaveList.enqueue(new Callback<GetTeamLeaveList>() {
                @Override
                public void onResponse(Call<GetTeamLeaveList> call, Response<GetTeamLeaveList> response) {
                    // Status 0 means no matches, so the view just redraws. Search results stay
                    // in tempList and leave the local table untouched.
                    if (!loadMore && response.isSuccessful() && response.body().getStatusCode() == 0) {
                        loadData();
                    }
                    // LOAD SEARCH RESULTS INTO tempList
                    else if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        Log.d(TAG, "onResponse getListData size: " + response.body().getResult().size());
                        // Each successful page is appended, so tempList grows as loadMore requests
                        // pages 2, 3 and so on, until a new search clears it.
                        tempList.addAll(response.body().getResult());
                        loadData();
                        // Set only after a page with results; the empty and failure paths leave it
                        // unchanged.
                        loading = true;
                    } else {
                        loadData();
                    }
                }

                @Override
                public void onFailure(Call<GetTeamLeaveList> call, Throwable t) {
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                    loadData();
                }
            });
        } else {
            Call<GetTeamLeaveList> callGetTeamLeaveList = apiService.getTeamLeaves(userPreference.getToken(),
                    userPreference.getSecurityStamp(), 15, currentPageNo, "", userPreference.getEmpId(),
                    "", "", "", "");
            Log.d(TAG, "MY TEAM LEAVE LIST ----> " + userPreference.getEmpId());
            callGetTeamLeaveList.enqueue(new Callback<GetTeamLeaveList>() {
                @Override
                public void onResponse(Call<GetTeamLeaveList> call, Response<GetTeamLeaveList> response) {
                    // An empty answer to a first-page request empties the mode's table before
                    // redrawing. The same answer to a later page falls to the else branch and only
                    // redraws.
                    if (!loadMore && response.isSuccessful() && response.body().getStatusCode() == 0) {
                        if (forApproval) {
                            TeamLeaveDbForApproval.getInstance(mContext).clearDb();
                        } else {
                            TeamLeaveDb.getInstance(mContext).clearDb();
                        }
                        loadData();
                    }
                    // LOAD DATA FROM SERVER TO DATABASE
                    else if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        Log.d(TAG, "onResponse getListData size: " + response.body().getResult().size());
                        // tempList is filled here too, but loadData shows it only while a search
                        // term is set.
                        tempList.addAll(response.body().getResult());
                        // This redraw runs before the save intent is sent, so it shows what the
                        // table holds at this moment.
                        loadData();

                        ArrayList<TeamLeaveItem> list = response.body().getResult();
                        // The page, the loadMore flag and the mode travel as extras on the
                        // inherited intent under these action and key strings, which the receiving
                        // service has to match.
                        mDbServiceIntent.setAction("SERVICE_ACTION_SAVE_TEAM_LEAVE");
                        mDbServiceIntent.putParcelableArrayListExtra("KEY_EXTRA_DATA", list);
                        mDbServiceIntent.putExtra("KEY_EXTRA_LOADMORE", loadMore);
                        mDbServiceIntent.putExtra("KEY_EXTRA_FOR_APPROVAL", forApproval);
                        mContext.startService(mDbServiceIntent);
                        loading = true;
                    } else {
                        loadData();
                    }
                }

                @Override
                public void onFailure(Call<GetTeamLeaveList> call, Throwable t) {
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                    loadData();
                }
            });
        }
    }

    private void setupBackButton() {
        // The back key is consumed and routed to onBackPressed; every other key returns false and
        // is left to other handlers.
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

    private void onBackPressed() {
        // Back first closes an open search field, clearing any query without submitting it. Only
        // when the field is already hidden does it leave by popping the back stack.
        if (searchRecords.getVisibility() == View.VISIBLE) {
            if(!searchRecords.getQuery().toString().isEmpty()) {
                searchRecords.setQuery("",false);
            }
            searchRecords.setVisibility(View.GONE);
            imgBtnSearch.setVisibility(View.VISIBLE);
            tvHeader.setVisibility(View.VISIBLE);
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
