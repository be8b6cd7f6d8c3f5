/*
 * Adds a bisTypes Integer list to PageRequest's fields. The key is omitted while the list is null.
 */
package com.cymelio.passenger.HttpRequestBean;

import java.util.ArrayList;

public class GetBusOrderList extends PageRequest {

    private static final long serialVersionUID = 1L;

    private ArrayList<Integer> bisTypes;

    public void setBisTypes(ArrayList<Integer> bisTypes) {
        this.bisTypes = bisTypes;
    }
}
