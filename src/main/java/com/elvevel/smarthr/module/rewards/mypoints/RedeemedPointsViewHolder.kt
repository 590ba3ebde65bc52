/*
 * Holds the views of one redeemed-points row, looked up once when the row is inflated, so binding
 * code can set them without calling findViewById again.
 */
package com.elvevel.smarthr.module.rewards.mypoints

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elvevel.smarthr.R

class RedeemedPointsViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    val imvCircle: ImageView = v.findViewById(R.id.imvCircle)
    val tvRedeemedPointsName: TextView = v.findViewById(R.id.tvRedeemedPointsName)
    val tvRedeemedPtsDateApproved: TextView = v.findViewById(R.id.tvRedeemedPtsDateApproved)
    val tvRedeemedPointValue: TextView = v.findViewById(R.id.tvRedeemedPointValue)
    val tvRemarks: TextView = v.findViewById(R.id.tvRemarks)

}
