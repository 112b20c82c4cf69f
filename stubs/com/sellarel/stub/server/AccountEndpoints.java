package com.sellarel.stub.server;

import com.google.gson.JsonObject;
import com.sellarel.stub.server.ApiServer.Fail;
import com.sellarel.stub.server.ApiServer.Reply;
import com.sellarel.stub.server.ApiServer.Request;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the account part of the app's API server (see ApiServer): the picture and SMS verification codes,
 * registering a doctor, login, logout, the account detail and its edit, password retrieval and change.
 * Doctors are the rows of the "doctors" table. The password is kept and compared as the app sends it (the one typed:
 * Account.setPasswordUnEncoded). A code the real server would send by SMS is printed on the console
 * ("[ApiServer] SMS to ...") and kept in the store (Store.smsCode) for the tests. Every account answered carries a
 * birthday, as the real server's do: the one profileEdit stored, else 1980-01-01 (DEFAULT_BIRTHDAY).
 */
public class AccountEndpoints implements ApiServer.Endpoints {

    private ApiServer s;

    @Override
    public void register(ApiServer server) {
        s = server;
        // DoctorApi.createDefaultTask (the splash's first request): answered, no newer version to announce
        s.on("/", req -> Reply.ok());
        s.on("/api/version", req -> Reply.ok().put("apihost", java.net.URI.create(s.baseUrl()).getHost()));
        s.on("/doctor/verifyImage", this::verifyImage);
        s.on("/doctor/verifyImage/", this::verifyImagePicture);
        s.on("/doctor/verify", this::verify);
        s.on("/doctor/register", this::registerDoctor);
        s.on("/doctor/login", this::login);
        s.on("/doctor/logout", this::logout);
        s.on("/doctor/profile", this::profile);
        s.on("/doctor/profileEdit", this::profileEdit);
        s.on("/doctor/passwdRetrieve", this::passwdRetrieve);
        s.on("/doctor/passwdReset", this::passwdReset);
    }

    private Store.Table doctors() {
        return s.store.table("doctors");
    }

    /** The doctor whose phone or e-mail is target, or null. */
    private JsonObject doctorByTarget(String target) {
        if (target == null || target.trim().isEmpty()) return null;
        JsonObject d = doctors().first("phone", target.trim());
        return d != null ? d : doctors().first("email", target.trim());
    }

    /**
     * The birthday answered for a doctor who has not given one (registration sends none; profileEdit stores one): the
     * real server answers one for every doctor, and the profile editor sends it back.
     */
    static final String DEFAULT_BIRTHDAY = "1980-01-01";

    /**
     * The doctor as the app reads it: every stored field except the password, its id under each name used, a birthday
     * (the stored one, else {@link #DEFAULT_BIRTHDAY}).
     */
    private static Reply doctorReply(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("password");
        if (!o.has("birthday")) o.addProperty("birthday", DEFAULT_BIRTHDAY);
        int id = d.get("id").getAsInt();
        o.addProperty("doctorid", id);
        o.addProperty("syncid", id);
        return Reply.ok(o);
    }

    /** A new picture code: its verifyid and the address of its picture. */
    private Reply verifyImage(Request req) {
        String verifyId = s.store.newImageCode();
        ApiServer.log("picture code " + s.store.imageCode(verifyId) + " (verifyid " + verifyId + ")");
        return Reply.ok().put("verifyid", verifyId)
                .put("imgurl", s.baseUrl() + "/doctor/verifyImage/" + verifyId + ".png");
    }

    /** The picture showing the code of /doctor/verifyImage/VERIFYID.png. */
    private Reply verifyImagePicture(Request req) throws Exception {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".png", "");
        String code = s.store.imageCode(name);
        if (code == null) throw new Fail(10004, "no such picture");
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF3F8));
        g.fillRect(0, 0, 120, 48);
        g.setColor(new Color(0x1A3D6B));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(code, 14, 35);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }

    /**
     * Sends a code to target (verifycode, the typed picture code, must match verifyid's) or, with check_code,
     * checks the code sent. check_exist "Y": target must be a registered account (password retrieval); "N": must
     * not be (registration).
     */
    private Reply verify(Request req) {
        String target = req.required("target").trim();
        JsonObject doctor = doctorByTarget(target);
        if ("Y".equals(req.str("check_exist")) && doctor == null) throw new Fail(40102, "该账号未注册");
        if ("N".equals(req.str("check_exist")) && doctor != null) throw new Fail(40201, "该手机号已被注册");
        String checkCode = req.str("check_code");
        if (checkCode != null && !checkCode.isEmpty()) {
            if (!s.store.checkSmsCode(target, checkCode)) throw new Fail(40202, "验证码不正确");
            return Reply.ok();
        }
        if ((req.has("verifyid") || req.has("verifycode"))
                && !s.store.takeImageCode(req.str("verifyid"), req.str("verifycode"))) {
            throw new Fail(10312, "图形验证码不正确");
        }
        String code = s.store.newSmsCode(target);
        ApiServer.log("SMS to " + target + ": verification code " + code);
        return Reply.ok();
    }

    /** Registers a doctor: the phone's code must be the one sent; the phone must not be registered. */
    private Reply registerDoctor(Request req) {
        String phone = req.required("phone").trim();
        if (!phone.matches("1\\d{10}")) throw new Fail(40203, "手机号码格式不正确");
        if (doctorByTarget(phone) != null) throw new Fail(40201, "该手机号已被注册");
        if (!s.store.checkSmsCode(phone, req.str("phone_code"))) throw new Fail(40202, "验证码不正确");
        String password = req.str("password");
        if (password == null || password.isEmpty()) throw new Fail(10203, "密码不能为空");
        JsonObject d = new JsonObject();
        d.addProperty("phone", phone);
        d.addProperty("password", password);
        for (String f : new String[]{"username", "gender", "location", "hospital", "department", "title", "avatar"}) {
            if (req.str(f) != null) d.addProperty(f, req.str(f));
        }
        d.addProperty("createtime", System.currentTimeMillis());
        int id;
        synchronized (this) {
            if (doctorByTarget(phone) != null) throw new Fail(40201, "该手机号已被注册");
            id = doctors().insert(d);
        }
        s.store.useSmsCode(phone);
        ApiServer.log("registered doctor " + id + " " + phone + " " + req.str("username"));
        return doctorReply(d);
    }

    /**
     * Phone or e-mail (target) and password; answers the account and a new access_token. A token_old that a
     * login elsewhere replaced is refused with 40002 (the app then logs out and says so).
     */
    private Reply login(Request req) {
        String target = req.str("target");
        JsonObject d = doctorByTarget(target);
        if (d == null) throw new Fail(40102, "账号不存在");
        if (!String.valueOf(req.str("password")).equals(d.get("password").getAsString())) {
            throw new Fail(40103, "密码错误");
        }
        int id = d.get("id").getAsInt();
        String old = req.str("token_old");
        if (old != null && Integer.valueOf(40002).equals(s.store.tokenState(old))) {
            throw new Fail(40002, "账号已在其他设备登录");
        }
        String token = s.store.issueToken(id, old);
        d.addProperty("logintime", System.currentTimeMillis());
        if (req.str("push_id") != null) d.addProperty("push_id", req.str("push_id"));
        ApiServer.log("login doctor " + id + " " + target + " (access_token " + token + ")");
        return doctorReply(d).put("access_token", token);
    }

    private Reply logout(Request req) {
        String token = req.str("access_token");
        if (token != null) s.store.endToken(token);
        return Reply.ok();
    }

    /** The account detail of the token's doctor, or of doctor otherid / of the doctor whose phone is target. */
    private Reply profile(Request req) {
        int me = req.doctorId();
        JsonObject d = doctors().get(me);
        if (req.integer("otherid") != null) d = doctors().get(req.integer("otherid"));
        else if (req.str("target") != null && !req.str("target").isEmpty()) d = doctorByTarget(req.str("target"));
        if (d == null) throw new Fail(10004, "invalid doctorid");
        return doctorReply(d);
    }

    /**
     * Changes the token's doctor's fields; a new phone needs the code sent to it (phone_code). The password is kept as
     * registration keeps it: an account a partner's link made gets its first one here.
     */
    private Reply profileEdit(Request req) {
        JsonObject d = doctors().get(req.doctorId());
        String phone = req.str("phone");
        if (phone != null && !phone.equals(d.get("phone").getAsString())) {
            if (doctorByTarget(phone) != null) throw new Fail(40201, "该手机号已被注册");
            if (!s.store.checkSmsCode(phone, req.str("phone_code"))) throw new Fail(40202, "验证码不正确");
            s.store.useSmsCode(phone);
            d.addProperty("phone", phone);
        }
        String[] fields = {"username", "nickname", "avatar", "gender", "birthday", "location", "hospital",
                "department", "title", "idcode", "email", "email2", "phone2", "tall", "weight", "description",
                "specialty", "activated", "allowinvite", "prebornday", "athletetype", "password"};
        StringBuilder changed = new StringBuilder();
        for (String f : fields) {
            if (req.has(f)) d.add(f, req.params.get(f));
            if (req.has(f) && !f.equals("password")) changed.append(' ').append(f).append('=').append(req.str(f));
        }
        ApiServer.log("profile of doctor " + d.get("id").getAsInt() + " updated:" + changed);
        return doctorReply(d);
    }

    /** A forgotten password: the code sent to target must match; password_new replaces the stored one. */
    private Reply passwdRetrieve(Request req) {
        String target = req.required("target").trim();
        JsonObject d = doctorByTarget(target);
        if (d == null) throw new Fail(40102, "该账号未注册");
        if (!s.store.checkSmsCode(target, req.str("check_code"))) throw new Fail(40202, "验证码不正确");
        d.addProperty("password", req.required("password_new"));
        s.store.useSmsCode(target);
        ApiServer.log("password of doctor " + d.get("id").getAsInt() + " changed (retrieved)");
        return Reply.ok();
    }

    /** A password change: password_old must be the stored one. */
    private Reply passwdReset(Request req) {
        JsonObject d = doctorByTarget(req.str("target"));
        if (d == null) throw new Fail(40102, "该账号未注册");
        if (!String.valueOf(req.str("password_old")).equals(d.get("password").getAsString())) {
            throw new Fail(40103, "原密码错误");
        }
        d.addProperty("password", req.required("password_new"));
        return Reply.ok();
    }
}
