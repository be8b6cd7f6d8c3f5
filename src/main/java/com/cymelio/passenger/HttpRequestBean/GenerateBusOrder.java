/*
 * Carries four int ids (rid, sid, sStaId, dStaId) and a list of date strings. The ints are always
 * written, 0 when unset, while dates is left out as long as it is null.
 */
package com.cymelio.passenger.HttpRequestBean;

import java.util.ArrayList;

public class GenerateBusOrder extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private int rid;
    private int sid;
    private int sStaId;
    private int dStaId;
    /**
     * An empty list still goes out as []; only a null list drops the key.
     */
    private ArrayList<String> dates;

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setsStaId(int sStaId) {
        this.sStaId = sStaId;
    }

    public void setdStaId(int dStaId) {
        this.dStaId = dStaId;
    }

    public void setDates(ArrayList<String> dates) {
        this.dates = dates;
    }
}
