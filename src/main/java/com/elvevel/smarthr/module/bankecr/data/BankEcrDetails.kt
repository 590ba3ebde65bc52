package com.elvevel.smarthr.module.bankecr.data

/**
 * Envelope with a status code, an optional message and a nullable details Result.
 */
data class BankEcrDetails(
    val StatusCode : Int,
    val Message : String?,
    val Result : BankEcrDetailsBody?
)
