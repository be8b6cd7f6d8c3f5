/*
 * Extends the estimate body with mapType, a target name and phone, a slat/slng pair, ucReason and
 * addres, so an order carries every estimate field as well. slat and slng are keys separate from
 * the inherited sLat and sLng, because Gson uses field names as they are and JSON keys are
 * case-sensitive; likewise addres and BaseRequest's address can both appear.
 */
package com.cymelio.passenger.HttpRequestBean;

public class GenerateOrder extends GetEstimateInfo {

    private static final long serialVersionUID = 1L;

    private String mapType;
    private String tgtName;
    private String tgtPhone;
    /**
     * Primitives, so both are always written, as 0.0 when unset, even though the inherited
     * sLat/sLng can be left out.
     */
    private double slat;
    private double slng;
    private String ucReason;
    private String addres;

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public void setTgtName(String tgtName) {
        this.tgtName = tgtName;
    }

    public void setTgtPhone(String tgtPhone) {
        this.tgtPhone = tgtPhone;
    }

    public void setSlat(double slat) {
        this.slat = slat;
    }

    public void setSlng(double slng) {
        this.slng = slng;
    }

    public void setUcReason(String ucReason) {
        this.ucReason = ucReason;
    }

    public void setAddres(String addres) {
        this.addres = addres;
    }
}
