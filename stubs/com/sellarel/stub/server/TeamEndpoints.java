/*
 * Answers the doctor-side team paths: register keeps the given ApiServer and binds a handler per
 * path, so it must run before any handler, as they all read the server from that field. Most
 * handlers first resolve the doctor with req.doctorId() and, where a team is involved, go through
 * team, myTeam or adminTeam, which throw Fail 10004, 40300 or 40301 before any change is made.
 * They then read or set fields of JSON rows from the server's store tables and return a Reply. A
 * team's service items and coupon scenarios are built with default values on first access. Sends
 * of articles, question tables, drug changes and dialysis recipes all end in storeMessage, which
 * hands them to MessagesEndpoints.
 */
package com.sellarel.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sellarel.stub.server.ApiServer.Fail;
import com.sellarel.stub.server.ApiServer.Reply;
import com.sellarel.stub.server.ApiServer.Request;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Stands in for the team part of the app's API server (see ApiServer): the doctor's teams (create, list, search,
 * apply to join, the team's data, its collection account, its doctors, its service items and prices, suspending its
 * service), the team home counts and lists, coupons,
 * the bulletin board, education articles, drugs and question tables, foods, dialysis recipes, the doctor's
 * authentication, the share texts and the doctor's QR code (a picture it makes with ZXing).
 *
 * <p>Tables: "teams" (serviceid = row id; "doctor" = the team's doctors, "isadmin" per doctor in "admins"),
 * "teamApplies", "coupons" (per team: the scenarios), "couponGifts", "notices", "comments", "articles",
 * "collects", "medicines" (a patient's drugs), "drugs" (the catalogue), "foods", "hdRecipes" and "pdRecipes"
 * (hemodialysis and peritoneal dialysis recipes), "authApplies". A team keeps its service items in "items" (by item:
 * isopen, price, unit, description, face_doctor, schedule, auto_accept_face).
 * The patients of a team are the patients part's "members"/"patients" rows. Catalogues the real server holds
 * (drug catalogue, question tables, foods, articles, plans) are seeded once when first read.
 */
public class TeamEndpoints implements ApiServer.Endpoints {

    private ApiServer s;

    @Override
    public void register(ApiServer server) {
        s = server;
        // teams
        s.on("/doctor/serviceList", this::serviceList);
        s.on("/doctor/serviceApplyToCreate", this::createTeam);
        s.on("/doctor/serviceTitleUnique", this::titleUnique);
        s.on("/doctor/serviceReservedInfo", req -> {
            req.doctorId();
            JsonArray plans = new JsonArray();
            plans.add(plan("慢病管理", 1));
            plans.add(plan("透析随访", 2));
            return Reply.ok().put("plan", plans);
        });
        s.on("/doctor/serviceSearch", this::searchTeams);
        s.on("/doctor/serviceApplyToJoin", this::applyToJoin);
        s.on("/doctor/serviceData", req -> {
            req.doctorId();
            return Reply.ok(teamView(team(req), req.doctorId()));
        });
        s.on("/doctor/collectionTypeModify", this::modifyCollection);
        s.on("/doctor/serviceInfo", this::serviceInfo);
        s.on("/doctor/serviceProfileEdit", req -> {
            JsonObject t = adminTeam(req);
            if (req.has("description")) t.addProperty("description", req.str("description"));
            if (req.has("image")) t.addProperty("avatar", picture(req));
            return Reply.ok();
        });
        s.on("/doctor/doctorAdd", this::addDoctor);
        s.on("/doctor/doctorSearch", this::searchDoctors);
        s.on("/doctor/serviceItem", req -> {
            JsonObject t = myTeam(req);
            JsonObject o = serviceItem(t, req.required("item_name")).deepCopy();
            o.addProperty("serviceid", t.get("id").getAsInt());
            return Reply.ok(o);
        });
        s.on("/doctor/serviceItemPrice", this::serviceItemPrice);
        s.on("/doctor/serviceSuspend", this::suspend);
        s.on("/doctor/wxUserInfo", req -> {
            req.doctorId();
            throw new Fail(47000, "微信授权无效");
        });
        // team home
        s.on("/doctor/homePage2", this::homePage);
        s.on("/doctor/memberCount", req -> homeList(req, "jointime"));
        s.on("/doctor/measureUser", req -> homeList(req, "time"));
        s.on("/doctor/noRecordCount", req -> homeList(req, "norecord"));
        s.on("/doctor/offDrugList", req -> homeList(req, "offdrug"));
        // coupons
        s.on("/doctor/serviceCoupon", this::coupons);
        s.on("/doctor/serviceCouponSend", this::couponSend);
        s.on("/doctor/serviceCouponList", this::couponList);
        // bulletins
        s.on("/doctor/serviceNoticeList", this::noticeList);
        s.on("/doctor/publishNotice", this::publishNotice);
        s.on("/doctor/serviceNoticeDetail", req -> {
            JsonObject n = notice(req);
            return Reply.ok().put("notice", noticeView(n));
        });
        s.on("/doctor/publishComment", this::publishComment);
        s.on("/doctor/deleteNotice", req -> {
            JsonObject n = notice(req);
            if (n.get("doctorid").getAsInt() != req.doctorId()) throw new Fail(40300, "只能删除自己的公告");
            s.store.table("notices").remove(n.get("id").getAsInt());
            return Reply.ok();
        });
        s.on("/doctor/publishArticle", req -> {
            myTeam(req);
            String title = req.required("title");
            JsonObject a = article(title, req.str("content"));
            a.addProperty("serviceid", req.integer("serviceid"));
            s.store.table("articles").insert(a);
            return Reply.ok();
        });
        // education
        s.on("/doctor/educationTags", req -> Reply.list(educationTags()));
        s.on("/doctor/educationSearch", this::educationSearch);
        s.on("/doctor/articleCollect", this::collectArticle);
        s.on("/doctor/serviceDoctor", req -> {
            JsonObject t = myTeam(req);
            // the tags 全部宣教 shows as its tabs: all of them until the team chooses (serviceDoctorEdit)
            JsonArray tags = t.has("tags") ? t.getAsJsonArray("tags") : educationTags();
            // and the doctor's account, which 我的二维码 shows with the doctor's QR code
            Reply r = Reply.ok().put("tags", tags).put("qrcode", s.baseUrl() + "/doctor/qrcode/" + req.doctorId() + ".png");
            JsonObject d = s.store.table("doctors").get(req.doctorId());
            for (String k : new String[]{"username", "avatar", "hospital", "department", "title"}) if (d.has(k)) r.put(k, d.get(k));
            return r;
        });
        s.on("/doctor/qrcode/", this::qrCodePicture);
        s.on("/doctor/serviceDoctorEdit", req -> {
            JsonObject t = myTeam(req);
            JsonArray tags = new JsonArray();
            for (String tag : String.valueOf(req.str("tags")).split(",")) if (!tag.trim().isEmpty()) tags.add(tag.trim());
            t.add("tags", tags);
            return Reply.ok();
        });
        s.on("/doctor/serviceSchedule2", this::schedule);
        s.on("/doctor/sendEducation", this::sendEducation);
        s.on("/doctor/inviteRequest", this::inviteRequest);
        // drugs
        s.on("/doctor/inquiryList", req -> Reply.list(questionTables()));
        s.on("/doctor/medicineCategory", this::medicineCategory);
        s.on("/doctor/medicineSearch", this::medicineSearch);
        s.on("/doctor/medicineBarcode", this::medicineBarcode);
        s.on("/doctor/serviceMedicine", this::serviceMedicine);
        s.on("/doctor/medicineRecord", req -> {
            req.doctorId();
            JsonObject m = s.store.table("medicines").get(intOr(req.integer("id"), 0));
            if (m == null) throw new Fail(10004, "没有这条用药");
            return Reply.ok(m);
        });
        s.on("/doctor/sendInquiry", this::sendInquiry);
        // foods
        s.on("doctor/foodList", this::foodList);
        s.on("/doctor/foodList", this::foodList);
        s.on("/doctor/foodSearch", req -> {
            req.doctorId();
            String key = req.required("keyword");
            JsonArray out = new JsonArray();
            for (JsonElement e : foods().all()) {
                if (e.getAsJsonObject().get("name").getAsString().contains(key)) out.add(e);
            }
            return Reply.list(out);
        });
        // dialysis recipes
        s.on("/doctor/hdRecipeList", req -> {
            req.doctorId();
            return Reply.list(s.store.table("hdRecipes").where("syncid", intOr(req.integer("syncid"), 0)));
        });
        s.on("/doctor/hdRecipe", req -> recipe(req, "hdRecipes"));
        s.on("/doctor/pdRecipe", req -> recipe(req, "pdRecipes"));
        // feedback by e-mail
        s.on("/doctor/sendmail", req -> {
            int doctorId = req.doctorId();
            String body = req.str("body");
            if (body == null || body.trim().isEmpty()) throw new Fail(10002, "反馈内容不能为空");
            JsonObject mail = new JsonObject();
            mail.addProperty("doctorid", doctorId);
            mail.addProperty("address", req.required("address"));
            mail.addProperty("subject", req.str("subject"));
            mail.addProperty("body", body.trim());
            s.store.table("mails").insert(mail);
            ApiServer.log("mail to " + mail.get("address").getAsString() + ": " + mail.get("subject").getAsString());
            return Reply.ok();
        });
        // doctor authentication
        s.on("/doctor/applyPost", req -> {
            int doctorId = req.doctorId();
            String cert = req.required("certnumber");
            String idCode = req.required("idcode");
            if (!idCode.matches("\\d{17}[\\dXx]")) throw new Fail(40204, "身份证号码格式不正确");
            JsonObject a = new JsonObject();
            a.addProperty("doctorid", doctorId);
            a.addProperty("certnumber", cert);
            a.addProperty("idcode", idCode);
            a.addProperty("attachment", req.str("attachment"));
            s.store.table("authApplies").insert(a);
            JsonObject d = s.store.table("doctors").get(doctorId);
            if (d != null) d.addProperty("authenticated", 2);
            return Reply.ok();
        });
    }

    // ---------------------------------------------------------------- teams

    private static JsonObject plan(String label, int monitor) {
        JsonObject p = new JsonObject();
        p.addProperty("label", label);
        p.addProperty("monitor", monitor);
        return p;
    }

    private Store.Table teams() {
        return s.store.table("teams");
    }

    private static int intOr(Integer v, int or) {
        return v == null ? or : v;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** The team of the request's serviceid (10004 when there is none). */
    private JsonObject team(Request req) {
        JsonObject t = teams().get(intOr(req.integer("serviceid"), 0));
        if (t == null) throw new Fail(10004, "工作室不存在");
        return t;
    }

    private static boolean isMember(JsonObject team, int doctorId) {
        for (JsonElement e : team.getAsJsonArray("doctorids")) if (e.getAsInt() == doctorId) return true;
        return false;
    }

    /** The request's team, which the doctor must belong to (40300 otherwise). */
    /**
     * The team's weekly schedule: up_data is the list of the day parts that are not rest (week 1-7, duration 1-3
     * for morning, noon, evening, type 1 outpatient or 2 ward); it replaces the old schedule, with the remark.
     */
    private Reply schedule(Request req) {
        JsonObject t = myTeam(req);
        JsonArray rules = new JsonArray();
        String upData = req.str("up_data");
        if (upData != null && !upData.trim().isEmpty()) {
            for (JsonElement e : com.google.gson.JsonParser.parseString(upData).getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                int week = r.get("week").getAsInt(), duration = r.get("duration").getAsInt(), type = r.get("type").getAsInt();
                if (week < 1 || week > 7 || duration < 1 || duration > 3 || type < 1 || type > 2) {
                    throw new Fail(10002, "日程参数错误");
                }
                rules.add(r);
            }
        }
        t.addProperty("schedule2_remark", req.str("remark") == null ? "" : req.str("remark"));
        t.add("schedule2", rules);
        return Reply.ok();
    }

    private JsonObject myTeam(Request req) {
        int doctorId = req.doctorId();
        JsonObject t = team(req);
        if (!isMember(t, doctorId)) throw new Fail(40300, "您不是该工作室成员");
        return t;
    }

    private JsonObject adminTeam(Request req) {
        JsonObject t = myTeam(req);
        if (t.get("adminid").getAsInt() != req.doctorId()) throw new Fail(40301, "只有管理员可以修改");
        return t;
    }

    private JsonObject doctorView(int doctorId) {
        JsonObject d = s.store.table("doctors").get(doctorId);
        JsonObject o = new JsonObject();
        o.addProperty("doctorid", doctorId);
        if (d != null) {
            for (String k : new String[]{"name", "avatar", "hospital", "department", "title", "phone", "gender", "specialty"}) {
                if (d.has(k)) o.add(k, d.get(k));
            }
            if (!o.has("name") && d.has("username")) o.add("name", d.get("username"));
        }
        return o;
    }

    /** The team as the app's TeamReferBean reads it, seen by doctorId. */
    private JsonObject teamView(JsonObject t, int doctorId) {
        JsonObject o = new JsonObject();
        int id = t.get("id").getAsInt();
        o.addProperty("serviceid", id);
        for (String k : new String[]{"title", "avatar", "description", "collectiontype", "createtime", "type", "isdigest", "suspend",
                "suspend_desc", "suspend_time"}) {
            if (t.has(k)) o.add(k, t.get(k));
        }
        if (t.has("collectioninfo")) o.add("collectioninfo", t.get("collectioninfo"));
        o.add("schedule2", t.has("schedule2") ? t.get("schedule2") : new JsonArray()); // a new team's is empty
        if (t.has("schedule2_remark")) o.add("schedule2_remark", t.get("schedule2_remark"));
        o.addProperty("isadmin", t.get("adminid").getAsInt() == doctorId ? "Y" : "N");
        o.addProperty("permit", 0); // MeasureStatus.measuringState: no measuring is under way on the stand-in
        JsonArray doctors = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("doctorids")) doctors.add(doctorView(e.getAsInt()));
        o.add("doctor", doctors);
        o.addProperty("member_num", s.store.table("members").where("serviceid", id).size());
        int untreated = 0; // the team's messages its lists show as 新消息
        for (JsonElement e : s.store.table("messages").where("serviceid", id)) if (!MessagesEndpoints.handled(e.getAsJsonObject())) untreated++;
        o.addProperty("j_untreated", String.valueOf(untreated));
        return o;
    }

    private Reply serviceList(Request req) {
        int doctorId = req.doctorId();
        JsonArray out = new JsonArray();
        for (JsonElement e : teams().all()) {
            JsonObject t = e.getAsJsonObject();
            if (isMember(t, doctorId)) out.add(teamView(t, doctorId));
        }
        return Reply.list(out);
    }

    private void checkTitle(String title) {
        for (JsonElement e : teams().all()) {
            if (title.equals(e.getAsJsonObject().get("title").getAsString())) throw new Fail(47001, "工作室名称已存在");
        }
    }

    private Reply titleUnique(Request req) {
        req.doctorId();
        checkTitle(req.required("title").trim());
        return Reply.ok();
    }

    /**
     * Creates the team with the doctor as its admin and first member. A title is required and unique; an Alipay
     * account (collection type 1) must be a phone number or an e-mail address (47005 otherwise).
     */
    private Reply createTeam(Request req) {
        int doctorId = req.doctorId();
        String title = req.required("title").trim();
        if (title.isEmpty()) throw new Fail(10002, "工作室名称不能为空");
        checkTitle(title);
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("description", req.str("description"));
        t.addProperty("avatar", picture(req));
        t.addProperty("monitor", intOr(req.integer("monitor"), 0));
        String type = req.str("collectiontype");
        t.addProperty("collectiontype", type);
        JsonObject info = collectionInfo(req);
        if (info != null) {
            if ("1".equals(type) && !validAlipay(info)) throw new Fail(47005, "无效的支付宝账号");
            t.add("collectioninfo", info);
        }
        t.addProperty("createtime", now());
        t.addProperty("adminid", doctorId);
        JsonArray ids = new JsonArray();
        ids.add(doctorId);
        t.add("doctorids", ids);
        int id = teams().insert(t);
        ApiServer.log("team " + id + " \"" + title + "\" created by doctor " + doctorId);
        return Reply.ok().put("serviceid", id);
    }

    /** The team's picture (form field image, Base64) stored as a file: its address, which the app loads; null if none sent. */
    private String picture(Request req) {
        String image = req.str("image");
        return image == null ? null : MeasureEndpoints.storeFile(s, req.doctorId(), "team.jpg", java.util.Base64.getMimeDecoder().decode(image));
    }

    private static JsonObject collectionInfo(Request req) {
        String info = req.str("collectioninfo");
        if (info == null || info.isEmpty() || "null".equals(info)) return null;
        return JsonParser.parseString(info).getAsJsonObject();
    }

    private static boolean validAlipay(JsonObject info) {
        String account = info.has("cardid") && !info.get("cardid").isJsonNull() ? info.get("cardid").getAsString() : "";
        return account.matches("1\\d{10}") || account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private Reply modifyCollection(Request req) {
        JsonObject t = adminTeam(req);
        String type = req.required("collectiontype");
        JsonObject info = collectionInfo(req);
        if ("1".equals(type) && (info == null || !validAlipay(info))) throw new Fail(47000, "无效的支付宝账号");
        t.addProperty("collectiontype", type);
        if (info != null) t.add("collectioninfo", info);
        return Reply.ok();
    }

    private Reply searchTeams(Request req) {
        int doctorId = req.doctorId();
        String key = req.str("keyword");
        JsonArray out = new JsonArray();
        for (JsonElement e : teams().all()) {
            JsonObject t = e.getAsJsonObject();
            if (key == null || key.isEmpty() || t.get("title").getAsString().contains(key)) out.add(teamView(t, doctorId));
        }
        return Reply.list(out);
    }

    private Reply applyToJoin(Request req) {
        int doctorId = req.doctorId();
        JsonObject t = team(req);
        if (isMember(t, doctorId)) throw new Fail(47002, "您已是该工作室成员");
        String reason = req.str("reason") == null ? "" : req.str("reason").trim();
        JsonObject a = new JsonObject();
        a.addProperty("serviceid", t.get("id").getAsInt());
        a.addProperty("doctorid", doctorId);
        a.addProperty("reason", reason);
        a.addProperty("createtime", now());
        s.store.table("teamApplies").insert(a);
        Pushes.joinRequest(s, t, a);
        return Reply.ok();
    }

    private Reply serviceInfo(Request req) {
        int doctorId = req.doctorId();
        JsonObject t = myTeam(req);
        int id = t.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("serviceid", id);
        o.add("title", t.get("title"));
        o.add("avatar", t.get("avatar"));
        o.addProperty("doctornum", t.getAsJsonArray("doctorids").size());
        o.addProperty("isadmin", t.get("adminid").getAsInt() == doctorId ? "Y" : "N");
        o.addProperty("month_income", "0.00");
        JsonArray items = new JsonArray();
        int enabled = 0;
        for (String[] it : SERVICE_ITEMS) {
            JsonObject item = serviceItem(t, it[0]);
            JsonObject i = new JsonObject();
            i.addProperty("item", it[0]);
            i.addProperty("name", it[1]);
            i.add("enabled", item.get("isopen"));
            if ("Y".equals(item.get("isopen").getAsString())) enabled++;
            i.add("price", item.get("price"));
            items.add(i);
        }
        o.add("service_list", items);
        o.addProperty("enabled_num", enabled);
        o.addProperty("isdigest", t.has("isdigest") ? t.get("isdigest").getAsString() : "0");
        o.addProperty("coupon_open", couponOpen(id) ? "Y" : "N");
        o.addProperty("join_verification", t.has("join_verification") ? t.get("join_verification").getAsInt() : 0);
        return Reply.ok(o);
    }

    /** The services a team offers: item, name, unit of the price, description. */
    private static final String[][] SERVICE_ITEMS = {{"consult", "图文咨询", "元/次", "患者发送文字和图片向医生咨询"},
            {"tel_consult", "电话咨询", "元/次", "医生与患者通电话解答问题"}, {"face_consult", "面诊预约", "元/次", "患者预约到医院当面就诊"}};

    /** The team's service item (one of SERVICE_ITEMS, 10002 for another), closed and at no price until set. */
    private static JsonObject serviceItem(JsonObject team, String item) {
        if (!team.has("items")) team.add("items", new JsonObject());
        JsonObject items = team.getAsJsonObject("items");
        if (!items.has(item)) {
            String[] known = null;
            for (String[] it : SERVICE_ITEMS) if (it[0].equals(item)) known = it;
            if (known == null) throw new Fail(10002, "没有这项服务：" + item);
            JsonObject i = new JsonObject();
            i.addProperty("item", item);
            i.addProperty("isopen", "N");
            i.addProperty("price", "0");
            i.addProperty("unit", known[2]);
            i.addProperty("description", known[3]);
            i.addProperty("face_doctor", "");
            i.add("schedule", new JsonArray());
            i.addProperty("auto_accept_face", "N");
            items.add(item, i);
        }
        return items.getAsJsonObject(item);
    }

    /**
     * Saves a service item of the team (admin only): isopen Y or N, an open item's price a whole number up to 9999;
     * name is the face consult's doctor, up_data its weekly schedule (week 1-7 from Sunday, duration 1-3 for
     * morning, afternoon, evening; num, time, address, note), auto_accept_face Y or N.
     */
    private Reply serviceItemPrice(Request req) {
        JsonObject item = serviceItem(adminTeam(req), req.required("item_name"));
        String open = req.required("isopen");
        if (!"Y".equals(open) && !"N".equals(open)) throw new Fail(10002, "isopen 只能是 Y 或 N");
        String price = req.str("price");
        if ("Y".equals(open) && (price == null || !price.matches("\\d{1,4}"))) throw new Fail(10002, "价格应为0-9999之间的整数");
        String upData = req.str("up_data");
        if (upData != null && !upData.trim().isEmpty()) {
            JsonArray slots = JsonParser.parseString(upData).getAsJsonArray();
            for (JsonElement e : slots) {
                JsonObject slot = e.getAsJsonObject();
                int week = slot.get("week").getAsInt(), duration = slot.get("duration").getAsInt();
                if (week < 1 || week > 7 || duration < 1 || duration > 3) throw new Fail(10002, "日程参数错误");
            }
            item.add("schedule", slots);
        }
        item.addProperty("isopen", open);
        if (price != null) item.addProperty("price", price);
        if (req.has("name")) item.addProperty("face_doctor", req.str("name"));
        if (req.has("auto_accept_face")) item.addProperty("auto_accept_face", "Y".equals(req.str("auto_accept_face")) ? "Y" : "N");
        return Reply.ok();
    }

    /** Suspends the team's service (suspend Y, with its notice suspend_desc) or opens it again (N); admin only. */
    private Reply suspend(Request req) {
        JsonObject t = adminTeam(req);
        String suspend = req.required("suspend");
        if (!"Y".equals(suspend) && !"N".equals(suspend)) throw new Fail(10002, "suspend 只能是 Y 或 N");
        if ("Y".equals(suspend)) {
            t.addProperty("suspend_desc", req.required("suspend_desc").trim());
            t.addProperty("suspend_time", System.currentTimeMillis() / 1000);
        }
        t.addProperty("suspend", suspend);
        return Reply.ok().put("suspend", suspend).put("suspend_desc", t.has("suspend_desc") ? t.get("suspend_desc") : null)
                .put("suspend_time", t.has("suspend_time") ? t.get("suspend_time") : null);
    }

    /** Adds a doctor to the team (admin only); a new phone makes a new doctor account first. */
    private Reply addDoctor(Request req) {
        int doctorId = req.doctorId();
        JsonObject t = adminTeam(req);
        String phone = req.required("phone").trim();
        if (!phone.matches("1\\d{10}")) throw new Fail(40203, "手机号码格式不正确");
        JsonObject d = s.store.table("doctors").first("phone", phone);
        int id;
        if (d == null) {
            d = new JsonObject();
            d.addProperty("phone", phone);
            d.addProperty("username", req.required("username").trim());
            d.addProperty("gender", req.str("gender"));
            id = s.store.table("doctors").insert(d);
        } else {
            id = d.get("id").getAsInt();
        }
        if (id == doctorId || isMember(t, id)) throw new Fail(47003, "该医生已在工作室中");
        t.getAsJsonArray("doctorids").add(id);
        return Reply.ok();
    }

    private Reply searchDoctors(Request req) {
        req.doctorId();
        String key = req.str("keyword");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.store.table("doctors").all()) {
            JsonObject d = doctorView(e.getAsJsonObject().get("id").getAsInt());
            String name = d.has("name") && !d.get("name").isJsonNull() ? d.get("name").getAsString() : "";
            if (key == null || key.isEmpty() || name.contains(key)) out.add(d);
        }
        return Reply.list(out);
    }

    // ---------------------------------------------------------------- team home

    /** The team's patients (the patients part's member rows joined with the patient rows). */
    private JsonArray teamPatients(int serviceId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.store.table("members").where("serviceid", serviceId)) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("state") && !"member".equals(m.get("state").getAsString())) continue;
            JsonObject p = s.store.table("patients").get(m.get("syncid").getAsInt());
            if (p == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("syncid", p.get("id").getAsInt());
            o.add("nickname", p.has("nickname") ? p.get("nickname") : p.get("username"));
            if (p.has("avatar")) o.add("avatar", p.get("avatar"));
            o.addProperty("jointime", m.has("jointime") ? m.get("jointime").getAsString() : "");
            out.add(o);
        }
        return out;
    }

    private static boolean thisMonth(String time) {
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        return time != null && time.startsWith(month);
    }

    private JsonArray offDrugPatients(int serviceId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : teamPatients(serviceId)) {
            JsonObject p = e.getAsJsonObject();
            boolean off = false;
            for (JsonElement m : s.store.table("medicines").where("syncid", p.get("syncid").getAsInt())) {
                JsonObject med = m.getAsJsonObject();
                String stop = med.has("stoptime") ? med.get("stoptime").getAsString() : "";
                if (!stop.isEmpty() && !"0000-00-00".equals(stop)) off = true;
            }
            if (off) out.add(p);
        }
        return out;
    }

    /** Counts of the team home; measures are the patients part's (none stored by this stand-in: 0). */
    private Reply homePage(Request req) {
        JsonObject t = myTeam(req);
        int id = t.get("id").getAsInt();
        JsonArray all = teamPatients(id);
        int added = 0;
        for (JsonElement e : all) if (thisMonth(e.getAsJsonObject().get("jointime").getAsString())) added++;
        return Reply.ok().put("all_users", String.valueOf(all.size()))
                .put("measure_count", "0")
                .put("measure_users", "0")
                .put("add_users", String.valueOf(added))
                .put("off_drug_users", String.valueOf(offDrugPatients(id).size()))
                .put("no_measure_users", String.valueOf(all.size()));
    }

    private Reply homeList(Request req, String which) {
        JsonObject t = myTeam(req);
        int id = t.get("id").getAsInt();
        JsonArray rows;
        switch (which) {
            case "jointime": {
                rows = new JsonArray();
                for (JsonElement e : teamPatients(id)) if (thisMonth(e.getAsJsonObject().get("jointime").getAsString())) rows.add(e);
                break;
            }
            case "offdrug":
                rows = offDrugPatients(id);
                break;
            case "norecord":
                rows = teamPatients(id);
                break;
            default:
                rows = new JsonArray();
        }
        int offset = intOr(req.integer("offset"), 0);
        int limit = intOr(req.integer("limit"), rows.size());
        JsonArray page = new JsonArray();
        for (int i = offset; i < rows.size() && page.size() < limit; i++) page.add(rows.get(i));
        return Reply.ok().put("list", page).put("num", String.valueOf(rows.size()));
    }

    // ---------------------------------------------------------------- coupons

    private JsonObject couponRow(int serviceId) {
        JsonObject row = s.store.table("coupons").first("serviceid", serviceId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("serviceid", serviceId);
            JsonArray scenarios = new JsonArray();
            scenarios.add(scenario(1, "购买服务赠送", 1, "图文咨询券"));
            scenarios.add(scenario(2, "医生赠送", 2, "电话咨询券"));
            row.add("scenarios", scenarios);
            s.store.table("coupons").insert(row);
        }
        return row;
    }

    private static JsonObject scenario(int id, String name, int type, String itemName) {
        JsonObject sc = new JsonObject();
        sc.addProperty("scenario", id);
        sc.addProperty("is_open", "N");
        sc.addProperty("name", name);
        JsonArray list = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("name", itemName);
        item.addProperty("num", 0);
        item.addProperty("unit", "张");
        item.addProperty("custom_serviceid", 0);
        item.addProperty("access_type", id);
        list.add(item);
        sc.add("list", list);
        return sc;
    }

    private boolean couponOpen(int serviceId) {
        for (JsonElement e : couponRow(serviceId).getAsJsonArray("scenarios")) {
            if ("Y".equals(e.getAsJsonObject().get("is_open").getAsString())) return true;
        }
        return false;
    }

    /** Reads the scenarios, or (with up_data, admin only) saves them; numbers must not be negative. */
    private Reply coupons(Request req) {
        JsonObject t = myTeam(req);
        JsonObject row = couponRow(t.get("id").getAsInt());
        if (!req.has("up_data")) return Reply.list(row.getAsJsonArray("scenarios"));
        adminTeam(req);
        JsonArray sent = JsonParser.parseString(req.str("up_data")).getAsJsonArray();
        JsonArray scenarios = row.getAsJsonArray("scenarios");
        for (JsonElement e : sent) {
            JsonObject in = e.getAsJsonObject();
            for (JsonElement se : scenarios) {
                JsonObject sc = se.getAsJsonObject();
                if (sc.get("scenario").getAsInt() != in.get("scenario").getAsInt()) continue;
                sc.addProperty("is_open", in.get("is_open").getAsString());
                JsonArray items = in.getAsJsonArray("list");
                for (int i = 0; i < items.size() && i < sc.getAsJsonArray("list").size(); i++) {
                    int num = items.get(i).getAsJsonObject().get("num").getAsInt();
                    if (num < 0) throw new Fail(10002, "数量不能小于0");
                    sc.getAsJsonArray("list").get(i).getAsJsonObject().addProperty("num", num);
                }
            }
        }
        return Reply.ok();
    }

    /** The coupons the team can present, or (with up_data) presents the chosen ones to the patient. */
    private Reply couponSend(Request req) {
        JsonObject t = myTeam(req);
        int serviceId = t.get("id").getAsInt();
        if (!req.has("up_data")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : couponRow(serviceId).getAsJsonArray("scenarios")) {
                for (JsonElement i : e.getAsJsonObject().getAsJsonArray("list")) out.add(i);
            }
            return Reply.list(out);
        }
        int syncId = intOr(req.integer("syncid"), 0);
        JsonArray chosen = JsonParser.parseString(req.str("up_data")).getAsJsonArray();
        int total = 0;
        for (JsonElement e : chosen) total += e.getAsJsonObject().get("num").getAsInt();
        if (total <= 0) throw new Fail(10002, "请至少赠送一张优惠券");
        for (JsonElement e : chosen) {
            JsonObject gift = e.getAsJsonObject().deepCopy();
            gift.addProperty("serviceid", serviceId);
            gift.addProperty("syncid", syncId);
            gift.addProperty("access_type", 2);
            gift.addProperty("endtime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
            gift.addProperty("remark", req.str("remark"));
            s.store.table("couponGifts").insert(gift);
        }
        return Reply.ok();
    }

    private Reply couponList(Request req) {
        JsonObject t = myTeam(req);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.store.table("couponGifts").where("syncid", intOr(req.integer("syncid"), 0))) {
            if (e.getAsJsonObject().get("serviceid").getAsInt() == t.get("id").getAsInt()) out.add(e);
        }
        return Reply.list(out);
    }

    // ---------------------------------------------------------------- bulletins

    private JsonObject notice(Request req) {
        myTeam(req);
        JsonObject n = s.store.table("notices").get(intOr(req.integer("noticeid"), 0));
        if (n == null) throw new Fail(10004, "公告不存在");
        return n;
    }

    private JsonObject noticeView(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.addProperty("noticeid", n.get("id").getAsInt());
        JsonArray comments = new JsonArray();
        for (JsonElement e : s.store.table("comments").where("noticeid", n.get("id").getAsInt())) comments.add(e);
        o.add("comments", comments);
        o.addProperty("likes", "0");
        return o;
    }

    private Reply noticeList(Request req) {
        JsonObject t = myTeam(req);
        JsonArray out = new JsonArray();
        JsonArray all = s.store.table("notices").where("serviceid", t.get("id").getAsInt());
        // newest first; a next page (end_time, the last one's createtime) starts before it, limit caps the page
        Integer end = req.integer("end_time");
        Integer limit = req.integer("limit");
        for (int i = all.size() - 1; i >= 0 && (limit == null || out.size() < limit); i--) {
            JsonObject n = all.get(i).getAsJsonObject();
            if (end == null || n.get("createtime").getAsLong() < end) out.add(noticeView(n));
        }
        return Reply.ok().put("notices", out);
    }

    /** A bulletin: its text (or an article) is required. */
    private Reply publishNotice(Request req) {
        int doctorId = req.doctorId();
        JsonObject t = myTeam(req);
        String content = req.str("content");
        Integer articleId = req.integer("articleid");
        if ((content == null || content.trim().isEmpty()) && (articleId == null || articleId <= 0)
                && !req.has("attachment") && !req.has("voice")) {
            throw new Fail(10002, "公告内容不能为空");
        }
        JsonObject n = new JsonObject();
        n.addProperty("serviceid", t.get("id").getAsInt());
        n.addProperty("doctorid", doctorId);
        n.addProperty("type", intOr(req.integer("type"), 1));
        n.addProperty("content", content);
        n.addProperty("attachment", req.str("attachment"));
        n.addProperty("createtime", System.currentTimeMillis() / 1000); // seconds: the number the board pages by
        n.addProperty("showtime", now());
        n.addProperty("views", "0");
        if (articleId != null && articleId > 0) {
            JsonObject a = articles().get(articleId);
            if (a != null) {
                JsonObject art = new JsonObject();
                art.add("title", a.get("title"));
                art.add("url", a.get("url"));
                art.add("image", a.get("image"));
                art.add("cover", a.get("image"));
                n.add("article", art);
            }
        }
        s.store.table("notices").insert(n);
        return Reply.ok();
    }

    private Reply publishComment(Request req) {
        int doctorId = req.doctorId();
        JsonObject n = notice(req);
        String content = req.required("content").trim();
        JsonObject c = new JsonObject();
        c.addProperty("noticeid", n.get("id").getAsInt());
        c.addProperty("doctorid", doctorId);
        c.addProperty("content", content);
        c.addProperty("createtime", now());
        JsonObject d = doctorView(doctorId);
        if (d.has("name")) c.add("name", d.get("name"));
        s.store.table("comments").insert(c);
        return Reply.ok();
    }

    // ---------------------------------------------------------------- education

    private JsonObject article(String title, String content) {
        JsonObject a = new JsonObject();
        a.addProperty("title", title);
        a.addProperty("content", content);
        a.addProperty("image", "");
        return a;
    }

    private static JsonArray educationTags() {
        JsonArray tags = new JsonArray();
        for (String t : new String[]{"饮食", "用药", "透析", "运动"}) tags.add(t);
        return tags;
    }

    private Store.Table articles() {
        Store.Table t = s.store.table("articles");
        if (t.size() == 0) {
            String[][] seed = {{"饮食", "慢性肾病的饮食原则"}, {"饮食", "低盐饮食怎么吃"}, {"用药", "降压药的正确服用"},
                    {"透析", "腹膜透析的居家护理"}, {"运动", "透析患者的运动建议"}};
            for (String[] a : seed) {
                JsonObject row = article(a[1], a[1]);
                row.addProperty("tag", a[0]);
                int id = t.insert(row);
                row.addProperty("articleid", id);
                row.addProperty("url", s.baseUrl() + "/page/article/" + id);
            }
        }
        return t;
    }

    private Reply educationSearch(Request req) {
        int doctorId = req.doctorId();
        String tag = req.str("tag");
        String key = req.str("keyword");
        JsonArray out = new JsonArray();
        for (JsonElement e : articles().all()) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            String title = a.get("title").getAsString();
            if (tag != null && !tag.isEmpty() && !(a.has("tag") && tag.equals(a.get("tag").getAsString()))) continue;
            if (key != null && !key.isEmpty() && !title.contains(key)) continue;
            a.addProperty("articleid", a.get("id").getAsInt());
            a.addProperty("is_collect", collected(doctorId, a.get("id").getAsInt()) ? "Y" : "N");
            out.add(a);
        }
        int offset = intOr(req.integer("offset"), 0);
        int limit = intOr(req.integer("limit"), out.size());
        JsonArray page = new JsonArray();
        for (int i = offset; i < out.size() && page.size() < limit; i++) page.add(out.get(i));
        return Reply.list(page);
    }

    private boolean collected(int doctorId, int articleId) {
        for (JsonElement e : s.store.table("collects").where("doctorid", doctorId)) {
            if (e.getAsJsonObject().get("articleid").getAsInt() == articleId) return true;
        }
        return false;
    }

    /** Collects an article, or removes the collect when delete is "Y". */
    private Reply collectArticle(Request req) {
        int doctorId = req.doctorId();
        int articleId = intOr(req.integer("articleid"), 0);
        if (articles().get(articleId) == null) throw new Fail(70002, "文章不存在");
        boolean remove = "Y".equals(req.str("delete"));
        if (remove) {
            for (JsonElement e : s.store.table("collects").where("doctorid", doctorId)) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("articleid").getAsInt() == articleId) s.store.table("collects").remove(c.get("id").getAsInt());
            }
        } else {
            if (collected(doctorId, articleId)) throw new Fail(70003, "已收藏");
            JsonObject c = new JsonObject();
            c.addProperty("doctorid", doctorId);
            c.addProperty("articleid", articleId);
            s.store.table("collects").insert(c);
        }
        return Reply.ok();
    }

    /** Sends an article (or, from the drug screens, a question table) to a patient or a group as a message. */
    private Reply sendEducation(Request req) {
        int doctorId = req.doctorId();
        int articleId = intOr(req.integer("articleid"), 0);
        JsonObject a = articles().get(articleId);
        if (a == null) throw new Fail(70002, "文章不存在");
        return storeMessage(doctorId, intOr(req.integer("messageid"), 0), intOr(req.integer("serviceid"), 0), req.str("syncid"),
                "宣教：" + a.get("title").getAsString(), "Y".equals(req.str("isgroup")));
    }

    /**
     * A send from a conversation (messageId) is the doctor's reply there (MessagesEndpoints.doctorReply); else the send to
     * each patient of syncIds starts a conversation with him (MessagesEndpoints.doctorMessage).
     */
    private Reply storeMessage(int doctorId, int messageId, int serviceId, String syncIds, String content, boolean group) {
        if (messageId > 0) return Reply.ok().put("messageid", MessagesEndpoints.doctorReply(s, messageId, doctorId, content));
        if (syncIds == null || syncIds.trim().isEmpty()) throw new Fail(10002, "请选择患者");
        int last = 0;
        for (String id : syncIds.split(",")) {
            if (id.trim().isEmpty()) continue;
            last = MessagesEndpoints.doctorMessage(s, serviceId, Integer.parseInt(id.trim()), doctorId, group, content);
        }
        return Reply.ok().put("messageid", last);
    }

    private Reply inviteRequest(Request req) {
        int doctorId = req.doctorId();
        String type = req.required("type");
        JsonObject d = doctorView(doctorId);
        String name = d.has("name") && !d.get("name").isJsonNull() ? d.get("name").getAsString() : "";
        String title;
        String url;
        if ("team".equals(type)) {
            JsonObject t = team(req);
            title = t.get("title").getAsString();
            url = s.baseUrl() + "/page/team/" + t.get("id").getAsInt();
        } else if ("article".equals(type)) {
            JsonObject a = articles().get(intOr(req.integer("articleid"), 0));
            if (a == null) throw new Fail(70002, "文章不存在");
            title = a.get("title").getAsString();
            url = a.get("url").getAsString();
        } else {
            title = name + "邀请您加入医生助手";
            url = s.baseUrl() + "/page/invite/" + doctorId;
        }
        return Reply.ok().put("title", title).put("description", name + "：" + title).put("url", url).put("image", "");
    }

    /** The picture of /doctor/qrcode/ID.png: a QR code of the doctor's invitation page (the address inviteRequest shares). */
    private Reply qrCodePicture(Request req) throws Exception {
        String id = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".png", "");
        if (!id.matches("\\d+") || s.store.table("doctors").get(Integer.parseInt(id)) == null) return Reply.fail(10004, "no such picture").status(404);
        BitMatrix code = new QRCodeWriter().encode(s.baseUrl() + "/page/invite/" + id, BarcodeFormat.QR_CODE, 240, 240);
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) img.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }

    // ---------------------------------------------------------------- drugs

    private Store.Table drugs() {
        Store.Table t = s.store.table("drugs");
        if (t.size() == 0) {
            String[][] seed = {{"降压药", "硝苯地平缓释片", "10mg*30片", "拜耳", "6920000000011"},
                    {"降压药", "缬沙坦胶囊", "80mg*7粒", "诺华", "6920000000028"},
                    {"降糖药", "二甲双胍片", "0.5g*20片", "施贵宝", "6920000000035"},
                    {"肾病用药", "碳酸钙片", "0.5g*60片", "惠氏", "6920000000042"},
                    {"肾病用药", "骨化三醇胶丸", "0.25μg*10粒", "罗氏", "6920000000042"}};
            for (String[] d : seed) {
                JsonObject row = new JsonObject();
                row.addProperty("category", d[0]);
                row.addProperty("name", d[1]);
                row.addProperty("specification", d[2]);
                row.addProperty("factory", d[3]);
                row.addProperty("barcode", d[4]);
                t.insert(row);
                row.add("drugid", row.remove("id")); // a drug, not a patient's record (whose id is its own)
            }
        }
        return t;
    }

    private JsonArray questionTables() {
        Store.Table t = s.store.table("questionTables");
        if (t.size() == 0) {
            for (String name : new String[]{"肾病随访问诊表", "透析患者问诊表"}) {
                JsonObject row = new JsonObject();
                row.addProperty("name", name);
                int id = t.insert(row);
                row.addProperty("url", s.baseUrl() + "/page/inquiry/" + id);
            }
        }
        return t.all();
    }

    /** The drug categories, or (with category) the drugs in one. */
    private Reply medicineCategory(Request req) {
        req.doctorId();
        String category = req.str("category");
        JsonArray out = new JsonArray();
        if (category != null) {
            for (JsonElement e : drugs().where("category", category)) out.add(e);
            return Reply.list(out);
        }
        java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<>();
        for (JsonElement e : drugs().all()) names.add(e.getAsJsonObject().get("category").getAsString());
        for (String n : names) {
            JsonObject c = new JsonObject();
            c.addProperty("category", n);
            c.addProperty("category_name", n);
            out.add(c);
        }
        return Reply.list(out);
    }

    private Reply medicineSearch(Request req) {
        req.doctorId();
        String key = req.required("key");
        JsonArray out = new JsonArray();
        for (JsonElement e : drugs().all()) {
            if (e.getAsJsonObject().get("name").getAsString().contains(key)) out.add(e);
        }
        return Reply.list(out);
    }

    /** The drugs with a barcode; barcode_state 1: looked up in the catalogue (none found: an empty list). */
    private Reply medicineBarcode(Request req) {
        req.doctorId();
        String code = req.required("barcode").trim();
        JsonArray found = drugs().where("barcode", code);
        JsonObject o = new JsonObject();
        o.add("data", found);
        o.addProperty("barcode_state", 1);
        return Reply.ok(o);
    }

    /**
     * A patient's drugs (syncid), or with updata the changes of the prescribing screens: each item's _action is
     * add (a new record), update (replace the record of its id) or delete (remove it); one without is left as it is.
     */
    private Reply serviceMedicine(Request req) {
        req.doctorId();
        int syncId = intOr(req.integer("syncid"), 0);
        if (!req.has("updata")) {
            // started (istaking "Y") once its start date is today or past, whatever its stop date
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            JsonArray drugs = new JsonArray();
            for (JsonElement e : s.store.table("medicines").where("syncid", syncId)) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                String start = m.has("starttime") ? m.get("starttime").getAsString() : "";
                m.addProperty("istaking", !start.isEmpty() && start.compareTo(today) <= 0 ? "Y" : "N");
                drugs.add(m);
            }
            return Reply.list(drugs);
        }
        JsonArray changes = JsonParser.parseString(req.str("updata")).getAsJsonArray();
        for (JsonElement e : changes) {
            JsonObject m = e.getAsJsonObject();
            if (!m.has("_action")) continue;
            String action = m.get("_action").getAsString();
            m.remove("_action");
            int id = m.has("id") ? m.get("id").getAsInt() : 0;
            if ("delete".equals(action)) {
                if (id > 0) s.store.table("medicines").remove(id);
            } else if ("update".equals(action) && id > 0 && s.store.table("medicines").get(id) != null) {
                JsonObject row = s.store.table("medicines").get(id);
                for (java.util.Map.Entry<String, JsonElement> f : m.entrySet()) row.add(f.getKey(), f.getValue());
            } else {
                if (!m.has("medicinename") || m.get("medicinename").getAsString().trim().isEmpty()) {
                    throw new Fail(10002, "药品名称不能为空");
                }
                m.remove("id");
                m.addProperty("syncid", syncId);
                m.addProperty("serviceid", intOr(req.integer("serviceid"), 0));
                m.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000)); // when it was set: the patient's feed (dynamicList)
                s.store.table("medicines").insert(m);
            }
        }
        java.util.List<String> names = new java.util.ArrayList<>();
        for (JsonElement e : s.store.table("medicines").where("syncid", syncId)) names.add(e.getAsJsonObject().get("medicinename").getAsString());
        return storeMessage(req.doctorId(), intOr(req.integer("messageid"), 0), intOr(req.integer("serviceid"), 0), String.valueOf(syncId),
                "用药：" + String.join("、", names), false);
    }

    /** Sends a question table (id) to the patient(s) of syncid. */
    private Reply sendInquiry(Request req) {
        int doctorId = req.doctorId();
        questionTables();
        JsonObject table = s.store.table("questionTables").get(intOr(req.integer("id"), 0));
        if (table == null) throw new Fail(10004, "问诊表不存在");
        return storeMessage(doctorId, intOr(req.integer("messageid"), 0), intOr(req.integer("serviceid"), 0), req.str("syncid"),
                "问诊表：" + table.get("name").getAsString(), "Y".equals(req.str("isgroup")));
    }

    // ---------------------------------------------------------------- foods

    private Store.Table foods() {
        Store.Table t = s.store.table("foods");
        if (t.size() == 0) {
            Object[][] seed = {{1, "谷薯类", "米饭", "116", "0.3", 2}, {1, "谷薯类", "馒头", "223", "1.1", 3},
                    {2, "蔬菜类", "黄瓜", "16", "1.6", 1}, {2, "蔬菜类", "菠菜", "28", "0.4", 1},
                    {3, "水果类", "苹果", "53", "9.8", 2}, {3, "水果类", "香蕉", "93", "12.0", 3}};
            for (Object[] f : seed) {
                JsonObject row = new JsonObject();
                row.addProperty("categoryid", (Integer) f[0]);
                row.addProperty("category", (String) f[1]);
                row.addProperty("name", (String) f[2]);
                row.addProperty("calorie", f[3] + "千卡/100克");
                row.addProperty("sugar", "含糖 " + f[4] + "克/100克");
                row.addProperty("level", (Integer) f[5]);
                row.addProperty("remark", "<b>" + f[2] + "</b>，每100克 " + f[3] + " 千卡");
                row.addProperty("equivalent", "90千卡约合" + Math.round(9000.0 / Integer.parseInt((String) f[3])) + "克");
                row.addProperty("image", "");
                JsonArray details = new JsonArray();
                details.add(detail("热量", f[3] + "千卡", "<font color='#FF9800'>适量</font>"));
                details.add(detail("碳水化合物", f[4] + "克", "每100克"));
                row.add("details", details);
                int id = t.insert(row);
                row.addProperty("foodid", id);
            }
        }
        return t;
    }

    private static JsonObject detail(String name, String value, String label) {
        JsonObject d = new JsonObject();
        d.addProperty("name", name);
        d.addProperty("value", value);
        d.addProperty("label", label);
        return d;
    }

    /** The food categories, or (with categoryid) a page of that category's foods. */
    private Reply foodList(Request req) {
        req.doctorId();
        Integer categoryId = req.integer("categoryid");
        if (categoryId == null) {
            JsonArray out = new JsonArray();
            java.util.Set<Integer> seen = new java.util.HashSet<>();
            for (JsonElement e : foods().all()) {
                JsonObject f = e.getAsJsonObject();
                if (seen.add(f.get("categoryid").getAsInt())) {
                    JsonObject c = new JsonObject();
                    c.add("categoryid", f.get("categoryid"));
                    c.add("name", f.get("category"));
                    c.addProperty("icon", "");
                    out.add(c);
                }
            }
            return Reply.list(out);
        }
        JsonArray all = foods().where("categoryid", categoryId);
        int offset = intOr(req.integer("offset"), 0);
        int limit = intOr(req.integer("limit"), all.size());
        JsonArray page = new JsonArray();
        for (int i = offset; i < all.size() && page.size() < limit; i++) page.add(all.get(i));
        return Reply.list(page);
    }

    // ---------------------------------------------------------------- dialysis recipes

    /**
     * A patient's dialysis recipe of the table (id, or the latest), or with updata saves a new one into the
     * history.
     */
    private Reply recipe(Request req, String table) {
        req.doctorId();
        int syncId = intOr(req.integer("syncid"), 0);
        Store.Table t = s.store.table(table);
        if (req.has("updata")) {
            JsonObject r = JsonParser.parseString(req.str("updata")).getAsJsonObject();
            r.addProperty("syncid", syncId);
            r.addProperty("serviceid", intOr(req.integer("serviceid"), 0));
            r.addProperty("createtime", System.currentTimeMillis() / 1000); // seconds: the number the history reads
            t.insert(r);
            return storeMessage(req.doctorId(), intOr(req.integer("messageid"), 0), intOr(req.integer("serviceid"), 0), String.valueOf(syncId),
                    "hdRecipes".equals(table) ? "血透处方" : "腹透处方", false);
        }
        Integer id = req.integer("id");
        if (id != null && id > 0) {
            JsonObject r = t.get(id);
            if (r == null) throw new Fail(10004, "没有这份处方");
            return Reply.ok(r);
        }
        JsonArray all = t.where("syncid", syncId);
        return all.size() == 0 ? Reply.ok() : Reply.ok(all.get(all.size() - 1).getAsJsonObject());
    }
}
