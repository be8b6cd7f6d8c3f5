/*
 * Adds no fields; sends PageRequest's paging and window fields alone.
 */
package com.cymelio.passenger.HttpRequestBean;

public class GetOrderList extends PageRequest {

    private static final long serialVersionUID = 1L;
}
