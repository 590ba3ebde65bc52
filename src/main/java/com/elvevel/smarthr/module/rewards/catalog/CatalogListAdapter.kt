/*
 * Binds a list of catalog items to a RecyclerView grid. Each row loads the item's image by file
 * name with Picasso and shows the item's points and name. Tapping a row passes that item to the
 * openDialog callback supplied by the owner. The whole list can be swapped through setItems, which
 * redraws every row.
 */
package com.elvevel.smarthr.module.rewards.catalog

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.squareup.picasso.Picasso
import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.rewards.data.CatalogItemDetails

class CatalogListAdapter(
        var context: Context?,
        var catalogItems: ArrayList<CatalogItemDetails>,
        val openDialog: (CatalogItemDetails) -> Unit
    ): RecyclerView.Adapter<CatalogListViewHolder>() {

    /**
     * The image loads into a fixed 100x100 box and is scaled to fit inside it. The placeholder
     * drawable shows both while loading and when the load fails.
     */
    override fun onBindViewHolder(holder: CatalogListViewHolder, position: Int) {

        Picasso.with(context)
                .load("https://storage.example/enterprise/production/smarthr/catalog_image/" + catalogItems[position].image)
                .centerInside()
                .resize(100, 100)
                .error(R.drawable.placeholder)
                .placeholder(R.drawable.placeholder)
                .into(holder.ivCatalogMenuPic)

        // For an item worth 250, this shows "250 Points".
        holder.tvCatalogMenuPoints.text = "${catalogItems[position].points} Points"
        holder.tvCatalogMenuName.text = catalogItems[position].name
        // Each bind replaces the row's click listener, so a recycled view reports the item bound
        // to it at that bind.
        holder.itemView?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                openDialog(catalogItems[position])
            }
        })


    }

    override fun getItemCount(): Int {
        return catalogItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogListViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_catalog_grid, null)
        return CatalogListViewHolder(v)
    }

    /**
     * Swaps the list reference rather than copying into it. It then redraws all rows, since no
     * per-item difference is computed.
     */
    fun setItems(items: ArrayList<CatalogItemDetails>) {
        catalogItems = items
        notifyDataSetChanged()
    }

}
