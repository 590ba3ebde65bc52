/*
 * Caches the views of one recommendation row, looked up once by id when the holder is built, so
 * binding code can set them without repeated lookups.
 */
package com.elvevel.smarthr.module.rewards.awards

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elvevel.smarthr.R

class RecommendationsViewHolder(v : View) : RecyclerView.ViewHolder(v){

    /**
     * Construction throws if the inflated layout lacks any of these ids, since each field is
     * non-null.
     */
    val ivCommendStatus : ImageView = v.findViewById(R.id.ivCommendStatus)
    val tvCommendEmpName : TextView = v.findViewById(R.id.tvCommendEmpName)
    val tvCommendEmpDept : TextView = v.findViewById(R.id.tvCommendEmpDept)
    val tvCommendMeritName : TextView = v.findViewById(R.id.tvCommendMeritName)
    val tvCommendMeritType : TextView = v.findViewById(R.id.tvCommendMeritType)
    val tvCommendMeritPoints : TextView = v.findViewById(R.id.tvCommendMeritPoints)
    val tvDateModified : TextView = v.findViewById(R.id.tvDateModified)

}
