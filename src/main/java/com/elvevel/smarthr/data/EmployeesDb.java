package com.elvevel.smarthr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elvevel.smarthr.module.request.Employee;

import java.util.ArrayList;

/**
 * Local cache of the employee directory in employees_table, which the attendee, COE and commend
 * pickers read. Employee has no id, so the id column stays empty.
 */
public class EmployeesDb extends BaseDb {
    private static final String TAG = "EmployeesDb";

    private static final String TABLE_NAME = "employees_table";
    private static final String COL_EMPLOYEE_NUMBER = "employeenumber";
    private static final String COL_FULL_NAME = "fullname";
    private static final String COL_COMPANY_CODE = "companycode";

    private static EmployeesDb instance;

    /**
     * Created lazily on first use. Later calls return the same object and ignore their Context.
     */
    public static EmployeesDb getInstance(Context context) {
        if (instance == null) {
            instance = new EmployeesDb(context);
        }
        return instance;
    }

    private EmployeesDb(Context context) {
        super(context);
    }

    /**
     * Replaces the whole table with the given list; the directory always arrives whole, so there
     * is no load-more case.
     */
    public void insert(ArrayList<Employee> datas) {
        getWritableDatabase().delete(TABLE_NAME, null, null);
        for (Employee employee : datas) {
            ContentValues cv = new ContentValues();
            cv.put(COL_EMPLOYEE_NUMBER, employee.getEmployeeNumber());
            cv.put(COL_FULL_NAME, employee.getFullName());
            cv.put(COL_COMPANY_CODE, employee.getCompanyCode());
            getWritableDatabase().insert(TABLE_NAME, null, cv);
        }
    }

    /**
     * Returns every employee in the order SQLite returns them. An empty table gives an empty list.
     */
    public ArrayList<Employee> getAllData() {
        ArrayList<Employee> datas = new ArrayList<>();
        Cursor cursor = getWritableDatabase().query(TABLE_NAME, null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                Employee employee = new Employee();
                employee.setEmployeeNumber(cursor.getString(cursor.getColumnIndex(COL_EMPLOYEE_NUMBER)));
                employee.setFullName(cursor.getString(cursor.getColumnIndex(COL_FULL_NAME)));
                employee.setCompanyCode(cursor.getString(cursor.getColumnIndex(COL_COMPANY_CODE)));
                datas.add(employee);
            } while (cursor.moveToNext());
        }

        cursor.close();
        Log.d(TAG, "getAllData size " + datas.size());
        return datas;
    }
}
