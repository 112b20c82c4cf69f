package com.sellarel.framework.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
    public static boolean loggingEnabled = true;

    /**
     * Get a String from the JSONObject using a key and a fallback value.
     * 
     * @param jsonObj
     *            The JSONObject.
     * @param key
     *            The key for the mapping.
     * @param fallbackVal
     *            The string to return if anything goes wrong.
     * @return The mapped value or the fallback value.
     */
    public static String optString(JSONObject jsonObj, String key, String fallbackVal)
    {
        if (null != jsonObj)
        {
            if (StringUtils.isNullOrEmpty(key))
            {
                return fallbackVal;
            }
            try
            {
                return jsonObj.getString(key);
            } catch (JSONException exception)
            {
                if (loggingEnabled)
                {
                    exception.printStackTrace();
                }
            }
        }

        return fallbackVal;
    }

    public static Map<String, String> toMap(final JSONObject jsonObject)
    {
        Map<String, String> result = null;
        if (jsonObject != null)
        {
            result = new HashMap<String, String>();
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext())
            {
                String key = it.next();
                result.put(key, optString(jsonObject, key, ""));
            }
        }

        return result;
    }

}
