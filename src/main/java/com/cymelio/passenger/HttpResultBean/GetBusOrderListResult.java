/*
 * Holds the reply listing a passenger's bus tickets: an error number and a list of Orders, each a
 * flat record of one booking. An Orders record carries route and shift ids, the route's first and
 * last stops, the boarding and alighting stops with coordinates, payment state and phone numbers.
 * All fields are plain storage: the code never parses the time strings, never checks the coded
 * ints and never enforces the fields marked non-empty. Both classes are Serializable but declare
 * no serialVersionUID, so any change to their members changes the computed stream id.
 */
package com.cymelio.passenger.HttpResultBean;

import java.io.Serializable;
import java.util.List;

/**
 *
 获取已经买的校园巴士的票接口(校园巴士，智能巴士)
 *
 */
public class GetBusOrderListResult implements Serializable {
    /**
     * ErrNo reads 0 until setErrNo runs, so 0 and a missing value look the same.
     */
    private int ErrNo;
     /**
      * The field and the nested class share the name Orders; Java keeps fields and types in
      * separate namespaces, so List<Orders> still means the nested class. The getter returns this
      * list itself, and it is null until set.
      */
     private List<Orders> Orders;

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    public List<Orders> getOrders() {
        return Orders;
    }

    public void setOrders(List<Orders> Orders) {
        this.Orders = Orders;
    }


    /**
     * Orders is static, so records can be built without an enclosing GetBusOrderListResult, and
     * each one serializes on its own.
     */
    public  static class Orders implements Serializable {
        private String OId;// 订单id
        private int OType;// 订单类型 1 是大巴 2是小巴
        private String OcTime;// 订单预约时间
        private int BisType;// 线路或班次类型 0 线路定制 1大巴幼儿 2大巴小学 3大巴中学 4小巴幼儿 5小巴小学 6小巴 7巴士
    private int PayStatus;// 支付状态 0未支付 1已通知 2已经支付
        /**
         * Dphone is typed Object, unlike Pphone, so getDphone gives back whatever object was
         * stored; callers must cast it or call toString, and must handle null themselves.
         */
        private Object Dphone;// 司机电话
        private String Pphone;// 乘客电话
        /**
         * OsDate and OeDate are kept as raw strings; no format is assumed or checked here, so any
         * date arithmetic needs parsing elsewhere.
         */
        private String OsDate;// 订单开始时间
        private String OeDate;// 订单结束时间
        private int RId;// 线路id
        private String RName;// 线路名字
        private int UpDown;// 上行0 下行 1
        /**
         * SsTime and RsTime are marked non-empty but are plain String fields that stay null until
         * set; their getters sit at the end of the class.
         */
        private String SsTime;// 服务开始时间 非空
        private String RsTime;// 班次运行时间 非空
        private int BstaId;// 起点站id
        private String BstaName;// 起点站名
        /**
         * Coordinates are doubles defaulting to 0.0, so a record whose stops were never filled in
         * points at latitude 0, longitude 0 rather than failing.
         */
        private double BstaLat;// 起点站纬度（非空）
        private double BstaLng;// 起点站经度（非空）
        private int EstaId;// 终点站id
        private String EstaName;// 终点站名
        private double EstaLat;// 终点站纬度（非空）
        private double EstaLng; // 终点站经度（非空）
        /**
         * The B and E fields describe the route's ends, and the S and D fields the passenger's
         * boarding and alighting stops; the ids are ints that read 0 when unset.
         */
        private int SstaId; // 上车站id（非空）
        private String SstaName;// 上车站名（非空）
        private double SstaLat;// 上车站纬度（非空）
        private double SstaLng;// 上车站经度（非空）
        private int DstaId;// 下车站id（非空）
        private String DstaName;// 下车站名（非空）
        private double DstaLat;// 下车站纬度（非空）
        private double DstaLng;// 下车站经度（非空）
        /**
         * SId is an int, so an absent shift id reads 0 rather than null.
         */
        private int SId;// 班次id(非空)

        public String getOId() {
            return OId;
        }

        public void setOId(String OId) {
            this.OId = OId;
        }

        public int getOType() {
            return OType;
        }

        public void setOType(int OType) {
            this.OType = OType;
        }

        public String getOcTime() {
            return OcTime;
        }

        public void setOcTime(String OcTime) {
            this.OcTime = OcTime;
        }

        public int getBisType() {
            return BisType;
        }

        public void setBisType(int BisType) {
            this.BisType = BisType;
        }

        /**
         * Returns the stored code as is; nothing here restricts it to the three documented values.
         */
        public int getPayStatus() {
            return PayStatus;
        }

        public void setPayStatus(int PayStatus) {
            this.PayStatus = PayStatus;
        }

        public Object getDphone() {
            return Dphone;
        }

        public void setDphone(Object Dphone) {
            this.Dphone = Dphone;
        }

        public String getPphone() {
            return Pphone;
        }

        public void setPphone(String Pphone) {
            this.Pphone = Pphone;
        }

        public String getOsDate() {
            return OsDate;
        }

        public void setOsDate(String OsDate) {
            this.OsDate = OsDate;
        }

        public String getOeDate() {
            return OeDate;
        }

        public void setOeDate(String OeDate) {
            this.OeDate = OeDate;
        }

        public int getRId() {
            return RId;
        }

        public void setRId(int RId) {
            this.RId = RId;
        }

        public String getRName() {
            return RName;
        }

        public void setRName(String RName) {
            this.RName = RName;
        }

        public int getUpDown() {
            return UpDown;
        }

        public void setUpDown(int UpDown) {
            this.UpDown = UpDown;
        }

        public int getBstaId() {
            return BstaId;
        }

        public void setBstaId(int BstaId) {
            this.BstaId = BstaId;
        }

        public String getBstaName() {
            return BstaName;
        }

        public void setBstaName(String BstaName) {
            this.BstaName = BstaName;
        }

        public double getBstaLat() {
            return BstaLat;
        }

        public void setBstaLat(double BstaLat) {
            this.BstaLat = BstaLat;
        }

        public double getBstaLng() {
            return BstaLng;
        }

        public void setBstaLng(double BstaLng) {
            this.BstaLng = BstaLng;
        }

        public int getEstaId() {
            return EstaId;
        }

        public void setEstaId(int EstaId) {
            this.EstaId = EstaId;
        }

        public String getEstaName() {
            return EstaName;
        }

        public void setEstaName(String EstaName) {
            this.EstaName = EstaName;
        }

        public double getEstaLat() {
            return EstaLat;
        }

        public void setEstaLat(double EstaLat) {
            this.EstaLat = EstaLat;
        }

        public double getEstaLng() {
            return EstaLng;
        }

        public void setEstaLng(double EstaLng) {
            this.EstaLng = EstaLng;
        }

        public int getSstaId() {
            return SstaId;
        }

        public void setSstaId(int SstaId) {
            this.SstaId = SstaId;
        }

        public String getSstaName() {
            return SstaName;
        }

        public void setSstaName(String SstaName) {
            this.SstaName = SstaName;
        }

        public double getSstaLat() {
            return SstaLat;
        }

        public void setSstaLat(double SstaLat) {
            this.SstaLat = SstaLat;
        }

        public double getSstaLng() {
            return SstaLng;
        }

        public void setSstaLng(double SstaLng) {
            this.SstaLng = SstaLng;
        }

        public int getDstaId() {
            return DstaId;
        }

        public void setDstaId(int DstaId) {
            this.DstaId = DstaId;
        }

        public String getDstaName() {
            return DstaName;
        }

        public void setDstaName(String DstaName) {
            this.DstaName = DstaName;
        }

        public double getDstaLat() {
            return DstaLat;
        }

        public void setDstaLat(double DstaLat) {
            this.DstaLat = DstaLat;
        }

        public double getDstaLng() {
            return DstaLng;
        }

        public void setDstaLng(double DstaLng) {
            this.DstaLng = DstaLng;
        }

        public int getSId() {
            return SId;
        }

        public void setSId(int SId) {
            this.SId = SId;
        }

        public String getRsTime() {
            return RsTime;
        }

        public void setRsTime(String RsTime) {
            this.RsTime = RsTime;
        }

        public String getSsTime() {
            return SsTime;
        }

        public void setSsTime(String SsTime) {
            this.SsTime = SsTime;
        }
    }
}
