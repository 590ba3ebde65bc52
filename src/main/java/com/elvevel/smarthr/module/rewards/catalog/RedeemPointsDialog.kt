/*
 * Shows one catalog item in a dialog and lets the employee redeem it when their points cover its
 * cost. The item, current points and employee details arrive in the fragment arguments under
 * RewardsCatalog keys, and init reads them once the view exists. A redeem tap builds a
 * RedeemPointsRequestBody and hands it to the listener. The listener comes from the host context
 * in onAttach or from setListener. When points fall short, the redeem button is disabled and a
 * shortfall message is shown instead.
 */
package com.elvevel.smarthr.module.rewards.catalog

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.rewards.RewardsCatalog
import com.elvevel.smarthr.module.rewards.data.CatalogItemDetails
import com.elvevel.smarthr.module.rewards.data.RedeemPointsRequestBody

class RedeemPointsDialog: DialogFragment() {
    var item: CatalogItemDetails? = null
    private var currentPoints = 0
    private var listener: RedeemPointsDialogInterface? = null

    private var employeeName = ""
    private var employeeUserName = ""
    private var employeeNumber = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance, with its listener and fields, across configuration
        // changes.
        retainInstance = true
        // On API 19 and below, the dialog uses the frameless custom style.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            setStyle(STYLE_NO_FRAME, R.style.CustomDialogFragment)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Only a host implementing the interface becomes the listener; otherwise a listener
        // already given through setListener stays in place.
        if (context is RedeemPointsDialogInterface)
            listener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_redeem_points, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()

    }

    /**
     * Runs from onViewCreated because it needs both this.view and the dialog to exist.
     */
    private fun init() {
        val view = this.view!!
        dialog.setCancelable(true)

        // Get arguments
        if (arguments != null) {
            // With no arguments, the defaults remain: no item, zero points and empty employee
            // strings.
            item = (arguments!!.getParcelable(RewardsCatalog.CATALOG_ITEM) as CatalogItemDetails)
            currentPoints = arguments!!.getInt(RewardsCatalog.CURRENT_POINTS)

            employeeName = arguments!!.getString(RewardsCatalog.EMPLOYEE_NAME)
            employeeNumber = arguments!!.getString(RewardsCatalog.EMPLOYEE_NUMBER)

            employeeUserName = arguments!!.getString(RewardsCatalog.EMPLOYEE_USERNAME)
        }

        // Show item details if there is an item

        if (item != null) {
            view.findViewById<TextView>(R.id.tvCatalogDlgName).text = "${item?.name}"
            view.findViewById<TextView>(R.id.tvCatalogDlgPoints).text = "${item?.points} Points"
            view.findViewById<TextView>(R.id.tvCatalogDlgDetails).text = "${item?.details}"

            // Check insufficient points
            if (currentPoints < item!!.points) {
                val pts = item!!.points - currentPoints
                var text = getString(R.string.insufficient_points_1)

                text = "$text $pts"
                text += if (pts > 1) {
                    " " + getString(R.string.insufficient_points_2)
                } else {
                    " " + getString(R.string.insufficient_points_3)
                }

                view.findViewById<TextView>(R.id.tvCatalogDlgInsuffPts).text = text
                view.findViewById<LinearLayout>(R.id.llCatalogDlgInsuffPts).visibility = View.VISIBLE
                // The button's text is also greyed to mark it as inactive.
                view.findViewById<Button>(R.id.btnCatalogDlgRedeem).isEnabled = false
                view.findViewById<Button>(R.id.btnCatalogDlgRedeem).setTextColor(ContextCompat.getColor(context!!, R.color.grey700))
            } else {
                // With enough points, redeeming is allowed and the shortfall row is hidden.
                view.findViewById<Button>(R.id.btnCatalogDlgRedeem).isEnabled = true
                view.findViewById<LinearLayout>(R.id.llCatalogDlgInsuffPts).visibility = View.GONE
            }

        } else {
            // Without an item there is nothing to show, so the dialog closes; the button listeners
            // below are still attached.
            dialog.dismiss()
        }


        // Add click listener on redeem button
        view.findViewById<Button>(R.id.btnCatalogDlgRedeem).setOnClickListener(object: View.OnClickListener {

            override fun onClick(v: View?) {
                if (item != null) {
                    // The username fills two fields of the request. The literal FOR_APPROVAL and
                    // RewardsCatalog.REQUEST_METHOD fill the last two.
                    val body = RedeemPointsRequestBody(
                            employeeNumber,
                            employeeName,
                            item!!.name,
                            item!!.id,
                            employeeUserName,
                            employeeUserName,
                            item!!.points,
                            "FOR_APPROVAL",
                            RewardsCatalog.REQUEST_METHOD)
                    listener?.onRedeem(body)
                }
                // Dismisses whether or not a request was sent.
                dialog.dismiss()
            }
        })

        view.findViewById<Button>(R.id.btnCatalogDlgCancel).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel notifies the listener before the dialog closes.
                listener?.onCancel()
                dialog.dismiss()
            }
        })
    }

    /**
     * Lets a caller set or clear the listener when the host does not implement the interface. A
     * later onAttach with an implementing context replaces it.
     */
    fun setListener(dialogInterface: RedeemPointsDialogInterface?) {
        listener = dialogInterface
    }
}
