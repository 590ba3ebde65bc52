package com.elvevel.smarthr.model;

/**
 * Leave credit of one leave code (SL, VL): total, credit and debit as the server sends them.
 */
public class LeaveCredit {
    private String code;
    private String total;
    private String credit;
    private String debit;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }
}
