/*
 * Applies the results of a server sync to the local cache and to the in-memory list, with the sync
 * position (downSerial) kept by an attached module. The download, upload and delete steps each
 * turn their input into a SparseArray keyed by local id, where a null value marks a removed row
 * or, for downloads, a record with no cached match. syncCallInPostExecute then walks that array to
 * replace or drop the matching in-memory items and notify the view. Without a sync module every
 * step returns an empty result or does nothing, and getDownSerial reports 0.
 */
package com.sellarel.cloud.base.controller;

import android.util.SparseArray;

import com.sellarel.base.cache.AbstractBaseIdDBObjectListCache;
import com.sellarel.base.cache.SynchronousProcesser;
import com.sellarel.base.rule.RuleEngine;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.BaseIdDatabaseObject;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;
import com.sellarel.mcloud.data.bean.dbtable.Rule;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * <p>
 * Description:提供了同步的功能，维护downSerial。同步的数据需要符合BaseMeasureData。
 * <br>
 */
public abstract class SyncController<T extends BaseIdDatabaseObject, C extends AbstractBaseIdDBObjectListCache<T>> extends AsyncLoadController<T, C> implements SynchronousProcesser<T> {


	/**
	 * 同步数据所属的模块，负责读取与保存downSerial
	 */
	protected BaseModule<?> syncModule;

	protected HashMap<String, T> recordCache = new HashMap<>();

	protected HashMap<String, String> recordIdToUid = new HashMap<>();

	protected final boolean hasSyncModule() {
		return syncModule != null;
	}

	public void setSyncModule(BaseModule<?> syncModule) {
		this.syncModule = syncModule;
	}

	@Override
	public long getDownSerial() {
		// With no module attached the serial is 0.
		if (!hasSyncModule()) {
			return 0;
		}

		long download = syncModule.getDownSerial();
		Logger.i(getClass().getSimpleName(), "读取(downSerial):" + download);
		return download;
	}

	@Override
	public synchronized void syncSerial(int downSerial) {
		if (!hasSyncModule()) {
			return;
		}

		syncModule.saveDownSerial(downSerial);
		Logger.i(getClass().getSimpleName(), "保存(downSerial)：" + downSerial);
	}

	/**
	 * 后台处理download
	 */
	@SuppressWarnings("unchecked")
	@Override
	public SparseArray<T> syncDownloadBackground(final List<T> downList, int serial) {
		/*
		 * 将待更新的内容替换到其所属UID所在的实体上
		 */
		SparseArray<T> s = new SparseArray<T>();
		if (!hasSyncModule()) {
			return s;
		}

		Logger.d(getClass().getSimpleName(), getClass().getSimpleName() + ":" + serial + "处理download:(计划)" + downList.size() + "条");
		for (int i = 0; i < downList.size(); i++) {
			T src = downList.get(i);
			src.invalidate();

			// Measure records are completed and written to the cache, then replaced by the cached
			// row with the same measure UID, so the result holds that cached instance; other types
			// keep the downloaded object.
			if (src instanceof BaseMeasureData) {
				prepareMeasureData(src);
				src = ((AbstractBaseIdDBObjectListCache<T>) getData()).queryForMeasureUID(src);
			}
			// A missing row or id maps to key -1; SparseArray.put overwrites, so among several
			// such items only the last remains.
			int key = src == null ? -1 : (src.getId() == null ? -1 : src.getId());
			/*
			 * 查询不到对应记录时，value==null
			 */
			s.put(key, src);
		}
		return s;
	}

	private String buildSyncLogTag(Integer recordId, Integer measureUid) {
		String logTag = "";
		if (recordId == null) {
			logTag = "<create:" + measureUid + ">";
		} else {
			logTag = "<update:" + recordId + ">";
		}
		return logTag;
	}

	/**
	 * 后台处理Upload。将上传结果合并到缓存中相同测量UID的数据上，并写入缓存。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public SparseArray<T> syncUploadBackground(List<T> upList, int serial) {
		Logger.d(getClass().getSimpleName(), "处理Upload:(计划)" + upList.size() + "条");

		SparseArray<T> s = new SparseArray<T>();

		if (!hasSyncModule()) {
			return s;
		}

		T src;
		for (int i = 0; i < upList.size(); i++) {

			src = upList.get(i);
			// Only BaseMeasureData items are merged, invalidated and flushed; others are skipped
			// and absent from the result.
			if (src instanceof BaseMeasureData) {
				T dst = mergeWithCachedItem(src);
				/*
				 * 标记完成后再将其完整的数据缓存起来
				 */
				dst.invalidate();

				((AbstractBaseIdDBObjectListCache<T>) getData()).flush(dst);

				Logger.i(getClass().getSimpleName(), "处理Upload:" + buildSyncLogTag(dst.getId(), dst.getId()));
				s.put(dst.getId(), dst);
			}
		}
		return s;
	}

	/**
	 * 处理同步删除的信息。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public SparseArray<T> syncDeleteBackground(List<String> delList, int serial) {
		Logger.d(getClass().getSimpleName(), "处理delete:(计划)" + delList.size() + "条");

		SparseArray<T> s = new SparseArray<T>();
		if (!hasSyncModule()) {
			return s;
		}

		for (int i = 0; i < delList.size(); i++) {
			String record = delList.get(i);
			/* 直接从数据库中删除 */
			T src = ((AbstractBaseIdDBObjectListCache<T>) getData()).queryForMeasureRID(record);
			// Records not found by record id are skipped. A null value under the local id tells
			// syncCallInPostExecute to drop the item from memory.
			if (src != null) {
				/* 设置为Null，用于通知界面刷新 */
				s.put(src.getId(), null);
				/* 删除缓存 */
				((AbstractBaseIdDBObjectListCache<T>) getData()).delete(src);
				Logger.i(getClass().getSimpleName(), "处理delete:[id:" + src.getId() + ",recordId" + record + "]");
			}
		}
		return s;
	}

	/**
	 * 将上传结果更新到缓存中相同测量UID的实体上，查询不到时返回原对象。
	 */
	@SuppressWarnings("unchecked")
	protected T mergeWithCachedItem(T src) {

		// 从缓存中查询UID所对应的数据是否存在，如果存在，则需要替换其数据

		T dst = src;
		if (src instanceof BaseMeasureData) {
			dst = ((AbstractBaseIdDBObjectListCache<T>) getData()).queryForMeasureUID(src);
			// When the cache holds a row with the same measure UID, that row is kept and only its
			// record id and measure UID come from the uploaded object; its other fields stay as
			// cached. Without a match the uploaded object is used.
			if (dst == null) {
				dst = src;
			} else {
				((BaseMeasureData) dst).setRecordID(((BaseMeasureData) src).getRecordID());
				((BaseMeasureData) dst).setMeasureUID(((BaseMeasureData) src).getMeasureUID());
			}
		}
		return dst;
	}

	/**
	 * 完成对测量数据的填充（异常状态、标记等），并写入缓存。
	 * 
	 * @param src
	 */
	protected T prepareMeasureData(T src) {
		/* 完成对实体的填充，如异常，flag等 */

		if (src instanceof BaseMeasureData) {
			BaseMeasureData measureData = (BaseMeasureData) src;
			Integer abnormal = measureData.getAbnormal();
			// A stored abnormal state other than null or 0 is kept; otherwise the rule engine
			// decides, and no matching rule gives 0.
			if (abnormal == null || abnormal == 0) {
				Rule rule = RuleEngine.getInstance().findRule(measureData);
				measureData.setAbnormal(rule == null ? 0 : rule.getState());
			}
			measureData.setStateFlag(2);
			measureData.setActionFlag(1000);

			/*
			 * 查询缓存中是否已有相同测量UID的数据，有则沿用其id
			 */
			BaseIdDatabaseObject ins = ((AbstractBaseIdDBObjectListCache<T>) getData()).queryForMeasureUID(measureData.getMeasureUID());
			// The record takes the id of the cached row with the same measure UID before it is
			// flushed.
			if (ins != null) {
				measureData.setId(ins.getId());
			}

			measureData.invalidate();

			((AbstractBaseIdDBObjectListCache<T>) getData()).flush(src);
		}
		return src;
	}

	/**
	 * 同步后台操作最后完成执行的回调。
	 * 
	 * @param option
	 *            操作:[UP,DOWN,DELETE]
	 * @param s
	 *            upList,downList,delList的更新结果
	 * @param serial
	 */
	@Override
	public synchronized void syncCallInPostExecute(String option, final SparseArray<T> s, final int serial) {

		// Without a module the sync time is not updated either.
		if (!hasSyncModule()) {
			return;
		}

		/*
		 * 无论data是否为空，均更新上一次同步时间
		 */
		updateSyncTime();

		if (s != null && s.size() > 0) {
			Logger.d(getClass().getSimpleName(), "处理内存同步：" + s.size() + "条");

			int key;
			T rhsLeve;
			T lhsLeve;

			for (int i = 0; i < s.size(); i++) {

				key = s.keyAt(i);
				rhsLeve = s.valueAt(i);

				// Only items currently held in memory are touched; other keys are logged and
				// ignored.
				lhsLeve = ((AbstractBaseIdDBObjectListCache<T>) getData()).hitMemoryById(key);

				if (lhsLeve != null) {

					if (rhsLeve == null) {
						/* remove */
						((AbstractBaseIdDBObjectListCache<T>) getData()).remove(lhsLeve);
						Logger.i(getClass().getSimpleName(), "处理内存同步：移除id：" + lhsLeve.getId());
					} else {
						/* 更新缓存集合中的对象 */
						int itemIndex = ((AbstractBaseIdDBObjectListCache<T>) getData()).indexOf(lhsLeve);
						// A negative or out-of-range index leaves the list unchanged.
						if (itemIndex >= 0 && itemIndex < ((AbstractBaseIdDBObjectListCache<T>) getData()).size()) {
							((AbstractBaseIdDBObjectListCache<T>) getData()).set(itemIndex, rhsLeve);
							Logger.i(getClass().getSimpleName(), "处理内存同步：更新id：" + lhsLeve.getId());
						}
					}
				} else {
					Logger.i(getClass().getSimpleName(), "处理内存同步：忽略：" + key);
				}

			}

			// One notification covers all entries, and only when the array was non-empty.
			notifyDataChanged();
		}
	}

}
