/*
 * Fragment that shows the employee's current, earned and redeemed reward points above a tabbed
 * pager of points history. When the view is created, it obtains MyPointsViewModel and initializes
 * it with the stored employee id, token and security stamp. It then wires the views and observes
 * the points before starting the API fetch. Implementing PointsHistoryTabInterface exposes that
 * same view model instance to callers.
 */
package com.elvevel.smarthr.module.rewards

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.elvevel.smarthr.KotlinBaseFragment
import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.rewards.data.RewardPointsBody
import com.elvevel.smarthr.module.rewards.mypoints.MyPointsViewModel
import com.elvevel.smarthr.module.rewards.mypoints.PointsHistoryTabPager

class MyPoints : KotlinBaseFragment(), PointsHistoryTabInterface {

    private lateinit var mViewModel: MyPointsViewModel

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The retained instance survives configuration changes, but onViewCreated still rebinds
        // mViewModel and the views each time the view is rebuilt.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_points, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so repeated calls return the same instance while the fragment
        // lives.
        mViewModel = ViewModelProviders.of(this)[MyPointsViewModel::class.java]
        // Must run before subscribeToViewModel, because the fetch started there needs these
        // credentials; userPreference is inherited from KotlinBaseFragment.
        mViewModel.initialize(userPreference.empId, userPreference.token, userPreference.securityStamp)

        initViews()
        subscribeToViewModel()
    }

    private fun initViews()
    {
        view!!.findViewById<ImageButton>(R.id.button1).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tvHeader).setText(R.string.my_points)
        view!!.findViewById<ImageButton>(R.id.back).setOnClickListener { fragmentManager?.popBackStack() }

        setupHistoryTabs()
    }

    private fun setupHistoryTabs()
    {
        // childFragmentManager is used because the pager's pages are nested inside this fragment.
        val pagerAdapter = PointsHistoryTabPager(context, childFragmentManager)
        view!!.findViewById<ViewPager>(R.id.vpagerMyPoints).adapter = pagerAdapter

        // setupWithViewPager creates one tab per pager page and keeps tab selection and paging in
        // sync.
        with (view!!.findViewById<TabLayout>(R.id.tabMyPoints)) { setupWithViewPager(view!!.findViewById<ViewPager>(R.id.vpagerMyPoints))  }

        view!!.findViewById<LinearLayout>(R.id.llMyPointsCurrentPts).setOnClickListener { startNewFragment(RewardsCatalog.newInstance()) }
        // The earned tile selects page 0 and the redeemed tile selects page 1, both with a smooth
        // scroll.
        view!!.findViewById<LinearLayout>(R.id.llMyPointEarnedPts).setOnClickListener { view!!.findViewById<ViewPager>(R.id.vpagerMyPoints).setCurrentItem(0,true) }
        view!!.findViewById<LinearLayout>(R.id.llMyPointRedeemedPts).setOnClickListener{ view!!.findViewById<ViewPager>(R.id.vpagerMyPoints).setCurrentItem(1,true) }
    }

    private fun subscribeToViewModel()
    {
        // The observer is tied to viewLifecycleOwner, so it is dropped when the view is destroyed
        // and a rebuilt view of the retained fragment does not stack observers. If mRewardPoints
        // is null, nothing is observed, but the fetch still runs.
        mViewModel.mRewardPoints?.observe(viewLifecycleOwner, Observer<RewardPointsBody> {
            if (it != null)
            {
                // Negative totals are clamped for display: -5 shows "0", while 120 shows "120".
                view!!.findViewById<TextView>(R.id.tvMyPointsCurrentPts).text = if (it.currentEarnedPoints < 0) "0" else "${it.currentEarnedPoints}"
                view!!.findViewById<TextView>(R.id.tvMyPointEarnedPts).text = if (it.accumulatedEarnedPoints < 0) "0" else "${it.accumulatedEarnedPoints}"
                view!!.findViewById<TextView>(R.id.tvMyPointRedeemedPts).text = if (it.accumulatedUsedPoints < 0) "0" else "${it.accumulatedUsedPoints}"
            }
            else
            {
                // A null body resets all three totals to "0".
                view!!.findViewById<TextView>(R.id.tvMyPointsCurrentPts).text = "0"
                view!!.findViewById<TextView>(R.id.tvMyPointEarnedPts).text = "0"
                view!!.findViewById<TextView>(R.id.tvMyPointRedeemedPts).text = "0"
            }
        })
        // Started after observing, so the result is received by the observer registered above.
        mViewModel.getRewardsPointsThroughApi()
    }

    companion object {
        val TAG = "MY_POINTS"
        fun newInstance() = MyPoints()
    }

    /**
     * Returns the lateinit field, so calling it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    override fun getViewModel(): MyPointsViewModel = mViewModel
}
