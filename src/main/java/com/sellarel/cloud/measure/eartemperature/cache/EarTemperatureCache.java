package com.sellarel.cloud.measure.eartemperature.cache;

import com.sellarel.cloud.measure.MeasureDataCache;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.EarTemperature;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Local cache of EarTemperature rows of the attached account: pages of them for the history, and the
 * rows waiting to be synchronised (actionFlag 1001 added, 1201 deleted) packed for the server.
 */
public class EarTemperatureCache extends MeasureDataCache<EarTemperature, SequenceIndex> {

	/** The rows as the JSON array the record upload takes, or null when there is nothing to send. */
	@Override
	public String packAdd(List<EarTemperature> source) {
		// Null or empty input gives null rather than "[]", so the caller has nothing to send.
		if (source == null || source.size() == 0) {
			return null;
		}
		JSONArray arr = new JSONArray();
		try {
			for (EarTemperature item : source) {
				JSONObject o = new JSONObject();
				o.put("measureuid", item.getMeasureUID());
				o.put("source", item.getSource());
				o.put("readme", item.getReadme());
				o.put("x", item.getX());
				o.put("y", item.getY());
				o.put("z", item.getZ());
				// The server's field names differ from the bean's: "state" carries the abnormal
				// flag and "value1" the temperature.
				o.put("state", item.getAbnormal());
				o.put("value1", item.getTemperature());
				arr.put(o);
			}
		} catch (JSONException e) {
			// One failing row drops the whole batch: null, the same as having nothing to send, so
			// a partial array never goes out.
			return null;
		}
		return arr.toString();
	}

}
