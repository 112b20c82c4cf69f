/*
 * Drives the ECG result screen by choosing one record: the latest one from the server, one read
 * from the local record cache by measure UID, or the current in-memory record. It keeps that
 * record in step with the shared EcgRecordCache and the EcgMeasureController singleton. attach
 * must run before start or any other use, because it sets dataCache and deviceController, and
 * detach clears both. A server load also downloads the segment list and schedules a handler
 * message that repeats the load every three minutes until detach. handleDeviceMessage routes
 * device replies into the cache.
 */
package com.sellarel.cloud.measure.electrocardiogram.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.base.task.ProfileUpdateTask;
import com.sellarel.cloud.measure.electrocardiogram.EcgResultFragment;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.cloud.measure.electrocardiogram.cache.RecordCache;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.dbtable.EcgSegment;
import com.sellarel.mcloud.data.bean.dbtable.Record;
import com.sellarel.mcloud.data.bean.java.Event;
import com.sellarel.mcloud.data.bean.java.HeartRate;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EcgMeasureController2 extends BaseController {

	private int accountId;
	private Record record;

	private EcgRecordCache dataCache = null;
	private EcgMeasureController deviceController = null;

	
	/**
	 * readRecord casts getData() back to RecordCache, so this must keep returning a RecordCache.
	 */
	@Override
	protected FlushableCache createData(){
		return createRecordCache();
	}
	
	@Override
	protected Fragment createFragment(int index) {
		super.createFragment(index);
		return new EcgResultFragment();
	}

	protected RecordCache createRecordCache() {
		RecordCache result = new RecordCache();
		// The cache is bound to the account that is current when it is created.
		result.setAccountAttached(AccountProxy.getInstance().getCurrentAccount());
		return result;
	}
	
	
	public EcgMeasureController2() {
	}

	/**
	 * Both singletons are fetched here, so start, the handler and the device-message path all rely
	 * on attach having run first.
	 */
	public void attach(MeasureFragment fragment) {
		dataCache = EcgRecordCache.getInstance();
		deviceController = EcgMeasureController.getInstance();
		deviceController.addListener(fragment);
	}

	public void detach(MeasureFragment fragment) {
		// Pending reload messages are removed first, so a queued reload cannot run against the
		// fields cleared below. After detach every field is null, and attach must run again before
		// reuse.
		handler.removeCallbacksAndMessages(null);

		if (segments != null) {
			segments.clear();
			segments = null;
		}

		record = null;

		// Pending queries are cancelled before the device connection is closed and the listener
		// removed.
		deviceController.cancelQuery(-1);
		deviceController.close();
		deviceController.removeListener(fragment);
		deviceController = null;

		dataCache.reset();
		dataCache = null;
	}

	/**
	 * 启动方法
	 * 
	 * @param bundle 可带有measureUID的参数
	 * @param loadCallback 记录加载完成的回调
	 * @param reportCallback 分段数据加载完成的回调
	 * @return 是否成功启动
	 */
	public boolean start(Bundle bundle, TaskCallback loadCallback, TaskCallback reportCallback) {
		// When a record is already held, start does nothing and reports success.
		if (record == null) {
			Account currentAccount = AccountProxy.getInstance()
					.getCurrentAccount();
			// Saved so isAccountChanged can compare against it later; the latest-record branch
			// overwrites it with the contact id.
			accountId = currentAccount.getId();
			if (bundle != null && bundle.containsKey("measureUID")) {
				String flag = bundle.getString("measureUID");
				if (TextUtils
						.equals(flag,
								"lastest_measureuid")) {
					// 从net请求得到最新的测量结果
					accountId = bundle.getInt(TemporaryData.CONTACT_PERSON_ID);
					if (0 == accountId) {
						return false;
					}
					this.loadCallback = loadCallback;
					this.reportCallback = reportCallback;
					// The load is asynchronous, so start returns true while record is still null;
					// getRecord stays null until the download callback sets it.
					loadRecord(accountId, this.loadCallback);
				} else {
					// 得到的是MeasureUID
					String measureUid = bundle.getString("measureUID");
					// setDeviceName then opens the device using this record's measure UID.
					record = readRecord(measureUid);
					dataCache.cacheRecord(this.record);
					dataCache.openRecord(measureUid);
					setDeviceName();
				}
			} else {
				// 直接使用内存中的结果
				record = dataCache.getCurrentRecord();
				if (record == null) {
					return false;
				}

				// The device is asked to open the record only when it carries a positive device
				// record id.
				if (record.deviceRecordId > 0) {
					deviceController.openRecord(record.deviceRecordId);
				}
			}
		}
		return true;
	}

	/**
	 * 判断当前账号是否与accountId保持一致，如果不一致，表明切换了当前账号
	 */
	public boolean isAccountChanged() {
		Account currentAccount = AccountProxy.getInstance()
				.getCurrentAccount();
		int currentId = currentAccount.getId();

		// Before start runs, accountId is 0; in the latest-record path it holds the contact id,
		// not the signed-in account id.
		return this.accountId != currentId;
	}

	public Record getRecord() {
		return record;
	}

	public void refreshRecord() {
		if (this.record != null) {
			// The device record id is saved and put back, because the record read from the cache
			// replaces this object.
			short deviceRecordId = this.record.deviceRecordId;
			this.record = readRecord(this.record.getMeasureUID());
			this.record.deviceRecordId = deviceRecordId;
		}
	}

	/**
	 * 根据measureUid读取一条记录
	 * 
	 * @param measureUid
	 * @return 读取到的记录
	 */
	public Record readRecord(String measureUid) {
		RecordCache cache = (RecordCache) getData();
		return cache.read(measureUid);
	}


	public void setDeviceName() {
		if (record != null) {
			// The measure UID must be at least 14 characters long, or substring throws. A
			// 20-character UID gives "mCloud-E-" followed by its last 6 characters.
			String deviceName = "mCloud-E-"
					+ record.getMeasureUID().substring(14);
			deviceController.open(deviceName);
		}
	}

	public int getDeviceState() {
		return deviceController.getStateCode();
	}

	/**
	 * 启动HearRate同步
	 * 
	 * @param segmentId
	 */
	public void requestHeartRate(int segmentId) {
		// 0x39 equals 57, the low word that handleDeviceMessage routes to dataCache.addHeartRates.
		deviceController.queryDetail(0x39, segmentId);
	}

	private TaskCallback loadCallback;
	private TaskCallback reportCallback;

	private List<EcgSegment> segments;

	/**
	 * The no-argument Handler attaches to the looper of the thread that builds this controller;
	 * only what 0x123 is handled.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			int what = msg.what;

			// After detach dataCache is null, so any message that slips through is dropped.
			if (dataCache == null)
				return;

			switch (what) {
			// 重新加载记录
			case 0x123:
				// Reuses accountId, which in the latest-record path is the contact id that start
				// read from the bundle.
				loadRecord(accountId, loadCallback);
				break;
			}
		}
	};

	private void loadRecord(int contactId, TaskCallback callback) {
		downloadRecord(contactId, new TaskCallback() {

			@Override
			public void onResult(int errorCode, Object data) {

				if (dataCache == null) {
					return;
				}

				// A missing or non-Record result is reported to the caller as error 10005, and no
				// reload is scheduled.
				if (data == null || !(data instanceof Record)) {
					callback.onResult(10005, null);
					return;
				}

				Record r = (Record) data;
				// The record is cached, saved and loaded, then read back from the cache, so record
				// refers to the cache's instance rather than to r.
				dataCache.cacheRecord(r);
				dataCache.saveRecord(r.getMeasureUID());

				dataCache.loadRecordData(r);
				record = dataCache.getRecord(r.getMeasureUID());
				callback.onResult(0, r);
				// Segments are reported through the reportCallback field saved in start, not
				// through callback. Each successful load schedules the next one, so reloads repeat
				// every 180000 ms.
				loadSegments(r, reportCallback);

				// 三分钟同步一次数据库
				handler.sendEmptyMessageDelayed(0x123, 3 * 60 * 1000);
			}
		});
	}

	/**
	 * Reports the first record in the response's "down" array, or null when that key is absent or
	 * the list is empty. Both cases report error code 0 whatever the task's own errorCode was. On
	 * a JSONException the callback is never called.
	 */
	public static void downloadRecord(final int contactId,
			final TaskCallback callback) {

		ProfileUpdateTask task = new ProfileUpdateTask(AccountProxy
				.getInstance().getCurrentAccount().getAccessToken(),
				"ecg", null, null, null, 1, null, "desc",
				contactId);
		task.setTaskCallback(new TaskCallback2() {

			@Override
			public void onPostExecute(int errorCode, TaskResult result) {
				super.onPostExecute(errorCode, result);
				// With a null callback the task still runs, but its result is ignored.
				if (callback != null) {
					ApiResponse apiResponse = (ApiResponse) result;
					try {
						if (apiResponse.getJson() != null
								&& apiResponse.getJson().has("down")) {
							JSONArray downArray = apiResponse.getJson()
									.getJSONArray("down");
							List<Record> list = Record
									.createRecordList(
											downArray,
											AccountProxy.getInstance()
													.getCurrentAccount());
							if (list != null && list.size() > 0) {
								callback.onResult(0, list.get(0));
							} else {
								callback.onResult(0, null);
							}
						} else {
							callback.onResult(0, null);
						}
					} catch (JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}

				}
			}
		});
		task.execute();

	}

	public List<EcgSegment> getSegments() {
		return segments;
	}

	/**
	 * Only errorCode 0 with a non-null response is handled. In every other case, including a parse
	 * exception, callback is never called.
	 */
	public void loadSegments(final Record r, final TaskCallback callback) {
		EcgRecordController controller = (EcgRecordController) ModuleManager
				.getInstance().getModule(DeviceType2.ECG)
				.getCacheController();
		controller.downloadSegment(r.getMeasureUID(), r.getRecordID(), null,
				new TaskCallback2() {

					@Override
					public void onPostExecute(int errorCode, TaskResult result) {

						switch (errorCode) {
						case 0:
							ApiResponse apiResponse = (ApiResponse) result;
							if (apiResponse != null) {
								try {
									JSONArray jsonArray = apiResponse.getJson()
											.getJSONArray("root");
									// The segments are built for a bare Account that has only its
									// id set, taken from accountId.
									Account account = new Account();
									account.setId(accountId);

									segments = EcgSegment.createEcgSegment(
											jsonArray, account);
									// Cleared first so segments from an earlier record do not
									// linger. Segments are keyed by segment id, so a later
									// duplicate id replaces an earlier one.
									dataCache.segments.clear();
									for (EcgSegment segment : segments) {
										segment.setMeasureUID(r.getMeasureUID());
										dataCache.segments.put(
												segment.getSegmentId(), segment);
									}
									callback.onResult(0, dataCache.segments);
								} catch (Exception e) {
									ThrowableExtension.printStackTrace(e);
									return;
								}
							}
							break;

						}
					}
				});
	}

	/**
	 * The action is chosen by the low word of arg1, taken from EcgMeasureController.getLowWord.
	 */
	public void handleDeviceMessage(Message msg) {
		int high = msg.arg1;
		int low = EcgMeasureController.getLowWord(high);

		switch (msg.what) {

		// 上传数据
		case 514: {
			switch (EcgMeasureController.getLowWord(msg.arg1)) {
			case 57:
				if (msg.obj != null)
					dataCache.addHeartRates((HeartRate[]) msg.obj);
				break;

			case 56:
				if (msg.obj != null) {
					Event[] events = (Event[]) msg.obj;
					dataCache.addEvents(events, true);
				}
				break;

			/* 盒子应答APP数据请求 */
			case 15:
				// The instanceof check also skips a null obj.
				if (msg.obj instanceof Record[]) {
					dataCache.cacheRecords((Record[]) msg.obj);
				}
				break;
			}

		}
			break;


		// 设置参数
		case 515: {
			switch (low) {
			case 1280:
				record = dataCache.getCurrentRecord();
				// This acts only when the current record has a positive device record id and the
				// device state code is 4.
				if (record != null
						&& record.deviceRecordId > 0
						&& deviceController.getStateCode() == 4) {
					// A dirty record, or one with no heart-rate thumbnail, gets its abstract
					// queried again; otherwise the record is just opened.
					if (record.isDirty()
							|| record.heartRateThumbnail == null) {
						deviceController.queryAbstract(record.deviceRecordId);
					} else {
						deviceController.openRecord(record.deviceRecordId);
					}

				}
				break;

			// 获取状况
			case 1282:
				Record r = dataCache.getCurrentRecord();
				if (r != null) {
					dataCache.saveRecord(r.getMeasureUID());
				}
				break;
			}
		}
			break;
		}
	}
}
