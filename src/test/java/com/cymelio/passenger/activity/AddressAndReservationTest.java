/*
 * Exercises address search and recent picks, the home and company shortcuts, common addresses, the
 * passenger form with a contacts provider, the use-car reason, the city picker and the reservation
 * screen. Screens are built from intents made here, and pickers are answered by playing back a
 * result with a PositionEntity under "item". Reservation tests go through the form checks in the
 * order the screen makes them, then read the order the server stored and the order AppBundle
 * keeps. Several tests log in first and store the privilege, since the reservation screen checks
 * both before ordering.
 */
package com.cymelio.passenger.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.R;
import com.cymelio.passenger.ScreenTest;
import com.cymelio.passenger.Wait;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.bean.City;
import com.cymelio.passenger.bean.Faddress;
import com.cymelio.passenger.bean.PositionEntity;
import com.cymelio.passenger.bean.TgtInfo;
import com.cymelio.passenger.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AddressAndReservationTest extends ScreenTest {

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Typing into the field starts a search; the wait ends only when the first result contains the
     * query, so results from an earlier query are not mistaken for these.
     */
    private static void searchFor(TaxiSearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.etEnd)).setText(text);
        ListView list = search.findViewById(R.id.lvEndPosition);
        Wait.until(() -> list.getAdapter().getCount() > 0
                && ((PositionEntity) list.getAdapter().getItem(0)).address.contains(text));
    }

    @Test
    public void addressSearchFindsPlacesInTheProvinceAndKeepsRecentPicks() {
        // AppBundle's province is set before the screen is built.
        AppBundle.setProvince("福建省");
        TaxiSearchActivity search = Robolectric.buildActivity(TaxiSearchActivity.class,
                intent(TaxiSearchActivity.class).putExtra("from", "end")).setup().get();
        assertEquals("到哪儿去", ((EditText) search.findViewById(R.id.etEnd)).getHint().toString());
        searchFor(search, "厦门");
        ListView list = search.findViewById(R.id.lvEndPosition);
        // Every result for "厦门" must start with that name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(((PositionEntity) list.getAdapter().getItem(i)).address.startsWith("厦门"));
        }
        // Position 2 is "厦门大学", returned under "item" with longitude 118.0980.
        list.performItemClick(null, 2, 2);
        PositionEntity picked = (PositionEntity) Shadows.shadowOf(search).getResultIntent().getSerializableExtra("item");
        assertEquals("厦门大学", picked.address);
        assertEquals(118.0980, picked.longitude, 1e-9);

        // Six picks from fresh screens, with "观音山" picked twice; a later screen then lists five
        // recent places, "中山公园" first and "观音山" last.
        for (String name : new String[]{"中山公园", "轮渡码头", "曾厝垵", "会展中心", "观音山", "观音山"}) {
            TaxiSearchActivity again = Robolectric.buildActivity(TaxiSearchActivity.class,
                    intent(TaxiSearchActivity.class).putExtra("from", "start")).setup().get();
            searchFor(again, name);
            ((ListView) again.findViewById(R.id.lvEndPosition)).performItemClick(null, 0, 0);
        }
        TaxiSearchActivity last = Robolectric.buildActivity(TaxiSearchActivity.class,
                intent(TaxiSearchActivity.class).putExtra("from", "start")).setup().get();
        ListView recent = last.findViewById(R.id.lvEndPosition);
        assertEquals(5, recent.getAdapter().getCount());
        assertEquals("中山公园", ((PositionEntity) recent.getAdapter().getItem(0)).address);
        assertEquals("观音山", ((PositionEntity) recent.getAdapter().getItem(4)).address);
    }

    @Test
    public void homeShortcutSavesAPickAsHomeAndThenReturnsIt() throws Exception {
        LoginInfo info = login("13800000101");
        AppBundle.setProvince("福建省");
        TaxiSearchActivity search = Robolectric.buildActivity(TaxiSearchActivity.class,
                intent(TaxiSearchActivity.class).putExtra("from", "start")).setup().get();
        // With no home saved, the home shortcut hides the home and company row and waits for a
        // pick.
        search.findViewById(R.id.llHome).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.llHomeCompany).getVisibility());
        searchFor(search, "集美");
        ((ListView) search.findViewById(R.id.lvEndPosition)).performItemClick(null, 0, 0);
        // The pick is stored on the server as this user's first address, with AType 1, while the
        // screen stays open.
        Wait.until(() -> AppBundle.getHome() != null);
        Map<String, Object> home = server.addressesOf(info.getPhone()).get(0);
        assertEquals("集美学村", home.get("AName"));
        assertEquals(1, integer(home.get("AType")));
        assertFalse(search.isFinishing());

        // Once a home exists the same shortcut returns it at once and finishes.
        search.findViewById(R.id.llHome).performClick();
        PositionEntity returned = (PositionEntity) Shadows.shadowOf(search).getResultIntent().getSerializableExtra("item");
        assertEquals("集美学村", returned.address);
        assertTrue(search.isFinishing());

        // A session with a token the server does not know makes the company save fail; the screen
        // shows the expired-session toast and starts LoginActivity.
        LoginInfo stale = new LoginInfo();
        stale.setPhone(info.getPhone());
        stale.setToken("stale");
        AppBundle.setCurrentLoginInfo(stale);
        TaxiSearchActivity refused = Robolectric.buildActivity(TaxiSearchActivity.class,
                intent(TaxiSearchActivity.class).putExtra("from", "start")).setup().get();
        refused.findViewById(R.id.llCompany).performClick();
        searchFor(refused, "集美");
        ((ListView) refused.findViewById(R.id.lvEndPosition)).performItemClick(null, 0, 0);
        started(refused, LoginActivity.class);
        assertEquals("验证失效，请重新登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commonAddressesAddUpdateAndDeleteOnTheServer() throws Exception {
        LoginInfo info = login("13800000102");
        // The common-address screen is built from the intent the hub started.
        CommomActivity hub = Robolectric.buildActivity(CommomActivity.class).setup().get();
        hub.findViewById(R.id.llCommAddr).performClick();
        Intent open = Shadows.shadowOf(hub).getNextStartedActivity();
        CommomAddressActivity screen = Robolectric.buildActivity(CommomAddressActivity.class, open).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        // The server's list is fetched once here and checked again after each change below.
        List<Map<String, Object>> stored = server.addressesOf(info.getPhone());

        // The home row opens the picker with "from" set to "home"; the returned place becomes the
        // home and hides the no-home hint.
        screen.findViewById(R.id.llCommomHome).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals("home", pick.getStringExtra("from"));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("item", place("中山公园", 24.4652, 118.0960)));
        Wait.until(() -> "中山公园".equals(text(screen, R.id.tvHomeAdd)));
        assertEquals(View.GONE, screen.findViewById(R.id.llNoHome).getVisibility());

        // Picking a second home replaces the first: the server still holds one address, now with
        // the new coordinates.
        screen.findViewById(R.id.llCommomHome).performClick();
        pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("item", place("会展中心", 24.4690, 118.1800)));
        Wait.until(() -> "会展中心".equals(text(screen, R.id.tvHomeAdd)));
        assertEquals(1, stored.size());
        assertEquals(24.4690, ((Number) stored.get(0).get("ALat")).doubleValue(), 1e-9);
        assertEquals(118.1800, ((Number) stored.get(0).get("ALng")).doubleValue(), 1e-9);

        // "tvMore" opens the picker with "from" set to "favorite"; the new favorite becomes the
        // server's second address.
        screen.findViewById(R.id.tvMore).performClick();
        pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals("favorite", pick.getStringExtra("from"));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("item", place("轮渡码头", 24.4518, 118.0719)));
        ListView favorites = screen.findViewById(R.id.lvFavoriteAddress);
        Wait.until(() -> favorites.getAdapter().getCount() == 1);
        assertEquals(2, stored.size());

        // Adding the same place again is refused with a toast.
        screen.findViewById(R.id.tvMore).performClick();
        pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("item", place("轮渡码头", 24.4518, 118.0719)));
        assertEquals("地址已收藏", ShadowToast.getTextOfLatestToast());

        // Tapping a favorite reopens the picker, and the returned place overwrites that favorite,
        // including its longitude on the server.
        favorites.performItemClick(null, 0, 0);
        pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("item", place("曾厝垵", 24.4320, 118.1270)));
        Wait.until(() -> "曾厝垵".equals(((Faddress) favorites.getAdapter().getItem(0)).getAName()));
        assertEquals(118.1270, ((Number) stored.get(1).get("ALng")).doubleValue(), 1e-9);

        // The long-click listener is called directly with a null view; confirming removes the
        // favorite on the server as well.
        favorites.getOnItemLongClickListener().onItemLongClick(favorites, null, 0, 0);
        clickInDialog("确定");
        Wait.until(() -> favorites.getAdapter().getCount() == 0);
        assertEquals(1, stored.size());

        // Long-pressing the home row and confirming clears the home, empties the server's list and
        // shows the no-home hint again.
        screen.findViewById(R.id.llCommomHome).performLongClick();
        clickInDialog("确定");
        Wait.until(() -> AppBundle.getHome() == null);
        assertTrue(stored.isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNoHome).getVisibility());
    }

    /** Contacts with one person who has two numbers. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Any URI containing "phones" gets two numbers; every other query gets one contact whose
         * _id is 7.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.toString().contains("phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // The first number has spaces and the second does not; the test later picks index
                // 1.
                phones.addRow(new Object[]{"139 0000 1111"});
                phones.addRow(new Object[]{"13900002222"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{"_id", ContactsContract.PhoneLookup.DISPLAY_NAME});
            contact.addRow(new Object[]{"7", "陈小姐"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void choosingAPassengerChecksTheFormAndKeepsRecentOnes() {
        // The form opened with a login puts a row for the user first.
        LoginInfo self = new LoginInfo();
        self.setPhone("13800000001");
        Intent open = intent(HelpCallCarActivity.class).putExtra("loginfo", self);
        HelpCallCarActivity screen = Robolectric.buildActivity(HelpCallCarActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.lvTgtInfo);
        assertEquals("自己", ((TgtInfo) list.getAdapter().getItem(0)).tgtName);

        EditText name = screen.findViewById(R.id.cetName);
        EditText phone = screen.findViewById(R.id.cetPhone);
        // The form is checked in order: name, then phone, then length, where the seven-digit
        // "1390000" fails the last.
        screen.findViewById(R.id.tvMore).performClick();
        assertEquals("乘客姓名不可为空!", ShadowToast.getTextOfLatestToast());
        name.setText("王五");
        screen.findViewById(R.id.tvMore).performClick();
        assertEquals("乘客手机号码不可为空!", ShadowToast.getTextOfLatestToast());
        phone.setText("1390000");
        screen.findViewById(R.id.tvMore).performClick();
        assertEquals("乘客手机号码长度错误!", ShadowToast.getTextOfLatestToast());

        // Five fresh forms each submit a different passenger and hand the phone back under
        // "personphone".
        for (int i = 1; i <= 5; i++) {
            HelpCallCarActivity form = Robolectric.buildActivity(HelpCallCarActivity.class, open).setup().get();
            ((EditText) form.findViewById(R.id.cetName)).setText("乘客" + i);
            ((EditText) form.findViewById(R.id.cetPhone)).setText("1390000000" + i);
            form.findViewById(R.id.tvMore).performClick();
            assertEquals("1390000000" + i, Shadows.shadowOf(form).getResultIntent().getStringExtra("personphone"));
        }
        HelpCallCarActivity form = Robolectric.buildActivity(HelpCallCarActivity.class, open).setup().get();
        list = form.findViewById(R.id.lvTgtInfo);
        // The next form lists five kept passengers, with "乘客2" at row 1; tapping row 4 fills in
        // 13900000005.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("乘客2", ((TgtInfo) list.getAdapter().getItem(1)).tgtName);
        list.performItemClick(null, 4, 4);
        assertEquals("13900000005", ((EditText) form.findViewById(R.id.cetPhone)).getText().toString());

        // The provider is registered under the contacts authority and READ_CONTACTS is granted
        // before the phone-book row is tapped.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        form.findViewById(R.id.llPhoneList).performClick();
        Intent picker = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The picked URI ends in 7, matching the provider's only contact; its two numbers appear
        // in a dialog, and index 1 fills the unspaced number and the contact's name.
        Shadows.shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        ListView numbers = latestDialog().findViewById(R.id.formcustomspinner_list);
        numbers.performItemClick(null, 1, 1);
        assertEquals("陈小姐", ((EditText) form.findViewById(R.id.cetName)).getText().toString());
        assertEquals("13900002222", ((EditText) form.findViewById(R.id.cetPhone)).getText().toString());

        // A reservation screen opened without a login sends its help row to the same form, whose
        // clear-all empties the kept list.
        ReservationActivity unlogged = reservation(null, 5);
        unlogged.findViewById(R.id.rlHelpCallCar).performClick();
        Intent toForm = Shadows.shadowOf(unlogged).getNextStartedActivityForResult().intent;
        HelpCallCarActivity anonymous = Robolectric.buildActivity(HelpCallCarActivity.class, toForm).setup().get();
        anonymous.findViewById(R.id.llClearAll).performClick();
        clickInDialog("确定");
        assertEquals(0, anonymous.<ListView>findViewById(R.id.lvTgtInfo).getAdapter().getCount());
        ((EditText) anonymous.findViewById(R.id.cetName)).setText("赵六");
        ((EditText) anonymous.findViewById(R.id.cetPhone)).setText("13900000009");
        anonymous.findViewById(R.id.tvMore).performClick();
        // The form's result is played back to the reservation screen, which shows the passenger's
        // name.
        Shadows.shadowOf(unlogged).receiveResult(toForm, Activity.RESULT_OK, Shadows.shadowOf(anonymous).getResultIntent());
        assertEquals("赵六", text(unlogged, R.id.tvName));
    }

    @Test
    public void useCarReasonOffersTheSystemTagsAndRefusesAnEmptyReason() throws Exception {
        Activity fixed = Robolectric.buildActivity(RemarkActivity.class).setup().get();
        // Without stored system codes the reason grid has four tags.
        assertEquals(4, ((GridView) fixed.findViewById(R.id.gvRemark)).getAdapter().getCount());

        LoginInfo info = login("13800000001");
        // After the system codes fetched from the server are stored, the grid gains a fifth tag,
        // "机场接送".
        SharedPreferencesUtils.setSysCode(RuntimeEnvironment.getApplication(), http("/GetSysCode.aspx",
                "{\"userID\":\"13800000001\",\"token\":\"" + info.getToken() + "\",\"codeType\":\"\"}"));
        Activity remark = Robolectric.buildActivity(RemarkActivity.class).setup().get();
        GridView tags = remark.findViewById(R.id.gvRemark);
        assertEquals(5, tags.getAdapter().getCount());
        assertEquals("机场接送", tags.getAdapter().getItem(4));

        remark.findViewById(R.id.btnRemark).performClick();
        assertEquals("请输入用车事由!", ShadowToast.getTextOfLatestToast());
        // Tag 1 fills in "出差"; two characters leave 18, so the limit is 20, and the reason is
        // returned under "ucreason".
        tags.performItemClick(null, 1, 1);
        assertEquals("还可输入18字", text(remark, R.id.tvRemark));
        remark.findViewById(R.id.btnRemark).performClick();
        assertEquals("出差", Shadows.shadowOf(remark).getResultIntent().getStringExtra("ucreason"));
    }

    @Test
    public void cityPickerReturnsTheCity() {
        Activity picker = Robolectric.buildActivity(ChangeCityActivity.class,
                intent(ChangeCityActivity.class).putExtra("from", "end")).setup().get();
        ((ListView) picker.findViewById(R.id.lvCity)).performItemClick(null, 1, 1);
        // List position 1 is "福州市".
        assertEquals("福州市", ((City) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("city")).name);
    }

    /**
     * info may be null for a screen opened without a login; the start is always 厦门市政府 at 24.4800,
     * 118.0890.
     */
    private ReservationActivity reservation(LoginInfo info, int bisType) {
        Intent open = intent(ReservationActivity.class).putExtra("BisType", bisType).putExtra("logininfo", info)
                .putExtra("LocationPositionEntity", place("厦门市政府", 24.4800, 118.0890));
        return Robolectric.buildActivity(ReservationActivity.class, open).setup().get();
    }

    /** Picks tomorrow at the hour in the time picker. */
    private static void pickTomorrow(ReservationActivity screen, int hour) {
        // The time dialog has three wheels, where day index 1, the given hour and minute index 0
        // give "明天09时00分" for hour 9.
        screen.findViewById(R.id.tvHowTime).performClick();
        List<NumberPicker> wheels = views(latestDialog().getWindow().getDecorView(), NumberPicker.class);
        spin(wheels.get(0), 1);
        spin(wheels.get(1), hour);
        spin(wheels.get(2), 0);
        clickInDialog("确定");
    }

    private static void pickEnd(ReservationActivity screen, PositionEntity end) {
        pick(screen, R.id.llReTo, end);
    }

    /**
     * Clicks the row, takes the picker it started for a result and plays back the place as "item".
     */
    private static void pick(ReservationActivity screen, int row, PositionEntity place) {
        screen.findViewById(row).performClick();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("item", place));
    }

    private static void confirm(ReservationActivity screen) {
        screen.findViewById(R.id.btReConfirm).performClick();
    }

    @Test
    public void aReservationIsCheckedThenOrderedAndItsIdReturned() throws Exception {
        // The stored privilege is needed as well as the session before this account can order.
        LoginInfo info = login("13800000103");
        keepPrivilege(info);
        ReservationActivity screen = reservation(info, 5);
        // For bisType 5 the type row is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.llType).getVisibility());

        // Checks come in order: time first, then destination, then start and end being the same
        // place.
        confirm(screen);
        assertEquals("请输入预约时间", ShadowToast.getTextOfLatestToast());
        pickTomorrow(screen, 9);
        assertTrue(text(screen, R.id.tvHowTime), text(screen, R.id.tvHowTime).startsWith("明天09时00分"));

        confirm(screen);
        assertEquals("请输入目的地!", ShadowToast.getTextOfLatestToast());
        // The destination is set equal to the start the reservation helper put in, so the screen
        // refuses it.
        pickEnd(screen, place("厦门市政府", 24.4800, 118.0890));
        confirm(screen);
        assertEquals("起点和终点一致，请重新输入!", ShadowToast.getTextOfLatestToast());

        pickEnd(screen, place("厦门大学", 24.4380, 118.0980));
        // The booking tab fetches an estimate; the distance from 厦门市政府 to 厦门大学 starts with 4.7.
        screen.findViewById(R.id.llYuyue).performClick();
        Wait.until(() -> screen.findViewById(R.id.llFee).getVisibility() == View.VISIBLE);
        assertTrue(text(screen, R.id.tvFore).startsWith("距离4.7"));

        // An order already in AppBundle blocks a new one with a toast.
        AppBundle.setIsHasOrder(true);
        confirm(screen);
        assertEquals("您有正在进行中的订单，请稍后再下单!", ShadowToast.getTextOfLatestToast());
        AppBundle.setIsHasOrder(false);

        // A confirmed order returns its OId; the server stores OType 2 and the default passenger
        // "本人", and AppBundle keeps it at state 1.
        confirm(screen);
        Wait.until(screen::isFinishing);
        String oId = Shadows.shadowOf(screen).getResultIntent().getStringExtra("OId");
        Map<String, Object> order = server.order(oId);
        assertEquals(2, integer(order.get("OType")));
        assertEquals("厦门大学", order.get("DestAdr"));
        assertEquals("本人", order.get("TgtName"));
        assertEquals(oId, AppBundle.getCurrentOrder().getOid());
        assertEquals(1, AppBundle.getCurrentOrder().getOrderState());
    }

    @Test
    public void aDayRentNeedsOnlyItsStartAndAnIncompanyOrderFilesAnApproval() throws Exception {
        LoginInfo info = login("13800000104");
        keepPrivilege(info);
        ReservationActivity rent = reservation(info, 5);
        // The day-rent tab shows a package fee of 600.00 and needs only a start.
        rent.findViewById(R.id.llRizu).performClick();
        Wait.until(() -> "套餐费用:600.00元".equals(text(rent, R.id.tvFore)));
        pickTomorrow(rent, 9);
        pick(rent, R.id.llRentFrom, place("会展中心", 24.4690, 118.1800));
        confirm(rent);
        Wait.until(rent::isFinishing);
        // The day-rent order is stored with OType 4 and an empty destination.
        Map<String, Object> order = server.order(Shadows.shadowOf(rent).getResultIntent().getStringExtra("OId"));
        assertEquals(4, integer(order.get("OType")));
        assertEquals("", order.get("DestAdr"));
        assertEquals("会展中心", order.get("SrcAdr"));
        assertEquals("会展中心", AppBundle.getCurrentOrder().getSrcadr());

        info = login("13800000106");
        // For bisType 11, 05:00 is outside the allowed hours and is refused; 10:00 is accepted.
        ReservationActivity company = reservation(info, 11);
        pickTomorrow(company, 5);
        assertEquals("当前时间不在用车时段内!", ShadowToast.getTextOfLatestToast());
        pickTomorrow(company, 10);
        pickEnd(company, place("厦门大学", 24.4380, 118.0980));
        confirm(company);
        // Instead of ordering, this account files an approval and the screen shows a dialog that
        // closes the screen once confirmed.
        Wait.until(() -> withText(latestDialog(), "您的审批已申请，请随时关注审批进度") != null);
        clickInDialog("确定");
        assertTrue(company.isFinishing());
        final String applicant = info.getPhone();
        boolean filed = false;
        // Approval ids are scanned from A1000 to A1199 until one names this applicant's phone.
        for (int i = 1000; i < 1200 && !filed; i++) {
            Map<String, Object> a = server.approval("A" + i);
            filed = a != null && applicant.equals(a.get("ApplicantPhone"));
        }
        assertTrue(filed);
    }

    @Test
    public void theServersRefusalsEachGetTheirAnswer() throws Exception {
        // 13800000105 logs in first and its privilege is stored; the later logins replace only the
        // session.
        LoginInfo full = login("13800000105");
        keepPrivilege(full);

        // 13800000004 is refused by the server as disabled, so the screen shows that toast.
        LoginInfo disabled = login("13800000004");
        ReservationActivity screen = reservation(disabled, 5);
        pickTomorrow(screen, 9);
        pickEnd(screen, place("厦门大学", 24.4380, 118.0980));
        confirm(screen);
        Wait.until(() -> "您的账号已被禁用,不可下单!".equals(ShadowToast.getTextOfLatestToast()));

        // A token the server does not know brings the expired-session toast and a LoginActivity
        // started for a result.
        LoginInfo stale = new LoginInfo();
        stale.setPhone("13800000105");
        stale.setToken("expired");
        screen = reservation(stale, 5);
        pickTomorrow(screen, 9);
        pickEnd(screen, place("厦门大学", 24.4380, 118.0980));
        confirm(screen);
        ReservationActivity staleScreen = screen;
        Wait.until(() -> "验证失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(staleScreen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // For 13800000003 the server answers with no permission, and the screen clears both the
        // session and the stored privilege.
        LoginInfo none = login("13800000003");
        screen = reservation(none, 5);
        pickTomorrow(screen, 9);
        pickEnd(screen, place("厦门大学", 24.4380, 118.0980));
        confirm(screen);
        Wait.until(() -> "您的账号当前无权限!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppBundle.getCurrentLoginInfo());
        assertNull(SharedPreferencesUtils.getUserPrivilige(screen));

        // With both cleared, confirming goes straight to LoginActivity; after 13800000105 logs in
        // again, the played-back RESULT_OK lets the next confirm finish the screen.
        screen = reservation(none, 5);
        pickTomorrow(screen, 9);
        pickEnd(screen, place("厦门大学", 24.4380, 118.0980));
        confirm(screen);
        ShadowActivity.IntentForResult toLogin = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        full = login("13800000105");
        keepPrivilege(full);
        Shadows.shadowOf(screen).receiveResult(toLogin.intent, Activity.RESULT_OK, new Intent());
        confirm(screen);
        Wait.until(screen::isFinishing);

        String base = com.cymelio.passenger.Api.BASE_URL;
        // Port 1 has no listener, so the order fails with a toast and the confirm button is
        // enabled again.
        com.cymelio.passenger.Api.BASE_URL = "http://127.0.0.1:1";
        ReservationActivity offline = reservation(full, 5);
        pickTomorrow(offline, 9);
        pickEnd(offline, place("厦门大学", 24.4380, 118.0980));
        confirm(offline);
        Wait.until(() -> "生成订单失败!".equals(ShadowToast.getTextOfLatestToast()));
        com.cymelio.passenger.Api.BASE_URL = base;
        assertTrue(offline.findViewById(R.id.btReConfirm).isEnabled());

        ReservationActivity late = reservation(full, 5);
        pickTomorrow(late, 9);
        pickEnd(late, place("厦门大学", 24.4380, 118.0980));
        // mUseDate is set to ten minutes ahead, which is under the half-hour minimum, so the
        // screen refuses it and resets the time label.
        java.lang.reflect.Field useDate = ReservationActivity.class.getDeclaredField("mUseDate");
        useDate.setAccessible(true);
        useDate.set(late, new java.util.Date(System.currentTimeMillis() + 10 * 60 * 1000));
        confirm(late);
        assertEquals("您的下单时间小于当前时间的半小时后,请重试!", ShadowToast.getTextOfLatestToast());
        assertEquals("什么时候出发", text(late, R.id.tvHowTime));

        // The privilege kept for 13800000105 does not allow bisType 12, so the order is refused
        // before any request.
        ReservationActivity bus = reservation(full, 12);
        pickTomorrow(bus, 9);
        pickEnd(bus, place("厦门大学", 24.4380, 118.0980));
        confirm(bus);
        assertEquals("您没有权限下此类型订单!", ShadowToast.getTextOfLatestToast());
    }
}
