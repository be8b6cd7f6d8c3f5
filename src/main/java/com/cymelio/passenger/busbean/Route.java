/*
 * Mutable description of a bus line in one direction: names, terminal stations, start and end
 * times, fare, line id, and the nearest station with its index, coordinates and a distance. Only
 * the station-coordinate and distance accessors are synchronized on the instance; the others take
 * no lock.
 */
package com.cymelio.passenger.busbean;

public class Route {
    //上下行标志
    private int upAndDown;

    //停站总数
    private int stationCount;

    //条件
    private byte condition;

    //最近站点索引
    private int indexStation;

    //线路名称
    private String lineName;

    //起点发车时间
    private String startTime;

    //终点发车时间
    private String endTime;

    //起点站
    private String startStation;

    //终点站
    private String endStation;

    //票价
    private String ticketPrice;

    //最近站名称
    private String nameStation;

    //线路id
    private String routeId;

    //站点纬度
    private double stationLat;

    //站点经度
    private double stationLng;

    //距离
    private int distance;

    /**
     * condition is a signed byte; values above 127 read back negative unless masked with 0xFF.
     */
    public byte getCondition() {
        return condition;
    }

    public void setCondition(byte condition) {
        this.condition = condition;
    }

    public int getIndexStation() {
        return indexStation;
    }

    public void setIndexStation(int indexStation) {
        this.indexStation = indexStation;
    }

    /**
     * No range is enforced for the direction flag; any int is stored as given.
     */
    public int getUpAndDown() {
        return upAndDown;
    }

    public void setUpAndDown(int upAndDown) {
        this.upAndDown = upAndDown;
    }

    public int getStationCount() {
        return stationCount;
    }

    public void setStationCount(int stationCount) {
        this.stationCount = stationCount;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    /**
     * Times and the fare are kept as strings, with no parsing or format check here.
     */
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

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getNameStation() {
        return nameStation;
    }

    public void setNameStation(String nameStation) {
        this.nameStation = nameStation;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    /**
     * Synchronized, like the longitude and distance accessors, so each double is read and written
     * whole under the object's lock; reading latitude and longitude together still takes two
     * separate calls.
     */
    public synchronized double getStationLat() {
        return stationLat;
    }

    public synchronized void setStationLat(double stationLat) {
        this.stationLat = stationLat;
    }

    public synchronized double getStationLng() {
        return stationLng;
    }

    public synchronized void setStationLng(double stationLng) {
        this.stationLng = stationLng;
    }

    public synchronized int getDistance() {
        return distance;
    }

    public synchronized void setDistance(int distance) {
        this.distance = distance;
    }
}
