package com.elvevel.smarthr.module.bankecr.data

/**
 * Unlike BankEcrDetails, Result here is a non-null list, possibly empty.
 */
data class BankEcrList(
    val StatusCode : Int,
    val Message : String?,
    val Result : ArrayList<BankEcrListBody>
)
