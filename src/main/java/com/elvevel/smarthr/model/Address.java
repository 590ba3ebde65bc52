/*
 * A mutable bean of seven address strings, from the address type and street down to the country,
 * each with a plain getter and setter; nothing here checks, trims or joins the parts, and any part
 * not set stays null.
 */
package com.elvevel.smarthr.model;

/**
 * One address of a profile; UserPreference keeps the permanent and present ones.
 */
public class Address {
    /**
     * The type is free text; nothing here limits it to known values.
     */
    private String addresstype;
    private String streetname;
    private String barangay;
    private String city;
    private String province;
    private String region;
    private String country;

    public String getAddresstype() {
        return addresstype;
    }

    public void setAddresstype(String addresstype) {
        this.addresstype = addresstype;
    }

    public String getStreetname() {
        return streetname;
    }

    public void setStreetname(String streetname) {
        this.streetname = streetname;
    }

    public String getBarangay() {
        return barangay;
    }

    public void setBarangay(String barangay) {
        this.barangay = barangay;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Each getter returns the stored reference as is, null included, so callers must handle parts
     * that were never set.
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
