/*
 * Stand-in for the AMap location SDK (com.amap.api.location), device positioning that can't be had: how often the
 * client asks the device for a fix.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    private long interval = 2000;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
