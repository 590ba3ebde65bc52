/*
 * Shows the pay period details list for the host activity's EmpCompensationDetailsViewModel. The
 * view model is fetched from the activity, so the same instance and its LiveData are shared with
 * anything else that asks that activity for it. After the view exists, an adapter starts with an
 * empty list. The fragment then observes mDataPayPeriodListBody to replace the rows and stop the
 * refresh spinner. A pull to refresh asks the view model to fetch again, and the new data comes
 * back through that same observer.
 */
package com.elvevel.smarthr.module.bankecr.payperioddetails.details

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.elvevel.smarthr.KotlinBaseFragment
import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.bankecr.data.PayPeriodDetailsBody
import com.elvevel.smarthr.module.bankecr.empcompdetails.EmpCompensationDetailsViewModel

class DetailsTab : KotlinBaseFragment() {

    private var mViewModel: EmpCompensationDetailsViewModel? = null
    private var mListAdapter: DetailsAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_pay_period_details_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Must be assigned before initViews, since the refresh listener and the observer both go
        // through mViewModel; a null view model would leave the list permanently empty.
        mViewModel = ViewModelProviders.of(activity as FragmentActivity).get(EmpCompensationDetailsViewModel::class.java)

        initViews()
    }

    private fun initViews() {

        // The empty list keeps getItemCount at zero until the first non-null value arrives.
        mListAdapter = DetailsAdapter(context, ArrayList())
        // The view is known to be non-null here because onViewCreated runs after onCreateView
        // returned it.
        view!!.findViewById<RecyclerView>(R.id.recvPayPeriodDetails).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recvPayPeriodDetails).adapter = mListAdapter

        // The spinner set by the pull is cleared only by the observer below, so a fetch that never
        // posts a value leaves it spinning.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            mViewModel?.getEmpCompensationDetailsFromApi()
        }

        // Bound to this fragment's view lifecycle. A non-empty list is shown; an empty one clears the
        // rows. A null value leaves both the rows and the spinner as they are.
        mViewModel?.mDataPayPeriodListBody?.observe(viewLifecycleOwner, Observer { payPeriodDetailsResponse ->
            if (payPeriodDetailsResponse != null && payPeriodDetailsResponse.size > 0) {
                // Stops the pull-to-refresh spinner only if a refresh was in progress.
                if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing) {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                }
                (mListAdapter as DetailsAdapter).setItems(payPeriodDetailsResponse)

            } else if (payPeriodDetailsResponse != null) {

                if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing) {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                }

                (mListAdapter as DetailsAdapter).setItems(arrayListOf())
            }
        })

    }

    companion object {

        /**
         * Returns a fresh tab with no arguments; its rows come only from the shared view model.
         */
        @JvmStatic
        fun newInstance(list: ArrayList<PayPeriodDetailsBody>?) = DetailsTab()
    }
}
