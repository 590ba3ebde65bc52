/*
 * Lists a team's overtime requests, pages through them from the server and filters them by a typed
 * search. getListData calls getTeamOT for the page in currentPageNo, with the search text in one
 * argument when a query is active. A successful page is appended to tempList, and for an
 * unfiltered list it is also handed to a service through mDbServiceIntent. loadData then shows the
 * whole local table (TeamOTDb or TeamOTDbForApproval, chosen by forApproval) when there is no
 * search, and tempList when there is one. search, tempList and currentPageNo are shared by the
 * query listeners, refresh, paging and the item click, and each restart of a query clears tempList
 * and returns to page 1.
 */
package com.elvevel.smarthr.module.myteam.team_overtime;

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
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.TeamOTDb;
import com.elvevel.smarthr.data.TeamOTDbForApproval;
import com.elvevel.smarthr.module.employeememo.ListBaseFragment2;
import com.elvevel.smarthr.module.leave.RequestBaseItem;
import com.elvevel.smarthr.module.leave.RequestDetail;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamOTList extends ListBaseFragment2 {

    public static final String TAG = "OBList";
    public RequestBaseItem selectedItem;
    /**
     * Rows read from the local table. loadData replaces this list on every unfiltered redraw, and
     * its size drives the no-data label while no search is active.
     */
    private ArrayList<TeamOTItem> items = new ArrayList<>();
    private TeamOTListAdapter adapter;
    /**
     * Sent to RequestDetail under key_request_id for every tapped item.
     */
    private int requestId = 3;
    /**
     * Collects the pages returned by the API across loadMore calls. It is shown only while a
     * search is active, although the unfiltered path also appends to it.
     */
    private ArrayList<TeamOTItem> tempList = new ArrayList<>();
    private TextView tvHeader = null;
    private ImageButton imgBtnBack = null;
    private ImageButton imgBtnSearch = null;
    /**
     * Starts as null and is reset to "", and every check treats both values as "no search".
     */
    private String search;
    private View layoutSortMenu = null;
    private SearchView searchRecords = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Field initializers run at construction, so mListener is already set when the adapter is
        // created here. The guard keeps the existing adapter, and its data, if onCreate runs again
        // on the same instance.
        super.onCreate(savedInstanceState);
        if (adapter == null)
            adapter = new TeamOTListAdapter(items, mListener, forApproval);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_myteam_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before setupViews, because the setup methods use the view fields it
        // fills in.
        initViews();
        setupViews();
        // The first display fetches from the server. Later re-creations redraw from the table or
        // tempList without a request, unless the item click has set firstLoad back to true.
        if (firstLoad) {
            getListData(false);
            firstLoad = false;
        } else
            loadData();
    }

    private void initViews() {
        // Every lookup goes through getView(), so this works only after onCreateView has returned
        // the inflated layout.
        tvHeader = (TextView) getView().findViewById(R.id.tvHeader);
        tvNoData = (TextView) getView().findViewById(R.id.tvNoData);
        imgBtnBack = (ImageButton) getView().findViewById(R.id.imgBtnBack);
        imgBtnSearch = (ImageButton) getView().findViewById(R.id.imgBtnSearch);
        layoutSortMenu = getView().findViewById(R.id.layoutSortMenu);
        searchRecords = (SearchView) getView().findViewById(R.id.searchRecords);
        imgBtnSearch = (ImageButton) getView().findViewById(R.id.imgBtnSearch);

    }

    private void setupViews() {
        tvHeader.setText(R.string.overtime);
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
        ImageButton imvSort = (ImageButton) getView().findViewById(R.id.imgBtnSortMenu);
        // The button is hidden here, so its click handler runs only if something makes it visible
        // again.
        imvSort.setVisibility(View.GONE);
        imvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

                // The search field collapses back to the header only when its query is empty, so
                // an active filter stays visible.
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
        // Keeps the field expanded as a text box rather than an icon. The focus moves above keep
        // it from taking focus when the screen opens.
        searchRecords.setIconifiedByDefault(false);
        searchRecords.setIconified(false);

        // Disable keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

        // search_src_text is the SearchView's inner text field, and it is recolored so the hint
        // and the typed text show in white.
        SearchView.SearchAutoComplete searchTextView = (SearchView.SearchAutoComplete) searchRecords.findViewById(R.id.search_src_text);
        searchTextView.setHintTextColor(getResources().getColor(R.color.white));
        searchTextView.setTextColor(getResources().getColor(R.color.white));
        // set search action
        imgBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the title and the search button for the search field, then focuses it and
                // asks for the soft keyboard.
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
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvHeader.setVisibility(View.GONE);
                } else {
                    // Losing focus hides the field even when it holds a query. search is left
                    // unchanged, so the list stays filtered while the header shows.
                    searchRecords.setVisibility(View.GONE);
                    tvHeader.setVisibility(View.VISIBLE);
                    imgBtnSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        searchRecords.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A query of only spaces trims to "", so getListData takes the unfiltered path.
                // For example, "  " behaves like an empty submit. Either way paging restarts at
                // page 1 and tempList is cleared, so earlier results are not mixed in.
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
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // reload the full list once the query is cleared
                if (newText.length() == 0 || newText == "") {
                    search = "";
                    Log.d(TAG, "SEARCH (index == 0 && newText.contains('')): " + search);

                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);

                    // Disable keyboard
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

                }

                return true;
            }
        });
    }

    @Override
    public void showHideNoData(boolean hasData) {
        // hasData true hides the "no data" label, and false shows it.
        tvNoData.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSwipeRefreshed() {
        // search is cleared first, so the fetch started here, or by the query listener, takes the
        // unfiltered path.
        search = "";
        tempList.clear();
        // Clearing a non-empty query here fires onQueryTextChange, which starts the fetch itself.
        // Otherwise the fetch below runs from page 1.
        if (!searchRecords.getQuery().toString().isEmpty())
            searchRecords.setQuery("", false);
        else
            getListData(false);
    }

    @Override
    protected void setAdapterAndDecor(RecyclerView recyclerView) {
        // The adapter outlives the view, so each new RecyclerView is attached to the same adapter
        // and its current list.
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // With no search, the whole table for this list type is re-read into items. With a search,
        // tempList is shown. Either way the adapter is given the list object itself.
        if (forApproval) {
            if (search == null || search.isEmpty()) {
                items = TeamOTDbForApproval.getInstance(mContext).getAllData();
                adapter.setData(items);
            } else {
                adapter.setData(tempList);
            }
        } else {
            if (search == null || search.isEmpty()) {
                items = TeamOTDb.getInstance(mContext).getAllData();
                adapter.setData(items);
            } else {
                adapter.setData(tempList);
            }
        }

        // The no-data label follows the size of the list shown.
        showHideNoData(search == null || search.isEmpty() ? items.size() > 0 : tempList.size() > 0);
        // Stops the spinner started in getListData. Every branch of both network callbacks ends in
        // loadData.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void loadMore() {
        // The page number is increased before the fetch, and loadMore true keeps a status-0 reply
        // from clearing the table.
        currentPageNo++;
        getListData(true);
    }

    @Override
    protected void getListData(final boolean loadMore) {

        swipeRefresh.setRefreshing(true);

        // The two requests differ only in the search argument and in that only the unfiltered one
        // hands results to the service.
        if (search == null || search.isEmpty()) {
            apiService.getTeamOT(userPreference.getToken(), userPreference.getSecurityStamp(), 15,
                    currentPageNo, false, "", userPreference.getEmpId(),
                    "", "", "", "").enqueue(new Callback<GetTeamOTList>() {
                @Override
                public void onResponse(Call<GetTeamOTList> call, Response<GetTeamOTList> response) {

                    response.raw();
                    Log.d(TAG, "getOT raw " + response.raw());

                    // A status 0 on the first page empties this list's local table, so loadData
                    // then shows no rows. A status 0 on a later page (loadMore true) falls through
                    // to the last branch and only redraws, keeping the table.
                    if (!loadMore && response.isSuccessful() && response.body().getStatusCode() == 0) {
                        if (forApproval)
                            TeamOTDbForApproval.getInstance(mContext).clearDb();
                        else
                            TeamOTDb.getInstance(mContext).clearDb();

                        loadData();
                    } else if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        // On status 1 the page is appended to tempList and the screen is redrawn.
                        // Then the page, the loadMore flag and the forApproval flag are put on the
                        // shared mDbServiceIntent, which is started with the save action. The
                        // intent object is reused, so these extras replace those from the previous
                        // page.
                        Log.d(TAG, "getListData size: " + response.body().getResult().size());

                        tempList.addAll(response.body().getResult());
                        loadData();

                        ArrayList<TeamOTItem> list = response.body().getResult();

                        mDbServiceIntent.setAction("SERVICE_ACTION_SAVE_TEAM_OT");
                        mDbServiceIntent.putParcelableArrayListExtra("KEY_EXTRA_DATA", list);
                        mDbServiceIntent.putExtra("KEY_EXTRA_LOADMORE", loadMore);
                        mDbServiceIntent.putExtra("KEY_EXTRA_FOR_APPROVAL", forApproval);
                        mContext.startService(mDbServiceIntent);
                        // Sets the base class's loading flag after each page with status 1.
                        loading = true;
                    } else {
                        loadData();
                    }
                }

                @Override
                public void onFailure(Call<GetTeamOTList> call, Throwable t) {
                    // On a network failure, Util shows a message, and loadData still redraws from
                    // whatever the table or tempList already holds.
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                    loadData();
                }
            });
        } else {
            apiService.getTeamOT(userPreference.getToken(), userPreference.getSecurityStamp(), 15,
                    currentPageNo, false, "", userPreference.getEmpId(),
                    "", "", search, "").enqueue(new Callback<GetTeamOTList>() {
                @Override
                public void onResponse(Call<GetTeamOTList> call, Response<GetTeamOTList> response) {

                    response.raw();
                    Log.d(TAG, "getOT raw " + response.raw());

                    // Search results stay in tempList and leave the local table untouched.
                    if (!loadMore && response.isSuccessful() && response.body().getStatusCode() == 0) {
                        loadData();
                    } else if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                        Log.d(TAG, "getListData size: " + response.body().getResult().size());

                        tempList.addAll(response.body().getResult());
                        loadData();
                        loading = true;
                    } else {
                        loadData();
                    }
                }

                @Override
                public void onFailure(Call<GetTeamOTList> call, Throwable t) {
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                    loadData();
                }
            });
        }
    }

    private void setupBackButton() {
        // The back key is consumed and sent to onBackPressed. Other keys return false and pass on.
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

    // closes the search field first, otherwise leaves the screen
    private void onBackPressed() {
        if (searchRecords.getVisibility() == View.VISIBLE) {
            // Clearing a non-empty query fires onQueryTextChange, which resets to page 1 and
            // refetches the unfiltered list.
            if (!searchRecords.getQuery().toString().isEmpty())
                searchRecords.setQuery("", false);
            searchRecords.setVisibility(View.GONE);
            imgBtnSearch.setVisibility(View.VISIBLE);
            tvHeader.setVisibility(View.VISIBLE);
        } else {
            getFragmentManager().popBackStack();
        }
    }

    // listener
    private TeamOTListAdapter.OnListFragmentInteractionListener mListener = new TeamOTListAdapter.OnListFragmentInteractionListener() {

        @Override
        public void onListFragmentInteraction(TeamOTItem item) {

            // Search state is reset before leaving. firstLoad true makes onViewCreated fetch page
            // 1 again when this screen is shown again.
            firstLoad = true;
            currentPageNo = 1;
            search = "";
            tempList.clear();
            searchRecords.setQuery("", false);

            RequestDetail frag = new RequestDetail();
            Bundle args = new Bundle();
            // The arguments are keyed by string resources. key_header gets the control number, and
            // key_is_official_business is copied from the item.
            args.putParcelable(getString(R.string.key_item), item);
            args.putInt(getString(R.string.key_employment_status_id), item.getEmploymentstatusid());
            args.putString(getString(R.string.key_header), item.getControlnumber());
            args.putInt(getString(R.string.key_request_id), requestId);
            args.putBoolean(getString(R.string.key_for_approval), forApproval);
            args.putBoolean(getString(R.string.key_is_official_business), item.isofficialbusiness());
            // key_is_official_business_wolf, key_is_obot_slashing and key_my_team are always true
            // from this screen.
            args.putBoolean(getString(R.string.key_is_official_business_wolf), true);
            args.putBoolean(getString(R.string.key_is_obot_slashing), true);
            args.putBoolean(getString(R.string.key_is_immediate_supervisor), isImmediateSupervisor);
            args.putBoolean(getString(R.string.key_is_approver), isApprover);
            args.putBoolean(getString(R.string.key_my_team), true);
            args.putBoolean(getString(R.string.key_is_owen), userPreference.isOwenUser());
            frag.setArguments(args);
            startNewFragment(frag);
        }

        @Override
        public void onLongClickRequest(TeamOTItem item) {

        }
    };
}
