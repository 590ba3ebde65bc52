/*
 * A response envelope that pairs a status code and message with the Result list of catalog items.
 */
package com.elvevel.smarthr.module.rewards.data

import com.google.gson.annotations.SerializedName

data class CatalogList(
    val StatusCode: Int,
    val Message: String,
    @SerializedName("Result") val result: ArrayList<CatalogItemDetails>
)
