/*
 * Describes two ends, the s-prefixed and the d-prefixed group, each with a type, an int id, a name
 * and a coordinate pair, plus a bisTypes list. Only sStaType can be read back, through its getter.
 */
package com.cymelio.passenger.HttpRequestBean;

import java.util.ArrayList;

public class GetBusRoute extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private ArrayList<Integer> bisTypes;
    /**
     * All ints and doubles here are primitives. So an end filled in only by name still sends id 0
     * and coordinates 0.0, 0.0, while a null name drops its key.
     */
    private int sStaType;
    private int sStaId;
    private String sStaName;
    private double sStaLat;
    private double sStaLng;
    private int dStaType;
    private int dStaId;
    private String dStaName;
    private double dStaLat;
    private double dStaLng;

    public void setBisTypes(ArrayList<Integer> bisTypes) {
        this.bisTypes = bisTypes;
    }

    /**
     * Returns 0 until setsStaType is called.
     */
    public int getsStaType() {
        return sStaType;
    }

    public void setsStaType(int sStaType) {
        this.sStaType = sStaType;
    }

    public void setsStaId(int sStaId) {
        this.sStaId = sStaId;
    }

    public void setsStaName(String sStaName) {
        this.sStaName = sStaName;
    }

    public void setsStaLat(double sStaLat) {
        this.sStaLat = sStaLat;
    }

    public void setsStaLng(double sStaLng) {
        this.sStaLng = sStaLng;
    }

    public void setdStaType(int dStaType) {
        this.dStaType = dStaType;
    }

    public void setdStaId(int dStaId) {
        this.dStaId = dStaId;
    }

    public void setdStaName(String dStaName) {
        this.dStaName = dStaName;
    }

    public void setdStaLat(double dStaLat) {
        this.dStaLat = dStaLat;
    }

    public void setdStaLng(double dStaLng) {
        this.dStaLng = dStaLng;
    }
}
