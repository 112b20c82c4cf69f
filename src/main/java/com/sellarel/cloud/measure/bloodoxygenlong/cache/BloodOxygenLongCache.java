/*
 * Stores long blood-oxygen recordings (oxygen and pulse byte series) for the attached account in
 * an ORMLite table. It builds yearly and monthly statistics with raw SQL, appends new bytes to
 * existing records, packs records into a JSON array and copies rows across a database upgrade.
 * Most instance methods first check isValid() and return null or -1 when it fails, then fetch the
 * DAO from the CloudDatabaseHelper singleton. Year and month come from characters 1–4 and 5–6 of
 * measureTimeHelp, and the statistics exclude test rows. Rows read through getSource and
 * readMonthlyAllData pass through invalidateAverage, which fills missing averages and writes
 * changed rows back.
 */
package com.sellarel.cloud.measure.bloodoxygenlong.cache;

import android.util.Base64;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureDataCache;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;
import com.sellarel.mcloud.lbs.CloudLocationClient;
import com.sellarel.mcloud.util.MeasureUidUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodOxygenLongCache extends MeasureDataCache<BloodOxygenLong, SequenceIndex> {

	/**
	 * 新增血氧测量数据
	 * 
	 * @param oxyl
	 *            氧长
	 * @param ratel
	 *            脉长
	 * @return
	 */
	public BloodOxygenLong addNewMeasureData(byte[] oxyl, byte[] ratel) {
		// Builds a fresh record stamped with a new measure UID, the current account, the current
		// location, actionFlag 1002, stateFlag 1 and period 2, then stores it with flush.
		BloodOxygenLong bloodOxygenLong = new BloodOxygenLong();
		MeasureUidUtil.getTimestamp().longValue();
		bloodOxygenLong.setMeasureUID(MeasureUidUtil.generateMeasureUID());
		bloodOxygenLong.setBelongAccount(AccountProxy.getInstance().getCurrentAccount());
		bloodOxygenLong.setActionFlag(1002);
		bloodOxygenLong.setStateFlag(1);
		bloodOxygenLong.setOxyl(oxyl);
		bloodOxygenLong.setLocation(CloudLocationClient.getInstance().getLocation());
		bloodOxygenLong.setRatel(ratel);
		bloodOxygenLong.setPeriod(2);
		bloodOxygenLong.invalidate();
		flush(bloodOxygenLong);
		// The caller gets the row read back by its measure UID, not the local instance built
		// above.
		return queryForMeasureUID(bloodOxygenLong);
	}

	/**
	 * 补全缺失的平均值
	 * 
	 * @param object
	 * @return
	 */
	@Deprecated
	private BloodOxygenLong invalidateAverage(BloodOxygenLong object) {
		// Single-record form of the list version below: it returns null when the cache is not
		// valid, otherwise the same object, possibly updated.
		if (!isValid()) {
			return null;
		} else {
			boolean isDirty = false;
			// A null or zero average counts as missing and is recomputed from the series list,
			// truncated to int, so an average of 97.6 is stored as 97.
			if (object.getOxygenAverage() == null || object.getOxygenAverage() == 0) {
				object.setOxygenAverage((int) MeasureUidUtil.average(object.getOxygenLongList()));
				isDirty = true;
			}
			if (object.getRateAverage() == null || object.getRateAverage() == 0) {
				object.setRateAverage((int) MeasureUidUtil.average(object.getRateLongList()));
				isDirty = true;
			}

			// Writes only when at least one average changed, so a row with both averages already
			// set causes no database write.
			if (isDirty) {
				object.invalidate();
				flush(object);
			}
		}
		return object;
	}

	/**
	 * Fills missing averages on each element in place and returns the same list; an empty list
	 * comes back unchanged, and the list must not be null because it is iterated directly.
	 */
	private List<BloodOxygenLong> invalidateAverage(List<BloodOxygenLong> object) {
		if (!isValid()) {
			return null;
		} else {
			for (BloodOxygenLong temp : object) {
				boolean isDirty = false;
				if (temp.getOxygenAverage() == null || temp.getOxygenAverage() == 0) {
					temp.setOxygenAverage((int) MeasureUidUtil.average(temp.getOxygenLongList()));
					isDirty = true;
				}
				if (temp.getRateAverage() == null || temp.getRateAverage() == 0) {
					temp.setRateAverage((int) MeasureUidUtil.average(temp.getRateLongList()));
					isDirty = true;
				}

				if (isDirty) {
					temp.invalidate();
					flush(temp);
				}
			}
		}
		return object;
	}

	/**
	 * 删除单次测量
	 */
	public int deleteBloodOxygen(String measureUID) {
		// Returns -1 when not valid, 0 when the delete fails or nothing matches, otherwise the
		// number of rows with this measure UID that were removed.
		int flag = 0;
		if (!isValid()) {
			return -1;
		} else {
			try {
				Dao<BloodOxygenLong, Integer> tempDao = CloudDatabaseHelper.getInstance().getDao(BloodOxygenLong.class);
				DeleteBuilder<BloodOxygenLong, Integer> db = tempDao.deleteBuilder();
				db.where().eq("measureUID", measureUID);
				flag = tempDao.delete(db.prepare());
			} catch (SQLException e) {
				ThrowableExtension.printStackTrace(e);
			}

		}
		return flag;
	}

	/**
	 * 查询具体的每年每月的所有测量的信息
	 * 
	 * @param year
	 * @return
	 */
	public List<HashMap<String, String>> readStatListByYear(int year) {
		if (!isValid()) {
			return null;
		} else {
			List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
			int accountId = getAccountAttached().getId();
			/**
			 * 为什么要采用组织一个虚拟表格的想法？
			 * 因为如果结果要符合当年12个月的统计，但是某些月份如果没有测量
			 * 为0，统计结果就不能完美的显示12个月在统计结果中，为了防止某些月份不出现
			 * 伪造了一个12个月的表格数据，连接使得最终查询结果虽然有的月份测量结果为空
			 * 但是至少是12个月都会显示。
			 */
			// 查询
			String createMonthSelected = "SELECT D.MONTH,IFNULL(C.MEASURECOUNT,0) AS MEASURECOUNT,IFNULL(C.ABNORMALCOUNT,0) AS ABNORMALCOUNT FROM (";
			String[] months = null;
			// For the current year the array has DateUtil.getCurrentMonth() + 1 entries, so later
			// months get no row; any other year gets all 12.
			if (year == DateUtil.getCurrentYear()) {
				months = new String[DateUtil.getCurrentMonth() + 1];
			} else {
				months = new String[12];
			}
			for (int i = 0; i < months.length; i++) {
				// Zero-pads to two characters to match substr(measureTimeHelp, 5, 2): i = 0 gives
				// "01", i = 8 gives "09", i = 9 gives "10".
				if (i < 9) {
					months[i] = "0" + String.valueOf(i + 1);
				} else {
					months[i] = String.valueOf(i + 1);
				}
				// Only the first SELECT names the column MONTH; the UNION ALL rows take that name,
				// so three months yield SELECT '01' AS MONTH UNION ALL SELECT '02' UNION ALL
				// SELECT '03'.
				if (i == 0) {
					createMonthSelected += "SELECT '" + months[i] + "' AS MONTH ";
				} else {
					createMonthSelected += " UNION ALL SELECT '" + months[i] + "'";
				}
			}
			// Subquery A counts measurements per month and B counts rows whose abnormal value
			// differs from the last format argument; B is left-joined to A, and the month list is
			// left-joined to that, so IFNULL turns absent months into 0. Rows come back newest
			// month first.
			createMonthSelected += ") AS D LEFT OUTER JOIN (" + "SELECT A.MEASURECOUNT, A.MONTH, IFNULL(B.ABNORMALCOUNT,0) AS ABNORMALCOUNT FROM " + "  (SELECT COUNT(MONTH) AS MEASURECOUNT, "
					+ "  MONTH FROM  " + "(  SELECT substr(measureTimeHelp , 5, 2 )  AS MONTH  " + "FROM  BloodOxygenLong  "
					+ "WHERE master_account_id = %d AND actionFlag <> %d AND isTestCreateData = 0 " + " AND substr(measureTimeHelp,1,4) = '%d' " + "%s " + ")  GROUP BY MONTH )  AS A"
					+ " LEFT OUTER JOIN " + " (SELECT COUNT(MONTH) AS ABNORMALCOUNT, MONTH FROM (" + "  SELECT substr(measureTimeHelp , 5, 2 )  AS MONTH , abnormal  " + "FROM  BloodOxygenLong   "
					+ "WHERE master_account_id = %d AND actionFlag <> %d AND isTestCreateData = 0 AND  substr(measureTimeHelp,1,4) = '%d' " + "%s" + ") WHERE abnormal !=%d GROUP BY MONTH)  AS B ON A.MONTH = B.MONTH )AS C "
					+ "ON D.MONTH = C.MONTH ORDER BY D.MONTH DESC";

			// Arguments must follow the placeholder order in the SQL: account id, excluded
			// actionFlag, year, type filter for the count subquery, then account id, excluded
			// actionFlag, year, type filter and the abnormal value for the abnormal subquery. Reordering them shifts
			// values into the wrong clauses without any error.
			String sql = String.format(createMonthSelected, accountId, 1201, year, getDataTypeSql(), accountId, 1201, year, getDataTypeSql(), 1);

			try {
				// 生成查询器
				Dao<BloodOxygenLong, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodOxygenLong.class);
				// Each raw row holds month, total count and abnormal count as strings, copied
				// under the keys month, all_count and exception_count.
				GenericRawResults<String[]> queryRaw = dao.queryRaw(sql);
				List<String[]> results = queryRaw.getResults();
				for (int i = 0; i < results.size(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					String[] columns = results.get(i);
					map.put("month", columns[0]);
					map.put("all_count", columns[1]);
					map.put("exception_count", columns[2]);
					result.add(map);
				}
			} catch (SQLException e) {
				ThrowableExtension.printStackTrace(e);
				// A failed query returns null rather than a partly filled list.
				result = null;
			}
			return result;
		}

	}

	private String getDataTypeSql() {
		// Supplies the extra filter text that every raw query in this class splices into its %s
		// slot.
		return "";
	}

	/**
	 * 查询某月的所有测量数据
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public List<BloodOxygenLong> readMonthlyAllData(Integer year, Integer month) {
		if (!isValid()) {
			return null;
		}

		int accountId = getAccountAttached().getId();
		// Month must not be null because it is unboxed here; 3 becomes "03", while 11 stays "11".
		String monthStr = month < 10 ? "0" + month : String.valueOf(month);
		List<BloodOxygenLong> listMeasure = new ArrayList<BloodOxygenLong>();
		// The nine selected columns are read by position, so their order must match the DataType
		// array below index by index.
		String sql = String
				.format(
						"SELECT oxygenAverage,oxyl64,rateAverage,ratel64,abnormal,readme,recordID,measureUID,id  FROM ( SELECT substr(measureTimeHelp , 5, 2 ) AS month,substr(measureTimeHelp,1,4) AS year ,* FROM BloodOxygenLong WHERE master_account_id='%d'  AND isTestCreateData = 0 AND actionFlag <> '%d' %s )  AS total WHERE  year ='%d' AND month  = '%s' ORDER BY measureTime DESC;",
						accountId, 1201, getDataTypeSql(), year, monthStr);

		try {
			Dao<BloodOxygenLong, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodOxygenLong.class);

			// measureUID and id are read as STRING; the id is converted with Integer.valueOf
			// further down.
			DataType[] dataType = new DataType[] { DataType.INTEGER, DataType.BYTE_ARRAY, DataType.INTEGER, DataType.BYTE_ARRAY, DataType.INTEGER, DataType.STRING, DataType.INTEGER,
					DataType.STRING, DataType.STRING };

			GenericRawResults<Object[]> resultsRaw = dao.queryRaw(sql, dataType);
			List<Object[]> results = resultsRaw.getResults();
			if (results != null) {
				int size = results.size();
				for (int i = 0; i < size; i++) {
					Object[] temp = results.get(i);
					BloodOxygenLong object = new BloodOxygenLong();

					// Null averages, series and recordID leave those fields unset, while abnormal,
					// readme and measureUID are assigned directly.
					if (temp[0] != null) {
						object.setOxygenAverage((Integer) temp[0]);
					}
					if (temp[1] != null) {
						object.setOxyl((byte[]) temp[1]);
					}
					if (temp[2] != null) {
						object.setRateAverage((Integer) temp[2]);
					}
					if (temp[3] != null) {
						object.setRatel((byte[]) temp[3]);
					}
					object.setAbnormal((Integer) temp[4]);
					object.setReadme((String) temp[5]);
					if (temp[6] != null) {
						object.setRecordID((Integer) temp[6]);
					}
					object.setMeasureUID((String) temp[7]);

					object.setId(Integer.valueOf((String) temp[8]));

					listMeasure.add(object);
				}

				// Missing averages in these rows are computed and written back before the list is
				// returned.
				return invalidateAverage(listMeasure);
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		// Reached when the query fails or yields no result list.
		return null;
	}

	/**
	 * 查询检测结果统计
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public List<HashMap<String, String>> readStatListByMonth(Integer year, Integer month) {

		if (!isValid()) {
			return null;
		}

		String sql = null;

		String strMonth = month < 10 ? ("0" + month) : ("" + month);
		List<HashMap<String, String>> listStat = new ArrayList<HashMap<String, String>>();

		// 查询
		sql = String.format(
				"SELECT abnormal, count(abnormal)  FROM BloodOxygenLong WHERE SUBSTR( measureTimeHelp,1,4 ) = '%d' AND SUBSTR( measureTimeHelp,5,2 ) = '%s' AND master_account_id=%d   AND isTestCreateData = 0 and actionFlag <> %d  %s GROUP BY abnormal;",
				year, strMonth, getAccountAttached().getId(), 1201, getDataTypeSql());

		try {
			Dao<BloodOxygenLong, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodOxygenLong.class);

			GenericRawResults<String[]> resultsRaw = dao.queryRaw(sql);
			List<String[]> results = resultsRaw.getResults();
			if (results != null) {
				for (String[] s : results) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					// Counts below ten get a leading zero: "7" becomes "07", while "12" stays as
					// is.
					if (Integer.valueOf(s[1]) < 10) {
						hashMap.put("count", "0" + s[1]);
					} else {
						hashMap.put("count", s[1]);
					}
					hashMap.put("abnormal", s[0]);
					listStat.add(hashMap);
				}

				return listStat;
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 查询月检测总数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public int readMonthMeasureCounts(int year, int month) {

		// Returns -1 when not valid and 0 when the query fails or returns no row.
		if (!isValid()) {
			return -1;
		}

		String strMonth = month < 10 ? "0" + month : String.valueOf(month);
		int result = 0;
		// The account filter sits inside the subquery; year, month and the other filters apply
		// outside to the derived columns, and count(*) yields a single row.
		String sql = String
				.format(
						"SELECT count(*)  FROM  ( SELECT substr(measureTimeHelp , 5, 2 ) AS month,substr(measureTimeHelp,1,4) AS year ,*   FROM BloodOxygenLong WHERE master_account_id = %d ) AS TOTAL   WHERE  year ='%d' AND month  = '%s'  AND isTestCreateData = 0 AND actionFlag <> %d %s ORDER BY measureTimeHelp DESC;",
						getAccountAttached().getId(), year, strMonth, 1201, getDataTypeSql());

		Log.d(getClass().getSimpleName(), "-----------readMonthMeasureCounts------------");
		Log.d(getClass().getSimpleName(), sql);
		try {
			Dao<BloodOxygenLong, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodOxygenLong.class);

			GenericRawResults<String[]> resultsRaw = dao.queryRaw(sql);
			List<String[]> results = resultsRaw.getResults();
			if (results != null && results.size() > 0) {
				result = Integer.valueOf(results.get(0)[0]);
			}

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 查询月检测异常总数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public int readMonthMeasureExceptionCounts(int year, int month) {

		if (!isValid()) {
			return -1;
		}

		String strMonth = month < 10 ? "0" + month : String.valueOf(month);
		int result = 0;
		// Same query as readMonthMeasureCounts, with an added abnormal != 1 condition, so it
		// counts only rows whose abnormal value is not 1.
		String sql = String
				.format(
						"SELECT count(*)  FROM  ( SELECT substr(measureTimeHelp , 5, 2 ) AS month,substr(measureTimeHelp,1,4) AS year ,*   FROM BloodOxygenLong WHERE master_account_id = %d ) AS TOTAL   WHERE  year ='%d' AND month  = '%s'AND abnormal !=%d   AND isTestCreateData = 0 AND actionFlag<>%d %s ORDER BY measureTimeHelp DESC;",
						getAccountAttached().getId(), year, strMonth, 1, 1201, getDataTypeSql());

		Log.d(getClass().getSimpleName(), "-----------readMonthMeasureExceptionCounts------------");
		Log.d(getClass().getSimpleName(), sql);
		try {
			Dao<BloodOxygenLong, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodOxygenLong.class);

			GenericRawResults<String[]> resultsRaw = dao.queryRaw(sql);
			List<String[]> results = resultsRaw.getResults();
			if (results != null && results.size() > 0) {
				result = Integer.valueOf(results.get(0)[0]);
			}

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 将新的氧长、脉长数据追加到已有记录
	 * 
	 * @param longid
	 * @param oxyl
	 * @param ratel
	 */
	public void appendLongData(long longid, byte[] oxyl, byte[] ratel) {

		if (!isValid()) {
			return;
		}

		try {
			// The DAO is typed with Long keys so queryForId takes longid directly.
			Dao<BloodOxygenLong, Long> dao = CloudDatabaseHelper.getInstance().getDao(BloodOxygenLong.class);
			BloodOxygenLong object = dao.queryForId(longid);
			if (object == null) {
				// This RuntimeException is not caught by the SQLException handler below, so a
				// missing record reaches the caller.
				throw new RuntimeException("appendLongData追加错误，未查找到历史片段");
			}
			// Checked after the lookup, so a missing record still throws; if either new array is
			// null, the record is left unchanged.
			if (oxyl == null || ratel == null) {
				return;
			}

			// 如果另外之前已经有了一部分数据的情况下，则就要在接驳一下数据。
			if (object.getOxyl() != null && object.getRatel() != null) {
				object.setOxyl(join(object.getOxyl(), oxyl));
				object.setRatel(join(object.getRatel(), ratel));
				// stateFlag is set back to 1 on both paths, which is the value getSource filters
				// on.
				object.setStateFlag(1);
				dao.createOrUpdate(object);

			} else {
				// If either stored array is null, both are replaced by the new arrays, dropping
				// any single stored array.
				object.setOxyl(oxyl);
				object.setRatel(ratel);
				object.setStateFlag(1);
				dao.createOrUpdate(object);
			}

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private byte[] join(byte[] first, byte[] second) {
		// A null input counts as empty, so two nulls give a zero-length array and {1,2} joined
		// with {3} gives {1,2,3}.
		byte[] result = new byte[(first == null ? 0 : first.length) + (second == null ? 0 : second.length)];

		if (first != null) {
			System.arraycopy(first, 0, result, 0, first.length);
		}

		if (second != null) {
			System.arraycopy(second, 0, result, (first == null ? 0 : first.length), second.length);
		}

		return result;
	}

	/**
	 * 读取最早检测时间
	 * 
	 * @return
	 */
	public Long readFirstMeasureTime() {
		// Returns null when not valid, when no row matches or when the query fails.
		if (!isValid()) {
			return null;
		}

		Long result = null;
		// Picks the row with the smallest measureTimeHelp but returns its measureTime column
		// parsed as a Long.
		String sql = String.format("SELECT measureTime FROM BloodOxygenLong WHERE master_account_id = %d   AND isTestCreateData = 0  AND actionFlag <> %d %s ORDER BY measureTimeHelp ASC LIMIT 1;",
				getAccountAttached().getId(), 1201, getDataTypeSql());

		try {
			Dao<BloodOxygenLong, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodOxygenLong.class);

			GenericRawResults<String[]> resultsRaw = dao.queryRaw(sql);
			List<String[]> results = resultsRaw.getResults();
			if (results != null && results.size() > 0) {
				result = Long.valueOf(results.get(0)[0]);
			}

		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	@Override
	public List<BloodOxygenLong> getSource(Integer... actionFlag) {
		// Returns rows of the attached account with stateFlag 1, actionFlag among the given values
		// and isTestCreateData false, newest measureTime first, or null on failure.
		if (!isValid()) {
			return null;
		}

		List<BloodOxygenLong> loc = null;
		try {
			Dao<BloodOxygenLong, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodOxygenLong.class);
			QueryBuilder<BloodOxygenLong, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.orderBy("measureTime", false);

			Where<BloodOxygenLong, Integer> where = queryBuilder.where();

			where.eq("master_account_id", getAccountAttached().getId());

			where.and();
			where.eq("stateFlag", 1);
			where.and();
			where.in("actionFlag", actionFlag);
			// 添加isTestCreateData筛选
			where.and();
			where.eq("isTestCreateData", false);
			List<BloodOxygenLong> tempList = dao.query(queryBuilder.prepare());
			// Rows missing an average are completed and written back before being returned.
			loc = invalidateAverage(tempList);
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return loc;
	}

	@Override
	public String packAdd(List<BloodOxygenLong> entry) {

		// Returns null for a null or empty list, so callers get either null or a JSON array with
		// one object per record.
		if (entry == null || entry.size() == 0) {
			return null;
		}

		String result = null;
		JSONArray root = new JSONArray();
		JSONObject temp = null;
		try {
			for (BloodOxygenLong oxy : entry) {
				temp = new JSONObject();
				temp.put("measureuid", oxy.getMeasureUID());
				temp.put("source", oxy.getSource());
				temp.put("readme", oxy.getReadme());
				temp.put("x", oxy.getX());
				temp.put("y", oxy.getY());
				// Base64.DEFAULT wraps the encoded series with line breaks, and those breaks are
				// part of the sent string.
				temp.put("value1", new String(Base64.encode(oxy.getOxyl(), Base64.DEFAULT)));
				temp.put("value2", new String(Base64.encode(oxy.getRatel(), Base64.DEFAULT)));

				// The averages are sent as stored; org.json drops a key whose value is null, so a
				// missing average leaves out that field.
				temp.put("value1_avg", oxy.getOxygenAverage());
				temp.put("value2_avg", oxy.getRateAverage());

				temp.put("value_period", oxy.getPeriodSec());

				root.put(temp);
			}

			result = root.toString();
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
			result = null;
		}

		return result;
	}

	/**
	 * 通过ID 号进行筛选
	 * 
	 * @param id
	 * @return {@link BloodOxygenLong}
	 */
	public static BloodOxygenLong queryForId(long id) {
		// Unlike the instance methods, this static lookup skips the isValid check and the account
		// filter; it returns null when no row has this id or the query fails.
		BloodOxygenLong entry = null;
		try {
			Dao<BloodOxygenLong, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodOxygenLong.class);
			QueryBuilder<BloodOxygenLong, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq("id", id);
			entry = dao.queryForFirst(queryBuilder.prepare());
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return entry;

	}

	/**
	 * 
	 * 升级前准备数据
	 * 
	 * @return 返回所有实体实例
	 */

	public static List<BloodOxygenLong> prepareUpgradeData() {

		// Reads every row of every account with no filter; returns null if the read fails.
		List<BloodOxygenLong> entry = null;
		try {
			Dao<BloodOxygenLong, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodOxygenLong.class);
			entry = dao.queryForAll();
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}

		if (entry != null && entry.size() > 0) {
			Log.e("robert", "prepareUpgradeData:" + entry.size());
		} else {
			Log.e("robert", "prepareUpgradeData:0");
		}

		return entry;

	}

	/**
	 * 升级时写回数据
	 * 
	 * @param list
	 *            待升级的数据列表
	 */

	public static void runUpgradeDataTransfer(Object[] list, Integer upgradeFrom, Integer upgradeTo) {

		// Only the first element's type is checked, yet every element is cast, so the array must
		// hold only BloodOxygenLong objects.
		if (list == null || list.length <= 0 || !(list[0] instanceof BloodOxygenLong)) {
			return;
		}

		try {
			Dao<BloodOxygenLong, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodOxygenLong.class);

			// createOrUpdate inserts or updates each row by id; an SQLException ends the loop,
			// leaving the earlier rows already written.
			for (Object longBO : list) {
				dao.createOrUpdate((BloodOxygenLong) longBO);
			}
		} catch (SQLException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

}
