/*
 * Holds the views of one compensation list row, looked up once by id so the adapter can fill them
 * on each bind.
 */
package com.elvevel.smarthr.module.bankecr.empcomplist

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elvevel.smarthr.R

class EmpCompensationListViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Each field is nullable because findViewById returns null when the layout lacks that id.
     */
    val tvCompany: TextView? = v.findViewById(R.id.tvCompany)
    val tvEmploymentStatus: TextView? = v.findViewById(R.id.tvEmplyomentStatus)
    val tvPeriod: TextView? = v.findViewById(R.id.tvPeriod)
    val tvPayDate: TextView? = v.findViewById(R.id.tvPayDate)
    val tvRecommended: TextView? = v.findViewById(R.id.tvRecommended)
    val imvCircle: ImageView? = v.findViewById(R.id.imvCircle)

}
