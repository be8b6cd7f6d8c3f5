/*
 * Stand-in for the AMap search service (com.amap.api.services), a server that can't be had: the address of a point: the
 * area of the nearest place, its road, and the places within the query's radius.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final String province, city, district, township;
    private final List<RegeocodeRoad> roads;
    private final List<PoiItem> pois;

    RegeocodeAddress(String province, String city, String district, String township,
                     List<RegeocodeRoad> roads, List<PoiItem> pois) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
        this.roads = roads;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return province + city + district + township + (roads.isEmpty() ? "" : roads.get(0).getName());
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
