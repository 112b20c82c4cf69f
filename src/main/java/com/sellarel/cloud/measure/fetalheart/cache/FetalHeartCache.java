/*
 * Reads the attached account's fetal heart records from the ORMLite database and turns them into
 * upload strings. It offers windowed reads, yearly per-month counts, per-month records and counts,
 * and the earliest measure time. Most reads first need getAccountAttached() to return an account,
 * and leave out test rows and rows whose actionFlag is 1002 or 1201. For upload, getSourcePacked
 * picks pending rows by actionFlag through getSource and sends them to packAdd or packDelete.
 * Static helpers look up a single row, load every row, and write rows back during a database
 * version change.
 */
package com.sellarel.cloud.measure.fetalheart.cache;

import android.util.Log;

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
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;
import com.sellarel.mcloud.util.MeasureUidUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetalHeartCache extends MeasureDataCache<FetalHeart, SequenceIndex> {

	@Override
	public List<FetalHeart> read(Window2<SequenceIndex> window) {
		if (window == null || window.getStep() < 0
				|| getAccountAttached() == null) {
			return null;
		}

		List<FetalHeart> list = null;

		try {
			Dao<FetalHeart, Integer> dao = CloudDatabaseHelper.getInstance()
					.getDao(FetalHeart.class);

			QueryBuilder<FetalHeart, Integer> builder = dao.queryBuilder();
			// Sorting by measureTime descending with a limit of step keeps only the newest step
			// matches. For example, if 30 rows match and step is 10, the 10 latest come back. A
			// step of 0 gives a limit of 0.
			builder.orderBy("measureTime", false).limit(
					Long.valueOf(window.getStep()));

			// The bounds come from SequenceIndex.lowerValue/upperValue of the same window, and
			// between includes both ends.
			Where<FetalHeart, Integer> where = builder.where();
			where.eq("master_account_id", getAccountAttached().getId())
					.and()
					.between("measureTime",
							SequenceIndex.lowerValue(window),
							SequenceIndex.upperValue(window)).and()
					.eq("isTestCreateData", false).and()
					.ne("actionFlag", 1002).and()
					.ne("actionFlag", 1201);
			list = dao.query(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 读取月数据
	 */
	public List<HashMap<String,String>> readStatListByYear (int year) {
		if (getAccountAttached() == null) {
			return null;
		}
		// The result has one map per month label from the derived table D. Each map holds "month"
		// and "all_count".
		int accountID=getAccountAttached().getId();
		List<HashMap<String, String>> list = new ArrayList() ;
		String sql1=null;
		//查询的月份
		int month=12;
		// Both branches set the same SELECT prefix. Only the number of month labels differs:
		// getCurrentMonth()+1 for the current year, 12 for any other year.
		if (year == DateUtil.getCurrentYear()) {
			int currentMonth=DateUtil.getCurrentMonth();
			month=currentMonth+1;
			//从当前月份查到1月，不足12个月补全未测量
			sql1="SELECT D.MONTH,IFNULL(C.MEASURECOUNT,0) AS MEASURECOUNT,"
					+"IFNULL(C.ABNORMALCOUNT,0) AS ABNORMALCOUNT FROM (";					
		}else {
			//以前（已过）年份一直显示12个月
			sql1="SELECT D.MONTH,IFNULL(C.MEASURECOUNT,0) AS MEASURECOUNT,"
					+"IFNULL(C.ABNORMALCOUNT,0) AS ABNORMALCOUNT FROM (";
		}
		//生成月份（月份数组）
		String[] months = new String[month];
        // Builds table D as a UNION ALL of zero-padded labels. For example, i=0 adds "SELECT '01'
        // AS MONTH" and i=9 adds " UNION ALL SELECT '10'". The padding is needed because
        // substr(measureTimeHelp,5,2) yields two characters to join on.
        for (int i = 0; i < months.length; i++) {
        	if (i < 9) {
                months[i] = "0" + (i+1);
			}else {
				months[i] = String.valueOf(i+1);
			}		           
        	 if (i==0) {
        		 sql1=sql1+"SELECT '"+months[i]+"' AS MONTH ";
        	 }else {
        		 sql1=sql1+" UNION ALL SELECT '"+months[i]+"'";	
        	 }              		             	                
        }    
        sql1=sql1+"";        
        // D LEFT JOIN C makes months with no records still appear, with IFNULL turning their
        // counts into 0. A counts the filtered rows per month. B counts every row of the account
        // and year, without the test or actionFlag filters. The result is ordered newest month
        // first.
        sql1=String.format(sql1+") AS D LEFT OUTER JOIN "
      	     +"(SELECT A.MEASURECOUNT, A.MONTH, IFNULL(B.ABNORMALCOUNT,0) AS ABNORMALCOUNT "
      		 +"FROM   (SELECT COUNT(MONTH) AS MEASURECOUNT,   MONTH "
      	     +"FROM  (  SELECT substr(measureTimeHelp , 5, 2 )  AS MONTH "				        			                      
			 +" FROM  FetalHeart  WHERE master_account_id = %d AND actionFlag <> %d AND actionFlag <> %d "
      		 +" AND isTestCreateData = 0 "
			 +" AND substr(measureTimeHelp,1,4) = '%d' "
			 +" ) "
      		 +" GROUP BY MONTH ) "
			 +" AS A LEFT OUTER JOIN " 
			 +" (SELECT COUNT(MONTH) AS ABNORMALCOUNT, MONTH "
			 +"FROM (  SELECT substr(measureTimeHelp , 5, 2 )  AS MONTH , abnormal " 
			 +" FROM  FetalHeart   WHERE master_account_id = %d AND "
			 +" substr(measureTimeHelp,1,4) = '%d') GROUP BY MONTH) "
			 +" AS B ON A.MONTH = B.MONTH )AS C ON D.MONTH = C.MONTH ORDER BY D.MONTH DESC",
			   accountID, 1201, 1002, year, accountID, year);				        
		try {
			@SuppressWarnings("unchecked")
			Dao<FetalHeart, Integer> dao=(Dao<FetalHeart, Integer>) 
			CloudDatabaseHelper.getInstance().getDao(FetalHeart.class);
			// queryRaw returns every column as a string. Only index 0 (month) and index 1 (measure
			// count) are copied into the map.
			GenericRawResults<String[]> raw= dao.queryRaw(sql1);
			List<String[]> results = raw.getResults();
			for (int i = 0; i < results.size(); i++) {
				HashMap<String, String> map=new HashMap();
				map.put("month",results.get(i)[0]);//几月
				map.put("all_count", results.get(i)[1]);//全部					
				list.add(map);
			}//for 
		} catch (SQLException e) {
			e.printStackTrace();
			// A failed query gives null instead of a partial list.
			return null;
		}//try
		return list;		
	}	
    /**
     * 读取月份数据
     */
	public List<FetalHeart> readMonthlyAllData(Integer year, Integer month) {
	    // month must not be null, because it is unboxed here before the account check. Values
	    // below 10 get a leading zero, so 3 becomes "03".
	    String monthTemp=month<10?("0"+month):(""+month);
		if (getAccountAttached() == null)
			return null;
			int accountId = getAccountAttached().getId();
			List<FetalHeart> list = new ArrayList<FetalHeart>();
			// The inner query derives year and month from characters 1-4 and 5-6 of
			// measureTimeHelp. The outer query compares them as text, ordering newest first.
			String sql=String.format("SELECT id,data,measuretime,readme,recordID,measureUID,measure_duration,avgFetal "
					+" FROM ( SELECT substr(measureTimeHelp , 5, 2 ) AS month,substr(measureTimeHelp,1,4) AS year ,*"
					+" FROM fetalheart WHERE master_account_id='%d'  AND isTestCreateData = 0 AND actionFlag<> %d AND actionFlag <> %d) AS total" 
				    +" WHERE  year ='%d' AND month  = '%s' ORDER BY measureTimeHelp DESC;",
				    accountId, 1201, 1002, year, monthTemp);	
			try {
				Dao<FetalHeart, Integer> dao = CloudDatabaseHelper.getInstance()
						.getDao(FetalHeart.class);
				// The DataType array maps the eight selected columns by position, so its order
				// must match the SELECT list. For example, index 1 is the data blob read as
				// byte[], and index 2 is measuretime read as Long.
				GenericRawResults<Object[]> rawResults = dao.queryRaw(sql, new DataType[] { DataType.INTEGER, DataType.BYTE_ARRAY,
						DataType.LONG, DataType.STRING,DataType.INTEGER,DataType.STRING,
						DataType.INTEGER,DataType.INTEGER });
				List<Object[]> results = rawResults.getResults();
				if (results != null) {
					for (int i = 0, len = results.size(); i < len; i++) {
						// Rows whose id column is null are skipped. The other columns are cast
						// straight into the new FetalHeart.
						if (results.get(i)[0] == null)
							continue;
						FetalHeart fetalHeart=new FetalHeart();
						fetalHeart.setId((Integer) results.get(i)[0]);
						fetalHeart.setBytes((byte[]) results.get(i)[1]);
						fetalHeart.setMeasureTime((Long) results.get(i)[2]);
						fetalHeart.setReadme((String) results.get(i)[3]);
						fetalHeart.setRecordID((Integer)results.get(i)[4]);
						fetalHeart.setMeasureUID((String)results.get(i)[5]);
						fetalHeart.setMeasureDuration((Integer)results.get(i)[6]);
						fetalHeart.setAvgFetal((Integer)results.get(i)[7]);
						list.add(fetalHeart);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Returns an empty list when nothing matches or the query throws.
			return list;
	}
	
	/**
	 * 按年月份总共测量次数
	 */
	public int readMonthMeasureCounts(int year,int month) {
		String monthTemp=month<10?("0"+month):(month+"");
		// There is no null check here, so an account must already be attached.
		int accountId = getAccountAttached().getId();		
		String sql=String.format("SELECT count(*)  FROM  ( SELECT substr(measureTimeHelp , 5, 2 ) AS month,substr(measureTimeHelp,1,4) AS year ,* "
				 +"  FROM FetalHeart WHERE master_account_id = %d  AND isTestCreateData = 0 AND actionFlag <> %d AND actionFlag <> %d ) AS TOTAL" 
				 +"   WHERE  year ='%d' AND month  = '%s' ORDER BY measureTimeHelp DESC;",
				 accountId, 1201, 1002, year, monthTemp);
		
		int measure_count=0;
		try {
			@SuppressWarnings("unchecked")
			Dao<FetalHeart,Integer> dao=(Dao<FetalHeart, Integer>) 
			CloudDatabaseHelper.getInstance().getDao(FetalHeart.class);
			 GenericRawResults<String[]> raw= dao.queryRaw(sql);
			 List<String[]> result=raw.getResults();
			 if (result!=null&&result.size()>0) {
				 // The single count(*) cell arrives as a string and is parsed. The method returns
				 // 0 when no row comes back or SQLException is caught.
				 measure_count=Integer.valueOf(result.get(0)[0]);
			}   
			 
		}catch (SQLException e) {
			e.printStackTrace();
		}
		
		return measure_count;
	}
	    
	/**
	 * 读取最早一条记录的测量时间
	 */
	public Long readFirstMeasureTime() {
		if (getAccountAttached() == null) {
			return null;
		}
		int accountId = getAccountAttached().getId();
		// Ascending order with LIMIT 1 picks the earliest matching measuretime.
		String sql=String.format("SELECT measuretime FROM fetalheart WHERE master_account_id = %d AND actionFlag<> %d AND actionFlag <> %d "
				+" AND isTestCreateData = 0 "
				+" ORDER BY measuretime ASC LIMIT 1;",accountId, 1201, 1002);
		try {
			@SuppressWarnings("unchecked")
			Dao<FetalHeart,Integer> dao=(Dao<FetalHeart, Integer>) CloudDatabaseHelper.getInstance().getDao(FetalHeart.class);
			GenericRawResults<String[]> rawResults=dao.queryRaw(sql);
			List<String[]> results=rawResults.getResults();
			if (results!=null&&results.size()>0) {
				// Parses the string cell into a Long. The method returns null when no account is
				// attached, no row matches, or the query fails.
				return Long.valueOf(results.get(0)[0]);
			}
		}catch (SQLException e) {
			e.printStackTrace();
		}			
		return null;
	}
	
	@Override
	public String packAdd(List<FetalHeart> source) {
		if (source == null || source.size() == 0)
			return null;
		String urlParameter = null;
		JSONArray arr = new JSONArray();
		try {
			for (FetalHeart fetal : source) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("measureuid", fetal.getMeasureUID());
				jsonObject.put("source", fetal.getSource());
				jsonObject.put("readme", fetal.getReadme());
				jsonObject.put("x", fetal.getX());
				jsonObject.put("y", fetal.getY());
				jsonObject.put("z", fetal.getZ());
				jsonObject.put("value1_avg", fetal.getAvgFetal());
				jsonObject.put("value_duration", fetal.getMeasureDuration());
				// The heart-rate times and values are packed into bytes, run through
				// MeasureUidUtil.encode, and Base64-encoded as value1. value1 is left out when the
				// encoded bytes are null or empty.
				byte[] bytes = FetalHeart.packFetalList(
						fetal.getHrTimeArray(), fetal.getHrArray());
				bytes = MeasureUidUtil.encode(bytes);
				if (bytes != null && bytes.length > 0) {
					String temp = new String(android.util.Base64.encode(bytes,
							android.util.Base64.DEFAULT));
					jsonObject.put("value1", temp);
				}
				arr.put(jsonObject);
			}
			urlParameter = arr.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return urlParameter;
	}

	@Override
	public List<FetalHeart> getSource(Integer... actionFlag) {

		List<FetalHeart> list = null;

		if (getAccountAttached() == null) {
			return null;
		}

		try {
			Dao<FetalHeart, Integer> dao = CloudDatabaseHelper.getInstance()
					.getDao(FetalHeart.class);
			QueryBuilder<FetalHeart, Integer> builder = dao.queryBuilder();
			builder.orderBy("measureTime", false);

			Where<FetalHeart, Integer> where = builder.where();
			where.eq("master_account_id", getAccountAttached().getId())
					.and().eq("stateFlag", 1).and()
					.in("actionFlag", actionFlag).and()
					.eq("isTestCreateData", false);

			list = dao.query(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;

	}

	@Override
	public String getSourcePacked(int actionFlag) {
		// Flag 1001 builds the add payload and 1201 builds the delete payload, each from rows
		// carrying that same flag. Any other flag returns null.
		switch (actionFlag) {
		case 1001:
			return packAdd(getSource(actionFlag));
		case 1201:
			return packDelete(getSource(actionFlag));
		}
		return null;
	}

	/**
	 * 将recordID以逗号连接
	 */
	@Override
	public String packDelete(List<FetalHeart> source) {
		if (source == null || source.size() == 0)
			return null;
		boolean first_id = true;
		String where = null;
		for (FetalHeart fetalHeart : source) {
			Integer recordId = fetalHeart.getRecordID();
			if (recordId != null) {
				if (first_id) {
					first_id = false;
					where = new String("") + recordId;
				} else {
					where += ",";
					where += recordId;
				}
			}
		}
		return where;
	}

	/**
	 * Returns the row with this id unless its actionFlag is 1201. Returns null when there is no
	 * such row or the query fails.
	 */
	public static FetalHeart queryForId(long id) {
		FetalHeart fetalHeart = null;
		try {
			Dao<FetalHeart, Integer> dao = CloudDatabaseHelper.getInstance()
					.getDao(FetalHeart.class);
			QueryBuilder<FetalHeart, Integer> builder = dao.queryBuilder();
			Where<FetalHeart, Integer> where = builder.where();
			where.eq("id", id).and()
					.ne("actionFlag", 1201);
			fetalHeart = dao.queryForFirst(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return fetalHeart;
	}

	/**
	 * Loads every row of the table, with no account filter. Logs the count, or 0 when the list is
	 * null or empty.
	 */
	public static List<FetalHeart> prepareUpgradeData() {
		List<FetalHeart> heartList = null;
		try {
			heartList = CloudDatabaseHelper.getInstance()
					.getDao(FetalHeart.class).queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (heartList != null && heartList.size() > 0) {
			Log.e("jdoe", "prepareUpgradeData:" + heartList.size());
		} else {
			Log.e("jdoe", "prepareUpgradeData:" + 0);
		}
		return heartList;
	}

	public static void runUpgradeDataTransfer(Object[] datas,
			Integer oldDatabaseVersion, Integer newDatabaseVersion) {
		if (datas == null || datas.length <= 0) {
			return;
		}
		// Only the first element's type is checked, so every element in datas must be a FetalHeart
		// for the casts below.
		if (false == datas[0] instanceof FetalHeart) {
			return;
		}
		try {
			Dao<FetalHeart, Integer> fetalDao = CloudDatabaseHelper
					.getInstance().getDao(FetalHeart.class);
			for (Object o : datas) {
				// createOrUpdate inserts rows whose id is new and updates existing ones. An
				// SQLException stops the loop at that row.
				fetalDao.createOrUpdate((FetalHeart) o);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
