/*
 * Shows a full-screen popup anchored to the bottom of the screen whose rows share the app download
 * link to QQ, Qzone, a WeChat chat or WeChat Moments. The constructor picks the share title from
 * Api.VERSION, creates the Tencent and WeChat API handles, then builds the popup; callers then
 * call showPopupWindow to display it. QQ and Qzone results come back through one shared listener
 * that shows a toast, while WeChat requests are only sent from here and get no result handling in
 * this class.
 */
package com.cymelio.passenger.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cymelio.passenger.Api;
import com.cymelio.passenger.R;
import com.cymelio.passenger.utils.ImageUtils;
import com.cymelio.passenger.utils.UiUtils;

import java.util.ArrayList;

public class SharePopwindows {

    /**
     * Also used as the Activity for QQ and Qzone shares, so it must be an Activity or those casts
     * throw ClassCastException.
     */
    private Context context;
    private String shareTitle = "公务用车";
    private PopupWindow popupWindow;
    private static final String shareContent = "一款好用的出行软件！";
    /**
     * Shared by the QQ and Qzone shares; each outcome (cancel, success, error) becomes a toast
     * shown through the stored context.
     */
    IUiListener qqShareListener;
    private View v;
    private Tencent mTencent;
    private IWXAPI msgApi;

    public SharePopwindows(Context context, View v) {
        // The listener is built before context is assigned, but its callbacks read context only
        // when a share finishes, and by then the constructor has set it.
        qqShareListener = new IUiListener() {
            @Override
            public void onCancel() {
                UiUtils.show(SharePopwindows.this.context, "分享已取消");
            }

            @Override
            public void onComplete(Object response) {
                UiUtils.show(SharePopwindows.this.context, "分享成功");
            }

            @Override
            public void onError(UiError e) {
                UiUtils.show(SharePopwindows.this.context, "分享失败");
            }
        };
        // Overrides the field's initial title: VERSION 4 and 3 each get their own title, and any
        // other value falls to the last branch.
        if (Api.VERSION == 4) {
            shareTitle = "示例出行";
        } else if (Api.VERSION == 3) {
            shareTitle = "掌上公务车";
        } else {
            shareTitle = "e路行";
        }
        this.context = context;
        this.v = v;
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        msgApi = WXAPIFactory.createWXAPI(context, null);
        // Must run after context is assigned, because the layout is inflated from it.
        initPopupWindow();
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_share, null);
        LinearLayout llSharePop = (LinearLayout) contentView.findViewById(R.id.llSharePop);
        LinearLayout llShareQQ = (LinearLayout) contentView.findViewById(R.id.llShareQQ);
        LinearLayout llShareQQZone = (LinearLayout) contentView.findViewById(R.id.llShareQQZone);
        LinearLayout llShareWeChat = (LinearLayout) contentView.findViewById(R.id.llShareWeChat);
        LinearLayout llShareCircle = (LinearLayout) contentView.findViewById(R.id.llShareCircle);
        LinearLayout llShareWeiBo = (LinearLayout) contentView.findViewById(R.id.llShareWeiBo);

        // Only a tap on llSharePop dismisses the popup; tapping a share row starts the share and
        // leaves the popup open.
        llSharePop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        llShareQQ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addQQPlatform();
            }
        });
        llShareQQZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addQQZonePlatform();
            }
        });
        llShareWeChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addWXPlatform();
            }
        });
        llShareCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addWXCircleform();
            }
        });
        llShareWeiBo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // MATCH_PARENT in both directions makes the content view cover the whole screen.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // On older Android versions a PopupWindow without a background drawable is not dismissed
        // by the back key; an empty BitmapDrawable supplies one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.pop_animation);
    }

    public void showPopupWindow() {
        // v is only the anchor that supplies the window; the popup is placed by gravity, not
        // relative to v's position.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends a QQ link share with the title, the fixed summary and the download URL as the link
     * target.
     */
    private void addQQPlatform() {
        Bundle params = new Bundle();
        params.putString("title", shareTitle);
        params.putString("summary", shareContent);
        params.putString("targetUrl", Api.APK_DOWNLOAD_URL);
        mTencent.shareToQQ((Activity) context, params, qqShareListener);
    }

    private void addQQZonePlatform() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareContent);
        params.putString("targetUrl", Api.APK_DOWNLOAD_URL);
        // Qzone shares take a list of image URLs; a single remote image is passed.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add("http://www.beehood.com/uploads/allimg/150310/2-150310142133.jpg");
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone((Activity) context, params, qqShareListener);
    }

    private void addWXPlatform() {
        String app_id = "YOUR_WECHAT_APP_ID";
        // Registers the app ID before every send, so the request never depends on an earlier
        // registration.
        msgApi.registerApp(app_id);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = Api.APK_DOWNLOAD_URL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareContent;
        // The launcher icon is decoded and converted to bytes to serve as the link card's
        // thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        msg.thumbData = ImageUtils.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction ID, unless two
        // requests fall in the same millisecond.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the card to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        msgApi.sendReq(req);
    }

    private void addWXCircleform() {
        String app_id = "YOUR_WECHAT_APP_ID";
        msgApi.registerApp(app_id);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = Api.APK_DOWNLOAD_URL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareContent;

        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        msg.thumbData = ImageUtils.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Same message as addWXPlatform, but WXSceneTimeline posts it to Moments instead of a
        // chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        msgApi.sendReq(req);
    }
}
