/*
 * Collects the schema setup that CoreDatabaseHelper reads: the database name and version, the
 * entity classes to create on first open and those to rebuild on upgrade, and trigger SQL per
 * class. registerTable puts each class into one of two lists, with no repeats. addTrigger builds a
 * CREATE TRIGGER statement and files it with its name under INSERT or DELETE; a later call for the
 * same class and action replaces the earlier one. The generated triggers keep a UseLog table in
 * step with the source table, keyed by the given log state. Registration has to happen before
 * init, because init opens the database at once and onCreate or onUpgrade read these lists then.
 */
package com.sellarel.framework.data;

import android.content.Context;

import com.sellarel.framework.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 数据表配置
 * <p>
 */
public final class DatabaseConfig {

    private final String tag = DatabaseConfig.class.getSimpleName();
    private String name;
    private int version;
    private Context context;
    /**
     * getCreatedTables also decides which classes CoreDatabaseHelper will hand out DAOs for.
     */
    private List<Class<?>> createdTables;
    private List<Class<?>> upgradedTables;

    /**
     * Keyed by source entity class, so each class holds at most one insert statement and one
     * delete statement.
     */
    private HashMap<Class<?>, String> insertSqls;
    private HashMap<Class<?>, String> deleteSqls;
    /**
     * source table,triggerName
     */
    private HashMap<Class<?>, String> insertTriggerNames;
    /**
     * source table,triggerName
     */
    private HashMap<Class<?>, String> deleteTriggerNames;

    /**
     * Every collection starts out empty, so the getters never return null.
     */
    public DatabaseConfig(String name, int version, Context context) {
        super();
        this.name = name;
        this.version = version;
        this.context = context;
        this.createdTables = new ArrayList<Class<?>>();
        this.upgradedTables = new ArrayList<Class<?>>();
        this.insertSqls = new HashMap<Class<?>, String>();
        this.deleteSqls = new HashMap<Class<?>, String>();
        this.insertTriggerNames = new HashMap<Class<?>, String>();
        this.deleteTriggerNames = new HashMap<Class<?>, String>();

    }

    public HashMap<Class<?>, String> getInsertSqls() {
        return insertSqls;
    }

    public HashMap<Class<?>, String> getDeleteSqls() {
        return deleteSqls;
    }

    /**
     * @return the databaseName
     */
    public String getName() {
        return name;
    }

    /**
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * @return the created tables
     */
    public List<Class<?>> getCreatedTables() {
        return createdTables;
    }

    public List<Class<?>> getUpgradedTables() {
        return upgradedTables;
    }

    /**
     * 注册表结构.
     * <p>
     * 理所当然的注册表结构是所有便利的基础。
     * <p>
     * 我们需要将所有用到表不和其他项目耦合的进行注册的
     * 而我们同时也发现版本号对这些表没有影响。会并发执行。
     * 故引入一个枚举。来区分是onCreate还是onUpgrade
     */
    public void registerTable(Class<?> clazz, DatabaseEvent event) {
        // Each event routes to its own list, so a class registered for both is created on first
        // open and also rebuilt on upgrade.
        switch (event) {
            case ON_CREATE: {
                addCreatedTable(clazz);
            }
            break;
            case ON_UPGRADE: {
                addUpgradedTable(clazz);
            }
            break;
        }
    }

    /**
     * 增加执行触发器.<br>
     * 触发器的目的是为了针对sourceTable 增删改查做出特定的动作判断一条针对targetTable的操作。<br>
     * 但是之前定义触发器却没有负责sql的生成，和关联的统计。而这里予以补充。
     *
     * @param clazz    此触发器的桥接表。
     * @param timing   触发器执行的时机
     * @param action   执行的动作
     * @param logState
     */
    public void addTrigger(Class<?> clazz, TriggerTiming timing, TriggerAction action, int logState) {
        // The name joins the action and the simple class name; for example, INSERT on a class
        // named Foo gives TRIGGER_INSERT_Foo.
        String name = "TRIGGER_" + action.toString() + "_" + clazz.getSimpleName();
        // The simple class name is used as the source table name.
        String sql = buildTriggerSql(name, timing, action, clazz.getSimpleName(), logState);
        Logger.e("trigger", sql);
        // UPDATE matches no case here or in buildTriggerSql, so its empty statement is logged but
        // not stored.
        switch (action) {
            case INSERT:
                this.insertTriggerNames.put(clazz, name);
                this.insertSqls.put(clazz, sql);
                break;
            case DELETE:
                this.deleteTriggerNames.put(clazz, name);
                this.deleteSqls.put(clazz, sql);
                break;
        }
    }

    private String buildTriggerSql(String triggerName, TriggerTiming timing, TriggerAction action, String sourceTableSimpleName, int logState) {
        String sql = "";
        switch (action) {
            case INSERT: {
                String exceptionCondition = buildNotUsedCondition(logState);
                String exceptionBody = buildTriggerBody(action, logState);
                // For AFTER INSERT on Foo with logState 3, the result reads CREATE TRIGGER
                // TRIGGER_INSERT_Foo AFTER INSERT ON Foo WHEN (new.id NOT IN (SELECT data FROM
                // UseLog where type=3)) BEGIN INSERT INTO UseLog(...) VALUES (...,3,new.id,...);
                // END;
                sql = String.format("CREATE TRIGGER %s %s %s ON %s %s BEGIN %s END;",
                        triggerName,
                        timing.toString(),
                        action.toString(),
                        sourceTableSimpleName,
                        exceptionCondition,
                        exceptionBody);
            }
            break;
            case DELETE: {
                String exceptionBody = buildTriggerBody(action, logState);
                // Delete triggers have no WHEN clause, so every deleted row removes its matching
                // UseLog entries.
                sql = String.format("CREATE TRIGGER %s %s %s ON %s %s BEGIN %s END;",
                        triggerName,
                        timing.toString(),
                        action.toString(),
                        sourceTableSimpleName,
                        "",
                        exceptionBody);
            }
            break;
        }
        return sql;
    }

    private static String buildNotUsedCondition(int logState) {
        // The trigger fires only when UseLog has no row of this type for the new id, so a repeated
        // insert of that id logs nothing more.
        return String.format(Locale.CHINA, "WHEN (new.id NOT IN (SELECT data FROM UseLog where type=%d))", logState);
    }

    private static String buildTriggerBody(TriggerAction action, int logState) {
        String result;
        if (action == TriggerAction.INSERT) {
            // Copies the account, id, measureTime and contact person from the new row, so the
            // source table needs those columns.
            result = String.format(Locale.CHINA, "INSERT INTO UseLog(master_account_id,type,data,time,agent) VALUES (new.master_account_id,%d,new.id,new.measureTime,new.master_contact_person_id); ", logState);
        } else if (action == TriggerAction.DELETE) {
            // Removes only the log rows of this type that point at the deleted id under the same
            // account.
            result = String.format(Locale.CHINA, "DELETE FROM UseLog WHERE master_account_id = old.master_account_id AND TYPE = %d AND data = old.id;", logState);
        } else {
            throw new NullPointerException("Trigger you input is un-exceptioned.");
        }
        return result;
    }

    private void addCreatedTable(Class<?> clazz) {
        // contains compares with equals, so a class registered twice for the same event is kept
        // once.
        if (!this.createdTables.contains(clazz)) {
            this.createdTables.add(clazz);
        } else {
            Logger.warn(tag, clazz.getSimpleName() + "已经在ON_CREATE列表中了，取消重复添加。");
        }
    }

    private void addUpgradedTable(Class<?> clazz) {
        if (!this.upgradedTables.contains(clazz)) {
            this.upgradedTables.add(clazz);
        } else {
            Logger.warn(tag, clazz.getSimpleName() + "已经在ON_UPGRADE列表中了，取消重复添加。");
        }
    }

    /**
     * 注册表结构安装在什么调度事件中执行。
     */
    public enum DatabaseEvent {
        /**
         * 建立表明
         */
        ON_CREATE,
        /**
         * 升级表明
         */
        ON_UPGRADE,
    }

}
