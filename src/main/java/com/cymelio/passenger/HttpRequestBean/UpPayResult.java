/*
 * Reports a payment: oId, int payType and payRlt codes, payFrom and payTo, pTime and pSerial, a
 * float pAmount and a cupons array. payType, payRlt and pAmount are primitives and always written,
 * as 0 or 0.0 when unset, while the strings and the array appear only when non-null.
 */
package com.cymelio.passenger.HttpRequestBean;

public class UpPayResult extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String oId;
    private int payType;
    private int payRlt;
    private String payFrom;
    private String payTo;
    private String pTime;
    private String pSerial;
    private float pAmount;
    /**
     * Written as a JSON array of strings. An empty array goes out as [], and null leaves the key
     * out.
     */
    private String[] cupons;

    public void setoId(String oId) {
        this.oId = oId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayRlt(int payRlt) {
        this.payRlt = payRlt;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public void setPayTo(String payTo) {
        this.payTo = payTo;
    }

    public void setpTime(String pTime) {
        this.pTime = pTime;
    }

    public void setpSerial(String pSerial) {
        this.pSerial = pSerial;
    }

    public void setpAmount(float pAmount) {
        this.pAmount = pAmount;
    }

    public void setCupons(String[] cupons) {
        this.cupons = cupons;
    }
}
