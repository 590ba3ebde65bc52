package com.elvevel.smarthr.module.bankecr.empcomplist

import com.elvevel.smarthr.module.bankecr.data.BankEcrListBody

/**
 * Receives the item of the clicked row. The signature makes it non-null.
 */
interface EmpCompensationListItemListener {


    /**
     * Action to implement when emp compensation list item is clicked
     * @param item the item selected on the list
     */
    fun onClick(item: BankEcrListBody)
}
