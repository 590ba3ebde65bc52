/*
 * Supplies a two-page pager whose page 0 is the details tab and whose page 1 is the summary tab,
 * each created with no list argument and titled from string resources.
 */
package com.elvevel.smarthr.module.bankecr.payperioddetails

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.bankecr.payperioddetails.details.DetailsTab
import com.elvevel.smarthr.module.bankecr.payperioddetails.summary.SummaryTab

class PayPeriodTabPager(val context: Context?, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    override fun getCount(): Int = 2

    /**
     * Any position other than 0 yields the summary tab; getCount keeps positions to 0 and 1.
     */
    override fun getItem(position: Int): Fragment? = when (position) {
        0 -> DetailsTab.newInstance(null)
        else -> SummaryTab.newInstance(null)
    }

    override fun getPageTitle(position: Int): CharSequence? = when (position) {
        // A null context gives a null title rather than an exception.
        0 -> context?.getString(R.string.details)
        1 -> context?.getString(R.string.summary)
        else -> ""
    }
}
