/*
 * Reads urinalysis measurement rows from the ORMLite-backed table, mostly through raw SQL
 * assembled with String.format, and turns them into counts, per-month statistics, extreme-value
 * lookups and JSON upload payloads. Most instance queries first check isValid() and then restrict
 * rows to getAccountAttached().getId(), with isTestCreateData = 0 and actionFlag other than 1201.
 * The static methods work on rows flagged isTestCreateData = true that belong to a contact person,
 * and read, mark or delete them. The time-range overloads convert a TimeRange or a day count into
 * millisecond bounds and funnel into one two-Long method per result type. readStatistical,
 * setHandleData and getData share six instance counters: setHandleData increments them, and
 * getData reports and zeroes them.
 */
package com.sellarel.cloud.measure.urinalysis.cache;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureDataCache;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 尿常规缓存对照表
 * 
 */
public class UrinalysisCache extends MeasureDataCache<Urinalysis, SequenceIndex> {

	/**
	 * Returned by readMonthMeasureCounts when the cache is not valid, and used by convertToInt for
	 * text that is not an integer, so a -1 count or key means no usable value.
	 */
	private static final int INVILIDE = -1;

	/**
	 * Used by retrieveRecord, which writes the constant's name straight into the SQL as the
	 * aggregate function, so each constant's name must also be a valid SQLite aggregate.
	 */
	public enum ExtremeType {
		/** 最大 **/
		MAX,

		/** 最小 **/
		MIN
	}

	/**
	 * RECENT_30 and RECENT_A_MONTH differ: the first goes back 30 calendar days and the second one
	 * calendar month, so the two start points can be a day or more apart.
	 */
	public enum TimeRange {
		ALL, // 所有
		RECENT_7, // 最近7天
		RECENT_30, // 最近30天
		RECENT_A_MONTH, // 最近1个月
		RECENT_3_MONTH, // 最近3个月
		RECENT_A_YEAR// 最近1年
	}

	/**
	 * Filled and read only through the deprecated overrides below; the getters hand out these live
	 * lists, so callers and this class share and mutate the same objects.
	 */
	private List<MeasureStatistical> groupData = new ArrayList<MeasureStatistical>();
	/**
	 * 列表里面的ItemData
	 */
	private List<List<Urinalysis>> childData = new ArrayList<List<Urinalysis>>();

	/**
	 * date is the end of the window and type the span subtracted from it; both are compared
	 * directly with measureTime, so they must use that column's units.
	 */
	public Object queryMax(long date, long type) {
		return queryMaxRecord(date, type);
	}

	/**
	 * Same window as queryMax, date minus type up to date, but it looks for the lowest value1.
	 */
	public Object queryMin(long date, long type) {
		return queryMinRecord(date, type);
	}

	/**
	 * Delegates to readYearMonthMinRecord, whose body returns null for every input.
	 */
	public Object readYearMonthMin(int year, int month) {
		return readYearMonthMinRecord(year, month);
	}

	/**
	 * The four deprecated mutators change the in-memory lists only and touch no database row.
	 */
	@Override
	@Deprecated
	public void clearGroupData() {
		groupData.clear();
	}

	@Override
	@Deprecated
	public void clearChildData() {
		childData.clear();
	}

	@Override
	@Deprecated
	public void addGroupDataItem(MeasureStatistical statistical) {
		groupData.add(statistical);

	}

	@Override
	@Deprecated
	public void addChildDataItem(List<Urinalysis> record) {
		childData.add(record);

	}

	/**
	 * Both getters return the fields themselves, so a caller that clears or adds to the result
	 * changes this cache's state.
	 */
	@Deprecated
	@Override
	public List<MeasureStatistical> getGroupData() {
		return groupData;
	}

	@Deprecated
	@Override
	public List<List<Urinalysis>> getChildData() {
		return childData;
	}

	/**
	 * Produces one map per month with keys month, all_count and exception_count, newest month
	 * first. It builds a derived table of month strings and LEFT JOINs the per-month counts onto
	 * it, so a month with no rows still appears, with IFNULL turning the missing counts into 0.
	 * Returns null if the cache is invalid or the query fails.
	 */
	public List<HashMap<String, String>> readStatListByYear(int year) {

		if (!isValid()) {
			return null;
		}

		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

		// Every count below is limited to this account; the id is formatted into the SQL twice,
		// once for each count subquery.
		int master_account_id = getAccountAttached().getId();
		String month = "SELECT D.MONTH,IFNULL(C.MEASURECOUNT,0) AS MEASURECOUNT,IFNULL(C.ABNORMALCOUNT,0) AS ABNORMALCOUNT FROM (";
		String[] all_month;
		// For the current year the array length is DateUtil.getCurrentMonth() + 1. For example, a
		// result of 2 gives three entries, "01" to "03". Any other year gets all twelve.
		if (year == DateUtil.getCurrentYear()) {

			all_month = new String[DateUtil.getCurrentMonth() + 1];

		} else {
			all_month = new String[12];
		}

		for (int i = 0; i < all_month.length; i++) {

			// Index i stands for month i + 1 and is padded to two digits, so that it matches
			// substr(measureTimeHelp, 5, 2). i = 8 gives "09", and i = 9 gives "10" with no
			// padding.
			if (i < 9) {
				all_month[i] = "0" + (i + 1);

			} else {
				all_month[i] = String.valueOf(i + 1);
			}

			// Only the first SELECT names its column MONTH; in SQLite the later UNION ALL rows
			// take their column names from that first SELECT.
			if (i == 0) {
				month += "SELECT " + "'" + all_month[i] + "' AS MONTH ";
			} else {
				month += " UNION ALL " + "SELECT '" + all_month[i] + "'";
			}

		}

		// Subquery A counts all rows per month of the year, and B counts, per month, only rows
		// whose abnormal is in the given list. A LEFT JOIN B keeps months with measurements but no
		// matches, and D LEFT JOIN C keeps months with no measurements at all.
		month += ") AS D LEFT OUTER JOIN (SELECT A.MEASURECOUNT, A.MONTH, IFNULL(B.ABNORMALCOUNT,0) AS ABNORMALCOUNT FROM "
						+ "  (SELECT COUNT(MONTH) AS MEASURECOUNT,"
						+ "   MONTH FROM"
						+ "  ("
						+ "  SELECT substr(measureTimeHelp , 5, 2 )  AS MONTH"
						+ "  FROM"
						+ "  Urinalysis"
						+ "  WHERE master_account_id = %d AND actionFlag<> %d "
						+ " AND isTestCreateData = 0"
						+ " AND  substr(measureTimeHelp,1,4) = '%d'" + " ) GROUP BY MONTH )  AS A LEFT OUTER"
						+ " JOIN " + " (SELECT COUNT(MONTH) AS ABNORMALCOUNT, MONTH FROM (" + "  SELECT substr(measureTimeHelp , 5, 2 )  AS MONTH , abnormal "
						+ " FROM " + " Urinalysis " + "  WHERE master_account_id = %d AND actionFlag<> %d AND isTestCreateData = 0 AND  "
						+ " substr(measureTimeHelp,1,4) = '%d') WHERE abnormal  IN(%d) GROUP BY MONTH)  AS B"
						+ " ON A.MONTH = B.MONTH )AS C ON D.MONTH = C.MONTH ORDER BY D.MONTH DESC";

		// The arguments follow the placeholders in order: account, 1201 and year for subquery A,
		// the same three for subquery B, and last the abnormal value that B counts.
		String sql = String.format(month, master_account_id, 1201, year, master_account_id, 1201, year, 2);

		try {
			GenericRawResults<String[]> results = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class).queryRaw(sql);
			List<String[]> list = results.getResults();
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				String[] param = list.get(i);
				// The result columns come back as D.MONTH, MEASURECOUNT and ABNORMALCOUNT, so
				// indexes 0, 1 and 2 map to month, all_count and exception_count.
				map.put("month", param[0]);
				map.put("all_count", param[1]);
				map.put("exception_count", param[2]);
				data.add(map);
			}

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			// On failure the caller gets null, not the partly filled list.
			data = null;
		}
		return data;
	}

	// ==================抽取的sql通用语句

	/**
	 * 按天筛选指定月份的数据
	 */
	public List<Urinalysis> readMonthlyLimitData(Integer year, Integer month) {
		// Returns one Urinalysis per day of the month: the inner query adds a day key made of the
		// first eight characters of measureTimeHelp, and the outer query groups on it.
		if (!isValid())
			return null;

		int master_account_id = getAccountAttached().getId();
		String sql = null;
		List<Urinalysis> result = null;

		String month_str = String.valueOf(month);
		// Months 1 to 9 get a leading zero, so 3 becomes "03", to match the two characters taken
		// from measureTimeHelp.
		if (month < 10) {
			month_str = "0" + month_str;
		}
		sql = String
						.format("select value1,value2,value3,measureUID, abnormal,readme from   ( SELECT  substr(measureTimeHelp , 1, 8 ) as day,*  from Urinalysis where substr(measureTimeHelp,1,4) = '%d' AND substr(measureTimeHelp , 5, 2 ) = '%s' AND master_account_id=%d  AND isTestCreateData = 0 AND actionFlag <> %d order by measureTimeHelp asc) group by day;",
										year, month_str, master_account_id, 1201);

		try {
			GenericRawResults<String[]> results = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class).queryRaw(sql);

			List<String[]> list = results.getResults();
			if (list != null) {
				result = new ArrayList<Urinalysis>();
				Urinalysis urinalysis;
				int length = list.size();
				for (int i = 0; i < length; i++) {
					String[] param = list.get(i);
					urinalysis = new Urinalysis();
					// The column indexes follow the outer SELECT list: 3 is measureUID, 4 is
					// abnormal and 5 is readme. Integer.valueOf throws NumberFormatException if
					// abnormal is NULL or not integer text, and only SQLException is caught here.
					urinalysis.setMeasureUID(String.valueOf(param[3]));
					urinalysis.setAbnormal(Integer.valueOf(param[4]));
					urinalysis.setReadme(param[5]);
					result.add(urinalysis);
				}
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			// A query failure returns null even if some rows had already been added.
			result = null;
		}
		return result;
	}

	/**
	 * <b>读取月份|年份的某一项的所有数据</b><br/>
	 */
	public List<Urinalysis> readMonthlyAllData(Integer year, Integer month) {
		// Returns every row of the given year and month for the account, newest measureTime first.
		// Because result starts as an empty list and the catch does not reset it, callers get an
		// empty list, not null, when the query fails; null comes back only when the cache is
		// invalid.
		if (!isValid())
			return null;

		String month_str = "" + month;
		if (month < 10) {
			month_str = "0" + month_str;
		}
		int master_account_id = getAccountAttached().getId();

		List<Urinalysis> result = new ArrayList<Urinalysis>();
		String sql = "SELECT valueJson,measureUID, abnormal,recordID,id  "
						+ "FROM ( SELECT substr(measureTimeHelp , 5, 2 ) AS month,substr(measureTimeHelp,1,4) AS year ,* "
						+ "FROM Urinalysis WHERE master_account_id = %d  AND isTestCreateData = 0 "
						+ "AND actionFlag <> %d) AS total WHERE  year ='%d' AND month  = '%s' ORDER BY measureTime DESC;";
		sql = String.format(sql, master_account_id, 1201, year, month_str);
		try {
			// The DataType array tells ORMLite how to convert each column: valueJson to byte[],
			// measureUID to String, and abnormal, recordID and id to Integer. The casts below
			// depend on that order.
			GenericRawResults<Object[]> results = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class)
							.queryRaw(sql, new DataType[] { DataType.BYTE_ARRAY, DataType.STRING, DataType.INTEGER, DataType.INTEGER, DataType.INTEGER });
			List<Object[]> list = results.getResults();
			if (list != null) {
				Urinalysis urinalysis;
				int length = list.size();
				Object[] param;
				for (int i = 0; i < length; i++) {
					param = list.get(i);
					urinalysis = new Urinalysis();
					urinalysis.setValue((byte[]) param[0]);
					urinalysis.setMeasureUID((String) param[1]);
					urinalysis.setAbnormal((Integer) param[2]);
					// recordID can be NULL in the table; such rows keep the entity's default
					// recordID.
					if (param[3] != null)
						urinalysis.setRecordID((Integer) param[3]);
					urinalysis.setId((Integer) param[4]);
					result.add(urinalysis);
				}
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return result;
	}

	/**
	 * <b>读取月份|年份指定月份的异常数据统计</b><br/>
	 */
	public List<HashMap<String, String>> readStatListByMonth(Integer year, Integer month) {
		// Counts rows per distinct abnormal value for one month. Each map holds abnormal and
		// count. Java overload resolution chooses this version when both arguments are Integer
		// objects, and the int version further down when they are primitive ints.
		if (!isValid()) {
			return null;
		}
		String month_str = "" + month;
		if (month < 10) {
			month_str = "0" + month_str;
		}
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		List<String[]> list = null;
		String sql = null;

		sql = "SELECT abnormal, count(abnormal)  " + "FROM Urinalysis " + "WHERE SUBSTR( measureTimeHelp,1,4 ) = '%d' AND "
						+ "SUBSTR( measureTimeHelp,5,2 ) = '%s' AND " + "master_account_id=%d   "
						+ "AND isTestCreateData = 0 and actionFlag <> %d GROUP BY abnormal;";

		int master_account_id = getAccountAttached().getId();
		sql = String.format(sql, year, month_str, master_account_id, 1201);
		try {
			GenericRawResults<String[]> results = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class).queryRaw(sql);
			list = results.getResults();
			if (list != null) {
				HashMap<String, String> map;
				String[] param;
				int length = list.size();
				for (int i = 0; i < length; i++) {
					param = list.get(i);
					map = new HashMap<String, String>();
					// Counts below 10 are padded to two characters, so 7 becomes "07" and 12 stays
					// "12"; the padded value is a string, so callers that sort or compare it work
					// on text.
					if (Integer.valueOf(param[1]) < 10) {
						map.put("count", "0" + param[1]);
					} else {
						map.put("count", param[1]);
					}
					map.put("abnormal", param[0]);

					data.add(map);
				}
			} else {
				// A null result list from ORMLite yields null, not an empty list.
				data = null;
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			data = null;
		}
		return data;
	}

	/**
	 * 读取指定月份value1最高的记录
	 * 
	 */
	public Urinalysis readYearMonthMaxPressure(Integer year, Integer month) {
		// Works in two passes. The first finds the largest value1 among the account's rows in the
		// given year and month. The second fetches every row of the account with that value1 and
		// picks one measureUID in Java. The returned entity carries only measureUID.
		if (!isValid()) {
			return null;
		}

		String month_str = "" + month;
		if (month < 10) {
			month_str = "0" + month_str;
		}
		int master_account_id = getAccountAttached().getId();
		Urinalysis urinalysis = null;

		try {

			String sql = "SELECT MAX(value1) AS value1 FROM ( SELECT SUBSTR(measureTimeHelp , 5, 2 ) AS MONTH , "
							+ " SUBSTR(measureTimeHelp , 1, 4 ) AS YEAR ,"
							+ "  measureTime, value1,value2,value3 ,measureUID  " + " FROM Urinalysis  "
							+ "WHERE master_account_id = %d  AND isTestCreateData = 0 AND actionFlag <> %d "
							+ " ORDER BY value2 AND value3 DESC "
							+ " )  "
							+ "WHERE YEAR ='%d' AND MONTH ='%s'";
			sql = String.format(sql, master_account_id, 1201, year, month_str);

			Dao<Urinalysis, Integer> urinalysisDao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
			GenericRawResults<String[]> countOf = urinalysisDao.queryRaw(sql);
			List<String[]> result = countOf.getResults();
			// When the month has no rows, MAX returns NULL, the branch is skipped and the method
			// returns null.
			if (result != null && result.size() > 0 && result.get(0)[0] != null) {
				// The maximum goes through float and String.valueOf, so an integer 3 is written
				// into the second query as 3.0.
				float juice = Float.valueOf(result.get(0)[0]);
				// Second pass fetches every row of the account whose value1 equals that maximum,
				// without a date filter; the year and month are checked in Java below.
				sql = "SELECT value1,value2,value3 ,measureTime,measureUID,SUBSTR(measureUID , 0, 5 ) AS YEAR ,"
								+ "SUBSTR(measureTimeHelp , 5, 2 ) AS MONTH" + " FROM Urinalysis"
								+ " WHERE value1 = %s  AND master_account_id = ? AND isTestCreateData = 0 "
								+ " ORDER BY value2 DESC";
				sql = String.format(sql, String.valueOf(juice));

				// Only the account id is bound through the ? placeholder; the maximum was already
				// formatted into the SQL text.
				countOf = urinalysisDao.queryRaw(sql, String.valueOf(master_account_id));
				result = countOf.getResults();
				if (result != null && result.size() > 0) {
					urinalysis = new Urinalysis();

					String measureUID_max = null;
					float v1 = -1;
					long mt = -1;

					// Only rows whose YEAR alias (record[5]) equals year and whose MONTH alias
					// (record[6]) equals month_str are considered. Such a row becomes the pick
					// when record[1] is at least the running value and its measureTime is later
					// than the current pick's. Example: two matching rows with record[1] = 3 at
					// times 100 and 250 leave the row at 250 as the pick.
					for (int i = 0; i < result.size(); i++) {
						String[] record = result.get(i);

						if (record[0] != null) {

							float current_value = Float.valueOf(record[1]);
							int current_month_int = Integer.valueOf(record[2]);
							long current_measureTime = Long.valueOf(record[3]);
							String current_measureUID = record[4];

							// Integer.valueOf throws NumberFormatException on text that is not an
							// integer; the catch below handles SQLException only.
							int year_record = Integer.valueOf(record[5]);
							String month_record = record[6];

							if (year_record == year.intValue() && TextUtils.equals(month_str, month_record)) {
								if (current_value >= v1) {
									v1 = current_value;
									if (current_measureTime > mt) {
										measureUID_max = current_measureUID;
										mt = current_measureTime;
									}
								}
							}
						}

					}
					// A non-null entity comes back even if no row passed the filter, and its
					// measureUID is then null, so callers must check getMeasureUID as well as the
					// return value.
					urinalysis.setMeasureUID(measureUID_max);
				}
			}
		} catch (SQLException e) {
			urinalysis = null;
			ThrowableExtension.printStackTrace(e);
		}

		return urinalysis;
	}

	/**
	 * 读取指定月份的测量次数<br/>
	 * 
	 */
	public int readMonthMeasureCounts(int year, int month) {

		// Returns INVILIDE (-1) when the cache is invalid, but 0 on a query error or when no row
		// is returned, so callers can tell the first case from the others.
		if (!isValid()) {
			return INVILIDE;
		}

		String month_str = "" + month;
		if (month < 10) {
			month_str = "0" + month_str;
		}
		int master_account_id = getAccountAttached().getId();

		// The subquery adds year and month aliases taken from measureTimeHelp, and the outer WHERE
		// filters on them together with the test-data and actionFlag conditions. count(*) yields a
		// single row.
		String sql = "SELECT count(*)  " + "FROM  " + "( SELECT substr(measureTimeHelp , 5, 2 ) AS month,"
						+ "substr(measureTimeHelp,1,4) AS year ," + "*   "
						+ "FROM Urinalysis WHERE master_account_id = %d) AS TOTAL   "
						+ "WHERE  year ='%d' AND month  = '%s'   " + "AND isTestCreateData = 0 AND actionFlag <> %d"
						+ " ORDER BY measureTimeHelp DESC;";
		sql = String.format(sql, master_account_id, year, month_str, 1201);
		try {
			Dao<Urinalysis, Integer> urinalysisDao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
			GenericRawResults<String[]> countOf = urinalysisDao.queryRaw(sql);
			List<String[]> result = countOf.getResults();
			if (result != null && result.size() > 0) {
				return Integer.valueOf(result.get(0)[0]);
			}
			return 0;
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			return 0;
		}
	}

	/**
	 * Counts over a time window, not a calendar month. A null bound adds no condition, so null and
	 * null counts every row of the account.
	 */
	public int readMonthMeasureCounts(Long start, Long end) {

		if (!isValid()) {
			return INVILIDE;
		}

		int master_account_id = getAccountAttached().getId();

		String sql = "SELECT count(*)  " + "FROM  " + "( SELECT *" + "  FROM Urinalysis WHERE master_account_id = %d) AS TOTAL   "
						+ "WHERE  isTestCreateData = 0 AND actionFlag <> %d  %s %s" + " ORDER BY measureTimeHelp DESC;";
		// Bounds are milliseconds divided by 1000 with integer division, then compared strictly
		// against measuretime. For example, start 5999 becomes " and measuretime>5", which leaves
		// out a row stored at exactly 5.
		sql = String.format(sql, master_account_id, 1201, start == null ? " " : " and measuretime>" + start
						/ 1000, end == null ? " " : " and measuretime<" + end / 1000);
		try {
			Dao<Urinalysis, Integer> urinalysisDao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
			GenericRawResults<String[]> countOf = urinalysisDao.queryRaw(sql);
			List<String[]> result = countOf.getResults();
			if (result != null && result.size() > 0) {
				return Integer.valueOf(result.get(0)[0]);
			}
			return 0;
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			return 0;
		}
	}

	/**
	 * 读取指定月份的异常测量次数<br/>
	 * 
	 */
	public int readMonthMeasureExceptionCounts(int year, int month) {

		// Counts rows of the month whose abnormal is not 1. Unlike readMonthMeasureCounts, it
		// returns 0, not INVILIDE, when the cache is invalid.
		if (!isValid()) {
			return 0;
		}

		String month_str = "" + month;
		if (month < 10) {
			month_str = "0" + month_str;
		}
		int master_account_id = getAccountAttached().getId();

		String sql = "SELECT count(*)  " + "FROM  " + "( SELECT substr(measureTimeHelp , 5, 2 ) AS month,"
						+ "substr(measureTimeHelp,1,4) AS year ," + "*   "
						+ "FROM Urinalysis WHERE master_account_id = %d) AS TOTAL   "
						+ "WHERE  year ='%d' AND month  = '%s'AND abnormal NOT IN(%d) "
						+ " AND actionFlag <> %d  AND isTestCreateData = 0 ORDER BY measureTimeHelp DESC;";
		// The arguments fill account, year, the padded month, the excluded abnormal value 1 and
		// the actionFlag 1201, in the order of the placeholders.
		sql = String.format(sql, master_account_id, year, month_str, 1, 1201);
		try {
			Dao<Urinalysis, Integer> urinalysisDao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
			GenericRawResults<String[]> countOf = urinalysisDao.queryRaw(sql);
			List<String[]> result = countOf.getResults();
			if (result != null && result.size() > 0) {
				return Integer.valueOf(result.get(0)[0]);
			}
			return 0;
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			return 0;
		}
	}

	/**
	 * The window version of the abnormal count applies the same strict, divided-by-1000 bounds as
	 * readMonthMeasureCounts(Long, Long).
	 */
	public int readMonthMeasureExceptionCounts(Long start, Long end) {

		if (!isValid()) {
			return 0;
		}

		int master_account_id = getAccountAttached().getId();

		String sql = "SELECT count(*)  " + "FROM  " + "( SELECT *" + "  FROM Urinalysis WHERE master_account_id = %d) AS TOTAL   "
						+ "WHERE  abnormal NOT IN(%d) "
						+ " AND actionFlag <> %d  AND isTestCreateData = 0  %s  %s  ORDER BY measureTimeHelp DESC;";
		sql = String.format(sql, master_account_id, 1, 1201, start == null ? " " : " and measuretime>" + start
						/ 1000, end == null ? " " : " and measuretime<" + end / 1000);
		try {
			Dao<Urinalysis, Integer> urinalysisDao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
			GenericRawResults<String[]> countOf = urinalysisDao.queryRaw(sql);
			List<String[]> result = countOf.getResults();
			if (result != null && result.size() > 0) {
				return Integer.valueOf(result.get(0)[0]);
			}
			return 0;
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			return 0;
		}
	}

	/**
	 * 删除指定measureUID的尿常规数据
	 */
	@Deprecated
	public int deleteUrinalysis(String measureUID) {

		// Returns -1 when the cache is invalid, the number of deleted rows on success, and 0 on
		// SQLException. The delete matches measureUID only, so matching rows of any account are
		// removed.
		if (!isValid()) {
			return -1;
		}

		Dao<Urinalysis, Integer> dao;
		try {
			dao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
			DeleteBuilder<Urinalysis, Integer> deleteBuilder = dao.deleteBuilder();
			deleteBuilder.where().eq("measureUID", measureUID);
			return dao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return 0;
	}

	/**
	 * 获取初次测量日期
	 */
	public Long readFirstMeasureTime() {

		// Returns -1 when the cache is invalid, and null when the account has no qualifying rows
		// or the query fails. Otherwise it returns the measureTime of the row with the smallest
		// measureTimeHelp.
		if (!isValid()) {
			return -1l;
		}

		String sql = "SELECT measureTime FROM Urinalysis WHERE master_account_id = %d  AND actionFlag <> %d  AND isTestCreateData = 0  ORDER BY measureTimeHelp ASC LIMIT 1;";
		// The account comes from AccountProxy's current account, not from getAccountAttached() as
		// in the other queries, so the two can differ if another account is attached.
		sql = String.format(sql, AccountProxy.getInstance().getCurrentAccount().getId(), 1201);
		try {
			Dao<Urinalysis, Integer> urinalysisDao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
			GenericRawResults<String[]> countOf = urinalysisDao.queryRaw(sql);
			List<String[]> result = countOf.getResults();
			if (result != null && result.size() > 0) {
				return Long.valueOf(result.get(0)[0]);
			}
			return null;
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		}
	}

	@Override
	public String packAdd(List<Urinalysis> source) {

		// Returns null for a null or empty list and on JSONException. Otherwise the result is a
		// JSON array with one object per record, in list order.
		String packed = null;

		if (source == null || source.size() == 0) {
			return packed;
		}

		JSONArray jsonArray = new JSONArray();
		try {
			for (Integer i = 0; i < source.size(); i++) {
				Urinalysis urinalysis = source.get(i);
				JSONObject innerJSONObject = new JSONObject();
				innerJSONObject.put("measureuid", urinalysis.getMeasureUID());
				innerJSONObject.put("source", urinalysis.getSource());
				innerJSONObject.put("readme", urinalysis.getReadme());
				innerJSONObject.put("x", urinalysis.getX());
				innerJSONObject.put("y", urinalysis.getY());
				innerJSONObject.put("z", urinalysis.getZ());
				// The abnormal flag is sent under the key state, and values carries the record's
				// getValueJSONArray result.
				innerJSONObject.put("state", urinalysis.getAbnormal());
				innerJSONObject.put("uptime", urinalysis.getUptime());
				innerJSONObject.put("values", urinalysis.getValueJSONArray());
				jsonArray.put(innerJSONObject);
			}
			packed = jsonArray.toString();
		} catch (JSONException e) {
			packed = null;
			ThrowableExtension.printStackTrace(e);
		}
		return packed;
	}

	@Override
	public List<Urinalysis> getSource(Integer... actionFlag) {

		// Locking on the class object makes calls to this method take turns across every
		// UrinalysisCache instance, not only this one.
		synchronized (UrinalysisCache.class) {

			List<Urinalysis> list = null;

			if (!isValid()) {
				return list;
			}

			try {
				Dao<Urinalysis, Integer> nibpDao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
				QueryBuilder<Urinalysis, Integer> queryBuilder = nibpDao.queryBuilder();
				queryBuilder.orderBy("measureTime", false);
				// In ORMLite, where.and() with no arguments joins the clause before it and the
				// clause after it, so the chain forms one conjunction: this account, stateFlag 1,
				// actionFlag among the varargs, and not test-created. Results come newest
				// measureTime first.
				Where<Urinalysis, Integer> where = queryBuilder.where();
				where.eq("master_account_id", getAccountAttached().getId());
				where.and();
				where.eq("stateFlag", 1);
				where.and();
				where.in("actionFlag", (Object[]) actionFlag);
				where.and();
				where.eq("isTestCreateData", false);
				PreparedQuery<Urinalysis> preparedQuery = queryBuilder.prepare();
				list = nibpDao.query(preparedQuery);
			} catch (SQLException e) {
				ThrowableExtension.printStackTrace(e);
			}

			// null means either an invalid cache or a failed query; a successful query with no
			// matches returns the list ORMLite produced.
			return list;
		}
	}

	/**
	 * The first parameter is passed on as the dataCreateID filter, while the account filter comes
	 * from the contact person's owning account. Returns null when no rows match or on
	 * JSONException. The objects use the same keys as packAdd except uptime.
	 */
	public static String getGeguaSourcePacked(int master_account_id, ContactPerson contactPerson, int actionFlag) {
		List<Urinalysis> list = getGeguaSource(master_account_id, contactPerson, actionFlag);

		if (list != null && list.size() > 0) {
			Logger.info(UrinalysisCache.class.getSimpleName(), "[代测数据同步][" + master_account_id
							+ "]替<" + contactPerson.getContactPersonID()
							+ ">代测的数据条目为：" + list.size() + "条");

			JSONArray jsonArray = new JSONArray();
			try {
				for (Urinalysis urinalysis : list) {
					JSONObject innerJSONObject = new JSONObject();
					innerJSONObject.put("measureuid", urinalysis.getMeasureUID());
					innerJSONObject.put("source", urinalysis.getSource());
					innerJSONObject.put("readme", urinalysis.getReadme());
					innerJSONObject.put("x", urinalysis.getX());
					innerJSONObject.put("y", urinalysis.getY());
					innerJSONObject.put("z", urinalysis.getZ());
					innerJSONObject.put("state", urinalysis.getAbnormal());
					innerJSONObject.put("values", urinalysis.getValueJSONArray());
					jsonArray.put(innerJSONObject);
				}
				return jsonArray.toString();
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}

		}
		return null;
	}

	/**
	 * Selects test-created rows for the contact's owning account and the contact's id, created by
	 * dataCreateId, with stateFlag 1 and exactly the given actionFlag, newest first. contactPerson
	 * and its belong account must be non-null, since both are dereferenced while the query is
	 * built. Returns null on SQLException.
	 */
	public static List<Urinalysis> getGeguaSource(int dataCreateId, ContactPerson contactPerson, int actionFlag) {

		List<Urinalysis> list = null;

		try {
			Dao<Urinalysis, Integer> dao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
			QueryBuilder<Urinalysis, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.orderBy("measureTime", false);
			Where<Urinalysis, Integer> where = queryBuilder.where();
			where.eq("master_account_id", contactPerson.getBelongAccount().getId());
			where.and();
			where.eq("master_contact_person_id", contactPerson.getId());
			where.and();
			where.eq("dataCreateID", dataCreateId);
			where.and();
			where.eq("stateFlag", 1);
			where.and();
			where.eq("actionFlag", actionFlag);
			where.and();
			where.eq("isTestCreateData", true);
			PreparedQuery<Urinalysis> preparedQuery = queryBuilder.prepare();
			list = dao.query(preparedQuery);
		} catch (SQLException e) {
			list = null;
			ThrowableExtension.printStackTrace(e);
		}

		return list;
	}

	/**
	 * measureUID and recordIds are parallel arrays; recordIds must be at least as long, since it
	 * is read at the same index.
	 */
	public static boolean markGeguaRecordUploadComplete(String[] measureUID, int[] recordIds) {

		if (measureUID == null || measureUID.length == 0) {
			return false;
		}

		boolean result = false;

		// Each measureUID is handled on its own, so a failure on one does not stop the rest. The
		// result is true if at least one iteration finished without SQLException, even when no row
		// matched.
		for (int i = 0; i < measureUID.length; i++) {
			try {
				Dao<Urinalysis, Integer> dao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
				QueryBuilder<Urinalysis, Integer> queryBuilder = dao.queryBuilder();
				Where<Urinalysis, Integer> where = queryBuilder.where();
				where.eq("measureUID", measureUID[i]);
				where.and();
				where.eq("isTestCreateData", true);
				where.and();
				where.ne("actionFlag", 1201);

				PreparedQuery<Urinalysis> preparedQuery = queryBuilder.prepare();
				// Only the first matching row is changed; any other rows with the same measureUID
				// and the same flags are left as they are.
				Urinalysis dirty = dao.queryForFirst(preparedQuery);
				if (dirty != null) {
					// A row with no contact person is deleted. Otherwise it receives the record id
					// from the same index, actionFlag 1000 and stateFlag 2, and createOrUpdate
					// writes it back.
					if (dirty.getBelongContactPerson() == null) {
						dao.delete(dirty);
					} else {
						dirty.setRecordID(recordIds[i]);
						dirty.setActionFlag(1000);
						dirty.setStateFlag(2);
						dao.createOrUpdate(dirty);
					}
				}
				result = true;
			} catch (SQLException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return result;
	}

	public static void delGeguaRecordComplete(int master_account_id, int master_contact_id) {
		// Deletes every test-created row of the account and contact whatever its actionFlag or
		// stateFlag; a SQLException is printed and not reported to the caller.
		try {
			Dao<Urinalysis, Integer> dao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
			DeleteBuilder<Urinalysis, Integer> deleteBuilder = dao.deleteBuilder();
			Where<Urinalysis, Integer> where = deleteBuilder.where();
			where.eq("isTestCreateData", true);
			where.and();
			where.eq("master_account_id", master_account_id);
			where.and();
			where.eq("master_contact_person_id", master_contact_id);
			deleteBuilder.setWhere(where);
			deleteBuilder.delete();
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * 根据主键id返回实体
	 */
	public static Urinalysis queryForId(long id) {

		// Static and not limited to an account: returns the first row with this primary key whose
		// actionFlag is not 1201, or null if none matches or the query fails.
		Urinalysis romoved = null;

		try {
			Dao<Urinalysis, Integer> dao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
			QueryBuilder<Urinalysis, Integer> queryBuilder = dao.queryBuilder();
			Where<Urinalysis, Integer> where = queryBuilder.where();
			where.eq("id", id);
			where.and();
			where.ne("actionFlag", 1201);
			PreparedQuery<Urinalysis> preparedQuery = queryBuilder.prepare();
			romoved = dao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return romoved;
	}

	/**
	 * 从数据库中查询时间范围内的所有记录
	 * 
	 * @param tr
	 *            时间段依据{@link TimeRange}
	 */
	public List<Urinalysis> retrieveRecords(TimeRange tr) {
		// A null range is treated as ALL. For the month and year ranges the end time is read
		// before before is shifted back, because Calendar.add changes the same object.
		tr = tr == null ? TimeRange.ALL : tr;
		List<Urinalysis> result = null;
		Calendar before = Calendar.getInstance();
		switch (tr) {
			case ALL:
				result = retrieveRecords(null, null);
				break;

			case RECENT_30:
				result = retrieveRecords(30);
				break;

			// Calendar.add clamps the day of month, so going back three months from the 31st lands
			// on the last day of a shorter month.
			case RECENT_3_MONTH:
				long dst = before.getTimeInMillis();
				before.add(Calendar.MONTH, -3);
				result = retrieveRecords(before.getTimeInMillis(), dst);
				break;

			case RECENT_7:
				result = retrieveRecords(7);
				break;

			case RECENT_A_MONTH:
				dst = before.getTimeInMillis();
				before.add(Calendar.MONTH, -1);
				result = retrieveRecords(before.getTimeInMillis(), dst);
				break;

			case RECENT_A_YEAR:
				dst = before.getTimeInMillis();
				before.add(Calendar.YEAR, -1);
				result = retrieveRecords(before.getTimeInMillis(), dst);
				break;
		}

		return result;
	}

	/**
	 * 从数据库中查询最近一段时间内的所有记录
	 * 
	 * @param passDays
	 *            最近的天数
	 */
	public List<Urinalysis> retrieveRecords(int passDays) {
		// The end is the current time and the start is passDays calendar days earlier, both in
		// milliseconds. A negative passDays puts the start after the end, which matches no rows.
		Calendar before = Calendar.getInstance();
		long dst = before.getTimeInMillis();
		before.add(Calendar.DAY_OF_MONTH, -passDays);
		return retrieveRecords(before.getTimeInMillis(), dst);
	}

	/**
	 * 从数据库中查询一定时间范围内的所有记录
	 * 
	 * @param startTime
	 *            < endTime
	 * @return 如果为空则无效或查询异常
	 */
	public List<Urinalysis> retrieveRecords(Long startTime, Long endTime) {

		// Both bounds are inclusive (le and ge) after dividing by 1000, unlike the strict bounds
		// in the raw-SQL counts, so a row exactly on a bound is included here. No ORDER BY is set.
		// Returns null when the cache is invalid or on SQLException.
		List<Urinalysis> result = null;

		if (!isValid()) {
			return result;
		}

		try {
			Dao<Urinalysis, Integer> dao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
			QueryBuilder<Urinalysis, Integer> queryBuilder = dao.queryBuilder();
			Where<Urinalysis, Integer> where = queryBuilder.where();
			where.eq("master_account_id", getAccountAttached().getId());
			where.and();
			where.ne("actionFlag", 1201);
			where.and();
			where.eq("isTestCreateData", false);
			if (endTime != null) {
				where.and();
				where.le("measureTime", endTime / 1000);
			}
			if (startTime != null) {
				where.and();
				where.ge("measureTime", startTime / 1000);
			}
			result = dao.query(queryBuilder.prepare());
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 从数据库中查询时间范围内的测量状态
	 * 
	 * @param tr
	 *            时间段依据{@link TimeRange}
	 */
	public SparseIntArray retrieveMeasureStatus(TimeRange tr) {
		// The ranges map to start and end times exactly as in retrieveRecords(TimeRange), but the
		// result is a per-abnormal count.
		tr = tr == null ? TimeRange.ALL : tr;
		SparseIntArray result = null;
		Calendar before = Calendar.getInstance();
		switch (tr) {
			case ALL:
				result = retrieveMeasureStatus(null, null);
				break;

			case RECENT_30:
				result = retrieveMeasureStatus(30);
				break;

			case RECENT_3_MONTH:
				long dst = before.getTimeInMillis();
				before.add(Calendar.MONTH, -3);
				result = retrieveMeasureStatus(before.getTimeInMillis(), dst);
				break;

			case RECENT_7:
				result = retrieveMeasureStatus(7);
				break;

			case RECENT_A_MONTH:
				dst = before.getTimeInMillis();
				before.add(Calendar.MONTH, -1);
				result = retrieveMeasureStatus(before.getTimeInMillis(), dst);
				break;

			case RECENT_A_YEAR:
				dst = before.getTimeInMillis();
				before.add(Calendar.YEAR, -1);
				result = retrieveMeasureStatus(before.getTimeInMillis(), dst);
				break;
		}

		return result;
	}

	/**
	 * 从数据库中查询最近一段时间内的测量状态
	 * 
	 * @param passDays
	 *            最近的天数
	 */
	public SparseIntArray retrieveMeasureStatus(int passDays) {
		// Goes back passDays calendar days from now and delegates to the Long overload.
		Calendar before = Calendar.getInstance();
		long dst = before.getTimeInMillis();
		before.add(Calendar.DAY_OF_MONTH, -passDays);
		return retrieveMeasureStatus(before.getTimeInMillis(), dst);
	}

	/**
	 * 返回一定时间内的测量状态,以abnormal为key
	 * 
	 * @param startTime
	 *            可为null
	 * @param endTime
	 *            可为null
	 */
	public SparseIntArray retrieveMeasureStatus(Long startTime, Long endTime) {
		// Maps each abnormal value to the number of rows in the window, with strict bounds in
		// seconds. convertToInt turns a NULL or non-integer key into -1. Because count(abnormal)
		// skips NULLs, a group of NULL abnormal rows yields key -1 with count 0.
		if (!isValid()) {
			return null;
		}

		SparseIntArray result = new SparseIntArray();
		try {
			String sql = "SELECT abnormal, count(abnormal)  " + "FROM Urinalysis " + "WHERE  "
							+ "master_account_id=%d   " + "AND isTestCreateData = 0 and actionFlag <> 1201 %s %s GROUP BY abnormal;";

			int master_account_id = getAccountAttached().getId();
			sql = String.format(sql, master_account_id, startTime == null ? "" : " and measureTime>"
							+ startTime / 1000, endTime == null ? "" : " and measureTime<" + endTime / 1000);

			GenericRawResults<String[]> results = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class).queryRaw(sql);
			// A null raw-results object gives null, while a null list inside it gives an empty
			// SparseIntArray.
			if (results == null) {
				result = null;
			} else {
				List<String[]> list = results.getResults();
				for (int i = 0; i < (list == null ? 0 : list.size()); i++) {
					String[] param = list.get(i);
					result.put(convertToInt(param[0]), convertToInt(param[1]));
				}
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			result = null;
		}

		return result;
	}

	/**
	 * 根据数据库中查询时间范围内指定的记录
	 * 
	 * @param startTime
	 *            可为null
	 * @param endTime
	 *            可为null
	 * @param type
	 *            {@link ExtremeType}
	 */
	public Urinalysis retrieveRecord(Long startTime, Long endTime, ExtremeType type) {
		// Works in two passes, with type choosing MAX or MIN (MAX when null). The first pass finds
		// the extreme value1 inside the optional strict time window. The second fetches the rows
		// with that value1 and picks one measureUID. The returned entity carries only measureUID.
		if (!isValid()) {
			return null;
		}

		Urinalysis result = null;

		if (type == null) {
			type = ExtremeType.MAX;
		}

		int master_account_id = getAccountAttached().getId();
		// The same bound strings go into both queries. An empty bound is a single space, so it
		// adds nothing to the SQL.
		String start = (startTime == null ? " " : " and measuretime>" + startTime / 1000);
		String end = (endTime == null ? " " : " and measuretime<" + endTime / 1000);
		try {

			String sql = "SELECT %s(value1) AS value1 "
							+ "FROM "
							+ "( SELECT  "
							+ "measureTime, "
							+ "value1,value2,value3 ,measureUID  "
							+ " FROM Urinalysis  "
							+ "WHERE master_account_id = %d  "
							+ "AND isTestCreateData = 0 AND actionFlag <> %d %s %s  ORDER BY value2 AND value3 DESC"
							+ ") ";
			sql = String.format(sql, type.toString(), master_account_id, 1201, start, end);
			Dao<Urinalysis, Integer> urinalysisDao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
			GenericRawResults<String[]> countOf = urinalysisDao.queryRaw(sql);
			List<String[]> all = countOf.getResults();
			// If no row falls in the window, the aggregate is NULL and the method returns null.
			if (all != null && all.size() > 0 && all.get(0)[0] != null) {
				float juice = Float.valueOf(all.get(0)[0]);
				// The second query matches value1 within the same account and keeps the same time
				// bounds.
				sql = "SELECT value1,value2,value3 ,measureTime,measureUID FROM Urinalysis "
								+ "WHERE value1 = %s  AND master_account_id = ? AND isTestCreateData = 0 %s %s  ORDER BY value2 DESC";
				sql = String.format(sql, String.valueOf(juice), start, end);

				countOf = urinalysisDao.queryRaw(sql, String.valueOf(master_account_id));
				all = countOf.getResults();
				if (all != null && all.size() > 0) {
					result = new Urinalysis();

					String measureUID_max = null;
					// The running value starts at -1 for MAX and at Float.MAX_VALUE for MIN. A row
					// becomes the pick when its record[1] passes the comparison for the type and
					// its measureTime is later than the current pick's.
					float v1_max = type == ExtremeType.MAX ? -1 : Float.MAX_VALUE;
					long mt_max = -1;

					for (int i = 0; i < all.size(); i++) {
						String[] record = all.get(i);
						if (record[0] != null) {
							float current_value = Float.valueOf(record[1]);
							int current_month_int = Integer.valueOf(record[2]);
							long current_measureTime = Long.valueOf(record[3]);
							String current_measureUID = record[4];
							switch (type) {
								case MAX:
									if (current_value >= v1_max) {
										v1_max = current_value;
										if (current_measureTime > mt_max) {
											measureUID_max = current_measureUID;
											mt_max = current_measureTime;
										}
									}
									break;

								case MIN:
									if (current_value <= v1_max) {
										v1_max = current_value;
										if (current_measureTime > mt_max) {
											measureUID_max = current_measureUID;
											mt_max = current_measureTime;
										}
									}
									break;
								// Reached only if ExtremeType gains a constant; such a case logs
								// an error, and the row is skipped.
								default:
									Logger.error(getClass().getSimpleName(), "-->不支持的类型");
									break;
							}
						}
					}
					// As in the other two-pass lookups, a non-null entity can carry a null
					// measureUID when no row passed the comparison.
					result.setMeasureUID(measureUID_max);
				}
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
			result = null;
		}
		return result;
	}

	/**
	 * 包装为Urinalysis列表
	 * 
	 * @param date
	 *            结束时间
	 * @param type
	 *            向前追溯的时间跨度
	 */
	public List<Urinalysis> readStatistical2Urina(long date, long type, int index) {

		// Returns a list of Urinalysis entities that have only their value bytes set, for rows
		// whose measureTime lies between date - type and date, both ends inclusive. The bounds are
		// not divided by 1000. The list comes back empty, not null, on SQLException.
		if (!isValid()) {
			return null;
		}

		long beg = date - type;

		List<Urinalysis> result = null;
		result = new ArrayList<Urinalysis>();
		try {
			Dao<Urinalysis, Integer> dao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);

			int master_account_id = getAccountAttached().getId();
			String sql = "SELECT valueJson " + " FROM Urinalysis "
							+ "WHERE measureTime between %d and %d AND master_account_id=%d "
							+ "  AND isTestCreateData = 0 and actionFlag <> %d ;";

			sql = String.format(sql, beg, date, master_account_id, 1201);
			Urinalysis urinalysis;

			// With a single BYTE_ARRAY DataType, each result row is an Object[] whose element 0 is
			// the raw valueJson bytes.
			GenericRawResults<Object[]> test = dao.queryRaw(sql, new DataType[] { DataType.BYTE_ARRAY });
			List<Object[]> list = test.getResults();
			if (list != null) {
				int length = list.size();
				for (int i = 0; i < length; i++) {
					urinalysis = new Urinalysis();
					Object[] value = list.get(i);
					urinalysis.setValue((byte[]) value[0]);
					result.add(urinalysis);
				}
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Accepts an optional minus sign followed by digits, so "12" gives 12 and "-3" gives -3, while
	 * "1.5", "" or null give INVILIDE. A digit string outside the int range still throws
	 * NumberFormatException.
	 */
	private int convertToInt(String number) {
		int result = INVILIDE;
		if (number != null) {
			Pattern pattern = Pattern.compile("^-?\\d+$");
			if (pattern.matcher(number).matches()) {
				result = Integer.valueOf(number);
			}
		}
		return result;
	}

	// ================================= 统计处理
	/** 用于最近数据的统计处理 **/
	public List<HashMap<String, String>> readStatistical(long date, long type, int index) {
		// Reuses one Urinalysis and overwrites its value on each row, because only the item at
		// index is read before moving on. Each item's value is turned into text, so it must print
		// as a plain integer for setHandleData to parse it. getData is called only when the list
		// is non-null. If a SQLException stops the loop, the counters keep their partial counts
		// until the next getData call.
		if (!isValid()) {
			return null;
		}

		long beg = date - type;
		List<HashMap<String, String>> data = null;

		try {
			Dao<Urinalysis, Integer> dao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);

			int master_account_id = getAccountAttached().getId();
			String sql = "SELECT valueJson " + " FROM Urinalysis "
							+ "WHERE measureTime between %d and %d AND master_account_id=%d "
							+ "  AND isTestCreateData = 0 and actionFlag <> %d ;";

			sql = String.format(sql, beg, date, master_account_id, 1201);
			Urinalysis urinalysis = new Urinalysis();
			GenericRawResults<Object[]> test = dao.queryRaw(sql, new DataType[] { DataType.BYTE_ARRAY });
			List<Object[]> list = test.getResults();
			if (list != null) {
				int length = list.size();
				for (int i = 0; i < length; i++) {
					Object[] value = list.get(i);
					urinalysis.setValue((byte[]) value[0]);
					// Throws IndexOutOfBoundsException if a record's show-item list has no entry
					// at index; only SQLException is caught.
					setHandleData(urinalysis.getShowItemList().get(index).value + "", index);
				}
				data = getData();
			} else {
				data = null;
			}
		} catch (SQLException e) {
			data = null;
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/** 按指标索引把取值计入对应等级的计数 **/
	public void setHandleData(String value, int index) {
		if (index == 0 || index == 1 || index == 2) {
			switch (Integer.valueOf(value)) {
				case 0:
					onecount++;
					break;
				case 1:
					twocount++;
					break;
				case 2:
					threecount++;
					break;
				case 3:
					fourcount++;
					break;
				case 4:
					fivecount++;
					break;
				case 5:
					sixcount++;
					break;
				default:
					sixcount++;
					break;
			}
		}

		if (index == 4 || index == 5) {
			switch (Integer.valueOf(value)) {
				case 0:
					onecount++;
					break;
				case 1:
					twocount++;
					break;
				case 2:
					threecount++;
					break;
				case 3:
					fourcount++;
					break;
				case 4:
					fivecount++;
					break;
				default:
					fivecount++;
					break;
			}
		}
		if (index == 6 || index == 7) {
			switch (Integer.valueOf(value)) {
				case 0:
					onecount++;
					break;
				case 1:
					twocount++;
					break;
				case 2:
					threecount++;
					break;
				case 3:
					fourcount++;
					break;
				default:
					fourcount++;
					break;
			}
		}

		if (index == 3) {
			switch (Integer.valueOf(value)) {

				case 0:
					onecount++;
					break;
				case 6:
					threecount++;
					break;
				case 7:
					threecount++;
					break;
				default:
					twocount++;
					break;
			}
		}
		if (index == 8) {
			twocount++;
		}
	}

	/**
	 * Per-instance counters shared by setHandleData and getData. They have no locking, so
	 * overlapping readStatistical calls on one instance mix their counts.
	 */
	int onecount = 0;
	int twocount = 0;
	int threecount = 0;
	int fourcount = 0;
	int fivecount = 0;
	int sixcount = 0;

	/**
	 * Returns a one-element list whose map describes only the first counter, in order from one to
	 * six, that is above zero. The abnormal label is that counter's position. Example: with
	 * onecount 0, twocount 3 and fourcount 5, the map is count "3", abnormal "2", and fourcount is
	 * not reported. When every counter is zero, the list holds one empty map.
	 */
	public List<HashMap<String, String>> getData() {

		HashMap<String, String> map = new HashMap<String, String>();

		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		if (onecount > 0) {
			map.put("count", onecount + "");
			map.put("abnormal", "1");
		} else if (twocount > 0) {
			map.put("count", twocount + "");
			map.put("abnormal", "2");
		} else if (threecount > 0) {
			map.put("count", threecount + "");
			map.put("abnormal", "3");
		} else if (fourcount > 0) {
			map.put("count", fourcount + "");
			map.put("abnormal", "4");
		} else if (fivecount > 0) {
			map.put("count", fivecount + "");
			map.put("abnormal", "5");
		} else if (sixcount > 0) {
			map.put("count", sixcount + "");
			map.put("abnormal", "6");
		}
		list.add(map);
		// All six counters are zeroed after reading, so the next round of setHandleData calls
		// starts from zero.
		onecount = 0;
		twocount = 0;
		threecount = 0;
		fourcount = 0;
		fivecount = 0;
		sixcount = 0;
		return list;
	}

	/**
	 * <b>读取月份|年份指定月份的异常数据统计</b><br/>
	 */
	public List<HashMap<String, String>> readStatListByMonth(int year, int month) {
		// Same query and padding as the Integer overload; Java chooses this version for primitive
		// int arguments. It gets the DAO before formatting the SQL, and returns null on
		// SQLException or when the result list is null.
		if (!isValid()) {
			return null;
		}

		String month_str = "" + month;
		if (month < 10) {
			month_str = "0" + month_str;
		}
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		List<String[]> list = null;

		String sql = "SELECT abnormal, count(abnormal)  " + "FROM Urinalysis " + "WHERE SUBSTR( measureTimeHelp,1,4 ) = '%d' AND "
						+ "SUBSTR( measureTimeHelp,5,2 ) = '%s' AND " + "master_account_id=%d   "
						+ "AND isTestCreateData = 0 and actionFlag <> %d GROUP BY abnormal;";

		try {
			Dao<Urinalysis, Integer> nibpDao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);

			int master_account_id = getAccountAttached().getId();

			sql = String.format(sql, year, month_str, master_account_id, 1201);

			GenericRawResults<String[]> results = nibpDao.queryRaw(sql);
			list = results.getResults();
			if (list != null) {
				HashMap<String, String> map;
				String[] param;
				int length = list.size();
				for (int i = 0; i < length; i++) {
					param = list.get(i);
					map = new HashMap<String, String>();
					if (Integer.valueOf(param[1]) < 10) {
						map.put("count", "0" + param[1]);
					} else {
						map.put("count", param[1]);
					}
					map.put("abnormal", param[0]);

					data.add(map);
				}
			} else {
				data = null;
			}
		} catch (SQLException e) {
			data = null;
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}

	/**
	 * 读取时间范围内value1最高的记录
	 * 
	 */
	public Urinalysis queryMaxRecord(long date, long type) {
		// Takes the window date - type up to date, inclusive, compared directly with measureTime
		// without dividing by 1000. It finds the largest value1 in that window and then picks one
		// measureUID among the rows with that value. Unlike readYearMonthMaxPressure, the Java
		// loop applies no year or month check.
		if (!isValid()) {
			return null;
		}

		long dst = date - type;

		int master_account_id = getAccountAttached().getId();
		Urinalysis urinalysis = null;
		String sql;
		try {
			sql = "SELECT MAX(value1) AS value1 FROM ( SELECT SUBSTR(measureTimeHelp , 5, 2 ) AS MONTH , "
									+ " SUBSTR(measureTimeHelp , 1, 4 ) AS YEAR ,"
									+ "  measureTime, value1,value2,value3 ,measureUID  " + " FROM Urinalysis  "
									+ "WHERE master_account_id = %d  AND isTestCreateData = 0 AND actionFlag <> %d "
									+ " ORDER BY value2 AND value3 DESC " + " ) WHERE measureTime between %d and %d ";
			sql = String.format(sql, master_account_id, 1201, dst, date);
			Dao<Urinalysis, Integer> urinalysisDao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
			GenericRawResults<String[]> countOf = urinalysisDao.queryRaw(sql);
			List<String[]> result = countOf.getResults();
			if (result != null && result.size() > 0 && result.get(0)[0] != null) {
				// An empty aggregate string is read as 0, so the second query then looks for
				// value1 = 0.0.
				float juice = Float.valueOf(TextUtils.isEmpty(result.get(0)[0]) ? "0" : result.get(0)[0]);
				sql = "SELECT value1,value2,value3 ,measureTime,measureUID,SUBSTR(measureUID , 0, 5 ) AS YEAR ,"
										+ "SUBSTR(measureTimeHelp , 5, 2 ) AS MONTH" + " FROM Urinalysis"
										+ " WHERE value1 = %s  AND master_account_id = ? AND measureTime between ? and ? AND isTestCreateData = 0 "
										+ " ORDER BY value2 DESC";
				sql = String.format(sql, String.valueOf(juice));

				// The account and both window ends are bound through the ? placeholders, so the
				// second pass stays inside the same window as the first.
				countOf = urinalysisDao.queryRaw(sql, String.valueOf(master_account_id), String.valueOf(dst), String.valueOf(date));
				result = countOf.getResults();
				if (result != null && result.size() > 0) {
					urinalysis = new Urinalysis();

					String measureUID_max = null;
					float v1 = -1;
					long mt = -1;

					for (int i = 0; i < result.size(); i++) {
						String[] record = result.get(i);

						if (record[0] != null) {

							float current_value = Float.valueOf(record[1]);
							int current_month_int = Integer.valueOf(record[2]);
							long current_measureTime = Long.valueOf(record[3]);
							String current_measureUID = record[4];

							if (current_value >= v1) {
								v1 = current_value;
								if (current_measureTime > mt) {
									measureUID_max = current_measureUID;
									mt = current_measureTime;
								}
							}
						}

					}
					urinalysis.setMeasureUID(measureUID_max);
				}
			}
		} catch (SQLException e) {
			urinalysis = null;
			ThrowableExtension.printStackTrace(e);
		}

		return urinalysis;
	}

	/**
	 * 读取时间范围内value1最低的记录
	 * 
	 */
	public Urinalysis queryMinRecord(long date, long type) {
		// Mirrors queryMaxRecord with MIN(value1). The running value starts at Integer.MAX_VALUE
		// converted to float, and a row becomes the pick when record[1] is at most that value and
		// its measureTime is later than the current pick's.
		if (!isValid()) {
			return null;
		}

		long dst = date - type;

		int master_account_id = getAccountAttached().getId();
		Urinalysis urinalysis = null;
		String sql;
		try {
			sql = "SELECT MIN(value1) AS value1 FROM ( SELECT SUBSTR(measureTimeHelp , 5, 2 ) AS MONTH , "
									+ " SUBSTR(measureTimeHelp , 1, 4 ) AS YEAR ,"
									+ "  measureTime, value1,value2,value3 ,measureUID  " + " FROM Urinalysis  "
									+ "WHERE master_account_id = %d  AND isTestCreateData = 0 AND actionFlag <> %d "
									+ " ORDER BY value2 AND value3 DESC " + " ) WHERE measureTime between %d and %d ";
			sql = String.format(sql, master_account_id, 1201, dst, date);
			Dao<Urinalysis, Integer> urinalysisDao = CloudDatabaseHelper.getInstance().getDao(Urinalysis.class);
			GenericRawResults<String[]> countOf = urinalysisDao.queryRaw(sql);
			List<String[]> result = countOf.getResults();
			if (result != null && result.size() > 0 && result.get(0)[0] != null) {
				// As in queryMaxRecord, an empty aggregate string is read as 0.
				float juice = Float.valueOf(TextUtils.isEmpty(result.get(0)[0]) ? "0" : result.get(0)[0]);
				sql = "SELECT value1,value2,value3 ,measureTime,measureUID,SUBSTR(measureUID , 0, 5 ) AS YEAR ,"
										+ "SUBSTR(measureTimeHelp , 5, 2 ) AS MONTH" + " FROM Urinalysis"
										+ " WHERE value1 = %s  AND master_account_id = ? AND measureTime between ? and ? AND isTestCreateData = 0 "
										+ " ORDER BY value2 DESC";
				sql = String.format(sql, String.valueOf(juice));

				countOf = urinalysisDao.queryRaw(sql, String.valueOf(master_account_id), String.valueOf(dst), String.valueOf(date));
				result = countOf.getResults();
				if (result != null && result.size() > 0) {
					urinalysis = new Urinalysis();

					String measureUID_max = null;
					float v1 = Integer.MAX_VALUE;
					long mt = -1;

					for (int i = 0; i < result.size(); i++) {
						String[] record = result.get(i);
						if (record[0] != null) {
							float current_value = Float.valueOf(record[1]);
							int current_month_int = Integer.valueOf(record[2]);
							long current_measureTime = Long.valueOf(record[3]);
							String current_measureUID = record[4];

							if (current_value <= v1) {
								v1 = current_value;
								if (current_measureTime > mt) {
									measureUID_max = current_measureUID;
									mt = current_measureTime;
								}
							}
						}
					}
					urinalysis.setMeasureUID(measureUID_max);
				}
			}
		} catch (SQLException e) {
			urinalysis = null;
			ThrowableExtension.printStackTrace(e);
		}

		return urinalysis;
	}

	/**
	 * 暂不支持，始终返回null
	 * 
	 */
	public Urinalysis readYearMonthMinRecord(int year, int month) {
		return null;
	}
}
