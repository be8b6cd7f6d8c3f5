/*
 * Robolectric tests cover the trip list, the trip detail, paying and rating the driver. Each test
 * logs in a phone number, creates orders on the test server with order(...) and moves them on with
 * direct http() calls to the passenger endpoints. It then builds the screen with the login as the
 * "loginfo" extra. Assertions compare the screen with the server's stored order map and check
 * which activity is started next. Payment goes from the trip detail to PayActivity and then
 * WXPayEntryActivity, passing state both in intents and in the static AppBundle, which the tests
 * also set directly.
 */
package com.cymelio.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpResultBean.GetOrderInfoResult;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.R;
import com.cymelio.passenger.ScreenTest;
import com.cymelio.passenger.Wait;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TripsAndPaymentTest extends ScreenTest {

    /**
     * Wraps the login as the serializable "loginfo" extra, the key the trip screens read.
     */
    private static Intent intent(Class<?> screen, LoginInfo info) {
        Bundle extras = new Bundle();
        extras.putSerializable("loginfo", info);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
    }

    /**
     * RecyclerView binds holders only during layout, so each poll measures it and lays it out
     * 1080×10000 first; that height gives every row a holder for findViewHolderForAdapterPosition.
     */
    private static int rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return list.getAdapter().getItemCount();
    }

    /**
     * Clicks the menu title, then picks a row from the popup whose content view is the ListView,
     * passing no row view.
     */
    private static void pickMenuRow(Activity screen, String title, int row) {
        withText(screen, title).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) popup.getContentView();
        rows.performItemClick(null, row, row);
    }

    @Test
    public void theTripListFiltersAndOpensADetail() throws Exception {
        LoginInfo info = login("13800000201");
        String ended = order(info, 5, 4);
        String cancelled = order(info, 5, 0);
        // Cancelling the second order and reporting a payment for the third leave one ended
        // unpaid, one cancelled and one paid order.
        http("/Passenger/CancelOrder.aspx", "{\"phone\":\"" + info.getPhone() + "\",\"token\":\"" + info.getToken()
                + "\",\"oId\":\"" + cancelled + "\",\"reason\":1,\"desc\":\"还未叫到车\"}");
        String paid = order(info, 5, 4);
        http("/Passenger/UpPayResult.aspx", "{\"phone\":\"" + info.getPhone() + "\",\"token\":\"" + info.getToken()
                + "\",\"oId\":\"" + paid + "\",\"payRlt\":0,\"payType\":2}");

        TripManageActivity screen = Robolectric.buildActivity(TripManageActivity.class, intent(TripManageActivity.class, info)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // All three orders show under the default filter.
        Wait.until(() -> rows(list) == 3);
        TextView status = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOrderStatus);
        assertEquals("已完成", status.getText().toString());

        // Menu row 1 leaves only the ended unpaid order; clicking it opens the detail with that
        // oId.
        pickMenuRow(screen, "全部行程", 1);
        Wait.until(() -> rows(list) == 1);
        assertEquals("未支付", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvOrderStatus)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ended, detail.getStringExtra("oId"));

        // Row 3 of the second menu keeps only the cancelled order.
        pickMenuRow(screen, "当前行程", 3);
        Wait.until(() -> rows(list) == 1 && "已取消".equals(((TextView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tvOrderStatus)).getText().toString()));
    }

    @Test
    public void otherVersionsGroupTheTripsByBusinessType() throws Exception {
        LoginInfo info = login("13800000202");
        order(info, 5, 4);
        order(info, 2, 4);
        String taxi = order(info, 1, 4);
        // Api.VERSION is static, so the old value is kept and restored in finally.
        int version = Api.VERSION;
        Api.VERSION = 3;
        try {
            TripManageActivity screen = Robolectric.buildActivity(TripManageActivity.class, intent(TripManageActivity.class, info)).setup().get();
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            Wait.until(() -> rows(list) == 3);
            TextView group = screen.findViewById(R.id.tvMore);
            assertEquals("分组", group.getText().toString());
            group.performClick();
            ExpandableListView tree = screen.findViewById(R.id.tree_view);
            assertEquals(View.VISIBLE, tree.getVisibility());
            // Four groups: the order created with first argument 1 falls in group 2, and group 3
            // is empty.
            assertEquals(4, tree.getExpandableListAdapter().getGroupCount());
            assertEquals(1, tree.getExpandableListAdapter().getChildrenCount(2));
            assertEquals(0, tree.getExpandableListAdapter().getChildrenCount(3));
            // The group must be expanded and laid out before its child has a flat position and a
            // view to click.
            tree.expandGroup(2);
            tree.measure(0, 0);
            tree.layout(0, 0, 1080, 4000);
            // The packed position (group 2, child 0) becomes a visible row index: if only group 2
            // is expanded, the rows are headers 0, 1 and 2, then the child at 3.
            int flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));
            tree.performItemClick(tree.getChildAt(flat), flat, 0);
            assertEquals(taxi, Shadows.shadowOf(screen).getNextStartedActivity().getStringExtra("oId"));
        } finally {
            Api.VERSION = version;
        }
    }

    /**
     * Builds the trip detail for one order and waits until its id is shown, the sign that the
     * detail request has returned.
     */
    private TripDetailActivity detail(LoginInfo info, String oId) {
        TripDetailActivity screen = Robolectric.buildActivity(TripDetailActivity.class,
                intent(TripDetailActivity.class, info).putExtra("oId", oId)).setup().get();
        Wait.until(() -> oId.equals(((TextView) screen.findViewById(R.id.tvTripOId)).getText().toString()));
        return screen;
    }

    @Test
    public void tripDetailShowsTheOrderCancelsPaysAndEvaluates() throws Exception {
        LoginInfo info = login("13800000203");
        String ended = order(info, 5, 4);
        TripDetailActivity screen = detail(info, ended);
        Map<String, Object> stored = server.order(ended);
        assertEquals(stored.get("DriverName"), ((TextView) screen.findViewById(R.id.tvTripDriverName)).getText().toString());
        // The fee is "￥" plus Java's float text, so 23.5f shows as "￥23.5".
        assertEquals("￥" + ((Number) stored.get("Expenses")).floatValue(), ((TextView) screen.findViewById(R.id.tvTripFee)).getText().toString());
        // Mileage is stored in metres and shown in kilometres to one decimal: 12345 gives 12.345,
        // shown as "12.3公里". Locale.US keeps the decimal point a dot.
        assertEquals(String.format(java.util.Locale.US, "%.1f公里", ((Number) stored.get("Mileage")).doubleValue() / 1000),
                ((TextView) screen.findViewById(R.id.tvMileage)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnUnPay).getVisibility());
        // For an ended unpaid order the button opens PayActivity, and the detail leaves the order
        // result in AppBundle for that screen.
        screen.findViewById(R.id.btnUnPay).performClick();
        assertEquals(PayActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ended, AppBundle.getGetOrderInfoResult().getOrderInfo().get(0).getOId());

        // An order still in progress offers cancelling in the title bar instead.
        String calling = order(info, 5, 1);
        screen = detail(info, calling);
        TextView cancel = screen.findViewById(R.id.tvMore);
        assertEquals("取消用车", cancel.getText().toString());
        cancel.performClick();
        ListView reasons = views(latestDialog().getWindow().getDecorView(), ListView.class).get(0);
        // Reason row 3 reaches the server as reason 4 with its label as the description, and the
        // order's status becomes 102.
        reasons.performItemClick(null, 3, 3);
        // The lambda needs an effectively final variable, so screen is copied before the wait.
        TripDetailActivity cancelling = screen;
        Wait.until(cancelling::isFinishing);
        assertEquals(102, integer(server.order(calling).get("Status")));
        assertEquals(4, integer(server.order(calling).get("Reason")));
        assertEquals("临时有事取消", server.order(calling).get("Desc"));

        http("/Passenger/UpPayResult.aspx", "{\"phone\":\"" + info.getPhone() + "\",\"token\":\"" + info.getToken()
                + "\",\"oId\":\"" + ended + "\",\"payRlt\":0,\"payType\":2}");
        // After payment the same button switches to evaluating and passes the "evaluate" flag.
        screen = detail(info, ended);
        assertEquals("去评价", ((TextView) screen.findViewById(R.id.btnUnPay)).getText().toString());
        screen.findViewById(R.id.btnUnPay).performClick();
        assertTrue(Shadows.shadowOf(screen).getNextStartedActivity().getBooleanExtra("evaluate", false));

        http("/Passenger/UpEvaluateResult.aspx", "{\"phone\":\"" + info.getPhone() + "\",\"token\":\"" + info.getToken()
                + "\",\"oId\":\"" + ended + "\",\"level\":5,\"edesc\":\"好\"}");
        // Once evaluated, the look section appears and its detail link opens GetEvaluationActivity
        // for the order.
        screen = detail(info, ended);
        TripDetailActivity evaluated = screen;
        Wait.until(() -> evaluated.findViewById(R.id.llLook).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tvEvaluateDetail).performClick();
        Intent view = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(GetEvaluationActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(ended, view.getStringExtra("oId"));
    }

    /** The pay screen for an ended order, as the trip detail opens it. */
    private PayActivity payScreen(LoginInfo info, String oId) throws Exception {
        // The order info is fetched and put in AppBundle as the detail screen's caller would.
        // Waiting for the charge details means the pay button opens PayActivity with its fee data
        // ready.
        keepPrivilege(info);
        GetOrderInfoResult result = JsonUtil.fromJson(http("/GetOrderInfo.aspx", "{\"userID\":\"" + info.getPhone()
                + "\",\"token\":\"" + info.getToken() + "\",\"oId\":\"" + oId + "\"}"), GetOrderInfoResult.class);
        AppBundle.setGetOrderInfoResult(result);
        TripDetailActivity detail = detail(info, oId);
        Wait.until(() -> AppBundle.getLstChargeDetis() != null);
        detail.findViewById(R.id.btnUnPay).performClick();
        Intent open = Shadows.shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(PayActivity.class, open).setup().get();
    }

    @Test
    public void payingByCompanySettlementShowsTheFeesAndMarksThePaymentOnTheServer() throws Exception {
        LoginInfo info = login("13800000204");
        String oId = order(info, 5, 4);
        PayActivity pay = payScreen(info, oId);
        // The pay screen shows "￥" + float + "元", so 23.5f shows as "￥23.5元".
        float fare = ((Number) server.order(oId).get("Expenses")).floatValue();
        assertEquals("￥" + fare + "元", ((TextView) pay.findViewById(R.id.tvPayFee)).getText().toString());

        pay.findViewById(R.id.rlFeeDetail).performClick();
        Intent fees = Shadows.shadowOf(pay).getNextStartedActivity();
        assertEquals(fare, fees.getFloatExtra("totalFee", 0), 0.001);
        Activity details = Robolectric.buildActivity(ChangeDetisActivity.class, fees).setup().get();
        ListView lines = details.findViewById(R.id.lvChargeDetis);
        // The charge details hold two fee lines for this order and repeat the same total.
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("￥" + fare + "元", ((TextView) details.findViewById(R.id.tvPayFee)).getText().toString());

        RadioGroup ways = pay.findViewById(R.id.rgPayWay);
        assertEquals(3, ways.getChildCount());
        assertEquals("单位月结", ((TextView) ways.getChildAt(1)).getText().toString());
        // check() takes a view id, not a child index; id 2 comes back as payway 2 in the hand-off
        // and in AppBundle.
        ways.check(2);
        pay.findViewById(R.id.btnPay).performClick();
        Intent handOn = Shadows.shadowOf(pay).getNextStartedActivity();
        assertTrue(handOn.getBooleanExtra("ispay", false));
        assertEquals(2, handOn.getIntExtra("payway", 0));
        assertEquals(2, AppBundle.getPayWay());

        // The entry treats this hand-off as paid: it shows success, the server records status 100
        // and pay type 2, and the activity stays open.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, handOn).setup().get();
        assertTrue(withText(latestDialog(), "支付成功") != null);
        Wait.until(() -> integer(server.order(oId).get("Status")) == 100);
        assertEquals(2, integer(server.order(oId).get("PayType")));
        assertFalse(result.isFinishing());
    }

    @Test
    public void weChatAnswersUnpaidAndOnlyATestCanPay() throws Exception {
        LoginInfo info = login("13800000205");
        String oId = order(info, 5, 4);
        PayActivity pay = payScreen(info, oId);
        ((RadioGroup) pay.findViewById(R.id.rgPayWay)).check(1);
        pay.findViewById(R.id.btnPay).performClick();
        ShadowActivity shadow = Shadows.shadowOf(pay);
        Wait.until(() -> shadow.peekNextStartedActivity() != null);
        Intent answer = shadow.getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());

        // Built from that intent unchanged, the entry shows failure and the server marks the order
        // failed with status 6.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertTrue(withText(latestDialog(), "支付失败，请重试") != null);
        Wait.until(() -> "支付失败".equals(server.order(oId).get("PayStateName")));
        assertEquals(6, integer(server.order(oId).get("Status")));

        // An ERR_OK PayResp written into a Bundle replaces the extras, so the entry reads a
        // successful WeChat answer.
        PayResp paid = new PayResp();
        paid.errCode = PayResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        paid.toBundle(bundle);
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(answer).replaceExtras(bundle)).setup();
        assertTrue(withText(latestDialog(), "支付成功") != null);
        // Success also finishes the pay screen.
        assertTrue(pay.isFinishing());
        Wait.until(() -> integer(server.order(oId).get("Status")) == 100);

        // The failure dialog also appears once AppBundle holds no order result.
        AppBundle.setGetOrderInfoResult(null);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertTrue(withText(latestDialog(), "支付失败，请重试") != null);
    }

    @Test
    public void theDriverIsRatedWithStarsAndTagsFromTheSystemCodes() throws Exception {
        LoginInfo info = login("13800000206");
        String oId = order(info, 5, 4);
        // System codes are fetched with an empty codeType and stored in preferences; the rating
        // screen fills its good and bad tag grids from them.
        SharedPreferencesUtils.setSysCode(RuntimeEnvironment.getApplication(), http("/GetSysCode.aspx",
                "{\"userID\":\"" + info.getPhone() + "\",\"token\":\"" + info.getToken() + "\",\"codeType\":\"\"}"));
        payScreen(info, oId);
        // The pay way is set directly, as the pay screen would set it.
        AppBundle.setPayWay(2);
        WXPayEntryActivity rate = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtra("evaluate", true)).setup().get();
        GridView good = rate.findViewById(R.id.gvGood);
        GridView bad = rate.findViewById(R.id.gvBad);
        assertEquals(3, good.getAdapter().getCount());
        assertEquals(2, bad.getAdapter().getCount());
        ((RatingBar) rate.findViewById(R.id.rabevaluation)).setRating(2);
        assertEquals("一般，需要改善", ((TextView) rate.findViewById(R.id.tvInfo)).getText().toString());
        // Each picked tag is added to the evaluation text under its good or bad heading.
        good.performItemClick(null, 0, 0);
        bad.performItemClick(null, 1, 1);
        assertEquals("优点:准时到达;\n缺点:绕路;", ((TextView) rate.findViewById(R.id.etEvaluation)).getText().toString());

        String base = com.cymelio.passenger.Api.BASE_URL;
        // Port 1 on localhost makes the first submit fail to connect; the button is enabled again
        // after the failure, then the real URL is restored and the second submit succeeds.
        com.cymelio.passenger.Api.BASE_URL = "http://127.0.0.1:1";
        rate.findViewById(R.id.btEvaluation).performClick();
        Wait.until(() -> rate.findViewById(R.id.btEvaluation).isEnabled());
        com.cymelio.passenger.Api.BASE_URL = base;
        rate.findViewById(R.id.btEvaluation).performClick();
        Wait.until(rate::isFinishing);
        // The server records the evaluation flag, the two-star level and the tag text.
        Map<String, Object> order = server.order(oId);
        assertEquals(1, integer(order.get("Evaluate")));
        assertEquals(2.0, ((Number) order.get("Level")).doubleValue(), 0.01);
        assertEquals("优点:准时到达;\n缺点:绕路;", order.get("EDesc"));
    }
}
