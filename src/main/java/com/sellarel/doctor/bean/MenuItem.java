/*
 * Gson-mapped menu entry pairing a title with a url, as returned by the member menu request.
 */
package com.sellarel.doctor.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuItem implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;
}
