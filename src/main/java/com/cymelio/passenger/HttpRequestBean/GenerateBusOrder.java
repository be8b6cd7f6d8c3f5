package com.cymelio.passenger.HttpRequestBean;

public class GenerateBusOrder extends BaseRequest {

    private static final long serialVersionUID = 1L;
}
