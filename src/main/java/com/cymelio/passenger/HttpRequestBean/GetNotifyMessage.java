/*
 * Adds no fields; the body is just PageRequest's and BaseRequest's keys.
 */
package com.cymelio.passenger.HttpRequestBean;

public class GetNotifyMessage extends PageRequest {

    private static final long serialVersionUID = 1L;
}
