/*
 * Drives the login, terms and help, personal-info, more and about, feedback, messages and
 * evaluation screens under Robolectric, checking both what each screen shows and what the test
 * server records afterward. A test seeds the server with ScreenTest's http, login and order-style
 * calls, builds activities with Robolectric.buildActivity(...).setup(), and acts on their views.
 * Results between screens are carried back by hand with ShadowActivity.receiveResult, since a
 * started activity is only recorded and never run. Wait.until then turns the main looper until
 * network replies land. Each test relies on the AppBundle and singleton reset that ScreenTest runs
 * before it.
 */
package com.cymelio.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.HttpResultBean.UserInfo;
import com.cymelio.passenger.R;
import com.cymelio.passenger.ScreenTest;
import com.cymelio.passenger.Wait;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountScreensTest extends ScreenTest {

    /**
     * setText runs the field's text watchers during the call, as typing would, so a check on
     * button state can follow right away.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginBySmsCode() throws Exception {
        // setup() takes the screen through create, start and resume, so its views and listeners
        // exist before the test touches them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button gain = login.findViewById(R.id.btnGainSmsCode);
        Button submit = login.findViewById(R.id.btnLogin);
        // A ten-digit number keeps the code button disabled; the eleven-digit number on the next
        // line enables it.
        type(login, R.id.etPhone, "1380000000");
        assertFalse(gain.isEnabled());
        type(login, R.id.etPhone, "13800000002");
        assertTrue(gain.isEnabled());

        // Submitting with no code fails before any request is made, so the toast is checked
        // without waiting.
        submit.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        gain.performClick();
        // The code request goes over the network, so the test waits until the server has issued a
        // code and the screen has locked the phone field.
        Wait.until(() -> server.smsCode("13800000002") != null && !login.findViewById(R.id.etPhone).isEnabled());
        // The countdown label moves on through delayed looper work; Wait advances the looper
        // clock, so this appears without a real second passing.
        Wait.until(() -> gain.getText().toString().equals("获取验证码（59）"));

        String code = server.smsCode("13800000002");
        // Two digits are too few, so submit stays disabled.
        type(login, R.id.etSmsCode, "12");
        assertFalse(submit.isEnabled());
        // Types a code that is sure to differ from the real one: "1111" when the server issued
        // "0000", otherwise "0000", so this login is refused.
        type(login, R.id.etSmsCode, code.equals("0000") ? "1111" : "0000");
        assertTrue(submit.isEnabled());
        submit.performClick();
        Wait.until(() -> "登录失败，请检查验证码".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.etSmsCode, code);
        submit.performClick();
        // With the real code the screen logs in and finishes itself.
        Wait.until(login::isFinishing);

        // A successful login must leave the same token in AppBundle and in the "loginInfo"
        // preference, along with a stored privilege that allows BisType 5.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        LoginInfo session = AppBundle.getCurrentLoginInfo();
        assertEquals("13800000002", session.getPhone());
        assertNotNull(session.getToken());
        LoginInfo saved = (LoginInfo) SharedPreferencesUtils.readObject(login, "loginInfo");
        assertEquals(session.getToken(), saved.getToken());
        assertTrue(SharedPreferencesUtils.getUserPrivilige(login).contains("\"BisType\":5"));
    }

    @Test
    public void termsAndHelpLoadTheirPagesFromTheServer() {
        Activity terms = Robolectric.buildActivity(UserTermsActivity.class).setup().get();
        ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) terms.findViewById(R.id.wvContent));
        // Both pages are built from Api.BASE_URL, and the next check ties that base to the port
        // the test server took in ScreenTest.startServer.
        assertEquals(Api.BASE_URL + "/SpecialCarServiceProtocol/ServiceProtocol.aspx", web.getLastLoadedUrl());
        assertTrue(Api.BASE_URL.endsWith(":" + server.httpPort()));
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.tvTitle)).getText().toString());

        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        web = Shadows.shadowOf((android.webkit.WebView) help.findViewById(R.id.wvContent));
        assertEquals(Api.BASE_URL + "/SpecialCarServiceProtocol/QuestionAndHelp.aspx", web.getLastLoadedUrl());
    }

    /**
     * Fetches the profile from the server with the session and places it in AppBundle before
     * building the screen, so the screen has a profile to show.
     */
    private PersonInfoActivity personInfo(LoginInfo info) throws Exception {
        AppBundle.setUserInfo(JsonUtil.fromJson(http("/Passenger/GetUserInfo.aspx",
                "{\"phone\":\"" + info.getPhone() + "\",\"token\":\"" + info.getToken() + "\"}"), UserInfo.class));
        return Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
    }

    @Test
    public void personalInfoPicksAnAgeUploadsTheAvatarAndSaves() throws Exception {
        LoginInfo info = login("13800000001");
        PersonInfoActivity screen = personInfo(info);
        assertEquals(server.user("13800000001").get("Nick"), ((TextView) screen.findViewById(R.id.tvPersonNick)).getText().toString());
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.tvPersonTel)).getText().toString());

        screen.findViewById(R.id.rlAge).performClick();
        // The age row opens a dialog with a wheel; index 2 on the first wheel shows up as "70后"
        // once confirmed.
        spin(views(latestDialog().getWindow().getDecorView(), NumberPicker.class).get(0), 2);
        clickInDialog("确定");
        assertEquals("70后", ((TextView) screen.findViewById(R.id.tvPersonAge)).getText().toString());

        // The avatar row opens a list dialog whose first item starts an ACTION_PICK for a result.
        screen.findViewById(R.id.rlChangeTouXiang).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A gallery result with a content URI leads the screen to ask for a crop at 320 pixels.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(320, crop.getIntExtra("outputX", 0));
        // A solid 320 by 320 bitmap returned as the "data" extra stands for the crop; the screen
        // uploads it and also writes headimage.jpeg under the external files "download" folder,
        // and the test waits for both.
        Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF3366CC);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        Wait.until(() -> server.headPicture("13800000001") != null);
        Wait.until(() -> new java.io.File(screen.getExternalFilesDir(null), "download/headimage.jpeg").exists());

        // A single save sends the profile; the age must then be on the server and in AppBundle
        // alike.
        screen.findViewById(R.id.btnPersonInfo).performClick();
        Wait.until(() -> "更改信息成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("70后", server.user("13800000001").get("Age"));
        assertEquals("70后", AppBundle.getUserInfo().getAge());
    }

    @Test
    public void theFourEditorsAndTheGenderPickerWriteBackIntoTheProfile() throws Exception {
        LoginInfo info = login("13800000001");
        // The nick is read before anything changes, so the editor can be checked to open filled
        // with it.
        String nickBefore = (String) server.user("13800000001").get("Nick");
        PersonInfoActivity screen = personInfo(info);
        ShadowActivity shadow = Shadows.shadowOf(screen);

        screen.findViewById(R.id.rlNick).performClick();
        Intent nickIntent = shadow.getNextStartedActivityForResult().intent;
        // The nick editor is built from the very intent the profile screen sent, and its result
        // code and intent are copied back with receiveResult.
        ActivityController<NickActivity> nick = Robolectric.buildActivity(NickActivity.class, nickIntent).setup();
        assertEquals(nickBefore, ((EditText) nick.get().findViewById(R.id.etNick)).getText().toString());
        type(nick.get(), R.id.etNick, "小张");
        nick.get().findViewById(R.id.tvMore).performClick();
        ShadowActivity nickShadow = Shadows.shadowOf(nick.get());
        shadow.receiveResult(nickIntent, nickShadow.getResultCode(), nickShadow.getResultIntent());
        assertEquals("小张", ((TextView) screen.findViewById(R.id.tvPersonNick)).getText().toString());

        // The company editor is not built; its "corp" and "employ" extras are handed back directly
        // and shown joined by a space.
        screen.findViewById(R.id.rlCorpEmploy).performClick();
        Intent corp = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CorpEmployActivity.class.getName(), corp.getComponent().getClassName());
        shadow.receiveResult(corp, Activity.RESULT_OK, new Intent().putExtra("corp", "市交通局").putExtra("employ", "司机"));
        assertEquals("市交通局 司机", ((TextView) screen.findViewById(R.id.tvPersonCorpEmploy)).getText().toString());

        screen.findViewById(R.id.rlIndustry).performClick();
        Intent industryIntent = shadow.getNextStartedActivityForResult().intent;
        IndustryActivity industry = Robolectric.buildActivity(IndustryActivity.class, industryIntent).setup().get();
        ListView list = industry.findViewById(R.id.lvIndustry);
        // List position 3 gives the industry "金融".
        list.performItemClick(null, 3, 3);
        shadow.receiveResult(industryIntent, Shadows.shadowOf(industry).getResultCode(), Shadows.shadowOf(industry).getResultIntent());
        assertEquals("金融", ((TextView) screen.findViewById(R.id.tvPersonIndustry)).getText().toString());

        screen.findViewById(R.id.rlUserSign).performClick();
        Intent signIntent = shadow.getNextStartedActivityForResult().intent;
        UserSignActivity sign = Robolectric.buildActivity(UserSignActivity.class, signIntent).setup().get();
        type(sign, R.id.etUserSign, "一路平安");
        // Four characters typed leave 36, so the signature limit is 40.
        assertEquals("36", ((TextView) sign.findViewById(R.id.tvUserSignLimit)).getText().toString());
        sign.findViewById(R.id.tvMore).performClick();
        shadow.receiveResult(signIntent, Shadows.shadowOf(sign).getResultCode(), Shadows.shadowOf(sign).getResultIntent());

        screen.findViewById(R.id.rlGender).performClick();
        // Wheel index 1 shows "女", and the same choice is stored on the server as Gender 2.
        spin(views(latestDialog().getWindow().getDecorView(), NumberPicker.class).get(0), 1);
        clickInDialog("确定");
        assertEquals("女", ((TextView) screen.findViewById(R.id.tvPersonGender)).getText().toString());

        // One save sends all five edits; each is then read from the server's record of the user.
        screen.findViewById(R.id.btnPersonInfo).performClick();
        Wait.until(() -> "更改信息成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> user = server.user("13800000001");
        assertEquals("小张", user.get("Nick"));
        assertEquals("市交通局", user.get("Corp"));
        assertEquals("金融", user.get("Industry"));
        assertEquals("一路平安", user.get("UserSign"));
        assertEquals(2, integer(user.get("Gender")));
    }

    @Test
    public void moreShowsTheDownloadQrCodeAndOpensItsRows() {
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals(View.VISIBLE, more.findViewById(R.id.llQrImage).getVisibility());
        ImageView qr = more.findViewById(R.id.ivQrImage);
        // The QR code is drawn as a 350-pixel bitmap; more than 50 pure black pixels along row 175
        // show that a code was drawn rather than a blank image.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        assertEquals(350, bitmap.getWidth());
        int black = 0;
        for (int x = 0; x < 350; x++) {
            black += bitmap.getPixel(x, 175) == 0xFF000000 ? 1 : 0;
        }
        assertTrue(black > 50);
        // rows and opened are matched by index, so each click must start the class at the same
        // position.
        int[][] rows = {{R.id.rlOpinion}, {R.id.rlAboutUs}, {R.id.rlUserTerms}, {R.id.rlHelp}};
        Class<?>[] opened = {OpinionActivity.class, AboutUsActivity.class, UserTermsActivity.class, HelpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            more.findViewById(rows[i][0]).performClick();
            assertEquals(opened[i].getName(), Shadows.shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        }

        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("版本号:1.0.3.0804", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void feedbackCountsDownAndOnlyTakesText() {
        // Submit starts disabled on an empty field.
        Activity opinion = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        Button submit = opinion.findViewById(R.id.btnOpinion);
        assertFalse(submit.isEnabled());
        type(opinion, R.id.etOpinion, "司机很准时");
        // Five characters leave 195, so the limit is 200; clearing the field disables submit
        // again.
        assertEquals("还可输入195字", ((TextView) opinion.findViewById(R.id.tvOpinion)).getText().toString());
        assertTrue(submit.isEnabled());
        type(opinion, R.id.etOpinion, "");
        assertFalse(submit.isEnabled());
        type(opinion, R.id.etOpinion, "好");
        // The toast and finishing are checked without Wait, so both happen during the click
        // itself.
        submit.performClick();
        assertEquals("提交意见成功，我们会及时处理!", ShadowToast.getTextOfLatestToast());
        assertTrue(opinion.isFinishing());
    }

    /**
     * Measures the list and lays it out in a 1080 by 20000 area so rows are bound and their view
     * holders can be clicked; the count returned is the adapter's data size, not the number of
     * laid-out children.
     */
    private static int rows(EasyRecyclerView list) {
        RecyclerView recycler = list.getRecyclerView();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 20000);
        return ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) recycler.getAdapter()).getAllData().size();
    }

    @Test
    public void messagesPageFilterAndMarkRead() throws Exception {
        LoginInfo info = login("13800000009");
        // Twelve notices are added, but the expected total is read from the server rather than
        // taken as 12.
        for (int i = 1; i <= 12; i++) {
            server.notify("13800000009", 1, "提示", "第" + i + "条", "");
        }
        int total = server.messagesOf("13800000009").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("loginfo", info);
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        EasyRecyclerView list = screen.findViewById(R.id.recyclerView);
        // The "没有更多了" footer shows that paging reached the end, so a row count alone could be a
        // partial load.
        Wait.until(() -> rows(list) == total && withText(list, "没有更多了") != null);

        RecyclerView recycler = list.getRecyclerView();
        // Row 0 is the newest notice, and confirming its dialog marks the server's first entry
        // read.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("第12条", withText(latestDialog(), "第12条").getText().toString());
        clickInDialog("我已阅读");
        Wait.until(() -> ((Number) server.messagesOf("13800000009").get(0).get("IsRead")).intValue() == 1);

        // The title opens a popup filter; item 1 switches to unread, so one row fewer is listed
        // and the title changes.
        TextView menuTitle = withText(screen, "所有消息");
        menuTitle.performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView filter = (ListView) popup.getContentView();
        filter.performItemClick(filter.getChildAt(1), 1, 1);
        Wait.until(() -> rows(list) == total - 1 && withText(list, "没有更多了") != null);
        assertEquals("未读消息", menuTitle.getText().toString());

        List<Map<String, Object>> messages = server.messagesOf("13800000009");
        // In the unread list row 0 is now "第11条"; confirming it marks entry 1 only, and entry 2
        // stays unread.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNotNull(withText(latestDialog(), "第11条"));
        clickInDialog("我已阅读");
        Wait.until(() -> ((Number) messages.get(1).get("IsRead")).intValue() == 1);
        assertEquals(0, ((Number) messages.get(2).get("IsRead")).intValue());
        // The last unread row maps to the server's last entry.
        recycler.findViewHolderForAdapterPosition(rows(list) - 1).itemView.performClick();
        Wait.until(() -> ((Number) messages.get(total - 1).get("IsRead")).intValue() == 1);

        // With no session the screen sends the user to LoginActivity; restoring the session and
        // pausing then resuming makes it load again.
        AppBundle.setCurrentLoginInfo(null);
        ActivityController<MessageActivity> unlogged = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup();
        started(unlogged.get(), LoginActivity.class);
        AppBundle.setCurrentLoginInfo(info);
        unlogged.pause().resume();
        EasyRecyclerView again = unlogged.get().findViewById(R.id.recyclerView);
        Wait.until(() -> rows(again) > 0);
        String base = Api.BASE_URL;
        // Port 1 has no listener, so the next page fails and the footer offers a retry; after
        // BASE_URL is restored, the retry loads the rest.
        Api.BASE_URL = "http://127.0.0.1:1";
        Wait.until(() -> rows(again) < total && withText(again, "加载失败，点击重试") != null);
        Api.BASE_URL = base;
        withText(again, "加载失败，点击重试").performClick();
        Wait.until(() -> rows(again) == total && withText(again, "没有更多了") != null);
    }

    @Test
    public void anEvaluationTheServerHoldsIsShown() throws Exception {
        LoginInfo info = login("13800000001");
        String auth = "\"phone\":\"13800000001\",\"token\":\"" + info.getToken() + "\"";
        // The order is made and moved on four steps before UpEvaluateResult stores a rating of 4.5
        // with a short remark for the screen to fetch.
        String order = http("/Passenger/GenerateOrder.aspx", "{" + auth + ",\"bisType\":5,\"carType\":1,\"oType\":1,"
                + "\"slat\":24.48,\"slng\":118.09,\"dLat\":24.5,\"dLng\":118.12}");
        String oId = order.replaceAll(".*\"OId\":\"([^\"]+)\".*", "$1");
        for (int i = 0; i < 4; i++) {
            server.advance(oId);
        }
        http("/Passenger/UpEvaluateResult.aspx", "{" + auth + ",\"oId\":\"" + oId + "\",\"level\":4.5,\"edesc\":\"准时\"}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetEvaluationActivity.class).putExtra("oId", oId);
        Activity screen = Robolectric.buildActivity(GetEvaluationActivity.class, intent).setup().get();
        TextView shownId = screen.findViewById(R.id.tvEvaluateOId);
        // The screen fetches the evaluation by oId, so the test waits until the order id is shown
        // before checking remark and rating.
        Wait.until(() -> oId.equals(shownId.getText().toString()));
        assertEquals("准时", ((EditText) screen.findViewById(R.id.etEvaluateContent)).getText().toString());
        assertEquals(4.5f, ((RatingBar) screen.findViewById(R.id.rabGetEvaluation)).getRating(), 0.01);
    }
}
