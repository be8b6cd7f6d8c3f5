/*
 * Holds a reply listing the stations of one route: an error number, the route's name and a list of
 * Stations, each with id, name, coordinates and direction. Stations is static and Serializable, so
 * entries can be built and serialized without the outer result.
 */
package com.cymelio.passenger.HttpResultBean;

import java.io.Serializable;
import java.util.List;

public class GetBusRouteStationResult implements Serializable {

    private int ErrNo;
    private List<Stations> Stations;
    /**
     * One route name is kept for the whole reply, not one per station.
     */
    private String RName;//线路名字

    public String getRName() {
        return RName;
    }

    public void setRName(String RName) {
        this.RName = RName;
    }

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int errNo) {
        ErrNo = errNo;
    }

    public List<Stations> getStations() {
        return Stations;
    }

    public void setStations(List<Stations> stations) {
        Stations = stations;
    }


    public static class Stations  implements Serializable {
        private int StaId;//站点id

        private String StaName;//站点名
        private double StaLat;//站点纬度
        private double StaLng;//站点经度

        /**
         * UpDown is an int that reads 0 when unset, which matches the code for the up direction,
         * so an unfilled station looks like an up-direction one.
         */
        private int UpDown;//上行下行，上0下1

        public int getUpDown() {
            return UpDown;
        }

        public void setUpDown(int upDown) {
            UpDown = upDown;
        }

        public int getStaId() {
            return StaId;
        }

        public void setStaId(int staId) {
            StaId = staId;
        }

        public String getStaName() {
            return StaName;
        }

        public void setStaName(String staName) {
            StaName = staName;
        }

        public double getStaLat() {
            return StaLat;
        }

        public void setStaLat(double staLat) {
            StaLat = staLat;
        }

        public double getStaLng() {
            return StaLng;
        }

        public void setStaLng(double staLng) {
            StaLng = staLng;
        }
    }
}
