/*
 * Exposes the MyPointsViewModel held by an implementer; MyPoints returns its own instance.
 */
package com.elvevel.smarthr.module.rewards

import com.elvevel.smarthr.module.rewards.mypoints.MyPointsViewModel

interface PointsHistoryTabInterface {
    fun getViewModel(): MyPointsViewModel
}
