package com.cymelio.passenger.bean;

import java.io.Serializable;

/**
 * A city chosen in ChangeCityActivity and handed back under the extra "city".
 */
public class City implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;

    public City(String name) {
        this.name = name;
    }
}
