/*
 * Holds the share text, link and Base64 image that Gson fills from the server's JSON; decodeImage
 * turns image into bitmap.
 */
package com.sellarel.cloud.share.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;

public class ShareResult {

    //分享描述
    @SerializedName(value = "description")
    public String description;
    //分享title
    @SerializedName(value = "title")
    public String title;
    //分享url
    @SerializedName(value = "url")
    public String url;
    //图片
    @SerializedName(value = "image")
    public String image;

    public Bitmap bitmap;

    public void decodeImage() {
        // image must be non-null here, which ShareService checks before calling; bitmap stays null
        // if the decoded bytes are not an image BitmapFactory can read.
        byte[] decoded = Base64.decode(image, Base64.DEFAULT);

        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(decoded));
    }

}
