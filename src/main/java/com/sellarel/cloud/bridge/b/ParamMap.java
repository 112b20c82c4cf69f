package com.sellarel.cloud.bridge.b;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implements java.util.Map over a private String-to-String HashMap, so each Map method delegates
 * to it. Subclasses supply toOrderedMap, which decides which params buildUrl writes and in what
 * order. Iteration over the backing map has no fixed order; toOrderedMap exists to give URLs a
 * stable order.
 */
abstract class ParamMap implements Map, Serializable {
    
    /**
     * Created in the constructor and never replaced, so every view returned by keySet, values and
     * entrySet is live over this one map.
     */
    private HashMap<String, String> params;
    
    public ParamMap() {
        params = new HashMap<String, String>();
    }
    
    @Override
    public void clear() {
        params.clear();
    }
    
    @Override
    public boolean containsKey(Object key) {
        return params.containsKey(key);
    }
    
    @Override
    public boolean containsValue(Object value) {
        return params.containsValue(value);
    }
    
    @Override
    public Set<Map.Entry<String, String>> entrySet() {
        return params.entrySet();
    }
    
    @Override
    public Object get(Object key) {
        return getParam(key);
    }
    
    public String getParam(Object key) {
        return params.get(key);
    }
    
    @Override
    public boolean isEmpty() {
        return params.isEmpty();
    }
    
    @Override
    public Set<String> keySet() {
        return params.keySet();
    }
    
    /**
     * The casts throw ClassCastException for any key or value that is not a String, keeping the
     * backing map String-only.
     */
    @Override
    public Object put(Object key, Object value) {
        return setParam((String) key, (String) value);
    }
    
    public String setParam(String key, String value) {
        return params.put(key, value);
    }
    
    @Override
    public void putAll(Map map) {
        params.putAll(map);
    }
    
    @Override
    public Object remove(Object key) {
        return removeParam(key);
    }
    
    public String removeParam(Object key) {
        return params.remove(key);
    }
    
    @Override
    public int size() {
        return params.size();
    }
    
    @Override
    public Collection<String> values() {
        return params.values();
    }
    
    @Override
    public String toString() {
        return params.toString();
    }
    
    /**
     * Concatenates baseUrl, operation and "?", then appends each ordered pair as key=value&, with
     * no encoding, and drops the final '&'. For example, ("base", "/op") with code 10000 and
     * message "success" gives "base/op?code=10000&message=success". A null map returns just the
     * base, the operation and "?".
     */
    public String buildUrl(String baseUrl, String operation) {
        // 封装
        StringBuffer url = new StringBuffer(baseUrl + operation + "?");
        LinkedHashMap<String, String> orderedParams = toOrderedMap();
        if (orderedParams == null) {
            return url.toString();
        }
        
        Iterator<Map.Entry<String, String>> it = orderedParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            url.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        
        // Only the last '&' is removed; a '?' with no pairs after it stays in place.
        if (url.charAt(url.length() - 1) == '&') {
            url.replace(url.length() - 1, url.length(), "");
        }
        
        return url.toString();
    }
    
    public abstract LinkedHashMap<String, String> toOrderedMap();
    
}
