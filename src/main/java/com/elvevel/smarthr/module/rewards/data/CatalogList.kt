package com.elvevel.smarthr.module.rewards.data

/**
 * Wraps a list of CatalogItemDetails with the StatusCode and Message returned alongside them.
 */
data class CatalogList(
    val StatusCode: Int,
    val Message: String,
    val Result: ArrayList<CatalogItemDetails>
)
