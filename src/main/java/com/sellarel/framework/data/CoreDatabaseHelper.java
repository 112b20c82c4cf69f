/*
 * Keeps a single ORMLite SQLite open helper whose name, version, tables and trigger SQL all come
 * from the DatabaseConfig given to init. init must run before getInstance and before the
 * constructor, because the constructor reads the static config; release drops the helper, so a
 * later init builds a new one. On first creation every registered table and then the insert
 * triggers are created. On a version bump each upgrade table is read out through its bridge
 * class's static prepareUpgradeData, dropped, recreated with its insert trigger, and its old rows
 * are passed to that class's static runUpgradeDataTransfer. DAOs are cached per entity class in a
 * static map.
 */
package com.sellarel.framework.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoreDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Set only by init through OpenHelperManager and cleared by release; getInstance throws while
     * it is null.
     */
    private static CoreDatabaseHelper instance;
    /**
     * Static so that the constructor, which OpenHelperManager calls reflectively, can read the
     * name and version; it is replaced only when init runs with no live instance.
     */
    private static DatabaseConfig config;

    /**
     * 桥接lib的方法 <br/>
     * 反向传输到 project module
     */
    private static HashMap<Class<?>, String> cacheClassByTable = new HashMap<Class<?>, String>();

    /**
     * 上次存储时所坐在的版本号
     */
    private static SparseArray<List<Class<?>>> cacheClassesByVersion = new SparseArray<List<Class<?>>>();

    /**
     * daoMap
     */
    private static HashMap<Class<?>, Dao<?, Long>> daoCache = new HashMap<Class<?>, Dao<?, Long>>();

    /**
     * 构造方法
     *
     * @param context
     */
    public CoreDatabaseHelper(Context context) {
        // Reads the static config, so this fails with a NullPointerException if it runs before
        // init has stored one.
        super(context, config.getName(), null, config.getVersion());
    }

    /**
     * 获得实例对象。通常需要便于配置的目录一起配置。
     * <p/>
     * 初始化的configure是可以通过Config来处理。
     * 但是有部分需要交由Library完成，下面的函数是在CoreDatabaseHander中调用
     *
     * @return
     */
    public static CoreDatabaseHelper getInstance() {
        // Throws rather than returning null when init has not run yet or release has cleared the
        // instance.
        if (instance == null)
            throw new NullPointerException("你必须保障init总是第一时间被初始化。");

        return instance;
    }

    /**
     * Only the first call after start-up or after release takes effect; later calls keep the
     * existing config and maps and ignore their arguments. The maps passed in replace the static
     * defaults by reference. Calling getReadableDatabase straight away opens the database, so
     * onCreate or onUpgrade runs here rather than on first use.
     */
    public static synchronized void init(Context context, DatabaseConfig config, HashMap<Class<?>, String>
            cacheClassByTable, SparseArray<List<Class<?>>> cacheClassesByVersion) {
        if (instance == null) {
            CoreDatabaseHelper.config = config;
            CoreDatabaseHelper.cacheClassByTable = cacheClassByTable;
            CoreDatabaseHelper.cacheClassesByVersion = cacheClassesByVersion;
            daoCache.clear(); // the DAOs of a released helper speak to its closed connection
            instance = OpenHelperManager.getHelper(context, CoreDatabaseHelper.class);
            instance.getReadableDatabase();
        }
    }

    /**
     * After this, getInstance throws until init runs again; config and the bridge maps keep their
     * last values.
     */
    public static void release() {
        OpenHelperManager.releaseHelper();
        instance = null;
    }

    /**
     * Only the insert trigger statements are executed here. The first statement that throws ends
     * the loop, so the triggers after it are skipped.
     */
    private void createTriggers(SQLiteDatabase database) {

        if (config.getInsertSqls() != null) {
            try {

                for (Map.Entry<Class<?>, String> tra : config.getInsertSqls().entrySet()) {
                    database.execSQL(tra.getValue());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the trigger SQL stored for clazz under the given action by scanning the entries.
     * UPDATE matches no case, so UPDATE, and any class without a trigger, yields null.
     */
    private String getTriggerSql(TriggerAction action, Class<?> clazz) {
        String result = null;
        HashMap<Class<?>, String> triggerMap = null;

        switch (action) {
            case INSERT:
                triggerMap = config.getInsertSqls();
                break;
            case DELETE:
                triggerMap = config.getDeleteSqls();
                break;
        }

        if (triggerMap != null) {
            for (Map.Entry<Class<?>, String> en : triggerMap.entrySet()) {
                if (clazz.equals(en.getKey())) {
                    result = en.getValue();
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Log.e("trigger", "================onCreate================");
        if (config == null) {
            throw new NullPointerException("请保障第一时间配置好数据库表结构。");
        }

        Log.e("trigger", "onCreate--->建所有表");
        // A table that fails to create is logged and skipped, so the remaining tables and the
        // triggers are still attempted.
        for (Class<?> clazz : config.getCreatedTables()) {
            try {
                TableUtils.createTable(connectionSource, clazz);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        Log.e("trigger", "onCreate---> 建所有触发器");
        // Triggers come after the tables because each CREATE TRIGGER names its source table.
        createTriggers(database);
        Log.e("trigger", "================onCreate end================");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int
            newVersion) {
        Log.e("trigger", "=====onUpgrade:" + oldVersion + "," + newVersion + "===============");
        if (config != null) {
            // 1.直接丢弃所有触发器
            Log.e("trigger", "onUpgrade--->丢弃所有触发器");
            List<Class<?>> lstUpgradeClass = config.getUpgradedTables();
            // Tables are migrated one at a time. Each table's rows are read before the drop,
            // because afterwards only the list returned by the bridge class still holds them.
            for (Class<?> clazz : lstUpgradeClass) {

                Log.e("trigger", "onUpgrade--->开始操作：" + clazz + "\n\n");

                // 2.抽取旧的数据
                List<?> oldDatas = loadUpgradeData(clazz);
                // 3.丢弃旧的表结构。
                Log.e("trigger", "onUpgrade--->丢表" + clazz.getSimpleName());
                try {
                    // The ignore-errors flag lets the drop pass even when the table does not exist
                    // yet.
                    TableUtils.dropTable(connectionSource, clazz, true);
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }

                // 4.建立新的表结构。
                Log.e("trigger", "onUpgrade--->建表" + clazz.getSimpleName());
                try {
                    TableUtils.createTable(connectionSource, clazz);
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }

                try {
                    // 5.建立新的触发器。
                    String insertTrigger = getTriggerSql(TriggerAction.INSERT, clazz);
                    if (insertTrigger != null) {
                        sqLiteDatabase.execSQL(insertTrigger);
                        Log.d("trigger", clazz.getSimpleName() + "onUpgrade--->执行触发器操作：" + insertTrigger);
                    } else {
                        Log.d("trigger", clazz.getSimpleName() + "onUpgrade--->执行触发器操作：" + insertTrigger);
                    }

                    // 6.记录待迁移的数据条数。
                    int upgradeDataSize = oldDatas == null ? 0 : oldDatas.size();
                    Log.d("trigger", "onUpgrade--->" + clazz.getSimpleName() + "执行数据迁移：" + upgradeDataSize + "条");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("trigger", String.valueOf(e.getMessage()));
                }
                // 7.执行自定义数据转移逻辑。
                runDataTransfer(clazz, oldDatas, oldVersion, newVersion);
            }

        }
        Log.d("trigger", "===========onUpgrade end==============");
    }

    /**
     * Returns null instead of a DAO for any class that is not registered as a created table, or
     * when config is unset. The first request for a class builds its DAO through ORMLite and
     * stores it in the static cache. Later calls reuse it, even from a new helper instance, until
     * init clears the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws java.sql.SQLException {
        Dao<?, Long> dao = null;
        if (config != null) {
            if (config.getCreatedTables().contains(clazz)) {
                if (!daoCache.containsKey(clazz)) {
                    daoCache.put(clazz, (Dao<?, Long>) super.getDao(clazz));
                }
                dao = daoCache.get(clazz);
            }
        }

        return (D) dao;
    }

    /**
     * 准备需要升级到数据库的数据。
     *
     * @param clazz
     * @return
     */
    private List<?> loadUpgradeData(Class<?> clazz) {
        // Looks up the bridge class name mapped to the entity and calls its no-argument
        // prepareUpgradeData by reflection. If there is no mapping, or a reflective call fails,
        // the result stays null, and the caller counts that as zero rows.
        List<?> mReturnList = null;
        Log.e("trigger", "=======reflectPrepareUpgradeData start==========" + clazz);
        String cacheClazz = cacheClassByTable.get(clazz);

        if (TextUtils.isEmpty(cacheClazz)) {
            Log.e("trigger", "=======reflectPrepareUpgradeData end  no cacheClazz==========");
        } else {
            try {
                Class<?> cache = Class.forName(cacheClazz);
                Method daomethod = cache.getDeclaredMethod("prepareUpgradeData");
                // The null receiver requires prepareUpgradeData to be static, and
                // getDeclaredMethod finds it only when the bridge class declares it itself, not
                // when it is inherited.
                mReturnList = (List<?>) daomethod.invoke(null);
                Log.d("trigger", clazz.getSimpleName() + "查询旧表的数据" + (mReturnList == null ? 0 : mReturnList.size
                        ()));
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                Log.w("trigger", "InvocationTargetException==" + e.getMessage());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                Log.w("trigger", "NoSuchMethodException==" + e.getMessage());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.w("trigger", "IllegalAccessException==" + e.getMessage());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.w("trigger", "ClassNotFoundException==" + e.getMessage());
            }
            Log.e("trigger", "=======reflectPrepareUpgradeData end==========");
        }

        return mReturnList;
    }

    /**
     * Passes the pre-upgrade rows and both version numbers to the bridge class's static
     * runUpgradeDataTransfer. Nothing is called when there is no mapping or the list is null or
     * empty.
     */
    public void runDataTransfer(Class<?> clazz, List<?> oldData, int oldVersion, int newVersion) {
        Log.e("trigger", "=======reflectRunDataTransfer start==========" + clazz);
        String cacheClazz = cacheClassByTable.get(clazz);

        if (TextUtils.isEmpty(cacheClazz)) {
            Log.e("trigger", "=======reflectRunDataTransfer no cache==========");
        } else {

            if (oldData != null && oldData.size() > 0) {
                Log.e("trigger", "=======reflectRunDataTransfer transfer data size" + oldData.size());
                try {
                    Class<?> cache = Class.forName(cacheClazz);
                    // The parameter types must match exactly: the runtime array class of
                    // oldData.toArray() and two Integer objects. The int versions are boxed
                    // automatically on invoke.
                    Method daomethod = cache.getDeclaredMethod("runUpgradeDataTransfer", oldData.toArray().getClass(),
                            Integer.class, Integer.class);
                    daomethod.invoke(null, oldData.toArray(), oldVersion, newVersion);
                } catch (Exception e) {
                    Log.w("trigger", String.valueOf(e.getMessage()));
                }
            } else {
                Log.e("trigger", "=======reflectRunDataTransfer transfer data is null==========" + oldData);
            }
            Log.e("trigger", "=======reflectRunDataTransfer end==========");
        }
    }
}
