/*
 * Holds one notification for display and for passing between Android components: plain getters and
 * setters, plus Parcelable code that writes the nine fields in one fixed order and reads them back
 * in that order. is_seen and seen are kept apart and nothing here syncs them, so setting one
 * leaves the other unchanged.
 */
package com.elvevel.smarthr.module.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notification of the inbox: from the notification server (is_seen as it sends it) or from a
 * push message; seen is the local flag that NotifDb stores.
 */
public class Notif implements Parcelable {
    private int id;
    private String title;
    private String body;
    private String type;
    private String content;
    private String date_created;
    private String emp_id;
    /**
     * An int, so any number the server sends is kept unchanged, through a parcel round trip as
     * well.
     */
    private int is_seen;
    /**
     * Defaults to false, so a Notif built from server data is unseen locally until setSeen(true)
     * is called.
     */
    private boolean seen;

    public Notif() {
    }

    /**
     * Reads in the order writeToParcel writes: id, six strings from title to emp_id, is_seen as an
     * int, then seen as a byte; changing one side alone misreads every later field.
     */
    protected Notif(Parcel in) {
        id = in.readInt();
        title = in.readString();
        body = in.readString();
        type = in.readString();
        content = in.readString();
        date_created = in.readString();
        emp_id = in.readString();
        is_seen = in.readInt();
        // Nonzero means true; writeToParcel writes only 1 or 0.
        seen = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(date_created);
        dest.writeString(emp_id);
        dest.writeInt(is_seen);
        dest.writeByte((byte) (seen ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The public static final CREATOR is the field Android uses to rebuild Notif objects and
     * arrays from a Parcel.
     */
    public static final Creator<Notif> CREATOR = new Creator<Notif>() {
        @Override
        public Notif createFromParcel(Parcel in) {
            return new Notif(in);
        }

        @Override
        public Notif[] newArray(int size) {
            return new Notif[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public int getIs_seen() {
        return is_seen;
    }

    public void setIs_seen(int is_seen) {
        this.is_seen = is_seen;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }
}
