/*
 * Response envelope whose Result is a list of employees, alongside the inherited status code and
 * message; Result stays null until set.
 */
package com.elvevel.smarthr.model;

import com.elvevel.smarthr.module.request.Employee;

import java.util.ArrayList;

public class GetEmployees extends BaseApi {
    private ArrayList<Employee> Result;

    public ArrayList<Employee> getResult() {
        return Result;
    }

    public void setResult(ArrayList<Employee> result) {
        Result = result;
    }
}
