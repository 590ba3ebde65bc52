package com.elvevel.smarthr.module.bankecr.empcomplist

import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody

import java.util.Comparator

/**
 * Orders rows by company name, ignoring case.
 */
class CompanyComparator(val ascending: Boolean) : Comparator<BankEcrListBody> {


    /**
     * compares company name from one item of the list of type BankEcrListBody, ignoring case
     * @param o1 first BankEcrListBody to compare
     * @param o2 second BankEcrListBody to compare to o1
     * @return positive if company name of o1 is greater than company name of o2, negative if company name of o1 is lesser than company name of o2, 0 if company name of o1 and o2 are equal
     * (reversed when descending)
     */
    override fun compare(o1: BankEcrListBody?, o2: BankEcrListBody?): Int {
        if (ascending) { //ascending

            // A null item or name sorts as an empty string, so it comes first when ascending and
            // last when descending.
            val string1 = o1?.companyname ?: ""
            val string2 = o2?.companyname ?: ""

            return string1.compareTo(string2, true)
        } else {
            // Descending swaps the operands. "acme" against "Beta" then gives a positive result,
            // so "Beta" comes first.
            val string1 = o2?.companyname ?: ""
            val string2 = o1?.companyname ?: ""
            return string1.compareTo(string2, true)
        }
    }
}
