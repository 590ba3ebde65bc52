/*
 * Shows redeemed-points entries in a swipe-to-refresh list, inside a parent fragment that
 * implements PointsHistoryTabInterface. onAttach takes the parent as the listener. onViewCreated
 * then sets up the RecyclerView and its RedeemedPointsAdapter, observes the parent view model's
 * mRedeemedPoints to fill the adapter and switch the empty-state text, and asks
 * getRedeemedPointsThroughApi to load data. A pull to refresh repeats that load, and results reach
 * the screen only through the observer.
 */
package com.elvevel.smarthr.module.rewards.mypoints

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.rewards.PointsHistoryTabInterface
import com.elvevel.smarthr.module.rewards.data.RedeemedPointsBody

class RedeemedPointsHistory : Fragment() {

    private lateinit var mRedeemedPointsAdapter: RedeemedPointsAdapter
    private lateinit var mListener: PointsHistoryTabInterface


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // initViews relies on mListener, so the parent fragment has to implement
        // PointsHistoryTabInterface.
        if (parentFragment is PointsHistoryTabInterface) {
            mListener = parentFragment as PointsHistoryTabInterface
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The instance is kept across configuration changes, so onCreate is not rerun, while
        // onCreateView and onViewCreated run again for each new view.
        retainInstance = true
    }



    /**
     * The adapter is created in initViews, so call this only after onViewCreated.
     */
    fun setItems(items: ArrayList<RedeemedPointsBody>) {
        mRedeemedPointsAdapter.setItems(items)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_redeemed_points_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        view!!.findViewById<RecyclerView>(R.id.recvRedeemedPtsHistory).layoutManager = LinearLayoutManager(context)
        mRedeemedPointsAdapter = RedeemedPointsAdapter(context!!, arrayListOf()) {
            openItemDialog()
        }
        view!!.findViewById<RecyclerView>(R.id.recvRedeemedPtsHistory).adapter = mRedeemedPointsAdapter

        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            mListener.getViewModel()?.getRedeemedPointsThroughApi()

            // The spinner is cleared right away rather than when data arrives.
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        }

        // Tying the observer to viewLifecycleOwner ends it when the view is destroyed, so a
        // rebuilt view does not add a second observer. A null or empty list shows tvNoData and
        // hides the list; a list of 3 items hides tvNoData and shows the list.
        mListener.getViewModel()?.mRedeemedPoints?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                mRedeemedPointsAdapter.setItems(it)

                if (it.size > 0) {
                    view!!.findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.recvRedeemedPtsHistory).visibility = View.VISIBLE

                } else {
                    view!!.findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(R.id.recvRedeemedPtsHistory).visibility = View.GONE
                }
            } else {
                view!!.findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.recvRedeemedPtsHistory).visibility = View.GONE
            }
        })

        // The fetch runs after the observer is attached, once per view creation.
        mListener.getViewModel()?.getRedeemedPointsThroughApi()
    }

    fun openItemDialog(){

    }

    companion object {
        fun newInstance(): RedeemedPointsHistory {
            with (RedeemedPointsHistory()) {

                return this
            }
        }
    }
}
