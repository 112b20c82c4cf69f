package com.sellarel.doctor.team.education.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Server article record. The flags arrive as "Y"/"N" strings, and checked and position are
 * client-side only.
 */
public class Article implements Serializable {
    /**
     * The id is accepted under either "articleid" or "id".
     */
    @SerializedName(value = "articleid", alternate = "id")
    public int articleId;
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;

    @SerializedName("is_collect")
    public String collectFlag;

    @SerializedName("is_send")
    public String sendFlag;


    public boolean checked;
    @SerializedName("image")
    public String imageUrl;

    public int position;
    /**
     * Not sent by the server: the bulletin type the board sets when it attaches the article (2 an
     * education article, 5 a reprinted link).
     */
    public int type;

    public boolean isCollected() {
        // Only an exact "Y" counts, so null or any other value means not collected.
        return TextUtils.equals("Y", collectFlag);
    }

    public void setCollected(boolean collected) {
        this.collectFlag = collected ? "Y" : "N";
    }

    public boolean isSent() {
        return !TextUtils.isEmpty(sendFlag) && sendFlag.equals("Y");
    }
}
