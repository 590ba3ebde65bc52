/*
 * Binds each pay-period entry to a row showing employee name, employee number and net pay, and
 * tells an end-reached listener when the first or last row is bound. setItems swaps in a whole new
 * list and redraws every row.
 */
package com.elvevel.smarthr.module.bankecr.empcompdetails

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.bankecr.data.PayPeriodDetailsBody

class EmpCompensationDetailsAdapter(val context: Context?, val onEndReachedListener: OnEndReachedListener?, var payPeriodDetailsList: ArrayList<PayPeriodDetailsBody>?) : RecyclerView.Adapter<EmpCompensationDetailsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmpCompensationDetailsViewHolder {
        return EmpCompensationDetailsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_emp_compensation_details_list, parent, false))
    }

    override fun getItemCount(): Int {
        // A null list shows zero rows, so onBindViewHolder is never reached for it.
        return payPeriodDetailsList?.size ?: 0
    }

    override fun onBindViewHolder(holder: EmpCompensationDetailsViewHolder, position: Int) {

        // The last position is checked first, so a one-item list reports only onBottomReached:
        // size 1 gives position 0 == 0.
        payPeriodDetailsList!!.let {
            if (position == it.size - 1)
                onEndReachedListener?.onBottomReached()
            else if (position == 0)
                onEndReachedListener?.onTopReached()

            holder.tvEmployeeName?.text = it[position].employeename
            holder.tvEmpId.text = it[position].employeenumber
            holder.tvNetPay.text = it[position].net_rpt
        }

    }

    /**
     * The list is replaced by reference, not copied, and with no diff every row is rebound.
     */
    fun setItems(list: ArrayList<PayPeriodDetailsBody>) {
        payPeriodDetailsList = list

        notifyDataSetChanged()
    }
}
