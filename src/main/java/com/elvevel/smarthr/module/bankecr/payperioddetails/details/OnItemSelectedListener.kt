/*
 * Callback contract for reporting a chosen pay period details item.
 */
package com.elvevel.smarthr.module.bankecr.payperioddetails.details

import com.elvevel.smarthr.module.bankecr.data.PayPeriodDetailsBody

interface OnItemSelectedListener {
    fun onSelected(item: PayPeriodDetailsBody)
}
