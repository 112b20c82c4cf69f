/*
 * Opens a TCP client connection to the given host, on port 60086 for HOLTER devices and 10000
 * otherwise, and exposes the socket's buffered input and raw output streams for the caller to read
 * and write. open() posts a "connecting" message to the Handler and connects with a 5-second
 * timeout, but only when no socket is held. It then posts "connected" the first time it wraps the
 * streams, or "connect failed" when no connected socket exists. close() releases the streams and
 * socket and clears the fields, which lets a later open() reconnect. Discovery is minimal:
 * search() posts a message only when init() has supplied a ConnectivityManager reporting an
 * available network, and the other discovery calls do nothing.
 */
package com.sellarel.mcloud.background.tcp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.IChannel;
import com.sellarel.mcloud.background.abHelper.IDiscovery;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Channel and discovery over a plain TCP socket; the host is the one given to open() and the
 * port from the device type.
 */
public class TCPHelper implements IChannel, IDiscovery {

	private static final String TAG = "TCPHelper";
	private int mPort;
	private Handler mResultNotifier;
	private ConnectivityManager mNetworkManager;
	/**
	 * Non-null only between a successful stream setup in open() and the next close(); open() uses
	 * it as the marker that the "connected" message was already sent.
	 */
	private InputStream mBufferedInputStream;
	private OutputStream mOutputStream;
	private Socket mClientSocket;
	private int mDeviceType;
	private String mHostIp;

	public TCPHelper(Handler h) {
		mResultNotifier = h;
	}

	/**
	 * Connect timeout in milliseconds passed to Socket.connect.
	 */
	private static final int CONNECT_TIME_OUT = 5000;

	@Override
	public int open(DeviceType t, String host) {
		int flag = 0;
		mDeviceType = BFactory.getDeviceNum(t);
		mHostIp = host;
		mPort = getPort(t);
		Message m = mResultNotifier.obtainMessage();
		m.what = BluetoothMessage.msg_socket_connecting;
		// arg1 packs the device number into the upper 16 bits and its parent type into the lower
		// 16, e.g. device 3 with parent 1 gives 0x30001; the connected and failed messages use the
		// same packing.
		m.arg1 = mDeviceType << 16 | BFactory.getParentType(mDeviceType);
		m.obj = mHostIp + ":" + mPort;
		mResultNotifier.sendMessage(m);
		// An existing socket is reused as is; close() drops it, so the next open() connects again.
		if (mClientSocket == null) {
			try {
				Log.d(TAG, "it is before creat InetAddress!" + host);
				InetAddress address = InetAddress.getByName(mHostIp);
				InetSocketAddress socketAddress = new InetSocketAddress(address,
						mPort);
				Log.d(TAG, "it is after creat InetAddress!");
				mClientSocket = new Socket();
				mClientSocket.connect(socketAddress, CONNECT_TIME_OUT);
				Log.d(TAG, "it is after connect update!");
			} catch (UnknownHostException e) {
				e.printStackTrace();
				Log.e(TAG, "connect UnknownHostException");
				flag = 101;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Log.e(TAG, "connect IllegalArgumentException");
				flag = 101;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "connect unknown Exception");
				// Every connect failure returns 101, while the caller learns of the failure
				// through message 1013 below. The unconnected socket is closed and dropped, so
				// the next open() connects again.
				flag = 101;
				close();
			}
		}
		// Reached both after a fresh connect and when a socket from an earlier open() is still
		// held; the return value stays 0 in both cases.
		if (mClientSocket != null && mClientSocket.isConnected()) {
			// Streams are wrapped only once per connection, so a repeated open() on a live socket
			// sends the "connecting" message but no second "connected" message.
			if (mBufferedInputStream == null) {
				try {
					mBufferedInputStream = new BufferedInputStream(mClientSocket.getInputStream());
					
					mOutputStream = mClientSocket.getOutputStream();
					m = mResultNotifier.obtainMessage();
					m.what = BluetoothMessage.msg_socket_connected;
					m.arg1 = mDeviceType << 16 | BFactory.getParentType(mDeviceType);
					m.obj = mHostIp + ":" + mPort;
					mResultNotifier.sendMessage(m);

				} catch (Exception e) {
					Log.e(TAG, "BufferedInputStream Exception");
				}
			}
		} else {
			// 通知连接失败
			m = mResultNotifier.obtainMessage();
			m.what = BluetoothMessage.msg_socket_connect_failed;
			m.arg1 = mDeviceType << 16 | BFactory.getParentType(mDeviceType);
			m.obj = mHostIp + ":" + mPort;
			mResultNotifier.sendMessage(m);
		}
		return flag;
	}

	@Override
	public InputStream getInputStream() {
		return mBufferedInputStream;
	}

	@Override
	public OutputStream getOutputStream() {
		return mOutputStream;
	}

	@Override
	public int close() {
		try {
			// Streams are closed before the socket. An IOException from any close skips the
			// remaining closes, but the fields below are cleared regardless, so close() leaves the
			// helper ready for a fresh open() and returns 0.
			if (mOutputStream != null) {
				mOutputStream.close();
			}
			if (mBufferedInputStream != null) {
				mBufferedInputStream.close();
			}
			
			if (mClientSocket != null) {
				mClientSocket.close();
			}


		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "close unknown Exception");
		}
		mOutputStream = null;
		mBufferedInputStream = null;
		mClientSocket = null;
		return 0;
	}
	

	@Override
	public int init(Context context) {
		mNetworkManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return 0;
	}

	@Override
	public int uninit(Context context) {
		mNetworkManager = null;
		return 0;
	}

	@Override
	public boolean isProbable(String host) {
		return true;
	}

	/**
	 * Returns false before init() or after uninit(), since the ConnectivityManager is then null,
	 * and also when there is no active network.
	 */
	private boolean isNetworkAvable() {
		boolean flag = false;
		if (mNetworkManager != null) {
			NetworkInfo netInfo = mNetworkManager.getActiveNetworkInfo();
			if (netInfo != null) {
				flag = netInfo.isAvailable();
			}
		}
		return flag;
	}

	@Override
	public int search(DeviceType type, String name) {
		// Without an available network nothing is posted and the caller still receives 0.
		if (isNetworkAvable()) {
			mDeviceType = BFactory.getDeviceNum(type);
			Message m = mResultNotifier.obtainMessage();
			m.what = 12288;
			// Unlike open(), both 16-bit halves carry the device number, e.g. device 3 gives
			// 0x30003.
			m.arg1 = mDeviceType << 16 | mDeviceType;
			m.obj = name;
			mResultNotifier.sendMessage(m);
		} else {
			Log.e(TAG, "network is not available");
		}
		return 0;
	}

	@Override
	public int cancel() {
		return 0;
	}

	@Override
	public int research(DeviceType type, String name) {
		return 0;
	}

	private int getPort(DeviceType t) {
		// Every type other than HOLTER connects on this default port.
		int port = 10000;
		switch (t) {
		case HOLTER:
			port = 60086;
			break;
		}
		return port;
	}

}
