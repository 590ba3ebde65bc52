/*
 * Converts a list of Address to a JSON string and back with Gson, passing null through unchanged
 * in both directions.
 */
package com.elvevel.smarthr.module.myteam.subordinates;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvevel.smarthr.model.Address;

import java.lang.reflect.Type;
import java.util.List;

public class AddressTypeConverter {
    public static List<Address> toAddress(String value) {
        if(value == null){
            return null;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the List<Address> element type, which a plain class
        // literal would lose to erasure.
        Type listType = new TypeToken<List<Address>>(){}.getType();
        return gson.fromJson(value, listType);
    }

    public static String toString(List<Address> list) {
        if(list == null){
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(list);
    }
}
