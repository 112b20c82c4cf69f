package com.sellarel.cloud.measure;

import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;

import java.util.List;

public interface MeasureSyncCallback {

	/**
	 * Reports one sync batch split into records the server accepted and records it rejected.
	 */
	void onSyncResult(List<BaseMeasureData> successObject, List<BaseMeasureData> failedObject);

	void onDataChanged(BaseMeasureData measureBloodOxygen);

}
