/*
 * Callbacks the redeem dialog uses to report a cancel or a built redeem request to its host.
 */
package com.elvevel.smarthr.module.rewards.catalog

import com.elvevel.smarthr.module.rewards.data.RedeemPointsRequestBody

interface RedeemPointsDialogInterface {
    fun onCancel()
    fun onRedeem(item: RedeemPointsRequestBody)
}
