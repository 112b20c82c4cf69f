/*
 * Receives device data over UDP multicast and offers it both as a channel and as a discovery
 * source. open joins the multicast group for the given host on a fixed port and reports its
 * progress through the Handler passed to the constructor. It then starts a thread that copies each
 * datagram into a UDPInputStream, and close stops that thread and the socket. init must run before
 * search, because search only reports a device when the stored ConnectivityManager says a network
 * is active and available.
 */
package com.sellarel.mcloud.background.udp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.IChannel;
import com.sellarel.mcloud.background.abHelper.IDiscovery;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class UDPHelper implements IChannel, IDiscovery
{
	private final static String TAG = "UDPHelper";
	/**
	 * Receives every status message this class sends; in each one, arg1 carries the device number
	 * in its upper 16 bits.
	 */
	private Handler mResultNotifier;

	// 设备类型
	private int mDeviceType;
	
	// 接收数据相关字段
	private boolean mbReceiving = false;
	/**
	 * Shared by packet for every receive, so each payload must be copied out before the next
	 * receive overwrites it.
	 */
	private byte[] buf = new byte[1024];
	private MulticastSocket socket;
	private DatagramPacket packet;
	private InetAddress group;
	private UDPInputStream mInputStream;

	// 向设备发送数据相关字段
	private int mPort;
	private OutputStream mOutputStream;

	// 向发指令字段
	private String mReplyHost = "";
	private int mReplyPort = 0;

	private ConnectivityManager mNetworkManager;

	public UDPHelper(Handler notifier) {
		Log.d(TAG, "UDPHelper");
		mResultNotifier = notifier;
	}

	/**
	 * Every device type, whether listed or not, maps to port 10000, so all devices share one
	 * listening port.
	 */
	private int getPort(DeviceType type) {
		switch (type) {
		// 监听该端口得到的值
		case BLOOD_PRESSURE:
		case BLOOD_OXYGEN:
		case TEMPERATURE:
		case BLOOD_SUGURE:
		case FETAL_HEART:
		case HOLTER:
		case URINE_ANALYSIS:
		case BASE_TEMPERATURE:
		case BODAY_FAT:
		case BLOOD_PRESSURE_TWO:
		case BLOOD_PRESSURE_ALL:
		case BLOOD_PRESSURE_ARM:
		case ELECTRONIC_SCALE:
		case BLOOD_OXYGEN_TWO:
		case BLOOD_OXYGEN_ALL:
		case OTC_GLU:
		case ID_CARD:
		case WELFARE_CARD:
		case WELFARE_CARD2:
		case OXYGEN_RING:
		case SJM:
		case SEARCH:
		case HOLTER2:
			return 10000;

		default:
			break;
		}

		return 10000;
	}

	@Override
	public int init(Context context) {
		mNetworkManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return 0;
	}

	@Override
	public int open(DeviceType type, String host) {
		Log.d(TAG, "open "+host);
		// The device number is also kept in mDeviceType, which search later overwrites.
		int deviceNum = mDeviceType = BFactory.getDeviceNum(type);

		mPort = getPort(type);

		// connecting
		Message msg = mResultNotifier.obtainMessage();
		msg.what = BluetoothMessage.msg_socket_connecting;
		// Puts the device number in the upper 16 bits and its parent type in the lower 16; for
		// example, device number 3 with parent type 1 gives 0x30001.
		msg.arg1 = (deviceNum << 16) | BFactory.getParentType(deviceNum);
		msg.obj = new StringBuilder(String.valueOf(host)).append(':').append(mPort).toString();
		mResultNotifier.sendMessage(msg);

		try {
			// An IOException from binding, resolving the host or joining the group goes to the
			// catch below, which leaves socket null so that the failure message is sent instead of
			// connected.
			socket = new MulticastSocket(mPort);
			group = InetAddress.getByName(host);
			socket.joinGroup(group);
			packet = new DatagramPacket(buf, buf.length);

			mInputStream = new UDPInputStream();
			// Replies go to mReplyHost and mReplyPort as they are at the moment open runs.
			mOutputStream = new UDPOutputStream(mReplyHost, mReplyPort);

			// Set before the thread starts so that its loop runs; close clears it to end the loop.
			mbReceiving = true;
			// 开线程接收数据
			new Thread() {
				@Override
				public void run() {
					// After a receive failure nothing is injected and the loop checks the flag again.
					while (mbReceiving) {
						try {
							// Blocks until a datagram arrives; when close shuts the socket, this
							// throws, and the loop then sees the cleared flag and exits.
							socket.receive(packet);
						} catch (IOException e) {
							ThrowableExtension.printStackTrace(e);
							continue;
						}

						// Copies only the received length out of the shared buffer, because the
						// next receive overwrites that buffer while the stream may still hold the
						// bytes.
						byte[] received = new byte[packet.getLength()];
						System.arraycopy(packet.getData(), 0, received, 0, packet.getLength());
						mInputStream.injectData(received);
					}
				};
			}.start();
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			if (socket != null) {
				socket.close();
			}
			socket = null;
		}

		if (socket != null) {
			// connected
			msg = mResultNotifier.obtainMessage();
			msg.what = BluetoothMessage.msg_socket_connected;
			msg.arg1 = (deviceNum << 16) | BFactory.getParentType(deviceNum);
			msg.obj = new StringBuilder(String.valueOf(host)).append(':').append(mPort).toString();
			mResultNotifier.sendMessage(msg);
		} else {
			// connection failed
			msg = mResultNotifier.obtainMessage();
			msg.what = BluetoothMessage.msg_socket_connect_failed;
			msg.arg1 = (deviceNum << 16) | BFactory.getParentType(deviceNum);
			msg.obj = new StringBuilder(String.valueOf(host)).append(':').append(mPort).toString();
			mResultNotifier.sendMessage(msg);
		}

		// Always returns 0, so callers learn the outcome only from the Handler message.
		return 0;
	}

	@Override
	public InputStream getInputStream() {
		return mInputStream;
	}

	@Override
	public OutputStream getOutputStream() {
		return mOutputStream;
	}

	@Override
	public int close() {
		try {
			// Cleared first so that the receiver thread stops once the socket close below unblocks
			// its receive.
			mbReceiving = false;
			if (mInputStream != null) {
				mInputStream.close();
			}
			if (mOutputStream != null) {
				mOutputStream.close();
			}
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			Log.e(TAG, "close unknown Exception");
		} finally {
			// Runs even when a stream close throws, so an opened multicast socket is always
			// released.
			if (socket != null) {
				socket.close();
			}
		}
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
	 * Returns false when init has not run, after uninit, or when there is no active network.
	 */
	private boolean isNetworkAvable() {
		boolean isNetworkAvable = false;
		if (mNetworkManager != null) {
			NetworkInfo networkInfo = mNetworkManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				isNetworkAvable = networkInfo.isAvailable();
			}
		}
		return isNetworkAvable;
	}

	@Override
	public int research(DeviceType type, String address) {
		return 0;
	}

	@Override
	public int search(DeviceType type, String address) {
		// 网络不可直接返回
		if (isNetworkAvable()) {
			mDeviceType = BFactory.getDeviceNum(type);
			// device found
			Message msg = mResultNotifier.obtainMessage();
			msg.what = 12288;
			// Unlike in open, both halves of arg1 hold the device number; for example, device
			// number 3 gives 0x30003.
			msg.arg1 = (mDeviceType << 16) | mDeviceType;
			msg.obj = address;
			mResultNotifier.sendMessage(msg);
		} else {
			Log.e(TAG, "network is not available");
		}
		return 0;
	}

	@Override
	public int cancel() {
		return 0;
	}
}
