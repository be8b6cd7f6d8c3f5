/*
 * Holds the reply to an order-creation request: an error number with its message, the created
 * order's id and time, and an approval flag with an application id. Nothing links the fields to
 * each other, so OId and AId may be null whatever ErrNo says.
 */
package com.cymelio.passenger.HttpResultBean;

import java.io.Serializable;

public class GenerateOrderResult implements Serializable {
	private static final long serialVersionUID = 1L;

    /**
     * ErrNo reads 0 until set; every code in the table below starts at 10000, so 0 is not one of
     * them.
     */
    private int	ErrNo;
	private String CreateTime;
	private String OId; // 乘客端订单id
	private int IsApv; // 0 需要审批 1不需要审批
	private String AId; // 申请单id

	private String Msg;//错误信息
	/**
	 * 错误代码对照表
	 * ErrNo=10000:无此员工信息
	 * ErrNo=10001:无此客户信息
	 * ErrNo=10003:无此申请单id信息
	 * ErrNo=10004:此申请单id未审批/审批不通过
	 * ErrNo=10005:生成订单时有误/写入订单信息有误
	 *ErrNo=10006:生成订单时无法匹配申请单所对应的组id
	 */


	public int getErrNo() {
		return ErrNo;
	}

	public void setErrNo(int errNo) {
		ErrNo = errNo;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getOId() {
		return OId;
	}

	public void setOId(String oId) {
		OId = oId;
	}

	public int getIsApv() {
		return IsApv;
	}

	public void setIsApv(int isApv) {
		IsApv = isApv;
	}

	public String getAId() {
		return AId;
	}

	public void setAId(String aId) {
		AId = aId;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}
}
