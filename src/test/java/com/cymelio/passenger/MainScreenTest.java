package com.cymelio.passenger;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.cymelio.passenger.activity.MainActivity;
import com.cymelio.passenger.app.AppBundle;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The main screen, started as the launcher is: GPS on, permissions granted, a fix near 厦门市政府. */
public abstract class MainScreenTest extends ScreenTest {

    protected MainActivity main;
    protected ActivityController<MainActivity> controller;
    private final int version = Api.VERSION;

    protected static void grantPermissions() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE);
    }

    /** The device's GPS reports this (WGS-84) position. */
    protected static void gpsFix(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(manager).simulateLocation(fix);
    }

    /** Starts the main screen and waits until it knows where the device is. */
    protected MainActivity startMain() {
        grantPermissions();
        gpsFix(24.4829, 118.0838);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Wait.until(() -> AppBundle.getMylocation() != null);
        return main;
    }

    /** The screen the main screen opened for a result hands this back as the user comes back from it. */
    protected void answer(Class<?> screen, Intent result) {
        Intent asked = started(main, screen);
        controller.pause();
        Shadows.shadowOf(main).receiveResult(asked, Activity.RESULT_OK, result);
        controller.resume();
        settle();
    }

    /** The address in the pickup pin's info window, or null while it shows none. */
    protected String pinText() {
        TextView snippet = main.findViewById(R.id.snippet);
        return snippet == null || !snippet.isShown() ? null : snippet.getText().toString();
    }

    @SuppressWarnings("unchecked")
    protected <T> T field(String name) throws Exception {
        Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(main);
    }

    @After
    public void stopTimers() {
        Api.VERSION = version;
        if (main != null) {
            main.stopCallCarTimer();
            main.stopGetOrderTimer();
        }
    }
}
