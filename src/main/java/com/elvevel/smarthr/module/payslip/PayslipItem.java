/*
 * Carries one pay period between screens as a Parcelable: an integer id plus the pay date and the
 * pay period and attendance start and end strings. writeToParcel and the Parcel constructor used
 * by CREATOR must handle the six fields in the same order: id, paydate, payperiodstart,
 * payperiodend, attendancestart, attendanceend. That order differs from the order in which the
 * fields are declared.
 */
package com.elvevel.smarthr.module.payslip;

import android.os.Parcel;
import android.os.Parcelable;

public class PayslipItem implements Parcelable {

    private int id;
    private String paydate;
    private String payperiodstart;
    private String attendancestart;
    private String payperiodend;
    private String attendanceend;

    public PayslipItem(){}

    /**
     * Leaves payperiodend and attendanceend null; writeString and readString carry those nulls
     * through a parcel unchanged.
     */
    public PayslipItem(int id, String paydate, String payperiodstart, String attendancestart) {
        this.id = id;
        this.paydate = paydate;
        this.payperiodstart = payperiodstart;
        this.attendancestart = attendancestart;
    }

    public PayslipItem(int id, String paydate, String payperiodstart, String payperiodend, String attendancestart, String attendanceend) {
        this.id = id;
        this.paydate = paydate;
        this.payperiodstart = payperiodstart;
        this.payperiodend = payperiodend;
        this.attendancestart = attendancestart;
        this.attendanceend = attendanceend;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a new field has to be added at the same
     * place in both methods.
     */
    protected PayslipItem(Parcel in) {
        id = in.readInt();
        paydate = in.readString();
        payperiodstart = in.readString();
        payperiodend = in.readString();
        attendancestart = in.readString();
        attendanceend = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    public String getPayperiodstart() {
        return payperiodstart;
    }

    public void setPayperiodstart(String payperiodstart) {
        this.payperiodstart = payperiodstart;
    }

    public String getAttendancestart() {
        return attendancestart;
    }

    public void setAttendancestart(String attendancestart) {
        this.attendancestart = attendancestart;
    }

    public String getPayperiodend() {
        return payperiodend;
    }

    public void setPayperiodend(String payperiodend) {
        this.payperiodend = payperiodend;
    }

    public String getAttendanceend() {
        return attendanceend;
    }

    public void setAttendanceend(String attendanceend) {
        this.attendanceend = attendanceend;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(paydate);
        dest.writeString(payperiodstart);
        dest.writeString(payperiodend);
        dest.writeString(attendancestart);
        dest.writeString(attendanceend);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel and Bundle.getParcelable use this to rebuild items, as PayslipDialog does; newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<PayslipItem> CREATOR = new Creator<PayslipItem>() {
        @Override
        public PayslipItem createFromParcel(Parcel in) {
            return new PayslipItem(in);
        }

        @Override
        public PayslipItem[] newArray(int size) {
            return new PayslipItem[size];
        }
    };
}
