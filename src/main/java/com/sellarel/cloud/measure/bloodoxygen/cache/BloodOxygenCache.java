package com.sellarel.cloud.measure.bloodoxygen.cache;

import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.cloud.measure.MeasureDataCache;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.List;

/**
 * Local cache of BloodOxygen rows of the attached account: pages of them for the history, and the
 * rows waiting to be synchronised (actionFlag 1001 added, 1201 deleted) packed for the server.
 */
public class BloodOxygenCache extends MeasureDataCache<BloodOxygen, SequenceIndex> {

	/** The rows as the JSON array the record upload takes, or null when there is nothing to send. */
	@Override
	public String packAdd(List<BloodOxygen> source) {
		// With nothing to send the result is null, not an empty array "[]".
		if (source == null || source.size() == 0) {
			return null;
		}
		JSONArray arr = new JSONArray();
		try {
			for (BloodOxygen item : source) {
				JSONObject o = new JSONObject();
				// Keys are the upload's: state carries the abnormal value, value1 the oxygen,
				// value2 the rate.
				o.put("measureuid", item.getMeasureUID());
				o.put("source", item.getSource());
				o.put("readme", item.getReadme());
				o.put("x", item.getX());
				o.put("y", item.getY());
				o.put("z", item.getZ());
				o.put("state", item.getAbnormal());
				o.put("value1", item.getOxygen());
				o.put("value2", item.getRate());
				arr.put(o);
			}
		} catch (JSONException e) {
			return null;
		}
		return arr.toString();
	}

	/** Every stored row, read before a database upgrade so they can be written back after it. */
	public static List<BloodOxygen> prepareUpgradeData() {
		try {
			// On an SQL failure this logs and returns null, so callers must handle null as well as
			// an empty list.
			return CloudDatabaseHelper.getInstance().getDao(BloodOxygen.class).queryForAll();
		} catch (SQLException e) {
			Logger.e(BloodOxygenCache.class.getSimpleName(), "prepareUpgradeData failed: " + e.getMessage());
			return null;
		}
	}

}
