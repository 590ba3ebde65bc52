/*
 * Shows a pay period summary tab whose labels are filled from the bankEcrDetails held in an
 * activity-scoped view model. After the layout is inflated, onViewCreated fetches the shared view
 * model, renders once, and then re-renders whenever the details LiveData emits. Rendering reads
 * the summary and payPeriod from bankEcrDetails. Names and dates go in as text and amounts are
 * formatted with two decimals. When no summary is present, every field shows the N/A string.
 */
package com.elvevel.smarthr.module.bankecr.payperioddetails.summary

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elvevel.smarthr.KotlinBaseFragment
import com.elvevel.smarthr.R
import com.elvevel.smarthr.module.bankecr.data.BankEcrDetailsBody
import com.elvevel.smarthr.module.bankecr.data.PayPeriodBody
import com.elvevel.smarthr.module.bankecr.empcompdetails.EmpCompensationDetailsViewModel
import com.elvevel.smarthr.util.Util
import java.text.DecimalFormat
import java.util.ArrayList
import kotlin.jvm.JvmStatic

class SummaryTab : KotlinBaseFragment() {

    private var mViewModel: EmpCompensationDetailsViewModel? = null

    companion object {
        @JvmStatic
        fun newInstance(list: ArrayList<PayPeriodBody>?): SummaryTab {
            return SummaryTab()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pay_period_summary_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping the view model to the host activity gives this tab the same instance as other
        // fragments of that activity, so it shows whatever details were loaded there; the cast
        // assumes the host is a FragmentActivity.
        mViewModel = ViewModelProviders.of(activity as FragmentActivity).get(EmpCompensationDetailsViewModel::class.java)
        // Rendering once before subscribing fills the labels straight away from current data, or
        // with N/A if nothing has been loaded yet.
        initViews()
        // The observer ignores the emitted value and re-reads bankEcrDetails from the view model.
        // It is tied to this fragment's view lifecycle and re-renders on every change.
        mViewModel?.mDataBankEcrDetails?.observe(viewLifecycleOwner, object: Observer<BankEcrDetailsBody?> {
            override fun onChanged(t: BankEcrDetailsBody?) {
                initViews()
            }
        })
    }

    private fun initViews() {
        updateSummaryDetails()
    }

    @SuppressLint("SetTextI18n")
    private fun updateSummaryDetails() {
        // A null view model also lands in the else branch, since the safe calls yield null. Both
        // branches use view!!, which holds because this method is called only from onViewCreated
        // and from the observer bound to the view lifecycle.
        if(mViewModel?.bankEcrDetails?.summary != null){
            val data = mViewModel?.bankEcrDetails?.summary

            view!!.findViewById<TextView>(R.id.tvCompany).text = data?.companyname
            view!!.findViewById<TextView>(R.id.tvDepartment).text = data?.departmentname
            // Employment status is read from payPeriod rather than summary; if payPeriod is null
            // the label is set to null text.
            view!!.findViewById<TextView>(R.id.tvEmploymentStatus).text = mViewModel?.bankEcrDetails?.payPeriod?.employmentstatusname
            view!!.findViewById<TextView>(R.id.tvPayPeriod).text = "${Util.convertTimeFormat3(data?.payperiodstart)} - ${Util.convertTimeFormat3(data?.payperiodend)}"
            view!!.findViewById<TextView>(R.id.tvAttendanceReview).text = "${Util.convertTimeFormat3(data?.attendancestart)} - ${Util.convertTimeFormat3(data?.attendanceend)}"
            view!!.findViewById<TextView>(R.id.tvPayDate).text = Util.convertTimeFormat3(data?.paydate)
            // The pattern groups thousands and always shows two decimals but has no required
            // integer digit: 1234567.5 becomes 1,234,567.50 and 0.5 becomes .50.
            view!!.findViewById<TextView>(R.id.tvTotalGrossIncome).text = DecimalFormat("#,###,###,###.00").format(data?.totalgross?.toDouble())
            view!!.findViewById<TextView>(R.id.tvNonTaxableIncome).text = DecimalFormat("#,###,###,###.00").format(data?.totalreceivable?.toDouble())
            view!!.findViewById<TextView>(R.id.tvTotalContribution).text = DecimalFormat("#,###,###,###.00").format(data?.totalcontribution?.toDouble())
            view!!.findViewById<TextView>(R.id.tvWithholdingTax).text = DecimalFormat("#,###,###,###.00").format(data?.totalwithholdingtax?.toDouble())
            view!!.findViewById<TextView>(R.id.tvPayablesAndLoans).text = DecimalFormat("#,###,###,###.00").format(data?.totaldeduction?.toDouble())
            view!!.findViewById<TextView>(R.id.tvNetPay).text = DecimalFormat("#,###,###,###.00").format(data?.totalnet?.toDouble())
        }else{
            // Every label gets the same N/A resource; context?. yields null text if the fragment
            // has no context.
            view!!.findViewById<TextView>(R.id.tvCompany).text = context?.getString(R.string.na)
            view!!.findViewById<TextView>(R.id.tvDepartment).text = context?.getString(R.string.na)
            view!!.findViewById<TextView>(R.id.tvEmploymentStatus).text = context?.getString(R.string.na)
            view!!.findViewById<TextView>(R.id.tvPayPeriod).text = context?.getString(R.string.na)
            view!!.findViewById<TextView>(R.id.tvAttendanceReview).text = context?.getString(R.string.na)
            view!!.findViewById<TextView>(R.id.tvPayDate).text = context?.getString(R.string.na)
            view!!.findViewById<TextView>(R.id.tvTotalGrossIncome).text = context?.getString(R.string.na)
            view!!.findViewById<TextView>(R.id.tvNonTaxableIncome).text = context?.getString(R.string.na)
            view!!.findViewById<TextView>(R.id.tvTotalContribution).text = context?.getString(R.string.na)
            view!!.findViewById<TextView>(R.id.tvWithholdingTax).text = context?.getString(R.string.na)
            view!!.findViewById<TextView>(R.id.tvPayablesAndLoans).text = context?.getString(R.string.na)
            view!!.findViewById<TextView>(R.id.tvNetPay).text = context?.getString(R.string.na)
        }
    }
}
