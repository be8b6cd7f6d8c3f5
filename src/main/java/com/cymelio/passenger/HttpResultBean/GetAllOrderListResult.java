/*
 * Models the reply of an all-orders query: an error number plus a list of Order records that mixes
 * ride-hailing orders with bus orders. Each Order keeps one flat set of fields for every kind, so
 * fields that a record does not fill stay at their Java defaults (null, 0 or 0.0). OType is stored
 * but never checked here, so callers choose which fields to read from it. Nothing validates or
 * copies: getters return exactly what setters stored.
 */
package com.cymelio.passenger.HttpResultBean;

import java.util.List;

/**
 * 获取所有的订单接口(网约车，校园巴士，智能巴士)
 * OType=0 ,；代表是网约车 OType=1 是大巴，OType=2 是小巴
 */
public class GetAllOrderListResult {

    /**
     * Reads 0 until setErrNo runs, so an unset value cannot be told apart from a reply that sent
     * 0.
     */
    private int ErrNo;
    private List<Order> Orders;

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller show up here; it is
     * null until setOrders is called.
     */
    public List<Order> getOrders() {
        return Orders;
    }

    public void setOrders(List<Order> Orders) {
        this.Orders = Orders;
    }


    /**
     * Order is an inner, non-static class, so creating one needs an enclosing
     * GetAllOrderListResult instance, written as result.new Order(). It does not implement
     * Serializable.
     */
    public class Order{
        //订单id
        private String OId;
        //订单类型 0网约车 ，1智能巴士，2 校园巴士
        /*****************************网约车Begin*****************************/
        private int OType;
        /*****************************网约车End*****************************/


        /**
         * 共用
         */
        //预约时间
        private String OCTime;
        //打车时间
        private String OTime;

        /*****************************智能巴士&校园巴士Begin*****************************/
        //线路或班次类型
        private int BisType;

        //订单状态 (0、1、2：未发车（还没上车），3、4：已发车（上车了）52.上车,53.下车，
        // 6、7、8：结束（包括中途下车），9：已取消)
        /*****************************智能巴士&校园巴士End*****************************/


        /**
         * 共用
         */
        private int Status;

         /*****************************网约车Begin*****************************/
        private int CarType;
        //乘车地点经纬度（纬度）
        private double Lat;
        //乘车地点经纬度（经度）
        private double Lng;
        //乘车地址
        private String SrcAdr;
        //目的地经纬度（纬度）
        private double DLat;
        //目的地经纬度（经度）
        private double DLng;
        //目的地
        private String DestAdr;
        //乘客电话
        private String PPhone;
        //司机电话
        private String DPhone;
        //服务开始时间
        private String SSTime;
        //里程
        private float Mileage;
        //费用(总费用)
        private float Expenses;
        //支付类型
        private int PayState;
        //支付类型名称（可能有三种：微信,支付宝和卡(暂不需考虑此)）
        private String PayStateName;
        /*****************************网约车End*****************************/

        private String TgtName; // 小伙伴们姓名
        /**
         * TgtName and TgtPhone are two independent strings, so nothing here keeps a name paired
         * with a phone number; either one may be null on its own.
         */
        private String TgtPhone; // 小伙伴们电话

        public String getOId() {
            return OId;
        }

        public void setOId(String OId) {
            this.OId = OId;
        }

        /**
         * OType is stored without a range check; values outside the documented 0, 1 and 2 are kept
         * as they are.
         */
        public int getOType() {
            return OType;
        }

        public void setOType(int OType) {
            this.OType = OType;
        }

        public String getOCTime() {
            return OCTime;
        }

        public void setOCTime(String OCTime) {
            this.OCTime = OCTime;
        }

        public String getOTime() {
            return OTime;
        }

        public void setOTime(String OTime) {
            this.OTime = OTime;
        }

        public int getBisType() {
            return BisType;
        }

        public void setBisType(int BisType) {
            this.BisType = BisType;
        }

        /**
         * Status is read for both order kinds, and nothing here restricts it to the listed codes,
         * so a caller switching on it needs a default branch.
         */
        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getCarType() {
            return CarType;
        }

        public void setCarType(int CarType) {
            this.CarType = CarType;
        }

        /**
         * If a record never has its coordinates set, they read 0.0, which is a real position,
         * rather than a missing value.
         */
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

        public String getSrcAdr() {
            return SrcAdr;
        }

        public void setSrcAdr(String SrcAdr) {
            this.SrcAdr = SrcAdr;
        }

        public double getDLat() {
            return DLat;
        }

        public void setDLat(double DLat) {
            this.DLat = DLat;
        }

        public double getDLng() {
            return DLng;
        }

        public void setDLng(double DLng) {
            this.DLng = DLng;
        }

        public String getDestAdr() {
            return DestAdr;
        }

        public void setDestAdr(String DestAdr) {
            this.DestAdr = DestAdr;
        }


        public String getPPhone() {
            return PPhone;
        }

        public void setPPhone(String PPhone) {
            this.PPhone = PPhone;
        }

        public String getDPhone() {
            return DPhone;
        }

        public void setDPhone(String DPhone) {
            this.DPhone = DPhone;
        }

        public String getSSTime() {
            return SSTime;
        }

        public void setSSTime(String SSTime) {
            this.SSTime = SSTime;
        }

        /**
         * Mileage and Expenses are floats, unlike the double fares and estimates elsewhere in this
         * package, so they keep only about seven significant digits.
         */
        public float getMileage() {
            return Mileage;
        }

        public void setMileage(float Mileage) {
            this.Mileage = Mileage;
        }

        public float getExpenses() {
            return Expenses;
        }

        public void setExpenses(float Expenses) {
            this.Expenses = Expenses;
        }

        /**
         * PayState and PayStateName are set separately, so the number and its display name can
         * disagree if only one setter is called.
         */
        public int getPayState() {
            return PayState;
        }

        public void setPayState(int PayState) {
            this.PayState = PayState;
        }

        public String getPayStateName() {
            return PayStateName;
        }

        public void setPayStateName(String PayStateName) {
            this.PayStateName = PayStateName;
        }

        public String getTgtName() {
            return TgtName;
        }

        public void setTgtName(String tgtName) {
            TgtName = tgtName;
        }

        public String getTgtPhone() {
            return TgtPhone;
        }

        public void setTgtPhone(String tgtPhone) {
            TgtPhone = tgtPhone;
        }
    }

}
