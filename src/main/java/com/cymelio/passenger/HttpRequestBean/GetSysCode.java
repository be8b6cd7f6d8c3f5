/*
 * Carries a codeType and an appVersion string. Each key is written only when set to a non-null
 * value.
 */
package com.cymelio.passenger.HttpRequestBean;

public class GetSysCode extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String codeType;
    private String appVersion;

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
