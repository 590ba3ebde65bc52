/*
 * Room type converters that store a PayrollDetails object as one JSON text column through Gson and
 * parse it back; a null value stays null both ways.
 */
package com.elvevel.smarthr.module.myteam.db;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.elvevel.smarthr.module.myteam.subordinates.PayrollDetails;

public class PayrollTypeConverter {

    @TypeConverter
    public static PayrollDetails toPayrollDetails(String payDetail) {
        if (payDetail == null) {
            return (null);
        } else {
            Gson gson = new Gson();
            // Gson fills fields by name and skips JSON keys that have no matching field.
            return gson.fromJson(payDetail, PayrollDetails.class);
        }
    }

    @TypeConverter
    public static String toString(PayrollDetails payDetail) {
        if (payDetail == null) {
            return (null);
        }
        else {
            Gson gson = new Gson();
            return gson.toJson(payDetail);
        }
    }
}
