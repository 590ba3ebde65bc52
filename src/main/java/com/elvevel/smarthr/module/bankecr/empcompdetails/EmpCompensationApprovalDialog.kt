/*
 * Shows a grand total and a radio list of funding accounts, and reports the picked account id to a
 * listener on OK or a cancel on Cancel or dismissal. getInstance packs both values into the
 * fragment arguments. onCreateView copies them into fields, and onViewCreated then shows the
 * total, builds the radio buttons and wires the two buttons. setGrandTotal and setList can refresh
 * the content later, but only after the view exists, since both reach it through view!!. Clicks
 * reach a caller only after setListener has been called.
 */
package com.elvevel.smarthr.module.bankecr.empcompdetails

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.bankecr.data.FundingAccountBody
import kotlinx.android.synthetic.main.dialog_fragment_emp_compensation_approval.*

class EmpCompensationApprovalDialog : DialogFragment() {

    companion object {
        const val GRAND_TOTAL = "GRAND_TOTAL"
        const val FUNDING_ACCOUNT = "FUNDING_ACCOUNT_LIST"
        /**
         * Keeping the values in the arguments bundle lets them survive fragment recreation; a null
         * list is stored as is and later leaves OK disabled.
         */
        fun getInstance(grandTotal: String?, fundingAccountList: ArrayList<FundingAccountBody>?): EmpCompensationApprovalDialog {
            val fragment = EmpCompensationApprovalDialog()

            val bundle = Bundle()
            bundle.putParcelableArrayList(FUNDING_ACCOUNT, fundingAccountList)
            bundle.putString(GRAND_TOTAL, grandTotal)
            fragment.arguments = bundle

            return fragment
        }
    }

    private var mListener: OnEmpCompensationApprovalListener? = null
    private var mGrandTotal: String? = ""
    private var mFundingAccountList: ArrayList<FundingAccountBody>? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.dialog_fragment_emp_compensation_approval, container)

        // Reading arguments here, before onViewCreated runs, means the fields already hold the
        // bundled values when the radio group is built.
        if (arguments != null) {
            mGrandTotal = arguments?.getString(GRAND_TOTAL, "")
            mFundingAccountList = arguments?.getParcelableArrayList(FUNDING_ACCOUNT)
        }

        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature has to be requested before the dialog's content is set, which happens
        // after onCreateDialog returns.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            // This runs on every start, so the width and height survive re-showing; the
            // transparent background lets the layout's own background show.
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setGravity(Gravity.CENTER)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvGrandTotal = this.view!!.findViewById<TextView>(R.id.tvGrandTotal)
        tvGrandTotal.text = mGrandTotal

        createRadioGroup()

        this.view!!.findViewById<Button>(R.id.btnOk).setOnClickListener {

            // Each radio button's id is its account id, so -1 here means nothing is checked.
            // Otherwise that id goes to onApproved, e.g. accounts 5 and 9 with the second picked
            // sends 9.
            if (rGroupFundingAccountList.childCount > 0 && rGroupFundingAccountList != null && rGroupFundingAccountList.checkedRadioButtonId != -1) {
                mListener?.onApproved(rGroupFundingAccountList?.checkedRadioButtonId)
            } else {
                Toast.makeText(context, "Please select Funding Bank Account", Toast.LENGTH_SHORT).show()
            }
        }

        // Both this link and onCancel below call onCancelled.
        this.view!!.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
            mListener?.onCancelled()
        }

    }

    // This needs the view to exist, because it writes straight into tvGrandTotal.
    fun setGrandTotal(grandTotal: String?) {
        mGrandTotal = grandTotal

        val tvGrandTotal = view!!.findViewById<TextView>(R.id.tvGrandTotal)
        tvGrandTotal.text = mGrandTotal
    }

    fun setList(list: ArrayList<FundingAccountBody>?) {
        mFundingAccountList = list

        createRadioGroup()
    }

    fun setListener(listener: OnEmpCompensationApprovalListener?) {
        mListener = listener
    }

    // This runs on back press or a touch outside, not when dismiss() is called directly.
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        mListener?.onCancelled()
    }

    // Clearing first means repeated calls from onViewCreated and setList replace the buttons
    // instead of adding to them.
    private fun createRadioGroup() {
        rGroupFundingAccountList?.removeAllViews()

        if (context == null) {
            view!!.findViewById<Button>(R.id.btnOk).isEnabled = false
            return
        }

        // With no accounts there is nothing to pick, so OK stays disabled and never reaches
        // onApproved.
        if (mFundingAccountList == null || mFundingAccountList!!.size <= 0) {
            view!!.findViewById<Button>(R.id.btnOk).isEnabled = false
            return
        }

        mFundingAccountList?.forEach {
            val rButton = RadioButton(context)
            // An account with a null id gets button id 0 and one with a null value shows empty
            // text.
            rButton.id = it?.id ?: 0
            rButton.text = it?.value ?: ""
            rGroupFundingAccountList.addView(rButton)
        }


        view!!.findViewById<Button>(R.id.btnOk).isEnabled = true
    }
}
