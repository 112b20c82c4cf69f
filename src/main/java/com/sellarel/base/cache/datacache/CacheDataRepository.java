/*
 * Creates or updates, queries and deletes CacheData rows through the ORMLite DAO from
 * CloudDatabaseHelper. Rows are filtered by account id and type, and optionally by sub-type and
 * the first value column. Shorter overloads pass null for the filters they omit, and the longest
 * overloads skip empty filters. An accountId of 0 stops every write, read and delete, except the
 * write that takes a whole CacheData. SQLExceptions are caught and logged, so callers get false or
 * an empty list instead.
 */
package com.sellarel.base.cache.datacache;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.mcloud.data.bean.dbtable.CacheData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CacheDataRepository {

    /**
     * 写入用户缓存
     */
    public static boolean writeCache(int accountId, String type, byte[] cacheData) {
        return writeCache(accountId, type, null, cacheData);
    }

    /**
     * 写入用户缓存
     */
    public static boolean writeCache(int accountId, String type, String subType, byte[] cacheData) {
        return writeCache(accountId, type, subType, null, cacheData);
    }

    /**
     * 写入用户缓存，accountId 为 0 时不写入
     */
    public static boolean writeCache(int accountId, String type, String subType, String
            cacheData_VA1, byte[]
                                                 cacheData) {
        if (accountId == 0) {
            return false;
        }

        // ORMLite's createOrUpdate updates an existing row with the same id and inserts one
        // otherwise, so what counts as the same row depends on CacheData's id field.
        CacheData cacheData1 = new CacheData(accountId, type, subType, cacheData_VA1, cacheData);
        try {
            CloudDatabaseHelper
                    .getInstance()
                    .getDao(CacheData.class)
                    .createOrUpdate(cacheData1);
            return true;
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * 写入用户缓存
     */
    public static boolean writeCache(CacheData cacheData) {
        // A null argument returns false without touching the database. Unlike the field-based
        // overload, this one does not check accountId.
        if (cacheData != null) {
            try {
                CloudDatabaseHelper
                        .getInstance()
                        .getDao(CacheData.class)
                        .createOrUpdate(cacheData);
                return true;
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return false;
    }

    /**
     * 读取用户缓存
     */
    public static List<CacheData> readCache(int accountId, String type) {
        return readCache(accountId, type, null);
    }

    /**
     * 读取用户缓存，subType 为空时不参与筛选
     */
    public static List<CacheData> readCache(int accountId, String type, String subType) {
        return readCache(accountId, type, subType, null);
    }

    /**
     * 读取用户缓存，subType 与 cacheData_VA1 为空时不参与筛选
     */
    public static List<CacheData> readCache(int accountId, String type, String subType, String
            cacheData_VA1) {
        // The list starts empty so that accountId 0 and a failed query both return an empty list
        // rather than null.
        List<CacheData> dbList = new ArrayList<>();
        if (accountId == 0) {
            return dbList;
        }
        try {
            Dao<CacheData, Integer> dao = CloudDatabaseHelper
                    .getInstance()
                    .getDao(CacheData.class);

            QueryBuilder<CacheData, Integer> queryBuilder = dao.queryBuilder();
            // Account id and type are always filtered. Each optional clause is joined to the
            // earlier ones by where.and(), and TextUtils.isEmpty treats both null and an empty
            // string as absent, so neither adds a filter.
            Where<CacheData, Integer> where = queryBuilder.where();
            where.eq("cache_sync_id", accountId);
            where.and();
            where.eq("cache_type", type);
            if (!TextUtils.isEmpty(subType)) {
                where.and();
                where.eq("cache_sub_type", subType);
            }
            if (!TextUtils.isEmpty(cacheData_VA1)) {
                where.and();
                where.eq("cache_value1", cacheData_VA1);
            }
            PreparedQuery<CacheData> preparedQuery = queryBuilder.prepare();
            // On success the DAO's result list replaces the empty starter list. If query throws,
            // the empty list is returned.
            dbList = dao.query(preparedQuery);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return dbList;
    }

    /**
     * 删除用户缓存
     */
    public static boolean deleteCache(int accountId, String type) {
        return deleteCache(accountId, type, null);
    }

    /**
     * 删除用户缓存
     */
    public static boolean deleteCache(int accountId, String type, String subType) {
        try {
            // With accountId 0 nothing is deleted and false is returned, the same result as a SQL
            // failure, so callers cannot tell the two cases apart.
            if (accountId != 0) {
                Dao<CacheData, Integer> dao = CloudDatabaseHelper
                        .getInstance()
                        .getDao(CacheData.class);

                DeleteBuilder<CacheData, Integer> deleteBuilder = dao.deleteBuilder();
                Where<CacheData, Integer> where = deleteBuilder.where();
                where.eq("cache_sync_id", accountId);
                where.and();
                where.eq("cache_type", type);

                // The same optional sub-type rule as in readCache applies here. There is no
                // value-column filter, so every row under the account, type and sub-type is
                // deleted.
                if (!TextUtils.isEmpty(subType)) {
                    where.and();
                    where.eq("cache_sub_type", subType);
                }

                PreparedDelete<CacheData> preparedDelete = deleteBuilder.prepare();
                dao.delete(preparedDelete);
                // true means the delete statement ran, even if it matched no rows, because the row
                // count from dao.delete is not checked.
                return true;
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        return false;
    }
}
