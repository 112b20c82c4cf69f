package com.sellarel.base.cache;

import com.j256.ormlite.dao.Dao;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.BaseIdDatabaseObject;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;

import java.sql.SQLException;

/**
 * A database list cache of objects with ids; measurements among them are also found by their measure UID
 * (made on the device) and their record id (given by the server).
 */
public abstract class AbstractBaseIdDBObjectListCache<T extends BaseIdDatabaseObject> extends AbstractDBObjectListCache<T> {

    /** The stored object with this measure UID, or null. */
    public T queryForMeasureUID(String measureUID) {
        return queryFirst(BaseMeasureData.NAME_FIELD_MEASURE_UID, measureUID);
    }

    /** The stored copy of a measurement (same measure UID), or null. */
    public T queryForMeasureUID(T item) {
        // Objects that are not measurements have no measure UID.
        if (!(item instanceof BaseMeasureData)) {
            return null;
        }
        return queryForMeasureUID(((BaseMeasureData) item).getMeasureUID());
    }

    /** The stored measurement with this server record id, or null. */
    public T queryForMeasureRID(String recordId) {
        try {
            // The record id is stored as a number: " 12 " finds record 12, and text that is not a
            // number finds nothing.
            return queryFirst("recordID", Integer.valueOf(recordId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The object with this id if it is loaded in memory, or null. */
    public T hitMemoryById(int id) {
        for (T t : snapshot()) {
            // Only memory is searched; objects not yet given an id never match.
            if (t != null && t.getId() != null && t.getId() == id) {
                return t;
            }
        }
        return null;
    }

    private T queryFirst(String column, Object value) {
        // A null value finds nothing, without a query.
        if (value == null) {
            return null;
        }
        try {
            Dao<T, Integer> dao = getDao();
            return dao.queryForFirst(dao.queryBuilder().where().eq(column, value).prepare());
        } catch (SQLException e) {
            // A database error is logged and read as not found.
            Logger.e(getClass().getSimpleName(), "query " + column + " failed: " + e.getMessage());
            return null;
        }
    }
}
