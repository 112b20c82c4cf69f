/*
 * Reads the use log of the account this cache is attached to, or looks up one entry by account,
 * record id and type, both through the ORMLite DAO for UseLog. read answers null both when the
 * cache is not valid and when the query fails, so null alone does not tell those apart, while an
 * empty list means the account has no entries.
 */
package com.sellarel.cloud.uselog;

import com.j256.ormlite.dao.Dao;
import com.sellarel.base.cache.AbstractBaseIdDBObjectListCache;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.BaseIdDatabaseContent;
import com.sellarel.framework.data.bean.UseLog;

import java.sql.SQLException;
import java.util.List;

/**
 * The use log: one entry per measurement record of an account (its type and the record's id as agent), newest
 * first.
 */
public class UseLogCache extends AbstractBaseIdDBObjectListCache<UseLog> {

    @Override
    public List<UseLog> read() {
        if (!isValid()) {
            return null;
        }
        try {
            Dao<UseLog, Integer> dao = getDao();
            // Sorted by the time column descending, so the newest entry comes first, and filtered
            // to the attached account's id.
            return dao.query(dao.queryBuilder().orderBy(UseLog.NAME_FIELD_TIME, false).where()
                    .eq(BaseIdDatabaseContent.FIELD_FOREIGN_NAME_MASTER_ACCOUNT_ID, getAccountAttached().getId()).prepare());
        } catch (SQLException e) {
            Logger.e("UseLogCache", "read failed: " + e.getMessage());
            return null;
        }
    }

    /** The log entry of an account's record of a type, or null. */
    @SuppressWarnings("unchecked")
    public static UseLog findUseLog(int accountId, int recordId, int type) {
        try {
            Dao<UseLog, Integer> dao = (Dao<UseLog, Integer>) CloudDatabaseHelper.getInstance().getDao(UseLog.class);
            // queryForFirst gives the first matching row or null when none match; the three
            // conditions are joined with and, so all must hold.
            return dao.queryForFirst(dao.queryBuilder().where()
                    .eq(BaseIdDatabaseContent.FIELD_FOREIGN_NAME_MASTER_ACCOUNT_ID, accountId).and()
                    .eq(UseLog.NAME_FIELD_AGENT, recordId).and()
                    .eq(UseLog.NAME_FIELD_TYPE, type).prepare());
        } catch (SQLException e) {
            Logger.e("UseLogCache", "find failed: " + e.getMessage());
            return null;
        }
    }
}
