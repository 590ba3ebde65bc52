/*
 * Holds the picture, points and name views of one catalog grid cell. They are looked up once when
 * the holder is built, so binding never searches the layout again.
 */
package com.elvevel.smarthr.module.rewards.catalog

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.elvevel.smarthr.R

class CatalogListViewHolder(v: View): RecyclerView.ViewHolder(v) {
    val ivCatalogMenuPic: ImageView = v.findViewById(R.id.ivCatalogMenuPic)
    val tvCatalogMenuPoints: TextView = v.findViewById(R.id.tvCatalogMenuPoints)
    val tvCatalogMenuName: TextView = v.findViewById(R.id.tvCatalogMenuName)
}
