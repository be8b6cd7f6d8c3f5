package com.cymelio.passenger.bean;

/**
 * One row of a pick list: an id and the text shown.
 */
public class SpinnerItem {

    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
