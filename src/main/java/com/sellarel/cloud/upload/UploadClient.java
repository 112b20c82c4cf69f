/*
 * Collects pending upload records for the current account into one shared blocking queue that a
 * background UploadExecutor drains. start() creates and starts the executor when none is running,
 * and a Handler-based runnable reads the UploadCache store on each pass and reposts itself, so
 * records saved by putAttachment are picked up when start() posts a pass or on the next poll.
 * Records that carry a declaring class are looked up by reflection to fill in a missing file name
 * before queuing, while path-only records are queued as they are.
 */
package com.sellarel.cloud.upload;

import android.os.Handler;
import android.text.TextUtils;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.framework.Logger;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.IUpoadAttachment;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UploadClient {

	public static final String TAG = "UploadClient";

	/**
	 * Lazily created singleton, so every caller shares one executor, one queue and one polling
	 * loop.
	 */
	private static UploadClient instance;

	/**
	 * Replaced by start() whenever it is null or no longer running; stop() quits it.
	 */
	private UploadExecutor executor;

	/**
	 * 注意这个阻塞队列是全局的
	 */
	public BlockingQueue<UploadEntity> mQueue = new LinkedBlockingQueue<UploadEntity>();

	/**
	 * Created once by initAutoPolling; the no-argument Handler binds to the calling thread's
	 * Looper, so the first start() must run on a thread that has one.
	 */
	private Handler handler = null;

	/**
	 * 唤起频率单位为millis
	 */
	private long pollingDuration = AppConfig.isDebug ? 500000 : 300000;

	/**
	 * Double-checked creation under the class lock keeps concurrent first calls from building two
	 * clients.
	 */
	public static UploadClient getInstance() {
		if (instance == null) {
			synchronized (UploadClient.class) {
				if (instance == null) {
					instance = new UploadClient();
				}
			}
		}
		return instance;
	}

	/**
	 * 启动Upload线程并唤起自动轮询
	 */
	public void start() {
		// A stopped executor is replaced here, and the new one is given the same mQueue, so queued
		// records survive a restart.
		if (executor == null || !executor.isRunning()) {
			executor = new UploadExecutor(mQueue);
			executor.start();

			// 唤起自动轮询
			initAutoPolling();
		} else {
			Logger.info(TAG, "have been initialized");
			// This starts the loop only if handler is still null, so the post below adds one
			// immediate extra pass on top of the scheduled loop.
			initAutoPolling();

			// handler is non-null here because initAutoPolling ran just above.
			handler.post(new Runnable() {

				@Override
				public void run() {
					// 只有文件地址的附件
					processAttachment();

					// 需要组装文件名称的附件
					List<UploadEntity> list = UploadCache.retrieveAttachment(AccountProxy.getInstance().getCurrentAccount(), -1);
					// 发现可上传的附件的话
					if (list == null) {
						Logger.info(TAG, "\u672a\u53d1\u73b0\u53ef\u4e0a\u4f20\u7684\u9644\u4ef6");
					} else {
						Logger.info(TAG, "\u672c\u6b21\u653e\u5165\u4e0a\u4f20\u961f\u5217\u7684\u4e2a\u6570\uff1a" + list.size());
						processAttachment(list);
					}
				}
			});
		}
	}

	/**
	 * 自动轮询
	 */
	private void initAutoPolling() {
		// This guard ensures the self-reposting runnable is created and scheduled only once.
		if (handler == null) {
			handler = new Handler();
			Runnable mRunnable = new Runnable() {
				@Override
				public void run() {

					// 只有文件地址的附件
					processAttachment();

					// 需要组装文件名称的附件
					List<UploadEntity> list = UploadCache.retrieveAttachment(AccountProxy.getInstance().getCurrentAccount(), -1);
					// 发现可上传的附件的话
					if (list == null) {
						Logger.info(TAG, "\u672a\u53d1\u73b0\u53ef\u4e0a\u4f20\u7684\u9644\u4ef6");
					} else {
						Logger.info(TAG, "\u672c\u6b21\u653e\u5165\u4e0a\u4f20\u961f\u5217\u7684\u4e2a\u6570\uff1a" + list.size());
						processAttachment(list);
					}

					// 通过handler唤起自己，达到轮询的目的
					handler.postDelayed(this, pollingDuration);
				}
			};
			handler.removeCallbacks(mRunnable);
			handler.post(mRunnable);
		}
	}

	/**
	 * 销毁后台的线程
	 */
	public void stop() {
		// 销毁后台的线程
		executor.quit();
	}

	/**
	 * 将只有文件地址的附件从数据库中取出，并加入到上传队列
	 */
	private void processAttachment() {
		// The extra true argument separates this query from the two-argument one used for records
		// whose file name must be assembled.
		List<UploadEntity> list = UploadCache.retrieveAttachment(AccountProxy.getInstance().getCurrentAccount(), -1, true);

		// 发现可上传的附件的话
		if (list == null) {
			Logger.info(TAG, "\u53ea\u6709\u6587\u4ef6\u5730\u5740\u7684\u9644\u4ef6==>" + "\u672a\u53d1\u73b0\u53ef\u4e0a\u4f20\u7684\u9644\u4ef6");
		} else {
			Logger.info(TAG, "\u53ea\u6709\u6587\u4ef6\u5730\u5740\u7684\u9644\u4ef6==>" + "\u672c\u6b21\u653e\u5165\u4e0a\u4f20\u961f\u5217\u7684\u4e2a\u6570\uff1a" + list.size());

			int sum = 0;
			for (UploadEntity upload : list) {
				// The queue is an unbounded LinkedBlockingQueue, so add does not block here.
				mQueue.add(upload);
				sum++;
			}
			Logger.info(TAG, "\u53ea\u6709\u6587\u4ef6\u5730\u5740\u7684\u9644\u4ef6==>" + "\u672c\u6b21\u5904\u7406\u4e86" + list.size() + ",\u5904\u7406\u6210\u529f\u7684\u6570\u636e\u6709:" + sum + "\u4e2a");
		}
	}

	/**
	 * 将上传记录加入上传队列，没有文件名的附件先重新组装文件名称
	 * 
	 * @param list
	 *            待处理的上传记录
	 */
	private boolean processAttachment(List<UploadEntity> list) {
		// Returns false only for a null or empty list; otherwise it returns true even when no item
		// was queued.
		if (list == null || list.size() == 0)
			return false;

		UploadCache cache = new UploadCache();
		// 成功加入上传队列的计数器
		int total = 0;
		for (UploadEntity item : list) {
			// The reflective lookup below needs the class name, so records without one are
			// skipped.
			if (item == null || item.getDeclareClazz() == null) {
				continue;
			}
			try {
				// The named class must declare a static queryForId(long) that returns an
				// IUpoadAttachment; a missing class or method, or a wrong return type, throws and
				// is caught below.
				Class<?> uploadClazz = Class.forName(item.getDeclareClazz());
				Method method = uploadClazz.getDeclaredMethod("queryForId", long.class);
				IUpoadAttachment attachment = (IUpoadAttachment) method.invoke(null, item.getLocalRecordId());

				// 没有文件名的附件需要重新生成文件名称
				if (item.getFileName() == null) {

					if (attachment == null || attachment.getUploadName() == null) {
						Logger.warn(TAG, "\u4e0d\u80fd\u4e0a\u4f20\u8be5\u6587\u4ef6,\u8bf7\u68c0\u67e5\u8be5\u9644\u4ef6\u662f\u5426\u5b58\u5728\uff0c\u5e76\u5bf9\u5e94\u7684\u6570\u636e\u662f\u5426\u4e0a\u4f20\u5230\u670d\u52a1\u5668");
						continue;
					}

					// The name is persisted through flush, so later passes read it from the store
					// instead of calling queryForId again.
					item.setFileName(attachment.getUploadName());
					item.invalidate();
					cache.flush(item);

					Logger.info(TAG, "\u4f7f\u7528\u91cd\u65b0\u7ec4\u88c5\u7684\u9644\u4ef6\u540d\u79f0\uff1a" + attachment.getUploadName());
					mQueue.add(item);
					total++;
					continue;
				}
				Logger.info(TAG, "\u4f7f\u7528\u5df2\u6709\u7684\u6587\u4ef6\u540d\u4e0a\u4f20");
				mQueue.add(item);
				total++;
			} catch (Exception e) {
				Logger.warn(TAG, "error:" + e.getMessage());
				continue;
			}
		}

		Logger.info(TAG, "\u672c\u6b21\u5904\u7406\u4e86" + list.size() + ",\u5904\u7406\u6210\u529f\u7684\u6570\u636e\u6709:" + total + "\u4e2a");
		return true;
	}

	/**
	 * 保存需要上传的附件并唤起上传
	 * 
	 * @param deviceType
	 *            设备类型
	 * @param type
	 *            未使用
	 * @param localRecordId
	 *            数据于本地的id
	 * @param path
	 *            需要上传的文件的本地路径
	 * @param declareClazz
	 *            附件对应的类型
	 */
	public boolean putAttachment(DeviceType2 deviceType,
			int type,
			long localRecordId,
			String path,
			String declareClazz) {
		// A null deviceType is rejected before any lookup; it is not used after this check.
		if (deviceType == null) {
			return false;
		}

		// If a record for this id already exists, start() is still called, so that existing record
		// can be queued on a pass.
		boolean isExist = UploadCache.isExist(0, localRecordId);
		if (isExist) {
			Logger.warn(TAG, "\u68c0\u67e5\u5230\u4e0a\u4f20\u4e8b\u4ef6\u8868\u4e2d\u5b58\u5728\u8be5\u6761\u6570\u636e\u7684\u4e0a\u4f20\u8bb0\u5f55\uff0c\u4e0d\u518d\u65b0\u5efa\u4e0a\u4f20\u4e8b\u4ef6");
			start();
			return false;
		}

		if (TextUtils.isEmpty(path)) {
			Logger.warn(TAG, "\u672c\u5730\u5bf9\u5e94\u7684\u5730\u5740\u4e3a\u7a7a" + localRecordId + "," + declareClazz);
			start();
			return false;
		} else {
			Logger.info(TAG, "\u4e0a\u4f20" + path + "==>" + declareClazz);
			UploadEntity upload = new UploadEntity();
			upload.setBelongAccount(AccountProxy.getInstance().getCurrentAccount());
			// Type 0 matches the 0 checked at isExist above, so a later call with the same
			// localRecordId finds this record.
			upload.setType(0);
			upload.setLocalFilePath(path);
			upload.setLocalRecordId(localRecordId);
			upload.setDeclareClazz(declareClazz);
			upload.setState(-1);
			upload.invalidate();
			Logger.info(TAG, "\u5c06\u5f85\u4e0a\u4f20\u7684\u9644\u4ef6\u4fdd\u5b58\u5230\u6570\u636e\u5e93");
			// The record is only saved to the store here, not added to mQueue; start() or the next
			// poll queues it from there.
			new UploadCache().flush(upload);
			// 附件进入上传队列后唤起上传数据队列
			start();
			return true;
		}
	}

	/**
	 * 上传仅有文件地址的附件,不会在上传前重命名，直接使用fileName
	 * 
	 * @param fileName
	 *            由外界提供的附件名称
	 * @param localFilePath
	 *            附件的本地路径
	 */
	public boolean putAttachment(String fileName, String localFilePath) {
		// An empty path still triggers start() and falls through to return false at the end.
		if (TextUtils.isEmpty(localFilePath)) {
			Logger.warn(TAG, "\u672c\u5730\u5bf9\u5e94\u7684\u5730\u5740\u4e3a\u7a7a");
			start();

		} else {
			// 检测本地的记录表中是否已经存在了该条记录
			boolean isExist = UploadCache.isExist(fileName, localFilePath);
			if (isExist) {
				Logger.warn(TAG, "\u672c\u5730\u8bb0\u5f55\u8868\u4e2d\u5df2\u7ecf\u5b58\u5728");
				start();
				return false;
			}

			Logger.info(TAG, "\u4e0a\u4f20" + localFilePath);
			UploadEntity upload = new UploadEntity();
			upload.setBelongAccount(AccountProxy.getInstance().getCurrentAccount());
			upload.setLocalFilePath(localFilePath);
			// No declaring class is set, so processAttachment(List) would skip this record if that
			// query returned it.
			upload.setLocalRecordId(-1L);
			upload.setFileName(fileName);
			upload.setState(-1);
			upload.invalidate();
			Logger.info(TAG, "\u5c06\u5f85\u4e0a\u4f20\u7684\u9644\u4ef6\u4fdd\u5b58\u5230\u6570\u636e\u5e93");
			new UploadCache().flush(upload);

			start();
			return true;
		}
		// This is reached only through the empty-path branch.
		return false;
	}

}
