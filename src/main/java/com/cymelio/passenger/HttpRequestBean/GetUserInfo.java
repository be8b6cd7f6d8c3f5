/*
 * Adds no fields; the body holds only BaseRequest's keys.
 */
package com.cymelio.passenger.HttpRequestBean;

public class GetUserInfo extends BaseRequest {

    private static final long serialVersionUID = 1L;
}
