/*
 * Exercises the public-bus screens: line and station search, a line's stations with live bus
 * counts, following a line, the arrival alert, the route map and transfer plans. A search is run
 * by building TransportSearchActivity with a searchType extra and typing into its box. The intent
 * that a picked result starts is captured with the inherited started helper and built under
 * Robolectric as the next screen. Saved searches and follows are checked in DBHelper's history,
 * queried by a type number, and the map's state is read by reflection from the object behind the
 * MapView.
 */
package com.cymelio.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.cymelio.passenger.R;
import com.cymelio.passenger.ScreenTest;
import com.cymelio.passenger.Wait;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.busbean.History;
import com.cymelio.passenger.db.DBHelper;
import com.cymelio.passenger.task.TcpRequestTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PublicBusTest extends ScreenTest {

    /**
     * These tests use searchType 1 for line search and 2 for station search.
     */
    private static Intent search(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), TransportSearchActivity.class).putExtra("searchType", type);
    }

    /** Types into the search box, which has the focus as under a finger. */
    private static void type(TransportSearchActivity screen, String text) {
        AutoCompleteTextView box = screen.findViewById(R.id.actvSearch);
        Shadows.shadowOf(screen).setCurrentFocus(box);
        box.setText(text);
    }

    /**
     * Result and history rows are maps whose displayed text sits under "txt".
     */
    private static String row(ListView list, int position) {
        @SuppressWarnings("unchecked")
        Map<String, Object> item = (Map<String, Object>) list.getAdapter().getItem(position);
        return (String) item.get("txt");
    }

    /** Searches the line as a passenger types it and picks the first direction; the stations screen. */
    private RouteStationActivity openLine(String name) {
        return lineController(name).get();
    }

    /**
     * Returns the controller rather than the activity so a test can pause and resume the stations
     * screen later. The search must offer two rows, one per direction, and row 0 must name the
     * direction these tests expect.
     */
    private org.robolectric.android.controller.ActivityController<RouteStationActivity> lineController(String name) {
        TransportSearchActivity screen = Robolectric.buildActivity(TransportSearchActivity.class, search(1)).setup().get();
        type(screen, name);
        ListView results = screen.findViewById(R.id.lvSearch);
        Wait.until(() -> results.getAdapter().getCount() == 2);
        assertEquals(name + " 开往 轮渡", row(results, 0));
        results.performItemClick(null, 0, 0);
        Intent open = started(screen, RouteStationActivity.class);
        // setup() creates, starts and resumes the stations screen from the exact intent the search
        // started.
        return Robolectric.buildActivity(RouteStationActivity.class, open).setup();
    }

    /**
     * Reads a text from a row built fresh by the adapter. It counts only when both the text and
     * its parent are VISIBLE, and otherwise gives "" so a waiting loop can compare strings without
     * meeting null.
     */
    private static String stationRow(RouteStationActivity screen, int position, int id) {
        ListView list = screen.findViewById(R.id.lvStation);
        View row = list.getAdapter().getView(position, null, list);
        TextView text = row.findViewById(id);
        return text.getVisibility() == View.VISIBLE && ((View) text.getParent()).getVisibility() == View.VISIBLE
                ? text.getText().toString() : "";
    }

    @Test
    public void lineSearchOpensTheLineKeepsItInTheHistoryAndShowsLiveBuses() {
        // Opening the line also stores it first in the line history, type 1.
        RouteStationActivity line = openLine("1路");
        List<History> history = DBHelper.getInstance().QueryHistory(1);
        assertEquals("1路", history.get(0).getRouteName());
        assertEquals("1路(火车站->轮渡)", ((TextView) line.findViewById(R.id.tvRoute)).getText().toString());
        assertEquals("首末班: 06:00--22:30", ((TextView) line.findViewById(R.id.tvBeginEndTime)).getText().toString());
        assertEquals(5, ((ListView) line.findViewById(R.id.lvStation)).getAdapter().getCount());

        // Live bus counts arrive after the screen opens: row 1's arrival count is waited for, and
        // row 4's approaching count is then read at once.
        Wait.until(() -> "1辆车已到站".equals(stationRow(line, 1, R.id.daoda_bus_count)));
        assertEquals("1辆车即将到站", stationRow(line, 4, R.id.kaiwang_bus_count));

        TextView follow = line.findViewById(R.id.tvMore);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("关注", follow.getText().toString());
        // Following stores the line's route id in history type 6.
        follow.performClick();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", DBHelper.getInstance().QueryHistory(6).get(0).getRouteId());

        // Reversing reloads the line the other way, so station 0 becomes the other terminus. The
        // reversed direction can be followed on its own, and a second tap then unfollows it.
        line.findViewById(R.id.ivRouteDirection).performClick();
        Wait.until(() -> "1路(轮渡->火车站)".equals(((TextView) line.findViewById(R.id.tvRoute)).getText().toString()));
        assertEquals("轮渡", stationRow(line, 0, R.id.tvStationName));
        follow.performClick();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        follow.performClick();
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theArrivalAlertIsSetAndRingsWhenABusComesNear() {
        // The controller is kept to drive pause and resume of the stations screen.
        org.robolectric.android.controller.ActivityController<RouteStationActivity> controller = lineController("1路");
        RouteStationActivity line = controller.get();
        ListView stations = line.findViewById(R.id.lvStation);
        // Tapping station 2 reveals the alert-settings row, whose click opens the settings popup.
        stations.performItemClick(null, 2, 2);
        assertEquals(View.VISIBLE, line.findViewById(R.id.llytAlertSetting).getVisibility());
        line.findViewById(R.id.llytAlertSetting).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View settings = popup.getContentView();
        ((RadioGroup) settings.findViewById(R.id.rbAlert)).check(R.id.rbAlertShake);
        spin(settings.findViewById(R.id.npStation), 1);
        settings.findViewById(R.id.btn_diabolo_sure).performClick();
        assertEquals("振动/提前1站", ((TextView) line.findViewById(R.id.tvRemindTips)).getText().toString());
        assertEquals(R.id.rbAlertShake, com.cymelio.passenger.utils.PreferenceUtil.getInt("remindType", 0));

        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // After a pause and resume, the vibrator must start once live data brings a bus within the
        // set distance, and pausing again must stop it.
        controller.pause().resume();
        Wait.until(() -> Shadows.shadowOf(vibrator).isVibrating());
        controller.pause();
        assertFalse(Shadows.shadowOf(vibrator).isVibrating());
    }

    @Test
    public void theRouteMapDrawsStationsAndBusesAndMarksTheNearest() {
        RouteStationActivity line = openLine("1路");
        Intent open = new Intent(line, RouteMapActivity.class).putExtra("position", 3);
        RouteMapActivity map = Robolectric.buildActivity(RouteMapActivity.class, open).setup().get();
        MapView view = map.findViewById(R.id.mapRoute);
        assertEquals("地图显示", ((TextView) map.findViewById(R.id.tvTitle)).getText().toString());
        // Markers are added asynchronously; seven are expected once the stations and the live
        // buses are drawn.
        Wait.until(() -> mapMarkers(view).size() == 7);
        map.findViewById(R.id.ibRoadCondition).performClick();
        assertTrue(trafficOn(view));
    }

    /**
     * getDeclaredMethod looks only in the map object's own class, so markers() must be declared
     * there. Any reflection failure becomes an AssertionError, so the test fails instead of
     * reading nothing.
     */
    private static List<?> mapMarkers(MapView view) {
        try {
            java.lang.reflect.Method markers = view.getMap().getClass().getDeclaredMethod("markers");
            markers.setAccessible(true);
            return (List<?>) markers.invoke(view.getMap());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Same reflective read for the private trafficEnabled flag, which the road-condition button
     * must switch on.
     */
    private static boolean trafficOn(MapView view) {
        try {
            java.lang.reflect.Field traffic = view.getMap().getClass().getDeclaredField("trafficEnabled");
            traffic.setAccessible(true);
            return traffic.getBoolean(view.getMap());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void stationSearchReturnsTheStationAndKeepsItsHistory() {
        TransportSearchActivity screen = Robolectric.buildActivity(TransportSearchActivity.class, search(2)).setup().get();
        type(screen, "文");
        ListView results = screen.findViewById(R.id.lvSearch);
        Wait.until(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        // Picking a station result returns its name as the "station" extra.
        assertEquals("文灶", Shadows.shadowOf(screen).getResultIntent().getStringExtra("station"));

        // A fresh search screen lists the kept station in its history.
        TransportSearchActivity again = Robolectric.buildActivity(TransportSearchActivity.class, search(2)).setup().get();
        ListView history = again.findViewById(R.id.lvHistory);
        assertEquals(1, history.getAdapter().getCount());
        // The long-click listener is called directly with a null view; confirming the dialog must
        // empty both the list and history type 3.
        history.getOnItemLongClickListener().onItemLongClick(history, null, 0, 0);
        clickInDialog("确定");
        assertEquals(0, again.<ListView>findViewById(R.id.lvHistory).getAdapter().getCount());
        assertTrue(DBHelper.getInstance().QueryHistory(3).isEmpty());
    }

    @Test
    public void transferPlansReverseFollowAndOpenTheirLegs() {
        // Plans are fetched over the TCP task and kept in AppBundle, where the plans screen reads
        // them, so the wait comes before the screen is built.
        TcpRequestTask.getInstance().tcpRequestTansferSolution("火车站", "厦门大学");
        Wait.until(() -> AppBundle.getLstSolution() != null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TansferSolutionActivity.class)
                .putExtra("from", "火车站").putExtra("to", "厦门大学");
        org.robolectric.android.controller.ActivityController<TansferSolutionActivity> plansScreen =
                Robolectric.buildActivity(TansferSolutionActivity.class, open).setup();
        TansferSolutionActivity plans = plansScreen.get();
        ListView list = plans.findViewById(R.id.lvSolution);
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        // The plan detail is started for a result, so it is taken from the started-for-result
        // record.
        Intent detailIntent = Shadows.shadowOf(plans).getNextStartedActivityForResult().intent;
        TansferSolutionDetailActivity detail = Robolectric.buildActivity(TansferSolutionDetailActivity.class, detailIntent).setup().get();
        ListView legs = detail.findViewById(R.id.lvStation);
        assertEquals(5, legs.getAdapter().getCount());
        // Of the detail's five rows, row 3 opens its leg's line, which becomes AppBundle's current
        // route.
        legs.performItemClick(null, 3, 3);
        started(detail, RouteStationActivity.class);
        assertEquals("2路", AppBundle.getCurrentRoute().getLineName());

        // A pause and resume brings the plans screen back to the foreground after the detail
        // screen.
        plansScreen.pause().resume();
        plans.findViewById(R.id.tvMore).performClick();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("厦门大学", DBHelper.getInstance().QueryHistory(5).get(0).getEndStation());
        // Reversing swaps the from and to fields and still yields one plan.
        plans.findViewById(R.id.ivSolutionReverse).performClick();
        Wait.until(() -> "厦门大学".equals(((TextView) plans.findViewById(R.id.tvTransferFrom)).getText().toString()));
        assertEquals("火车站", ((TextView) plans.findViewById(R.id.tvTransferTo)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());

        // Appends a copy of the first leg to the plan AppBundle holds, so a rebuilt detail screen
        // gains rows; row 5 must open the copied leg's line.
        List<com.cymelio.passenger.busbean.Transfer> threeLegs = AppBundle.getLstSolution().get(0);
        threeLegs.add(threeLegs.get(0));
        detail = Robolectric.buildActivity(TansferSolutionDetailActivity.class, detailIntent).setup().get();
        detail.<ListView>findViewById(R.id.lvStation).performItemClick(null, 5, 5);
        started(detail, RouteStationActivity.class);
        assertEquals(threeLegs.get(0).getRouteName(), AppBundle.getCurrentRoute().getLineName());
    }
}
