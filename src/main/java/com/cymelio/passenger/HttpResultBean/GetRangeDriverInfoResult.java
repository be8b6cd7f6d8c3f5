/*
 * Mutable holder of an ArriveTime int, an ErrNo code, a Msg string and a list of nested Drivers
 * records, with getter and setter pairs and no logic; neither class implements Serializable.
 */
package com.cymelio.passenger.HttpResultBean;

import java.util.List;

public class GetRangeDriverInfoResult {


    /**
     * ArriveTime is a plain int with no unit recorded here, and it reads 0 until set.
     */
    private int ArriveTime;
    private int ErrNo;
    private String Msg;
    private List<Drivers> Drivers;

    public int getArriveTime() {
        return ArriveTime;
    }

    public void setArriveTime(int ArriveTime) {
        this.ArriveTime = ArriveTime;
    }

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * Null until setDrivers runs; the stored list reference is returned as it is.
     */
    public List<Drivers> getDrivers() {
        return Drivers;
    }

    public void setDrivers(List<Drivers> Drivers) {
        this.Drivers = Drivers;
    }

    public static class Drivers {
        private String Name;
        private double Lat;
        private double Lng;
        private String Card;
        /**
         * CardType and Card are both free Strings, and neither is checked for format here.
         */
        private String CardType;
        private String Pid;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public double getLat() {
            return Lat;
        }

        public void setLat(double Lat) {
            this.Lat = Lat;
        }

        public double getLng() {
            return Lng;
        }

        public void setLng(double Lng) {
            this.Lng = Lng;
        }

        public String getCard() {
            return Card;
        }

        public void setCard(String Card) {
            this.Card = Card;
        }

        public String getCardType() {
            return CardType;
        }

        public void setCardType(String CardType) {
            this.CardType = CardType;
        }

        public String getPid() {
            return Pid;
        }

        public void setPid(String Pid) {
            this.Pid = Pid;
        }
    }
}
