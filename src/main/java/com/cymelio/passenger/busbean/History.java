/*
 * One history table row held as fields: the row id, the line's id and name, its direction as an
 * int, the two end stations, the first and last times as text, and a number. The accessors copy
 * values in and out with no checks; number has only a setter.
 */
package com.cymelio.passenger.busbean;

/**
 * One row of the history table: a searched line, station or transfer, or a followed one.
 */
public class History {
    /**
     * 0 until set, like the other int fields.
     */
    private int id;
    private String routeId;
    private String routeName;
    private int upOrDown;
    private String beginStation;
    private String endStation;
    /**
     * Both times are kept as text and never parsed here.
     */
    private String beginTime;
    private String endTime;
    private String number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public int getUpOrDown() {
        return upOrDown;
    }

    public void setUpOrDown(int upOrDown) {
        this.upOrDown = upOrDown;
    }

    public String getBeginStation() {
        return beginStation;
    }

    public void setBeginStation(String beginStation) {
        this.beginStation = beginStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
