/*
 * Creates the ORMLite tables for six beans in a SQLite database under Robolectric and stores one
 * account and one blood sugar. It then checks that a query-builder lookup by column names finds
 * the row, and that a raw SQL month statistics query counts it. The helper has no database name,
 * so Android keeps the database in memory, and nothing carries over between runs.
 */
package com.sellarel.mcloud;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The measurement tables answer the queries the caches send them: the query builder's column names and the
 * caches' own month statistics SQL.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureTablesTest {

    @Test
    public void cachesFindStoredMeasurementsByTheirColumns() throws Exception {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), null, null, 1) {
            // Both callbacks are empty because TableUtils creates the tables itself below.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        ConnectionSource source = new AndroidConnectionSource(helper);
        for (Class<?> table : Arrays.<Class<?>>asList(Account.class, ContactPerson.class, BloodSugar.class,
                BloodOxygenLong.class, FetalHeart.class, WeightEntity.class)) {
            TableUtils.createTable(source, table);
        }
        Dao<Account, Integer> accounts = DaoManager.createDao(source, Account.class);
        Account account = new Account();
        // Creating the account assigns the generated id that the queries filter on through
        // master_account_id.
        accounts.create(account);

        Dao<BloodSugar, Integer> sugars = DaoManager.createDao(source, BloodSugar.class);
        BloodSugar sugar = new BloodSugar();
        // Neither measureTime nor measureTimeHelp is set directly. The lookup expects measureTime
        // to come back equal to the bean's own value, and the month filter can only match if
        // measureTimeHelp begins with 2024 and 01, the same digits as this UID.
        sugar.setMeasureUID("20240105083000123456");
        sugar.setSugar(6.8f);
        sugar.setMeasureState(1);
        sugar.setAbnormal(5);
        sugar.setBelongAccount(account);
        // isTestCreateData is left at its default, which both queries require to be false (0).
        // actionFlag 1000 is not the 1201 the raw query excludes, so the row is counted.
        sugar.setActionFlag(1000);
        sugars.create(sugar);

        // The rows are sorted by measureTime descending, and the UID condition narrows them to the
        // one stored sugar.
        List<BloodSugar> found = sugars.queryBuilder().orderBy("measureTime", false).where()
                .eq("master_account_id", account.getId()).and().eq("isTestCreateData", false).and()
                .eq("measureUID", "20240105083000123456").query();
        assertEquals(1, found.size());
        assertEquals(Long.valueOf(sugar.getMeasureTime()), found.get(0).getMeasureTime());

        // The month statistics read the year and month out of measureTimeHelp, as BloodSugarCache does.
        String[] row = sugars.queryRaw("SELECT COUNT(*), MAX(value1), measureState FROM BloodSugar WHERE "
                + "substr(measureTimeHelp,1,4) = '2024' AND substr(measureTimeHelp,5,2) = '01' AND master_account_id="
                + account.getId() + " AND actionFlag <> 1201 AND isTestCreateData = 0").getFirstResult();
        // Raw results come back as strings. The maximum is parsed and compared with a tolerance
        // because a float 6.8 read back from SQLite may carry extra digits.
        assertEquals("1", row[0]);
        assertEquals(6.8, Double.parseDouble(row[1]), 0.001);
        assertEquals("1", row[2]);
    }
}
