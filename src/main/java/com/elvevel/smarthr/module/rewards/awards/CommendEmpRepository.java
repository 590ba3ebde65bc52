/*
 * Shared in-memory store for the commendation form that keeps the draft request body, the employee
 * list and the award types, and publishes each through its own MutableLiveData. Employees come
 * from the local EmployeesDb and award types from an asynchronous API call. The outgoing request
 * is built as a Retrofit Call from the stored body. setUserDetails should run before
 * setAwardTypes, setEmployeeList and createRequest, which read the id, token and stamp it stores.
 * Each subscribe method should run before its setter, because the setters only push into LiveData
 * that already exists.
 */
package com.elvevel.smarthr.module.rewards.awards;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.util.Log;

import com.elvevel.smarthr.data.EmployeesDb;
import com.elvevel.smarthr.data.handlers.DataHandler;
import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.module.request.Employee;
import com.elvevel.smarthr.module.rewards.data.AwardType;
import com.elvevel.smarthr.module.rewards.data.AwardTypes;
import com.elvevel.smarthr.module.rewards.data.CommendRequestBody;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommendEmpRepository implements CommendEmpDataSource {

    private static CommendEmpRepository mInstance;

    private CommendRequestBody mCommendRequest;
    private ArrayList<AwardType> mAwardTypeList;
    private ArrayList<Employee> mEmployees;

    private String mEmpId = null;
    private String mToken = null;
    private String mSecurityStamp = null;

    private MutableLiveData<CommendRequestBody> dataCommendRequest = null;
    private MutableLiveData<ArrayList<AwardType>> dataAwardTypes = null;
    private MutableLiveData<ArrayList<Employee>> dataEmployees = null;



    public CommendEmpRepository() {
        // Starts with a blank draft of zeros, empty strings and one null argument, so there is a
        // body to publish before any setRequestBody call.
        mCommendRequest = new CommendRequestBody(0,"","","",0,"","", "", "","", "", null, "");
        mAwardTypeList = new ArrayList<>();
        mEmployees = new ArrayList<>();
    }

    public static CommendEmpRepository getInstance() {
        if(mInstance == null) {
            mInstance = new CommendEmpRepository();
        }

        return mInstance;
    }

    @Override
    public LiveData<CommendRequestBody> subscribeRequestBody() {
        // An existing LiveData is kept only while something observes it; otherwise a new one
        // replaces it. In both cases the current body is set at once, so the caller starts
        // observing with the latest value.
        if (dataCommendRequest == null || ! dataCommendRequest.hasObservers()) {
            dataCommendRequest = new MutableLiveData<>();
        }

        dataCommendRequest.setValue(mCommendRequest);

        return dataCommendRequest;
    }

    @Override
    public void setRequestBody(CommendRequestBody requestBody) {
        mCommendRequest = requestBody;

        // Before the first subscribe there is no LiveData, so the body is only stored and is
        // published by the next subscribeRequestBody.
        if (dataCommendRequest != null) {
            dataCommendRequest.setValue(mCommendRequest);
        }
    }

    @Override
    public LiveData<ArrayList<Employee>> subscribeEmployeeList() {
        if (dataEmployees == null || ! dataEmployees.hasObservers()) {
            dataEmployees = new MutableLiveData<>();
        }

        if(dataEmployees != null) {
            dataEmployees.setValue(mEmployees);
        }

        return dataEmployees;
    }

    @Override
    public void setAwardTypes(String end_date) {
        // A null or empty date sends no request and leaves the award types and their LiveData
        // unchanged.
        if(end_date != null && !end_date.isEmpty()) {
            DataHandler.Companion.getINSTANCE().getApiLiveData().getAwardsListByType(end_date, mToken, mSecurityStamp).enqueue(new Callback<AwardTypes>() {
                @Override
                public void onResponse(Call<AwardTypes> call, Response<AwardTypes> response) {
                    // The list is cleared and refilled in place, so a reference taken from
                    // getAwardTypeList sees the new entries, and a response with no body publishes
                    // an empty list. dataAwardTypes is only created by subscribeAwardTypes, so
                    // that call must come first.
                    mAwardTypeList.clear();
                    if (response.body() != null) {
                        mAwardTypeList.addAll(response.body().getResult());
                    }

                    dataAwardTypes.setValue(mAwardTypeList);
                }

                @Override
                public void onFailure(Call<AwardTypes> call, Throwable t) {
                    Log.d("TEST", "ERROR " + t.getMessage());

                    // On failure the old entries are dropped and an empty list is published, so
                    // the name lookups then return -1 or null.
                    if(mAwardTypeList != null) {
                        mAwardTypeList.clear();

                        dataAwardTypes.setValue(mAwardTypeList);
                    }

                }
            });
        }
    }

    @Override
    public void setEmployeeList(Context context) {
        // Takes whatever EmployeesDb returns, then removes the first entry whose employee number
        // equals mEmpId, ignoring case. For example, numbers [A001, a002, B003] with mEmpId "A002"
        // match at index 1, which leaves [A001, B003].
        mEmployees = EmployeesDb.getInstance(context).getAllData();

        // Leave the current user out of the list
        if(mEmpId != null) {
            int empId = -1;
            for (int i = 0; i < mEmployees.size(); i++) {
                if (mEmployees.get(i).getEmployeeNumber().equalsIgnoreCase(mEmpId)) {
                    empId = i;
                    break;
                }
            }

            if (empId != -1) {
                mEmployees.remove(empId);
            }
        }

        // Unlike the request-body setters, the list is published only while the LiveData has
        // observers; otherwise the next subscribeEmployeeList delivers it.
        if(dataEmployees != null && dataEmployees.hasObservers()) {
            dataEmployees.setValue(mEmployees);
        }

    }

    @Override
    public LiveData<ArrayList<AwardType>> subscribeAwardTypes() {
        if (dataAwardTypes == null || ! dataAwardTypes.hasObservers()) {
            dataAwardTypes = new MutableLiveData<>();
        }

        dataAwardTypes.setValue(mAwardTypeList);

        return dataAwardTypes;
    }

    @Override
    public String getEmployeeId() {
        return mEmpId;
    }

    @Override
    public String getUserToken() {
        return mToken;
    }

    @Override
    public String getUserSecurityStamp() {
        return mSecurityStamp;
    }

    /**
     * Until this runs, the user id, token and stamp read by the loaders and by createRequest are
     * null.
     */
    public void setUserDetails(String empId, String token, String securityStamp) {
        mEmpId = empId;
        mToken = token;
        mSecurityStamp = securityStamp;
    }

    @Override
    public Employee getEmployeeByName(String employeeName) {
        // Returns the first full-name match ignoring case, or null when nothing matches or the
        // name is null.
        if(employeeName != null) {
            for (int i = 0; i < mEmployees.size(); i++) {
                if (employeeName.equalsIgnoreCase(mEmployees.get(i).getFullName())) {
                    return mEmployees.get(i);
                }
            }
        }

        return null;
    }

    @Override
    public int getAwardIdByName(String awardName) {
        // -1 means no match, which also covers a null name or an award list left empty because
        // setAwardTypes has not returned.
        if(awardName != null) {
            for (int i = 0; i < mAwardTypeList.size(); i++) {
                if (awardName.equalsIgnoreCase(mAwardTypeList.get(i).getName())) {
                    return mAwardTypeList.get(i).getId();
                }
            }
        }

        return -1;
    }

    @Override
    public AwardType getAwardTypeByName(String awardName) {
        if(awardName != null) {
            for (int i = 0; i < mAwardTypeList.size(); i++) {
                if (awardName.equalsIgnoreCase(mAwardTypeList.get(i).getName())) {
                    return mAwardTypeList.get(i);
                }
            }
        }

        return null;
    }

    @Override
    public Employee getEmployeeById(String employeeId) {
        // Matching is by employee number ignoring case. Because setEmployeeList removes the
        // signed-in user, looking up mEmpId after it has run returns null.
        if(employeeId != null) {
            Log.d("TEST", "employee: " + employeeId);
            Log.d("TEST", "Employee is " + mEmployees.size());
            for (int i = 0; i < mEmployees.size(); i++) {
                Log.d("TEST", "employee: " + mEmployees.get(i).getEmployeeNumber());
                if (employeeId.equalsIgnoreCase(mEmployees.get(i).getEmployeeNumber())) {
                    Log.d("TEST", "Employee CHECK " + false);
                    Employee employee1 = mEmployees.get(i);
                    Log.d("TEST", "Employee is " + employee1.getEmployeeNumber());
                    return employee1;
                }
            }
        }

        return null;
    }

    public CommendRequestBody getCommendRequest() {
        return mCommendRequest;
    }

    public ArrayList<AwardType> getAwardTypeList() {
        return mAwardTypeList;
    }

    /**
     * setEmployeeList assigns a new value to this field, so a reference taken earlier need not
     * reflect later loads.
     */
    public ArrayList<Employee> getEmployeesList() {
        return mEmployees;
    }

    /**
     * Same effect as setRequestBody: it stores the body and publishes it if subscribeRequestBody
     * has already created the LiveData.
     */
    public void setCommendRequest(CommendRequestBody requestBody) {
        mCommendRequest = requestBody;

        if(dataCommendRequest != null) {
            dataCommendRequest.setValue(mCommendRequest);
        }
    }

    /**
     * Only builds the call from the current draft and stored credentials; the caller must enqueue
     * or execute it.
     */
    public Call<BaseApi> createRequest() {
        return DataHandler.Companion.getINSTANCE().getApiLiveData().sendAwardRequest(mToken, mSecurityStamp, mCommendRequest);
    }
}
