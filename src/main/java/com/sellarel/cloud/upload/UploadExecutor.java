/*
 * Consumes records from the queue passed in by UploadClient and hands each record that
 * BlockingExecutor delivers to execute() to UploadManager.startUpload.
 */
package com.sellarel.cloud.upload;

import com.sellarel.base.sync.BlockingExecutor;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;

import java.util.concurrent.BlockingQueue;

/**
 * 从队列中取出上传记录并执行上传
 */
public class UploadExecutor extends BlockingExecutor<UploadEntity> {

	public UploadExecutor(BlockingQueue<UploadEntity> queue) {
		super(queue);
	}

	@Override
	protected void execute(UploadEntity entity) {
		UploadManager.startUpload(entity);
	}

}
