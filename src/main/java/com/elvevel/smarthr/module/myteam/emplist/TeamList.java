/*
 * Lists the signed-in user's subordinates with pull-to-refresh and a search box, and opens a
 * profile when a row is tapped. MyTeamViewModel is shared at activity scope, so other fragments of
 * the same activity see the same lists and search. onViewCreated sets up the view model, wires the
 * views, attaches observers and then starts the first fetch. Repository messages drive the refresh
 * spinner and search button, while a filtered list and the original list drive what the adapter
 * shows. When opened, the search box replaces the title; the back button or a refresh closes it
 * again.
 */
package com.elvevel.smarthr.module.myteam.emplist;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.module.myteam.MyTeamViewModel;
import com.elvevel.smarthr.module.myteam.subordinates.Subordinate;
import com.elvevel.smarthr.util.Util;

import java.util.List;

public class TeamList extends BaseFragment implements TeamListAdapter.TeamListAdapterListener {

    private RecyclerView list;
    private ProgressBar loadingCircle;
    private TextView tvNodata,tvHeader;
    private SwipeRefreshLayout swipeRefresh;
    private MyTeamViewModel viewModel;
    private TeamListAdapter adapter;
    private ImageButton imgBtnSearch;
    private SearchView searchView;

    public TeamList() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        return inflater.inflate(R.layout.fragment_team_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity rather than this fragment, so the view model and its lists
        // outlive this fragment's view.
        viewModel = ViewModelProviders.of(getActivity()).get(MyTeamViewModel.class);
        // init has to come before any fetch, so the view model holds the API service and the
        // session's security stamp and token.
        viewModel.init(apiService,userPreference.getSecurityStamp(),userPreference.getToken());

        // Views are looked up before the observers are attached, because both observers write to
        // them as soon as their LiveData holds a value.
        setupUi();
        subscribeToRepo();
        subscribe();

        // The spinner is switched on by hand for the first load. A FINISH_LOADING, ERROR_UNKNOWN
        // or NO_INTERNET message turns it off.
        swipeRefresh.setRefreshing(true);
        viewModel.fetchSubordinates(userPreference.getEmpId());
    }

    private void getSubordinates(){
        viewModel.fetchSubordinates(userPreference.getEmpId());
    }

    private void setupUi(){
        tvHeader = getView().findViewById(R.id.tvTitle);
        tvHeader.setText(R.string.team);

        ImageButton backBtn = getView().findViewById(R.id.imgBtnBack);
        backBtn.setOnClickListener(view -> onBackPressed());

        searchView = getView().findViewById(R.id.team_searchView);
        loadingCircle = getView().findViewById(R.id.progBarLoadingRecords);
        imgBtnSearch = getView().findViewById(R.id.imgBtnSearch);
        ImageButton imgBtnCal = getView().findViewById(R.id.imgBtnCalendar);

        imgBtnSearch.setVisibility(View.VISIBLE);
        imgBtnCal.setVisibility(View.GONE);

        searchView = getView().findViewById(R.id.team_searchView);
        loadingCircle = getView().findViewById(R.id.progBarLoadingRecords);

        list = getView().findViewById(R.id.list);
        tvNodata = getView().findViewById(R.id.tvNoData);
        swipeRefresh = getView().findViewById(R.id.swipe_refresh);

        adapter = new TeamListAdapter(getContext(),this);
        LinearLayoutManager mindLayoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(mindLayoutManager);
        list.setAdapter(adapter);

        // The SearchView's inner text field is found by the support library's id so that its hint
        // and text can be coloured white.
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.white));
        searchAutoComplete.setTextColor(getResources().getColor(R.color.white));

        // Opening search hides the search button and the title, shows the box and asks for the
        // soft keyboard.
        imgBtnSearch.setOnClickListener(view -> {
            imgBtnSearch.setVisibility(View.GONE);
            tvHeader.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            searchView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                viewModel.setSearch(query);

                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // While typing, the filter changes only from the third character on or when the
                // box is emptied. "a" and "an" keep the previous filter, "ana" applies it, and
                // deleting everything resets it with "".
                if(newText.length() > 2){
                    viewModel.setSearch(newText);
                }else if(newText.length() == 0){
                    viewModel.setSearch("");
                }
                return false;
            }
        });

        // A refresh closes an open search first. Clearing the query with setQuery fires
        // onQueryTextChange with "", which resets the filter before the new fetch starts.
        swipeRefresh.setOnRefreshListener(() -> {
            if(searchView.getVisibility() == View.VISIBLE){
                if(!searchView.getQuery().toString().isEmpty()){
                    searchView.setQuery("",false);
                }
                searchView.setVisibility(View.GONE);
                imgBtnSearch.setVisibility(View.VISIBLE);
                tvHeader.setVisibility(View.VISIBLE);
            }

            viewModel.fetchSubordinates(userPreference.getEmpId());
        });
    }

    private void subscribeToRepo(){
        viewModel.getRepoMessages().observe(getViewLifecycleOwner(), repositoryMessage -> {
            switch (repositoryMessage.getMessage()){
                // A new load hides the no-data text and the search button and clears any query,
                // which also resets the filter through onQueryTextChange.
                case START_LOADING:
                    tvNodata.setVisibility(View.GONE);
                    imgBtnSearch.setVisibility(View.GONE);
                    searchView.setQuery("",false);
                    break;
                // Each end state of a load shows the search button again and stops the spinner.
                // Only the unknown-error message carries its own text for the toast.
                case ERROR_UNKNOWN:
                    imgBtnSearch.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    Util.showToast(getContext(),repositoryMessage.getValue());
                    break;
                case NO_INTERNET:
                    imgBtnSearch.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    Util.showToast(getContext(),getString(R.string.no_connection));
                    break;
                case FINISH_LOADING:
                    imgBtnSearch.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    break;
            }
        });
    }

    private void subscribe(){
        // A non-null filtered list is shown as it is, even when empty, so a search with no match
        // shows an empty list rather than the no-data text.
        viewModel.getFilteredSubordinatesList().observe(getViewLifecycleOwner(), list -> {
            if(list != null){
                tvNodata.setVisibility(View.GONE);
                this.list.setVisibility(View.VISIBLE);
                adapter.submitList(list);
            }else{
                // A null filtered list falls back to the full list. Only when that is also null or
                // empty is the no-data text shown.
                List<Subordinate> list2 = viewModel.getOriginalSubordinatesList().getValue();
                if(list2 != null && list2.size() > 0){
                    tvNodata.setVisibility(View.GONE);
                    this.list.setVisibility(View.VISIBLE);
                    adapter.submitList(list2);
                }else{
                    tvNodata.setVisibility(View.VISIBLE);
                    this.list.setVisibility(View.GONE);
                    adapter.submitList(null);
                }
            }
        });

        // Each update of the full list is submitted directly. It replaces whatever filtered result
        // was on screen until the filtered list changes again.
        viewModel.getOriginalSubordinatesList().observe(getViewLifecycleOwner(), list -> {
            if(list != null && list.size() > 0){
                tvNodata.setVisibility(View.GONE);
                this.list.setVisibility(View.VISIBLE);
                adapter.submitList(list);
            }else{
                tvNodata.setVisibility(View.VISIBLE);
                this.list.setVisibility(View.GONE);
                adapter.submitList(null);
            }
        });

    }

    @Override
    public void onItemClick(Subordinate subordinate) {
        // Open the subordinate's profile
        BaseFragment fragment = new TeamSubordinateProfile();
        Bundle bundle = new Bundle();
        // This is the same key that SubordinateEmpDetails and SubordinateProfileInfo read from
        // their arguments.
        bundle.putParcelable("team_subordinate",subordinate);
        fragment.setArguments(bundle);
        startNewFragment(fragment);
    }

    private void onBackPressed() {
        // Back first closes an open search, clearing its query and bringing back the title and
        // search button. Only a press with search closed leaves the screen.
        if(searchView.getVisibility() == View.VISIBLE){
            if(!searchView.getQuery().toString().isEmpty()){
                searchView.setQuery("",false);
            }
            searchView.setVisibility(View.GONE);
            imgBtnSearch.setVisibility(View.VISIBLE);
            tvHeader.setVisibility(View.VISIBLE);
        }else{
            mListener.goBack();
        }
    }

}
