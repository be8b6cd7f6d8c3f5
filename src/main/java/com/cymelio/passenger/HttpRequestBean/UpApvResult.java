/*
 * Carries a String aid, int aType and apvResult codes, and an apvReason text. Both ints always go
 * out, so an unset result reaches the server as 0.
 */
package com.cymelio.passenger.HttpRequestBean;

public class UpApvResult extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String aid;
    private int aType;
    private int apvResult;
    private String apvReason;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setaType(int aType) {
        this.aType = aType;
    }

    public void setApvResult(int apvResult) {
        this.apvResult = apvResult;
    }

    public void setApvReason(String apvReason) {
        this.apvReason = apvReason;
    }
}
