/*
 * Builds request payloads for bus queries and hands them to a QueryThread, with mHandler
 * coordinating the exchange. Each public request method first fills the shared mFrameBuf, or
 * mRequestJson for the bus-location query. It then calls tcpRequest, which stores the command in
 * mCmdType and starts a new QueryThread given mHandler. When the handler later receives the first
 * action string, it sends the stored payload under mCmdType. Two other action strings report
 * failures, and any other string stops the thread and is forwarded to mOnReceiveListener.
 */
package com.cymelio.passenger.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppManager;
import com.cymelio.passenger.base.onReceiveListener;
import com.cymelio.passenger.busbean.FrameBundle;
import com.cymelio.passenger.busbean.Route;
import com.cymelio.passenger.net.QueryThread;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.UiUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * onReceive is empty, so results reach callers only through mOnReceiveListener.
 */
public class TcpRequestTask implements onReceiveListener {

	private Activity currentActivity;
	private QueryThread mQueryThread;
	private String mRequestJson;
	private onReceiveListener mOnReceiveListener;

	/**
	 * Holds the payload for the next send. clear() resets the position to 0, and the position
	 * after the puts is the byte count that gets sent. Writing past 128 bytes throws
	 * BufferOverflowException, for example a flag byte followed by a GBK name longer than 127
	 * bytes.
	 */
	private ByteBuffer mFrameBuf = ByteBuffer.allocate(128);
	public static final int UI_RECEIVE_DATA = 1;
    public static final int UI_QUERY_BUS_POSITION = 2;

	/**
	 * The handler reads this to choose the payload and the messages to show, so tcpRequest sets it
	 * before the thread starts.
	 */
	private int mCmdType;

	public static TcpRequestTask sInstance;
	
	private NormalDialog dialog;

	/**
	 * Creates the instance lazily, so every caller shares one buffer, command and listener.
	 */
	public static TcpRequestTask getInstance() {
		if (sInstance == null)
			sInstance = new TcpRequestTask();
		return sInstance;
	}

	public onReceiveListener getmOnReceiveListener() {
		return mOnReceiveListener;
	}

	public void setmOnReceiveListener(onReceiveListener mOnReceiveListener) {
		this.mOnReceiveListener = mOnReceiveListener;
	}

	/**
	 * Bound to the Looper of the thread that constructs this object, so every message and
	 * requestBusPosition run there one at a time. Any exception is printed and swallowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UI_RECEIVE_DATA:
					String action = (String) msg.obj;
					// The first action sends the stored payload and returns early, which skips
					// dlgDismiss so the loading dialog stays open.
					if (action.equals("com.lenz.app.tcp0x100")) {
						if (mQueryThread != null) {
							
							int ret;
							// The bus-location query sends the JSON text encoded as GBK. Every
							// other command sends mFrameBuf up to its position, so a flag byte
							// plus 3 name bytes gives a length of 4.
							if (mCmdType == FrameBundle.QUERY_BUS_LOCATION)
								ret = mQueryThread.SendToMainBoardNormal(
										mHandler,
										mCmdType,
										mRequestJson.getBytes("GBK"),
										mRequestJson.getBytes("GBK").length);
							else
								ret = mQueryThread.SendToMainBoardNormal(
										mHandler, mCmdType, mFrameBuf.array(),
										mFrameBuf.position());
							
							if (ret != 0) {
								currentActivity = AppManager.getAppManager()
										.currentActivity();
								UiUtils.show(
										currentActivity,
										currentActivity
												.getString(R.string.send_request_failed));
								return;
							}
						}
						return;

					} else if (action.equals("com.lenz.app.tcp0x101")) {
						currentActivity = AppManager.getAppManager()
								.currentActivity();
						UiUtils.show(
								currentActivity,
								currentActivity
										.getString(R.string.connect_server_failed));
					} else if (action.equals("com.lenz.app.tcp0x102")) {
						// 接收超时操作
						if ((mCmdType == FrameBundle.FRAME_BUS_QUERY_LINE) || (mCmdType == FrameBundle.FRAME_BUS_QUERY_STATION_RID)) {

							// Timeouts are reported only for these two commands, but the dialog is
							// dismissed for any command.
							currentActivity = AppManager.getAppManager()
									.currentActivity();
							UiUtils.show(
									currentActivity,
									currentActivity
											.getString(R.string.read_data_time_out));
						}

					} else {
						// Any other action is treated as the response: the thread is interrupted
						// and dropped before the string is forwarded.
						if (mQueryThread != null) {
							mQueryThread.interrupt();
							mQueryThread = null;
						}
						if (mOnReceiveListener != null)
							mOnReceiveListener.onReceive((String) msg.obj);
					}
					dlgDismiss();
					break;
					
				case UI_QUERY_BUS_POSITION:
		            // Routing the position request through the handler keeps its buffer writes on
		            // the handler thread.
		            PositionParam pp = (PositionParam) msg.obj;
		            requestBusPosition(pp); 
		            break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Reuses the held dialog if there is one and does nothing without a current activity. The
	 * button only dismisses the dialog and does not stop the request.
	 */
	protected void dlgShow() {
		Activity ctx = AppManager.getAppManager().currentActivity();
		if(ctx != null) {
			if(dialog == null)
				dialog = new NormalDialog(ctx);
			
			dialog.btnNum(1).btnText("取消")
	        .title(ctx.getResources().getString(R.string.dialog_title))	
			.content("正在加载数据中...").show();
			dialog.setOnBtnClickL(new OnBtnClickL() {
				@Override
				public void onBtnClick() {
					dialog.dismiss();
				}
			});
		}
	}
	
	protected void dlgDismiss() {
		if(dialog != null) {
			if(dialog.isShowing())
				dialog.dismiss();
			// Clearing the reference makes the next dlgShow build a dialog on whichever activity
			// is current at that point.
			dialog = null;
		}
	}
	
	/**
	 * Uses flag 0 for all digits (including an empty name, because [0-9]* matches it) or one
	 * letter followed by digits, such as K12. Uses flag 1 when every character is in the CJK
	 * ideograph ranges. Mixed text such as 12路 falls back to 0. The GBK name follows the flag.
	 */
	public boolean tcpRequestRoute(String routeName) {
		Pattern p_digital = Pattern.compile("[0-9]*");
		Pattern p_chinese = Pattern.compile("^[\u4e00-\u9fa5\uf900-\ufa2d]+$");
		Pattern p_char = Pattern.compile("[a-zA-Z][0-9]*");
		
		Matcher m_digital = p_digital.matcher(routeName);
		Matcher m_chinese = p_chinese.matcher(routeName);
		Matcher m_char = p_char.matcher(routeName);

		mFrameBuf.clear();

		/* 查询条件的类型判断, 中文或者数字 */
		if (m_digital.matches() || m_char.matches()) {
			mFrameBuf.put((byte) 0);
		} else if (m_chinese.matches()) {
			mFrameBuf.put((byte) 1);
		} else
			mFrameBuf.put((byte) 0);
		
		mFrameBuf.put(routeName.getBytes(Charset.forName("GBK")));
		if(routeName.isEmpty())
			dlgShow();
		return tcpRequest(FrameBundle.FRAME_BUS_QUERY_LINE_ORDER);
	}

	/**
	 * Builds the same frame and command as tcpRequestRoute, but the flag is always 1.
	 */
	public boolean tcpRequestByStationName(String routeName) {
		mFrameBuf.clear();
		mFrameBuf.put((byte) 1);
		mFrameBuf.put(routeName.getBytes(Charset.forName("GBK")));
		if(routeName.isEmpty())
			dlgShow();
		return tcpRequest(FrameBundle.FRAME_BUS_QUERY_LINE_ORDER);
	}

	/* 请求附近公交站点 */
	public boolean tcpRequestNearbyStation(LatLng ll, int radius) {
		mFrameBuf.clear();
		// Converts degrees to integer microdegrees truncated toward zero: 31.2304567 becomes
		// 31230456. The frame order is longitude, latitude, radius.
		int lat = (int)(ll.latitude * Math.pow(10, 6));
		int lng = (int)(ll.longitude * Math.pow(10, 6));
		mFrameBuf.put(UiUtils.toHH(lng));
		mFrameBuf.put(UiUtils.toHH(lat));
		mFrameBuf.put(UiUtils.toHH(radius));
		return tcpRequest(FrameBundle.FRAME_BUS_QUERY_NEARBY_STATION);
	}

	/* 按站点名称请求站点 */
	public boolean tcpRequestStation(String stationName) {

		mFrameBuf.clear();

		// This frame has no flag or terminator, so its length comes only from the buffer position.
		mFrameBuf.put(stationName.getBytes(Charset.forName("GBK")));
		
		return tcpRequest(FrameBundle.FRAME_BUS_QUERY_STATION);
	}

	public boolean tcpRequestRouteStation(Route route) {
		mFrameBuf.clear();
		int mUpOrDown = route.getUpAndDown();
		// A route id that does not parse as an integer throws NumberFormatException to the caller
		// before anything is sent.
		mFrameBuf.put(UiUtils.toHH(Integer.valueOf(route.getRouteId())));
		mFrameBuf.put((byte) mUpOrDown);
		return tcpRequest(FrameBundle.FRAME_BUS_QUERY_LINE);
	}

	/* 请求换乘方案, 起点和终点站名以 \0 结尾 */
	public boolean tcpRequestTansferSolution(String fromStation, String toStation) {
		mFrameBuf.clear();
		// Both names, plus their two terminators, must fit together in the 128-byte buffer.
		mFrameBuf.put((fromStation + "\0").getBytes(Charset.forName("GBK")));
		mFrameBuf.put((toStation + "\0").getBytes(Charset.forName("GBK")));
		return tcpRequest(FrameBundle.FRAME_BUS_QUERY_STATION_RID);
	}

	@Override
	public void onReceive(String action) {
	}

	public class PositionParam {
		String routeId;
		byte upOrDown;
		byte stationCount;
		String busNumber;
	}
	
	/**
	 * Tcp协议中的公交位置查询
	 * @param route
	 * @param stationCount 公交车站编号或途经的公交车站个数
	 * @param busNumber 车牌号
	 */
	public void tcpRequestBusPosition(Route route, byte stationCount, String busNumber) {
		// With a null route, routeId stays null and upOrDown stays 0. This affects only the JSON
		// query.
		PositionParam pp = new PositionParam();
		if(route != null) {
			pp.routeId = route.getRouteId();
			pp.upOrDown = (byte) route.getUpAndDown();
		}
		pp.stationCount = stationCount;
		pp.busNumber = busNumber;
		
		mHandler.sendMessage(mHandler.obtainMessage(UI_QUERY_BUS_POSITION, pp));
		
	}
	
	/**
	 * 公交位置查询的消息响应函数
	 * @param pp
	 * @return
	 */
	private boolean requestBusPosition(PositionParam pp) {
        // A non-empty busNumber builds a vehicle query: flag 1 if the number is all digits, else
        // 0, followed by its GBK bytes. Otherwise a JSON object with rid, upDown, staNO and number
        // 0 goes into mRequestJson. Any exception, such as a buffer overflow or String.format
        // rejecting a % in the number, gives false.
        boolean result = false;
        try {
            mFrameBuf.clear();
            HashMap<String, Object> map = new HashMap<>();
            if (pp.busNumber != null && !pp.busNumber.isEmpty()) {
                if(pp.busNumber.matches("[0-9]+"))
                	mFrameBuf.put((byte) 1);
                else
                	mFrameBuf.put((byte) 0);
                
                mFrameBuf.put(String.format(pp.busNumber).getBytes(Charset.forName("GBK")));
				result = tcpRequest(FrameBundle.FRAME_BUS_QUERY_Vehicle);
            }else {
                map.put("rid", pp.routeId);
                map.put("upDown", pp.upOrDown);
                map.put("staNO", pp.stationCount);
                map.put("number", 0);
                this.mRequestJson = JsonUtil.toJson(map);
				result = tcpRequest(FrameBundle.QUERY_BUS_LOCATION);
            }
        }catch (Exception ignored) {}
        return result;
    }
	
	/**
	 * Returns true in every case. A startup failure only prints the error and dismisses the
	 * dialog.
	 */
	private boolean tcpRequest(int cmdType) {
		try {
			mCmdType = cmdType;
			if (mCmdType == FrameBundle.FRAME_BUS_QUERY_LINE || mCmdType == FrameBundle.FRAME_BUS_QUERY_STATION_RID)
				dlgShow();

			this.mQueryThread = new QueryThread(mHandler);
			mQueryThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			dlgDismiss();
		}
		return true;
	}
}
