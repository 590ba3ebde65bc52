/*
 * Caches the three text views of one employee row so a RecyclerView adapter can fill name,
 * employee ID and net pay without repeated lookups.
 */
package com.elvevel.smarthr.module.bankecr.empcompdetails

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.elvevel.smarthr.R

class EmpCompensationDetailsViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    val tvEmployeeName : TextView? = v.findViewById(R.id.tvEmployeeName)
    val tvEmpId : TextView = v.findViewById(R.id.tvEmpId)
    val tvNetPay : TextView = v.findViewById(R.id.tvNetPay)

}
