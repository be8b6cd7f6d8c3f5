/*
 * Adds no fields; the body is made only of BaseRequest's keys, such as lat and lng.
 */
package com.cymelio.passenger.HttpRequestBean;

public class PositionReport extends BaseRequest {

    private static final long serialVersionUID = 1L;
}
