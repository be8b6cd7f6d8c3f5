/*
 * Robolectric tests drive MainActivity through start-up, permissions, the update download, the map
 * pickup point, the side drawer, the ad, sharing, customer service and the background
 * notification. Each test prepares state before the activity is built, because setup runs the
 * checks that are asserted. That state is a login for a phone number, a GPS fix, granted or
 * refused permissions, or the test server's offered version. Results are read back through
 * Robolectric shadows: the next started activity or service, the latest toast, dialog or popup,
 * the log and the notification manager. Wait.until polls wherever the app works asynchronously.
 */
package com.cymelio.passenger.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.cymelio.passenger.Api;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.MainScreenTest;
import com.cymelio.passenger.R;
import com.cymelio.passenger.Wait;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.service.AppStatusService;
import com.cymelio.passenger.utils.FileUtils;
import com.cymelio.passenger.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start-up, the map's pickup point, the drawer, the ad, sharing and the background notification. */
public class StartAndDrawerTest extends MainScreenTest {

    /**
     * The Robolectric application, used for shared preferences, system services and the shadow
     * that records started services and popups; JUnit builds a fresh test instance, and so this
     * field, for every test method.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startRestoresTheSavedLoginOpensTheAdAndOffersNoUpdateOfTheSameVersion() throws Exception {
        // The header masks the number as first three digits, four stars, last four digits:
        // 13800000501 gives 138 + **** + 0501.
        login("13800000501");
        startMain();
        TextView phone = main.findViewById(R.id.tvPersonPhone);
        // Start-up stores the privilege asynchronously, so the header and login assertions wait
        // until it is in shared preferences.
        Wait.until(() -> SharedPreferencesUtils.getUserPrivilige(app) != null);
        assertEquals("138****0501", phone.getText().toString());
        assertEquals("13800000501", AppBundle.getCurrentLoginInfo().getPhone());
        assertNotNull(started(main, AdActivity.class));
        // The status service is started on the application context, so it is found through the
        // application's shadow rather than the activity's.
        assertEquals(AppStatusService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A missing update offer has no event to wait for, so one second of wall-clock time is
        // allowed to pass before checking that no dialog carries the new-version text.
        long checked = System.currentTimeMillis() + 1000;
        Wait.until(() -> System.currentTimeMillis() > checked);
        // latestDialog() is null when no dialog was shown at all; the short-circuit keeps withText
        // from being called on it.
        assertTrue(latestDialog() == null || withText(latestDialog(), "发现新版本") == null);
    }

    @Test
    public void aSavedLoginWithoutPrivilegeIsLoggedOutAndAskedToLogIn() throws Exception {
        // This account is expected to lack privilege, so start-up must open login, toast the
        // no-permission text and clear both the stored and the in-memory login.
        login("13800000003");
        startMain();
        assertNotNull(started(main, LoginActivity.class));
        assertEquals("您的账号当前无权限!", ShadowToast.getTextOfLatestToast());
        assertNull(SharedPreferencesUtils.readObject(app, "loginInfo"));
        assertNull(AppBundle.getCurrentLoginInfo());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        startMain();
        // Runs three seconds of queued main-looper work, moving Robolectric's clock on, before the
        // back presses are sent.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The first press only toasts the exit hint and leaves the activity running; the immediate
        // second press finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedPermissionsLeaveOnlyTheWayOut() {
        gpsFix(24.4829, 118.0838);
        // No permissions are granted before setup, so MainActivity requests them itself.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request must name fine location first and phone calls second, in that order.
        String[] asked = Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE),
                Arrays.asList(asked));
        // The result grants location (0, PERMISSION_GRANTED) and refuses calls (-1,
        // PERMISSION_DENIED); one refusal is enough to raise the dialog whose exit button is the
        // only way on.
        main.onRequestPermissionsResult(0x10, asked, new int[]{0, -1});
        clickInDialog("退出掌上公务车");
        // Finishing may be posted rather than immediate, hence the wait.
        Wait.until(main::isFinishing);
    }

    @Test
    public void gpsOffPromptsToOpenTheLocationSettings() {
        grantPermissions();
        // GPS is switched off on the shadow LocationManager before the activity is built, so setup
        // sees it disabled and shows the prompt at once.
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(withText(latestDialog(), "您尚未开启GPS,请开启以便司机更快找到您"));
        clickInDialog("确定");
        // Confirming must open the system location-source settings.
        assertNotNull(started(main, Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Test
    public void aNewerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        // The server offers version 13 for this test only; finally puts 12 back so other tests get
        // no update offer.
        server.setUpdateVersion(13);
        try {
            startMain();
            Wait.until(() -> withText(latestDialog(), "发现新版本") != null);
            assertNotNull(withText(latestDialog(), "修复已知问题\n优化叫车体验\n"));
            clickInDialog("确定");
            // The progress text ends at 40.00KB of 40.00KB, and 40 × 1024 = 40960 bytes is the
            // file length asserted below.
            Wait.until(() -> withText(latestDialog(), "正在下载(40.00KB/40.00KB)") != null);
            // The installer hand-off is an ACTION_VIEW intent with the APK MIME type and a data
            // URI naming the downloaded file.
            Intent install = started(main, Intent.ACTION_VIEW);
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The URI path is turned back into a File to check that it sits in the app's download
            // directory and is complete.
            File apk = new File(Uri.parse(install.getDataString()).getPath());
            assertEquals(new File(FileUtils.getAbosoluteDir(main), "download"), apk.getParentFile());
            assertEquals(40960, apk.length());
        } finally {
            server.setUpdateVersion(12);
        }
    }

    @Test
    public void theMapCentreIsThePickupPointAndDriversNearItAreShown() throws Exception {
        login("13800000502");
        startMain();
        // The pin shows the place name for the map centre; seeing the expected name means the
        // first lookup has returned.
        Wait.until(() -> "厦门市政府".equals(pinText()));
        // The server holds the position the app reported for this phone, checked to within 0.002
        // degrees of latitude and longitude.
        double[] reported = server.position("13800000502");
        assertEquals(24.48, reported[0], 0.002);
        assertEquals(118.089, reported[1], 0.002);
        // The same list object is polled, so the wait relies on markers being added to it rather
        // than the list being replaced.
        List<Marker> drivers = field("mDriverMarkerList");
        Wait.until(() -> !drivers.isEmpty());

        MapView map = main.findViewById(R.id.mapView);
        // A 300-pixel upward drag moves the centre and so the pickup name; the locate button then
        // brings both back.
        drag(map, 0, -300);
        Wait.until(() -> "公园南路".equals(pinText()));
        main.findViewById(R.id.ivLocation).performClick();
        Wait.until(() -> "厦门市政府".equals(pinText()));
    }

    private static void drag(View view, int dx, int dy) {
        // The gesture starts a quarter across and 10 px above the bottom edge: on a 1080×1920 view
        // it goes from (270, 1910) to (270, 1610) for dy = -300.
        int x = view.getWidth() / 4, y = view.getHeight() - 10;
        // DOWN, MOVE and UP share downTime 0 and are 10 ms apart, forming a single gesture the map
        // reads as a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private void clickRow(int position) {
        ListView rows = main.findViewById(R.id.lvLeftDrawer);
        // A real row view from the adapter is passed so that click listeners reading the view get
        // one; the position is also used as the row id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    @Test
    public void theDrawerOpensItsScreensAndLogoutClearsTheLogin() throws Exception {
        login("13800000503");
        startMain();
        main.findViewById(R.id.ivPerson).performClick();
        ListView rows = main.findViewById(R.id.lvLeftDrawer);
        // The default drawer has six rows; rows 0, 1, 2, 4 and 5 are clicked here, and row 3 opens
        // the share popup in sharingReachesQqAndWeChat.
        assertEquals(6, rows.getAdapter().getCount());
        main.findViewById(R.id.rlHead).performClick();
        assertNotNull(started(main, PersonInfoActivity.class));
        clickRow(0);
        // The trip list gets the current LoginInfo as the serializable "loginfo" extra.
        assertEquals("13800000503", ((LoginInfo) started(main, TripManageActivity.class).getSerializableExtra("loginfo")).getPhone());
        clickRow(1);
        assertNotNull(started(main, CommomActivity.class));
        clickRow(2);
        assertNotNull(started(main, MessageActivity.class));
        clickRow(4);
        assertNotNull(started(main, MoreActivity.class));

        // The last row logs out after confirmation; afterwards tapping the destination field sends
        // the user to log in.
        clickRow(5);
        clickInDialog("确定");
        assertNull(AppBundle.getCurrentLoginInfo());
        assertNull(SharedPreferencesUtils.readObject(app, "loginInfo"));
        main.findViewById(R.id.etEnd).performClick();
        assertNotNull(started(main, LoginActivity.class));
    }

    @Test
    public void otherVersionsListApprovalsAndApplicationsInTheDrawer() throws Exception {
        // Api.VERSION is static and is read while the main screen builds its title and drawer, so
        // it is set before startMain; version 2 gives eight rows, with approvals at row 2 and
        // applications at row 3.
        Api.VERSION = 2;
        login("13800000504");
        startMain();
        assertEquals("e路行", ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        ListView rows = main.findViewById(R.id.lvLeftDrawer);
        assertEquals(8, rows.getAdapter().getCount());
        clickRow(2);
        assertNotNull(started(main, ApprovalActivity.class));
        clickRow(3);
        assertNotNull(started(main, ApplyActivity.class));
    }

    @Test
    public void theAdTurnsItsPagesAsACubeAndClosesOnATapOrItsButton() {
        startMain();
        // The ad icon opens a popup, separate from the full AdActivity checked afterwards.
        main.findViewById(R.id.ivAdvantage).performClick();
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ivClosePop).performClick();
        assertFalse(popup.isShowing());

        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        ViewPager pager = ad.findViewById(R.id.vpAd);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumping to page 1 without smooth scrolling lays out pages 0, 1 and 2 as children, hence
        // the wait for three.
        pager.setCurrentItem(1, false);
        Wait.until(() -> pager.getChildCount() == 3);
        View first = pager.getChildAt(0);
        // The page left of the current one is turned -90° about the Y axis, pivoting on its right
        // edge (pivot X equals its width).
        assertEquals(-90f, first.getRotationY(), 0.01f);
        assertEquals(first.getWidth(), first.getPivotX(), 0.01f);
        // Tapping the current page finishes the activity; the close text does the same on a fresh
        // instance.
        pager.getChildAt(1).performClick();
        assertTrue(ad.isFinishing());

        AdActivity again = Robolectric.buildActivity(AdActivity.class).setup().get();
        again.findViewById(R.id.tvCloseAd).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void sharingReachesQqAndWeChat() {
        startMain();
        main.findViewById(R.id.ivPerson).performClick();
        // Row 3 of the default drawer shows the share popup instead of starting a screen.
        clickRow(3);
        PopupWindow share = Shadows.shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.llShareQQ).performClick();
        // The QQ result may come later as a failure toast, so the toast text is polled.
        Wait.until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        share.getContentView().findViewById(R.id.llShareWeChat).performClick();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WXAPI");
        // Only the last WXAPI log entry is checked, because earlier calls may also have logged
        // under that tag.
        assertEquals("WeChat is not installed: share of \"示例出行\" to scene 0 not sent", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void customerServiceIsDialledAfterConfirming() {
        startMain();
        // Dialling needs confirmation first; the ACTION_CALL intent carries "tel:" followed by
        // Api.CustomerPhone.
        main.findViewById(R.id.llCustomer).performClick();
        assertNotNull(withText(latestDialog(), "是否要拨打客服电话？"));
        clickInDialog("确定");
        Intent call = started(main, Intent.ACTION_CALL);
        assertEquals("tel:" + Api.CustomerPhone, call.getDataString());
    }

    @Test
    public void aNotificationStandsWhileTheAppIsInTheBackground() throws Exception {
        startMain();
        // The service is built from the intent MainActivity used to start it, so it sees the same
        // extras.
        Intent start = Shadows.shadowOf(app).getNextStartedService();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The fake task list puts MainActivity at the top and base of the running task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, MainActivity.class);
        Shadows.shadowOf(am).setTasks(Collections.singletonList(task));
        // This app's process is faked as background, so the service posts notification 0.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        Shadows.shadowOf(am).setProcesses(Collections.singletonList(process));

        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1.
        ServiceController<AppStatusService> service = Robolectric.buildService(AppStatusService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Wait.until(() -> Shadows.shadowOf(notifications).getNotification(0) != null);
            Notification shown = Shadows.shadowOf(notifications).getNotification(0);
            assertEquals("公务用车,就在您身边", Shadows.shadowOf(shown).getContentText().toString());
            assertEquals(MainActivity.class.getName(), Shadows.shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
            // The RunningAppProcessInfo object given to the shadow is changed in place; the
            // notification is expected to go once the service sees the foreground importance.
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            Wait.until(() -> Shadows.shadowOf(notifications).getNotification(0) == null);
        } finally {
            // The service is destroyed in finally so its work does not outlive the test, even when
            // an assertion fails.
            service.destroy();
        }
    }
}
