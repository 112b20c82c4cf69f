package com.sellarel.cloud.measure.bloodpressure.cache;

import com.sellarel.cloud.measure.MeasureDataCache;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Local cache of BloodPressure rows of the attached account: pages of them for the history, and the
 * rows waiting to be synchronised (actionFlag 1001 added, 1201 deleted) packed for the server.
 */
public class BloodPressureCache extends MeasureDataCache<BloodPressure, SequenceIndex> {

	/** The rows as the JSON array the record upload takes, or null when there is nothing to send. */
	@Override
	public String packAdd(List<BloodPressure> source) {
		// With nothing to send the result is null, not an empty array "[]".
		if (source == null || source.size() == 0) {
			return null;
		}
		JSONArray arr = new JSONArray();
		try {
			for (BloodPressure item : source) {
				JSONObject o = new JSONObject();
				o.put("measureuid", item.getMeasureUID());
				o.put("source", item.getSource());
				o.put("readme", item.getReadme());
				o.put("x", item.getX());
				o.put("y", item.getY());
				o.put("z", item.getZ());
				o.put("state", item.getAbnormal());
				// value1 is the high (systolic) value, value2 the low (diastolic), value3 the
				// rate.
				o.put("value1", item.getHigh());
				o.put("value2", item.getLow());
				o.put("value3", item.getRate());
				arr.put(o);
			}
		} catch (JSONException e) {
			return null;
		}
		return arr.toString();
	}

}
