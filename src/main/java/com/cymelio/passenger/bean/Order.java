/*
 * Plain holder for the order the main screen tracks: its id, business type and local state, the
 * start point with its address, the destination with its address, a further point in lat and lng,
 * and the create and order times as text. All fields are private and are reached only through the
 * accessors below.
 */
package com.cymelio.passenger.bean;

/**
 * The ride-hailing order the main screen follows. orderState is the local state (-1 none, 0 the
 * form, then the server's Status); oType holds the business type (Bistype).
 */
public class Order {

    private int orderState;
    private String oid;
    private int oType;
    private double slat;
    private double slng;
    private String srcadr;
    private double dlat;
    private double dlng;
    private String destadr;
    /**
     * A point kept apart from the start and end points.
     */
    private double lat;
    private double lng;
    /**
     * Times stay as text as received; nothing here parses them.
     */
    private String createTime;
    private String oTime;

    /**
     * Starts at 0, the form state, until set, because an int field defaults to 0.
     */
    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public int getoType() {
        return oType;
    }

    public void setoType(int oType) {
        this.oType = oType;
    }

    public double getSlat() {
        return slat;
    }

    public void setSlat(double slat) {
        this.slat = slat;
    }

    public double getSlng() {
        return slng;
    }

    public void setSlng(double slng) {
        this.slng = slng;
    }

    public String getSrcadr() {
        return srcadr;
    }

    public void setSrcadr(String srcadr) {
        this.srcadr = srcadr;
    }

    public void setDlat(double dlat) {
        this.dlat = dlat;
    }

    public void setDlng(double dlng) {
        this.dlng = dlng;
    }

    public String getDestadr() {
        return destadr;
    }

    public void setDestadr(String destadr) {
        this.destadr = destadr;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getoTime() {
        return oTime;
    }

    public void setoTime(String oTime) {
        this.oTime = oTime;
    }
}
