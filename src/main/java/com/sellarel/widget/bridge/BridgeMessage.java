/*
 * Holds one bridge message of five optional string fields and converts it to and from JSON. toJson
 * writes a single object, and parseList reads a JSON array of such objects into a list. parseList
 * maps each key that is present to the matching field and leaves absent keys null. Both methods
 * catch JSONException and print its trace instead of rethrowing.
 */
package com.sellarel.widget.bridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 数据传送格式类
 */
public class BridgeMessage {
    private String callbackId ; //回调id
    private String responseId ; //返回id
    private String responseData ; //返回数据
    private String data ; // 数据
    private String handlerName; // 交互处理类方法

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * Returns the JSON text of all five fields. A null field leaves its key out, and null is
     * returned if building the JSON fails.
     */
    public String toJson(){
        JSONObject jo = new JSONObject();
        try {
            jo.put("callbackId",getCallbackId());
            jo.put("data",getData());
            jo.put("handlerName",getHandlerName());
            jo.put("responseData",getResponseData());
            jo.put("responseId",getResponseId());
            return jo.toString() ;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
     return null ;

    }

    /**
     * Returns an empty list for a malformed array. If an element fails midway, the messages
     * already added are kept and the rest are dropped.
     */
    public static List<BridgeMessage> parseList(String json){
        List<BridgeMessage> list = new ArrayList<>() ;
        try {
            JSONArray array = new JSONArray(json) ;
            for (int i = 0 ; i < array.length(); i++){
                BridgeMessage message = new BridgeMessage() ;
                JSONObject jo = array.getJSONObject(i) ;
                // An absent key maps to null rather than throwing from getString.
                message.setHandlerName(jo.has("handlerName")?jo.getString("handlerName"):null);
                message.setCallbackId(jo.has("callbackId")?jo.getString("callbackId"):null);
                message.setResponseData(jo.has("responseData")?jo.getString("responseData"):null);
                message.setResponseId(jo.has("responseId")?jo.getString("responseId"):null);
                message.setData(jo.has("data")?jo.getString("data"):null);
                list.add(message);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list ;
    }
}
