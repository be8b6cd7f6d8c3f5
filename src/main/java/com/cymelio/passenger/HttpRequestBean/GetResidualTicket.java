/*
 * Carries ints rid, upDown and sid, a month string, a bisTypes list and an addres string. The ints
 * are always written, 0 when unset; the strings and the list only once set non-null.
 */
package com.cymelio.passenger.HttpRequestBean;

import java.util.ArrayList;

public class GetResidualTicket extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private int rid;
    private int upDown;
    private int sid;
    private String month;
    private ArrayList<Integer> bisTypes;
    /**
     * A key of its own, distinct from BaseRequest's address, so both can appear in one body.
     */
    private String addres;

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setBisTypes(ArrayList<Integer> bisTypes) {
        this.bisTypes = bisTypes;
    }

    public void setAddres(String addres) {
        this.addres = addres;
    }
}
