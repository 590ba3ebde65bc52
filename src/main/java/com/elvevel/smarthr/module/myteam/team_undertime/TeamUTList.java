/*
 * Shows the team's undertime requests as a paged list, with a search bar, pull-to-refresh and a
 * tap-through to RequestDetail. getListData fetches 15 rows per page from getTeamUT. In browse
 * mode each page is handed to a background service through mDbServiceIntent, and the list is
 * redrawn from the local TeamUTDb or TeamUTDbForApproval table; search results are kept only in
 * tempList. loadData is the single redraw point: it picks the table by forApproval, picks local
 * rows or tempList by whether search is empty, and stops the refresh spinner. currentPageNo,
 * tempList and search are reset together before each fresh page-1 fetch.
 */
package com.elvevel.smarthr.module.myteam.team_undertime;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.TeamUTDb;
import com.elvevel.smarthr.data.TeamUTDbForApproval;
import com.elvevel.smarthr.module.employeememo.ListBaseFragment2;
import com.elvevel.smarthr.module.leave.RequestBaseItem;
import com.elvevel.smarthr.module.leave.RequestDetail;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamUTList extends ListBaseFragment2 {
    public static final String TAG = "TeamUTList";

    /**
     * Rows last read from the local table in browse mode; each loadData replaces this list rather
     * than appending to it.
     */
    private ArrayList<TeamUTItem> items = new ArrayList<TeamUTItem>();
    private int requestId = 3;
    /**
     * Current query; null or empty means browse mode, where rows come from the local table instead
     * of tempList.
     */
    private String search;

    /**
     * Search results gathered across pages of the current query; cleared whenever a new query or a
     * refresh starts again at page 1.
     */
    private ArrayList<TeamUTItem> tempList = new ArrayList<>();
    private TextView tvHeader = null;

    private ImageButton imgBtnBack = null;
    private ImageButton imgBtnSearch = null;
    private View layoutSortMenu = null;
    private SearchView searchRecords = null;

    public RequestBaseItem selectedItem;
    private TeamUTListAdapter adapter;

    private TeamUTListAdapter.OnListFragmentInteractionListener mListener = new TeamUTListAdapter.OnListFragmentInteractionListener() {

        // Opens RequestDetail for the tapped row, passing the item as a Parcelable, its control
        // number as the header, request id 5 and the three role flags inherited from the base
        // fragment.
        @Override
        public void onListFragmentInteraction(TeamUTItem item) {
            RequestDetail requestDetail = new RequestDetail();

            Bundle args = new Bundle();
            args.putParcelable(getString(R.string.key_item), item);
            args.putString(getString(R.string.key_header), item.getControlnumber());
            args.putInt(getString(R.string.key_request_id), 5);
            args.putBoolean(getString(R.string.key_for_approval), forApproval);
            args.putBoolean(getString(R.string.key_is_immediate_supervisor), isImmediateSupervisor);
            args.putBoolean(getString(R.string.key_is_approver), isApprover);

            requestDetail.setArguments(args);
            startNewFragment(requestDetail);
        }

        // The adapter consumes long presses, but nothing happens here when one arrives.
        @Override
        public void onLongClickRequest(TeamUTItem item) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once, before any view exists, around the still-empty items list; loadData later
        // swaps in real data through setData.
        if (adapter == null)
            adapter = new TeamUTListAdapter(items, mListener, forApproval);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myteam_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first because setupViews and the listeners it attaches read the view
        // fields that initViews fills.
        initViews();
        setupViews();

        // The first time the view is created the list is fetched from the server. On later
        // recreations, such as coming back from RequestDetail, it is redrawn from stored data
        // without a network call.
        if (firstLoad) {
            getListData(false);
            firstLoad = false;
        } else {
            loadData();
        }
    }

    private void initViews() {
        tvHeader = (TextView) getView().findViewById(R.id.tvHeader);
        tvNoData = (TextView) getView().findViewById(R.id.tvNoData);
        imgBtnBack = (ImageButton) getView().findViewById(R.id.imgBtnBack);
        imgBtnSearch = (ImageButton) getView().findViewById(R.id.imgBtnSearch);
        layoutSortMenu = getView().findViewById(R.id.layoutSortMenu);
        searchRecords = (SearchView) getView().findViewById(R.id.searchRecords);
        imgBtnSearch = (ImageButton) getView().findViewById(R.id.imgBtnSearch);
    }

    private void setupViews() {
        tvHeader.setText(R.string.undertime);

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
        ImageButton imgBtnSort = (ImageButton) getView().findViewById(R.id.imgBtnSortMenu);
        // The sort button is hidden, so the listener below runs only if something makes the button
        // visible again.
        imgBtnSort.setVisibility(View.GONE);
        imgBtnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

                // An empty search bar is collapsed back to the header before the sort menu
                // toggles; a typed query keeps the bar open.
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
        // The SearchView is kept expanded, but focus moves to the search button and the keyboard
        // is hidden, so the screen opens without the keyboard showing.
        searchRecords.setSelected(false);
        searchRecords.clearFocus();
        imgBtnSearch.requestFocus();
        searchRecords.setIconifiedByDefault(false);
        searchRecords.setIconified(false);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

        // search_src_text is the SearchView's own text field; its hint and text are recolored
        // white.
        EditText searchEditText = (EditText) searchRecords.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        searchEditText.setTextColor(getResources().getColor(R.color.white));

        imgBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the title for the search bar and raises the keyboard.
                imgBtnSearch.setVisibility(View.GONE);
                tvHeader.setVisibility(View.GONE);
                searchRecords.setVisibility(View.VISIBLE);
                searchRecords.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }

        });

        searchRecords.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // Losing focus collapses the bar even when a query is typed; the query and its
                // results stay in place.
                if (focused) {
                    tvHeader.setVisibility(View.GONE);
                } else {
                    searchRecords.setVisibility(View.GONE);
                    tvHeader.setVisibility(View.VISIBLE);
                    imgBtnSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        searchRecords.setOnQueryTextListener( new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String queryString) {
                // Both branches start a fresh search at page 1 with tempList emptied, so old
                // results are not mixed in. For example, "  Ann " is trimmed to "Ann", while an
                // empty submit returns to browse mode.
                if (queryString == null || queryString.isEmpty()) {
                    search = "";
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);
                } else {
                    search = queryString.trim();
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);
                }


                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not search. Only emptying the text, by the clear button or by
                // setQuery(""), drops back to browse mode and reloads page 1.
                if(newText.length() == 0 || newText == "") {
                    search = "";
                    Log.d(TAG, "SEARCH (index == 0 && newText.contains('')): "+search);
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);

                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);
                }

                return true;
            }
        });
    }

    @Override
    public void showHideNoData(boolean hasData) {
        // hasData comes from whichever list loadData is showing.
        tvNoData.setVisibility((hasData)? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSwipeRefreshed() {
        search = "";
        tempList.clear();
        // false keeps setQuery from submitting the emptied query. Emptying a typed query already
        // fetches page 1 through onQueryTextChange.
        if (searchRecords.getQuery().length() > 0) {
            searchRecords.setQuery("", false);
        } else {
            getListData(false);
        }
    }

    @Override
    protected void setAdapterAndDecor(RecyclerView recyclerView) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // forApproval selects which local table backs browse mode; in search mode both branches
        // show tempList.
        if(forApproval) {
            if (search == null || search.isEmpty()) {
                items = TeamUTDbForApproval.getInstance(mContext).getAllData();
                adapter.setData(items);
            } else {
                adapter.setData(tempList);
            }
        } else {
            if (search == null || search.isEmpty()) {
                items = TeamUTDb.getInstance(mContext).getAllData();
                adapter.setData(items);
            } else {
                adapter.setData(tempList);
            }
        }

        // Example: with search "Ann" and three matches in tempList, the empty-state text is hidden
        // even if the local table is empty.
        showHideNoData((search == null || search.isEmpty()) ? items.size() > 0 : tempList.size() > 0);
        // Every fetch path ends here, so this is where the spinner started in getListData stops.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void loadMore() {
        // The page number advances before the fetch, so page 2 is requested after page 1.
        // getListData(true) marks the result as an extra page rather than a fresh list.
        currentPageNo++;
        getListData(true);
    }

    @Override
    protected void getListData(final boolean loadMore) {

        // Turns the spinner on; loadData turns it off on every outcome, failure included.
        swipeRefresh.setRefreshing(true);

        if (search != null && !search.isEmpty()) {
            // Sends page size 15 and the current page. The query goes in the ninth argument, which
            // stays blank in browse mode.
            Call<GetTeamUTList> call = apiService.getTeamUT(
                    userPreference.getToken(),
                    userPreference.getSecurityStamp(), 15, currentPageNo,
                    "", userPreference.getEmpId(), "", "", search, "");

            Log.d(TAG, "MY TEAM UNDERTIME LIST ----> " + userPreference.getEmpId());

            call.enqueue(new Callback<GetTeamUTList>() {
                @Override
                public void onResponse(Call<GetTeamUTList> call, Response<GetTeamUTList> response) {
                    // isSuccessful is tested before body() because Retrofit leaves body() null on
                    // error responses. Status 0 means no matches, so the view just redraws; search
                    // results stay in tempList and leave the local table untouched.
                    if(!loadMore && response.isSuccessful() && response.body().getStatusCode() == 0) {
                        loadData();
                    } else if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        Log.d(TAG, "getListData size: " + response.body().getResult().size());
                        // Matches are only appended in memory; the next page of the same query
                        // adds to them.
                        tempList.addAll(response.body().getResult());
                        loadData();

                        // loading is set back to true only after a page with rows arrives; empty
                        // or failed responses leave it unchanged.
                        loading = true;
                    } else {
                        loadData();
                    }
                }

                @Override
                public void onFailure(Call<GetTeamUTList> call, Throwable t) {
                    // Failure still calls loadData so the spinner stops and the current list stays
                    // visible.
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                    loadData();
                }
            });
        } else {
            Call<GetTeamUTList> call = apiService.getTeamUT(
                    userPreference.getToken(),
                    userPreference.getSecurityStamp(), 15, currentPageNo,
                    "", userPreference.getEmpId(), "", "", "", "");

            Log.d(TAG, "MY TEAM UNDERTIME LIST ----> " + userPreference.getEmpId());

            call.enqueue(new Callback<GetTeamUTList>() {
                @Override
                public void onResponse(Call<GetTeamUTList> call, Response<GetTeamUTList> response) {
                    // Status 0 on a first-page fetch means the server returned no rows, so the
                    // matching local table is emptied and stale rows do not linger. Status 0 while
                    // loading more leaves the table alone and falls through to the last branch.
                    if(!loadMore && response.isSuccessful() && response.body().getStatusCode() == 0) {
                        if (forApproval) {
                            TeamUTDbForApproval.getInstance(mContext).clearDb();
                        } else {
                            TeamUTDb.getInstance(mContext).clearDb();
                        }
                        loadData();
                    } else if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        Log.d(TAG, "getListData size: " + response.body().getResult().size());
                        tempList.addAll(response.body().getResult());
                        loadData();

                        // This local items hides the field of the same name. The page goes to the
                        // service under the SERVICE_ACTION_SAVE_TEAM_UT action, along with the
                        // loadMore and forApproval flags.
                        ArrayList<TeamUTItem> items = response.body().getResult();
                        mDbServiceIntent.setAction(
                                "SERVICE_ACTION_SAVE_TEAM_UT");
                        mDbServiceIntent.putParcelableArrayListExtra("KEY_EXTRA_DATA",
                                items);
                        mDbServiceIntent.putExtra("KEY_EXTRA_LOADMORE", loadMore);
                        mDbServiceIntent.putExtra("KEY_EXTRA_FOR_APPROVAL",
                                forApproval);
                        mContext.startService(mDbServiceIntent);

                        loading = true;
                    } else {
                        loadData();
                    }
                }

                @Override
                public void onFailure(Call<GetTeamUTList> call, Throwable t) {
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
                // Back-key events that reach the root view are routed to onBackPressed and
                // consumed.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }

                return false;
            }
        });
    }

    private void onBackPressed() {
        // The first back press closes the search bar; emptying the query with false fires
        // onQueryTextChange, which reloads the full list. Back pops the fragment only when the bar
        // is already closed.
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
