/*
 * Only phone and token can be read back. PayActivity reads both from AppBundle's current login to
 * fill its GetPayParams, and every other field is write-only here. Unlike the request beans, this
 * class does not extend BaseRequest, so its body has exactly these keys.
 */
package com.cymelio.passenger.HttpResultBean;

import java.io.Serializable;

/**
 * The login request and, once the token is set, the session of the logged-in user. It is sent as
 * JSON to /Passenger/Login.aspx and kept serialized in the preferences.
 */
public class LoginInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phone;
    private String token;
    /**
     * Primitives, so a login built without a location still sends 0.0 for both.
     */
    private double lat;
    private double lng;
    private String appVersion;
    private String os;
    private String brand;
    private String imei;
    private String networkType;
    private String checkCode;
    private String mapType;
    private String model;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns null until setToken is called with a value.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
