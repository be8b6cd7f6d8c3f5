/*
 * Serializable holder for a coordinate pair with address, city and district text; every field is
 * public and can be changed directly.
 */
package com.cymelio.passenger.bean;

import java.io.Serializable;

public class PositionEntity implements Serializable {

    // 纬度
    public double latitue;
    // 经度
    public double longitude;
    // 地址
    public String address;
    public String longAddress;
    public String snippet;
    // 城市信息
    public String city;
    // 区县信息
    public String district;


    /**
     * Sets latitude, longitude, address and city only; longAddress, snippet and district stay null
     * until assigned.
     */
    public PositionEntity(double latitue, double longitude, String address,
                          String city) {
        super();
        this.latitue = latitue;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
    }

    public PositionEntity() {
        super();
    }
}
