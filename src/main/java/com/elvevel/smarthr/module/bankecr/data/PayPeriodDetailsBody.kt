package com.elvevel.smarthr.module.bankecr.data

/**
 * One employee row of a pay period: netpay is the amount sorted on, net_rpt the text shown.
 */
data class PayPeriodDetailsBody(
    val employeename: String?,
    val employeenumber: String?,
    val netpay: Double?,
    val net_rpt: String?
)
