package com.sellarel.cloud.measure;

import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;

import java.util.List;

public interface MeasureSyncCallback {

	/**
	 * Reports the records in the chart's visible range: all of them, and those not in a healthy state.
	 */
	void onRangeDataChanged(List<BaseMeasureData> includeHealthy, List<BaseMeasureData> nonHealthy);

	void onDataChanged(BaseMeasureData selectedData);

}
