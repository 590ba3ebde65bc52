package com.elvevel.smarthr.data;

/**
 * A code with its display name, the shape shared by COE templates and purposes. Screens list the
 * name and send the code.
 */
public class NameCode {

    private int id;
    private String code;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
