/*
 * Registers a Bluetooth card reader and runs a repeating read loop over it. sendTo gates commands:
 * 2 starts the loop only when idle, and 3 stops it only while running. onNextOperation then
 * receives each reply and steps through runState, sending 102 to 107 in order and storing the
 * national id, name and welfare id. At the end it reports them together as command 2 and restarts
 * at 101 while bRunning holds. bRunning and runState are shared by sendTo, uninit and
 * onNextOperation, and results reach mHandler through replyTo.
 */
package com.sellarel.mcloud.background.welfarecardD;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDevice;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.BTCommunicator;
import com.sellarel.mcloud.background.abHelper.IChannel;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;
import com.sellarel.mcloud.background.util.IOUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.regex.Pattern;

public class WelfareWorkerD extends BTCommunicator {

	/**
	 * Serves both as the device id and as the high 16 bits of each reply message's arg1.
	 */
	private static int WELFARE_ID = 0x0068;

	private Handler mHandler = null;
	private WelfareProtocalD mProtocal = new WelfareProtocalD();
	private boolean bRunning = false;
	private int runState = 0;

	private byte[] welfareId = null;
	private byte[] nationalId = null;
	private byte[] name = null;

	/**
	 * Builds the device descriptor, with itself as the only child id, and registers it with
	 * BFactory.
	 */
	public static void loadclass() {
		MeasureDevice device = new MeasureDevice();
		device.type = DeviceType.WELFARE_CARD2;
		device.deviceId = WELFARE_ID;

		device.childDeviceIds = new int[] { WELFARE_ID };
		device.channelType = BFactory.ChannelType.BT_2;
		device.isAutoOpen = true;
		device.workerClass = WelfareWorkerD.class;

		BFactory.registerMeasureDevice(device);
	}

	public WelfareWorkerD(Handler h, IChannel channel) {
		super(h, channel);
		mHandler = h;
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.WELFARE_CARD2;
	}

	@Override
	public int uninit() {
		bRunning = false;
		runState = 0;
		return super.uninit();
	}

	@Override
	public void onPrevOperatrion(HashMap<?, ?> param) {
	}

	@Override
	public int sendTo(int cmd, HashMap<?, ?> param) {

		int ret = -1;
		Log.v("ClientWoker", "send wel_cmd = " + cmd + ", state = " + runState);

		// When idle, 3 is refused with -1, 2 starts the loop, and any other code is passed
		// through.
		if (bRunning == false) {
			// 2 starts the read loop, 3 cancels it
			if (cmd == 2) {
				bRunning = true;
			} else if (cmd == 3) {
				return ret;
			}
		} else {
			if (bRunning == false) {
				return ret;
			} else {
				// While running, only 3 passes, and it clears bRunning first; anything else,
				// including a second 2, returns -1.
				if (cmd == 3) {
					bRunning = false;
				} else {
					return ret;
				}
			}
		}

		ret = super.sendTo(cmd, param);

		return ret;
	}

	@Override
	public Request onNextOperation(Reply reply) {

		Request ret = null;

		Log.v("ClientWoker", "recv wel_cmd = " + reply.command + ", status = "
				+ reply.status + ", state=" + bRunning + "runstate=" + runState
				+ ", content =" + IOUtils.bytesToHexString(reply.detail));

		// Command -1 is passed to the handler as it is and leaves the state unchanged.
		if (reply.command == -1) {
			replyTo(reply.command, reply.status, reply.detail);
		} else if (reply.status == 0) {
			// A stop, or a reply that arrives after stopping, is reported as it is and resets
			// runState to 0; returning null ends the chain.
			if (bRunning == false || reply.command == 3) {
				replyTo(reply.command, reply.status, reply.detail);
				runState = 0;
				return ret;
			}

			switch (runState) {
			// States 0 and 101 both begin a read: clear the stored fields, send 102, and block
			// this thread for 600 before it goes out.
			case 0:
				if (reply.command == 2) {
					ret = new Request(102, null);
					welfareId = null;
					nationalId = null;
					name = null;
					runState = 102;
					try {
						Thread.sleep(600);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				break;
			case 101:
				if (reply.command == 101) {
					ret = new Request(102, null);
					welfareId = null;
					nationalId = null;
					name = null;
					runState = 102;
					try {
						Thread.sleep(600);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				break;
			case 102:
				if (reply.command == 102) {
					ret = new Request(103, null);
					runState = 103;
				}
				break;
			case 103:
				if (reply.command == 103) {
					ret = new Request(104, null);
					runState = 104;
				}
				break;
			// Steps 104 and 105 also report their field at once under their own command codes,
			// before the full result.
			case 104:
				if (reply.command == 104) {
					ret = new Request(105, null);
					runState = 105;
					nationalId = reply.detail;
					replyTo(reply.command, reply.status, reply.detail);
				}
				break;
			case 105:
				if (reply.command == 105) {
					ret = new Request(106, null);
					runState = 106;
					name = reply.detail;
					replyTo(reply.command, reply.status, reply.detail);
				}
				break;
			case 106:
				if (reply.command == 106) {
					ret = new Request(107, null);
					runState = 107;
				}
				break;
			// Last step: report command 2 with getStatus and the joined text, block for 1200, then
			// send 101 only if still running.
			case 107:
				if (reply.command == 107) {
					welfareId = reply.detail;
					replyTo(2, getStatus(),
							getReplyBytes());
					runState = 101;
					try {
						Thread.sleep(1200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (bRunning) {
						ret = new Request(101, null);
					}
				}
				break;
			}
		} else {
			Log.v("ClientWoker",
					"onNextOperation failed cmd =  " + reply.command);
			// bRunning is checked again after the wait; if it is false by then, runState returns
			// to 0 and no request follows. Either way "read failed" is reported as command 2 with
			// the reply's status.
			if (bRunning) {
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (bRunning) {
				ret = new Request(101, null);
				runState = 101;
			} else {
				runState = 0;
			}
			replyTo(2, reply.status, "read failed"
					.getBytes());
		}

		return ret;
	}

	@Override
	public byte[] pack(Request request) {
		return mProtocal.pack(request);
	}

	@Override
	public Reply[] unpack(int reqCommand, byte[] data) {
		return mProtocal.unpack(reqCommand, data);
	}

	@Override
	public int getExpiration(int reqCommand) {
		return mProtocal.getExpiration(reqCommand);
	}

	@Override
	public boolean isValid(int reqCommand, int resCommand) {
		return mProtocal.isValid(reqCommand, resCommand);
	}

	/**
	 * Returns 1 if any field is missing and 2 if either id has a character that is not a letter or
	 * digit; the name is not checked. Example: all three present with national id "12345X" gives
	 * 0.
	 */
	private int getStatus() {

		int ret = -1;

		if (welfareId != null && nationalId != null && name != null) {
			if (isNumAlpha(new String(welfareId))
					&& isNumAlpha(new String(nationalId))) {
				ret = 0;
			} else {
				ret = 2;
			}
		} else {
			ret = 1;
		}

		return ret;
	}

	private boolean isNumAlpha(String str) {
		// The * lets an empty string match, so an empty id still counts as alphanumeric.
		Pattern pattern = Pattern.compile("[a-zA-Z0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * Builds "welfareId;nationalId;name", with the name decoded as GB2312 and the ids in the
	 * platform charset; a missing field becomes empty, so a national id of 123 alone gives
	 * ";123;".
	 */
	private byte[] getReplyBytes() {

		StringBuffer buffer = new StringBuffer();
		buffer.append(welfareId == null ? "" : new String(welfareId));
		buffer.append(";");
		buffer.append(nationalId == null ? "" : new String(nationalId));
		buffer.append(";");
		try {
			buffer.append(name == null ? "" : new String(name, "GB2312"));
			Log.v("ClientWoker", "name = " + (name == null ? "" : new String(name, "GB2312")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			buffer.append("");
		}

		return buffer.toString().getBytes();
	}

	private void replyTo(int cmd, int status, byte[] detail) {

		Message msg = mHandler.obtainMessage();
		msg.what = BluetoothMessage.msg_reply;
		// arg1 carries WELFARE_ID in its high 16 bits and the parent type from BFactory in its low
		// bits.
		msg.arg1 = WELFARE_ID << 16
				| BFactory.getParentType(WELFARE_ID);
		msg.arg2 = cmd;

		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("status", status);
		result.put("detail", detail);
		msg.obj = result;

		// The result map holds "status" and "detail" and is posted after a 100 delay.
		mHandler.sendMessageDelayed(msg, 100);
	}

}
