/*
 * Carries one msgId string over BaseRequest's fields, left out of the body while null.
 */
package com.cymelio.passenger.HttpRequestBean;

public class UpMessageRead extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String msgId;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
