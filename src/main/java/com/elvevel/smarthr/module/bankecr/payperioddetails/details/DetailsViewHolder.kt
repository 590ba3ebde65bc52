/*
 * Looks up the three text views of one details row once, so binding can set their text directly;
 * the name view may be absent from the layout.
 */
package com.elvevel.smarthr.module.bankecr.payperioddetails.details

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.elvevel.smarthr.R

class DetailsViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    val tvEmployeeName: TextView? = v.findViewById(R.id.tvEmployeeName)
    val tvEmpId: TextView = v.findViewById(R.id.tvEmpId)
    val tvNetPay: TextView = v.findViewById(R.id.tvNetPay)
}
