/*
 * Mutable vehicle-position record holding car id, station number, in/out flag, distance and
 * coordinates. Every accessor is synchronized on the instance, so a single read or write never
 * sees a half-written double; reading lat and then lng takes two separate locked calls.
 */
package com.cymelio.passenger.busbean;

public class Position {
    //车辆识别号
    int carID;
    //站号
    byte staNO;
    //进出
    byte inOut;
    //距离
    int distance;
    //纬度
    double lat;
    //经度
    double lng;

    public synchronized int getCarID() {
        return carID;
    }

    public synchronized void setCarID(int carID) {
        this.carID = carID;
    }

    public synchronized byte getInOut() {
        return inOut;
    }

    public synchronized void setInOut(byte inOut) {
        this.inOut = inOut;
    }

    /**
     * The byte is signed, so a station number above 127 reads back negative unless it is masked
     * with 0xFF.
     */
    public synchronized byte getStaNO() {
        return staNO;
    }

    public synchronized void setStaNO(byte staNO) {
        this.staNO = staNO;
    }

    public synchronized int getDistance() {
        return distance;
    }

    public synchronized void setDistance(int distance) {
        this.distance = distance;
    }

    public synchronized double getLat() {
        return lat;
    }

    public synchronized void setLat(double lat) {
        this.lat = lat;
    }

    public synchronized double getLng() {
        return lng;
    }

    public synchronized void setLng(double lng) {
        this.lng = lng;
    }
}
