package com.cymelio.passenger.app;

import android.app.Application;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.cymelio.passenger.Api;
import com.cymelio.passenger.db.DBHelper;
import com.cymelio.passenger.net.QueryThread;
import com.cymelio.passenger.utils.PreferenceUtil;

/**
 * The application. On start it applies the settings that point the app at a server:
 * the system property passenger.server (scheme://host:port) replaces the scheme and host of the
 * HTTP addresses in Api, paths kept; passenger.tcp (host:port) is where the bus queries connect.
 */
public class AppContext extends Application {

    private static AppContext instance;

    /** True while a downloaded update is being fetched. */
    public static boolean mUpdating = false;

    private Ringtone mRingtone;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applySettings();
        DBHelper.getInstance(this);
        PreferenceUtil.init(this);
    }

    /** The arrival alert: the notification sound, vibration, or both, until stopRemind. */
    public void startRemind(boolean sound, boolean vibrate) {
        if (sound) {
            if (mRingtone == null) {
                mRingtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (mRingtone != null && !mRingtone.isPlaying()) {
                mRingtone.play();
            }
        }
        if (vibrate) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(new long[]{0, 600, 400}, 0);
        }
    }

    public void stopRemind() {
        if (mRingtone != null && mRingtone.isPlaying()) {
            mRingtone.stop();
        }
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).cancel();
    }

    static void applySettings() {
        String server = System.getProperty("passenger.server");
        if (server != null && !server.isEmpty()) {
            server = server.replaceAll("/+$", "");
            Api.BASE_URL = withServer(Api.BASE_URL, server);
            Api.UPDATE_URL = withServer(Api.UPDATE_URL, server);
            Api.APK_DOWNLOAD_URL = withServer(Api.APK_DOWNLOAD_URL, server);
        }
        String tcp = System.getProperty("passenger.tcp");
        if (tcp != null && tcp.lastIndexOf(':') > 0) {
            int colon = tcp.lastIndexOf(':');
            QueryThread.serverHost = tcp.substring(0, colon);
            QueryThread.serverPort = Integer.parseInt(tcp.substring(colon + 1));
        }
    }

    private static String withServer(String url, String server) {
        return server + url.replaceFirst("^[^:/]+://[^/]*", "");
    }
}
