/*
 * Carries an int rid, an int upDown and a staDesc text. The ints are always written, 0 when unset,
 * and staDesc is omitted while null.
 */
package com.cymelio.passenger.HttpRequestBean;

public class GetBusRouteStations extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private int rid;
    private int upDown;
    private String staDesc;

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    public void setStaDesc(String staDesc) {
        this.staDesc = staDesc;
    }
}
