/*
 * Holds a reply listing approval applications: an error number and a list of ApvInfo entries, each
 * with id, type, creation time, status, applicant and department. Values are only stored; nothing
 * checks the status or type codes.
 */
package com.cymelio.passenger.HttpResultBean;

import java.io.Serializable;
import java.util.List;

/**
 *
 获取申请单接口
 *
 */
public class GetApvListResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private int ErrNo;
    /**
     * This list field is public, so code can replace it without calling setApvInfo. It shares its
     * name with the nested type, and Java still resolves List<ApvInfo> to the type.
     */
    public List<ApvInfo> ApvInfo;

    /**
     * ErrNo=10000:无此员工信息
     */

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int errNo) {
        ErrNo = errNo;
    }

    public List<ApvInfo> getApvInfo() {
        return ApvInfo;
    }

    public void setApvInfo(List<ApvInfo> apvInfo) {
        ApvInfo = apvInfo;
    }

    /**
     * ApvInfo is static, so entries need no enclosing result. It is Serializable without a
     * serialVersionUID, unlike the outer class, which fixes its id at 1.
     */
    public static class ApvInfo implements Serializable {
         //申请单id
        private String AId;
        //申请类型 O则为客户申请媒体预约时间
         private int AType;
        //创建时间
        private String CTime;
        //审批状态 0正在审批 1审批不通过 2审批通过
        private int Status;
        //申请人姓名
        private String Applicant;
        //申请人部门
        private String Department;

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
    }
}
