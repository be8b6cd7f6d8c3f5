/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat itself can't be had here. A web page link in a message.
 */
package com.tencent.mm.sdk.modelmsg;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
