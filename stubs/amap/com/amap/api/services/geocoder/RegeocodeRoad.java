/*
 * Stand-in for the AMap search service (com.amap.api.services), a server that can't be had: a road near the point.
 */
package com.amap.api.services.geocoder;

public class RegeocodeRoad {
    private final String name;

    RegeocodeRoad(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
