/*
 * Mutable holder of scalar state fields, an ErrNo code and a list of nested DriverInfo records,
 * exposed through getter and setter pairs with no logic. Neither this class nor DriverInfo
 * implements Serializable.
 */
package com.cymelio.passenger.HttpResultBean;

import java.util.List;

public class GetOrderState {


    private String OId;
    private int Status;
    /**
     * OrType is a String while Status, SearchStatus and OrderStateForClient are ints; nothing here
     * ties them together or limits their ranges, and each int reads 0 until set.
     */
    private String OrType;
    private int SearchStatus;
    private String StriveTime;
    private int Wait;
    /**
     * Driver_num and Driver_num_pk are independent ints; no code here relates either one to the
     * size of the DriverInfo list.
     */
    private int Driver_num;
    private int Driver_num_pk;
    private int ErrNo;
    private int OrderStateForClient;

    public String getOId() {
        return OId;
    }

    public void setOId(String OId) {
        this.OId = OId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getOrType() {
        return OrType;
    }

    public void setOrType(String OrType) {
        this.OrType = OrType;
    }

    public int getSearchStatus() {
        return SearchStatus;
    }

    /**
     * Parameter and field differ only in case, so the bare SearchStatus assigned here is the
     * field.
     */
    public void setSearchStatus(int searchStatus) {
        SearchStatus = searchStatus;
    }

    public String getStriveTime() {
        return StriveTime;
    }

    public void setStriveTime(String StriveTime) {
        this.StriveTime = StriveTime;
    }

    public int getWait() {
        return Wait;
    }

    public void setWait(int Wait) {
        this.Wait = Wait;
    }

    public int getDriver_num() {
        return Driver_num;
    }

    public void setDriver_num(int Driver_num) {
        this.Driver_num = Driver_num;
    }

    public int getDriver_num_pk() {
        return Driver_num_pk;
    }

    public void setDriver_num_pk(int Driver_num_pk) {
        this.Driver_num_pk = Driver_num_pk;
    }

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    public int getOrderStateForClient() {
        return OrderStateForClient;
    }

    public void setOrderStateForClient(int OrderStateForClient) {
        this.OrderStateForClient = OrderStateForClient;
    }

    /**
     * Declared after the accessors of the other fields, it stays null until setDriverInfo runs,
     * and the getter returns the stored list itself.
     */
    private List<DriverInfo> DriverInfo;

    public List<DriverInfo> getDriverInfo() {
        return DriverInfo;
    }

    public void setDriverInfo(List<DriverInfo> DriverInfo) {
        this.DriverInfo = DriverInfo;
    }

    /**
     * DriverInfo mixes naming styles: phone and workUnit start in lowercase while the other fields
     * start in uppercase, yet all the getters are capitalized, so anything that matches on field
     * names sees different spellings than anything that matches on property names.
     */
    public static class DriverInfo {
        private String Pid;
        private String Name;
        private String phone;
        private String workUnit;
        private String Card;
        /**
         * CarType is a String here, while GetOrderInfoResult.OrderInfo and
         * GetOrderListResult.Orderinfo hold it as an int.
         */
        private String CarType;
        private String CarBrand;
        private double Lat;
        private double Lng;

        public String getPid() {
            return Pid;
        }

        public void setPid(String Pid) {
            this.Pid = Pid;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getWorkUnit() {
            return workUnit;
        }

        public void setWorkUnit(String workUnit) {
            this.workUnit = workUnit;
        }

        public String getCard() {
            return Card;
        }

        public void setCard(String Card) {
            this.Card = Card;
        }

        public String getCarType() {
            return CarType;
        }

        public void setCarType(String CarType) {
            this.CarType = CarType;
        }

        public String getCarBrand() {
            return CarBrand;
        }

        public void setCarBrand(String CarBrand) {
            this.CarBrand = CarBrand;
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
    }
}
