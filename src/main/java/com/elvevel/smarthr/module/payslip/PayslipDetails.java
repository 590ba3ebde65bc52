/*
 * Holds a payslip's header details, earnings and deductions as three lists, where each earning or
 * deduction is a property name with a value. It is passed between components as a Parcelable and
 * read back by PayslipDetailsFragment from its arguments.
 */
package com.elvevel.smarthr.module.payslip;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

class PayslipDetails implements Parcelable {

    private ArrayList<MainDetail> MainDetails;
    private ArrayList<PropertyValue> Earnings;
    private ArrayList<PropertyValue> Deductions;

    public PayslipDetails() {
    }

    public ArrayList<MainDetail> getMainDetails() {
        return MainDetails;
    }

    public void setMainDetails(ArrayList<MainDetail> mainDetails) {
        MainDetails = mainDetails;
    }

    public ArrayList<PropertyValue> getEarnings() {
        return Earnings;
    }

    public void setEarnings(ArrayList<PropertyValue> earnings) {
        Earnings = earnings;
    }

    public ArrayList<PropertyValue> getDeductions() {
        return Deductions;
    }

    public void setDeductions(ArrayList<PropertyValue> deductions) {
        Deductions = deductions;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected PayslipDetails(Parcel in) {
    }

    /**
     * Android requires this static CREATOR field on every Parcelable. It rebuilds instances
     * through the Parcel constructor and makes typed arrays.
     */
    public static final Creator<PayslipDetails> CREATOR = new Creator<PayslipDetails>() {
        @Override
        public PayslipDetails createFromParcel(Parcel source) {
            return new PayslipDetails(source);
        }

        @Override
        public PayslipDetails[] newArray(int size) {
            return new PayslipDetails[size];
        }
    };
}
