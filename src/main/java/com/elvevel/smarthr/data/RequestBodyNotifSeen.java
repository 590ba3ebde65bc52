/*
 * Pairs a notification id with an is_seen flag, both plain ints that default to 0 until set.
 */
package com.elvevel.smarthr.data;

public class RequestBodyNotifSeen {

    private int notif_id;
    private int is_seen;

    public int getNotif_id() {
        return notif_id;
    }

    public void setNotif_id(int notif_id) {
        this.notif_id = notif_id;
    }

    public int getIs_seen() {
        return is_seen;
    }

    public void setIs_seen(int is_seen) {
        this.is_seen = is_seen;
    }
}
