/*
 * Turns server JSON for team board messages into typed beans and adds the display helpers that go
 * with them. createMessageOfType picks a TeamMessageBase subclass from a type code and, for code
 * 17 only, a subcode. The caller then runs that instance's parseFrom, which first fills the shared
 * base fields through TeamMessageBase.parseFrom and then reads the subclass's own layout of the
 * "data" key, writing everything into the item passed in. parseMessages takes a different path and
 * fills FallbackMessage objects with base fields only. The list-level helpers catch exceptions and
 * return what they have, while per-message and per-reply parsers let exceptions propagate to their
 * caller.
 */
package com.sellarel.doctor.bean;

import android.databinding.BaseObservable;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.bulletinboard.model.VoiceClip;
import com.sellarel.doctor.team.msg.bean.FollowUpReportRecentBean;
import com.sellarel.doctor.team.msg.bean.TypeValueItem;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static nested beans and static parse helpers, with no instance state, so every method
 * here can be called without creating the container.
 */
public class TeamMessageContainer {


    /**
     * Bundles one parsed message page with its menu data; isReady starts false, msgType starts
     * null, filterType starts 0 and msgState starts -1 until a caller assigns them.
     */
    public static class MessageListResult extends TaskResult {

        public boolean isReady = false;
        public List<TeamMessageBase> messages;
        public Integer msgType = null;
        public int filterType = 0;
        public int msgState = -1;

        /**
         * menus has the shape MenuItem.parseMenus returns, and countMenu the shape parseCountMenu
         * returns, keyed by the count_menu key.
         */
        public List<MenuItem> menus;
        public Map<String,MenuItem> countMenu;
    }

    /**
     * 消息类型编号 1 到 {@link #maxTypeCode()}
     */
    public static List<Integer> listTypeCodes() {
        // Builds the codes 1 through maxTypeCode() inclusive, so with the current limit of 13 the
        // list is [1, 2, ..., 13] with 13 entries; codes 14, 17 and 19 handled by
        // createMessageOfType are outside this list.
        List<Integer> list = new ArrayList<>();
        for (int i = 1; i <= maxTypeCode(); i++) {
            list.add(i);
        }

        return list;
    }

    /**
     * The upper bound for listTypeCodes; changing it changes how many codes that list holds.
     */
    public static int maxTypeCode() {
        return 13;
    }

    /**
     * Returns an empty list, never null, when "list" is absent or JSON null. Items without a
     * usable "msgtype" are skipped, and every kept item becomes a FallbackMessage carrying only
     * base fields.
     */
    public static List<TeamMessageBase> parseMessages(JSONObject obj) {
        // Raw list, so the FallbackMessage objects go in without a generic check before the method
        // returns them as List<TeamMessageBase>.
        List list = new ArrayList();

        try {

            if(!obj.has("list") || obj.isNull("list")) {
                return list;
            }

            JSONArray listJson = obj.getJSONArray("list");
            for (int i = 0; i < listJson.length(); i++) {
                JSONObject itemJson = listJson.getJSONObject(i);

                // An entry whose msgtype is missing or JSON null is dropped, not parsed, so the
                // returned list can be shorter than the array.
                if(!itemJson.has("msgtype") || itemJson.isNull("msgtype")) {
                    continue;
                }
                // The value is discarded, but getInt still throws when msgtype cannot be read as a
                // number; that jumps to the catch and ends the loop, so only the items before it
                // are returned.
                itemJson.getInt("msgtype");

                // 列表中的消息统一按基础消息解析
                TeamMessageBase base = createBaseMessage();
                // The fresh TeamMessageBase is only the receiver; parseFrom writes into base, the
                // FallbackMessage, and returns it. FallbackMessage does not override parseFrom, so
                // subclass fields such as data2 or results are never filled on this path, only the
                // base data string.
                list.add(new TeamMessageBase().parseFrom(base, itemJson));
            }

        } catch (Exception ex) {
            // Any failure, including a malformed element or a bad field type, is printed and
            // swallowed, so callers always get a list, possibly partial, and never an exception.
            ThrowableExtension.printStackTrace(ex);
        }

        return list;
    }

    public static TeamMessageBase createBaseMessage() {
        // FallbackMessage adds nothing to TeamMessageBase, so the object returned here behaves
        // like a plain base message.
        return new FallbackMessage();
    }

    /**
     * Returns an empty instance of the class for typeCode; the caller must then call
     * message.parseFrom(message, json) to fill it. subCode is read only when typeCode is 17: (17,
     * 4) gives QuestionnaireMessage, (17, 5) gives MeasureMessage, any other subcode gives
     * AskMessage. Codes 1 and 8 and every unlisted code, such as 5, 7 or 11, give DefaultMessage;
     * 2 and 10 both give ResultListMessage. The method never returns null.
     */
    public static TeamMessageBase createMessageOfType(int typeCode, int subCode) {

        TeamMessageBase message;

        switch (typeCode) {
            case 1:
            case 8:
                message = new DefaultMessage();
                break;

            case 2:
                message = new ResultListMessage();
                break;

            case 3:
                message = new RecordMessage();
                break;

            case 4:
                message = new PlainTextMessage();
                break;

            case 6:
                message = new TextMessage();
                break;

            case 9:
                message = new HtmlMessage();
                break;

            case 10:
                message = new ResultListMessage();
                break;

            case 13:
                message = new WebContentMessage();
                break;

            case 14:
                message = new ReplyStatusMessage();
                break;

            case 17: {

                switch (subCode) {
                    case 4: {
                        message = new QuestionnaireMessage();
                        break;
                    }

                    case 5: {
                        message = new MeasureMessage();
                        break;
                    }

                    default:
                        message = new AskMessage();
                        break;
                }

                break;
            }

            case 19:
                message = new TipMessage();
                break;

            default:
                message = new DefaultMessage();
                break;
        }

        return message;
    }








    /**
     * @description 回复
     */
    public static class BulletinReply extends BaseObservable implements Serializable {
        /**
         * Reply fields start null or false and are filled only by parseInto for keys that are
         * present and non-null.
         */
        public String avatar;
        /**
         * 回复人姓名
         */
        public String username;
        /**
         * 回复的文本内容
         */
        public String content;
        /**
         * 回复者包含HTML格式的文本内容
         */
        public String htmlContent;
        /**
         * 回复创建时间
         */
        public String createTime;
        public String contentOne;
        public String contentTwo;
        /**
         * 回复者id
         */
        public Integer source;
        /**
         * extra and flagged are not written by parseInto, so after parsing they keep their
         * defaults of null and false.
         */
        public Integer extra;
        /**
         * reply_type
         */
        public String replyType;


        public String attachTitle;
        public String attachName;
        public String attachImg;
        public String attachUrl;

        /**
         * Uses htmlContent whenever it is non-null, even if it is an empty string; content is
         * returned only when html_content was absent or JSON null.
         */
        public String getDisplayContent() {
            return htmlContent == null ? content : htmlContent;
        }

        public String giftUrl;
        public String likeUrl;

        public String images;
        public ArrayList<String> imageList;

        /**
         * 语音列表
         */
        public List<VoiceClip> voices;

        public boolean flagged;


        /**
         * Writes each present, non-null key into replay and returns that same object; absent keys
         * leave earlier values untouched. Server keys map as content1 to contentOne, content2 to
         * contentTwo, createtime to createTime and html_content to htmlContent. A type mismatch,
         * such as a non-numeric source, throws and stops the remaining fields from being read.
         */
        public static BulletinReply parseInto(BulletinReply replay, JSONObject json) throws Exception {

            if (json.has("source") && !json.isNull("source")) {
                replay.source = json.getInt("source");
            }

            if (json.has("avatar") && !json.isNull("avatar")) {
                replay.avatar = json.getString("avatar");
            }

            if (json.has("username") && !json.isNull("username")) {
                replay.username = json.getString("username");
            }

            if (json.has("content") && !json.isNull("content")) {
                replay.content = json.getString("content");
            }

            if (json.has("content1") && !json.isNull("content1")) {
                replay.contentOne = json.getString("content1");
            }


            if (json.has("html_content") && !json.isNull("html_content")) {
                replay.htmlContent = json.getString("html_content");
            }


            if (json.has("content2") && !json.isNull("content2")) {
                replay.contentTwo = json.getString("content2");
            }

            if (json.has("createtime") && !json.isNull("createtime")) {
                replay.createTime = json.getString("createtime");
            }

            if (json.has("attach_name") && !json.isNull("attach_name")) {
                replay.attachName = json.getString("attach_name");
            }

            if (json.has("attach_url") && !json.isNull("attach_url")) {
                replay.attachUrl = json.getString("attach_url");
            }

            if (json.has("attach_title") && !json.isNull("attach_title")) {
                replay.attachTitle = json.getString("attach_title");
            }

            if (json.has("attach_img") && !json.isNull("attach_img")) {
                replay.attachImg = json.getString("attach_img");
            }

            // images keeps the raw comma-separated text, while imageList gets the non-empty parts:
            // "a.jpg,,b.jpg" gives ["a.jpg", "b.jpg"]. An empty string leaves imageList untouched,
            // null on a fresh reply.
            if (json.has("images") && !json.isNull("images")) {
                replay.images = json.getString("images");
                if (!TextUtils.isEmpty(replay.images)) {
                    String[] array = replay.images.split(",");
                    List<String> list = new ArrayList<>();
                    for (String item : array) {
                        if (!TextUtils.isEmpty(item)) {
                            list.add(item);
                        }
                    }
                    // A new list replaces any earlier imageList, so calling parseInto twice on one
                    // reply does not append duplicates.
                    replay.imageList = new ArrayList<>();
                    replay.imageList.addAll(list);
                }
            }

            if (json.has("reply_type") && !json.isNull("reply_type")) {
                replay.replyType = json.getString("reply_type");
            }


            if (json.has("gift_url") && !json.isNull("gift_url")) {
                replay.giftUrl = json.getString("gift_url");
            }

            if (json.has("like_url") && !json.isNull("like_url")) {
                replay.likeUrl = json.getString("like_url");
            }

            // The voice value is read as text and handed to Gson as a JSON array of VoiceClip;
            // text Gson cannot parse throws out of parseInto.
            if (json.has("voice") && !json.isNull("voice")) {
                String dataStr = json.getString("voice");
                Gson gson = new Gson();
                replay.voices = gson.fromJson(dataStr, new TypeToken<List<VoiceClip>>() {
                }.getType());
            }

            // ecg_data must be a JSON object, otherwise getJSONObject throws; its fields go into a
            // new EcgData.
            if (json.has("ecg_data") && !json.isNull("ecg_data")) {
                replay.ecgData = EcgData.parseInto(new BulletinReply.EcgData(), json.getJSONObject("ecg_data"));
            }

            return replay;
        }


        /**
         * Stays null unless the reply JSON carries a non-null ecg_data object.
         */
        public EcgData ecgData;

        /**
         * A key/value pair; isIncomplete is true when either side is null or empty, so ("k", "")
         * counts as incomplete.
         */
        public static class ReplyPair {
            public String key;
            public String value;

            public boolean isIncomplete() {
                return TextUtils.isEmpty(key) || TextUtils.isEmpty(value);
            }
        }

        /**
         * recordId stays 0 and content null when recordid or content is absent in the ecg_data
         * object.
         */
        public static class EcgData implements Serializable {

            public int recordId;
            public String content;

            /**
             * Fills the given data object in place and returns it, the same in-place pattern
             * BulletinReply.parseInto uses.
             */
            public static BulletinReply.EcgData parseInto(BulletinReply.EcgData data, JSONObject json) throws Exception {

                if (json.has("recordid") && !json.isNull("recordid")) {
                    data.recordId = json.getInt("recordid");
                }

                if (json.has("content") && !json.isNull("content")) {
                    data.content = json.getString("content");
                }

                return data;
            }
        }


        /**
         * Reads the "reply" array of the message object; getJSONArray throws if that key is
         * missing or not an array, which is why TeamMessageBase.parseFrom checks for it first.
         * Each element must be a JSON object and is parsed into a new BulletinReply in array
         * order.
         */
        public static List<BulletinReply> parseList(JSONObject json) throws Exception {

            List<BulletinReply> list = new ArrayList<>();

            JSONArray dataArray = json.getJSONArray("reply");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataJson = dataArray.getJSONObject(i);
                    list.add(parseInto(new BulletinReply(), dataJson));
                }
            }

            return list;
        }
    }

    /**
     * @description 公告板消息基类
     */
    public static class TeamMessageBase<T extends TeamMessageBase> extends TaskResult implements Serializable {

        /**
         * Holds the simple class name "TeamMessageBase" whatever subclass is in use, since it is
         * bound to the base class literal.
         */
        public static final String TAG = TeamMessageBase.class.getSimpleName();

        /**
         * Base rule: one item when the raw data string is set, zero otherwise. Most subclasses
         * override it to count their own parsed field instead.
         */
        public int getCount() {
            return data == null ? 0 : 1;
        }


        /**
         * Starts from msg_new_ing and only changes for states 1, 4 and 5 (msg_closed) and 3
         * (msg_accept). States 0, 2 and 6 and any unknown value keep msg_new_ing, so a negative or
         * large state never falls through to no icon.
         */
        public int getStateIcon() {

            int resId = R.drawable.msg_new_ing;

            switch (state) {
                case 0:
                    break;

                case 1:
                    resId = R.drawable.msg_closed;
                    break;

                case 2:
                    break;

                case 3:
                    resId = R.drawable.msg_accept;
                    break;

                case 4:
                    resId = R.drawable.msg_closed;
                    break;

                case 5:
                    resId = R.drawable.msg_closed;
                    break;

                case 6:
                    break;
            }

            return resId;
        }

        public int getStateText() {

            int resId = R.string.msg_new;

            if (msgType != 13) {
                switch (state) {
                    case 0:
                    case 2:
                        resId = R.string.msg_new;
                        break;

                    case 1:
                        resId = R.string.msg_finish;
                        break;

                    case 3:
                        resId = R.string.msg_subscribe_ok;
                        break;

                    case 4:
                        resId = R.string.msg_subscribe_fail;
                        break;

                    case 5:
                        resId = R.string.msg_overdue;
                        break;

                    case 6:
                        resId = R.string.msg_processing;
                        break;


                    default:
                        resId = R.string.todo_null;
                        break;
                }
            } else {
                switch (state) {
                    case 0:
                        resId = R.string.msg_new;
                        break;

                    case 1:
                        resId = R.string.msg_finish;
                        break;

                    case 2:
                        resId = R.string.msg_subscribing;
                        break;

                    case 3:
                        resId = R.string.msg_subscribe_ok;
                        break;

                    case 4:
                        resId = R.string.msg_refuse;
                        break;

                    case 5:
                        resId = R.string.msg_overdue;
                        break;

                    case 6:
                        resId = R.string.msg_processing;
                        break;


                    default:
                        resId = R.string.todo_null;
                        break;
                }
            }

            return resId;
        }


        /**
         * States 0, 2 and 6 share #bb4393b4 and 1, 4 and 5 share #bb777777; both carry a bb alpha
         * byte in the #AARRGGBB form Color.parseColor accepts. State 3 gets the opaque #FE8721,
         * and any other state keeps the opaque white start value.
         */
        public int getStateColor() {

            int color = Color.parseColor("#ffffff");

            switch (state) {
                case 0:

                case 2:
                    color = Color.parseColor("#bb4393b4");
                    break;

                case 1:
                case 4:
                case 5:
                    color = Color.parseColor("#bb777777");
                    break;

                case 6:
                    color = Color.parseColor("#bb4393b4");
                    break;

                case 3:
                    color = Color.parseColor("#FE8721");
                    break;

                default:
                    break;
            }

            return color;
        }

        /**
         * Hook used by parseFrom for the "content" key; parseFrom calls it only after checking the
         * key exists, so getString does not fail for a missing key there.
         */
        public String parseContent(JSONObject json) throws Exception {
            return json.getString("content");
        }

        /**
         * 服务器时间
         */
        @SerializedName("uptime")
        public Integer upTime;

        /**
         * 消息状态
         */
        @SerializedName("state")
        public int state;

        /**
         * Filled from "msgstate" by parseFrom; an absent key leaves it 0.
         */
        @SerializedName("msgstate")
        public int msgState;

        /**
         * isgroup ["Y"|"N"]
         */
        @SerializedName("isgroup")
        public String isGroup;

        /**
         * isclosed 为 "Y" 时为 true
         */
        public boolean closed;

        /**
         * @brief 同步标识
         */
        @SerializedName("syncid")
        public int syncId;

        /**
         * @brief 标识当前消息是否未读
         */
        public boolean unreadFlag;

        /**
         * Set from "filter" by parseFrom; stays 0 when the key is absent.
         */
        public int filter;

        /**
         * 医生
         */
        @SerializedName("doctor")
        public DoctorInfo doctor;

        @SerializedName("comment")
        public LikeInfo comment;

        @SerializedName("gift")
        public GiftInfo gift;

        /**
         * parseFrom does not write this string; it turns "unread" into unreadFlag instead, so this
         * raw value stays null after parseFrom.
         */
        @SerializedName("unread")
        public String unread;

        /**
         * Filled by setImages from comma-separated text; null until a non-empty images value is
         * seen.
         */
        public ArrayList<String> images;

        @SerializedName("createtime")
        public String createTime;

        /**
         * Splits on commas and drops empty parts, so "x.png,,y.png" gives [x.png, y.png]. Null or
         * empty input keeps the previous list rather than clearing it.
         */
        public void setImages(String image) {
            if (!TextUtils.isEmpty(image)) {
                String[] array = image.split(",");
                List<String> list = new ArrayList<>();
                for (String item : array) {
                    if (!TextUtils.isEmpty(item)) {
                        list.add(item);
                    }
                }
                images = new ArrayList<>();
                images.addAll(list);
            }
        }

        /**
         * Set only when the message JSON has a non-null "reply" array; otherwise stays null, not
         * empty.
         */
        public List<BulletinReply> replies;

        public String url;

        @SerializedName("attach_name")
        public String attachName;
        @SerializedName("attach_url")
        public String attachUrl;


        @SerializedName("voice")
        public List<VoiceClip> voice;

        @SerializedName("read_state")
        public Integer readState;

        @SerializedName("subtype")
        public Integer subtype;

        @SerializedName("title")
        public String title;

        @SerializedName("image")
        public String image;

        /**
         * Raw "data" value as text. Subclasses parse the same key again into their own fields, so
         * data and their typed field can both be set.
         */
        public String data;

        public boolean showHd;

        public boolean showPd;

        /**
         * Parsed from a "share_data" array through ShortcutItem.parseList.
         */
        @SerializedName("share_data")
        public List<ShortcutItem> shareData;

        /**
         * parseFrom does not read "serviceid", so after parseFrom this stays 0.
         */
        @SerializedName("serviceid")
        public int serviceId;

        /**
         * Stays Integer.MIN_VALUE when "lefttime" is absent or null, so a real value of 0 can be
         * told apart from no value.
         */
        public int leftTime = Integer.MIN_VALUE;

        /**
         * 从 JSON 解析基类字段，写入 item 并返回
         */
        public T parseFrom(T item, JSONObject obj) throws Exception {

            // Every assignment targets item, not this, so the receiver can be any instance and
            // item is the one returned. A key that is absent or JSON null leaves its field
            // unchanged. A value of the wrong type, such as text in uptime, throws and skips every
            // later key, so item can come back half filled only through the exception path.
            if (obj.has("isclosed") && !obj.isNull("isclosed")) {
                String closeFlag = obj.getString("isclosed");
                // Only the exact string "Y" sets closed; "N", "y" or any other text leaves it
                // false.
                item.closed = "Y".equals(closeFlag);
            }

            if (obj.has("content") && !obj.isNull("content")) {
                // Goes through item.parseContent, so an override on the item's class decides how
                // content is read.
                item.content = item.parseContent(obj);
            }

            if (obj.has("uptime") && !obj.isNull("uptime")) {
                item.upTime = obj.getInt("uptime");
            }

            if (obj.has("nickname") && !obj.isNull("nickname")) {
                item.nickname = obj.getString("nickname");
            }

            if (obj.has("msgtype") && !obj.isNull("msgtype")) {
                item.msgType = obj.getInt("msgtype");
            }

            if (obj.has("typename") && !obj.isNull("typename")) {
                item.typeName = obj.getString("typename");
            }

            if (obj.has("messageid") && !obj.isNull("messageid")) {
                item.messageId = obj.getInt("messageid");
            }

            if (obj.has("avatar") && !obj.isNull("avatar")) {
                item.avatar = obj.getString("avatar");
            }

            if (obj.has("doctor") && !obj.isNull("doctor")) {
                // Passes the whole message object; DoctorInfo.parseFrom itself descends into the
                // "doctor" key, and the comment and gift helpers below do the same for their keys.
                item.doctor = DoctorInfo.parseFrom(obj);
            }

            if (obj.has("comment") && !obj.isNull("comment")) {
                item.comment = LikeInfo.parseFrom(obj);
            }

            if (obj.has("gift") && !obj.isNull("gift")) {
                item.gift = GiftInfo.parseFrom(obj);
            }

            if (obj.has("uptime") && !obj.isNull("uptime")) {
                item.upTime = obj.getInt("uptime");
            }

            if (obj.has("createtime") && !obj.isNull("createtime")) {
                item.createTime = obj.getString("createtime");
            }

            if (obj.has("reply") && !obj.isNull("reply")) {
                // parseList re-reads "reply" from the same object, so the array is parsed into
                // BulletinReply items in server order.
                item.replies = BulletinReply.parseList(obj);
            }

            if (obj.has("filter") && !obj.isNull("filter")) {
                item.filter = obj.getInt("filter");
            }

            if (obj.has("syncid") && !obj.isNull("syncid")) {
                item.syncId = obj.getInt("syncid");
            }

            if (obj.has("servicename") && !obj.isNull("servicename")) {
                item.serviceName = obj.getString("servicename");
            }

            if (obj.has("url") && !obj.isNull("url")) {
                item.url = obj.getString("url");
            }


            if (obj.has("attach_name") && !obj.isNull("attach_name")) {
                item.attachName = obj.getString("attach_name");
            }

            if (obj.has("attach_url") && !obj.isNull("attach_url")) {
                item.attachUrl = obj.getString("attach_url");
            }

            if (obj.has("lefttime") && !obj.isNull("lefttime")) {
                // Overwrites the Integer.MIN_VALUE sentinel only when the server sends a value.
                item.leftTime = obj.getInt("lefttime");
            }

            if (obj.has("state") && !obj.isNull("state")) {
                // state drives getStateIcon, getStateText and getStateColor; left at 0 when
                // absent, which those methods treat as a new message.
                item.state = obj.getInt("state");
            }

            if (obj.has("msgstate") && !obj.isNull("msgstate")) {
                item.msgState = obj.getInt("msgstate");
            }

            if (obj.has("isgroup") && !obj.isNull("isgroup")) {
                item.isGroup = obj.getString("isgroup");
            }

            if (obj.has("istreated") && !obj.isNull("istreated")) {
                item.isTreated = obj.getString("istreated");
            }

            if (obj.has("unread") && !obj.isNull("unread")) {
                String unreadFlag = obj.getString("unread");
                // TextUtils.equals needs the exact string "Y"; "N", "y" or an empty string all
                // give false, and an absent key keeps the previous flag.
                item.unreadFlag = TextUtils.equals("Y", unreadFlag);
            }


            if (obj.has("showpd") && !obj.isNull("showpd")) {
                String showPdFlag = obj.getString("showpd");
                item.showPd = TextUtils.equals("Y", showPdFlag);
            }

            if (obj.has("showhd") && !obj.isNull("showhd")) {
                String showHdFlag = obj.getString("showhd");
                item.showHd = TextUtils.equals("Y", showHdFlag);
            }

            // Stored as text even when the server sends an object or array, which is what lets
            // subclasses re-read the same key in their own format.
            if (obj.has("data") && !obj.isNull("data")) {
                item.data = obj.getString("data");
            }

            if (obj.has("share_data") && !obj.isNull("share_data")) {
                // share_data must be a JSON array; getJSONArray throws for any other type.
                item.shareData = ShortcutItem.parseList(obj.getJSONArray("share_data"));
            }

            if (obj.has("images") && !obj.isNull("images")) {
                // Delegates splitting and empty-part removal to setImages.
                item.setImages(obj.getString("images"));
            }

            if (obj.has("voice") && !obj.isNull("voice")) {
                // Same text-to-Gson path as BulletinReply voices; unparseable text throws and
                // stops the remaining fields.
                String dataStr = obj.getString("voice");
                Gson gson = new Gson();
                item.voice = gson.fromJson(dataStr, new TypeToken<List<VoiceClip>>() {
                }.getType());
            }

            if (obj.has("read_state") && !obj.isNull("read_state")) {
                item.readState = obj.getInt("read_state");
            }

            if (obj.has("subtype") && !obj.isNull("subtype")) {
                item.subtype = obj.getInt("subtype");
            }

            if (obj.has("title") && !obj.isNull("title")) {
                item.title = obj.getString("title");
            }

            if (obj.has("title") && !obj.isNull("title")) {
                item.title = obj.getString("title");
            }

            if (obj.has("image") && !obj.isNull("image")) {
                item.image = obj.getString("image");
            }

            return item;
        }

        /**
         * Raw "istreated" text, stored without converting to a boolean, unlike isclosed and
         * unread.
         */
        @SerializedName("istreated")
        public String isTreated;

        /**
         * @brief 用户昵称
         */
        @SerializedName("nickname")
        public String nickname;

        /**
         * @brief 用户头像
         */
        @SerializedName("avatar")
        public String avatar;

        /**
         * @brief 消息类型
         */
        @SerializedName("msgtype")
        public int msgType;

        /**
         * 消息类型名称
         */
        @SerializedName("typename")
        public String typeName;

        /**
         * @brief 消息标识
         */
        @SerializedName("messageid")
        public int messageId;

        /**
         * @brief 消息内容
         */
        @SerializedName("content")
        public String content;

        /**
         * @brief 服务名称
         */
        @SerializedName("servicename")
        public String serviceName;

    }


    /**
     * @brief 医生标签
     */
    public static class DoctorInfo implements Serializable {
        /**
         * Each field stays null when its key is absent in the doctor object.
         */
        @SerializedName("doctorid")
        public Integer doctorId;

        public String avatar;

        @SerializedName("time")
        public String time;

        @SerializedName("username")
        public String userName;

        @SerializedName("gender")
        public String gender;

        @SerializedName("department")
        public String department;

        /**
         * Expects the message object, not the doctor object; getJSONObject throws if "doctor" is
         * missing or not an object. Returns a new DoctorInfo every call, with each field null when
         * its sub-key is absent.
         */
        public static DoctorInfo parseFrom(JSONObject obj) throws Exception {

            JSONObject doctorJson = obj.getJSONObject("doctor");
            DoctorInfo doctorInfo = new DoctorInfo();

            if (doctorJson.has("doctorid") && !doctorJson.isNull("doctorid")) {
                doctorInfo.doctorId = doctorJson.getInt("doctorid");
            }

            if (doctorJson.has("avatar") && !doctorJson.isNull("avatar")) {
                doctorInfo.avatar = doctorJson.getString("avatar");
            }

            if (doctorJson.has("time") && !doctorJson.isNull("time")) {
                doctorInfo.time = doctorJson.getString("time");
            }

            if (doctorJson.has("username") && !doctorJson.isNull("username")) {
                doctorInfo.userName = doctorJson.getString("username");
            }

            if (doctorJson.has("gender") && !doctorJson.isNull("gender")) {
                doctorInfo.gender = doctorJson.getString("gender");
            }

            if (doctorJson.has("department") && !doctorJson.isNull("department")) {
                doctorInfo.department = doctorJson.getString("department");
            }

            return doctorInfo;
        }
    }

    /**
     * @brief 点赞标签
     */
    public static class LikeInfo implements Serializable {
        /**
         * Filled from the comment node by parseFrom below; null when the key is missing.
         */
        @SerializedName("like_img")
        public String likeImg;

        @SerializedName("content")
        public String content;

        // 读取的是 "comment" 节点
        public static LikeInfo parseFrom(JSONObject obj) throws Exception {

            // Throws if "comment" is absent or not a JSON object; callers such as
            // TeamMessageBase.parseFrom check for it first.
            JSONObject commentInfo = obj.getJSONObject("comment");
            LikeInfo likeInfo = new LikeInfo();

            if (commentInfo.has("like_img") && !commentInfo.isNull("like_img")) {
                likeInfo.likeImg = commentInfo.getString("like_img");
            }

            if (commentInfo.has("content") && !commentInfo.isNull("content")) {
                likeInfo.content = commentInfo.getString("content");
            }

            return likeInfo;
        }
    }

    /**
     * Holds the gift image and text; each stays null when its key is absent.
     */
    public static class GiftInfo implements Serializable {
        @SerializedName("gift_img")
        public String giftImg;

        @SerializedName("content")
        public String content;

        // 读取的是 "gift" 节点
        public static GiftInfo parseFrom(JSONObject obj) throws Exception {

            // Throws if "gift" is absent or not a JSON object; a new GiftInfo is returned even
            // when both sub-keys are missing.
            JSONObject commentInfo = obj.getJSONObject("gift");
            GiftInfo giftInfo = new GiftInfo();

            if (commentInfo.has("gift_img") && !commentInfo.isNull("gift_img")) {
                giftInfo.giftImg = commentInfo.getString("gift_img");
            }

            if (commentInfo.has("content") && !commentInfo.isNull("content")) {
                giftInfo.content = commentInfo.getString("content");
            }

            return giftInfo;
        }
    }

    /**
     * 文字消息，data 为纯文本
     */
    public static class TextMessage extends TeamMessageBase<TextMessage> {

        /**
         * Counts data3 instead of the base data; both hold the same "data" text after parseFrom,
         * so the result matches the base rule.
         */
        @Override
        public int getCount() {
            return data3 == null ? 0 : 1;
        }

        /**
         * @brief 消息数据
         */
        public String data3;

        @Override
        public TextMessage parseFrom(TextMessage item, JSONObject json) throws Exception {
            // Base fields first, then the same "data" key is stored again as data3, so item.data
            // and item.data3 end up equal.
            item = super.parseFrom(item, json);
            if (json.has("data") && !json.isNull("data")) {
                item.data3 = json.getString("data");
            }
            return item;
        }
    }

    /**
     * 检测结果列表消息
     */
    public static class ResultListMessage extends TeamMessageBase<ResultListMessage> {

        /**
         * @brief 消息数据
         */
        public List<ResultItem> results;

        /**
         * Here "data" is an array of result objects. The base parse has already stored its text in
         * item.data, and ResultItem.parseList reads it again as an array; a non-array value
         * throws.
         */
        @Override
        public ResultListMessage parseFrom(ResultListMessage item, JSONObject json) throws Exception {
            item = super.parseFrom(item, json);
            if (json.has("data") && !json.isNull("data")) {
                item.results = ResultItem.parseList(json);
            }
            return item;
        }

        /**
         * One count per parsed result, so an empty array and a missing "data" key both give 0.
         */
        @Override
        public int getCount() {
            return results == null ? 0 : results.size();
        }


        /**
         * @brief 检测结果反馈数据
         */
        public static class ResultItem implements Serializable {
            /**
             * Each field stays null when its key is absent from the result object.
             */
            public String type;
            public String typeName;
            public String result;


            /**
             * Fills the given item in place and returns it; all three values are read as strings.
             */
            public static ResultItem parseInto(ResultItem resultItem, JSONObject json) throws Exception {

                if (json.has("type") && !json.isNull("type")) {
                    resultItem.type = json.getString("type");
                }

                if (json.has("typename") && !json.isNull("typename")) {
                    resultItem.typeName = json.getString("typename");
                }

                if (json.has("result") && !json.isNull("result")) {
                    resultItem.result = json.getString("result");
                }

                return resultItem;
            }

            /**
             * @param json 包含 data 数组的消息节点
             * @return 反馈结果列表
             */
            public static List<ResultItem> parseList(JSONObject json) throws Exception {

                // Reads the "data" array of the whole message object; each element must be a JSON
                // object, and order is kept.
                List<ResultItem> results = new ArrayList<>();

                JSONArray temp = json.getJSONArray("data");
                for (int i = 0; i < temp.length(); i++) {
                    JSONObject obj = temp.getJSONObject(i);
                    results.add(parseInto(new ResultItem(), obj));
                }

                return results;
            }
        }

    }

    /**
     * 带 html_data 的消息
     */
    public static class HtmlMessage extends TeamMessageBase<HtmlMessage> {

        /**
         * Counts only data5, so a message with html_data but no data reports 0 even though
         * getContent returns the HTML.
         */
        @Override
        public int getCount() {
            return data5 == null ? 0 : 1;
        }

        /**
         * Prefers htmlData whenever html_data was present and non-null; data5 is the fallback.
         */
        public String getContent() {
            return htmlData == null ? data5 : htmlData;
        }

        /**
         * @brief 消息数据
         */
        public String data5;

        public String htmlData;


        @Override
        public HtmlMessage parseFrom(HtmlMessage item, JSONObject json) throws Exception {
            // Base fields first; data5 and htmlData are filled from separate keys and do not
            // overwrite each other.
            item = super.parseFrom(item, json);
            if (json.has("data") && !json.isNull("data")) {
                item.data5 = json.getString("data");
            }

            if (json.has("html_data") && !json.isNull("html_data")) {
                item.htmlData = json.getString("html_data");
            }

            return item;
        }
    }

    /**
     * 检测记录反馈消息
     */
    public static class RecordMessage extends TeamMessageBase<RecordMessage> {

        /**
         * @brief 消息数据
         */
        public List<RecordItem> records;

        /**
         * "data" must be an array of record objects, otherwise RecordItem.parseList throws and the
         * parse stops.
         */
        @Override
        public RecordMessage parseFrom(RecordMessage item, JSONObject json) throws Exception {
            item = super.parseFrom(item, json);
            if (json.has("data") && !json.isNull("data")) {
                item.records = RecordItem.parseList(json);
            }

            return item;
        }


        /**
         * One count per record, 0 when "data" was absent or empty.
         */
        @Override
        public int getCount() {
            return records == null ? 0 : records.size();
        }

        /**
         * @brief 检测记录反馈数据
         */
        public static class RecordItem implements Serializable {
            /**
             * recordId stays null when "recordid" is absent; the other fields stay null when their
             * keys are missing.
             */
            public Integer recordId;

            public String type;

            public String value;

            public String subName;

            public String typeName;

            public String unit;

            public String suggest;

            /**
             * Fills the given record in place; only recordid is read as an integer, every other
             * key as text.
             */
            public static RecordItem parseInto(RecordItem recordItem, JSONObject json) throws Exception {

                if (json.has("recordid") && !json.isNull("recordid")) {
                    recordItem.recordId = json.getInt("recordid");
                }

                if (json.has("type") && !json.isNull("type")) {
                    recordItem.type = json.getString("type");
                }


                if (json.has("typename") && !json.isNull("typename")) {
                    recordItem.typeName = json.getString("typename");
                }

                if (json.has("value") && !json.isNull("value")) {
                    recordItem.value = json.getString("value");
                }

                if (json.has("unit") && !json.isNull("unit")) {
                    recordItem.unit = json.getString("unit");
                }

                if (json.has("suggest") && !json.isNull("suggest")) {
                    recordItem.suggest = json.getString("suggest");
                }

                if (json.has("subname") && !json.isNull("subname")) {
                    recordItem.subName = json.getString("subname");
                }

                return recordItem;
            }

            public static List<RecordItem> parseList(JSONObject json) throws Exception {

                List<RecordItem> recordItems = new ArrayList<>();

                // Throws if "data" is missing or not an array; elements are parsed in order into
                // new RecordItem objects.
                JSONArray temp = json.getJSONArray("data");
                for (int i = 0; i < temp.length(); i++) {
                    JSONObject obj = temp.getJSONObject(i);
                    recordItems.add(parseInto(new RecordItem(), obj));
                }

                return recordItems;
            }
        }

    }

    /**
     * 网页内容消息，带 html_data
     */
    public static class WebContentMessage extends TeamMessageBase<WebContentMessage> {

        /**
         * Same shape as HtmlMessage: only data6 counts, so html_data alone gives a count of 0.
         */
        @Override
        public int getCount() {
            return data6 == null ? 0 : 1;
        }

        /**
         * Returns htmlData when set, else data6.
         */
        public String getContent() {
            return htmlData == null ? data6 : htmlData;
        }

        /**
         * @brief 消息数据
         */
        public String data6;

        public String htmlData;


        @Override
        public WebContentMessage parseFrom(WebContentMessage item, JSONObject json) throws Exception {
            // Base fields first, then data6 and htmlData from their separate keys.
            item = super.parseFrom(item, json);
            if (json.has("data") && !json.isNull("data")) {
                item.data6 = json.getString("data");
            }

            if (json.has("html_data") && !json.isNull("html_data")) {
                item.htmlData = json.getString("html_data");
            }

            return item;
        }
    }

    /**
     * 文本消息
     */
    public static class PlainTextMessage extends TeamMessageBase<PlainTextMessage> {

        /**
         * @brief 消息数据
         */
        public String data4;

        /**
         * Base fields first, then "data" is kept as text in data4, matching the base data string.
         */
        @Override
        public PlainTextMessage parseFrom(PlainTextMessage item, JSONObject obj) throws Exception {
            item = super.parseFrom(item, obj);
            if (obj.has("data") && !obj.isNull("data")) {
                item.data4 = obj.getString("data");
            }

            return item;
        }

        /**
         * 1 when "data" was present and non-null, else 0.
         */
        @Override
        public int getCount() {
            return data4 == null ? 0 : 1;
        }

    }

    /**
     * 指标问卷 <br/>
     */
    public static class QuestionnaireMessage extends TeamMessageBase<QuestionnaireMessage> {


        /**
         * 消息ID
         */
        @SerializedName("messageid")
        public Integer messageId3;

        /**
         * @brief 消息Title
         */
        @SerializedName("asktitle")
        public String askTitle;

        /**
         * @brief 消息类型
         */
        @SerializedName("asktype")
        public String askType;

        /**
         * 问卷ID
         */
        @SerializedName("questionnaireid")
        public Integer questionnaireId;

        /**
         * @brief 消息数据
         */
        @SerializedName("data")
        public List<QuestionItem> items;

        /**
         * Returns null when CollectionUtils reports items empty. Otherwise joins each item as
         * typeName, a full-width colon and value, with a newline between items but not after the
         * last: two items (A, 1) and (B, 2) give "A：1\nB：2". A null value prints as "null".
         */
        public String getItemsText() {
            if (CollectionUtils.isEmpty(items)) {
                return null;
            }

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                QuestionItem item = items.get(i);
                int size = items.size();
                // The ternary picks the pattern without '\n' only for the final index, which is
                // what stops a trailing newline.
                builder.append(String.format(Locale.CHINA, i == size - 1 ? "%s：%s" : "%s：%s" + '\n', item.typeName, item.value));
            }
            return builder.toString();
        }

        public String getSourceText() {
            // A null askTitle is formatted as the text "null".
            return String.format(Locale.CHINA, "数据来源：%s", askTitle);
        }

        /**
         * Filled by Gson from the nested data array; the SerializedName keys must match the
         * server's typename and value.
         */
        public static class QuestionItem implements Serializable {
            @SerializedName("typename")
            public String typeName;

            @SerializedName("value")
            public String value;
        }

        @Override
        public QuestionnaireMessage parseFrom(QuestionnaireMessage item, JSONObject json) throws Exception {
            // Unlike TextMessage, "data" here must be a JSON object; getJSONObject throws for a
            // plain string. messageId3 comes from data.messageid and stays apart from the base
            // messageId taken from the top level.
            item = super.parseFrom(item, json);

            if (json.has("data") && !json.isNull("data")) {
                JSONObject data = json.getJSONObject("data");

                if (data.has("messageid") && !data.isNull("messageid")) {
                    item.messageId3 = data.getInt("messageid");
                }

                if (data.has("questionnaireid") && !data.isNull("questionnaireid")) {
                    item.questionnaireId = data.getInt("questionnaireid");
                }

                if (data.has("asktitle") && !data.isNull("asktitle")) {
                    item.askTitle = data.getString("asktitle");
                }

                if (data.has("asktype") && !data.isNull("asktype")) {
                    item.askType = data.getString("asktype");
                }

                // The nested "data" array is converted back to text and mapped to QuestionItem by
                // Gson; its absence leaves items null.
                if (data.has("data") && !data.isNull("data")) {
                    JSONArray array = data.getJSONArray("data");
                    String arrayString = array.toString();
                    Gson gson = new Gson();
                    item.items = gson.fromJson(arrayString, new TypeToken<List<QuestionItem>>() {}.getType());
                }
            }

            return item;
        }
    }

    /**
     * 询问消息 <br/>
     */
    public static class AskMessage extends TeamMessageBase<AskMessage> {
        /**
         * @brief 问答标记
         */
        public String askType;

        /**
         * @brief 消息Title
         */
        public String askTitle;

        /**
         * Holds data.content, separate from the base content read from the top-level "content"
         * key.
         */
        public String content3;

        /**
         * One entry per element of data.tip, in order; stays null when "tip" is absent.
         */
        public List<FollowUpPlanBean.FollowUpTip> tips;

        /**
         * data 节点中的字段写入 item
         */
        @Override
        public AskMessage parseFrom(AskMessage item, JSONObject json) throws Exception {
            // Base fields first; then "data" must be a JSON object, otherwise getJSONObject
            // throws.
            item = super.parseFrom(item, json);

            if (json.has("data") && !json.isNull("data")) {
                JSONObject data = json.getJSONObject("data");

                if (data.has("asktype") && !data.isNull("asktype")) {
                    item.askType = data.getString("asktype");
                }

                if (data.has("asktitle") && !data.isNull("asktitle")) {
                    item.askTitle = data.getString("asktitle");
                }

                if (data.has("content") && !data.isNull("content")) {
                    item.content3 = data.getString("content");
                }

                if (data.has("tip") && !data.isNull("tip")) {
                    JSONArray tipArray = data.getJSONArray("tip");
                    List<FollowUpPlanBean.FollowUpTip> tips = new ArrayList<>();
                    for (int i = 0; i < tipArray.length(); i++) {
                        // Each tip element must carry both "title" and "content"; getString throws
                        // on either missing key and the whole parseFrom fails, so no partial tip
                        // list is stored.
                        JSONObject tipItem = tipArray.getJSONObject(i);
                        FollowUpPlanBean.FollowUpTip followUpTip = new FollowUpPlanBean.FollowUpTip(
                                tipItem.getString("title"),
                                tipItem.getString("content")
                        );
                        tips.add(followUpTip);
                    }
                    item.tips = tips;
                }
            }

            return item;
        }
    }

    /**
     * 测量数据消息 <br/>
     */
    public static class MeasureMessage extends TeamMessageBase<MeasureMessage> {

        /**
         * 消息ID
         */
        @SerializedName("messageid")
        public Integer messageId2;

        /**
         * @brief 消息Title
         */
        @SerializedName("asktitle")
        public String askTitle;

        /**
         * @brief 消息类型
         */
        @SerializedName("asktype")
        public String askType;

        /**
         * 问卷ID
         */
        @SerializedName("questionnaireid")
        public Integer questionnaireId;

        /**
         * 核心指标数据
         */
        @SerializedName("core_data")
        public List<TypeValueItem> coreData;

        /**
         * 过程数据
         */
        @SerializedName("measure_data")
        public List<FollowUpReportRecentBean> measureData;

        @Override
        public MeasureMessage parseFrom(MeasureMessage item, JSONObject json) throws Exception {
            // Base fields first, then the nested "data" object; messageId2 is separate from the
            // base messageId, as messageId3 is in QuestionnaireMessage.
            item = super.parseFrom(item, json);

            if (json.has("data") && !json.isNull("data")) {
                JSONObject data = json.getJSONObject("data");

                if (data.has("messageid") && !data.isNull("messageid")) {
                    item.messageId2 = data.getInt("messageid");
                }

                if (data.has("questionnaireid") && !data.isNull("questionnaireid")) {
                    item.questionnaireId = data.getInt("questionnaireid");
                }

                if (data.has("asktitle") && !data.isNull("asktitle")) {
                    item.askTitle = data.getString("asktitle");
                }

                if (data.has("asktype") && !data.isNull("asktype")) {
                    item.askType = data.getString("asktype");
                }

                // Both arrays go through Gson by converting the JSONArray back to text; each list
                // stays null when its key is absent.
                if (data.has("core_data") && !data.isNull("core_data")) {
                    JSONArray array = data.getJSONArray("core_data");
                    String arrayString = array.toString();
                    Gson gson = new Gson();
                    item.coreData = gson.fromJson(arrayString, new TypeToken<List<TypeValueItem>>() {}.getType());
                }

                if (data.has("measure_data") && !data.isNull("measure_data")) {
                    JSONArray array = data.getJSONArray("measure_data");
                    String measureItemString = array.toString();
                    Gson gson = new Gson();
                    item.measureData = gson.fromJson(measureItemString, new TypeToken<List<FollowUpReportRecentBean>>() {}.getType());
                }
            }

            return item;
        }
    }


    /**
     * 回复状态消息
     */
    public static class ReplyStatusMessage extends TeamMessageBase<ReplyStatusMessage> {

        /**
         * Raw "isreplied" text; isReplied() turns it into a boolean.
         */
        @SerializedName("isreplied")
        public String isReplied;

        @SerializedName("user")
        public String user;

        /**
         * Read from the top-level "username" key, separate from the base nickname.
         */
        @SerializedName("username")
        public String userName;

        /**
         * 发起会诊的医生
         */
        @SerializedName("doctorname")
        public String doctorName;

        /**
         * 会诊的患者
         */
        @SerializedName("patientname")
        public String patientName;

        /**
         * Stays 0 when "patientid" is absent.
         */
        @SerializedName("patientid")
        public int patientId;

        /**
         * 最近一次回复，未回复时为 null
         */
        @SerializedName("lastreply")
        public ReplyInfo reply;

        public static class ReplyInfo implements Serializable {
            @SerializedName("name")
            public String name;

            @SerializedName("time")
            public String time;
        }

        /**
         * isreplied "Y" means a doctor has answered; null or any other value means still waiting.
         */
        public boolean isReplied() {
            return TextUtils.equals("Y", isReplied);
        }

        /**
         * Two-way choice on isReplied(): replied shows msg_replied, anything else msg_not_replied.
         */
        public int getReplyStateText() {
            return isReplied() ? R.string.msg_replied : R.string.msg_not_replied;
        }

        /**
         * Reuses the base state drawables: msg_closed when replied, msg_new_ing while waiting.
         */
        public int getReplyStateBackground() {
            return isReplied() ? R.drawable.msg_closed : R.drawable.msg_new_ing;
        }

        /**
         * Same two colors getStateColor uses for closed and new states, so replied rows look
         * closed and waiting rows look new.
         */
        public int getReplyStateColor() {
            return isReplied() ? Color.parseColor("#bb777777") : Color.parseColor("#bb4393b4");
        }

        @Override
        public ReplyStatusMessage parseFrom(ReplyStatusMessage item, JSONObject json) throws Exception {
            // The return value is not kept; super writes into item and returns that same object,
            // so item is already filled. parseFrom does not write the annotated reply field, so it
            // stays null after parseFrom.
            super.parseFrom(item, json);

            if (json.has("doctorname") && !json.isNull("doctorname")) {
                item.doctorName = json.getString("doctorname");
            }

            if (json.has("patientname") && !json.isNull("patientname")) {
                item.patientName = json.getString("patientname");
            }

            if (json.has("patientid") && !json.isNull("patientid")) {
                item.patientId = json.getInt("patientid");
            }

            if (json.has("isreplied") && !json.isNull("isreplied")) {
                item.isReplied = json.getString("isreplied");
            }

            if (json.has("user") && !json.isNull("user")) {
                item.user = json.getString("user");
            }

            if (json.has("username") && !json.isNull("username")) {
                item.userName = json.getString("username");
            }

            return item;
        }
    }


    /**
     * 提示消息，data 为包含 tip 和 content 的 JSON 字符串
     */
    public static class TipMessage extends TeamMessageBase<TipMessage> {

        /**
         * tip and content2 come from the JSON text inside "data", not from top-level keys.
         */
        public String tip;

        public String content2;

        /**
         * Counts one item when either tip or content2 was found, and zero only when both are null.
         */
        @Override
        public int getCount() {
            return (content2 == null && tip == null) ? 0 : 1;
        }


        @Override
        public TipMessage parseFrom(TipMessage item, JSONObject json) throws Exception {
            // "data" is read as text and parsed again as a JSON object; text that is not a JSON
            // object makes the JSONObject constructor throw out of parseFrom.
            item = super.parseFrom(item, json);
            if (json.has("data") && !json.isNull("data")) {
                String str = json.getString("data");
                JSONObject data = new JSONObject(str);

                if (data.has("tip") && !data.isNull("tip")) {
                    item.tip = data.getString("tip");
                }

                if (data.has("content") && !data.isNull("content")) {
                    item.content2 = data.getString("content");
                }
            }

            return item;
        }
    }


    /**
     * 列表解析时使用的基础消息
     */
    public static class FallbackMessage extends TeamMessageBase<FallbackMessage> {
    }


    /**
     * 默认消息
     */
    public static class DefaultMessage extends TeamMessageBase<DefaultMessage> {

        /**
         * @brief 消息数据
         */
        public String data2;

        /**
         * htmlData is not written by parseFrom, so after parsing this returns data2, which already
         * holds html_data when that key was present.
         */
        public String getContent() {
            return htmlData == null ? data2 : htmlData;
        }

        public String htmlData;

        /**
         * 1 when either "data" or "html_data" was present and non-null, since both land in data2.
         */
        @Override
        public int getCount() {
            return data2 == null ? 0 : 1;
        }


        /**
         * html_data 也写入 data2
         */
        @Override
        public DefaultMessage parseFrom(DefaultMessage item, JSONObject obj) throws Exception {
            // The html_data step runs after the data step, so html_data wins when both exist: data
            // "a" and html_data "<b>a</b>" leave data2 as "<b>a</b>" and getCount returns 1.
            item = super.parseFrom(item, obj);
            if (obj.has("data") && !obj.isNull("data")) {
                item.data2 = obj.getString("data");
            }

            if (obj.has("html_data") && !obj.isNull("html_data")) {
                item.data2 = obj.getString("html_data");
            }

            return item;
        }
    }

    /**
     * 解析 count_menu，Key为菜单标识，Value为菜单数据
     */
    public static Map<String, MenuItem> parseCountMenu(JSONObject json) {

        // Returns an empty map, never null, when count_menu is missing or null; any failure is
        // printed and the map built so far is returned.
        Map<String, MenuItem> countMap = new HashMap<>();

        try {
            if(!json.has("count_menu") || json.isNull("count_menu")) {
                return countMap;
            }

            json = json.getJSONObject("count_menu");
            Iterator<String> iterator = json.keys();
            // Only the keys msg_new and msg_ing are kept, each parsed by MenuItem.parseCount;
            // every other key is skipped, so the map holds at most two entries.
            while (iterator != null && iterator.hasNext()) {
                String key = iterator.next();
                // 记录count
                if (TextUtils.equals(key, "msg_new") || TextUtils.equals(key, "msg_ing")) {
                    countMap.put(key, MenuItem.parseCount(json.getJSONObject(key)));
                }
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        return countMap;
    }

    /**
     * A mutable int box, so a caller can pass one count holder around and update it in place.
     */
    public static class CountHolder {
        public int count;
    }

    /**
     * @brief 菜单数据
     */
    public static class MenuItem implements Serializable {
        /**
         * @brief 数量
         */
        @SerializedName("count")
        public int count = 0;

        /**
         * @brief 名称
         */
        @SerializedName("label")
        public String label;

        /**
         * @brief 消息类型
         */
        public int msgType = -1;

        /**
         * @brief 显示文本
         */
        public String displayText;

        /**
         * 是否有最新消息
         * [Y是|null否]
         */
        public String newFlag;

        /**
         * A null json gives a MenuItem with count 0 and newFlag null. Reads "num" and "isnew", not
         * the "count" and "label" keys parseMenus uses, so label and displayText stay null and
         * msgType stays -1.
         */
        public static MenuItem parseCount(JSONObject json) throws Exception {

            MenuItem menuItem = new MenuItem();

            if (json != null) {

                if (json.has("isnew") && !json.isNull("isnew")) {
                    menuItem.newFlag = json.getString("isnew");
                }

                if (json.has("num") && !json.isNull("num")) {
                    menuItem.count = json.getInt("num");
                }

            }

            return menuItem;
        }


        /**
         * Only the exact string "Y" counts as new; a null newFlag gives false.
         */
        public boolean isNew() {
            return TextUtils.equals("Y", newFlag);
        }


        /**
         * Returns an empty list, never null, when "menu" is absent or null. A failure on any
         * element is printed and the items parsed before it are returned.
         */
        public static List<MenuItem> parseMenus(JSONObject json) {

            List<MenuItem> items = new ArrayList<>();

            try {
                if(!json.has("menu") || json.isNull("menu")) {
                    return items;
                }

                JSONArray menuArray = json.getJSONArray("menu");
                for (int i = 0; i < menuArray.length(); i++) {
                    MenuItem menuItem = new MenuItem();
                    // The parameter is reused for the current element, so later lookups in this
                    // loop read the menu entry, not the outer object.
                    json = menuArray.getJSONObject(i);

                    // count must be read before label, because displayText below uses it: count 3
                    // and label "Inbox" give "Inbox(3)", and a missing count gives "Inbox(0)".
                    if (json.has("count") && !json.isNull("count")) {
                        menuItem.count = json.getInt("count");
                    }

                    if (json.has("label") && !json.isNull("label")) {
                        menuItem.label = json.getString("label");
                        // displayText is built only when a label exists; without one it stays null
                        // even if count is set.
                        menuItem.displayText = menuItem.label + "(" + menuItem.count + ")";
                    }

                    // msgType stays -1 when "msgtype" is absent, which tells such an entry apart
                    // from any real type code.
                    if (json.has("msgtype") && !json.isNull("msgtype")) {
                        menuItem.msgType = json.getInt("msgtype");
                    }

                    items.add(menuItem);
                }

            } catch (Exception ex) {
               ThrowableExtension.printStackTrace(ex);
            }
            return items;
        }
    }
    
}
