/*
 * Drives multi-step data transfers from a Holter ECG recorder over a BLE channel, pulling the file
 * list, events, heart-rate pages and ECG slices. Callers pick a transfer with onPrevOperatrion
 * flags, then each device reply goes through onNextOperation. That method first forwards the reply
 * to the UI handler, then parses it and returns the next Request, or null to stop. Paging state
 * lives in the fields: the active relay, deadlines and the current ECG position. Framing, timeouts
 * and reply matching are delegated to EcgProtocal.
 */
package com.sellarel.mcloud.background.ecg;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDevice;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.BTCommunicator;
import com.sellarel.mcloud.background.abHelper.IChannel;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;
import com.sellarel.mcloud.data.bean.java.EcgSlice;
import com.sellarel.mcloud.data.bean.java.Event;
import com.sellarel.mcloud.data.bean.java.HeartRate;
import com.sellarel.mcloud.background.ecg.data.Record;
import com.sellarel.mcloud.background.util.IOUtils;
import com.sellarel.mcloud.background.util.MyTimeStamp;

import java.util.HashMap;

public class EcgWorker extends BTCommunicator {

	private static final String TAG = "EcgWorker";

	/**
	 * Width of the window below mHrDeadline within which detail heart-rate pages are still
	 * followed.
	 */
	private static final int ECG_RELAY_LEN = 540000;

	private static final int RELAY_LIST = 1;
	private static final int RELAY_EVENT = 2;
	private static final int RELAY_ABSTRACT_HEARTRATE = 3;
	private static final int RELAY_DETAIL_HEARTRATE = 4;
	private static final int RELAY_ECG = 5;
	private static final int RELAY_ECG_VRG = 6;

	private Handler mHandler = null;
	private int mCurrentRelay = 0;
	private long mVRGTimes = 0;
	private long mHrDeadline = 0;
	private long mECGDeadLine = 0;
	private long mECGCurrent = 0;
	private EcgProtocal mEcgProtocal;

	/**
	 * Registers this worker with BFactory as a BLE Holter device with id 6 and no auto-open, so
	 * the factory can create it for that device.
	 */
	public static void loadclass() {
		MeasureDevice md = new MeasureDevice();
		md.type = DeviceType.HOLTER;
		md.deviceId = 6;
		md.childDeviceIds = new int[] { 6 };
		md.channelType = BFactory.ChannelType.BLE;
		md.isAutoOpen = false;
		md.workerClass = EcgWorker.class;

		BFactory.registerMeasureDevice(md);
	}

	public EcgWorker(Handler handler, IChannel channel) {
		super(handler, channel);
		this.mEcgProtocal = new EcgProtocal();
		this.mHandler = handler;
	}

	/**
	 * Reports the end of a relay to the handler 100 ms later. arg1 holds the parent type in the
	 * low 16 bits and the device number shifted into the high bits; arg2 holds the command and obj
	 * holds arg, boxed as a Long.
	 */
	private void relayEnd(int command, long arg) {
		Log.v(TAG, "relayEnd " + command);
		Message msg = mHandler.obtainMessage();
		msg.what = BluetoothMessage.msg_relay_result;
		msg.arg1 = (BFactory.getParentType(BFactory
				.getDeviceNum(this.getDeviceType())))
				| (BFactory.getDeviceNum(this.getDeviceType())) << 16;
		msg.arg2 = command;
		msg.obj = arg;

		mHandler.sendMessageDelayed(msg, 100);
	}

	/**
	 * A page of 18 or more records means more may follow, and the last record's id becomes the
	 * next start index. Null or shorter pages return -1, which ends the list relay.
	 */
	private short getListNext(Record[] result) {
		short step = -1;
		if (result != null) {
			if (result.length >= 18) {
				step = result[result.length - 1].recordId;
			}
		}
		return step;
	}

	/**
	 * Returns -1 to finish, -2 to stall without a new request, or the gap to request next. Fewer
	 * than 90 entries means the last page. A step of 0, or a step that does not match the active
	 * relay, is rejected.
	 */
	private int getHeartRateNext(HeartRate[] result) {
		int next = -1;
		if (result == null || result.length < 90) {
			next = -1;
		} else {
			// step 1 belongs to the detail relay, step 60 to the abstract relay
			int step = result[0].step;

			if (step == 0) {
				next = -2;
			} else if (step == 1 && mCurrentRelay != RELAY_DETAIL_HEARTRATE) {
				next = -2;
			} else if (step == 60 && mCurrentRelay != RELAY_ABSTRACT_HEARTRATE) {
				next = -2;
			} else {
				// The next start is the first entry's gap plus one page of steps. For example, 90
				// abstract entries at step 60 add 60*1000*90 = 5,400,000, while 90 detail entries
				// at step 1 add 90,000.
				long gap = MyTimeStamp.getGapByTimeStamp(result[0].timeStamp) + step * 1000 * result.length;

				if (step == 1) {

					// Detail paging stops exactly at the deadline and stalls on any gap outside
					// [mHrDeadline - 540000, mHrDeadline].
					if (gap == mHrDeadline) {
						next = -1;
					} else if (gap < mHrDeadline - ECG_RELAY_LEN || gap > mHrDeadline) {
						next = -2;
					} else {
						next = (int) gap;
					}
				} else {
					next = (int) gap;
				}
			}
		}
		return next;
	}
	
	/**
	 * A page of 25 or more events asks for another page. The 0 returned only matters as "not -1".
	 */
	private int getEventNext(Event[] result) {
		int next = -1;
		Log.v(TAG, "result=" + result);
		if (result != null) {
			Log.v(TAG, "result=" + result.length);
			if (result.length >= 25) {
				next = 0;
			}
		}

		return next;
	}

	/**
	 * A null slice re-requests the same position. Otherwise the slice length is
	 * ecgChanel.length*4/chanel; for example, 250 entries on 2 channels gives 500. That length is
	 * added to the slice's gap. Going past mECGDeadLine sets mECGCurrent to -1 and returns -1.
	 */
	private int getEcgNext(EcgSlice slice) {
		int next = -1;
		if (slice == null) {
			Log.e("ecgOP", "slice is null");
			next = (int) mECGCurrent;
		} else if (mCurrentRelay == RELAY_ECG || mCurrentRelay == RELAY_ECG_VRG) {
			int len = slice.ecgChanel.length * 4 / slice.chanel;
			long current = MyTimeStamp.getGapByTimeStamp(slice.timeStamp) + len;
			mECGCurrent = current;
			if (current > mECGDeadLine) {
				mECGCurrent = -1;
				Log.e("ecgOP", "mECGDeadLine is " + current);
			} else {
				next = (int) current;
			}
		} else {
			Log.e("ecgOP", "mFetchEcgNext is false");
		}

		return next;
	}

	private Request relayVrg(int gap) {
		// The gap is multiplied by 1000 before conversion, unlike the other relays, which pass the
		// gap straight through.
		byte[] params = IOUtils.intToByteArray(MyTimeStamp.getTimeStampByGap(gap * 1000));
		return new Request(54, params, true);
	}

	private Request relayEvent() {
		byte[] params = IOUtils.intToByteArray(1 * 65536);
		return new Request(56, params);
	}

	private Request relayFileList(short index) {
		return new Request(15, IOUtils.shortToByteArray(index));
	}

	private Request relayAbstactHeartRate(int gap) {
		byte[] params = IOUtils.intToByteArray(MyTimeStamp.getTimeStampByGap(gap));
		// The last of the four parameter bytes is replaced with the step size, 60 here and 1 in
		// the detail request. getHeartRateNext checks these same values in result[0].step.
		params[3] = 60;
		return new Request(57, params);
	}

	private Request relayDetailHeartRate(int gap) {
		byte[] params = IOUtils.intToByteArray(MyTimeStamp.getTimeStampByGap(gap));
		params[3] = 1;
		return new Request(57, params);
	}

	private Request relayEcg(int gap) {
		Log.v(TAG, "ECG length start index = " + gap);
		byte[] params = IOUtils.intToByteArray(MyTimeStamp.getTimeStampByGap(gap));
		return new Request(58, params);
	}

	@Override
	public void onPrevOperatrion(HashMap<?, ?> flags) {
		if (flags != null) {
			Integer cancel = (Integer) flags.get("cancelRelay");
			if (cancel != null) {
				mCurrentRelay = 0;
			}

			Integer relay = (Integer) flags.get("relay");
			if (relay != null) {
				switch (relay) {
				case 15:
					mCurrentRelay = RELAY_LIST;
					break;
				case 56:
					mCurrentRelay = RELAY_EVENT;
					break;
				case 57:
					mCurrentRelay = RELAY_DETAIL_HEARTRATE;
					break;
				case 58:
					mCurrentRelay = RELAY_ECG;
					break;
				case 54:
					mCurrentRelay = RELAY_ECG_VRG;
					mVRGTimes = 5;
					break;
				}
			}

			Long hrDeadline = (Long) flags.get("hrDeadLine");
			if (hrDeadline != null) {
				mHrDeadline = hrDeadline;
			}

			Long ecgDeadline = (Long) flags.get("ecgDeadLine");
			if (ecgDeadline != null) {
				mCurrentRelay = RELAY_ECG;
				mECGDeadLine = ecgDeadline;
				// ECG fetching starts 31000 before the deadline.
				mECGCurrent = mECGDeadLine - 31000;
			}

			Long vrgTimes = (Long) flags.get("vrgTimes");
			if (vrgTimes != null) {
				this.mVRGTimes = vrgTimes;
			}
		}
	}

	@Override
	public Request onNextOperation(Reply reply) {
		Request request = null;
		// Every reply is forwarded to the handler, whether or not it advances a relay.
		Message msg = mHandler.obtainMessage();
		msg.what = BluetoothMessage.msg_reply;
		msg.arg1 = BFactory.getDeviceNum(DeviceType.HOLTER);
		msg.arg2 = reply.command;
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("status", reply.status);
		hashMap.put("detail", reply.detail);
		msg.obj = hashMap;
		mHandler.sendMessageDelayed(msg, 100);
		Log.v(TAG, "onNextOperation next command = " + reply.command);
		// Command 10 clears the active relay, so no case below matches and null is returned.
		if (reply.command == 10) {
			mCurrentRelay = 0;
			relayVrg(0);
		}
		Log.v(TAG, "onNextOperation mCurrentRelay = " + mCurrentRelay);
		switch (mCurrentRelay) {
		case RELAY_LIST:
			switch (reply.command) {
			case 15:
				Record[] result = null;
				if (reply.status > 0) {
					result = null;
				} else {
					result = Record.readArray(reply.detail, 0, reply.detail.length);
				}
				short next = getListNext(result);
				if (next == -1) {
					this.relayEnd(15, 0);
					mCurrentRelay = 0;
				} else {
					request = relayFileList(next);
					delay();
				}
				break;
			}
			break;
		case RELAY_EVENT:
			switch (reply.command) {
			case 56:
				Event[] result = null;
				if (reply.status > 0) {
					result = null;
				} else {
					result = Event.readArray(reply.detail, 0, reply.detail.length);
				}
				int events = this.getEventNext(result);
				if (events == -1) {
					this.relayEnd(56, 0);
					// After the last event page, the relay moves straight on to abstract heart
					// rate from gap 0, without waiting for a new flag.
					mCurrentRelay = RELAY_ABSTRACT_HEARTRATE;
					request = relayAbstactHeartRate(0);
				} else {
					request = relayEvent();
					delay();
				}
				break;
			}
			break;
		case RELAY_ABSTRACT_HEARTRATE:
			switch (reply.command) {
			case 57:
				HeartRate[] result = null;
				if (reply.status > 0) {
					result = null;
				} else {
					result = HeartRate.readArray(reply.detail, 0, reply.detail.length);
				}
				int next = this.getHeartRateNext(result);
				if (next == -1) {
					this.relayEnd(57, 0);
				} else {
					// On -2 no request is built and relayEnd is not called, so the transfer stops
					// silently.
					if (next != -2) {
						request = relayAbstactHeartRate(next);
						delay();
					}
				}
				break;
			}
			break;
		case RELAY_DETAIL_HEARTRATE:
			switch (reply.command) {
			case 57:
				HeartRate[] result = null;
				if (reply.status > 0) {
					result = null;
				} else {
					result = HeartRate.readArray(reply.detail, 0, reply.detail.length);
				}
				int next = this.getHeartRateNext(result);
				if (next == -1) {
					// 157 is reported instead of 57 so the handler can tell the end of the detail
					// relay from the end of the abstract one. The deadline is passed along with
					// it.
					this.relayEnd(157, mHrDeadline);
				} else {
					if (next != -2) {
						request = relayDetailHeartRate(next);
						delay();
					}
				}
				break;
			}
			break;
		case RELAY_ECG:
			switch (reply.command) {
			case 58:
				EcgSlice slice = null;
				Log.v(TAG, "onNextOperation ecg status = " + reply.status);
				if (reply.status > 0) {
					slice = null;
				} else {
					slice = EcgSlice.read(reply.detail, 0, reply.detail.length);
				}
				Log.v(TAG, "onNextOperation ecg slice = " + slice);
				if (slice != null) {
					long gap = MyTimeStamp.getGapByTimeStamp(slice.timeStamp);
					// A slice older than the current position is ignored, and null is returned for
					// this reply.
					if (gap < mECGCurrent) {
						break;
					}
				}
				int next = getEcgNext(slice);
				Log.v(TAG, "onNextOperation ecg next = " + next);
				if (next == -1) {
					this.relayEnd(58, mECGDeadLine);
				} else {
					request = relayEcg(next);
					delay();
					Log.v(TAG, "onNextOperation ecg next request = " + request);
				}
				break;
			}
			break;
		// Alternates ECG (58) and VRG (54) exchanges. Each 58 reply updates mECGCurrent and is
		// always followed by a VRG request.
		case RELAY_ECG_VRG:

			switch (reply.command) {
			case 58:
				if (reply.status == 0) {
					EcgSlice slice = EcgSlice.read(reply.detail, 0, reply.detail.length);
					int next = getEcgNext(slice);
					if (next == -1) {
						this.relayEnd(58, mECGDeadLine);
					}
					Log.v(TAG, "onNextOperation RELAY_ECG_VRG  xx ECG next=" + next);
				}
				request = relayVrg(0);
				break;
			case 54:
				if (reply.status == 0) {
					// With the default count of 5, the sixth successful 54 reply takes the count
					// below zero. The relay then switches back to plain ECG from mECGCurrent, but
					// only if the ECG position is still valid.
					this.mVRGTimes--;
					if (this.mVRGTimes < 0 && mECGCurrent > 0) {
						this.mCurrentRelay = RELAY_ECG;
						request = relayEcg((int) mECGCurrent);
						delay();
					}
					Log.v(TAG, "onNextOperation RELAY_ECG_VRG mVRGTimes = " + mVRGTimes);
				}
				break;
			}

			break;
		}
		return request;
	}

	/**
	 * Blocks the calling thread for 10 ms before the next request is returned. An interrupt is
	 * only logged.
	 */
	private void delay() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public byte[] pack(Request request) {
		if (request.command == 54) {
			// Logs the VRG target as a gap in seconds, reversing the *1000 applied in relayVrg.
			Log.v(TAG, "mdVRG send =" + (int) (MyTimeStamp.getGapByTimeStamp(IOUtils.byteArrayToInt(request.params, 0)) / 1000));
		}
		return mEcgProtocal.pack(request);
	}

	@Override
	public Reply[] unpack(int cmd, byte[] data) {
		return mEcgProtocal.unpack(cmd, data);
	}

	@Override
	public int getExpiration(int command) {
		return mEcgProtocal.getExpiration(command);
	}

	@Override
	public boolean isValid(int sent, int received) {
		return mEcgProtocal.isValid(sent, received);
	}

	@Override
	public DeviceType getDeviceType() {
		// Fixed type. It is also used by relayEnd to derive the device number and parent type.
		return DeviceType.HOLTER;
	}

	@Override
	public boolean isIgnore(int sent, int received) {
		return mEcgProtocal.isIgnore(sent, received);
	}
}
