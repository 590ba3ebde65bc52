/*
 * Binds redeemed points entries to list rows. Each row gets a status circle coloured by status, a
 * points count and a date chosen by status. The list is held by reference and replaced through
 * setItems, which redraws every row.
 */
package com.elvevel.smarthr.module.rewards.mypoints

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.rewards.data.RedeemedPointsBody
import com.elvevel.smarthr.util.Util

class RedeemedPointsAdapter(
        var context: Context,
        var redeemedPointItems: ArrayList<RedeemedPointsBody>,
        val openDialog: (RedeemedPointsBody) -> Unit
): RecyclerView.Adapter<RedeemedPointsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedeemedPointsViewHolder {
        val view        = LayoutInflater.from(parent.context).inflate(R.layout.item_redeemed_pts_history, null)
        val recycler    = RedeemedPointsViewHolder(view)
        return recycler
    }

    override fun onBindViewHolder(holder: RedeemedPointsViewHolder, position: Int) {

        // mutate() gives this row its own drawable state, so setting its colour does not recolour
        // other views that share the same background; the cast expects a GradientDrawable.
        holder.imvCircle?.background?.mutate().let {

            val drawable: GradientDrawable = it as GradientDrawable
            var color: Int?

            color = when (redeemedPointItems[position].statusCode) {
                "OPEN" -> ContextCompat.getColor(context, R.color.orange_pending)
                "CANCELLED" -> ContextCompat.getColor(context, R.color.gray_cancelled)
                "DISAPPROVED" -> ContextCompat.getColor(context, R.color.red_disapproved)
                "FOR_APPROVAL" -> ContextCompat.getColor(context, R.color.orange_pending)
                "APPROVED" -> ContextCompat.getColor(context, R.color.green_approved_bg)
                else -> ContextCompat.getColor(context, R.color.gray_cancelled)
            }

            drawable.setColor(color)

        }

        holder.tvRedeemedPointValue?.let {

            // Only values above one take the plural: 5 gives "5 Points", while 1, 0 or negative
            // values use the singular.
            if (redeemedPointItems[position].points > 1)
                it.text = "${redeemedPointItems[position].points} Points"
            else
                it.text = "${redeemedPointItems[position].points} Point"
        }

        holder.tvRedeemedPointsName?.text        = redeemedPointItems[position].catalogName
        holder.tvRemarks?.text                   = redeemedPointItems[position].remarks ?: ""

        holder.tvRedeemedPtsDateApproved?.let {

            // Approved entries show their approval date, and every other status shows the last
            // modification date, both formatted by Util.convertTimeFormat3.
            if (redeemedPointItems[position].statusCode == "APPROVED")
                it.text     = "Date Approved: ${Util.convertTimeFormat3(redeemedPointItems[position].dateApproved)}"
            else
                it.text     = "Date Modified: ${Util.convertTimeFormat3(redeemedPointItems[position].dateModified)}"
        }
    }

    override fun getItemCount(): Int = redeemedPointItems.size

    /**
     * Keeps the passed list itself rather than a copy; notifyDataSetChanged then rebinds all rows.
     */
    fun setItems(items: ArrayList<RedeemedPointsBody>) {
        redeemedPointItems = items
        notifyDataSetChanged()
    }

}
