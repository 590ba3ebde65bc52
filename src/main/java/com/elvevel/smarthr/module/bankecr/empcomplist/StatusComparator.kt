/*
 * Orders rows by numeric statusid, with a null row or id counting as 0; descending swaps the
 * operands, so ids 3 and 1 give 1 - 3 = -2 and 3 comes first.
 */
package com.elvevel.smarthr.module.bankecr.empcomplist

import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody

class StatusComparator(private val ascending: Boolean) : Comparator<BankEcrListBody?> {

    override fun compare(item1: BankEcrListBody?, item2: BankEcrListBody?): Int {
        return if (ascending)
            (item1?.statusid ?: 0) - (item2?.statusid ?: 0)
        else
            (item2?.statusid ?: 0) - (item1?.statusid ?: 0)
    }
}
