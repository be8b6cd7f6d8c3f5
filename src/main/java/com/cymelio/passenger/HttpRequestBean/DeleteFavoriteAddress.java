/*
 * Adds a single int aid to BaseRequest's fields. aid is always sent, as 0 when unset.
 */
package com.cymelio.passenger.HttpRequestBean;

public class DeleteFavoriteAddress extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private int aid;

    public void setAid(int aid) {
        this.aid = aid;
    }
}
