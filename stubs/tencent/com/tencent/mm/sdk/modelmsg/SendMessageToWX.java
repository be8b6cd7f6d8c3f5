/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat itself can't be had here. Sharing a message to a WeChat chat
 * or to the timeline.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    public static final class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }

    private SendMessageToWX() {
    }
}
