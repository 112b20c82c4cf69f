/*
 * Holds one notice as Gson parses it from the list and detail responses: id, type, text,
 * attachment, times, counters, and an optional article, link, voice clips, comments and schedule.
 * It has no setters, so its values come only from deserialization.
 */
package com.sellarel.doctor.team.bulletinboard.model;

import com.google.gson.annotations.SerializedName;
import com.sellarel.doctor.bean.EmptyBean;

import java.io.Serializable;
import java.util.List;

public class Notice implements Serializable {

    @SerializedName("noticeid")
    private Integer noticeId;

    @SerializedName("type")
    private Integer type;

    @SerializedName("content")
    private String content;

    @SerializedName("attachment")
    private String attachment;

    @SerializedName("createtime")
    private String createTime;

    @SerializedName("showtime")
    private String showTime;

    /**
     * Likes and views arrive and are kept as strings, not numbers, so arithmetic on them needs
     * parsing first.
     */
    @SerializedName("likes")
    private String likes;

    @SerializedName("views")
    private String views;

    @SerializedName("article")
    private ArticleBean article;

    /**
     * A notice may carry several voice clips, each a url with its length.
     */
    @SerializedName("voice")
    private List<VoiceClip> voice;

    @SerializedName("link")
    private LinkInfo link;

    /**
     * Only top-level comments sit here; replies to each one are inside that comment's at_comments
     * list.
     */
    @SerializedName("comments")
    private List<CommentWithReplies> comments;

    @SerializedName("schedule")
    private EmptyBean schedule;

    public Integer getNoticeId() {
        return noticeId;
    }

    /**
     * Unboxes the stored Integer, so a notice parsed without a type throws NullPointerException
     * here.
     */
    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getLikes() {
        return likes;
    }

    public String getViews() {
        return views;
    }

    public ArticleBean getArticle() {
        return article;
    }

    public LinkInfo getLink() {
        return link;
    }

    public List<VoiceClip> getVoice() {
        return voice;
    }

    public List<CommentWithReplies> getComments() {
        return comments;
    }

    public EmptyBean getSchedule() {
        return schedule;
    }
}
