/*
 * Shows one payslip's details as a single list in three sections, main details, earnings and
 * deductions, whose headers stay pinned while scrolling. onCreate takes the PayslipDetails from
 * the arguments and flattens it into rows, and setAdapterAndDecor hands those rows to a
 * sticky-header adapter and decoration. Without that argument the list stays empty.
 */
package com.elvevel.smarthr.module.payslip;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.module.profile.BaseDecorationFragment;
import com.elvevel.smarthr.module.profile.StickyTestAdapter;
import com.elvevel.smarthr.module.profile.TitleContent;

import java.util.ArrayList;

public class PayslipDetailsFragment extends BaseDecorationFragment{

    /**
     * Starts empty, so setAdapterAndDecor still has a list when no details were passed.
     */
    private ArrayList<TitleContent> data = new ArrayList<>();
    private PayslipDetails payslipDetails;

    public static final String TAG = "PayslipDetailsFragment";

    private StickyTestAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        if (getArguments() != null) {
            if (getArguments().containsKey(getString(R.string.key_item))) {
                payslipDetails = getArguments().getParcelable(getString(R.string.key_item));
                Log.d(TAG, "mainDetails size: " + payslipDetails.getMainDetails().size());
                Log.d(TAG, "earnings size: " + payslipDetails.getEarnings().size());
                Log.d(TAG, "deductions size: " + payslipDetails.getDeductions().size());

                data = getData();
            }
        }
    }

    /**
     * Every row carries a section number, 0, 1 or 2, that groups it under its header. Each section
     * begins with a row flagged true that holds the section title and empty content. For example,
     * one main detail, three earnings and two deductions give 1+10, 1+3 and 1+2 rows, 18 in all.
     */
    private ArrayList<TitleContent> getData() {
        ArrayList<TitleContent> titleContents = new ArrayList<>();

        ArrayList<MainDetail> mainDetails = payslipDetails.getMainDetails();
        titleContents.add(new TitleContent(0, getString(R.string.main_details),"",true));
        // Each main detail adds ten labelled rows in a fixed order; several main details repeat
        // those ten rows under the one header.
        for (MainDetail md : mainDetails) {
            // name
            titleContents.add(new TitleContent(0, getString(R.string.name), md.getName(),false));
            // number
            titleContents.add(new TitleContent(0, getString(R.string.number), md.getNumber(),false));
            // company
            titleContents.add(new TitleContent(0, getString(R.string.company), md.getCompany(),false));
            // department
            titleContents.add(new TitleContent(0, getString(R.string.department), md.getDepartment(),false));
            // position
            titleContents.add(new TitleContent(0, getString(R.string.position), md.getPosition(),false));
            // payperiod
            titleContents.add(new TitleContent(0, getString(R.string.pay_period), md.getPayPeriod(),false));
            // attendance
            titleContents.add(new TitleContent(0, getString(R.string.attendance), md.getAttendanceReviewed(),false));

            // total deduction
            titleContents.add(new TitleContent(0, getString(R.string.total_deductions), md.getTotalDeductions(),false));
            // total gross
            titleContents.add(new TitleContent(0, getString(R.string.total_gross), md.getTotalGross(),false));
            // net pay
            titleContents.add(new TitleContent(0, getString(R.string.net_pay), md.getNetPay(),false));
        }

        // Earnings and deductions use the property name as the label and its value as the content.
        ArrayList<PropertyValue> earnings = payslipDetails.getEarnings();
        titleContents.add(new TitleContent(1, getString(R.string.earnings), "", true));
        for (PropertyValue pv : earnings) {
            titleContents.add(new TitleContent(1, pv.getPropertyName(), pv.getValue(),false));
        }

        ArrayList<PropertyValue> deductions = payslipDetails.getDeductions();
        titleContents.add(new TitleContent(2, getString(R.string.deductions), "", true));
        for (PropertyValue pv : deductions) {
            titleContents.add(new TitleContent(2, pv.getPropertyName(), pv.getValue(),false));
        }

        return titleContents;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void setAdapterAndDecor(RecyclerView rv) {
        // Built from data as it stands now, so getData must already have run in onCreate.
        adapter = new StickyTestAdapter(mContext, data);
        final StickyHeaderDecoration decor = new StickyHeaderDecoration(adapter);

        rv.setAdapter(adapter);
        // Inserting at index 1 needs at least one decoration already on the RecyclerView, because
        // the index cannot exceed the current count.
        rv.addItemDecoration(decor, 1);
    }
}
