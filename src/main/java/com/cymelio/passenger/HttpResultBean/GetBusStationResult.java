/*
 * Holds a reply listing station names: an error number and a list of Stations that carry only a
 * name. Neither class is Serializable, unlike most result beans in this package, and the list is
 * returned as stored, null until set.
 */
package com.cymelio.passenger.HttpResultBean;

import java.util.List;

public class GetBusStationResult {

    private int ErrNo;
    private List<Stations> Stations;



    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    public List<Stations> getStations() {
        return Stations;
    }

    public void setStations(List<Stations> stations) {
        Stations = stations;
    }


    public static  class Stations {

        private String StaName;// 站点名字

        public String getStaName() {
            return StaName;
        }

        public void setStaName(String staName) {
            StaName = staName;
        }
    }
}
