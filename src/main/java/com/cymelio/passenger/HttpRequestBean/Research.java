/*
 * Carries three strings, aid, oid and otime, each left out while null. This lower-case oid is a
 * different JSON key from the oId used elsewhere.
 */
package com.cymelio.passenger.HttpRequestBean;

public class Research extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String aid;
    private String oid;
    private String otime;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setOtime(String otime) {
        this.otime = otime;
    }
}
