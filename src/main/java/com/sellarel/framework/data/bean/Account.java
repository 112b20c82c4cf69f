/*
 * Holds the signed-in doctor's account as one ormlite row: login credentials, the access token and
 * the profile. parse() folds a server reply's JSON into an existing account key by key, so a
 * partial reply changes only the keys it carries; updateAccount() does the same starting from an
 * ApiResponse. clone() and cloneFrom() copy every field, so an edit can be made on a copy and
 * applied later. checkCredential() tells whether the stored fields are enough to log in again.
 */
package com.sellarel.framework.data.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.util.DateUtil;

import org.json.JSONObject;

import java.util.Date;

/**
 * The logged-in doctor: credentials (phone or email, password, access token) and profile, kept in the
 * "account" table and read from the server's doctor replies.
 */
@DatabaseTable(tableName = "account")
public class Account extends BaseIdDatabaseObject<Integer> {

    private static final long serialVersionUID = 1L;

    @DatabaseField
    private Integer doctorId;

    @DatabaseField
    private String accessToken;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String phone2;

    @DatabaseField
    private String email;

    @DatabaseField
    private String email2;

    /** The password as the app sends it (DoctorApi's "password"). */
    @DatabaseField
    private String password;

    /** The password as typed. */
    @DatabaseField
    private String deprecateUncodePw;

    @DatabaseField
    private String pushID;

    @DatabaseField
    private String nickname;

    @DatabaseField
    private String realName;

    @DatabaseField
    private String headPortRait;

    /**
     * Starts as true, so an account whose replies never carry a gender reads as male.
     */
    @DatabaseField
    private Boolean male = true;

    @DatabaseField
    private Date birthday;

    @DatabaseField
    private String location;

    @DatabaseField
    private String hospital;

    @DatabaseField
    private String department;

    @DatabaseField
    private String title;

    @DatabaseField
    private String specialty;

    @DatabaseField
    private String description;

    @DatabaseField
    private String IDCard;

    @DatabaseField
    private String qrCode;

    @DatabaseField
    private Float tall;

    @DatabaseField
    private Float weight;

    @DatabaseField
    private String prebornday;

    @DatabaseField
    private Integer athleteType;

    @DatabaseField
    private Integer flag;

    /** 0 not yet, 1 certified, 2 under review, 3 refused. */
    @DatabaseField
    private int authenticated;

    @DatabaseField
    private boolean activated;

    @DatabaseField
    private boolean allowinvite;

    /** An account the server has not named yet has id 0 (callers read it as an int); login's reply sets doctorid. */
    public Account() {
        id = 0;
    }

    /**
     * Reads the doctor fields of a server reply into the account; fields the reply lacks are left as they are.
     */
    public static Account parse(JSONObject json, Account account) {
        // A null reply or a null account is not an error: the account comes back untouched, or
        // null.
        if (json == null || account == null) {
            return account;
        }
        if (has(json, "doctorid")) {
            // The doctor's id on the server is also the account's id here.
            account.doctorId = json.optInt("doctorid");
            // optInt gives 0 when the value is not a number, so a doctorid such as "abc" makes
            // both ids 0.
            account.id = account.doctorId;
        }
        if (has(json, "access_token")) account.accessToken = json.optString("access_token");
        if (has(json, "phone")) account.phone = json.optString("phone");
        if (has(json, "phone2")) account.phone2 = json.optString("phone2");
        if (has(json, "email")) account.email = json.optString("email");
        if (has(json, "email2")) account.email2 = json.optString("email2");
        if (has(json, "nickname")) account.nickname = json.optString("nickname");
        // The server's username fills realName, not nickname, and avatar fills headPortRait.
        if (has(json, "username")) account.realName = json.optString("username");
        if (has(json, "avatar")) account.headPortRait = json.optString("avatar");
        // Any gender other than exactly the character 女 counts as male, so "" or "F" both give
        // male = true.
        if (has(json, "gender")) account.male = !"女".equals(json.optString("gender"));
        if (has(json, "birthday")) account.birthday = DateUtil.parse(json.optString("birthday"), DateUtil.DATE_FORMAT);
        if (has(json, "location")) account.location = json.optString("location");
        if (has(json, "hospital")) account.hospital = json.optString("hospital");
        if (has(json, "department")) account.department = json.optString("department");
        if (has(json, "title")) account.title = json.optString("title");
        if (has(json, "specialty")) account.specialty = json.optString("specialty");
        if (has(json, "description")) account.description = json.optString("description");
        if (has(json, "idcode")) account.IDCard = json.optString("idcode");
        if (has(json, "qrcode")) account.qrCode = json.optString("qrcode");
        // optDouble gives NaN for a value that is not a number, and NaN survives the float cast,
        // so tall becomes NaN instead of keeping its old value; weight behaves the same way.
        if (has(json, "tall")) account.tall = (float) json.optDouble("tall");
        if (has(json, "weight")) account.weight = (float) json.optDouble("weight");
        if (has(json, "prebornday")) account.prebornday = json.optString("prebornday");
        // athleteType, flag and authenticated become 0 when their value is not a number, because
        // optInt falls back to 0.
        if (has(json, "athletetype")) account.athleteType = json.optInt("athletetype");
        if (has(json, "flag")) account.flag = json.optInt("flag");
        if (has(json, "authenticated")) account.authenticated = json.optInt("authenticated");
        // activated and allowinvite accept a boolean, a number or a text flag; see yes().
        if (has(json, "activated")) account.activated = yes(json, "activated");
        if (has(json, "allowinvite")) account.allowinvite = yes(json, "allowinvite");
        return account;
    }

    /** Applies a server reply (its JSON) to the account and returns it. */
    public static Account updateAccount(ApiResponse response, Account account) {
        // A null response leaves the account as it is. Otherwise the reply's JSON goes through
        // parse(), so the same account object is changed and returned.
        return response == null ? account : parse(response.getJson(), account);
    }

    /**
     * A key counts only when it is present and not JSON null, so "phone": null in a reply never
     * clears a stored phone.
     */
    private static boolean has(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key);
    }

    /**
     * Reads a flag in any of these forms: true/false, a number (any non-zero value is true) or
     * text, where only "Y" or "true" in any case is true. For example, 1 and "y" give true, while
     * the string "1" and "N" give false.
     */
    private static boolean yes(JSONObject json, String key) {
        Object v = json.opt(key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).intValue() != 0;
        return "Y".equalsIgnoreCase(String.valueOf(v)) || "true".equalsIgnoreCase(String.valueOf(v));
    }

    /** Whether the account holds what a login needs: a phone or email, and a token or password. */
    public boolean checkCredential() {
        // Example: an email and a password with no phone or token gives true, and a phone with
        // neither a token nor a password gives false. Empty strings count as missing, just as null
        // does.
        return (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(email))
                && (!TextUtils.isEmpty(accessToken) || !TextUtils.isEmpty(password));
    }

    /** A copy to change without touching this account (the current one) until the server agrees. */
    @Override
    public Account clone() {
        // The copy takes every field below from this account. birthday ends up as the same Date
        // object in both, so change it by setting a new Date.
        Account copy = new Account();
        copy.cloneFrom(this);
        return copy;
    }

    @Override
    public void cloneFrom(Object another) {
        // The superclass's cloneFrom runs first whatever the source is. The fields below are
        // copied only when the source is an Account; any other object leaves them as they were.
        super.cloneFrom(another);
        if (!(another instanceof Account)) {
            return;
        }
        Account a = (Account) another;
        doctorId = a.doctorId;
        accessToken = a.accessToken;
        phone = a.phone;
        phone2 = a.phone2;
        email = a.email;
        email2 = a.email2;
        password = a.password;
        deprecateUncodePw = a.deprecateUncodePw;
        pushID = a.pushID;
        nickname = a.nickname;
        realName = a.realName;
        headPortRait = a.headPortRait;
        male = a.male;
        birthday = a.birthday;
        location = a.location;
        hospital = a.hospital;
        department = a.department;
        title = a.title;
        specialty = a.specialty;
        description = a.description;
        IDCard = a.IDCard;
        qrCode = a.qrCode;
        tall = a.tall;
        weight = a.weight;
        prebornday = a.prebornday;
        athleteType = a.athleteType;
        flag = a.flag;
        authenticated = a.authenticated;
        activated = a.activated;
        allowinvite = a.allowinvite;
        // tag is not declared in this class; it is copied here with the rest.
        tag = a.tag;
    }

    public Integer getDoctorId() { return doctorId; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPhone2() { return phone2; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getEmail2() { return email2; }
    public String getPassword() { return password; }
    /**
     * Sets only the sent password; the typed copy in deprecateUncodePw keeps its old value.
     */
    public void setPasswordEncode(String password) { this.password = password; }
    public String getDeprecateUncodePw() { return deprecateUncodePw; }
    public void setDeprecateUncodePw(String deprecateUncodePw) { this.deprecateUncodePw = deprecateUncodePw; }
    /** The password as typed: it is what the app sends, and it is kept as typed too. */
    public void setPasswordUnEncoded(String password) {
        this.password = password;
        this.deprecateUncodePw = password;
    }
    public String getPushID() { return pushID; }
    public void setPushID(String pushID) { this.pushID = pushID; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public String getHeadPortRait() { return headPortRait; }
    public void setHeadPortRait(String headPortRait) { this.headPortRait = headPortRait; }
    /**
     * Returns null only after setMale(null), or in a copy of such an account; parse always sets a
     * real value.
     */
    public Boolean isMale() { return male; }
    public void setMale(Boolean male) { this.male = male; }
    public Date getBirthday() { return birthday; }
    public void setBirthday(Date birthday) { this.birthday = birthday; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getHospital() { return hospital; }
    public void setHospital(String hospital) { this.hospital = hospital; }
    public String getDepartment() { return department; }
    public void setDepartment(String department) { this.department = department; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSpecialty() { return specialty; }
    public String getDescription() { return description; }
    public String getIDCard() { return IDCard; }
    public String getQrCode() { return qrCode; }
    public Float getTall() { return tall; }
    public Float getWeight() { return weight; }
    public String getPrebornday() { return prebornday; }
    public void setPrebornday(String prebornday) { this.prebornday = prebornday; }
    public Integer getAthleteType() { return athleteType; }
    public Integer getFlag() { return flag; }
    public void setFlag(Integer flag) { this.flag = flag; }
    public int getAuthenticated() { return authenticated; }
    public boolean isActivated() { return activated; }
    /** The doctor's certification is under review (2; 1 is certified). */
    public boolean isAuditing() { return authenticated == 2; }
    public boolean isAllowinvite() { return allowinvite; }
}
