package com.elvevel.smarthr.module.leave;

/**
 * One leave type from the leave type list. RequestLeave shows its name in the type picker.
 */
public class LeaveTypeItem {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
