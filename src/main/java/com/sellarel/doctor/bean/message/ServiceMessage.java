/*
 * Builds a ServiceMessage from a JSON object field by field, leaving any absent or null key at its
 * default. parse never throws: an error, such as a non-numeric id, is logged, and the message is
 * returned with only the fields read before the failure. isServiceMessage reads the type code that
 * parse derives.
 */
package com.sellarel.doctor.bean.message;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

public class ServiceMessage {

    public int msgType;
    public int serviceId;
    public int messageId;
    public String typeName;
    public int syncId;
    public int type; // 0: 未知 1: 服务会话 2: 其他

    public String summary;

    public static ServiceMessage parse(JSONObject jsonBean) {
        ServiceMessage message = new ServiceMessage();
        try {
            // Checking has and isNull first lets a JSON null leave the int at 0 instead of failing
            // in getInt.
            if (jsonBean.has("msgtype") && !jsonBean.isNull("msgtype")) {
                message.msgType = jsonBean.getInt("msgtype");
            }

            if (jsonBean.has("serviceid") && !jsonBean.isNull("serviceid")) {
                message.serviceId = jsonBean.getInt("serviceid");
            }

            if (jsonBean.has("messageid") && !jsonBean.isNull("messageid")) {
                message.messageId = jsonBean.getInt("messageid");
            }

            if (jsonBean.has("typename") && !jsonBean.isNull("typename")) {
                message.typeName = jsonBean.getString("typename");
            }

            if (jsonBean.has("syncid") && !jsonBean.isNull("syncid")) {
                message.syncId = jsonBean.getInt("syncid");
            }


            // type becomes 1 only for the string "service_msg". Any other present value gives 2,
            // and a missing or null key leaves 0.
            if (jsonBean.has("type") && !jsonBean.isNull("type")) {
                if (TextUtils.equals("service_msg", jsonBean.getString("type"))) {
                    message.type = 1;
                } else {
                    message.type = 2;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return message;
    }

    public boolean isServiceMessage() {
        return type == 1;
    }
}
