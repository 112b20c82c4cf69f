package com.sellarel.framework.data.controller.module;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a data module is: its key (tag), the class that implements it and its package, a description, and its
 * configuration (string values by name).
 */
public class DataSpecification {

    private String tag;

    private String className;

    private String packageName;

    private String description;

    /**
     * Insertion order is kept, so getSettings lists keys in the order they were first put; putting
     * a key again replaces its value but keeps its place.
     */
    private final Map<String, String> config = new LinkedHashMap<>();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void putConfig(String key, String value) {
        config.put(key, value);
    }

    /** A configuration value read as a boolean ("true"/"Y"); the default when it is not set. */
    public boolean getBoolean(String key, boolean defValue) {
        String v = config.get(key);
        if (v == null) {
            return defValue;
        }
        // "1" also counts as true. Any other set value, such as "yes", "0" or "", gives false even
        // when defValue is true.
        return "true".equalsIgnoreCase(v) || "Y".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** The configuration as a JSON object string. */
    public String getSettings() {
        return new JSONObject(config).toString();
    }
}
