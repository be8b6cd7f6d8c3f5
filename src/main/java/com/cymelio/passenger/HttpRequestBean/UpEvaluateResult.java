/*
 * Carries oId, a float level and an edesc text. level is a primitive, so it is always written, as
 * 0.0 when unset.
 */
package com.cymelio.passenger.HttpRequestBean;

public class UpEvaluateResult extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String oId;
    private float level;
    private String edesc;

    public void setoId(String oId) {
        this.oId = oId;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public void setEdesc(String edesc) {
        this.edesc = edesc;
    }
}
