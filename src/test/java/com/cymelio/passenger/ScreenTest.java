package com.cymelio.passenger;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.app.AppManager;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.task.LocationTask;
import com.cymelio.passenger.task.TcpRequestTask;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import standin.Server;

/** Screens against the server stand-in, started once on free ports. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    protected static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = Server.startForTests();
        }
        System.setProperty("passenger.server", "http://127.0.0.1:" + server.httpPort());
        System.setProperty("passenger.tcp", "127.0.0.1:" + server.tcpPort());
    }

    /** What a previous test left in the process-wide state goes. */
    @Before
    public void resetAppState() throws Exception {
        for (Field f : AppBundle.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? (Object) 0 : null);
            }
        }
        Field stack = AppManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        ((List<?>) stack.get(AppManager.getAppManager())).clear();
        HttpRequestTask.getInstance().setOnHttpResponseListener(null);
        Field location = LocationTask.class.getDeclaredField("mLocationTask");
        location.setAccessible(true);
        location.set(null, null);
        TcpRequestTask.sInstance = null;
    }

    /** Replies still on their way reach the screen that asked, not the next test's. */
    @After
    public void settleRequests() {
        settle();
    }

    /** Waits until no request is on its way and the screen has handled every reply. */
    protected static void settle() {
        Wait.until(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0
                && org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle());
    }

    protected static String http(String path, String json) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.httpPort() + path + "?data=" + URLEncoder.encode(json, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Logs the phone in on the server as the login screen does and keeps the session as it does. */
    protected static LoginInfo login(String phone) throws Exception {
        http("/getsmscode.aspx", "{\"phone\":\"" + phone + "\"}");
        String reply = http("/Passenger/Login.aspx", "{\"phone\":\"" + phone + "\",\"checkCode\":\"" + server.smsCode(phone) + "\"}");
        LoginInfo info = new LoginInfo();
        info.setPhone(phone);
        info.setToken(reply.replaceAll(".*\"Token\":\"([^\"]+)\".*", "$1"));
        AppBundle.setCurrentLoginInfo(info);
        SharedPreferencesUtils.saveObject(RuntimeEnvironment.getApplication(), "loginInfo", info);
        return info;
    }

    /** Stores the user's privilege as the login screen does. */
    protected static void keepPrivilege(LoginInfo info) throws Exception {
        SharedPreferencesUtils.setUserPrivilige(RuntimeEnvironment.getApplication(), http("/Passenger/GetPrivilige.aspx",
                "{\"phone\":\"" + info.getPhone() + "\",\"token\":\"" + info.getToken() + "\"}"));
    }

    /** Orders a ride from 市政府 to 厦门大学 on the server, moved on by its driver n times; its OId. */
    protected static String order(LoginInfo info, int bisType, int steps) throws Exception {
        String reply = http("/Passenger/GenerateOrder.aspx", "{\"phone\":\"" + info.getPhone() + "\",\"token\":\""
                + info.getToken() + "\",\"bisType\":" + bisType + ",\"carType\":1,\"oType\":1,\"slat\":24.48,"
                + "\"slng\":118.089,\"srcAdr\":\"厦门市政府\",\"dLat\":24.438,\"dLng\":118.098,\"destAdr\":\"厦门大学\","
                + "\"tgtName\":\"本人\"}");
        String oId = reply.replaceAll(".*\"OId\":\"([^\"]+)\".*", "$1");
        for (int i = 0; i < steps; i++) {
            server.advance(oId);
        }
        return oId;
    }

    /** Waits until the app starts a screen of this class and hands its intent back. */
    protected static android.content.Intent started(Activity from, Class<?> screen) {
        return started(from, next -> next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()));
    }

    /** Waits until the app starts an intent with this action and hands it back. */
    protected static android.content.Intent started(Activity from, String action) {
        return started(from, next -> action.equals(next.getAction()));
    }

    private static android.content.Intent started(Activity from, java.util.function.Predicate<android.content.Intent> wanted) {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(from);
        android.content.Intent[] found = new android.content.Intent[1];
        Wait.until(() -> {
            for (android.content.Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
                if (wanted.test(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The text of the screen's view. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A place as the address search hands it back. */
    protected static com.cymelio.passenger.bean.PositionEntity place(String name, double lat, double lng) {
        com.cymelio.passenger.bean.PositionEntity entity = new com.cymelio.passenger.bean.PositionEntity(lat, lng, name, "");
        entity.snippet = "厦门市思明区";
        return entity;
    }

    /** The showing dialog with a view of this text. */
    protected static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && withText(dialog, text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** A number the server stored, as an int. */
    protected static int integer(Object value) {
        return ((Number) value).intValue();
    }

    /** Turns a wheel to the value as a finger would, telling its listener. */
    protected static void spin(android.widget.NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        android.widget.NumberPicker.OnValueChangeListener listener =
                org.robolectric.Shadows.shadowOf(wheel).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(wheel, old, value);
        }
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first view below root whose text is the given one. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The views of this type below root, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    protected static TextView withText(Dialog dialog, String text) {
        return withText(dialog.getWindow().getDecorView(), text);
    }

    protected static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view with this text in the latest dialog. */
    protected static void clickInDialog(String text) {
        TextView view = withText(latestDialog(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        view.performClick();
    }
}
