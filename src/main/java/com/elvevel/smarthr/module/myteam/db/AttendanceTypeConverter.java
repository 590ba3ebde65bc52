/*
 * Room type converters that store a List<Attendance> as one JSON text column through Gson and read
 * it back; null maps to null in both directions.
 */
package com.elvevel.smarthr.module.myteam.db;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvevel.smarthr.module.main.Attendance;

import java.lang.reflect.Type;
import java.util.List;

public class AttendanceTypeConverter {

    @TypeConverter
    public static List<Attendance> toAttendance(String attendanceList) {
        if (attendanceList == null) {
            return (null);
        } else {
            Gson gson = new Gson();
            // The TypeToken keeps the element type that erasure would drop, so Gson builds
            // Attendance objects rather than generic maps.
            Type listType = new TypeToken<List<Attendance>>() {}.getType();
            return gson.fromJson(attendanceList, listType);
        }
    }

    @TypeConverter
    public static String toString(List<Attendance> attendanceList) {
        if (attendanceList == null) {
            return (null);
        }
        else {
            Gson gson = new Gson();
            return gson.toJson(attendanceList);
        }
    }
}
