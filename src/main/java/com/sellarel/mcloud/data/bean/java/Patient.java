/*
 * Holds one member record that the app fills in one of two ways. Gson can use the @SerializedName
 * keys and alternates on the fields. The hand-written parse reads an org.json JSONObject key by
 * key and overwrites only the fields whose key is present and non-null. create turns the "root"
 * array of an ApiResponse into a list by calling parse on a fresh Patient for each element. Nested
 * types hold grouped sub-objects (exts, service_recipe, service_consult, ecg_data,
 * service_manage), and the shortcut setters for exts, consult and recipe create their holder on
 * first write. Many flags are strings that the is... methods treat as true only when they are
 * exactly "Y".
 */
package com.sellarel.mcloud.data.bean.java;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.mcloud_framework.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Serializable, so every type stored in a field must stay serializable too; for that
 * reason each nested type held in a field (EcgData, Exts, ServiceConsult, ServiceRecipe,
 * ServiceManageContent, PregnantItem) also implements it.
 */
public class Patient implements Serializable {

    /**
     * Equals the simple class name, "Patient".
     */
    public static final String TAG = Patient.class.getSimpleName();

    /**
     * messageId, reason, source and isaccepted are filled only by Gson; parse reads none of their
     * keys.
     */
    public int getMessageId() {
        return messageId;
    }

    public String getReason() {
        return reason;
    }

    public String getSource() {
        return source;
    }

    public Exts getExts() {
        return exts;
    }

    public void setExts(Exts exts) {
        this.exts = exts;
    }

    /**
     * Null until service_recipe is parsed or one of the recipe setters runs; the getRecipe...
     * shortcuts below check for that null before reading.
     */
    public ServiceRecipe getServiceRecipe() {
        return serviceRecipe;
    }

    public void setServiceRecipe(ServiceRecipe serviceRecipe) {
        this.serviceRecipe = serviceRecipe;
    }

    /**
     * Writes the same isContact flag as setIsContact, so the two setters can be used
     * interchangeably.
     */
    public void setContact(boolean contact) {
        isContact = contact;
    }

    public String getShowpd() {
        return showpd;
    }

    public void setShowpd(String showpd) {
        this.showpd = showpd;
    }

    public String getShowhd() {
        return showhd;
    }

    public void setShowhd(String showhd) {
        this.showhd = showhd;
    }

    /**
     * Mutable holder whose public int fields start at 0; it is not Serializable and is not stored
     * in any Patient field.
     */
    public static class AddPatient {
        public final static int FLASH_LIST = 1;
        public int flashList = 0;
        public int addPatientOk = 0;
    }

    public static class ChangePatientRec {
        public int changeOk = 0;
    }

    /**
     * 发起添加成员的成员标识符
     */
    @SerializedName("messageid")
    private int messageId;

    /**
     * athletetype is a boxed Integer so it can stay null when unset, where an int would silently
     * default to 0; the string fields are all null until assigned.
     */
    public static class ChangePatientInfo {
        public String tall;
        public String weight;
        public String birthday;
        public String gender;
        public Integer athletetype;
    }

    /**
     * 修改成员基本信息使用
     */
    @SerializedName(value = "athletetype", alternate = "athlete")
    private Integer athletetype;

    /**
     * 申请加入成员时的附加信息（批注）
     */
    @SerializedName("reason")
    private String reason;

    /**
     * 同意或拒绝申请的标识
     */
    @SerializedName("isaccepted")
    private int isaccepted;

    /**
     * 来源
     */
    @SerializedName("source")
    private String source;


    /**
     * 隐藏字段：产后恢复仪isDisplay
     */
    @SerializedName("showpd")
    private String showpd;

    /**
     * 隐藏字段
     */
    @SerializedName("showhd")
    private String showhd;

    /**
     * 血压激活
     */
    @SerializedName(value = "activated", alternate = "isactive")
    private String activated;
    /**
     * bmi
     */
    @SerializedName("bmi")
    private String bmi;

    /**
     * 是否在测心电
     */
    @SerializedName("isecging")
    private String isecging;

    /**
     * 用户最近ECG结果
     */
    @SerializedName("ecg_data")
    private EcgData ecgData;

    /**
     * 报告链接
     */
    @SerializedName("url")
    private String url;

    /**
     * Filled by Gson from "email" and by parse from the same key.
     */
    @SerializedName("email")
    private String email;

    /**
     * 已选成员标签列表
     */
    @SerializedName("labels")
    private List<String> labels;

    /**
     * 孕听附加信息
     */
    private PregnantItem pregnantItem;

    /**
     * Latest ECG result; parse sets events, duration and url but never reads i_duration, so
     * iDuration keeps 0 unless Gson filled it.
     */
    public static class EcgData implements Serializable {
        @SerializedName("events")
        String events;
        @SerializedName("duration")
        String duration;
        @SerializedName("url")
        String url;
        @SerializedName("i_duration")
        int iDuration;

        public String getEvents() {
            return events;
        }

        public void setEvents(String events) {
            this.events = events;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getiDuration() {
            return iDuration;
        }

        public void setiDuration(int iDuration) {
            this.iDuration = iDuration;
        }
    }

    /**
     * This top-level url is separate from EcgData.url; parse reads each from its own "url" key at
     * a different nesting level.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until Gson, parse or setLabels
     * supplies one.
     */
    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    /**
     * parse never sets pregnantItem; PregnantItem.prase(this) builds a value from this patient's
     * pregnancy fields, and only this setter stores one here.
     */
    public void setPregnantItem(PregnantItem pregnantItem) {
        this.pregnantItem = pregnantItem;
    }

    public PregnantItem getPregnantItem() {
        return pregnantItem;
    }

    /**
     * True only for exactly "Y"; "y", "N" and null all give false, and TextUtils.equals accepts a
     * null showpd without throwing.
     */
    public boolean isShowPd() {
        return TextUtils.equals(showpd, "Y");
    }

    /**
     * Same exact-"Y" test as isShowPd, applied to showhd.
     */
    public boolean isShowHd() {
        return TextUtils.equals(showhd, "Y");
    }

    /**
     * Same exact-"Y" test, applied to serviceIscare.
     */
    public boolean isCare() {
        return TextUtils.equals(serviceIscare, "Y") ? true : false;
    }

    public String getServiceIscare() {
        return serviceIscare;
    }

    public void setServiceIscare(String serviceIscare) {
        this.serviceIscare = serviceIscare;
    }

    public String getServiceSummary() {
        return serviceSummary;
    }

    public void setServiceSummary(String serviceSummary) {
        this.serviceSummary = serviceSummary;
    }

    public String getServiceHistory() {
        return serviceHistory;
    }

    public void setServiceHistory(String serviceHistory) {
        this.serviceHistory = serviceHistory;
    }

    public String getServiceMedicine() {
        return serviceMedicine;
    }

    public void setServiceMedicine(String serviceMedicine) {
        this.serviceMedicine = serviceMedicine;
    }

    public ServiceManageContent getServiceManageContent() {
        return serviceManageContent;
    }

    public void setServiceManageContent(ServiceManageContent serviceManageContent) {
        this.serviceManageContent = serviceManageContent;
    }

    public String getServiceDisease() {
        return serviceDisease;
    }

    public void setServiceDisease(String serviceDisease) {
        this.serviceDisease = serviceDisease;
    }

    public String getServiceCheck() {
        return serviceCheck;
    }

    public void setServiceCheck(String serviceCheck) {
        this.serviceCheck = serviceCheck;
    }

    public ServiceConsult getServiceConsult() {
        return serviceConsult;
    }

    public void setServiceConsult(ServiceConsult serviceConsult) {
        this.serviceConsult = serviceConsult;
    }

    /**
     * serviceProfiles is filled only by Gson from "service_profiles"; parse does not read that
     * key.
     */
    public List<ServiceProfile> getServiceProfiles() {
        return serviceProfiles;
    }

    public void setServiceProfiles(List<ServiceProfile> serviceProfiles) {
        this.serviceProfiles = serviceProfiles;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    /**
     * 昵称
     */
    @SerializedName("nickname")
    private String nickName;
    /**
     * 图像
     */
    @SerializedName(value = "avatar", alternate = "imagefile")
    private String avatar;


    @SerializedName("isread")
    private String isread;
    /**
     * 年龄
     */
    @SerializedName("age")
    private String age;

    /**
     * 是否启用新接口返回
     */
    @SerializedName("isnew")
    private String isNew;

    /**
     * Public, and written directly by parse as well as mapped by Gson.
     */
    @SerializedName("qrcode")
    public String qrcode;

    /**
     * These pregnancy fields, through pregnancy_weight, have no accessors and are never read by
     * parse; PregnantItem.prase reads them directly, which it can do as a nested class.
     */
    @SerializedName("avg_length")
    private String avg_length;

    @SerializedName("avg_circle")
    private String avg_circle;

    /**
     * 预产期
     */
    @SerializedName("prebornday")
    private String prebornday;

    /**
     * 孕周
     */
    @SerializedName("bornweek")
    private String bornweek;

    /**
     * 宝宝体重
     */
    @SerializedName("baby_weight")
    private String baby_weight;

    /**
     * 宝宝身高
     */
    @SerializedName("baby_tall")
    private String baby_tall;

    /**
     * 宝宝胎心
     */
    @SerializedName("baby_hs")
    private String baby_hs;

    /**
     * 宝宝出生日期
     */
    @SerializedName("baby_birthday")
    private String baby_birthday;

    /**
     * 月经生效时间
     */
    @SerializedName("menses")
    private String menses;

    /**
     * 孕期体重
     */
    @SerializedName("pregnancy_weight")
    private String pregnancy_weight;

    /**
     * Set by parse from "title" as well as by Gson.
     */
    @SerializedName("title")
    private String title;

    /**
     * 孕听功能
     */
    public static class PregnantItem implements Serializable {


        /**
         * Keys are Android string resource ids from R.string, used as labels, and values are
         * display text with unit suffixes; LinkedHashMap keeps insertion order, so entries iterate
         * in the order prase adds them.
         */
        private LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();

        /**
         * Returns the live map, so any change a caller makes shows up in this item.
         */
        public LinkedHashMap<Integer, String> getMap() {
            return map;
        }

        /**
         * Copies each non-empty pregnancy field of patient and adds one map entry for each; null
         * or empty fields are skipped, so a patient with none of them gives an empty map. Example:
         * avg_length "28" and bornweek "12" give R.string.pregnant_avg_length -> "28天" followed by
         * R.string.pregnant_bornweek -> "12周". The result is not stored on patient.
         */
        public static PregnantItem prase(Patient patient) {
            PregnantItem pregnantItem = new PregnantItem();
            if (!TextUtils.isEmpty(patient.avg_length)) {
                pregnantItem.avg_length = patient.avg_length;
                // The suffix is appended to the raw value with no space, so "28" becomes "28天".
                pregnantItem.map.put(R.string.pregnant_avg_length, pregnantItem.avg_length + "天");
            }
            if (!TextUtils.isEmpty(patient.avg_circle)) {
                pregnantItem.avg_circle = patient.avg_circle;
                pregnantItem.map.put(R.string.pregnant_avg_circle, pregnantItem.avg_circle + "天");
            }
            if (!TextUtils.isEmpty(patient.menses)) {
                pregnantItem.menses = patient.menses;
                // menses is stored without a unit suffix, as are prebornday and baby_birthday
                // below.
                pregnantItem.map.put(R.string.pregnant_memses, pregnantItem.menses);
            }
            if (!TextUtils.isEmpty(patient.pregnancy_weight)) {
                pregnantItem.pregnancy_weight = patient.pregnancy_weight;
                // Weight values get "KG" appended, so "60" becomes "60KG"; baby_weight follows the
                // same rule.
                pregnantItem.map.put(R.string.pregnancy_weight, pregnantItem.pregnancy_weight + "KG");

            }
            if (!TextUtils.isEmpty(patient.prebornday)) {
                pregnantItem.prebornday = patient.prebornday;
                pregnantItem.map.put(R.string.prebornday, pregnantItem.prebornday);
            }
            if (!TextUtils.isEmpty(patient.bornweek)) {
                pregnantItem.bornweek = patient.bornweek;
                pregnantItem.map.put(R.string.pregnant_bornweek, pregnantItem.bornweek + "周");
            }
            if (!TextUtils.isEmpty(patient.baby_weight)) {
                pregnantItem.baby_weight = patient.baby_weight;
                pregnantItem.map.put(R.string.pregnant_baby_weight, pregnantItem.baby_weight + "KG");
            }
            if (!TextUtils.isEmpty(patient.baby_tall)) {
                pregnantItem.baby_tall = patient.baby_tall;
                // "50" becomes "50cm".
                pregnantItem.map.put(R.string.pregnant_baby_tall, pregnantItem.baby_tall + "cm");
            }
            if (!TextUtils.isEmpty(patient.baby_hs)) {
                pregnantItem.baby_hs = patient.baby_hs;
                pregnantItem.map.put(R.string.pregnant_baby_hs, pregnantItem.baby_hs + "cm");

            }
            if (!TextUtils.isEmpty(patient.baby_birthday)) {
                pregnantItem.baby_birthday = patient.baby_birthday;
                pregnantItem.map.put(R.string.pregnant_baby_birthday, pregnantItem.baby_birthday);
            }
            return pregnantItem;
        }

        /**
         * Private copies of the source values; only the map is exposed.
         */
        private String avg_length;

        private String avg_circle;

        private String prebornday;

        private String bornweek;

        private String baby_weight;

        private String baby_tall;

        private String baby_hs;

        private String baby_birthday;

        private String menses;

        private String pregnancy_weight;

    }

    /**
     * 服务自定义字段
     */
    @SerializedName("serviceid")
    private int serviceId;

    /**
     * 关注服务Pid
     */
    @SerializedName("service_pid")
    private String servicePid;

    /**
     * 服务自定义字段
     */
    @SerializedName("service_iscare")
    private String serviceIscare;

    /**
     * 服务自定义字段
     */
    @SerializedName("service_summary")
    private String serviceSummary;
    /**
     * 服务自定义字段
     */
    @SerializedName("service_history")
    private String serviceHistory;
    /**
     * 服务自定义字段
     */
    @SerializedName("service_medicine")
    private String serviceMedicine;

    /**
     * 服务自定义字段
     */
    @SerializedName("service_manage")
    private ServiceManageContent serviceManageContent;
    /**
     * 服务自定义字段
     */
    @SerializedName("service_disease")
    private String serviceDisease;
    /**
     * 服务自定义字段
     */
    @SerializedName("service_check")
    private String serviceCheck;
    /**
     * 服务自定义字段
     */
    @SerializedName("service_consult")
    private ServiceConsult serviceConsult;
    /**
     * 服务自定义字段
     */
    @SerializedName("service_profiles")
    private List<ServiceProfile> serviceProfiles;

    /**
     * 服务自定义字段
     */
    @SerializedName("service_recipe")
    private ServiceRecipe serviceRecipe;

    /**
     * 扩展数据
     */
    @SerializedName("exts")
    private Exts exts;


    /* ----------- 成员中心相关属性 ----------- */

    /**
     * 账户
     */
    @SerializedName("account")
    private String account;

    /**
     * 是否通过认证
     */
    @SerializedName("ismember")
    private String isMember;

    /**
     * 地址
     */
    private String address;

    /**
     * 加入时间戳
     */
    @SerializedName("jointime")
    public Integer joinTime;

    /**
     * 加入时间文本
     */
    @SerializedName("joindate")
    private String joinDate;

    /**
     * 身份证
     */
    @SerializedName("idcode")
    private String idCard;

    /**
     * 所在地
     */
    @SerializedName("location")
    private String location;

    /**
     * 生日
     */
    @SerializedName("birthday")
    private String birthDay;


    /**
     * Not annotated and not read by parse; within this class it changes only through
     * setAccessToken.
     */
    private String accessToken;

    /**
     * 手机号
     */
    @SerializedName("phone")
    private String phone;

    /**
     * 真实名字
     */
    @SerializedName("username")
    private String userName;

    /**
     * Free text; isGender compares it with "男".
     */
    @SerializedName("gender")
    private String gender;

    /**
     * 身高
     */
    @SerializedName("tall")
    private String tall;

    /**
     * 体重
     */
    @SerializedName("weight")
    private String weight;

    /**
     * 申请成员标识
     */
    @SerializedName("applying")
    private String applying;

    /**
     * 是否为通讯录成员
     */
    private boolean isContact;

    /**
     * 血压同步
     */
    @SerializedName("syncid")
    private int id;

    /**
     * Starts at 0; getOtherId unboxes it to int.
     */
    private Integer otherId = 0;

    /**
     * No-arg constructor that create and parse use; Gson can also use it when it builds a Patient.
     */
    public Patient() {

    }

    public void setIsaccepted(int isaccepted) {
        this.isaccepted = isaccepted;
    }

    public int getIsaccepted() {
        return isaccepted;
    }

    /**
     * 五大指标工具
     */
    public void setDiabetes(String content) {
        // Exts is created on first use, so setDiabetes and setLabor share one instance and neither
        // overwrites the other's value.
        if (exts == null) {
            exts = new Exts();
        }

        exts.setIsdiabetes(content);

    }

    /**
     * False when exts is null or isdiabetes is anything but exactly "Y"; the null check runs
     * first, so a patient without exts does not throw.
     */
    public boolean isDiabetes() {

        return exts != null && "Y".equals(exts.getIsdiabetes()) ? true : false;
    }

    /**
     * 孕听工具
     */
    public void setLabor(String content) {
        if (exts == null) {
            exts = new Exts();
        }
        exts.setLabor(content);
    }

    public String getLabor() {
        // Returns null when no Exts exists yet instead of creating one, so reading never
        // allocates.
        return exts == null ? null : exts.getLabor();
    }


    /**
     * 隐藏字段
     */
    public void setConsultContent(String content) {
        // Creates ServiceConsult on first write; content and attachment then live in the same
        // instance.
        if (serviceConsult == null) {
            serviceConsult = new ServiceConsult();

        }
        serviceConsult.setContent(content);
    }

    public String getConsultContent() {
        // Null when serviceConsult is absent; otherwise reads through getServiceConsult, which
        // returns the same field.
        return serviceConsult == null ? null : getServiceConsult().getContent();
    }


    public void setConsultAttachment(String attachment) {
        if (serviceConsult == null) {
            serviceConsult = new ServiceConsult();
        }
        serviceConsult.setAttachment(attachment);
    }

    public String getConsultAttachment() {
        return serviceConsult == null ? null : getServiceConsult().getAttachment();
    }

    /**
     * 医生开药处方工具
     */
    public void setRecipeType(String type) {
        // Lazily creates ServiceRecipe; setRecipeType, setRecipeTitle and setRecipeContent all
        // fill the same instance, which lets parse set the three keys one by one.
        if (serviceRecipe == null) {
            serviceRecipe = new ServiceRecipe();
        }
        serviceRecipe.setType(type);

    }

    public String getRecipeType() {
        return serviceRecipe == null ? null : serviceRecipe.getType();
    }


    public void setRecipeTitle(String title) {
        if (serviceRecipe == null) {
            serviceRecipe = new ServiceRecipe();
        }
        serviceRecipe.setTitle(title);

    }

    public String getRecipeTitle() {
        return serviceRecipe == null ? null : serviceRecipe.getTitle();
    }


    public void setRecipeContent(String content) {
        if (serviceRecipe == null) {
            serviceRecipe = new ServiceRecipe();
        }
        serviceRecipe.setContent(content);
    }

    public String getRecipeContent() {
        return serviceRecipe == null ? null : serviceRecipe.getContent();
    }


    /**
     * 是否通过认证
     *
     * @param isRealName
     */
    public void setMember(boolean isRealName) {
        // Stores the flag in the server's string form: true becomes "Y" and false becomes "N".
        if (isRealName) {
            isMember = "Y";
        } else {
            isMember = "N";
        }
    }

    /**
     * Stores the raw string without checking it; isMember then treats any value other than exactly
     * "Y", including "y" and null, as false.
     */
    public void setMember(String isRealName) {
        isMember = isRealName;
    }

    public boolean isMember() {
        return (TextUtils.equals(isMember, "Y")) ? true : false;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return this.age;
    }

    /**
     * Parses age as a double and truncates it, so "25.0" gives "25" and "25.9" gives "25"; a null
     * age gives "". A non-numeric age makes Double.valueOf throw NumberFormatException.
     */
    public String getDisplayAge() {
        return age == null ? "" : String.valueOf(Double.valueOf(age).intValue());
    }

    public void setAthletetype(Integer athletetype) {
        this.athletetype = athletetype;
    }

    public Integer getAthletetype() {
        return this.athletetype;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setOtherId(int otherId) {
        this.otherId = otherId;
    }

    public int getOtherId() {
        return this.otherId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return this.address;
    }

    /**
     * Boxes the int into the public Integer joinTime, which parse fills from "jointime" through
     * getInt.
     */
    public void setJoinTime(int joinTime) {
        this.joinTime = joinTime;
    }

    public int getJoinTime() {
        return this.joinTime;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }


    /**
     * True only when gender is exactly "男"; null or any other text gives false.
     */
    public boolean isGender() {
        return TextUtils.equals("男", gender);
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }


    public boolean isContact() {
        return isContact;
    }

    public void setIsContact(boolean isContact) {
        this.isContact = isContact;
    }

    public String getJoinDate() {
        return joinDate;
    }

    /**
     * A value that StringUtils.isNullOrBlank flags is replaced with "" and written back into the
     * field. This getter therefore changes state, and tall stays non-null until setTall is called
     * again.
     */
    public String getTall() {
        if (StringUtils.isNullOrBlank(tall)) {
            tall = "";
        }
        return tall;
    }

    public void setTall(String tall) {
        this.tall = tall;
    }

    /**
     * Same normalization as getTall, applied to weight.
     */
    public String getWeight() {
        if (StringUtils.isNullOrBlank(weight)) {
            weight = "";
        }
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * id holds the "syncid" value, both for Gson and for parse.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getServicePid() {
        return servicePid;
    }

    public void setServicePid(String servicePid) {
        this.servicePid = servicePid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    /**
     * applying has no setter; Gson or parse writes it, and only exactly "Y" counts as applying.
     */
    public boolean isApplying() {
        return TextUtils.equals("Y", applying);
    }

    /**
     * Prefers nickName; TextUtils.isEmpty treats null and "" alike, so either one falls back to
     * userName, which may itself be null.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(getNickName()) ? getUserName() : getNickName();
    }


    public String getActivated() {
        return activated;
    }

    public void setActivated(String activated) {
        this.activated = activated;
    }

    public String getIsecging() {
        return isecging;
    }

    public void setIsecging(String isecging) {
        this.isecging = isecging;
    }

    public EcgData getEcgData() {
        return ecgData;
    }

    public void setEcgData(EcgData ecgData) {
        this.ecgData = ecgData;
    }


    /**
     * JSONARRAY解析
     */

    public static List<Patient> create(ApiResponse response) {
        // Always returns a list, never null; an empty "root" array gives an empty list.
        List<Patient> list = new ArrayList<>();

        try {
            // Any exception while reading "root" is caught below, and the list comes back empty.
            JSONArray users = response.getJson().getJSONArray("root");
            for (int i = 0; i < users.length(); i++) {
                JSONObject json = users.getJSONObject(i);
                // Each element gets a fresh Patient, so records never share state. An element that
                // is not a JSON object throws, which ends the loop but keeps the patients already
                // added.
                list.add(parse(json, new Patient()));
            }
        } catch (Exception e) {
            // Caught so that a bad payload yields a partial list instead of propagating to the
            // caller.
            ThrowableExtension.printStackTrace(e);
        }

        return list;
    }

    /**
     * JSONObject解析
     */
    public static Patient parse(JSONObject info, Patient patient) {
        // A null patient is replaced by a new one; a non-null one is updated in place, so parse
        // merges the JSON into the existing values and returns that same instance.
        if (patient == null) {
            patient = new Patient();
        }
        // Any exception inside this block stops parsing at that field. Fields set before it stay,
        // later ones stay at their previous values in patient, and the method still returns patient
        // rather than null.
        try {
            // Every key follows the same pattern: has() and !isNull() must both pass. An absent
            // key or a JSON null therefore leaves the current field value untouched instead of
            // clearing it.
            if (info.has("syncid") && !info.isNull("syncid")) {
                // A syncid that cannot be read as an int throws here, before any other field is
                // set.
                patient.setId(info.getInt("syncid"));
            }
            if (info.has("serviceid") && !info.isNull("serviceid")) {
                patient.setServiceId(info.getInt("serviceid"));
            }
            if (info.has("title") && !info.isNull("title")) {
                patient.setTitle(info.getString("title"));
            }
            if (info.has("nickname") && !info.isNull("nickname")) {
                patient.setNickName(info.getString("nickname"));
            }
            if (info.has("age") && !info.isNull("age")) {
                // age is stored as the string form of the JSON value; getDisplayAge converts it to
                // a whole number later.
                patient.setAge(info.getString("age"));
            }
            if (info.has("avatar") && !info.isNull("avatar")) {
                patient.setAvatar(info.getString("avatar"));
            }
            if (info.has("phone") && !info.isNull("phone")) {
                patient.setPhone(info.getString("phone"));
            }
            if (info.has("account") && !info.isNull("account")) {
                patient.setAccount(info.getString("account"));
            }
            if (info.has("location") && !info.isNull("location")) {
                patient.setLocation(info.getString("location"));
            }
            if (info.has("username") && !info.isNull("username")) {
                patient.setUserName(info.getString("username"));
            }
            if (info.has("gender") && !info.isNull("gender")) {
                patient.setGender(info.getString("gender"));
            }
            if (info.has("birthday") && !info.isNull("birthday")) {
                patient.setBirthDay(info.getString("birthday"));
            }
            if (info.has("tall") && !info.isNull("tall")) {
                patient.setTall(info.getString("tall"));
            }
            if (info.has("weight") && !info.isNull("weight")) {
                patient.setWeight(info.getString("weight"));
            }
            if (info.has("bmi") && !info.isNull("bmi")) {
                patient.setBmi(info.getString("bmi"));
            }
            if (info.has("iscontact") && !info.isNull("iscontact")) {
                // iscontact becomes a boolean: only exactly "Y" gives true, so "N" and "y" both
                // give false.
                patient.setIsContact(TextUtils.equals("Y", info.getString("iscontact")));
            }
            if (info.has("idcode") && !info.isNull("idcode")) {
                patient.setIdCard(info.getString("idcode"));
            }
            if (info.has("jointime") && !info.isNull("jointime")) {
                patient.setJoinTime(info.getInt("jointime"));
            }
            if (info.has("ismember") && !info.isNull("ismember")) {
                // Uses the String overload of setMember, which stores the value exactly as sent.
                patient.setMember(info.getString("ismember"));
            }
            if (info.has("applying") && !info.isNull("applying")) {
                // applying, qrcode, showpd and showhd are assigned directly on the field rather
                // than through a setter.
                patient.applying = info.getString("applying");
            }
            if (info.has("qrcode") && !info.isNull("qrcode")) {
                patient.qrcode = info.getString("qrcode");
            }
            if (info.has("showpd") && !info.isNull("showpd")) {
                patient.showpd = info.getString("showpd");

            }
            if (info.has("showhd") && !info.isNull("showhd")) {
                patient.showhd = info.getString("showhd");
            }
            if (info.has("athletetype") && !info.isNull("athletetype")) {
                patient.setAthletetype(info.getInt("athletetype"));
            }

            // Only isdiabetes and labor are read. They go through setDiabetes and setLabor, which
            // modify the existing Exts or create one, so an exts object with neither key leaves
            // patient.exts as it was.
            if (info.has("exts") && !info.isNull("exts")) {
                JSONObject exts = info.getJSONObject("exts");
                if (exts.has("isdiabetes") && !exts.isNull("isdiabetes")) {
                    patient.setDiabetes(exts.getString("isdiabetes"));
                }
                if (exts.has("labor") && !exts.isNull("labor")) {
                    patient.setLabor(exts.getString("labor"));
                }
            }


            // Each recipe key is set on its own. A recipe object with only "title" therefore keeps
            // the type and content the patient already holds.
            if (info.has("service_recipe") && !info.isNull("service_recipe")) {
                JSONObject recipe = info.getJSONObject("service_recipe");
                if (recipe.has("type") && !recipe.isNull("type")) {
                    patient.setRecipeType(recipe.getString("type"));
                }
                if (recipe.has("title") && !recipe.isNull("title")) {
                    patient.setRecipeTitle(recipe.getString("title"));
                }
                if (recipe.has("content") && !recipe.isNull("content")) {
                    patient.setRecipeContent(recipe.getString("content"));
                }
            }


            if (info.has("service_iscare") && !info.isNull("service_iscare")) {
                patient.setServiceIscare(info.getString("service_iscare"));
            }


            if (info.has("service_iscare") && !info.isNull("service_iscare")) {
                patient.setServiceIscare(info.getString("service_iscare"));
            }
            if (info.has("service_summary") && !info.isNull("service_summary")) {
                patient.setServiceSummary(info.getString("service_summary"));
            }
            if (info.has("service_history") && !info.isNull("service_history")) {
                patient.setServiceHistory(info.getString("service_history"));
            }
            if (info.has("service_medicine") && !info.isNull("service_medicine")) {
                patient.setServiceMedicine(info.getString("service_medicine"));
            }
            if (info.has("service_consult") && !info.isNull("service_consult")) {

                // Consult keys merge into the existing ServiceConsult the same way recipe keys do.
                JSONObject consult = info.getJSONObject("service_consult");
                if (consult.has("content") && !consult.isNull("content")) {
                    patient.setConsultContent(consult.getString("content"));
                }
                if (consult.has("attachment") && !consult.isNull("attachment")) {
                    patient.setConsultAttachment(consult.getString("attachment"));
                }
            }
            if (info.has("service_manage") && !info.isNull("service_manage")) {
                JSONObject json = info.getJSONObject("service_manage");
                // Unlike the other nested objects, title and type are read with getString and no
                // has check, so both must be present. If either is missing, the JSONException ends
                // parsing here, and later keys such as labels, email and url are not read. When
                // both are present, the previous ServiceManageContent is replaced rather than
                // merged.
                patient.setServiceManageContent(ServiceManageContent.create(json.getString("title"), json.getString("type")));
            }
            if (info.has("service_disease") && !info.isNull("service_disease")) {
                patient.setServiceDisease(info.getString("service_disease"));
            }
            if (info.has("service_check") && !info.isNull("service_check")) {
                patient.setServiceCheck(info.getString("service_check"));
            }
            if (info.has("service_pid") && !info.isNull("service_pid")) {
                patient.setServicePid(info.getString("service_pid"));
            }
            if (info.has("labels") && !info.isNull("labels")) {
                // The list is rebuilt from scratch and replaces the old one; an empty array gives
                // an empty list, not null.
                JSONArray labels = info.getJSONArray("labels");
                List<String> labelsList = new ArrayList<String>();
                for (int i = 0; i < labels.length(); i++) {
                    labelsList.add(labels.getString(i));
                }
                patient.setLabels(labelsList);
            }
            // isactive takes priority: activated is read only when isactive is absent or null.
            if (info.has("isactive") && !info.isNull("isactive")) {
                patient.setActivated(info.getString("isactive"));
            } else if (info.has("activated") && !info.isNull("activated")) {
                patient.setActivated(info.getString("activated"));
            }

            if (info.has("isecging") && !info.isNull("isecging")) {
                patient.setIsecging(info.getString("isecging"));
            }

            if (info.has("email") && !info.isNull("email")) {
                patient.setEmail(info.getString("email"));
            }

            if (info.has("is_new") && !info.isNull("is_new")) {
                patient.setIsNew(info.getString("is_new"));
            }

            if (info.has("ecg_data") && !info.isNull("ecg_data")) {
                JSONObject ecg_data = info.getJSONObject("ecg_data");
                // A new EcgData replaces any previous one, so fields missing from this ecg_data
                // become null instead of keeping their old values.
                EcgData ecgDataBean = new EcgData();
                if (ecg_data.has("events") && !ecg_data.isNull("events")) {
                    ecgDataBean.setEvents(ecg_data.getString("events"));
                }
                if (ecg_data.has("duration") && !ecg_data.isNull("duration")) {
                    ecgDataBean.setDuration(ecg_data.getString("duration"));
                }
                if (ecg_data.has("url") && !ecg_data.isNull("url")) {
                    ecgDataBean.setUrl(ecg_data.getString("url"));
                }
                patient.setEcgData(ecgDataBean);
            }

            if (info.has("url") && !info.isNull("url")) {
                patient.setUrl(info.getString("url"));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return patient;
    }
    /*******************************************成员管理相关********************************************/
    public static class ServiceManageContent implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("type")
        public String type;

        /**
         * Factory that stores both values as given, including null.
         */
        public static ServiceManageContent create(String title, String type) {
            ServiceManageContent content = new ServiceManageContent();
            content.title = title;
            content.type = type;
            return content;
        }
    }

    /**
     * Holds the content and attachment of service_consult; Patient's consult shortcuts create it
     * on first write and fill each field separately.
     */
    public static class ServiceConsult implements Serializable {
        @SerializedName("content")
        String content;
        @SerializedName("attachment")
        String attachment;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAttachment() {
            return attachment;
        }

        public void setAttachment(String attachment) {
            this.attachment = attachment;
        }

    }

    /**
     * Holds the type, title and content of service_recipe; each field is set independently by
     * Patient's recipe shortcuts.
     */
    public static class ServiceRecipe implements Serializable {
        @SerializedName("type")
        String type;
        @SerializedName("title")
        String title;
        @SerializedName("content")
        String content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 五大指标数据
     */
    public static class Exts implements Serializable {
        /**
         * Explicit no-arg constructor used by the lazy creation in setDiabetes and setLabor.
         */
        public Exts() {
        }

        /**
         * The fields are public and are also wrapped by accessors; Patient reads and writes them
         * only through the accessors.
         */
        @SerializedName("labor")
        public String labor;
        @SerializedName("isdiabetes")
        public String isdiabetes;

        public String getIsdiabetes() {
            return isdiabetes;
        }

        public void setIsdiabetes(String isdiabetes) {
            this.isdiabetes = isdiabetes;
        }

        public String getLabor() {
            return labor;
        }

        public void setLabor(String labor) {
            this.labor = labor;
        }
    }
}
