/*
 * Drives the approval screens end to end in Robolectric against the test server inherited from
 * ScreenTest. Helpers log users in, set their profile fields on the server and file car
 * applications over HTTP. Each test then builds ApprovalActivity, ApplyActivity or
 * ApprovalDetailActivity and uses Wait.until to poll until the loaded data shows. It then checks
 * tabs, list rows, dialogs, toasts and the records the server stored. All server-side setup is
 * done before the activity is built, and outcomes are read back through server.approval, whose
 * Status is asserted as 2 after agreeing, 3 after rejecting and 4 after revoking.
 */
package com.cymelio.passenger.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.R;
import com.cymelio.passenger.ScreenTest;
import com.cymelio.passenger.Wait;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.utils.Utils;
import com.gigamole.library.navigationtabstrip.NavigationTabStrip;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.simple.eventbus.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApprovalScreensTest extends ScreenTest {

    /** Files a company-car application of the applicant, to be approved by the approver; its AId. */
    private static String apply(LoginInfo applicant, int carType, Date time) throws Exception {
        // The body is concatenated by hand from the applicant's phone and token, the car type and
        // the UTC-formatted time. Coordinates, addresses and reason are fixed, so applications
        // differ only in car type and time.
        String reply = http("/Passenger/GenerateOrder.aspx", "{\"phone\":\"" + applicant.getPhone() + "\",\"token\":\""
                + applicant.getToken() + "\",\"bisType\":11,\"carType\":" + carType + ",\"oType\":2,\"oTime\":\""
                + Utils.getUTCTimeStr(time) + "\",\"slat\":24.48,\"slng\":118.089,\"srcAdr\":\"厦门市政府\","
                + "\"dLat\":24.438,\"dLng\":118.098,\"destAdr\":\"厦门大学\",\"tgtName\":\"本人\",\"ucReason\":\"参加会议\"}");
        // The leading .* is greedy, so the last AId in the reply wins. With no match the reply
        // comes back unchanged, so a failed filing shows up later as an unknown id rather than
        // here.
        return reply.replaceAll(".*\"AId\":\"([^\"]+)\".*", "$1");
    }

    /**
     * The long literal makes the product a long, so large hour counts cannot overflow int.
     * Negative hours give a past time: inHours(-2) is two hours ago.
     */
    private static Date inHours(int hours) {
        return new Date(System.currentTimeMillis() + hours * 3600_000L);
    }

    /**
     * The phone logs in before its server record is edited. The approver phone set here ties each
     * application to the account whose screens list it.
     */
    private static LoginInfo applicant(String phone, String nick, String department, String approver) throws Exception {
        LoginInfo info = login(phone);
        Map<String, Object> user = server.user(phone);
        user.put("Nick", nick);
        user.put("Department", department);
        user.put("Approver", approver);
        return info;
    }

    /**
     * RecyclerView binds view holders only after measure and layout. The large box lets the rows
     * the tests inspect exist for findViewHolderForAdapterPosition. The count comes from the
     * adapter, so it reflects the current search filter.
     */
    private static int rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return list.getAdapter().getItemCount();
    }

    /**
     * The cast assumes the child at index is a TextView; its label carries the count in
     * parentheses, which the waits compare.
     */
    private static String tab(NavigationTabStrip tabs, int index) {
        return ((TextView) tabs.getChildAt(index)).getText().toString();
    }

    @Test
    public void approvalsToHandleAreSplitCountedAndFiltered() throws Exception {
        // Two applicants in different departments share one approver. Of the three applications,
        // one is rejected with apvResult 2, leaving one handled and two pending.
        LoginInfo li = applicant("13800000301", "李明", "财务处", "13800000309");
        LoginInfo wang = applicant("13800000302", "王芳", "办公室", "13800000309");
        apply(li, 1, inHours(5));
        String handled = apply(wang, 1, inHours(6));
        String pending = apply(wang, 2, inHours(7));
        LoginInfo approver = login("13800000309");
        http("/UpApvResult.aspx", "{\"userID\":\"13800000309\",\"token\":\"" + approver.getToken() + "\",\"aid\":\""
                + handled + "\",\"apvResult\":2,\"apvReason\":\"不符合规定\"}");

        ApprovalActivity screen = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        NavigationTabStrip tabs = screen.findViewById(R.id.nts_top);
        // Tab 0 is the pending list and tab 1 the handled list. Waiting for both labels ensures
        // the fetch finished before rows are counted.
        Wait.until(() -> "已审批(1)".equals(tab(tabs, 1)) && "待审批(2)".equals(tab(tabs, 0)));
        assertEquals(2, rows(list));

        ((EditText) screen.findViewById(R.id.etSearch)).setText("办公");
        assertEquals(1, rows(list));
        assertEquals("办公室-王芳的用车", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvInfo)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("approval", detail.getStringExtra("type"));
        assertEquals(pending, detail.getStringExtra("aId"));

        // The search text from above is still set, and the handled row belongs to the matching
        // department, so one row remains. A department whose only application is pending then
        // empties the list and shows llNone.
        tabs.getChildAt(1).performClick();
        assertEquals(1, rows(list));
        ((EditText) screen.findViewById(R.id.etSearch)).setText("财务");
        assertEquals(0, rows(list));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNone).getVisibility());
    }

    @Test
    public void myApplicationsFollowTheStickyLogin() throws Exception {
        LoginInfo me = applicant("13800000303", "赵强", "后勤处", "13800000309");
        String aId = apply(me, 1, inHours(5));
        // With the current login cleared, ApplyActivity can find the applicant only through the
        // sticky event.
        AppBundle.setCurrentLoginInfo(null);
        EventBus.getDefault().postSticky(me);

        ApplyActivity screen = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        NavigationTabStrip tabs = screen.findViewById(R.id.nts_top);
        Wait.until(() -> "待审批(1)".equals(tab(tabs, 0)));
        assertEquals(1, rows(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("apply", detail.getStringExtra("type"));
        assertEquals(aId, detail.getStringExtra("aId"));
    }

    /**
     * Sends the same type and aId extras the list screens send. tvId showing the aId marks the
     * detail load as complete.
     */
    private static ApprovalDetailActivity detail(String type, String aId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ApprovalDetailActivity.class)
                .putExtra("type", type).putExtra("aId", aId);
        ApprovalDetailActivity screen = Robolectric.buildActivity(ApprovalDetailActivity.class, open).setup().get();
        Wait.until(() -> aId.equals(((TextView) screen.findViewById(R.id.tvId)).getText().toString()));
        return screen;
    }

    /**
     * Each recorded approval step adds a row, so the tests wait for 2 after one action on a fresh
     * application.
     */
    private static int flowRows(ApprovalDetailActivity screen) {
        return ((ListView) screen.findViewById(R.id.lstApproval)).getAdapter().getCount();
    }

    @Test
    public void theApproverAgreesOrRejectsWithAShortReason() throws Exception {
        LoginInfo applicant = applicant("13800000304", "孙丽", "人事处", "13800000319");
        String agreed = apply(applicant, 1, inHours(5));
        String rejected = apply(applicant, 2, inHours(6));
        LoginInfo approver = login("13800000319");

        ApprovalDetailActivity screen = detail("approval", agreed);
        assertEquals("孙丽的用车审批", ((TextView) screen.findViewById(R.id.tvApprovalTitle)).getText().toString());
        assertEquals("单位用车-舒适型", ((TextView) screen.findViewById(R.id.tvCarType)).getText().toString());
        // The agree/reject bar shows while the application is undecided, and must be gone once it
        // is agreed.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llApprovalButtom).getVisibility());
        screen.findViewById(R.id.btAgree).performClick();
        clickInDialog("确定");
        Wait.until(() -> flowRows(screen) == 2);
        assertEquals(2, integer(server.approval(agreed).get("Status")));
        assertEquals(View.GONE, screen.findViewById(R.id.llApprovalButtom).getVisibility());

        ApprovalDetailActivity reject = detail("approval", rejected);
        reject.findViewById(R.id.btDisAgree).performClick();
        // The reason goes into the first EditText of the newest dialog. The length check pins it
        // at 20 characters, and the stored flow's second entry must hold that exact text.
        EditText reason = views(latestDialog().getWindow().getDecorView(), EditText.class).get(0);
        reason.setText("本次出行不在审批范围内，请走正常报销流程并补充材料");
        assertEquals(20, reason.getText().length());
        clickInDialog("确定");
        Wait.until(() -> flowRows(reject) == 2);
        Map<String, Object> stored = server.approval(rejected);
        assertEquals(3, integer(stored.get("Status")));
        List<?> flow = (List<?>) stored.get("ApvDetail");
        assertEquals(reason.getText().toString(), ((Map<?, ?>) flow.get(1)).get("ApvReason"));

        // Agreeing to the already-rejected application must be refused with a toast saying it was
        // handled.
        reject.findViewById(R.id.btAgree).performClick();
        clickInDialog("确定");
        Wait.until(() -> "该申请已处理".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theApplicantRevokesOrSearchesAgainForACar() throws Exception {
        // The car-type-1 application stays undecided so it can be revoked. The three car-type-4
        // applications are approved: one six hours ahead, one two hours past and one fifty hours
        // ahead.
        LoginInfo applicant = applicant("13800000305", "周杰", "办公室", "13800000329");
        String revoked = apply(applicant, 1, inHours(5));
        String noCar = apply(applicant, 4, inHours(6));
        String past = apply(applicant, 4, inHours(-2));
        String later = apply(applicant, 4, inHours(50));
        LoginInfo approver = login("13800000329");
        for (String aId : new String[]{noCar, past, later}) {
            http("/UpApvResult.aspx", "{\"userID\":\"13800000329\",\"token\":\"" + approver.getToken() + "\",\"aid\":\""
                    + aId + "\",\"apvResult\":1,\"apvReason\":\"已通过\"}");
        }
        login("13800000305");

        // Revoking goes through tvMore and a reason dialog, and must leave the server status at 4.
        ApprovalDetailActivity screen = detail("apply", revoked);
        TextView revoke = screen.findViewById(R.id.tvMore);
        assertEquals("撤销用车", revoke.getText().toString());
        revoke.performClick();
        views(latestDialog().getWindow().getDecorView(), EditText.class).get(0).setText("会议取消");
        clickInDialog("确定");
        Wait.until(() -> flowRows(screen) == 2);
        assertEquals(4, integer(server.approval(revoked).get("Status")));

        // For a past use time, menu position 1 of re-search is refused with a toast instead of
        // opening a confirmation.
        ApprovalDetailActivity late = detail("apply", past);
        assertEquals(View.VISIBLE, late.findViewById(R.id.llFlowBottom).getVisibility());
        late.findViewById(R.id.bt_reSearch).performClick();
        views(latestDialog().getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 1, 1);
        assertEquals("用车时间已过，不可更改!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ApprovalDetailActivity changed = detail("apply", later);
        changed.findViewById(R.id.bt_reSearch).performClick();
        views(latestDialog().getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 1, 1);
        clickInDialog("确定");
        // The use time is fifty hours ahead and the confirmation text must start with the date
        // three hours earlier. For example, a use time of 10:00 puts the window start at 07:00 the
        // same day, formatted yyyy/MM/dd.
        String windowStart = new java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.CHINA).format(inHours(47));
        assertTrue(views(latestDialog().getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(v -> v.getText().toString().startsWith("您是否要重新寻车\n用车时间:" + windowStart)));
        clickInDialog("取消");

        // An ApplyActivity is built so one is open when the re-search completes. The final
        // assertion checks AppManager's isExitActivity for it.
        Robolectric.buildActivity(ApplyActivity.class).setup();
        ApprovalDetailActivity again = detail("apply", noCar);
        again.findViewById(R.id.bt_reSearch).performClick();
        // Position 0 plus confirmation must finish the detail screen. AppBundle then holds the
        // server's new order with state 1, type 11 and the research flag set, while the server
        // order status is 1.
        views(latestDialog().getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 0, 0);
        clickInDialog("确定");
        Wait.until(again::isFinishing);
        String oId = (String) server.approval(noCar).get("OId");
        assertEquals(oId, AppBundle.getCurrentOrder().getOid());
        assertEquals(1, AppBundle.getCurrentOrder().getOrderState());
        assertEquals(11, AppBundle.getCurrentOrder().getoType());
        assertTrue(AppBundle.isResearch());
        assertEquals(1, integer(server.order(oId).get("Status")));
        assertTrue(!com.cymelio.passenger.app.AppManager.getAppManager().isExitActivity("activity.ApplyActivity"));
    }
}
