/*
 * Carries oId, an int reason and a desc text on top of BaseRequest's fields. reason is a
 * primitive, so it is always written, as 0 when never set.
 */
package com.cymelio.passenger.HttpRequestBean;

public class CancelOrder extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String oId;
    private int reason;
    private String desc;

    public void setoId(String oId) {
        this.oId = oId;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
