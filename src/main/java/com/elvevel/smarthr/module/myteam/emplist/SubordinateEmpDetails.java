/*
 * Shows one subordinate's employment details as a list in a RecyclerView. onCreate reads the
 * Subordinate parcelled under "team_subordinate" and builds the rows once through getData.
 * setAdapterAndDecor later wraps those rows in a StickyTestAdapter and a StickyHeaderDecoration.
 * The data field is the only link between the two steps, so the rows must already be built when
 * the adapter is created.
 */
package com.elvevel.smarthr.module.myteam.emplist;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.elvevel.smarthr.R;
import com.elvevel.smarthr.module.myteam.subordinates.Subordinate;
import com.elvevel.smarthr.module.profile.BaseDecorationFragment;
import com.elvevel.smarthr.module.profile.StickyTestAdapter;
import com.elvevel.smarthr.module.profile.TitleContent;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

public class SubordinateEmpDetails extends BaseDecorationFragment {

    private StickyTestAdapter adapter;
    private ArrayList<TitleContent> data = new ArrayList<>();
    private Subordinate subordinate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData uses subordinate with no null check, so the fragment has to be created with the
        // "team_subordinate" argument set.
        if(getArguments()!= null){
            subordinate = getArguments().getParcelable("team_subordinate");
        }
        data = getData();
    }

    private ArrayList<TitleContent> getData(){
        ArrayList<TitleContent> data = new ArrayList<>();

        // The first row is the section title, with an empty value and the true flag; every later
        // row here uses group 0 and false.
        TitleContent employmentDetails = new TitleContent(0, getString(R.string.employment_details),"",true);
        TitleContent dateHired = new TitleContent(0,getString(R.string.date_hired), Util.convertTimeFormat(subordinate.getDatehired()),false);
        // An empty grade level is shown as "-" rather than a blank value.
        TitleContent gradeLevel = new TitleContent(0,getString(R.string.grade_level),subordinate.getGradelevel().isEmpty() ? "-" : subordinate.getGradelevel(),false);
        TitleContent payrollEff = new TitleContent(0,getString(R.string.payroll_effectivity),subordinate.getPayrolleffectivity(),false);
        TitleContent allowance = new TitleContent(0,getString(R.string.allowance),subordinate.getEmployeeallowance(),false);
        TitleContent companyName = new TitleContent(0,getString(R.string.company_name),subordinate.getCompanyname(),false);
        TitleContent department = new TitleContent(0,getString(R.string.department),subordinate.getDepartmentname(),false);
        TitleContent division = new TitleContent(0,getString(R.string.division),subordinate.getDivisionname(),false);
        TitleContent designation = new TitleContent(0,getString(R.string.designation),subordinate.getDesignationname(),false);
        TitleContent empTypeName = new TitleContent(0,getString(R.string.employee_type),subordinate.getEmploymenttypename(),false);
        TitleContent empStatusName = new TitleContent(0,getString(R.string.employee_status),subordinate.getEmploymentstatusname(),false);
        TitleContent empLevelName = new TitleContent(0,getString(R.string.employee_level),subordinate.getEmployeelevelname(),false);
        TitleContent approverName = new TitleContent(0,getString(R.string.approver),subordinate.getApprovername(),false);
        TitleContent superName = new TitleContent(0,getString(R.string.immediate_supervisor),subordinate.getImmediatesupervisorname(),false);
        data.add(employmentDetails);
        data.add(dateHired);
        data.add(gradeLevel);
        data.add(payrollEff);
        // The allowance row is built above but added only when its text parses to a number above
        // zero. "1500.00" adds it, while "0" or "" leave it out. Text such as "n/a" throws
        // NumberFormatException, which is caught and printed so the remaining rows are still
        // added.
        String strallowance = subordinate.getEmployeeallowance();
        if(strallowance != null && !strallowance.isEmpty()){
            try{
                double allow = Double.parseDouble(strallowance);
                if(allow > 0){
                    data.add(allowance);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        data.add(companyName);
        data.add(department);
        data.add(division);
        data.add(designation);
        data.add(empTypeName);
        data.add(empStatusName);
        data.add(empLevelName);
        data.add(approverName);
        data.add(superName);

        return data;
    }

    @Override
    protected void setAdapterAndDecor(RecyclerView rv) {

        // Wraps the rows filled in onCreate, so this has to run after onCreate.
        adapter = new StickyTestAdapter(mContext,data);

        StickyHeaderDecoration decor2 = new StickyHeaderDecoration(adapter);

        rv.setAdapter(adapter);
        // Index 1 inserts the sticky headers after the first decoration already on the view
        // instead of appending them at the end.
        rv.addItemDecoration(decor2,1);
    }

}
