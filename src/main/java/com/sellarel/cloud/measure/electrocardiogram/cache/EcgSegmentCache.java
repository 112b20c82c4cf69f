/*
 * Reads and writes signal segments in the local database, grouped by measurement uid.
 */
package com.sellarel.cloud.measure.electrocardiogram.cache;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.mcloud.data.bean.dbtable.EcgSegment;

import java.sql.SQLException;
import java.util.List;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class EcgSegmentCache {

    public List<EcgSegment> listSegments(String measureUid) {
        List<EcgSegment> results = null;
        try {
            Dao<EcgSegment, String> dao = CloudDatabaseHelper.getInstance().getDao(
                    EcgSegment.class);
            QueryBuilder<EcgSegment, String> builder = dao.queryBuilder();
            // false means descending, so the newest measureTime comes first; a SQLException makes
            // the method return null instead of a list.
            builder.orderBy("measureTime", false);
            builder.where().eq("measureUID", measureUid);
            results = dao.query(builder.prepare());
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return results;
    }

    public void saveSegment(EcgSegment segment) {
        try {
            // Failures are only printed, so callers cannot tell whether the insert happened.
            CloudDatabaseHelper.getInstance().getDao(EcgSegment.class).create(segment);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
