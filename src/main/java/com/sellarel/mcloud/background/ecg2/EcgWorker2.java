/*
 * Drives a BLE holter device through chained fetches of record lists, events, heart rates and ECG
 * slices. onPrevOperatrion loads the relay mode and deadlines from a flags map, and
 * onNextOperation runs after each reply. It forwards every reply to the UI handler. When the
 * reply's command matches the current mode, it parses the data, picks the next start point through
 * a get*Next helper and builds the next Request with a relay* method. A finished chain is reported
 * through relayEnd. Framing, timeouts and reply matching are handed to EcgProtocal2.
 */
package com.sellarel.mcloud.background.ecg2;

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

public class EcgWorker2 extends BTCommunicator {

	private final static String TAG = null;

	private Handler mHandler = null;
	private EcgProtocal2 mEcgProtocal = null;
	
	/**
	 * Values of mCurrentRelay; 0 means no chain is running, so onNextOperation only forwards
	 * replies.
	 */
	private static final int RELAY_LIST = 1;
	private static final int RELAY_EVENT = 2;
	private static final int RELAY_ABSTRACT_HEARTRATE = 3;
	private static final int RELAY_DETAIL_HEARTRATE = 4;
	private static final int RELAY_ECG = 5;
	
	/**
	 * 540000 in the same units as the heart-rate gap; getHeartRateNext accepts a detail page's end
	 * only within this distance below mHrDeadline.
	 */
	private static final int ECG_RELAY_LEN = 3 * 3 * 60 * 1000;

	// holter
	private boolean mVRGRefetch = false;
	private int mCurrentRelay = 0;

	private int mVRGIndex = 0;
	private long mVRGDeadLine = 0;

	private long mHrDeadline = 0;

	private long mECGDeadLine = 0;
	private long mECGCurrent = 0;
	
	/**
	 * Registers the HOLTER2 descriptor with BFactory, with id 0xce as its only child id and BLE as
	 * the channel, so the factory can build this worker class.
	 */
	public static void loadclass(){
		MeasureDevice measureDevice = new MeasureDevice();
		measureDevice.type = DeviceType.HOLTER2;
		measureDevice.deviceId = 0xce;
		measureDevice.childDeviceIds = new int[] { measureDevice.deviceId };
		measureDevice.channelType = BFactory.ChannelType.BLE;
		measureDevice.isAutoOpen = false;
		measureDevice.workerClass = EcgWorker2.class;
		BFactory.registerMeasureDevice(measureDevice);
	}

	public EcgWorker2(Handler uiHandler, IChannel channel) {
		super(uiHandler, channel);

		mHandler = uiHandler;

		mEcgProtocal = new EcgProtocal2();
	}

	/**
	 * Posts message 300 after 100 ms to tell the UI handler that the relay of command has ended;
	 * arg carries a deadline or 0.
	 */
	private void relayEnd(int command, long arg) {
		Log.v(TAG, "relayEnd " + command);
		Message m = mHandler.obtainMessage();
		m.what = BluetoothMessage.msg_relay_result;
		// parent type in the low half, device number in the high half
		m.arg1 = BFactory.getParentType(BFactory.getDeviceNum(this
						.getDeviceType()))
				| (BFactory.getDeviceNum(this.getDeviceType()) << 16);
		m.arg2 = command;
		m.obj = arg;

		mHandler.sendMessageDelayed(m, 100L);
	}

	/**
	 * Returns -1 to end the list chain when fewer than 18 records came back or parsing failed;
	 * otherwise returns the last record's id as the next index.
	 */
	private short getListNext(Record[] fileNames) {
		short next = -1;

		if (fileNames == null || fileNames.length < 18) {
			return next;
		}

		Record temp = fileNames[fileNames.length - 1];
		next = temp.recordId;

		return next;
	}

	/**
	 * Returns the next start gap, -1 to end with relayEnd, or -2 to stop silently. A step that
	 * doesn't fit the current mode gives -2. Example: step 60 with 90 entries adds 60*1000*90 =
	 * 5400000 to the first entry's gap.
	 */
	private int getHeartRateNext(HeartRate[] datums) {
		int next = -1;

		if (datums == null || datums.length < 90) {
			return next;
		}

		int step = datums[0].step;
		
		if (step == 0) {
			return -2;
		} else if (step == 1) {
			if (mCurrentRelay != RELAY_DETAIL_HEARTRATE) {
				return -2;
			}
		} else if (step == 60) {
			if(mCurrentRelay != RELAY_ABSTRACT_HEARTRATE){
				return -2;
			}
		}

		long gap = MyTimeStamp.getGapByTimeStamp(datums[0].timeStamp);
		gap += step * 1000 * datums.length;

		// A detail page ending exactly at mHrDeadline completes the chain; a page ending outside
		// [mHrDeadline - 540000, mHrDeadline] is dropped.
		if(step == 1 && gap == mHrDeadline){
			return -1;
		}
		
		if (step == 1
				&& (gap < mHrDeadline - ECG_RELAY_LEN || gap > mHrDeadline)) {
			return -2;
		}

		next = (int) gap;

		return next;
	}

	/**
	 * With 25 or more events it returns 0, so another event request follows; fewer, or null, ends
	 * the event chain.
	 */
	private int getEventNext(Event[] events) {
		int next = -1;
		
		Log.v(TAG, "result="+events);
		if(events == null)
			return -1;
		Log.v(TAG, "result="+events.length);
		if (events.length >= 25) {
			next = 0;
		}

		return next;
	}

	private int getEcgNext(EcgSlice slice) {
		int next = -1;

		// A null slice makes the caller request again from the last recorded position instead of
		// ending.
		if (slice == null) {
			Log.e("ecgOP", "slice is null");
			return (int) mECGCurrent;
		}

		if(mCurrentRelay != RELAY_ECG){
			Log.e("ecgOP", "mFetchEcgNext is false");
			return -1;
		}

		// Example: 500 channel values over 2 channels give 500*4/2 = 1000 added to the slice's
		// start gap.
		int len = slice.ecgChanel.length * 4 / slice.chanel;
		long gap = MyTimeStamp.getGapByTimeStamp(slice.timeStamp);
		gap += len;
		
		// Kept even when past the deadline, so the stale-reply check in onNextOperation compares
		// against the newest end.
		mECGCurrent = gap;
		
		if (gap > mECGDeadLine) {
			Log.e("ecgOP", "mECGDeadLine is " + gap);
			return -1;
		}

		next = (int) gap;

		return next;
	}

	/**
	 * Converts the index from seconds to a gap via *1000, then to a device timestamp.
	 */
	private Request relayVrg(int vrgIndex) {
		Request request = null;

		// vrg
		int time = MyTimeStamp.getTimeStampByGap(vrgIndex * 1000);
		byte[] index = IOUtils.intToByteArray(time);

		request = new Request(0x36, index, true);

		return request;
	}

	private Request relayEvent() {
		Request request = null;

		byte[] param = IOUtils.intToByteArray(0x10000);
		request = new Request(0x38, param);

		return request;
	}

	private Request relayFileList(short index) {
		Request request = null;

		byte[] fileIndex = IOUtils.shortToByteArray(index);
		request = new Request(0x0f, fileIndex);

		return request;
	}

	private Request relayAbstactHeartRate(int gap) {
		Request request = null;

		int time = MyTimeStamp.getTimeStampByGap(gap);
		byte[] start = IOUtils.intToByteArray(time);

		// Overwrites byte 3 of the start with 60, the same value getHeartRateNext expects as step
		// for the abstract mode; relayDetailHeartRate writes 1 instead.
		start[3] = 60;

		request = new Request(0x39, start);

		return request;
	}

	private Request relayDetailHeartRate(int gap) {
		Request request = null;

		int time = MyTimeStamp.getTimeStampByGap(gap);
		byte[] start = IOUtils.intToByteArray(time);

		start[3] = 1;

		request = new Request(0x39, start);

		return request;
	}

	private Request relayEcg(int gap) {
		Request request = null;
		
		Log.v(TAG, "ECG length start index = "+gap);

		int time = MyTimeStamp.getTimeStampByGap(gap);
		byte[] start = IOUtils.intToByteArray(time);

		request = new Request(0x3a, start);

		return request;
	}

	@Override
	public void onPrevOperatrion(HashMap<?, ?> flags) {
		if (flags == null) {
			return;
		}

		Integer temp = (Integer) flags.get("cancelRelay");
		if (temp != null) {
			mCurrentRelay = 0;
		}

		temp = (Integer) flags.get("relay");
		if (temp != null) {
			switch (temp) {
			// Code 57 selects the detail heart-rate mode; the abstract mode is only entered from
			// the end of the event chain.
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
			}
		}

		Boolean refetch = (Boolean) flags.get("vrgRefetch");
		if (refetch != null) {
			mVRGRefetch = refetch.booleanValue();
		}

		Long deadline = (Long) flags.get("vrgDeadLine");
		if (deadline != null) {
			mVRGDeadLine = deadline.longValue();
		}

		temp = (Integer) flags.get("vrgIndex");
		if (temp != null) {
			mVRGIndex = temp.intValue();
		}

		deadline = (Long) flags.get("hrDeadLine");
		if (deadline != null) {
			mHrDeadline = deadline.longValue();
		}

		deadline = (Long) flags.get("ecgDeadLine");
		if (deadline != null) {
			mCurrentRelay = RELAY_ECG;

			mECGDeadLine = deadline.longValue();
			// Starts 31000 before the deadline; example: deadline 600000 gives a start of 569000.
			mECGCurrent = mECGDeadLine - 31000L;
		}
	}

	@Override
	public Request onNextOperation(Reply result) {
		Request next = null;

		Message m = mHandler.obtainMessage();
		m.what = BluetoothMessage.msg_reply;
		m.arg1 = BFactory.getDeviceNum(this.getDeviceType());
		m.arg2 = result.command;

		HashMap<String, Object> temp = new HashMap<String, Object>();
		temp.put("status", result.status);
		temp.put("detail", result.detail);
		m.obj = temp;

		mHandler.sendMessageDelayed(m, 100L);
		
		Log.v(TAG, "onNextOperation next command = "+result.command);

		if (result.command == 10) {
			mCurrentRelay = 0;
			
			relayVrg(0);
		}

		switch (mCurrentRelay) {
		case 0:
			break;
		case RELAY_LIST: {
			switch (result.command) {
			case 15: {
				Record[] fileNames = null;
				if (result.status <= 0) {
					fileNames = Record.readArray(result.detail, 0,
							result.detail.length);
				}
				short nextIndex = getListNext(fileNames);

				if (nextIndex == -1) {
					relayEnd(15, 0);
					mCurrentRelay = 0;
				} else {
					next = relayFileList(nextIndex);

					delay();
				}
				break;
			}
			}
			break;
		}
		case RELAY_EVENT: {
			switch (result.command) {
			case 56: {
				int nextIndex = 0;
				Event[] events = null;
				if (result.status <= 0) {
					events = Event.readArray(result.detail, 0,
							result.detail.length);
				}

				nextIndex = getEventNext(events);

				if (nextIndex == -1) {
					relayEnd(56, 0);

					// The event chain hands over to the abstract heart-rate chain starting at gap
					// 0, without waiting for another flags call.
					mCurrentRelay = RELAY_ABSTRACT_HEARTRATE;
					next = relayAbstactHeartRate(0);
				} else {
					next = relayEvent();

					delay();
				}
				break;
			}
			}
			break;
		}
		case RELAY_ABSTRACT_HEARTRATE: {
			switch (result.command) {
			case 57: {
				int gap = 0;
				HeartRate[] rates = null;
				if (result.status <= 0) {
					rates = HeartRate.readArray(result.detail, 0,
							result.detail.length);
				}

				gap = getHeartRateNext(rates);

				// -1 reports the end, -2 stops with no request and no report, and any other value
				// continues the chain.
				if (gap == -1) {

					relayEnd(57, 0);
				} else if (gap != -2) {
					next = relayAbstactHeartRate(gap);

					delay();
				}

				break;
			}
			}
			break;
		}
		case RELAY_DETAIL_HEARTRATE: {
			switch (result.command) {
			case 57: {
				int gap = 0;
				HeartRate[] rates = null;
				if (result.status <= 0) {
					rates = HeartRate.readArray(result.detail, 0,
							result.detail.length);
				}

				gap = getHeartRateNext(rates);

				if (gap == -1) {
					// Reported as 157, unlike the abstract mode's 57, so the UI can tell the two
					// heart-rate chains apart; the deadline goes in obj.
					relayEnd(157, mHrDeadline);
				} else if (gap != -2) {
					next = relayDetailHeartRate(gap);

					delay();
				}

				break;
			}
			}
			break;
		}
		case RELAY_ECG: {
			switch (result.command) {
			case 58: {
				Log.v(TAG, "onNextOperation ecg status = "+result.status);
				EcgSlice slice = null;
				if (result.status <= 0) {
					slice = EcgSlice
							.read(result.detail, 0, result.detail.length);
				}
				
				Log.v(TAG, "onNextOperation ecg slice = "+slice);
				if(slice != null){
					// A slice that starts before the current position is treated as a repeat. It
					// is skipped with no next request and no end report.
					if(MyTimeStamp.getGapByTimeStamp(slice.timeStamp) < mECGCurrent){
						break;
					}
				}

				int gap = getEcgNext(slice);
				
				Log.v(TAG, "onNextOperation ecg next = "+gap);
				
				if (gap == -1) {
					relayEnd(58, mECGDeadLine);
				} else {
					next = relayEcg(gap);

					delay();
				
					Log.v(TAG, "onNextOperation ecg next request = "+next);
				}
				break;
			}
			}
			break;
		}
		}

		return next;
	}
	
	/**
	 * Sleeps 10 ms on the calling thread before the next request is returned. An interrupt is only
	 * logged.
	 */
	private void delay(){
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public byte[] pack(Request r) {
		
		// For request 0x36 it only logs the requested position converted back to seconds; packing
		// is the same for every command.
		if(r.command == 0x36){
			int time = IOUtils.byteArrayToInt(r.params, 0);
			int gap = (int) (MyTimeStamp.getGapByTimeStamp(time) / 1000);
			
			Log.v(TAG, "mdVRG send ="+gap);
		}
		
		return mEcgProtocal.pack(r);
	}

	@Override
	public Reply[] unpack(int lastCmd, byte[] raw) {
		return mEcgProtocal.unpack(lastCmd, raw);
	}

	@Override
	public int getExpiration(int command) {
		return mEcgProtocal.getExpiration(command);
	}

	@Override
	public boolean isValid(int lastCmd, int receivedCmd) {
		return mEcgProtocal.isValid(lastCmd, receivedCmd);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.HOLTER2;
	}

	@Override
	public boolean isIgnore(int lastCmd, int receivedCmd) {
		return mEcgProtocal.isIgnore(lastCmd, receivedCmd);
	}

}
