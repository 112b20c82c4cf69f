/*
 * Reads, aggregates and writes weight records held as WeightEntity rows through the ORMLite DAO
 * from CloudDatabaseHelper. Instance methods first check isValid() and then limit rows to the id
 * of getAccountAttached(). Most statistics are raw SQL strings built with String.format that also
 * drop rows whose isTestCreateData is set or whose actionFlag is 1201. The static methods work on
 * rows with isTestCreateData true that belong to a contact person: getGeguaSource selects them,
 * getGeguaSourcePacked turns them into a JSON array, and markGeguaRecordUploadComplete then
 * updates or deletes them by measureUID. A SQLException is printed, and most methods then return
 * null.
 */
package com.sellarel.cloud.measure.weight.cache;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.cloud.measure.MeasureDataCache;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * The type arguments fix the cached entity as WeightEntity and the index as SequenceIndex;
 * isValid() and getAccountAttached() are inherited from MeasureDataCache.
 */
public class WeightCache extends MeasureDataCache<WeightEntity, SequenceIndex> {

	@Override
	public List<WeightEntity> getSource(Integer... actionFlag) {
		if (!isValid()) {
			return null;
		}
		Dao<WeightEntity, ?> dao;
		List<WeightEntity> list = null;

		try {
			dao = CloudDatabaseHelper.getInstance().getDao(WeightEntity.class);
			QueryBuilder<WeightEntity, ?> qb = dao.queryBuilder();

			qb.orderBy("measureTime", false);// FALSE为递减，TRUE为递增

			Where<WeightEntity, ?> wc = qb.where();

			// Each clause but the last is followed by and(), which joins it to the next clause; a
			// trailing and() with no clause after it would leave the where expression incomplete.
			wc.eq("master_account_id", getAccountAttached().getId()).and();
			wc.eq("stateFlag", 1).and();
			wc.in("actionFlag", actionFlag).and();
			wc.eq("isTestCreateData", false);
			list = dao.query(qb.prepare());
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return list;
	}

	@Override
	public String packAdd(List<WeightEntity> list) {
		if (null == list || list.size() == 0) {
			return null;
		}

		JSONArray jArray = new JSONArray();
		String result = null;
		try {
			for (WeightEntity entity : list) {
				JSONObject jObject = new JSONObject();

				jObject.put("measureuid", entity.getMeasureUID());
				

				jObject.put("source", entity.getSource());
				jObject.put("readme", entity.getReadme());

				jObject.put("x", entity.getX());
				jObject.put("y", entity.getY());
				jObject.put("z", entity.getZ());

				jObject.put("state", entity.getAbnormal());
				jObject.put("value1", entity.getWeight());

				jObject.put("values", entity.getArrayValues());
				jArray.put(jObject);
			}
			// result is assigned only after every entity has been added, so a JSONException
			// anywhere returns null rather than a partial array.
			result = jArray.toString();
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return result;
	}

	/**
	 * Looks up by measureUID alone, without limiting to the attached account, and skips rows with
	 * actionFlag 1201; if several rows match, the first one returned is used, and null means none
	 * matched or the query failed.
	 */
	public WeightEntity read(String measureUID) {
		if (!isValid()) {
			return null;
		}

		WeightEntity entity = null;
		Dao<WeightEntity, Long> dao;
		try {
			dao = CloudDatabaseHelper.getInstance().getDao(WeightEntity.class);
			QueryBuilder<WeightEntity, Long> qb;
			qb = dao.queryBuilder();
			Where<WeightEntity, Long> wc = qb.where();
			wc.eq("measureUID", measureUID).and();
			wc.ne("actionFlag", 1201);
			List<WeightEntity> list = dao.query(qb.prepare());
			if (list != null && list.size() > 0) {
				entity = list.get(0);
			}

			return entity;
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		}

	}

	/**
	 * Finds the attached account's heaviest weight with measureTime in [start - end, start], both
	 * ends inclusive; for example, start 1000 and end 300 cover 700 to 1000.
	 */
	public WeightEntity queryMax(long start, long end) {
		if (!isValid()) {
			return null;
		}

		// 查询区间：从 start - end 到 start
		long from = start - end;
		int accountId = getAccountAttached().getId();
		Dao<WeightEntity, Long> dao;
		try {
			dao = CloudDatabaseHelper.getInstance().getDao(WeightEntity.class);
			// In SQLite, the bare measureUID and id columns beside MAX(weight) come from the row
			// that holds the maximum; the %s slot receives an empty string, so it adds no
			// condition.
			String rawSQL = String.format(
					"SELECT MAX(weight), measureUID,id  FROM (SELECT SUBSTR(measureTimeHelp , 5, 2 ) AS MONTH , SUBSTR(measureTimeHelp , 1, 4 ) AS YEAR , * FROM WeightEntity WHERE master_account_id ='%d'  AND isTestCreateData = 0 AND actionFlag<> %d %s ORDER BY measureTimeHelp DESC) AS total WHERE measureTime between %d and %d ;",
					accountId, 1201, "", from, start);
			GenericRawResults<String[]> rawResults = dao.queryRaw(rawSQL);
			List<String[]> results = rawResults.getResults();

			if (results != null && results.size() > 0) {
				String[] strings = results.get(0);
				WeightEntity entity = new WeightEntity();
				// An aggregate over no rows still yields one row whose first value is null, so an
				// empty range returns a WeightEntity with nothing set rather than null.
				if (strings[0] != null) {
					entity.setWeight(Float.valueOf(strings[0]));
					entity.setMeasureUID(String.valueOf(strings[1]));
					entity.setId(Integer.valueOf(strings[2]));
				}
				return entity;
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Works like queryMax but with MIN(weight), so the returned measureUID and id belong to the
	 * lightest record in [start - end, start].
	 */
	public WeightEntity queryMin(long start, long end) {
		if (!isValid()) {
			return null;
		}

		// 查询区间：从 start - end 到 start
		long from = start - end;
		int accountId = getAccountAttached().getId();
		Dao<WeightEntity, Long> dao;
		try {
			dao = CloudDatabaseHelper.getInstance().getDao(WeightEntity.class);
			String rawSQL = String.format(
					"SELECT MIN(weight), measureUID,id  FROM (SELECT SUBSTR(measureTimeHelp , 5, 2 ) AS MONTH , SUBSTR(measureTimeHelp , 1, 4 ) AS YEAR , * FROM WeightEntity WHERE master_account_id ='%d'  AND isTestCreateData = 0 AND actionFlag<> %d %s ORDER BY measureTimeHelp DESC) AS total WHERE measureTime between %d and %d ;",
					accountId, 1201, "", from, start);
			GenericRawResults<String[]> rawResults = dao.queryRaw(rawSQL);
			List<String[]> results = rawResults.getResults();

			if (results != null && results.size() > 0) {
				String[] strings = results.get(0);
				WeightEntity entity = new WeightEntity();
				// A range with no rows gives a null minimum and an empty entity, as in queryMax.
				if (strings[0] != null) {
					entity.setWeight(Float.valueOf(strings[0]));
					entity.setMeasureUID(String.valueOf(strings[1]));
					entity.setId(Integer.valueOf(strings[2]));
				}
				return entity;
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Counts the attached account's records in [start - end, start] for each abnormal value and
	 * returns one map per group, keyed abnormal and count; a count under 10 gets a leading zero,
	 * so 7 becomes 07 and 12 stays 12.
	 */
	public List<HashMap<String, String>> readStatistical(long start, long end, int abnormalStateType) {
		if (!isValid()) {
			return null;
		}

		// 统计区间：从 start - end 到 start
		long from = start - end;

		List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		Dao<WeightEntity, Long> dao;
		String searchContent = "";
		try {
			dao = CloudDatabaseHelper.getInstance().getDao(WeightEntity.class);
			int uid = getAccountAttached().getId();
			String rawSQL = String.format(
					"SELECT abnormal, count(abnormal)  FROM WeightEntity WHERE measureTime between %d and %d AND master_account_id=%d   AND isTestCreateData = 0 and actionFlag <> %d  %s GROUP BY abnormal;",
					from, start, uid, 1201, searchContent);
			GenericRawResults<String[]> rawResults = dao.queryRaw(rawSQL);
			List<String[]> results = rawResults.getResults();

			if (results != null) {
				int length = results.size();
				HashMap<String, String> map;
				String[] strings;
				for (int i = 0; i < length; i++) {
					strings = results.get(i);
					map = new HashMap<String, String>();
					// Integer.valueOf parses the count only to decide on padding; the map still
					// stores the string.
					if (Integer.valueOf(strings[1]) < 10) {
						map.put("count", "0" + strings[1]);
					} else {
						map.put("count", strings[1]);
					}

					map.put("abnormal", strings[0]);
					result.add(map);
				}
			} else {
				result = null;
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			result = null;
		}

		return result;
	}

	/**
	 * Returns, for each month of the given year, the total record count and the count of records
	 * whose abnormal is not 2, newest month first, under the keys month, all_count and
	 * exception_count.
	 */
	public List<HashMap<String, String>> readStatListByYear(int year) {
		if (!isValid()) {
			return null;
		}

		List<HashMap<String, String>> description = new ArrayList<HashMap<String, String>>();
		int accountId = getAccountAttached().getId();

		String normalSearch = "";

		String sql = "SELECT D.MONTH,IFNULL(C.MEASURECOUNT,0) AS MEASURECOUNT,IFNULL(C.ABNORMALCOUNT,0) AS ABNORMALCOUNT FROM ";
		sql += "(";
		// 适配的目的：例如今年是2015，然后月份往前数12个月就到了2014年，这回直接展示12个月的数据明显是不适合的。
		String monthArray[];
		// For the current year the month list stops early: if DateUtil.getCurrentMonth() returns
		// 3, monthArray holds four months, 01 to 04; any other year gets all twelve.
		if (year == DateUtil.getCurrentYear()) {
			monthArray = new String[DateUtil.getCurrentMonth() + 1];
		} else {
			monthArray = new String[12];
		}

		for (int i = 0; i < monthArray.length; i++) {
			// Two-digit padding makes these literals equal the substr(measureTimeHelp, 5, 2)
			// values they are joined on: i = 8 gives 09 and i = 9 gives 10.
			if (i < 9) {
				monthArray[i] = "0" + (i + 1);
			} else {
				monthArray[i] = String.valueOf(i + 1);
			}

			// Only the first SELECT names the column MONTH, because UNION ALL takes its column
			// names from the first SELECT.
			if (i == 0) {
				sql += "SELECT '" + monthArray[i] + "' AS MONTH ";
				continue;
			}

			sql += " UNION ALL SELECT '" + monthArray[i] + "'";
		}
		// D lists the months to report; the LEFT OUTER JOIN keeps months that have no records, and
		// IFNULL turns their missing counts into 0.
		sql += ") AS D";
		sql += " LEFT OUTER JOIN (";
		// A counts all records per month and B counts records per month whose abnormal is not 2;
		// the LEFT JOIN from A to B gives 0 abnormal for months that have records but none of them
		// abnormal.
		sql += "SELECT A.MEASURECOUNT, A.MONTH, IFNULL(B.ABNORMALCOUNT,0) AS ABNORMALCOUNT FROM  ";
		sql += " (SELECT ";
		sql += "COUNT(MONTH) AS MEASURECOUNT,   ";
		sql += "MONTH FROM ";
		sql += " ( ";
		sql += " SELECT substr(measureTimeHelp , 5, 2 ) ";
		sql += " AS MONTH ";
		sql += " FROM ";
		sql += " WeightEntity ";
		sql += " WHERE master_account_id = %d AND actionFlag <> %d AND isTestCreateData = 0 ";
		sql += " AND substr(measureTimeHelp,1,4) = '%d' %s )";
		sql += "  GROUP BY MONTH )";
		sql += "  AS A LEFT OUTER JOIN ";
		sql += " (SELECT COUNT(MONTH) AS ABNORMALCOUNT, MONTH FROM (";
		sql += "  SELECT substr(measureTimeHelp , 5, 2 ) ";
		sql += " AS MONTH , abnormal ";
		sql += " FROM ";
		sql += " WeightEntity  ";
		sql += " WHERE master_account_id = %d AND actionFlag <> %d AND isTestCreateData = 0 AND substr(measureTimeHelp,1,4) = '%d' %s) WHERE abnormal !=%d GROUP BY MONTH) ";
		sql += " AS B ON A.MONTH = B.MONTH )";
		sql += "AS C ON D.MONTH = C.MONTH ORDER BY D.MONTH DESC";

		// The arguments follow the placeholders in order: account id, 1201, year and an empty
		// filter for A, the same four for B, then 2 for the abnormal test.
		String RAW_SQL = String.format(sql, accountId, 1201, year, normalSearch, accountId, 1201, year,
				normalSearch, 2);

		Dao<WeightEntity, Long> dao;
		try {
			dao = CloudDatabaseHelper.getInstance().getDao(WeightEntity.class);
			GenericRawResults<String[]> rawResults = dao.queryRaw(RAW_SQL);
			List<String[]> results = rawResults.getResults();

			// Each row comes back as strings in the select order: month, measure count, abnormal
			// count.
			for (int i = 0; i < results.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				String[] strings = results.get(i);
				map.put("month", strings[0]);
				map.put("all_count", strings[1]);
				map.put("exception_count", strings[2]);

				description.add(map);
			}

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			description = null;
		}
		return description;
	}

	/**
	 * Works like readStatistical but selects by calendar month: the first four characters of
	 * measureTimeHelp must equal the year and the next two the padded month, so month 3 is
	 * compared as 03.
	 */
	public List<HashMap<String, String>> readStatListByMonth(int year, int month) {
		if (!isValid()) {
			return null;
		}

		List<HashMap<String, String>> description = null;

		// 这个是需要补齐的，不然数据库少于10月就会是乱序的。
		String tempMonth = "";
		if (month < 10) {
			tempMonth = "0" + month;
		} else {
			tempMonth += month;
		}

		description = new ArrayList<HashMap<String, String>>();

		Dao<WeightEntity, Long> dao = null;
		String searchContent = "";
		try {
			dao = CloudDatabaseHelper.getInstance().getDao(WeightEntity.class);
			int accountId = getAccountAttached().getId();
			String rawSQL = String.format(
					"SELECT abnormal, count(abnormal)  FROM WeightEntity WHERE SUBSTR( measureTimeHelp,1,4 ) = '%d' AND SUBSTR( measureTimeHelp,5,2 ) = '%s' AND master_account_id=%d   AND isTestCreateData = 0 and actionFlag <> %d  %s GROUP BY abnormal;",
					year, tempMonth, accountId, 1201, searchContent);

			GenericRawResults<String[]> rawResults = dao.queryRaw(rawSQL);
			List<String[]> results = rawResults.getResults();

			if (results != null) {
				int length = results.size();
				HashMap<String, String> map = null;
				String[] strings = null;

				for (int i = 0; i < length; i++) {
					strings = results.get(i);

					map = new HashMap<String, String>();

					// A count below 10 is zero-padded the same way as in readStatistical.
					if (Integer.valueOf(strings[1]) < 10) {
						map.put("count", "0" + strings[1]);
					} else {
						map.put("count", strings[1]);
					}

					map.put("abnormal", strings[0]);

					description.add(map);
				}
			} else {
				description = null;
			}

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			description = null;
		}

		return description;
	}

	public WeightEntity readYearMonthMin(int year, int month) {
		return null;
	}

	// 将本地的代测数据打包为 JSON 数组。
	public static String getGeguaSourcePacked(int accountId, ContactPerson contactPerson, int actionFlag) {
		// Builds the same JSON keys as packAdd from the rows of getGeguaSource and logs how many
		// there are; returns null when there are none.
		List<WeightEntity> source = getGeguaSource(accountId, contactPerson, actionFlag);
		String result = null;
		if (source != null && source.size() > 0) {
			Log.v(WeightCache.class.getSimpleName(), "[代测数据同步][" + accountId + "]替<" + contactPerson.getContactPersonID()
					+ ">代测的数据条目为：" + source.size() + "条");
			JSONArray jArray = new JSONArray();
			try {
				for (WeightEntity entity : source) {
					JSONObject jObject = new JSONObject();

					jObject.put("measureuid", entity.getMeasureUID());
					jObject.put("source", entity.getSource());
					jObject.put("readme", entity.getReadme());

					jObject.put("x", entity.getX());
					jObject.put("y", entity.getY());
					jObject.put("z", entity.getZ());

					jObject.put("value1", entity.getWeight());

					jObject.put("values", entity.getArrayValues());

					jObject.put("state", entity.getAbnormal());
					jArray.put(jObject);
				}
				// result is set only after the whole loop, so a JSONException returns null.
				result = jArray.toString();
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return result;
	}

	/**
	 * Selects rows stored under the contact person's owning account and its id, with dataCreateID
	 * equal to accountId, stateFlag 1, exactly the given actionFlag and isTestCreateData true,
	 * newest measureTime first; returns null if the query throws.
	 */
	public static List<WeightEntity> getGeguaSource(int accountId, ContactPerson contactPerson, int actionFlag) {
		List<WeightEntity> list = null;

		Dao<WeightEntity, ?> dao;
		try {
			dao = CloudDatabaseHelper.getInstance().getDao(WeightEntity.class);
			QueryBuilder<WeightEntity, ?> qb = dao.queryBuilder();

			qb.orderBy("measureTime", false);// FALSE为递减，TRUE为递增

			Where<WeightEntity, ?> wc = qb.where();

			wc.eq("master_account_id", contactPerson.getBelongAccount().getId()).and();
			wc.eq("master_contact_person_id", contactPerson.getId()).and();
			wc.eq("dataCreateID", accountId).and();

			wc.eq("stateFlag", 1).and();
			wc.eq("actionFlag", actionFlag).and();
			wc.eq("isTestCreateData", true);

			list = dao.query(qb.prepare());

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return list;
	}

	/**
	 * recordIDs is read at the same index as measureUIDs, so it must be at least as long; each
	 * measureUID is handled in its own try, so one failing lookup does not stop the rest.
	 */
	public static boolean markGeguaRecordUploadComplete(String[] measureUIDs, int recordIDs[]) {
		if (measureUIDs == null || measureUIDs.length == 0) {
			return false;
		}
		boolean marked = false;
		Dao<WeightEntity, ?> dao;
		for (int i = 0; i < measureUIDs.length; i++) {
			try {
				dao = CloudDatabaseHelper.getInstance().getDao(WeightEntity.class);
				QueryBuilder<WeightEntity, ?> queryBuilder = dao.queryBuilder();
				Where<WeightEntity, ?> where = queryBuilder.where();
				where.eq("measureUID", measureUIDs[i]).and();
				where.eq("isTestCreateData", true).and();
				where.ne("actionFlag", 1201);

				// 可能是已知的代测数据
				WeightEntity entity = dao.queryForFirst(queryBuilder.prepare());
				// A matching row with no contact person is deleted; otherwise it takes the record
				// id and is set to actionFlag 1000 and stateFlag 2, so getGeguaSource, which
				// requires stateFlag 1, no longer selects it.
				if (entity != null) {
					if (entity.getBelongContactPerson() == null) {
						dao.delete(entity);
					} else {
						entity.setRecordID(recordIDs[i]);
						entity.setActionFlag(1000);
						entity.setStateFlag(2);
						dao.createOrUpdate(entity);
					}
				}
				// marked becomes true once any iteration finishes without a SQLException, even if
				// no row matched that measureUID.
				marked = true;
			} catch (SQLException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return marked;
	}

	/**
	 * 读取全部体重记录，用于数据升级。
	 */
	public static List<WeightEntity> prepareUpgradeData() {
		List<WeightEntity> list = null;
		try {
			Dao<WeightEntity, ?> dao;
			dao = CloudDatabaseHelper.getInstance().getDao(WeightEntity.class);
			// queryForAll ignores account and flags and returns every stored row; the result is
			// null if it throws.
			list = dao.queryForAll();
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return list;
	}

	/**
	 * 将升级后的数据写回数据库。
	 */
	public static void runUpgradeDataTransfer(Object[] result, Integer upgradeFrom, Integer upgradeTo) {
		if (result == null || result.length <= 0) {
			return;
		}

		// Only the first element's type is checked, but every element is cast below, so all of
		// them must be WeightEntity.
		if (!(result[0] instanceof WeightEntity)) {
			return;
		}

		// There is no surrounding transaction, so a SQLException stops the loop with earlier rows
		// already saved and later ones not.
		try {
			Dao<WeightEntity, Long> dao;
			dao = CloudDatabaseHelper.getInstance().getDao(WeightEntity.class);

			WeightEntity entity;
			for (Object object : result) {
				entity = (WeightEntity) object;
				// createOrUpdate inserts a row whose id is not yet stored and updates it
				// otherwise, so rows read by prepareUpgradeData are rewritten in place.
				dao.createOrUpdate(entity);
			}

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Returns the measureTime of the attached account's earliest record ordered by
	 * measureTimeHelp, leaving out rows with isTestCreateData set or actionFlag 1201; returns null
	 * when there is none or the query fails.
	 */
	public Long  readFirstMeasureTime() {
		if (!isValid()) {
			return null;
		}

		Long result;

		String tempString = "";

		String RAW_SQL = "SELECT measureTime FROM WeightEntity WHERE master_account_id = %d   AND isTestCreateData = 0  AND actionFlag <> %d %s ORDER BY measureTimeHelp ASC LIMIT 1;";

		RAW_SQL = String.format(RAW_SQL, getAccountAttached().getId(), 1201, tempString);

		Dao<WeightEntity, Long> dao;
		try {
			dao = CloudDatabaseHelper.getInstance().getDao(WeightEntity.class);
			GenericRawResults<String[]> rawResults = dao.queryRaw(RAW_SQL);
			List<String[]> results = rawResults.getResults();

			if (results != null && results.size() > 0) {
				String[] strings = results.get(0);
				result = Long.valueOf(strings[0]);
			} else {
				result = null;
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			result = null;
		}
		return result;
	}

	/**
	 * Returns the attached account's records whose measureTimeHelp begins with the given year and
	 * padded month, newest first; each WeightEntity is filled only from the seven selected
	 * columns.
	 */
	public List<WeightEntity> readMonthlyAllData(Integer mYear, Integer MONTH) {
		if (!isValid()) {
			return null;
		}
		List<WeightEntity> result = null;

		Dao<WeightEntity, Long> dao;
		String RAW_SQL = "SELECT valueJson,weight,abnormal,readme,recordID,measureUID,id  FROM";
		RAW_SQL += " ( SELECT substr(measureTimeHelp , 5, 2 ) AS month,substr(measureTimeHelp,1,4) AS year";
		RAW_SQL += " ,* FROM WeightEntity WHERE master_account_id='%d'  AND isTestCreateData = 0 AND actionFlag <> '%d' %s";
		RAW_SQL += " ) ";
		RAW_SQL += " AS total WHERE  year ='%d' AND month  = '%s' ORDER BY measureTime DESC;";

		String tempString = "";
		String monthSQL = null;
		if (MONTH < 10) {
			monthSQL = "0" + MONTH;
		} else {
			monthSQL = String.valueOf(MONTH);
		}

		RAW_SQL = String.format(RAW_SQL, getAccountAttached().getId(), 1201, tempString, mYear, monthSQL);

		result = new ArrayList<WeightEntity>();
		try {
			dao = CloudDatabaseHelper.getInstance().getDao(WeightEntity.class);
			// The DataType array must match the SELECT list one for one, so valueJson arrives as
			// byte[], weight as Float and the integer columns as Integer; adding a column means
			// adding its type at the same position.
			GenericRawResults<Object[]> rawResults = dao.queryRaw(RAW_SQL, new DataType[] { DataType.BYTE_ARRAY,
					DataType.FLOAT, DataType.INTEGER, DataType.STRING, DataType.INTEGER, DataType.STRING,
					DataType.INTEGER });
			List<Object[]> results = rawResults.getResults();

			if (results != null) {
				int length = results.size();
				WeightEntity entity = null;
				Object[] objects = null;

				for (int i = 0; i < length; i++) {
					objects = results.get(i);
					entity = new WeightEntity();

					if (objects[0] != null) {
						entity.setValue((byte[]) objects[0]);
					}
					if (objects[1] != null) {
						entity.setWeight((Float) objects[1]);
					}

					// abnormal, readme, measureUID and id are copied without a null check, unlike
					// value, weight and recordID.
					entity.setAbnormal((Integer) objects[2]);
					entity.setReadme((String) objects[3]);
					if (objects[4] != null) {
						entity.setRecordID((Integer) objects[4]);
					}
					entity.setMeasureUID((String) objects[5]);
					entity.setId((Integer) objects[6]);
					result.add(entity);
				}
			} else {
				result = null;
			}

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			result = null;
		}
		return result;
	}
}
