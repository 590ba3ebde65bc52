/*
 * Shows the user's earned points history from a view model reached through the parent fragment's
 * PointsHistoryTabInterface. onAttach must find that parent before onViewCreated calls initViews.
 * initViews builds the adapter, wires pull-to-refresh, observes the earned points LiveData and
 * requests an API load. Data reaches the screen only through that observer, which swaps the
 * adapter's list and switches between the list and the no-data text.
 */
package com.elvevel.smarthr.module.rewards.mypoints

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.rewards.PointsHistoryTabInterface
import com.elvevel.smarthr.module.rewards.data.EarnedPointsBody
import kotlinx.android.synthetic.main.fragment_earned_points_history.*

class EarnedPointsHistory : Fragment() {

    // Assigned only when the parent fragment implements PointsHistoryTabInterface; otherwise it
    // stays uninitialized and the first use in initViews throws.
    private lateinit var mListener : PointsHistoryTabInterface
    private lateinit var mEarnedPointsAdapter: EarnedPointsAdapter


    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (parentFragment is PointsHistoryTabInterface)
            mListener = parentFragment as PointsHistoryTabInterface

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this fragment instance across configuration changes, so its fields survive while
        // the view is rebuilt.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_earned_points_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    // Needs initViews to have run first, because the adapter is created there.
    fun setItems(items: ArrayList<EarnedPointsBody>){
        mEarnedPointsAdapter.setItems(items)
    }

    private fun initViews() {

        recvEarnedPtsHistory.layoutManager = LinearLayoutManager(context)
        mEarnedPointsAdapter = EarnedPointsAdapter(context!!, arrayListOf(), {openItemDialog()})
        recvEarnedPtsHistory.adapter = mEarnedPointsAdapter


        // A refresh only starts the API call and hides the spinner at once; new data arrives later
        // through the observer.
        swipeRefresh.setOnRefreshListener {

            mListener.getViewModel()?.getEarnedPointsThroughApi()
            swipeRefresh.isRefreshing = false
        }

        // The fragment's view is the lifecycle owner. Null and empty lists both hide the list and
        // show the no-data text.
        mListener.getViewModel()?.mEarnedPoints?.observe(viewLifecycleOwner, Observer { it ->

            if (it != null) {
                mEarnedPointsAdapter.setItems(it)

                if (it.size > 0) {
                    tvNoData.visibility = View.GONE
                    recvEarnedPtsHistory.visibility = View.VISIBLE
                } else {
                    tvNoData.visibility = View.VISIBLE
                    recvEarnedPtsHistory.visibility = View.GONE
                }

            } else {
                tvNoData.visibility = View.VISIBLE
                recvEarnedPtsHistory.visibility = View.GONE
            }

        })


        // Runs after the observer is registered, so the loaded list is delivered to it.
        mListener.getViewModel()?.getEarnedPointsThroughApi()

    }

    fun openItemDialog(){

    }

    companion object {

        fun newInstance(): EarnedPointsHistory {
            return EarnedPointsHistory()
        }
    }
}
