/*
 * Serializable record of one station on a line: direction flag, line name and id, station index,
 * id and name, two counters, and two coordinate pairs. The plain coordinates and the real
 * coordinates are held separately, and nothing in this class converts or compares them. All fields
 * are private, with plain, unsynchronized accessors.
 */
package com.cymelio.passenger.busbean;

import java.io.Serializable;

public class Station implements Serializable {
    /**
     * Fixed version id: Java serialization rejects a stream whose id differs from this value with
     * InvalidClassException, so changing it makes stations serialized earlier unreadable.
     */
    private static final long serialVersionUID = -2854967352380235002L;
    /**
     * 上下行标志
     */
    private int upAndDown;

    /**
     * 路线名称
     */
    private String lineName;


    /**
     * 站点索引
     */
    private byte stationIndex;

    /**
     * 站点名称
     */
    private String stationName;

    /**
     * 站点经度
     */
    private double stationLongitude;

    /**
     * 站点纬度
     */
    private double stationLatitude;

    /**
     * 前一站点
     */
    private int atCount;
    /**
     * 下一站点
     */
    private int toCount;

    /**
     * 站点真实经度
     */
    private double stationRealLongitude;

    /**
     * 站点真实纬度
     */
    private double stationRealLatitude;
    /**
     * 站点id
     */
    private int stationId;
    /**
     * 路线id
     */
    private String routeId;

    public int getUpAndDown() {
        return upAndDown;
    }

    public void setUpAndDown(int upAndDown) {
        this.upAndDown = upAndDown;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    /**
     * The index is a signed byte, so indexes above 127 read back negative; widening it to int, as
     * Transfer's index fields are, keeps the sign unless it is masked with 0xFF.
     */
    public byte getStationIndex() {
        return stationIndex;
    }

    public void setStationIndex(byte stationIndex) {
        this.stationIndex = stationIndex;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public double getStationLongitude() {
        return stationLongitude;
    }

    public void setStationLongitude(double stationLongitude) {
        this.stationLongitude = stationLongitude;
    }

    public double getStationLatitude() {
        return stationLatitude;
    }

    public void setStationLatitude(double stationLatitude) {
        this.stationLatitude = stationLatitude;
    }

    /**
     * Both counters are plain ints with no range check here.
     */
    public int getAtCount() {
        return atCount;
    }

    public void setAtCount(int atCount) {
        this.atCount = atCount;
    }

    public int getToCount() {
        return toCount;
    }

    public void setToCount(int toCount) {
        this.toCount = toCount;
    }

    public double getStationRealLongitude() {
        return stationRealLongitude;
    }

    public void setStationRealLongitude(double stationRealLongitude) {
        this.stationRealLongitude = stationRealLongitude;
    }

    public double getStationRealLatitude() {
        return stationRealLatitude;
    }

    public void setStationRealLatitude(double stationRealLatitude) {
        this.stationRealLatitude = stationRealLatitude;
    }

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
