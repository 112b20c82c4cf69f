package com.sellarel.cloud.upload;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sellarel.base.cache.AbstractDBObjectListCache;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BaseIdDatabaseContent;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;

import java.sql.SQLException;
import java.util.List;

/**
 * The upload records kept in the database: what waits to be uploaded (state -1), what went up (2)
 * and what failed (3), per account.
 */
public class UploadCache extends AbstractDBObjectListCache<UploadEntity> {

	private static final String TAG = UploadCache.class.getSimpleName();

	/**
	 * The records of the account in this state that belong to a measurement (their file name is made
	 * from the measurement), or null when there are none.
	 */
	public static List<UploadEntity> retrieveAttachment(Account account, int state) {
		// Filters on state and localRecordId not equal to -1; type is ignored.
		return query(account, state, null, false);
	}

	/**
	 * The records of the account in this state; onlyFilePath: those that are only a file (no
	 * measurement behind them), else those of a measurement. Null when there are none.
	 */
	public static List<UploadEntity> retrieveAttachment(Account account, int state, boolean onlyFilePath) {
		return query(account, state, null, onlyFilePath);
	}

	/** The records of the account in this state and of this type, or null when there are none. */
	public static List<UploadEntity> retrieveAttachment(Account account, int state, int type) {
		return query(account, state, type, null);
	}

	/**
	 * A null filter is left out of the query, but an account is always required. Null means no
	 * account, no match or a failed query alike.
	 */
	private static List<UploadEntity> query(Account account, Integer state, Integer type, Boolean onlyFilePath) {
		if (account == null) {
			return null;
		}
		try {
			// A fresh UploadCache is made on each call, only for its Dao.
			QueryBuilder<UploadEntity, Integer> qb = new UploadCache().getDao().queryBuilder();
			Where<UploadEntity, Integer> where = qb.where().eq(BaseIdDatabaseContent.FIELD_FOREIGN_NAME_MASTER_ACCOUNT_ID, account.getId());
			// The column names here must match UploadEntity's fields.
			if (state != null) {
				where.and().eq("state", state);
			}
			if (type != null) {
				where.and().eq("type", type);
			}
			// A localRecordId of -1 marks a record with no measurement behind it.
			if (onlyFilePath != null) {
				if (onlyFilePath) {
					where.and().eq("localRecordId", -1L);
				} else {
					where.and().ne("localRecordId", -1L);
				}
			}
			List<UploadEntity> list = qb.query();
			// An empty result is turned into null, as the javadocs promise.
			return list == null || list.isEmpty() ? null : list;
		} catch (SQLException e) {
			Logger.e(TAG, "query failed: " + e.getMessage());
			return null;
		}
	}

	/** The attached account's upload records (none without an account). */
	@Override
	public List<UploadEntity> read() {
		// Never returns null: when isValid() is false or there are no rows, the result is a new
		// empty list.
		List<UploadEntity> list = isValid() ? query(getAccountAttached(), null, null, null) : null;
		return list == null ? new java.util.ArrayList<UploadEntity>() : list;
	}

	/** Whether a record of this type already stands for the measurement with this local id. */
	public static boolean isExist(int type, long localRecordId) {
		// Matches on type and local id only, across every account and state.
		try {
			Dao<UploadEntity, Integer> dao = new UploadCache().getDao();
			return dao.queryForFirst(dao.queryBuilder().where().eq("type", type).and()
					.eq("localRecordId", localRecordId).prepare()) != null;
		} catch (SQLException e) {
			Logger.e(TAG, "query failed: " + e.getMessage());
			return false;
		}
	}

	/** Whether a record already uploads this file under this name. */
	public static boolean isExist(String fileName, String localFilePath) {
		// A null or empty path returns false without touching the database.
		if (TextUtils.isEmpty(localFilePath)) {
			return false;
		}
		try {
			Dao<UploadEntity, Integer> dao = new UploadCache().getDao();
			// A null fileName is matched with IS NULL, because "= NULL" never matches in SQL.
			Where<UploadEntity, Integer> where = dao.queryBuilder().where().eq("localFilePath", localFilePath);
			where = fileName == null ? where.and().isNull("fileName") : where.and().eq("fileName", fileName);
			// A row found under both conditions means the file is already recorded.
			return dao.queryForFirst(where.prepare()) != null;
		} catch (SQLException e) {
			Logger.e(TAG, "query failed: " + e.getMessage());
			return false;
		}
	}

}
