package com.sellarel.mcloud.data.bean.dbtable;

import android.location.Location;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.sellarel.framework.data.bean.BasePagingContent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 测量数据的公共部分：测量UID（以 yyyyMMddHHmmss 开头）、测量时间（秒）、异常状态、服务器记录ID、备注、来源、位置，
 * 以及测量人。
 */
public abstract class BaseMeasureData extends BasePagingContent<Integer> {

    private static final long serialVersionUID = 1L;

    public static final String NAME_FIELD_MEASURE_UID = "measureUID";
    public static final String NAME_FIELD_MEASURE_TIME = "measureTime";
    public static final String NAME_FIELD_MEASURE_TIME_HELP = "measureTimeHelp";
    public static final String NAME_FIELD_TEST_CREATE_DATA = "isTestCreateData";
    public static final String NAME_FIELD_DATA_CREATE_ID = "dataCreateID";
    public static final String FIELD_FOREIGN_NAME_CONTACT_PERSON_ID = "master_contact_person_id";

    /** 异常状态：0 为正常 */
    public static final int STATE_NORMAL = 0;

    private static final String UID_TIME_PATTERN = "yyyyMMddHHmmss";

    @DatabaseField(columnName = NAME_FIELD_MEASURE_UID, index = true)
    protected String measureUID;

    /** 测量时间，单位秒 */
    @DatabaseField(columnName = NAME_FIELD_MEASURE_TIME)
    protected Long measureTime;

    /** yyyyMMddHHmmss，按年月日统计时用 */
    @DatabaseField(columnName = NAME_FIELD_MEASURE_TIME_HELP)
    protected String measureTimeHelp;

    @DatabaseField(columnName = "abnormal")
    protected Integer abnormal;

    @DatabaseField(columnName = "recordID")
    protected Integer recordID;

    @DatabaseField(columnName = "readme")
    protected String readme;

    @DatabaseField(columnName = "source")
    protected String source;

    @DatabaseField(columnName = "x")
    protected Double x;

    @DatabaseField(columnName = "y")
    protected Double y;

    @DatabaseField(columnName = "z")
    protected Double z;

    @DatabaseField(columnName = NAME_FIELD_TEST_CREATE_DATA)
    protected boolean isTestCreateData;

    @DatabaseField(columnName = NAME_FIELD_DATA_CREATE_ID)
    protected Integer dataCreateID;

    @DatabaseField(foreign = true, columnName = FIELD_FOREIGN_NAME_CONTACT_PERSON_ID)
    protected ContactPerson belongContactPerson;

    public String getMeasureUID() {
        return measureUID;
    }

    /**
     * 设置测量UID，并由其开头的 yyyyMMddHHmmss 得出测量时间。
     */
    public void setMeasureUID(String measureUID) {
        this.measureUID = measureUID;
        Long time = parseUidTime(measureUID);
        if (time != null) {
            setMeasureTime(time);
        }
    }

    /** UID 开头的时间（秒），不是时间开头时返回 null */
    public static Long parseUidTime(String uid) {
        if (uid == null || uid.length() < UID_TIME_PATTERN.length()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(UID_TIME_PATTERN, Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(uid.substring(0, UID_TIME_PATTERN.length()));
            return date.getTime() / 1000;
        } catch (ParseException e) {
            return null;
        }
    }

    public Long getMeasureTime() {
        return measureTime;
    }

    /** @param measureTime 秒 */
    public void setMeasureTime(Long measureTime) {
        this.measureTime = measureTime;
        this.measureTimeHelp = measureTime == null ? null
                : new SimpleDateFormat(UID_TIME_PATTERN, Locale.CHINA).format(new Date(measureTime * 1000));
    }

    public String getMeasureTimeHelp() {
        return measureTimeHelp;
    }

    public Integer getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(Integer abnormal) {
        this.abnormal = abnormal;
    }

    /** 未判定或判定为正常 */
    public boolean isHealthState() {
        return abnormal == null || abnormal == STATE_NORMAL;
    }

    public Integer getRecordID() {
        return recordID;
    }

    public void setRecordID(Integer recordID) {
        this.recordID = recordID;
    }

    public String getReadme() {
        return readme;
    }

    public void setReadme(String readme) {
        this.readme = readme;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }

    public Double getZ() {
        return z;
    }

    public void setZ(Double z) {
        this.z = z;
    }

    /** 经度、纬度、海拔存入 x、y、z；null 时不改 */
    public void setLocation(Location location) {
        if (location != null) {
            x = location.getLongitude();
            y = location.getLatitude();
            z = location.getAltitude();
        }
    }

    public boolean isTestCreateData() {
        return isTestCreateData;
    }

    public void setTestCreateData(boolean testCreateData) {
        isTestCreateData = testCreateData;
    }

    public Integer getDataCreateID() {
        return dataCreateID;
    }

    public void setDataCreateID(Integer dataCreateID) {
        this.dataCreateID = dataCreateID;
    }

    public ContactPerson getBelongContactPerson() {
        return belongContactPerson;
    }

    public void setBelongContactPerson(ContactPerson belongContactPerson) {
        this.belongContactPerson = belongContactPerson;
    }

    public Integer getContactPersonID() {
        return belongContactPerson == null ? null : belongContactPerson.getId();
    }

    @Override
    public boolean isSameRecord(Object o) {
        return o instanceof BaseMeasureData && getClass() == o.getClass()
                && !TextUtils.isEmpty(measureUID)
                && measureUID.equals(((BaseMeasureData) o).measureUID);
    }

    @Override
    public void cloneFrom(Object another) {
        super.cloneFrom(another);
        if (another instanceof BaseMeasureData) {
            BaseMeasureData o = (BaseMeasureData) another;
            measureUID = o.measureUID;
            measureTime = o.measureTime;
            measureTimeHelp = o.measureTimeHelp;
            abnormal = o.abnormal;
            recordID = o.recordID;
            readme = o.readme;
            source = o.source;
            x = o.x;
            y = o.y;
            z = o.z;
            isTestCreateData = o.isTestCreateData;
            dataCreateID = o.dataCreateID;
            belongContactPerson = o.belongContactPerson;
        }
    }
}
