/*
 * Binds a list of BankEcrListBody records into rows of item_emp_compensation_list, reusing the
 * EmpCompensationListViewHolder type. Each row shows the company, the formatted pay period, the
 * pay date with control number, and a circle colored by status. Tapping a row passes its record to
 * the listener. setItems replaces the whole backing list and redraws every row.
 */
package com.elvevel.smarthr.module.bankecr.payperiodlist

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody
import com.elvevel.smarthr.module.bankecr.empcomplist.EmpCompensationListItemListener
import com.elvevel.smarthr.module.bankecr.empcomplist.EmpCompensationListViewHolder
import com.elvevel.smarthr.util.Util

import java.util.ArrayList

/**
 * The backing list is the adapter's only state. Binding calls context!! for the status color, so a
 * non-null context is required once rows are bound.
 */
class PayPeriodListAdapter(val context: Context?, val listener: EmpCompensationListItemListener?, private var empCompensationList: ArrayList<BankEcrListBody>) : RecyclerView.Adapter<EmpCompensationListViewHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmpCompensationListViewHolder
    {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is used only
        // for layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_emp_compensation_list, parent, false)
        return EmpCompensationListViewHolder(view)
    }

    override fun getItemCount(): Int = empCompensationList.size

    override fun onBindViewHolder(holder: EmpCompensationListViewHolder, position: Int)
    {
        holder.tvCompany?.text = empCompensationList[position].companyname ?: ""
        // Both dates must be present, or the row shows fixed text; otherwise each is passed
        // through Util.convertTimeFormat4 and the two are joined with a hyphen.
        holder.tvPeriod?.text = if (empCompensationList[position].payperiodstart == null || empCompensationList[position].payperiodend == null) "Invalid Pay Period"
        else "${Util.convertTimeFormat4(empCompensationList[position].payperiodstart)}-" +
                "${Util.convertTimeFormat4(empCompensationList[position].payperiodend)}"

        // When paydate is null the control number is still shown, if it is present.
        holder.tvPayDate?.text = if (empCompensationList[position].paydate == null) "Invalid Pay Date | Control No. ${empCompensationList[position].controlnumber ?: ""}"
        else "${context?.getString(R.string.pay_date)} ${Util.convertTimeFormat4(empCompensationList[position].paydate)} " +
                "| ${empCompensationList[position].controlnumber}"

        // mutate() gives this row's background its own drawable state, so setColor does not
        // recolor other views built from the same resource. The cast requires imvCircle to exist
        // with a GradientDrawable background.
        val imvGradient = holder.imvCircle?.background?.mutate() as GradientDrawable
        // Status 4 is shown as pending, 5 as approved, anything else as cancelled
        val color = when(empCompensationList[position].statusid)
        {
            4 -> ContextCompat.getColor(context!!, R.color.orange_pending)
            5 -> ContextCompat.getColor(context!!, R.color.green_approved_bg)
            else -> ContextCompat.getColor(context!!, R.color.gray_cancelled)
        }
        // The color is set on every bind because recycled holders keep the previous row's color.
        imvGradient.setColor(color)

        // The click passes the record at the position captured during this bind; with a null
        // listener the click does nothing.
        holder.itemView.setOnClickListener { listener?.onClick(empCompensationList[position]) }
    }

    fun setItems(list: ArrayList<BankEcrListBody>)
    {
        empCompensationList = list
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }
}
