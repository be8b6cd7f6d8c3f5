/*
 * Adds two int filters, rType and aType, to PageRequest's paging fields. Both are always written,
 * 0 when unset.
 */
package com.cymelio.passenger.HttpRequestBean;

public class GetApvList extends PageRequest {

    private static final long serialVersionUID = 1L;

    private int rType;
    private int aType;

    public void setrType(int rType) {
        this.rType = rType;
    }

    public void setaType(int aType) {
        this.aType = aType;
    }
}
