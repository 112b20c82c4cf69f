package com.sellarel.base.database;

import android.content.Context;
import android.util.SparseArray;

import com.sellarel.framework.data.CoreDatabaseHelper;
import com.sellarel.framework.data.DatabaseConfig;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.UseLog;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;
import com.sellarel.mcloud.data.bean.dbtable.CacheData;
import com.sellarel.mcloud.data.bean.dbtable.CheckListFactor;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.DeviceKeyInfo;
import com.sellarel.mcloud.data.bean.dbtable.EarTemperature;
import com.sellarel.mcloud.data.bean.dbtable.EcgSegment;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;
import com.sellarel.mcloud.data.bean.dbtable.Record;
import com.sellarel.mcloud.data.bean.dbtable.Rule;
import com.sellarel.mcloud.data.bean.dbtable.RuleItem;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;
import com.sellarel.mcloud.data.bean.dbtable.UrinaryProduction;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The app's database: configures the framework's ORMLite helper with the tables of the app's stored classes
 * (the account, the use log, the caches and every kind of measurement) and hands it out.
 */
public final class CloudDatabaseHelper {

    /**
     * Changing the name opens a different file, with none of the stored data.
     */
    public static final String DATABASE_NAME = "sellarel_cloud.db";

    public static final int DATABASE_VERSION = 1;

    /** Every stored class; each has its table, created when the database is first opened. */
    static final List<Class<?>> TABLES = Arrays.<Class<?>>asList(
            Account.class, UseLog.class, CacheData.class, UploadEntity.class, ContactPerson.class,
            DeviceKeyInfo.class, Rule.class, RuleItem.class, CheckListFactor.class,
            BloodPressure.class, BloodSugar.class, BloodOxygen.class, BloodOxygenLong.class,
            EarTemperature.class, FetalHeart.class, FetalMovement.class, Urinalysis.class,
            UrinaryProduction.class, WeightEntity.class, Record.class, EcgSegment.class);

    /** The application the open database belongs to. */
    private static Context openedFor;

    private CloudDatabaseHelper() {
    }

    /**
     * Opens (creating on first use) the database; later calls for the same application do nothing until
     * {@link #unInit}; a new application (a new process) closes the old helper and opens its own.
     */
    public static synchronized void init(Context context) {
        // Application contexts are compared by identity: a different one means another application
        // object, so the old helper is released first.
        if (openedFor != null && openedFor != context.getApplicationContext()) {
            unInit();
        }
        // Only the application context is kept, so this static field holds no activity.
        openedFor = context.getApplicationContext();
        DatabaseConfig config = new DatabaseConfig(DATABASE_NAME, DATABASE_VERSION, context.getApplicationContext());
        // A stored class left out of TABLES gets no table.
        config.getCreatedTables().addAll(TABLES);
        CoreDatabaseHelper.init(context.getApplicationContext(), config, new HashMap<Class<?>, String>(),
                new SparseArray<List<Class<?>>>());
    }

    public static CoreDatabaseHelper getInstance() {
        return CoreDatabaseHelper.getInstance();
    }

    public static synchronized void unInit() {
        // After this, the next init for any application opens the database again.
        CoreDatabaseHelper.release();
        openedFor = null;
    }
}
