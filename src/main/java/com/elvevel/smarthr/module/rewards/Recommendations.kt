/*
 * Shows the commend records held by RecommendationsViewModel in a RecyclerView and opens
 * CommendEmployee to add or edit one. onViewCreated hands the view model the signed-in user's id,
 * token and security stamp, sets up the views, subscribes, and only then asks for records. The
 * observer writes to mAdapter, so initViews must run before subscribeToViewModel. A null record
 * list clears the rows and shows the no-data label.
 */
package com.elvevel.smarthr.module.rewards

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.elvevel.smarthr.KotlinBaseFragment
import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.rewards.awards.RecommendationsListAdapter
import com.elvevel.smarthr.module.rewards.awards.RecommendationsViewModel
import com.elvevel.smarthr.module.rewards.data.CommendRecordBody

import kotlinx.android.synthetic.main.fragment_recommendations.*

class Recommendations : KotlinBaseFragment() {
    private lateinit var mViewModel : RecommendationsViewModel
    lateinit var mAdapter : RecommendationsListAdapter

    companion object {
        fun newInstance() : Recommendations = Recommendations()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained fragment is not recreated on a configuration change, so onCreate runs once,
        // while onViewCreated runs again and fetches the records again.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recommendations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(RecommendationsViewModel::class.java)
        mViewModel.initialize(userPreference.empId, userPreference.token, userPreference.securityStamp)
        initViews()
        subscribeToViewModel()
        mViewModel.getCommendRecords()
    }

    private fun initViews() {
        button1.setImageResource(R.drawable.ic_add_white_24dp)
        button1.setOnClickListener {
            startNewFragment(CommendEmployee())
        }
        swipeRefresh.setOnRefreshListener {
            mViewModel.getCommendRecords()
            // The spinner is hidden at once rather than when the fetch completes.
            swipeRefresh.isRefreshing = false
        }
        back.setOnClickListener {
            fragmentManager?.popBackStack()
        }
        // The list starts empty, and each row's tap calls openCommendEmployee with that row's
        // record.
        mAdapter = RecommendationsListAdapter(context, ArrayList(), ::openCommendEmployee)
        recvCommendList.layoutManager = LinearLayoutManager(context)
        recvCommendList.adapter = mAdapter
        tvHeader.text = getString(R.string.list_of_awards)
    }

    // Passes the tapped record to CommendEmployee as a parcelable argument, whereas the add button
    // opens CommendEmployee with no arguments.
    fun openCommendEmployee(item: CommendRecordBody) {
        val dialogFragment = CommendEmployee()
        val bundle = Bundle()
        bundle.putParcelable(CommendEmployee.COMMEND_REQ_DATA, item)
        dialogFragment.arguments = bundle
        startNewFragment(dialogFragment)
    }

    private fun subscribeToViewModel() {
        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed, so
        // re-created views of this retained fragment do not stack observers; if mCommendRecords is
        // null, nothing is observed.
        mViewModel.mCommendRecords?.observe(viewLifecycleOwner, Observer {
            if(it != null) {
                mAdapter.setItems(it)
                recvCommendList.visibility = View.VISIBLE
                tvNoData.visibility = View.GONE
            } else {
                mAdapter.setItems(ArrayList())
                recvCommendList.visibility = View.GONE
                tvNoData.visibility = View.VISIBLE
            }
        })
    }
}
