package com.elvevel.smarthr.module.rewards.data

/**
 * Merit requests of one employee; result is null when the reply carries none.
 */
data class CommendRecords(
    val result: ArrayList<CommendRecordBody>?
)
