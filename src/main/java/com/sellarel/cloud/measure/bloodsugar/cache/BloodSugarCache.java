package com.sellarel.cloud.measure.bloodsugar.cache;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureDataCache;
import com.sellarel.cloud.measure.bloodsugar.BloodSugarModule;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.util.MeasureUidUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local cache of BloodSugar rows for the attached account. Queries match rows by measureTimeHelp,
 * whose characters 1-4 are the year, 5-6 the month and 7-8 the day. Rows with isTestCreateData
 * set, or with actionFlag 1201, are left out of the statistics.
 */
public class BloodSugarCache extends MeasureDataCache<BloodSugar, SequenceIndex> {

    /**
     * Values for the type argument of readStatistical. Any other value selects every measurement
     * state.
     */
    public static final int ISTATISTICAL_TYPE_AFTER_MEAL = 2;
    public static final int ISTATISTICAL_TYPE_BEFORE_MEAL = 1;

    /**
     * 月内每天的一条血糖数据记录
     *
     * @param currentYear
     * @param month
     * @param measureState
     * @return
     */
    public List<BloodSugar> readMonthlyLimitData(Integer currentYear, Integer month, Integer measureState) {
        if (!isValid()) {
            return null;
        }

        int accountId = getAccountAttached().getId();
        String condition = null;
        List<BloodSugar> arrayList = new ArrayList<>();
        // 超过9的返回原月份信息，小于10的返回值加0
        String temMonth = month < 10 ? "0" + month : String.valueOf(month);
        // A null measureState adds no state filter. Any other value is placed directly into the
        // SQL text.
        if (measureState == null) {
            condition = "";
        } else {
            condition = " and measureState = " + measureState;
        }
        GenericRawResults rawResults = null;
        try {
            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            // The inner query orders rows by time, and the outer GROUP BY on the yyyyMMdd prefix
            // leaves one row per day. SQLite decides which row's bare columns stand for each day.
            String sql = "select value1,measureUID, abnormal,measureState,readme from  " +
                    " ( SELECT  " +
                    "substr(measureTimeHelp , 1, 8 ) as day," +
                    "* " +
                    " from BloodSugar where " +
                    "substr(measureTimeHelp,1,4) = '%d' " +
                    "AND substr(measureTimeHelp , 5, 2 ) = '%s' AND master_account_id=%d  AND actionFlag <> %d AND isTestCreateData = 0 %s " +
                    " order by measureTimeHelp asc)" +
                    " group by day ";
            // Arguments fill the placeholders in order: year, padded month, account id, excluded
            // actionFlag, then the state condition.
            sql = String.format(sql, currentYear, temMonth, accountId, 1201, condition);
            rawResults = dao.queryRaw(sql);
            List<String[]> results = rawResults.getResults();

            if (results != null) {
                int length = results.size();
                for (int i = 0; i < length; i++) {
                    String[] val = results.get(i);
                    // Days whose value1 is null are skipped, so every item returned has a sugar
                    // value.
                    if (null != val[0]) {
                        BloodSugar bloodsugar = new BloodSugar();
                        bloodsugar.setSugar(Float.valueOf(val[0]));
                        bloodsugar.setMeasureUID(String.valueOf(val[1]));
                        // An empty abnormal leaves the bean's default in place. An empty
                        // measureState becomes null.
                        if (!TextUtils.isEmpty(val[2])) {
                            bloodsugar.setAbnormal(Integer.valueOf(val[2]));
                        }
                        bloodsugar.setMeasureState(TextUtils.isEmpty(val[3]) ? null : Integer.valueOf(val[3]));
                        bloodsugar.setReadme(val[4]);
                        arrayList.add(bloodsugar);
                    }
                }
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (java.io.IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return arrayList;
    }

    /**
     * 月内每天各测量状态的数据返回
     *
     * @param currentYear
     * @param month
     * @return
     */
    public List<Map<String, String>> readMonthDataForEachState(Integer currentYear, Integer month) {
        if (!isValid()) {
            return null;
        }

        int accountId = getAccountAttached().getId();

        String temMonth;
        // 超过9的返回原月份信息，小于10的返回值加0
        if (month >= 10) {
            temMonth = String.valueOf(month);
        } else {
            temMonth = "0" + month;
        }

        List<Map<String, String>> arrayList = new ArrayList<>();
        GenericRawResults rawResults = null;
        try {
            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);

            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("select * from(");
            // Z is the list of distinct days in the month, and it drives every left join. A day
            // therefore appears even when some states have no reading, and those states' columns
            // come back null.
            sBuilder.append("(((((((select substr(measureTimeHelp,7,2) as day from BloodSugar where substr(measureTimeHelp,1,4) = '%s' And substr(measureTimeHelp,5,2) = '%s' AND master_account_id='%d'  AND actionFlag <>1201  group by day order by day)as Z  left outer join");
            // Each joined block (A, B, D, F, H, J, L, N) filters one state, 0 through 7, and adds
            // five columns: day, state, sugar, measureId, abnormal. Together with Z's day column
            // this makes 41 columns.
            sBuilder.append("(select * from (select substr(measureTimeHelp,7,2) as day, measurestate as state,value1 as sugar,measureUID measureId,abnormal abnormal from BloodSugar where substr(measureTimeHelp,1,4) = '%s' And substr(measureTimeHelp,5,2) = '%s' and state='0' AND master_account_id='%d'  AND actionFlag <>'1201' AND isTestCreateData = 0 order by measuretime) group by day) as A");
            sBuilder.append(" on A.day = Z.day)as X left outer join");
            sBuilder.append("(select * from (select substr(measureTimeHelp,7,2) as day, measurestate as state,value1 as sugar,measureUID measureId,abnormal abnormal from BloodSugar where substr(measureTimeHelp,1,4) = '%s' And substr(measureTimeHelp,5,2) = '%s' and state='1'   AND master_account_id='%d'  AND actionFlag <>'1201' AND isTestCreateData = 0 order by measuretime) group by day) as B  on X.day = B.day)as C left outer join");
            sBuilder.append("(select * from (select substr(measureTimeHelp,7,2) as day, measurestate as state,value1 as sugar,measureUID measureId,abnormal abnormal from BloodSugar where substr(measureTimeHelp,1,4) = '%s' And substr(measureTimeHelp,5,2) = '%s' and state='2'  AND master_account_id='%d'  AND actionFlag <>'1201' AND isTestCreateData = 0   order by measuretime ) group by day) as D  on C.day = D.day) as E left outer join");
            sBuilder.append("(select * from (select substr(measureTimeHelp,7,2) as day, measurestate as state,value1 as sugar,measureUID measureId,abnormal abnormal from BloodSugar where substr(measureTimeHelp,1,4) = '%s' And substr(measureTimeHelp,5,2) = '%s' and state='3'  AND master_account_id='%d'  AND actionFlag <>'1201' AND isTestCreateData = 0  order by measuretime) group by day) as F  on E.day = F.day )as G left outer join");
            sBuilder.append("(select * from (select substr(measureTimeHelp,7,2) as day, measurestate as state,value1 as sugar,measureUID measureId,abnormal abnormal from BloodSugar where substr(measureTimeHelp,1,4) = '%s' And substr(measureTimeHelp,5,2) = '%s' and state='4'   AND master_account_id='%d' AND actionFlag <>'1201' AND isTestCreateData = 0  order by measuretime) group by day) as H  on G.day = H.day )as I left outer join");
            sBuilder.append("(select * from (select substr(measureTimeHelp,7,2) as day, measurestate as state,value1 as sugar,measureUID measureId,abnormal abnormal from BloodSugar where substr(measureTimeHelp,1,4) = '%s' And substr(measureTimeHelp,5,2) = '%s' and state='5'  AND master_account_id='%d'  AND actionFlag <>'1201' AND isTestCreateData = 0  order by measuretime) group by day) as J  on I.day = J.day )as K left outer join");
            sBuilder.append("(select * from (select substr(measureTimeHelp,7,2) as day, measurestate as state,value1 as sugar,measureUID measureId,abnormal abnormal from BloodSugar where substr(measureTimeHelp,1,4) = '%s' And substr(measureTimeHelp,5,2) = '%s' and state='6'  AND master_account_id='%d'  AND actionFlag <>'1201' AND isTestCreateData = 0  order by measuretime) group by day) as L  on K.day = L.day )as M left outer join");
            sBuilder.append("(select * from (select substr(measureTimeHelp,7,2) as  day, measurestate as state,value1 as sugar,measureUID measureId,abnormal abnormal from BloodSugar where substr(measureTimeHelp,1,4) = '%s' And substr(measureTimeHelp,5,2) = '%s' and state='7'  AND master_account_id='%d'  AND actionFlag <>'1201' AND isTestCreateData = 0 order by measuretime) group by day )as N  on M.day = N.day");
            // The SQL holds nine groups of year, month and account id: one for Z and eight for the
            // state blocks. The argument list must stay nine triples long and in this order.
            String sql = String.format(sBuilder.toString(), currentYear, temMonth, accountId,
                    currentYear, temMonth, accountId,
                    currentYear, temMonth, accountId,
                    currentYear, temMonth, accountId,
                    currentYear, temMonth, accountId,
                    currentYear, temMonth, accountId,
                    currentYear, temMonth, accountId,
                    currentYear, temMonth, accountId,
                    currentYear, temMonth, accountId);

            rawResults = dao.queryRaw(sql);
            List<String[]> results = rawResults.getResults();

            if (results != null) {
                int length = results.size();
                for (int i = 0; i < length; i++) {
                    String[] val = results.get(i);
                    if (null != val[0]) {
                        Map<String, String> map = new HashMap<>();
                        map.put("name_statistic_date", String.valueOf(val[0]));
                        // 每个测量状态依次占5列：day,state,sugar,measureId,abnormal
                        map.put("name_statistic_before_dawn", TextUtils.isEmpty(val[3]) ? "" : MeasureUidUtil.format(Float.valueOf(val[3])).toString());
                        map.put("measureUIDname_statistic_before_dawn", String.valueOf(val[4]));
                        map.put("abnormalname_statistic_before_dawn", String.valueOf(val[5]));
                        map.put("name_statistic_before_breakfast", TextUtils.isEmpty(val[8]) ? "" : MeasureUidUtil.format(Float.valueOf(val[8])).toString());
                        map.put("measureUIDname_statistic_before_breakfast", String.valueOf(val[9]));
                        map.put("abnormalname_statistic_before_breakfast", String.valueOf(val[10]));
                        map.put("name_statistic_after_breakfast", TextUtils.isEmpty(val[13]) ? "" : MeasureUidUtil.format(Float.valueOf(val[13])).toString());
                        map.put("measureUIDname_statistic_after_breakfast", String.valueOf(val[14]));
                        map.put("abnormalname_statistic_after_breakfast", String.valueOf(val[15]));
                        map.put("name_statistic_before_lunch", TextUtils.isEmpty(val[18]) ? "" : MeasureUidUtil.format(Float.valueOf(val[18])).toString());
                        map.put("measureUIDname_statistic_before_lunch", String.valueOf(val[19]));
                        map.put("abnormalname_statistic_before_lunch", String.valueOf(val[20]));

                        // States 4-7 map to after lunch, before dinner, after dinner and before
                        // sleep, at sugar columns 23, 28, 33 and 38.
                        map.put("name_statistic_after_lunch", TextUtils.isEmpty(val[23]) ? "" : MeasureUidUtil.format(Float.valueOf(val[23])).toString());
                        map.put("measureUIDname_statistic_after_lunch", String.valueOf(val[24]));
                        map.put("abnormalname_statistic_after_lunch", String.valueOf(val[25]));
                        map.put("name_statistic_before_dinner", TextUtils.isEmpty(val[28]) ? "" : MeasureUidUtil.format(Float.valueOf(val[28])).toString());
                        map.put("measureUIDname_statistic_before_dinner", String.valueOf(val[29]));
                        map.put("abnormalname_statistic_before_dinner", String.valueOf(val[30]));

                        map.put("name_statistic_after_dinner", TextUtils.isEmpty(val[33]) ? "" : MeasureUidUtil.format(Float.valueOf(val[33])).toString());
                        map.put("measureUIDname_statistic_after_dinner", String.valueOf(val[34]));
                        map.put("abnormalname_statistic_after_dinner", String.valueOf(val[35]));
                        map.put("name_statistic_before_sleep", TextUtils.isEmpty(val[38]) ? "" : MeasureUidUtil.format(Float.valueOf(val[38])).toString());
                        map.put("measureUIDname_statistic_before_sleep", String.valueOf(val[39]));
                        map.put("abnormalname_statistic_before_sleep", String.valueOf(val[40]));

                        arrayList.add(map);
                    }
                }
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (java.io.IOException e) {

                }
            }
        }
        return arrayList;
    }

    public List<BloodSugar> readMonthlyAllData(Integer currentYear, Integer month) {
        List<BloodSugar> bloodsugarList;
        if (!isValid()) {
            bloodsugarList = null;
        } else {
            // 超过9的返回原月份信息，小于10的返回值加0
            String temMonth;
            if (month >= 10) {
                temMonth = "" + month;
            } else {
                temMonth = "0" + month;
            }
            int accountId = getAccountAttached().getId();

            bloodsugarList = new ArrayList<>();
            GenericRawResults rawResults = null;
            try {
                Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
                String sql = "SELECT value1,measureState,measureTime, abnormal,readme,recordID,measureUID,id FROM ( SELECT substr(measureTimeHelp , 5, 2 ) AS month,substr(measureTimeHelp,1,4) AS year ,* FROM BloodSugar WHERE master_account_id='%d' AND actionFlag<> %d AND isTestCreateData = 0) AS total WHERE  year ='%d' AND month  = '%s' ORDER BY measureTimeHelp DESC;";
                sql = String.format(sql, accountId, 1201, currentYear, temMonth);
                rawResults = dao.queryRaw(sql);
                List<String[]> results = rawResults.getResults();

                if (results != null) {
                    int length = results.size();
                    for (int i = 0; i < length; i++) {
                        String[] val = results.get(i);
                        if (null != val[0]) {
                            BloodSugar bloodsugar = new BloodSugar();
                            bloodsugar.setSugar(Float.valueOf(val[0]));
                            // An empty measureState is read as 0, which the before-meal grouping
                            // in readStatistical also contains.
                            bloodsugar.setMeasureState(Integer.valueOf(TextUtils.isEmpty(val[1]) ? "0" : val[1]));
                            if (!TextUtils.isEmpty(val[3])) {
                                bloodsugar.setAbnormal(Integer.valueOf(val[3]));
                            }
                            // The abnormal value read from the database is replaced by the one
                            // BloodSugarModule derives from sugar and state. This must run after
                            // sugar and state are set.
                            bloodsugar.setAbnormal(BloodSugarModule.requireDiabeteState(bloodsugar));
                            bloodsugar.setReadme(val[4]);
                            // recordID stays unset when the column is null. id is always parsed,
                            // so every row is expected to have one.
                            if (null != val[5]) {
                                bloodsugar.setRecordID(Integer.valueOf(val[5]));
                            }
                            bloodsugar.setMeasureUID(val[6]);
                            bloodsugar.setId(Integer.valueOf(val[7]));
                            bloodsugarList.add(bloodsugar);
                        }
                    }
                }
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (rawResults != null) {
                    try {
                        rawResults.close();
                    } catch (java.io.IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }
        return bloodsugarList;
    }

    /**
     * 按月统计指定年份的测量次数和异常次数
     *
     * @param year
     */
    public List<HashMap<String, String>> readStatListByYear(int year) {
        if (!isValid()) {
            return null;
        }

        List<HashMap<String, String>> arrayList = new ArrayList<>();
        int accountId = getAccountAttached().getId();

        String[] preProcessMonth;
        // 考虑到当月月份，存在月份内无数据的问题，所以，不能直接去月份下的所有数据
        // 不能采用直接连接的方式进行计算 即,无数据的情况下连接不到的问题
        if (year == DateUtil.getCurrentYear()) {
            preProcessMonth = new String[DateUtil.getCurrentMonthIndex() + 1];
        } else {
            preProcessMonth = new String[12];
        }

        String monthTep = "SELECT '%s' AS MONTH ";
        String monthQueryTep = "";
        String monthQueryTepUnion = " UNION ALL SELECT '%s'";
        // Builds a literal month table. For example, with three months it produces SELECT '01' AS
        // MONTH UNION ALL SELECT '02' UNION ALL SELECT '03'.
        for (int i = 0; i < preProcessMonth.length; i++) {
            if (i < 9) {
                preProcessMonth[i] = "0" + (i + 1);
            } else {
                preProcessMonth[i] = String.valueOf(i + 1);
            }
            if (i == 0) {
                monthQueryTep += String.format(monthTep, preProcessMonth[i]);
            } else {
                monthQueryTep += String.format(monthQueryTepUnion, preProcessMonth[i]);
            }
        }

        StringBuilder sqlBuilder = new StringBuilder();
        // 创建月份序列，避免连接不到查询出的结果会过滤掉没有数据的月份
        sqlBuilder.append("SELECT D.MONTH,IFNULL(C.MEASURECOUNT,0) AS MEASURECOUNT,IFNULL(C.ABNORMALCOUNT,0) AS ABNORMALCOUNT FROM (");
        sqlBuilder.append(monthQueryTep);
        sqlBuilder.append(") AS D ");
        sqlBuilder.append("LEFT OUTER JOIN (");
        sqlBuilder.append("SELECT A.MEASURECOUNT, A.MONTH, IFNULL(B.ABNORMALCOUNT,0) AS ABNORMALCOUNT FROM ");
        sqlBuilder.append("  (SELECT COUNT(MONTH) AS MEASURECOUNT,   MONTH FROM");
        sqlBuilder.append("  (");
        sqlBuilder.append("  SELECT substr(measureTimeHelp , 5, 2 )  AS MONTH");
        sqlBuilder.append("  FROM ");
        sqlBuilder.append(" BloodSugar");
        sqlBuilder.append("  WHERE master_account_id = %d AND actionFlag<> %d and isTestCreateData = 0 ");
        sqlBuilder.append(" AND ");
        sqlBuilder.append(" substr(measureTimeHelp,1,4) = '%d'");
        sqlBuilder.append(" )");
        sqlBuilder.append("  GROUP BY MONTH");
        sqlBuilder.append(" )  AS A");
        sqlBuilder.append(" LEFT OUTER JOIN ");
        sqlBuilder.append(" (SELECT COUNT(MONTH) AS ABNORMALCOUNT, MONTH FROM");
        sqlBuilder.append(" (  SELECT substr(measureTimeHelp , 5, 2 )  AS MONTH , abnormal  FROM  BloodSugar  ");
        sqlBuilder.append(" WHERE master_account_id = %d AND actionFlag<> %d AND isTestCreateData = 0");
        sqlBuilder.append(" AND  substr(measureTimeHelp,1,4) = '%d' AND isTestCreateData = 0 ");
        sqlBuilder.append(" )");
        sqlBuilder.append(" WHERE abnormal !=%d GROUP BY MONTH)  AS B ON A.MONTH = B.MONTH )");
        sqlBuilder.append("AS C ON D.MONTH = C.MONTH ORDER BY D.MONTH DESC");
        GenericRawResults rawResults = null;
        try {
            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            int exception = 4;
            // Arguments in placeholder order: account id, 1201 and year for the total count; the
            // same three for the abnormal count; then 4 as the abnormal value excluded from that
            // count.
            String sql = String.format(sqlBuilder.toString(), accountId, 1201, year, accountId, 1201, year, exception);
            Logger.e("robert", sql);
            rawResults = dao.queryRaw(sql);
            List<String[]> results = rawResults.getResults();

            // Rows come out in descending month order as strings, for example "12", "5", "0".
            for (int i = 0; i < results.size(); i++) {
                HashMap<String, String> map = new HashMap<>();
                String[] val = results.get(i);
                map.put("month", val[0]);
                map.put("all_count", val[1]);
                map.put("exception_count", val[2]);
                arrayList.add(map);
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            arrayList = null;
        } finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (java.io.IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return arrayList;
    }

    /**
     * 获取指定年月的各告警等级统计
     *
     * @param year
     * @param month
     */
    public List<HashMap<String, String>> readStatListByMonth(int year, int month) {
        if (!isValid()) {
            return null;
        }
        GenericRawResults rawResults = null;
        try {
            String temMonth;
            // 超过9的返回原月份信息，小于10的返回值加0
            if (month >= 10) {
                temMonth = "" + month;
            } else {
                temMonth = "0" + month;
            }

            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            String sql = "SELECT abnormal, value1,measureState " +
                    " FROM BloodSugar " +
                    "WHERE SUBSTR( measureTimeHelp,1,4 ) = '%d' " +
                    "AND SUBSTR( measureTimeHelp,5,2 ) = '%s' AND master_account_id = %d AND actionFlag<>%d AND isTestCreateData = 0 ;";
            // The account id here comes from AccountProxy's current account, not from
            // getAccountAttached.
            int accountId = AccountProxy.getInstance().getCurrentAccount().getId();
            sql = String.format(sql, year, temMonth, accountId, 1201);
            rawResults = dao.queryRaw(sql);
            List<String[]> results = rawResults.getResults();
            List<HashMap<String, String>> arrayList = new ArrayList<>();

            if (null != results && results.size() != 0) {
                arrayList = abnormalStat(results);
            }
            return arrayList;
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        } finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (java.io.IOException e) {

                }
            }
        }
    }

    /**
     * Produces one map per derived abnormal value, in order of first appearance, each holding
     * "abnormal" and "count". Every row needs non-empty value1 and measureState, or parsing
     * throws.
     */
    private List<HashMap<String, String>> abnormalStat(List<String[]> results) {
        List<HashMap<String, String>> stat = new ArrayList<>();
        if (results != null) {
            int length = results.size();
            for (int i = 0; i < length; i++) {
                String[] val = results.get(i);
                BloodSugar bloodsugar = new BloodSugar();
                if (!TextUtils.isEmpty(val[0])) {
                    bloodsugar.setAbnormal(Integer.valueOf(val[0]));
                }
                bloodsugar.setSugar(Float.valueOf(val[1]));
                bloodsugar.setMeasureState(Integer.valueOf(val[2]));

                if (stat.size() != 0) {
                    // Linear search over the existing groups. The branch at the last index adds a
                    // new group when no earlier group matched.
                    int abnormal = BloodSugarModule.requireDiabeteState(bloodsugar);
                    for (int j = 0; j < stat.size(); j++) {
                        HashMap<String, String> map = new HashMap<>();
                        map = stat.get(j);
                        if (map.containsKey("abnormal") && Integer.valueOf(map.get("abnormal")) == abnormal) {
                            int count = Integer.valueOf(map.get("count")) + 1;
                            // Counts are zero-padded to at least two digits, for example 1 becomes
                            // "01" and 12 stays "12". Integer.valueOf reads them back when
                            // incrementing.
                            if (count < 10) {
                                map.put("count", "0" + count);
                            } else {
                                map.put("count", "" + count);
                            }
                            break;
                        } else if (j == stat.size() - 1) {
                            map = new HashMap<>();
                            map.put("count", "01");
                            map.put("abnormal", abnormal + "");
                            stat.add(map);
                            break;
                        }
                    }
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("count", "01");
                    map.put("abnormal", BloodSugarModule.requireDiabeteState(bloodsugar) + "");
                    stat.add(map);
                }
            }
        }
        return stat;
    }

    // 根据年份和月份返回最大的一条记录信息
    public BloodSugar readYearMonthMaxSugar(Integer currentYear, Integer month) {
        if (!isValid()) {
            return null;
        }

        BloodSugar bloodsugar;

        String temMonth;
        // 超过9的返回原月份信息，小于10的返回值加0
        if (month >= 10) {
            temMonth = "" + month;
        } else {
            temMonth = "0" + month;
        }
        int accountId = getAccountAttached().getId();
        String sql = "SELECT MAX( value1 ) , measureUID,measureState  " +
                "FROM (SELECT SUBSTR(measureTimeHelp , 5, 2 ) AS MONTH , SUBSTR(measureTimeHelp , 1, 4 ) AS YEAR , measuretime, value1, measureUID, measureState FROM BloodSugar WHERE master_account_id ='%d' AND actionFlag<> %d AND isTestCreateData = 0 ORDER BY measureTimeHelp DESC) " +
                "AS total WHERE YEAR ='%d' AND MONTH ='%s';";
        try {
            sql = String.format(sql, accountId, 1201, currentYear, temMonth);
            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            List<String[]> results = dao.queryRaw(sql).getResults();
            // An aggregate query returns one row even when nothing matches, with null in the MAX
            // column. That is why val[0] is checked here.
            if (results != null && results.size() > 0) {
                String[] val = results.get(0);
                bloodsugar = new BloodSugar();
                if (null != val[0]) {
                    bloodsugar.setSugar(Float.valueOf(val[0]));
                    bloodsugar.setMeasureUID(String.valueOf(val[1]));
                    bloodsugar.setMeasureState(Integer.valueOf(TextUtils.isEmpty(val[2]) ? "0" : val[2]));
                }
            } else {
                bloodsugar = null;
            }
            return bloodsugar;
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    // 根据查询某个月某种状态的记录数目
    public int readMonthMeasureStateCounts(int currentYear, int month, int state) {
        if (!isValid()) {
            return -1;
        }

        String temMonth;
        if (month >= 10) {
            temMonth = String.valueOf(month);
        } else {
            temMonth = "0" + month;
        }
        int accountId;
        accountId = getAccountAttached().getId();
        GenericRawResults rawResults = null;
        try {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("SELECT count(*) ");
            sBuilder.append(" FROM ");
            sBuilder.append(" ( SELECT substr(measureTimeHelp , 5, 2 ) AS month,substr(measureTimeHelp,1,4) AS year ,* ");
            sBuilder.append("  FROM BloodSugar WHERE master_account_id = %d AND actionFlag<>%d AND isTestCreateData = 0) ");
            sBuilder.append("AS TOTAL ");
            sBuilder.append("  WHERE  year ='%d' AND month  = '%s' ");
            // The state is compared as quoted text ('%d'), relying on SQLite's type affinity to
            // match an integer column.
            sBuilder.append("And measureState= '%d' ");
            sBuilder.append("ORDER BY measureTimeHelp DESC;");
            String sql = sBuilder.toString();
            sql = String.format(sql, accountId, 1201, currentYear, temMonth, state);

            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            rawResults = dao.queryRaw(sql);
            List<String[]> results = rawResults.getResults();
            if (results != null && results.size() > 0) {
                String[] val = results.get(0);
                int count = Integer.valueOf(val[0]);
                return count;
            } else {
                return 0;
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return 0;
        } finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (java.io.IOException e) {

                }
            }
        }
    }

    // 查询某个月的记录数目
    public int readMonthMeasureCounts(int currentYear, int month) {
        if (!isValid()) {
            return -1;
        }

        String temMonth;
        // 超过9的返回原月份信息，小于10的返回值加0
        if (month >= 10) {
            temMonth = String.valueOf(month);
        } else {
            temMonth = "0" + month;
        }
        int accountId;
        accountId = getAccountAttached().getId();
        String sql = "SELECT count(*)" +
                "  FROM " +
                " ( SELECT substr(measureTimeHelp , 5, 2 ) AS month,substr(measureTimeHelp,1,4) AS year ,* " +
                "  FROM BloodSugar WHERE master_account_id = %d AND actionFlag<>%d AND isTestCreateData = 0) AS TOTAL "
                + "  WHERE  year ='%d' AND month  = '%s' ORDER BY measureTimeHelp DESC;";

        try {
            sql = String.format(sql,
                    accountId,
                    1201,
                    currentYear,
                    temMonth);

            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            GenericRawResults rawResults = dao.queryRaw(sql);
            List<String[]> results = rawResults.getResults();
            if (results != null && results.size() > 0) {
                String[] val = results.get(0);
                rawResults.close();
                int count = Integer.valueOf(val[0]);
                return count;
            } else {
                return 0;
            }
        } catch (SQLException | java.io.IOException e) {
            ThrowableExtension.printStackTrace(e);
            return 0;
        }
    }

    // 查询某个月的异常记录数目
    @Deprecated
    public int readMonthMeasureExceptionCounts(int currentYear, int month) {
        if (!isValid()) {
            return -1;
        }

        String temMonth;
        // 超过9的返回原月份信息，小于10的返回值加0
        if (month >= 10) {
            temMonth = String.valueOf(month);
        } else {
            temMonth = "0" + month;
        }
        int accountId;
        accountId = getAccountAttached().getId();
        String sql = "SELECT count(*)" +
                "  FROM " +
                " ( SELECT substr(measureTimeHelp , 5, 2 ) AS month,substr(measureTimeHelp,1,4) AS year ,* " +
                "  FROM BloodSugar WHERE master_account_id = %d AND actionFlag<> %d AND isTestCreateData = 0) AS TOTAL "
                + "  WHERE  year ='%d' AND month  = '%s'AND abnormal !=%d  ORDER BY measureTimeHelp DESC;";

        try {
            sql = String.format(sql,
                    accountId,
                    1201,
                    currentYear,
                    temMonth, 4);

            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            List<String[]> results = dao.queryRaw(sql).getResults();
            if (results != null && results.size() > 0) {
                String[] val = results.get(0);
                int count = Integer.valueOf(val[0]);
                return count;
            } else {
                return 0;
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return 0;
        }
    }

    /**
     * 按measureUID删除BloodSugar记录
     *
     * @param measureUID
     */
    public int deleteBloodSugar(String measureUID) {
        if (!isValid()) {
            return -1;
        }

        int row = 0;
        try {
            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            DeleteBuilder<BloodSugar, Integer> deleteBuilder = dao.deleteBuilder();
            Where<BloodSugar, Integer> where = deleteBuilder.where();
            where.eq("measureUID", measureUID);
            PreparedDelete<BloodSugar> prepareDelete = deleteBuilder.prepare();
            row = dao.delete(prepareDelete);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return row;

    }

    /**
     * Returns -1 when the cache is not valid, and null when there is no matching row or the query
     * fails.
     */
    public Long readFirstMeasureTime() {
        if (!isValid()) {
            return -1L;
        }

        int accountId = AccountProxy.getInstance().getCurrentAccount().getId();

        // Takes the earliest measuretime of the current account, skipping test-created rows and
        // rows with actionFlag 1201.
        String sql = "SELECT measuretime FROM BloodSugar WHERE master_account_id = %d AND actionFlag<> %d AND isTestCreateData = 0 ORDER BY measuretime ASC LIMIT 1;";
        sql = String.format(sql, accountId, 1201);
        try {
            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            List<String[]> results = dao.queryRaw(sql).getResults();
            if (results != null && results.size() > 0) {
                return Long.valueOf(results.get(0)[0]);
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public Object queryMax(long endTime, long duration) {
        return queryMaxSugar(endTime, duration);
    }

    public Object queryMin(long endTime, long duration) {
        return queryMinSugar(endTime, duration);
    }

    public Object readYearMonthMin(int currentYear, int month) {
        return readYearMonthMinSugar(currentYear, month);
    }

    /**
     * Returns the first row with this measureUID whose actionFlag is not 1201, or null.
     */
    public BloodSugar read(String measureUID) {
        if (!isValid()) {
            return null;
        }
        try {
            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            QueryBuilder<BloodSugar, Integer> queryBuilder = dao.queryBuilder();
            Where<BloodSugar, Integer> where = queryBuilder.where();
            where.eq("measureUID", measureUID);
            where.and();
            where.ne("actionFlag", 1201);
            List<BloodSugar> list = dao.query(queryBuilder.prepare());
            return list != null && list.size() > 0 ? list.get(0) : null;
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * The window runs from endTime - duration to endTime, both ends included. For example,
     * endTime 1000 and duration 100 give 900..1000. Both values must use the same unit as
     * measureTime.
     */
    public BloodSugar queryMaxSugar(long endTime, long duration) {
        if (!isValid()) {
            return null;
        }

        BloodSugar bloodsugar;
        long temsub = endTime - duration;
        int accountId = getAccountAttached().getId();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT");
        // SQLite fills bare columns in a MAX query from the row that holds the maximum. So
        // measureUID, id and measureState belong to the largest reading.
        sql.append(" MAX(value1), measureUID,id ,measureState ");
        sql.append("FROM ");
        sql.append("(SELECT ");
        sql.append("SUBSTR(measureTimeHelp , 5, 2 ) AS MONTH , ");
        sql.append("SUBSTR(measureTimeHelp , 1, 4 ) AS YEAR , ");
        sql.append("* ");
        sql.append("FROM bloodsugar ");
        sql.append("WHERE master_account_id ='%d' ");
        sql.append(" AND isTestCreateData = 0");
        sql.append(" AND actionFlag<> %d ");
        sql.append("ORDER BY measureTimeHelp DESC) ");
        sql.append("AS total ");
        sql.append("WHERE ");
        sql.append("measureTime between %d and %d ");
        sql.append(";");
        String sqlStatement = String.format(sql.toString(), accountId, 1201, temsub, endTime);

        try {
            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            List<String[]> results = dao.queryRaw(sqlStatement).getResults();
            if (results != null && results.size() > 0) {
                String[] val = results.get(0);
                bloodsugar = new BloodSugar();
                // When no rows match, MAX returns null and a BloodSugar with default fields is
                // returned instead of null. Otherwise id and measureState must be non-null, or
                // parsing throws.
                if (null != val[0]) {
                    bloodsugar.setSugar(Float.valueOf(val[0]));
                    bloodsugar.setMeasureUID(String.valueOf(val[1]));
                    bloodsugar.setId(Integer.valueOf(val[2]));
                    bloodsugar.setMeasureState(Integer.valueOf(val[3]));
                }
            } else {
                bloodsugar = null;
            }
            return bloodsugar;
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Same window and return rules as queryMaxSugar. Bare columns come from the row holding the
     * minimum.
     */
    public BloodSugar queryMinSugar(long endTime, long duration) {
        if (!isValid()) {
            return null;
        }

        BloodSugar bloodsugar;
        long temsub = endTime - duration;
        int accountId = getAccountAttached().getId();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT");
        sql.append(" MIN(value1) ,");
        sql.append(" measureUID,id,measureState ");
        sql.append("FROM ");
        sql.append("(SELECT ");
        sql.append("SUBSTR(measureTimeHelp , 5, 2 ) AS MONTH , ");
        sql.append("SUBSTR(measureTimeHelp , 1, 4 ) AS YEAR , ");
        sql.append("* ");
        sql.append("FROM bloodsugar ");
        sql.append("WHERE master_account_id ='%d' ");
        sql.append(" AND isTestCreateData = 0");
        sql.append(" AND actionFlag<> %d ");
        sql.append("ORDER BY measureTimeHelp DESC) ");
        sql.append("AS total ");
        sql.append("WHERE ");
        sql.append("measureTime between %d and %d ");
        sql.append(";");
        String sqlStatement = String.format(sql.toString(), accountId, 1201, temsub, endTime);
        try {
            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            List<String[]> results = dao.queryRaw(sqlStatement).getResults();
            if (results != null && results.size() > 0) {
                String[] val = results.get(0);
                bloodsugar = new BloodSugar();
                if (null != val[0]) {
                    bloodsugar.setSugar(Float.valueOf(val[0]));
                    bloodsugar.setMeasureUID(String.valueOf(val[1]));
                    bloodsugar.setId(Integer.valueOf(val[2]));
                    bloodsugar.setMeasureState(Integer.valueOf(val[3]));
                }
            } else {
                bloodsugar = null;
            }
            return bloodsugar;
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    // 暂不支持，始终返回null
    public BloodSugar readYearMonthMinSugar(int currentYear, int month) {
        return null;
    }

    /**
     * Reads every BloodSugar row of all accounts. Returns null when the query fails.
     */
    public static List<BloodSugar> prepareUpgradeData() {

        List<BloodSugar> bloodSugars = null;
        try {
            Dao<BloodSugar, Integer> daoThermometer = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            bloodSugars = daoThermometer.queryForAll();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (bloodSugars != null && bloodSugars.size() > 0) {
            Logger.debug("robert", "prepareUpgradeData:" + bloodSugars.size());
        } else {
            Logger.debug("robert", "prepareUpgradeData:" + 0);
        }
        return bloodSugars;
    }


    /**
     * Only the first element's type is checked. Every element is cast to BloodSugar, so a mixed
     * array throws ClassCastException. Each row is inserted or updated by its id.
     */
    public static void runUpgradeDataTransfer(Object[] objs, Integer oldVersionCode, Integer newVersionCode) {
        if (objs != null && objs.length > 0 && objs[0] instanceof BloodSugar) {
            Dao<BloodSugar, Integer> daoBloodSugar;
            try {
                daoBloodSugar = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
                for (int i = 0; i < objs.length; i++) {
                    BloodSugar mBloodSugar = ((BloodSugar) objs[i]);
                    daoBloodSugar.createOrUpdate(mBloodSugar);
                }
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public String packAdd(List<BloodSugar> list) {
        final String TAG_UID = "measureuid";
        /**
         * "value1"
         */
        final String TAG_VALUE = "value1";
        /**
         * 测量状态
         */
        final String TAG_MEASURE_STATE = "value_period";


        if (list == null || list.size() == 0) {
            return null;
        }
        String packString = null;
        JSONArray typemap = new JSONArray();
        try {
            for (BloodSugar bs : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(TAG_UID, bs.getMeasureUID());
                jsonObject.put("source", bs.getSource());
                jsonObject.put("readme", bs.getReadme());
                jsonObject.put("x", bs.getX());
                jsonObject.put("y", bs.getY());
                jsonObject.put("z", bs.getZ());
                jsonObject.put(TAG_VALUE, bs.getSugar());
                jsonObject.put(TAG_MEASURE_STATE, bs.getMeasureState());
                typemap.put(jsonObject);
            }
            packString = typemap.toString();
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return packString;
    }

    @Override
    public List<BloodSugar> getSource(Integer... flag) {
        List<BloodSugar> list = null;
        if (isValid()) {
            try {
                Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
                QueryBuilder<BloodSugar, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.orderBy("measureTime", false);
                Where<BloodSugar, Integer> where = queryBuilder.where();
                where.eq("master_account_id", getAccountAttached().getId());
                where.and();
                where.eq("stateFlag", 1);
                where.and();
                where.in("actionFlag", flag);

                where.and();
                where.eq("isTestCreateData", Boolean.valueOf(false));
                list = dao.query(queryBuilder.prepare());
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return list;
    }


    @Override
    public String getSourcePacked(int actionFlag) {
        // Flag 1201 is packed as a list of record ids and flag 1001 as full JSON records. Any
        // other flag yields null.
        switch (actionFlag) {
            case 1201:
                return packDelete(getSource(actionFlag));
            case 1001:
                return packAdd(getSource(actionFlag));
            default:
                break;
        }
        return null;
    }

    @Override
    public String packDelete(List<BloodSugar> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        String fTemp = null;
        boolean flag = true;
        for (BloodSugar bloodSugar : list) {
            Integer id = bloodSugar.getRecordID();
            if (id == null) {
                continue;
            }
            if (flag) {
                fTemp = new String("");
                fTemp += id;
                flag = false;
            } else {
                fTemp += ",";
                fTemp += id;
            }
        }
        return fTemp;
    }

    /**
     * Uses the same JSON keys as packAdd, for readings the account made on behalf of the contact.
     * Returns null when there are none or JSON building fails.
     */
    public static String getGeguaSourcePacked(int masterAccountId, ContactPerson contactPerson, int actionFlag) {
        List<BloodSugar> list = getGeguaSource(masterAccountId, contactPerson, actionFlag);
        if (list != null && list.size() > 0) {
            Logger.info(
                    BloodSugarCache.class.getSimpleName(),
                    "[代测数据同步][" + masterAccountId + "]替<" + contactPerson.getContactPersonID() + ">代测的数据条目为：" + list.size() + "条");
            JSONArray typemap = new JSONArray();
            try {
                for (BloodSugar bs : list) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("measureuid", bs.getMeasureUID());
                    jsonObject.put("source", bs.getSource());
                    jsonObject.put("readme", bs.getReadme());
                    jsonObject.put("x", bs.getX());
                    jsonObject.put("y", bs.getY());
                    jsonObject.put("z", bs.getZ());
                    jsonObject.put("value1", bs.getSugar());
                    jsonObject.put("value_period", bs.getMeasureState());
                    typemap.put(jsonObject);
                }
                return typemap.toString();
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }

    /**
     * 返回代测数据
     *
     * @param masterAccount
     * @param contactPerson
     * @param actionFlag
     * @return
     */
    public static List<BloodSugar> getGeguaSource(int masterAccount, ContactPerson contactPerson, int actionFlag) {
        // Selects rows stored under the contact's owning account and this contact, created by
        // masterAccount, with stateFlag 1, the given actionFlag and isTestCreateData true, newest
        // first. Returns null on failure.
        List<BloodSugar> list = null;
        try {
            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            QueryBuilder<BloodSugar, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("measureTime", false);
            Where<BloodSugar, Integer> where = queryBuilder.where();
            where.eq("master_account_id", contactPerson.getBelongAccount().getId());
            where.and();
            where.eq("master_contact_person_id", contactPerson.getId());
            where.and();
            where.eq("dataCreateID", masterAccount);
            where.and();
            where.eq("stateFlag", 1);
            where.and();
            where.eq("actionFlag", actionFlag);
            where.and();
            where.eq("isTestCreateData", Boolean.valueOf(true));
            PreparedQuery<BloodSugar> prepared = queryBuilder.prepare();
            Logger.e(BloodSugarCache.class.getSimpleName(), String.format("查询%s的代测数据：%s", contactPerson.getDisplayName(), prepared.getStatement()));
            list = dao.query(prepared);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    /**
     * packLocalUid and recordIds are paired by index, so recordIds must be at least as long.
     * Returns false for a null or empty array.
     */
    public static boolean markGeguaRecordUploadComplete(String[] packLocalUid, int[] recordIds) {
        if (packLocalUid == null || packLocalUid.length == 0) {
            return false;
        }

        boolean marked = false;
        for (int i = 0; i < packLocalUid.length; i++) {
            try {
                Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
                QueryBuilder<BloodSugar, Integer> queryBuilder = dao.queryBuilder();
                Where<BloodSugar, Integer> where = queryBuilder.where();

                where.eq("measureUID", packLocalUid[i]);
                where.and();
                where.eq("isTestCreateData", true);
                where.and();
                where.ne("actionFlag", 1201);
                BloodSugar bloodSugar = dao.queryForFirst(queryBuilder.prepare());
                if (null != bloodSugar) {
                    // 没有所属联系人时删除该记录
                    if (bloodSugar.getBelongContactPerson() == null) {
                        dao.delete(bloodSugar);
                    } else {
                        // On success the row takes the server recordID and is marked with
                        // actionFlag 1000 and stateFlag 2.
                        bloodSugar.setRecordID(recordIds[i]);
                        bloodSugar.setActionFlag(1000);
                        bloodSugar.setStateFlag(2);
                        dao.createOrUpdate(bloodSugar);
                    }
                }
                marked = true;
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return marked;
    }

    /**
     * Removes all on-behalf rows for this account and contact. Failures are only printed.
     */
    public static void delGeguaRecordComplete(int accountId, int contactPersonId) {
        try {
            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            DeleteBuilder<BloodSugar, Integer> deleteBuilder = dao.deleteBuilder();
            Where<BloodSugar, Integer> where = deleteBuilder.where();
            // 查询代测数据
            where.eq("isTestCreateData", true);
            where.and();
            where.eq("master_account_id", accountId);
            where.and();
            where.eq("master_contact_person_id", contactPersonId);
            deleteBuilder.setWhere(where);
            deleteBuilder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the row with this id unless its actionFlag is 1201. Returns null when none is found
     * or the query fails.
     */
    public static BloodSugar queryForId(long id) {
        BloodSugar bloodSugar = null;
        try {
            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            QueryBuilder<BloodSugar, Integer> queryBuilder = dao.queryBuilder();
            Where<BloodSugar, Integer> where = queryBuilder.where();
            where.eq("id", id);
            where.and();
            where.ne("actionFlag", 1201);
            bloodSugar = dao.queryForFirst(queryBuilder.prepare());

        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bloodSugar;
    }

    /**
     * 统计
     *
     * @param endTime   结束时间戳
     * @param startTime 从结束时间向前统计的时长
     * @param type      统计类型
     * @return
     */
    public List<HashMap<String, String>> readStatistical(long endTime, long startTime, int type) {
        if (!isValid()) {
            return null;
        }
        List<HashMap<String, String>> arrayList = null;
        long temsub = endTime - startTime;
        try {
            Dao<BloodSugar, Integer> dao = CloudDatabaseHelper.getInstance().getDao(BloodSugar.class);
            int accountId = getAccountAttached().getId();
            String sql;
            // 根据测量状态值查询测量点
            switch (type) {
                case ISTATISTICAL_TYPE_BEFORE_MEAL:
                    // Type 1 covers states 0, 1, 3 and 5. Type 2 covers states 2, 4, 6 and 7. Any
                    // other type takes all states.
                    sql = "SELECT abnormal, value1,measureState  FROM bloodsugar WHERE measureTime between %d and %d AND master_account_id=%d   AND isTestCreateData = 0 and actionFlag <> %d and  measureState in (0,1,3,5)";
                    break;
                case ISTATISTICAL_TYPE_AFTER_MEAL:
                    sql = "SELECT abnormal, value1,measureState  FROM bloodsugar WHERE measureTime between %d and %d AND master_account_id=%d   AND isTestCreateData = 0 and actionFlag <> %d and  measureState in (2,4,6,7)";
                    break;
                default:
                    sql = "SELECT abnormal, value1,measureState  FROM bloodsugar WHERE measureTime between %d and %d AND master_account_id=%d   AND isTestCreateData = 0 and actionFlag <> %d ";
                    break;
            }

            String sqlStatement = String.format(sql, temsub, endTime, accountId, 1201);

            GenericRawResults rawResults = dao.queryRaw(sqlStatement);
            List<String[]> results = rawResults.getResults();
            arrayList = abnormalStat(results);
            if (null != rawResults) {
                rawResults.close();
            }
        } catch (SQLException | java.io.IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return arrayList;
    }

    /** Removes the records from the database and from memory, on a worker thread. */
    public void asyncDelete(final List<BloodSugar> items) {
        if (items == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (BloodSugar item : items) {
                    delete(item);
                }
            }
        }, "asyncDelete").start();
    }
}
