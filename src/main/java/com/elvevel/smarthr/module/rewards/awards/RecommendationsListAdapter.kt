/*
 * Shows commend records in a RecyclerView, one row each, with a status colour, points, department,
 * names, merit type and formatted date. The list is held by reference and replaced whole through
 * setItems, which redraws every row. Tapping a row passes its record to the openCommendEmployee
 * callback given at construction.
 */
package com.elvevel.smarthr.module.rewards.awards

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.rewards.data.CommendRecordBody
import com.elvevel.smarthr.util.Util

class RecommendationsListAdapter (
    val context: Context?,
    private var commendRecords: ArrayList<CommendRecordBody>,
    val openCommendEmployee: (CommendRecordBody) -> Unit
    ) : RecyclerView.Adapter<RecommendationsViewHolder>() {

    override fun onBindViewHolder(holder: RecommendationsViewHolder, position: Int) {

        // The status view's background must be a GradientDrawable, or this cast throws; mutate
        // gives each row its own colour (rows share the drawable's state otherwise).
        val itemStatusDrawable: GradientDrawable =
            holder.ivCommendStatus?.background?.mutate() as GradientDrawable
        // OPEN and FOR_APPROVAL share the pending orange, and any other status, null included,
        // gets the same gray as CANCELLED; context must be non-null or each branch throws.
        itemStatusDrawable.setColor(
            when (commendRecords[position].statusCode) {
                "OPEN" -> ContextCompat.getColor(context!!, R.color.orange_pending)
                "FOR_APPROVAL" -> ContextCompat.getColor(context!!, R.color.orange_pending)
                "APPROVED" -> ContextCompat.getColor(context!!, R.color.green_approved_bg)
                "DISAPPROVED" -> ContextCompat.getColor(context!!, R.color.red_disapproved)
                "CANCELLED" -> ContextCompat.getColor(context!!, R.color.gray_cancelled)
                else -> ContextCompat.getColor(context!!, R.color.gray_cancelled)
            }
        )
        // A null points value makes the test false; 2 gives "2 Points", 1 or 0 gives "1 Point".
        when (commendRecords[position].points?.let { it > 1 } == true) {
            true -> holder.tvCommendMeritPoints?.text =
                commendRecords[position].points.toString() + " Points"
            else -> holder.tvCommendMeritPoints?.text =
                commendRecords[position].points.toString() + " Point"
        }
        // A null or empty department shows as empty text.
        holder.tvCommendEmpDept?.text =
            if (commendRecords[position].department.isNullOrEmpty())
                ""
            else
                commendRecords[position].department
        holder.tvCommendEmpDept?.text =
            if (commendRecords[position].department.isNullOrEmpty())
                ""
            else
                commendRecords[position].department
        holder.tvCommendEmpName?.text =
            if (commendRecords[position].recommendedEmployeeName.isNullOrEmpty())
                ""
            else
                commendRecords[position].recommendedEmployeeName
        holder.tvCommendMeritName?.text =
            if (commendRecords[position].meritName.isNullOrEmpty())
                ""
            else
                commendRecords[position].meritName
        holder.tvCommendMeritType?.text =
            if (commendRecords[position].meritType.isNullOrEmpty())
                ""
            else
                commendRecords[position].meritType
        // Null points give empty text; otherwise the number is followed by R.string.pts when above
        // 1 and R.string.pt otherwise, so 3 gives "3 " plus the pts string.
        holder.tvCommendMeritPoints?.text =
            if (commendRecords[position].points == null)
                ""
            else
                "${commendRecords[position].points} ${if (commendRecords[position].points!! > 1) context!!.getString(
                    R.string.pts
                ) else context!!.getString(R.string.pt)}"
        // The raw dateModified value is passed to Util.convertTimeFormat3 for display.
        holder.tvDateModified?.text =
            Util.convertTimeFormat3(commendRecords[position].dateModified)

        // The listener uses the position captured at bind time; setItems rebinds every row, so the
        // index matches the current list after a replacement.
        holder.itemView.setOnClickListener {
            openCommendEmployee(commendRecords[position])
        }
    }

    override fun getItemCount() = commendRecords.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendationsViewHolder {
        val recordView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_commend_list, null)
        return RecommendationsViewHolder(recordView)
    }

    /**
     * The caller's list itself is kept, not a copy, so later changes the caller makes to it reach
     * the adapter; it shows them only after the next redraw.
     */
    fun setItems(items: ArrayList<CommendRecordBody>) {
        commendRecords = items
        notifyDataSetChanged()
    }
}
