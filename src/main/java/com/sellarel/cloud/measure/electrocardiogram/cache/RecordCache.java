/*
 * Persists and queries measurement records in the local database, built on MeasureDataCache.
 * Static methods insert, update, delete and fetch single rows. Instance methods read by
 * measurement uid, write back records whose isInvalidate() flag is set, and run raw SQL for the
 * first measurement time, one month's records and per-month counts for a year. The raw queries
 * take year and month from characters 1-4 and 5-6 of measureTimeHelp, and skip rows with
 * actionFlag 1201 or a non-zero isTestCreateData. Database errors are printed and turned into
 * null, false, 0 or an empty result instead of being thrown.
 */
package com.sellarel.cloud.measure.electrocardiogram.cache;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.MeasureDataCache;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.data.sequence.Window2;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.framework.util.Preconditions;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.EcgSegment;
import com.sellarel.mcloud.data.bean.dbtable.Record;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * <p>
 * Description: Recode Cache
 *
 */
public class RecordCache extends MeasureDataCache<Record, SequenceIndex> {

    /**
     * Returns the first row whose id matches, or null when none matches or the query fails.
     */
    public static Record queryForId(long id) {
        Record mRecord = null;
        try {
            Dao<Record, Long> mRecordDao = CloudDatabaseHelper.getInstance()
                    .getDao(Record.class);
            QueryBuilder<Record, Long> builder = mRecordDao.queryBuilder();
            builder.where().eq("id", id);
            mRecord = mRecordDao.queryForFirst(builder.prepare());
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return mRecord;
    }

    /**
     * 通过 measureUID 查询记录
     *
     * @param uuid
     * @return
     */
    public Record read(String uuid) {
        // When the cache is not valid, no query runs at all.
        if (!isValid()) {
            return null;
        }
        Record record = null;
        try {
            Dao<Record, String> dao = CloudDatabaseHelper.getInstance().getDao(
                    Record.class);
            QueryBuilder<Record, String> builder = dao.queryBuilder();

            Where<Record, String> where = builder.where();
            where.eq("measureUID", uuid);
            where.and();
            //排除actionFlag为1201的数据
            where.ne("actionFlag", 1201);

            // Returns the first match not flagged 1201; readByMeasureUID, unlike this method, does
            // not skip rows with that flag.
            List<Record> records = dao.query(builder.prepare());
            if (records != null && records.size() > 0) {
                record = records.get(0);
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return record;
    }

    /**
     * 获取所有缓存数据
     */
    @Override
    public List<Record> read() {
        List<Record> list = null;
        try {
            Dao<Record, String> dao = CloudDatabaseHelper.getInstance().getDao(
                    Record.class);
            QueryBuilder<Record, String> builder = dao.queryBuilder();
            // No filter and no ordering: every row in the table, for every account, in whatever
            // order the database returns.
            list = dao.query(builder.prepare());
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    /**
     * 获取上传的所有缓存数据
     */
    public List<Record> readUploadData() {
        List<Record> list = null;

        try {
            Dao<Record, String> dao = CloudDatabaseHelper.getInstance().getDao(
                    Record.class);
            QueryBuilder<Record, String> builder = dao.queryBuilder();
            // The same rows as read(), but newest measureTime first.
            builder.orderBy("measureTime", false);
            list = dao.query(builder.prepare());
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return list;
    }

    /**
     * 读取数据通过 measureUid
     *
     * @param key
     * @return
     */
    public Record readByMeasureUID(String key) {
        // Locks on this instance, so two calls on the same cache run one at a time; there is no
        // actionFlag filter, and both no match and an error give null.
        synchronized (this) {
            try {
                Dao<Record, String> dao = CloudDatabaseHelper.getInstance()
                        .getDao(Record.class);
                QueryBuilder<Record, String> builder = dao.queryBuilder();
                builder.where().eq("measureUID", key);
                List<Record> work = dao.query(builder.prepare());
                if (work == null || work.size() == 0) {
                    return null;
                }
                return work.get(0);
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
            return null;
        }
    }

    /**
     * 删除记录
     *
     * @param record
     * @return
     */
    public static boolean removeRecord(Record record) {
        boolean result = false;
        try {
            // Returns true whenever delete did not throw, even if no row matched.
            CloudDatabaseHelper.getInstance().getDao(Record.class).delete(record);
            result = true;
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * create inserts a new row; true means only that no SQLException was thrown.
     */
    public static boolean persist(Record record) {

        boolean result = false;

        try {
            CloudDatabaseHelper.getInstance().getDao(Record.class).create(record);
            result = true;
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 更新记录
     *
     * @param record
     * @return
     */
    public synchronized static boolean updateRecord(Record record) {
        boolean result = false;
        try {
            // The class lock from synchronized static makes concurrent updates run one at a time.
            CloudDatabaseHelper.getInstance().getDao(Record.class).update(record);
            // Both change events fire only after update returns and only for a record with an id;
            // the second event carries the id as an int together with the value 6.
            if (record != null && record.getId() != null) {
                //通知我的模块更新
                PropertyCenter.getInstance().firePropertyChange(
                        "property_refresh_my_modules", null, null);
                //通知使用记录更新
                PropertyCenter.getInstance().firePropertyChange(
                        "property_refrash_uselog_update", record.getId().intValue(), 6);
            }
            result = true;
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    // No base cache of this build keeps a proxy person (the records are the attached account's), so
    // there is nothing to pass it on to.
    public void setProxyPerson(ContactPerson accountProxy) {
    }

    /**
     * 转换为json
     *
     * @param items
     * @return
     */
    public String convert2JSON(List<Record> items) {
        // A null list, an empty list and any JSONException all give null, so callers must check
        // for null rather than for an empty array.
        if (items == null) {
            return null;
        }

        if (items.size() == 0) {
            return null;
        }

        JSONArray array = new JSONArray();

        try {
            for (Record item : items) {
                JSONObject object = new JSONObject();
                // Each record becomes one object with the keys measureuid, source, readme, x and
                // y, kept in list order.
                object.put("measureuid", item.getMeasureUID());
                object.put("source", item.getSource());
                object.put("readme", item.getReadme());
                object.put("x", item.getX());
                object.put("y", item.getY());
                array.put(object);
            }
            return array.toString();
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    @Override
    public void flush(Record item) {
        // A null item throws from checkNotNull; only items whose isInvalidate() returns true are
        // inserted or updated, and the rest are left alone.
        Preconditions.checkNotNull(item, "item");
        try {
            Dao<Record, String> dao = CloudDatabaseHelper.getInstance().getDao(
                    Record.class);

            if (item.isInvalidate()) {
                dao.createOrUpdate(item);
            }


        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same rule as flush(Record), but for a single segment written to the segment table.
     */
    public void flush(EcgSegment item) {
        Preconditions.checkNotNull(item, "item");
        try {
            Dao<EcgSegment, String> dao = CloudDatabaseHelper.getInstance().getDao(
                    EcgSegment.class);

            if (item.isInvalidate()) {
                dao.createOrUpdate(item);
            }

        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void flush() {
        // Writes back each flagged record from the base cache's snapshot; a null snapshot throws
        // from checkNotNull.
        Preconditions.checkNotNull(snapshot(), "snapshot");
        try {
            Dao<Record, String> dao = CloudDatabaseHelper.getInstance().getDao(
                    parameterizedClazz);
            for (Record item : snapshot()) {

                if (item.isInvalidate()) {
                    dao.createOrUpdate(item);
                }

            }

        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void flush(List<Record> list) {
        Preconditions.checkNotNull(list, "list");

        try {
            Dao<Record, String> dao = CloudDatabaseHelper.getInstance().getDao(
                    parameterizedClazz);

            // The list must be an ArrayList, because it is cast before cloning; the loop runs over
            // a shallow clone, so changes made to the caller's list during the loop do not break
            // iteration.
            for (Record item : (ArrayList<Record>) ((ArrayList<Record>) list)
                    .clone()) {

                if (item.isInvalidate()) {
                    dao.createOrUpdate(item);
                }

            }

        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public List<Record> read(Window2<SequenceIndex> window) {
        return null;
    }

    @Override
    public String packAdd(List<Record> item) {
        return null;
    }

    @Override
    public List<Record> getSource(Integer... type) {
        return null;
    }

    /**
     * 查询当前账号第一次测量时间
     */
    public Long readFristMeasureTime(){

        // An invalid cache, no matching row and a query error all return 0, so 0 cannot be told
        // apart from a stored time of 0.
        if (!isValid()) {
            return 0L;
        }
        // Uses the current account from AccountProxy, whereas the monthly queries use
        // getAccountAttached(). Ascending order with LIMIT 1 picks the earliest measuretime, which
        // comes back as text and is parsed with Long.valueOf.
        String sql = String.format("SELECT measuretime FROM record WHERE master_account_id = %d AND actionFlag<> %d "+
                " AND isTestCreateData = 0 ORDER BY measuretime ASC LIMIT 1;",AccountProxy.getInstance().getCurrentAccount().getId(),1201);

        try {
            Dao<Record, String> dao = CloudDatabaseHelper.getInstance().getDao(Record.class);
            GenericRawResults<String[]> rawResults = dao.queryRaw(sql);
            List<String[]> result = rawResults.getResults();
            if (result != null&&result.size()>0) {
                return Long.valueOf(result.get(0)[0]);
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 0L;
    }

    /**
     * 查询月数据
     */
    public List<Record> readMonthlyAllData(int year, int month) {

        if (!isValid()) {
            return null;
        }
        String m;
        // Pads the month to two digits so it matches substr(measureTimeHelp, 5, 2): month 3
        // becomes "03" and month 11 stays "11".
        if (month < 10) {
            m = "0" + month;
        } else {
            m = month + "";
        }

        int id = getAccountAttached().getId();

        List<Record> results = new ArrayList<>();

        try {
            // The inner query labels each of the account's rows with a year and month taken from
            // measureTimeHelp, and the outer query keeps the rows matching both, newest first; for
            // month 3 the test is month = '03'.
            String sql = String
                    .format("SELECT recordID,measureUID, duration,heartRateThumbnail,eventList FROM ( "
                                    + "SELECT substr(measureTimeHelp , 5, 2 ) AS month,substr(measureTimeHelp,1,4) AS year ,* FROM record WHERE master_account_id='%d'  AND isTestCreateData = 0 AND "
                                    + "actionFlag<> %d) AS total WHERE  year ='%d' AND month" + "  " + "= '%s'"
                                    + " ORDER BY measureTimeHelp " + "DESC;", id, 1201, year, m
                    );
            Dao<Record, String> dao = CloudDatabaseHelper.getInstance().getDao(
                    Record.class);

            // The DataType array must follow the selected columns in order (recordID, measureUID,
            // duration, then the two blob columns), or the casts below fail.
            GenericRawResults<Object[]> rawResults = dao.queryRaw(sql,
                    new DataType[]{DataType.INTEGER, DataType.STRING,
                            DataType.LONG, DataType.BYTE_ARRAY,
                            DataType.BYTE_ARRAY});
            List<Object[]> result = rawResults.getResults();

            if(result == null){
                return results;
            }

            for(int i=0;i<result.size();i++){
                Object[] array = result.get(i);

                // Each row fills only these five fields of a new Record, and everything else keeps
                // the constructor's defaults, so these objects are not complete rows.
                Record record = new Record();
                record.setRecordID((int) array[0]);
                record.setMeasureUID((String) array[1]);
                record.setDuration((long) array[2]);
                record.setHeartThumbnail((byte[]) array[3]);
                record.setEventList((byte[]) array[4]);

                results.add(record);
            }

        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // A SQLException returns whatever was built before it, normally an empty list, so this
        // method returns null only when the cache is invalid.
        return results;
    }

    /**
     * 查询某年的月信息，以及每月的测量总数和异常测量数
     * @param year 年份
     * @return month:月份
     *         all_count:测量总数
     *         exception_count:异常测量数
     */
    public List<HashMap<String,String>> readStatListByYear(int year){

        if (!isValid()) {
            return null;
        }
        List<HashMap<String,String>> results = new ArrayList<>();

        int id = getAccountAttached().getId();

        //获取当前月份
        int current_month = DateUtil.getCurrentMonth();
        //若是当前年，只生成到当前月为止的月份
        int count = current_month + 1;
        // count is one more than DateUtil.getCurrentMonth() for the current year and 12 for any
        // other year; if getCurrentMonth() returns 4, months "01" to "05" are generated.
        if(year != DateUtil.getCurrentYear()){
            count = 12;
        }
        String months[] = new String[count];
        String date_flag = "SELECT D.MONTH,IFNULL(C.MEASURECOUNT,0) AS MEASURECOUNT,IFNULL(C.ABNORMALCOUNT,0) AS ABNORMALCOUNT FROM (";

        //生成月表
        for(int i = 0; i<months.length; i++){
            // Values of i below 9 get a leading zero, so i = 8 gives "09" and i = 9 gives "10",
            // matching the two-character month taken from measureTimeHelp.
            if(i < 9){
                months[i] = "0"+(i+1);
            }else{
                months[i] = String.valueOf(i+1);
            }
            // Only the first SELECT names its column MONTH; UNION ALL takes its column names from
            // the first query, so the later ones need no alias.
            if(i==0){
                date_flag = date_flag + "SELECT '"+months[i]+"' AS MONTH ";
            }else{
                date_flag = date_flag + " UNION ALL SELECT '"+months[i]+"'";
            }
        }

        // The abnormal subquery applies the same filters as the total count and also tests the
        // abnormal column.
        String sql = String.format(date_flag + ") AS D LEFT OUTER JOIN (SELECT A.MEASURECOUNT, A.MONTH, IFNULL(B.ABNORMALCOUNT,0) AS ABNORMALCOUNT FROM  "+
                        " (SELECT COUNT(MONTH) AS MEASURECOUNT,"+
                        "   MONTH FROM"+
                        "  ("+
                        "  SELECT substr(measureTimeHelp , 5, 2 )  AS MONTH"+
                        "  FROM"+
                        "  record"+
                        "  WHERE master_account_id = %d AND actionFlag<> %d  AND isTestCreateData = 0 AND"+
                        "  substr(measureTimeHelp,1,4) = '%d' )"+
                        "  GROUP BY MONTH )"+
                        "  AS A LEFT OUTER JOIN "+
                        " (SELECT COUNT(MONTH) AS ABNORMALCOUNT, MONTH FROM ("+
                        "  SELECT substr(measureTimeHelp , 5, 2 )  AS MONTH , abnormal"+
                        "  FROM"+
                        "  record"+
                        "   WHERE master_account_id = %d AND actionFlag<> %d AND isTestCreateData = 0 AND abnormal <> 0 AND"+
                        "  substr(measureTimeHelp,1,4) = '%d') GROUP BY MONTH)"+
                        "  AS B ON A.MONTH = B.MONTH )AS C ON D.MONTH = C.MONTH ORDER BY D.MONTH DESC",
                id, 1201,year,id, 1201,year
        );

        // The month table is left-joined to the counts, so months with no records still appear,
        // with 0 and 0 from IFNULL; rows come back latest month first.
        try {
            Dao<Record, String> dao = CloudDatabaseHelper.getInstance().getDao(
                    Record.class);

            GenericRawResults<String[]> rawResults = dao.queryRaw(sql);

            List<String[]> result = rawResults.getResults();

            // Each row becomes a map with month, all_count and exception_count, all kept as the
            // strings the raw query returned.
            for(int i = 0; i < result.size(); i++){
                HashMap<String,String> map = new HashMap<String,String>();
                String s[] = result.get(i);
                map.put("month",s[0]);
                map.put("all_count",s[1]);
                map.put("exception_count",s[2]);
                results.add(map);
            }

        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            // On a database error the method returns null rather than a partial list.
            results = null;
        }
        return results;
    }
}
