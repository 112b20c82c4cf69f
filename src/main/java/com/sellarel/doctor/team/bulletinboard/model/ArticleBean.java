package com.sellarel.doctor.team.bulletinboard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The article a bulletin points at: its title, the page it opens and its pictures.
 */
public class ArticleBean implements Serializable {

    /**
     * Gson fills each field from the JSON key named in its annotation. A key missing from the JSON
     * leaves its field null.
     */
    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("image")
    private String imageUrl;

    @SerializedName("cover")
    private String coverUrl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
