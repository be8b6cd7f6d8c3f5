/*
 * Mutable, Serializable holder of an ErrNo code and a list of nested OrderInfo records, each a
 * flat set of private fields with a getter and setter pair and no logic. Values go in only through
 * the setters and come out unchanged through the getters, with no parsing, range checks or links
 * between fields. Several properties appear under the same names in GetOrderListResult.Orderinfo
 * and GetOrderState, but with different types or spellings.
 */
package com.cymelio.passenger.HttpResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any field change
 * alters it and stops earlier serialized copies from being read back.
 */
public class GetOrderInfoResult implements Serializable {


    private int ErrNo;
    /**
     * Null until setOrderInfo runs; the getter returns this same list reference, so changes made
     * through it show up in this object.
     */
    private List<OrderInfo> OrderInfo;

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    public List<OrderInfo> getOrderInfo() {
        return OrderInfo;
    }

    public void setOrderInfo(List<OrderInfo> OrderInfo) {
        this.OrderInfo = OrderInfo;
    }

    /**
     * OrderInfo implements Serializable itself, which the outer class needs for its OrderInfo list
     * to serialize.
     */
    public static class OrderInfo implements Serializable {
        private String OId;
        private int OType;
        /**
         * Every time-like value here (OCTime, OTime, CreateTime, SSTime, SETime, StriveTime) is
         * kept as a raw String, and nothing in this class parses or checks its format, so
         * comparing or doing arithmetic on them means parsing first.
         */
        private String OCTime;
        private String OTime;
        private int BisType;
        private int CarType;
        private double Lat;
        private double Lng;
        private String SrcAdr;
        private double DLat;
        private double DLng;
        private String DestAdr;
        private String PPhone;
        /**
         * Status, Reason, Evaluate, PayState and the other ints default to 0, so a record whose
         * source left them out cannot be told apart from one carrying an explicit 0.
         */
        private int Status;
        private String CreateTime;
        private String SSTime;
        private String SETime;
        private String StriveTime;
        private int Wait;
        /**
         * Mileage and Expenses are floats, which keep about seven significant digits, so
         * 123456.789 reads back as 123456.79; the coordinates above are doubles and do not lose
         * that much.
         */
        private float Mileage;
        private float Expenses;
        private String DriverName;
        private String WorkUnit;
        private String Card;
        private String CarBrand;
        private String DPhone;
        private int Reason;
        private String Desc;
        private int Evaluate;
        private int PayState;
        /**
         * PayStateName is a separate String beside PayState, and no code here keeps the two in
         * step.
         */
        private String PayStateName;
        private String TgtName;
        private String TgtPhone;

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

        public int getCarType() {
            return CarType;
        }

        public void setCarType(int CarType) {
            this.CarType = CarType;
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

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getSSTime() {
            return SSTime;
        }

        public void setSSTime(String SSTime) {
            this.SSTime = SSTime;
        }

        public String getSETime() {
            return SETime;
        }

        public void setSETime(String SETime) {
            this.SETime = SETime;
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

        public String getDriverName() {
            return DriverName;
        }

        public void setDriverName(String DriverName) {
            this.DriverName = DriverName;
        }

        public String getWorkUnit() {
            return WorkUnit;
        }

        public void setWorkUnit(String WorkUnit) {
            this.WorkUnit = WorkUnit;
        }

        public String getCard() {
            return Card;
        }

        public void setCard(String Card) {
            this.Card = Card;
        }

        public String getCarBrand() {
            return CarBrand;
        }

        public void setCarBrand(String CarBrand) {
            this.CarBrand = CarBrand;
        }

        public String getDPhone() {
            return DPhone;
        }

        public void setDPhone(String DPhone) {
            this.DPhone = DPhone;
        }

        public int getReason() {
            return Reason;
        }

        public void setReason(int Reason) {
            this.Reason = Reason;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public int getEvaluate() {
            return Evaluate;
        }

        public void setEvaluate(int Evaluate) {
            this.Evaluate = Evaluate;
        }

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

        /**
         * The parameter differs from the field only in the case of its first letter, so the bare
         * TgtName on the left resolves to the field and no this qualifier is needed.
         */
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
