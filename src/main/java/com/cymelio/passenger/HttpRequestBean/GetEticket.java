/*
 * Adds two strings, oid and udate, to BaseRequest's fields. Each key is omitted while its value is
 * null.
 */
package com.cymelio.passenger.HttpRequestBean;

public class GetEticket extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String oid;
    private String udate;

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setUdate(String udate) {
        this.udate = udate;
    }
}
