/*
 * Shows a two-column grid of reward catalog items with the employee's current point balance, and
 * lets the user redeem an item through a dialog. onViewCreated gets the view model and builds the
 * views, then callApi subscribes to a points stream and a catalog stream and starts a points
 * fetch. Each observer writes its result into the view model and then updates the views. Tapping
 * an item hands the item, balance and employee details to RedeemPointsDialog, which reports back
 * through onRedeem. A redeem with statusCode 1 fetches the points again and shows a success alert;
 * any other outcome shows a failure alert.
 */
package com.elvevel.smarthr.module.rewards

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.elvevel.smarthr.KotlinBaseFragment
import com.elvevel.smarthr.R
import com.elvevel.smarthr.model.BaseApi
import com.elvevel.smarthr.module.rewards.catalog.CatalogListAdapter
import com.elvevel.smarthr.module.rewards.catalog.RedeemPointsDialog
import com.elvevel.smarthr.module.rewards.catalog.RedeemPointsDialogInterface
import com.elvevel.smarthr.module.rewards.catalog.RewardsCatalogViewModel
import com.elvevel.smarthr.module.rewards.data.CatalogItemDetails
import com.elvevel.smarthr.module.rewards.data.CatalogList
import com.elvevel.smarthr.module.rewards.data.RedeemPointsRequestBody
import com.elvevel.smarthr.module.rewards.data.RewardPoints

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements RedeemPointsDialogInterface so the redeem dialog opened by openRedeemDialog can call
 * back into this fragment.
 */
class RewardsCatalog : KotlinBaseFragment(), RedeemPointsDialogInterface {

    /**
     * Set in onViewCreated before initViews and callApi run; any earlier use throws.
     */
    private lateinit var mViewModel: RewardsCatalogViewModel
    /**
     * Built in initViews; the catalog observer in callApi calls setItems on it, so initViews must
     * run first.
     */
    private lateinit var mCatalogListAdapter: CatalogListAdapter

    companion object {
        fun newInstance(): RewardsCatalog {
            return RewardsCatalog()
        }

        val TAG = "REWARDS_CATALOG"
        /**
         * Keys under which openRedeemDialog stores the dialog arguments; TAG also names the dialog
         * transaction and the log lines.
         */
        val CATALOG_ITEM = "CATALOG_ITEM"
        val EMPLOYEE_NUMBER = "EMPLOYEE_NUMBER"
        val EMPLOYEE_NAME = "EMPLOYEE_NAME"
        val EMPLOYEE_USERNAME = "EMPLOYEE_USERNAME"
        val REQUEST_METHOD = "POST"
        val CURRENT_POINTS = "CURRENT_POINTS"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rewards_catalog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so its stored points and catalog list are read back by
        // initViews when the view is built again.
        mViewModel = ViewModelProviders.of(this).get(RewardsCatalogViewModel::class.java)

        initViews()

        callApi()

    }

    private fun callApi() {

        // A missing response, missing result or negative value becomes 0 for each counter. For
        // example, a null result sets all three counters to 0, and the label shows "0".
        val observer = Observer<RewardPoints> {
                mViewModel.currentEarnedPts = (if (it != null
                    && it.result != null
                    && it.result!!.currentEarnedPoints >= 0
                ) it.result!!.currentEarnedPoints else 0)

                mViewModel.totalEarnedPts = (if (it != null
                    && it.result != null
                    && it.result!!.accumulatedEarnedPoints >= 0
                ) it.result!!.accumulatedEarnedPoints else 0)

                mViewModel.totalRedeemedPts = (if (it != null
                    && it.result != null
                    && it.result!!.accumulatedUsedPoints >= 0
                ) it.result!!.accumulatedUsedPoints else 0)

            // Replaces the value that initViews put on the label with the newly received balance.
            val pts =  view!!.findViewById<TextView>(R.id.tvCurrentPoints)
            pts.text = "" + mViewModel.currentEarnedPts


        }

        // May be null, in which case no points observer is attached and the label keeps its
        // earlier value.
        val pts = mViewModel.getRewardPtsLiveData(userPreference.empId, userPreference.token, userPreference.securityStamp)

        pts?.observe(this, observer)

            // A null response and an empty result are handled the same way: the list is cleared,
            // the grid is hidden and the no-data text is shown.
            mViewModel.getCatalogItems(userPreference.token, userPreference.securityStamp).observe(this, Observer<CatalogList> {
                if(it != null){
                    if(it.result.size > 0) {
                        mViewModel.catalogItems = it.result

                        view!!.findViewById<LinearLayout>(R.id.llCatalogData).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                    }else{
                        mViewModel.catalogItems = ArrayList()

                        view!!.findViewById<LinearLayout>(R.id.llCatalogData).visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                    }
                }else{
                    mViewModel.catalogItems = ArrayList()

                    view!!.findViewById<LinearLayout>(R.id.llCatalogData).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                }

                // Runs in every branch, so the adapter always matches the view model's list.
                mCatalogListAdapter.setItems(mViewModel.catalogItems)
            })

        // Started only after both observers are attached.
        mViewModel.getRewardPtsThroughApi(userPreference.empId, userPreference.token, userPreference.securityStamp)
    }

    private fun initViews() {
        // Two items per row.
        view!!.findViewById<RecyclerView>(R.id.recvCatalogList).layoutManager =  GridLayoutManager(context, 2)

        // At this point the list holds whatever the view model already has, which is empty or the
        // last loaded list until the catalog observer replaces it.
        val catalogs = mViewModel.catalogItems

        // The click lambda receives the tapped CatalogItemDetails.
        mCatalogListAdapter = CatalogListAdapter(context, catalogs) {
                openRedeemDialog(it)
        }

        view!!.findViewById<RecyclerView>(R.id.recvCatalogList).adapter = mCatalogListAdapter

        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            /**
             * Called when a swipe gesture triggers a refresh.
             */
            override fun onRefresh() {
                // New live data for the catalog and the points, observed like the first load.
                callApi()

                // The spinner is stopped at once, without waiting for the new data to arrive.
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false

            }
        })

        // Hides the extra header button, which this screen does not use.
        view!!.findViewById<ImageButton>(R.id.button1).visibility = View.GONE

        val header = view!!.findViewById<TextView>(R.id.tvHeader)
        header.setText(R.string.rewards_catalog)

        view!!.findViewById<ImageButton>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fragmentManager?.popBackStack()
            }
        })

        // Shows the cached balance, for example 0 before the first load, or the last known value
        // after the view is rebuilt.
        val pts =  view!!.findViewById<TextView>(R.id.tvCurrentPoints)
        pts.text = "" + mViewModel.currentEarnedPts

    }

    private fun openRedeemDialog(it: CatalogItemDetails) {
        val bundle = Bundle()
        bundle.putParcelable(CATALOG_ITEM, it)
        // The dialog receives the balance as it was at the moment of the tap.
        bundle.putInt(CURRENT_POINTS, mViewModel.currentEarnedPts)
        // First and last name joined with a single space.
        bundle.putString(EMPLOYEE_NAME, userPreference.first_name + " " + userPreference.last_name)
        bundle.putString(EMPLOYEE_NUMBER, userPreference.empId)
        bundle.putString(EMPLOYEE_USERNAME, userPreference.username)

        val redeemDialog = RedeemPointsDialog()
        redeemDialog.setListener(this)
        redeemDialog.arguments = bundle
        // Uses the activity's fragment manager, with TAG as the dialog's tag.
        redeemDialog.show(activity?.supportFragmentManager, TAG)
    }

    /**
     * Cancelling the dialog needs no action here.
     */
    override fun onCancel() {

    }

    /**
     * Sends the request built by the dialog. When requestRedeemPoints returns null, nothing is
     * sent and nothing is shown.
     */
    override fun onRedeem(it: RedeemPointsRequestBody) {
        val call = mViewModel.requestRedeemPoints(it, userPreference.token, userPreference.securityStamp)

        call?.enqueue(object : Callback<BaseApi> {
            override fun onResponse(call: Call<BaseApi>?, response: Response<BaseApi>?) {
                if(response != null){
                    // Only statusCode 1 counts as success. A missing body gives null here, which
                    // goes to the failure branch.
                    if(response.body()?.statusCode == 1){

                        // Fetches the balance again so the points observer shows the reduced
                        // total.
                        mViewModel.getRewardPtsThroughApi(userPreference.empId, userPreference.token, userPreference.securityStamp)

                        showSuccessDialog()
                    }else{
                        Log.d(TAG, "Error in Redeem points! -> " + response.body()?.message)

                        showFailedDialog()
                    }
                }else{
                    // A null response is only logged, and the user sees no dialog.
                    Log.d(TAG, "No Response in Redeem Points Request!")
                }
            }

            // Network or conversion errors end here and show the failure alert.
            override fun onFailure(call: Call<BaseApi>?, t: Throwable?) {
                Log.e(TAG, "Error in Redeem points!")
                Log.e(TAG, t?.message)

                showFailedDialog()
            }
        })
    }

    private fun showSuccessDialog() {
        // The callback can arrive after the fragment has left its activity. Without this check,
        // the builder would get a null context.
        if (!isAdded) return

        // Uses the Material alert theme on Lollipop and later, and the default dialog theme on
        // older versions.
        val alertDialog = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
        } else {
            AlertDialog.Builder(context)
        }

        alertDialog
            .setMessage(R.string.request_successfully_sent)
            .setPositiveButton(R.string.ok,
                { dialog, which ->
                    dialog.dismiss()
                }).show()

    }

    private fun showFailedDialog() {
        // Same guard and builder as showSuccessDialog, but with the failure message.
        if (!isAdded) return

        val alertDialog = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
        } else {
            AlertDialog.Builder(context)
        }

        alertDialog
            .setMessage(R.string.request_submission_fail)
            .setPositiveButton(R.string.ok,
                { dialog, which ->
                    dialog.dismiss()
                }).show()

    }
}
