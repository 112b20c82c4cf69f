/*
 * Drives an ECG recorder over Bluetooth through MeasureServiceConnector. It opens the link, polls
 * the recorder's machine state, starts and stops monitoring, fetches VRG samples on a one-second
 * grid, and browses stored records for events, heart rate and ECG slices. Every public call is
 * forwarded to the current EcgState object. Replies from the service arrive in onMessageReceived,
 * are decoded by ResponseHandler and handed to that same state, which picks the next state. Timed
 * work runs on the handler, whose messages all end in state.onTick so each state can reschedule
 * its own polling; results and state codes are pushed to registered MeasureFragment listeners.
 */
package com.sellarel.cloud.measure.electrocardiogram.controller;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.measure.MeasureServiceConnector;
import com.sellarel.cloud.measure.electrocardiogram.EcgConfig;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.cloud.measure.electrocardiogram.b.ByteUtils;
import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.ecg.EcgLogReporter;
import com.sellarel.mcloud.data.bean.dbtable.Record;
import com.sellarel.mcloud.data.bean.java.CloudDevice;
import com.sellarel.mcloud.data.bean.java.EcgSlice;
import com.sellarel.mcloud.data.bean.java.Event;
import com.sellarel.mcloud.data.bean.java.HeartRate;
import com.sellarel.mcloud.data.bean.java.MachineState;
import com.sellarel.mcloud.data.bean.java.RRParams;
import com.sellarel.mcloud.data.bean.java.VRG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class EcgMeasureController implements MeasureServiceConnector.MeasureMessageListener
{
	/**
	 * 是否需要时间同步
	 */
	private static boolean needTimeSync = false;
	/**
	 * Sent to the recorder with command 102 when monitoring starts, and overwritten by parseResult
	 * whenever an ECG slice of type 3 arrives.
	 */
	private static byte channel = 1;
	/**
	 * Sent with command 100 at monitoring start; waveMode below is sent with command 101 and
	 * resent by handler message 515.
	 */
	private static byte displayMode = 0x01;
	private static byte waveMode = 0x01;
	/**
	 * Selects between two VRG schemes: true lets each VRG reply choose the next index and polls
	 * machine state every 30 s; false requests VRGs on a fixed one-second grid counted from
	 * monitorStartTime. No shown code assigns it, so it stays true.
	 */
	private static boolean filteredTimeMode = true;

	/**
	 * Wall-clock milliseconds taken as second 0 of the current monitoring session; 0 means no
	 * session. VRG indexes, fetch delays and the hit ratio are all measured from this value.
	 */
	public static long monitorStartTime = 0;
	private static Map<String, String> extraParams = new HashMap<String, String>();

	public static EcgMeasureController instance = null;
	private long ecgRequestTime;
	private long eventRequestTime;
	private long heartRateRequestTime;
	/**
	 * Set by setDataSource; handler message 516 sends its header and items to the recorder, but
	 * only while a monitoring state is current.
	 */
	private EcgDeviceConfig dataSource;
	private String deviceAddress = null;
	/**
	 * Counts consecutive replies with negative status; any reply with status 0 or above resets it.
	 */
	private int failCount = 0;
	/**
	 * Reconnect attempts since the last successful connect; it picks the backoff step in
	 * getReconnectDelay and is reset when code 240 arrives.
	 */
	private int connectRetry = 0;
	/**
	 * Six-digit device id decoded from the reply to command 3; null until that reply arrives.
	 */
	private String ecgId = null;
	private int battery = -1;
	private int capacity = 0;
	private int lastRecordId = 0;
	/**
	 * Number of the record the recorder is writing while monitoring, taken from MachineState
	 * replies and used to build listener message arg1 when currentRecordId is 0.
	 */
	private int currentRecord = 0;
	/**
	 * Record open for browsing: -1 none, 0 set by beginMeasure for the live monitoring record, and
	 * values above 0 for records opened with command 16, which closeCurrentRecord must close with
	 * command 17.
	 */
	private int currentRecordId = -1;
	private boolean inBackground = false;
	/**
	 * Second index of the next VRG to request; sendCommandWithDeadline attaches it to every
	 * command 54.
	 */
	private int vrgIndex = 0;
	private int vrgSendCount = 0;
	private int vrgRecvCount = 0;
	/**
	 * Time beginMeasure ran; getHitRatio only counts seconds from this point on.
	 */
	private long measureTime = 0;
	/**
	 * One slot per second of a session: 0 untouched, 1 requested, 2 reply received. Indexes at or
	 * beyond the length are never written.
	 */
	private byte[] vrgHitMap = new byte[259200]; //3 * 86400

	/**
	 * 时间延迟
	 */
	private int vrgDelay = 0;
	/**
	 * Each xOk flag is set true when a request starts, cleared by a failure ack in handleCmdOk,
	 * and read by toQueryCode when the relay reports the end, so successes can be counted against
	 * requests.
	 */
	private int ecgRequestCount = 0, ecgSuccessCount = 0;
	private boolean ecgOk = true;
	private int eventRequestCount = 0, eventSuccessCount = 0;
	private boolean eventOk = true;
	private boolean heartRateOk = true;
	private int recordRequestCount = 0, recordSuccessCount = 0;
	private boolean recordOk = true;
	private MeasureServiceConnector manager = MeasureServiceConnector.getInstance();
	private ResponseHandler responseHandler = new ResponseHandler();
	private ArrayList<MeasureFragment> listeners = new ArrayList<MeasureFragment>();
	private EcgLogReporter logReporter = EcgLogReporter.getInstance();

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates it, so the first
	 * getInstance call must come from a thread with a Looper. Codes: 256 connect, 257 poll machine
	 * state, 512 fetch VRG, 514 battery query, 515 resend wave mode, 516 push data source, 517
	 * deferred queryDetail; 0 and unknown codes only tick the state.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// 打开socket
				case 256:
					sendConnect();
					break;
				case 257:
					requestLatestVrg();
					// In filtered mode 257 reposts itself every 30 s, so one post keeps the poll
					// alive until some state or cancel call removes message 257.
					if (filteredTimeMode)
					{
						handler.sendEmptyMessageDelayed(257, 30000);
					}
					break;
				// send VRG
				case 512:
					Log.i("Ecg", "[monitor] start fetch vrg");
					// Filtered mode always sends index 0 with an 800 ms deadline; the index really
					// fetched comes from vrgIndex, which parseResult advances from each reply.
					if (filteredTimeMode)
					{
						sendCommandWithDeadline(54, ByteUtils.toBytes(0), System.currentTimeMillis() + 800);
						logReporter.logMonitor("\n==VRG start Fetch==\n");
					}
					else
					{
						// Rounds elapsed time to a second index with a 200 ms head start: 4850 ms
						// after monitorStartTime gives (4850 + 200) / 1000 = 5. Before the start
						// time the cast truncates toward zero, giving 0 or a negative index.
						vrgIndex = (int) ((System.currentTimeMillis() - monitorStartTime + 200) / 1000.0);
						int vrgTime = TimeUtils.packTime(vrgIndex * 1000L);
						// A request goes out only past index 3, so the first seconds of a session
						// are skipped; with no session start set it is sent unconditionally.
						if (monitorStartTime == 0 || vrgIndex > 3)
						{
							sendCommandWithDeadline(54, ByteUtils.toBytes(vrgTime), System.currentTimeMillis() + 800);
						}
						// Reposts itself for the next second boundary, so grid fetches keep
						// running until cancelMeasure, close or a state removes message 512.
						long nextDelay = computeVrgWait(vrgIndex);
						sendEmptyMessageDelayed(512, nextDelay);
						if (monitorStartTime != 0 && vrgIndex > 3)
						{
							if (vrgIndex < vrgHitMap.length && vrgHitMap[vrgIndex] == 0)
							{
								vrgHitMap[vrgIndex] = 1;
							}
							vrgSendCount++;
							float rate = getHitRatio();
							Log.i("Ecg", "[monitoring vrg] send index = " + vrgIndex + ", hit ratio = " + rate + "%, next wait=" + nextDelay + "ms");
							logReporter.logMonitor("start index = " + vrgIndex + ", VRG send =" + vrgSendCount + "vrg recv = " + vrgRecvCount);
						}
					}
					break;
				case 514:
					sendCommand(9);
					break;
				case 515:
					setWaveMode(waveMode);
					break;
				case 516:
					// Only state code 3 counts as monitoring; in any other state the return skips
					// the onTick call at the end of this method.
					if (getStateCode() == 3)
					{
						if (dataSource != null)
						{
							byte[] data = dataSource.toHeaderBytes();
							sendCommandData(12, data);
							// Items of type 0x04 and 0x05 are each sent with command 13 only when
							// the data source returns bytes for them.
							byte[] event = dataSource.toItemBytes(0x04);
							if (event != null)
								sendCommandData(13, event);
							event = dataSource.toItemBytes(0x05);
							if (event != null)
								sendCommandData(13, event);
						}
						break;
					}
					// 非监测状态下不触发定时任务
					return;
				case 517:
					int cmd = msg.arg1;
					int param = msg.arg2;
					queryDetail(cmd, param);
					break;
			}
			// Every handled message ends here so the current state can reschedule its timers;
			// message 0 exists only to reach this call.
			state.onTick();
		}
	};
	private EcgState state = new IdleState();
	private CloudDevice device = new CloudDevice();

	public static void setDisplayMode(int displayMode)
	{
		EcgMeasureController.displayMode = (byte) displayMode;
	}

	public static void setChannel(int channel)
	{
		EcgMeasureController.channel = (byte) channel;
	}

	public static int getChannel()
	{
		return channel;
	}

	/**
	 * @param needTimeSync
	 */
	public static void setNeedTimeSync(boolean needTimeSync)
	{
		EcgMeasureController.needTimeSync = needTimeSync;
	}

	public static boolean isNeedTimeSync()
	{
		return needTimeSync;
	}

	public EcgMeasureController()
	{
		device.setDeviceCommWay("bluetooth_device");
		device.setDeviceTag("mCloud_ECG");
	}

	/**
	 * Creates the instance on first call; there is no locking around the null check.
	 */
	public static EcgMeasureController getInstance()
	{
		if (instance == null)
		{
			instance = new EcgMeasureController();
		}
		return instance;
	}

	private void registerManager()
	{
		manager.addListener(this);
	}

	private void unregisterManager()
	{
		manager.removeListener(this);
	}

	/**
	 * Registers for service messages before the state sends the connect, so an early connect reply
	 * is not lost. Only IdleState and DisconnectedState act on open; other states just log it.
	 */
	public int open(String address)
	{
		Log.d("Ecg", "hilter ecg open+" + address);
		registerManager();

		deviceAddress = address;
		state.open();
		inBackground = false;
		Log.d("Ecg", "hilter ecg open-");
		return 0;
	}

	/**
	 * 设置强制心率数据源
	 * 
	 * @param provider
	 */
	public void setDataSource(EcgDeviceConfig provider)
	{
		dataSource = provider;
		// The push runs 5 s later and only if the controller is monitoring at that time.
		handler.sendEmptyMessageDelayed(516, 5000);
	}

	public int measure()
	{
		return beginMeasure(0, 0);
	}

	/**
	 * With vrgTime 0 the session start is set 3 s in the future; otherwise it is set back by
	 * vrgTime so local elapsed time matches the recorder's. For vrgTime 12700 the index becomes
	 * 12. currentRecordId 0 marks the live record, and the record cache is reset first.
	 */
	private int beginMeasure(long vrgTime, long firstRTime)
	{
		Log.d("Ecg", "hilter ecg measure+");
		EcgRecordCache.getInstance().reset();

		if (vrgTime == 0)
		{
			monitorStartTime = System.currentTimeMillis() + 3000;
		}
		else
		{
			monitorStartTime = System.currentTimeMillis() - vrgTime;
		}
		vrgIndex = (int) (vrgTime / 1000);
		currentRecordId = 0;
		measureTime = System.currentTimeMillis();
		state.measure();
		Log.d("Ecg", "hilter ecg measure-");
		return 0;
	}

	/**
	 * 停止测量
	 */
	public int cancelMeasure()
	{
		Log.d("Ecg", "hilter ecg  cancel measure+");
		logReporter.logMonitor("[monitor stop] start");
		state.cancelMeasure();

		handler.removeMessages(257);
		handler.removeMessages(512);
		currentRecordId = -1;
		Log.d("Ecg", "hilter ecg  cancel measure-");
		return 0;
	}

	public int close()
	{
		Log.d("Ecg", "hilter ecg close+");
		// The state goes first because QueryState may leave a record-close pending; in that case
		// the listener stays registered until the close ack 17 arrives and QueryState.onResult
		// unregisters it.
		state.close();

		handler.removeMessages(256);
		handler.removeMessages(257);
		handler.removeMessages(512);
		handler.removeMessages(516);
		handler.removeMessages(517);
		handler.removeMessages(0);

		if (!(state instanceof QueryState && ((QueryState) state).waitingForClose))
			unregisterManager();
		Log.d("Ecg", "hilter ecg close-");
		return 0;
	}

	/**
	 * 读取存储文件列表
	 */
	public void queryRecordList()
	{
		state.queryRecordList();
	}

	/**
	 * 打开存储文件
	 */
	public void openRecord(int recordId)
	{
		state.openRecord(recordId);
	}

	/**
	 * 获取文件摘要纪录
	 */
	public void queryAbstract(int recordId)
	{
		state.queryAbstract(recordId);
	}

	/**
	 * 获取文件内某一块纪录
	 */
	public void queryDetail(int cmd, int param)
	{
		state.queryDetail(cmd, param);

	}

	/**
	 * The call reaches queryDetail through handler message 517; cancelQuery removes every pending
	 * 517, not only this one.
	 */
	public void postCommandDelayed(int cmd, int param, int delay)
	{
		Message message = handler.obtainMessage(517);
		message.arg1 = cmd;
		message.arg2 = param;
		handler.sendMessageDelayed(message, delay);
	}

	/**
	 * 取消查询
	 */
	public void cancelQuery(int cmd)
	{
		handler.removeMessages(517);
		state.cancelQuery(cmd);
	}

	/**
	 * Needs ecgId from the reply to command 3; before that Integer.parseInt receives null and
	 * throws NumberFormatException.
	 */
	public boolean checkPassword(String pw)
	{
		String s = generatePassword(Integer.parseInt(ecgId));
		return pw != null && s.equals(pw);
	}

	/**
	 * 生成密码
	 * 
	 * @param id
	 * @return
	 */
	private String generatePassword(int id)
	{
		// Takes the square root of the product, truncates it to int and keeps the last six digits,
		// zero-padded: a root of 1234567.8 gives 1234567 % 1000000 = "234567".
		String s = String.format("%06d", (int) Math.sqrt(20151228 * id) % 1000000);
		Log.v("Ecg", "mEcgData password generated");
		return s;
	}

	/**
	 * 转移状态
	 * 
	 * @param state
	 */
	private void setState(EcgState state)
	{
		Log.v("Ecg", "[monitor] set state to =" + state.getStateName());
		this.state = state;
		notifyStateChanged();
	}

	private void notifyStateChanged()
	{
		// Listeners receive what 512 with arg1 set to the code from getStateCode.
		Message msg = Message.obtain();
		msg.what = 512;
		msg.arg1 = getStateCode();
		notifyListeners(msg);
	}

	public int getStateCode()
	{
		// Codes: 0 idle, 1 connecting or disconnected, 2 connected, 3 any monitoring state, 4
		// query. MonitorQueryState is tested before QueryState, its superclass, so it reports 3.
		int stateCode = 0;
		if (state instanceof IdleState)
		{
			boolean connecting = ((IdleState) state).connecting;
			stateCode = connecting ? 1 : 0;
		}
		else if (state instanceof DisconnectedState)
			stateCode = 1;
		else if (state instanceof ConnectedState)
			stateCode = 2;
		else if (state instanceof ForegroundMonitorState || state instanceof BackgroundMonitorState || state instanceof MonitorQueryState)
			stateCode = 3;
		else if (state instanceof QueryState)
			stateCode = 4;
		return stateCode;
	}

	private long computeVrgWait(int vrgIndex)
	{
		long currentTime = System.currentTimeMillis();
		// Time left until second vrgIndex+1 ends: with 4300 ms elapsed and index 4 the wait is
		// 5000 - 4300 = 700 ms; past the boundary it is clamped to 0.
		long nextDelay = monitorStartTime + (vrgIndex + 1) * 1000 - currentTime;
		nextDelay = (nextDelay < 0) ? 0 : nextDelay;
		return nextDelay;
	}

	private void sendConnect()
	{
		sendText(6, deviceAddress);
	}

	private int prepareDevice()
	{
		Log.d("Ecg", "hilter ecg prepare+");
		// Replies are decoded in parseResult: 3 gives the device id, 9 the battery level and 8 the
		// capacity.
		sendCommand(1);
		sendCommand(3);
		sendCommand(9);
		sendCommand(8);
		Log.d("Ecg", "hilter ecg prepare-");
		return 0;
	}

	public int configureTime()
	{
		Log.d("Ecg", "hilter ecg time configure+");
		int year, month, day, hour, minute, seconds;

		Date date = new Date();

		// Bytes sent: century, two-digit year, month (1 to 12 after the +1), day, hour, minute,
		// second, all in local time from the Date getters.
		year = date.getYear() + 1900;
		month = date.getMonth() + 1;
		day = date.getDate();
		hour = date.getHours();
		minute = date.getMinutes();
		seconds = date.getSeconds();
		Log.d("Ecg", "year =" + year + "month =" + month +
				"day = " + day + "hour = " + hour +
				"minute =" + minute + "seconds" + seconds);
		sendCommandData(2,
				new byte[] { (byte) (year / 100), (byte) (year % 100),
						(byte) month, (byte) day, (byte) hour, (byte) minute,
						(byte) seconds });
		Log.d("Ecg", "hilter ecg time configure-");
		return 0;
	}

	private int startMonitorConfig()
	{
		Log.d("Ecg", "hilter ecg time monitor+");
		// The final command 10 starts monitoring; its ok-ack in handleCmdOk starts machine-state
		// polling.
		int result = configureTime();
		sendCommandData(100, ByteUtils.toBytes(displayMode));
		sendCommandData(102, ByteUtils.toBytes(channel));
		sendCommand(10);
		Log.d("Ecg", "hilter ecg time monitor-");
		return result;
	}

	/**
	 * 设置波形模式
	 * 
	 * @param state
	 */
	public void setWaveMode(int state)
	{
		// Stored as well as sent, so handler message 515 can resend the same mode.
		waveMode = (byte) state;
		sendCommandData(101, ByteUtils.toBytes(waveMode));
	}

	public void requestLatestVrg()
	{
		// The reply is a MachineState, decoded in parseResult case 55 and passed to the state.
		sendCommandData(55, ByteUtils.toBytes(0));
	}

	/**
	 * 发送事件
	 * 
	 * @param timeStamp 事件时间
	 * @param result
	 * @param content
	 */
	public void sendEvent(int timeStamp, int result, String content)
	{
		// Any non-null content forces the result code to 7. The packed time has its low 16 bits
		// cleared, so only its high 16 bits are sent as the short before the result byte of
		// command 60. Listeners receive the Event as what 514 first.
		if (content != null)
			result = 7;

		Event event = new Event();
		event.timeStamp = TimeUtils.packTime((long) timeStamp);
		event.timeStamp &= ~0xffff;
		event.feel = (byte) result;

		Message msg = new Message();
		msg.what = 514;
		msg.arg1 = 0;
		msg.arg2 = 0;
		msg.obj = event;
		notifyListeners(msg);

		byte[] data = new byte[3];
		ByteUtils.writeShort((short) (event.timeStamp >> 16), data, 0);
		data[2] = (byte) result;
		sendCommandData(60, data);

	}

	private int sendStopMonitor()
	{
		Log.d("Ecg", "hilter ecg time cancel monitor+");
		logReporter.logMonitor("[monitor stop] send stop command");
		// The ok-ack for 11 moves ForegroundMonitorState to QueryState and then queries the record
		// list.
		sendCommandData(11, (byte[]) null);
		Log.d("Ecg", "hilter ecg time cancel monitor-");
		return 0;
	}

	private int getReconnectDelay(int retryCount)
	{
		// Backoff grows every three attempts: retries 0-2 wait 12 s, 3-5 wait 18 s, 6-8 wait 24 s,
		// then 30 s; the fourth attempt (count 3) waits 18 s.
		if (retryCount < 3)
		{
			return 12000;
		}
		else if (retryCount < 6)
		{
			return 18000;
		}
		else if (retryCount < 9)
		{
			return 24000;
		}
		else
		{
			return 30000;
		}
	}

	private void sendText(int cmd, String text)
	{
		// Only the text reaches the manager, as a tag message for this device.
		manager.sendTagMessage(device, text);

	}

	public void sendCommand(int cmd)
	{
		sendCommandData(cmd, (byte[]) null);
	}

	/**
	 * Plain send; data may be null for commands without payload and is passed under the key
	 * "data".
	 */
	private void sendCommandData(int cmd, byte[] data)
	{
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("data", data);

		Message message = Message.obtain(null, 0);
		message.what = BluetoothMessage.msg_send;
		message.arg1 = 6;
		message.arg2 = cmd;
		message.obj = args;
		dispatchToDevice(message);
	}

	/**
	 * Relay send: command 54 carries the VRG index, its deadline and a refetch flag; 15 and 56
	 * carry a relay marker; 57 and 58 add heart-rate or ECG deadlines. Other commands carry only
	 * data.
	 */
	private void sendCommandWithDeadline(int cmd, byte[] data, long deadline)
	{
		HashMap<String, Object> args = new HashMap<String, Object>();

		args.put("data", data);
		
		if (cmd == 54)
		{
			args.put("vrgIndex", vrgIndex);
			args.put("vrgDeadLine", deadline);
			args.put("vrgRefetch", true);
		}
		else if (cmd == 15)
		{
			args.put("relay", cmd);
		}
		else if (cmd == 56)
		{
			args.put("relay", cmd);
		}
		else if (cmd == 57)
		{
			args.put("relay", cmd);
			args.put("hrDeadLine", deadline);
		}
		else if (cmd == 58)
		{
			args.put("relay", cmd);
			args.put("ecgDeadLine", deadline);
		}

		Message message = Message.obtain(null, 0);
		message.what = BluetoothMessage.msg_relay_send;
		message.arg1 = 6;
		message.arg2 = cmd;
		message.obj = args;
		dispatchToDevice(message);
	}

	private void sendDisconnect()
	{
		Message message = Message.obtain(null, 0);
		message.what = BluetoothMessage.msg_close;
		dispatchToDevice(message);
	}

	/**
	 * 通知中转端状态
	 * 
	 * @param msg
	 */
	private void sendCommandStatus(int msg)
	{
		Message message = Message.obtain(null, 0);
		message.what = BluetoothMessage.msg_relay_cancel;
		message.arg1 = msg;
		dispatchToDevice(message);
	}

	private void dispatchToDevice(Message msg)
	{
		// Only what, arg2 and obj reach the manager.
		if (manager != null)
			manager.dispatchMessage(device, msg.what, msg.arg2, msg.obj);
	}

	public static int packIntPair(int vh, int vl)
	{
		// vl is OR-ed in unmasked, so it must lie in 0..65535 or it overwrites the high word.
		// packIntPair(3, 54) = 0x00030036; getHighWord returns 3 and getLowWord returns 54.
		return (vh & 0xFFFF) << 16 | vl;
	}

	public static int getHighWord(int v)
	{
		return (v >> 16) & 0xFFFF;
	}

	public static int getLowWord(int v)
	{
		return v & 0xFFFF;
	}

	/****************************************** 来自服务的消息 ******************************/
	@Override public void onMessageReceived(Message message)
	{
		// Only messages with arg1 6 are handled; arg2 carries the command or status type.
		if (message.arg1 == 6)
		{
			int cmdType = message.arg2;
			switch (message.what)
			{
				// 处理Socket连接情况
				case BluetoothMessage.msg_status:
					// Socket events are turned into codes 240 connected, 242 failed and 243
					// disconnected and routed through parseResult, so states handle them like
					// replies; connecting only refreshes listeners.
					switch (cmdType)
					{
						case BluetoothMessage.msg_device_disconnected:
							responseHandler.parseResult(243, null);
							break;
						case BluetoothMessage.msg_socket_connecting:
							notifyStateChanged();
							break;
						case BluetoothMessage.msg_socket_connected:
							deviceAddress = (String) message.obj;
							responseHandler.parseResult(240, null);
							break;
						case BluetoothMessage.msg_socket_connect_failed:
							responseHandler.parseResult(242, null);
							break;
						case BluetoothMessage.msg_socket_disconnected:
							responseHandler.parseResult(243, null);
							break;
					}
					break;
				case BluetoothMessage.msg_reply:
					// 处理读消息
					HashMap<String, Object> map = (HashMap<String, Object>) message.obj;
					// status 0 carries data, a positive status is an ack handled by handleCmdOk,
					// and a negative status is a failure.
					int status = (Integer) map.get("status");
					Object obj = map.get("detail");
					if (status == 0)
					{
						// 正常数据
						failCount = 0;
						Object result = responseHandler.parseResult(cmdType, obj);
						// The incoming Message is reused: listeners see what 514, arg1 packing
						// record number and command, and the decoded object; null decodes are not
						// forwarded.
						message.what = 514;
						message.arg1 = packIntPair(currentRecordId == 0 ? currentRecord : currentRecordId, cmdType);
						message.arg2 = status;
						message.obj = result;
						if (result != null)
						{
							notifyListeners(message);
						}
					}
					else if (status > 0)
					{
						failCount = 0;
						// ok消息
						responseHandler.handleCmdOk(cmdType);
					}
					else
					{
						// The first three consecutive failures are reported as 247; from the
						// fourth on they are reported as 243, which the connected and monitoring
						// states treat as a disconnect and reconnect.
						failCount++;
						// 错误消息
						if (failCount <= 3)
						{
							responseHandler.parseResult(247, null);
						}
						else
						{
							responseHandler.parseResult(243, null);
						}
					}
					if (cmdType == -1)
					{
						notifyListeners(message);
					}
					break;
				// 中转端发过来的门消息
				case BluetoothMessage.msg_relay_result:
					Log.v("Ecg", "RelayEnd Handler" + cmdType + " state = " + state.getStateName());
					// The relay end is mapped to a query code 1280-1284, given to the state, then
					// forwarded to listeners as what 515 with that code.
					int what = responseHandler.toQueryCode(cmdType);
					state.onResult(what, 0, null);
					// 通知界面
					message.what = 515;
					message.arg1 = what;
					message.obj = message.obj;
					notifyListeners(message);
					break;
			}
		}
	}

	class ResponseHandler
	{
		/**
		 * Handles positive-status replies: some advance states, others clear the xOk flag so
		 * toQueryCode logs the request as failed.
		 */
		public void handleCmdOk(int cmdType)
		{
			Log.v("Ecg", "recv ok cmdType = " + cmdType);
			switch (cmdType)
			{
				case 1:
					state.onResult(0x01, 0, null);
					break;
				case 10:
					state.onResult(10, 0, null);
					handler.removeMessages(257);
					// Ack of the start command 10 starts machine-state polling 3 s later.
					handler.sendEmptyMessageDelayed(257, 3000);
					break;
				case 11:
					// The state handles 11 first, so ForegroundMonitorState has already switched
					// to QueryState when queryRecordList runs; the 1200 ms sleep blocks the
					// calling thread before that query.
					state.onResult(0x0b, 0, null);
					try
					{
						Thread.sleep(1200);
					}
					catch (InterruptedException e)
					{
						ThrowableExtension.printStackTrace(e);
					}
					queryRecordList();
					Log.i("Ecg", "[monitor stop] recv stop command");
					logReporter.logMonitor("[monitor stop] recv stop command");
					Message message = new Message();
					message.what = 514;
					message.arg1 = 11;
					notifyListeners(message);
					break;
				case 15:
					logReporter.logMonitor("[monitor ?] file browser failed");
					recordOk = false;
					break;
				case 17:
					state.onResult(0x11, 1, null);
					break;
				case 54:
					// Acks for 17, 54 and 55 reach the state with status 1, which
					// ForegroundMonitorState reads as a failed VRG fetch.
					state.onResult(0x36, 1, null);
					break;
				case 55:
					state.onResult(0x37, 1, null);
					break;
				case 56:
					state.onResult(cmdType, 1, null);
					eventOk = false;
					break;
				case 57:
					state.onResult(cmdType, 1, null);
					heartRateOk = false;
					break;
				case 58:
					ecgOk = false;
					break;
			}
		}

		public Object parseResult(int cmd, Object result)
		{
			// A null result is dropped when the command's low byte is below 20 or in 51..199;
			// connection codes 240 and up and 20..50 pass. For 300 the low byte is 44, so it
			// passes, matches no case and reaches the check at the end.
			if (result == null && ((cmd & 0xff) < 20 || (cmd & 0xff) > 50 && (cmd & 0xff) < 200))
				return null;
			Log.v("Ecg", "recv cmdType = " + cmd + "result=" + result);
			byte[] data = (byte[]) result;
			Object ret = null;
			switch (cmd & 0xff)
			{
				case 3:
					if (data != null)
					{
						// Read as an int and zero-padded to six digits: 42 becomes "000042"; the
						// id is also stored in the record cache.
						int value = ByteUtils.readInt(data, 0);
						ecgId = String.format("%06d", value);
						EcgRecordCache.setDeviceId(ecgId);
						state.onResult(3, 0, ecgId);
						Log.v("Ecg", "mEcgData Ecg id = " + ecgId);
					}
					break;
				case 4:
					if (data != null)
					{
						int nr = (int) data[0];
						Log.v("Ecg", "NS / NR  =" + nr);
						ret = nr;
					}
					break;
				case 8:
					// The null filter above guarantees data is present for commands 8 and 9.
					capacity = ByteUtils.readShort(data, 0);
					ret = capacity;
					break;
				case 9:
					battery = data[0];
					Log.v("Ecg", "QUERRY_BUTTERY  =" + battery);
					ret = battery;
					break;
				case 15:
				{
					ret = Record.readArray(data, 0, data.length);
					state.onResult(cmd, 0, ret);
					break;
				}
				case 36:
					// Code 1 sends command 17 for the record id in the reply, then reopens the
					// current browsing record.
					short code = ByteUtils.readShort(data, 0);
					short recordId = ByteUtils.readShort(data, 2);
					if (code == 0x01)
					{
						sendCommandData(17, ByteUtils.toBytes(recordId));
						openRecord(currentRecordId);
					}
					ret = (int) code;
					break;
				case 40:
					ret = "system need format.";
					break;
				case 41:
					ret = "file open error.";
					break;
				case 42:
					ret = "operation time out for 30 seconds";
					break;
				case 51:
				case 56:
				{
					// Commands 51 and 56 both decode an Event array; 53 and 58 below both decode
					// one EcgSlice.
					Event[] events = Event.readArray(data, 0, data.length);
					ret = events;
					state.onResult(cmd, 0, events);
					break;
				}
				case 53:
				case 58:
				{
					EcgSlice slice = EcgSlice.read(data, 0, data.length);
					ret = slice;
					if (ret != null)
					{
						state.onResult(cmd, 0, slice);
						if (slice.type == 3)
						{
							channel = (byte) slice.chanel;
						}
					}
				}
					break;
				case 54:
					// The reply's time in seconds marks that slot 2. In filtered mode the next
					// slot becomes the index to request and is marked 1. vrgDelay is local elapsed
					// time minus the reply time: 12400 ms elapsed and a 12000 ms reply give 400
					// ms.
					vrgRecvCount++;
					VRG vrg = new VRG(data, 0, data.length);
					ret = vrg;
					int relativeTime = vrg.timeStamp;
					long precisionDelay = TimeUtils.unpackTime(relativeTime);
					if (monitorStartTime != 0)
					{
						int resultIndex = (int) (TimeUtils.unpackTime(relativeTime) / 1000);
						if (resultIndex < vrgHitMap.length && resultIndex > 0)
						{
							vrgHitMap[resultIndex] = 2;
						}
						Log.e("Ecg", "mdVRG result  mSendIndex=" + vrgIndex + ",resultIndex=" + resultIndex);
						float rate = getHitRatio();
						logReporter.logMonitor("result  mSendIndex=" + vrgIndex + ", resultIndex=" + resultIndex + ", rate =" + rate);
						if (filteredTimeMode)
						{
							vrgIndex = resultIndex + 1;
							if (resultIndex > 0 && vrgIndex < vrgHitMap.length)
							{
								vrgHitMap[vrgIndex] = 1;
							}
						}
						long vrgTime = System.currentTimeMillis() - monitorStartTime;
						vrgDelay = (int) (vrgTime - precisionDelay);
						Log.i("Ecg", "[monitoring vrg] recv Index=" + resultIndex + ",delay = " + vrgDelay + "ms");
					}
					state.onResult(54, 0, vrg);
					break;
				case 55:
				{
					MachineState state1 = MachineState.read(data, 0);

					ret = state1;
					state.onResult(cmd, 0, state1);
					break;
				}
				case 57:
				{
					HeartRate[] heartRate = HeartRate.readArray(data, 0, data.length);
					ret = heartRate;
					state.onResult(cmd, 0, heartRate);
					break;
				}
				case 59:
					RRParams params = RRParams.read(data, 0, data.length);
					ret = params;
					state.onResult(cmd, 0, params);

					break;
				case 240:
				case 242:
				case 243:
				case 245:
					// Connection codes are passed to the state with 0 as result.
					state.onResult(cmd, 0, 0);
					break;
			}
			if (cmd == 300)
				state.onResult(cmd, 0, null);
			return ret;
		}

		public int toQueryCode(int cmdType)
		{
			// Maps relay ends to query codes (15 to 1280, 56 to 1281, 57 to 1282, 157 to 1283, 58
			// to 1284, others -1) and logs success rates; the label reads "ing" while monitoring
			// and "ed" otherwise.
			int result = -1;
			String label = getStateCode() == 3 ? "ing" : "ed";
			switch (cmdType)
			{
				case 15:
					if (recordOk)
					{
						recordSuccessCount++;
					}
					Log.i("Ecg", "[monitor" + label + "] query record " + (recordOk ? "succeed" : "failed") + ", rate =" + recordSuccessCount * 100.0f / recordRequestCount + "%");
					result = 1280;
					break;
				case 56:
					long cost = System.currentTimeMillis() - eventRequestTime;
					if (eventOk)
						eventSuccessCount++;
					Log.v("Ecg", "[monitor" + label + " evt] " +
							(eventOk ? "succeed" : "failed") + ", time cost=" + cost + "ms, rate =" + eventSuccessCount * 100.0f / eventRequestCount + "%");
					result = 1281;
					break;
				case 57:
					cost = System.currentTimeMillis() - heartRateRequestTime;
					Log.v("Ecg", "[monitor" + label + " hrt] " + (eventOk ? "succeed" : "failed") + " for abstract, cost=" + cost + "ms");
					result = 1282;
					break;
				case 157:
					cost = System.currentTimeMillis() - heartRateRequestTime;
					Log.v("Ecg", "[monitor" + label + " hrt] " + (eventOk ? "succeed" : "failed") + " for detail, cost=" + cost + "ms");
					result = 1283;
					break;
				case 58:
					cost = System.currentTimeMillis() - ecgRequestTime;
					if (ecgOk)
						ecgSuccessCount++;
					Log.v("Ecg", "[monitor" + label + " ecg] " + (ecgOk ? "succeed" : "failed") + ", time cost=" + cost + ", rate =" + (float) (ecgSuccessCount * 100 / ecgRequestCount) + "%");
					result = 1284;
					break;
			}
			return result;
		}
	}

	/**
	 * 查看状态
	 */
	class MonitorQueryState extends QueryState
	{
		/**
		 * Query state used while monitoring continues; it reports state code 3 and returns to
		 * ForegroundMonitorState once the heart-rate abstract or ECG detail query ends.
		 */
		private int tickCount = 0;

		@Override
		public void measure()
		{
			// Monitoring is already running, so a start request only logs.
			logReporter.logMonitor("[monitor start] in monitor state. No action fired.");
		}

		@Override
		public void cancelMeasure()
		{
			logReporter.logMonitor("[monitor stop] cancelMeasure in MonitorQueryState state");
			sendStopMonitor();
			setState(new QueryState());

		}

		@Override
		public void onTick()
		{
			// Only the grid scheme needs rescheduling here; the filtered scheme is driven by
			// replies and the 257 poll.
			if (!filteredTimeMode)
			{
				handler.removeMessages(512);
				if (!isBusy())
				{
					int vrgIndex = (int) ((System.currentTimeMillis() - monitorStartTime) / 1000F);
					long currentTime = System.currentTimeMillis();
					// Same formula as computeVrgWait but without clamping, so a past boundary
					// gives a negative delay, which the Handler runs at once.
					long nextDelay = monitorStartTime + (vrgIndex + 1) * 1000 - currentTime;
					handler.removeMessages(512);
					handler.sendEmptyMessageDelayed(512, nextDelay);
				}
				// The battery query runs on tick 0 and every 300th tick after.
				if (tickCount++ % 300 == 0)
				{
					handler.sendEmptyMessageDelayed(514, 1000);
				}
			}
		}

		@Override
		public String getStateName()
		{
			return "monitor & query state";
		}

		@Override public void cancelQuery(int cmd)
		{
			super.cancelQuery(cmd);
			// A non-negative cmd ends the query and returns to foreground monitoring; -1 only
			// closes the open record through the superclass.
			if (cmd >= 0)
			{
				setState(new ForegroundMonitorState());
			}
		}

		@Override
		public void onResult(int cmdType, int status, Object result)
		{
			Log.v("Ecg", "[monitor query] receive end result for cmd=" + cmdType);
			// After the switch, the superclass still handles disconnect codes, record lists and
			// 300 on this instance.
			switch (cmdType)
			{
				case 1282:
				{
					setState(new ForegroundMonitorState());
					Log.v("Ecg", "[monitor query] to [ForegroundMonitorState]");
				}
					break;
				case 1284:
				{
					setState(new ForegroundMonitorState());
					Log.v("Ecg", "[monitor query] to [ForegroundMonitorState]");
				}
					break;
			}
			super.onResult(cmdType, status, result);
		}
	}

	class QueryState extends EcgState
	{
		/**
		 * Current query: 0 idle, 1 record list, 2 abstract, 4 heart-rate detail, 5 ECG detail.
		 * onTick polls only when it is 0.
		 */
		private int step = 0;
		/**
		 * Set when close must wait for the ack 17 of a record close; the controller's close then
		 * keeps its listener registered.
		 */
		private boolean waitingForClose = false;

		@Override
		public void measure()
		{
			Log.i("Ecg", "[monitor start] in unmonitor state");
			handler.removeMessages(257);

			// Cancels any relay query and closes an open record before starting monitoring, then
			// switches to foreground monitoring.
			step = 0;
			sendCommandStatus(0);
			closeCurrentRecord();
			prepareDevice();
			startMonitorConfig();
			setState(new ForegroundMonitorState());
		}

		@Override
		public void queryRecordList()
		{
			closeCurrentRecord();
			Log.i("Ecg", "[monitored] query record list send");
			recordRequestCount++;
			recordOk = true;
			step = 1;
			// Relay request with deadline 0; the highest record number is rebuilt from the reply,
			// so lastRecordId is cleared here.
			sendCommandWithDeadline(15, ByteUtils.toBytes((short) 0), 0);
			lastRecordId = 0;
		}

		@Override
		public void openRecord(int recordId)
		{
			Log.e("Ecg", "query openRecord+");
			// Reopening the already open record sends nothing; otherwise the old one is closed and
			// 100 ms pass before command 16.
			if (currentRecordId == recordId)
			{
				Log.e("Ecg", "query mCurrentRecordId =" + currentRecordId + ",recordId=" + recordId);
			}
			else
			{
				Log.e("Ecg", "query openRecord1");
				if (currentRecordId != recordId)
				{
					Log.e("Ecg", "openRecord 1->closeRecord");
					closeCurrentRecord();
				}
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					ThrowableExtension.printStackTrace(e);
				}
				Log.e("Ecg", "query openRecord2");
				step = 0;
				sendCommandData(16, ByteUtils.toBytes((short) recordId));
				currentRecordId = recordId;
				Log.e("Ecg", "query openRecord-");
			}
		}

		private void closeCurrentRecord()
		{
			// Record 0 is the live monitoring record and -1 means none, so only ids above 0 are
			// closed with command 17 after cancelling the relay query; the 200 ms sleep spaces the
			// next command.
			if (currentRecordId > 0)
			{
				cancelQuery(0);
				sendCommandData(17, ByteUtils.toBytes((short) currentRecordId));
				currentRecordId = -1;
				sleepQuietly(200);
			}
		}

		@Override
		public void queryAbstract(final int recordId)
		{
			step = 2;
			// Runs 100 ms later; a nonzero record that is not yet open is opened after a 1.6 s
			// sleep, then events are requested with command 56 and the request is counted for
			// toQueryCode.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					Log.v("Ecg", "queryRecordId =" + recordId + ",mCurrentRecordId=" + currentRecordId);
					if (recordId != 0 && currentRecordId != recordId)
					{
						try
						{
							Thread.sleep(1600);
						}
						catch (InterruptedException e)
						{
							ThrowableExtension.printStackTrace(e);
						}
						openRecord(recordId);
					}
					sendCommandWithDeadline(56, ByteUtils.toBytes(0), 0);
					String label = getStateCode() == 3 ? "ing" : "ed";
					eventRequestTime = System.currentTimeMillis();
					eventOk = true;
					eventRequestCount++;

					logReporter.logReport("[monitor" + label + " event] start");
				}
			}, 100);

		}

		@Override
		public void queryDetail(int cmd, int param)
		{
			Log.v("Ecg", "queryDetail " + cmd + "for record" + currentRecordId);

			// Needs an open record or the live one (0); with -1 nothing is sent.
			if (currentRecordId >= 0)
			{
				if (cmd == 58)
				{
					step = 0x05;
					// ECG start times are aligned down to the block: with interval 120 and param
					// 1000, 1000 % 120 = 40 gives 960 before packing; the deadline is param +
					// 31000.
					int interval = (EcgConfig.isEnabled ? 30 : 40) * 4;
					param = param - param % interval;
					int startTime = TimeUtils.packTime((long) param);
					sendCommandWithDeadline(58, ByteUtils.toBytes(startTime), param + 31000);
				}
				else if (cmd == 57)
				{
					// param is in minutes: 5 becomes 300000 ms; byte 3 of the packed time is set
					// to 1 and the deadline lies 9 minutes later.
					int timeStamp = param * 60 * 1000;
					step = 0x04;

					byte[] data = ByteUtils.toBytes(TimeUtils.packTime((long) timeStamp));
					data[3] = 1;
					sendCommandWithDeadline(57, data, timeStamp + 9 * 60000);
					Log.v("Ecg", "queryDetail fetch = " + ByteUtils.toHexString(data));
				}
				else if (cmd == 59)
				{
					// Only the first two bytes that ByteUtils.toBytes returns for param are sent
					// with command 59.
					byte[] data1 = ByteUtils.toBytes(param);
					byte[] data2 = new byte[] { data1[0], data1[1] };
					sendCommandData(59, data2);
				}
				String label = getStateCode() == 3 ? "ing" : "ed";

				// print log and report
				switch (cmd)
				{
					case 58:
						ecgRequestTime = System.currentTimeMillis();
						ecgRequestCount++;
						ecgOk = true;
						logReporter.logReport("[monitor" + label + " ecg] start");
						break;
				}

			}
		}

		@Override
		public void cancelQuery(int cmd)
		{
			// Non-negative commands send a relay cancel carrying cmd; -1 closes the open record;
			// other negatives only reset step.
			step = 0;
			if (cmd > 0)
			{
				sendCommandStatus(cmd);

			}
			else if (cmd == 0)
				sendCommandStatus(cmd);

			else if (cmd == -1)
				closeCurrentRecord();
		}

		@Override
		public void close()
		{
			// With a record open the disconnect waits for its close ack 17, handled in onResult;
			// otherwise it disconnects and goes idle at once.
			sendCommandStatus(0);
			if (currentRecordId > 0)
			{
				closeCurrentRecord();
				waitingForClose = true;
			}
			else
			{
				sendDisconnect();
				setState(new IdleState());
			}
		}

		@Override
		public void onTick()
		{
			// Query states never fetch VRGs; when idle they poll machine state 3 s later.
			handler.removeMessages(512);
			if (!isBusy())
			{
				handler.removeMessages(257);
				handler.sendEmptyMessageDelayed(257, 3000);
			}
		}

		@Override
		public String getStateName()
		{
			return "query state";
		}

		protected boolean isBusy()
		{
			return step != 0;
		}

		@Override
		public void onResult(int cmdType, int status, Object result)
		{
			switch (cmdType)
			{
				case 17:
					if (waitingForClose)
					{
						sendDisconnect();
						setState(new IdleState());
						waitingForClose = false;
						unregisterManager();
					}
					break;
				case 15:
					Record[] records = (Record[]) result;
					// Keeps in lastRecordId the record id of entries whose deviceRecordId exceeds
					// the current value.
					for (Record record : records)
					{
						if (record.deviceRecordId > lastRecordId)
						{
							lastRecordId = record.getRecordId();
						}
					}
					break;
				case 300:
					// End of a query clears step and ticks again after 100 ms, which restarts the
					// idle poll.
					step = 0;
					handler.sendEmptyMessageDelayed(0, 100);
					break;
				case 241:
				case 243:
				case 245:
				{
					// Disconnect codes move to DisconnectedState and start a reconnect at once.
					EcgState state = new DisconnectedState();
					setState(state);
					state.open();
				}
					break;
			}
		}

		private void sleepQuietly(int time)
		{
			// Interruptions and other exceptions are swallowed, so the sleep may end early with no
			// trace.
			try
			{
				Thread.sleep(time);
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Monitoring while the app is in the background; it ignores queries and only reconnects on
	 * disconnect codes.
	 */
	class BackgroundMonitorState extends EcgState
	{
		private int tickCount = 0;

		@Override
		public void cancelMeasure()
		{
			Log.i("Ecg", "[monitor stop] cancelMeasure in BackgroundMonitorState state");
			sendStopMonitor();
			setState(new QueryState());
		}

		@Override
		public void close()
		{
			sendDisconnect();
			setState(new IdleState());
		}

		@Override
		public void onResult(int cmdType, int status, Object result)
		{
			switch (cmdType)
			{
				case 241:
				case 243:
				case 245:
					EcgState state = new DisconnectedState();
					setState(state);
					state.open();
					break;
			}
		}

		@Override
		public void onTick()
		{
			// In the grid scheme VRGs are fetched once a minute, and the battery query is
			// scheduled when tickCount is a multiple of 5.
			if (!filteredTimeMode)
			{
				handler.removeMessages(512);
				handler.sendEmptyMessageDelayed(512, 60000);
				if (tickCount % 5 == 0)
				{
					handler.sendEmptyMessageDelayed(514, 1000);
				}
			}
			Log.v("Ecg", "BackgroundMonitorState");
		}

		@Override
		public String getStateName()
		{
			return "background monitor";
		}
	}

	/**
	 * Main monitoring state; VRG fetching is driven by handler messages and replies rather than
	 * onTick, and queries move it to MonitorQueryState.
	 */
	class ForegroundMonitorState extends EcgState
	{
		private Timer timer = new Timer();
		private int lastVrgIndex = -1;
		private boolean firstMeasure = true;
		private boolean stopRequested = false;
		private int retryCount = 0;
		{
			// Runs on construction, so fetching is scheduled as soon as the object is built,
			// before it is installed as the state.
			scheduleVrgFetch();
			retryCount = 0;
		}

		private void scheduleVrgFetch()
		{
			if (filteredTimeMode)
			{
				// Filtered scheme: fetch almost at once and resend the wave mode 1.2 s later.
				handler.sendEmptyMessageDelayed(512, 20);
				handler.sendEmptyMessageDelayed(515, 1200);
			}
			else
			{
				long nextDelay = computeVrgWait(vrgIndex);
				// Grid scheme: reschedules when the index moved or no fetch is pending, which
				// keeps one 512 in the queue.
				if (lastVrgIndex != vrgIndex || !handler.hasMessages(512))
				{
					handler.removeMessages(512);
					handler.sendEmptyMessageDelayed(512, nextDelay);
					lastVrgIndex = vrgIndex;
					Log.v("Ecg", ":FETCH_VRG = " + nextDelay + ", for" + (vrgIndex + 1));
				}
			}
		}

		@Override
		public void setState(EcgState state)
		{
			// The timer is cancelled on leaving this state, once only since the field is then
			// null.
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}
			super.setState(state);
		}

		@Override
		public void onTick()
		{
			// do nothing, fetch vrg is managed by myself
		}

		@Override
		public void cancelMeasure()
		{
			logReporter.logMonitor("[monitor stop] cancelMeasure in ForegroundMonitorState state");
			// The switch to QueryState waits for the recorder's ack 11.
			sendStopMonitor();
		}

		@Override
		public void queryAbstract(int recordId)
		{
			logReporter.logMonitor("[monitor query] queryAbstract " + recordId);
			// Only the live record (0 or currentRecord) can be queried while monitoring; any other
			// id is ignored.
			if (recordId == 0 || recordId == currentRecord)
			{
				EcgState state = new MonitorQueryState();
				setState(state);
				state.queryAbstract(0);
			}
		}

		@Override
		public void queryDetail(final int cmd, final int param)
		{
			EcgState state = new MonitorQueryState();
			setState(state);
			state.queryDetail(cmd, param);

		}

		@Override
		public void close()
		{
			sendDisconnect();
			setState(new IdleState());
		}

		@Override public void queryRecordList()
		{
			// Plain send without relay tracking, so step and success counts are not touched.
			sendCommandData(15, ByteUtils.toBytes((short) 0));
		}

		@Override
		public void onResult(int cmdType, int status, Object result)
		{
			switch (cmdType)
			{
				case 10:
					// Set on the start ack; afterwards a failed machine-state reply moves the
					// controller to QueryState.
					stopRequested = true;
					break;
				case 11:
					setState(new QueryState());
					break;
				case 54:
					// A positive status is a failure ack from handleCmdOk; the fetch is retried
					// after 60 ms.
					if (status > 0)
					{
						handler.removeMessages(512);
						handler.sendEmptyMessageDelayed(512, 60);
					}
					break;
				case 55:
				{
					Log.v("Ecg", "FECTH_LATEST_VRG status = " + status + ", background =" + inBackground);

					if (status == 0)
					{
						MachineState machineState = (MachineState) result;
						int startTime = machineState.startTime;
						long vrgTime;
						if (filteredTimeMode)
							vrgTime = TimeUtils.unpackTime(machineState.filterTimeStamp);
						else
						{
							vrgTime = ByteUtils.toDate(startTime).getTime();
							vrgTime = System.currentTimeMillis() - ByteUtils.toDate(startTime).getTime();
						}

						long firstRTime = TimeUtils.unpackTime(machineState.timeStamp);
						logReporter.logMonitor("[monitoring vr return] mFirstMeasure = " + firstMeasure + ", date=" + ByteUtils.toDate(startTime) + ", gap=" + (vrgTime - firstRTime));
						if (firstMeasure)
						{
							firstMeasure = false;
							// The first good reply pins session start to now minus the recorder's
							// first R time, then sets this state again so listeners see the
							// change.
							monitorStartTime = System.currentTimeMillis() - firstRTime;
							EcgMeasureController.this.setState(this);
						}

						Log.v("Ecg", "[monitoring vr return] gap = " + (vrgTime - firstRTime) + " date=" + ByteUtils.toDate(startTime));
						retryCount = 0;
						currentRecord = machineState.currentRecord;
					}
					else
					{
						if (stopRequested)
						{
							// With the stop flag set, a failed state poll ends monitoring and
							// reconnects through QueryState.open.
							EcgState state = new QueryState();
							setState(state);
							state.open();
						}
					}
				}
					break;
				case 57:
					// A finished heart-rate query reschedules VRG fetching.
					scheduleVrgFetch();
					break;
				case 241:
				case 243:
				case 245:
				{
					EcgState state = new DisconnectedState();
					setState(state);
					state.open();
				}
					break;
			}

		}

		@Override
		public String getStateName()
		{
			return "foreground monitor";
		}
	}

	/**
	 * Link is up but the recorder's mode is unknown; polling machine state every second decides
	 * between monitoring and query states.
	 */
	class ConnectedState extends EcgState
	{
		private int failCount = 0;

		@Override public void close()
		{
			sendDisconnect();
			setState(new IdleState());
		}

		@Override
		public void onTick()
		{
			handler.removeMessages(257);
			handler.sendEmptyMessageDelayed(257, 1000);
		}

		@Override
		public String getStateName()
		{
			return "connected";
		}

		@Override
		public void setState(EcgState state)
		{
			// Stops the 1 s poll before leaving so it does not run in the next state.
			handler.removeMessages(257);
			super.setState(state);
		}

		@Override
		public void onResult(int cmdType, int status, Object result)
		{
			switch (cmdType)
			{
				case 54:
				{
					Log.v("Ecg", "FECTH_LATEST_VRG status = " + status + ", background =" + inBackground);
					if (status == 0)
					{
						VRG vrg = (VRG) result;
						// A VRG reply resumes the session at its time, so beginMeasure sets the
						// session start to now minus that time.
						int startTime = (int) TimeUtils.unpackTime(vrg.timeStamp);
						beginMeasure((long) startTime, (long) startTime);
						if (inBackground)
						{
							Log.v("Ecg", "switchState to BackgroundMonitorState");
							setState(new BackgroundMonitorState());
						}
						else
						{
							Log.v("Ecg", "switchState to ForegroundMonitorState");
							setState(new ForegroundMonitorState());
						}
					}
					else if (status > 0)
					{
						failCount++;
						// The count is incremented just before, so the first failure already
						// switches to QueryState.
						if (failCount >= 1)
						{
							setState(new QueryState());
						}
					}
				}
				break;
				case 55:
				{
					Log.v("Ecg", "FECTH_LATEST_VRG status = " + status + ", background =" + inBackground);
					if (result instanceof MachineState)
					{
						MachineState state = (MachineState) result;
						// A positive start time means the recorder is monitoring; the elapsed time
						// comes from the filter timestamp in filtered mode or from now minus start
						// date otherwise.
						if (state.startTime > 0)
						{
							int timeStamp = state.startTime;
							long vrgTime;
							if (!filteredTimeMode)
							{
								vrgTime = ByteUtils.toDate(state.startTime).getTime();
								vrgTime = System.currentTimeMillis() - vrgTime;
							}
							else
							{
								timeStamp = state.filterTimeStamp;
								vrgTime = TimeUtils.unpackTime(timeStamp);
							}
							long firstRTime = TimeUtils.unpackTime(state.timeStamp);
							logReporter.logMonitor("[monitoring state] delay = " + (vrgTime - firstRTime) + " date=" + ByteUtils.toDate(timeStamp));
							Log.i("Ecg", "[monitoring state] delay = " + (vrgTime - firstRTime) + " date=" + ByteUtils.toDate(timeStamp));

							// The session clock is reset only when time sync is requested.
							if (needTimeSync)
							{
								beginMeasure(vrgTime, firstRTime);
							}
							currentRecord = state.currentRecord;

							if (inBackground)
							{
								Log.v("Ecg", "switchState t2112o BackgroundMonitorState");
								setState(new BackgroundMonitorState());
							}
							else
							{
								Log.v("Ecg", "switchState to ForegroundMonitorState");
								// In the foreground the live record's abstract is queried right
								// away through MonitorQueryState.
								setState(new MonitorQueryState());


								EcgMeasureController.this.queryAbstract(currentRecord);

							}
						}
						else
						{
							failCount++;
							if (failCount >= 1)
							{
								setState(new QueryState());
							}
						}
					}
					else if (status > 0)
					{
						// A failure ack leaves monitoring aside and lists stored records.
						failCount++;
						if (failCount >= 1)
						{
							setState(new QueryState());
							EcgMeasureController.this.queryRecordList();
						}
					}
				}
				break;
				case 241:
				case 243:
				case 245:
					Log.v("Ecg", "cmd =" + cmdType);
					// Drops the link before reconnecting through DisconnectedState.
					sendDisconnect();
					EcgState infoState = new DisconnectedState();
					setState(infoState);
					infoState.open();
					break;
			}
		}
	}

	/**
	 * 如果处理与连接阶段出现问题也回到此状态
	 */
	class DisconnectedState extends EcgState
	{
		/**
		 * Reconnect state; open sends a connect at once, and each tick schedules the next attempt
		 * with backoff.
		 */
		@Override
		public void open()
		{
			sendConnect();
		}

		@Override
		public void onTick()
		{
			// Schedules one attempt at a time; pending VRG and poll messages are cleared so they
			// do not run while the link is down.
			if (!handler.hasMessages(256))
			{
				handler.removeMessages(257);
				handler.removeMessages(512);
				int delay = getReconnectDelay(connectRetry++);
				handler.sendEmptyMessageDelayed(256, delay);
			}
		}

		@Override
		public void close()
		{
			sendDisconnect();
			setState(new IdleState());
		}

		@Override public void onResult(int cmdType, int status, Object result)
		{
			switch (cmdType)
			{
				case 240:
					Log.v("Ecg", "STATE_CONNECTED");
					// Device preparation and retry reset happen before switching to
					// ConnectedState.
					prepareDevice();

					connectRetry = 0;
					setState(new ConnectedState());
					handler.removeMessages(256);
					break;
				case 241:
				case 243:
				case 245:
					// A failed attempt schedules the next one through onTick.
					onTick();
					break;
			}
		}

		@Override
		public String getStateName()
		{
			return "disconnected";
		}
	}

	/**
	 * Start state; connecting is true between open and the first connect result and makes
	 * getStateCode report 1.
	 */
	class IdleState extends EcgState
	{
		public boolean connecting = false;

		@Override
		public void open()
		{
			sendConnect();
			connecting = true;
		}

		@Override
		public void onResult(int cmdType, int status, Object result)
		{
			Log.v("Ecg", "IdleState BluetoothMessage.msg_socket_connected " + cmdType);
			switch (cmdType)
			{
				case 240:
				{
					Log.v("Ecg", "STATE_CONNECTED");
					Log.v("Ecg", "IdleState BluetoothMessage.SOCKET_CREATE_OK ");
					connecting = false;
					prepareDevice();
					connectRetry = 0;
					setState(new ConnectedState());
					handler.removeMessages(256);
				}
					break;
				case 241:
				case 243:
				case 245:
					// Stays idle after a failure; listeners are told connecting has ended.
					connecting = false;
					notifyStateChanged();
					break;
			}
		}

		@Override
		public void onTick()
		{
			// 未连接不做定时任务
		}

		@Override
		public String getStateName()
		{
			return "idle";
		}

		@Override
		public void close()
		{
			// Only disconnects; no state change is needed.
			sendDisconnect();

		}
	}

	/**
	 * Base of the state machine; default operations log and do nothing, so a call not valid in a
	 * state is ignored.
	 */
	abstract class EcgState
	{
		public void setState(EcgState state)
		{
			EcgMeasureController.this.setState(state);
			// The message 0 posted 100 ms later ticks the new state once it is installed, starting
			// its timers.
			EcgMeasureController.this.handler.sendEmptyMessageDelayed(0, 100);
		}

		/**
		 * 打开连接
		 */
		public void open()
		{
			Log.v("Ecg", "err: open in " + getStateName());
		}

		/**
		 * 开始测量
		 */
		public void measure()
		{
			Log.v("Ecg", "err: measure in " + getStateName());
			Log.i("Ecg", "[monitor start] in " + getStateName() + " state. No action fired.");
		}

		/**
		 * 取消测量
		 */
		public void cancelMeasure()
		{
			Log.v("Ecg", "err: cancel measure in " + getStateName());
			Log.i("Ecg", "[monitor stop] cancelMeasure in MonitorQueryState state");
		}

		/**
		 * 读取记录列表
		 */
		public void queryRecordList()
		{
			Log.v("Ecg", "err: query list in " + getStateName());
		}

		/**
		 * 打开记录
		 */
		public void openRecord(int recordId)
		{
			Log.v("Ecg", "err: query list in " + getStateName());
		}

		/**
		 * 获取摘要
		 */
		public void queryAbstract(int recordId)
		{
			Log.v("Ecg", "err: query abstract in " + getStateName());
		}

		/**
		 * 获取详情
		 */
		public void queryDetail(int cmd, int param)
		{
			Log.v("Ecg", "err: query detail in " + getStateName());
		}

		/**
		 * 取消查看
		 */
		public void cancelQuery(int cmd)
		{
			Log.v("Ecg", "err: cancel query in " + getStateName());
		}

		/**
		 * 关闭
		 */
		public void close()
		{
			Log.v("Ecg", "err: close in " + getStateName());
		}

		/************************************************************
		 * 消息
		 ********************************************************/
		/**
		 * 获取中转返回消息
		 * 
		 * @param cmdType
		 * @param status
		 * @param result
		 */
		public abstract void onResult(int cmdType, int status, Object result);

		/************************************************************
		 * 定时任务
		 ***********************************************************/
		public abstract void onTick();

		public abstract String getStateName();
	}

	public float getHitRatio()
	{
		// Before a session or before its start time the ratio is 100.
		if (monitorStartTime == 0)
			return 100;
		else if (System.currentTimeMillis() < monitorStartTime)
			return 100;
		int vrgIndex = (int) ((System.currentTimeMillis() - monitorStartTime) / 1000);
		// Counting begins at the second measure was called, relative to the session start.
		int startIndex = (int) (measureTime - monitorStartTime) / 1000;
		if (startIndex < 0)
			return 0f;
		int failCount = 0, successCount = 0;
		for (int i = startIndex; i < vrgIndex && i < vrgHitMap.length; i++)
		{
			if (vrgHitMap[i] == 1)
				successCount++;
			else if (vrgHitMap[i] == 2)
				failCount++;
		}
		// Returns the share, in percent, of marked slots holding 2: 3 slots at 1 and 7 at 2 give
		// 100 - 30 = 70.
		float hitRateRatio = successCount * 100f / (failCount + successCount);
		return 100 - hitRateRatio;

	}

	public int getVrgDelay()
	{
		return vrgDelay;
	}

	public void addListener(MeasureFragment listener)
	{
		// Duplicates are ignored, so each listener gets each message once.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(MeasureFragment listener)
	{
		listeners.remove(listener);
	}

	private void notifyListeners(Message msg)
	{
		// Listeners are called synchronously in order; one must not add or remove listeners from
		// handleMessage, since the ArrayList iterator would throw ConcurrentModificationException.
		for (MeasureFragment listener : listeners)
		{
			listener.handleMessage(msg);
		}
	}
}
