/*
 * Carries a single int aType, always written, 0 when unset, unlike the boxed aType in
 * AddFavoriteAddress.
 */
package com.cymelio.passenger.HttpRequestBean;

public class GetFavoriteAddress extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private int aType;

    public void setaType(int aType) {
        this.aType = aType;
    }
}
