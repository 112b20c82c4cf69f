/*
 * A person measurements are taken for, identified by contactPersonID, with profile fields, a JSON
 * text of body conditions and a serialized Patient. Two rows count as the same record when their
 * contactPersonID values are equal. The person is the logged-in user when that ID equals the
 * account's ID. getDisplayName falls back from the nickname to the ID text, and getExtsValue reads
 * one boolean condition from exts.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BaseIdDatabaseContent;
import com.sellarel.mcloud.data.bean.java.Patient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测量人：登录账户本人或其代测的联系人（contactPersonID 为其账户ID），身高、生日、性别、运动类型与所在服务。
 */
@DatabaseTable(tableName = "ContactPerson")
public class ContactPerson extends BaseIdDatabaseContent<Integer> {

    private static final long serialVersionUID = 1L;

    /** exts 里记下的身体状况 */
    public enum ExtraBodyState {
        /**
         * The constant names are used as JSON keys in exts, so renaming one loses the values
         * already stored under it.
         */
        HighSugar, HighPressure, Pregnant
    }

    @DatabaseField(columnName = "contactPersonID")
    private Integer contactPersonID;

    @DatabaseField(columnName = "nickname")
    private String nickname;

    @DatabaseField(columnName = "headPortraits")
    private String headPortraits;

    /**
     * Boxed, so null means unknown rather than female.
     */
    @DatabaseField(columnName = "gender")
    private Boolean gender;

    /** 身高 cm，文字 */
    @DatabaseField(columnName = "height")
    private String height;

    /** yyyy-MM-dd */
    @DatabaseField(columnName = "birthday")
    private String birthday;

    @DatabaseField(columnName = "age")
    private Integer age;

    @DatabaseField(columnName = "athleteType")
    private Integer athleteType;

    @DatabaseField(columnName = "serviceId")
    private Integer serviceId;

    /** 身体状况，JSON 对象，键为 ExtraBodyState 的名字 */
    @DatabaseField(columnName = "exts")
    private String exts;

    /**
     * Stored with Java serialization in a single column, so Patient's serialized form must stay
     * compatible with rows already saved.
     */
    @DatabaseField(columnName = "patient", dataType = DataType.SERIALIZABLE)
    private Patient patient;

    public Integer getContactPersonID() {
        return contactPersonID;
    }

    public void setContactPersonID(Integer contactPersonID) {
        this.contactPersonID = contactPersonID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPortraits() {
        return headPortraits;
    }

    public void setHeadPortraits(String headPortraits) {
        this.headPortraits = headPortraits;
    }

    /** 昵称，没有时为其账户ID */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        // A null ID gives the empty string, never null.
        return contactPersonID == null ? "" : String.valueOf(contactPersonID);
    }

    /** true 为男 */
    public Boolean getGender() {
        return gender;
    }

    public void setGender(Boolean gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getAthleteType() {
        return athleteType;
    }

    public void setAthleteType(Integer athleteType) {
        this.athleteType = athleteType;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    /** exts 中该状况的值，没有或无法解析时为 defaultValue */
    public boolean getExtsValue(ExtraBodyState state, boolean defaultValue) {
        // defaultValue is returned for null or empty exts, invalid JSON, or a missing or
        // non-boolean key. optBoolean also accepts the text "true" or "false".
        if (TextUtils.isEmpty(exts)) {
            return defaultValue;
        }
        try {
            return new JSONObject(exts).optBoolean(state.name(), defaultValue);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /** 是否即 account 本人 */
    public boolean isContactSelf(Account account) {
        // False when either account or contactPersonID is null.
        return account != null && contactPersonID != null && contactPersonID.equals(account.getId());
    }

    @Override
    public boolean isSameRecord(Object o) {
        // A null contactPersonID never matches, not even itself, and the database id is not
        // compared.
        return o instanceof ContactPerson && contactPersonID != null
                && contactPersonID.equals(((ContactPerson) o).contactPersonID);
    }
}
