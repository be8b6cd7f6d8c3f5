/*
 * Sends one picdata string over BaseRequest's fields; the key is omitted while null.
 */
package com.cymelio.passenger.HttpRequestBean;

public class UpHeadPicture extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String picdata;

    public void setPicdata(String picdata) {
        this.picdata = picdata;
    }
}
