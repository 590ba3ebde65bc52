/*
 * Holds one announcement's id, date, title, author and text, and carries them through an Android
 * Parcel. writeToParcel writes the five fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.elvevel.smarthr.module.announcement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One announcement as the server sends it and AnnouncementDb stores it, passed between components
 * as a Parcelable. text holds HTML.
 */
public class Announcement implements Parcelable {

    private int id;
    private String date, title, author, text;

    /**
     * Leaves id at 0 and the strings null until the setters fill them.
     */
    public Announcement() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected Announcement(Parcel in) {
        id = in.readInt();
        date = in.readString();
        title = in.readString();
        author = in.readString();
        text = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances. newArray returns an array of
     * the given size filled with nulls.
     */
    public static final Creator<Announcement> CREATOR = new Creator<Announcement>() {
        @Override
        public Announcement createFromParcel(Parcel in) {
            return new Announcement(in);
        }

        @Override
        public Announcement[] newArray(int size) {
            return new Announcement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read at the same position in the Parcel
        // constructor, or every later field shifts.
        dest.writeInt(id);
        dest.writeString(date);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(text);
    }
}
