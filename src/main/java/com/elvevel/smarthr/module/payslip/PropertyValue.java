/*
 * Holds one property name and its string value behind plain getters and setters, with no checks on
 * either.
 */
package com.elvevel.smarthr.module.payslip;

class PropertyValue {

    private String PropertyName;
    private String Value;

    public String getPropertyName() {
        return PropertyName;
    }

    public void setPropertyName(String propertyName) {
        PropertyName = propertyName;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
