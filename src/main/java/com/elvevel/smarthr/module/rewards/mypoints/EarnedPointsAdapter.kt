/*
 * Shows earned reward point entries in a RecyclerView, binding each EarnedPointsBody to an
 * EarnedPointsViewHolder and passing a tapped row's item to the openDialog callback. setItems
 * replaces the whole list and redraws every row.
 */
package com.elvevel.smarthr.module.rewards.mypoints

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.rewards.data.EarnedPointsBody
import com.elvevel.smarthr.util.Util

class EarnedPointsAdapter(
        var context: Context,
        var earnedPointItems: ArrayList<EarnedPointsBody>,
        val openDialog: (EarnedPointsBody) -> Unit)
    : RecyclerView.Adapter<EarnedPointsViewHolder>() {


    override fun onBindViewHolder(holder: EarnedPointsViewHolder, position: Int) {

        // Only values above 1 take the plural, so 0 shows as "0 Point", 1 as "1 Point" and 5 as "5
        // Points".
        if (earnedPointItems[position].points > 1)
            holder.tvEarnedPointValue?.text = "${earnedPointItems[position].points} Points"
        else
            holder.tvEarnedPointValue?.text = "${earnedPointItems[position].points} Point"
        holder.tvEarnedPointsName?.text = earnedPointItems[position].meritName
        holder.itemView.setOnClickListener { openDialog(earnedPointItems[position]) }

        // Approved entries show their approval date; every other status shows the modification
        // date instead.
        if (earnedPointItems[position].statusCode.equals("APPROVED")) {
            holder.tvEarnedPtsDateApproved?.text = "Date Approved: " +
                    Util.convertTimeFormat3(earnedPointItems[position].dateApproved)
        } else {
            holder.tvEarnedPtsDateApproved?.text = "Date Modified: " +
                    Util.convertTimeFormat3(earnedPointItems[position].dateModified)
        }
    }


    override fun getItemCount(): Int {
        return earnedPointItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EarnedPointsViewHolder {
        // Inflating with no parent means the layout parameters set on the row's root in XML are
        // not applied.
        return EarnedPointsViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_earned_pts_history, null))
    }

    fun setItems(items: ArrayList<EarnedPointsBody>) {
        earnedPointItems = items
        notifyDataSetChanged()
    }
}
