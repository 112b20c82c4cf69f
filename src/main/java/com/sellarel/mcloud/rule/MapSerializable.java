/*
 * Contract for objects that copy their state into a caller-supplied string-to-string map.
 */
package com.sellarel.mcloud.rule;

import java.util.Map;

public interface MapSerializable {
    public void toMap(Map<String, String> param_hashMap);
}
