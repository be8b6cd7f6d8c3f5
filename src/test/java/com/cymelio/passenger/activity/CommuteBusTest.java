/*
 * Drives the commute-bus screens under Robolectric: the station picker, the route list, a route's
 * stations and the ticket order screen. Each test logs in its own phone number, so the orders and
 * privileges one test makes stay out of the next test's account. Screens are built straight from
 * an Intent whose extras are the serializable beans the app itself passes: the login, the route
 * result, one route and the held tickets. Days are bought beforehand through the inherited http
 * helper, and the calendar and the ticket button must then reflect those purchases.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cymelio.passenger.HttpRequestBean.SellTicket;
import com.cymelio.passenger.HttpResultBean.GetBusRouteResult;
import com.cymelio.passenger.HttpResultBean.GetBusRouteStationResult;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.R;
import com.cymelio.passenger.ScreenTest;
import com.cymelio.passenger.Wait;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.widget.DatePicker.views.DatePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CommuteBusTest extends ScreenTest {

    /**
     * Puts the login under the "loginfo" key as a serializable extra; callers chain further extras
     * onto the returned intent, as the picker test does with "from".
     */
    private static Intent intent(Class<?> screen, LoginInfo info) {
        Bundle extras = new Bundle();
        extras.putSerializable("loginfo", info);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
    }

    @Test
    public void theStationPickerFiltersTheServersStations() throws Exception {
        LoginInfo info = login("13800000401");
        BusSearchActivity picker = Robolectric.buildActivity(BusSearchActivity.class, intent(BusSearchActivity.class, info)
                .putExtra("from", "startStation")).setup().get();
        ListView list = picker.findViewById(R.id.lvEndPosition);
        // The list fills only when the station request returns, so the test waits for all six
        // stations before filtering; checking at once would see an empty adapter.
        Wait.until(() -> list.getAdapter().getCount() == 6);
        ((EditText) picker.findViewById(R.id.etEnd)).setText("市");
        assertEquals(1, list.getAdapter().getCount());
        // Row 0 of the filtered list must be returned as the "item" extra of the result intent,
        // not row 0 of the unfiltered list.
        list.performItemClick(null, 0, 0);
        assertEquals("市政府", Shadows.shadowOf(picker).getResultIntent().getStringExtra("item"));
    }

    /**
     * Posts the route query straight to the server with the user's phone and token, and parses the
     * JSON reply into the same bean that routeList hands to the route list as its
     * "GetBusRouteResult" extra.
     */
    private static GetBusRouteResult allRoutes(LoginInfo info) throws Exception {
        return JsonUtil.fromJson(http("/Passenger/GetBusRoute.aspx", "{\"phone\":\"" + info.getPhone() + "\",\"token\":\""
                + info.getToken() + "\",\"bisTypes\":[7,6],\"sStaType\":2}"), GetBusRouteResult.class);
    }

    /**
     * Each call fetches the routes again and opens the list with from = 2; RideJobsTest shows the
     * main screen uses 2 for its all-routes link and 1 for a search.
     */
    private static AllBusRouteActivity routeList(LoginInfo info) throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("GetBusRouteResult", allRoutes(info));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AllBusRouteActivity.class).putExtra("from", 2).putExtras(extras);
        return Robolectric.buildActivity(AllBusRouteActivity.class, open).setup().get();
    }

    /**
     * Builds the row afresh through the adapter's getView with no recycled view, so a click on the
     * returned view runs the row's own listener even though nothing is laid out on screen.
     */
    private static TextView ticketButton(AllBusRouteActivity screen, int row) {
        ListView list = screen.findViewById(R.id.lvAllRoute);
        return list.getAdapter().getView(row, null, list).findViewById(R.id.tvTicketFee);
    }

    @Test
    public void theRouteListOpensARouteAndChecksThePrivilegeBeforeTickets() throws Exception {
        LoginInfo info = login("13800000402");
        AllBusRouteActivity screen = routeList(info);
        assertEquals("所有线路", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        ListView list = screen.findViewById(R.id.lvAllRoute);
        assertEquals(3, list.getAdapter().getCount());

        // The detail screen starts only after an asynchronous step, so the test waits for a
        // started activity instead of reading it at once.
        list.performItemClick(null, 1, 1);
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Wait.until(() -> shadow.peekNextStartedActivity() != null);
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(BusRouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Building the detail screen from the captured intent gives it exactly the extras the list
        // put in.
        BusRouteDetailActivity route = Robolectric.buildActivity(BusRouteDetailActivity.class, detail).setup().get();
        assertEquals("通勤2号线", ((TextView) route.findViewById(R.id.tvRoute)).getText().toString());
        ListView stations = route.findViewById(R.id.lvStation);
        assertEquals(3, stations.getAdapter().getCount());
        assertEquals("集美学村", ((TextView) stations.getAdapter().getView(0, null, stations)
                .findViewById(R.id.tvStationName)).getText().toString());

        // keepPrivilege has not run for this account yet, so the ticket tap is refused with the
        // first toast.
        ticketButton(screen, 0).performClick();
        assertEquals("您暂无权限!", ShadowToast.getTextOfLatestToast());

        // A second account whose privileges were kept is refused with a different toast. This
        // separates a missing privilege from one that does not cover this order type.
        LoginInfo rideOnly = login("13800000002");
        keepPrivilege(rideOnly);
        screen = routeList(rideOnly);
        ticketButton(screen, 0).performClick();
        assertEquals("您暂无权限下此类型订单", ShadowToast.getTextOfLatestToast());

        // Logs the first account in again and keeps its privilege, so the stored privilege is this
        // account's once more; info is still used to fetch the routes.
        keepPrivilege(login("13800000402"));
        screen = routeList(info);
        ticketButton(screen, 0).performClick();
        ShadowActivity buying = Shadows.shadowOf(screen);
        Wait.until(() -> buying.peekNextStartedActivity() != null);
        Intent order = buying.getNextStartedActivity();
        assertEquals(OfficalCarOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets the tapped row-0 route and its station result, both as serialized
        // extras.
        assertEquals("通勤1号线", ((GetBusRouteResult.Routes) order.getSerializableExtra("RouteResult")).getRName());
        assertNotNull(order.getSerializableExtra("getBusRouteStationResult"));

        // The request takes the phone and token from the login AppBundle currently holds, not from
        // info, because the account has logged in again since then.
        LoginInfo buyer = com.cymelio.passenger.app.AppBundle.getCurrentLoginInfo();
        // Buys today on route 101, schedule 1011, from station 1 to station 3, so one day is
        // already held before the button is tapped again.
        http("/Passenger/GenerateBusOrder.aspx", "{\"phone\":\"" + buyer.getPhone() + "\",\"token\":\"" + buyer.getToken()
                + "\",\"rid\":101,\"sid\":1011,\"sStaId\":1,\"dStaId\":3,\"dates\":[\"" + day(0) + "\"]}");
        // Two taps in a row must each pass a one-entry "ticket" list, so repeating the tap does
        // not add the held day a second time.
        for (int purchase = 0; purchase < 2; purchase++) {
            ticketButton(screen, 0).performClick();
            Wait.until(() -> buying.peekNextStartedActivity() != null);
            assertEquals("each purchase brings the one held day", 1,
                    ((List<?>) buying.getNextStartedActivity().getSerializableExtra("ticket")).size());
        }
    }

    /**
     * Formats today plus offset days as yyyy-MM-dd through %tF. Calendar.add rolls over month
     * ends, so offset 1 on a month's last day gives the 1st of the next month; Locale.US keeps the
     * digits ASCII.
     */
    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        return String.format(Locale.US, "%tF", cal);
    }

    @Test
    public void theTicketCalendarBuysTheChosenDaysAndBlocksTheBoughtOnes() throws Exception {
        LoginInfo info = login("13800000403");
        keepPrivilege(info);
        // Route 0 is the one whose name, price and end stations the order screen is expected to
        // show.
        GetBusRouteResult.Routes route = allRoutes(info).getRoutes().get(0);
        String bought = day(0);
        http("/Passenger/GenerateBusOrder.aspx", "{\"phone\":\"" + info.getPhone() + "\",\"token\":\"" + info.getToken()
                + "\",\"rid\":101,\"sid\":1011,\"sStaId\":1,\"dStaId\":3,\"dates\":[\"" + bought + "\"]}");
        // Keeps the four year digits and the two month digits of the yyyy-MM-dd string, giving the
        // yyyyMM month the residual-ticket query takes.
        String month = bought.substring(0, 4) + bought.substring(5, 7);
        // Parses the reply into plain maps and lists and takes the first entry of "Tickets"; the
        // first ten characters of its "Data" are the yyyy-MM-dd day that becomes the held ticket.
        Map<?, ?> tickets = (Map<?, ?>) ((List<?>) ((Map<?, ?>) standin.Json.parse(http("/Passenger/GetResidualTicket.aspx",
                "{\"phone\":\"" + info.getPhone() + "\",\"token\":\"" + info.getToken() + "\",\"sid\":1011,\"month\":\""
                        + month + "\"}"))).get("Tickets")).get(0);
        SellTicket held = new SellTicket();
        held.setData(((String) tickets.get("Data")).substring(0, 10));
        ArrayList<SellTicket> heldTickets = new ArrayList<>();
        heldTickets.add(held);

        Bundle extras = new Bundle();
        extras.putSerializable("RouteResult", route);
        extras.putSerializable("ticket", heldTickets);
        extras.putSerializable("getBusRouteStationResult", new GetBusRouteStationResult());
        OfficalCarOrderActivity screen = ticketScreen(extras);
        assertEquals("通勤1号线", ((TextView) screen.findViewById(R.id.tvRName)).getText().toString());
        assertEquals("5.0", ((TextView) screen.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("软件园二期", ((TextView) screen.findViewById(R.id.tvStart)).getText().toString());
        assertEquals("市政府", ((TextView) screen.findViewById(R.id.tvEnd)).getText().toString());

        DatePicker picker = screen.findViewById(R.id.datePicker);
        // Cells are labelled without a leading zero, so parseInt turns a day part of "05" into "5"
        // before the lookup; the bought day must be disabled, and clicking it must leave the date
        // field empty.
        TextView boughtDay = withText(picker, String.valueOf(Integer.parseInt(bought.substring(8))));
        assertFalse(boughtDay.isEnabled());
        boughtDay.performClick();
        assertEquals("", ((TextView) screen.findViewById(R.id.tvDate)).getText().toString());

        // Picks the next two days. When a day falls in the following month, the picker first pages
        // forward with "›", and shown then tracks the displayed yyyy-MM so each month change pages
        // only once.
        List<String> wanted = new ArrayList<>();
        String shown = bought.substring(0, 7);
        for (int offset = 1; offset <= 2; offset++) {
            String date = day(offset);
            if (!date.startsWith(shown)) {
                withText(picker, "›").performClick();
                shown = date.substring(0, 7);
            }
            withText(picker, String.valueOf(Integer.parseInt(date.substring(8)))).performClick();
            wanted.add(date);
        }
        // The picked dates are listed one per line, in the order they were picked.
        assertEquals(wanted.get(0) + "\n" + wanted.get(1), ((TextView) screen.findViewById(R.id.tvDate)).getText().toString());

        // The screen finishes only on success; the last recorded bus order must then carry the
        // picked dates, schedule 1011 and stations 1 and 3.
        screen.findViewById(R.id.btnSureOrder).performClick();
        Wait.until(screen::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("购票成功，订单号:B"));
        Map<String, Object> order = server.busOrders().get(server.busOrders().size() - 1);
        assertEquals(wanted, order.get("Dates"));
        assertEquals(1011, integer(order.get("SId")));
        assertEquals(1, integer(order.get("SstaId")));
        assertEquals(3, integer(order.get("DstaId")));

        // Reuses the bundle with route 1 and an empty ticket list; the same day number is then
        // enabled, so a day is blocked only by the tickets passed in.
        extras.putSerializable("RouteResult", allRoutes(info).getRoutes().get(1));
        extras.putSerializable("ticket", new ArrayList<SellTicket>());
        OfficalCarOrderActivity other = ticketScreen(extras);
        assertEquals("购票", ((TextView) other.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(withText(other.findViewById(R.id.datePicker), String.valueOf(Integer.parseInt(bought.substring(8)))).isEnabled());
    }

    /**
     * Builds the order screen from the given extras alone, with no login extra.
     */
    private static OfficalCarOrderActivity ticketScreen(Bundle extras) {
        return Robolectric.buildActivity(OfficalCarOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfficalCarOrderActivity.class).putExtras(extras)).setup().get();
    }

    /** Opens a route's ticket screen for a user who holds the privileges and taps 确认 without picking a day. */
    private static OfficalCarOrderActivity buyWithoutPicking(String phone, int route) throws Exception {
        LoginInfo info = login(phone);
        keepPrivilege(info);
        Bundle extras = new Bundle();
        // No "ticket" or station extra is put, so the screen starts with no held days and no
        // picked day.
        extras.putSerializable("RouteResult", allRoutes(info).getRoutes().get(route));
        OfficalCarOrderActivity screen = ticketScreen(extras);
        screen.findViewById(R.id.btnSureOrder).performClick();
        return screen;
    }

    @Test
    public void aGovernmentBusTicketIsForToday() throws Exception {
        // Route 2 accepts a confirm with no day picked and orders today alone, under the route
        // name asserted below.
        OfficalCarOrderActivity screen = buyWithoutPicking("13800000405", 2);
        Wait.until(screen::isFinishing);
        Map<String, Object> order = server.busOrders().get(server.busOrders().size() - 1);
        assertEquals(Collections.singletonList(day(0)), order.get("Dates"));
        assertEquals("政务公交1线", order.get("RName"));
    }

    @Test
    public void aRefusedPurchaseShowsTheServersAnswer() throws Exception {
        // Route 0 refuses the same confirm with the prompt to choose a schedule and date; the
        // screen stays open and the stored privilege is left in place.
        OfficalCarOrderActivity screen = buyWithoutPicking("13800000404", 0);
        Wait.until(() -> "请选择班次和日期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(SharedPreferencesUtils.getUserPrivilige(screen) != null);
    }
}
