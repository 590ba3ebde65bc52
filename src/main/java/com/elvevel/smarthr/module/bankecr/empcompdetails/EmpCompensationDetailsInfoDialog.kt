/*
 * Shows a dialog with one pay period's details and its compensation summary, taken from a
 * BankEcrDetailsBody passed in the arguments Bundle. getInstance stores the item as a Parcelable,
 * and onViewCreated reads it back, sizes the scroll area to half the screen height and fills the
 * text fields. Missing data shows either the sample_pay string or empty text. onStart widens the
 * window and clears its background once the dialog exists, and onDismiss passes every dismissal on
 * to the listener set through setDismissDialogListener.
 */
package com.elvevel.smarthr.module.bankecr.empcompdetails

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.bankecr.data.BankEcrDetailsBody
import com.elvevel.smarthr.util.Util

import java.text.DecimalFormat

class EmpCompensationDetailsInfoDialog : DialogFragment() {

    /**
     * Called on each dismissal; when null, nothing outside the dialog is told.
     */
    var mListener: OnDismissDialogListener? = null

    companion object {
        const val PAYPERIOD_ITEM = "PAYPERIOD_ITEM"

        /**
         * Keeping the item in the arguments rather than a field lets it survive fragment
         * recreation; a null item is stored as well and leads to blank fields in onViewCreated.
         */
        fun getInstance(item : BankEcrDetailsBody?): EmpCompensationDetailsInfoDialog {
            val fragment = EmpCompensationDetailsInfoDialog()
            val args = Bundle()
            args.putParcelable(PAYPERIOD_ITEM, item)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.dialog_fragment_emp_commpensation_info, container)
        super.onCreateView(inflater, container, savedInstanceState)
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
            .apply {
                // The no-title feature has to be requested before content is set, and a dialog
                // without a window throws here instead of going on.
                window?.requestFeature(Window.FEATURE_NO_TITLE) ?: throw NullPointerException()
            }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Despite the name this is in pixels: a 1920 px tall screen gives the scroll view a fixed
        // height of 960 px.
        val heightInDp = resources.displayMetrics.heightPixels.toDouble()
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            (heightInDp * 0.50).toInt()
        )

        // Padding and margins below are raw pixel values, so their visual size changes with screen
        // density.
        view!!.findViewById<ScrollView>(R.id.scrollInfo)
            .setPadding(40, 0, 40, 30)
        params.apply {
            setMarginStart(20)
            setMarginEnd(20)
            // This sets left and right to the same 20 as the start and end margins above, plus a
            // 20 bottom margin and no top margin.
            setMargins(20,0,20,20)
            // The scroll view is held between the two guidelines and placed just below the divider
            // view.
            startToEnd = R.id.guidelineLeft
            endToStart = R.id.guidelineRight
            topToBottom = R.id.line
        }

        view!!.findViewById<ScrollView>(R.id.scrollInfo)
            .layoutParams = params

        val item = arguments?.getParcelable<BankEcrDetailsBody>(PAYPERIOD_ITEM)
        if(item != null) {
            view!!.findViewById<TextView>(R.id.tvCompany).text = item.payPeriod.companyname
            view!!.findViewById<TextView>(R.id.tvEmployeeStatus).text = item.payPeriod.employmentstatusname
            view!!.findViewById<TextView>(R.id.tvControlNo).text = item.payPeriod.controlnumber
            view!!.findViewById<TextView>(R.id.tvPayPeriod).text = Util.convertTimeFormat3(item.payPeriod.payperiodstart) +" - " + Util.convertTimeFormat3(item.payPeriod.payperiodend)
            view!!.findViewById<TextView>(R.id.tvAttendanceReviewed).text = Util.convertTimeFormat3(item.payPeriod.attendancestart)+" - " + Util.convertTimeFormat3(item.payPeriod.attendanceend)
            view!!.findViewById<TextView>(R.id.tvPayDate).text = Util.convertTimeFormat3(item.payPeriod.paydate)

            item.summary?.let {
                val formatter =  DecimalFormat("#,###,###,##0.00");
                // A missing figure shows the sample_pay placeholder.
                fun amount(value: String?) = value?.replace(",","")?.toDouble()?.let { v -> formatter.format(v) } ?: getString(R.string.sample_pay)
                view!!.findViewById<TextView>(R.id.tvTotalGrossIncome).text = amount(it.totalgross)
                view!!.findViewById<TextView>(R.id.tvNonTaxableIncome).text = amount(it.totalreceivable)
                view!!.findViewById<TextView>(R.id.tvTotalContribution).text = amount(it.totalcontribution)
                view!!.findViewById<TextView>(R.id.tvWithholdingTax).text = amount(it.totalwithholdingtax)
                view!!.findViewById<TextView>(R.id.tvPayablesAndLoans).text = amount(it.totaldeduction)
                view!!.findViewById<TextView>(R.id.tvNetPay).text = amount(it.totalnet)
            } ?: run {

                // With no summary at all, each of the six amount fields shows the same
                // placeholder.
                view!!.findViewById<TextView>(R.id.tvTotalGrossIncome).text = getString(R.string.sample_pay)
                view!!.findViewById<TextView>(R.id.tvNonTaxableIncome).text = getString(R.string.sample_pay)
                view!!.findViewById<TextView>(R.id.tvTotalContribution).text = getString(R.string.sample_pay)
                view!!.findViewById<TextView>(R.id.tvWithholdingTax).text = getString(R.string.sample_pay)
                view!!.findViewById<TextView>(R.id.tvPayablesAndLoans).text = getString(R.string.sample_pay)
                view!!.findViewById<TextView>(R.id.tvNetPay).text = getString(R.string.sample_pay)
            }

        }else {
            // With no item, every field is set to empty text rather than to the placeholder.
            view!!.findViewById<TextView>(R.id.tvCompany).text = ""
            view!!.findViewById<TextView>(R.id.tvEmployeeStatus).text = ""
            view!!.findViewById<TextView>(R.id.tvControlNo).text = ""
            view!!.findViewById<TextView>(R.id.tvPayPeriod).text = ""
            view!!.findViewById<TextView>(R.id.tvAttendanceReviewed).text = ""
            view!!.findViewById<TextView>(R.id.tvPayDate).text = ""


            view!!.findViewById<TextView>(R.id.tvTotalGrossIncome).text = ""
            view!!.findViewById<TextView>(R.id.tvNonTaxableIncome).text = ""
            view!!.findViewById<TextView>(R.id.tvTotalContribution).text = ""
            view!!.findViewById<TextView>(R.id.tvWithholdingTax).text = ""
            view!!.findViewById<TextView>(R.id.tvPayablesAndLoans).text = ""
            view!!.findViewById<TextView>(R.id.tvNetPay).text = ""
        }

        // Dismissing here also runs onDismiss, so the listener is notified.
        view!!.findViewById<Button>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {
                // Full width with wrap-content height, and a transparent background, so that only
                // the inflated layout is drawn, centred on the screen.
                setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT)
                setBackgroundDrawable( ColorDrawable(Color.TRANSPARENT))
                setGravity(Gravity.CENTER)
            } ?: throw NullPointerException()
        }
    }

    /**
     * Runs for the close button and for any other dismissal.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        mListener?.onDismiss()
    }


    /**
     * Replaces any listener set earlier; only one is kept.
     */
    fun setDismissDialogListener(onDismissDialogListener: OnDismissDialogListener) {
        this.mListener = onDismissDialogListener
    }
}
