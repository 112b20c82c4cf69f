/*
 * Reads the attached account's urine output records from the local database through ORMLite and
 * packs new records into a JSON array for upload. Raw SQL gives daily sums (read), per-month
 * counts of recorded days for a year (readStatListByYear) and one month's daily sums, each mapped
 * to that day's records (readMonthlyAllData with readOneDayData). getSource uses a QueryBuilder
 * instead. All the raw read queries skip test-created rows and rows whose actionFlag is 1201.
 * Daily totals come back as new UrinaryProduction objects whose measureUID is the eight-character
 * day prefix of measureTimeHelp followed by "000000".
 */
package com.sellarel.cloud.measure.urinaproduction.cache;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureDataCache;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.UrinaryProduction;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrinaryProductionCache extends MeasureDataCache<UrinaryProduction, SequenceIndex> {

    /**
     * Holds maps of the same shape readMonthlyAllData returns. Callers fill it with
     * addChildYearDataItem and empty it with clearChildYearData; no query in this class reads or
     * writes it.
     */
    private List<TreeMap<UrinaryProduction, List<UrinaryProduction>>> childYearData = new ArrayList<>();
    /**
     * readStatListByYear writes "12" into its first SELECT itself and appends only index 1 onward,
     * so "12" must stay at index 0 for all twelve months to appear.
     */
    private String[] months = {"12", "11", "10", "09", "08", "07", "06", "05", "04", "03", "02", "01"};

    /**
     * 读取截至结束时间的测量记录，按日统计，按日期倒序排列，最多33条。
     *
     * @param timeFrom
     * @param timeTo
     * @return 返回按日统计的数据。
     */
    public List<UrinaryProduction> read(long timeFrom, long timeTo) {
        // An invalid cache gives null, while a valid cache with no matching rows gives an empty
        // list.
        if (!isValid()) {
            return null;
        }

        Calendar cal = Calendar.getInstance();
        // Cuts each bound to the start of its UTC day (modulo 86,400,000 ms) and turns it into
        // seconds, the unit measureTime is compared in. For example 90,000,000 ms becomes
        // 86,400,000 ms and then 86,400.
        timeFrom = (timeFrom - timeFrom % (1000 * 60 * 60 * 24)) / 1000;// 00:00:00
        timeTo = (timeTo - timeTo % (1000 * 60 * 60 * 24)) / 1000;

        List<UrinaryProduction> list = new ArrayList<UrinaryProduction>();
        // Sums value1 per day, keyed by the first eight characters of measureTimeHelp, for rows
        // measured up to timeTo. It returns the newest 33 days first.
        StringBuilder sql = new StringBuilder("");

        /**
         * 按天统计
         */
        sql.append("select sum(value1),measureTime,UP.ymd from (")
                .append("select value1,abnormal,measureTime,substr(measureTimeHelp , 1, 8 ) as ymd ")
                .append("from urinaryproduction ")
                .append("where isTestCreateData=0  and master_account_id = " + getAccountAttached().getId() + " and actionFlag <> 1201 ")
                .append(" and measureTime between 0 and " + timeTo + " ")
                .append(") as UP group by UP.ymd ")
                .append(" order by up.ymd desc ")
                .append(" limit 33;");

        GenericRawResults<String[]> rawResults = null;

        try {

            rawResults = CloudDatabaseHelper.getInstance()
                    .getDao(parameterizedClazz).queryRaw(sql.toString());

            if (rawResults != null) {
                for (String[] resultArray : rawResults) {
                    // Skips days whose sum came back empty. The rest go through parseIntSafely, so
                    // a sum that is not integer text, such as "12.5", is stored as 0 instead of
                    // throwing.
                    if (TextUtils.isEmpty(resultArray[0])) {
                        continue;
                    }

                    UrinaryProduction up = new UrinaryProduction();
                    up.setUrinaryProduction(parseIntSafely(resultArray[0]));
                    // The day key plus six zeros gives a fourteen-character measureUID, for
                    // example "YYYYMMDD" becomes "YYYYMMDD000000". UrinaryProductionItemHolder
                    // later reads characters 6 to 8 of it as the day of the month.
                    up.setMeasureUID(resultArray[2] + "" + "000000");
                    list.add(up);
                }
            }
        } catch (SQLException e) {
            // A query failure also gives null, the same result as an invalid cache.
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        return list;
    }

    /**
     * 安全的解析数字
     *
     * @param value
     * @return
     */
    private int parseIntSafely(String value) {
        // Any parse failure gives 0, including null input, because Integer.valueOf(null) throws
        // NumberFormatException.
        int result = 0;
        try {
            result = Integer.valueOf(value);
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * 读取最初一次的测量时间
     *
     * @return
     */
    public Long readFristMeasureTime() {
        if (!isValid()) {
            return null;
        }

        // Finds the earliest measuretime under the same filters as the other queries. Unlike them,
        // it takes the account from AccountProxy's current account rather than getAccountAttached.
        String sql = String
                .format("SELECT measuretime FROM UrinaryProduction"
                                + " WHERE master_account_id = %d AND actionFlag<> %d "
                                + " AND isTestCreateData = 0 ORDER BY measuretime ASC LIMIT 1;",
                        AccountProxy.getInstance().getCurrentAccount().getId(),
                        1201);

        // The outer try covers getDao and the inner one covers the query. A failure in either one
        // ends in null, the same as finding no rows.
        Dao<UrinaryProduction, Integer> dao =

                null;
        try {
            dao = CloudDatabaseHelper
                    .getInstance().getDao(UrinaryProduction.class);

            GenericRawResults<String[]> rawResults = null;
            try {
                rawResults = dao.queryRaw(sql);
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }

            // If queryRaw failed above, the method has already returned null, so rawResults is
            // set here.
            List<String[]> results = rawResults.getResults();
            if (results != null && results.size() > 0) {
                return Long.valueOf(results.get(0)[0]);
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
    }

    /**
     * 对新增的数据进行处理，打包成可以发送给服务器的json字符串。
     *
     * @param list
     * @return
     */
    @Override
    public String packAdd(List<UrinaryProduction> list) {

        // An empty or null list gives null rather than the string "[]".
        if (list == null || list.size() == 0)
            return null;

        String result = null;

        JSONArray array = new JSONArray();
        UrinaryProduction urinaryProduction;

        try {
            for (Iterator<UrinaryProduction> iterator = list.iterator(); iterator
                    .hasNext(); ) {

                urinaryProduction = iterator.next();

                JSONObject object = new JSONObject();
                // One JSON object per record. The urine amount travels under the key "value1", the
                // database column name the raw queries sum.
                object.put("measureuid", urinaryProduction.getMeasureUID());
                object.put("source", urinaryProduction.getSource());
                object.put("readme", urinaryProduction.getReadme());
                object.put("x", urinaryProduction.getX());
                object.put("y", urinaryProduction.getY());
                object.put("z", urinaryProduction.getZ());
                object.put("value1", urinaryProduction.getUrinaryProduction());

                array.put(object);
            }

            result = array.toString();

        } catch (JSONException e) {
            // The result is assigned only after the loop, so a JSONException on any record gives
            // null for the whole batch rather than a partial array.
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 获取当前账号下状态标志为1、动作标志在给定范围内的数据源。
     */
    @Override
    public List<UrinaryProduction> getSource(Integer... actionFlag) {

        if (!isValid()) {
            return null;
        }

        List<UrinaryProduction> list = null;

        try {

            Dao<UrinaryProduction, Integer> dao = CloudDatabaseHelper
                    .getInstance().getDao(UrinaryProduction.class);

            QueryBuilder<UrinaryProduction, Integer> queryBuilder = dao
                    .queryBuilder();

            // 关联默认数据排序
            queryBuilder.orderBy("measureTime", false);

            // 定制条件
            Where<UrinaryProduction, Integer> where = queryBuilder.where();
            where.eq("master_account_id", getAccountAttached().getId());
            where.and();
            where.eq("stateFlag", 1);
            where.and();
            where.in("actionFlag", actionFlag);
            where.and();
            where.eq("isTestCreateData", false);

            // 整合
            PreparedQuery<UrinaryProduction> prepareQuery = queryBuilder
                    .prepare();

            list = dao.query(prepareQuery);

        } catch (SQLException e) {
            // On a query error the list stays null.
            ThrowableExtension.printStackTrace(e);
        }

        return list;
    }

    /**
     * 读取某一年的数据集合，按月统计
     *
     * @param startYear
     * @return
     */
    public List<HashMap<String, String>> readStatListByYear(int startYear) {
        if (!isValid()) {
            return null;
        }

        StringBuilder sql = new StringBuilder("");
        // Builds a derived table D of twelve "yyyyMM" strings as a UNION of one-row SELECTs; for
        // year Y these are "Y12", "Y11" down to "Y01". The left outer join keeps months with no
        // records, and ifnull turns their missing count into 0.
        sql.append("select D.ym, ifnull(allcount,0) from ( select '" + startYear + "12' as ym ");

        int index = 1;
        while (index < months.length) {
            sql.append(" union select '" + startYear + months[index] + "' ");
            index++;
        }
        // The inner GROUP BY ymd folds each day's records into one row, so allcount counts days
        // with records, not records. This query takes the day from measureUID rather than
        // measureTimeHelp.
        sql.append(") as D left outer join ( select count(*) as allcount, substr(ymd,1,6) ym, substr(ymd,1,4) as y from ");
        sql.append("( select substr(measureUID ,1,8) as ymd ");
        sql.append("from UrinaryProduction ");
        sql.append(" where isTestCreateData = 0 and actionFlag<>1201 and master_account_id = " + getAccountAttached().getId());
        sql.append(" group by ymd ) as yy ");
        // Keeps only days whose first four characters equal startYear.
        sql.append(" where y = '" + startYear + "' ");
        sql.append("group by ym");
        sql.append(") as C ");
        sql.append(" on D.ym = C.ym ");
        sql.append("order by D.ym desc;");

        List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

        GenericRawResults<String[]> rawResults = null;
        try {
            Dao<UrinaryProduction, Integer> dao = CloudDatabaseHelper
                    .getInstance().getDao(UrinaryProduction.class);
            Logger.e("kim", sql.toString());
            rawResults = dao.queryRaw(sql.toString());

            List<String[]> results = rawResults.getResults();

            int position = 0;
            while (position < results.size()) {
                HashMap<String, String> item = new HashMap<String, String>();
                String[] array = results.get(position);
                // The month is the last two characters of ym, so "Y07" gives "07". The count is
                // padded to two digits, so 5 becomes "05" and 12 stays "12". exception_count is
                // always "00".
                item.put("month", array[0].substring(array[0].length() - 2)); // <-- 月
                item.put("all_count", String.format("%02d", Integer.valueOf(array[1])));
                item.put("exception_count", "00");

                dataList.add(item);
                position++;
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        } finally {
            // The finally block closes the results on success and after the catch returns null.
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (java.io.IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return dataList;
    }

    /**
     * 读取第一次测量的时间[针对当前登录用户]
     *
     * @return
     */
    public Long readFirstMeasureTime() {

        // An invalid cache gives -1, but no rows or a query error give null, so callers must treat
        // both as meaning no first time.
        Long result = -1l;

        if (!isValid()) {
            return result;
        }

        String sql = String
                .format("SELECT measuretime FROM UrinaryProduction WHERE master_account_id = %d AND actionFlag<> %d"
                                + " AND isTestCreateData = 0 ORDER BY measuretime ASC LIMIT 1;",
                        AccountProxy.getInstance().getCurrentAccount().getId(),
                        1201);

        GenericRawResults<String[]> rawResults = null;
        try {
            rawResults = CloudDatabaseHelper.getInstance()
                    .getDao(UrinaryProduction.class).queryRaw(sql);

            List<String[]> results = rawResults.getResults();
            if (results != null && results.size() > 0) {
                return Long.valueOf(results.get(0)[0]);
            } else {
                return null;
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * 添加到子年数据的列表中
     *
     * @param abstractTreeMap
     */
    public void addChildYearDataItem(TreeMap<UrinaryProduction, List<UrinaryProduction>> abstractTreeMap) {
        // Appends to childYearData.
        childYearData.add(abstractTreeMap);
    }

    /**
     * 获取childYearData
     *
     * @return
     */
    public List<TreeMap<UrinaryProduction, List<UrinaryProduction>>> getYnearChildData() {
        // Returns the live list, so changes a caller makes to it show up in this cache.
        return this.childYearData;
    }

    /**
     * 清空childYearData
     */
    public void clearChildYearData() {
        childYearData.clear();
    }

    /**
     * 获取客户某个月的所有尿量
     *
     * @param year  年份
     * @param month 月份
     * @return
     */
    public TreeMap<UrinaryProduction, List<UrinaryProduction>> readMonthlyAllData(Integer year, Integer month) {

        if (!isValid()) {
            return null;

        }
        // 对月份做0处理
        String yearAndMonth = year + "" + (month >= 10 ? month + "" : "0"
                + month);

        StringBuilder sql = new StringBuilder("");
        sql.append("select sum(value1),measureTime,UP.ymd ")
                .append("   from (")
                .append("   select value1,abnormal,measureTime,substr(measureTimeHelp , 1, 8 ) as ymd ,substr(measureTimeHelp,1,6) as ym ")
                .append("   from UrinaryProduction ")
                .append("   where isTestCreateData=0  and master_account_id = " + getAccountAttached().getId() + " and actionFlag <> 1201 ")
                .append("   and ym = '" + yearAndMonth + "' ")
                .append("   ) as UP ")
                .append("   group by UP.ymd ")
                .append("   order by up.ymd desc;");
        // Sorts keys by measureTime, latest first. The comparator never returns 0, so no two keys
        // count as equal and every put adds an entry; on a tie the new key goes after the existing
        // ones.
        TreeMap<UrinaryProduction, List<UrinaryProduction>> feedList = new TreeMap<>(new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                return compareByMeasureTime((UrinaryProduction) o, (UrinaryProduction) t1);
            }

            public int compareByMeasureTime(UrinaryProduction o1, UrinaryProduction o2) {
                return o1.getMeasureTime() > o2.getMeasureTime() ? -1 : 1;
            }
        });

        GenericRawResults<String[]> rawResults = null;
        try {
            rawResults = CloudDatabaseHelper
                    .getInstance().getDao(UrinaryProduction.class).queryRaw(sql.toString());
            for (String[] resultArray : rawResults) {
                // Skips days whose sum is null.
                if (resultArray[0] == null) continue;

                UrinaryProduction up = new UrinaryProduction();
                // Here the sum is parsed with Integer.valueOf directly rather than parseIntSafely.
                up.setUrinaryProduction(Integer.valueOf(resultArray[0]));
                up.setMeasureUID(resultArray[2] + "" + "000000");
                // Each daily total maps to that day's single records, fetched with one more query
                // per day using the eight-character day key.
                feedList.put(up, readOneDayData(resultArray[2]));
            }
        } catch (SQLException e) {
            // On a query error the map returned holds only the days already added, possibly none.
            ThrowableExtension.printStackTrace(e);
        }
        return feedList;
    }

    /**
     * 读取一天的数据
     *
     * @param day
     * @return
     */
    public List<UrinaryProduction> readOneDayData(String day) {

        // Selects value1, measureUID and id for rows whose day prefix of measureTimeHelp equals
        // the day bound in place of the placeholder.
        StringBuilder sql = new StringBuilder("");
        sql.append("select value1,measureUID,id ")
                .append(" from ( select value1,measureUID,substr(measureTimeHelp , 1, 8 ) as ymd ,id ")
                .append(" from UrinaryProduction ")
                .append(" where isTestCreateData=0  and master_account_id = " + getAccountAttached().getId() + " and actionFlag <> 1201 ")
                .append(" and ymd = ? ) as UP ")
                .append(" order by up.ymd desc;");
        List<UrinaryProduction> feedListEveryDay = new ArrayList<>();
        GenericRawResults<String[]> rawResults = null;
        try {
            // 日期作为绑定参数传入
            rawResults = CloudDatabaseHelper
                    .getInstance().getDao(UrinaryProduction.class).queryRaw(sql.toString(), String.valueOf(day));
            for (String[] resultArray : rawResults) {
                // Skips rows with no value or no id. Each record built here carries only value,
                // measureUID and id; measureTime is not set.
                if (resultArray[0] == null || resultArray[2] == null) continue;
                UrinaryProduction urinaryProduction = new UrinaryProduction();
                urinaryProduction.setUrinaryProduction(Integer.valueOf(resultArray[0]));
                urinaryProduction.setMeasureUID(resultArray[1]);
                urinaryProduction.setId(Integer.valueOf(resultArray[2]));
                feedListEveryDay.add(urinaryProduction);
            }
        } catch (SQLException e) {
            // On error the list holds only the records read so far.
            ThrowableExtension.printStackTrace(e);
        }
        return feedListEveryDay;
    }
}
