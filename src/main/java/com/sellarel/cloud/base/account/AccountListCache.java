/*
 * Reads stored Account rows from the local ORMLite database through the DAO that
 * CloudDatabaseHelper provides. read() is the instance path used by the list cache: when the cache
 * reports itself valid, it looks up the row whose id matches the attached account. queryById is a
 * static lookup by a given id and needs no cache instance.
 */
package com.sellarel.cloud.base.account;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.sellarel.base.cache.AbstractDBObjectListCache;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.framework.data.bean.Account;

import java.sql.SQLException;
import java.util.List;

/**
 * 从本地数据库读取所关联的账号
 *
 */
public class AccountListCache extends AbstractDBObjectListCache<Account> {

    @Override
    public List<Account> read() {
        // Stays null when the cache is not valid or the query throws, so callers must handle a
        // null list as well as an empty one.
        List<Account> accounts = null;
        if (isValid()) {
            try {
                Dao<Account, Integer> dao = CloudDatabaseHelper.getInstance().getDao(Account.class);
                QueryBuilder<Account, Integer> queryBuilder = dao.queryBuilder();

                // Caps the query at one row, so the returned list holds zero or one account.
                queryBuilder.limit(1l);
                queryBuilder.where().eq("id", getAccountAttached().getId());
                accounts = dao.query(queryBuilder.prepare());
            } catch (SQLException e) {
            }
        }
        return accounts;
    }

    /**
     * 查询账号是否已经存在本地数据库<br/>
     * 的匹配项
     *
     * @param cloudId
     * @return
     */
    public static Account queryById(int cloudId) {
        try {
            Dao<Account, Integer> dao = CloudDatabaseHelper.getInstance().getDao(Account.class);
            QueryBuilder<Account, Integer> queryBuilder = dao.queryBuilder();
            // queryForFirst adds the LIMIT 1 itself (a second one from queryBuilder.limit is an SQL
            // syntax error with ormlite 5).
            queryBuilder.where().eq("id", cloudId);
            return dao.queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // Reached only after a SQLException; a query with no match also yields null, because
        // queryForFirst returns null when nothing is found.
        return null;
    }
}
