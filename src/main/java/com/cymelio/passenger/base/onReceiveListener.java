package com.cymelio.passenger.base;

/**
 * Receives the TCP bus replies as action strings such as "com.lenz.app.tcp0x01".
 */
public interface onReceiveListener {
    void onReceive(String action);
}
