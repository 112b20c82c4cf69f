/*
 * Runs a command/reply exchange with a device over an IChannel, with subclasses supplying the
 * protocol hooks. init starts a ConnectThread that opens the channel, optionally watched by a
 * timer. Once both streams exist, launch starts a SendThread and a RecvThread that share the
 * command queues and wait on each other's monitors. sendTo and sendRelayTo queue Requests, and
 * SendThread sends one at a time, resending up to three times until isValid accepts the command
 * last reported through onRecv. RecvThread feeds raw progress and unpack results to onRecv, which
 * can queue a follow-up request from onNextOperation.
 */
package com.sellarel.mcloud.background.abHelper;

import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.bt.BluetoothConfig;
import com.sellarel.mcloud.background.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BTCommunicator implements IWorker {
	protected static final String TAG = "ClientWoker";

	/**
	 * Milliseconds RecvThread sleeps between available() polls.
	 */
	private static final int WAITING_SLICE = 20;
	/**
	 * Size of the reused read buffer, so one read yields at most 2560 bytes.
	 */
	private static final int MAX_PACKET_LEN = 2560;
	private static final int ERROR_TRY_TIME_OUT = 1;

	private InputStream mInputStream;
	private OutputStream mOutputStream;

	private ConnectThread mConnectThread;
	private SendThread mSendThread;
	private RecvThread mRecvThread;

	private IChannel mChannel;

	/**
	 * Guarded by its own monitor, which also guards mOverlapCommandList; SendThread always drains
	 * this queue before the overlap queue.
	 */
	private Queue<Request> mCommandList = new LinkedList<Request>();
	// 可重叠的命令队列--mOverlapCommandList也只可能有一个消息，多余的会被清除
	private Queue<Request> mOverlapCommandList = new LinkedList<Request>();
	/**
	 * Set by init and cleared by cease; ConnectThread only launches if it is still true after open
	 * returns.
	 */
	private volatile boolean mConnecting = false;
	/**
	 * Loop condition of both worker threads; sendTo and sendRelayTo return -1 while it is false.
	 */
	private volatile boolean mActive = false;

	// 最后一次发送command
	private int mLastCmd;
	// 最后一次recv的ts
	private long mLastRecvTS = 0L;
	// 接收数据的长度
	private int mReceivedLen = 0;
	// 上一次未被解析完的数据
	private byte[] prevData = null;

	// 连接的网络状态:
	private int STATE_INIT = 0;

	/**
	 * Daemon timer created anew by each init with a positive timeout; ConnectThread cancels it
	 * once open succeeds.
	 */
	private Timer mTimeoutTimer;
	TimerTask mConnectTimeOutTask;

	/**
	 * Cleared after each successful write and set when all resends of a request fail.
	 */
	private boolean isTimeOut = false;

	/**
	 * 子类可以根据需求传入不同处理类
	 * 
	 * @param handler
	 * @param channel
	 */
	public BTCommunicator(Handler handler, IChannel channel) {
		this.mChannel = channel;

	}

	@Override
	public int init(String address, int timeout) {
		Log.v(TAG, "init +" + address);
		if (mChannel == null)
			return -1;
		// Must be set before the thread starts, because ConnectThread checks it after open
		// returns.
		mConnecting = true;
		mConnectThread = new ConnectThread(address);
		// A timeout of zero or less starts no watchdog, so the connect attempt is unbounded.
		if (timeout > 0) {
			if (mConnectTimeOutTask != null) {
				mConnectTimeOutTask.cancel();
			}
			mTimeoutTimer = new Timer(true);
			mConnectTimeOutTask = new ConnectTimeOutTask();
			// Fires after the configured connect delay plus timeout milliseconds, e.g. 5000 ms
			// extra when timeout is 5000.
			mTimeoutTimer.schedule(mConnectTimeOutTask, BluetoothConfig.getConnectDelay() + timeout);
		}
		mConnectThread.start();

		Log.v(TAG, "init -");
		// 0 only means the attempt was started; the link is usable once launch sets mActive.
		return 0;
	}

	@Override
	public int uninit() {
		Log.v(TAG, "uninit +");
		// Worker threads are signalled and joined before the channel is closed.
		int ret = cease();
		if (mChannel != null) {
			mChannel.close();
			// With the channel null, a later init returns -1 and a pending ConnectTimeOutTask does
			// nothing.
			mChannel = null;
		}
		if (mCommandList != null) {
			mCommandList.clear();
			mCommandList = null;
		}
		Log.v(TAG, "uninit -");
		return ret;
	}

	/**
	 * 
	 * @param cmd
	 *            : 命令字
	 * @param data
	 *            : 命令参数
	 * @return
	 */
	@Override
	public int sendTo(int cmd, HashMap<?, ?> data) {
		// Returns -1 until launch has run, and again after cease.
		if (!mActive)
			return -1;

		byte[] bytes = null;
		if (data == null) {
			bytes = null;
		} else {
			// Only the "data" key is read; its value must be a byte array or the cast throws.
			bytes = (byte[]) data.get("data");
		}
		Request request = new Request(cmd, bytes);
		synchronized (mCommandList) {
			mCommandList.add(request);
		}
		Log.i(TAG, "send command  add" + request.command);
		// Notifying under the mSendThread monitor wakes SendThread if it is parked in its
		// empty-queue wait.
		synchronized (mSendThread) {
			mSendThread.notify();
		}
		// 为子类完成特殊操作进行调用
		onPrevOperatrion(data);

		// 0 means queued, not sent or acknowledged.
		return 0;
	}

	/**
	 * @param cmd
	 *            : 命令字
	 * @param params
	 *            : 命令参数 param.put("data",bytes);
	 * @return
	 */
	@Override
	public int sendRelayTo(int cmd, HashMap<?, ?> params) {
		// Follows the same queue-and-wake path as sendTo.
		if (!mActive)
			return -1;
		byte[] bytes = null;
		if (params == null) {
			bytes = null;
		} else {
			bytes = (byte[]) params.get("data");
		}

		Request request = null;
		request = new Request(cmd, bytes);
		synchronized (mCommandList) {
			mCommandList.add(request);
		}
		synchronized (mSendThread) {
			mSendThread.notify();
		}
		// 可自定义是否顺延上次的指令,以及本次指令与未处理回复不同步的时候的回调
		onPrevOperatrion(params);

		return 0;
	}

	// 取消重复命令
	@Override
	public int cancelRelay(int command) {
		// Only forwards the command to onPrevOperatrion under the key "cancelRelay"; the queues
		// here are not touched.
		HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
		hashMap.put("cancelRelay", command);
		onPrevOperatrion(hashMap);
		return 0;
	}

	// 根据命令过滤不需要的recv消息
	public boolean isIgnore(int sendCmd, int recvCmd) {
		// By default SendThread decides by isValid alone; returning true makes it wait again
		// without rewriting the bytes.
		return false;
	}

	/**
	 * Called from RecvThread for each reply and from SendThread through onError; returns -1 before
	 * launch or after cease, and -2 for null.
	 */
	protected int onRecv(Reply reply) {
		if (mSendThread == null)
			return -1;
		if (reply == null)
			return -2;
		Request req = onNextOperation(reply);
		if (req != null) {
			synchronized (mCommandList) {
				// An overlap request replaces any overlap request still waiting, so at most one is
				// queued.
				if (req.overlap) {
					mOverlapCommandList.clear();
					mOverlapCommandList.add(req);
				} else {
					mCommandList.add(req);
				}
			}
			// cease()可能已将mSendThread置空
			if (mSendThread == null)
				return -1;
			synchronized (mSendThread) {
				mSendThread.notify();
			}
		}
		if (mSendThread != null) {
			// RecvThread's raw-progress replies carry -1 and must not overwrite the command
			// SendThread is checking.
			if (reply.command != -1) {
				// Records the command and wakes SendThread from its expiration wait early.
				mSendThread.onReceived(reply.command);
			}
			return 0;
		} else {
			return -1;
		}
	}

	// 各种在子线程中执行的操作
	// 是否有效的data--子类根据data进行判定,是否有效(发送成功)
	public abstract boolean isValid(int send_cmd, int recv_cmd);

	// 过期时间,由子类提供
	public abstract int getExpiration(int cmd);

	// 制定指令的编码
	public abstract byte[] pack(Request request);

	// 制定指令的解码---子类根据data向上层转发信息
	public abstract Reply[] unpack(int cmd, byte[] data);

	// 不同的Communicator可能会有不同的连续指令
	public abstract Request onNextOperation(Reply reply);

	// 在被通知新指令到来时，对上一次操作的处理
	public abstract void onPrevOperatrion(HashMap<?, ?> param);

	public abstract DeviceType getDeviceType();

	// 连接&读写一体化线程启动&终止
	private int launch() {
		// Both streams must exist; otherwise nothing starts and -1 is returned.
		if (mInputStream != null && mOutputStream != null) {
			// Set before the threads start, since both loops exit at once while it is false.
			mActive = true;
			// 读写一体化线程
			mSendThread = new SendThread();
			mRecvThread = new RecvThread();
			mSendThread.start();
			mRecvThread.start();
			return 0;
		} else {
			return -1;
		}
	}

	private int cease() {
		Log.v(TAG, "cease +");
		try {
			// Flags are cleared first so that each woken thread sees them and leaves its loop.
			mConnecting = false;
			mActive = false;
			Log.v(TAG, "cease mRecvThread");
			Log.v(TAG, "cease mSendThread");
			if (mSendThread != null && mSendThread.isAlive() && mRecvThread != null) {
				synchronized (mSendThread) {
					mSendThread.notify();
				}
				synchronized (mRecvThread) {
					Log.v(TAG, "cease mRecvThread\ufffd\ufffdsend command");
					// SendThread's expiration wait is on the mRecvThread monitor, so this also
					// cuts that wait short.
					mRecvThread.notify();
				}
				// Waits at most one second.
				mSendThread.join(1000);
				mSendThread = null;
			}
			if (mRecvThread != null && mRecvThread.isAlive()) {
				mRecvThread.join(1000);
				mRecvThread = null;
			}
			Log.v(TAG, "cease mConnectThread");
			if (mConnectThread != null && mConnectThread.isAlive()) {
				// Interrupting does not necessarily end a blocking open; the join waits at most
				// 100 ms.
				mConnectThread.interrupt();
				mConnectThread.join(100);
				mConnectThread = null;
			}
		} catch (InterruptedException e) {
			ThrowableExtension.printStackTrace(e);
		}
		Log.v(TAG, "cease -");
		return 0;
	}

	/**
	 * A timeout becomes a synthetic reply for the last sent command with status -1, passed through
	 * onRecv so onNextOperation can react and mCmdReceived is set to that command.
	 */
	private int onError(int nErr) {
		switch (nErr) {
		case ERROR_TRY_TIME_OUT:
			Reply reply = new Reply();
			reply.command = mLastCmd;
			reply.status = -1;
			reply.detail = new String("err time out").getBytes();
			onRecv(reply);
			break;

		default:
			break;
		}
		return 0;
	}

	// 输入发送队列
	private class SendThread extends Thread {
		/**
		 * Total writes per request, counting the first.
		 */
		private static final int MAX_TRY_TIME = 3;
		private short resendCmdTimes = 0;
		/**
		 * Last command reported through onRecv, reset to -1 for each new request so a reply to an
		 * earlier command is not counted.
		 */
		private int mCmdReceived;
		private long mLastSendTS = 0L;

		/**
		 * Called by onRecv on the receiving side; the notify targets the monitor that run waits on
		 * after each write.
		 */
		public void onReceived(int cmd) {
			mCmdReceived = cmd;
			synchronized (mRecvThread) {
				Log.v(TAG, "onReceived send command " + cmd);
				mRecvThread.notify();
			}
		}

		@Override
		public void run() {
			Log.i(TAG, "send thread +");
			boolean sending = true;
			while (mActive) {
				boolean empty;
				synchronized (mCommandList) {
					empty = mCommandList.isEmpty() && mOverlapCommandList.isEmpty();
				}
				Log.d(TAG, "wait mCommandList begin" + empty);
				if (empty) {
					// The emptiness is checked again while holding the mSendThread monitor, so a
					// notify from sendTo cannot slip between the check and the wait.
					synchronized (mSendThread) {
						synchronized (mCommandList) {
							empty = mCommandList.isEmpty() && mOverlapCommandList.isEmpty();
						}
						try {
							if (empty && mActive)
								mSendThread.wait();
						} catch (InterruptedException e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
				}
				Log.d(TAG, "wait mCommandList end");
				if (!mActive)
					break;
				// Restarts the running byte count that RecvThread reports for the new request.
				mReceivedLen = 0;
				Request request;
				synchronized (mCommandList) {
					// The plain queue has priority; the overlap queue is used only when it is
					// empty.
					if (!mCommandList.isEmpty()) {
						request = mCommandList.remove();
					} else {
						request = mOverlapCommandList.remove();
					}
				}
				mCmdReceived = -1;
				resendCmdTimes = 0;
				mLastCmd = request.command;
				sending = true;
				Log.d(TAG, "send command =  " + request.command + ",from command list");
				byte[] data = pack(request);
				// A null from pack drops the request without sending it or reporting an error.
				if (data != null) {
					do {
						resendCmdTimes++;
						long now = System.currentTimeMillis();
						long interval = now - mLastSendTS;
						long diff = mLastRecvTS - mLastSendTS;

						// When false, the previous write is kept and the thread only waits again
						// for a reply.
						if (sending) {
							try {
								mOutputStream.write(data);
								isTimeOut = false;
								mLastSendTS = System.currentTimeMillis();
							} catch (IOException e) {
								ThrowableExtension.printStackTrace(e);
								Log.d(TAG, "send command content IOException ");
								// A failed write still uses up an attempt, and the thread goes
								// straight to the next one without waiting.
								continue;
							}
						}
						Log.d(TAG, "send command =  OK" + this);
						int exp = getExpiration(request.command);
						synchronized (mRecvThread) {
							try {
								Log.d(TAG, "send command = wait before" + exp);
								// Ends after exp milliseconds or earlier when onReceived notifies;
								// an exp of 0 waits until notified.
								mRecvThread.wait(exp);
								Log.d(TAG, "send command = wait OK");
							} catch (InterruptedException e) {
								ThrowableExtension.printStackTrace(e);
							}
						}
						Log.d(TAG, "send command wait expiration end for " + request.command);
						if (!mActive) {
							Log.i(TAG, "send thread -");
							return;
						}
						// Checked before isValid; an ignored reply costs an attempt but sends
						// nothing new.
						if (isIgnore(request.command, mCmdReceived)) {
							sending = false;
						} else if (!isValid(request.command, mCmdReceived)) {
							sending = true;
							Log.d(TAG, "send command = mProtocal isValid");
						} else {
							break;
						}
					} while (resendCmdTimes < MAX_TRY_TIME);
					// isValid is checked again because a success on the third attempt also leaves
					// the count at 3.
					if (resendCmdTimes >= MAX_TRY_TIME && !isValid(request.command, mCmdReceived)) {
						// 多次重发不管,超时通知
						Log.v(TAG, "send over time command");
						onError(ERROR_TRY_TIME_OUT);
						isTimeOut = true;
					}
				}
			}
			Log.i(TAG, "send thread -");
		}
	}

	// 输出接收队列
	private class RecvThread extends Thread {

		@Override
		public void run() {
			byte[] buffer = new byte[MAX_PACKET_LEN];
			while (mActive) {
				int count = 0;
				try {

					// Polls available() every 20 ms so that cease is noticed within one slice.
					while (count == 0) {
						count = mInputStream.available();
						Thread.sleep(WAITING_SLICE);
						if (!mActive)
							return;
					}

					{
						count = mInputStream.read(buffer);
						byte[] data = new byte[count];
						System.arraycopy(buffer, 0, data, 0, count);
						// Running total since SendThread took the current request.
						mReceivedLen += count;
						Reply reply = new Reply();
						// Raw-progress reply: command -1, status the bytes received so far, detail
						// the chunk as hex text.
						reply.command = -1;
						reply.status = mReceivedLen;
						reply.detail = IOUtils.bytesToHexString(data).getBytes();
						onRecv(reply);

						Reply[] replys = null;
						// Decoding uses the last sent command as context.
						replys = unpack(mLastCmd, data);

						if (replys != null) {
							// Updated only when unpack yields replies.
							mLastRecvTS = System.currentTimeMillis();
							for (Reply r : replys) {
								onRecv(r);
							}
						}
					}
				} catch (IOException e) {
					// A stream error ends the thread; other exceptions are logged and polling
					// continues.
					ThrowableExtension.printStackTrace(e);
					return;
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
	}

	class ConnectTimeOutTask extends TimerTask {
		@Override
		public void run() {
			if(mChannel!=null){
				Log.i(TAG, "connect time out task +");
				// Acts only if the connection has not produced both streams yet.
				if (mInputStream == null || mOutputStream == null) {
					// The channel is closed while open may still be running, then this waits for
					// ConnectThread to end.
					mChannel.close();
					try {
						Log.i(TAG, "connect thread close before");
						mConnectThread.join();
						Log.i(TAG, "connect thread close after");
					} catch (InterruptedException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
				Log.i(TAG, "connect time out task -");
			}	
		}
	}

	private class ConnectThread extends Thread {

		private String mPath;

		ConnectThread(String path) {
			mPath = path;
		}

		@Override
		public void run() {

			Log.i(TAG, "connect thread +");
			// Runs on this thread, so a slow open blocks only this thread.
			int ret = mChannel.open(getDeviceType(), mPath);
			// If cease ran during open, mConnecting is false and the streams are not taken.
			if (ret == 0 && mConnecting) {
				if (mTimeoutTimer != null) {
					mTimeoutTimer.cancel();
				}
				mInputStream = mChannel.getInputStream();
				mOutputStream = mChannel.getOutputStream();
				launch();
				Log.i(TAG, "connect thread -");
			}
		}
	}
}
