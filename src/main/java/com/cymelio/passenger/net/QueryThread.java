/*
 * Keeps one TCP client link to the bus server on its own thread, shared as a singleton. run
 * connects, posts the outcome to the main handler, then reads and processes frames until an error,
 * an end result or an interrupt, closing the socket on every exit. Sends from other threads write
 * only while hasConnected is set.
 */
package com.cymelio.passenger.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

public class QueryThread extends ServiceThread {
	private final static String THIS_FILE = QueryThread.class.getSimpleName();

	private Socket vcaSocket;

	private DataInputStream vcaIS;

	private DataOutputStream vcaOS;

	private boolean hasConnected;

	/**
	 * Shared instance; whichever getInstance call comes first builds it, and later arguments are
	 * ignored.
	 */
	private static QueryThread _instance = null;

	/** Where the bus server listens; AppContext sets them from the setting passenger.tcp. */
	public static String serverHost = "203.0.113.10";
	public static int serverPort = 2300;

	public QueryThread(Context mainActivity, Handler mainHandler) {
		super(THIS_FILE, mainActivity, mainHandler);
	}

	public QueryThread() {
		super(THIS_FILE);
	}

	public QueryThread(Handler mainHandler) {
		super(THIS_FILE, mainHandler);
	}

	public static synchronized QueryThread getInstance(Context mainActivity,
			Handler mainHandler) {
		if (_instance == null)
			_instance = new QueryThread(mainActivity, mainHandler);

		return _instance;
	}

	public static synchronized QueryThread getInstance(Handler mainHandler) {
		if (_instance == null)
			_instance = new QueryThread(mainHandler);

		return _instance;
	}

	public static synchronized QueryThread getInstance() {
		if (_instance == null)
			_instance = new QueryThread();

		return _instance;
	}

	/**
	 * Clearing it lets the next getInstance build a fresh thread, since a finished Thread cannot
	 * be restarted.
	 */
	public static synchronized void destroyInstance() {
		if (_instance != null) {
			_instance.shdStop();
			_instance = null;
		}
	}

	// 停止线程
	public void shdStop() {
		bVcaProtoRunning = false;
		if (vcaSocket != null) {
			try {
				// Lets a read blocked in run return at once instead of waiting out the 20 s read
				// timeout.
				vcaSocket.shutdownInput();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			interrupt();
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.v("debug", "thread stop!");
	}

	// 创建socket--Net Connect
	public int initSockAndStream() {
		// Returns 0 on success, -6 for an unknown host and -4 for any other I/O failure, including
		// the 8 s connect timeout.
		int i = 0;

		try {
			vcaSocket = new Socket();

			SocketAddress remoteAddr = new InetSocketAddress(serverHost,
					serverPort); // 创建一个套接字地址，地址为IPv4，使用IP主机和端口号

			vcaSocket.connect(remoteAddr, 8000); // 参数为将连接到的远程端点的地址IPv4和超时值(ms)

			if (vcaIS == null)
				vcaIS = new DataInputStream(vcaSocket.getInputStream());

			if (vcaOS == null)
				vcaOS = new DataOutputStream(vcaSocket.getOutputStream());

			// Reads block at most 20 s; linger 0 makes close reset the link, dropping unsent data.
			vcaSocket.setSoTimeout(20000);

			vcaSocket.setSoLinger(true, 0);

			vcaSocket.setKeepAlive(true);

			hasConnected = true;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			i = -6;
		} catch (IOException e) {
			e.printStackTrace();
			i = -4;
		}
		return i;
	}

	// 关闭socket--Net Disconnect
	public synchronized void closeSockAndStream() {
		if (vcaIS != null) {
			try {
				vcaIS.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			vcaIS = null;
		}

		if (vcaOS != null) {
			try {
				vcaOS.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			vcaOS = null;
		}

		if (vcaSocket != null) {
			try {
				vcaSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			vcaSocket = null;
		}
	}

	// 向网络发送数据
	public synchronized int sendData(byte[] proData, int proDataLen) {
		// Returns 0 after writing, or -7 when not connected or the write fails.
		int i = -7;

		if (hasConnected)
			try {
				vcaOS.write(proData, 0, proDataLen);
				String str = new String(proData, "GBK");
				System.out.println(str + proDataLen);
				i = 0;
			} catch (IOException e) {

				e.printStackTrace();
			}
		return i;
	}

	// 向网络发送数据
	public int SendToMainBoardNormal(Handler dataHandler, int cmd,
			byte[] payLoad, int payLoadLen) {
		// Unlike SendHeartbeatPacket, this replaces the shared mDataHandler; only bytes up to the
		// packed position are sent.
		mDataHandler = dataHandler;

		ByteBuffer bb = ByteBuffer.allocate(256);

		packMainBoardNormal(cmd, payLoad, payLoadLen, bb);

		return sendData(bb.array(), bb.position());
	}

	public int SendHeartbeatPacket(int cmd, byte[] payLoad, int payLoadLen) {
		ByteBuffer bb = ByteBuffer.allocate(256);

		packMainBoardNormal(cmd, payLoad, payLoadLen, bb);

		return sendData(bb.array(), bb.position());
	}

	// 重新链接
	public void ReConnect() {
		// Clearing the flag first makes sendData refuse writes meanwhile; it is set again only if
		// initSockAndStream succeeds, and that call's return code is dropped.
		hasConnected = false;
		closeSockAndStream();
		initSockAndStream();
	}

	@Override
	public void run() {

		int rc = 0;

		try {
			rc = initSockAndStream();
			// The outcome reaches the main handler as what 1 with a success or failure string; on
			// failure the finally block still closes everything.
			if (rc == 0) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = "com.lenz.app.tcp0x100";
				mMainHandler.sendMessage(msg);
			} else {
				hasConnected = false;

				Message msg = new Message();
				msg.what = 1;
				msg.obj = "com.lenz.app.tcp0x101";
				mMainHandler.sendMessage(msg);
				return;
			}

			// 循环接收消息
			while (true) {
				if (isInterrupted())
					return;

				try {
					rc = readAndParseShdFrame(vcaIS);

					// Result 2 means a bundle is ready, and its errors other than -5 are stored
					// without stopping; 3 posts a notice and stops, and other results of zero or
					// below except -5 are stored and stop the loop.
					if (rc == 2) {
	                    
						rc = processShdFrameBundle();
						if (rc < 0 && rc != -5)
							vcaLastError = rc;
					} else if (rc <= 0 && rc != -5) {
						vcaLastError = rc;
						break;
					} else if (rc == 3) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = "com.lenz.app.tcp0x102";
						mMainHandler.sendMessage(msg);
						break;
					}

					// 线程的执行间隔
					Thread.sleep(10);

				} catch (InterruptedException e) {
					e.printStackTrace();
					break;

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			hasConnected = false;
			closeSockAndStream();
		}

	}

}
