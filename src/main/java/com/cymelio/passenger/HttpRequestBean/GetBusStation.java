/*
 * Pairs a bisTypes list with a staDesc text. Both are reference types, so each key appears only
 * once its setter gets a non-null value.
 */
package com.cymelio.passenger.HttpRequestBean;

import java.util.ArrayList;

public class GetBusStation extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private ArrayList<Integer> bisTypes;
    private String staDesc;

    public void setBisTypes(ArrayList<Integer> bisTypes) {
        this.bisTypes = bisTypes;
    }

    public void setStaDesc(String staDesc) {
        this.staDesc = staDesc;
    }
}
