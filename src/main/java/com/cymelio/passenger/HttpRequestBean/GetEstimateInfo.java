/*
 * Carries a time string, three int codes (bisType, carType, oType) and two ends, each a coordinate
 * pair with an address text. GenerateOrder extends it, so all these fields also go out with an
 * order.
 */
package com.cymelio.passenger.HttpRequestBean;

public class GetEstimateInfo extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String oTime;
    private int bisType;
    private int carType;
    private int oType;
    /**
     * sLat and sLng are boxed and left out until set, while dLat and dLng are primitives and
     * always sent, as 0.0 when unset. The s pair can be omitted but the d pair never is.
     */
    private Double sLat;
    private Double sLng;
    private String srcAdr;
    private double dLat;
    private double dLng;
    private String destAdr;

    public void setoTime(String oTime) {
        this.oTime = oTime;
    }

    public void setBisType(int bisType) {
        this.bisType = bisType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setoType(int oType) {
        this.oType = oType;
    }

    public void setsLat(double sLat) {
        this.sLat = sLat;
    }

    public void setsLng(double sLng) {
        this.sLng = sLng;
    }

    public void setSrcAdr(String srcAdr) {
        this.srcAdr = srcAdr;
    }

    public void setdLat(double dLat) {
        this.dLat = dLat;
    }

    public void setdLng(double dLng) {
        this.dLng = dLng;
    }

    public void setDestAdr(String destAdr) {
        this.destAdr = destAdr;
    }
}
