/*
 * Shows a list of bank ECR compensation records held by an activity-scoped view model, with
 * pull-to-refresh, a sort menu, a search field and layered back handling. onViewCreated binds the
 * views, obtains the view model, registers the list observer and listeners, sets the default sort
 * (type 1, descending, with the pay-date button highlighted) and only then requests the list.
 * Search text and sort choices are both sent to the view model, which filters and sorts and pushes
 * the result back through the observer into the adapter. Tapping a row opens the detail fragment
 * for that record.
 */
package com.elvevel.smarthr.module.bankecr.empcomplist;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody;
import com.elvevel.smarthr.module.bankecr.empcompdetails.EmpCompensationDetails;

import java.util.ArrayList;

public class EmpCompensationListModule extends BaseFragment implements EmpCompensationListItemListener {

    private EmpCompensationViewModel mViewModel = null;
    private EmpCompensationListAdapter mAdapter = null;

    private SwipeRefreshLayout swipeRefresh = null;
    private TextView tvHeader = null;
    private TextView tvNoData = null;
    private ImageButton imgBtnBack = null;
    private ImageButton imgBtnSearch = null;
    private RecyclerView recvEmpCompensation = null;
    private Button btnPayDate = null;
    private Button btnPayCompany = null;
    private Button btnStatus = null;
    private View layoutSortMenu = null;
    private SearchView searchRecords = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance across configuration changes, so fields outlive the view;
        // the view references are still re-bound in each onViewCreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_emp_compensation, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every view field is null until this runs, so it must come before any call that touches
        // them.
        initViews();

        // The spinner stays on until the observer receives a non-null list.
        swipeRefresh.setRefreshing(true);
        tvNoData.setVisibility(View.GONE);

        // Scoping to the activity gives every fragment of that activity the same view model and
        // list data, and keeps that data when this fragment's view is recreated.
        mViewModel = ViewModelProviders.of(getActivity()).get(EmpCompensationViewModel.class);
        mViewModel.initialize(userPreference.getToken(), userPreference.getSecurityStamp(),true);

        // setupViews observes the view model's live data and uses it in listeners, so mViewModel
        // must already be assigned.
        setupViews();

        // Moves focus to the search icon and hides the keyboard, so the search field doesn't open
        // the keyboard when the screen first appears.
        searchRecords.clearFocus();
        imgBtnSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchRecords.getWindowToken(),0);
        // Direction is set before activateDateSortButton because that method reads isSortAscending
        // to pick the arrow; false gives the down arrow.
        mViewModel.setSortAscending(false);
        mViewModel.setMSortType(1);
        activateDateSortButton(btnPayDate);
        deactivateSortButtons(btnPayCompany);
        deactivateSortButtons(btnStatus);
        // Fetch is requested last, after the observer is registered in setupViews, so the result
        // is delivered to it.
        mViewModel.getBankEcrListFromApi();

    }

    /**
     * Looks up views through getView(), so it is valid only after onCreateView has returned a
     * view.
     */
    private void initViews(){
        swipeRefresh = getView().findViewById(R.id.swipeRefresh);
        tvHeader = getView().findViewById(R.id.tvHeader);
        tvNoData = getView().findViewById(R.id.tvNoData);
        imgBtnBack = getView().findViewById(R.id.imgBtnBack);
        recvEmpCompensation = getView().findViewById(R.id.recvEmpCompensation);
        btnPayDate = getView().findViewById(R.id.btnSortByDate);
        btnPayCompany = getView().findViewById(R.id.btnSortByPayCompany);
        btnStatus = getView().findViewById(R.id.btnSortByStatus);
        layoutSortMenu = getView().findViewById(R.id.layoutSortMenu);
        searchRecords = getView().findViewById(R.id.searchRecords);
        imgBtnSearch = getView().findViewById(R.id.imgBtnSearch);

    }

    private void setupViews(){

        tvHeader.setText(R.string.employee_compensation);

        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Adapter starts empty; rows arrive only through the live-data observer below.
        mAdapter = new EmpCompensationListAdapter(mContext, this, new ArrayList<>());
        recvEmpCompensation.setLayoutManager(new LinearLayoutManager(mContext));
        recvEmpCompensation.setAdapter(mAdapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refetches, then puts the sort back to the default used on first load, closes the
                // sort menu and empties the search text; false means the cleared query is not
                // submitted.
                mViewModel.getBankEcrListFromApi();

                mViewModel.setMSortType(1);
                mViewModel.setSortAscending(false);
                activateDateSortButton(btnPayDate);
                deactivateSortButtons(btnPayCompany);
                deactivateSortButtons(btnStatus);

                layoutSortMenu.setVisibility(View.GONE);
                searchRecords.setQuery("", false);
            }
        });

        // Bound to the view lifecycle, so the observer is removed when the view is destroyed and a
        // retained fragment doesn't pile up observers on the shared view model. A null list
        // matches neither branch, leaving the spinner running; an empty list shows the no-data
        // text and clears the adapter.
        mViewModel.getMDataBankEcrList().observe(getViewLifecycleOwner(), new Observer<ArrayList<BankEcrListBody>>() {
            @Override
            public void onChanged(ArrayList<BankEcrListBody> bankEcrListBodies) {
                if(bankEcrListBodies != null && bankEcrListBodies.size() > 0){
                    if(swipeRefresh.isRefreshing()){
                        swipeRefresh.setRefreshing(false);
                    }
                    tvNoData.setVisibility(View.GONE);
                    mAdapter.setItems(bankEcrListBodies);
                }
                else if(bankEcrListBodies != null){
                    if(swipeRefresh.isRefreshing()){
                        swipeRefresh.setRefreshing(false);
                    }
                    tvNoData.setVisibility(View.VISIBLE);
                    mAdapter.setItems(new ArrayList<>());
                }
            }
        });

        setupSortMenu();
        setupSearch();
        setupBackButton();

    }

    private void setupSortMenu(){

        // Hides the keyboard, collapses the search field back to the header only when no query is
        // typed (so an active filter stays visible), then toggles the sort menu.
        ImageButton btnSort = getView().findViewById(R.id.imgBtnSort);
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchRecords.getWindowToken(),0);

                if(searchRecords.getQuery() == null || searchRecords.getQuery().toString().isEmpty()){
                    searchRecords.setVisibility(View.GONE);
                    tvHeader.setVisibility(View.VISIBLE);
                    imgBtnSearch.setVisibility(View.VISIBLE);

                }
                layoutSortMenu.setVisibility(layoutSortMenu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        ImageButton btnClose = getView().findViewById(R.id.imgBtnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutSortMenu.setVisibility(View.GONE);
            }
        });

        btnPayDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sort button passes the current query so sorting applies to the filtered
                // list. The sort call comes before the activate call because the arrow reflects
                // whatever direction the view model reports after sorting.
                mViewModel.sortItemsByPayDate(searchRecords.getQuery().toString());
                deactivateSortButtons(btnPayCompany);
                deactivateSortButtons(btnStatus);
                activateDateSortButton(btnPayDate);
            }
        });

        btnPayCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.sortItemsByCompany(searchRecords.getQuery().toString());
                deactivateSortButtons(btnStatus);
                deactivateSortButtons(btnPayDate);
                activateStringSortButton(btnPayCompany);
            }
        });

        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.sortItemsByStatus(searchRecords.getQuery().toString());
                deactivateSortButtons(btnPayDate);
                deactivateSortButtons(btnPayCompany);
                activateDateSortButton(btnStatus);
            }
        });


    }

    private void setupSearch(){

        // The SearchView is kept expanded (not iconified), so when shown it is already a text
        // field; showing and hiding it is done purely through visibility.
        searchRecords.setSelected(false);
        searchRecords.clearFocus();
        imgBtnSearch.requestFocus();
        searchRecords.setIconifiedByDefault(false);
        searchRecords.setIconified(false);
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchRecords.getWindowToken(),0);

        // Recolors the SearchView's inner text field so both hint and typed text are white.
        SearchView.SearchAutoComplete searchHintText = searchRecords.findViewById(R.id.search_src_text);
        searchHintText.setHintTextColor(getResources().getColor(R.color.white));
        searchHintText.setTextColor(getResources().getColor(R.color.white));

        imgBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the header and search icon for the search field, focuses it and shows the
                // keyboard.
                imgBtnSearch.setVisibility(View.GONE);
                tvHeader.setVisibility(View.GONE);
                searchRecords.setVisibility(View.VISIBLE);
                searchRecords.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });

        // Losing focus collapses the field even when a query is typed; the filter already sent to
        // the view model stays applied.
        searchRecords.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    tvHeader.setVisibility(View.GONE);
                } else {
                    searchRecords.setVisibility(View.GONE);
                    tvHeader.setVisibility(View.VISIBLE);
                    imgBtnSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        // A null or empty query is sent as "", so the view model always gets a non-null filter.
        // Text changes filter on every keystroke; submit does the same and also hides the
        // keyboard. Returning true marks the event handled.
        searchRecords.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if(query == null || query.isEmpty()){
                    mViewModel.searchList("");
                }
                else{
                    mViewModel.searchList(query);
                }

                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchRecords.getWindowToken(),0);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if(newText == null || newText.isEmpty()){
                    mViewModel.searchList("");
                }
                else{
                    mViewModel.searchList(newText);
                }
                return true;
            }
        });

    }

    /**
     * Resets a button to the inactive look: outline background, white text, wider padding (60 vs
     * 50 when active) and no arrow.
     */
    private void deactivateSortButtons(Button btnSort){
        btnSort.setBackground(mContext.getResources().getDrawable(R.drawable.bg_white_corner_transparent_button));
        btnSort.setTextColor(getResources().getColor(R.color.white));
        btnSort.setPadding(60,0,60,0);
        btnSort.setCompoundDrawables(null,null,null,null);
    }

    /**
     * Gives the same look as activateDateSortButton: filled background, primary-colored text and a
     * direction arrow on the right.
     */
    private void activateStringSortButton(Button btnSort){
        btnSort.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_cornered_button));
        btnSort.setTextColor(getResources().getColor(R.color.colorPrimary));
        btnSort.setCompoundDrawablePadding(10);
        btnSort.setPadding(50,0,50,0);

        Drawable drawable = null;

        // Either branch assigns a drawable, so setBounds below never sees null.
        if(mViewModel.isSortAscending()){
            drawable = getResources().getDrawable(R.drawable.ic_blue_arrow_up);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        }
        // setCompoundDrawables uses the drawable's own bounds rather than its intrinsic size, so
        // bounds must be set; 5,0,30,30 gives an area 25 px wide (30 − 5) and 30 px high.
        drawable.setBounds(5,0,30,30);
        btnSort.setCompoundDrawables(null,null,drawable,null);
    }

    private void activateDateSortButton(Button btnSort){
        btnSort.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_cornered_button));
        btnSort.setTextColor(getResources().getColor(R.color.colorPrimary));
        btnSort.setCompoundDrawablePadding(10);
        btnSort.setPadding(50,0,50,0);

        Drawable drawable = null;
        if(mViewModel.isSortAscending()){
            drawable = getResources().getDrawable(R.drawable.ic_blue_arrow_up);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        }
        drawable.setBounds(5,0,30,30);
        btnSort.setCompoundDrawables(null,null,drawable,null);
    }

    private void setupBackButton(){
        // Routes the hardware back key to the same handler as the back image button; other keys
        // return false so normal handling continues.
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
     * Back closes one layer per press, in order: search, then sort menu, then the screen. With
     * search open holding "abc" and the sort menu open, the first press clears the filter and
     * hides search, the second hides the menu, and the third calls goBack.
     */
    private void onBackPressed(){
        if(searchRecords.getVisibility() == View.VISIBLE){
            if(!searchRecords.getQuery().toString().isEmpty()){
                // Clearing the text is not submitted, so searchList("") is called directly to make
                // sure the view model drops the filter.
                searchRecords.setQuery("", false);
                mViewModel.searchList("");
            }
            searchRecords.setVisibility(View.GONE);
            imgBtnSearch.setVisibility(View.VISIBLE);
            tvHeader.setVisibility(View.VISIBLE);
        } else if(layoutSortMenu.getVisibility() == View.VISIBLE){
            layoutSortMenu.setVisibility(View.GONE);
        } else {
            mListener.goBack();
        }
    }

    /**
     * Called by the adapter through the item-listener interface; opens the detail fragment built
     * from the tapped record.
     */
    @Override
    public void onClick(BankEcrListBody bankEcrList) {
        startNewFragment(EmpCompensationDetails.Companion.newInstance(bankEcrList));
    }

}
