/*
 * Shows a pull-to-refresh list of BankEcrListBody entries that EmpCompensationViewModel loads from
 * an API, with a three-button sort menu and a search box that replaces the header while it is
 * open. onViewCreated sets up the ViewModel with the user's token and security stamp, wires every
 * view in initViews, then asks for the list. Results come back through the mDataBankEcrList
 * observer, which stops the spinner and gives the list to the adapter. Sort and search calls pass
 * the current query text to the ViewModel, which does the filtering and ordering. Back presses
 * close search first, then the sort menu, then pop the back stack.
 */
package com.elvevel.smarthr.module.bankecr.empcomplist

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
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

import com.elvevel.smarthr.BaseFragment
import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody
import com.elvevel.smarthr.module.bankecr.empcompdetails.EmpCompensationDetails

import java.util.ArrayList

/**
 * Also the adapter's item listener, so a tapped row comes back to onClick here.
 */
class EmpCompensationList : BaseFragment(), EmpCompensationListItemListener {

    /**
     * Null until onViewCreated, so the ?. calls do nothing before then.
     */
    private var mViewModel: EmpCompensationViewModel? = null
    /**
     * Starts with an empty list; the LiveData observer replaces its items on each update.
     */
    private var mListAdapter: EmpCompensationListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a retained instance onCreate is skipped on a configuration change, but
        // onViewCreated still runs for each new view, so ViewModel setup, view wiring and the API
        // load all repeat.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_emp_compensation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner is turned on by hand for the first load; only the observer turns it off
        // again.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
        mViewModel = ViewModelProviders.of(this).get(EmpCompensationViewModel::class.java).apply {
            initialize(userPreference.token, userPreference.securityStamp, false)
        }
        // The adapter, the observer and all listeners are set up before the first load is
        // requested.
        initViews()
        mViewModel?.getBankEcrListFromApi()
    }

    override fun onResume() {
        super.onResume()
        // The title is set again on every resume, not only when the view is first built.
        requireView().findViewById<TextView>(R.id.tvHeader).text = context?.getString(R.string.employee_compensation)
    }

    private fun initViews() {
        requireView().findViewById<TextView>(R.id.tvHeader).text = context?.getString(R.string.employee_compensation)

        requireView().findViewById<ImageButton>(R.id.imgBtnBack).setOnClickListener {onBackPressed()}

        // Passing this as the listener sends row taps to onClick, which opens the details screen.
        mListAdapter = EmpCompensationListAdapter(context, this, ArrayList())

        requireView().findViewById<RecyclerView>(R.id.recvEmpCompensation).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mListAdapter
        }

        // A refresh reloads and also resets the screen: no sort button is highlighted, the sort
        // type goes back to 0, the sort menu is hidden and the query is cleared without being
        // submitted.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            mViewModel?.getBankEcrListFromApi()
            deactivateSortButtons(requireView().findViewById<Button>(R.id.btnPayDate))
            deactivateSortButtons(requireView().findViewById<Button>(R.id.btnPayCompany))
            deactivateSortButtons(requireView().findViewById<Button>(R.id.btnStatus))
            mViewModel?.setMSortType(0)
            requireView().findViewById<View>(R.id.layoutSortMenu).visibility = View.GONE
            requireView().findViewById<SearchView>(R.id.searchRecords).setQuery("", false)
        }

        // Bound to viewLifecycleOwner, so the observer is removed with the view and a retained
        // fragment does not pile up observers. A null value changes nothing and leaves the spinner
        // running; a list of 0 items clears the adapter; a list of, say, 3 items stops the spinner
        // and shows those 3 rows.
        mViewModel?.mDataBankEcrList?.observe(viewLifecycleOwner, Observer {
            if (it != null && it.size > 0) {
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                }
                (mListAdapter as EmpCompensationListAdapter).setItems(it)
            } else if (it != null) {
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                }
                (mListAdapter as EmpCompensationListAdapter).setItems(ArrayList())
            }
        })

        setupSortMenu()
        setupSearch()
        setupBackButton()
    }

    /**
     * All three sort buttons start in the plain, unhighlighted style.
     */
    private fun setupSortMenu() {
        deactivateSortButtons(requireView().findViewById(R.id.btnPayDate))
        deactivateSortButtons(requireView().findViewById(R.id.btnPayCompany))
        deactivateSortButtons(requireView().findViewById(R.id.btnStatus))

        // The filter button toggles the sort menu: GONE becomes VISIBLE, and any other state
        // becomes GONE.
        requireView().findViewById<ImageButton>(R.id.imgBtnFilter).setOnClickListener {
            requireView().findViewById<View>(R.id.layoutSortMenu).visibility =
                    if (requireView().findViewById<View>(R.id.layoutSortMenu).visibility == View.GONE) View.VISIBLE
                    else View.GONE
        }

        requireView().findViewById<ImageButton>(R.id.imgBtnCloseMenu).setOnClickListener {
            requireView().findViewById<View>(R.id.layoutSortMenu).visibility = View.GONE
        }

        // Each sort button sends the current query text, so the sort applies to the filtered list.
        // It then resets the other two buttons and highlights itself. activateSortButton runs
        // after the sort call, so its arrow shows the direction the ViewModel has just set.
        requireView().findViewById<Button>(R.id.btnPayDate).setOnClickListener {
            mViewModel?.sortItemsByPayDate(requireView().findViewById<SearchView>(R.id.searchRecords).query.toString())
            deactivateSortButtons(requireView().findViewById<Button>(R.id.btnPayCompany))
            deactivateSortButtons(requireView().findViewById<Button>(R.id.btnStatus))
            activateSortButton(requireView().findViewById<Button>(R.id.btnPayDate))
        }

        requireView().findViewById<Button>(R.id.btnPayCompany).setOnClickListener {
            mViewModel?.sortItemsByCompany(requireView().findViewById<SearchView>(R.id.searchRecords).query.toString())
            deactivateSortButtons(requireView().findViewById<Button>(R.id.btnPayDate))
            deactivateSortButtons(requireView().findViewById<Button>(R.id.btnStatus))
            activateSortButton(requireView().findViewById<Button>(R.id.btnPayCompany))
        }

        requireView().findViewById<Button>(R.id.btnStatus).setOnClickListener {
            mViewModel?.sortItemsByStatus(requireView().findViewById<SearchView>(R.id.searchRecords).query.toString())
            deactivateSortButtons(requireView().findViewById<Button>(R.id.btnPayDate))
            deactivateSortButtons(requireView().findViewById<Button>(R.id.btnPayCompany))
            activateSortButton(requireView().findViewById<Button>(R.id.btnStatus))
        }
    }

    private fun setupSearch() {
        // The search view starts unfocused, with focus moved to the search icon and the keyboard
        // hidden.
        requireView().findViewById<SearchView>(R.id.searchRecords).isSelected = false
        requireView().findViewById<SearchView>(R.id.searchRecords).clearFocus()
        requireView().findViewById<ImageButton>(R.id.imgBtnSearch).requestFocus()

        // Not iconified, so whenever the search view is made visible it shows its text field at
        // once rather than a collapsed icon.
        requireView().findViewById<SearchView>(R.id.searchRecords).setIconifiedByDefault(false)
        requireView().findViewById<SearchView>(R.id.searchRecords).isIconified = false

        val imm = context?.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().findViewById<SearchView>(R.id.searchRecords).windowToken, 0)

        // search_src_text is the SearchView's inner text field; its hint and text are turned white
        // here.
        requireView().findViewById<SearchView>(R.id.searchRecords)
                .findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text).also { sText ->
            sText.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            sText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }

        // Setup Search Box
        requireView().findViewById<ImageButton>(R.id.imgBtnSearch).setOnClickListener {
            // Tapping the icon swaps the icon and header for the search field and focuses it.
            requireView().findViewById<ImageButton>(R.id.imgBtnSearch).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvHeader).visibility = View.GONE
            requireView().findViewById<SearchView>(R.id.searchRecords).visibility = View.VISIBLE
            requireView().findViewById<SearchView>(R.id.searchRecords).requestFocus()
        }

        // When the search view loses focus it is hidden and the header and icon come back, so
        // leaving the field closes search even if a query is still in place.
        requireView().findViewById<SearchView>(R.id.searchRecords).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<TextView>(R.id.tvHeader).visibility = View.GONE
            } else {
                requireView().findViewById<SearchView>(R.id.searchRecords).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvHeader).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.imgBtnSearch).visibility = View.VISIBLE
            }
        }

        // The same swap is applied for focus changes on the query text field itself.
        requireView().findViewById<SearchView>(R.id.searchRecords).setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<TextView>(R.id.tvHeader)?.visibility = View.GONE
                requireView().findViewById<ImageButton>(R.id.imgBtnSearch)?.visibility = View.GONE
            } else {
                requireView().findViewById<ImageButton>(R.id.imgBtnSearch)?.visibility = View.VISIBLE
                requireView().findViewById<SearchView>(R.id.searchRecords)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvHeader)?.visibility = View.VISIBLE
            }
        }

        requireView().findViewById<SearchView>(R.id.searchRecords)
                .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // A null or empty submit is sent as "", so clearing the box and submitting resets the
            // filter; returning true marks the event as handled.
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null && query.isNotEmpty()) {
                    mViewModel?.searchList(query)
                } else {
                    mViewModel?.searchList("")
                }
                return true
            }

            // Filters on every keystroke. For example, typing "ab" calls searchList("a") and then
            // searchList("ab"), and deleting both letters calls searchList("").
            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null && newText.isNotEmpty()) {
                    mViewModel?.searchList(newText)
                } else {
                    mViewModel?.searchList("")
                }
                return true
            }
        })
    }

    /**
     * The highlighted style uses 110 px side padding, 20 px less per side than the plain style's
     * 130, and adds an arrow icon. The icon points up when isSortAscending is true and down
     * otherwise. It is called only from the sort click handlers, after mViewModel has been
     * assigned.
     */
    private fun activateSortButton(btn: Button) {
        btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_blue_cornered_button)
        btn.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        btn.compoundDrawablePadding = 10
        btn.setPadding(110, 0, 110,0)
        val isSortAscending: Boolean? = mViewModel?.isSortAscending
        val icon: Drawable? =
                if (isSortAscending!!) ContextCompat.getDrawable(requireContext(), R.drawable.ic_blue_arrow_up)
                else ContextCompat.getDrawable(requireContext(), R.drawable.ic_blue_arrow_down)
        // setCompoundDrawables uses the drawable's own bounds, so they must be set here. Bounds
        // 5,0,30,30 draw the arrow 25 px wide and 30 px high, right of the text.
        icon?.setBounds(5, 0, 30, 30)
        btn.setCompoundDrawables(null, null, icon, null)
    }

    /**
     * Removing the compound drawable takes away the arrow that activateSortButton added.
     */
    private fun deactivateSortButtons(btn: Button) {
        btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_white_corner_transparent_button)
        btn.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        btn.setPadding(130, 0, 130,0)
        btn.setCompoundDrawables(null, null, null, null)
    }

    private fun setupBackButton() {
        // A key listener on the root view only gets key events while that view holds focus.
        view?.apply {
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed()
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Back follows a fixed order. While search is visible it clears any query, resets the filter
     * and closes search. Otherwise an open sort menu is closed. Only when neither is showing is
     * the back stack popped. So with both open, it takes three presses to leave.
     */
    private fun onBackPressed() {
        if (requireView().findViewById<SearchView>(R.id.searchRecords).visibility == View.VISIBLE) {
            if (requireView().findViewById<SearchView>(R.id.searchRecords).query.isNotEmpty()) {
                // The query is cleared without submitting it, and searchList("") is called
                // directly so the full list comes back.
                requireView().findViewById<SearchView>(R.id.searchRecords).setQuery("", false)
                mViewModel?.searchList("")
            }
            requireView().findViewById<SearchView>(R.id.searchRecords).visibility = View.GONE
            requireView().findViewById<ImageButton>(R.id.imgBtnSearch).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvHeader).visibility = View.VISIBLE
        } else if (requireView().findViewById<View>(R.id.layoutSortMenu).visibility == View.VISIBLE) {
            requireView().findViewById<View>(R.id.layoutSortMenu).visibility = View.GONE
        } else {
            // fragmentManager is null once the fragment is detached; the safe call then skips the
            // pop.
            fragmentManager?.popBackStack()
        }
    }

    override fun onClick(item: BankEcrListBody?) {
        // The tapped item, which may be null, is passed straight to the details fragment.
        startNewFragment(EmpCompensationDetails.newInstance(item))
    }

    companion object {
        const val STATUS_ID_FOR_APPROVAL = 4
        const val STATUS_ID_APPROVED = 5

        @JvmStatic
        fun newInstance() = EmpCompensationList()
    }
}
