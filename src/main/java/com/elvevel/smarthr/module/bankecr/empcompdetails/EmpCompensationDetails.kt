/*
 * Shows the employee compensation list for one bank ECR item and lets a user with payroll approval
 * access approve it. newInstance stores the item in the fragment arguments, onCreate reads it
 * back, and onViewCreated hands it with the user's token and security stamp to a fragment-scoped
 * view model before starting the details and funding-account requests. Two LiveData observers push
 * the results into the header labels and the list adapter. A bottom sheet holding the approve
 * button is expanded or hidden by the list's end callbacks and by scroll direction. Back handling
 * closes open dialogs, the search view and the sort menu, in that order, before leaving the
 * screen.
 */
package com.elvevel.smarthr.module.bankecr.empcompdetails

import android.app.Activity
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.Toast

import com.elvevel.smarthr.KotlinBaseFragment
import com.elvevel.smarthr.R
import com.elvevel.smarthr.model.BaseApi
import com.elvevel.smarthr.module.bankecr.data.BankEcrDetailsBody
import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody
import com.elvevel.smarthr.module.bankecr.data.PayPeriodDetailsBody
import com.elvevel.smarthr.util.Util

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.fragment_emp_compensation_details.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements OnEndReachedListener, and this fragment is handed to the list adapter as its second
 * constructor argument. Only view-independent state is held in fields; views are reached through
 * synthetic properties.
 */
class EmpCompensationDetails : KotlinBaseFragment(), OnEndReachedListener {

    /**
     * Set only from the arguments in onCreate and passed unchanged to the view model; it stays
     * null if newInstance was given null.
     */
    private var mBankEcrItem: BankEcrListBody? = null
    /**
     * Created in initViews with an empty list; the list observer later replaces its contents
     * through setItems.
     */
    private var mListAdapter: EmpCompensationDetailsAdapter? = null
    internal var mViewModel: EmpCompensationDetailsViewModel? = null
    /**
     * Both dialog references are replaced on each button click and kept so that onBackPressed can
     * dismiss whichever one is showing.
     */
    internal var mInfoDialog: EmpCompensationDetailsInfoDialog? = null
    internal var mApprovalDialog: EmpCompensationApprovalDialog? = null

    /**
     * Expands the approval sheet only while neither the search view nor the sort menu is open, so
     * the sheet never covers them. The bottom padding is applied by the sheet callback once the
     * state reaches EXPANDED.
     */
    override fun onTopReached() {
        if (searchRecords.visibility != View.VISIBLE && layoutSortMenu.visibility != View.VISIBLE) {
            val sheetBehavior: BottomSheetBehavior<View> =
                BottomSheetBehavior.from(layoutBottomSheetApproval)
            if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onBottomReached() {
        if (searchRecords.visibility != View.VISIBLE && layoutSortMenu.visibility != View.VISIBLE) {
            // Padding is added before expanding so that the last rows are not hidden under the
            // sheet while it animates in.
            swipeRefresh.setPadding(0, 0, 0, layoutBottomSheetApproval.height)
            val sheetBehavior: BottomSheetBehavior<View> =
                BottomSheetBehavior.from(layoutBottomSheetApproval)
            if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key is the same one newInstance writes, so the item survives fragment recreation
            // through the arguments bundle.
            mBankEcrItem = it.getParcelable(BANKECR_ITEM)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_emp_compensation_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, and initialize must run before either API
        // call because it supplies the item and credentials those requests use.
        mViewModel = ViewModelProviders.of(this)
            .get(EmpCompensationDetailsViewModel::class.java)
        mViewModel?.initialize(mBankEcrItem, userPreference.token, userPreference.securityStamp)

        // The spinner stays on until the list observer receives a non-null list.
        swipeRefresh.isRefreshing = true
        initViews()
        // The default sort is employee name, ascending. It must be set before
        // activateStringSortButton, which reads isSortAscending with !! to pick the arrow icon.
        mViewModel?.mSortType = 1
        mViewModel?.isSortAscending = true
        activateStringSortButton(btnEmployeeName)
        deactivateSortButtons(btnNetPay)
        // The details request feeds both observers. The funding-account request feeds the account
        // choices later given to the approval dialog.
        mViewModel?.getEmpCompensationDetailsFromApi()
        mViewModel?.getFundingBankAccountsFromApi()
        // Focus is moved to the search icon and the keyboard is hidden so the screen does not open
        // with the search field active.
        searchRecords?.clearFocus()
        imgBtnSearch?.requestFocus()

        val imm = activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchRecords.windowToken, 0)

    }

    private fun initViews() {
        tvHeader.text = context?.getString(R.string.employee_compensation)

        imgBtnBack.setOnClickListener {
            onBackPressed()
        }

        mListAdapter = EmpCompensationDetailsAdapter(
            context,
            this,
            java.util.ArrayList()
        )
        recvEmpDetails.layoutManager = LinearLayoutManager(context)
        recvEmpDetails.adapter = mListAdapter
        tvNoData.visibility = View.GONE

        // A pull to refresh reloads only the compensation details, not the funding accounts. It
        // also restores the default name-ascending sort, closes the sort menu and empties the
        // search query.
        swipeRefresh.setOnRefreshListener {
            mViewModel?.getEmpCompensationDetailsFromApi()
            mViewModel?.mSortType = 1
            mViewModel?.isSortAscending = true
            activateStringSortButton(btnEmployeeName)
            deactivateSortButtons(btnNetPay)
            layoutSortMenu.visibility = View.GONE
            searchRecords.setQuery("", false)
        }

        // The details observer drives the pay date, the grand total and the approve button.
        mViewModel?.mDataBankEcrDetails?.observe(viewLifecycleOwner, object : Observer<BankEcrDetailsBody?> {
            override fun onChanged(body: BankEcrDetailsBody?) {
                if (body != null) {
                    // The button shows only for users with payroll approval access whose pay
                    // period status id is not 5. The status is read from the view model's
                    // bankEcrDetails, not from the body argument.
                    btnApprove.visibility = if (userPreference.hasApprovalPayrollAccess()) {
                        if (mViewModel?.bankEcrDetails?.payPeriod?.statusid?.toInt() == 5) {
                            View.GONE
                        } else View.VISIBLE
                    } else View.GONE
                    tvPayDateLabel.visibility = View.VISIBLE
                    tvPayDateLabel.text = "${context?.getString(R.string.pay_date)} " +
                            Util.convertTimeFormat3(body.payPeriod.paydate)
                    val formatter = DecimalFormat("#,###,###,##0.00")
                    tvGrandTotal.text = body.summary?.totalnet?.replace(",", "")?.toDouble()
                        ?.let { formatter.format(it) } ?: "No Value"
                    btnApprove.isEnabled = true
                } else {
                    // When the body is null, the pay date is hidden, the total reads "No Value"
                    // and approval is disabled.
                    tvPayDateLabel.visibility = View.GONE
                    tvGrandTotal.text = "No Value"
                    btnApprove.isEnabled = false
                }
            }
        })

        // Three cases are handled: a non-empty list is shown, an empty list clears the adapter and
        // shows the no-data label, and a null list changes nothing, so the refresh spinner keeps
        // spinning.
        mViewModel?.mDataPayPeriodListBody?.observe(viewLifecycleOwner, object: Observer<ArrayList<PayPeriodDetailsBody>?> {
            override fun onChanged(list: ArrayList<PayPeriodDetailsBody>?) {
                if (list != null && list.size > 0) {
                    if (swipeRefresh.isRefreshing) swipeRefresh.isRefreshing = false
                    tvNoData.visibility = View.GONE
                    (mListAdapter as EmpCompensationDetailsAdapter).setItems(list)
                } else if (list != null) {
                    if (swipeRefresh.isRefreshing) swipeRefresh.isRefreshing = false
                    tvNoData.visibility = View.VISIBLE
                    (mListAdapter as EmpCompensationDetailsAdapter).setItems(java.util.ArrayList())
                }
            }
        })

        setupInfoButton()
        setupSortMenu()
        setupSearch()
        setupBackButton()
        setupBottomSheet()
    }

    /**
     * A new info dialog is built on each click from the current details. Its dismiss listener
     * returns focus to the search icon and hides the keyboard, matching the other dialog exits.
     */
    private fun setupInfoButton() {
        imgBtnPayDateInfo.setOnClickListener {
            mInfoDialog = EmpCompensationDetailsInfoDialog.getInstance(mViewModel?.bankEcrDetails)
            mInfoDialog?.isCancelable = true
            mInfoDialog?.show(fragmentManager, "INFO_DIALOG")
            mInfoDialog?.setDismissDialogListener(object: OnDismissDialogListener {
                override fun onDismiss() {
                    searchRecords.clearFocus()
                    imgBtnSearch.requestFocus()

                    val imm = context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(searchRecords.windowToken, 0)
                }
            })
        }
    }

    /**
     * The sheet starts hidden. The callback keeps swipeRefresh's bottom padding equal to the sheet
     * height while it is dragged or expanded, and at zero while it is collapsed or hidden. Other
     * states, such as settling, leave the padding as it is.
     */
    private fun setupBottomSheet() {
        val sheetBehavior: BottomSheetBehavior<View> =
            BottomSheetBehavior.from(layoutBottomSheetApproval)
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        sheetBehavior.setBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The null check covers callbacks that arrive when the synthetic lookup finds no
                // swipeRefresh view.
                if (swipeRefresh != null) {
                    when (newState) {
                        BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_EXPANDED -> swipeRefresh.setPadding(
                            0,
                            0,
                            0,
                            bottomSheet.height
                        )
                        BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> swipeRefresh.setPadding(
                            0,
                            0,
                            0,
                            0
                        )
                        else -> {
                        }
                    }
                }
            }
        })

        // A positive dy (moving down the list) hides an expanded sheet and clears the padding. A
        // negative dy expands it unless search or the sort menu is open. For example, dy = 12 with
        // the sheet expanded gives padding 0 and a hidden sheet.
        recvEmpDetails.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0 && sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) { // scrolling down
                    swipeRefresh.setPadding(0, 0, 0, 0)
                    sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                } else if (dy < 0 && searchRecords.visibility != View.VISIBLE && layoutSortMenu.visibility != View.VISIBLE && sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) { // scrolling up
                    swipeRefresh.setPadding(0, 0, 0, layoutBottomSheetApproval.height)
                    sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        })

        // This runs at setup, possibly before details arrive; then statusid is null, the
        // comparison with 5 is false, and the button shows for any user with access. The details
        // observer applies the same rule again once data loads.
        btnApprove.visibility = if (userPreference.hasApprovalPayrollAccess()) {
            if (mViewModel?.bankEcrDetails?.payPeriod?.statusid?.toInt() == 5) {
                View.GONE
            } else View.VISIBLE
        } else View.GONE

        // Users without approval access get no click listener, so the button does nothing for them
        // even if it is made visible.
        if (userPreference.hasApprovalPayrollAccess()) {
            btnApprove.setOnClickListener {
                // The pattern prints two decimals with no forced integer digit: 1500.0 becomes
                // "1,500.00" and 0.5 becomes ".50".
                mApprovalDialog = EmpCompensationApprovalDialog.getInstance(
                    DecimalFormat("#,###,###,###.00").format(mViewModel?.bankEcrDetails?.totalNetPay),
                    mViewModel?.fundingBankAccounts
                )
                mApprovalDialog?.isCancelable = true
                mApprovalDialog?.setListener(object: OnEmpCompensationApprovalListener {
                    override fun onApproved(fundingAccountId: Int?) {
                        // A non-cancelable progress dialog blocks input, and each outcome branch
                        // dismisses it.
                        val loadingDialog = ProgressDialog(context).apply {
                            setMessage(getString(R.string.loading))
                            setCancelable(false)
                            show()
                        }

                        // An account id of -1 is rejected locally, without any request, and
                        // treated like a cancellation after the toast.
                        if (fundingAccountId != null && fundingAccountId == -1) {
                            loadingDialog.dismiss()
                            Toast.makeText(context, "Invalid Funding Account!",
                                Toast.LENGTH_SHORT
                            ).show()
                            mApprovalDialog?.dismiss()
                            onCancelled()
                        } else {
                            // A null account id is sent as -1, together with the username, in the
                            // request the view model builds. Retrofit's enqueue runs the call in
                            // the background and delivers the callback on the main thread on
                            // Android.
                            val call: Call<BaseApi>? = mViewModel?.approveEmpCompensationRequest(fundingAccountId
                                ?: -1, userPreference.username)

                            call?.enqueue(object : Callback<BaseApi> {
                                // A transport-level failure logs the throwable message, shows a
                                // toast and closes the dialog without leaving the screen.
                                override fun onFailure(call: Call<BaseApi>, t: Throwable?) {
                                    loadingDialog.dismiss()
                                    Log.e(
                                        EmpCompensationDetails::class.java.simpleName,
                                        "Error in Create Request! -> ${t?.message}"
                                    )
                                    Toast.makeText(context, "Approval Failed!", Toast.LENGTH_LONG).show()
                                    mApprovalDialog?.dismiss()
                                    onCancelled()
                                }

                                override fun onResponse(call: Call<BaseApi>, response: Response<BaseApi>?) {
                                    loadingDialog.dismiss()
                                    // Only a body with statusCode 1 counts as approved. A missing
                                    // body or any other code is a failure, and the server message
                                    // is shown, or "Request Failed!" when the body has none. A
                                    // null response shows no toast at all.
                                    if (response == null || (response.body()?.statusCode != 1)) {
                                        if (response != null) {
                                            val message = response.body()?.message ?: "Request Failed!"
                                            Log.d(
                                                EmpCompensationDetails::class.java.simpleName,
                                                "Error in Create Request! -> $message"
                                            )
                                            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                                        }

                                        mApprovalDialog?.dismiss()
                                        onCancelled()
                                    } else {
                                        Log.d(
                                            EmpCompensationDetails::class.java.simpleName,
                                            "Error in Create Request! -> ${response.body()?.message ?: "Request Approved!"}"
                                        )
                                        Toast.makeText(context, "You have successfully approved the payroll!", Toast.LENGTH_LONG).show()
                                        mApprovalDialog?.dismiss()
                                        onCancelled()
                                        // After a successful approval the fragment pops itself off
                                        // the back stack, returning to the previous screen.
                                        fragmentManager?.popBackStack()
                                    }
                                }
                            })
                        }
                    }

                    // onCancelled is also called directly after every outcome above, so each exit
                    // path clears search focus and hides the keyboard.
                    override fun onCancelled() {
                        searchRecords.clearFocus()
                        imgBtnSearch.requestFocus()

                        val imm = context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(searchRecords.windowToken, 0)
                    }

                    // onError shows a generic message, closes the dialog and resets focus the same
                    // way as a cancellation.
                    override fun onError() {
                        Toast.makeText(context, "Cannot approve request!",
                            Toast.LENGTH_SHORT
                        ).show()
                        mApprovalDialog?.dismiss()
                        onCancelled()
                    }

                })
                // The listener is attached before show, so callbacks are ready as soon as the
                // dialog appears.
                mApprovalDialog?.show(fragmentManager, "APPROVAL_DIALOG")
            }
        }
    }

    /**
     * The filter button toggles the sort menu. If the search query is blank, it first collapses
     * the search view back to the title, but a non-empty query keeps the search view open
     * alongside the menu.
     */
    private fun setupSortMenu() {
        imgBtnFilter.setOnClickListener {
            val imm = context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(searchRecords.windowToken, 0)

            if (searchRecords.query?.toString().isNullOrBlank()) {
                searchRecords.visibility = View.GONE
                tvHeader.visibility = View.VISIBLE
                imgBtnSearch.visibility = View.VISIBLE
            }
            layoutSortMenu.visibility = if (layoutSortMenu.visibility == View.GONE)
                View.VISIBLE
            else View.GONE
        }

        imgBtnCloseMenu.setOnClickListener {
            layoutSortMenu.visibility = View.GONE
        }

        // The current query text is sent with each sort request. The button is styled after the
        // view model call, so its arrow reflects the isSortAscending value the view model leaves
        // behind.
        btnEmployeeName.setOnClickListener {
            mViewModel?.sortItemsByName(searchRecords.query.toString())
            deactivateSortButtons(btnNetPay)
            activateStringSortButton(btnEmployeeName)
        }

        btnNetPay.setOnClickListener {
            mViewModel?.sortItemsByNetpay(searchRecords.query.toString())
            deactivateSortButtons(btnEmployeeName)
            activateNumberSortButton(btnNetPay)
        }
    }

    /**
     * The search view is kept expanded (not iconified) but stays hidden until the search icon is
     * tapped. Its inner text field gets a white hint and text color.
     */
    private fun setupSearch() {
        searchRecords.isSelected = false
        searchRecords.clearFocus()
        imgBtnSearch.requestFocus()
        searchRecords.setIconifiedByDefault(false)
        searchRecords.isIconified = false

        val imm = context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchRecords.windowToken, 0)

        val searchAutoComplete: SearchView.SearchAutoComplete =
            searchRecords.findViewById(R.id.search_src_text)
        searchAutoComplete.setHintTextColor(ContextCompat.getColor(context!!, R.color.white))
        searchAutoComplete.setTextColor(ContextCompat.getColor(context!!, R.color.white))

        // Opening search hides the title and icon, focuses the field, shows the keyboard and hides
        // the bottom sheet so it cannot cover the list.
        imgBtnSearch.setOnClickListener {
            imgBtnSearch.visibility = View.GONE
            tvHeader.visibility = View.GONE
            searchRecords.visibility = View.VISIBLE
            searchRecords.requestFocus()

            val mgr =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

            val sheetBehavior: BottomSheetBehavior<View> =
                BottomSheetBehavior.from(layoutBottomSheetApproval)
            sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // Losing focus hides the search view and restores the title and icon. The query text and
        // the list filter are left as they are.
        searchRecords.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                tvHeader.visibility = View.GONE
            } else {
                searchRecords.visibility = View.GONE
                tvHeader.visibility = View.VISIBLE
                imgBtnSearch.visibility = View.VISIBLE
            }
        }

        // This mirrors the focus listener above for the query text field, and it also hides the
        // search icon while the field is focused.
        searchRecords.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                tvHeader.visibility = View.GONE
                imgBtnSearch.visibility = View.GONE
            } else {
                imgBtnSearch.visibility = View.VISIBLE
                searchRecords.visibility = View.GONE
                tvHeader.visibility = View.VISIBLE
            }
        }

        // Both submit and each text change filter through searchList, with null or empty text
        // passed as "". Submit also hides the keyboard.
        searchRecords.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query?.isNotEmpty() == true) {
                    mViewModel?.searchList(query)
                } else {
                    mViewModel?.searchList("")
                }

                val imm = activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(searchRecords.windowToken, 0)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText?.isNotEmpty() == true) {
                    mViewModel?.searchList(newText)
                } else {
                    mViewModel?.searchList("")
                }
                return true
            }
        })
    }

    /**
     * The key listener is attached to the fragment's root view, so it receives the back key only
     * when that view gets the key event.
     */
    private fun setupBackButton() {
        view?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed()
                true
            } else false
        }
    }

    /**
     * The bounds are needed because setCompoundDrawables uses the drawable's own bounds: (5, 0,
     * 30, 30) gives a 25 by 30 pixel arrow. The arrow points up when isSortAscending is true,
     * which must be non-null along with mViewModel because of the !!.
     */
    private fun activateStringSortButton(button: Button) {
        button.background = ContextCompat.getDrawable(context!!, R.drawable.bg_blue_cornered_button)
        button.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
        button.compoundDrawablePadding = 10
        button.setPadding(50, 0, 50, 0)
        val drawableRight = if (mViewModel?.isSortAscending!!) {
            ContextCompat.getDrawable(
                context!!,
                R.drawable.ic_blue_arrow_up
            )
        } else ContextCompat.getDrawable(
            context!!,
            R.drawable.ic_blue_arrow_down
        )
        drawableRight?.setBounds(5, 0, 30, 30)
        button.setCompoundDrawables(null, null, drawableRight, null)
    }

    /**
     * The body is identical to activateStringSortButton; it is used for the net pay button.
     */
    private fun activateNumberSortButton(button: Button) {
        button.background = ContextCompat.getDrawable(context!!, R.drawable.bg_blue_cornered_button)
        button.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
        button.compoundDrawablePadding = 10
        button.setPadding(50, 0, 50, 0)
        val drawableRight = if (mViewModel?.isSortAscending!!) {
            ContextCompat.getDrawable(
                context!!,
                R.drawable.ic_blue_arrow_up
            )
        } else ContextCompat.getDrawable(
            context!!,
            R.drawable.ic_blue_arrow_down
        )
        drawableRight?.setBounds(5, 0, 30, 30)
        button.setCompoundDrawables(null, null, drawableRight, null)
    }

    /**
     * Deactivation restores the outlined style, uses wider side padding (60 instead of 50) and
     * removes the arrow.
     */
    private fun deactivateSortButtons(button: Button) {
        button.background = ContextCompat.getDrawable(context!!, R.drawable.bg_white_corner_transparent_button)
        button.setTextColor(ContextCompat.getColor(context!!, R.color.white))
        button.setPadding(60, 0, 60, 0)
        button.setCompoundDrawables(null, null, null, null)
    }

    /**
     * The view model's data is cleared when the fragment itself is destroyed, not when only its
     * view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.clearData()
    }

    /**
     * Each back press undoes one layer: a visible info dialog, then a visible approval dialog,
     * then the search view, then the sort menu, and finally the screen. For example, with "ann"
     * typed in search, one press empties the query, resets the filter and hides search, and the
     * next press pops the fragment.
     */
    private fun onBackPressed() {
        // After the null check, isVisible!! only unwraps the Boolean? produced by the safe call.
        if (mInfoDialog != null && mInfoDialog?.isVisible!!) {
            mInfoDialog?.dismiss()
        } else if (mApprovalDialog != null && mApprovalDialog?.isVisible!!) {
            mApprovalDialog?.dismiss()
        } else if (searchRecords.visibility == View.VISIBLE) {
            if (searchRecords.query.isNotEmpty()) {
                searchRecords.setQuery("", false)
                mViewModel?.searchList("")
            }
            searchRecords.visibility = View.GONE
            imgBtnSearch.visibility = View.VISIBLE
            tvHeader.visibility = View.VISIBLE
        } else if (layoutSortMenu.visibility == View.VISIBLE) {
            layoutSortMenu.visibility = View.GONE
        } else {
            fragmentManager?.popBackStack()
        }
    }

    companion object {
        val BANKECR_ITEM = "BANKECR_ITEM"

        /**
         * This factory is the way to pass the item in, because onCreate reads it only from the
         * arguments bundle under BANKECR_ITEM.
         */
        fun newInstance(item: BankEcrListBody?): EmpCompensationDetails {
            val fragment = EmpCompensationDetails()
            val args = Bundle()
            args.putParcelable(BANKECR_ITEM, item)
            fragment.arguments = args
            return fragment
        }
    }
}
