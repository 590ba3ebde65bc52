/*
 * Builds an alert dialog listing award type names and passes the tapped name to a callback. The
 * builder and adapter are set up in init. setItems replaces the list and refills the adapter, and
 * show displays the dialog from the builder.
 */
package com.elvevel.smarthr.module.rewards.awards

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.util.Log
import android.widget.ArrayAdapter
import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.rewards.data.AwardType

class SelectAwardTypeDialog(val context : Context?, private var awardTypes : ArrayList<AwardType>?, val chooseAwardType: (awardTypeName : String) -> Unit){

    /**
     * Construction throws if context is null.
     */
    private val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context!!)
    /**
     * Assigned in init, which runs after mBuilder is created, so the builder already exists there.
     */
    private val mArrayAdapter: ArrayAdapter<String>

    private fun addItemsToList() {
        // Clearing first makes repeated setItems calls replace the names rather than append to
        // them.
        mArrayAdapter.clear()
        mArrayAdapter.notifyDataSetChanged()

        if (awardTypes != null) {
            for (awardType in awardTypes!!.iterator()) {
                Log.d("TEST", "AWARDS TYPE name : "+awardType.name)
                mArrayAdapter.add(awardType.name)
                mArrayAdapter.notifyDataSetChanged()
            }
            Log.d("TEST", "AWARDS TYPE FINISHED : ")
        }else{
            Log.d("TEST", "AWARDS TYPE null : ")
        }

    }

    fun setItems(items: ArrayList<AwardType>) {
        Log.d("TEST", "AWARDS TYPE SET ITEMS : "+ items.size)
        this.awardTypes = items
        addItemsToList()
    }

    fun show() {
        Log.d("TEST", "AWARDS TYPE SIZE : "+ awardTypes?.size)
        mBuilder?.show()
    }

    init {
        mBuilder.setTitle(context!!.getString(R.string.select_award_type))
        mArrayAdapter = ArrayAdapter(context!!, android.R.layout.simple_list_item_1)
        mBuilder.setNegativeButton(context!!.getString(R.string.cancel), DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
        })

        // The tapped position indexes the adapter, so the callback receives the name shown in that
        // row.
        mBuilder.setAdapter(mArrayAdapter, DialogInterface.OnClickListener { dialog, which ->
            chooseAwardType.invoke(mArrayAdapter.getItem(which))
        })



    }
}
