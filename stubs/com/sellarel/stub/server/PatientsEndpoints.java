package com.sellarel.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the patients part of the app's API server (see ApiServer): the patients of a service and their
 * search, adding/creating a patient, join requests and their decision, custom clusters (labels) and intelligent
 * clusters, follow-up plans and records, and the patient's data menu and check list pages.
 *
 * <p>Tables: "patients" (every patient account, id = syncid), "members" (a patient in a service: serviceid, syncid,
 * state "member" or "invited", service_iscare, isnew, jointime), "joinRequests" (id = messageid), "clusters"
 * (serviceid, label, syncids), "kartes", "answers" (a patient's questionnaire answers), "followTemplates" (the server's catalogue of follow-up plans, id = followid),
 * "followPlans" (id = planid), "followRecords".
 *
 * <p>A patient asks to join a service from the patient app, which is not part of this program; the stand-in takes
 * that request at {@code /patient/serviceJoinApply} (serviceid, phone, nickname, reason) so that the join validation
 * screens have something to decide.
 */
public class PatientsEndpoints implements ApiServer.Endpoints {

    private Store store;
    private ApiServer server;

    @Override
    public void register(ApiServer s) {
        store = s.store;
        server = s;
        seedFollowTemplates();

        // ------------------------------------------------------------ patients of a service
        s.on("/doctor/userQuery", req -> {
            req.doctorId();
            String target = req.required("target");
            int serviceId = intOr(req.integer("serviceid"), 0);
            JsonObject p = findPatient(target);
            if (p == null) throw new ApiServer.Fail(41200, "未找到该用户");
            return ApiServer.Reply.ok(patientView(p, serviceId));
        });
        s.on("/doctor/memberAdd", req -> {
            req.doctorId();
            int serviceId = intOr(req.integer("serviceid"), 0);
            if (serviceId <= 0) throw new ApiServer.Fail(10002, "缺少参数 serviceid");
            String phone = trim(req.str("phone"));
            String idcode = trim(req.str("idcode"));
            String name = trim(req.str("username"));
            if (phone.isEmpty() && idcode.isEmpty()) throw new ApiServer.Fail(10002, "请输入手机号或身份证号");
            if (!phone.isEmpty() && !phone.matches("1\\d{10}")) throw new ApiServer.Fail(41001, "手机号格式不正确");
            if (!idcode.isEmpty() && !idcode.matches("\\d{17}[\\dXx]|\\d{15}")) throw new ApiServer.Fail(41002, "身份证号格式不正确");
            JsonObject p = !phone.isEmpty() ? findPatient(phone) : null;
            if (p == null && !idcode.isEmpty()) p = findPatient(idcode);
            boolean created = false;
            if (p == null) {
                if (name.isEmpty()) throw new ApiServer.Fail(41200, "未找到该用户");
                p = new JsonObject();
                p.addProperty("nickname", name);
                p.addProperty("phone", phone);
                p.addProperty("idcode", idcode);
                p.addProperty("gender", str(req.str("gender"), ""));
                p.addProperty("address", trim(req.str("address")));
                p.addProperty("avatar", "");
                if (idcode.length() == 18) {
                    p.addProperty("birthday", idcode.substring(6, 10) + "-" + idcode.substring(10, 12) + "-" + idcode.substring(12, 14));
                }
                store.table("patients").insert(p);
                created = true;
            }
            int syncId = p.get("id").getAsInt();
            JsonObject m = member(store, serviceId, syncId);
            if (m != null && "member".equals(text(m, "state"))) throw new ApiServer.Fail(41604, "该患者已在本服务中");
            // a patient the doctor creates is in the service at once; an existing account is invited
            join(store, m, serviceId, syncId, created ? "member" : "invited");
            ApiServer.log("patient " + text(p, "nickname") + (created ? " created in" : " invited to") + " service " + serviceId);
            return ApiServer.Reply.ok(patientView(p, serviceId));
        });
        s.on("/doctor/serviceMemberSearch", req -> {
            req.doctorId();
            int serviceId = intOr(req.integer("serviceid"), 0);
            String keyword = trim(req.str("keyword"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : members(serviceId)) {
                if (keyword.isEmpty() || text(p, "nickname").contains(keyword) || text(p, "phone").contains(keyword)) found.add(p);
            }
            return ApiServer.Reply.list(page(found, req.integer("offset"), req.integer("limit")));
        });
        s.on("/doctor/serviceNewUsers", req -> {
            req.doctorId();
            int serviceId = intOr(req.integer("serviceid"), 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : store.table("members").where("serviceid", serviceId)) {
                JsonObject m = e.getAsJsonObject();
                if (!"member".equals(text(m, "state")) || !"Y".equals(text(m, "isnew"))) continue;
                out.add(patientView(store.table("patients").get(m.get("syncid").getAsInt()), serviceId));
                if ("Y".equals(req.str("read_it"))) m.addProperty("isnew", "N");
            }
            if (req.has("read_it")) return ApiServer.Reply.list(out);
            // asked without read_it: only the counters of the patients screen (new patients, pending join requests)
            int waiting = 0;
            for (JsonElement e : store.table("joinRequests").where("serviceid", serviceId)) {
                if (e.getAsJsonObject().get("isaccepted").getAsInt() == 0) waiting++;
            }
            return ApiServer.Reply.ok().put("new_num", String.valueOf(out.size())).put("wait_num", waiting);
        });
        s.on("/doctor/userEdit", req -> {
            req.doctorId();
            int serviceId = intOr(req.integer("serviceid"), 0);
            JsonObject p = store.table("patients").get(intOr(req.integer("otherid"), 0));
            if (p == null) throw new ApiServer.Fail(41200, "未找到该用户");
            String phone = trim(req.str("phone"));
            if (!phone.isEmpty() && !phone.matches("1\\d{10}")) throw new ApiServer.Fail(41001, "手机号格式不正确");
            String idcode = trim(req.str("idcode"));
            if (!idcode.isEmpty() && !idcode.matches("\\d{17}[\\dXx]|\\d{15}")) throw new ApiServer.Fail(41002, "身份证号格式不正确");
            JsonObject other = phone.isEmpty() ? null : store.table("patients").first("phone", phone);
            if (other != null && other != p) throw new ApiServer.Fail(41003, "该手机号已被其他患者使用");
            for (String f : new String[]{"phone", "idcode", "gender", "birthday", "nickname"}) {
                if (req.has(f)) p.addProperty(f, trim(req.str(f)));
            }
            if (text(p, "birthday").isEmpty()) p.remove("birthday"); // the form sends "" for a patient with none
            JsonObject m = member(store, serviceId, p.get("id").getAsInt());
            if (m != null) {
                if (req.has("service_iscare")) m.addProperty("service_iscare", req.str("service_iscare"));
                if (req.has("service_summary")) m.addProperty("service_summary", req.str("service_summary"));
                if (req.has("pid")) m.addProperty("service_pid", req.str("pid"));
            }
            return ApiServer.Reply.ok(patientView(p, serviceId));
        });
        s.on("/doctor/memberDel", req -> {
            req.doctorId();
            JsonObject m = member(store, intOr(req.integer("serviceid"), 0), intOr(req.integer("syncid"), 0));
            if (m == null) throw new ApiServer.Fail(41200, "该患者不在本服务中");
            store.table("members").remove(m.get("id").getAsInt());
            return ApiServer.Reply.ok();
        });

        // ------------------------------------------------------------ join requests
        s.on("/patient/serviceJoinApply", req -> {
            int serviceId = intOr(req.integer("serviceid"), 0);
            String phone = req.required("phone");
            JsonObject p = findPatient(phone);
            if (p == null) {
                p = new JsonObject();
                p.addProperty("nickname", str(req.str("nickname"), phone));
                p.addProperty("phone", phone);
                p.addProperty("gender", str(req.str("gender"), ""));
                p.addProperty("avatar", "");
                store.table("patients").insert(p);
            }
            // his dialysis as he states it: hd (haemodialysis), pd (peritoneal dialysis) or both, "hd,pd"
            if (req.has("dialysis")) {
                p.addProperty("showhd", req.str("dialysis").contains("hd") ? "Y" : "N");
                p.addProperty("showpd", req.str("dialysis").contains("pd") ? "Y" : "N");
            }
            JsonObject r = new JsonObject();
            r.addProperty("serviceid", serviceId);
            r.addProperty("syncid", p.get("id").getAsInt());
            r.addProperty("reason", trim(req.str("reason")));
            r.addProperty("source", str(req.str("source"), "扫码加入"));
            r.addProperty("isaccepted", 0);
            int id = store.table("joinRequests").insert(r);
            return ApiServer.Reply.ok().put("messageid", id);
        });
        s.on("/doctor/joinValidation", req -> {
            req.doctorId();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.table("joinRequests").where("serviceid", intOr(req.integer("serviceid"), 0))) {
                out.add(joinView(e.getAsJsonObject()));
            }
            return ApiServer.Reply.list(out);
        });
        s.on("/doctor/handleApply", req -> {
            req.doctorId();
            JsonObject r = store.table("joinRequests").get(intOr(req.integer("messageid"), 0));
            if (r == null) throw new ApiServer.Fail(41300, "该申请不存在");
            String decision = req.required("isaccepted");
            if (!"1".equals(decision) && !"2".equals(decision)) throw new ApiServer.Fail(10002, "isaccepted 只能是 1 或 2");
            if (r.get("isaccepted").getAsInt() != 0) throw new ApiServer.Fail(41301, "该申请已处理");
            if ("1".equals(decision)) {
                int serviceId = r.get("serviceid").getAsInt();
                int syncId = r.get("syncid").getAsInt();
                join(store, member(store, serviceId, syncId), serviceId, syncId, "member");
            }
            r.addProperty("isaccepted", Integer.parseInt(decision));
            return ApiServer.Reply.ok();
        });

        // ------------------------------------------------------------ clusters
        s.on("/doctor/memberLabels", req -> {
            req.doctorId();
            int serviceId = intOr(req.integer("serviceid"), 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : store.table("clusters").where("serviceid", serviceId)) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("label", text(c, "label"));
                o.add("users", usersOf(c, serviceId, false));
                out.add(o);
            }
            return ApiServer.Reply.list(out);
        });
        s.on("/doctor/groupMember", req -> {
            req.doctorId();
            int serviceId = intOr(req.integer("serviceid"), 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : store.table("clusters").where("serviceid", serviceId)) {
                JsonObject c = e.getAsJsonObject();
                JsonArray users = usersOf(c, serviceId, true);
                JsonObject o = new JsonObject();
                o.addProperty("label", text(c, "label"));
                o.addProperty("count", users.size());
                o.add("users", users);
                out.add(o);
            }
            return ApiServer.Reply.list(out);
        });
        s.on("/doctor/memberLabelSet", req -> {
            req.doctorId();
            int serviceId = intOr(req.integer("serviceid"), 0);
            String label = trim(req.str("label"));
            String oldLabel = trim(req.str("label_old"));
            String ids = req.str("syncid_list");
            JsonObject old = oldLabel.isEmpty() ? null : cluster(serviceId, oldLabel);
            if (ids == null && old != null && label.equals(oldLabel)) {
                // the same name again and no members: the cluster is deleted
                store.table("clusters").remove(old.get("id").getAsInt());
                return ApiServer.Reply.ok();
            }
            if (label.isEmpty()) throw new ApiServer.Fail(10002, "请输入分组名称");
            JsonObject same = cluster(serviceId, label);
            if (same != null && same != old) throw new ApiServer.Fail(41501, "分组名称已存在");
            JsonObject c = old;
            if (c == null) {
                c = new JsonObject();
                c.addProperty("serviceid", serviceId);
                c.add("syncids", new JsonArray());
            }
            c.addProperty("label", label);
            if (ids != null) c.add("syncids", idList(ids));
            if (old == null) store.table("clusters").insert(c);
            return ApiServer.Reply.ok();
        });
        s.on("/doctor/memberGroup", req -> {
            req.doctorId();
            int serviceId = intOr(req.integer("serviceid"), 0);
            int syncId = intOr(req.integer("syncid"), 0);
            if (req.has("data")) {
                JsonArray choices = JsonParser.parseString(req.str("data")).getAsJsonArray();
                for (JsonElement e : choices) {
                    JsonObject ch = e.getAsJsonObject();
                    JsonObject c = cluster(serviceId, text(ch, "label"));
                    if (c == null) continue;
                    JsonArray ids = c.getAsJsonArray("syncids");
                    boolean in = contains(ids, syncId);
                    boolean want = "Y".equals(text(ch, "selected"));
                    if (want && !in) ids.add(syncId);
                    if (!want && in) c.add("syncids", without(ids, syncId));
                }
                return ApiServer.Reply.ok();
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : store.table("clusters").where("serviceid", serviceId)) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("label", text(c, "label"));
                o.addProperty("selected", contains(c.getAsJsonArray("syncids"), syncId) ? "Y" : "N");
                out.add(o);
            }
            return ApiServer.Reply.list(out);
        });
        s.on("/doctor/profileLabel", req -> {
            req.doctorId();
            int serviceId = intOr(req.integer("serviceid"), 0);
            // intelligent clusters: the service's patients grouped by what their profiles say
            Map<String, JsonArray> byGender = new LinkedHashMap<>();
            Map<String, JsonArray> byAge = new LinkedHashMap<>();
            for (JsonObject p : members(serviceId)) {
                JsonObject u = memberBrief(p);
                String gender = "女".equals(text(p, "gender")) || "2".equals(text(p, "gender")) ? "女" : text(p, "gender").isEmpty() ? "性别未知" : "男";
                byGender.computeIfAbsent(gender, k -> new JsonArray()).add(u);
                String age = text(p, "age");
                String group = "年龄未知";
                if (!age.isEmpty()) {
                    int a = Integer.parseInt(age);
                    group = a < 18 ? "18岁以下" : a < 60 ? "18-59岁" : "60岁及以上";
                }
                byAge.computeIfAbsent(group, k -> new JsonArray()).add(u);
            }
            JsonArray out = new JsonArray();
            out.add(pack("性别", byGender));
            out.add(pack("年龄", byAge));
            return ApiServer.Reply.list(out);
        });

        // ------------------------------------------------------------ follow-ups
        s.on("/doctor/followSearch", req -> {
            req.doctorId();
            String keyword = trim(req.str("keyword"));
            JsonArray out = new JsonArray();
            for (JsonElement e : store.table("followTemplates").all()) {
                JsonObject t = e.getAsJsonObject();
                if (!keyword.isEmpty() && !text(t, "title").contains(keyword)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("followid", t.get("id").getAsInt());
                o.addProperty("title", text(t, "title"));
                out.add(o);
            }
            return ApiServer.Reply.list(out);
        });
        s.on("/doctor/followPlanList", req -> {
            req.doctorId();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.table("followPlans").where("syncid", intOr(req.integer("syncid"), 0))) {
                JsonObject plan = e.getAsJsonObject();
                if (plan.get("serviceid").getAsInt() == intOr(req.integer("serviceid"), 0)) out.add(planView(plan));
            }
            return ApiServer.Reply.list(out);
        });
        s.on("/doctor/followPlanDetail", req -> {
            req.doctorId();
            Integer planId = req.integer("planid");
            if (planId == null) {
                JsonObject t = store.table("followTemplates").get(intOr(req.integer("followid"), 0));
                if (t == null) throw new ApiServer.Fail(41400, "随访计划模板不存在");
                JsonObject o = t.deepCopy();
                o.remove("id");
                o.addProperty("state", 0);
                o.addProperty("starttime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
                return ApiServer.Reply.ok(o);
            }
            JsonObject plan = store.table("followPlans").get(planId);
            if (plan == null) throw new ApiServer.Fail(41401, "随访计划不存在");
            if ("Y".equals(req.str("isstop")) && plan.get("state").getAsInt() == 0) {
                plan.addProperty("state", 1);
                record(plan, "结束随访计划", "随访计划「" + text(plan, "title") + "」已结束");
            }
            return ApiServer.Reply.ok(planView(plan));
        });
        s.on("/doctor/followPlanUpload", req -> {
            req.doctorId();
            String start = req.required("starttime");
            if (!start.matches("\\d{4}-\\d{2}-\\d{2}")) throw new ApiServer.Fail(10003, "开始时间格式应为 yyyy-MM-dd");
            JsonArray items = JsonParser.parseString(req.required("data")).getAsJsonArray();
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject();
                if (!it.has("times") || it.get("times").isJsonNull() || it.get("times").getAsInt() <= 0) {
                    throw new ApiServer.Fail(10003, "随访频次必须大于 0");
                }
            }
            Integer planId = req.integer("planid");
            JsonObject plan;
            if (planId == null) {
                JsonObject t = store.table("followTemplates").get(intOr(req.integer("followid"), 0));
                if (t == null) throw new ApiServer.Fail(41400, "随访计划模板不存在");
                plan = t.deepCopy();
                plan.remove("id");
                plan.addProperty("followid", t.get("id").getAsInt());
                plan.addProperty("serviceid", intOr(req.integer("serviceid"), 0));
                plan.addProperty("syncid", intOr(req.integer("syncid"), 0));
                plan.addProperty("state", 0);
                store.table("followPlans").insert(plan);
            } else {
                plan = store.table("followPlans").get(planId);
                if (plan == null) throw new ApiServer.Fail(41401, "随访计划不存在");
                if (plan.get("state").getAsInt() != 0) throw new ApiServer.Fail(41402, "本随访计划已终止，不可编辑");
            }
            plan.addProperty("starttime", start);
            plan.add("data", items);
            record(plan, planId == null ? "新建随访计划" : "修改随访计划",
                    "随访计划「" + text(plan, "title") + "」自 " + start + " 开始，共 " + items.size() + " 项");
            return ApiServer.Reply.ok().put("planid", plan.get("id").getAsInt());
        });
        s.on("/doctor/followRecord", req -> {
            req.doctorId();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.table("followRecords").where("syncid", intOr(req.integer("syncid"), 0))) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("serviceid").getAsInt() != intOr(req.integer("serviceid"), 0)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("date", text(r, "date"));
                o.addProperty("title", text(r, "title"));
                o.addProperty("content", text(r, "content"));
                out.add(o);
            }
            return ApiServer.Reply.list(out);
        });

        // ------------------------------------------------------------ questionnaires (follow-up items, karte modules)
        s.on("/doctor/memberProfileEx", req -> {
            req.doctorId();
            String patient = req.required("otherid");
            String type = req.required("type");
            if ("_user_dynamic".equals(type)) {
                // the patient's own questionnaires: the questions answered in those kept of the patient
                JsonArray out = new JsonArray();
                for (JsonElement e : store.table("answers").where("syncid", patient)) {
                    JsonObject a = e.getAsJsonObject();
                    for (JsonElement q : QUESTIONNAIRES.get(text(a, "type"))) {
                        JsonObject o = q.getAsJsonObject().deepCopy();
                        if (!a.getAsJsonObject("values").has(text(o, "profileid"))) continue;
                        o.addProperty("value", a.getAsJsonObject("values").get(text(o, "profileid")).getAsString());
                        out.add(o);
                    }
                }
                return ApiServer.Reply.list(out);
            }
            JsonArray questions = QUESTIONNAIRES.get(type);
            if (questions == null) throw new ApiServer.Fail(41800, "没有这份问卷：" + type);
            JsonObject saved = null;
            for (JsonElement e : store.table("answers").where("syncid", patient)) {
                if (type.equals(text(e.getAsJsonObject(), "type"))) saved = e.getAsJsonObject();
            }
            String upData = req.str("up_data");
            if (upData == null || upData.isEmpty()) {
                JsonArray out = new JsonArray();
                for (JsonElement q : questions) {
                    JsonObject o = q.getAsJsonObject().deepCopy();
                    if (saved != null && saved.getAsJsonObject("values").has(text(o, "profileid"))) {
                        o.addProperty("value", saved.getAsJsonObject("values").get(text(o, "profileid")).getAsString());
                    }
                    out.add(o);
                }
                return ApiServer.Reply.list(out);
            }
            JsonObject answers = JsonParser.parseString(upData).getAsJsonObject();
            for (JsonElement q : questions) {
                JsonObject o = q.getAsJsonObject();
                String id = text(o, "profileid");
                String v = answers.has(id) && !answers.get(id).isJsonNull() ? answers.get(id).getAsString().trim() : "";
                if (v.isEmpty()) {
                    if ("Y".equals(text(o, "required"))) throw new ApiServer.Fail(10002, "请填写" + text(o, "title"));
                    continue;
                }
                String validator = text(o, "validator");
                if (validator.startsWith("num:")) {
                    String[] range = validator.substring(4).split("-");
                    double d;
                    try {
                        d = Double.parseDouble(v);
                    } catch (NumberFormatException e) {
                        throw new ApiServer.Fail(10003, text(o, "title") + "应为数字");
                    }
                    if (d < Double.parseDouble(range[0]) || d > Double.parseDouble(range[1])) {
                        throw new ApiServer.Fail(10003, text(o, "title") + "应在 " + range[0] + "-" + range[1] + " 之间");
                    }
                }
            }
            if (intOr(req.integer("messageid"), 0) <= 0) {
                // a karte module's record (no message): a karte row as karteAdd's, in each service of the patient, named by its module
                StringBuilder desc = new StringBuilder();
                for (JsonElement q : questions) {
                    String v = text(answers, text(q.getAsJsonObject(), "profileid"));
                    if (!v.isEmpty()) desc.append(desc.length() > 0 ? "，" : "").append(text(q.getAsJsonObject(), "title")).append(" ").append(v).append(text(q.getAsJsonObject(), "unit"));
                }
                for (JsonElement e : store.table("members").where("syncid", patient)) {
                    if (!"member".equals(text(e.getAsJsonObject(), "state"))) continue;
                    addKarte(e.getAsJsonObject().get("serviceid").getAsInt(), Integer.parseInt(patient), req.doctorId(), 3,
                            QUESTIONNAIRE_NAMES.get(type), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()),
                            desc.toString(), "");
                }
            }
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("syncid", patient);
                saved.addProperty("type", type);
                saved.add("values", answers);
                store.table("answers").insert(saved);
            } else {
                saved.add("values", answers);
            }
            return ApiServer.Reply.ok().put("score", score(type, answers));
        });

        // ------------------------------------------------------------ check lists: the items of a kind of check
        s.on("/doctor/checkList", req -> {
            String[][] items = CHECK_ITEMS.get(str(req.str("value_type"), "").toUpperCase(Locale.ROOT));
            JsonArray out = new JsonArray();
            if (items != null) {
                for (String[] it : items) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", it[0]);
                    o.addProperty("cname", it[1]);
                    o.addProperty("unit", it[2]);
                    o.addProperty("value", "");
                    out.add(o);
                }
            }
            return ApiServer.Reply.list(out);
        });

        // ------------------------------------------------------------ karte (medical record entries)
        s.on("/doctor/karteModule", req -> {
            req.doctorId();
            // the questionnaires a karte entry can be written from: the server's questionnaire catalogue
            JsonArray out = new JsonArray();
            for (Map.Entry<String, String> m : QUESTIONNAIRE_NAMES.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("type", m.getKey());
                o.addProperty("name", m.getValue());
                out.add(o);
            }
            return ApiServer.Reply.list(out);
        });
        s.on("/doctor/karteList", req -> {
            req.doctorId();
            int serviceId = intOr(req.integer("serviceid"), 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : store.table("kartes").where("syncid", intOr(req.integer("syncid"), 0))) {
                if (e.getAsJsonObject().get("serviceid").getAsInt() == serviceId) rows.add(e.getAsJsonObject());
            }
            // newest record day first
            rows.sort((a, b) -> text(b, "recordtime").compareTo(text(a, "recordtime")));
            JsonArray out = new JsonArray();
            for (JsonObject r : rows) out.add(r);
            return ApiServer.Reply.list(out);
        });
        s.on("/doctor/karteAdd", req -> {
            int doctorId = req.doctorId();
            int type = intOr(req.integer("type"), 0);
            if (type < 1 || type > 4) throw new ApiServer.Fail(10003, "病历类型不正确");
            String day = req.required("recordtime");
            if (!day.matches("\\d{4}-\\d{2}-\\d{2}")) throw new ApiServer.Fail(10003, "日期格式应为 yyyy-MM-dd");
            String desc = trim(req.str("desc"));
            String attachment = trim(req.str("attachment"));
            if (desc.isEmpty() && attachment.isEmpty()) throw new ApiServer.Fail(10002, "请填写病历内容或添加图片");
            int id = addKarte(intOr(req.integer("serviceid"), 0), intOr(req.integer("syncid"), 0), doctorId, type,
                    new String[]{"", "手术记录", "出院小结", "其他记录", "门诊记录"}[type], day, desc, attachment);
            return ApiServer.Reply.ok().put("id", id);
        });
        s.on("/doctor/karteDel", req -> {
            int doctorId = req.doctorId();
            JsonObject k = store.table("kartes").get(intOr(req.integer("karteid"), 0));
            if (k == null) throw new ApiServer.Fail(41700, "该病历不存在");
            if (k.get("doctorid").getAsInt() != doctorId) throw new ApiServer.Fail(41701, "只能删除自己写的病历");
            store.table("kartes").remove(k.get("id").getAsInt());
            return ApiServer.Reply.ok();
        });

        // ------------------------------------------------------------ a patient's data screen
        s.on("/doctor/dynamicList", req -> {
            req.doctorId();
            int serviceId = intOr(req.integer("serviceid"), 0);
            int type = intOr(req.integer("type"), 0);
            Integer end = req.integer("endtime");
            List<JsonObject> rows = new ArrayList<>();
            // the patient's feed: what this stand-in keeps of them, the karte entries (type 3) and his drugs (type 7)
            if (type == 0 || type == 3) {
                for (JsonElement e : store.table("kartes").where("syncid", intOr(req.integer("syncid"), 0))) {
                    JsonObject k = e.getAsJsonObject();
                    if (k.get("serviceid").getAsInt() != serviceId) continue;
                    if (end != null && Integer.parseInt(text(k, "createtime")) >= end) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("type", 3);
                    o.addProperty("type_name", text(k, "type_name"));
                    o.addProperty("content", "[[" + text(k, "type_name") + "]]\n" + text(k, "desc"));
                    o.addProperty("attachment", text(k, "attachment"));
                    o.addProperty("createtime", text(k, "createtime"));
                    rows.add(o);
                }
            }
            if (type == 0 || type == 7) {
                for (JsonElement e : store.table("medicines").where("syncid", intOr(req.integer("syncid"), 0))) {
                    JsonObject m = e.getAsJsonObject();
                    if (end != null && Integer.parseInt(text(m, "createtime")) >= end) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("type", 7);
                    o.addProperty("content", "用药：" + text(m, "medicinename") + "，" + text(m, "starttime") + " 开始");
                    o.addProperty("createtime", text(m, "createtime"));
                    rows.add(o);
                }
            }
            rows.sort((a, b) -> Integer.compare(Integer.parseInt(text(b, "createtime")), Integer.parseInt(text(a, "createtime"))));
            JsonArray data = page(rows, 0, req.integer("limit"));
            return ApiServer.Reply.ok().put("data", data);
        });
        s.on("/doctor/serviceUserMenuDynamic", req -> {
            req.doctorId();
            int serviceId = intOr(req.integer("serviceid"), 0);
            int syncId = intOr(req.integer("syncid"), 0);
            JsonArray out = new JsonArray();
            out.add(menu("随访", s.baseUrl() + "/web/patient/followup?serviceid=" + serviceId + "&syncid=" + syncId));
            out.add(menu("分组", s.baseUrl() + "/web/patient/clusters?serviceid=" + serviceId + "&syncid=" + syncId));
            return ApiServer.Reply.list(out);
        });
        s.on("/web/patient/", req -> {
            int serviceId = intOr(req.integer("serviceid"), 0);
            int syncId = intOr(req.integer("syncid"), 0);
            JsonObject p = store.table("patients").get(syncId);
            StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
            b.append("<h3>").append(p == null ? "" : esc(text(p, "nickname"))).append("</h3><ul>");
            if (req.path.endsWith("/checks")) {
                // the patient's check and lab values: the answers kept of the questionnaires
                for (JsonElement e : store.table("answers").where("syncid", syncId)) {
                    JsonObject a = e.getAsJsonObject();
                    String type = text(a, "type");
                    b.append("<li>").append(esc(QUESTIONNAIRE_NAMES.getOrDefault(type, type)));
                    for (JsonElement q : QUESTIONNAIRES.get(type)) {
                        String value = text(a.getAsJsonObject("values"), text(q.getAsJsonObject(), "profileid"));
                        if (!value.isEmpty()) {
                            b.append(" ").append(esc(text(q.getAsJsonObject(), "title"))).append(" ").append(esc(value))
                                    .append(esc(text(q.getAsJsonObject(), "unit")));
                        }
                    }
                    b.append("</li>");
                }
            } else if (req.path.endsWith("/followup")) {
                for (JsonElement e : store.table("followPlans").where("syncid", syncId)) {
                    JsonObject plan = e.getAsJsonObject();
                    if (plan.get("serviceid").getAsInt() != serviceId) continue;
                    b.append("<li>").append(esc(text(plan, "title"))).append(" ").append(esc(text(plan, "starttime")))
                            .append(plan.get("state").getAsInt() == 0 ? " 进行中" : " 已结束").append("</li>");
                }
            } else {
                for (JsonElement e : store.table("clusters").where("serviceid", serviceId)) {
                    JsonObject c = e.getAsJsonObject();
                    if (contains(c.getAsJsonArray("syncids"), syncId)) b.append("<li>").append(esc(text(c, "label"))).append("</li>");
                }
            }
            b.append("</ul></body></html>");
            return ApiServer.Reply.bytes("text/html; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    // ---------------------------------------------------------------- helpers

    /** The server's catalogue of check items by kind of check (the sysKey the app's choice rules know). */
    private static final Map<String, String[][]> CHECK_ITEMS = new LinkedHashMap<>();

    static {
        CHECK_ITEMS.put("RT", new String[][]{{"COL", "颜色", ""}, {"PRO", "尿蛋白", ""}, {"BLD", "尿潜血", ""},
                {"GLU1", "尿糖", ""}, {"SG", "比重", ""}});
        CHECK_ITEMS.put("BT", new String[][]{{"ABO", "ABO血型", ""}, {"RH", "Rh血型", ""}});
        CHECK_ITEMS.put("HBS", new String[][]{{"HBSAG", "乙肝表面抗原", "IU/ml"}, {"HBVDNA", "HBV-DNA", ""}});
        CHECK_ITEMS.put("RF", new String[][]{{"SCR", "血肌酐", "μmol/L"}, {"BUN", "尿素氮", "mmol/L"},
                {"UA", "尿酸", "μmol/L"}});
    }

    /** The server's questionnaires by tag (the ask types of the follow-up catalogue): the questions to answer. */
    private static final Map<String, JsonArray> QUESTIONNAIRES = new LinkedHashMap<>();
    private static final Map<String, String> QUESTIONNAIRE_NAMES = new LinkedHashMap<>();

    static {
        QUESTIONNAIRES.put("bp", questions(new String[][]{
                {"sbp", "收缩压", "num:60-260", "mmHg", "Y"}, {"dbp", "舒张压", "num:30-160", "mmHg", "Y"},
                {"bp_date", "测量日期", "date", "", "N"}}));
        QUESTIONNAIRES.put("kidney", questions(new String[][]{
                {"scr", "血肌酐", "num:10-2000", "μmol/L", "Y"}, {"egfr", "eGFR", "num:1-150", "ml/min", "N"},
                {"kidney_note", "备注", "text", "", "N"}}));
        QUESTIONNAIRES.put("weight", questions(new String[][]{
                {"weight", "体重", "num:20-200", "kg", "Y"}}));
        QUESTIONNAIRES.put("dialysis", questions(new String[][]{
                {"ktv", "Kt/V", "num:0-5", "", "Y"}, {"urr", "尿素下降率", "num:0-100", "%", "N"}}));
        QUESTIONNAIRE_NAMES.put("bp", "血压记录");
        QUESTIONNAIRE_NAMES.put("kidney", "肾功能");
        QUESTIONNAIRE_NAMES.put("weight", "体重记录");
        QUESTIONNAIRE_NAMES.put("dialysis", "透析充分性");
    }

    private static JsonArray questions(String[][] rows) {
        JsonArray out = new JsonArray();
        for (String[] r : rows) {
            JsonObject q = new JsonObject();
            q.addProperty("profileid", r[0]);
            q.addProperty("name", r[1]);
            q.addProperty("title", r[1]);
            q.addProperty("validator", r[2]);
            q.addProperty("unit", r[3]);
            q.addProperty("required", r[4]);
            q.addProperty("value", "");
            out.add(q);
        }
        return out;
    }

    /** The assessment shown after saving: blood pressure is graded, the others have none. */
    private static String score(String type, JsonObject answers) {
        if (!"bp".equals(type)) return "";
        double sbp = Double.parseDouble(answers.get("sbp").getAsString());
        double dbp = Double.parseDouble(answers.get("dbp").getAsString());
        String grade = sbp >= 180 || dbp >= 110 ? "3级高血压" : sbp >= 160 || dbp >= 100 ? "2级高血压"
                : sbp >= 140 || dbp >= 90 ? "1级高血压" : sbp >= 120 || dbp >= 80 ? "正常高值" : "正常";
        return "血压分级：" + grade;
    }

    /** The server's catalogue of follow-up plans the doctor picks from (FollowUpPlanCreateActivity). */
    private void seedFollowTemplates() {
        Store.Table t = store.table("followTemplates");
        if (t.size() > 0) return;
        t.insert(template("慢性肾病随访计划", "1-10", new String[][]{
                {"血压测量", "bp", "血压记录", "1", "day"}, {"肾功能复查", "kidney", "肾功能", "1", "month"}}));
        t.insert(template("透析患者随访计划", "1-7", new String[][]{
                {"体重记录", "weight", "透析间期体重", "2", "week"}, {"透析充分性评估", "dialysis", "透析充分性", "1", "month"}}));
    }

    private static JsonObject template(String title, String range, String[][] items) {
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("range", range);
        JsonArray data = new JsonArray();
        int i = 1;
        for (String[] it : items) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i++);
            o.addProperty("title", it[0]);
            o.addProperty("asktype", it[1]);
            o.addProperty("asktitle", it[2]);
            o.addProperty("times", Integer.parseInt(it[3]));
            o.addProperty("freq", it[4]);
            data.add(o);
        }
        t.add("data", data);
        JsonArray tips = new JsonArray();
        JsonObject tip = new JsonObject();
        tip.addProperty("title", "提示");
        tip.addProperty("content", "请按计划完成各项随访");
        tips.add(tip);
        t.add("tip", tips);
        return t;
    }

    private JsonObject planView(JsonObject plan) {
        JsonObject o = plan.deepCopy();
        o.addProperty("planid", plan.get("id").getAsInt());
        return o;
    }

    private void record(JsonObject plan, String title, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("serviceid", plan.get("serviceid").getAsInt());
        r.addProperty("syncid", plan.get("syncid").getAsInt());
        r.addProperty("planid", plan.get("id").getAsInt());
        r.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        r.addProperty("title", title);
        r.addProperty("content", content);
        store.table("followRecords").insert(r);
    }

    /** The patient whose phone or id card number is target, or null. */
    private JsonObject findPatient(String target) {
        if (target != null && target.matches("\\d{1,9}")) {
            // the app also asks for a patient by syncid
            JsonObject byId = store.table("patients").get(Integer.parseInt(target));
            if (byId != null) return byId;
        }
        JsonObject p = store.table("patients").first("phone", target);
        if (p == null && target != null && !target.isEmpty()) p = store.table("patients").first("idcode", target);
        return p;
    }

    /** The row of the patient syncId in the service, or null. */
    static JsonObject member(Store store, int serviceId, int syncId) {
        for (JsonElement e : store.table("members").where("syncid", syncId)) {
            if (e.getAsJsonObject().get("serviceid").getAsInt() == serviceId) return e.getAsJsonObject();
        }
        return null;
    }

    /** Puts the patient in the service with the state (m: his row there, or null); a new row is stored whole. */
    private static void join(Store store, JsonObject m, int serviceId, int syncId, String state) {
        boolean added = m == null;
        if (added) {
            m = new JsonObject();
            m.addProperty("serviceid", serviceId);
            m.addProperty("syncid", syncId);
            m.addProperty("service_iscare", "N");
            m.addProperty("isnew", "Y");
        }
        m.addProperty("state", state);
        m.addProperty("jointime", now());
        if (added) store.table("members").insert(m);
    }

    /** The service's patients (accepted members), as the app's Patient JSON. */
    private List<JsonObject> members(int serviceId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.table("members").where("serviceid", serviceId)) {
            JsonObject m = e.getAsJsonObject();
            if (!"member".equals(text(m, "state"))) continue;
            JsonObject p = store.table("patients").get(m.get("syncid").getAsInt());
            if (p != null) out.add(patientView(p, serviceId));
        }
        return out;
    }

    /** A patient account seen from a service: the app's Patient fields (syncid, ismember, applying ...). */
    private JsonObject patientView(JsonObject p, int serviceId) {
        JsonObject o = p.deepCopy();
        int syncId = p.get("id").getAsInt();
        o.remove("id");
        o.addProperty("syncid", syncId);
        o.addProperty("serviceid", serviceId);
        o.addProperty("service_check", server.baseUrl() + "/web/patient/checks?serviceid=" + serviceId + "&syncid=" + syncId);
        if (!text(p, "birthday").isEmpty()) {
            int year = Integer.parseInt(text(p, "birthday").substring(0, 4));
            o.addProperty("age", String.valueOf(Integer.parseInt(new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date())) - year));
        }
        JsonObject m = member(store, serviceId, syncId);
        o.addProperty("ismember", m != null && "member".equals(text(m, "state")) ? "Y" : "N");
        o.addProperty("applying", m != null && "invited".equals(text(m, "state")) ? "Y" : "N");
        if (m != null) {
            o.addProperty("service_iscare", text(m, "service_iscare"));
            if (m.has("service_summary")) o.addProperty("service_summary", text(m, "service_summary"));
            if (m.has("service_pid")) o.addProperty("service_pid", text(m, "service_pid"));
            o.addProperty("isnew", text(m, "isnew"));
            if (m.has("jointime")) o.addProperty("jointime", m.get("jointime").getAsInt());
        }
        JsonArray labels = new JsonArray();
        for (JsonElement e : store.table("clusters").where("serviceid", serviceId)) {
            JsonObject c = e.getAsJsonObject();
            if (contains(c.getAsJsonArray("syncids"), syncId)) labels.add(text(c, "label"));
        }
        o.add("labels", labels);
        return o;
    }

    private JsonObject joinView(JsonObject r) {
        JsonObject p = store.table("patients").get(r.get("syncid").getAsInt());
        JsonObject o = patientView(p, r.get("serviceid").getAsInt());
        o.addProperty("messageid", r.get("id").getAsInt());
        o.addProperty("reason", text(r, "reason"));
        o.addProperty("source", text(r, "source"));
        o.addProperty("isaccepted", r.get("isaccepted").getAsInt());
        return o;
    }

    private JsonObject cluster(int serviceId, String label) {
        for (JsonElement e : store.table("clusters").where("serviceid", serviceId)) {
            if (label.equals(text(e.getAsJsonObject(), "label"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The cluster's patients still in the service: full Patient JSON or the brief member form. */
    private JsonArray usersOf(JsonObject c, int serviceId, boolean brief) {
        JsonArray out = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("syncids")) {
            JsonObject m = member(store, serviceId, id.getAsInt());
            JsonObject p = store.table("patients").get(id.getAsInt());
            if (m == null || p == null || !"member".equals(text(m, "state"))) continue;
            JsonObject view = patientView(p, serviceId);
            out.add(brief ? memberBrief(view) : view);
        }
        return out;
    }

    private static JsonObject memberBrief(JsonObject patient) {
        JsonObject u = new JsonObject();
        u.addProperty("syncid", patient.get("syncid").getAsInt());
        u.addProperty("nickname", text(patient, "nickname"));
        u.addProperty("avatar", text(patient, "avatar"));
        u.addProperty("service_iscare", text(patient, "service_iscare"));
        return u;
    }

    private static JsonObject pack(String name, Map<String, JsonArray> groups) {
        JsonObject o = new JsonObject();
        o.addProperty("package", name);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject section = new JsonObject();
            section.addProperty("label", g.getKey());
            section.addProperty("count", g.getValue().size());
            section.add("users", g.getValue());
            list.add(section);
        }
        o.add("list", list);
        return o;
    }

    private static JsonObject menu(String title, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("url", url);
        return o;
    }

    private static JsonArray page(List<JsonObject> rows, Integer offset, Integer limit) {
        int from = Math.max(0, intOr(offset, 0));
        int to = limit == null || limit <= 0 ? rows.size() : Math.min(rows.size(), from + limit);
        JsonArray out = new JsonArray();
        for (int i = from; i < to; i++) out.add(rows.get(i));
        return out;
    }

    /** "1,2,3" or "[1,2,3]" as a JSON array of ids. */
    private static JsonArray idList(String ids) {
        JsonArray out = new JsonArray();
        for (String part : ids.replace("[", "").replace("]", "").split(",")) {
            String t = part.trim().replace("\"", "");
            if (!t.isEmpty()) {
                int id = Integer.parseInt(t);
                if (!contains(out, id)) out.add(id);
            }
        }
        return out;
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement e : ids) if (e.getAsInt() == id) return true;
        return false;
    }

    private static JsonArray without(JsonArray ids, int id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ids) if (e.getAsInt() != id) out.add(e);
        return out;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String str(String s, String fallback) {
        return s == null || s.trim().isEmpty() ? fallback : s.trim();
    }

    private static int intOr(Integer i, int fallback) {
        return i == null ? fallback : i;
    }

    /** A karte row, as karteAdd makes it and a karte module's record does; returns its id. */
    private int addKarte(int serviceId, int syncId, int doctorId, int type, String typeName, String day, String desc,
                         String attachment) {
        JsonObject k = new JsonObject();
        k.addProperty("serviceid", serviceId);
        k.addProperty("syncid", syncId);
        k.addProperty("doctorid", doctorId);
        k.addProperty("type", type);
        k.addProperty("type_name", typeName);
        k.addProperty("recordtime", day);
        k.addProperty("desc", desc);
        k.addProperty("attachment", attachment);
        k.addProperty("createtime", String.valueOf(now()));
        return store.table("kartes").insert(k);
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
