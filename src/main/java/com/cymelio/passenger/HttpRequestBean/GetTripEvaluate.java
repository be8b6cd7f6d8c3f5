/*
 * One oId string over BaseRequest's fields, the same shape as GetOrder.
 */
package com.cymelio.passenger.HttpRequestBean;

public class GetTripEvaluate extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String oId;

    public void setoId(String oId) {
        this.oId = oId;
    }
}
