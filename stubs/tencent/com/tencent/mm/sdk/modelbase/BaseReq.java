/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat itself can't be had here. A request to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
