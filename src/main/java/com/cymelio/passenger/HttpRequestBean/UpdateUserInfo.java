/*
 * Wraps a UserInfo result bean, which Gson writes as a nested JSON object under the userInfo key.
 */
package com.cymelio.passenger.HttpRequestBean;

import com.cymelio.passenger.HttpResultBean.UserInfo;

public class UpdateUserInfo extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
