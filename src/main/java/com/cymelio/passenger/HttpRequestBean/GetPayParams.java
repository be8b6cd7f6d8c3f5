package com.cymelio.passenger.HttpRequestBean;

public class GetPayParams extends BaseRequest {

    private static final long serialVersionUID = 1L;
}
