/*
 * Holds the fields every stored measurement shares and the steps that fill them. A measurement UID
 * whose first 14 characters read as yyyyMMddHHmmss sets the measurement time in seconds, and that
 * time sets a text copy in the same layout used for grouping by day, month or year. Server records
 * come in through parseList, which builds each subclass instance with its no-argument constructor
 * and calls parse. parse fills the shared columns, marks the record as synchronized, and then
 * calls the subclass's parseValues. Health is judged from the abnormal state, where 0 means not
 * yet judged and each subclass says which other states are normal; parceling writes the whole
 * object as Serializable and each subclass's CREATOR reads it back.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BasePagingContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 测量数据的公共部分：测量UID（以 yyyyMMddHHmmss 开头）、测量时间（秒）、异常状态、服务器记录ID、备注、来源、位置，
 * 以及测量人。
 */
public abstract class BaseMeasureData extends BasePagingContent<Integer> implements Parcelable {

    /**
     * Serialization version that parceling depends on, since writeToParcel writes the object as
     * Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Column names are public constants so queries can name the same columns as the annotations
     * below.
     */
    public static final String NAME_FIELD_MEASURE_UID = "measureUID";
    public static final String NAME_FIELD_MEASURE_TIME = "measureTime";
    public static final String NAME_FIELD_MEASURE_TIME_HELP = "measureTimeHelp";
    public static final String NAME_FIELD_TEST_CREATE_DATA = "isTestCreateData";
    public static final String NAME_FIELD_DATA_CREATE_ID = "dataCreateID";
    /**
     * Foreign-key column that links a measurement to its ContactPerson row.
     */
    public static final String FIELD_FOREIGN_NAME_CONTACT_PERSON_ID = "master_contact_person_id";

    /** 异常状态：0 为尚未判定 */
    public static final int STATE_UNJUDGED = 0;

    /**
     * 14 characters long. Parsing the UID prefix and formatting measureTimeHelp both use it, so
     * the UID prefix and the help text share one layout.
     */
    private static final String UID_TIME_PATTERN = "yyyyMMddHHmmss";

    /**
     * Indexed column; isSameRecord treats equal non-empty UIDs as the same record.
     */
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

    /**
     * parse resets this to false for every record read from the server.
     */
    @DatabaseField(columnName = NAME_FIELD_TEST_CREATE_DATA)
    protected boolean isTestCreateData;

    @DatabaseField(columnName = NAME_FIELD_DATA_CREATE_ID)
    protected Integer dataCreateID;

    /**
     * ORMLite stores only the referenced id in this column; getContactPersonID reads no more than
     * that id.
     */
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
        // If the prefix does not parse, measureTime keeps its earlier value rather than being
        // cleared.
        Long time = parseUidTime(measureUID);
        if (time != null) {
            setMeasureTime(time);
        }
    }

    /** UID 开头的时间（秒），不是时间开头时返回 null */
    public static Long parseUidTime(String uid) {
        // A UID shorter than 14 characters, including an empty one, cannot carry the time prefix.
        if (uid == null || uid.length() < UID_TIME_PATTERN.length()) {
            return null;
        }
        // A new formatter is built on each call. It works in the device's default time zone, the
        // same zone setMeasureTime formats with, so the two stay consistent.
        SimpleDateFormat format = new SimpleDateFormat(UID_TIME_PATTERN, Locale.CHINA);
        // Non-lenient parsing makes impossible fields such as month 13 or minute 61 fail instead
        // of rolling over into the next year or hour.
        format.setLenient(false);
        try {
            Date date = format.parse(uid.substring(0, UID_TIME_PATTERN.length()));
            // Milliseconds become whole seconds, the unit measureTime keeps.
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
        // Keeps measureTimeHelp in step with measureTime, and a null time clears it. Seconds are
        // multiplied back to milliseconds for Date.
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

    /** 未判定（0）或判定为该测量的正常状态 */
    public boolean isHealthState() {
        // Both null and 0 count as healthy here, so records not yet judged are never reported as
        // unhealthy; any other value is left to the subclass.
        return abnormal == null || abnormal == STATE_UNJUDGED || isNormalState(abnormal);
    }

    /** 异常状态 state 是否即正常；各测量的规则库各有其正常状态 */
    protected boolean isNormalState(int state) {
        // Returns false by default, so in a subclass that does not override it every judged
        // non-zero state counts as not healthy.
        return false;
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
        // A null location leaves the stored coordinates unchanged.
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
        // Null when no contact person is attached.
        return belongContactPerson == null ? null : belongContactPerson.getId();
    }

    // ------------------------------------------------------------------ Parcelable（随 Bundle 保存）

    @Override
    public int describeContents() {
        return 0;
    }

    /** 整个对象按 Serializable 写入 */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The CREATOR built by creator() reads this back with readSerializable, so both sides use
        // the same format.
        dest.writeSerializable(this);
    }

    /** 各测量的 CREATOR：读回 writeToParcel 写的对象 */
    protected static <T extends BaseMeasureData> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                // type.cast turns an object of the wrong class into a ClassCastException instead
                // of returning a wrongly typed value.
                return type.cast(source.readSerializable());
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // A generic T[] cannot be created with new, so reflection builds the array with
                // type as its runtime component class.
                return (T[]) java.lang.reflect.Array.newInstance(type, size);
            }
        };
    }

    // ------------------------------------------------------------------ 服务器的记录

    /** key 的文字；没有或为 JSON null 时为 null */
    protected static String optString(JSONObject o, String key) {
        // isNull is true for a missing key as well as for JSON null. Non-text values come back as
        // their text, so 12 becomes "12".
        return o.isNull(key) ? null : o.optString(key, null);
    }

    /** key 的整数；没有、为 null 或不是数时为 null */
    protected static Integer optInteger(JSONObject o, String key) {
        if (o.isNull(key)) {
            return null;
        }
        Object value = o.opt(key);
        if (value instanceof Number) {
            // Numbers are truncated, so 3.7 gives 3.
            return ((Number) value).intValue();
        }
        try {
            // Text such as " 12 " gives 12, while "abc" or "3.5" fails and gives null.
            return Integer.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** key 的数；没有、为 null 或不是数时为 null */
    protected static Double optDouble(JSONObject o, String key) {
        if (o.isNull(key)) {
            return null;
        }
        // optDouble reads numeric text as well as numbers and yields NaN for anything it cannot
        // read, which is mapped to null.
        double value = o.optDouble(key);
        return Double.isNaN(value) ? null : value;
    }

    /**
     * 服务器给出的一条记录：measureuid、recordid、state（异常状态）、source、readme、x、y、z 与 uptime 填入公共字段，
     * 其余由 parseValues 取；记录属于 account，已同步。
     */
    protected void parse(JSONObject o, Account account) throws JSONException {
        // Runs first so that measureTime is set from the UID prefix before anything else uses it.
        setMeasureUID(optString(o, "measureuid"));
        recordID = optInteger(o, "recordid");
        abnormal = optInteger(o, "state");
        source = optString(o, "source");
        readme = optString(o, "readme");
        x = optDouble(o, "x");
        y = optDouble(o, "y");
        z = optDouble(o, "z");
        // uptime is set only when present; otherwise the earlier value stays.
        if (!o.isNull("uptime")) {
            setUptime(o.optLong("uptime"));
        }
        // Marks the record as owned by account, synchronized, and carrying the normal action flag.
        setBelongAccount(account);
        setStateFlag(STATE_SYNCHRONIZED);
        setActionFlag(ACTION_NORMAL);
        isTestCreateData = false;
        // Runs last, so the subclass fields are filled after every shared field.
        parseValues(o);
    }

    /** 各测量自己的值 */
    protected void parseValues(JSONObject o) throws JSONException {
    }

    /** 服务器给出的记录数组，每条由 type 的无参构造得到后 parse */
    protected static <T extends BaseMeasureData> List<T> parseList(JSONArray array, Account account, Class<T> type)
            throws JSONException {
        List<T> list = new ArrayList<T>();
        // A null array gives an empty list, not null.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            T item;
            try {
                // type needs an accessible no-argument constructor; if it has none, the failure is
                // rethrown as an IllegalStateException.
                item = type.newInstance();
            } catch (InstantiationException e) {
                throw new IllegalStateException(e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // getJSONObject throws JSONException when an element is not an object, and that aborts
            // the whole list.
            item.parse(array.getJSONObject(i), account);
            list.add(item);
        }
        return list;
    }

    @Override
    public boolean isSameRecord(Object o) {
        // Records match only within the same concrete class and only with a non-empty UID. A
        // record without a UID never matches anything, not even itself.
        return o instanceof BaseMeasureData && getClass() == o.getClass()
                && !TextUtils.isEmpty(measureUID)
                && measureUID.equals(((BaseMeasureData) o).measureUID);
    }
}
