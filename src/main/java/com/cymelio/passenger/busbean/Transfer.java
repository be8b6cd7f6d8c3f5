/*
 * Describes one ride on a line within a trip that may involve transfers: line name and id,
 * direction, the boarding station with its index, name and distance, the alighting station with
 * the same three values, and the line's terminals and departure times. It is a plain mutable
 * holder with no validation, serialization or locking.
 */
package com.cymelio.passenger.busbean;

public class Transfer {

    /**
     * 线路名称
     */
    private String routeName;

    /**
     * 路线ID
     */
    private String routeId;

    /**
     * 上车站点索引
     */
    private int takeOnStationIndex;

    /**
     * 上车站点名称
     */
    private String takeOnStationName;

    /**
     * 上下行标志
     */
    private int upAndDown;

    /**
     * 上车站点需要经过（包含）站点数/距离
     */
    private int distanceToTakeOn;

    /**
     * 起点发车时间
     */
    private String startTime;

    /**
     * 起点站
     */
    private String startStation;

    /**
     * 下车站点索引
     */
    private int takeOffStationIndex;

    /**
     * 下车站点名称
     */
    private String takeOffStationName;

    /**
     * 下车站点需要经过站点数/距离
     */
    private int distanceToDestination;

    /**
     * 终点发车时间
     */
    private String endTime;

    /**
     * 终点站
     */
    private String endStation;

    /**
     * The direction flag is stored as given, with no range check.
     */
    public int getUpAndDown() {
        return upAndDown;
    }

    public void setUpAndDown(int upAndDown) {
        this.upAndDown = upAndDown;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    /**
     * This single int stands for either a station count or a distance, and the class records no
     * unit, so whoever fills it and whoever reads it must agree on which one it is.
     */
    public int getDistanceToTakeOn() {
        return distanceToTakeOn;
    }

    public void setDistanceToTakeOn(int distanceToTakeOn) {
        this.distanceToTakeOn = distanceToTakeOn;
    }

    /**
     * An int, while Station keeps its index as a signed byte; copying a Station index above 127
     * into this field gives a negative value unless it is masked with 0xFF.
     */
    public int getTakeOnStationIndex() {
        return takeOnStationIndex;
    }

    public void setTakeOnStationIndex(int takeOnStationIndex) {
        this.takeOnStationIndex = takeOnStationIndex;
    }

    public String getTakeOnStationName() {
        return takeOnStationName;
    }

    public void setTakeOnStationName(String takeOnStationName) {
        this.takeOnStationName = takeOnStationName;
    }

    /**
     * The same unit rule applies as for distanceToTakeOn: the value may be a count or a distance,
     * and no unit is stored.
     */
    public int getDistanceToDestination() {
        return distanceToDestination;
    }

    public void setDistanceToDestination(int distanceToDestination) {
        this.distanceToDestination = distanceToDestination;
    }

    public int getTakeOffStationIndex() {
        return takeOffStationIndex;
    }

    public void setTakeOffStationIndex(int takeOffStationIndex) {
        this.takeOffStationIndex = takeOffStationIndex;
    }

    public String getTakeOffStationName() {
        return takeOffStationName;
    }

    public void setTakeOffStationName(String takeOffStationName) {
        this.takeOffStationName = takeOffStationName;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
