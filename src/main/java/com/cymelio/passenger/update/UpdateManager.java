/*
 * Checks for a newer app version, downloads the APK and opens it for installation.
 * checkRemoteVersion fetches Api.UPDATE_URL on a worker thread, parses the response into mHashMap
 * and posts REMOTE_VERSION. The handler then compares versions and, once the user confirms, shows
 * the progress dialog and starts DownloadApkThread. That thread saves BaseUri plus Payload under a
 * download folder and posts progress and finish messages; DOWNLOAD_FINISH runs installApk.
 * checkUpdate is a second path that reads a bundled version.xml instead. mHashMap, progress,
 * mCount, mLength and cancelUpdate are shared between the worker threads and the handler.
 */
package com.cymelio.passenger.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.cymelio.passenger.Api;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppContext;
import com.cymelio.passenger.base.MyOnKeyListener;
import com.cymelio.passenger.utils.FileUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.widget.DownloadProgressDialog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

public class UpdateManager {
	
	/* 下载中 */
	private static final int DOWNLOAD_START = 2;
	/* 安装APK */
	private static final int DOWNLOAD_FINISH = 4;
	/* UI 更新下载进度 */
	private static final int DOWNLOAD_PROGRESS = 3;
	/* 服务器上的版本对比 */
	private static final int REMOTE_VERSION = 1;
	/* 下载出错 */
	private static final int DOWNLOAD_ERROR = 5;

	/* 解析得到的版本信息 */
	HashMap<String, String> mHashMap;
	/* 管理下载进度的模态对话框 */
	private DownloadProgressDialog mLzNewDialog;
	/* 取消更新 */
	private boolean cancelUpdate = false;
	private Context mContext;
	/**
	 * The download thread writes these fields, and the handler reads them for DOWNLOAD_PROGRESS
	 * and installApk.
	 */
	private int progress;
	private String mSavePath;
	private String mCount;
	private String mLength;
	/**
	 * Bound to the constructing thread's Looper, so worker threads post here for dialogs and
	 * toasts.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REMOTE_VERSION:			
				if (mHashMap != null) {
					
					// Offers the update only when the remote version is strictly greater than the
					// installed one. A missing or non-numeric version makes Integer.valueOf throw
					// out of handleMessage.
					int localVersionCode = getVersionCode(mContext);
					int remoteVersionCode = Integer.valueOf(mHashMap
							.get("version"));
					
					if (remoteVersionCode > localVersionCode) {// 有新版本,显示提示框
						
						String title = mContext.getResources().getString(R.string.isupdate);
						String prompt = mHashMap.get("CheckInterval");
						
						// Splits on semicolons so each part gets its own line: "a;b" becomes
						// "a\nb\n".
						if(prompt!=null && prompt.length()>0){
							String[] temp = prompt.split(";");
							prompt = "";
							for (int i = 0; i < temp.length; i++) {
								prompt += temp[i];
								prompt += "\n";
							}
						}
						
						final MaterialDialog dialog = new MaterialDialog(mContext);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setOnKeyListener(new MyOnKeyListener());
						dialog.title(title)
						.content(prompt)
						.btnText("取消", "确定")
						.show();

						// The left button clears AppContext.mUpdating. The right button sets it
						// and posts DOWNLOAD_START.
						dialog.setOnBtnClickL(
								new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										AppContext.mUpdating = false;
										dialog.dismiss();
									}
								},
								new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										dialog.dismiss();
										AppContext.mUpdating = true;
										mHandler.sendEmptyMessage(DOWNLOAD_START);
									}
								}
						);
						
						
					}
				}

				break;

			case DOWNLOAD_START:// 进度条对话框初始化
				// Resets the flag so an earlier cancel does not stop the new download immediately.
				cancelUpdate = false;
				showDownloadDialog();
				break;
			case DOWNLOAD_PROGRESS:
				// progress is a percentage, so the maximum is 100.
				mLzNewDialog.setProgress(100, progress);
				String prompt = String.format("正在下载(%s/%s)", mCount, mLength);
				mLzNewDialog.setPrompt(prompt);
				
				break;
			case DOWNLOAD_FINISH:
				installApk();
				break;
			case DOWNLOAD_ERROR:
				UiUtils.show(mContext, msg.obj.toString());
				break;
			}

		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void checkUpdate() {
		if (isUpdate()) {
			// 显示提示对话框
			showNoticeDialog();
		} else {
			Toast.makeText(mContext, R.string.soft_update_no,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads version.xml from the classpath. If parsing fails, mHashMap keeps its previous value,
	 * and a null map means no update.
	 */
	private boolean isUpdate() {
		int versionCode = getVersionCode(mContext);
		InputStream inStream = ParseXmlService.class.getClassLoader()
				.getResourceAsStream("version.xml");
		ParseXmlService service = new ParseXmlService();
		try {
			mHashMap = service.parseXml(inStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != mHashMap) {
			int serviceCode = Integer.valueOf(mHashMap.get("version"));
			if (serviceCode > versionCode) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns 0 when the package is not found, so any positive remote version counts as newer.
	 */
	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Joins the response lines without separators before parsing. An empty body, a parse failure
	 * or any error ends the thread without posting a message.
	 */
	public void checkRemoteVersion() {
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(Api.UPDATE_URL);
					HttpURLConnection conn=(HttpURLConnection) url.openConnection();
					StringBuffer sb = new StringBuffer();
				    InputStream input = conn.getInputStream();
					BufferedReader in = new BufferedReader(new InputStreamReader(input));
				    String s;  
				    while ((s = in.readLine()) != null) {  
				    	sb.append(s);
				    }
				    in.close();
				    conn.disconnect();
					if (sb.length() == 0) {
						return;
					}
					ParseXmlService service = new ParseXmlService();
	 				try {

						InputStream inStream = new ByteArrayInputStream(sb
								.toString().getBytes("UTF-8"));
						try {
							mHashMap = service.parseUpdateXml(inStream);
							mHandler.sendEmptyMessage(REMOTE_VERSION);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Confirming calls showDownloadDialog directly instead of posting DOWNLOAD_START, so
	 * cancelUpdate keeps its current value on this path.
	 */
	private void showNoticeDialog() {

		final MaterialDialog dialog = new MaterialDialog(mContext);
		dialog.title(mContext.getResources().getString(R.string.soft_update_title))
		.content(mContext.getResources().getString(R.string.soft_update_info))
		.btnText(mContext.getResources().getString(R.string.soft_update_later),
				mContext.getResources().getString(R.string.soft_update_updatebtn))
		.show();

		dialog.setOnBtnClickL(
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				},
				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
						showDownloadDialog();
					}
				}
		);
		
	}

	/**
	 * Shows the dialog and starts the download at once. Button 2 sets cancelUpdate, which the
	 * download loop checks after each chunk.
	 */
	private void showDownloadDialog() {
		mLzNewDialog = new DownloadProgressDialog(mContext);
		mLzNewDialog.setPromptSize(16);
		mLzNewDialog.showDialog(3,
				"系统提示", "正在下载",
				new DownloadProgressDialog.LzNewDialogListener() {
					@Override
					public void onClick(int btn) {
						// 2 为取消按钮
						if (btn == 2) {
							cancelUpdate = true;
						}
					}
				});

		downloadApk();
	}

	private void downloadApk() {
		new DownloadApkThread().start();
	}

	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			URL url;
			int length = 0;
			int count = 0;
			Message msg;
			msg = new Message();
			HttpURLConnection connection = null;
			InputStream input = null;
			FileOutputStream output = null;
			try {
				// The download URL is BaseUri followed by Payload, and Payload is also the saved
				// file name.
				String apkUrl = mHashMap.get("BaseUri");
				String apkName = mHashMap.get("Payload");
				url = new URL(apkUrl + apkName);
				connection = (HttpURLConnection) url.openConnection();
				connection.setReadTimeout(20000);
				connection.connect();

				// When the server sends no length, getContentLength returns -1 and progress
				// becomes negative.
				length = connection.getContentLength();
				mLength = Utils.bytes2kb(length);

				input = connection.getInputStream();
				// 把下载的文件存储到下载目录中

				File file = FileUtils.getAbosoluteDir(mContext);
				mSavePath = file.getAbsolutePath() + "/download";
				File dir = new File(mSavePath);
				if (!dir.exists()) {
					dir.mkdir();
				}
				File apkFile = resolveInDir(dir, apkName);
				output = new FileOutputStream(apkFile);
				byte buf[] = new byte[1024];
				// Posts progress after every read: 51200 of 102400 bytes gives 50. A read of 0 or
				// less posts DOWNLOAD_FINISH and stops. A cancel ends the loop without posting it,
				// so installApk does not run.
				do {
					int numread = input.read(buf);
					
					count += numread;

					mCount = Utils.bytes2kb(count);
					progress = (int) (((float) count / length) * 100);
					//更新进度
					mHandler.sendEmptyMessage(DOWNLOAD_PROGRESS);

					if (numread <= 0) {
						// 下载完成
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
						break;
					}
					// 写入文件
					output.write(buf, 0, numread);

				} while (!cancelUpdate);

			} catch (SocketTimeoutException e) {
				msg.what = DOWNLOAD_ERROR;
				msg.obj = "读取网络数据超时！";
				mHandler.sendMessage(msg);
				e.printStackTrace();
			} catch (IOException e) {
				msg.what = DOWNLOAD_ERROR;
				msg.obj = "存储空间不足！";
				mHandler.sendMessage(msg);
				e.printStackTrace();
			} finally {
				
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (connection != null)
					connection.disconnect();
				
			}
			// Runs after completion, cancellation or either caught error.
			if (mLzNewDialog != null)
				mLzNewDialog.dismissDialog();
		}
	};

	/**
	 * Canonical paths resolve .. segments and links, and the trailing separator stops a sibling
	 * such as download2 from passing the prefix test. A name like ../x.apk resolves outside dir
	 * and throws.
	 */
	private static File resolveInDir(File dir, String name) throws IOException {
		File target = new File(dir, name);
		String base = dir.getCanonicalPath() + File.separator;
		if (!target.getCanonicalPath().startsWith(base)) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}

	private void installApk() {
		File apkfile;
		try {
			// Resolves the file from the same mSavePath and Payload the download used, and returns
			// silently if either check fails.
			apkfile = resolveInDir(new File(mSavePath), mHashMap.get("Payload"));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		if (!apkfile.exists()) {
			return;
		}
		String path = apkfile.toString();
		//apk包的文件名重命名
		if(mContext.getPackageName().equals("com.cymelio.passenger")){
			File newfile = new File(mSavePath, "掌上公交车.apk");	
			if(apkfile.renameTo(newfile)){
				path = newfile.toString();
			}
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + path),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
