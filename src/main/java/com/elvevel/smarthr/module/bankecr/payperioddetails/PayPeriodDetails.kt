/*
 * Shows the pay-period screen for one bank ECR item. The item comes from the fragment arguments
 * and is passed, with the user's token and security stamp, to an EmpCompensationDetailsViewModel
 * scoped to the activity, which is then asked to fetch details from the API. The header shows the
 * item's control number, first from the argument and then from whatever the view model's
 * mDataBankEcrDetails publishes. The toolbar switches between a title, a search field and a sort
 * menu; search text and sort buttons call into the same view model, and the second tab of a pager
 * hides search and sort. The back button closes these states one at a time before leaving.
 */
package com.elvevel.smarthr.module.bankecr.payperioddetails

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import com.elvevel.smarthr.KotlinBaseFragment
import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody
import com.elvevel.smarthr.module.bankecr.empcompdetails.EmpCompensationDetails
import com.elvevel.smarthr.module.bankecr.empcompdetails.EmpCompensationDetailsViewModel

class PayPeriodDetails : KotlinBaseFragment() {

    /**
     * Obtained with ViewModelProviders.of(activity), so any fragment of the same activity that
     * asks for this class gets the same instance and shares its list, search and sort state.
     */
    private var mViewModel: EmpCompensationDetailsViewModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object across configuration changes, so mViewModel survives; the
        // view is still rebuilt, which is why onViewCreated sets everything up again.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_pay_period_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the item is null and is handed on as null; a value of another
        // Parcelable type under this key fails the cast with ClassCastException.
        val data = if (arguments != null) arguments!!.getParcelable<Parcelable>(EmpCompensationDetails.BANKECR_ITEM) as BankEcrListBody? else null

        // activity!! throws if the fragment is not attached when the view is created.
        mViewModel = ViewModelProviders.of(this.activity!!).get(EmpCompensationDetailsViewModel::class.java)
        // The order is initialize, then initViews, which registers the observer, then the fetch on
        // the line after initViews, so the fetch runs with the item and credentials already set.
        mViewModel?.initialize(data, userPreference.token, userPreference.securityStamp)

        initViews()

        mViewModel?.getEmpCompensationDetailsFromApi()
    }

    private fun initViews(){
        // Reads the same argument as onViewCreated; a null item leaves the control number text
        // empty until the view model publishes details.
        val data = if (arguments != null) arguments!!.getParcelable<Parcelable>(EmpCompensationDetails.BANKECR_ITEM) as BankEcrListBody? else null
        view!!.findViewById<TextView>(R.id.tvHeader).text = context?.getString(R.string.pay_period)
        view!!.findViewById<TextView>(R.id.tvControlNo).text = data?.controlnumber

        view!!.findViewById<ImageButton>(R.id.imgBtnBack).setOnClickListener{onBackPressed()}

        // Tied to viewLifecycleOwner rather than the fragment, so views discarded on recreation of
        // this retained fragment stop receiving updates. A null value clears the control number.
        mViewModel?.mDataBankEcrDetails?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                view!!.findViewById<TextView>(R.id.tvControlNo).text = it.payPeriod.controlnumber
            } else {
                view!!.findViewById<TextView>(R.id.tvControlNo).text = ""
            }
        })



        setupSortMenu()

        setupSearch()

        setupTabs()
    }


    private fun setupSortMenu(){

        // Both buttons start in the inactive style with no arrow, so no sort is shown as applied
        // when the screen opens.
        deactivateSortButtons(view!!.findViewById(R.id.btnEmployeeName))
        deactivateSortButtons(view!!.findViewById(R.id.btnNetPay))

        view!!.findViewById<ImageButton>(R.id.imgBtnFilter).setOnClickListener {
            // Toggles the sort menu between GONE and VISIBLE on each tap of the filter button.
            view!!.findViewById<View>(R.id.layoutSortMenu).visibility = if (view!!.findViewById<View>(R.id.layoutSortMenu).visibility == View.GONE) View.VISIBLE else View.GONE
        }

        view!!.findViewById<ImageButton>(R.id.imgBtnCloseMenu).setOnClickListener {
            view!!.findViewById<View>(R.id.layoutSortMenu).visibility = View.GONE
        }


        // The sort call runs before activateSortButton() because that method reads
        // isSortAscending to pick the arrow, so the arrow shows the direction just applied.
        view!!.findViewById<Button>(R.id.btnEmployeeName).setOnClickListener {
            mViewModel?.let {
                // The text currently in the search field is passed along with the sort request.
                it.sortItemsByName(view!!.findViewById<SearchView>(R.id.searchRecords).query.toString())
            }
            deactivateSortButtons(view!!.findViewById(R.id.btnNetPay))
            activateSortButton(view!!.findViewById(R.id.btnEmployeeName))
        }

        view!!.findViewById<Button>(R.id.btnNetPay).setOnClickListener {
            mViewModel?.let {
                it.sortItemsByNetpay(view!!.findViewById<SearchView>(R.id.searchRecords).query.toString())
            }
            deactivateSortButtons(view!!.findViewById(R.id.btnEmployeeName))
            activateSortButton(view!!.findViewById(R.id.btnNetPay))
        }
    }

    private fun setupSearch(){
        // The field is forced open rather than iconified but loses focus and the keyboard is
        // hidden, so the screen opens without the keyboard showing.
        view!!.findViewById<SearchView>(R.id.searchRecords).isSelected = false
        view!!.findViewById<SearchView>(R.id.searchRecords).clearFocus()
        view!!.findViewById<ImageButton>(R.id.imgBtnSearch).requestFocus()
        view!!.findViewById<SearchView>(R.id.searchRecords).setIconifiedByDefault(false)
        view!!.findViewById<SearchView>(R.id.searchRecords).setIconified(false)
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view!!.findViewById<SearchView>(R.id.searchRecords).windowToken, 0)

        // Reaches the SearchView's inner text field through the appcompat id so its text and hint
        // can be coloured white.
        val editText = view!!.findViewById<SearchView>(R.id.searchRecords)
                .findViewById<EditText>(android.support.v7.appcompat.R.id.search_src_text)

        editText.setHintTextColor(ContextCompat.getColor(context!!,R.color.white))
        editText.setTextColor(ContextCompat.getColor(context!!,R.color.white))

        // Replaces the title with the search field, focuses it and shows the keyboard.
        view!!.findViewById<ImageButton>(R.id.imgBtnSearch).setOnClickListener{
            view!!.findViewById<ImageButton>(R.id.imgBtnSearch).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvHeader).visibility = View.GONE
            view!!.findViewById<SearchView>(R.id.searchRecords).visibility = View.VISIBLE
            view!!.findViewById<SearchView>(R.id.searchRecords).requestFocus()

            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }

        // When the field loses focus the toolbar returns to title and search button; the query
        // text is not cleared here.
        view!!.findViewById<SearchView>(R.id.searchRecords).setOnFocusChangeListener { _, b ->
            if (b) {
                view!!.findViewById<TextView>(R.id.tvHeader).visibility = View.GONE
            }else{
                view!!.findViewById<SearchView>(R.id.searchRecords).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tvHeader).visibility = View.VISIBLE
                view!!.findViewById<ImageButton>(R.id.imgBtnSearch).visibility = View.VISIBLE
            }
        }

        // Same switch as the focus listener above, driven by the query text field's focus; gaining
        // focus also hides the search button.
        view!!.findViewById<SearchView>(R.id.searchRecords).setOnQueryTextFocusChangeListener {
            _, b ->
            if (b) {
                view!!.findViewById<TextView>(R.id.tvHeader).visibility = View.GONE
                view!!.findViewById<ImageButton>(R.id.imgBtnSearch).visibility = View.GONE
            }else{
                view!!.findViewById<ImageButton>(R.id.imgBtnSearch).visibility = View.VISIBLE
                view!!.findViewById<SearchView>(R.id.searchRecords).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tvHeader).visibility = View.VISIBLE
            }
        }

        view!!.findViewById<SearchView>(R.id.searchRecords).setOnQueryTextListener(object :
                SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A null or empty query is sent to searchList as an empty string.
                if (query != null && query.isNotEmpty()) {
                    mViewModel?.let {
                        it.searchList(query)
                    }
                } else {
                    mViewModel?.let {
                        it.searchList("")
                    }
                }
                (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(view!!.findViewById<SearchView>(R.id.searchRecords).windowToken, 0)
                // Returning true marks the submit as handled, so SearchView does not run its
                // default submit action.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null && newText.isNotEmpty()) {
                    mViewModel?.let {
                        it.searchList(newText)
                    }
                } else {
                    mViewModel?.let {
                        it.searchList("")
                    }
                }
                return true
            }
        })

    }

    private fun setupTabs(){
        // Uses childFragmentManager, so the tab pages are child fragments of this one.
        val mAdapter = PayPeriodTabPager(context, childFragmentManager)
        view!!.findViewById<ViewPager>(R.id.vPagerPayPeriod).adapter = mAdapter
        // Ties the tabs to the pager so selecting either one updates the other.
        view!!.findViewById<TabLayout>(R.id.tabPayPeriod).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.vPagerPayPeriod))
        view!!.findViewById<ViewPager>(R.id.vPagerPayPeriod).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Only position 1 changes state: sort goes back to default, the query is cleared,
            // which also fires onQueryTextChange with an empty string, both sort buttons lose
            // their arrow, and open search or sort UI is closed. Its buttons become INVISIBLE so
            // they keep their layout space.
            override fun onPageSelected(position: Int) {
                when(position){
                    0 -> {
                        view!!.findViewById<ImageButton>(R.id.imgBtnSearch).visibility = View.VISIBLE
                        view!!.findViewById<ImageButton>(R.id.imgBtnFilter).visibility = View.VISIBLE
                    }
                    1 -> {
                        mViewModel?.sortItemsByDefault("")
                        view!!.findViewById<SearchView>(R.id.searchRecords).setQuery("",false)

                        deactivateSortButtons(view!!.findViewById(R.id.btnEmployeeName))
                        deactivateSortButtons(view!!.findViewById(R.id.btnNetPay))

                        if (view!!.findViewById<SearchView>(R.id.searchRecords).visibility == View.VISIBLE){
                            view!!.findViewById<SearchView>(R.id.searchRecords).visibility = View.GONE
                            view!!.findViewById<TextView>(R.id.tvHeader).visibility = View.VISIBLE
                        }

                        if (view!!.findViewById<View>(R.id.layoutSortMenu).visibility == View.VISIBLE){
                            view!!.findViewById<View>(R.id.layoutSortMenu).visibility = View.GONE
                        }

                        view!!.findViewById<ImageButton>(R.id.imgBtnSearch).visibility = View.INVISIBLE
                        view!!.findViewById<ImageButton>(R.id.imgBtnFilter).visibility = View.INVISIBLE
                    }
                    else -> {
                        view!!.findViewById<ImageButton>(R.id.imgBtnSearch).visibility = View.VISIBLE
                        view!!.findViewById<ImageButton>(R.id.imgBtnFilter).visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Handles back one layer at a time. For example, on tab 2 with search open, the first press
     * clears and closes search, the second moves to tab 1, the third to tab 0, and the fourth
     * calls mListener.goBack().
     */
    private fun onBackPressed(){
        if (view!!.findViewById<SearchView>(R.id.searchRecords).visibility == View.VISIBLE){
            // The query is cleared and searchList("") is called only if text is present.
            if (view!!.findViewById<SearchView>(R.id.searchRecords).query.isNotEmpty()) {
                view!!.findViewById<SearchView>(R.id.searchRecords).setQuery("", false)
                mViewModel?.searchList("")
            }
            view!!.findViewById<SearchView>(R.id.searchRecords).visibility = View.GONE
            view!!.findViewById<ImageButton>(R.id.imgBtnSearch).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvHeader).visibility = View.VISIBLE

        } else if (view!!.findViewById<View>(R.id.layoutSortMenu).visibility == View.VISIBLE){
            view!!.findViewById<View>(R.id.layoutSortMenu).visibility = View.GONE
        } else if (view!!.findViewById<TabLayout>(R.id.tabPayPeriod).tabCount > 0 &&
                view!!.findViewById<TabLayout>(R.id.tabPayPeriod).selectedTabPosition > 0){
            // Steps back exactly one tab with a smooth scroll; e.g. selected position 2 goes to 1.
            view!!.findViewById<ViewPager>(R.id.vPagerPayPeriod).setCurrentItem(view!!.findViewById<TabLayout>(R.id.tabPayPeriod).selectedTabPosition-1, true)
        } else {
            mListener.goBack()
        }
    }

    private fun activateSortButton(button: Button){
        // Active style: blue background and primary-colour text.
        button.background = ContextCompat.getDrawable(context!!,R.drawable.bg_blue_cornered_button)
        button.setTextColor(ContextCompat.getColor(context!!,R.color.colorPrimary))
        button.compoundDrawablePadding = 10
        // Horizontal padding here is 110 against 130 in the inactive style. These values are in
        // pixels, not dp.
        button.setPadding(110, 0, 110, 0)

        // Reads the direction left by the sort call just made, and throws if mViewModel is null.
        val img = if (mViewModel!!.isSortAscending) {
            ContextCompat.getDrawable(context!!, R.drawable.ic_blue_arrow_up)
        }else{
            ContextCompat.getDrawable(context!!, R.drawable.ic_blue_arrow_down)
        }
        // setCompoundDrawables draws with the drawable's own bounds, so bounds must be set;
        // 5,0,30,30 gives a 25 by 30 pixel arrow.
        img?.setBounds(5,0,30,30)
        button.setCompoundDrawables(null, null, img, null)
    }

    private fun deactivateSortButtons(button: Button){
        button.background = ContextCompat.getDrawable(context!!,R.drawable.bg_white_corner_transparent_button)
        button.setTextColor(ContextCompat.getColor(context!!,R.color.white))
        button.setPadding(130, 0, 130, 0)
        // Removing the compound drawable drops the direction arrow.
        button.setCompoundDrawables(null, null, null, null)
    }

    companion object {
        /**
         * Stores the item, which may be null, under the same BANKECR_ITEM key that onViewCreated
         * and initViews read back.
         */
        fun newInstance(item: BankEcrListBody?): PayPeriodDetails {
            return PayPeriodDetails().apply {
                val bunble = Bundle()
                bunble.putParcelable(EmpCompensationDetails.BANKECR_ITEM, item)
                arguments = bunble
            }
        }
    }
}
