/*
 * Caches the three text views of one earned points row, looked up once per inflation. The adapter
 * fills them through safe calls on each bind.
 */
package com.elvevel.smarthr.module.rewards.mypoints

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.elvevel.smarthr.R

class EarnedPointsViewHolder (v: View): RecyclerView.ViewHolder(v) {
    val tvEarnedPointsName: TextView? = v.findViewById(R.id.tvEarnedPointsName)
    val tvEarnedPtsDateApproved: TextView? = v.findViewById(R.id.tvEarnedPtsDateApproved)
    val tvEarnedPointValue: TextView? = v.findViewById(R.id.tvEarnedPointValue)
}
