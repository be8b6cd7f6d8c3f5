/*
 * Runs as a single Robolectric test. It grants location and phone permissions and makes the GPS
 * provider report a fix read from the passenger.position system property. It then launches the
 * package's launcher activity. show() builds and resumes each screen, waits three seconds, and
 * prints its view tree and any showing dialogs to standard output. It runs once more only for the
 * first activity the launcher screen started.
 */
package com.cymelio.passenger;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the device would (the README's start command): the launcher screen with the
 * settings passenger.server and passenger.tcp, the location permission granted and a GPS fix at
 * passenger.position ("lat,lng"); it lets the screen settle, prints what it shows, then does the
 * same for the screen it opened, if any.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        // The property is "lat,lng"; a value without a comma, or with non-numbers, fails the test
        // at the parse below.
        String[] position = System.getProperty("passenger.position", "24.4829,118.0838").split(",");
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(position[0]));
        fix.setLongitude(Double.parseDouble(position[1]));
        fix.setTime(System.currentTimeMillis());
        // Setting the fix before any activity starts means the screens find a GPS location from
        // the beginning.
        Shadows.shadowOf(locations).simulateLocation(fix);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = show(launch);
        // Only the first activity the launcher screen started is followed; any later ones are not
        // shown.
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            show(next);
        }
    }

    private static Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        long settled = System.currentTimeMillis() + 3000;
        // The condition turns true only after 3000 ms of wall-clock time, which gives delayed work
        // on the screen that long before printing.
        Wait.until(() -> System.currentTimeMillis() > settled);
        System.out.println("== " + type.getSimpleName());
        print(screen.getWindow().getDecorView(), "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ShadowDialog lists the dialogs shown so far, and only those still showing are
            // printed.
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "");
            }
        }
        return screen;
    }

    /** Each visible view with an id or a text: its id, class and text (or hint), indented by depth. */
    private static void print(View view, String indent) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // An empty TextView with a hint prints the hint instead, prefixed with "(hint) ".
        if (text != null && text.length() == 0 && ((TextView) view).getHint() != null) {
            text = "(hint) " + ((TextView) view).getHint();
        }
        // Views with neither an id nor text print nothing, but their children are still visited,
        // each level two spaces deeper.
        if (!id.isEmpty() || text != null && text.length() > 0) {
            System.out.println(indent + id + " " + view.getClass().getSimpleName() + (text != null ? " \"" + text + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
