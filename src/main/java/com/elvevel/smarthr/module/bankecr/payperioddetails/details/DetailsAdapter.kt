/*
 * Binds pay period detail rows, showing employee name, employee number and net pay, into a
 * RecyclerView. The list is replaced wholesale through setItems, which redraws every row.
 */
package com.elvevel.smarthr.module.bankecr.payperioddetails.details

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.bankecr.data.PayPeriodDetailsBody

class DetailsAdapter(val context: Context?, var payPeriodDetailsList: ArrayList<PayPeriodDetailsBody>?) : RecyclerView.Adapter<DetailsViewHolder>() {

    /**
     * Stored by setOnItemSelectedListener; the binding code here does not call it.
     */
    var listener: OnItemSelectedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_emp_compensation_details_list, parent, false)
        return DetailsViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list shows zero rows, so onBindViewHolder's non-null assertions are reached only
        // while a list is set.
        return payPeriodDetailsList?.size ?: 0
    }

    override fun onBindViewHolder(holder: DetailsViewHolder, position: Int) {

        // The name view is nullable in the holder, so a layout without it skips the name; the id
        // and net pay views must exist.
        holder.tvEmployeeName?.text = payPeriodDetailsList!![position].employeename
        holder.tvEmpId.text = payPeriodDetailsList!![position].employeenumber
        holder.tvNetPay.text = payPeriodDetailsList!![position].net_rpt
    }

    fun setItems(list: ArrayList<PayPeriodDetailsBody>) {
        this.payPeriodDetailsList = list
        notifyDataSetChanged()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }
}
