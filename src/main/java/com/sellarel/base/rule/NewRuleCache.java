/*
 * Stores the server's rule list in two tables and judges measurements against it. update fetches
 * the list, and store rewrites both tables in one transaction, linking each item to its rule by
 * the id the insert gave the rule. findRule reads a tag's rules in id order and tests each item
 * with holds, which reads the measurement's field by reflection through read. store, findRule and
 * getImageUrlByState are synchronized, so a rewrite and a lookup on the same instance do not
 * interleave. matchRuleItem turns the found rule into one item whose state callers use.
 */
package com.sellarel.base.rule;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.sellarel.base.api.DoctorApi;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.base.uri.ImageUriProvider;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.Rule;
import com.sellarel.mcloud.data.bean.dbtable.RuleItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 服务器下发的监测数据规则的本地缓存（Rule、RuleItem 两张表）：
 * <li>{@link #update()} 取服务器的规则列表（/doctor/ruleList）替换缓存；
 * <li>{@link #matchRuleItem} 按缓存的规则判定测量数据：同一标签（"bp"、"bs"……）的规则按存入的顺序逐条比对，
 * 第一条条件全部成立的规则命中，数据的异常状态取其 state；都不命中时为 0；
 * <li>{@link #getImageUrlByState} 给出某标签某状态的规则图片。
 */
public class NewRuleCache implements RuleItemCache, ImageUriProvider {

    private static final String TAG = NewRuleCache.class.getSimpleName();

    /** The tag of each kind of measurement, the one its module's makeDataProviderTag() gives. */
    private static final Map<String, String> TAGS = new HashMap<String, String>();

    static {
        // Keys are simple class names, so a subclass of one of these classes gets the lower-case
        // fallback instead of this tag.
        TAGS.put("BloodPressure", "bp");
        TAGS.put("BloodSugar", "bs");
        TAGS.put("BloodOxygen", "oxy");
        TAGS.put("BloodOxygenLong", "oxyl");
        TAGS.put("FetalHeart", "fh");
        TAGS.put("FetalMovement", "fm");
        TAGS.put("WeightEntity", "weight");
    }

    /**
     * Package-private; the instance callers use is the one ResourceUriManager creates.
     */
    NewRuleCache() {
    }

    /**
     * Returns the manager, not a cache; the shared instance of this class is reached through its
     * getCache.
     */
    public static ResourceUriManager getInstance() {
        return ResourceUriManager.getInstance();
    }

    /** The rule tag of a measurement: its module's tag, else its class name in lower case. */
    static String tagOf(Object measureData) {
        String name = measureData.getClass().getSimpleName();
        String tag = TAGS.get(name);
        // Example: an EarTemperature gets the tag "eartemperature". Locale.US keeps the
        // lower-casing the same whatever the device language.
        return tag != null ? tag : name.toLowerCase(Locale.US);
    }

    /**
     * Fetches the server's rules and, on success, replaces the cached ones with them. Runs on the calling
     * (worker) thread; returns the server's result.
     */
    public TaskResult update() {
        TaskResult result = DoctorApi.getInstance().getRuleList(null);
        // Only an ApiResponse with error code 0 and a JSON body is stored; any other result is
        // returned as it came and the old rules stay.
        if (result instanceof ApiResponse && result.getErrorCode() == 0 && ((ApiResponse) result).getJson() != null) {
            try {
                // A missing "root" array gives null, which store treats as an empty list, so both
                // tables end up empty.
                store(((ApiResponse) result).getJson().optJSONArray("root"));
            } catch (Exception e) {
                Logger.e(TAG, "rules not stored: " + e);
                // A storage failure is reported as error 10001 with the exception's message
                // instead of the server's result.
                result = new TaskResult(10001, e.getMessage());
            }
        }
        return result;
    }

    private synchronized void store(final JSONArray rules) throws SQLException {
        final Dao<Rule, Integer> ruleDao = ruleDao();
        final Dao<RuleItem, Integer> itemDao = itemDao();
        // All deletes and inserts commit together; an exception on any rule rolls the tables back
        // to the previous rules.
        TransactionManager.callInTransaction(ruleDao.getConnectionSource(), new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Items go before rules, and every rule is created anew, so ids from earlier
                // updates do not survive.
                itemDao.deleteBuilder().delete();
                ruleDao.deleteBuilder().delete();
                for (int i = 0; rules != null && i < rules.length(); i++) {
                    JSONObject json = rules.getJSONObject(i);
                    Rule rule = new Rule();
                    rule.setType(json.optString("type", null));
                    // optInt gives 0 when state is missing, the same value as the no-match state.
                    rule.setState(json.optInt("state"));
                    // isNull is checked first because optString would turn a JSON null into the
                    // text "null".
                    rule.setImage(json.isNull("image") ? null : json.optString("image", null));
                    // The items below read the id this insert gave the rule as their ruleId.
                    ruleDao.create(rule);
                    JSONArray items = json.optJSONArray("items");
                    for (int j = 0; items != null && j < items.length(); j++) {
                        JSONObject one = items.getJSONObject(j);
                        RuleItem item = new RuleItem();
                        item.setRuleId(rule.getId());
                        // Each item carries its rule's state, so whichever item matchRuleItem
                        // returns reports the rule's state.
                        item.setState(rule.getState());
                        item.setField(one.optString("field", null));
                        item.setMin(number(one, "min"));
                        item.setMax(number(one, "max"));
                        item.setValue(one.isNull("value") ? null : one.optString("value", null));
                        itemDao.create(item);
                    }
                }
                return null;
            }
        });
    }

    private static Float number(JSONObject json, String key) {
        // A missing or null key gives null, leaving that end of the range open. Text that is not a
        // number gives NaN, and no reading then holds.
        return json.isNull(key) ? null : Float.valueOf((float) json.optDouble(key));
    }

    /** The first cached rule of the measurement's tag whose items all hold for it, or null. */
    public synchronized Rule findRule(Object measureData) {
        if (measureData == null) {
            return null;
        }
        try {
            // Ascending id follows the order store inserted them, so the server's list order
            // decides which rule of a tag wins.
            List<Rule> rules = ruleDao().queryBuilder().orderBy("id", true).where().eq("type", tagOf(measureData)).query();
            for (Rule rule : rules) {
                boolean all = true;
                // A rule with no items has nothing to fail, so it matches every measurement of its
                // tag.
                for (RuleItem item : itemDao().queryForEq("ruleId", rule.getId())) {
                    if (!holds(item, measureData)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return rule;
                }
            }
        } catch (SQLException e) {
            // A read failure is logged and treated as no match.
            Logger.e(TAG, "rules not read: " + e);
        }
        return null;
    }

    /**
     * The rule item of the rule the measurement matches (see {@link #findRule}); when no rule matches, an item of
     * state 0. Whose measurement it is (account, contact) does not change the cached rules applied.
     */
    @Override
    public RuleItem matchRuleItem(Object measureData, Account account, ContactPerson contactPerson) {
        Rule rule = findRule(measureData);
        if (rule != null) {
            try {
                // Only the rule's first stored item is returned; its field and range describe just
                // one of the rule's conditions.
                List<RuleItem> items = itemDao().queryForEq("ruleId", rule.getId());
                if (!items.isEmpty()) {
                    return items.get(0);
                }
            } catch (SQLException e) {
                Logger.e(TAG, "rule items not read: " + e);
            }
        }
        // Reached when no rule matches, or when the matched rule has no items or they could not be
        // read; in those two cases the item still carries the rule's state and id.
        RuleItem item = new RuleItem();
        item.setState(rule == null ? 0 : rule.getState());
        if (rule != null) {
            item.setRuleId(rule.getId());
        }
        return item;
    }

    @Override
    public synchronized String getImageUrlByState(String tag, int state) {
        try {
            // The first rule in id order with this tag and state supplies the image, even when
            // other rules share that pair.
            Rule rule = ruleDao().queryBuilder().orderBy("id", true).where().eq("type", tag).and().eq("state", state)
                    .queryForFirst();
            return rule == null ? null : rule.getImage();
        } catch (SQLException e) {
            Logger.e(TAG, "rule image not read: " + e);
            return null;
        }
    }

    /** A condition holds when the field's number lies in [min, max) (an end left out is open) or its text is value. */
    static boolean holds(RuleItem item, Object measureData) {
        // A field the measurement has no getter for, or a getter returning null, fails the
        // condition.
        Object v = read(measureData, item.getField());
        if (v == null) {
            return false;
        }
        // A value condition takes precedence; min and max are then ignored.
        if (item.getValue() != null) {
            if (v instanceof Number) {
                try {
                    // Numbers compare as floats: value "1" matches a field reading 1 or 1.0.
                    return Float.parseFloat(item.getValue()) == ((Number) v).floatValue();
                } catch (NumberFormatException e) {
                    return false;
                }
            }
            // Text compares exactly, case included.
            return item.getValue().equals(String.valueOf(v));
        }
        float x;
        if (v instanceof Number) {
            x = ((Number) v).floatValue();
        } else {
            try {
                // Text is trimmed and parsed, so " 7.5" counts as 7.5; unparseable text fails.
                x = Float.parseFloat(String.valueOf(v).trim());
            } catch (NumberFormatException e) {
                return false;
            }
        }
        // Example: min 90 and max 140 hold for 90 and 139.9 but not for 140.
        return (item.getMin() == null || x >= item.getMin()) && (item.getMax() == null || x < item.getMax());
    }

    /** The value of the measurement's getter for that field (getHigh for "high"), or null. */
    private static Object read(Object measureData, String field) {
        if (field == null || field.isEmpty()) {
            return null;
        }
        // Only the first letter is upper-cased: "heartRate" becomes getHeartRate, then
        // isHeartRate.
        String suffix = Character.toUpperCase(field.charAt(0)) + field.substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                // getMethod finds public methods only, inherited ones included.
                Method m = measureData.getClass().getMethod(prefix + suffix);
                return m.invoke(measureData);
            } catch (NoSuchMethodException e) {
                // try the next form
            } catch (Exception e) {
                // Any other failure, such as an exception thrown inside the getter, reads as no
                // value.
                return null;
            }
        }
        return null;
    }

    private static Dao<Rule, Integer> ruleDao() throws SQLException {
        // Both DAOs come from the shared database helper that the list caches also use.
        return CloudDatabaseHelper.getInstance().getDao(Rule.class);
    }

    private static Dao<RuleItem, Integer> itemDao() throws SQLException {
        return CloudDatabaseHelper.getInstance().getDao(RuleItem.class);
    }
}
