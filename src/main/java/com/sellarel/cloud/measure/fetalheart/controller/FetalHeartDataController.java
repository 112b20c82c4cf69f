/*
 * Stores one fetal heart measurement as it is recorded, working on the current account's
 * FetalHeartCache that createData builds. createRecord must run first: it saves a new record with
 * a fresh measure UID and returns the cached copy. appendSamples then finds that record again by
 * its UID, adds the new sample batches, and flushes it back each time. deleteRecord removes a
 * record from the same cache.
 */
package com.sellarel.cloud.measure.fetalheart.controller;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.fetalheart.cache.FetalHeartCache;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;
import com.sellarel.mcloud.lbs.CloudLocationClient;
import com.sellarel.mcloud.util.MeasureUidUtil;

import java.util.List;

public class FetalHeartDataController extends BaseController {
	public FetalHeartDataController() {
		setAccount(AccountProxy.getInstance().getCurrentAccount());
	}

	public void deleteRecord(FetalHeart item) {
		((FetalHeartCache) getData()).delete(item);
	}
	
	/**
	 * 创建胎心的原始数据
	 */
	public FetalHeart createRecord(String waveAddress){
		// Every new record starts with state flag 1 and action flag 1002, the same action value
		// that FetalHeartListController.tidyUnfinishedRecords later selects. The creator ID falls
		// back to 0 when no account is set.
		FetalHeart lastFetalHeart = new FetalHeart();
		lastFetalHeart.setMeasureUID(MeasureUidUtil.newMeasureUID());
		lastFetalHeart.setDivider(false);
		lastFetalHeart.setBelongAccount(getAccount());
		lastFetalHeart.setDataCreateID(getAccount() == null ? 0 : getAccount().getId());
		lastFetalHeart.setStateFlag(1);
		lastFetalHeart.setActionFlag(1002);
		lastFetalHeart.setLocation(CloudLocationClient.getInstance().getLastLocation());
		lastFetalHeart.setRecordBeginTime(System.currentTimeMillis());
		lastFetalHeart.setWavAddress(waveAddress);
		lastFetalHeart.setTestCreateData(false);
		// convertByte comes before invalidate and flush, so the serialized bytes are built from
		// the fields set above before the record is written.
		lastFetalHeart.convertByte();
		lastFetalHeart.invalidate();
		((FetalHeartCache) getData()).flush(lastFetalHeart);
		// The return value is the cache's record for this UID, not the object built here, so the
		// caller gets whatever the flush stored for it.
		return ((FetalHeartCache) getData()).queryForMeasureUID(lastFetalHeart);
	}

	/**
	 * 实现追加功能
	 */
	public FetalHeart appendSamples(FetalHeart lastFetalHeart, List<Integer> fh, List<Integer> fht, boolean avg) {
		if (null == lastFetalHeart) {
			Logger.error(getClass().getSimpleName(), ">>>#appendFetalHeart lastFetalHeart胎心对象还未创建成功，开发跟进");
		} else {
			lastFetalHeart.setForceParse(true);
			// 查找到数据立即更新
			String measureUID = lastFetalHeart.getMeasureUID();
			// Samples are added to the stored record looked up by UID, not to the passed object,
			// so two calls with the same stale object still build on each other.
			FetalHeart measureFH = ((FetalHeartCache) getData()).queryForMeasureUID(measureUID);
			if (null != measureFH) {
				measureFH.setForceParse(true);

				//更新波文件的地址
				measureFH.setWavAddress(lastFetalHeart.getWavAddress());
				
				//胎心测量的结束时间
				measureFH.setRecordEndTime(System.currentTimeMillis());

				List<Integer> Hr_array = measureFH.getHrArray();
				List<Integer> HrTime_array = measureFH.getHrTimeArray();
				
				//如果传过来的数据计数不一致，废弃本次数据
				if(!(null != fht && null != fh && fht.size() == fh.size())){
					return lastFetalHeart;
				}
				
				if (null != Hr_array) {
					if (null != fh) {
						// New samples go after the stored ones: 3 stored values plus a batch of 2
						// give 5. When nothing is stored yet, the incoming list itself becomes the
						// record's array.
						Hr_array.addAll(fh);
					}
					fh = Hr_array;
				}
				if (null != HrTime_array) {
					if (null != fht) {
						HrTime_array.addAll(fht);
					}
					fht = HrTime_array;
				}
				// 计算平均胎心率
				if (avg) {
					// The average covers the whole merged list, not just this batch, and the (int)
					// cast drops any fraction. Setting action flag 1001 here is what moves the
					// record out of the 1002 set.
					int average = (int) MeasureUidUtil.average(fh);
					measureFH.setAvgFetal(average);
					measureFH.setActionFlag(1001);
				}
				measureFH.setHrArray(fh);
				measureFH.setHrTimeArray(fht);
				Logger.debug(getClass().getSimpleName(), "组装完毕后："+fh.size());
				// This re-serializes after the arrays are replaced, so the JSON logged next and
				// the flushed bytes both include the appended samples.
				measureFH.convertByte();
				Logger.debug(getClass().getSimpleName(), "组装完毕后(json)："+new String(measureFH.getBytes()));
				measureFH.invalidate();
				((FetalHeartCache) getData()).flush(measureFH);
				lastFetalHeart = measureFH;
				Logger.debug(getClass().getSimpleName(), ">>>#appendFetalHeart hrArray：" + lastFetalHeart.getHrArray() + ",hrTimeArray：" + lastFetalHeart.getHrTimeArray() + "--duration:" + lastFetalHeart.getMeasureDuration().intValue() / 60.0 + "minute，the average is ：" + lastFetalHeart.getAvgFetal());
				Logger.debug(getClass().getSimpleName(), ">>>#new hascode:" + lastFetalHeart.hashCode());
			} else {
				Logger.error(getClass().getSimpleName(), ">>>#appendFetalHeart 未找到胎心对象，已经删除或者未创建");
			}
		}
		return lastFetalHeart;
	}
	
	/**
	 * 创建缓存层
	 * 
	 * @return
	 */
	protected FetalHeartCache createCache() {
		FetalHeartCache fetalHeartCache = new FetalHeartCache();
		fetalHeartCache.setAccountAttached(AccountProxy.getInstance().getCurrentAccount());
		return fetalHeartCache;
	}

	/**
	 * 依赖于CACHE 层面
	 * 
	 * @return
	 */
	@Override
	protected FlushableCache createData() {
		return createCache();
	}
}
