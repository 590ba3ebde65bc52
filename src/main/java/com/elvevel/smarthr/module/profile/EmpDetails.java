/*
 * Shows the employee's employment details as a list under one sticky header, built from values
 * stored in userPreference. onCreate builds the rows once. setAdapterAndDecor, which the base
 * class calls later from onActivityCreated, hands them to a StickyTestAdapter and adds a
 * StickyHeaderDecoration. The list shows the preference values read in onCreate.
 */
package com.elvevel.smarthr.module.profile;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

public class EmpDetails extends BaseDecorationFragment {

    private StickyTestAdapter adapter;
    private ArrayList<TitleContent> data = new ArrayList<TitleContent>();
    public EmpDetails(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = getData();
    }

    private ArrayList<TitleContent> getData(){
        ArrayList<TitleContent> resources = new ArrayList<TitleContent>();

        // The first row is the only header, and every other row passes !header. All rows use id 0,
        // so they all belong to that one header.
        boolean header = true;

        TitleContent title = new TitleContent(0,getString(R.string.employment_details),"",header);
        TitleContent age = new TitleContent(0,getString(R.string.date_hired),Util.convertTimeFormat(userPreference.getDatehired()),!header);
        // An empty grade level is shown as a dash instead of a blank value.
        TitleContent gender = new TitleContent(0,getString(R.string.grade_level),userPreference.getGradeLevel().isEmpty() ? "-" : userPreference.getGradeLevel(),!header);
        TitleContent contact = new TitleContent(0,getString(R.string.payroll_effectivity),userPreference.getPayrollEffectivity(),!header);
        TitleContent alowance = new TitleContent(0,getString(R.string.allowance),userPreference.getEmployeeAllowance(),!header);
        TitleContent infomation = new TitleContent(0,getString(R.string.company_name),userPreference.getCompanyname(),!header);
        TitleContent website = new TitleContent(0,getString(R.string.department),userPreference.getDepartmentname(),!header);
        TitleContent address = new TitleContent(0,getString(R.string.division),userPreference.getDivisionname(),!header);
        TitleContent socialnetwork = new TitleContent(0,getString(R.string.designation),userPreference.getDesignationname(),!header);
        TitleContent emptype = new TitleContent(0,getString(R.string.employee_type),userPreference.getEmploymenttypename(),!header);
        TitleContent empstatus = new TitleContent(0,getString(R.string.employee_status),userPreference.getEmploymentstatusname(),!header);
        TitleContent emplevel = new TitleContent(0,getString(R.string.employee_level),userPreference.getEmployeelevelname(),!header);
        TitleContent manager = new TitleContent(0,getString(R.string.dept_manager),userPreference.getDeptManager(),!header);
        TitleContent approver = new TitleContent(0,getString(R.string.approver),userPreference.getApproverName(),!header);
        TitleContent supervisor = new TitleContent(0,getString(R.string.immediate_supervisor),userPreference.getSupervisorname(),!header);

        resources.add(title);
        resources.add(age);
        resources.add(gender);
        resources.add(contact);
        // The allowance row is added only when the stored value parses as a number above zero. For
        // example, "1500.50" is shown, while "0", "-5", an empty or null value, or text such as
        // "n/a" is left out; for text, the parse exception is printed first.
        String allowance = userPreference.getEmployeeAllowance();
        if (allowance != null && !allowance.isEmpty()) {
            try {
                double amt = Double.parseDouble(allowance);
                if (amt > 0) {
                    resources.add(alowance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The remaining rows always follow in this fixed order, after the optional allowance row.
        resources.add(infomation);
        resources.add(website);
        resources.add(address);
        resources.add(socialnetwork);
        resources.add(emptype);
        resources.add(empstatus);
        resources.add(emplevel);
        resources.add(manager);
        resources.add(approver);
        resources.add(supervisor);

        return resources;
    }

    @Override
    protected void setAdapterAndDecor(RecyclerView mList) {
        adapter = new StickyTestAdapter(mContext,data);
        final StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);

        mList.setAdapter(adapter);
        // Index 1 places the sticky header decoration after the divider, which the base class adds
        // at index 0 before calling this method.
        mList.addItemDecoration(decoration, 1);

    }


}
