/*
 * Contract for the commendation form's data: the request body, the employee list and the award
 * types are each exposed as observable LiveData paired with a setter that loads or replaces the
 * value, plus lookups by id or name and getters for the signed-in user's id, token and security
 * stamp.
 */
package com.elvevel.smarthr.module.rewards.awards;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.elvevel.smarthr.module.request.Employee;
import com.elvevel.smarthr.module.rewards.data.AwardType;
import com.elvevel.smarthr.module.rewards.data.CommendRequestBody;

import java.util.ArrayList;

interface CommendEmpDataSource {

    LiveData<CommendRequestBody> subscribeRequestBody();
    void setRequestBody(CommendRequestBody requestBody);

    LiveData<ArrayList<Employee>> subscribeEmployeeList();
    void setEmployeeList(Context context);

    LiveData<ArrayList<AwardType>> subscribeAwardTypes();
    void setAwardTypes(String end_date);

    String getEmployeeId();
    String getUserToken();
    String getUserSecurityStamp();

    Employee getEmployeeById(String employeeNumber);
    Employee getEmployeeByName(String employeeName);

    int getAwardIdByName(String awardName);
    AwardType getAwardTypeByName(String awardName);
}
