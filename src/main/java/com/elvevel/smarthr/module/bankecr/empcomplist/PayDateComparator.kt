/*
 * Orders bank ECR rows by pay date as case-insensitive text, so it follows date order only as far
 * as the text format does; a null row or date counts as empty and sorts first when ascending.
 */
package com.elvevel.smarthr.module.bankecr.empcomplist

import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody

class PayDateComparator(val ascending: Boolean) :
    Comparator<BankEcrListBody?> {

    override fun compare(item1: BankEcrListBody?, item2: BankEcrListBody?): Int {
        return if (ascending)
            (item1?.paydate ?: "").compareTo(item2?.paydate ?: "", true)
        else
            (item2?.paydate ?: "").compareTo(item1?.paydate ?: "", true)
    }
}
