/*
 * Collects stateless helpers shared by the screens. They cover pixel conversion, UTC time
 * formatting, the order date window, size and number formatting, and names for business and car
 * type codes. Others handle network, GPS and storage checks, screen metrics, a device id built
 * from build fields, and the use periods of a user's privilege modules. Time helpers build a fresh
 * formatter on each call through utcFormat. getUsePeriod and isInUsePeriod read the same module
 * and both treat equal start and end times as no period.
 */
package com.cymelio.passenger.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cymelio.passenger.HttpResultBean.GetSysCodeResult;
import com.cymelio.passenger.HttpResultBean.UserPrivilige;
import com.cymelio.passenger.constant.Bistype;
import com.cymelio.passenger.constant.CarType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats, names of the code tables and device checks. Times the app sends are UTC
 * "yyyy-MM-dd HH:mm:ss"; the server's times are UTC "yyyy/MM/dd HH:mm:ss".
 */
public class Utils {

    public static final String SERVER_TIME_PATTERN = "yyyy/MM/dd HH:mm:ss";
    /**
     * Pattern for times the app sends; it differs from the server's only by its dashes.
     */
    private static final String UTC_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The code type of the car type names in the system codes. */
    public static final String CAR_TYPE_CODE = "CAR_TYPE";

    public static int Dp2Px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, so 10 dp at density 2.75 is
        // 27.5 and becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static SimpleDateFormat utcFormat(String pattern) {
        // A new formatter on every call, since SimpleDateFormat holds parsing state and cannot be
        // shared across threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String UTC2Local(String utc) {
        return UTC2Local(utc, SERVER_TIME_PATTERN);
    }

    public static String UTC2Local(String utc, String pattern) {
        // The output formatter has the same pattern in the device's default zone, so 12:00:00 UTC
        // prints as 20:00:00 on a UTC+8 device.
        return UTC2Local(utc, pattern, new SimpleDateFormat(pattern, Locale.CHINA));
    }

    /** Reads utc as a UTC time in pattern and writes it in local time with out; "" if unreadable. */
    public static String UTC2Local(String utc, String pattern, SimpleDateFormat out) {
        try {
            // A null utc makes parse throw NullPointerException, which is caught with the parse
            // error, so both give an empty string.
            return out.format(utcFormat(pattern).parse(utc));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    public static String getUTCTimeStr() {
        return getUTCTimeStr(new Date());
    }

    public static String getUTCTimeStr(Date date) {
        return utcFormat(UTC_PATTERN).format(date);
    }

    /** Today and the same day a month later, "yyyy-MM-dd": the window of the bus orders. */
    public static String[] getNowDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        String from = format.format(cal.getTime());
        // Calendar clamps to the target month's length, so the 31st followed by a 30-day month
        // ends on the 30th.
        cal.add(Calendar.MONTH, 1);
        return new String[]{from, format.format(cal.getTime())};
    }

    public static String bytes2kb(int bytes) {
        // Sizes of 1024 * 1024 bytes or more use MB and smaller ones KB, so 1536 gives "1.50KB",
        // 512 gives "0.50KB" and 1048576 gives "1.00MB".
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fKB", bytes / 1024f);
    }

    public static void collapseSoftInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window the view is attached to; flags of 0 add no conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The name of a business type (constant.Bistype), or "" for an unknown one. */
    public static String getBisTypeName(int bisType) {
        switch (bisType) {
            case Bistype.Taxi: return "出租车";
            case Bistype.ZhuanChe: return "专车";
            case Bistype.KuaiChe: return "快车";
            case Bistype.ShunFeng: return "顺风车";
            case Bistype.GWZhuanche: return "公务专车";
            case Bistype.ZWGongjiao: return "政务公交";
            case Bistype.TongqinChe: return "通勤车";
            case Bistype.ActivityCar: return "单位专车";
            case Bistype.JiuYuan: return "救援";
            case Bistype.CompanyCar: return "单位用车";
            case Bistype.Bus: return "公交车";
            default: return "";
        }
    }

    /** The name of a car type (constant.CarType), or "" for an unknown one. */
    public static String getCarTypeName(int carType) {
        switch (carType) {
            case CarType.Comfort: return "舒适型";
            case CarType.Business: return "商务型";
            case CarType.Luxury: return "豪华型";
            case CarType.SheHua: return "奢华型";
            case CarType.Economy: return "经济型";
            default: return "";
        }
    }

    /** The car type's name from the system codes (CodeType CAR_TYPE), else the fixed one. */
    public static String getCarTypeName(List<GetSysCodeResult.Codes> codes, int carType) {
        for (GetSysCodeResult.Codes code : codes) {
            // The first code of type CAR_TYPE with a matching value wins, and codes of other types
            // are skipped. Without a match, the fixed names of the one-argument overload apply.
            if (CAR_TYPE_CODE.equals(code.getCodeType()) && code.getCodeValue() == carType) {
                return code.getCodeName();
            }
        }
        return getCarTypeName(carType);
    }

    /** "wifi", "mobile", or "" without a connection. */
    public static String getCurrentNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected network that is not Wi-Fi, wired ones included, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Shared with isNetworkAvailable; null when there is no connectivity service or no active
        // network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Great-circle distance in kilometres; longitude comes before latitude. */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = Math.sin((radLat1 - radLat2) / 2);
        double b = Math.sin(Math.toRadians(lng1 - lng2) / 2);
        // Haversine formula: a and b are the sines of half the latitude and longitude differences.
        // s is the central angle in radians, scaled by a sphere radius of 6378.137 km.
        double s = 2 * Math.asin(Math.sqrt(a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b));
        return s * 6378.137;
    }

    public static String getFloat(float value) {
        // Locale.US keeps a dot as decimal separator whatever the device locale; 3.14159 gives
        // "3.1" here and "3.14" in subFloat.
        return String.format(Locale.US, "%.1f", value);
    }

    public static String subFloat(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** A device id made from the build's fields, the same on every start. */
    public static String getID() {
        String seed = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MODEL + Build.PRODUCT;
        // The hash is widened to long before abs, so even the smallest int gives a positive
        // 2147483648. %013d pads it with zeros to 13 digits, making every id 15 characters long.
        return String.format(Locale.US, "35%013d", Math.abs((long) seed.hashCode()));
    }

    public static int[] getScreenHW(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension by name; 0 when that resource
        // does not exist.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static UserPrivilige.Modules module(UserPrivilige privilige, int bisType) {
        // Null when the privilege has no module list; otherwise whatever the privilege returns for
        // the business type.
        return privilige.getModules() == null ? null : privilige.getModules(bisType);
    }

    private static String hhmm(int time) {
        // Splits an hhmm number into hours and minutes, so 700 gives "07:00" and 930 gives
        // "09:30".
        return String.format(Locale.US, "%02d:%02d", time / 100, time % 100);
    }

    /**
     * The module's use period as "07:00-22:00" (STime and ETime are written hhmm, 700 and 2200),
     * or "" when the business type has none (both 0).
     */
    public static String getUsePeriod(UserPrivilige privilige, int bisType) {
        UserPrivilige.Modules m = module(privilige, bisType);
        // Any equal start and end, not only both 0, count as having no period.
        if (m == null || m.getSTime() == m.getETime()) {
            return "";
        }
        return hhmm(m.getSTime()) + "-" + hhmm(m.getETime());
    }

    /** Whether date's time of day lies in the module's use period; true without a period. */
    public static boolean isInUsePeriod(UserPrivilige privilige, int bisType, Date date) {
        UserPrivilige.Modules m = module(privilige, bisType);
        if (m == null || m.getSTime() == m.getETime()) {
            return true;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The time of day in the same hhmm form, in the device's zone, so 14:05 becomes 1405.
        int time = cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE);
        if (m.getSTime() < m.getETime()) {
            // Both ends of the period are inclusive.
            return time >= m.getSTime() && time <= m.getETime();
        }
        // A start after the end wraps past midnight. With 2200 and 600, both 2330 and 300 are
        // inside and 1200 is not.
        return time >= m.getSTime() || time <= m.getETime();
    }

    public static boolean hasSdcard() {
        // Only the mounted state counts, so read-only media give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isGPSEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location being on does not count.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True exactly when getCurrentNetType returns a non-empty type.
        return info != null && info.isConnected();
    }
}
