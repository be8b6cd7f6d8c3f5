/*
 * Carries the values of one reply as plain fields, reached only through getters and setters with
 * no logic of their own. The outer object holds its own strings and int codes, a single nested
 * UcOrderInfo and a list of ApvDetail entries, each of which holds five strings. Nothing is
 * validated or defaulted: numbers start at zero, and the strings, the nested object and the list
 * start at null until a setter fills them.
 */
package com.cymelio.passenger.HttpResultBean;

import java.util.ArrayList;

/**
 * 转自订单的审批信息
 */
public class GetUCOrderApvInfoResult {
    private String AId;
    private int AType;
    private String CTime;
    private int Status;
    private String Applicant;
    private String Department;
    /**
     * The field and the nested type share the name UcOrderInfo. In a declaration like this the
     * first name is read as the type, so this field holds a GetUCOrderApvInfoResult.UcOrderInfo
     * and stays null until setUcOrderInfo runs.
     */
    private UcOrderInfo UcOrderInfo;
    private int Research;
    private String OId;
    private int ErrNo;
    /**
     * Here too, ApvDetail names both the element type and the field. The list is null until
     * setApvDetail is called, so callers must check it before iterating.
     */
    private ArrayList<ApvDetail> ApvDetail;

    public String getAId() {
        return AId;
    }

    public void setAId(String AId) {
        this.AId = AId;
    }

    public int getAType() {
        return AType;
    }

    public void setAType(int AType) {
        this.AType = AType;
    }

    public String getCTime() {
        return CTime;
    }

    public void setCTime(String CTime) {
        this.CTime = CTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getApplicant() {
        return Applicant;
    }

    public void setApplicant(String Applicant) {
        this.Applicant = Applicant;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String Department) {
        this.Department = Department;
    }

    /**
     * The return type spells out the nested class in full, which keeps it apart from the field of
     * the same name that the body uses.
     */
    public com.cymelio.passenger.HttpResultBean.GetUCOrderApvInfoResult.UcOrderInfo getUcOrderInfo() {
        return UcOrderInfo;
    }

    public void setUcOrderInfo(com.cymelio.passenger.HttpResultBean.GetUCOrderApvInfoResult.UcOrderInfo ucOrderInfo) {
        // No this. is needed here. The parameter is lowercase, so the capitalized name on the left
        // can only be the field.
        UcOrderInfo = ucOrderInfo;
    }

    public int getResearch() {
        return Research;
    }

    public void setResearch(int Research) {
        this.Research = Research;
    }

    public String getOId() {
        return OId;
    }

    public void setOId(String OId) {
        this.OId = OId;
    }

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    public ArrayList<ApvDetail> getApvDetail() {
        // Returns the stored list itself, so adding or removing entries through it changes this
        // object's contents.
        return ApvDetail;
    }

    public void setApvDetail(ArrayList<ApvDetail> ApvDetail) {
        // Keeps the caller's list rather than a copy, so later changes the caller makes to that
        // list show up here.
        this.ApvDetail = ApvDetail;
    }

    /**
     * Static, so it can be created and filled on its own without an enclosing
     * GetUCOrderApvInfoResult instance.
     */
    public static class UcOrderInfo {
        private String UCReason;
        private String UCTime;
        private int BisType;
        private int CarType;
        /**
         * Lat and Lng, like DLat and DLng below, are primitive doubles. An unset pair therefore
         * reads as 0.0, 0.0 rather than null and cannot be told apart from a value that was set to
         * zero.
         */
        private double Lat;
        private double Lng;
        private String SrcAdr;
        private double DLat;
        private double DLng;
        private String DestAdr;
        private String PName;
        private String PPone;

        public String getUCTime() {
            return UCTime;
        }

        public void setUCTime(String UCTime) {
            this.UCTime = UCTime;
        }

        public String getUCReason() {
            return UCReason;
        }

        public void setUCReason(String UCReason) {
            this.UCReason = UCReason;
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

        public String getPName() {
            return PName;
        }

        public void setPName(String PName) {
            this.PName = PName;
        }

        public String getPPone() {
            return PPone;
        }

        public void setPPone(String PPone) {
            this.PPone = PPone;
        }
    }

    /**
     * Also static, so list entries can be built without an outer instance. All five values,
     * including ApvState, are kept as strings rather than numbers.
     */
    public static class ApvDetail {
        private String ApvPerName;
        private String ApvState;
        private String ApvStateDes;
        private String ApvReason;
        private String ApvTime;

        public String getApvPerName() {
            return ApvPerName;
        }

        public void setApvPerName(String ApvPerName) {
            this.ApvPerName = ApvPerName;
        }

        public String getApvState() {
            return ApvState;
        }

        public void setApvState(String ApvState) {
            this.ApvState = ApvState;
        }

        public String getApvStateDes() {
            return ApvStateDes;
        }

        public void setApvStateDes(String ApvStateDes) {
            this.ApvStateDes = ApvStateDes;
        }

        public String getApvReason() {
            return ApvReason;
        }

        public void setApvReason(String ApvReason) {
            this.ApvReason = ApvReason;
        }

        public String getApvTime() {
            return ApvTime;
        }

        public void setApvTime(String ApvTime) {
            this.ApvTime = ApvTime;
        }
    }
}
