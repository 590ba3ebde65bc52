/*
 * Shows a list of pay periods for bank ECR records in a fragment, with pull-to-refresh, a sort
 * menu, a search box and layered back handling. onViewCreated turns on the refresh spinner, gets a
 * view model scoped to the host activity, initializes it with the user's token and security stamp,
 * wires the views and then asks the view model to fetch from the API. The adapter gets items only
 * through the observer on mDataBankEcrList, which also stops the spinner. Sort buttons, search
 * text and refresh all go through the view model. Item taps come back through onClick and open the
 * details screen.
 */
package com.elvevel.smarthr.module.bankecr.payperiodlist

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.elvevel.smarthr.KotlinBaseFragment
import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody
import com.elvevel.smarthr.module.bankecr.empcomplist.EmpCompensationListItemListener
import com.elvevel.smarthr.module.bankecr.empcomplist.EmpCompensationViewModel
import com.elvevel.smarthr.module.bankecr.payperioddetails.PayPeriodDetails

/**
 * Implements EmpCompensationListItemListener so that the adapter, which receives this fragment as
 * its listener, reports taps to onClick.
 */
class PayPeriodList: KotlinBaseFragment(), EmpCompensationListItemListener {

    /**
     * Comes from ViewModelProviders.of(activity), so any fragment in the same activity that asks
     * for EmpCompensationViewModel gets this same instance and its data.
     */
    private var mViewModel: EmpCompensationViewModel? = null
    private var mListAdapter: PayPeriodListAdapter? = null

    companion object {
        fun newInstance(): PayPeriodList {
            return PayPeriodList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the instance retained, these fields survive configuration changes. onViewCreated
        // still runs again for the new view, so the views are wired again and a new fetch is
        // started.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_pay_periodlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner is switched on before the fetch and is switched off only by the observer in
        // initViews, once a non-null list arrives.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
        mViewModel = ViewModelProviders.of(activity as FragmentActivity).get(EmpCompensationViewModel::class.java)
        mViewModel?.initialize(userPreference.token, userPreference.securityStamp, true)
        // The observer is registered here, before the fetch below is requested. LiveData also
        // gives a new active observer its latest value, so a list kept in the shared view model
        // shows at once.
        initViews()
        mViewModel?.getBankEcrListFromApi()
    }

    private fun initViews() {
        // The `view!!` calls throw if the view is gone. These setup methods run only from
        // onViewCreated, where the view exists, but the click and focus lambdas run later.
        view!!.findViewById<TextView>(R.id.tvHeader).text = context?.getString(R.string.pay_period)
        view!!.findViewById<ImageButton>(R.id.imgBtnBack).setOnClickListener { onBackPressed() }
        mListAdapter = PayPeriodListAdapter(context, this, arrayListOf())
        view!!.findViewById<RecyclerView>(R.id.recvPayPeriodList).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recvPayPeriodList).adapter = mListAdapter
        // A refresh resets all list state: it fetches again, clears the highlight on all three
        // sort buttons, sets mSortType to 0, hides the sort menu and empties the query. The false
        // flag means onQueryTextSubmit is not called.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            mViewModel?.getBankEcrListFromApi()
            deactivateSortButtons(view!!.findViewById(R.id.btnPayDate))
            deactivateSortButtons(view!!.findViewById(R.id.btnPayCompany))
            deactivateSortButtons(view!!.findViewById(R.id.btnStatus))
            mViewModel?.mSortType = 0
            view!!.findViewById<View>(R.id.layoutSortMenu).visibility = View.GONE
            view!!.findViewById<SearchView>(R.id.searchRecords).setQuery("", false)
        }
        // The observer is bound to viewLifecycleOwner, so it is removed with the view. A null
        // value is ignored, which leaves the spinner running and the adapter as it was. An empty
        // list clears the adapter.
        mViewModel?.mDataBankEcrList?.observe(viewLifecycleOwner, Observer { it ->
            if (it!= null && it.size > 0) {
                if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing) {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                }
                (mListAdapter as PayPeriodListAdapter).setItems(it)
            }else if (it!= null){
                if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing) {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                }
                (mListAdapter as PayPeriodListAdapter).setItems(arrayListOf())
            }
        })

        setupSortMenu()
        setupSearch()
        setupBackButton()
    }

    private fun setupSortMenu() {
        // All three sort buttons start in the inactive style, with no arrow.
        deactivateSortButtons(view!!.findViewById(R.id.btnPayDate))
        deactivateSortButtons(view!!.findViewById(R.id.btnPayCompany))
        deactivateSortButtons(view!!.findViewById(R.id.btnStatus))

        // The filter button toggles the sort menu between GONE and VISIBLE. Any other state, such
        // as INVISIBLE, turns into GONE.
        view!!.findViewById<ImageButton>(R.id.imgBtnFilter).setOnClickListener {
            view!!.findViewById<View>(R.id.layoutSortMenu).visibility = if (view!!.findViewById<View>(R.id.layoutSortMenu).visibility == View.GONE) View.VISIBLE else View.GONE
        }

        view!!.findViewById<ImageButton>(R.id.imgBtnCloseMenu).setOnClickListener {
            view!!.findViewById<View>(R.id.layoutSortMenu).visibility = View.GONE
        }

        view!!.findViewById<Button>(R.id.btnPayDate).setOnClickListener {
            // The current query text goes along with the sort, so a filtered list stays filtered.
            // The button is highlighted only after the sort call, so the arrow drawn by
            // activateSortButton uses the direction the view model reports after sorting.
            mViewModel?.sortItemsByPayDate(view!!.findViewById<SearchView>(R.id.searchRecords).query.toString())
            deactivateSortButtons(view!!.findViewById(R.id.btnPayCompany))
            deactivateSortButtons(view!!.findViewById(R.id.btnStatus))
            activateSortButton(view!!.findViewById(R.id.btnPayDate))
        }

        view!!.findViewById<Button>(R.id.btnPayCompany).setOnClickListener {
            mViewModel?.sortItemsByCompany(view!!.findViewById<SearchView>(R.id.searchRecords).query.toString())
            deactivateSortButtons(view!!.findViewById(R.id.btnPayDate))
            deactivateSortButtons(view!!.findViewById(R.id.btnStatus))
            activateSortButton(view!!.findViewById(R.id.btnPayCompany))
        }

        view!!.findViewById<Button>(R.id.btnStatus).setOnClickListener {
            mViewModel?.sortItemsByStatus(view!!.findViewById<SearchView>(R.id.searchRecords).query.toString())
            deactivateSortButtons(view!!.findViewById(R.id.btnPayDate))
            deactivateSortButtons(view!!.findViewById(R.id.btnPayCompany))
            activateSortButton(view!!.findViewById(R.id.btnStatus))
        }
    }

    private fun setupSearch(){
        // The search view starts expanded rather than as an icon. Focus moves to the search button
        // and the soft keyboard is hidden, so the keyboard does not open when the screen appears.
        view!!.findViewById<SearchView>(R.id.searchRecords).isSelected = false
        view!!.findViewById<SearchView>(R.id.searchRecords).clearFocus()
        view!!.findViewById<ImageButton>(R.id.imgBtnSearch).requestFocus()
        view!!.findViewById<SearchView>(R.id.searchRecords).isIconifiedByDefault = false
        view!!.findViewById<SearchView>(R.id.searchRecords).isIconified = false
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view!!.findViewById<SearchView>(R.id.searchRecords).windowToken, 0)
        // The hint and text colors are set on the inner search_src_text field. They throw
        // NullPointerException if the fragment has no context.
        view!!.findViewById<SearchView>(R.id.searchRecords).findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text).setHintTextColor(ContextCompat.getColor(context ?: throw NullPointerException(),R.color.white))
        view!!.findViewById<SearchView>(R.id.searchRecords).findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text).setTextColor(ContextCompat.getColor(context ?: throw NullPointerException(),R.color.white))

        // Tapping search hides the header and the search button, shows the search view and focuses
        // it.
        view!!.findViewById<ImageButton>(R.id.imgBtnSearch).setOnClickListener {
            view!!.findViewById<ImageButton>(R.id.imgBtnSearch).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvHeader).visibility = View.GONE
            view!!.findViewById<SearchView>(R.id.searchRecords).visibility = View.VISIBLE
            view!!.findViewById<SearchView>(R.id.searchRecords).requestFocus()
        }

        // Losing focus hides the search view and brings back the header and the search button. It
        // does not clear the query, so the list can stay filtered while the box is hidden.
        view!!.findViewById<SearchView>(R.id.searchRecords).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                view!!.findViewById<TextView>(R.id.tvHeader).visibility = View.GONE
            }else{
                view!!.findViewById<SearchView>(R.id.searchRecords).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tvHeader).visibility = View.VISIBLE
                view!!.findViewById<ImageButton>(R.id.imgBtnSearch).visibility = View.VISIBLE
            }
        }

        // Works the same way as the focus listener above, but for focus on the query text field
        // itself.
        view!!.findViewById<SearchView>(R.id.searchRecords).setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                view!!.findViewById<TextView>(R.id.tvHeader)?.visibility = View.GONE
                view!!.findViewById<ImageButton>(R.id.imgBtnSearch)?.visibility = View.GONE
            }else{
                view!!.findViewById<ImageButton>(R.id.imgBtnSearch)?.visibility = View.VISIBLE
                view!!.findViewById<SearchView>(R.id.searchRecords)?.visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tvHeader)?.visibility = View.VISIBLE
            }
        }
        view!!.findViewById<SearchView>(R.id.searchRecords).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit and each text change both send the text to searchList. Null or empty text
            // becomes "", so deleting the last character asks for the list with no filter.
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null && query.isNotEmpty()){
                    mViewModel?.searchList(query)
                }else{
                    mViewModel?.searchList("")
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null && newText.isNotEmpty()){
                    mViewModel?.searchList(newText)
                }else{
                    mViewModel?.searchList("")
                }
                return true
            }

        })
    }

    /**
     * The active style uses a blue background, primary-color text and horizontal padding of 110 px
     * instead of the inactive 130 px, which leaves room for the arrow.
     */
    private fun activateSortButton(button: Button){
        button.background = ContextCompat.getDrawable(context ?: throw NullPointerException(),
            R.drawable.bg_blue_cornered_button
        )
        button.setTextColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.colorPrimary))
        button.compoundDrawablePadding = 10
        button.setPadding(110, 0, 110, 0)

        // Throws NullPointerException if the view model is missing. Otherwise it picks the up
        // arrow when the view model reports ascending order.
        val image = if (mViewModel?.isSortAscending() ?: throw NullPointerException())
            ContextCompat.getDrawable(context ?: throw NullPointerException(),R.drawable.ic_blue_arrow_up)
        else
            ContextCompat.getDrawable(context ?: throw NullPointerException(), R.drawable.ic_blue_arrow_down)
        // setCompoundDrawables draws a drawable only when its bounds are set. Here the arrow gets
        // a box from 5 to 60 px across and from 0 to 60 px down.
        image?.setBounds(5, 0, 60, 60)
        button.setCompoundDrawables(null, null, image, null)
    }

    /**
     * Restores the inactive style: white-bordered background, white text, wider padding and no
     * arrow.
     */
    private fun deactivateSortButtons(button: Button){
        button.background = ContextCompat.getDrawable(context ?: throw NullPointerException(),
            R.drawable.bg_white_corner_transparent_button
        )
        button.setTextColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.white))
        button.setPadding(130, 0, 130, 0)
        button.setCompoundDrawables(null, null, null, null)
    }

    private fun setupBackButton(){
        // Returning true for the back key consumes the event, so it does not also go on to other
        // handlers. The header's back button calls the same onBackPressed.
        view?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed()
                true
            } else {
                false
            }
        }
    }

    /**
     * Back closes one layer at a time: first the open search box, then the sort menu, and only
     * then does it leave the screen through mListener.goBack.
     */
    private fun onBackPressed() {
        if (view!!.findViewById<SearchView>(R.id.searchRecords).visibility == View.VISIBLE) {
            // The list is reset only when there was a query. searchList("") then asks for the list
            // again with no filter.
            if (view!!.findViewById<SearchView>(R.id.searchRecords).query.length > 0) {
                view!!.findViewById<SearchView>(R.id.searchRecords).setQuery("", false)
                mViewModel?.searchList("")
            }
            view!!.findViewById<SearchView>(R.id.searchRecords).visibility = View.GONE
            view!!.findViewById<ImageButton>(R.id.imgBtnSearch).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvHeader).visibility = View.VISIBLE
        }else if (view!!.findViewById<View>(R.id.layoutSortMenu).visibility == View.VISIBLE){
            view!!.findViewById<View>(R.id.layoutSortMenu).visibility = View.GONE
        }else {
            mListener.goBack()
        }
    }

    /**
     * Opens the details fragment for the tapped record.
     */
    override fun onClick(item: BankEcrListBody) {
        startNewFragment(PayPeriodDetails.newInstance(item))
    }
}
