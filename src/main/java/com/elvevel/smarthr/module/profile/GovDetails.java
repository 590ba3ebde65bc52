/*
 * Lists the employee's government identifiers and tax exemption code from userPreference under one
 * sticky header. Rows are built once in onCreate. They are bound later through GovDetailsAdapter
 * when the base class calls setAdapterAndDecor, with the sticky header decoration placed after the
 * divider.
 */
package com.elvevel.smarthr.module.profile;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.elvevel.smarthr.R;

import java.util.ArrayList;

public class GovDetails extends BaseDecorationFragment {

    private GovDetailsAdapter adapter;
    private ArrayList<TitleContent> data = new ArrayList<TitleContent>();
    public GovDetails(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = getData();
    }

    private ArrayList<TitleContent> getData(){
        ArrayList<TitleContent> resources = new ArrayList<TitleContent>();

        // Only the title row is a header. The seven value rows are always added in this order,
        // each with id 0, so they all map to header 0.
        boolean header = true;

        TitleContent title = new TitleContent(0,getString(R.string.government_details),"",header);
        TitleContent taxcode = new TitleContent(0,getString(R.string.tax_exemption_code),userPreference.getTaxexemption(),!header);
        TitleContent tin = new TitleContent(0,getString(R.string.tin_no),userPreference.getTinNo(),!header);
        TitleContent sss = new TitleContent(0,getString(R.string.sss_no),userPreference.getSssno(),!header);
        TitleContent philhealth = new TitleContent(0,getString(R.string.philhealth_no),userPreference.getPhilhealthno(),!header);
        TitleContent pagibig = new TitleContent(0,getString(R.string.pagibig_no),userPreference.getPagibigno(),!header);
        TitleContent passport = new TitleContent(0,getString(R.string.passport_no),userPreference.getPassport(),!header);
        TitleContent driverslicense = new TitleContent(0,getString(R.string.drivers_license),userPreference.getDriverlicense(),!header);

        resources.add(title);
        resources.add(taxcode);
        resources.add(tin);
        resources.add(sss);
        resources.add(philhealth);
        resources.add(pagibig);
        resources.add(passport);
        resources.add(driverslicense);

        return resources;
    }

    @Override
    protected void setAdapterAndDecor(RecyclerView mList) {
        // GovDetailsAdapter strips dashes and spaces from each value before showing it.
        adapter = new GovDetailsAdapter(mContext,data);
        final StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);

        mList.setAdapter(adapter);
        // Index 1 keeps the sticky header decoration after the divider that the base class added
        // first.
        mList.addItemDecoration(decoration, 1);

    }


}
