/*
 * Carries an int BISType and a clat/clng pair, all always written. BISType is a JSON key distinct
 * from the bisType of other requests, because Gson keeps field names as they are.
 */
package com.cymelio.passenger.HttpRequestBean;

public class GetRangeDriverInfo extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private int BISType;
    private double clat;
    private double clng;

    public void setBISType(int BISType) {
        this.BISType = BISType;
    }

    public void setClat(double clat) {
        this.clat = clat;
    }

    public void setClng(double clng) {
        this.clng = clng;
    }
}
