/*
 * A task result holding three strings for a WeChat user. The class has getters but no setters, so
 * the values are set from outside it.
 */
package com.sellarel.mcloud.data.bean.java;

import com.sellarel.framework.task.TaskResult;

/**
 * 微信授权后服务器给出的微信用户：openid、昵称与头像地址。
 */
public class WXUserInfo extends TaskResult {

    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
