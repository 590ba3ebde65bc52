package com.elvevel.smarthr.data;


/**
 * Envelope of the count of unseen notifications since a timestamp.
 */
public class GetUnseenNotif extends BaseApiFcm {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
