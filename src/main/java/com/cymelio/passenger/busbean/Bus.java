package com.cymelio.passenger.busbean;

/**
 * A bus of a line, from the TCP reply 0x04: where it is along the route and its position in
 * WGS-84 coordinates.
 */
public class Bus {
    // 当前或最近经过的站点序号
    int stationIndex;
    // 距下一站的距离(米)
    int nextStationDistance;
    // 站号
    int station_no;
    // 是否停靠在站点
    boolean stop;
    double busLatitude;
    double busLongitude;

    public int getStationIndex() {
        return stationIndex;
    }

    public int getNextStationDistance() {
        return nextStationDistance;
    }

    public int getStation_no() {
        return station_no;
    }

    public boolean isStop() {
        return stop;
    }

    public double getBusLatitude() {
        return busLatitude;
    }

    public double getBusLongitude() {
        return busLongitude;
    }
}
