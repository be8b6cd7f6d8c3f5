package com.cymelio.passenger.HttpRequestBean;

import java.io.Serializable;

/**
 * The identity and status block that most requests carry. Gson writes a field only when it was
 * set, so each request sends just the keys its caller filled in: "/Passenger/..." endpoints get
 * phone, the others userID and userType.
 */
public class BaseRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phone;
    private Integer userType;
    private String userID;
    private String token;
    private String sig;
    private String time;
    private String speed;
    private Integer direction;
    private Double lat;
    private Double lng;
    private String address;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
