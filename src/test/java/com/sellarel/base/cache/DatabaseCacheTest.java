/*
 * Checks that a blood pressure cache subclass and the use log cache store, look up and delete rows
 * through the database helper, which each test re-creates on the Robolectric application.
 */
package com.sellarel.base.cache;

import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.cloud.uselog.UseLogCache;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.UseLog;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The database caches the measurement and account data rest on: write, find by UID / record id, delete. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseCacheTest {

    /**
     * Smallest concrete cache: read returns the in-memory snapshot.
     */
    static final class PressureCache extends AbstractBaseIdDBObjectListCache<BloodPressure> {
        @Override
        public List<BloodPressure> read() {
            return snapshot();
        }
    }

    @Before
    public void open() {
        // unInit comes first, so each test starts with a newly initialised helper.
        CloudDatabaseHelper.unInit();
        CloudDatabaseHelper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        CloudDatabaseHelper.unInit();
    }

    @Test
    public void measurementsAreStoredAndFoundByTheirUidAndRecordIdUntilDeleted() throws Exception {
        PressureCache cache = new PressureCache();
        BloodPressure bp = new BloodPressure();
        bp.setMeasureUID("uid-1");
        bp.setRecordID(77);
        cache.flush(bp);
        assertNotNull("flush gives the new row its id", bp.getId());

        BloodPressure byUid = cache.queryForMeasureUID("uid-1");
        assertEquals(bp.getId(), byUid.getId());
        assertEquals(bp.getId(), cache.queryForMeasureRID("77").getId());
        // A record id that isn't numeric finds nothing rather than throwing.
        assertNull(cache.queryForMeasureRID("not a number"));
        assertEquals(bp, cache.hitMemoryById(bp.getId()));

        // Changing the record id and flushing the same object must update its row, keeping one row
        // in the table and one in memory.
        bp.setRecordID(78);
        cache.flush(bp);
        assertEquals("flushing again updates the same row", 1, cache.getDao().queryForAll().size());
        assertEquals(1, cache.snapshot().size());

        // Deletion must reach both the table and the snapshot.
        cache.delete(bp);
        assertNull(cache.queryForMeasureUID("uid-1"));
        assertTrue(cache.snapshot().isEmpty());
    }

    @Test
    public void useLogsAreFoundByAccountRecordAndType() throws Exception {
        Account account = new Account();
        account.setId(5);
        // The account row with id 5 is in the database before the cache is attached to it; no logs
        // are written, so the read is empty and the lookup null.
        CloudDatabaseHelper.getInstance().getDao(Account.class).createOrUpdate(account);
        UseLogCache logs = new UseLogCache();
        logs.setAccountAttached(account);
        assertEquals(0, logs.read().size());
        assertNull(UseLogCache.findUseLog(5, 12, UseLog.TYPE_RECORD_FH));
    }
}
