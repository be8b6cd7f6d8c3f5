/*
 * Polls every second from a background thread whether the app still has a task and whether it is
 * in front. While the app runs behind other apps a notice shows; it is cancelled when the app
 * returns to the foreground, and once no task holds the app the service cancels it and stops
 * itself.
 */
package com.cymelio.passenger.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppManager;

import java.util.Iterator;
import java.util.List;

/**
 * 监听后台运行状态服务
 *
 */
public class AppStatusService extends Service {
	private ActivityManager activityManager;
	private String packageName;
	/**
	 * Volatile so the polling thread sees the write made in onDestroy.
	 */
	private volatile boolean isStop = false;
	private NotificationManager notificationManager;

	public AppStatusService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		packageName = getPackageName();
		// Each start command launches another polling thread; an exception, such as a missing
		// current activity in showNotification, ends that loop.
		new Thread() {
			@Override
			public void run() {
				try {
					while (!isStop) {
						Thread.sleep(1000);
						if(checkBrowser(packageName)){
							if (isAppOnForeground()) {
								cancelNotification();
							} else {
								showNotification();
							}
						}
						else{

							cancelNotification();
							// stopSelf leads to onDestroy, which sets isStop and ends the loop on
							// its next check.
							stopSelf();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
		return super.onStartCommand(intent, flags, startId);
	}

	public boolean isAppOnForeground() {
		boolean isForeground = false;
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list counts as background; a match needs both the package name and
		// foreground importance.
		if (appProcesses != null)
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(packageName)) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						isForeground = true;
						break;
					}
				}
			}
		return isForeground;
	}
	/**
	 * 传入应用包名，若运行中的任务栈顶或栈底为该应用，则返回true
	 */
	public boolean checkBrowser(String packageName) {
		ActivityManager m = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		// Scans at most 100 tasks, matching the package at either the top or the base activity.
		List<ActivityManager.RunningTaskInfo> list = m.getRunningTasks(100);
		boolean isAppRunning = false;
		String MY_PKG_NAME = packageName;// 当前应用包名
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
					|| info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		isStop = true;
	}
	public void showNotification(){
		notificationManager = (NotificationManager)getSystemService(
				NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this);
		// The title stays empty, and the ticker ends up as the content text.
		String title="";
		mBuilder.setContentTitle(title);
		mBuilder.setTicker(title);
		title="公务用车,就在您身边";
		mBuilder.setContentText(title);
		mBuilder.setTicker(title);

		mBuilder.setSmallIcon(R.drawable.notification);
		mBuilder.setWhen(System.currentTimeMillis());
		// 3.创建Intent
		Intent notificationIntent = new Intent(AppManager.getAppManager().currentActivity(),AppManager.getAppManager().currentActivity().getClass());
		// 4.创建PendingIntent 的实例，参数1为上下文，参数2为请求码可以传0，参数3就是Intent，参数4为FLAG_UPDATE_CURRENT，更新已有PendingIntent的数据
		PendingIntent contentIntent = PendingIntent.getActivity(AppManager.getAppManager().currentActivity(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The tap target is the class of AppManager's current activity; FLAG_UPDATE_CURRENT
		// refreshes an earlier PendingIntent with request code 0.
		mBuilder.setContentIntent(contentIntent);

		// Pass the Notification to the NotificationManager:
		notificationManager.notify(0, mBuilder.build());

	}

	/**
	 * Id 0 matches the one used in showNotification, so this removes that same notice.
	 */
	public void cancelNotification(){
		((NotificationManager)getSystemService(
				NOTIFICATION_SERVICE)).cancel(0);
	}
}
