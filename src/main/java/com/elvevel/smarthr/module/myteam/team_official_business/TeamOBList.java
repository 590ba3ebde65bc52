/*
 * Fragment that lists a team's official-business requests and opens one in TeamRequestDetail when
 * tapped. getListData sends apiService.getTeamOB with the current page number and, when set, the
 * search term, then appends each returned page to tempList. Unsearched pages are also handed
 * through mDbServiceIntent to a background service. loadData makes no call and picks what to show.
 * With a search term it shows tempList. Otherwise it reads all rows from TeamOBDb, or from
 * TeamOBDbForApproval when forApproval is set. Search, refresh and a row tap all reset the term
 * and tempList before the next fetch.
 */
package com.elvevel.smarthr.module.myteam.team_official_business;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.elvevel.smarthr.data.TeamOBDb;
import com.elvevel.smarthr.data.TeamOBDbForApproval;
import com.elvevel.smarthr.module.employeememo.ListBaseFragment2;
import com.elvevel.smarthr.module.leave.RequestBaseItem;
import com.elvevel.smarthr.module.myteam.TeamRequestDetail;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamOBList extends ListBaseFragment2 {

    /**
     * Built once in onCreate over the initial items list; loadData later swaps its rows with
     * setData instead of making a new adapter.
     */
    private TeamOBListAdapter adapter;
    /**
     * Rows last read from the local table; replaced on every unsearched loadData.
     */
    private ArrayList<TeamOBItem> items = new ArrayList<>();
    /**
     * Sent to the detail screen under key_request_id; nothing in this class changes it.
     */
    private int requestId = 1;
    /**
     * Null or empty means no search; that makes loadData read the local table and makes
     * getListData send an empty search argument.
     */
    private String search;

    public RequestBaseItem selectedItem;

    /**
     * Pages collected from the server since the last reset, in arrival order. It is cleared when
     * the search changes, on refresh and before a detail opens, so pages of an old query never mix
     * with a new one.
     */
    private ArrayList<TeamOBItem> tempList = new ArrayList<TeamOBItem>();

    private TextView tvHeader = null;
    private ImageButton imgBtnBack = null;
    private ImageButton imgBtnSearch = null;
    private View layoutSortMenu = null;
    private SearchView searchRecords = null;
    public static final String TAG = "OBList";
    /**
     * Row callbacks from the adapter; a tap opens the detail and a long press does nothing.
     */
    private TeamOBListAdapter.OnListFragmentInteractionListener mListener = new TeamOBListAdapter.OnListFragmentInteractionListener() {

        @Override
        public void onListFragmentInteraction(TeamOBItem item) {
            // Resetting paging and firstLoad means that if onViewCreated runs again, it fetches
            // page 1 from the server with no search.
            firstLoad = true;
            currentPageNo = 1;
            search = "";
            tempList.clear();
            // Passing false clears the box text without submitting it as a query.
            searchRecords.setQuery("", false);

            TeamRequestDetail fragment = new TeamRequestDetail();
            Bundle bundle = new Bundle();
            bundle.putParcelable(getString(R.string.key_item), item);
            bundle.putInt(getString(R.string.key_employment_status_id), item.getEmploymentstatusid());
            // The control number becomes the detail screen's header text.
            bundle.putString(getString(R.string.key_header), item.getControlnumber());
            bundle.putInt(getString(R.string.key_request_id), requestId);
            // key_is_official_business_detail is the inverse of forApproval, while the wolf and
            // slashing flags are always true for this list.
            bundle.putBoolean(getString(R.string.key_is_official_business_detail), !forApproval);
            bundle.putBoolean(getString(R.string.key_for_approval), forApproval);
            bundle.putBoolean(getString(R.string.key_is_official_business_wolf), true);
            bundle.putBoolean(getString(R.string.key_is_approver), isApprover);
            bundle.putBoolean(getString(R.string.key_is_immediate_supervisor), isImmediateSupervisor);
            bundle.putBoolean(getString(R.string.key_is_obot_slashing), true);
            fragment.setArguments(bundle);
            startNewFragment(fragment);
        }

        @Override
        public void onLongClickRequest(TeamOBItem item) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // forApproval is read here, so it must already be set when onCreate runs. The null check
        // keeps an adapter that already exists.
        if (adapter == null)
            adapter = new TeamOBListAdapter(items, mListener, forApproval);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_myteam_list, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupViews();

        // While firstLoad is set, page 1 is fetched from the server and the flag is cleared.
        // Otherwise the view is redrawn from data already held, with no network call.
        if (firstLoad) {
            getListData(false);
            firstLoad = false;
        } else {
            loadData();
        }
    }

    /**
     * Must run before setupViews, which uses every view looked up here; tvNoData is a field of the
     * base fragment.
     */
    private void initViews(){
        tvHeader = getView().findViewById(R.id.tvHeader);
        tvNoData = getView().findViewById(R.id.tvNoData);
        imgBtnBack = getView().findViewById(R.id.imgBtnBack);
        imgBtnSearch = getView().findViewById(R.id.imgBtnSearch);
        layoutSortMenu = getView().findViewById(R.id.layoutSortMenu);
        searchRecords = getView().findViewById(R.id.searchRecords);
        imgBtnSearch = getView().findViewById(R.id.imgBtnSearch);
    }

    private void setupViews(){
        tvHeader.setText(R.string.official_business);

        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setupSortMenu();
        setupSearch();
        setupBackButton();
    }

    private void setupSortMenu(){
        ImageButton imgBtnSort = getView().findViewById(R.id.imgBtnSortMenu);

        // The sort button is hidden, so its click handler below runs only if something shows the
        // button again.
        imgBtnSort.setVisibility(View.GONE);

        imgBtnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager mgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow( searchRecords.getWindowToken(), 0);
                // With nothing typed, the search box collapses back to the title and search button
                // before the sort menu toggles.
                if(null == searchRecords.getQuery() || searchRecords.getQuery().toString().isEmpty()) {
                    searchRecords.setVisibility(View.GONE);
                    tvHeader.setVisibility(View.VISIBLE);
                    imgBtnSearch.setVisibility(View.VISIBLE);
                }
                layoutSortMenu.setVisibility(layoutSortMenu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void setupSearch(){
        // Focus is moved off the search box and the keyboard hidden, so the screen does not open
        // ready for typing.
        searchRecords.setSelected(false);
        searchRecords.clearFocus();
        imgBtnSearch.requestFocus();

        // The box stays expanded instead of shrinking to an icon. Opening and closing search is
        // done by swapping its visibility with tvHeader and imgBtnSearch.
        searchRecords.setIconifiedByDefault(false);
        searchRecords.setIconified(false);
        InputMethodManager imm= (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

        // The inner text field is looked up by the support library's id so its hint and text can
        // be colored white.
        SearchView.SearchAutoComplete searchEditText = (SearchView.SearchAutoComplete) searchRecords.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        searchEditText.setTextColor(getResources().getColor(R.color.white));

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

        // Gaining focus only hides the title. Losing focus hides the box and brings back the title
        // and search button, even if text remains in it.
        searchRecords.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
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
            public boolean onQueryTextSubmit(String newText) {
                if (newText != null && !newText.isEmpty()) {
                    search = newText.trim();
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);
                } else {
                    search = "";
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);
                }

                InputMethodManager imm= (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.length() == 0 || newText == "") {
                    search = "";
                    Log.d(TAG, "SEARCH (index == 0 && newText.contains('')): " + search);
                    currentPageNo = 1;
                    tempList.clear();
                    getListData(false);

                    InputMethodManager imm= (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);
                }
                return true;
            }
        });
    }

    @Override
    public void showHideNoData(boolean hasData) {
        tvNoData.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSwipeRefreshed() {

        search = "";
        tempList.clear();
        searchRecords.setQuery("", false);

        getListData(false);
    }

    @Override
    protected void setAdapterAndDecor(RecyclerView recyclerView) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {

        if (forApproval) {

            if (null != search && !search.isEmpty()) {

                adapter.setData(tempList);

            } else {

                items = TeamOBDbForApproval.getInstance(mContext).getAllData();
                adapter.setData(items);

            }

        } else {

            if (null != search && !search.isEmpty()) {

                adapter.setData(tempList);

            } else {

                items = TeamOBDb.getInstance(mContext).getAllData();
                adapter.setData(items);

            }

        }

        // showHideNoData(true) hides the no-data text, so the text stays hidden while the list
        // shown has items.
        showHideNoData((null != search && !search.isEmpty() ? tempList : items).size() > 0);
        // Stops the spinner that getListData started.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void loadMore() {
        currentPageNo++;
        getListData(true);
    }

    @Override
    protected void getListData(final boolean loadMore) {
        swipeRefresh.setRefreshing(true);

        if (null != search && !search.isEmpty()) {

            Call<GetTeamOBList> call = apiService.getTeamOB(
                    userPreference.getToken(),
                    userPreference.getSecurityStamp(),
                    15,
                    currentPageNo,
                    false,
                    "",
                    userPreference.getEmpId(),
                    "",
                    "",
                    search,
                    "");

            Log.d(TAG, "MY TEAM OB LIST ----> " + userPreference.getEmpId());

            call.enqueue(new Callback<GetTeamOBList>() {
                @Override
                public void onResponse(Call<GetTeamOBList> call, Response<GetTeamOBList> response) {

                    Log.d(TAG, "getListData onResponse raw: " + response.raw());
                    // Status 0 means no matches, so the view just redraws. Search results stay
                    // in tempList and leave the local table untouched.
                    if (!loadMore && response.isSuccessful() && response.body().getStatusCode() == 0) {
                        loadData();
                    } else if (response.isSuccessful() && response.body().getStatusCode() == 1) {

                        Log.d(TAG, "getListData onResponse size: " + response.body().getResult().size());
                        // Status 1 carries a page. It is appended to tempList for display.
                        tempList.addAll(response.body().getResult());
                        loadData();
                        // loading is set to true only after a status 1 page; other replies leave
                        // it unchanged.
                        loading = true;

                    } else {
                        loadData();
                    }
                }

                @Override
                public void onFailure(Call<GetTeamOBList> call, Throwable t) {
                    // On network failure a message is shown and the view is redrawn from what is
                    // already held.
                    Util.checkConnectionThenToast(mContext, t.getMessage());
                    loadData();
                }
            });

        } else {

            Call<GetTeamOBList> call =  apiService.getTeamOB(
                    userPreference.getToken(),
                    userPreference.getSecurityStamp(),
                    15,
                    currentPageNo,
                    false,
                    "",
                    userPreference.getEmpId(),
                    "",
                    "",
                    "",
                    "");

            Log.d(TAG, "MY TEAM OB LIST ----> " + userPreference.getEmpId());

            call.enqueue(new Callback<GetTeamOBList>() {
                @Override
                public void onResponse(Call<GetTeamOBList> call, Response<GetTeamOBList> response) {

                    Log.d(TAG, "getListData onResponse raw: " + response.raw());

                    // A status 0 reply to a first-page request empties the local table for the
                    // current mode, so loadData then shows nothing. For a load-more request a
                    // status 0 falls to the last branch and the rows already held stay.
                    if (!loadMore && response.isSuccessful() && response.body().getStatusCode() == 0) {

                        if (forApproval) {
                            TeamOBDbForApproval.getInstance(mContext).clearDb();
                        } else {
                            TeamOBDb.getInstance(mContext).clearDb();
                        }
                        loadData();

                    } else if (response.isSuccessful() && response.body().getStatusCode() == 1) {

                        Log.d(TAG, "getListData onResponse size: " + response.body().getResult().size());

                        // With no search, loadData shows the local table, not tempList. Rows from
                        // this page appear once the service has stored them and loadData runs
                        // again.
                        tempList.addAll(response.body().getResult());
                        loadData();

                        // This local variable hides the items field; the field is not changed
                        // here.
                        ArrayList<TeamOBItem> items = response.body().getResult();

                        // The page is sent to the service along with the loadMore and forApproval
                        // flags. Storing the rows is left to the service, which runs apart from
                        // this callback.
                        mDbServiceIntent.setAction("SERVICE_ACTION_SAVE_TEAM_OB");
                        mDbServiceIntent.putParcelableArrayListExtra("KEY_EXTRA_DATA", items);
                        mDbServiceIntent.putExtra("KEY_EXTRA_LOADMORE", loadMore);
                        mDbServiceIntent.putExtra("KEY_EXTRA_FOR_APPROVAL", forApproval);
                        mContext.startService(mDbServiceIntent);

                        loading = true;

                    } else {

                        loadData();

                    }

                }

                @Override
                public void onFailure(Call<GetTeamOBList> call, Throwable t) {

                    Util.checkConnectionThenToast(mContext, t.getMessage());
                    loadData();

                }
            });
        }
    }

    private void setupBackButton() {
        // The back key on the fragment's root view goes through the same handler as the header
        // back button.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }

                return false;
            }
        });
    }

    private void onBackPressed() {
        // A back press with the search box open only closes it, clearing any text; the back stack
        // is popped only when the box is already hidden.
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
