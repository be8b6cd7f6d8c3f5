/*
 * Plain holder for a reply's creation time, OId, message and error number, with getters and
 * setters and no other logic.
 */
package com.cymelio.passenger.HttpResultBean;

/**
 * 转自订单的返回实体
 */
public class ResearchResult {

    private String CreateTime;
    private String OId;
    /**
     * Msg is typed Object, so it holds whatever value is assigned, and callers must check its
     * runtime type before casting it.
     */
    private Object Msg;
    private int ErrNo;

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getOId() {
        return OId;
    }

    public void setOId(String OId) {
        this.OId = OId;
    }

    public Object getMsg() {
        return Msg;
    }

    public void setMsg(Object Msg) {
        this.Msg = Msg;
    }

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }
}
