/*
 * Supplies the two tabs of the points history pager: position 0 shows earned points and position 1
 * shows redeemed points, each built by newInstance when the adapter asks for it.
 */
package com.elvevel.smarthr.module.rewards.mypoints

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.elvevel.smarthr.R

class PointsHistoryTabPager(val context: Context?, fm: FragmentManager?): FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {

        return when(position) {
            0 -> {
                EarnedPointsHistory.newInstance()
            }
            1 -> {
                RedeemedPointsHistory.newInstance()
            }
            else -> EarnedPointsHistory.newInstance()
        }
    }

    /**
     * Fixed at two, so paging only requests positions 0 and 1 and never reaches the fallback
     * branches.
     */
    override fun getCount(): Int { return 2 }

    override fun getPageTitle(position: Int): CharSequence? {

        return when(position) {
            // Titles come from string resources; a null context yields a null title.
            0 -> context?.getString(R.string.earned)
            1 -> context?.getString(R.string.redeemed)

            else -> ""
        }
    }

}
