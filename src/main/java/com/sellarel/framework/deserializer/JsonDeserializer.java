/*
 * Parses a JSON text into a JSONObject and accepts a top-level array by wrapping it. Object
 * parsing is tried first, then array parsing. Any failure is logged and yields null.
 */
package com.sellarel.framework.deserializer;

import com.sellarel.framework.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDeserializer implements Deserializer<Object> {

    @Override
    public Object deserialize(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException jsonException) {
            try {
                // A fresh object is built here because the failed object parse leaves nothing to
                // reuse.
                jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray(json);
                // Wrapping under "root" lets callers handle arrays through the same JSONObject
                // type, e.g. "[1,2]" becomes {"root":[1,2]}.
                jsonObject.put("root", jsonArray);
            } catch (Exception e) {
                /**
                 * 任何异常都抛弃数据，不继续处理。
                 */
                Logger.log(Logger.defaultTag, "deserialize$failed:" + json);
                // Null is the only failure signal returned to callers, so they must check for it.
                jsonObject = null;
            }
        }
        return jsonObject;
    }

}
