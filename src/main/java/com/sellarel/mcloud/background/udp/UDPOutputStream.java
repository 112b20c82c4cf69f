/*
 * Sends each byte array written to it as one UDP datagram to the host and port fixed at
 * construction.
 */
package com.sellarel.mcloud.background.udp;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPOutputStream extends OutputStream {

	private DatagramSocket mDataSocket;
	private String mHost = "";
	private int mPort = 0;
	private final static String TAG = "UdpOutputStream";

	public UDPOutputStream(String host, int port) {
		mHost = host;
		mPort = port;
	}

	@Override
	public void close() {
	}

	/**
	 * Single bytes are only logged, not sent.
	 */
	@Override
	public void write(int oneByte) throws IOException {
		Log.v(TAG, "not support");
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		Log.v(TAG, "not support");
		// The socket is created on the first array write and reused after that, while the host
		// name is resolved again on every call.
		if (mDataSocket == null) {
			mDataSocket = new DatagramSocket();
		}
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length,
				InetAddress.getByName(mHost), mPort);
		mDataSocket.send(packet);
	}

}
