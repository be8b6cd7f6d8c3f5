/*
 * Carries oId and an int payType. PayActivity builds it only for pay way 1, so from there payType
 * goes out as 1.
 */
package com.cymelio.passenger.HttpRequestBean;

public class GetPayParams extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String oId;
    private int payType;

    public void setoId(String oId) {
        this.oId = oId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
