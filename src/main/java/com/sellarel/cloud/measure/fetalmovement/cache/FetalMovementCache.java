/*
 * Reads and writes fetal-movement records for the attached account through an ORMLite DAO from
 * CloudDatabaseHelper, and packs them into strings for sync. The read and statistics queries drop
 * test-created rows and rows whose actionFlag is 1201 or 1002. read uses the query builder over a
 * window, while the yearly and monthly statistics build raw SQL with String.format and read result
 * columns by position. getSourcePacked selects rows by stateFlag 1 and an actionFlag, then packs
 * them either as a JSON array (1001) or a comma-separated list of record IDs (1201). Static
 * methods read and rewrite the whole table for a database upgrade.
 */
package com.sellarel.cloud.measure.fetalmovement.cache;

import android.util.Base64;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.cloud.measure.MeasureDataCache;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.data.sequence.Window2;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the generic measure cache to FetalMovement rows addressed by SequenceIndex windows;
 * getAccountAttached, hitMemoryById, queryForMeasureUID and the base delete and flush are
 * inherited.
 */
public class FetalMovementCache extends MeasureDataCache<FetalMovement, SequenceIndex> {

	@Override
	public List<FetalMovement> read(Window2<SequenceIndex> wid) {
		// A negative step is rejected because the step becomes the row limit of the query.
		if (wid == null || wid.getStep() < 0 || getAccountAttached() == null) {
			return null;
		}

		List<FetalMovement> list = null;
		try {
			Dao<FetalMovement, Integer> dao = CloudDatabaseHelper.getInstance()
					.getDao(FetalMovement.class);

			QueryBuilder<FetalMovement, Integer> queryBuilder = dao
					.queryBuilder();
			// Newest first, so with the limit below the window returns at most step rows, counted
			// back from the latest measureTime in range.
			queryBuilder.orderBy("measureTime", false);
			queryBuilder.limit(Long.valueOf(wid.getStep()));

			// Clauses are joined by and(): same account, measureTime inside the window bounds, not
			// test data, and actionFlag neither 1002 nor 1201.
			Where<FetalMovement, Integer> where = queryBuilder.where();

			where.eq("master_account_id", getAccountAttached().getId());
			where.and();
			where.between("measureTime", SequenceIndex.lowerValue(wid),
					SequenceIndex.upperValue(wid));
			where.and();
			// 创建的假数据  不显示
			where.eq("isTestCreateData", false);
			where.and();
			where.ne("actionFlag", 1002);
			where.and();
			where.ne("actionFlag", 1201);

			// On SQLException the list stays null, so callers must handle null as well as empty.
			list = dao.query(queryBuilder.prepare());

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return list;
	}

	/**
	 * 更具年查询出所有的月的数据以及个数
	 */
	public List<HashMap<String, String>> readStatListByYear(int year) {

		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (getAccountAttached() == null) {
			return null;
		}
		int userId = getAccountAttached().getId();
		String sql = "SELECT D.MONTH,IFNULL(C.MEASURECOUNT,0) AS MEASURECOUNT,IFNULL(C.ABNORMALCOUNT,0) AS ABNORMALCOUNT "
				+ "FROM (";
		String[] monthTitles;
		// The current year lists only months up to the present; for example, if getCurrentMonth
		// returns 5, six titles "01" to "06" are built.
		if (year == DateUtil.getCurrentYear()) {
			monthTitles = new String[DateUtil.getCurrentMonth() + 1];
		} else {
			monthTitles = new String[12];
		}
		for (int i = 0; i < monthTitles.length; i++) {
			// Zero-padding makes titles match substr(measureTimeHelp,5,2); i=8 gives "09", i=9
			// gives "10".
			if (i < 9) {
				monthTitles[i] = "0" + (i + 1);
			} else {
				monthTitles[i] = String.valueOf(i + 1);
			}
			// The first SELECT names the column MONTH and the UNION ALL rows inherit it, forming
			// table D with one row per month so empty months still appear.
			if (i == 0) {
				sql = sql + "SELECT '" + monthTitles[i] + "' AS MONTH ";
			} else {
				sql = sql + " UNION ALL SELECT '" + monthTitles[i] + "'";
			}
		}
		// C joins per-month measure counts A with per-month abnormal counts B; months missing from
		// C become 0 through the outer join and IFNULL. The query relies on measureTimeHelp
		// holding the year in characters 1-4 and the month in 5-6.
		sql += ") AS D LEFT OUTER JOIN "
				+ "(SELECT A.MEASURECOUNT, A.MONTH, IFNULL(B.ABNORMALCOUNT,0) AS ABNORMALCOUNT FROM   "
				+ "(SELECT COUNT(MONTH) AS MEASURECOUNT,   MONTH FROM "
				+ " (  SELECT substr(measureTimeHelp , 5, 2 )  AS MONTH  FROM  FetalMovement  WHERE master_account_id = %d"
				+ " AND actionFlag <> %d AND actionFlag <> %d "
				+ " AND isTestCreateData = 0 "
				+ " AND substr(measureTimeHelp,1,4) = '%d' )  GROUP BY MONTH )  AS A LEFT OUTER JOIN "
				+ " (SELECT COUNT(MONTH) AS ABNORMALCOUNT, MONTH FROM (  SELECT substr(measureTimeHelp , 5, 2 )  AS MONTH , abnormal "
				+ " FROM  FetalMovement   WHERE master_account_id = %d AND  substr(measureTimeHelp,1,4) = '%d') GROUP BY MONTH)  AS B ON A.MONTH = B.MONTH "
				+ ")AS C ON D.MONTH = C.MONTH ORDER BY D.MONTH DESC";

		// Placeholders fill in order: userId, 1201, 1002, year, then userId and year again for the
		// B subquery.
		String getTenStatisticsSql = String.format(sql, userId,
				1201, 1002, year, userId, year);
		try {
			final GenericRawResults<String[]> stringStatistic = CloudDatabaseHelper
					.getInstance().getDao(FetalMovement.class)
					.queryRaw(getTenStatisticsSql);
			final List<String[]> listStatistics = stringStatistic.getResults();
			for (int i = 0; i < listStatistics.size(); i++) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				final String[] strings = listStatistics.get(i);
				// Only the month and the measure count are copied, both as strings; each map is
				// one month, latest month first.
				hashMap.put("month", strings[0]);
				hashMap.put("all_count", strings[1]);
				list.add(hashMap);
			}

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			// An SQL error returns null rather than the partly filled list.
			return null;
		}

		return list;
	}

	public List<FetalMovement> readMonthlyAllData(Integer year, Integer month) {

		// Pads the month to match the two-character substring, e.g. 3 becomes "03".
		String monthStr = month < 10 ? "0" + month : "" + month;
		List<FetalMovement> list = new ArrayList<FetalMovement>();
		if (getAccountAttached() == null) {
			return null;
		}
		int userId = getAccountAttached().getId();
		// Year and month are compared as text taken from measureTimeHelp, and rows come back
		// newest first.
		String getTenStatisticsSql = String
				.format("SELECT id,data,measuretime,readme,recordID,measureUID,measure_duration,avgFetal  FROM ( "
						+ "SELECT substr(measureTimeHelp , 5, 2 ) AS month,"
						+ "substr(measureTimeHelp,1,4) AS year ,* "
						+ "FROM FetalMovement WHERE master_account_id='%d'  AND isTestCreateData = 0 "
						+ "AND actionFlag<> %d AND actionFlag <> %d) AS total "
						+ "WHERE  year ='%d' AND month  = '%s' ORDER BY measureTimeHelp DESC;",
						userId, 1201, 1002, year, monthStr);

		try {
			// The DataType array must match the eight selected columns in order, since values are
			// read by index below.
			final GenericRawResults<Object[]> rawResults = CloudDatabaseHelper
					.getInstance().getDao(FetalMovement.class)
					.queryRaw(getTenStatisticsSql,
							new DataType[] { DataType.INTEGER,
									DataType.BYTE_ARRAY, DataType.LONG,
									DataType.STRING, DataType.INTEGER,
									DataType.STRING, DataType.INTEGER,
									DataType.INTEGER });
			final List<Object[]> listResults = rawResults.getResults();
			// A null result list yields the empty list, not null.
			if (listResults == null) {
				return list;
			}

			int len = listResults.size();
			for (int i = 0; i < len; i++) {
				Object[] objects = listResults.get(i);
				// Rows without an id are skipped.
				if (objects[0] != null) {
					FetalMovement fetalMovementItem = new FetalMovement();
					fetalMovementItem.setId((Integer) objects[0]);
					fetalMovementItem.setBytes((byte[]) objects[1]);
					fetalMovementItem.setReadme((String) objects[3]);
					fetalMovementItem.setRecordID((Integer) objects[4]);
					fetalMovementItem.setMeasureUID((String) objects[5]);
					fetalMovementItem.setMeasureDuration((Integer) objects[6]);
					fetalMovementItem.setAvgFetal((Integer) objects[7]);
					list.add(fetalMovementItem);
				}
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			return list;
		}

		return list;
	}

	public int readMonthMeasureCounts(int year, int month) {

		String monthStr = month < 10 ? "0" + month : String.valueOf(month);

		// Uses the same account, test-data, actionFlag, year and month filters as
		// readMonthlyAllData.
		String sql = String
				.format("SELECT count(*)  FROM  ( SELECT substr(measureTimeHelp , 5, 2 ) AS month,"
						+ "substr(measureTimeHelp,1,4) AS year ,* "
						+ "  FROM FetalMovement WHERE master_account_id = %d "
						+ " AND isTestCreateData = 0 "
						+ "AND actionFlag <> %d AND actionFlag <> %d ) AS TOTAL  "
						+ " WHERE  year ='%d' AND month  = '%s' ORDER BY measureTimeHelp DESC;",
						getAccountAttached().getId(),
						1201, 1002, year, monthStr);

		try {
			final GenericRawResults<String[]> stringStatistic = CloudDatabaseHelper
					.getInstance().getDao(FetalMovement.class).queryRaw(sql);
			List<String[]> listResults = stringStatistic.getResults();
			if (listResults != null && listResults.size() > 0) {
				// count(*) arrives as a string and is parsed to an int.
				return Integer.valueOf(listResults.get(0)[0]);
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			return 0;
		}

		// No rows and SQL errors both give 0.
		return 0;
	}

	public Long readFirstMeasureTime() {
		if (getAccountAttached() == null) {
			return null;
		}
		// Ascending order with LIMIT 1 picks the earliest measuretime; the method returns null
		// when there is none or on error.
		String getTenStatisticsSql = String
				.format("SELECT measuretime FROM FetalMovement WHERE master_account_id = %d "
						+ "AND actionFlag<> %d AND actionFlag <> %d  "
						+ "AND isTestCreateData = 0 "
						+ " ORDER BY measuretime ASC LIMIT 1;",
						getAccountAttached().getId(),
						1201, 1002);

		try {
			GenericRawResults<String[]> rawResults = CloudDatabaseHelper
					.getInstance().getDao(FetalMovement.class)
					.queryRaw(getTenStatisticsSql);
			List<String[]> listResults = rawResults.getResults();
			if (listResults != null && listResults.size() > 0) {
				return Long.valueOf(listResults.get(0)[0]);
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return null;
	}

	@Override
	public String packAdd(List<FetalMovement> list) {
		// Null or empty input gives null rather than an empty JSON array.
		if (list == null || list.size() == 0) {
			return null;
		}

		String packedString = null;
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject object;
			for (FetalMovement item : list) {
				object = new JSONObject();
				object.put("measureuid", item.getMeasureUID());
				object.put("source", item.getSource());
				object.put("readme", item.getReadme());
				object.put("x", item.getX());
				object.put("y", item.getY());
				object.put("z", item.getZ());
				object.put("value1_avg", item.getAvgFetal());
				object.put("value_duration", item.getMeasureDuration());

				// A record with no hm values gets no value1 key at all; the gap is only logged.
				if (item.getHmArray() == null || item.getHmArray().size() == 0) {
					Log.e("espresso", "--->胎动数据空白");
				} else {
					// The integer list is turned into bytes, then Base64-encoded with flag 0,
					// which is Base64.DEFAULT.
					byte[] codeByteStr = FetalMovement.convertIntegerList2ByteArray(item
							.getHmArray());
					object.put("value1", new String(Base64.encode(codeByteStr,
							0)));
				}
				object.put("value2", item.getHmClickCount());
				jsonArray.put(object);
			}
			// A JSONException leaves the result null, so nothing partial is returned.
			packedString = jsonArray.toString();
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return packedString;
	}

	@Override
	public List<FetalMovement> getSource(Integer... actionFlag) {
		if (getAccountAttached() == null) {
			return null;
		}

		List<FetalMovement> list = null;
		try {
			Dao<FetalMovement, Integer> dao = CloudDatabaseHelper.getInstance()
					.getDao(FetalMovement.class);

			QueryBuilder<FetalMovement, Integer> queryBuilder = dao
					.queryBuilder();
			queryBuilder.orderBy("measureTime", false);

			Where<FetalMovement, Integer> where = queryBuilder.where();

			where.eq("master_account_id", getAccountAttached().getId());
			where.and();
			where.eq("stateFlag", 1);
			where.and();
			where.in("actionFlag", (Object[]) actionFlag);
			where.and();
			// 创建的假数据  不显示
			where.eq("isTestCreateData", false);

			list = dao.query(queryBuilder.prepare());

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return list;
	}

	@Override
	public String getSourcePacked(int actionFlag) {
		String packedString = null;
		// Added records (1001) go out as JSON, deleted ones (1201) as record IDs; any other flag
		// gives null.
		switch (actionFlag) {
		case 1001:
			packedString = packAdd(getSource(actionFlag));
			break;
		case 1201:
			packedString = packDelete(getSource(actionFlag));
			break;
		default:
			break;
		}
		return packedString;
	}

	@Override
	public String packDelete(List<FetalMovement> list) {
		if (list == null || list.size() == 0) {
			return null;
		}

		String builder = null;
		// flag marks the first written ID so no leading comma appears; IDs 7, null, 9 give "7,9",
		// and a list with no IDs gives null.
		boolean flag = true;
		for (FetalMovement item : list) {
			Integer id = item.getRecordID();
			if (id != null) {
				if (flag) {
					builder = new String("");
					builder += id;
					flag = false;
				} else {
					builder += ",";
					builder += id;
				}
			}
		}
		return builder;
	}

	/**
	 * Finds the first row with this primary key unless it is flagged 1201; returns null when
	 * absent or on error.
	 */
	public static FetalMovement queryForId(long id) {
		FetalMovement fetalmovement = null;
		try {
			Dao<FetalMovement, Integer> dao = CloudDatabaseHelper.getInstance()
					.getDao(FetalMovement.class);
			QueryBuilder<FetalMovement, Integer> queryBuilder = dao
					.queryBuilder();
			Where<FetalMovement, Integer> where = queryBuilder.where();
			where.eq("id", id);
			where.and();
			where.ne("actionFlag", 1201);
			fetalmovement = dao.queryForFirst(queryBuilder.prepare());
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return fetalmovement;
	}

	/**
	 * Reads every row of the table regardless of account or flags, and logs the count before
	 * returning it.
	 */
	public static List<FetalMovement> prepareUpgradeData() {
		List<FetalMovement> list = null;
		try {
			Dao<FetalMovement, Integer> dao = CloudDatabaseHelper.getInstance()
					.getDao(FetalMovement.class);
			list = dao.queryForAll();
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		if (list == null || list.size() <= 0) {
			Log.e("robert", "prepareUpgradeData:0");
		} else {
			Log.e("robert", "prepareUpgradeData:" + list.size());
		}
		return list;
	}

	/**
	 * Only the first element's type is checked; each item is then cast and written with
	 * createOrUpdate, which inserts or updates by id.
	 */
	public static void runUpgradeDataTransfer(Object[] items, Integer oldVersion,
			Integer newVersion) {

		if (items == null || items.length <= 0
				|| !(items[0] instanceof FetalMovement)) {
			return;
		}

		try {
			Dao<FetalMovement, Integer> dao = CloudDatabaseHelper.getInstance()
					.getDao(FetalMovement.class);
			for (Object pojo : items) {
				FetalMovement entity = (FetalMovement) pojo;
				dao.createOrUpdate(entity);
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public void delete(FetalMovement t) {
		Log.d("espresso",
				"delete fetalmovement:" + (t == null ? "" : t.getId()));
		super.delete(t);
	}

	public int delete(long id) {
		Log.d("espresso", "delete fetalmovement:" + id);
		// Looks the record up in the in-memory cache only; 1 means it was passed to the base
		// delete, 0 means it was not found.
		FetalMovement item = hitMemoryById((int) id);
		if (item == null) {
			return 0;
		}
		super.delete(item);
		return 1;
	}

	public int deleteForMeasureUID(String uid) {
		Log.d("espresso", "delete fetalmovement:" + uid);
		// Same pattern as delete(long), but the record is found by measure UID.
		FetalMovement item = queryForMeasureUID(uid);
		if (item == null) {
			return 0;
		}
		super.delete(item);
		return 1;
	}

	@Override
	public void flush(FetalMovement bean) {
		// The log line is written after the base flush completes.
		super.flush(bean);
		Log.d("espresso",
				"delete fetalmovement:" + (bean == null ? "" : bean.getId()));
	}
}
