/*
 * Runs the ride, company-car, commute and public-bus flows of the main screen, which
 * MainScreenTest starts as main, against a server object that records orders, approvals and
 * messages. Tests first shape the server's data, such as a user's privilege or approver, a left
 * order or a notice, or point the base URL at an unreachable port. They then drive the screen and
 * check both its text and the records the server kept, picked by phone through lastOf. Child
 * screens are answered through the inherited answer helper, and dialogs are found by their message
 * through dialogWith. Tests that use the company-car, taxi or public-bus tabs set Api.VERSION to 2
 * before starting the screen.
 */
package com.cymelio.passenger.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpResultBean.GetBusRouteResult;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.MainScreenTest;
import com.cymelio.passenger.R;
import com.cymelio.passenger.Wait;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The ride jobs of the main screen against the server stand-in. */
public class RideJobsTest extends MainScreenTest {

    /**
     * Used as the context for reading the stored login and privilege.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in, starts the main screen and waits for the privilege it fetches. */
    private LoginInfo startLoggedIn(String phone) throws Exception {
        LoginInfo info = login(phone);
        startMain();
        // Waits for both the start pin's address and the stored privilege;
        // anOrderBeforeThePrivilegesArrivedIsRefused shows that an order sent before the privilege
        // arrives is refused.
        Wait.until(() -> "厦门市政府".equals(pinText()) && SharedPreferencesUtils.getUserPrivilige(app) != null);
        return info;
    }

    private void chooseDestination() {
        main.findViewById(R.id.etEnd).performClick();
        // Answers the place search with a fixed destination, as a latitude and longitude, built by
        // the inherited place helper.
        answer(TaxiSearchActivity.class, new Intent().putExtra("item", place("厦门大学", 24.438, 118.098)));
    }

    private String text(int id) {
        return text(main, id);
    }

    private void waitForText(int id, String text) {
        Wait.until(() -> text.equals(text(id)));
    }

    private void waitForToast(String text) {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** What the pins of the map say where they show a notice instead of an address. */
    private boolean pinSays(String pattern) {
        // Walks every TextView under the map view. Only a shown tvFailed view counts, and matches
        // needs the whole text to fit the regular expression.
        for (TextView notice : views(main.findViewById(R.id.mapView), TextView.class)) {
            if (notice.getId() == R.id.tvFailed && notice.isShown() && notice.getText().toString().matches(pattern)) {
                return true;
            }
        }
        return false;
    }

    /** The latest of the server's records whose key holds the phone. */
    private static Map<String, Object> lastOf(List<Map<String, Object>> records, String key, String phone) {
        // The last match in list order wins, so the newest record is returned; null means no
        // record holds the phone, which the tests use to show that no order was made.
        Map<String, Object> last = null;
        for (Map<String, Object> record : records) {
            if (phone.equals(record.get(key))) {
                last = record;
            }
        }
        return last;
    }

    private Map<String, Object> lastOrderOf(String phone) {
        return lastOf(server.orders(), "PPhone", phone);
    }

    private static void clickIn(Dialog dialog, String text) {
        withText(dialog, text).performClick();
    }

    @Test
    public void aDestinationGivesAnEstimateAndTheOrderGoesLive() throws Exception {
        startLoggedIn("13800000601");
        chooseDestination();
        assertEquals("厦门市政府", text(R.id.tvStart));
        assertEquals("厦门大学", text(R.id.tvEnd));
        GridView cars = main.findViewById(R.id.gvCarModels);
        // Three car models are offered here, against one in the taxi tab.
        assertEquals(3, cars.getAdapter().getCount());
        TextView estimate = main.findViewById(R.id.tvForeInfo);
        Wait.until(estimate::isShown);
        assertTrue(estimate.getText().toString().matches("距离[0-9.]+公里, 费用[0-9.]+元"));
        // settle lets pending estimate replies finish, so the captured text is final; a late reply
        // could otherwise change it and satisfy the wait below without the model change.
        settle();
        String comfort = estimate.getText().toString();
        // Picks model 1, which the submitted order must record as CarType 2 with BisType 5.
        cars.performItemClick(cars.getAdapter().getView(1, null, cars), 1, 1);
        Wait.until(() -> !comfort.equals(estimate.getText().toString()));

        // Once the order goes live, a cancel action appears and the bottom bar hides. The pin
        // counts the calling time as mm:ss, and 00:0[1-9] only allows its first nine seconds.
        main.findViewById(R.id.btSubmitOrder).performClick();
        Wait.until(() -> main.findViewById(R.id.tvMore).isShown());
        assertEquals("取消用车", text(R.id.tvMore));
        Map<String, Object> order = lastOrderOf("13800000601");
        assertEquals("厦门市政府", order.get("SrcAdr"));
        assertEquals("厦门大学", order.get("DestAdr"));
        assertEquals(2, integer(order.get("CarType")));
        assertEquals(5, integer(order.get("BisType")));
        assertEquals("本人", order.get("TgtName"));
        assertEquals("13800000601", order.get("TgtPhone"));
        Wait.until(() -> pinSays("正在为您呼叫公务专车 00:0[1-9]"));
        assertFalse(main.findViewById(R.id.llMainBottom).isShown());
    }

    @Test
    public void theOrderAnswersAreToldAndFreeTheButton() throws Exception {
        LoginInfo info = startLoggedIn("13800000602");
        chooseDestination();
        Button submit = main.findViewById(R.id.btSubmitOrder);
        String base = Api.BASE_URL;
        // Port 1 on loopback is unreachable, so the request fails. The finally block restores the
        // static base URL, which later requests and tests share, even if the wait times out.
        Api.BASE_URL = "http://127.0.0.1:1";
        try {
            submit.performClick();
            // The button stays disabled while a request is out and must be enabled again after the
            // failure.
            assertFalse(submit.isEnabled());
            waitForToast("生成订单失败!");
        } finally {
            Api.BASE_URL = base;
        }
        assertTrue(submit.isEnabled());

        // The server's user map is changed in place; the Disabled flag brings the disabled-account
        // toast and is removed afterwards.
        Map<String, Object> user = server.user("13800000602");
        user.put("Disabled", true);
        submit.performClick();
        waitForToast("您的账号已禁用");
        user.remove("Disabled");

        String token = info.getToken();
        // A token the server does not know brings the expired-login toast and opens LoginActivity;
        // the real token is put back for the next step.
        AppBundle.getCurrentLoginInfo().setToken("expired");
        submit.performClick();
        waitForToast("您的账号验证失效，请重新登录!");
        assertNotNull(started(main, LoginActivity.class));
        AppBundle.getCurrentLoginInfo().setToken(token);

        // Without a privilege on the server, the order is refused, the stored login is cleared, no
        // order is recorded and the start selection shows again.
        user.remove("Privilege");
        submit.performClick();
        waitForToast("您的账号当前无权限!");
        assertNotNull(started(main, LoginActivity.class));
        assertNull(SharedPreferencesUtils.readObject(app, "loginInfo"));
        assertNull(lastOrderOf("13800000602"));
        assertTrue(main.findViewById(R.id.llSelectStart).isShown());
    }

    @Test
    public void anOrderBeforeThePrivilegesArrivedIsRefused() throws Exception {
        login("13800000610");
        String base = Api.BASE_URL;
        // The base URL is unreachable before main starts, so the privilege never arrives, and the
        // refusal toast is read synchronously, right after the click.
        Api.BASE_URL = "http://127.0.0.1:1";
        try {
            startMain();
            chooseDestination();
            main.findViewById(R.id.btSubmitOrder).performClick();
            assertEquals("您没有权限下此类型订单！", ShadowToast.getTextOfLatestToast());
        } finally {
            Api.BASE_URL = base;
        }
    }

    @Test
    public void anotherPassengerCanBeNamedForTheRide() throws Exception {
        startLoggedIn("13800000603");
        chooseDestination();
        main.findViewById(R.id.rlHelpCall).performClick();
        // Naming the user's own phone keeps the own-name label and leaves the phone field empty;
        // another person's name and phone are shown and sent as TgtName and TgtPhone.
        Intent own = new Intent().putExtra("personname", "张三").putExtra("personphone", "13800000603");
        answer(HelpCallCarActivity.class, own);
        assertEquals("本人", text(R.id.tvName));
        assertEquals("", text(R.id.tvPhone));
        main.findViewById(R.id.rlHelpCall).performClick();
        answer(HelpCallCarActivity.class, new Intent().putExtra("personname", "王小明").putExtra("personphone", "13912345678"));
        assertEquals("王小明", text(R.id.tvName));
        assertEquals("13912345678", text(R.id.tvPhone));

        main.findViewById(R.id.btSubmitOrder).performClick();
        Wait.until(() -> lastOrderOf("13800000603") != null);
        assertEquals("王小明", lastOrderOf("13800000603").get("TgtName"));
        assertEquals("13912345678", lastOrderOf("13800000603").get("TgtPhone"));
    }

    /** A calling order left on the server is found on start, and the user answers its prompt; its OId. */
    private String restartWithCallingOrder(String phone, String answer) throws Exception {
        // The order is left on the server before main starts, so the start-up check finds it and
        // prompts.
        String oId = order(login(phone), 5, 0);
        startMain();
        Wait.until(() -> dialogWith("您存在未完成订单") != null);
        clickIn(dialogWith("您存在未完成订单"), answer);
        return oId;
    }

    @Test
    public void theLiveOrderFollowsItsDriverWhoCanBeCalled() throws Exception {
        String oId = restartWithCallingOrder("13800000604", "执行订单");
        Wait.until(() -> pinSays("正在为您呼叫公务专车 .*"));

        // Each advance moves the order one step, and the screen's status follows it: first
        // dispatched with the driver's details, then waiting for pickup.
        server.advance(oId);
        waitForText(R.id.tvOrderStatus, "已派单");
        Map<String, Object> order = server.order(oId);
        assertEquals(order.get("DriverName"), text(R.id.tvDriverName));
        assertEquals(order.get("Card"), text(R.id.tvDriverCarNumber));
        String phone = (String) order.get("DPhone");
        // The driver's phone is masked as its first three characters, four asterisks, then
        // everything from index 7; an 11-digit number thus shows 3 + 4 + 4 characters.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(R.id.tvDriverPhone));
        assertTrue(pinSays("司机距离您[0-9.]+公里"));
        server.advance(oId);
        waitForText(R.id.tvOrderStatus, "等待接车");
        assertTrue(pinSays("已到达上车位置"));
        // Back while an order runs asks for confirmation; cancelling keeps the screen open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        clickIn(dialogWith("您有订单在进行中，确定退出程序？"), "取消");
        assertFalse(main.isFinishing());

        main.findViewById(R.id.ivCallDriver).performClick();
        clickIn(dialogWith("是否要拨打司机电话？"), "确定");
        // Confirming the call starts ACTION_CALL with the driver's number as a tel: URI.
        assertEquals("tel:" + phone, started(main, Intent.ACTION_CALL).getDataString());
        // Moves the order through its later steps; nothing is checked on them.
        server.advance(oId);
        server.advance(oId);
    }

    @Test
    public void theLiveOrderIsCancelledWithAReason() throws Exception {
        String oId = restartWithCallingOrder("13800000605", "取消订单");
        Wait.until(() -> dialogWith("取消操作") != null);
        Dialog reasons = dialogWith("取消操作");
        // Row 5 of the reasons list only closes the dialog, and the order keeps status 1.
        ListView rows = views(reasons.getWindow().getDecorView(), ListView.class).get(0);
        rows.performItemClick(null, 5, 5);
        assertFalse(reasons.isShowing());
        assertEquals(1, integer(server.order(oId).get("Status")));

        // The rows view captured earlier is clicked again, so tvMore must show the same dialog.
        // Row 3 is recorded as reason 4 with its description, status 102, and the screen returns
        // to start selection.
        main.findViewById(R.id.tvMore).performClick();
        rows.performItemClick(null, 3, 3);
        Wait.until(() -> integer(server.order(oId).get("Status")) == 102);
        assertEquals(4, integer(server.order(oId).get("Reason")));
        assertEquals("临时有事取消", server.order(oId).get("Desc"));
        Wait.until(() -> main.findViewById(R.id.llSelectStart).isShown());
        assertFalse(main.findViewById(R.id.tvMore).isShown());
    }

    @Test
    public void theEndedTripOpensThePayScreenWithItsFare() throws Exception {
        LoginInfo info = login("13800000606");
        String oId = order(info, 5, 3);
        startMain();
        // The left order starts mid-trip; one advance ends it, and PayActivity opens with the
        // order and its fare kept in AppBundle, compared within 0.001.
        waitForText(R.id.tvOrderStatus, "行程进行中");
        server.advance(oId);
        assertNotNull(started(main, PayActivity.class));
        assertEquals(oId, AppBundle.getGetOrderInfoResult().getOrderInfo().get(0).getOId());
        assertEquals(((Number) server.order(oId).get("Expenses")).doubleValue(),
                AppBundle.getGetOrderInfoResult().getOrderInfo().get(0).getExpenses(), 0.001);
        assertTrue(main.findViewById(R.id.llSelectStart).isShown());
    }

    private Map<String, Object> lastApprovalOf(String phone) {
        return lastOf(server.approvals(), "ApplicantPhone", phone);
    }

    private void giveReason(String reason) {
        main.findViewById(R.id.etReason).performClick();
        answer(RemarkActivity.class, new Intent().putExtra("ucreason", reason));
    }

    @Test
    public void companyCarsAreAskedForApprovalNowRentedOrBooked() throws Exception {
        Api.VERSION = 2;
        startLoggedIn("13800000607");
        // Company cars use three modes in turn: llImmediately, llRizu and llYuyue, recorded as
        // OType 1, 4 and 2.
        main.findViewById(R.id.rb_company).performClick();
        assertTrue(main.findViewById(R.id.llCompany).isShown());
        assertEquals("厦门市", text(R.id.tvProvince));
        assertEquals("厦门市政府", text(R.id.tvReFrom));

        main.findViewById(R.id.llImmediately).performClick();
        assertEquals("现在", text(R.id.tvHowTime));
        main.findViewById(R.id.llReTo).performClick();
        answer(TaxiSearchActivity.class, new Intent().putExtra("item", place("厦门大学", 24.438, 118.098)));
        main.findViewById(R.id.btReConfirm).performClick();
        // Each missing field is reported as a toast on confirm, read synchronously. The immediate
        // mode needs a reason, llRizu a time, and llYuyue a destination.
        assertEquals("请输入用车理由!", ShadowToast.getTextOfLatestToast());
        giveReason("开会");
        main.findViewById(R.id.btReConfirm).performClick();
        approvalFiled();
        Map<String, Object> trip = lastTripOf("13800000607");
        assertEquals(1, integer(trip.get("OType")));
        assertEquals("厦门大学", trip.get("DestAdr"));
        assertEquals("开会", trip.get("UCReason"));
        // After filing, the destination field returns to its placeholder text.
        assertEquals("到哪里去", text(R.id.tvReTo));

        main.findViewById(R.id.llRizu).performClick();
        giveReason("接待");
        main.findViewById(R.id.btReConfirm).performClick();
        assertEquals("请输入预约时间!", ShadowToast.getTextOfLatestToast());
        pickTomorrowAtTen();
        main.findViewById(R.id.btReConfirm).performClick();
        approvalFiled();
        assertEquals(4, integer(lastTripOf("13800000607").get("OType")));
        // The booked time is sent in UCTime, and llRizu then shows a package fee.
        assertTrue(((String) lastTripOf("13800000607").get("UCTime")).contains("10:00"));
        Wait.until(() -> text(R.id.tvFore).startsWith("套餐费用:"));

        main.findViewById(R.id.llYuyue).performClick();
        pickTomorrowAtTen();
        giveReason("出差");
        main.findViewById(R.id.btReConfirm).performClick();
        assertEquals("请输入目的地!", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.llReTo).performClick();
        answer(TaxiSearchActivity.class, new Intent().putExtra("item", place("会展中心", 24.469, 118.18)));
        main.findViewById(R.id.btReConfirm).performClick();
        approvalFiled();
        assertEquals(2, integer(lastTripOf("13800000607").get("OType")));
        assertEquals("会展中心", lastTripOf("13800000607").get("DestAdr"));
    }

    /** The app tells the approval was asked for; the user closes the notice. */
    private void approvalFiled() {
        Wait.until(() -> dialogWith("您的审批已申请，请随时关注审批进度") != null);
        clickIn(dialogWith("您的审批已申请，请随时关注审批进度"), "确定");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> lastTripOf(String phone) {
        // The approval record nests the requested ride under "UcOrderInfo".
        return (Map<String, Object>) lastApprovalOf(phone).get("UcOrderInfo");
    }

    private void pickTomorrowAtTen() {
        main.findViewById(R.id.tvHowTime).performClick();
        // The time dialog has three wheels: day offset, hour and minute. Spinning them to 1, 10
        // and 0 gives the label checked below.
        List<NumberPicker> wheels = views(latestDialog().getWindow().getDecorView(), NumberPicker.class);
        spin(wheels.get(0), 1);
        spin(wheels.get(1), 10);
        spin(wheels.get(2), 0);
        clickInDialog("确定");
        assertEquals("明天10时00分", text(R.id.tvHowTime));
    }

    @Test
    public void otherVersionsOrderTaxisAndTellTabsWithoutPrivilege() throws Exception {
        Api.VERSION = 2;
        startLoggedIn("13800000608");
        main.findViewById(R.id.llTaxi).performClick();
        chooseDestination();
        GridView cars = main.findViewById(R.id.gvCarModels);
        // The taxi tab offers one car model and orders with BisType 1 and CarType 21.
        assertEquals(1, cars.getAdapter().getCount());
        main.findViewById(R.id.btSubmitOrder).performClick();
        Wait.until(() -> lastOrderOf("13800000608") != null);
        assertEquals(1, integer(lastOrderOf("13800000608").get("BisType")));
        assertEquals(21, integer(lastOrderOf("13800000608").get("CarType")));

        // Gives the user the "ride" privilege on the server and keeps it; after two taps on llCar
        // the screen must toast the missing car privilege and hide the model grid.
        server.user("13800000608").put("Privilege", "ride");
        keepPrivilege(AppBundle.getCurrentLoginInfo());
        main.findViewById(R.id.llCar).performClick();
        main.findViewById(R.id.llCar).performClick();
        assertEquals("您暂无专车权限!", ShadowToast.getTextOfLatestToast());
        assertFalse(cars.isShown());
    }

    /**
     * yyyy-MM-dd of today plus days, rolling over month ends through Calendar.add.
     */
    private static String today(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return String.format(Locale.US, "%tF", day);
    }

    /**
     * Buys one day on route 101 from station 1 to station 3 on the given schedule, straight
     * through the server.
     */
    private static void buyCommuteTicket(LoginInfo info, int sId, String date) throws Exception {
        http("/Passenger/GenerateBusOrder.aspx", "{\"phone\":\"" + info.getPhone() + "\",\"token\":\"" + info.getToken()
                + "\",\"rid\":101,\"sid\":" + sId + ",\"sStaId\":1,\"dStaId\":3,\"dates\":[\"" + date + "\"]}");
    }

    @Test
    public void theCommutePanelShowsRoutesMyTicketsAndSearches() throws Exception {
        LoginInfo info = login("13800000609");
        // One ticket is bought today on schedule 1011 and one tomorrow on 1012, so the panel lists
        // two tickets of mine.
        buyCommuteTicket(info, 1011, today(0));
        buyCommuteTicket(info, 1012, today(1));
        startMain();
        main.findViewById(R.id.llTongqin).performClick();
        assertTrue(main.findViewById(R.id.llRegularbus).isShown());
        main.findViewById(R.id.tvRegularFromStation).performClick();
        answer(BusSearchActivity.class, new Intent().putExtra("item", "软件园二期"));
        ListView recommended = main.findViewById(R.id.lvCommuteCar);
        ListView mine = main.findViewById(R.id.lvMyCommuteCar);
        Wait.until(() -> recommended.getAdapter().getCount() == 2 && mine.getAdapter().getCount() == 2);
        View tomorrow = mine.getAdapter().getView(0, null, mine);
        View todays = mine.getAdapter().getView(1, null, mine);
        // The fee view of row 1 turns visible only after a later load, so the test waits for it.
        // Row 0 holds the 17:40 ticket with no fee view, and row 1 the 07:30 one.
        Wait.until(() -> mine.getAdapter().getView(1, null, mine).findViewById(R.id.tvTicketFee).getVisibility() == View.VISIBLE);
        assertEquals("17:40", ((TextView) tomorrow.findViewById(R.id.tvReserveTime)).getText().toString());
        assertEquals(View.GONE, tomorrow.findViewById(R.id.tvTicketFee).getVisibility());
        assertEquals("07:30", ((TextView) todays.findViewById(R.id.tvReserveTime)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.llNone).getVisibility());

        // Sets the same station as both ends and then a new start; the exchange button must swap
        // them back into the order a search needs.
        main.findViewById(R.id.tvRegularToStation).performClick();
        answer(BusSearchActivity.class, new Intent().putExtra("item", "软件园二期"));
        main.findViewById(R.id.tvRegularFromStation).performClick();
        answer(BusSearchActivity.class, new Intent().putExtra("item", "市政府"));
        main.findViewById(R.id.ivRegularStationExchange).performClick();
        assertEquals("软件园二期", text(R.id.tvRegularFromStation));
        assertEquals("市政府", text(R.id.tvRegularToStation));
        main.findViewById(R.id.ivSearch).performClick();
        // A search opens the route list with from = 1 and one route; the more link opens it with
        // from = 2 and all three routes.
        Intent found = started(main, AllBusRouteActivity.class);
        assertEquals(1, found.getIntExtra("from", 0));
        GetBusRouteResult routes = (GetBusRouteResult) found.getSerializableExtra("GetBusRouteResult");
        assertEquals(1, routes.getRoutes().size());
        main.findViewById(R.id.tvRegularMore).performClick();
        Intent all = started(main, AllBusRouteActivity.class);
        assertEquals(2, all.getIntExtra("from", 0));
        assertEquals(3, ((GetBusRouteResult) all.getSerializableExtra("GetBusRouteResult")).getRoutes().size());
        recommended.performItemClick(null, 0, 0);
        Intent stations = started(main, BusRouteDetailActivity.class);
        assertNotNull(stations.getSerializableExtra("getBusRouteStationResult"));
    }

    @Test
    public void thePublicBusPanelSearchesLinesAndTransfersWithTheirHistories() throws Exception {
        Api.VERSION = 2;
        // This test starts without a login.
        startMain();
        main.findViewById(R.id.llBus).performClick();
        assertTrue(main.findViewById(R.id.llBusSearch).isShown());
        main.findViewById(R.id.ivRouteSearch).performClick();
        // Searching with no start, or with equal start and end, is refused with a toast before any
        // screen opens.
        assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tvFromStation).performClick();
        answer(TransportSearchActivity.class, new Intent().putExtra("station", "中山公园"));
        main.findViewById(R.id.tvToStation).performClick();
        answer(TransportSearchActivity.class, new Intent().putExtra("station", "中山公园"));
        main.findViewById(R.id.ivRouteSearch).performClick();
        assertEquals("起点和终点不能相同", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tvToStation).performClick();
        answer(TransportSearchActivity.class, new Intent().putExtra("station", "厦门大学"));
        main.findViewById(R.id.ivRouteSearch).performClick();
        Intent plans = started(main, TansferSolutionActivity.class);
        assertEquals("中山公园", plans.getStringExtra("from"));
        assertEquals("厦门大学", plans.getStringExtra("to"));
        main.findViewById(R.id.rbTransferHistory).performClick();
        ListView transfers = main.findViewById(R.id.lvHistory);
        assertTrue(transfers.isShown());
        // A planned transfer is kept in the history as "from -> to" and reopens the plans screen.
        assertEquals("中山公园 -> 厦门大学", ((Map<?, ?>) transfers.getAdapter().getItem(0)).get("txt"));
        transfers.performItemClick(null, 0, 0);
        assertNotNull(started(main, TansferSolutionActivity.class));

        main.findViewById(R.id.tvRouteNumber).performClick();
        TransportSearchActivity lines = Robolectric.buildActivity(TransportSearchActivity.class,
                started(main, TransportSearchActivity.class)).setup().get();
        AutoCompleteTextView box = lines.findViewById(R.id.actvSearch);
        Shadows.shadowOf(lines).setCurrentFocus(box);
        box.setText("1路");
        ListView found = lines.findViewById(R.id.lvSearch);
        Wait.until(() -> found.getAdapter().getCount() > 0);
        found.performItemClick(null, 0, 0);
        assertNotNull(started(lines, RouteStationActivity.class));
        // Pausing and resuming main brings its route history up to date with the line just opened
        // on the search screen.
        controller.pause();
        controller.resume();
        main.findViewById(R.id.rbRouteHistory).performClick();
        ListView routes = main.findViewById(R.id.lvHotpois);
        assertEquals("1路 开往 轮渡", ((Map<?, ?>) routes.getAdapter().getItem(0)).get("txt"));
        routes.performItemClick(null, 0, 0);
        assertNotNull(started(main, RouteStationActivity.class));
    }

    @Test
    public void promptsOfPendingApprovalsCarlessApprovalsAndUnpaidOrdersOpenTheirScreens() throws Exception {
        LoginInfo applicant = login("13800000612");
        // Names the second account as the applicant's approver, so the GenerateOrder call with
        // bisType 11 files an approval and AId identifies it.
        server.user("13800000612").put("Approver", "13800000611");
        http("/Passenger/GenerateOrder.aspx", "{\"phone\":\"13800000612\",\"token\":\"" + applicant.getToken()
                + "\",\"bisType\":11,\"carType\":1,\"oType\":1,\"ucReason\":\"开会\"}");
        String aId = (String) lastApprovalOf("13800000612").get("AId");
        LoginInfo info = login("13800000611");
        // The approver also has an order left unpaid and a notice about the same approval, so
        // start-up raises three prompts in turn.
        order(info, 5, 4);
        String msgId = server.notify("13800000611", 5, "审批单寻车失败", "您的用车申请已通过，但未寻到车辆", aId);
        startMain();

        Wait.until(() -> dialogWith("您有待审批的订单，是否进行审批？") != null);
        clickIn(dialogWith("您有待审批的订单，是否进行审批？"), "立即审批");
        Intent approve = started(main, ApprovalDetailActivity.class);
        assertEquals("approval", approve.getStringExtra("type"));
        assertEquals(aId, approve.getStringExtra("aId"));

        Wait.until(() -> dialogWith("您的用车申请已通过，但未寻到车辆") != null);
        clickIn(dialogWith("您的用车申请已通过，但未寻到车辆"), "是");
        Intent apply = started(main, ApprovalDetailActivity.class);
        assertEquals("apply", apply.getStringExtra("type"));
        assertEquals(aId, apply.getStringExtra("aId"));
        // Opening the notice's approval marks its message read on the server.
        Wait.until(() -> integer(lastOf(server.messagesOf("13800000611"), "MsgId", msgId).get("IsRead")) == 1);

        Wait.until(() -> dialogWith("您有未支付订单，是否去支付？") != null);
        clickIn(dialogWith("您有未支付订单，是否去支付？"), "确定");
        assertTrue(started(main, TripManageActivity.class).getBooleanExtra("current", false));
    }

    @Test
    public void severalCarlessApprovalsBehindANewerMessageOpenTheApplications() throws Exception {
        login("13800000613");
        // Two notices about approvals without a car come before a newer payment notice. The
        // grouped prompt must still appear, open ApplyActivity and mark both notices read.
        String first = server.notify("13800000613", 5, "审批单寻车失败", "未寻到车辆", "A1");
        String second = server.notify("13800000613", 5, "审批单寻车失败", "未寻到车辆", "A2");
        server.notify("13800000613", 3, "支付通知", "请及时支付。", "");
        startMain();

        Wait.until(() -> dialogWith("您存在通过审批但未寻到车的审批单,是否要重新寻车？") != null);
        clickIn(dialogWith("您存在通过审批但未寻到车的审批单,是否要重新寻车？"), "是");
        assertNotNull(started(main, ApplyActivity.class));
        Wait.until(() -> integer(lastOf(server.messagesOf("13800000613"), "MsgId", first).get("IsRead")) == 1
                && integer(lastOf(server.messagesOf("13800000613"), "MsgId", second).get("IsRead")) == 1);
    }
}
