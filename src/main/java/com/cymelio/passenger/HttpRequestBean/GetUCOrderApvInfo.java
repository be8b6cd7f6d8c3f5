/*
 * One String aid over BaseRequest's fields, unlike the int aid of DeleteFavoriteAddress.
 */
package com.cymelio.passenger.HttpRequestBean;

public class GetUCOrderApvInfo extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String aid;

    public void setAid(String aid) {
        this.aid = aid;
    }
}
