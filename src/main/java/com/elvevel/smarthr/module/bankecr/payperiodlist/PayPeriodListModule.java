/*
 * Shows a refreshable list of pay-period records held by an activity-scoped
 * EmpCompensationViewModel, with sort, search and item-tap handling on top. Once the view exists,
 * the fragment finds its widgets, gets and initializes the view model, wires listeners and an
 * observer, and then asks the view model to load data. The view model owns the list, sort state
 * and search filtering. The fragment only forwards button, search and refresh events to it and
 * pushes each list it emits into the adapter. Back presses close the search field first, then the
 * sort menu, and only then leave the screen.
 */
package com.elvevel.smarthr.module.bankecr.payperiodlist;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.elvevel.smarthr.module.bankecr.empcomplist.EmpCompensationListItemListener;
import com.elvevel.smarthr.module.bankecr.empcomplist.EmpCompensationViewModel;
import com.elvevel.smarthr.module.bankecr.payperioddetails.PayPeriodDetails;

import java.util.ArrayList;

public class PayPeriodListModule extends BaseFragment implements EmpCompensationListItemListener {

    /**
     * Shared with any fragment of the same activity that asks for this class, so its list and sort
     * state outlive this fragment's view.
     */
    private EmpCompensationViewModel mViewModel             = null;
    /**
     * Starts with an empty list; every later list arrives through setItems from the LiveData
     * observer.
     */
    private PayPeriodListAdapter mAdapter                   = null;
    private SwipeRefreshLayout swipeRefresh                 = null;
    private TextView tvHeader                               = null;
    private ImageButton imgBtnBack                          = null;
    private ImageButton imgBtnSearch                        = null;
    private RecyclerView recvPayPeriodList                  = null;
    private Button btnPayDate                               = null;
    private Button btnPayCompany                            = null;
    private Button btnStatus                                = null;
    /**
     * Panel holding the three sort buttons; it is hidden by back, by refresh and by its own hide
     * button.
     */
    private View layoutSortMenu                             = null;
    private SearchView searchRecords                        = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, but the view is rebuilt, so
        // onViewCreated runs again and reloads the list.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_pay_periodlist,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every widget field must be set here before any later step touches it.
        initViews();
        // The spinner is turned on before the load starts and is only turned off by the list
        // observer.
        swipeRefresh.setRefreshing(true);
        // The view model must exist before setupViews, which observes its LiveData and reads its
        // sort direction.
        mViewModel = ViewModelProviders.of(getActivity()).get(EmpCompensationViewModel.class);
        mViewModel.initialize(userPreference.getToken(), userPreference.getSecurityStamp(), true);
        setupViews();
        // The fetch comes last so the observer is already registered when the result arrives.
        mViewModel.getBankEcrListFromApi();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        // getView() is only non-null from onViewCreated on, which is the only place initViews is
        // called from.
        swipeRefresh = getView().findViewById(R.id.swiperefresh);
        tvHeader = getView().findViewById(R.id.txtHeader);
        imgBtnBack = getView().findViewById(R.id.imgBtnBack);
        recvPayPeriodList = getView().findViewById(R.id.rvPayPeriodList);
        btnPayCompany = getView().findViewById(R.id.btnPayCompany);
        btnPayDate = getView().findViewById(R.id.btnPayDate);
        btnStatus = getView().findViewById(R.id.btnSortList);
        layoutSortMenu = getView().findViewById(R.id.layoutSortMenu);
        searchRecords = getView().findViewById(R.id.searchRecords);
        imgBtnSearch = getView().findViewById(R.id.imgBtnSearch);
    }

    private void setupViews() {
        tvHeader.setText(R.string.pay_period);
        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // mContext comes from BaseFragment; the fragment itself is passed as the item-click
        // listener.
        mAdapter = new PayPeriodListAdapter(mContext, this, new ArrayList<BankEcrListBody>());
        recvPayPeriodList.setLayoutManager(new LinearLayoutManager(mContext));
        recvPayPeriodList.setAdapter(mAdapter);

        // Refreshing reloads the list and resets sorting and search
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mViewModel.getBankEcrListFromApi();
                deactivateSortButtons(btnPayDate);
                deactivateSortButtons(btnPayCompany);
                deactivateSortButtons(btnStatus);
                mViewModel.setMSortType(0);
                layoutSortMenu.setVisibility(View.GONE);
                // Passing false clears the text without submitting it as a search.
                searchRecords.setQuery("", false);
            }
        });

        // Bound to the view lifecycle, so the observer goes away when the view is destroyed and
        // never updates views that no longer exist.
        mViewModel.getMDataBankEcrList().observe(getViewLifecycleOwner(), new Observer<ArrayList<BankEcrListBody>>() {
            @Override
            public void onChanged(@Nullable ArrayList<BankEcrListBody> bankEcrListBodies) {
                // A non-empty list is shown as is; an empty list clears the adapter; a null value
                // changes nothing, not even the spinner.
                if(bankEcrListBodies != null && bankEcrListBodies.size() > 0) {
                    if(swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);
                    mAdapter.setItems(bankEcrListBodies);
                }
                else if(bankEcrListBodies != null) {
                    if(swipeRefresh.isRefreshing())
                        swipeRefresh.setRefreshing(false);
                    mAdapter.setItems(new ArrayList<BankEcrListBody>());
                }
            }
        });

        setupSortMenu();
        setupSearch();
        setupBackButton();
    }

    private void setupSortMenu() {
        // All three buttons start in the inactive style until one is tapped.
        deactivateSortButtons(btnPayDate);
        deactivateSortButtons(btnPayCompany);
        deactivateSortButtons(btnStatus);

        ImageButton imgBtnShowSortMenu = getView().findViewById(R.id.imgBtnShowSortMenu);
        imgBtnShowSortMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the sort panel: GONE becomes VISIBLE, and both VISIBLE and INVISIBLE
                // become GONE.
                layoutSortMenu.setVisibility(layoutSortMenu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        ImageButton imgBtnHideSortMenu = getView().findViewById(R.id.imgBtnHideSortMenu);
        imgBtnHideSortMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutSortMenu.setVisibility(View.GONE);
            }
        });

        btnPayDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current search text goes with the sort request. The view model is asked to
                // sort before the button is styled, because activateSortButton reads the sort
                // direction that this call leaves behind.
                mViewModel.sortItemsByPayDate(searchRecords.getQuery().toString());
                deactivateSortButtons(btnPayCompany);
                deactivateSortButtons(btnStatus);
                activateSortButton(btnPayDate);
            }
        });

        btnPayCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.sortItemsByCompany(searchRecords.getQuery().toString());
                deactivateSortButtons(btnStatus);
                deactivateSortButtons(btnPayDate);
                activateSortButton(btnPayCompany);
            }
        });

        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.sortItemsByStatus(searchRecords.getQuery().toString());
                deactivateSortButtons(btnPayDate);
                deactivateSortButtons(btnPayCompany);
                activateSortButton(btnStatus);
            }
        });
    }

    private void setupSearch() {
        // Focus is moved to the search icon so the field does not grab focus and open the keyboard
        // when the screen opens.
        searchRecords.setSelected(false);
        searchRecords.clearFocus();
        imgBtnSearch.requestFocus();

        // Keeps the SearchView expanded as a text field instead of collapsing it to an icon.
        searchRecords.setIconifiedByDefault(false);
        searchRecords.setIconified(false);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

        // Finds the SearchView's inner text field so its hint and text can be drawn in white on
        // the header.
        SearchView.SearchAutoComplete searchAutoComplete = searchRecords.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.white));
        searchAutoComplete.setTextColor(getResources().getColor(R.color.white));

        imgBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the header title and search icon for the search field, then focuses it and
                // opens the keyboard.
                imgBtnSearch.setVisibility(View.GONE);
                tvHeader.setVisibility(View.GONE);
                searchRecords.setVisibility(View.VISIBLE);
                searchRecords.requestFocus();

                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });

        searchRecords.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, the field is hidden and the header comes back, but the query
                // text and the filter it set stay in place.
                if(hasFocus) {
                    tvHeader.setVisibility(View.GONE);
                }
                else {
                    searchRecords.setVisibility(View.GONE);
                    tvHeader.setVisibility(View.VISIBLE);
                    imgBtnSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        searchRecords.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Null and empty text are both sent as "", so the view model always gets a
                // non-null query.
                if(query != null && !query.isEmpty())
                    mViewModel.searchList(query);
                else
                    mViewModel.searchList("");

                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchRecords.getWindowToken(), 0);

                // Returning true marks the submit as handled, so SearchView does not run its
                // default submit action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke, so results update while typing, not only on
                // submit.
                if(newText != null && !newText.isEmpty())
                    mViewModel.searchList(newText);
                else
                    mViewModel.searchList("");
                return true;
            }
        });
    }

    private void deactivateSortButtons(Button button) {
        // setPadding takes raw pixels. The inactive style uses 130 per side and drops any arrow
        // drawable.
        button.setBackground(mContext.getResources().getDrawable(R.drawable.bg_white_corner_transparent_button));
        button.setTextColor(getResources().getColor(R.color.white));
        button.setPadding(130, 0, 130, 0);
        button.setCompoundDrawables(null, null, null, null);
    }

    private void activateSortButton(Button button) {
        button.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_cornered_button));
        button.setTextColor(getResources().getColor(R.color.colorPrimary));
        button.setCompoundDrawablePadding(10);
        // Horizontal padding is 20 px smaller than in the inactive style, which leaves room for
        // the arrow drawable.
        button.setPadding(110, 0, 110, 0);

        // Arrow shows the current sort direction
        Drawable drawable;
        if(mViewModel.isSortAscending())
            drawable = getResources().getDrawable(R.drawable.ic_blue_arrow_up);
        else
            drawable = getResources().getDrawable(R.drawable.ic_blue_arrow_down);
        // setCompoundDrawables draws nothing unless the bounds are set. Here the arrow is 25 px
        // wide and 30 px tall, starting 5 px in.
        drawable.setBounds(5, 0, 30, 30);
        button.setCompoundDrawables(null, null, drawable, null);
    }

    private void setupBackButton() {
        // The listener sits on the fragment's root view, so it only sees the back key when key
        // events reach that view.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the activity does not handle it as well.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    private void onBackPressed() {
        // Back unwinds one layer per press: first the open search field, then the sort panel, and
        // only then mListener.goBack().
        if(searchRecords.getVisibility() == View.VISIBLE) {
            // A non-empty query is cleared and the full list requested again, so closing search
            // never leaves a hidden filter behind.
            if(!searchRecords.getQuery().toString().isEmpty()) {
                searchRecords.setQuery("", false);
                mViewModel.searchList("");
            }
            searchRecords.setVisibility(View.GONE);
            imgBtnSearch.setVisibility(View.VISIBLE);
            tvHeader.setVisibility(View.VISIBLE);
        }
        else if(layoutSortMenu.getVisibility() == View.VISIBLE) {
            layoutSortMenu.setVisibility(View.GONE);
        }
        else
            mListener.goBack();
    }

    @Override
    public void onClick(BankEcrListBody item) {
        // Called by the adapter through EmpCompensationListItemListener; the tapped record is
        // handed to the details fragment.
        startNewFragment(PayPeriodDetails.Companion.newInstance(item));
    }
}
