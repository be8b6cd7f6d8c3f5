package com.cymelio.passenger.busbean;

import java.util.List;

/**
 * The reply to the TCP bus position query 0x54: the buses of a line and the next departure.
 */
public class BusPosition {
    List<Position> carPoses;
    // 下一班发车时间, 空串表示无
    String ndTime;

    public List<Position> getCarPoses() {
        return carPoses;
    }

    public String getNdTime() {
        return ndTime;
    }
}
