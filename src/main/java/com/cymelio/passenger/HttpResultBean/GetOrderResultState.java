/*
 * Mutable, Serializable holder of scalar order figures plus a list of nested ChargeDetis entries.
 * Each field is declared next to its own getter and setter instead of being grouped at the top,
 * and nothing beyond storing and returning values happens here.
 */
package com.cymelio.passenger.HttpResultBean;

import java.io.Serializable;
import java.util.List;

public class GetOrderResultState implements Serializable {


    private String OId;

    public String getOId() {
        return OId;
    }

    public void setOId(String OId) {
        this.OId = OId;
    }

    private float Mileage;

    public float getMileage() {
        return Mileage;
    }

    public void setMileage(float Mileage) {
        this.Mileage = Mileage;
    }


    private int Wait;

    public int getWait() {
        return Wait;
    }

    public void setWait(int Wait) {
        this.Wait = Wait;
    }

    /**
     * StriveTime is an int here, while GetOrderInfoResult and GetOrderState keep a field of the
     * same name as a String, so moving the value between them needs conversion.
     */
    private int StriveTime;

    public int getStriveTime() {
        return StriveTime;
    }

    public void setStriveTime(int StriveTime) {
        this.StriveTime = StriveTime;
    }

    private float StriveTotal;

    public float getStriveTotal() {
        return StriveTotal;
    }

    public void setStriveTotal(float StriveTotal) {
        this.StriveTotal = StriveTotal;
    }

    private int ErrNo;

    /**
     * Null until setChargeDetis runs; the getter hands back the same list reference.
     */
    private List<ChargeDetis> ChargeDetis;

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    public List<ChargeDetis> getChargeDetis() {
        return ChargeDetis;
    }

    public void setChargeDetis(List<ChargeDetis> ChargeDetis) {
        this.ChargeDetis = ChargeDetis;
    }

    /**
     * ChargeDetis implements Serializable as well, which the outer list needs in order to
     * serialize; ChrParmaVal is a String and is never parsed into the float ChrValue here.
     */
    public static class ChargeDetis implements Serializable{
        private int ChrType;
        private String ChrName;
        private String ChrParmaVal;
        private float ChrValue;

        public int getChrType() {
            return ChrType;
        }

        public void setChrType(int ChrType) {
            this.ChrType = ChrType;
        }

        public String getChrName() {
            return ChrName;
        }

        public void setChrName(String ChrName) {
            this.ChrName = ChrName;
        }

        public String getChrParmaVal() {
            return ChrParmaVal;
        }

        public void setChrParmaVal(String ChrParmaVal) {
            this.ChrParmaVal = ChrParmaVal;
        }

        public float getChrValue() {
            return ChrValue;
        }

        public void setChrValue(float ChrValue) {
            this.ChrValue = ChrValue;
        }
    }
}
