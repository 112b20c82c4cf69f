/*
 * Base cache for one measurement table, reading the attached account's rows from the local ORMLite
 * database. read pages rows by a measureTime window for display, and getSource collects rows by
 * actionFlag for synchronising. getSourcePacked and packDelete turn those rows into upload
 * strings. The proxyPerson field decides whether read returns one contact's proxy records or the
 * account's own records. Two caller-filled lists, group statistics and per-group record lists, are
 * kept alongside and handed out as the live lists.
 */
package com.sellarel.cloud.measure;

import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sellarel.base.cache.AbstractPagingListCache;
import com.sellarel.base.cache.isynchro.ICloudSynchronize;
import com.sellarel.base.cache.isynchro.IPackWrapperImpl;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.data.sequence.Window2;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class MeasureDataCache<T extends BaseMeasureData, S extends SequenceIndex> extends
		AbstractPagingListCache<T, SequenceIndex> implements ICloudSynchronize<T>, IPackWrapperImpl<T, String> {

	/**
	 * Filled only through addGroupDataItem and emptied by clearGroupData; the getter returns this
	 * list itself, so changes made by the caller show here.
	 */
	private List<MeasureStatistical> groupData;
	/**
	 * Each element is one caller-supplied list of records, appended independently of groupData;
	 * the getter returns this same list.
	 */
	private List<List<T>> childData;

	/** The contact measured for by the account (proxy measurement), or null for the account's own records. */
	private ContactPerson proxyPerson;

	public ContactPerson getProxyPerson() {
		return proxyPerson;
	}

	public void setProxyPerson(ContactPerson proxyPerson) {
		this.proxyPerson = proxyPerson;
	}

	public MeasureDataCache() {
		super();
		groupData = new ArrayList<MeasureStatistical>();
		childData = new ArrayList<List<T>>();
	}

	/**
	 * clear group Data
	 */
	public void clearGroupData() {
		groupData.clear();
	}

	/**
	 * clear child Data
	 */
	public void clearChildData() {
		childData.clear();
	}

	/**
	 * add single group data set
	 */
	public void addGroupDataItem(MeasureStatistical dataBean2) {
		groupData.add(dataBean2);
	}

	/**
	 * add single child data set
	 */
	public void addChildDataItem(List<T> dataBean2) {
		childData.add(dataBean2);
	}

	/**
	 * @return the groupData
	 */
	public List<MeasureStatistical> getGroupData() {
		return groupData;
	}

	/**
	 * @return the childData
	 */
	public List<List<T>> getChildData() {
		return childData;
	}

	@Override
	public List<T> read(Window2<SequenceIndex> sourceWindow) {
		// Stays null when the cache is invalid, the window is null or has a negative step, or the
		// query throws; callers must handle null, not just an empty list.
		List<T> array = null;
		if (!isValid()) {
			return array;
		}

		if (sourceWindow != null && sourceWindow.getStep() >= 0) {
			try {
				@SuppressWarnings("unchecked")
				Dao<T, ?> dao = (Dao<T, ?>) CloudDatabaseHelper.getInstance().getDao(parameterizedClazz);
				QueryBuilder<T, ?> queryBuilder = dao.queryBuilder();
				// Newest first, so with the limit the page holds the latest step rows inside the
				// window.
				queryBuilder.orderBy("measureTime", false);
				queryBuilder.limit((long) sourceWindow.getStep());

				// Conditions are chained with explicit and() calls; each eq/between/ne must be
				// followed by and() before the next, or ORMLite rejects the where clause.
				Where<T, ?> where = queryBuilder.where();
				where.eq("master_account_id", getAccountAttached().getId());
				where.and();
				where.between("measureTime", SequenceIndex.lowerValue(sourceWindow),
						SequenceIndex.upperValue(sourceWindow));
				where.and();
				where.ne("actionFlag", 1201);
				// With a proxy person set, only rows flagged isTestCreateData and tied to that
				// contact match; without one, only unflagged rows match, so the two views never
				// share rows.
				if (getProxyPerson() != null) {
					where.and();
					where.eq("isTestCreateData",true);
					where.and();
					where.eq("master_contact_person_id", getProxyPerson().getId());
				} else {
					where.and();
					where.eq("isTestCreateData",false);
				}

				PreparedQuery<T> query = queryBuilder.prepare();
				Logger.e(
						MeasureDataCache.class.getSimpleName(),
						String.format("%s查询分页数据：%s", getClass().getSimpleName(), query.getStatement()));
				array = dao.query(query);
			} catch (SQLException e) {
				ThrowableExtension.printStackTrace(e);
			}

		}

		return array;
	}

	/**
	 * The account's rows (made on this phone, not as tests) whose actionFlag is one of those given, newest first;
	 * the caches whose rows need no other reading use this one.
	 */
	@Override
	public List<T> getSource(Integer... actionFlag) {
		if (getAccountAttached() == null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Dao<T, ?> dao = (Dao<T, ?>) CloudDatabaseHelper.getInstance().getDao(parameterizedClazz);
			QueryBuilder<T, ?> builder = dao.queryBuilder();
			builder.orderBy("measureTime", false);
			builder.where().eq("master_account_id", getAccountAttached().getId()).and().eq("stateFlag", 1).and()
					.in("actionFlag", (Object[]) actionFlag).and().eq("isTestCreateData", false);
			return dao.query(builder.prepare());
		} catch (SQLException e) {
			Logger.e(getClass().getSimpleName(), "getSource failed: " + e.getMessage());
			return null;
		}
	}

	@Override
	public String getSourcePacked(int state) {
		String pack = null;
		switch (state) {
		case 1001:
			pack = packAdd(getSource(state));
			break;

		case 1201:
			pack = packDelete(getSource(state));
			break;
		}
		return pack;
	}

	/**
	 * Unlike the int overload, always packs as additions, whatever flags are passed; e.g. (1001,
	 * 1002) packs rows in either state with packAdd.
	 */
	public String getSourcePacked(Integer... state) {
		return packAdd(getSource(state));
	}

	/**
	 * 将集合中的recordID以逗号拼接成删除数据包
	 */
	@Override
	public String packDelete(List<T> array) {
		String tempdeletepack = null;
		// Null or empty input yields null, not an empty string.
		if (array == null || array.size() == 0) {
			return tempdeletepack;
		}

		boolean flag = true;
		// Rows without a record id are skipped; e.g. ids 5, null, 7 give "5,7". If every id is
		// null the result stays null.
		for (T item : array) {

			Integer id = item.getRecordID();
			if (id == null) {
				continue;
			}

			if (flag) {
				tempdeletepack = new String("");
				tempdeletepack += id;
				flag = false;
			} else {
				tempdeletepack += ",";
				tempdeletepack += id;
			}

		}
		Logger.log(getClass().getSimpleName(), "--->装包得到的delete数据集合:" + tempdeletepack);
		return tempdeletepack;
	}

}
