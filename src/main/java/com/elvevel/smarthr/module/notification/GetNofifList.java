package com.elvevel.smarthr.module.notification;

import java.util.ArrayList;
import com.elvevel.smarthr.data.BaseApiFcm;

/**
 * Envelope of the notification list of one employee.
 */
public class GetNofifList extends BaseApiFcm {
    private ArrayList<Notif> data;

    public ArrayList<Notif> getData() {
        return data;
    }

    public void setData(ArrayList<Notif> data) {
        this.data = data;
    }
}
