package com.sellarel.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.stub.server.ApiServer.Fail;
import com.sellarel.stub.server.ApiServer.Reply;
import com.sellarel.stub.server.ApiServer.Request;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the message paths of the app's API server (the "messages" part: message centre, consult replies,
 * group sends, common phrases, face-consult settings, the pages the message screens open). Works on the stand-in's
 * store:
 * <ul>
 * <li>table "messages": one row per conversation (a patient's consult, a reservation, a group message the doctor
 * sent ...): messageid, serviceid, syncid, msgtype, typename, nickname, content, isclosed, createtime, and its
 * replies in "reply" (source 0 = the patient, 1 = the doctor).</li>
 * <li>table "frequent_words": a doctor's common phrases; table "face_settings": a team's face-consult addresses
 * (type 0), notes (1) and booking notes (2).</li>
 * </ul>
 * A patient's side (asking, booking) has no path in the doctor's app: a patient's phone sends it to
 * {@code /patient/serviceMessagePost} (serviceid, phone, content, attachment, msgtype; a face consult's date and
 * duration; with a messageid, the patient's reply to that conversation), which {@link #patientMessage} stores, as it
 * does for the tests. What a patient sends is pushed to the team's doctors ({@link Pushes}).
 */
public class MessagesEndpoints implements ApiServer.Endpoints {

    /** The message types' names, as the app's lists show them. */
    static final Map<Integer, String> TYPE_NAMES = new LinkedHashMap<>();

    static {
        TYPE_NAMES.put(1, "问诊");
        TYPE_NAMES.put(2, "周报");
        TYPE_NAMES.put(3, "预警");
        TYPE_NAMES.put(4, "贴士");
        TYPE_NAMES.put(6, "聊天");
        TYPE_NAMES.put(7, "广播");
        TYPE_NAMES.put(8, "会诊");
        TYPE_NAMES.put(9, "面诊");
        TYPE_NAMES.put(10, "月报");
        TYPE_NAMES.put(11, "处方");
        TYPE_NAMES.put(12, "随访");
        TYPE_NAMES.put(13, "电话咨询");
        TYPE_NAMES.put(14, "会诊室");
        TYPE_NAMES.put(15, "群发");
        TYPE_NAMES.put(18, "快答");
        TYPE_NAMES.put(22, "预约床位");
        TYPE_NAMES.put(23, "预约检查");
    }

    private ApiServer s;

    @Override
    public void register(ApiServer s) {
        this.s = s;
        s.on("/doctor/serviceMessage2", this::serviceMessages);
        s.on("/doctor/serviceMessageData", this::messageData);
        s.on("/doctor/serviceMessagePost", this::messagePost);
        s.on("/doctor/frequentWord2", this::frequentWords);
        s.on("/doctor/addFrequentWord", this::addFrequentWord);
        s.on("/doctor/delFrequentWord", this::delFrequentWord);
        s.on("/doctor/serviceFaceSetting", this::faceSetting);
        s.on("/doctor/orderBedList", req -> orders(req, 22));
        s.on("/doctor/orderCheckList", req -> orders(req, 23));
        s.on("/doctor/serviceOrderRemark", this::orderRemark);
        s.on("/doctor/serviceFaceList", this::faceList);
        s.on("/doctor/call", this::call);
        s.on("/patient/serviceMessagePost", this::patientPost);
        s.on("/doctor/groupConsultPost", this::consultPost);
        s.on("/doctor/groupConsultList", this::consultList);
        s.on("/doctor/doctorMessage", this::doctorMessages);
        s.on("/doctor/serviceAgreeToJoin", this::agreeToJoin);
        s.on("/page/", this::page);
    }

    // ------------------------------------------------------------------ for the start command and tests

    /** Stores a patient's new message to a team (a consult, a booking ...); returns its messageid. */
    public static int patientMessage(ApiServer s, int serviceId, int syncId, String nickname, int msgType, String content) {
        JsonObject m = newMessage(serviceId, syncId, nickname, msgType);
        m.addProperty("content", content);
        if (msgType == 9 || msgType == 13 || msgType == 22 || msgType == 23) {
            m.addProperty("data", content);
            m.addProperty("html_data", "<html>" + content + "</html>");
            // a booking waits for the doctor's answer (2: accept and refuse); a telephone consult for the call (0)
            m.addProperty("state", msgType == 13 ? 0 : 2);
        }
        int id = s.store.table("messages").insert(m);
        m.addProperty("messageid", id);
        m.addProperty("url", s.baseUrl() + "/page/message/" + id);
        addReply(m, 0, nickname, content);
        return id;
    }

    private static JsonObject newMessage(int serviceId, int syncId, String nickname, int msgType) {
        JsonObject m = new JsonObject();
        m.addProperty("serviceid", serviceId);
        m.addProperty("syncid", syncId);
        m.addProperty("nickname", nickname);
        m.addProperty("avatar", "");
        m.addProperty("msgtype", msgType);
        m.addProperty("typename", TYPE_NAMES.getOrDefault(msgType, "消息"));
        m.addProperty("isclosed", "N");
        m.addProperty("msgstate", 0);
        m.addProperty("createtime", now());
        m.addProperty("uptime", (int) (System.currentTimeMillis() / 1000));
        m.add("reply", new JsonArray());
        return m;
    }

    private static void addReply(JsonObject m, int source, String name, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("source", source);
        r.addProperty("username", name);
        r.addProperty("avatar", "");
        r.addProperty("content", content);
        // every reply has a type: "gift_flower" and "like" are the patient's thanks, the rest are words
        r.addProperty("reply_type", "text");
        r.addProperty("createtime", now());
        m.getAsJsonArray("reply").add(r);
        m.addProperty("uptime", (int) (System.currentTimeMillis() / 1000));
    }

    private static String doctorName(ApiServer s, int doctorId) {
        JsonObject doctor = s.store.table("doctors").get(doctorId);
        return doctor != null && doctor.has("username") ? doctor.get("username").getAsString() : "医生" + doctorId;
    }

    /** The patient's name, as the rows and headers of a message show it. */
    private static String patientName(ApiServer s, int syncId) {
        JsonObject patient = s.store.table("patients").get(syncId);
        return patient != null && patient.has("nickname") ? patient.get("nickname").getAsString() : "患者" + syncId;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ------------------------------------------------------------------ messages

    /** Whether the doctor has answered or the conversation was closed: "in progress" or "done", no longer new. */
    static boolean handled(JsonObject m) {
        if ("Y".equals(m.get("isclosed").getAsString())) return true;
        for (JsonElement e : m.getAsJsonArray("reply")) {
            if (e.getAsJsonObject().get("source").getAsInt() == 1) return true;
        }
        return false;
    }

    private static boolean closed(JsonObject m) {
        return "Y".equals(m.get("isclosed").getAsString());
    }

    /** The team's messages, by type, filter (1 new, 2 handled: msgstate 1 in progress, 2 closed) and page. */
    private Reply serviceMessages(Request req) {
        req.doctorId();
        int serviceId = Integer.parseInt(req.required("serviceid"));
        Integer msgType = req.integer("msgtype");
        Integer filter = req.integer("filter");
        Integer msgState = req.integer("msgstate");
        int offset = req.integer("offset") == null ? 0 : Math.max(0, req.integer("offset"));
        int limit = req.integer("limit") == null || req.integer("limit") <= 0 ? 20 : req.integer("limit");

        List<JsonObject> team = new ArrayList<>();
        for (JsonElement e : s.store.table("messages").where("serviceid", serviceId)) team.add(e.getAsJsonObject());
        Collections.reverse(team); // newest first

        List<JsonObject> picked = new ArrayList<>();
        int newCount = 0, ingCount = 0;
        Map<Integer, Integer> openByType = new LinkedHashMap<>();
        for (JsonObject m : team) {
            int type = m.get("msgtype").getAsInt();
            if (!handled(m)) newCount++;
            else if (!closed(m)) ingCount++;
            if (!closed(m)) openByType.merge(type, 1, Integer::sum);
            else openByType.putIfAbsent(type, 0);
            if (msgType != null && msgType >= 0 && type != msgType) continue;
            if (filter != null && filter == 1 && handled(m)) continue;
            if (filter != null && filter == 2) {
                if (!handled(m)) continue;
                if (msgState != null && msgState == 1 && closed(m)) continue;
                if (msgState != null && msgState == 2 && !closed(m)) continue;
            }
            picked.add(m);
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < picked.size() && i < offset + limit; i++) list.add(withDialysis(picked.get(i)));

        JsonArray menu = new JsonArray();
        for (Map.Entry<Integer, Integer> e : openByType.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("label", TYPE_NAMES.getOrDefault(e.getKey(), "消息"));
            item.addProperty("msgtype", e.getKey());
            item.addProperty("count", e.getValue());
            item.addProperty("custom_serviceid", 0);
            menu.add(item);
        }
        JsonObject counts = new JsonObject();
        counts.add("msg_new", count(newCount));
        counts.add("msg_ing", count(ingCount));
        return Reply.ok().put("menu", menu).put("list", list).put("count_menu", counts).put("total", picked.size());
    }

    private static JsonObject count(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("num", n);
        o.addProperty("isnew", n > 0 ? "Y" : "N");
        return o;
    }

    private JsonObject message(Request req, String idField) {
        Integer id = req.integer(idField);
        JsonObject m = id == null ? null : s.store.table("messages").get(id);
        if (m == null) throw new Fail(10004, "消息不存在");
        return m;
    }

    /** One message with its replies; reading it marks it read. */
    private Reply messageData(Request req) {
        req.doctorId();
        JsonObject m = message(req, "messageid");
        m.addProperty("unread", "N");
        return Reply.ok(withDialysis(m));
    }

    /** The message with its patient's showhd / showpd (PatientsEndpoints keeps them from his join request). */
    private JsonObject withDialysis(JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonObject p = s.store.table("patients").get(m.get("syncid").getAsInt());
        for (String k : new String[]{"showhd", "showpd"}) if (p != null && p.has(k)) o.add(k, p.get(k));
        return o;
    }

    /**
     * With a messageid: the doctor's reply (text, picture or voice) to that conversation, closing it when isclosed
     * is "Y". With serviceid and syncid instead: a new message from the doctor to each patient in syncid (ids
     * separated by commas), a group message when isgroup is "Y".
     */
    private Reply messagePost(Request req) {
        int doctorId = req.doctorId();
        String content = req.str("content");
        String attachment = req.str("attachment");
        String voice = req.str("voice");
        boolean empty = isEmpty(content) && isEmpty(attachment) && isEmpty(voice);
        if (empty && !("Y".equals(req.str("isclosed")) && req.has("messageid"))) throw new Fail(10001, "消息内容不能为空");
        String text = !isEmpty(content) ? content : !isEmpty(attachment) ? "[图片]" : "[语音]";
        if (req.has("messageid")) {
            JsonObject m = message(req, "messageid");
            if (closed(m)) throw new Fail(10004, "该消息已结束");
            // the state the app's lists show: replied 6, closed 1; a bed or check booking accepted 3, refused 4
            boolean booking = m.get("msgtype").getAsInt() == 22 || m.get("msgtype").getAsInt() == 23;
            if (empty) {
                // a close carries no content: the conversation just ends
                m.addProperty("isclosed", "Y");
                m.addProperty("msgstate", 2);
                m.addProperty("state", booking ? 4 : 1);
                ApiServer.log("doctor " + doctorId + " closed message " + m.get("messageid"));
                return Reply.ok().put("messageid", m.get("messageid").getAsInt());
            }
            addReply(m, 1, doctorName(s, doctorId), text);
            JsonArray replies = m.getAsJsonArray("reply");
            JsonObject last = replies.get(replies.size() - 1).getAsJsonObject();
            if (!isEmpty(attachment)) last.addProperty("images", attachment);
            if (!isEmpty(req.str("order_ext"))) m.addProperty("order_ext", req.str("order_ext"));
            if (!isEmpty(req.str("tel_date"))) m.addProperty("tel_date", req.str("tel_date"));
            m.addProperty("msgstate", 1);
            if (!booking) m.addProperty("state", 6);
            else if (m.has("order_ext")) m.addProperty("state", 3);
            if (m.get("msgtype").getAsInt() == 14) {
                // a consultation: remember who answered it last, and when
                JsonObject lastReply = new JsonObject();
                lastReply.addProperty("name", doctorName(s, doctorId));
                lastReply.addProperty("time", now());
                m.add("lastreply", lastReply);
                m.addProperty("isreplied", "Y");
            }
            if ("Y".equals(req.str("isclosed"))) {
                m.addProperty("isclosed", "Y");
                m.addProperty("msgstate", 2);
                m.addProperty("state", booking ? 4 : 1);
            }
            ApiServer.log("doctor " + doctorId + " replied to message " + m.get("messageid") + ": " + text);
            return Reply.ok().put("messageid", m.get("messageid").getAsInt());
        }
        int serviceId = Integer.parseInt(req.required("serviceid"));
        String syncIds = req.required("syncid");
        boolean group = "Y".equals(req.str("isgroup"));
        int first = -1;
        for (String one : syncIds.split(",")) {
            if (one.trim().isEmpty()) continue;
            int id = doctorMessage(s, serviceId, Integer.parseInt(one.trim()), doctorId, group, text);
            if (first < 0) first = id;
        }
        if (first < 0) throw new Fail(10002, "缺少参数 syncid");
        ApiServer.log("doctor " + doctorId + " sent to " + syncIds + ": " + text);
        return Reply.ok().put("messageid", first);
    }

    /**
     * A doctor's new message to a patient of the team (a group message when group), the doctor's text its first reply;
     * returns its messageid. TeamEndpoints' sends to a patient (an article, a question table, drugs, a recipe) from no
     * conversation start one.
     */
    static int doctorMessage(ApiServer s, int serviceId, int syncId, int doctorId, boolean group, String text) {
        JsonObject m = newMessage(serviceId, syncId, patientName(s, syncId), group ? 15 : 6);
        m.addProperty("content", text);
        int id = s.store.table("messages").insert(m);
        m.addProperty("messageid", id);
        m.addProperty("isgroup", group ? "Y" : "N");
        addReply(m, 1, doctorName(s, doctorId), text);
        m.addProperty("msgstate", 1);
        m.addProperty("state", 6);
        return id;
    }

    /** TeamEndpoints' send from a conversation (messageid): its text the doctor's reply there, as messagePost stores one. */
    static int doctorReply(ApiServer s, int messageId, int doctorId, String text) {
        JsonObject m = s.store.table("messages").get(messageId);
        if (m == null) throw new Fail(10004, "消息不存在");
        addReply(m, 1, doctorName(s, doctorId), text);
        m.addProperty("msgstate", 1);
        if (m.get("msgtype").getAsInt() != 22 && m.get("msgtype").getAsInt() != 23) m.addProperty("state", 6);
        ApiServer.log("doctor " + doctorId + " replied to message " + messageId + ": " + text);
        return messageId;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * The team's bed (22) or check (23) bookings the doctor accepted (their order_ext: date and address or check
     * type), as the duty roster shows them: one day per entry, in date order, with that day's patients.
     */
    private Reply orders(Request req, int type) {
        req.doctorId();
        int serviceId = Integer.parseInt(req.required("serviceid"));
        java.util.TreeMap<String, JsonArray> byDate = new java.util.TreeMap<>();
        for (JsonElement e : s.store.table("messages").where("serviceid", serviceId)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("msgtype").getAsInt() != type || !m.has("order_ext")) continue;
            JsonObject ext;
            try {
                ext = JsonParser.parseString(m.get("order_ext").getAsString()).getAsJsonObject();
            } catch (RuntimeException notJson) {
                continue;
            }
            if (!ext.has("date")) continue;
            JsonObject u = new JsonObject();
            u.addProperty("syncid", m.get("syncid").getAsInt());
            u.addProperty("username", m.get("nickname").getAsString());
            u.addProperty("avatar", "");
            u.addProperty("messageid", m.get("messageid").getAsInt());
            if (ext.has("type")) u.add("type", ext.get("type"));
            if (ext.has("address")) u.add("address", ext.get("address"));
            byDate.computeIfAbsent(ext.get("date").getAsString(), d -> new JsonArray()).add(u);
        }
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        JsonArray root = new JsonArray();
        for (Map.Entry<String, JsonArray> d : byDate.entrySet()) {
            JsonObject day = new JsonObject();
            day.addProperty("date", d.getKey());
            String week = "";
            try {
                java.util.Calendar c = java.util.Calendar.getInstance();
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(d.getKey()));
                week = weeks[c.get(java.util.Calendar.DAY_OF_WEEK) - 1];
            } catch (java.text.ParseException notADate) {
                // the day is listed without its weekday
            }
            day.addProperty("week", week);
            day.addProperty("count", String.valueOf(d.getValue().size()));
            day.add("users", d.getValue());
            root.add(day);
        }
        return Reply.list(root);
    }

    /**
     * The team's face consults ahead, as the face-consult roster shows them: the bookings (msgtype 9, with the date
     * and duration the patient booked) that the doctor accepted (answered and not closed), one entry per day and
     * duration in date order, with the time and address of the team's face-consult schedule for that weekday.
     */
    private Reply faceList(Request req) {
        req.doctorId();
        int serviceId = Integer.parseInt(req.required("serviceid"));
        JsonObject team = s.store.table("teams").get(serviceId);
        JsonArray slots = team != null && team.has("items") && team.getAsJsonObject("items").has("face_consult")
                ? team.getAsJsonObject("items").getAsJsonObject("face_consult").getAsJsonArray("schedule") : new JsonArray();
        java.util.TreeMap<String, JsonObject> days = new java.util.TreeMap<>();
        for (JsonElement e : s.store.table("messages").where("serviceid", serviceId)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("msgtype").getAsInt() != 9 || !m.has("date") || !handled(m) || closed(m)) continue;
            String date = m.get("date").getAsString(), duration = m.get("duration").getAsString();
            JsonObject day = days.get(date + " " + duration);
            if (day == null) {
                day = new JsonObject();
                day.addProperty("date", date);
                java.util.Calendar c = java.util.Calendar.getInstance();
                try {
                    c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
                } catch (java.text.ParseException notADate) {
                    continue;
                }
                int week = c.get(java.util.Calendar.DAY_OF_WEEK);
                day.addProperty("week", String.valueOf(week));
                day.addProperty("duration", duration);
                for (JsonElement slot : slots) {
                    JsonObject o = slot.getAsJsonObject();
                    if (o.get("week").getAsInt() == week && duration.equals(o.get("duration").getAsString())) {
                        day.add("time", o.get("time"));
                        day.add("address", o.get("address"));
                    }
                }
                day.add("users", new JsonArray());
                days.put(date + " " + duration, day);
            }
            JsonObject u = new JsonObject();
            u.addProperty("messageid", String.valueOf(m.get("messageid").getAsInt()));
            u.add("nickname", m.get("nickname"));
            u.add("avatar", m.get("avatar"));
            u.add("address", day.get("address"));
            day.getAsJsonArray("users").add(u);
            day.addProperty("count", String.valueOf(day.getAsJsonArray("users").size()));
        }
        JsonArray root = new JsonArray();
        for (JsonObject day : days.values()) root.add(day);
        return Reply.list(root);
    }

    /**
     * Asks the server to ring the doctor and the patient of a telephone consult (msgtype 13) of the team that is
     * still open, joining the two lines; the server keeps the call on the message.
     */
    private Reply call(Request req) {
        int doctorId = req.doctorId();
        JsonObject m = message(req, "messageid");
        if (m.get("serviceid").getAsInt() != Integer.parseInt(req.required("serviceid"))) throw new Fail(10004, "消息不存在");
        if (m.get("msgtype").getAsInt() != 13) throw new Fail(10002, "该消息不是电话咨询");
        if (closed(m)) throw new Fail(10004, "该消息已结束");
        JsonObject doctor = s.store.table("doctors").get(doctorId);
        JsonObject patient = s.store.table("patients").get(m.get("syncid").getAsInt());
        JsonArray calls = m.has("calls") ? m.getAsJsonArray("calls") : new JsonArray();
        calls.add(now());
        m.add("calls", calls);
        m.addProperty("msgstate", 1);
        ApiServer.log("calling doctor " + doctorId + " (" + (doctor != null && doctor.has("phone") ? doctor.get("phone").getAsString() : "")
                + ") and patient " + m.get("nickname").getAsString() + " (" + (patient != null && patient.has("phone") ? patient.get("phone").getAsString() : "")
                + ") for message " + m.get("messageid").getAsInt());
        return Reply.ok();
    }

    /**
     * A patient's phone sends a message to a team the patient (phone) is a member of: a consult (msgtype 1, the
     * default) with text and pictures (attachment, addresses separated by commas), or another kind of msgtype; a
     * face consult (9) books a day (date, yyyy-MM-dd) and duration (1 morning, 2 afternoon, 3 evening). With a
     * messageid, the patient's reply to that conversation.
     */
    private Reply patientPost(Request req) {
        int serviceId = Integer.parseInt(req.required("serviceid"));
        JsonObject patient = s.store.table("patients").first("phone", req.required("phone"));
        JsonObject member = patient == null ? null : PatientsEndpoints.member(s.store, serviceId, patient.get("id").getAsInt());
        if (member == null || !member.has("state") || !"member".equals(member.get("state").getAsString())) throw new Fail(41200, "该患者不在本服务中");
        int msgType = req.integer("msgtype") == null ? 1 : req.integer("msgtype");
        String content = req.str("content");
        String attachment = req.str("attachment");
        if (isEmpty(content) && isEmpty(attachment)) throw new Fail(10001, "消息内容不能为空");
        if (req.has("messageid")) return patientReply(req, serviceId, patient, isEmpty(content) ? "[图片]" : content, attachment);
        if (msgType == 9 && (isEmpty(req.str("date")) || !req.str("date").matches("\\d{4}-\\d{2}-\\d{2}")
                || !String.valueOf(req.str("duration")).matches("[123]"))) {
            throw new Fail(10005, "请选择面诊日期和时段");
        }
        int id = patientMessage(s, serviceId, patient.get("id").getAsInt(), patient.get("nickname").getAsString(), msgType,
                isEmpty(content) ? "[图片]" : content);
        JsonObject m = s.store.table("messages").get(id);
        if (!isEmpty(attachment)) {
            m.addProperty("images", attachment);
            m.getAsJsonArray("reply").get(0).getAsJsonObject().addProperty("images", attachment);
        }
        if (msgType == 9) {
            m.addProperty("date", req.str("date"));
            m.addProperty("duration", req.str("duration"));
        }
        ApiServer.log("patient " + m.get("nickname").getAsString() + " sent " + m.get("typename").getAsString() + " " + id + " to service " + serviceId);
        Pushes.message(s, "service_msg", m, m.get("content").getAsString());
        return Reply.ok().put("messageid", id);
    }

    /** The patient's reply (text, pictures) to an open conversation of his with the team (messageid). */
    private Reply patientReply(Request req, int serviceId, JsonObject patient, String text, String attachment) {
        JsonObject m = message(req, "messageid");
        if (m.get("serviceid").getAsInt() != serviceId || m.get("syncid").getAsInt() != patient.get("id").getAsInt()) throw new Fail(10004, "消息不存在");
        if (closed(m)) throw new Fail(10004, "该消息已结束");
        addReply(m, 0, m.get("nickname").getAsString(), text);
        JsonArray replies = m.getAsJsonArray("reply");
        if (!isEmpty(attachment)) replies.get(replies.size() - 1).getAsJsonObject().addProperty("images", attachment);
        ApiServer.log("patient " + m.get("nickname").getAsString() + " replied to message " + m.get("messageid") + ": " + text);
        Pushes.message(s, "service_reply", m, text);
        return Reply.ok().put("messageid", m.get("messageid").getAsInt());
    }

    // ------------------------------------------------------------------ common phrases

    private Reply frequentWords(Request req) {
        int doctorId = req.doctorId();
        return Reply.list(s.store.table("frequent_words").where("doctorid", doctorId));
    }

    private Reply addFrequentWord(Request req) {
        int doctorId = req.doctorId();
        String content = req.required("content").trim();
        if (content.isEmpty()) throw new Fail(10001, "常用语不能为空");
        if (content.length() > 200) throw new Fail(10002, "常用语不能超过200字");
        for (JsonElement e : s.store.table("frequent_words").where("doctorid", doctorId)) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) throw new Fail(10002, "该常用语已存在");
        }
        JsonObject w = new JsonObject();
        w.addProperty("doctorid", doctorId);
        w.addProperty("content", content);
        int id = s.store.table("frequent_words").insert(w);
        return Reply.ok().put("id", id);
    }

    private Reply delFrequentWord(Request req) {
        int doctorId = req.doctorId();
        Integer id = req.integer("id");
        JsonObject w = id == null ? null : s.store.table("frequent_words").get(id);
        if (w == null || w.get("doctorid").getAsInt() != doctorId) throw new Fail(10004, "常用语不存在");
        s.store.table("frequent_words").remove(id);
        return Reply.ok();
    }

    // ------------------------------------------------------------------ face-consult settings

    /** The team's texts of one type; with up_data one is added, or removed when is_delete is "Y". */
    private Reply faceSetting(Request req) {
        req.doctorId();
        int serviceId = Integer.parseInt(req.required("serviceid"));
        int type = req.integer("type") == null ? 0 : req.integer("type");
        String upData = req.str("up_data");
        JsonArray rows = s.store.table("face_settings").where("serviceid", serviceId);
        if (upData != null) {
            if (upData.trim().isEmpty()) throw new Fail(10001, "内容不能为空");
            JsonObject found = null;
            for (JsonElement e : rows) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("type").getAsInt() == type && r.get("text").getAsString().equals(upData)) found = r;
            }
            if ("Y".equals(req.str("is_delete"))) {
                if (found == null) throw new Fail(10004, "该条设置不存在");
                s.store.table("face_settings").remove(found.get("id").getAsInt());
            } else if (found == null) {
                JsonObject r = new JsonObject();
                r.addProperty("serviceid", serviceId);
                r.addProperty("type", type);
                r.addProperty("text", upData.trim());
                s.store.table("face_settings").insert(r);
            }
            rows = s.store.table("face_settings").where("serviceid", serviceId);
        }
        JsonArray root = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("type").getAsInt() == type) root.add(r.get("text").getAsString());
        }
        return Reply.list(root);
    }

    // ------------------------------------------------------------------ booking notes

    /** The team's booking notes; with up_data one is added, or removed when is_delete is "Y". */
    private Reply orderRemark(Request req) {
        req.doctorId();
        int serviceId = Integer.parseInt(req.required("serviceid"));
        String upData = req.str("up_data");
        if (upData != null) {
            if (upData.trim().isEmpty()) throw new Fail(10001, "内容不能为空");
            JsonObject found = null;
            for (JsonElement e : s.store.table("order_remarks").where("serviceid", serviceId)) {
                if (e.getAsJsonObject().get("text").getAsString().equals(upData)) found = e.getAsJsonObject();
            }
            if ("Y".equals(req.str("is_delete"))) {
                if (found == null) throw new Fail(10004, "该条须知不存在");
                s.store.table("order_remarks").remove(found.get("id").getAsInt());
            } else if (found == null) {
                JsonObject r = new JsonObject();
                r.addProperty("serviceid", serviceId);
                r.addProperty("text", upData.trim());
                s.store.table("order_remarks").insert(r);
            }
        }
        JsonArray root = new JsonArray();
        for (JsonElement e : s.store.table("order_remarks").where("serviceid", serviceId)) {
            root.add(e.getAsJsonObject().get("text").getAsString());
        }
        return Reply.list(root);
    }

    // ------------------------------------------------------------------ consultations between doctors

    /** A consultation about a patient sent to other doctors (doctorids, separated by commas). */
    private Reply consultPost(Request req) {
        int doctorId = req.doctorId();
        int serviceId = Integer.parseInt(req.required("serviceid"));
        int syncId = Integer.parseInt(req.required("syncid"));
        String doctorIds = req.required("doctorids");
        String content = req.str("content");
        if (isEmpty(content)) throw new Fail(10001, "会诊原因不能为空");
        JsonObject m = newMessage(serviceId, syncId, patientName(s, syncId), 14);
        m.addProperty("content", content);
        m.addProperty("doctorid", doctorId);
        m.addProperty("doctorids", "," + doctorIds.replace(" ", "") + ",");
        m.addProperty("isreplied", "N");
        m.addProperty("user", patientName(s, syncId));
        m.addProperty("patientid", syncId);
        m.addProperty("patientname", patientName(s, syncId));
        m.addProperty("doctorname", doctorName(s, doctorId));
        if (!isEmpty(req.str("attachment"))) m.addProperty("attachment", req.str("attachment"));
        int id = s.store.table("messages").insert(m);
        m.addProperty("messageid", id);
        addReply(m, 1, doctorName(s, doctorId), content);
        ApiServer.log("doctor " + doctorId + " asked doctors " + doctorIds + " to consult on patient " + syncId);
        return Reply.ok(m);
    }

    /** The consultations the doctor sent (filter 0) or was asked to join (filter 1), newest first, with both counts. */
    private Reply consultList(Request req) {
        int doctorId = req.doctorId();
        int filter = req.integer("filter") == null ? 0 : req.integer("filter");
        int offset = req.integer("offset") == null ? 0 : Math.max(0, req.integer("offset"));
        int limit = req.integer("limit") == null || req.integer("limit") <= 0 ? 20 : req.integer("limit");
        List<JsonObject> sent = new ArrayList<>(), received = new ArrayList<>();
        for (JsonElement e : s.store.table("messages").where("msgtype", 14)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("doctorid").getAsInt() == doctorId) sent.add(0, m);
            else if (m.get("doctorids").getAsString().contains("," + doctorId + ",")) received.add(0, m);
        }
        List<JsonObject> picked = filter == 1 ? received : sent;
        JsonArray list = new JsonArray();
        for (int i = offset; i < picked.size() && i < offset + limit; i++) list.add(picked.get(i));
        JsonArray menu = new JsonArray();
        String[] labels = {"我发起的", "我收到的"};
        int[] counts = {sent.size(), received.size()};
        for (int i = 0; i < 2; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("label", labels[i]);
            item.addProperty("count", counts[i]);
            menu.add(item);
        }
        return Reply.ok().put("menu", menu).put("list", list);
    }

    // ------------------------------------------------------------------ the doctor's own messages (message centre)

    /**
     * The doctor's message centre: the applications to join the teams the doctor runs (TeamEndpoints keeps them in
     * "teamApplies", the teams in "teams"), newest first.
     */
    private Reply doctorMessages(Request req) {
        int doctorId = req.doctorId();
        int offset = req.integer("offset") == null ? 0 : Math.max(0, req.integer("offset"));
        int limit = req.integer("limit") == null || req.integer("limit") <= 0 ? 20 : req.integer("limit");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : s.store.table("teamApplies").all()) {
            JsonObject a = e.getAsJsonObject();
            JsonObject team = s.store.table("teams").get(a.get("serviceid").getAsInt());
            if (team == null || !team.has("adminid") || team.get("adminid").getAsInt() != doctorId) continue;
            JsonObject doctor = s.store.table("doctors").get(a.get("doctorid").getAsInt());
            JsonObject m = new JsonObject();
            m.addProperty("id", a.get("id").getAsInt());
            m.addProperty("type", 2); // a doctor's request to join, which the admin answers
            m.addProperty("sendid", a.get("doctorid").getAsInt());
            m.addProperty("typename", "加入申请");
            m.addProperty("content", joinRequestText(s, team, a));
            m.add("createtime", a.get("createtime"));
            m.addProperty("isaccepted", a.has("isaccepted") ? a.get("isaccepted").getAsInt() : 0); // 0 pending, 1 agreed, 2 refused
            m.addProperty("authenticated", doctor != null && doctor.has("authenticated") ? doctor.get("authenticated").getAsInt() : 0);
            mine.add(0, m);
        }
        JsonArray root = new JsonArray();
        for (int i = offset; i < mine.size() && i < offset + limit; i++) root.add(mine.get(i));
        return Reply.list(root);
    }

    /** What a doctor's request to join a team says (the message centre's row, its push): "name申请加入title：reason". */
    static String joinRequestText(ApiServer s, JsonObject team, JsonObject apply) {
        JsonObject doctor = s.store.table("doctors").get(apply.get("doctorid").getAsInt());
        String name = doctor != null && doctor.has("username") ? doctor.get("username").getAsString() : "医生" + apply.get("doctorid");
        String reason = apply.get("reason").getAsString();
        return name + "申请加入" + (team.has("title") ? team.get("title").getAsString() : "工作室") + (reason.isEmpty() ? "" : "：" + reason);
    }

    /** The team's admin answers an application: "Y" adds the doctor to the team, "N" turns it down; once only. */
    private Reply agreeToJoin(Request req) {
        int doctorId = req.doctorId();
        Integer id = req.integer("messageid");
        JsonObject a = id == null ? null : s.store.table("teamApplies").get(id);
        if (a == null) throw new Fail(10004, "申请不存在");
        JsonObject team = s.store.table("teams").get(a.get("serviceid").getAsInt());
        if (team == null || team.get("adminid").getAsInt() != doctorId) throw new Fail(40301, "只有管理员可以处理申请");
        if (a.has("isaccepted")) throw new Fail(10004, "该申请已处理");
        boolean yes = "Y".equals(req.required("isaccepted"));
        a.addProperty("isaccepted", yes ? 1 : 2);
        if (yes) {
            JsonArray ids = team.has("doctorids") ? team.getAsJsonArray("doctorids") : new JsonArray();
            boolean in = false;
            for (JsonElement e : ids) in |= e.getAsInt() == a.get("doctorid").getAsInt();
            if (!in) ids.add(a.get("doctorid").getAsInt());
            team.add("doctorids", ids);
        }
        return Reply.ok();
    }

    // ------------------------------------------------------------------ pages

    /** The pages the message screens open: /page/message/ID shows that conversation. */
    private Reply page(Request req) {
        String rest = req.path.substring("/page/".length());
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (rest.startsWith("message/")) {
            JsonObject m;
            try {
                m = s.store.table("messages").get(Integer.parseInt(rest.substring("message/".length())));
            } catch (NumberFormatException e) {
                m = null;
            }
            if (m == null) return Reply.bytes("text/html; charset=utf-8", "<html><body>消息不存在</body></html>".getBytes(StandardCharsets.UTF_8)).status(404);
            html.append("<h3>").append(escape(m.get("typename").getAsString())).append(" · ")
                    .append(escape(m.get("nickname").getAsString())).append("</h3>");
            for (JsonElement e : m.getAsJsonArray("reply")) {
                JsonObject r = e.getAsJsonObject();
                html.append("<p><b>").append(escape(r.get("username").getAsString())).append("</b> ")
                        .append(escape(r.get("createtime").getAsString())).append("<br>")
                        .append(escape(r.get("content").getAsString())).append("</p>");
            }
        } else {
            html.append("<h3>").append(escape(rest)).append("</h3>");
        }
        html.append("</body></html>");
        return Reply.bytes("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
