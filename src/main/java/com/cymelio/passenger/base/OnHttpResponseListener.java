package com.cymelio.passenger.base;

import com.cymelio.passenger.constant.RequestCode;

/**
 * Receives every HTTP reply: the code says which request it answers (or which error), response
 * is the raw body, empty on errors.
 */
public interface OnHttpResponseListener {
    void OnHttpResponse(RequestCode code, String response);
}
