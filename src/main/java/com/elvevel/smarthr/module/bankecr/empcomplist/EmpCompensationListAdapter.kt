/*
 * Shows each BankEcrListBody in the held list as one row inflated from item_emp_compensation_list.
 * onBindViewHolder reads the item at the given position and fills the company, employment status,
 * pay period, pay date with control number, a circle coloured by status, and an optional
 * recommended-bank label. Tapping a row passes its item to the listener. The list is replaced only
 * through setItems, which then redraws every row.
 */
package com.elvevel.smarthr.module.bankecr.empcomplist

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody
import com.elvevel.smarthr.util.Util

import java.util.ArrayList

class EmpCompensationListAdapter(val context: Context?,
                                 val listener: EmpCompensationListItemListener?,
                                 private var empCompensationList: ArrayList<BankEcrListBody>)
    : RecyclerView.Adapter<EmpCompensationListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmpCompensationListViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_emp_compensation_list, parent, false)

        return EmpCompensationListViewHolder(v)
    }

    override fun getItemCount(): Int {
        return empCompensationList.size
    }

    override fun onBindViewHolder(holder: EmpCompensationListViewHolder, position: Int) {

        holder.tvCompany?.text = empCompensationList[position].companyname ?: ""

        holder.tvEmploymentStatus?.text = empCompensationList[position].employmentstatusname ?: ""

        // The period reads as both dates formatted by Util.convertTimeFormat3 and joined by a
        // hyphen, but only when start and end are both present; otherwise the fallback text is
        // shown.
        holder.tvPeriod?.text =
                 if (empCompensationList[position].payperiodstart != null
                     && empCompensationList[position].payperiodend != null
                ) {
                    Util.convertTimeFormat3 (empCompensationList[position].payperiodstart)
                        .plus("-")
                    .plus(
                            Util.convertTimeFormat3(
                                    empCompensationList[position].payperiodend ))
                } else {
                    "Invalid Pay Period"
                }


        holder.tvPayDate?.text = if (empCompensationList[position].paydate == null) {
            "Invalid Pay Date"
        } else {
            // Builds the pay_date label, a space, the formatted pay date, " | " and the control
            // number, in that order.
            context?.getString(R.string.pay_date).plus(" " +
                    Util.convertTimeFormat3(empCompensationList[position].paydate))
                    .plus(" | ").plus(
                    empCompensationList[position].controlnumber)
        }


        // mutate() keeps this colour change on this row's drawable, so other views sharing the
        // same background resource keep their own colour.
        val bgCircle = holder.imvCircle?.background?.mutate() as GradientDrawable
        bgCircle.setColor(
            when (empCompensationList[position].statusid) {
                // statusid 5 gives green and 4 gives orange; every other value, null included,
                // falls to grey.
                5 -> ContextCompat.getColor(context!!, R.color.green_approved_bg) //approved
                4 -> ContextCompat.getColor(context!!, R.color.orange_pending) //pending
                else -> ContextCompat.getColor(context!!, R.color.gray_cancelled) //cancelled
            }
        )

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The click reports the item at the position captured when the row was bound; with
                // a null listener the tap does nothing.
                listener?.onClick(empCompensationList[position])
            }
        })


        // Both branches set visibility, so a recycled row never keeps the previous item's bank
        // label.
        if (empCompensationList[position].suggestedBank != null) {
            holder.tvRecommended?.text = empCompensationList[position].suggestedBank
            holder.tvRecommended?.visibility = View.VISIBLE

        } else { //no suggested bank available
            holder.tvRecommended?.visibility = View.GONE
        }
    }


    /**
     * set the items of the component with the given list
     * @param updatedList list of items to be values of emp components items
     */
    fun setItems(updatedList: ArrayList<BankEcrListBody>) {
        this.empCompensationList = updatedList
        notifyDataSetChanged()
    }
}
